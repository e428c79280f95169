/*
 * Subscription request: the set of message types and the set of symbols wanted.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgSymbol;

import java.util.Set;

public interface IMsgMdsSubscription extends IMsgBaseMessage {
    Set<MsgMessageType> getRequestMessageTypes();

    Set<MsgSymbol> getRequestSymbols();
}
