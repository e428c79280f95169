/*
 * Decodes a board-level record (transaction code, sequence number, business date, market, product
 * group, board, board event and start time) and exposes the market, product group and board IDs.
 */
package com.welnerix.mds.msg.type.mdds.ftp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgMddsFtpTRDGES0BSC0 extends MsgMddsFtpMessage {

	private String transactionCode;
	private long sequenceNumber;
	private String bussinessDate;
	private String marketID;
	private String productGroupID;
	private String boardID;
	private String boardIDEventID;
	private String boardStartTime;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.FTP_TRDGES0BSC0;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

		// Fields are read back to back with no offsets, so the order and the widths 11, 11, 8, 3,
		// 3, 2, 3, 3 define the record layout.
		trCode = transactionCode = UtlMsgByteBuffer.getString(pBuffer, 11);
		// Parsed without trim or catch, so a non-digit in the 11-character field throws
		// NumberFormatException out of the decoder.
		sequenceNumber = Long.parseLong(UtlMsgByteBuffer.getString(pBuffer, 11));
		// On the all-nines sequence the message is marked not useful and decoding stops, leaving
		// every later field null.
		if (sequenceNumber == 99999999999L) {
			super.setUseful(false);
			return null;
		}
		bussinessDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		marketID = UtlMsgByteBuffer.getString(pBuffer, 3);
		productGroupID = UtlMsgByteBuffer.getString(pBuffer, 3);
		boardID = UtlMsgByteBuffer.getString(pBuffer, 2);
		boardIDEventID = UtlMsgByteBuffer.getString(pBuffer, 3);
		boardStartTime = UtlMsgByteBuffer.getString(pBuffer, 3);

		return this;
	}

	@Override
	public String getMarketID() {
		return this.marketID;
	}

	public String getProductGroupID() {
		return this.productGroupID;
	}

	@Override
	public String getBoardID() {
		return this.boardID;
	}

}
