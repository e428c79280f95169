/*
 * Keeps an aggregate order book of bid and ask price levels. It is filled from a snapshot (series
 * name, orderbook ID, price decimal count, then for each side an entry count and that many 16-byte
 * entries) and then updated in place by processAggregateOrderBookUpdate. Both queues are created
 * lazily by getQueue, with arrays sized from the static svBookLength, which every instance shares.
 * Entries copy the message's price decimal count when they are created, so an Entry keeps the
 * count that applied at that moment. encode writes each side as svBookLength entries, with empty
 * slots filled with zeros.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdQueue;

import java.math.BigInteger;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Aggregate Order Book Message
 */
public class MsgOmddAggregateOrderBook extends MsgOmddBaseMessage implements IMsgBaseAggregateOrderBook {

  /**
   * One price level. It keeps the raw integer price along with the decimal count needed to scale
   * it.
   */
  public static class Entry implements IMsgBaseAggregateOrderBook.Entry {
    BigInteger mvAggregateQuantity;
    int mvPrice;
    long mvNumberOfOrders;
    int mvNumberOfDecimalsPrice;

    public Entry(BigInteger aggregateQuantity, int price, long numberOfOrders, int pNumberOfDecimalsPrice) {
      mvAggregateQuantity = aggregateQuantity;
      mvPrice = price;
      mvNumberOfOrders = numberOfOrders;
      mvNumberOfDecimalsPrice = pNumberOfDecimalsPrice;
    }

    @Override
    public BigInteger getAggregateQuantity() {
      return mvAggregateQuantity;
    }

    @Override
    public MsgElementDecimal getPrice() {
      // Gives null when isNullValue flags the raw price. Otherwise the price is scaled by the
      // stored decimal count.
      return isNullValue(mvPrice) ? null : new MsgElementDecimal(mvPrice, mvNumberOfDecimalsPrice);
    }

    @Override
    public MsgElementDecimal getQuantity() {
      return mvAggregateQuantity == null ? null : new MsgElementDecimal(mvAggregateQuantity);
    }

    @Override
    public long getNumberOfOrders() {
      return mvNumberOfOrders;
    }

    public int getPriceRaw() {
      return mvPrice;
    }

    @Override
    public String toString() {
      return "{AggregateQuantity:" + mvAggregateQuantity.toString() + ", Price:" + mvPrice + ", NumberOfOrders:" + mvNumberOfOrders + "}";
    }
  }

  /**
   * Sizes each new queue array from svBookLength as it stands at the moment of creation.
   */
  private static final class EntryArrayCreator implements MsgOmdQueue.EntryArray<Entry> {
    @Override
    public Entry[] newEmptyArray() {
      return new Entry[svBookLength];
    }
  }

  /**
   * Static, so the two-argument constructor changes it for every instance. Queues already built
   * keep their earlier capacity.
   */
  private static int svBookLength = 10;
  private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(
      MsgMessageType.AGGREGATE_ORDER_BOOK);

  private String[] mvKey = new String[1];

  private long mvOrderbookID;
  private MsgOmdQueue<Entry> mvBidEntries;
  private MsgOmdQueue<Entry> mvAskEntries;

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
    return MsgOmdObjectClass.OMDD_AGGREGATE_ORDER_BOOK;
  }

  @Override
  public int getLength() {
    // With the default book length of 10, this gives 4+10 + 10*2*16 + 32 = 366.
    return
        4 + 10 + // T1
        svBookLength * 2 * (8 + 4 + 4) + // T2
        32; // Message Header
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  @Override
  protected void setKey() {
    mvKey[0] = mvSeriesName;
  }

  public MsgOmddAggregateOrderBook() { }

  /**
   * Setting svBookLength here affects all instances, not just this one.
   */
  public MsgOmddAggregateOrderBook(long pOrderbookID, int pBookLength) {
    mvOrderbookID = pOrderbookID;
    svBookLength = pBookLength;
    setKey();
  }

  @Override
  public Long getOrderbookID() {
    return mvOrderbookID;
  }

  @Override
  public String getSecurityCode() {
    // A null series name becomes the string "null".
    return String.valueOf(mvSeriesName);
  }

  @Override
  public List<? extends IMsgBaseAggregateOrderBook.Entry> getBidQueue() {
    return getQueue(false).toList();
  }

  @Override
  public List<? extends IMsgBaseAggregateOrderBook.Entry> getAskQueue() {
    return getQueue(true).toList();
  }

  private MsgOmdQueue<Entry> getQueue(boolean pIsOffer) {
    // Both queues are created together from one creator, so checking the ask queue alone is
    // enough.
    if (mvAskEntries == null) {
      EntryArrayCreator lvEntryArrayCreator = new EntryArrayCreator();
      mvBidEntries = new MsgOmdQueue<>(lvEntryArrayCreator);
      mvAskEntries = new MsgOmdQueue<>(lvEntryArrayCreator);
    }
    return pIsOffer ? mvAskEntries : mvBidEntries;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    // The layout mirrors decodeInternal: series name, orderbook ID, decimal count, then bids and
    // then asks.
    encodeSeriesName(pBuffer);
    UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);

    UtlMsgByteBuffer.putUInt16(pBuffer, mvNumberOfDecimalsPrice);
    encodeList(pBuffer, getQueue(false));
    encodeList(pBuffer, getQueue(true));
  }

  private void encodeList(ByteBuffer pBuffer, MsgOmdQueue<Entry> pList) throws Exception {
    // The count written is always svBookLength, not the number of filled slots.
    UtlMsgByteBuffer.putInt32(pBuffer, svBookLength); // NoTiersOfEntry
    for (Entry entry : pList.array()) {
      // An empty slot is written as 16 zero bytes, so each side has a fixed size.
      if (entry == null) {
        UtlMsgByteBuffer.putUInt64(pBuffer, BigInteger.ZERO);
        UtlMsgByteBuffer.putInt32(pBuffer, 0);
        UtlMsgByteBuffer.putUInt32(pBuffer, 0);
      } else {
        UtlMsgByteBuffer.putUInt64(pBuffer, entry.mvAggregateQuantity);
        UtlMsgByteBuffer.putInt32(pBuffer, entry.mvPrice);
        UtlMsgByteBuffer.putUInt32(pBuffer, entry.mvNumberOfOrders);
      }
    }
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
      throws MsgMessageCodecException {
    decodeSeriesName(pBuffer);
    mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);

    mvNumberOfDecimalsPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
    decodeList(pBuffer, getQueue(false));

    decodeList(pBuffer, getQueue(true));

    return this;
  }

  private void decodeList(ByteBuffer pBuffer, MsgOmdQueue<Entry> pList) {
    int entriesSize = UtlMsgByteBuffer.getInt32(pBuffer);
    // Each entry takes 8+4+4 = 16 bytes. For example, a count of 5 with 60 bytes left gives 60/16
    // = 3, which is less than 5, so this throws before any entry is read. A negative count skips
    // the loop.
    if (entriesSize > pBuffer.remaining() / (8 + 4 + 4)) {
      throw new BufferUnderflowException();
    }
    // Entries past the capacity are still read to move the buffer forward, but they are dropped.
    int lvCapacity = pList.array().length;
    for (int i = 0; i < entriesSize; i++) {
      Entry lvEntry = new Entry(UtlMsgByteBuffer.getUInt64(pBuffer),
          UtlMsgByteBuffer.getInt32(pBuffer), UtlMsgByteBuffer.getUInt32(pBuffer), mvNumberOfDecimalsPrice);
      // Levels with zero orders are not stored. The queue is not cleared before decoding, so a
      // skipped slot keeps whatever it held before.
      if (i < lvCapacity && lvEntry.getNumberOfOrders() != 0)
        pList.set(i, lvEntry);
    }
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
      throws MsgMessageCodecException {
    return decodeInternal(pMessageLength, pBuffer);
  }

  /**
   * Applies each update entry in order to the side it names, then takes the update's sequence
   * number.
   */
  public void processAggregateOrderBookUpdate(MsgOmddAggregateOrderBookUpdate pMessage) {
    for (MsgOmddAggregateOrderBookUpdate.Entry lvUpdateEntry : pMessage.getEntries()) {
      Entry newEntry = new Entry(lvUpdateEntry.getAggregateQuantity(), lvUpdateEntry.getPrice(),
          lvUpdateEntry.getNumberOfOrders(), mvNumberOfDecimalsPrice);
      // Price levels start at 1, so level 1 maps to index 0.
      short pTargetIndex = (short) (lvUpdateEntry.getPriceLevel() - 1);
      MsgOmdQueue<Entry> targetEntries = getQueue(lvUpdateEntry.isOffer());
      // 0 inserts, 1 replaces, 2 removes at the index, and 74 empties both sides whatever side the
      // entry names. Any other action is ignored.
      switch (lvUpdateEntry.getUpdateAction()) {
        case 0: // new
          targetEntries.add(pTargetIndex, newEntry);
          break;
        case 1: // change
          targetEntries.set(pTargetIndex, newEntry);
          break;
        case 2: // delete
          targetEntries.remove(pTargetIndex);
          break;
        case 74: // clear both sides
          getQueue(true).clear();
          getQueue(false).clear();
          break;
      }
    }
    // This is set only after every entry has been applied.
    setSeqNum(pMessage.getSeqNum());
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getSeqNum() + "){SeriesName:" + mvSeriesName + ", OrderbookID:" +
        mvOrderbookID + ", NumberOfDecimalsPrice:" + mvNumberOfDecimalsPrice + ", BidEntries:" + mvBidEntries +
        ", AskEntries:" + mvAskEntries + "}";
  }

}
