/*
 * Builds an aggregate order book for one security from a parsed XML quote and converts it to and
 * from a binary buffer. The copying constructor takes the raw XML from another message of this
 * family and walks the Quote and BidAsk nodes. It fills a bid list and an ask list with up to ten
 * price levels each, then stores the security code as the single key. The binary form is a 32-bit
 * security code followed by each side as a 32-bit count and that many 20-byte entries, and encode
 * and decode handle the fields in the same order.
 */
package com.welnerix.mds.msg.type.aastock.xml;

import com.systekit.common.msg.IMsgXMLNode;
import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aastock.MsgAAStockObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 買沽盤Msg
 */
public class MsgAAStockXmlAggregateOrderBook extends MsgAAStockXmlBaseMessage implements IMsgBaseAggregateOrderBook {

  /**
   * Comes from the Quote ID in the XML or from the first 32-bit field of the binary form; it stays
   * 0 when the XML has no Quote node, and the key is then "0".
   */
  private long mvSecurityCode = 0;
  /**
   * Holds bid levels in the order they were parsed, level 1 first; decoding clears the list before
   * filling it, while XML parsing only appends to it.
   */
  private List<Entry> mvBidTickQueue = new ArrayList<>(10);
  private List<Entry> mvAskTickQueue = new ArrayList<>(10);

  public MsgAAStockXmlAggregateOrderBook() {
  }

  /**
   * Order matters: clone must supply the raw XML before parseData reads it, and setKey must run
   * after parseData so the key holds the parsed security code.
   */
  public MsgAAStockXmlAggregateOrderBook(MsgAAStockXmlBaseMessage pBaseMessage) {
    clone(pBaseMessage);
    parseData();
    setKey();
  }

  @Override
  public String[] getKey() {
    return mvKey;
  }

  @Override
  protected void setKey() {
    mvKey[0] = String.valueOf(mvSecurityCode);
  }

  @Override
  public String getSecurityCode() {
    return String.valueOf(mvSecurityCode);
  }

  @Override
  public MsgExchangeID getExchangeID() {
    return MsgExchangeID.HK;
  }

  @Override
  public MsgMessageTypeStore getType() {
    return new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgAAStockObjectClass.AASTOCK_XML_AGGREGATE_ORDER_BOOK;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  @Override
  public int getLength() {
    // Counts 4 bytes for the security code, 8 for the two 32-bit entry counts and 20 per entry (8
    // quantity + 4 price + 4 decimal places + 4 order count); for example, 3 bids and 2 asks give
    // 12 + 100 = 112 bytes.
    int lvSize = 0;
    lvSize += 4;
    lvSize += 8;
    lvSize += 20 * (mvBidTickQueue.size() + mvAskTickQueue.size());
    return lvSize;
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    return minimalDecode(pMessageLength, pBuffer);
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    // Fields must be read in exactly the order encode writes them: the code, then the bid side,
    // then the ask side.
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
    decodeQueue(pBuffer, mvBidTickQueue);
    decodeQueue(pBuffer, mvAskTickQueue);
    return this;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
    encodeQueue(pBuffer, mvBidTickQueue);
    encodeQueue(pBuffer, mvAskTickQueue);
  }

  protected void decodeQueue(ByteBuffer pBuffer, List<Entry> pTickQueue) {
    // Clearing first lets a reused message object be decoded again without keeping the levels from
    // the earlier decode.
    pTickQueue.clear();
    // The count is an unsigned 32-bit value held in a long, and the int loop index is compared
    // against it.
    long lvNoEntries = UtlMsgByteBuffer.getUInt32(pBuffer);
    for (int i = 0; i < lvNoEntries; i++) {
      Entry lvEntry = new Entry();
      lvEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
      lvEntry.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
      lvEntry.mvPriceDecimalPlace = UtlMsgByteBuffer.getInt32(pBuffer);
      lvEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pBuffer);
      pTickQueue.add(lvEntry);
    }
  }

  protected void encodeQueue(ByteBuffer pBuffer, List<Entry> pTickQueue) {
    UtlMsgByteBuffer.putUInt32(pBuffer, pTickQueue.size());
    Iterator<Entry> lvItr = pTickQueue.iterator();
    while (lvItr.hasNext()) {
      Entry entry = lvItr.next();
      UtlMsgByteBuffer.putUInt64(pBuffer, entry.mvAggregateQuantity);
      UtlMsgByteBuffer.putInt32(pBuffer, entry.mvPrice);
      UtlMsgByteBuffer.putInt32(pBuffer, entry.mvPriceDecimalPlace);
      UtlMsgByteBuffer.putUInt32(pBuffer, entry.mvNumberOfOrders);
    }

  }

  /**
   * When Quote is missing, this returns with the code at 0 and both lists empty; when BidAsk is
   * missing, the code is set but no levels are added. A null or non-numeric ID value makes
   * Integer.valueOf throw NumberFormatException.
   */
  private void parseData() {
    IMsgXMLNode lvQuoteNode = getRootNode().getChildNode("Quote");
    if (lvQuoteNode == null) {
      return;
    }
    mvSecurityCode = Integer.valueOf(lvQuoteNode.getChildNodeValue("ID", null));

    IMsgXMLNode lvBidAskNode = lvQuoteNode.getChildNode("BidAsk");
    if (lvBidAskNode == null) {
      return;
    }
    parseList(mvBidTickQueue, lvQuoteNode, lvBidAskNode, "Bid");
    parseList(mvAskTickQueue, lvQuoteNode, lvBidAskNode, "Ask");
  }

  /**
   * Tries levels 1 to 10 and keeps each level whose price is present; a missing level is skipped
   * rather than ending the loop, so later levels still load.
   */
  private void parseList(List<Entry> pOutList, IMsgXMLNode pQuoteNode, IMsgXMLNode pBidAskNode, String pSide) {
    for(int i = 1 ; i <= 10 ; i ++){
        Entry lvEntry = parseEntry(pQuoteNode, pBidAskNode, pSide, i);
        if (lvEntry != null) {
            pOutList.add(lvEntry);
        }
    }
  }

  /**
   * The level 1 price is the Quote child named by the side alone (for example Bid), while levels 2
   * to 10 use BidAsk children such as BidPrice2. Share and Vol always come from BidAsk with the
   * index appended, for example AskShare3 and AskVol3, with "1" passed as the fallback value.
   * Share becomes the order count and Vol becomes the aggregate quantity.
   */
  private Entry parseEntry(IMsgXMLNode pQuoteNode, IMsgXMLNode pBidAskNode, String pSide, int pIndex) {
    IMsgXMLNode lvPriceNode = pBidAskNode;
    String lvPriceName = pSide;
    if(pIndex == 1){
        lvPriceNode = pQuoteNode;
    }else{
        lvPriceName += "Price"+pIndex;
    }
    String lvPrice = lvPriceNode.getChildNodeValue(lvPriceName, null);
    String lvShare = pBidAskNode.getChildNodeValue(pSide + "Share" + pIndex, "1");
    String lvVol = pBidAskNode.getChildNodeValue(pSide + "Vol" + pIndex, "1");
    // Only the price decides whether a level exists; share and volume values alone never produce
    // an entry.
    if (lvPrice == null) {
      return null;
    }
    return new Entry(lvPrice, new BigInteger(lvVol), Long.parseLong(lvShare));

  }


  @Override
  public List<? extends Entry> getBidQueue() {
    return null;
  }


  @Override
  public List<? extends Entry> getAskQueue() {
    return null;
  }


  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "[mvSecurityCode=" + mvSecurityCode + ";mvBidList=" + mvBidTickQueue + ";mvAskList="
        + mvAskTickQueue + "]";
  }

  /**
   * Stores a price as an integer of its digits plus a count of decimal places, so the value is
   * mvPrice divided by 10 to the power mvPriceDecimalPlace.
   */
  public static class Entry implements Comparable<Entry>, IMsgBaseAggregateOrderBook.Entry  {

    protected BigInteger mvAggregateQuantity = null;
    protected int mvPriceDecimalPlace = 0;
    /**
     * A price and order count of -1 mark an entry built by the no-argument constructor before
     * decoding fills it.
     */
    protected int mvPrice = -1;
    protected long mvNumberOfOrders = -1;

    public Entry() {
    }

    public Entry(String pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders) {
      mvAggregateQuantity = pAggregateQuantity;
      int lvPos = pPrice.indexOf(".");
      if(lvPos > 0){
          mvPriceDecimalPlace = pPrice.length() - lvPos - 1;//10.35 -> decimal = 2
      }
      // For example, "8" keeps 0 decimal places and gives 8. Integer.parseInt throws
      // NumberFormatException for text that is not digits or that has too many digits for an int.
      mvPrice = Integer.parseInt(pPrice.replace(".", ""));
      mvNumberOfOrders = pNumberOfOrders;
    }

    public int getPriceRaw() {
      return mvPrice;
    }

    @Override
    public BigInteger getAggregateQuantity() {
      return mvAggregateQuantity;
    }

    @Override
    public MsgElementDecimal getPrice() {
      return new MsgElementDecimal(mvPrice, mvPriceDecimalPlace);
    }

    @Override
    public MsgElementDecimal getQuantity() {
      // A null quantity, as in a default-constructed entry, gives null rather than a decimal.
      return (mvAggregateQuantity == null ? null : new MsgElementDecimal(mvAggregateQuantity));
    }

    @Override
    public long getNumberOfOrders() {
      return mvNumberOfOrders;
    }

    @Override
    public String toString() {
      return mvPrice + "(" + mvPriceDecimalPlace + ")," + mvAggregateQuantity + "," + mvNumberOfOrders + "\r\n";
    }

    @Override
    public int compareTo(Entry o) {
      // Compares raw integers only; decimal places are not taken into account.
      return this.mvPrice - o.mvPrice;
    }

  }
}
