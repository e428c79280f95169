/*
 * Decodes and encodes a trading-action update for one security and exposes it as a security-status
 * message. The layout is an 8-character code, a class character, a status character and a
 * 4-character reason. getSecurityTradingStatus maps the status character onto the shared status
 * element.
 */
package com.welnerix.mds.msg.type.nasdaq.qbbo;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

import java.nio.ByteBuffer;

/**
 * This message type provides Nasdaq stock trading action updates.
 * 
 * <p/>
 * 
 * Object Class Key: {@code SecurityCode}<br/>
 * Storage Type: Single<br/>
 * 
 * @see com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage
 */
public class MsgQBBOStockTradingAction extends MsgNasdaqBaseMessage implements IMsgBaseSecurityStatus {

  /**
   * This store is shared by every instance and reports the SECURITY_STATUS client type.
   */
  private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);

  /**
   * The key is a single slot that setKey fills with the trimmed code.
   */
  protected String[] mvKey;
  private String mvSecurityCode = "";
  private char mvSecurityClass;
  private char mvCurrentTradingStatus;
  /**
   * This has no default, so it stays null until decodeInternal runs. getReason returns it exactly
   * as read, without a trim.
   */
  private String mvReason;

  public MsgQBBOStockTradingAction() {
    mvKey = new String[1];
  }

  @Override
  protected void setKey() {
    mvKey[0] = mvSecurityCode.trim();
  }

  @Override
  public String[] getKey() {
    return mvKey;
  }

  @Override
  public MsgMessageTypeStore getType() {
    return mvClientMessageType;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgNasdaqObjectClass.QBBO_STOCK_TRADING_ACTION;
  }

  public char getSecurityClass() {
    return mvSecurityClass;
  }

  public String getReason() {
    return mvReason;
  }

  @Override
  public String getSecurityCode() {
    return mvSecurityCode.trim();
  }

  @Override
  public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
    // 'H' maps to TradingHalt and 'T' maps to Resume. Any other character falls to Unknown,
    // including the zero character an undecoded instance holds.
    switch (mvCurrentTradingStatus) {
    case 'H':
      return MsgElementSecurityTradingStatus.TradingHalt;
    case 'T':
      return MsgElementSecurityTradingStatus.Resume;
    default:
      return MsgElementSecurityTradingStatus.Unknown;
    }
  }

  @Override
  public int getLength() {
    // 14 is 8 for the code, plus 1 for the class, plus 1 for the status, plus 4 for the reason.
    return 14;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
    UtlMsgByteBuffer.putChar(pBuffer, mvSecurityClass);
    UtlMsgByteBuffer.putChar(pBuffer, mvCurrentTradingStatus);
    // The reason takes the last 4 characters, matching the width that decodeInternal reads.
    UtlMsgByteBuffer.putString(pBuffer, mvReason, 4);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
    mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
    mvSecurityClass = UtlMsgByteBuffer.getChar(pBuffer);
    mvCurrentTradingStatus = UtlMsgByteBuffer.getChar(pBuffer);
    mvReason = UtlMsgByteBuffer.getString(pBuffer, 4);
    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
    // The minimal decode is the full decode, which reads all four fields.
    return decodeInternal(pMessageLength, pBuffer);
  }

  @Override
  public String toString() {
    StringBuilder lvStr = new StringBuilder();
    lvStr.append(this.getClass().getSimpleName()).append("(").append(getHeaderInformation()).append(")[");
    lvStr.append("SecurityCode=").append(mvSecurityCode);
    lvStr.append(";SecurityClass=").append(mvSecurityClass);
    lvStr.append(";CurrentTradingStatus=").append(mvCurrentTradingStatus);
    lvStr.append(";Reason=").append(mvReason);
    lvStr.append("]");
    return lvStr.toString();
  }

}
