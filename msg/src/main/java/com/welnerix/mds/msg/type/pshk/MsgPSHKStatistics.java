package com.welnerix.mds.msg.type.pshk;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;

import java.math.BigInteger;

/**
 * PSHK statistics read from the message field map. Price, volume, turnover and deal-count
 * accessors are filled from fields; the session, short-sell, VWAP and order-book accessors always
 * return null.
 */
public class MsgPSHKStatistics extends MsgPSHKBaseMessage implements IMsgBaseStatistics {

    @Override
    protected MsgMessageType getMsgType() {
        return MsgMessageType.STATISTICS;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgPSHKObjectClass.PSHK_STATISTICS;
    }

    @Override
    public MsgPSHKBaseMessage newInstance() {
        return new MsgPSHKStatistics();
    }

    /**
     * @return The security code, e.g. 0001 (PSHK)
     */
    @Override
    public String getSecurityCode() {
        return mvFieldMap.get(MsgPSHKBaseMessage.Field.StockCode);
    }


    /**
     * @return The opening price of a security, e.g. 87.35 (PSHK)
     * Opening price for the day. If no trades on the market, PSHK only provides the Previous Closing Price.
     */
    @Override
    public MsgElementDecimal getOpeningPrice() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.OpenPrice));
    }


    /**
     * @return The highest price of a security, e.g. 87.50 (PSHK)
     * Intraday highest price (excl. odd lot trade) for the day.
     */
    @Override
    public MsgElementDecimal getHighPrice() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.HighPrice));
    }


    /**
     * @return The lowest price of a security, e.g. 86.90 (PSHK)
     * Intraday lowest price (excl. odd lot trade) for the day.
     */
    @Override
    public MsgElementDecimal getLowPrice() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.LowPrice));
    }


    /**
     * @return The last price of a security, e.g. 87.50 (PSHK)
     * Last price during trading, this should be equal to Nominal.
     */
    @Override
    public MsgElementDecimal getLastPrice() {
        // This reads the same LastDonePrice4 field as getPrice in MsgPSHKTrade, so both views of
        // one update report the same last price.
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.LastDonePrice4));
    }

    /**
     * @return The last quantity, e.g. 500 (PSHK)
     * Last quantity during trading.
     */
    @Override
    public Long getLastQty() {
        // This reads the same LastDoneQty4 field as the trade quantity, so it matches getQty in
        // MsgPSHKTrade.
        return mvFieldMap.getDataAsLong(MsgPSHKBaseMessage.Field.LastDoneQty4);
    }

    /**
     * @return The number of deals, e.g. 581 (PSHK)
     */
    @Override
    public Long getNumberOfDeals() {
        return mvFieldMap.getDataAsLong(MsgPSHKBaseMessage.Field.NumberOfTrades);
    }

    /**
     * @return The number of shares traded, e.g. 14,833,500 (PSHK)
     */
    @Override
    public BigInteger getSharesTraded() {
        // getVolume reads the same NumberOfSharesTraded field as a decimal. If the field mapping
        // changes, change both methods so they stay equal.
        return mvFieldMap.getDataAsBigInt(MsgPSHKBaseMessage.Field.NumberOfSharesTraded);
    }

    /**
     * @return The volume of a security, e.g. 14,833,500 (PSHK)
     * Number of shares traded (excl. odd lot trade) for the day.
     */
    @Override
    public MsgElementDecimal getVolume() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.NumberOfSharesTraded));
    }


    /**
     * @return The turnover of a security, e.g. 1,290,569,325.20 (PSHK)
     * Total Turnover for all trades during the day (excl. odd lot trade).
     */
    @Override
    public MsgElementDecimal getTurnover() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.TurnOver));
    }


    /**
     * The accessors below always return null for PSHK.
     */
    @Override
    public MsgElementSession getSession() {
        return null;
    }


    @Override
    public Long getShortSellSharesTraded() {
        return null;
    }


    @Override
    public MsgElementDecimal getShortSellTurnover() {
        return null;
    }


    @Override
    public MsgElementDecimal getVWAPPrice() {
        return null;
    }


    @Override
    public Integer getBidNumOfOrders() {
        return null;
    }


    @Override
    public BigInteger getBidVolume() {
        return null;
    }


    @Override
    public Integer getAskNumOfOrders() {
        return null;
    }


    @Override
    public BigInteger getAskVolume() {
        return null;
    }
}
