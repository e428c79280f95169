/*
 * Contract for recognising request messages and then processing them.
 */
package com.welnerix.mds.cnn.client.request;

public interface ICnnClientRequestHandler<T_RecvMessage> {
	public void processMessage(T_RecvMessage pMessage);
	public boolean isRequestMessage(T_RecvMessage pMessage);
}
