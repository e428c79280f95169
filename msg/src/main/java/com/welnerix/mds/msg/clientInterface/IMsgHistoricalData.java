/*
 * Read-only view of a historical data series: a data key, a period, the start and end times, and a
 * list of points.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.MsgHistoricalPeriod;

import java.util.Date;
import java.util.List;

public interface IMsgHistoricalData extends IMsgBaseMessage {
    String getDataKey();

    MsgHistoricalPeriod getHistoricalPeriod();

    Date getStartTime();

    Date getEndTime();

    List<IMsgHistoricalDataPoint> getPoints();
}
