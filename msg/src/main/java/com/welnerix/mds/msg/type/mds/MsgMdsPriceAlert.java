/*
 * Holds one price alert set on a security. It covers the alert's ID, enable flag, notification
 * type, alert type and threshold value, frequency and expiry, plus the price, previous close and
 * time at which it triggered. Most values are kept as the raw strings they were built or decoded
 * with and are converted only when a getter is called, so a null or empty string reads back as
 * null. encode and decodeInternal move the fields through a buffer in one fixed order: strings as
 * Int16-prefixed values and the three times as 64-bit integers. toJsonValue flattens the alert
 * into a positional array, where the threshold appears in one of four columns chosen by the alert
 * type.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;

import java.nio.ByteBuffer;

public class MsgMdsPriceAlert extends MsgBaseMessage implements
		IMsgMdsPriceAlert, IMsgJsonItem {
	/**
	 * Static and shared, so getType returns the same store object for every price alert message.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
			MsgMessageType.PRICE_ALERT);

	/**
	 * Holds a single key element, the security code, which setKey fills; getKey returns this array
	 * itself.
	 */
	protected String[] mvKey = new String[1];

	private String mvUUID;
	private MsgExchangeID mvExchangeID;
	private String mvSecurityCode;
	private String mvAlertEnable;
	private String mvNotiType;
	private String mvAlertType;
	private String mvAlertValue;
	private String mvAlertFreq;
	private Long mvExpiredTime;

	/**
	 * Trigger fields describe the moment the alert fired. They stay null unless a constructor or
	 * decodeInternal supplies them.
	 */
	private String mvTriggerPrice;
	private String mvTriggerPrevClose;
	private Long mvTriggerTime;

	private Long mvLastModifyTime;

	/**
	 * No-argument form used for decoding, where decodeInternal fills every field.
	 */
	public MsgMdsPriceAlert() {

	}

	public MsgMdsPriceAlert(String pUUID, MsgSymbol pSymbol, String pAlertEnable, String pAlertType, String pAlertValue, String pAlertFreq, String pTriggerPrice, String pTriggerPrevClose, Long pTriggerTime, Long pLastModifyTime) {
		// Shorter form without a notification type or expiry; both are passed on as null.
		this(pUUID, pSymbol, pAlertEnable, null, pAlertType, pAlertValue, pAlertFreq, null, pTriggerPrice, pTriggerPrevClose, pTriggerTime, pLastModifyTime);
	}

	public MsgMdsPriceAlert(String pUUID, MsgSymbol pSymbol, String pAlertEnable, String pNotiType, String pAlertType, String pAlertValue, String pAlertFreq,
	        Long pExpiredTime, String pTriggerPrice, String pTriggerPrevClose, Long pTriggerTime, Long pLastModifyTime) {
		mvUUID = pUUID;
		mvExchangeID = pSymbol.getExchangeID();
		mvSecurityCode = pSymbol.getKey();
		mvAlertEnable = pAlertEnable;
		mvNotiType = pNotiType;
		mvAlertType = pAlertType;
		mvAlertValue = pAlertValue;
		mvAlertFreq = pAlertFreq;
		mvExpiredTime = pExpiredTime;

		mvTriggerPrice = pTriggerPrice;
		mvTriggerPrevClose = pTriggerPrevClose;
		mvTriggerTime = pTriggerTime;

		mvLastModifyTime = pLastModifyTime;

		// setKey must run after mvSecurityCode is assigned, because the key copies it.
		setKey();
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMdsObjectClass.MDS_PRICE_ALERT;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey() {
		mvKey[0] = mvSecurityCode;
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public Long getUUID() {
		// The ID is stored as text. A null or empty ID gives null, and a non-numeric ID makes
		// Long.parseLong throw NumberFormatException.
		return convertToLong(mvUUID);
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return mvExchangeID;
	}

	@Override
	public String getSecurityCode() {
		return mvSecurityCode;
	}

	@Override
	public String getNotiType() {
		return mvNotiType;
	}

	@Override
	public Boolean getAlertEnable() {
		return convertToBoolean(mvAlertEnable);
	}

	@Override
	public String getAlertType() {
		return mvAlertType;
	}

	@Override
    public MsgElementDecimal getAlertValue() {
		return convertToDecimal(mvAlertValue);
	}

	@Override
	public String getAlertFreq() {
		return mvAlertFreq;
	}

	@Override
	public Long getExpiredTime() {
		return mvExpiredTime;
	}

	@Override
	public MsgElementDecimal getTriggerPrice() {
		return convertToDecimal(mvTriggerPrice);
	}

	@Override
	public MsgElementDecimal getTriggerPrevClose() {
		return convertToDecimal(mvTriggerPrevClose);
	}

	@Override
	public Long getTriggerTime() {
		// Non-positive times are treated as absent, so a stored 0 or a negative value returns
		// null.
		return convertToTimestamp(mvTriggerTime);
	}

	@Override
	public Long getLastModifyTime() {
		return convertToTimestamp(mvLastModifyTime);
	}

	@Override
	public int getLength() {
		// Each string counts as 2 plus its length, and a null string counts as 2 alone, in step
		// with the Int16-prefixed strings that encode writes.
		int lvLen = 2 + (mvUUID == null ? 0 : mvUUID.length());
		lvLen += 2 + mvExchangeID.toString().length();
		lvLen += 2 + mvSecurityCode.length();
		lvLen += 2 + (mvNotiType == null ? 0 : mvNotiType.length());
		lvLen += 2 + (mvAlertEnable == null ? 0 : mvAlertEnable.length());
		lvLen += 2 + (mvAlertType == null ? 0 : mvAlertType.length());
		lvLen += 2 + (mvAlertValue == null ? 0 : mvAlertValue.length());
		lvLen += 2 + (mvAlertFreq == null ? 0 : mvAlertFreq.length());
		lvLen += 2 + (mvTriggerPrice == null ? 0 : mvTriggerPrice.length());
		lvLen += 2 + (mvTriggerPrevClose == null ? 0 : mvTriggerPrevClose.length());
		lvLen += 8 + 8 + 8; // expiredTime, triggerTime, lastModifyTime
		return lvLen;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// The field order here is the wire format, and it differs from the declaration order. The
		// notification type comes before the enable flag, and the expiry sits between the
		// frequency and the trigger price. decodeInternal must read the fields in this same order.
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvUUID);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,
		        mvExchangeID.toString());
	    UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
	    UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvNotiType);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvAlertEnable);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvAlertType);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvAlertValue);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvAlertFreq);
		UtlMsgByteBuffer.putInt64(pBuffer, mvExpiredTime);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvTriggerPrice);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvTriggerPrevClose);
		UtlMsgByteBuffer.putInt64(pBuffer, mvTriggerTime);
		UtlMsgByteBuffer.putInt64(pBuffer, mvLastModifyTime);

	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,
	        ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Reads field by field in encode's order; any change has to be made on both sides.
		mvUUID = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvNotiType = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvAlertEnable = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvAlertType = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvAlertValue = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvAlertFreq = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvExpiredTime = UtlMsgByteBuffer.getInt64(pBuffer);
		mvTriggerPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvTriggerPrevClose = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		mvTriggerTime = UtlMsgByteBuffer.getInt64(pBuffer);
		mvLastModifyTime = UtlMsgByteBuffer.getInt64(pBuffer);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength,
	        ByteBuffer pBuffer) throws MsgMessageCodecException {
		// There is no reduced form for this message, so a minimal decode performs the full decode.
		return decode(pMessageLength, pBuffer);
	}

	private Long convertToLong(String pValue) {
		if(pValue != null && !pValue.isEmpty())
			return Long.parseLong(pValue);
		return null;
	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case; any other non-empty
	 * text, such as "yes" or "1", gives false.
	 */
	private Boolean convertToBoolean(String pValue) {
		if(pValue != null && !pValue.isEmpty())
			return Boolean.parseBoolean(pValue);
		return null;
	}

	/**
	 * A non-numeric string makes Double.valueOf throw NumberFormatException. Because the value is
	 * parsed as a double, decimal text is subject to binary floating-point rounding.
	 */
	private MsgElementDecimal convertToDecimal(String pValue) {
		if(pValue != null && !pValue.isEmpty())
			return new MsgElementDecimal(Double.valueOf(pValue).doubleValue());
		return null;
	}
	private Long convertToTimestamp(Long pValue) {
		if(pValue != null && pValue > 0L)
			return pValue;
		return null;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + "UUID" + mvUUID +
		       "ExchangeID=" + mvExchangeID +
		       "SecurityCode=" + mvSecurityCode +
		       "NotiType=" + mvNotiType +
		       "AlertEnable=" + mvAlertEnable +
		       "AlertType=" + mvAlertType +
		       "AlertValue=" + mvAlertValue +
		       "AlertFreq=" + mvAlertFreq +
		       "ExpiredTime=" + mvExpiredTime +
		       "TriggerPrice=" + mvTriggerPrice +
		       "TriggerPrevClose=" + mvTriggerPrevClose +
		       "TriggerTime=" + mvTriggerTime +
		       "LastModifyTime=" + mvLastModifyTime + "]";
	}

	@Override
	public Object toJsonValue() {
		// The 17 array positions are the JSON columns, so reordering them changes how readers map
		// the values. At most one of the four threshold columns is non-null.
		return new Object[] {getExchangeID(), getSecurityCode(), getAlertFreq(), getPriceMax(), getPriceMin(), getRiseMax(), getFallMax(), getTriggerTime(), getTriggerPrice(), getTriggerPrevClose(), getUUID(),
		        getAlertEnable(), getAlertType(), getAlertValue(), getLastModifyTime(), getNotiType(), getExpiredTime(), };
	}

	/**
	 * Example: with alert type "RiseMax" and value "5", getRiseMax returns 5.0 and the other three
	 * return null. The match is exact and case-sensitive, so any other alert type leaves all four
	 * null.
	 */
	private MsgElementDecimal getPriceMax() {
		return "PriceMax".equals(getAlertType())? getAlertValue() : null;
	}

	private MsgElementDecimal getPriceMin() {
		return "PriceMin".equals(getAlertType())? getAlertValue() : null;
	}

	private MsgElementDecimal getRiseMax() {
		return "RiseMax".equals(getAlertType())? getAlertValue() : null;
	}

	private MsgElementDecimal getFallMax() {
		return "FallMax".equals(getAlertType())? getAlertValue() : null;
	}

}
