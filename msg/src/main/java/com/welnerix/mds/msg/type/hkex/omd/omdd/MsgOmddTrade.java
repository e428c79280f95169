/*
 * Holds one trade message. decodeInternal reads it from a ByteBuffer in a fixed field order, and
 * encode writes it back in the same order. The IMsgBaseTrade getters convert values on read: a
 * zero order ID becomes null, prices are scaled by the decoded price-decimal count, condition and
 * state codes become enums and flags, and the trade time becomes a Date. Entries are stored as a
 * list keyed by series name, with the trade ID as the list index.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

public class MsgOmddTrade extends MsgOmddBaseMessage implements IMsgBaseTrade
{
	/**
	 * Width in bytes of the gap after the deal info field, written as an empty string and skipped
	 * on decode. decodeInternal also reuses this value as a plain 2 in its length check.
	 */
	private static final int FILLER_BYTE_COUNT = 2;

    /**
     * Stays -1 until setStorageListSize is called.
     */
    private int mvStorageListSize = -1;

    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.TRADE);
    
    /**
     * Single-slot key array returned by reference from getKey. setKey overwrites slot 0, so a
     * caller holding the array sees the new series name.
     */
    private String[] mvKey = new String[1];

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return MessageType;
    }
        
    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgOmdObjectClass.OMDD_TRADE;
    }

    @Override
    public int getLength()
    {
        // The fields before the series name add to 57 bytes: 36 up to and including the filler, 16
        // for quantity and trade time, and 5 for the state and the two decimal counts.
        return 89;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.List;
    }

    @Override
    public int getStorageListIndex()
    {
		// intValue keeps only the low 32 bits of the trade ID, so for example an ID of 2^32 + 5
		// gives index 5.
		return mvTradeID.intValue();    
    }
    
    @Override
    public int getStorageListSize()
    {
        return mvStorageListSize;
    }

    public void setStorageListSize(int pSize)
    {
        mvStorageListSize = pSize;
    }

    @Override
    protected void setKey()
    {
        mvKey[0] = mvSeriesName;
    }

    public void setPrice(int price)
    {
        this.mvPrice = price;
    }

    public void setQuantity(BigInteger quantity)
    {
        this.mvQuantity = quantity;
    }

    public void setTradeTime(BigInteger tradeTime)
    {
        this.mvTradeTime = tradeTime;
    }

    public void setTradeState(Short tradeState)
    {
        this.mvTradeState = tradeState;
    }

    @Override
    public Long getOrderbookID()
    {
        return mvOrderbookID;
    }

    @Override
    public String getSecurityCode()
    {
        return mvSeriesName;
    }

    @Override
    public BigInteger getOrderID()
    {
        // A zero order ID is reported as null, so callers never see 0 as an order.
        return (mvOrderID.signum() == 0) ? null : mvOrderID;
    }

    @Override
    public BigInteger getID()
    {
        return mvTradeID;
    }

    @Override
    public MsgElementDecimal getPrice()
    {
        // The raw int price is returned as null when isNullValue flags it. Otherwise it is paired
        // with the decoded price-decimal count, so 12345 with 3 decimals is built as
        // MsgElementDecimal(12345, 3).
        return (isNullValue(mvPrice)) ? null : new MsgElementDecimal(mvPrice, mvNumberOfDecimalsPrice);
    }

    @Override
    public MsgElementDecimal getQty()
    {
    	return (mvQuantity == null) ? null : new MsgElementDecimal(mvQuantity);
    }

    @Override
    public BigInteger getQuantity()
    {
        return mvQuantity;
    }

    @Override
    public MsgElementMsgTrade getTrdType()
    {
        // Only the five listed condition codes map to a trade type. Any other value, including a
        // combination such as 0x0009, falls through to Unknown.
        switch (mvTradeCondition)
        {
            case 0x0000:
                return MsgElementMsgTrade.AutoMatchNormal;
            case 0x0001:
                return MsgElementMsgTrade.LateTrade;
            case 0x0002:
                return MsgElementMsgTrade.DirectOffExchangeTrade;
            case 0x0008:
                return MsgElementMsgTrade.BuyWirte;
            case 0x0010:
                return MsgElementMsgTrade.NonDirectOffExchangeTrade;
            default:
                return MsgElementMsgTrade.Unknown;
        }
    }

    @Override
    public Boolean getTrdCancelFlag()
    {
        // Trade states 1 and 3 both count as cancelled, and state 2 counts as amended. Any other
        // state leaves both flags false.
        return (mvTradeState == 0x03 || mvTradeState == 0x01);
    }

    @Override
    public Boolean getTrdAmendFlag()
    {
        return mvTradeState == 0x02;
    }

    @Override
    public Date getTradeTime()
    {
        // The trade time is divided by 1,000,000 and used as milliseconds since the epoch, so it
        // is treated as nanoseconds. For example, 1,500,000,000 becomes 1500 ms, and the
        // truncating division drops sub-millisecond digits.
        return new Date(mvTradeTime.divide(new BigInteger("1000000")).longValue());
    }

    @Override
    public MsgElementSide getTradeDirection()
    {
        return null;
    }

    @Override
    public MsgElementDealType getDealType()
    {
        return MsgElementDealType.getEnum(mvDealType);
    }

    // ------------
    // Variables
    // ------------

    private long mvOrderbookID;
    private BigInteger mvOrderID;
    private int mvPrice;
    private BigInteger mvTradeID;
    private long mvComboGroupID;
    private short mvSide;
    private short mvDealType;
    private int mvTradeCondition;
    private int mvDealInfo;
    private BigInteger mvQuantity;
    private BigInteger mvTradeTime;
    private short mvTradeState;
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        // Writes fields in the order and widths decodeInternal reads them, including the 2-byte
        // filler. The trailing state and decimal fields are written every time, whereas decoding
        // reads them only when the length check passes.
        UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvOrderID);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPrice);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTradeID);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvComboGroupID);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSide);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDealType);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvTradeCondition);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDealInfo);
        
        UtlMsgByteBuffer.putString(pBuffer, "", FILLER_BYTE_COUNT);
        
        UtlMsgByteBuffer.putUInt64(pBuffer, mvQuantity);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTradeTime);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradeState);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvNumberOfDecimalsPrice);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInPremium);
        encodeSeriesName(pBuffer);
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(final int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        // Start of the body, kept so the later isDecodeSeriesName call receives both the start and
        // the projected end position.
        int lvPos = pBuffer.position();
        
        mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvOrderID = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvTradeID = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvComboGroupID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSide = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvDealType = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvTradeCondition = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDealInfo = UtlMsgByteBuffer.getUInt16(pBuffer);

        // Skips the 2 filler bytes, so quantity is read from offset 36 of the body
        // (4+8+4+8+4+1+1+2+2 = 34, plus 2).
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);

        mvQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvTradeTime = UtlMsgByteBuffer.getUInt64(pBuffer);

        // The third argument is the position after the next 5 bytes (2 + 2 + 1): trade state (1),
        // price decimals (2) and premium decimals (2). Only when the check returns true are these
        // and the series name read; otherwise they keep their earlier values.
        if (isDecodeSeriesName(pMessageLength, lvPos, pBuffer.position()+FILLER_BYTE_COUNT+2+1))
        {
            mvTradeState = UtlMsgByteBuffer.getUInt8(pBuffer);
            mvNumberOfDecimalsPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
            mvDecimalInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
            decodeSeriesName(pBuffer);
        }
        
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(final int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        // Minimal decode runs the full decode, so both paths leave the object in the same state.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + getSeqNum() + "){SeriesName:" + mvSeriesName + ", OrderbookID:" + mvOrderbookID + ", OrderID:" + mvOrderID + ", Price:" + mvPrice + ", TradeID:" + mvTradeID + ", ComboGroupID:"
                + mvComboGroupID + ", Side:" + mvSide + ", DealType:" + mvDealType + ", TradeCondition:" + mvTradeCondition + ", DealInfo:" + mvDealInfo + ", Quantity:" + mvQuantity + ", TradeTime:" + mvTradeTime
                + ", TradeState:" + mvTradeState + ", NumberOfDecimalsPrice:" + mvNumberOfDecimalsPrice + ", DecimalInPremium:" + mvDecimalInPremium + "}";
    }
}
