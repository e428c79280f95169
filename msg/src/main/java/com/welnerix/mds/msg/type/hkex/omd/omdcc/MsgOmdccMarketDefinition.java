/*
 * Defines one market: a fixed-width market code, market name and currency code plus a security
 * count, followed by the exchange ID that the base class handles. encode writes 4 + 25 + 3 + 4
 * bytes and then the 4-byte exchange ID. decodeInternal reads the first four fields in the same
 * order and trims each text field. The key is the market code, and minimal decoding is the same as
 * full decoding.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdcc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOmdccMarketDefinition extends MsgOmdccBaseMessage implements IMsgBaseMarketDefinition
{
  /**
   * These byte widths of the fixed text fields are used on both the encode and decode paths and
   * must agree.
   */
  private static final int DataLength_MarketCode = 4;
  private static final int DataLength_MarketName = 25;
  private static final int DataLength_CurrrencyCode = 3;
  
  private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MARKET_DEFINITION); 

  // --- DEFINE MEMBERS ----------------------------------------------------
  protected String[] mvKey = new String[1];
  /**
   * Holds trimmed text; null until decoded.
   */
  protected String mvMarketCode = null;
  protected String mvMarketName = null;
  protected String mvCurrencyCode = null;
  /**
   * An unsigned 32-bit count held in a long; -1 until decoded.
   */
  protected long mvNoOfSec = -1;

  @Override
  public String[] getKey(){ return this.mvKey; }

  /**
   * 4 + 25 + 3 + 4 body bytes plus 4 bytes for the exchange ID gives 40.
   */
  @Override
  public int getLength(){ return 40; };

  @Override
  public MsgMessageTypeStore getType(){ return mvClientMessageType; }

  @Override
  public IMsgObjectClass getObjectClass()
  {
    return MsgOmdObjectClass.OMDCC_MARKET_DEFINITION;
  }
  
  @Override
  public MdsStorageType getStorageType()
  {
    return MdsStorageType.Single;
  }
  
  @Override
  public String getMarketCode()
  {
    return mvMarketCode;
  }
  
  @Override
  public String getMarketName()
  {
    return mvMarketName;
  }

  @Override
  public String getCurrencyCode()
  {
    return mvCurrencyCode;
  }
  
  @Override
  public Long getNoOfSec()
  {
    // The value is autoboxed, so the result is never null; an undecoded message returns -1.
    return mvNoOfSec;
  }
  
  /**
   * String.valueOf on a null code gives the text "null", so an undecoded message gets the key
   * "null".
   */
  @Override
  protected void setKey(){ mvKey[0] = String.valueOf(mvMarketCode); }
  
  // ====================================================================================================================
  // Encode / Decode
  // ====================================================================================================================
  @Override
  public void encode(ByteBuffer pBuffer) throws Exception
  {
    UtlMsgByteBuffer.putString(pBuffer, mvMarketCode, DataLength_MarketCode);
    UtlMsgByteBuffer.putString(pBuffer, mvMarketName, DataLength_MarketName);
    UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrrencyCode);
    UtlMsgByteBuffer.putUInt32(pBuffer, mvNoOfSec);
    // Written last so the decoder finds it in the 4 bytes left after the body.
    encodeExchangeID(pBuffer);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
  {
    // Each read consumes the full field width before trimming, which keeps the offset of the next
    // field fixed.
    mvMarketCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode));
    mvMarketName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketName));
    mvCurrencyCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrrencyCode));
    mvNoOfSec  = UtlMsgByteBuffer.getUInt32(pBuffer);
    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException 
  {
    // The whole body is read even on the minimal path.
    return decodeInternal(pMessageLength, pBuffer); // no minimal handling
  }

  // ====================================================================================================================
  // Overridden Object Methods
  // ====================================================================================================================
  @Override
  public String toString()
  {
    // The exchange ID is not included in the output.
    return this.getClass().getSimpleName() + "(" + getSeqNum() + ")" +
                "[mvMarketCode=" + mvMarketCode +
                ", mvMarketName=" + mvMarketName +
                ", mvCurrency=" + mvCurrencyCode +
                ", mvNoOfSec=" + mvNoOfSec +
                "]";
  }
}
