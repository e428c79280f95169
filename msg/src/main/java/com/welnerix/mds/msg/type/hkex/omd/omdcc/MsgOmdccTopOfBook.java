/*
 * Reads and writes a fixed top-of-book record with one security code and, for each side, an
 * unsigned 64-bit aggregate quantity and a signed 32-bit price, followed by an 8-byte filler.
 * decodeInternal reads these fields in wire order and builds one Entry per side. It stores that
 * Entry as the best bid or ask and also as the only element of the matching side list, so the
 * best-entry getters and the queue getters return the same objects. encode writes the same layout
 * from the two best entries and then appends the exchange ID, so it relies on both best entries
 * having been set, which only decodeInternal does here.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdcc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Top of Book
 */
public class MsgOmdccTopOfBook extends MsgOmdccBaseMessage implements IMsgBaseBestBidAsk, IMsgBaseAggregateOrderBook {

  /**
   * One price level serving both client interfaces. The defaults of -1 and null mark an Entry
   * built with the no-argument constructor.
   */
  public static class Entry implements IMsgBaseBestBidAsk.Entry, IMsgBaseAggregateOrderBook.Entry {
    private BigInteger mvAggregateQuantity = null;
    private int mvPrice = -1;
    public long mvNumberOfOrders = -1;

    public Entry(){}
    public Entry(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders) {
      mvAggregateQuantity = pAggregateQuantity;
      mvPrice = pPrice;
      mvNumberOfOrders = pNumberOfOrders;
    }

    @Override
    public BigInteger getAggregateQuantity() {
      return mvAggregateQuantity;
    }

    @Override
    public MsgElementDecimal getPrice() {
      // A new decimal is built from the raw price and a fixed 3 on every call. There is no unset
      // check, so a default Entry yields one built from -1.
      return new MsgElementDecimal(mvPrice, 3);
    }

    @Override
    public MsgElementDecimal getQuantity() {
      // An unset quantity gives null instead of a decimal.
      return mvAggregateQuantity == null ? null : new MsgElementDecimal(mvAggregateQuantity);
    }

    @Override
    public long getNumberOfOrders() {
      return mvNumberOfOrders;
    }

    @Override
    public String toString() {
      return mvPrice + "," + mvAggregateQuantity + "," + mvNumberOfOrders;
    }
  }

  /**
   * Filler width in bytes: encode writes it as spaces and decode reads it and throws it away.
   */
  private final static int DataLength_Filler = 8;
  /**
   * Shared by all instances. It lists both the best-bid-ask and the aggregate-order-book types
   * because the class implements both views.
   */
  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK, MsgMessageType.AGGREGATE_ORDER_BOOK);

  /**
   * Single-slot key array that is returned directly; setKey overwrites its only element.
   */
  protected String[] mvKey = new String[1];

  protected long  mvSecurityCode = -1;
  protected boolean mvHasBestBid = false;
  protected boolean mvHasBestAsk = false;

  protected Entry mvBestBidEntry = null;
  protected Entry mvBestAskEntry = null;

  /**
   * Each list holds at most one element, because decodeInternal clears it and then adds one Entry.
   */
  protected List<Entry> mvBidEntryList = new ArrayList<>(1);
  protected List<Entry> mvAskEntryList = new ArrayList<>(1);

  @Override
  public String[] getKey() {
    return mvKey;
  }

  @Override
  public int getLength() {
    // This is a fixed value. The fields written by encode, before the exchange ID, add up to 36
    // bytes (4+8+8+4+4+8).
    return 40;
  }

  @Override
  public MsgMessageTypeStore getType(){
    return mvClientMessageType;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgOmdObjectClass.OMDCC_TOP_OF_BOOK;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  @SuppressWarnings("unused")
  public long getSecurityCodeRaw(){
    return mvSecurityCode;
  }

  @Override
  public String getSecurityCode() {
    // Gives "-1" until a decode has set the code.
    return String.valueOf(mvSecurityCode);
  }

  @Override
  public boolean getHasBestBid() {
    return mvHasBestBid;
  }

  @Override
  public boolean getHasBestAsk() {
    return mvHasBestAsk;
  }

  @Override
  public Entry getBestBid() {
    return mvBestBidEntry;
  }

  @Override
  public Entry getBestAsk() {
    return mvBestAskEntry;
  }

  @Override
  public List<Entry> getBidQueue() {
    return mvBidEntryList;
  }

  @Override
  public List<Entry> getAskQueue() {
    return mvAskEntryList;
  }

  @Override
  protected void setKey() {
    // Copies the current security code, so it is only meaningful after decodeInternal has filled
    // mvSecurityCode.
    mvKey[0] = String.valueOf(mvSecurityCode);
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception{
    UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
    UtlMsgByteBuffer.putUInt64(pBuffer, mvBestBidEntry.mvAggregateQuantity);
    UtlMsgByteBuffer.putUInt64(pBuffer, mvBestAskEntry.mvAggregateQuantity);
    UtlMsgByteBuffer.putInt32(pBuffer, mvBestBidEntry.mvPrice);
    UtlMsgByteBuffer.putInt32(pBuffer, mvBestAskEntry.mvPrice);
    UtlMsgByteBuffer.putString(pBuffer, "        ", DataLength_Filler);

    encodeExchangeID(pBuffer);

  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    // Clearing first keeps each list at one element when the same instance decodes again.
    mvBidEntryList.clear();
    mvAskEntryList.clear();

    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
    BigInteger lvAggregateBidQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
    BigInteger lvAggregateAskQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
    int lvBidPrice = UtlMsgByteBuffer.getInt32(pBuffer);
    int lvAskPrice = UtlMsgByteBuffer.getInt32(pBuffer);
    // filler
    UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);

    // A zero price marks the side as absent. The Entry is still created and listed, so callers
    // must check the has-flag and not rely on the list being empty.
    mvHasBestBid = lvBidPrice != 0;
    // The record carries no order count, so 0 is stored.
    mvBestBidEntry = new MsgOmdccTopOfBook.Entry(lvBidPrice, lvAggregateBidQuantity, 0);
    mvBidEntryList.add(mvBestBidEntry);

    mvHasBestAsk = lvAskPrice != 0;
    mvBestAskEntry = new MsgOmdccTopOfBook.Entry(lvAskPrice, lvAggregateAskQuantity, 0);
    mvAskEntryList.add(mvBestAskEntry);

    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    // There is no lighter path; this performs the full decode.
    return decodeInternal(pMessageLength, pBuffer);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getSeqNum() + ")[" +
      "SecurityCode=" + mvSecurityCode +
      ",HasBestBid=" + mvHasBestBid +
      ",BestBidEntry=" + mvBestBidEntry +
      ",HasBestAsk=" + mvHasBestAsk +
      ",BestAskEntry=" + mvBestAskEntry +
      "]";
  }
}
