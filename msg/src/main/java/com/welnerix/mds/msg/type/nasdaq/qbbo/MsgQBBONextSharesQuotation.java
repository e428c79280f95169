/*
 * Decodes and encodes a fixed-layout best bid and offer quote for one security, with a signed
 * premium after each side, and exposes it through the best-bid-ask client interface.
 * decodeInternal reads the fields in this order: an 8-character security code, a class character,
 * bid price, bid size, bid premium, offer price, offer size and offer premium. encode writes the
 * same fields in the same order. A side whose price and size both arrive as zero is kept as a null
 * Entry, which getHasBestBid and getHasBestAsk then report as absent.
 */
package com.welnerix.mds.msg.type.nasdaq.qbbo;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * This message type provides Nasdaq best bid and best offer data, with premiums, for NextShares securities.
 * 
 * <p/>
 * 
 * Object Class Key: {@code SecurityCode}<br/>
 * Storage Type: Single<br/>
 * 
 * @see com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage
 */
public class MsgQBBONextSharesQuotation extends MsgNasdaqBaseMessage implements IMsgBaseBestBidAsk {
  /**
   * A single static store is shared by every instance, so all of them report the BEST_BID_ASK
   * client type.
   */
  private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);

  /**
   * A one-slot key that setKey fills with the trimmed security code. getKey hands out this same
   * array, so callers see any later setKey result.
   */
  protected String[] mvKey;
  /**
   * This starts as an empty string, so the trim calls in setKey and getSecurityCode work even
   * before any decode.
   */
  private String mvSecurityCode = "";
  private char mvSecurityClass;
  private Entry mvBestBidEntry;
  /**
   * This stays null until decodeInternal runs, and the premium getters then return null.
   */
  private Integer mvBestBidPremium;
  private Entry mvBestOfferEntry;
  private Integer mvBestOfferPremium;

  public MsgQBBONextSharesQuotation() {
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
    return MsgNasdaqObjectClass.QBBO_NEXTSHARES_QUOTATION;
  }

  public char getSecurityClass() {
    return mvSecurityClass;
  }

  /**
   * @return the bestBidPremium
   */
  public MsgElementDecimal getBestBidPremium() {
    // The raw premium is wrapped with the same scale argument of 4 that Entry.getPrice uses for
    // prices.
    return (mvBestBidPremium != null) ? new MsgElementDecimal(mvBestBidPremium, 4) : null;
  }

  /**
   * @return the bestOfferPremium
   */
  public MsgElementDecimal getBestOfferPremium() {
    return (mvBestOfferPremium != null) ? new MsgElementDecimal(mvBestOfferPremium, 4) : null;
  }

  @Override
  public String getSecurityCode() {
    return mvSecurityCode.trim();
  }

  @Override
  public int getLength() {
    // 33 is 8 for the code, plus 1 for the class, plus six 32-bit fields of 4 bytes each (8 + 1 +
    // 24).
    return 33;
  }

  @Override
  public boolean getHasBestBid() {
    return mvBestBidEntry != null;
  }

  @Override
  public boolean getHasBestAsk() {
    return mvBestOfferEntry != null;
  }

  @Override
  public Entry getBestBid() {
    return mvBestBidEntry;
  }

  @Override
  public Entry getBestAsk() {
    return mvBestOfferEntry;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
    UtlMsgByteBuffer.putChar(pBuffer, mvSecurityClass);
    // An absent side is written as a zero price and a zero size, which is exactly the pair that
    // decodeInternal turns back into a null Entry.
    UtlMsgByteBuffer.putUInt32(pBuffer, (mvBestBidEntry != null) ? mvBestBidEntry.mvPrice : 0);
    UtlMsgByteBuffer.putUInt32(pBuffer, (mvBestBidEntry != null) ? mvBestBidEntry.mvSize : 0);
    UtlMsgByteBuffer.putInt32(pBuffer, mvBestBidPremium);
    UtlMsgByteBuffer.putUInt32(pBuffer, (mvBestOfferEntry != null) ? mvBestOfferEntry.mvPrice : 0);
    UtlMsgByteBuffer.putUInt32(pBuffer, (mvBestOfferEntry != null) ? mvBestOfferEntry.mvSize : 0);
    UtlMsgByteBuffer.putInt32(pBuffer, mvBestOfferPremium);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
    mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
    mvSecurityClass = UtlMsgByteBuffer.getChar(pBuffer);

    long lvBestBidPrice = UtlMsgByteBuffer.getUInt32(pBuffer);
    long lvBestBidSize = UtlMsgByteBuffer.getUInt32(pBuffer);

    // A side is dropped only when both values are zero. A price of 0 with a size of 100 still
    // creates an Entry.
    if (!((lvBestBidPrice == 0) && (lvBestBidSize == 0))) {
      mvBestBidEntry = new Entry(lvBestBidPrice, lvBestBidSize);
    }
    // The premium is read whether or not the bid Entry was created, which keeps the buffer
    // position in step with the fixed layout.
    mvBestBidPremium = UtlMsgByteBuffer.getInt32(pBuffer);

    long lvBestOfferPrice = UtlMsgByteBuffer.getUInt32(pBuffer);
    long lvBestOfferSize = UtlMsgByteBuffer.getUInt32(pBuffer);
    if (!((lvBestOfferPrice == 0) && (lvBestOfferSize == 0))) {
      mvBestOfferEntry = new Entry(lvBestOfferPrice, lvBestOfferSize);
    }
    mvBestOfferPremium = UtlMsgByteBuffer.getInt32(pBuffer);

    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException {
    // The minimal decode performs the full decode, so both paths leave the object in the same
    // state.
    return decodeInternal(pMessageLength, pBuffer);
  }

  @Override
  public String toString() {
    StringBuilder lvStr = new StringBuilder();
    lvStr.append(this.getClass().getSimpleName()).append("(").append(getHeaderInformation()).append(")[");
    lvStr.append("SecurityCode=").append(mvSecurityCode);
    lvStr.append(";SecurityClass=").append(mvSecurityClass);
    lvStr.append(";BestBidEntry=").append(mvBestBidEntry);
    lvStr.append(";BestBidPremium=").append(mvBestBidPremium);
    lvStr.append(";BestOfferEntry=").append(mvBestOfferEntry);
    lvStr.append(";BestOfferPremium=").append(mvBestOfferPremium);
    lvStr.append("]");
    return lvStr.toString();
  }

  /**
   * Holds one side of the quote as raw price and size, where -1 means the value is unset. The
   * no-arg constructor leaves both at -1, so its getters return null.
   */
  public static class Entry implements IMsgBaseBestBidAsk.Entry {
    // -1 means the value is absent
    private long mvPrice = -1;
    private long mvSize = -1;

    public Entry() {
    }

    public Entry(long pPrice, long pSize) {
      mvPrice = pPrice;
      mvSize = pSize;
    }

    @Override
    public MsgElementDecimal getPrice() {
      return (mvPrice > -1) ? new MsgElementDecimal(mvPrice, 4) : null;
    }

    @Override
    public MsgElementDecimal getQuantity() {
      // The size is wrapped without a scale, while the price uses 4. getAggregateQuantity returns
      // the same raw size as a BigInteger.
      return (mvSize > -1) ? new MsgElementDecimal(mvSize) : null;
    }

    @Override
    public BigInteger getAggregateQuantity() {
      return (mvSize > -1) ? BigInteger.valueOf(mvSize) : null;
    }

    @Override
    public long getNumberOfOrders() {
      // number of orders is not provided
      return -1;
    }

    @Override
    public String toString() {
      // Prints the raw, unscaled values, for example "1234500,200".
      return mvPrice + "," + mvSize;
    }

  }

}
