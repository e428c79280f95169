/*
 * Read-only view of a trading session's status: the session code, ID and sub-ID, the status with
 * its full name, a control flag, an after-hours flag and the start, end and next planned times.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.element.MsgElementTradingSessionSubID;
import com.welnerix.mds.msg.element.MsgElementTradingStatus;

import java.util.Date;

public interface IMsgBaseTradingSessionStatus extends IMsgBaseMessage {
    String getSessionCode();

    MsgElementTradingSessionID getTradingSessionID();

    MsgElementTradingStatus getTradingSesStatus();

    String getTradingSesStatusFullName();

    /**
     * The return type is a Boolean object rather than a primitive, so the value can be null.
     */
    Boolean isAfterHour();

    Date getStartDateTime();

    Date getNextPlannedDateTime();

    MsgElementTradingSessionSubID getTradingSessionSubID();

    String getTradingSesControlFlag();

    Date getEndDateTime();
}
