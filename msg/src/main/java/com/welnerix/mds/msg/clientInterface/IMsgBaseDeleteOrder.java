/*
 * Getters identifying an order to delete by security code, order ID and side.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementSide;

import java.math.BigInteger;

public interface IMsgBaseDeleteOrder extends IMsgBaseMessage
{
		String getSecurityCode();	
		BigInteger getOrderId();    
		MsgElementSide getSide();
}
