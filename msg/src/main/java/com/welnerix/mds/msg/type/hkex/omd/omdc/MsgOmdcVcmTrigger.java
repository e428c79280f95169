/*
 * Holds one volatility-control trigger for a security and converts it to and from a fixed 32-byte
 * body. encode writes the fields in a set order and decodeInternal reads them back in that same
 * order, so the two must change together. Prices are kept as raw signed integers and times as raw
 * unsigned 64-bit values, and the getters turn them into MsgElementDecimal and Date objects on
 * each call. The key is the text of the security code, filled by setKey. minimalDecodeInternal
 * reads only the security code and leaves the other fields at their previous values.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseVcmTrigger;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Dynamic Volatility Control Mechanism (VCM) Trigger Message. Maintains the data of {@link IMsgBaseVcmTrigger}
 * 
 * Object Class: {@link MsgOmdObjectClass#OMDC_VCM_TRIGGER}
 */
public class MsgOmdcVcmTrigger extends MsgOmdBaseMessage implements IMsgBaseVcmTrigger
{
  /**
   * Built once and shared by every instance; getType returns this same store.
   */
  private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.VCM_TRIGGER); 
    
  // --- DEFINE MEMBERS ----------------------------------------------------
  protected String[] mvKey = new String[1];

  /**
   * The security code is an unsigned 32-bit value, so it is held in a long: codes above
   * Integer.MAX_VALUE do not fit in an int.
   */
  protected long mvSecurityCode = 0;
  /**
   * BigInteger is used because unsigned 64-bit values can exceed Long.MAX_VALUE; the field stays
   * null until decoded.
   */
  protected BigInteger mvCoolingOffStartTime = null;
  protected BigInteger mvCoolingOffEndTime = null;
  /**
   * -1 marks an absent price, and the getter returns null for it; the lower and upper prices
   * follow the same rule.
   */
  protected int mvVcmReferencePrice = -1;
  protected int mvVcmLowerPrice = -1;
  protected int mvVcmUpperPrice = -1;

  @Override
  public String[] getKey(){ return this.mvKey; }

  /**
   * The body is 4 + 8 + 8 + 4 + 4 + 4 = 32 bytes, matching what encode writes.
   */
  @Override
  public int getLength(){ return 32; };

  @Override
  public MsgMessageTypeStore getType(){ return mvClientMessageType; }

  @Override
  public IMsgObjectClass getObjectClass(){ return MsgOmdObjectClass.OMDC_VCM_TRIGGER; }
  
  @Override
  public MdsStorageType getStorageType(){ return MdsStorageType.Single; }
  
  @Override
  public String getSecurityCode() {
    return String.valueOf(mvSecurityCode);
  }

  @Override
  public Date getCoolingOffStartTime() {
    // The conversion runs on each call; before decode the field is null and that null is passed to
    // the converter.
    return MsgOmdUtil.convertNanoSecondToDate(mvCoolingOffStartTime);
  }

  @Override
  public Date getCoolingOffEndTime() {
    return MsgOmdUtil.convertNanoSecondToDate(mvCoolingOffEndTime);
  }

  @Override
  public MsgElementDecimal getVcmReferencePrice() {
    // A raw -1 gives null. Any other value, e.g. 12345, is wrapped with the fixed second argument
    // 3.
    return mvVcmReferencePrice==-1 ? null : new MsgElementDecimal(mvVcmReferencePrice, 3);
  }

  @Override
  public MsgElementDecimal getVcmLowerPrice() {
    return mvVcmLowerPrice==-1 ? null : new MsgElementDecimal(mvVcmLowerPrice, 3);
  }

  @Override
  public MsgElementDecimal getVcmUpperPrice() {
    return mvVcmUpperPrice==-1 ? null : new MsgElementDecimal(mvVcmUpperPrice, 3);
  }

  /**
   * The key is the decimal text of the code, so a code of 700 gives the key "700".
   */
  @Override
  protected void setKey(){ mvKey[0] = String.valueOf(mvSecurityCode); }
  
  // ====================================================================================================================
  // Encode / Decode
  // ====================================================================================================================
  @Override
  public void encode(ByteBuffer pBuffer) throws Exception
  {
    // The field order and byte widths here must match decodeInternal exactly, or every later field
    // shifts.
    UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
    UtlMsgByteBuffer.putUInt64(pBuffer, mvCoolingOffStartTime);
    UtlMsgByteBuffer.putUInt64(pBuffer, mvCoolingOffEndTime);
    UtlMsgByteBuffer.putInt32(pBuffer, mvVcmReferencePrice);
    UtlMsgByteBuffer.putInt32(pBuffer, mvVcmLowerPrice);
    UtlMsgByteBuffer.putInt32(pBuffer, mvVcmUpperPrice);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
  {
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
    mvCoolingOffStartTime = UtlMsgByteBuffer.getUInt64(pBuffer);
    mvCoolingOffEndTime = UtlMsgByteBuffer.getUInt64(pBuffer);
    mvVcmReferencePrice = UtlMsgByteBuffer.getInt32(pBuffer);
    mvVcmLowerPrice = UtlMsgByteBuffer.getInt32(pBuffer);
    mvVcmUpperPrice = UtlMsgByteBuffer.getInt32(pBuffer);
    return this;
  }
  
  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException 
  {
    // Only the key field is read. The rest of the body stays unread in the buffer, and the time
    // and price fields keep their earlier values.
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
    return this;
  }

  // ====================================================================================================================
  // Overridden Object Methods
  // ====================================================================================================================
  @Override
  public String toString()
  {
    // Each time is printed both raw and converted.
    return this.getClass().getSimpleName() + "(" + getSeqNum() + ")" +
                "[mvSecurityCode=" + mvSecurityCode +
                ", mvCoolingOffStartTime=" + mvCoolingOffStartTime + "(" + getCoolingOffStartTime() + ")" +
                ", mvCoolingOffEndTime=" + mvCoolingOffEndTime + "(" + getCoolingOffEndTime() + ")" +
                ", mvVcmReferencePrice=" + mvVcmReferencePrice +
                ", mvVcmLowerPrice=" + mvVcmLowerPrice +
                ", mvVcmUpperPrice=" + mvVcmUpperPrice +
                "]";
  }
}
