/*
 * Request message that adds only the type of request.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.MsgRequestType;

public interface IMsgRequest extends IMsgBaseMessage {
    MsgRequestType getRequestType();
}
