/*
 * Carries a nominal price for one security: an unsigned 32-bit security code and a signed 32-bit
 * price, followed by the exchange ID that the base class writes and reads. An instance is either
 * created empty and filled by decoding, or built by the value constructor, which sets the exchange
 * ID, the fields and the key in one step. Minimal decoding reads the full body.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdcc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

/**
 * Maintains the data of {@link IMsgBaseNominalPrice}
 * 
 * Object Class: {@link MsgOmdObjectClass#OMDCC_NOMINAL}
 */
public class MsgOmdccNominal extends MsgOmdccBaseMessage implements IMsgBaseNominalPrice
{
  private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE); 
    
  // --- DEFINE MEMBERS ----------------------------------------------------
  protected String[] mvKey = new String[1];
  /**
   * Stays at -1 until set by the constructor or by decode.
   */
  protected long mvSecurityCode = -1;
  protected int mvNominal = -1;

  /**
   * Creates an empty instance; the fields stay at -1 until decodeInternal fills them.
   */
  public MsgOmdccNominal()
  {
    ;
  }  
  
  /**
   * The third argument is stored as the nominal price. setKey runs last so the key reflects
   * pSecurityCode; for example, 5 gives the key "5".
   */
  public MsgOmdccNominal(MsgExchangeID pExchangeID, long pSecurityCode, int pLastTradePrice)
  {
    setExchangeID(pExchangeID);
    mvSecurityCode = pSecurityCode;
    mvNominal = pLastTradePrice;
    setKey();
  }
  
  @Override
  public String[] getKey(){ return this.mvKey; }

  /**
   * 4 + 4 body bytes plus 4 bytes for the exchange ID.
   */
  @Override
  public int getLength(){ return 12; };

  @Override
  public MsgMessageTypeStore getType(){ return mvClientMessageType; }

  @Override
  public IMsgObjectClass getObjectClass(){ return MsgOmdObjectClass.OMDCC_NOMINAL; }
  
  @Override
  public MdsStorageType getStorageType(){ return MdsStorageType.Single; }
  
  @Override
  public String getSecurityCode(){ return String.valueOf(mvSecurityCode); }
  
  /**
   * Builds a new object on each call from the raw price and 3. There is no -1 check, so an empty
   * instance wraps -1.
   */
  @Override
  public MsgElementDecimal getNominalPrice(){ return new MsgElementDecimal(mvNominal, 3); }

  @Override
  protected void setKey(){ mvKey[0] = String.valueOf(mvSecurityCode); }
  
  // ====================================================================================================================
  // Encode / Decode
  // ====================================================================================================================
  @Override
  public void encode(ByteBuffer pBuffer) throws Exception
  {
    // The order must match decodeInternal. The exchange ID goes last so the base decode finds it
    // in the trailing 4 bytes.
    UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
    UtlMsgByteBuffer.putInt32(pBuffer, mvNominal);
    encodeExchangeID(pBuffer);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
  {
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
    mvNominal = UtlMsgByteBuffer.getInt32(pBuffer);
    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException 
  {
    // Delegates to the full decode so the price is read too.
    return decodeInternal(pMessageLength, pBuffer); // no minimal handling
  }

  // ====================================================================================================================
  // Overridden Object Methods
  // ====================================================================================================================
  @Override
  public String toString()
  {
    // The exchange ID is not printed.
    return this.getClass().getSimpleName() + "(" + getSeqNum() + ")" +
        "[mvSecurityCode=" + mvSecurityCode +
        ", mvNominal=" + mvNominal +
        "]";
  }
}
