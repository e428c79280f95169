/*
 * Decodes the full instrument record (identifiers, names, dates, price limits, derivative terms
 * and spread legs) and serves one decoded message as security definition, reference price and
 * security status data. Prices go through getPriceNumber, which shifts each value by a decimal
 * count taken from a MsgMddsFixTag entry or fixed at 8, and the getters turn those BigDecimals
 * into longs. Several interface methods return fixed 0, "" or null values. The trading code and
 * benefit are derived from the one-character liquidation trading flag.
 */
package com.welnerix.mds.msg.type.mdds.ftp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.MsgMddsReferencePrice;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityDefinition;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityStatus;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class MsgMddsFtpTRDGES0II10 extends MsgMddsFtpMessage
		implements MsgMddsSecurityDefinition.ISecurityDefinitionData, MsgMddsReferencePrice.IReferencePriceData,
		MsgMddsSecurityStatus.ISecurityStatusData {

	private String transactionCode;
	private long sequenceNumber;
	private String businessDate;
	private String marketID;
	private String symbol;
	private String boardID;
	private String securityExchange;
	private String productGroupID;
	private String symbolShortCode;
	private String securityGroupID;
	private String tradingCurrencyID;
	private String productID;
	private String tickerCode;
	private String symbolName;
	private String symbolAbbreviation;
	private String symbolEnglishName;
	private String symbolEnglishAbbreviation;
	private String listingDate;
	private String ccy;
	private BigDecimal settlementMultiplier;
	private int priceIntSubpartValidCipher;
	private int priceDecSubpartValidCipher;
	private BigDecimal closingPrice;
	private String closingPriceTypeCode;
	private String firstTradingDate;
	private BigDecimal refprice;
	private BigDecimal upperPrice;
	private BigDecimal lowerPrice;
	private String marketMakingPossible;
	private String halt;
	private String liquidationTrading;
	private String underlyingID;
	private String expirationMonth;
	private String lastTradingDate;
	private String expirationDate;
	private String finalSettlementDate;
	private String lastSettlementMethodCode;
	private String exerciserTypeCode;
	private String adjTypeCode;
	private String underlyingSymbolCode;
	private int remainingDays;
	private BigDecimal settlementPrice;
	private String rightsTypeCode;
	private String atmTypeCode;
	private BigDecimal exercisePrice;
	private String spreadCompositionCode;
	private String spreadCompositionSymbolCode1;
	private String spreadCompositionSymbolCode2;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.FTP_TRDGES0II10;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

		// Fields are consumed back to back with no offsets, so each width below fixes where the
		// next field starts; changing one shifts all that follow.
		trCode = transactionCode = UtlMsgByteBuffer.getString(pBuffer, 11);
		// Not trimmed or caught, so a non-digit in the 11-character field throws
		// NumberFormatException out of decodeInternal.
		sequenceNumber = Long.parseLong(UtlMsgByteBuffer.getString(pBuffer, 11));
		// On the all-nines sequence decoding stops, the message is flagged not useful and every
		// later field stays null.
		if (sequenceNumber == 99999999999L) {
			super.setUseful(false);
			return null;
		}
		businessDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		marketID = UtlMsgByteBuffer.getString(pBuffer, 3);
		// Symbol and ticker code are trimmed here; the other text fields keep whatever getString
		// returned.
		symbol = UtlMsgByteBuffer.getString(pBuffer, 12).trim();
		boardID = UtlMsgByteBuffer.getString(pBuffer, 2);
		securityExchange = UtlMsgByteBuffer.getString(pBuffer, 2);
		productGroupID = UtlMsgByteBuffer.getString(pBuffer, 3);
		symbolShortCode = UtlMsgByteBuffer.getString(pBuffer, 9);
		securityGroupID = UtlMsgByteBuffer.getString(pBuffer, 2);
		tradingCurrencyID = UtlMsgByteBuffer.getString(pBuffer, 1);
		productID = UtlMsgByteBuffer.getString(pBuffer, 11);
		tickerCode = UtlMsgByteBuffer.getString(pBuffer, 20).trim();

		// names are read as raw bytes and decoded as UTF-8
		byte[] lvBytes = new byte[120];
		// The array length sets the field width at 120 bytes. The decoded name is not trimmed, and
		// a multi-byte character cut off at the end decodes as a replacement character.
		UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
		symbolName = new String(lvBytes, StandardCharsets.UTF_8);

		// The abbreviations go through getString rather than the UTF-8 byte path used for the two
		// names.
		symbolAbbreviation = UtlMsgByteBuffer.getString(pBuffer, 60);

		// A fresh 80-byte array sizes the English name field.
		lvBytes = new byte[80];
		UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
		symbolEnglishName = new String(lvBytes, StandardCharsets.UTF_8);

		symbolEnglishAbbreviation = UtlMsgByteBuffer.getString(pBuffer, 40);
		listingDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		ccy = UtlMsgByteBuffer.getString(pBuffer, 3);
		// The 22-character field is shifted 8 places, so "1" becomes 100000000, which
		// getContractMultiplier returns as a long.
		settlementMultiplier = getPriceNumber(pBuffer, 22, 12, 8);

		// Both counts come from getInt, so a blank or non-numeric 3-character field stores -1.
		priceIntSubpartValidCipher = getInt(pBuffer, 3);
		priceDecSubpartValidCipher = getInt(pBuffer, 3);

		// The shift for each of these 15-character prices comes from the matching MsgMddsFixTag
		// decimal setting. With a setting of 2, "1234.5" becomes 123450, so changing a tag's
		// setting rescales the long values the getters return.
		closingPrice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.PrevClosePx.getDecimal()); // closing
		closingPriceTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);

		firstTradingDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		// Backs getReferencePrice; a null result here makes that getter throw
		// NullPointerException.
		refprice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.ReferencePrice.getDecimal()); // reference

		// The upper and lower limits back getCeiling and getFloor, each truncated to a long.
		upperPrice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.HighLimitPrice.getDecimal()); // upper
		lowerPrice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.LowLimitPrice.getDecimal()); // lower

		// These are one-character flags. liquidationTrading drives getBenefit and
		// getSymbolTradingCode, while halt appears only in toString.
		marketMakingPossible = UtlMsgByteBuffer.getString(pBuffer, 1);
		halt = UtlMsgByteBuffer.getString(pBuffer, 1);
		liquidationTrading = UtlMsgByteBuffer.getString(pBuffer, 1);
		underlyingID = UtlMsgByteBuffer.getString(pBuffer, 3);
		expirationMonth = UtlMsgByteBuffer.getString(pBuffer, 6);
		lastTradingDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		expirationDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		finalSettlementDate = UtlMsgByteBuffer.getString(pBuffer, 8);
		lastSettlementMethodCode = UtlMsgByteBuffer.getString(pBuffer, 1);
		exerciserTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);
		adjTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);
		underlyingSymbolCode = UtlMsgByteBuffer.getString(pBuffer, 12);
		// Read with getInt over 8 characters, so it is -1 when the field is blank or non-numeric.
		remainingDays = getInt(pBuffer, 8);
		// Both 18-character prices are shifted a fixed 8 places; exercisePrice backs
		// getStrikePrice.
		settlementPrice = getPriceNumber(pBuffer, 18, 9, 8);
		rightsTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);
		atmTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);
		exercisePrice = getPriceNumber(pBuffer, 18, 9, 8);
		spreadCompositionCode = UtlMsgByteBuffer.getString(pBuffer, 2);
		// The two spread leg symbols close the record; nothing is read after them.
		spreadCompositionSymbolCode1 = UtlMsgByteBuffer.getString(pBuffer, 12);
		spreadCompositionSymbolCode2 = UtlMsgByteBuffer.getString(pBuffer, 12);

		return this;
	}

	/**
	 * Returns the trimmed ticker code, not the symbol.
	 */
	@Override
	public String getSecurityCode() {
		return tickerCode;
	}

	@Override
	public String getMarketID() {
		return marketID;
	}

	@Override
	public long getReferencePrice() {
		return refprice.longValue();
	}

	@Override
	public long getCeiling() {
		return upperPrice.longValue();
	}

	@Override
	public long getFloor() {
		return lowerPrice.longValue();
	}

	@Override
	public String getBoardID() {
		return boardID;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	@Override
	public String getCCY() {
		return ccy;
	}

	@Override
	public String getProductGroupID() {
		return productGroupID;
	}

	/**
	 * Returns the same securityGroupID value as getSecurityGroupID.
	 */
	@Override
	public String getSecurityType() {
		return securityGroupID;
	}

	@Override
	public String getSecurityName() {
		return symbolName;
	}

	@Override
	public String getSecurityEnglishName() {
		return symbolEnglishName;
	}

	@Override
	public String getSymbolShortCode() {
		return symbolShortCode;
	}

	@Override
	public String getPutOrCall() {
		return rightsTypeCode;
	}

	@Override
	public String getExerciseType() {
		return exerciserTypeCode;
	}

	/**
	 * No decoded field feeds board lot, exercise ratio, exercise price, coupon rate or contract
	 * size; each of these returns 0.
	 */
	@Override
	public long getBoardLot() {
		return 0;
	}

	/**
	 * Autoboxed from closingPrice.longValue(), so an unparsable closing price throws
	 * NullPointerException here instead of returning null.
	 */
	@Override
	public Long getPriorClosePrice() {
		return closingPrice.longValue();
	}

	@Override
	public String getLastTradingDate() {
		return lastTradingDate;
	}

	@Override
	public String getListingDate() {
		return listingDate;
	}

	@Override
	public String getFirstTradingDate() {
		return firstTradingDate;
	}

	@Override
	public String getSecurityGroupID() {
		return securityGroupID;
	}

	@Override
	public long getExerciseRatio() {
		return 0;
	}

	@Override
	public long getExercisePrice() {
		return 0;
	}

	@Override
	public String getCoveredWarrantType() {
		return null;
	}

	@Override
	public String getUnderlyingSymbol() {
		return underlyingSymbolCode;
	}

	/**
	 * Exact match on the one-character flag: "Y" gives "04", and anything else, including null on
	 * a stopped record, gives "00".
	 */
	@Override
	public String getBenefit() {
		return "Y".equals(liquidationTrading) ? "04" : "00";
	}

	@Override
	public String getMaturityDate() {
		return "";
	}

	@Override
	public String getMaturityMonthYear() {
		return "";
	}

	@Override
	public String getIssuer() {
		return "";
	}

	@Override
	public String getIssueDate() {
		return "";
	}

	@Override
	public long getContractMultiplier() {
		return settlementMultiplier.longValue();
	}

	@Override
	public long getCouponRate() {
		return 0;
	}

	/**
	 * The strike comes from the 8-place-shifted exercisePrice, so a field of "250.5" returns
	 * 25050000000.
	 */
	@Override
	public long getStrikePrice() {
		return exercisePrice.longValue();
	}

	@Override
	public long getContractSize() {
		return 0;
	}

	/**
	 * "Y" in liquidationTrading maps to "PCA", and any other value maps to "NRM".
	 */
	@Override
	public String getSymbolTradingCode() {
		return "Y".equals(liquidationTrading) ? "PCA" : "NRM";
	}

	/**
	 * The remaining three status codes are null for this record.
	 */
	@Override
	public String getSymbolTradingSantionStatusCode() {
		return null;
	}

	@Override
	public String getSymbolTradingMethodStat() {
		return null;
	}

	@Override
	public String getSymbolAdminStatusCode() {
		return null;
	}

	/**
	 * Prints a selection of the decoded fields, not all of them; the transaction code and sequence
	 * number are left out.
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "[" + "TickerCode=" + tickerCode + ", " + "MarketID=" + marketID + ", " + "Refprice=" + refprice + ", "
				+ "UpperPrice=" + upperPrice + ", " + "LowerPrice=" + lowerPrice + ", " + "BoardID=" + boardID + ", " + "Symbol=" + symbol + ", "
				+ "CCY=" + ccy + ", " + "ProductGroupID=" + productGroupID + ", " + "SecurityGroupID=" + securityGroupID + ", " + "SymbolName=" + symbolName
				+ ", " + "SymbolEngName=" + symbolEnglishName + ", " + "SymbolShortCode=" + symbolShortCode + ", " + "RightsTypeCode=" + rightsTypeCode
				+ ", " + "ExerciserTypeCode=" + exerciserTypeCode + ", " + "ClosingPrice=" + closingPrice + ", " + "LastTradingDate=" + lastTradingDate
				+ ", " + "ListingDate=" + listingDate + ", " + "FirstTradingDate=" + firstTradingDate + ", " + "SecurityGroupID=" + securityGroupID + ", "
				+ "UnderlyingSymbolCode=" + underlyingSymbolCode + ", " + "LiquidationTrading=" + liquidationTrading + ", " + "SettlementMultiplier="
				+ settlementMultiplier + ", ExercisePrice=" + exercisePrice + ", Halt=" + halt + "]";
	}

}
