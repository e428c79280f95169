/*
 * Marker for heartbeat messages; it adds nothing to IMsgBaseMessage.
 */
package com.welnerix.mds.msg.clientInterface;

public interface IMsgHeartbeat extends IMsgBaseMessage {
}
