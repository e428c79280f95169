/*
 * One point of a historical series: its time, open, close, high and low values, and its volume in
 * two forms.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.math.BigInteger;
import java.util.Date;

public interface IMsgHistoricalDataPoint {
    Date getTime();

    MsgElementDecimal getOpenValue();

    MsgElementDecimal getCloseValue();

    MsgElementDecimal getHighValue();

    MsgElementDecimal getLowValue();

    /**
     * getVol gives the volume as a decimal; getVolume gives it as a whole BigInteger.
     */
    MsgElementDecimal getVol();

    BigInteger getVolume();
}
