/*
 * Describes where to continue in order-book levels: a segment number, the current and next
 * instance, and the next series. encodeInternal and decode walk the fields in one fixed order: two
 * bytes of segment, one byte for each instance, then the nested series. getLength mirrors that
 * layout.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Message struct 33032  
 * Next instance/Series 
 */
public class MsgOapiStructObLevelsNextQuery extends AMsgOapiStruct {

	/** message struct id */
	public static final int StructID	= 33032;
	
	/** segment number */
    protected int mvSegmentNumber;
    
    /** current instance */
    protected short mvInstance;
    
    /** next instance */
    protected short mvInstanceNext;
    
    /** next series */
    protected MsgOapiStructSeries mvSeriesNext = new MsgOapiStructSeries();
    
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		// The 4 fixed bytes are the segment (2) and the two instance bytes (1 each); the series
		// adds its own length, so the total moves with the series.
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 2 // SegmentNumber
				+ 1	// Instance
				+ 1	// InstanceNext
				+ mvSeriesNext.getLength();
	}

	/** Get segment number */
	public int getSegmentNumber() {
		return mvSegmentNumber;
	}

	/** Get current instance */
	public short getInstance() {
		return mvInstance;
	}

	/** Get next instance */
	public short getInstanceNext() {
		return mvInstanceNext;
	}

	/** Get next series */
	public MsgOapiStructSeries getSeriesNext() {
		return mvSeriesNext;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSegmentNumber);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvInstance);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvInstanceNext);
		mvSeriesNext.encode(pBuffer);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		// Unsigned 16-bit and 8-bit values are held in int and short, so values such as 65535 or
		// 255 stay positive.
		mvSegmentNumber	= UtlMsgByteBuffer.getUInt16( pBuffer );
		mvInstance		= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvInstanceNext	= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvSeriesNext.decode(pBuffer, pIsFromExchange);
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsNextQuery["
				+ "SegmentNumber=" + mvSegmentNumber
				+ ", Instance=" + mvInstance
				+ ", InstanceNext=" + mvInstanceNext
				+ ", " + mvSeriesNext
				+ "]";
	}

}
