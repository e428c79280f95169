/*
 * Tags a connection message with whether it came from a client or from upstream, together with its
 * image type. Request ID and dedicated or broadcast checks are delegated to that image type, so
 * setRequestId changes the MsgImageType object given to the constructor.
 */
package com.welnerix.mds.msg.type;

import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.cnn.ICnnMessageAttribute;

public class MsgMdsAttribute implements ICnnMessageAttribute
{
	public enum SourceType {Client, Upstream};
	
	private SourceType mvSourceType;
	private MsgImageType mvImageType;
	
	public MsgMdsAttribute(SourceType pSourceType, MsgImageType pImageType)
	{
		mvSourceType = pSourceType;
		mvImageType = pImageType;
	}
	
	public SourceType getSourceType()
	{
		return mvSourceType;
	}
	
	public MsgImageType getImageType()
	{
		return mvImageType;
	}
	
	public short getRequestId()
	{
		return mvImageType.getRequestId();
	}
	
	public boolean isDedicatedMessage()
	{
		return mvImageType.isDedicatedMessage();
	}
	
	public boolean isBroadcastMessage()
	{
		return mvImageType.isBroadcastMessage();
	}
	
	public void setRequestId(short pRequestId)
	{
		mvImageType.setRequestId(pRequestId);
	}
}
