/*
 * Abstract base for market-data messages that holds the raw bytes, the decode mode, the image type
 * and two timestamps, and fixes the order of decode steps that subclasses fill in. decode runs the
 * subclass's full decode and then setKey. minimalDecode first copies the message bytes into
 * mvRawData without moving the buffer, then runs the subclass's minimal decode and setKey. It then
 * puts the buffer position just past the message, so minimalEncode can later write those stored
 * bytes back unchanged.
 */
package com.welnerix.mds.msg.type;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;

import java.nio.ByteBuffer;

public abstract class MsgBaseMessage implements IMsgBaseMessage
{
	protected byte[] mvRawData = null; 
	/**
	 * Stays true unless the most recent decode was minimalDecode.
	 */
	protected boolean mvIsFullDecoded = true; 
	protected MsgImageType mvImageType = new MsgImageType();
	protected long mvMessageTime = 0;
	protected long mvMessageCreationTime = 0;
	
	public MsgBaseMessage()
	{
		super();
		// System.nanoTime has no fixed origin, so this value only means something as a difference
		// from another nanoTime reading in the same JVM.
		mvMessageCreationTime = System.nanoTime();
	}
	
	public String getHeaderInformation()
	{
		return "";
	}

	abstract public String[] getKey();
	
	abstract public MsgExchangeID getExchangeID();
	
	abstract public MsgMessageTypeStore getType();
	abstract public IMsgObjectClass getObjectClass();
	
	public abstract int getLength();
	
	public MsgImageType getImageType()
	{
		return mvImageType;
	}
	
	public void setImageType(MsgImageType pImageType)
	{
		mvImageType = pImageType;
	}
	
	public void setMessageTime(long pValue)
	{
		mvMessageTime = pValue;
	}
	
	/**
	 * Copies both the source message time and its creation time, so a message built from another
	 * keeps the original timing.
	 */
	public void copyMessageTimeInfo(MsgBaseMessage pMessage)
	{
		mvMessageTime = pMessage.mvMessageTime;
		mvMessageCreationTime = pMessage.mvMessageCreationTime;
	}

	public long getMessageTime()
	{
		return mvMessageTime;
	}
	
	public long getMessageCreationTime()
	{
		return mvMessageCreationTime;
	}

	abstract public MdsStorageType getStorageType();
	
	public int getStorageListIndex()
	{
		return 0;
	}
	
	public int getStorageListSize()
	{
		return -1;
	}
	
	public int getStorageListLimitSize()
	{
		return -1;
	}
	
	/**
	 * Set the content of this message from the message referred.
	 * @param pMessage
	 */
	public void copyContent(MsgBaseMessage pMessage)
	{
		// do nothing
	}
	
	public boolean IsByDataDropper()
	{
		return false;
	}
	
	protected abstract void setKey();

	public boolean isFullDecoded()
	{
		return mvIsFullDecoded;
	}
	
	public byte[] getRawData()
	{
		return mvRawData;
	}
	
	public void setRawData(byte[] pRawData)
	{
		mvRawData = pRawData;
	}
	
	abstract public void encode(ByteBuffer pBuffer) throws Exception;
	
	/**
	 * Writes whatever bytes minimalDecode or setRawData last stored, not the current field values.
	 */
	public void minimalEncode(ByteBuffer pBuffer) throws Exception
	{
		// default: write the stored raw data
		encodeFromRawData(pBuffer);
	}
	
	protected void encodeFromRawData(ByteBuffer pBuffer)
	{
		pBuffer.put(mvRawData);
	}

	public MsgBaseMessage decode(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvIsFullDecoded = true;
		MsgBaseMessage msg = decodeInternal(pMessageLength, pBuffer);
		// setKey must follow decodeInternal because the key is built from the fields it has just
		// decoded.
		setKey();
		return msg;
	}
	
	public MsgBaseMessage minimalDecode(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		mvIsFullDecoded = false;
		
		int lvOriginalPos = pBuffer.position();
		
		// The position is restored after the copy, so minimalDecodeInternal reads the same bytes
		// from the start of the message.
		createRawData(0, pMessageLength, pBuffer, false);
		MsgBaseMessage msg = minimalDecodeInternal(pMessageLength, pBuffer);
		setKey();
		
		// With a start position of 100 and a length of 40, the buffer ends at 140 however many
		// bytes the subclass consumed.
		pBuffer.position(lvOriginalPos + pMessageLength);
		
		return msg;
	}
	
	protected abstract MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException;
	protected abstract MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException;
	
	/**
	 * Reads pMessageLength bytes from the current position into a new array, and throws
	 * BufferUnderflowException if fewer remain. When pMovePos is false the position is put back
	 * where it was.
	 */
	public void createRawData(int pOffset, int pMessageLength, ByteBuffer pBuffer, boolean pMovePos)
	{
		int lvOriginalPos = pBuffer.position();
		
		mvRawData = new byte[pMessageLength];
		pBuffer.get(mvRawData, pOffset, pMessageLength);
		
		if(pMovePos==false)
		{
			pBuffer.position(lvOriginalPos);
		}
	}

}
