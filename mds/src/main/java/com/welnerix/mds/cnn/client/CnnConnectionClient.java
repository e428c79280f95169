package com.welnerix.mds.cnn.client;

import java.io.IOException;

/**
 * A common interface for all connection
 * 
 * 
 * @param <T_SendAttr>
 *            The type of the send attribute
 * @param <T_SendMessage>
 *            The type of send message
 */
public interface CnnConnectionClient<T_SendAttr, T_SendMessage> {
	/**
	 * Send a message through this channel
	 * 
	 * @param pAttr
	 *            The send attribute
	 * @param pMessage
	 *            The message
	 * @return true if send sucessfully
	 */
	public boolean send(T_SendAttr pAttr, T_SendMessage pMessage);

	/**
	 * Read message from this channel
	 * 
	 * @throws InterruptedException
	 */
	public void read() throws IOException, InterruptedException;

	/**
	 * Listen to channel identified by the given ip:port
	 * 
	 * @param pIP
	 *            The IP
	 * @param pPort
	 *            The port
	 */
	public void listenChannel(String pIP, int pPort);

	/**
	 * Terminate channel identified by the given ip:port
	 * 
	 * @param pIP
	 *            The ip of the channel
	 * @param pPort
	 *            The port of the channel
	 */

	public void terminateChannel(String pIP, int pPort);

	/**
	 * Check the status of this connection
	 * 
	 * @return True if the connection is establish normally
	 */
	public boolean isConnected();

	/**
	 * Start connection
	 */
	public void startConnection();

	/**
	 * Terminate this client
	 * 
	 * @throws IOException
	 */
	public void terminate() throws IOException;

	/**
	 * Set heartbeat timeout
	 * 
	 * @param pTimeout
	 */
	public void setHeartbeatTimeout(int pTimeout);

	/**
	 * Set retry interval value
	 * 
	 * @param pInterval
	 */
	public void setRetryInterval(int pInterval);
	
	public void setEchoHeartbeat(boolean pEcho);

	public String getAddress();
	public int getPort();
	public String getLocalAddress();
	/**
	 * Boxed unlike getPort, so it can be null, and unboxing it into an int would throw
	 * NullPointerException.
	 */
	public Integer getLocalPort();
}
