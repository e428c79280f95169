/*
 * Pairs a security code with a MsgElementSecurityTradingStatus value and carries nothing else
 * beyond IMsgBaseMessage.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;

public interface IMsgBaseSecurityStatus extends IMsgBaseMessage{
    String getSecurityCode();
    MsgElementSecurityTradingStatus getSecurityTradingStatus();
}
