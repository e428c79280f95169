/*
 * Decodes and encodes a 12-byte closing price message: security code, signed 32-bit price and
 * unsigned 32-bit trade count, read and written in that order. No constructor sets fields, so the
 * values come from decodeInternal, and the key from setKey.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

/**
 * The Closing Price OMD-R Message MsgCodec pair.
 */
public class MsgOmdcClosingPrice extends MsgOmdBaseMessage implements IMsgBaseClosingPrice
{
   // Message type
   private static final MsgMessageTypeStore      mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.CLOSING_PRICE);
   // Instance variables
   protected String mvKey[] = new String[1];		   // index "0"
   protected long   mvSecurityCode  = -1L;        // int32
   protected int    mvClosingPrice  = -1;         // int32
   protected long   mvNumberOfTrades= -1L;        // uint32

   public String[] getKey()
   {
      return mvKey;
   }

   public int getLength()
   {
      // Three 4-byte fields: 4 + 4 + 4 = 12.
      return 12;
   }

   public MsgMessageTypeStore getType()
   {
      return mvClientMessageType;
   }

   public IMsgObjectClass getObjectClass()
   {
      return MsgOmdObjectClass.OMDC_CLOSING_PRICE;
   }

   public MdsStorageType getStorageType()
   {
      return MdsStorageType.Single;
   }

   public String getSecurityCode()
   {
      return String.valueOf(mvSecurityCode);
   }

   public MsgElementDecimal getClosingPrice()
   {
      // A new MsgElementDecimal is built from the raw price on every call.
      return new MsgElementDecimal(mvClosingPrice, 3);
   }

   public Long getNumberOfTradedTrades()
   {
      // Autoboxed, so this returns -1 rather than null before any decode.
      return mvNumberOfTrades;
   }

   public Long getNumberOfOutstandingTrades()
   {
      // This message carries no outstanding-trade count, so the interface method always returns
      // null here.
      return null;
   }

   protected void setKey()
   {
      mvKey[0] = String.valueOf(mvSecurityCode);
   }

   public void encode(ByteBuffer pBuffer) throws Exception
   {
      UtlMsgByteBuffer.putUInt32(pBuffer,  mvSecurityCode);
      UtlMsgByteBuffer.putInt32 (pBuffer,  mvClosingPrice);
      UtlMsgByteBuffer.putUInt32(pBuffer,  mvNumberOfTrades);
   }

   @Override
   protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      // Reads in the same order that encode writes.
      mvSecurityCode    = UtlMsgByteBuffer.getInt32 (pBuffer);
      mvClosingPrice    = UtlMsgByteBuffer.getInt32 (pBuffer);
      mvNumberOfTrades  = UtlMsgByteBuffer.getUInt32(pBuffer);
      return this;
   }

   @Override
   protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      // Key fields only
      mvSecurityCode    = UtlMsgByteBuffer.getInt32 (pBuffer);
      return this;
   }

   @Override
   public String toString()
   {
      return getClass().getSimpleName()+"("+getSeqNum()+")[mvSecurityCode="+mvSecurityCode+", mvClosingPrice="+mvClosingPrice+", mvNumberOfTrades="+mvNumberOfTrades+"]";
   }
}
