/*
 * Holds one instrument's aggregated order book as a flat tag map and turns it into bid and ask
 * lists of levels on demand. Construction goes through the parent's initWithInputMap, which keeps
 * only the tags named in msgTagID. Each level is stored as three tags built from a side prefix, a
 * field letter and a level index. getBidQueue and getAskQueue both rebuild their list from the map
 * on every call, so they hold no state of their own.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgIceAggregateOrderBook extends MsgIceBaseMessage implements IMsgBaseAggregateOrderBook {

  public MsgIceAggregateOrderBook() {}

  public MsgIceAggregateOrderBook(Map<String, Object> pDataMap) {
    super(pDataMap);
  }

  /**
   * Tags that initWithInputMap copies from the input map: ticker, source id, the depth count, then
   * price, size and count for bid and ask at levels 0 to 9, then currency and the fractional
   * indicator that convertPriceToDisplayPriceTTL reads.
   */
  public static final String[] msgTagID = {
    "SYMBOL.EXCH.TICKER",
    "ENUM.SRC.ID",
    "_MAXD",
    "_BP0",
    "_BS0",
    "_BC0",
    "_AP0",
    "_AS0",
    "_AC0",
    "_BP1",
    "_BS1",
    "_BC1",
    "_AP1",
    "_AS1",
    "_AC1",
    "_BP2",
    "_BS2",
    "_BC2",
    "_AP2",
    "_AS2",
    "_AC2",
    "_BP3",
    "_BS3",
    "_BC3",
    "_AP3",
    "_AS3",
    "_AC3",
    "_BP4",
    "_BS4",
    "_BC4",
    "_AP4",
    "_AS4",
    "_AC4",
    "_BP5",
    "_BS5",
    "_BC5",
    "_AP5",
    "_AS5",
    "_AC5",
    "_BP6",
    "_BS6",
    "_BC6",
    "_AP6",
    "_AS6",
    "_AC6",
    "_BP7",
    "_BS7",
    "_BC7",
    "_AP7",
    "_AS7",
    "_AC7",
    "_BP8",
    "_BS8",
    "_BC8",
    "_AP8",
    "_AS8",
    "_AC8",
    "_BP9",
    "_BS9",
    "_BC9",
    "_AP9",
    "_AS9",
    "_AC9",
    "CURRENCY.STRING",
    "FRACTIONAL.IND"
  };

  /**
   * Same level tags as msgTagID, but it ends with top-of-book bid and ask price and size instead
   * of the fractional indicator; getMsgTagID here returns msgTagID, not this list.
   */
  public static final String[] msgTagIDWithBidAsk = {
    "SYMBOL.EXCH.TICKER",
    "ENUM.SRC.ID",
    "_MAXD",
    "_BP0",
    "_BS0",
    "_BC0",
    "_AP0",
    "_AS0",
    "_AC0",
    "_BP1",
    "_BS1",
    "_BC1",
    "_AP1",
    "_AS1",
    "_AC1",
    "_BP2",
    "_BS2",
    "_BC2",
    "_AP2",
    "_AS2",
    "_AC2",
    "_BP3",
    "_BS3",
    "_BC3",
    "_AP3",
    "_AS3",
    "_AC3",
    "_BP4",
    "_BS4",
    "_BC4",
    "_AP4",
    "_AS4",
    "_AC4",
    "_BP5",
    "_BS5",
    "_BC5",
    "_AP5",
    "_AS5",
    "_AC5",
    "_BP6",
    "_BS6",
    "_BC6",
    "_AP6",
    "_AS6",
    "_AC6",
    "_BP7",
    "_BS7",
    "_BC7",
    "_AP7",
    "_AS7",
    "_AC7",
    "_BP8",
    "_BS8",
    "_BC8",
    "_AP8",
    "_AS8",
    "_AC8",
    "_BP9",
    "_BS9",
    "_BC9",
    "_AP9",
    "_AS9",
    "_AC9",
    "CURRENCY.STRING",
    "BID.PRICE",
    "BID.SIZE",
    "ASK.PRICE",
    "ASK.SIZE"
  };

  /**
   * validateKeyField rejects the message when _MAXD is absent, because the queues cannot be sized
   * without it.
   */
  private static final String[] keyField = {"_MAXD"};

  @Override
  protected String[] getKeyField() {
    return keyField;
  }

  private static final MsgMessageTypeStore mvClientMessageType =
      new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);

  @Override
  public MsgMessageTypeStore getType() {
    return mvClientMessageType;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgIceObjectClass.ICE_AGGREGATE_ORDER_BOOK;
  }

  @Override
  protected String[] getMsgTagID() {
    return msgTagID;
  }

  @Override
  protected void initWithInputMap(Map<String, Object> pDataMap) {
    super.initWithInputMap(pDataMap);
  }

  /**
   * Builds one side's levels from index 0 up to _MAXD minus one; for example prefix "_B" with
   * _MAXD 3 reads _BP0/_BS0/_BC0 through _BP2/_BS2/_BC2 and returns three entries. A map built by
   * initWithInputMap holds only levels 0 to 9, so with _MAXD above 10 the higher entries have a
   * null price and zero size and count.
   */
  private List<? extends IMsgBaseAggregateOrderBook.Entry> getCreateForPrefix(String pPrefix) {
    List<Entry> list = new ArrayList<>();
    // A missing _MAXD defaults to 0, which gives an empty list rather than an error.
    int lvMaxDepth =
        IceDataServiceDataMapper.getInstance().getLong("_MAXD", mvDataMap, 0L).intValue();
    for (int idx = 0; idx < lvMaxDepth; idx++) {
      String lvPriceKey = String.format("%s%s%d", pPrefix, "P", idx);
      String lvSizeKey = String.format("%s%s%d", pPrefix, "S", idx);
      String lvCountKey = String.format("%s%s%d", pPrefix, "C", idx);

      // A missing price stays null, so the entry's price is null instead of zero, and the
      // conversion is skipped because it needs a non-null input.
      Double lvPriceD =
          IceDataServiceDataMapper.getInstance()
              .getDouble(lvPriceKey, mvDataMap, (Double) null);
      MsgElementDecimal lvPrice =
          (lvPriceD != null)
              ? new MsgElementDecimal(convertPriceToDisplayPriceTTL(lvPriceD).doubleValue())
              : null;

      // Missing size or order count defaults to 0, so an absent level still appears as an entry
      // with zero quantity.
      BigInteger lvAggregateQuantity =
          BigInteger.valueOf(
              IceDataServiceDataMapper.getInstance().getLong(lvSizeKey, mvDataMap, 0L));
      long lvNumberOfOrders =
          IceDataServiceDataMapper.getInstance().getLong(lvCountKey, mvDataMap, 0L);
      list.add(new BidAskQueueEntry(lvAggregateQuantity, lvPrice, lvNumberOfOrders));
    }
    return list;
  }

  @Override
  public List<? extends IMsgBaseAggregateOrderBook.Entry> getBidQueue() {
    return getCreateForPrefix("_B");
  }

  @Override
  public List<? extends IMsgBaseAggregateOrderBook.Entry> getAskQueue() {
    return getCreateForPrefix("_A");
  }

  /**
   * Inner, non-static entry whose three values are fixed by the constructor and never changed
   * afterwards.
   */
  public class BidAskQueueEntry implements IMsgBaseAggregateOrderBook.Entry {

    private BigInteger mvAggregateQuantity;

    private MsgElementDecimal mvPrice;

    private long mvNumberOfOrders;

    public BidAskQueueEntry(
        BigInteger pAggregateQuantity, MsgElementDecimal pPrice, long pNumberOfOrders) {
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
      return mvPrice;
    }

    @Override
    public long getNumberOfOrders() {
      return mvNumberOfOrders;
    }

    /**
     * Wraps the aggregate quantity in a new decimal element on each call.
     */
    @Override
    public MsgElementDecimal getQuantity() {
      return new MsgElementDecimal(mvAggregateQuantity);
    }
  }
}
