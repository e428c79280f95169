/*
 * Decodes an instrument detail record and serves it as security status data. The security code is
 * the trimmed symbol, while all four status codes are the fixed string "DTL" whatever the record
 * holds. Decoding reads each field in order and stops after the sequence number when it is all
 * nines, so such a message carries only its transaction code and sequence.
 */
package com.welnerix.mds.msg.type.mdds.ftp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityStatus;

import java.nio.ByteBuffer;

public class MsgMddsFtpTRDGES0DII0 extends MsgMddsFtpMessage implements MsgMddsSecurityStatus.ISecurityStatusData {

	private String transactionCode;
	private long sequenceNumber;
	private String bussinessDate;
	private String marketID;
	private String symbol;
	private String productID;
	private String symbolShortCode;
	private String symbolName;
	private String symbolAbbreviation;
	private String symbolEnglishName;
	private String symbolEnglishAbbreviation;
	private String listingDate;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.FTP_TRDGES0DII0;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

		trCode = transactionCode = UtlMsgByteBuffer.getString(pBuffer, 11);
		// Not trimmed or caught: non-digits in the 11-character field throw NumberFormatException
		// to the caller.
		sequenceNumber = Long.parseLong(UtlMsgByteBuffer.getString(pBuffer, 11));
		// On the all-nines sequence the message is flagged not useful and decoding stops before
		// the business date.
		if (sequenceNumber == 99999999999L) {
			super.setUseful(false);
			return null;
		}
		bussinessDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		marketID = UtlMsgByteBuffer.getString(pBuffer, 3);
		// Symbol is kept as read; getSecurityCode trims it on each call.
		symbol = UtlMsgByteBuffer.getString(pBuffer, 12);
		productID = UtlMsgByteBuffer.getString(pBuffer, 11);
		symbolShortCode = UtlMsgByteBuffer.getString(pBuffer, 9);
		symbolName = UtlMsgByteBuffer.getString(pBuffer, 120);
		symbolAbbreviation = UtlMsgByteBuffer.getString(pBuffer, 60);
		symbolEnglishName = UtlMsgByteBuffer.getString(pBuffer, 80);
		symbolEnglishAbbreviation = UtlMsgByteBuffer.getString(pBuffer, 40);

		listingDate = UtlMsgByteBuffer.getString(pBuffer, 8);

		return this;
	}

	/**
	 * Throws NullPointerException on a message that stopped at the all-nines sequence, because
	 * symbol was never set.
	 */
	@Override
	public String getSecurityCode() {
		return symbol.trim();
	}

	@Override
	public String getMarketID() {
		return marketID;
	}

	/**
	 * Constant for every record; none of the decoded fields feeds these status codes.
	 */
	@Override
	public String getSymbolTradingCode() {
		return "DTL";
	}

	@Override
	public String getSymbolTradingSantionStatusCode() {
		return "DTL";
	}

	@Override
	public String getSymbolTradingMethodStat() {
		return "DTL";
	}

	@Override
	public String getSymbolAdminStatusCode() {
		return "DTL";
	}

	@Override
	public String toString() {
		// Lists every decoded field; on a stopped record the fields after the sequence number
		// print as null.
		return this.getClass().getSimpleName() + "[" + "TransCode=" + transactionCode + ", " + "SeqNo.=" + sequenceNumber + ", " + "BussinessDate="
				+ bussinessDate + ", " + "MarketID=" + marketID + ", " + "Symbol=" + symbol + ", " + "ProductID=" + productID + ", " + "SymbolShortCode="
				+ symbolShortCode + ", " + "SymbolName=" + symbolName + ", " + "SymbolAbbr=" + symbolAbbreviation + ", " + "SymbolEngName=" + symbolEnglishName
				+ ", " + "SymbolEngAbbr=" + symbolEnglishAbbreviation + ", " + "ListingDate=" + listingDate + "]";
	}

}
