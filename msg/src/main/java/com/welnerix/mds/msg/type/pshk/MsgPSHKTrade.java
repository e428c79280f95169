package com.welnerix.mds.msg.type.pshk;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * PSHK trade built from the last-done fields of the same field map the statistics use. Every trade
 * is reported as an auto-matched normal trade that is never cancelled.
 */
public class MsgPSHKTrade extends MsgPSHKBaseMessage implements IMsgBaseTrade {

    @Override
    protected MsgMessageType getMsgType() {
        return MsgMessageType.TRADE;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgPSHKObjectClass.PSHK_TRADE;
    }

    /**
     * Only the trade type overrides the storage type, returning List.
     */
    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.List;
    }


    @Override
    public MsgPSHKBaseMessage newInstance() {
        return new MsgPSHKTrade();
    }

    /**
     * @return The security code, e.g. 700 (SEHK)
     */
    @Override
    public String getSecurityCode() {
        return mvFieldMap.get(MsgPSHKBaseMessage.Field.StockCode);
    }


    /**
     * @return The price of a transaction, e.g. 87.50 (PSHK)
     * data type: double (9, 2)
     * Last price during trading, this should be equal to Nominal.
     */
    @Override
    public MsgElementDecimal getPrice() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.LastDonePrice4));
    }


    /**
     * @return The quantity of a transaction, e.g. 500  (PSHK)
     * Last quantity during trading.
     */
    @Override
    public MsgElementDecimal getQty() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.LastDoneQty4));
    }


    @Override
    public BigInteger getQuantity() {
        return BigInteger.valueOf(mvFieldMap.getDataAsLong(MsgPSHKBaseMessage.Field.LastDoneQty4));
    }


    /**
     * @return The trade time of today, parsed from the last done time given as HH:MM (PSHK);
     * the current time if it cannot be parsed
     */
    @Override
    public Date getTradeTime() {
        try {
            // Hour and minute are set on the current date in the default time zone. Seconds and
            // milliseconds keep the values of the moment of the call.
            Calendar lvCalendar = Calendar.getInstance();
            String[] time = mvFieldMap.getDataAsString(MsgPSHKBaseMessage.Field.LastDoneTime4).split(":");
            // Calendar is lenient by default, so an hour of 25 rolls into the next day instead of
            // failing. A value such as "09:30:15" uses only 9 and 30.
            lvCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            lvCalendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            return lvCalendar.getTime();
        } catch (Exception e) {
            // A missing field, a value without a colon, or non-numeric parts all fall back to the
            // current time, not null.
            return new Date();
        }
    }


    /**
     * @return The transaction type, e.g. 2 Auto-Matching (SEHK)
     */
    @Override
    public MsgElementMsgTrade getTrdType() {
        // This is fixed whatever the message contains.
        return MsgElementMsgTrade.AutoMatchNormal;
    }


    @Override
    public BigInteger getOrderID() {
        return null;
    }


    @Override
    public BigInteger getID() {
        return null;
    }


    /**
     * @return The deal type of a transaction
     */
    @Override
    public MsgElementDealType getDealType() {
        return null;
    }


    /**
     * @return The trade direction of a transaction
     */
    @Override
    public MsgElementSide getTradeDirection() {
        return null;
    }


    /**
     * @return The flag to indicate whether the trade is an amendment or not
     */
    @Override
    public Boolean getTrdAmendFlag() {
        return null;
    }


    /**
     * @return The flag to indicate whether the trade is an cancellation or not. PSHK always false.
     */
    @Override
    public Boolean getTrdCancelFlag() {
        // This returns a non-null false, while getTrdAmendFlag returns null.
        return false;
    }
}
