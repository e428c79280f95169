/*
 * Sub-item with struct ID 0x88bb that carries an extended series and a one-byte destination level,
 * padded to 4 fixed bytes by a 3-character filler.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructDestinationItem extends AMsgOapiStruct {
	public static final int StructID = 0x88bb;
	
	@Override
	public int getStructID() {
		return StructID;
	}

	/**
	 * The 4 is 1 byte of level plus 3 of filler, added to the header and series lengths.
	 */
	@Override
	public int getLength() {
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 4
				+ mvSeries.getLength();
	}

	public MsgOapiStructSeriesEx getSeries() {
		return mvSeries;
	}

	public short getDestinationLevel() {
		return mvDestinationLevel;
	}

	protected MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();
	protected short mvDestinationLevel; // UInt8
	protected String mvFiller1; // alpha

	/**
	 * The filler is written fresh rather than from mvFiller1, so a decoded filler is not carried
	 * over when the item is encoded again.
	 */
	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		mvSeries.encode(pBuffer);
		
		UtlMsgByteBuffer.putUInt8(pBuffer, mvDestinationLevel);
		UtlMsgByteBuffer.putString(pBuffer, "", 3);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		
		mvSeries.decode(pBuffer, pIsFromExchange);
		
		mvDestinationLevel = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 3);
	}

	@Override
	public String toString() {
		return "MsgOapiStructDestinationItem[" + mvSeries + ", DestinationLevel="
				+ mvDestinationLevel + "]";
	}
	
	

}
