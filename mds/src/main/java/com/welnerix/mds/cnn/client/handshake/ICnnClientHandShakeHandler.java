package com.welnerix.mds.cnn.client.handshake;

import com.welnerix.mds.cnn.client.CnnTcpClient;

public interface ICnnClientHandShakeHandler<T_RecvMessage, T_SendAttr, T_SendMessage> {
	/**
	 * The outcome of one handshake message. Pass alone does not mean the handshake is finished;
	 * isHandShakeDone tells that.
	 */
	public enum HandShakeResult {
		Pass, 
		Timeout, 
		Fail
	}
	
	public void reset();
	
	/**
	 * This method should be called in the first time the connect is started to do handshaking.
	 */
	public void startHandShake();
	
	public HandShakeResult processHandShake(CnnTcpClient<T_RecvMessage, T_SendAttr, T_SendMessage> pClient, T_RecvMessage pMessage, boolean pIsEcho);
	
	
	/**
	 * Check whether the handshaking is not fully done in an expected period.
	 */
	public boolean isTimeout();
	
	/**
	 * Check whether the handshaking is already done.
	 */
	public boolean isHandShakeDone();
	
	/**
	 * check whether the input message is control message of handshaking.
	 */
	public boolean isHandShakeMessage(T_RecvMessage pMessage);
}
