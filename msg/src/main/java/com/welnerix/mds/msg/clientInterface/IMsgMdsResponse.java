/*
 * Marker for responses; it adds nothing to IMsgBaseResponse.
 */
package com.welnerix.mds.msg.clientInterface;

public interface IMsgMdsResponse extends IMsgBaseResponse {
}
