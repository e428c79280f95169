/*
 * Holds per-series trade statistics for one session. decodeInternal reads counts, prices, volume
 * and turnover in a fixed order, encode writes them back in the same order, and the
 * IMsgBaseStatistics getters convert them on read. Prices are scaled by the premium-decimal count
 * and become null when isNullValue flags them; volume and turnover are wrapped without a scale.
 * Statistics this body lacks, such as VWAP, short-sell and bid/ask figures, are always null.
 * Stored as a single entry keyed by series name, with the session code as list index.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmddTradeStatistics extends MsgOmddBaseMessage implements IMsgBaseStatistics
{
	/**
	 * Gap widths: 2 bytes after the session code and 4 after the low price. Both are written as
	 * empty strings and skipped on decode.
	 */
	private static final int[] FILLER_BYTE_COUNT = {2, 4};

    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);
   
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
        return MsgOmdObjectClass.OMDD_TRADE_STATISTICS;
    }

    @Override
    public int getLength()
    {
        // The fields before the series name add to 58 bytes: 56 of statistics and fillers plus 2
        // for the premium-decimal count.
        return 90;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }
    
    @Override
    protected void setKey()
    {
        mvKey[0] = mvSeriesName;
    }
    
    @Override
    public int getStorageListIndex()
    {
    	// The session code, read as one unsigned byte (0 to 255), serves as the list index.
    	return mvSession;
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
    public BigInteger getSharesTraded()
    {
            return mvTradeReportVolume;
    }

    @Override
    public MsgElementDecimal getVolume()
    {
        // Volume is wrapped without a decimal count and is null only while mvTradeReportVolume is
        // null.
        return (mvTradeReportVolume == null) ? null : new MsgElementDecimal(mvTradeReportVolume);
    }

    @Override
    public MsgElementDecimal getTurnover()
    {
    	// Turnover is wrapped without a decimal count and without the null check that getVolume
    	// makes.
    	return new MsgElementDecimal(mvTurnover);
    }

    @Override
    public MsgElementDecimal getHighPrice()
    {
        // High, low, last and opening prices all use mvDecimalInPremium as their scale, so a high
        // of 12345 with a count of 3 is built as MsgElementDecimal(12345, 3).
        return (isNullValue(mvHigh)) ? null : new MsgElementDecimal(mvHigh, mvDecimalInPremium);
    }

    @Override
    public MsgElementDecimal getLowPrice()
    {
    	return(isNullValue(mvLow)) ? null : new MsgElementDecimal(mvLow, mvDecimalInPremium);
    }

    @Override
    public MsgElementDecimal getLastPrice()
    {
        return(isNullValue(mvPrice)) ? null : new MsgElementDecimal(mvPrice, mvDecimalInPremium);
    }

    @Override
    public MsgElementDecimal getVWAPPrice()
    {
        return null;
    }

    @Override
    public Long getShortSellSharesTraded()
    {
            return null;
    }

    @Override
    public MsgElementDecimal getShortSellTurnover()
    {
        return null;
    }

    @Override
    public Long getNumberOfDeals()
    {
        return mvDealCount;
    }

    @Override
    public MsgElementDecimal getOpeningPrice()
    {
        return (isNullValue(mvOpen)) ? null : new MsgElementDecimal(mvOpen, mvDecimalInPremium);
    }

    @Override
    public Long getLastQty()
    {
        // The last quantity reported is the aggregate quantity from the body, autoboxed from long.
        return mvAggregateQuantity;
    }

    @Override
    public MsgElementSession getSession() 
    {
        return MsgElementSession.get(mvSession);
    }

    @Override
    public Integer getBidNumOfOrders()
    {
        return null;
    }

    @Override
    public BigInteger getBidVolume()
    {
        return null;
    }

    @Override
    public Integer getAskNumOfOrders()
    {
        return null;
    }

    @Override
    public BigInteger getAskVolume()
    {
        return null;
    }
    
    // ------------
    // Variables
    // ------------

    private long mvOrderbookID;
    private int mvPrice;
    private short mvDealSource;
    private short mvSession;
    private long mvAggregateQuantity;
    private int mvOpen;
    private int mvHigh;
    private int mvLow;
    private BigInteger mvTradeReportVolume;
    private long mvDealCount;
    private BigInteger mvTurnover;

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPrice);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDealSource);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSession);
        UtlMsgByteBuffer.putString(pBuffer, "", FILLER_BYTE_COUNT[0]);
        // The aggregate quantity is written signed (Int64), while volume, deal count and turnover
        // use unsigned writers, matching the readers in decodeInternal.
        UtlMsgByteBuffer.putInt64(pBuffer, mvAggregateQuantity);
        UtlMsgByteBuffer.putInt32(pBuffer, mvOpen);
        UtlMsgByteBuffer.putInt32(pBuffer, mvHigh);
        UtlMsgByteBuffer.putInt32(pBuffer, mvLow);
        UtlMsgByteBuffer.putString(pBuffer, "", FILLER_BYTE_COUNT[1]);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTradeReportVolume);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvDealCount);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvTurnover);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInPremium);
        encodeSeriesName(pBuffer);
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(final int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        int lvPos = pBuffer.position();
        
        mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvDealSource = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvSession = UtlMsgByteBuffer.getUInt8(pBuffer);
        // Skips 2 filler bytes, so the aggregate quantity starts at offset 12 of the body (4+4+1+1
        // = 10, plus 2).
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT[0]);
        mvAggregateQuantity = UtlMsgByteBuffer.getInt64(pBuffer);
        mvOpen = UtlMsgByteBuffer.getInt32(pBuffer);
        mvHigh = UtlMsgByteBuffer.getInt32(pBuffer);
        mvLow = UtlMsgByteBuffer.getInt32(pBuffer);
        // Skips 4 filler bytes after the low price. The three prices end at offset 32, so volume
        // starts at 36.
        UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT[1]);
        mvTradeReportVolume = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvDealCount = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvTurnover = UtlMsgByteBuffer.getUInt64(pBuffer);

        // The third argument is the position after the 2-byte premium-decimal count. Only when the
        // check returns true are that count and the series name read; otherwise both keep their
        // earlier values, and prices stay scaled by the earlier count.
        if (isDecodeSeriesName(pMessageLength, lvPos, pBuffer.position()+2))
        {
            mvDecimalInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
            decodeSeriesName(pBuffer);
        }
        
        return this;
    }
    
    @Override
    protected MsgBaseMessage minimalDecodeInternal(final int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        // Minimal decode is the full decode here, so both paths consume the same bytes.
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "(" + getSeqNum() + "){SeriesName:" + mvSeriesName + ", OrderbookID:" + mvOrderbookID + 
        		", Pirce:" + mvPrice + ", DealSource:" + mvDealSource + ", Session:" + mvSession + ", AggregateQuantity:" + mvAggregateQuantity +
        		", Open:" + mvOpen + ", High:" + mvHigh + ", Low:" + mvLow + ", TradeReportVolume:" + mvTradeReportVolume.toString() + 
        		", DealCount:" + mvDealCount + ", Turnover:" + mvTurnover.toString() + ", DecimalInPremium:" + mvDecimalInPremium + "}";
    }
}
