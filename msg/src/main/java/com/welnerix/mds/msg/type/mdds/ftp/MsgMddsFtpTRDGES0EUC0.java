/*
 * Decodes a record that links a symbol to one composition symbol and its composition ratio, and
 * serves it as covered-warrant underlying-asset data. The ratio is kept as a BigDecimal shifted
 * six places and handed out as a long. The underlying ticker is not read from the buffer: a caller
 * sets it through setUnderlyingTicker after decoding and reads it back with getUnderlyingTicker.
 */
package com.welnerix.mds.msg.type.mdds.ftp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityDefinition;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

public class MsgMddsFtpTRDGES0EUC0 extends MsgMddsFtpMessage implements MsgMddsSecurityDefinition.ICWUnderlyingAssets {

	private String transactionCode;
	private long sequenceNumber;
	private String bussinessDate;
	private String marketID;
	private String symbol;
	private String marketIndexClass;
	private String industryIndexCode;
	private String compositionSymbolMarketID;
	private String compositionSymbolCode;
	private BigDecimal underlyingAssetCompositionRatio;

	/**
	 * Filled only by setUnderlyingTicker; decodeInternal leaves it null and toString omits it.
	 */
	private String compositionTickerCode;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.FTP_TRDGES0EUC0;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

		trCode = transactionCode = UtlMsgByteBuffer.getString(pBuffer, 11);
		// Unlike getLong, this parse is neither trimmed nor caught, so non-digits throw
		// NumberFormatException.
		sequenceNumber = Long.parseLong(UtlMsgByteBuffer.getString(pBuffer, 11));
		// On the all-nines sequence decoding stops and the message is flagged not useful.
		if (sequenceNumber == 99999999999L) {
			super.setUseful(false);
			return null;
		}
		bussinessDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		marketID = UtlMsgByteBuffer.getString(pBuffer, 3);
		symbol = UtlMsgByteBuffer.getString(pBuffer, 12);

		// After the symbol come widths of 1, 8, 3 and 12 characters, read back to back.
		marketIndexClass = UtlMsgByteBuffer.getString(pBuffer, 1);
		industryIndexCode = UtlMsgByteBuffer.getString(pBuffer, 8);
 		compositionSymbolMarketID = UtlMsgByteBuffer.getString(pBuffer, 3);
		compositionSymbolCode = UtlMsgByteBuffer.getString(pBuffer, 12);

		// The 13-character field is shifted 6 places, so "0.5" becomes 500000; a blank or
		// unparsable field leaves the ratio null.
		underlyingAssetCompositionRatio = getPriceNumber(pBuffer, 13, 5, 6);

		return this;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "[" + "TransCode=" + transactionCode + ", " + "SeqNo.=" + sequenceNumber + ", " + "BussinessDate="
				+ bussinessDate + ", " + "MarketID=" + marketID + ", " + "Symbol=" + symbol + ", " + "marketIndexClass=" + marketIndexClass + ", "
				+ "industryIndexCode=" + industryIndexCode + ", " + "compositionSymbolMarketID=" + compositionSymbolMarketID + ", "
				+ "compositionSymbolCode=" + compositionSymbolCode + ", " + "underlyingAssetCompositionRatio=" + underlyingAssetCompositionRatio + "]";
	}

	@Override
	public String getMarketID() {
		return this.marketID;
	}

	@Override
	public String getSymbol() {
		return this.symbol;
	}

	@Override
	public String getUnderlyingSymbol() {
		return this.compositionSymbolCode;
	}

	/**
	 * Stores the ticker and returns the same argument.
	 */
	@Override
	public String setUnderlyingTicker(String pTickerCode) {
		this.compositionTickerCode = pTickerCode;
		return pTickerCode;
	}

	@Override
	public String getUnderlyingTicker() {
		return this.compositionTickerCode;
	}

	/**
	 * Truncates any fraction left after the six-place shift: 1.2345678 becomes 1234567.8 and
	 * returns 1234567. Throws NullPointerException if the ratio was null.
	 */
	@Override
	public long getUnderlyingAssetCompositionRatio() {
		return underlyingAssetCompositionRatio.longValue();
	}

}
