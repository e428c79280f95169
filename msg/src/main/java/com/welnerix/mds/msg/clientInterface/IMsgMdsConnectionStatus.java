/*
 * Read-only view of the connection state: an overall up flag and a map of per-connection details
 * keyed by string.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.type.general.MsgConnectionStatus;

import java.util.Map;

public interface IMsgMdsConnectionStatus extends IMsgBaseMessage {
    boolean isConnectionUp();

    Map<String, MsgConnectionStatus.ConnectionDetail> getDetails();
}
