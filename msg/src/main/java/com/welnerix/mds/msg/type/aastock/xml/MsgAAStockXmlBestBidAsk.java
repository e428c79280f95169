/*
 * Extracts the best bid and best ask of one security from a parsed XML quote and converts them to
 * and from the fixed layout counted by getLength. The copying constructor takes the raw XML from
 * another message of this family and reads the level 1 price, share count and volume for each
 * side. It records a Y or N flag for whether each side was found and keys the message by security
 * code. Encode and decode use the same order: the code, then for each side a one-character flag,
 * three padding characters and a 20-byte entry.
 */
package com.welnerix.mds.msg.type.aastock.xml;

import com.systekit.common.msg.IMsgXMLNode;
import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aastock.MsgAAStockObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgAAStockXmlBestBidAsk extends MsgAAStockXmlBaseMessage implements IMsgBaseBestBidAsk {

  private long mvSecurityCode = 0;
  /**
   * Stays blank until set: parseData writes Y or N and decoding reads one character; only "Y"
   * counts as having that side.
   */
  protected String mvHasBestBid = " ";
  protected String mvHasBestAsk = " ";
  /**
   * Starts as a zero-price entry so that encode has an entry to write even when a side is absent.
   */
  protected Entry mvBestBidEntry = new Entry("0", BigInteger.ZERO, 0);
  protected Entry mvBestAskEntry = new Entry("0", BigInteger.ZERO, 0);

  public MsgAAStockXmlBestBidAsk() {
  }

  /**
   * Order matters: clone supplies the XML that parseData reads, and setKey needs the code that
   * parseData sets.
   */
  public MsgAAStockXmlBestBidAsk(MsgAAStockXmlBaseMessage pBaseMessage) {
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
    return new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgAAStockObjectClass.AASTOCK_XML_BEST_BID_ASK;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  @Override
  public int getLength() {
    // Counts 4 bytes for the code, 8 for the two flag-plus-padding groups and 40 for two 20-byte
    // entries, for a total of 52.
    int lvSize = 0;
    lvSize += 4;
    lvSize += 8;
    lvSize += 40;
    return lvSize;
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    return minimalDecode(pMessageLength, pBuffer);
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
    mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);

    mvHasBestBid = UtlMsgByteBuffer.getString(pBuffer, 1);
    // Reads past the three padding characters that encode writes and discards them.
    UtlMsgByteBuffer.getString(pBuffer, 3);
    decodeEntry(pBuffer, mvBestBidEntry);

    mvHasBestAsk = UtlMsgByteBuffer.getString(pBuffer, 1);
    UtlMsgByteBuffer.getString(pBuffer, 3);
    decodeEntry(pBuffer, mvBestAskEntry);

    return this;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
    UtlMsgByteBuffer.putString(pBuffer, mvHasBestBid, 1);
    UtlMsgByteBuffer.putString(pBuffer, "   ", 3);
    encodeEntry(pBuffer, mvBestBidEntry);

    UtlMsgByteBuffer.putString(pBuffer, mvHasBestAsk, 1);
    UtlMsgByteBuffer.putString(pBuffer, "   ", 3);
    encodeEntry(pBuffer, mvBestAskEntry);
  }

  /**
   * Decodes into the existing entry object in place, overwriting all four fields.
   */
  private void decodeEntry(ByteBuffer pBuffer, Entry pEntry) {
    pEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
    pEntry.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
    pEntry.mvPriceDecimalPlace = UtlMsgByteBuffer.getInt32(pBuffer);
    pEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pBuffer);
  }

  private void encodeEntry(ByteBuffer pBuffer, Entry pEntry) {
    UtlMsgByteBuffer.putUInt64(pBuffer, pEntry.mvAggregateQuantity);
    UtlMsgByteBuffer.putInt32(pBuffer, pEntry.mvPrice);
    UtlMsgByteBuffer.putInt32(pBuffer, pEntry.mvPriceDecimalPlace);
    UtlMsgByteBuffer.putUInt32(pBuffer, pEntry.mvNumberOfOrders);
  }

  /**
   * When Quote is missing, both flags stay blank and both has-methods return false; when BidAsk is
   * missing, the code is set but the flags also stay blank.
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
    Entry lvEntry = null;
    lvEntry = parseEntry(lvQuoteNode, lvBidAskNode, "Bid");
    if (lvEntry != null) {
      this.mvBestBidEntry = lvEntry;
    }
    // A missing side keeps its previous entry, at first the zero entry, but is flagged N.
    this.mvHasBestBid = (lvEntry == null ? "N" : "Y");

    lvEntry = parseEntry(lvQuoteNode, lvBidAskNode, "Ask");
    if (lvEntry != null) {
      this.mvBestAskEntry = lvEntry;
    }
    this.mvHasBestAsk = (lvEntry == null ? "N" : "Y");
  }

  /**
   * The price is the Quote child named Bid or Ask. Share and volume come from the BidAsk children
   * Share1 and Vol1, with "0" passed as the fallback value, so they become the order count and the
   * aggregate quantity.
   */
  private Entry parseEntry(IMsgXMLNode pQuoteNode, IMsgXMLNode pBidAskNode, String pSide) {
    String lvPrice = pQuoteNode.getChildNodeValue(pSide, null);
    String lvShare = pBidAskNode.getChildNodeValue(pSide + "Share1", "0");
    String lvVol = pBidAskNode.getChildNodeValue(pSide + "Vol1", "0");
    if (lvPrice == null) {
      return null;
    }
    return new Entry(lvPrice, new BigInteger(lvVol), Long.parseLong(lvShare));

  }

  @Override
  public boolean getHasBestBid() {
    return "Y".equals(mvHasBestBid);
  }

  @Override
  public boolean getHasBestAsk() {
    return "Y".equals(mvHasBestAsk);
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
  public String toString() {
    return this.getClass().getSimpleName() + "[SecurityCode=" + mvSecurityCode + ",HasBestBid=" + mvHasBestBid + ",BestBidEntry="
        + mvBestBidEntry + ",HasBestAsk=" + mvHasBestAsk + ",BestAskEntry=" + mvBestAskEntry + "]";
  }

  /**
   * Uses the same scaled-price scheme as the order book entry: "10.35" gives a raw price of 1035
   * with 2 decimal places.
   */
  public static class Entry implements Comparable<Entry>, IMsgBaseBestBidAsk.Entry {

    protected BigInteger mvAggregateQuantity = null;
    protected int mvPriceDecimalPlace = 0;
    protected int mvPrice = -1;
    protected long mvNumberOfOrders = -1;

    public Entry() {
    }

    public Entry(String pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders) {
      mvAggregateQuantity = pAggregateQuantity;
      int lvPos = pPrice.indexOf(".");
      if (lvPos > 0) {
        // Counts the digits after the dot only when the dot is not the first character.
        mvPriceDecimalPlace = pPrice.length() - lvPos - 1;
      }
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
      // Compares raw integers only, so decimal places are ignored.
      return this.mvPrice - o.mvPrice;
    }
  }
}
