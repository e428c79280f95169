/*
 * Shared base for the PSHK messages. Each message is a map from Field to string value, carried on
 * the wire as the field's ordinal, an equals sign and the value, with a pipe after each pair.
 * decodeInternal parses that text into mvFieldMap and then calls initData, the hook subclasses
 * override to build their derived views. setKey must run after the map is filled, because it
 * copies StockCode into key and records the subclass's type. copyContent fills in fields the new
 * message lacks from an older one, and getLength counts the same characters encode writes.
 */
package com.welnerix.mds.msg.type.pshk;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MsgPSHKBaseMessage extends MsgBaseMessage {

	// Encoded on the wire by ordinal, so the order must not change
	public enum Field {

		/**
		 * Ordinals start at 0 with ExchangeID, and each numbered group runs Bid 1 to N, then Ask 1
		 * to N. Subclasses build names such as AskOrderQty3 by string concatenation, so renaming a
		 * constant breaks their Field.valueOf lookups as well as the wire ordinals.
		 */
		ExchangeID, StockCode, EnglishName, TraditionalChineseName,
		Nominal, // IMPORTANT FOR NOMINAL
		OfferPrice, PercentagePriceChange, DollarPriceChange, OpenPrice, HighPrice, LowPrice,
		NumberOfTrades, NumberOfSharesTraded, TurnOver, LotSize,

		LastDoneTime1, LastDoneTime2, LastDoneTime3, LastDoneTime4, LastDonePrice1, LastDonePrice2, LastDonePrice3, LastDonePrice4, LastDoneQty1, LastDoneQty2, LastDoneQty3, LastDoneQty4, LastDoneType1,
		LastDoneType2, LastDoneType3, LastDoneType4,

		// BROKER QUEUE
		BidBroker1, BidBroker2, BidBroker3, BidBroker4, BidBroker5, BidBroker6, BidBroker7, BidBroker8, BidBroker9, BidBroker10, BidBroker11, BidBroker12, BidBroker13, BidBroker14, BidBroker15, BidBroker16, BidBroker17, BidBroker18, BidBroker19, BidBroker20, BidBroker21, BidBroker22, BidBroker23, BidBroker24, BidBroker25, BidBroker26, BidBroker27, BidBroker28, BidBroker29, BidBroker30, BidBroker31, BidBroker32, BidBroker33, BidBroker34, BidBroker35, BidBroker36, BidBroker37, BidBroker38, BidBroker39, BidBroker40, AskBroker1, AskBroker2, AskBroker3, AskBroker4, AskBroker5, AskBroker6, AskBroker7, AskBroker8, AskBroker9, AskBroker10, AskBroker11, AskBroker12, AskBroker13, AskBroker14, AskBroker15, AskBroker16, AskBroker17, AskBroker18, AskBroker19, AskBroker20, AskBroker21, AskBroker22, AskBroker23, AskBroker24, AskBroker25, AskBroker26, AskBroker27, AskBroker28, AskBroker29, AskBroker30, AskBroker31, AskBroker32, AskBroker33, AskBroker34, AskBroker35, AskBroker36, AskBroker37, AskBroker38, AskBroker39, AskBroker40,

		// AggregateOrderBook
		BidOrderQty1, BidOrderQty2, BidOrderQty3, BidOrderQty4, BidOrderQty5, BidOrderQty6, BidOrderQty7, BidOrderQty8, BidOrderQty9, BidOrderQty10, AskOrderQty1, AskOrderQty2, AskOrderQty3, AskOrderQty4, AskOrderQty5, AskOrderQty6, AskOrderQty7, AskOrderQty8, AskOrderQty9, AskOrderQty10,
		BidOrderShare1, BidOrderShare2, BidOrderShare3, BidOrderShare4, BidOrderShare5, BidOrderShare6, BidOrderShare7, BidOrderShare8, BidOrderShare9, BidOrderShare10, AskOrderShare1, AskOrderShare2, AskOrderShare3, AskOrderShare4, AskOrderShare5, AskOrderShare6, AskOrderShare7, AskOrderShare8, AskOrderShare9, AskOrderShare10,
		BidPrice1, BidPrice2, BidPrice3, BidPrice4, BidPrice5, BidPrice6, BidPrice7, BidPrice8, BidPrice9, BidPrice10, AskPrice1, AskPrice2, AskPrice3, AskPrice4, AskPrice5, AskPrice6, AskPrice7, AskPrice8, AskPrice9, AskPrice10,

	}

	protected abstract MsgMessageType getMsgType();

	/**
	 * Collects message types through setKey; subclasses that override getType with a fresh store
	 * do not expose it.
	 */
	protected MsgMessageTypeStore mvTypeStore = new MsgMessageTypeStore();

	/**
	 * Single-element array returned as-is by getKey, so holders of it see later setKey updates.
	 */
	protected String key[] = new String[1];

	/**
	 * Insertion-ordered, so encode writes fields in the order they were first put or decoded.
	 */
	protected DataMap mvFieldMap = new DataMap();

	public abstract MsgPSHKBaseMessage newInstance();

	@Override
	public MsgMessageTypeStore getType() {
		return mvTypeStore;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	public String[] getKey() {
		return key;
	}

	@Override
	public int getLength() {
		// Each entry counts the digits of its ordinal, one for '=', the value length and one for
		// the delimiter. For example, StockCode (ordinal 1) with value 00005 counts 1+1+5+1 = 8.
		int size = 0;
		for (Map.Entry<Field, String> entry : mvFieldMap.entrySet()) {
			size += String.valueOf(entry.getKey().ordinal()).length();
			size++; // "="
			size += entry.getValue().length();
			size++; // DELIMITER
		}
		return size;
	}

	@Override
	public void setKey() {
		// key[0] becomes null if StockCode was never set.
		key[0] = mvFieldMap.get(Field.StockCode);
		mvTypeStore.addType(getMsgType());
	}

	public DataMap getData() {
		return mvFieldMap;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return MsgExchangeID.valueOf(mvFieldMap.get(Field.ExchangeID));
	}

	@Override
	public void copyContent(MsgBaseMessage pOldMsg) {
		// Fields already present here win, and only missing ones come from pOldMsg. A message that
		// is not a MsgPSHKBaseMessage throws ClassCastException at the cast. initData is not
		// rerun, so views built at decode time do not include copied fields.
		if (pOldMsg == null) {
			return;
		}
		MsgPSHKBaseMessage lvOldMsg = (MsgPSHKBaseMessage) pOldMsg;

		for (Map.Entry<Field, String> entry : lvOldMsg.mvFieldMap.entrySet()) {
			if (!mvFieldMap.containsKey(entry.getKey())) {
				mvFieldMap.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * String.valueOf stores a null argument as the text null rather than removing the field.
	 */
	public void putField(Field pField, Object pField1) {
		mvFieldMap.put(pField, String.valueOf(pField1));
	}

	/**
	 * Java picks this overload for any BigDecimal-typed argument. toPlainString avoids exponent
	 * notation, so 1E+3 is stored as 1000, and a null argument throws NullPointerException.
	 */
	public void putField(Field pField, BigDecimal pField1) {
		mvFieldMap.put(pField, pField1.toPlainString());
	}

	/**
	 * Hook run at the end of decodeInternal; the default builds nothing.
	 */
	protected void initData() {

	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		String data = UtlMsgByteBuffer.getString(pMsgData, pMsgLength);
		Field[] fields = Field.values();
		// Pairs with no '=', a non-numeric key or an ordinal outside the enum are skipped
		// silently. The split limit of 2 keeps any further '=' inside the value. For example,
		// 1=00005|4=12.3| sets StockCode and Nominal.
		for (String pairs : data.split("\\|")) {
			String[] pair = pairs.split("=", 2);
			if (pair.length < 2) {
				continue;
			}
			int ordinal;
			try {
				ordinal = Integer.parseInt(pair[0].trim());
			} catch (NumberFormatException e) {
				continue;
			}
			if (ordinal < 0 || ordinal >= fields.length) {
				continue;
			}
			// A repeated ordinal overwrites the earlier value but keeps its first position in the
			// map.
			mvFieldMap.put(fields[ordinal], pair[1]);
		}
		// Runs only after every pair is stored, because subclasses read several fields together.
		initData();
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		// A minimal decode does the full parse, including initData.
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Values are written unescaped, with a pipe after every pair, including the last.
		for (Map.Entry<Field, String> entry : mvFieldMap.entrySet()) {

			String fieldStr = String.valueOf(entry.getKey().ordinal());
			UtlMsgByteBuffer.putString(pBuffer, fieldStr, fieldStr.length());
			UtlMsgByteBuffer.putString(pBuffer, "=", 1);
			UtlMsgByteBuffer.putString(pBuffer, entry.getValue(), entry.getValue().length());
			UtlMsgByteBuffer.putString(pBuffer, "|", 1);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " : " + mvFieldMap;

	}

	/**
	 * The numeric readers treat a missing key and an empty string alike and return the default,
	 * while getDataAsString returns an empty value as-is. Non-numeric text throws
	 * NumberFormatException from BigDecimal. The Integer and Long readers truncate decimals, so
	 * 12.9 reads as 12.
	 */
	public static class DataMap extends LinkedHashMap<Field, String> {

		private static final long serialVersionUID = 1L;

		public String getDataAsString(Field field) {
			return getDataAsString(field, null);
		}

		public String getDataAsString(Field field, String defaultValue) {
			String value = get(field);
			return value == null ? defaultValue : value;
		}

		public Integer getDataAsInt(Field field) {
			return getDataAsInt(field, null);
		}

		public Integer getDataAsInt(Field field, Integer defaultValue) {
			String value = get(field);
			return isNullStr(value) ? defaultValue : Integer.valueOf(new BigDecimal(value).intValue());
		}

		public Long getDataAsLong(Field field) {
			return getDataAsLong(field, null);
		}

		public Long getDataAsLong(Field field, Long defaultValue) {
			String value = get(field);
			return isNullStr(value) ? defaultValue : Long.valueOf(new BigDecimal(value).longValue());
		}

		public BigInteger getDataAsBigInt(Field field) {
			return getDataAsBigInt(field, null);
		}

		public BigInteger getDataAsBigInt(Field field, BigInteger defaultValue) {
			String value = get(field);
			return isNullStr(value) ? defaultValue : new BigDecimal(value).toBigInteger();
		}

		public BigDecimal getDataAsBigDecimal(Field field) {
			return getDataAsBigDecimal(field, null);
		}

		public BigDecimal getDataAsBigDecimal(Field field, BigDecimal defaultValue) {
			String value = get(field);

			return isNullStr(value) ? defaultValue : new BigDecimal(value);
		}

		/**
		 * Scales before truncating, so 12.3456 with decimal 3 gives 12345.
		 */
		public Long getDataAsBigDecimal(Field field, int decimal, Long defaultValue) {
			String value = get(field);
			return isNullStr(value) ? defaultValue : Long.valueOf(new BigDecimal(value).movePointRight(decimal).longValue());
		}

		protected boolean isNullStr(String value) {
			return value == null || value.isEmpty();
		}

	}

}
