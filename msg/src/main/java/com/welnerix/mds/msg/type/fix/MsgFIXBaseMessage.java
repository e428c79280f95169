/*
 * Shared base for FIX market-data messages keyed by exchange ID and security code. update(List)
 * walks parsed FIX rows, resolves each row's entry type and update action, hands them to the
 * subclass update, and for each accepted row moves the message time to that row's MDEntryTime.
 * getLength, encode and decodeInternal handle the two header strings that subclasses write before
 * their own fields, and the static helpers turn FIX text fields into numbers, timestamps and
 * fixed-size lists.
 */
package com.welnerix.mds.msg.type.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class MsgFIXBaseMessage extends MsgBaseMessage {
	protected MsgExchangeID mvExchangeID;
	protected String mvSecurityCode = "";

	public MsgFIXBaseMessage() {}

	public MsgFIXBaseMessage(MsgExchangeID pExchangeID, String pSecurityCode) {
		mvExchangeID = pExchangeID;
		mvSecurityCode = pSecurityCode;
	}

	protected abstract boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction);

	/**
	 * Returns true if at least one row was applied; rejected rows leave the message time alone,
	 * and an empty list returns false.
	 */
	public boolean update(List<MsgFIXDataMap> pDataMap) {
		boolean lvUpdate = false;
		for (MsgFIXDataMap lvDataMap : pDataMap) {
			String lvMDUpdateAction = lvDataMap.getDataAsString(MsgFIXTag.MDUpdateAction);
			String lvMDEntryType = lvDataMap.getDataAsString(MsgFIXTag.MDEntryType);
			MsgFIXEntryType lvType = MsgFIXEntryType.getEnum(lvMDEntryType);
			if (update(lvType, lvDataMap, MsgFIXUpdateAction.getEnum(lvMDUpdateAction))) {
				lvUpdate = true;
				updateMessageTime(lvDataMap.getDataAsString(MsgFIXTag.MDEntryTime));
			}
		}
		return lvUpdate;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return mvExchangeID;
	}

	@Override
	public String[] getKey() {
		// The security code alone is the key, so setKey below has nothing to derive.
		return new String[] { mvSecurityCode };
	}

	@Override
	protected void setKey() {}

	@Override
	public int getLength() {
		// Each string costs a 2-byte length prefix plus its character count, matching the two
		// putDynamicStringWithInt16 calls in encode.
		return
			2 + mvExchangeID.toString().length() +
			2 + mvSecurityCode.length() ;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// There is no lighter path; the minimal decode reads the full header.
		return decodeInternal(pMessageLength, pBuffer);
	}

	protected void updateMessageTime(String pTradeTime) {
		// A null or unparsable time leaves the current message time unchanged.
		Long lvTimestamp = convertTimestamp(pTradeTime, getMessageTime());
		if (lvTimestamp != null) {
			setMessageTime(lvTimestamp);
		}
	}

	protected static String copyIfNotNull(String pThis, String pOld) {
		return MdsMsgUtil.isNullStr(pThis) ? pOld : pThis;
	}

	protected static int getLength(String pValue) {
		return pValue == null ? 0 : pValue.length();
	}

	protected static MsgElementDecimal convertToDecimal(String pValue) {
		return MdsMsgUtil.isNullStr(pValue) ? null : new MsgElementDecimal(new BigDecimal(pValue));
	}

	protected static BigInteger convertToBigInteger(String pValue) {
		return MdsMsgUtil.isNullStr(pValue) ? null : new BigInteger(pValue);
	}

	protected static long convertToLong(String pValue) {
		// Input for which MdsMsgUtil.isNullStr is true maps to 0, since the result is primitive;
		// non-numeric text throws NumberFormatException.
		return MdsMsgUtil.isNullStr(pValue) ? 0 : Long.parseLong(pValue);
	}

	protected static Long convertTimestamp(String pTradeTime, long pBaseTime) {
		if (pTradeTime == null) return null;
		try {
			// Parsing only "HH:mm:ss" in GMT gives milliseconds from midnight of the epoch day.
			// Example: "01:00:00" gives 3,600,000; base 90,000,000 floors to 86,400,000, so the
			// result is 90,000,000.
			SimpleDateFormat lvDateFormat = new SimpleDateFormat("HH:mm:ss");
			lvDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			long lvTradeTime = lvDateFormat.parse(pTradeTime).getTime();
			// day of the base time (GMT midnight) plus the parsed time of day
			return (pBaseTime / 86400000) * 86400000 + lvTradeTime;
		} catch(Exception e) {
			// Any parse failure gives null so callers can skip the time update.
			return null;
		}
	}

	protected static Date convertTradeTime(String pTradeTime, long pBaseTime) {
		Long lvTimestamp = convertTimestamp(pTradeTime, pBaseTime);
		return lvTimestamp == null ? null : new Date(lvTimestamp);
	}

	protected static <T> List<T> formatList(List<T> pArray, T pDefaultItem, int pSize) {
		// Copies the source and pads with the same pDefaultItem reference up to pSize; a source
		// longer than pSize keeps its own length.
		List<T> lvList = new ArrayList<T>(pSize);
		lvList.addAll(pArray);
		for (int i=pArray.size(); i<pSize; i++) {
			lvList.add(pDefaultItem);
		}
		return lvList;
	}

	protected static <T> List<T> convertArraytoList(T[] pArray, T pDefaultItem) {
		List<T> lvList = new ArrayList<T>(pArray.length);
		for (int i=0; i<pArray.length; i++) {
			// Null slots become pDefaultItem, so the result always has exactly pArray.length
			// elements.
			lvList.add(pArray[i] == null ? pDefaultItem : pArray[i]);
		}
		return lvList;
	}
}
