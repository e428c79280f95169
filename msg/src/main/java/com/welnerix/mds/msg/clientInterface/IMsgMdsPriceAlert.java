/*
 * One price alert rule: its ID, security, notice and alert types, value, frequency, expiry,
 * trigger price and time, and last change.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgMdsPriceAlert extends IMsgBaseMessage {
    Long getUUID();

    String getSecurityCode();

    String getNotiType();

    Boolean getAlertEnable();

    String getAlertType();

    MsgElementDecimal getAlertValue();

    String getAlertFreq();

    Long getExpiredTime();

    MsgElementDecimal getTriggerPrice();

    MsgElementDecimal getTriggerPrevClose();

    Long getTriggerTime();

    Long getLastModifyTime();
}
