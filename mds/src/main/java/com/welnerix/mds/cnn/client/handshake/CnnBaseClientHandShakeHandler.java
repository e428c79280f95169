package com.welnerix.mds.cnn.client.handshake;

import com.welnerix.mds.cnn.client.CnnTcpClient;

public abstract class CnnBaseClientHandShakeHandler<T_RecvMessage, T_SendAttr, T_SendMessage> extends Thread implements
		ICnnClientHandShakeHandler<T_RecvMessage, T_SendAttr, T_SendMessage>
{
	long mvHandShakeStartTime = 0;
	boolean mvIsHandShakeDone = false;
	boolean mvIsHandShakeStart = false;
	/**
	 * Read once per instance from the HandShakeTimeout system property, default 5000 ms; a
	 * non-numeric value throws NumberFormatException when the handler is constructed.
	 */
	int mvHandShakeTimeout = Integer.valueOf(System.getProperty("HandShakeTimeout", "5000")); // in ms
		
	public abstract HandShakeResult processHandShake(CnnTcpClient<T_RecvMessage, T_SendAttr, T_SendMessage> pClient, T_RecvMessage pMessage, boolean pIsEchoHeartbeat);
		
	
	/**
	 * reset handshake status
	 */
	public void reset() {
		// Marks the handshake as started but leaves the start time alone; startHandShake sets
		// both.
		this.mvIsHandShakeStart = true;
		this.mvIsHandShakeDone = false;
	}
	
	public void startHandShake(){
		this.reset();
		this.mvHandShakeStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Set checkpoint that handshaking is done.
	 */
	public void setHandShakeDone(){
		this.mvIsHandShakeDone = true;
	}
	
	/**
	 * Check whether the handshaking is already done.
	 */
	public boolean isHandShakeDone(){
		return this.mvIsHandShakeDone;
	}
	
	/**
	 * Check whether the handshaking is not fully done in an expected period.
	 */
	public boolean isTimeout(){
		// Reports a timeout only between startHandShake and setHandShakeDone. For example, a start
		// at 1000 with 5000 ms reports true from 6001 on.
		if (this.mvIsHandShakeStart && !this.mvIsHandShakeDone && ( this.mvHandShakeStartTime + this.mvHandShakeTimeout < System.currentTimeMillis() )){
			return true;
		}
		return false;
	}
	
	
	/**
	 * check whether the input message is control message of handshaking.
	 */
	@Override
	public abstract boolean isHandShakeMessage(T_RecvMessage pMessage);
}
