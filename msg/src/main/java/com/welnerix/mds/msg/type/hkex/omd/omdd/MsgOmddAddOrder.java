/*
 * Reads and writes a fixed 28-byte add-order record. The fields are orderbook ID (uint32), order
 * ID (uint64), price (int32), quantity (uint32), side and lot type (uint8 each), order type
 * (uint16) and order book position (uint32), giving 4+8+4+4+1+1+2+4 = 28. encode and
 * decodeInternal use the same order, so a change to one needs the same change in the other. The
 * message is keyed by the series name held in the base class and reports no storage.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Add Order Message
 */
public class MsgOmddAddOrder extends MsgOmddBaseMessage {
  /**
   * Shared by all instances, since every add order has the same type.
   */
  private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.ADD_ORDER);

  private String[] mvKey = new String[1];

  private long mvOrderbookID;
  private BigInteger mvOrderID;
  private int mvPrice;
  /**
   * Unsigned wire fields are held in wider Java types: uint32 in long, uint8 in short and uint16
   * in int. This keeps values above the signed maximum from turning negative.
   */
  private long mvQuantity;
  private short mvSide;
  private short mvLotType;
  private int mvOrderType;
  private long mvOrderBookPosition;

  @Override
  public String[] getKey() {
    return mvKey;
  }

  @Override
  public MsgMessageTypeStore getType() {
    return MessageType;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgOmdObjectClass.OMDD_ADD_ORDER;
  }

  @Override
  public int getLength() {
    // Matches the 28 bytes that encode writes.
    return 28;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.None;
  }

  @Override
  protected void setKey() {
    // The key is the inherited series name, not the orderbook ID.
    mvKey[0] = mvSeriesName;
  }

  @Override
  public Long getOrderbookID() {
    // The primitive field is autoboxed on each call.
    return mvOrderbookID;
  }

  public BigInteger getOrderID() { return mvOrderID; }

  public int getPrice() { return mvPrice; }

  public long getQuantity() { return mvQuantity; }

  public short getSide() { return mvSide; }

  public short getLotType() { return  mvLotType; }

  public int getOrderType() {
    return mvOrderType;
  }

  public long getOrderBookPosition() {
    return mvOrderBookPosition;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    // The write order mirrors decodeInternal.
    UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
    UtlMsgByteBuffer.putUInt64(pBuffer, mvOrderID);
    UtlMsgByteBuffer.putInt32(pBuffer, mvPrice);
    UtlMsgByteBuffer.putUInt32(pBuffer, mvQuantity);
    UtlMsgByteBuffer.putUInt8(pBuffer, mvSide);
    UtlMsgByteBuffer.putUInt8(pBuffer, mvLotType);
    UtlMsgByteBuffer.putUInt16(pBuffer, mvOrderType);
    UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderBookPosition);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
      throws MsgMessageCodecException {
    mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
    mvOrderID = UtlMsgByteBuffer.getUInt64(pBuffer);
    mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
    mvQuantity = UtlMsgByteBuffer.getUInt32(pBuffer);
    mvSide = UtlMsgByteBuffer.getUInt8(pBuffer);
    mvLotType = UtlMsgByteBuffer.getUInt8(pBuffer);
    mvOrderType = UtlMsgByteBuffer.getUInt16(pBuffer);
    mvOrderBookPosition = UtlMsgByteBuffer.getUInt32(pBuffer);
    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
      throws MsgMessageCodecException {
    // The minimal decode reads every field, the same as the full decode.
    decodeInternal(pMessageLength, pBuffer);
    return this;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getSeqNum() + "){SeriesName:" + mvSeriesName + ", OrderbookID:" + mvOrderbookID +
      ", OrderID:" + mvOrderID + ", Price:" + mvPrice + ", Quantity:" + mvQuantity +
      ", Side:" + mvSide + ", LotType:" + mvLotType + ", OrderType:" + mvOrderType +
      ", OrderBookPosition:" + mvOrderBookPosition + "]";
  }

}
