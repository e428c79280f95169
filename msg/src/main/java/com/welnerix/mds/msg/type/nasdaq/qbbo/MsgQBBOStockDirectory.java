/*
 * Reads and writes a stock directory record for one security as a fixed 28-byte-field layout. It
 * builds on the security-definition base class, which supplies the code, market category, round
 * lot size, issue classification, sub-type, ETP flag and key array. The fields declared here have
 * no getters in this class, so they surface only through encode and toString.
 */
package com.welnerix.mds.msg.type.nasdaq.qbbo;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqSecurityDefinition;

import java.nio.ByteBuffer;

/**
 * This message type provides updates to the Nasdaq stock directory.
 * 
 * <p/>
 * 
 * Object Class Key: {@code SecurityCode}<br/>
 * Storage Type: Single<br/>
 * 
 * @see com.welnerix.mds.msg.type.nasdaq.MsgNasdaqSecurityDefinition
 */
public class MsgQBBOStockDirectory extends MsgNasdaqSecurityDefinition {

  /**
   * Each of these fields is filled only by decodeInternal and read back only by encode and
   * toString.
   */
  private char mvFinancialStatus;
  private char mvRoundLotOnly;
  private char mvAuthenticity;
  private char mvShortSaleIndicator;
  private char mvIPOFlag;
  private char mvLULDTier;
  /**
   * This is written and read as a 32-bit field. The long type is used to hold it.
   */
  private long mvETPFactor;
  private char mvInverseIndicator;

  /**
   * This constructor allocates nothing, so mvKey must already exist from the superclass before
   * setKey writes to its slot 0.
   */
  public MsgQBBOStockDirectory() {
  }

  @Override
  protected void setKey() {
    // The key is the trimmed code, which is inherited and is assumed to be set by decode first.
    mvKey[0] = mvSecurityCode.trim();
  }

  @Override
  public String[] getKey() {
    return mvKey;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgNasdaqObjectClass.QBBO_STOCK_DIRECTORY;
  }

  /**
   * 28 is the sum of the field widths: 8 for the code, 4 for the round lot size, 2 for the
   * sub-type, 4 for the ETP factor and ten 1-byte characters (8 + 4 + 2 + 4 + 10).
   */
  @Override
  public int getLength() {
    return 28;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    // The order must mirror decodeInternal field by field. Swapping any two fields would shift
    // every later field on decode.
    UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
    UtlMsgByteBuffer.putChar(pBuffer, mvMarketCategory);
    UtlMsgByteBuffer.putChar(pBuffer, mvFinancialStatus);
    UtlMsgByteBuffer.putUInt32(pBuffer, mvRoundLotSize);
    UtlMsgByteBuffer.putChar(pBuffer, mvRoundLotOnly);
    UtlMsgByteBuffer.putChar(pBuffer, mvIssueClassification);
    UtlMsgByteBuffer.putString(pBuffer, mvIssueSubType, 2);
    UtlMsgByteBuffer.putChar(pBuffer, mvAuthenticity);
    UtlMsgByteBuffer.putChar(pBuffer, mvShortSaleIndicator);
    UtlMsgByteBuffer.putChar(pBuffer, mvIPOFlag);
    UtlMsgByteBuffer.putChar(pBuffer, mvLULDTier);
    UtlMsgByteBuffer.putChar(pBuffer, mvETPFlag);
    UtlMsgByteBuffer.putUInt32(pBuffer, mvETPFactor);
    UtlMsgByteBuffer.putChar(pBuffer, mvInverseIndicator);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
    mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
    mvMarketCategory = UtlMsgByteBuffer.getChar(pBuffer);
    mvFinancialStatus = UtlMsgByteBuffer.getChar(pBuffer);
    mvRoundLotSize = UtlMsgByteBuffer.getUInt32(pBuffer);
    mvRoundLotOnly = UtlMsgByteBuffer.getChar(pBuffer);
    mvIssueClassification = UtlMsgByteBuffer.getChar(pBuffer);
    // The sub-type is a fixed 2-character field that sits between the classification and the
    // authenticity fields.
    mvIssueSubType = UtlMsgByteBuffer.getString(pBuffer, 2);
    mvAuthenticity = UtlMsgByteBuffer.getChar(pBuffer);
    mvShortSaleIndicator = UtlMsgByteBuffer.getChar(pBuffer);
    mvIPOFlag = UtlMsgByteBuffer.getChar(pBuffer);
    mvLULDTier = UtlMsgByteBuffer.getChar(pBuffer);
    mvETPFlag = UtlMsgByteBuffer.getChar(pBuffer);
    mvETPFactor = UtlMsgByteBuffer.getUInt32(pBuffer);
    mvInverseIndicator = UtlMsgByteBuffer.getChar(pBuffer);
    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
    // The minimal path runs the full decode, since every field is read either way.
    return decodeInternal(pMessageLength, pBuffer);
  }

  @Override
  public String toString() {
    StringBuilder lvStr = new StringBuilder();
    lvStr.append(this.getClass().getSimpleName()).append("(").append(getHeaderInformation()).append(")[");
    lvStr.append("SecurityCode=").append(mvSecurityCode);
    lvStr.append(";MarketCategory=").append(mvMarketCategory);
    lvStr.append(";FiancialStatus=").append(mvFinancialStatus);
    lvStr.append(";RoundLotSize=").append(mvRoundLotSize);
    lvStr.append(";RoundLotOnly=").append(mvRoundLotOnly);
    lvStr.append(";IssueClassification=").append(mvIssueClassification);
    lvStr.append(";IssueSubType=").append(mvIssueSubType);
    lvStr.append(";Authenticity=").append(mvAuthenticity);
    lvStr.append(";ShortSaleIndicator=").append(mvShortSaleIndicator);
    lvStr.append(";IPOFlag=").append(mvIPOFlag);
    lvStr.append(";LULDTIer=").append(mvLULDTier);
    lvStr.append(";ETPFlag=").append(mvETPFlag);
    lvStr.append(";ETPFactor=").append(mvETPFactor);
    lvStr.append(";InverseIndicator=").append(mvInverseIndicator);
    lvStr.append("]");
    return lvStr.toString();
  }

}
