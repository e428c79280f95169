/*
 * Common contract for wrappers that route a typed message to a client listener's callbacks.
 */
package com.welnerix.mds.api.listener.wrapper;

import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.type.MsgBaseMessage;

public interface IMdsMarketDataListenerWrapper {
    void distribute(MsgMessageType pType, MsgBaseMessage pMessage);
}
