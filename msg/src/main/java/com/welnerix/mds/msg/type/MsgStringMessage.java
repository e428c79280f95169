/*
 * Base for messages whose whole body is one UTF-8 string. encode writes the string's bytes, and
 * decode reads exactly the given length and decodes it. There is no key and no storage type, and a
 * minimal decode is a full decode.
 */
package com.welnerix.mds.msg.type;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public abstract class MsgStringMessage extends MsgBaseMessage
{
	protected String mvMessage = "";
	
	public MsgStringMessage()
	{
		super();
	}
	
	public MsgStringMessage(String pString)
	{
		super();
		mvMessage = pString;
	}

	@Override
	public String[] getKey()
	{
		return null;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return null;
	}
	
	public String getMessage()
	{
		return mvMessage;
	}

	@Override
	public int getLength()
	{
		try
		{
			// Counts UTF-8 bytes, not characters, so "é" counts as 2.
			return mvMessage.getBytes("UTF8").length;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		pBuffer.put(getMessage().getBytes("UTF8"));
	}
	

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		byte[] bytes = new byte[pMessageLength];
		pBuffer.get(bytes, 0, pMessageLength);
		try
		{
			mvMessage = new String(bytes,"UTF8");
			return this;
		} catch (UnsupportedEncodingException e)
		{
			throw new MsgMessageCodecException(e);
		}
	}


	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// decode sets mvIsFullDecoded back to true and calls setKey. minimalDecode has already
		// copied the raw bytes and will still reset the position to start plus length.
		return decode(pMessageLength, pBuffer);
	}

	/**
	 * Equality and hash use only the text, and equals also requires the exact same class, so two
	 * different subclasses with the same text are not equal.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mvMessage == null) ? 0 : mvMessage.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MsgStringMessage other = (MsgStringMessage) obj;
		if (mvMessage == null)
		{
			if (other.mvMessage != null)
				return false;
		}
		else if (!mvMessage.equals(other.mvMessage))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "MsgStringMessage [mvMessage=" + mvMessage + "]";
	}
}
