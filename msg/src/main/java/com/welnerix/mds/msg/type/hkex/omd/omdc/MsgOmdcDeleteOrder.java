/*
 * Carries a delete-order message for one security: security code, order id, side and a
 * two-character filler. encode writes these in that order and decodeInternal reads them back the
 * same way. minimalDecodeInternal reads only the security code, which is enough for setKey to
 * build the key but leaves the other fields unchanged. MsgOmdcFullOrderBook.deleteOrder uses this
 * message's side and order id to find the entry it removes.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseDeleteOrder;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmdcDeleteOrder extends MsgOmdBaseMessage implements IMsgBaseDeleteOrder {
  
  /**
   * Width passed to the string helpers for the trailing filler, in both encode and decodeInternal.
   */
  private static final int DataLength_Filler1 	= 2;
  
  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.DELETE_ORDER);

  protected String[] mvKey = new String[1];

  protected long 			mvSecurityCode 	= -1;
  protected BigInteger	mvOrderId		= null;
  protected int				mvSide			= -1;
  /**
   * Two spaces, the same length as DataLength_Filler1, so a message that was never decoded still
   * encodes a filler of the expected width.
   */
  protected String 			mvFiller		= "  ";

  public String[] getKey() {
    return mvKey;
  }

  public int getLength() {
    // 4 + 8 + 2 + 2 bytes for the security code, order id, side and filler, going by the helper
    // names and the filler width.
    return 16;
  }

  public MsgMessageTypeStore getType() {
    return mvClientMessageType;
  }

  public IMsgObjectClass getObjectClass() {
    return MsgOmdObjectClass.OMDC_DELETE_ORDER;
  }

  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  public long getSecurityCodeRaw() {
	  return mvSecurityCode;
  }
  
  public String getSecurityCode() {
    return String.valueOf(mvSecurityCode);
  }

  public BigInteger getOrderId() {
    return mvOrderId;
  }

  public MsgElementSide getSide() {
	  // The wire side is shifted up by one before the enum lookup, so a decoded 0 requests code 1.
	  return MsgElementSide.getEnum(mvSide + 1);
  }

  protected void setKey() {
    mvKey[0] = String.valueOf(mvSecurityCode);
  }

  public void encode(ByteBuffer pBuffer) throws Exception {
    UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
    UtlMsgByteBuffer.putUInt64(pBuffer, mvOrderId);   
    UtlMsgByteBuffer.putUInt16(pBuffer, mvSide);
    UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler1);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    
    mvSecurityCode	= UtlMsgByteBuffer.getUInt32(pBuffer);
    mvOrderId    	= UtlMsgByteBuffer.getUInt64(pBuffer);
    mvSide			= UtlMsgByteBuffer.getUInt16(pBuffer);
    mvFiller        = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
    
    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    
    // Only the leading security code is read, so the buffer is left just past it, and the order
    // id, side and filler keep their earlier values.
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);

    return this;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getSeqNum() + ")[" +
           "mvSecurityCode=" + mvSecurityCode + ", " +
           "mvOrderId=" + mvOrderId + ", " +
           "mvSide=" + mvSide + ", " +
           "mvFiller=" + mvFiller + "]";
  }

}
