/*
 * Decodes and encodes a 12-byte currency rate message keyed by currency code. The layout is a
 * three-character code, a one-byte filler, an unsigned 16-bit factor, a two-byte filler and an
 * unsigned 32-bit rate. The decoded fillers are kept as strings so that encode writes the same
 * bytes back. setKey builds the key from the code.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseCurrencyRate;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * The Currency Rate OMD-R Message MsgCodec pair.
 */
public class MsgOmdcCurrencyRate extends MsgOmdBaseMessage implements IMsgBaseCurrencyRate
{
   // OMD-R message layout and data type:
   private static final int                DataLength_CurrencyCode = 3;
   private static final int                DataLength_Filler1  = 1;
   private static final int                DataLength_Filler2  = 2;
   // Message type
   private static final MsgMessageTypeStore      mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.CURRENCY_RATE);
   // Instance variables
   protected String mvKey[] = new String[1];		   // index "0"
   protected String mvCurrencyCode  = null;       // char(3)
   protected String mvFiller        = null;       // char(1)
   protected int    mvCurrencyFactor= -1;         // uint16
   protected String mvFiller2       = null;       // char(2)
   protected long   mvCurrencyRate  = -1L;        // uint32

   public String[] getKey()
   {
      return mvKey;
   }

   public int getLength()
   {
      // Fixed size: 3 + 1 + 2 + 2 + 4 = 12.
      return 12;
   }

   public MsgMessageTypeStore getType()
   {
      return mvClientMessageType;
   }

   public IMsgObjectClass getObjectClass()
   {
      return MsgOmdObjectClass.OMDC_CURRENCY_RATE;
   }

   public MdsStorageType getStorageType()
   {
      return MdsStorageType.Single;
   }

   public String getCurrencyCode()
   {
      return mvCurrencyCode;
   }

   public Integer getCurrencyFactor()
   {
      // Autoboxed, so this returns -1 rather than null before any decode.
      return mvCurrencyFactor;
   }

   public MsgElementDecimal getCurrencyRate()
   {
      // A new MsgElementDecimal is built from the raw rate on every call.
      return new MsgElementDecimal(mvCurrencyRate, 4);
   }

   protected void setKey()
   {
      // String.valueOf turns a null code into the text "null", so the key slot is filled even
      // before any decode.
      mvKey[0] = String.valueOf(mvCurrencyCode);
   }

   public void encode(ByteBuffer pBuffer) throws Exception
   {
      // Written with a fixed width of 3, even though decodeInternal stores the trimmed code, which
      // may be shorter.
      UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrencyCode);    
      UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler1);
      UtlMsgByteBuffer.putUInt16(pBuffer, mvCurrencyFactor);
      UtlMsgByteBuffer.putString(pBuffer, mvFiller2, DataLength_Filler2);
      UtlMsgByteBuffer.putUInt32(pBuffer, mvCurrencyRate);
   }

   @Override
   protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      // Trimmed before storing, so the key and getCurrencyCode use the trimmed code.
      mvCurrencyCode    = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));  
      mvFiller          = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
      mvCurrencyFactor  = UtlMsgByteBuffer.getUInt16(pBuffer);
      mvFiller2         = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler2);
      mvCurrencyRate    = UtlMsgByteBuffer.getUInt32(pBuffer);
      return this;
   }

   @Override
   protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      // Key fields only
      mvCurrencyCode    = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));  
      return this;
   }

   @Override
   public String toString()
   {
      return "MsgCurrencyRate("+getSeqNum()+")[mvCurrencyCode="+mvCurrencyCode+", mvCurrencyFactor="+mvCurrencyFactor+", mvCurrencyRate="+mvCurrencyRate+"]";
   }
}
