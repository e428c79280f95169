/*
 * Holds one security's static reference data and converts it to and from a fixed-order binary
 * layout. decodeInternal reads each field in turn, trimming text fields and skipping filler runs.
 * encode writes the same fields back in the same order and then appends the exchange ID, so the
 * two methods must change together. The getters turn raw wire values into client types, map
 * sentinel values to null, and return null for every attribute this layout does not carry. The key
 * is the security code as text, filled in by setKey.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdcc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdUtil;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

public class MsgOmdccSecurityDefinition extends MsgOmdccBaseMessage implements IMsgBaseSecurityDefinition {
	
	/**
	 * Widths in bytes of the fixed-width text and filler runs; encode and decode both rely on
	 * them, so changing one width shifts every later field.
	 */
	private static final int DataLength_MarketCode = 4;
	private static final int DataLength_ISINCode = 12;
	private static final int DataLength_InstrumentType = 4;
	private static final int DataLength_Filler1= 2;
	private static final int DataLength_SeucrityShortName = 40;
	private static final int DataLength_CurrencyCode = 3;
	private static final int DataLength_Filler2= 60;
	private static final int DataLength_SecurityNameGB = 60;
	private static final int DataLength_Filler3= 1;
	private static final int DataLength_Filler4= 6;
	private static final int DataLength_Filler5= 3;
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
	
	/**
	 * One-element key array; getKey hands out this same instance, so a later setKey is visible to
	 * anyone already holding it.
	 */
	protected String mvKey[] = new String[1];
	
	protected long mvSecurityCode = -1;
	protected String mvMarketCode = null;
	protected String mvISINCode = null;
	protected String mvInstrumentType = null;
	protected String mvSecurityShortName = null;
	protected String mvCurrencyCode = null;
	/**
	 * Raw name bytes, kept undecoded; decodeInternal fills this array in place rather than
	 * allocating a new one, and getSecurityNameGB decodes it on demand as UTF-16LE, so its 60
	 * bytes hold at most 30 UTF-16 code units.
	 */
	protected byte[] mvSecurityNameGB = new byte[DataLength_SecurityNameGB];
	protected long mvLotSize = -1;
	protected int mvPreviousClosingPrice= -1;
	/**
	 * Zero until decoded; in that state getShortSellFlag yields a one-character string holding the
	 * NUL character, not an empty string.
	 */
	protected char mvShortSellFlag = 0;
	protected long mvListingDate = -1;
	protected long mvDelistingDate = -1;
	
	public String[] getKey() {
		return mvKey;
	}

	public int getLength() {
		return 220;
	}

	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	
	public IMsgObjectClass getObjectClass(){
		return MsgOmdObjectClass.OMDCC_SECURITY_DEFINITION;
	}

	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	public String getSecurityCode() {
		// Before any decode the field is still -1, so this returns "-1".
		return String.valueOf(mvSecurityCode);
	}

	public String getMarketCode() {
		return mvMarketCode;
	}

	public String getISINCode() {
		return mvISINCode;
	}

	public MsgElementInstrumentType getInstrumentType() {
		// The trimmed instrument text is mapped to the enum on every call; what an unrecognised
		// code gives depends on getEnum.
		return MsgElementInstrumentType.getEnum(mvInstrumentType);
	}

	public MsgElementProductType getProductType() {
		return null;
	}

	public String getSpreadTableCode() {
		return null;
	}

	public String getSecurityShortName() {
		return mvSecurityShortName;
	}

	public String getCurrencyCode() {
		return mvCurrencyCode;
	}

	public String getSecurityNameGCCS() {
		return null;
	}

	public String getSecurityNameGB() {
		// Decodes all 60 bytes, so trailing padding becomes characters in the string, which is
		// then passed through unicodeTrim.
		return MdsMsgUtil.unicodeTrim(new String(mvSecurityNameGB, Charset.forName("UTF-16LE")));
	}

	public Long getLotSize() {
		return mvLotSize;
	}

	public MsgElementDecimal getPreviousClosingPrice() {
		// Zero means no price and gives null; any other raw integer, including the -1 default, is
		// wrapped with a scale argument of 3.
		return mvPreviousClosingPrice  == 0 ? null : new MsgElementDecimal(mvPreviousClosingPrice, 3);
	}

	public String getVCMFlag() {
		return null;
	}

	public String getShortSellFlag() {
		return String.valueOf(mvShortSellFlag);
	}

	public String getCASFlag() {
		return null;
	}

	public String getCCASSFlag() {
		return null;
	}

	public String getDummySecurityFlag() {
		return null;
	}

	public String getTestSecurityFlag() {
		return null;
	}

	public String getStampDutyFlag() {
		return null;
	}

	public Date getListingDate() {
		// Dates arrive as YYYYMMDD-style integers; here 19000101 is the no-date marker and gives
		// null, while the delisting date below uses 0 for the same purpose.
		return mvListingDate == 19000101 ? null : MsgOmdUtil.convertYYYYMMDDToDate(mvListingDate);	
	}

	public Date getDelistingDate() {
		return mvDelistingDate == 0 ? null : MsgOmdUtil.convertYYYYMMDDToDate(mvDelistingDate);	
	}

	public String getFreeText() {
		return null;
	}

	public String getBenefit() {
		return null;
	}

	public IBonds getBonds() {
		return null;
	}

	public IWarrants getWarrants() {
		return null;
	}

	public String getSecurityLongName() {
		return null;
	}

	public Double getContractSize() {
		return null;
	}

	public Boolean isRemoved() {
		return null;
	}

	public IMsgSeries getSeriesDetail() {
		return null;
	}

	public String getPOSFlag() {
		return null;
	}

	public MsgElementDecimal getPOSUpperLimit() {
		return null;
	}

	public MsgElementDecimal getPOSLowerLimit() {
		return null;
	}

	public List<? extends IMsgComboLeg> getComboLegDetail() {
		return null;
	}

	public ICrypto getCrypto() {
		return null;
	}

	public IFund getFund() {
		return null;
	}

	protected void setKey() {
		// The security code is the only key part, so two definitions with the same code share a
		// key.
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	/**
	 * Field order here is the wire layout and must mirror decodeInternal; fillers are written from
	 * an empty string at their widths so that later fields keep their offsets.
	 */
	public void encode(ByteBuffer pBuffer) throws Exception {		
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putString(pBuffer, mvMarketCode, DataLength_MarketCode);
		UtlMsgByteBuffer.putString(pBuffer, mvISINCode, DataLength_ISINCode);
		UtlMsgByteBuffer.putString(pBuffer, mvInstrumentType, DataLength_InstrumentType);
		UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler1);
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityShortName, DataLength_SeucrityShortName);
		UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrencyCode);
		UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler2);
		// The raw name bytes are written unchanged, so the name round-trips byte for byte with no
		// re-encoding.
		UtlMsgByteBuffer.putBytes(pBuffer, mvSecurityNameGB);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvLotSize);
		UtlMsgByteBuffer.putInt32(pBuffer, mvPreviousClosingPrice);
		UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler3);
		UtlMsgByteBuffer.putChar(pBuffer, mvShortSellFlag);	
		UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler4);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvListingDate);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvDelistingDate);
		UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler5);
		// The exchange ID goes last; decodeInternal does not read it back.
		encodeExchangeID(pBuffer);
	}

	/**
	 * Each filler read discards its result and only advances the buffer position; dropping one
	 * would misalign every field after it.
	 */
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);		
		mvMarketCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode));
		mvISINCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_ISINCode));
		mvInstrumentType = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_InstrumentType));
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
		mvSecurityShortName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_SeucrityShortName));
		mvCurrencyCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler2);
		UtlMsgByteBuffer.getBytes(pBuffer, mvSecurityNameGB);
		mvLotSize = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvPreviousClosingPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler3);
		mvShortSellFlag = UtlMsgByteBuffer.getChar(pBuffer);	
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler4);
		mvListingDate = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvDelistingDate = UtlMsgByteBuffer.getUInt32(pBuffer);
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler5);
		return this;
	}
			
	/**
	 * Reads only the leading security code and stops, leaving the buffer just past it and every
	 * other field at its previous or default value, so getters other than getSecurityCode mean
	 * nothing after this path.
	 */
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}
	
	public String toString(){
		StringBuilder vStr = new StringBuilder();
		
		// Prices and dates are printed as their raw integers rather than through the converting
		// getters; only the name is decoded.
		vStr.append(this.getClass().getSimpleName() + "(" + getSeqNum() + ")[");
		vStr.append("SecurityCode=").append(mvSecurityCode);
		vStr.append(", MarketCode=").append(mvMarketCode);
		vStr.append(", ISINCode=").append(mvISINCode);
		vStr.append(", InstrumentType=").append(mvInstrumentType);
		vStr.append(", SecurityShortName=").append(mvSecurityShortName);
		vStr.append(", CurrencyCode=").append(mvCurrencyCode);
		vStr.append(", SecurityNameGB=").append(getSecurityNameGB());
		vStr.append(", LotSize=").append(mvLotSize);
		vStr.append(", PreviousClosingPrice=").append(mvPreviousClosingPrice);
		vStr.append(", ShortSellFlag=").append(mvShortSellFlag);
		vStr.append(", ListingDate=").append(mvListingDate);
		vStr.append(", DelistingDate=").append(mvDelistingDate);
		vStr.append("]");
		
		return vStr.toString();
	}
}
