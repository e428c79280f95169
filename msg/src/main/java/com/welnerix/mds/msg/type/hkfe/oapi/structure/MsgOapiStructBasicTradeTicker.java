/*
 * Trade ticker sub-item with struct ID 0x8661, so encode wraps it in a sub-item header. decode and
 * encodeInternal walk the same field order: the extended series, the match timestamp and the
 * publication time, then the fixed numeric fields and a one-character filler.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOapiStructBasicTradeTicker extends AMsgOapiStruct {
	public static final int StructID = 0x8661;
	
	@Override
	public int getStructID() {
		return StructID;
	}

	/**
	 * The 28 fixed bytes are 8 for the event number, 4 for the match group, 8 for the quantity, 4
	 * for the price, 2 for the segment, 1 for aggressive and 1 for the filler; the header and the
	 * nested structs add their own lengths.
	 */
	@Override
	public int getLength() {
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 28
				+ mvSeries.getLength()
				+ mvTimestampMatch.getLength()
				+ mvTimeOfPublication.getLength()
				;
	}

	public MsgOapiStructSeriesEx getSeries() {
		return mvSeries;
	}

	public MsgOapiStructTimeSpec getTimestampMatch() {
		return mvTimestampMatch;
	}

	public MsgOapiStructTimeSpec getTimeOfPublication() {
		return mvTimeOfPublication;
	}

	public BigInteger getExecutionEventNbr() {
		return mvExecutionEventNbr;
	}

	public long getMatchGroupNbr() {
		return mvMatchGroupNbr;
	}

	public long getDealQuantity() {
		return mvDealQuantity;
	}

	public int getDealPrice() {
		return mvDealPrice;
	}

	public int getSegmentNumber() {
		return mvSegmentNumber;
	}

	public short getAggressive() {
		return mvAggressive;
	}

	protected MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();
	protected MsgOapiStructTimeSpec mvTimestampMatch = new MsgOapiStructTimeSpec();
	protected MsgOapiStructTimeSpec mvTimeOfPublication = new MsgOapiStructTimeSpec();
	/**
	 * UInt64 is held as BigInteger and UInt32 as long, so values above the signed range of the
	 * smaller Java types stay positive.
	 */
	protected BigInteger mvExecutionEventNbr; // UInt64 
	protected long mvMatchGroupNbr; // UInt32
	protected long mvDealQuantity; // Int64
	protected int mvDealPrice; // Int32
	protected int mvSegmentNumber; // UInt16
	protected short mvAggressive; // UInt8
	protected String mvFiller1; // alpha
	
	/**
	 * The order of writes must match decode exactly; each nested struct is written by its own
	 * encode, so any nested struct with a struct ID writes its own header inside this one.
	 */
	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		mvSeries.encode(pBuffer);
		mvTimestampMatch.encode(pBuffer);
		mvTimeOfPublication.encode(pBuffer);
		
		UtlMsgByteBuffer.putUInt64(pBuffer, mvExecutionEventNbr);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvMatchGroupNbr);
		UtlMsgByteBuffer.putInt64(pBuffer, mvDealQuantity);
		UtlMsgByteBuffer.putInt32(pBuffer, mvDealPrice);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSegmentNumber);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvAggressive);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 1);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvSeries.decode(pBuffer, pIsFromExchange);
		mvTimestampMatch.decode(pBuffer, pIsFromExchange);
		mvTimeOfPublication.decode(pBuffer, pIsFromExchange);
		
		mvExecutionEventNbr = UtlMsgByteBuffer.getUInt64(pBuffer);
		mvMatchGroupNbr = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvDealQuantity = UtlMsgByteBuffer.getInt64(pBuffer);
		mvDealPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvSegmentNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvAggressive = UtlMsgByteBuffer.getUInt8(pBuffer);
		// The filler is read to keep the layout aligned and is written back by encodeInternal;
		// toString leaves it out.
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 1);		
	}

	@Override
	public String toString() {
		return "MsgOapiStructBasicTradeTicker["
				+ mvSeries  
				+ ", " + mvTimestampMatch 
				+ ", " + mvTimeOfPublication 
				+ ", ExecutionEventNbr=" + mvExecutionEventNbr 
				+ ", MatchGroupNbr=" + mvMatchGroupNbr 
				+ ", DealQuantity=" + mvDealQuantity 
				+ ", DealPrice=" + mvDealPrice
				+ ", SegmentNumber=" + mvSegmentNumber
				+ ", Aggressive=" + mvAggressive
				+ "]";
	}

}
