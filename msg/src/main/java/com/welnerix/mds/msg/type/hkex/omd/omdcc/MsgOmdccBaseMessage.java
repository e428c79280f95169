/*
 * Adds a trailing 4-byte exchange ID to the encode and decode paths of OMD messages. Both decode
 * methods record the buffer position first, let the parent decode the body, and then pass that
 * start position to decodeExchangeID. That method compares the declared message length with the
 * bytes already consumed. Subclasses call encodeExchangeID at the end of their own encode so the
 * ID lands in those trailing bytes.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdcc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public abstract class MsgOmdccBaseMessage extends MsgOmdBaseMessage
{
  protected static final int DataLength_ExchangeID = 4;
  
	@Override
	public MsgBaseMessage decode(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException 
	{
    // Captured before super.decode moves the position; it is needed to count how many bytes the
    // body consumed.
    int lvOriginalPos = pBuffer.position();
  
    MsgBaseMessage lvMsg = super.decode(pMessageLength, pBuffer);
    decodeExchangeID(pMessageLength, pBuffer, lvOriginalPos);
    
    return lvMsg;
	}

	@Override
	public MsgBaseMessage minimalDecode(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException 
	{
    int lvOriginalPos = pBuffer.position();
    
		MsgBaseMessage lvMsg = super.decode(pMessageLength, pBuffer);
    decodeExchangeID(pMessageLength, pBuffer, lvOriginalPos);
  
    return lvMsg;
	}
	
  // The exchange ID is read only when exactly its bytes remain after the message body
  protected void decodeExchangeID(int pMessageLength, ByteBuffer pBuffer, int pOriginalPos)
  {
    // The declared length minus the bytes consumed so far. For example, a length of 12 starting at
    // position 100 with the body ending at 108 leaves 4, so the ID is read. A length of 8 leaves
    // 0, so the exchange ID is not set here.
    int lvRemaining = pMessageLength - pBuffer.position() + pOriginalPos;
    if ( lvRemaining == DataLength_ExchangeID)
    {
      // The 4-byte text is trimmed before it is passed to MsgExchangeID.valueOf.
      setExchangeID(MsgExchangeID.valueOf(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_ExchangeID))));
    }
  }
  
  protected void encodeExchangeID(ByteBuffer pBuffer)
  {
    // Writes the ID's toString text into a 4-byte field. Because toString is called on it,
    // getExchangeID must not return null here.
    UtlMsgByteBuffer.putString(pBuffer, getExchangeID().toString(), DataLength_ExchangeID);
  }
  
}
