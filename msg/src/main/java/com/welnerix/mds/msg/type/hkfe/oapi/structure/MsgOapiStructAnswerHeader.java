/*
 * Decodes the fixed front of an answer message piece by piece. decode reads only the transaction
 * type, and callers then invoke the decodeX methods one after another in the message's wire order,
 * since each one consumes bytes from the same buffer position. The struct ID stays -1, so encode
 * writes no sub-item header.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiStructAnswerHeader extends AMsgOapiStruct {
	/**
	 * 4 bytes of broadcast type plus 2 bytes each for Items and Size gives 8; the later fields are
	 * not counted here.
	 */
	public static int getStaticLength() {
		return MsgOapiStructBroadcastType.getStaticLength()
				+ 4 // Items  // Size
				;
	}

	@Override
	public int getLength() {
		return getStaticLength();
	}

	public MsgOapiStructTransactionType getTransactionType() {
		return mvTransactionType;
	}

	public int getItems() {
		return mvItems;
	}

	public int getSize() {
		return mvSize;
	}

	public int getSegmentNumber() {
		return mvSegmentNumber;
	}

	public short getInstance() {
		return mvInstance;
	}

	public short getInstanceNext() {
		return mvInstanceNext;
	}

	public byte[] getOrderNumber() {
		return mvOrderNumber;
	}

	public short getBidOrAsk() {
		return mvBidOrAsk;
	}

	public MsgOapiStructSeries getSeriesNext() {
		return mvSeriesNext;
	}

	protected MsgOapiStructTransactionType mvTransactionType = new MsgOapiStructTransactionType();
	/**
	 * Unsigned wire fields are held in wider Java types, UInt16 in int and UInt8 in short, so
	 * their full range stays non-negative.
	 */
	protected int mvItems; // UInt16
	protected int mvSize; // UInt16
	protected int mvSegmentNumber; // UInt16
	protected short mvInstance; // UInt8
	protected short mvInstanceNext; // UInt8
	protected byte[] mvOrderNumber; // UInt64
	protected short mvBidOrAsk; // UInt8
	protected MsgOapiStructSeries mvSeriesNext;

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
	}
	
	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvTransactionType.decode(pBuffer, pIsFromExchange);
	}
	
	public void decodeItems(ByteBuffer pBuffer) {
		mvItems = UtlMsgByteBuffer.getUInt16(pBuffer);
	}
	
	public void decodeSize(ByteBuffer pBuffer) {
		mvSize = UtlMsgByteBuffer.getUInt16(pBuffer);
	}
	
	public void decodeItemsSize(ByteBuffer pBuffer) {
		decodeItems(pBuffer);
		decodeSize(pBuffer);
	}

	public void decodeSegmentNumber(ByteBuffer pBuffer) {
		mvSegmentNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
	}
	
	public void decodeFiller(ByteBuffer pBuffer, int pLength) {
		MdsMsgUtil.skipBuffer(pBuffer, pLength);
	}

	/**
	 * Consumes 4 bytes: 2 for the segment number and 2 skipped as padding.
	 */
	public void decodeSegmentNumberWithFiller(ByteBuffer pBuffer) {
		decodeSegmentNumber(pBuffer);
		
		decodeFiller(pBuffer, 2);
	}
	
	public void decodeInstance(ByteBuffer pBuffer) {
		mvInstance = UtlMsgByteBuffer.getUInt8(pBuffer);
	}
	
	public void decodeInstanceNext(ByteBuffer pBuffer) {
		mvInstanceNext = UtlMsgByteBuffer.getUInt8(pBuffer);
	}
	
	/**
	 * Allocates a new 8-byte array on each call and copies the raw order number bytes into it
	 * without conversion.
	 */
	public void decodeOrderNumber(ByteBuffer pBuffer) {
		mvOrderNumber = new byte[8];
		UtlMsgByteBuffer.getBytes(pBuffer, mvOrderNumber);
	}
	
	public void decodeBidOrAsk(ByteBuffer pBuffer) {
		mvBidOrAsk = UtlMsgByteBuffer.getUInt8(pBuffer);
	}
	
	/**
	 * Replaces any earlier next series with a freshly decoded one; until this is called,
	 * getSeriesNext returns null.
	 */
	public void decodeSeriesNext(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvSeriesNext = new MsgOapiStructSeries();
		mvSeriesNext.decode(pBuffer, pIsFromExchange);
	}

	@Override
	public String toString() {
		// The order number prints as hex, or as null when decodeOrderNumber has not run.
		return "MsgOapiStructAnswerHeader["
				+ mvTransactionType 
				+ ", Items=" + mvItems
				+ ", Size=" + mvSize
				+ ", SegmentNumber=" + mvSegmentNumber
				+ ", Instance=" + mvInstance
				+ ", InstanceNext=" + mvInstanceNext 
				+ ", OrderNumber=" + (mvOrderNumber == null ? null
						: UtlMsgByteBuffer.getHexString(ByteBuffer.wrap(mvOrderNumber), 0, mvOrderNumber.length))
				+ ", BidOrAsk=" + mvBidOrAsk
				+ ", NextSeries=" + mvSeriesNext 
				+ "]";		
	}

}
