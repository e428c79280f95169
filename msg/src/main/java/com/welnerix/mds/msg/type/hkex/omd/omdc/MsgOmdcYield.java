/*
 * Carries one yield value for a security as an 8-byte body: a 4-byte unsigned security code
 * followed by a 4-byte signed yield. encode writes these fields and decodeInternal reads them back
 * in the same order. The key is the text of the security code, and minimalDecodeInternal reads
 * just that code.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseYield;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;

public class MsgOmdcYield extends MsgOmdBaseMessage implements IMsgBaseYield
{
  private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.YIELD); 
  
  // --- DEFINE MEMBERS ----------------------------------------------------
  protected String[] mvKey = new String[1];
  /**
   * Starts at -1 until decoded, so calling setKey before decode gives the key "-1".
   */
  protected long mvSecurityCode = -1;
  /**
   * The raw signed yield. -1 is only the initial value and gets no special handling in getYield.
   */
  protected int mvYield = -1;
  
  @Override
  public String[] getKey(){ return this.mvKey; }

  /**
   * 4 bytes of security code plus 4 bytes of yield.
   */
  @Override
  public int getLength(){ return 8; };

  @Override
  public MsgMessageTypeStore getType(){ return mvClientMessageType; }

  @Override
  public IMsgObjectClass getObjectClass(){ return MsgOmdObjectClass.OMDC_YIELD; }
  
  @Override
  public MdsStorageType getStorageType(){ return MdsStorageType.Single; }
  
  @Override
  public String getSecurityCode(){ return String.valueOf(mvSecurityCode); }
  
  /**
   * Builds a new MsgElementDecimal on each call from the raw value and 3, so the initial -1 is
   * wrapped as well.
   */
  @Override
  public MsgElementDecimal getYield(){ return new MsgElementDecimal(mvYield, 3); }

  @Override
  protected void setKey(){ mvKey[0] = String.valueOf(mvSecurityCode); }
  
  // ====================================================================================================================
  // Encode / Decode
  // ====================================================================================================================
  @Override
  public void encode(ByteBuffer pBuffer) throws Exception
  {
    // The order must match decodeInternal: code first, then yield.
    UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
    UtlMsgByteBuffer.putInt32(pBuffer, mvYield);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
  {
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
    mvYield = UtlMsgByteBuffer.getInt32(pBuffer);
    return this;
  }
  
  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException 
  {
    // Reads only the first 4 bytes. The yield stays unread and mvYield keeps its earlier value.
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
    return this;
  }

  // ====================================================================================================================
  // Overridden Object Methods
  // ====================================================================================================================
  @Override
  public String toString()
  {
    // The yield is printed as the raw integer, without conversion.
    return this.getClass().getSimpleName() + "(" + getSeqNum() + ")" +
                "[mvSecurityCode=" + mvSecurityCode +
                ", mvYield=" + mvYield +
                "]";
  }
}
