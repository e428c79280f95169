/*
 * Holds an industry peer comparison for one security and converts it to and from a byte buffer.
 * The message carries the security's exchange ID and code, a list of peers (each with a code and
 * three names) and a list of yearly reports. Each report maps a field to a list of per-security
 * values. getLength, encode and decodeInternal walk this same structure in the same order: strings
 * go through putDynamicStringWithInt16 and counts through putInt32. That shared order is what lets
 * getLength predict encode's size and lets decodeInternal read back what encode wrote. A builder
 * fills the message through addPeers, addReport and PeersReport.putData before encoding.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseDetailIndustryRank;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementIndustryRank;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 行業分析與排行
 */
public class MsgMdsDetailIndustryRank extends MsgBaseMessage implements IMsgBaseDetailIndustryRank {

	/**
	 * One type store shared by every instance and returned by getType.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.DETAIL_INDUSTRY_RANK);
	/**
	 * Single-slot key that setKey fills with the security code.
	 */
	protected String[] mvKey = new String[1];
	protected MsgExchangeID mvExchangeID;
	protected String mvSecurityCode;
	/**
	 * The JSON header names follow the same order as the array from Peers.toJsonValue, so each
	 * column lines up with its value.
	 */
	protected List<IPeers> mvPeersList = new MsgJsonLinkedList<IPeers>() {

		@Override
		protected String[] getJsonHeader() {
			return new String[] { "exchangeID", "code", "name", "tcName", "scName" };
		}
	};
	/**
	 * Every entry must be a PeersReport, because getLength and encode cast each element to that
	 * class.
	 */
	protected List<IPeersReport> mvPeersReportList = new LinkedList<>();

	/**
	 * Takes the exchange ID and code from the symbol, then calls setKey so that getKey returns the
	 * code.
	 */
	public MsgMdsDetailIndustryRank(MsgSymbol pSymbol) {
		mvExchangeID = pSymbol.getExchangeID();
		mvSecurityCode = pSymbol.getKey();
		setKey();
	}

	/**
	 * The names are stored as given and must be non-null, because getLength and encode read their
	 * length.
	 */
	public void addPeers(MsgSymbol pSymbol, String pName, String pZhTwName, String pZhCnName) {
		this.mvPeersList.add(new Peers(pSymbol, pName, pZhTwName, pZhCnName));
	}

	/**
	 * Returns the same object the list holds, so putData calls made on it afterwards still change
	 * what encode writes.
	 */
	public PeersReport addReport(int pYear, MsgElementIndustryRank.ReportType pType) {
		PeersReport lvPrst = new PeersReport(pYear, pType);
		this.mvPeersReportList.add(lvPrst);
		return lvPrst;
	}

	@Override
	public String[] getKey() {
		return this.mvKey;
	}

	/**
	 * Mirrors encode field by field: 2 plus the character count for each string, 4 for each list
	 * count, then each element's own length. Example: a 2-character exchange text and a
	 * 4-character code with both lists empty give 4 + 6 + 4 + 4 = 18.
	 */
	@Override
	public int getLength() {
		int len = 0;

		len += 2 + this.mvExchangeID.toString().length();
		len += 2 + this.mvSecurityCode.length();

		len += 4;
		for (IPeers lvItem : this.mvPeersList) {
			// Anything added through the list from getPeersList must be a Peers, or this cast
			// throws ClassCastException.
			Peers lvPeers = (Peers) lvItem;
			len += lvPeers.getLength();
		}

		len += 4;
		for (IPeersReport lvDrst : this.mvPeersReportList) {
			PeersReport lvPrst = (PeersReport) lvDrst;
			len += lvPrst.getLength();
		}

		return len;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return MsgMdsDetailIndustryRank.mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMdsObjectClass.MDS_DETAIL_INDUSTRY_RANK;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey() {
		this.mvKey[0] = this.mvSecurityCode;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return this.mvExchangeID;
	}

	@Override
	public String getSecurityCode() {
		return this.mvSecurityCode;
	}

	/**
	 * Returns the field itself rather than a copy, so changes made through it alter what encode
	 * writes.
	 */
	@Override
	public List<IPeers> getPeersList() {
		return this.mvPeersList;
	}

	@Override
	public List<IPeersReport> getPeersReportList() {
		return this.mvPeersReportList;
	}

	/**
	 * Writes the exchange text, the code, the peer count and peers, then the report count and
	 * reports. decodeInternal reads in exactly this order, so any change must be made in both
	 * methods and in getLength.
	 */
	@Override
	public void encode(ByteBuffer pTarget) throws Exception {
		UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvExchangeID.toString());
		UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvSecurityCode);

		UtlMsgByteBuffer.putInt32(pTarget, this.mvPeersList.size());
		for (IPeers lvItem : this.mvPeersList) {
			Peers lvPeers = (Peers) lvItem;
			lvPeers.encode(pTarget);
		}

		UtlMsgByteBuffer.putInt32(pTarget, this.mvPeersReportList.size());
		for (IPeersReport lvItem : this.mvPeersReportList) {
			PeersReport lvPeersReport = (PeersReport) lvItem;
			lvPeersReport.encode(pTarget);
		}
	}

	/**
	 * Adds to the existing lists instead of replacing them, so it expects an instance whose lists
	 * are still empty. A count of zero reads no items.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pIndex, ByteBuffer pSource) throws MsgMessageCodecException {

		this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pSource));
		this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pSource);

		int lvPeersListSize = UtlMsgByteBuffer.getInt32(pSource);
		for (int cnt = 0; cnt < lvPeersListSize; cnt++) {
			this.mvPeersList.add(new Peers(pSource));
		}

		int lvPeersReportListSize = UtlMsgByteBuffer.getInt32(pSource);
		for (int cnt = 0; cnt < lvPeersReportListSize; cnt++) {
			this.mvPeersReportList.add(new PeersReport(pSource));
		}

		return this;
	}

	/**
	 * Goes through the base decode, so a minimal decode reads the whole message.
	 */
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pIndex, ByteBuffer pSource) throws MsgMessageCodecException {
		return decode(pIndex, pSource);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[ExchangeID=" + this.mvExchangeID + ",Code=" + this.mvSecurityCode + "]";
	}

	/**
	 * Keeps a missing value as null. Other values pass through doubleValue, so 12.50 becomes 12.5.
	 */
	private static MsgElementDecimal convertToDecimal(BigDecimal pData) {
		if (pData == null) {
			return null;
		}
		return new MsgElementDecimal(pData.doubleValue());
	}

	/**
	 * One peer security: exchange ID, code and three names, written to the buffer as five strings.
	 */
	public static class Peers implements IPeers, IMsgJsonItem {

		protected MsgExchangeID mvExchangeID;
		protected String mvSecurityCode;
		protected String mvName = "";
		protected String mvTcName = "";
		protected String mvScName = "";
		protected boolean mvSupportSecondCode;

		protected Peers(MsgSymbol pSymbol, String pName, String pZhTwName, String pZhCnName) {
			this.mvExchangeID = pSymbol.getExchangeID();
			this.mvSecurityCode = pSymbol.getKey();

			this.mvName = pName;
			this.mvTcName = pZhTwName;
			this.mvScName = pZhCnName;
		}

		/**
		 * Reads the five strings in the same order that encode writes them.
		 */
		protected Peers(ByteBuffer pSource) {
			this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pSource));
			this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pSource);
			this.mvName = UtlMsgByteBuffer.getDynamicStringWithInt16(pSource);
			this.mvTcName = UtlMsgByteBuffer.getDynamicStringWithInt16(pSource);
			this.mvScName = UtlMsgByteBuffer.getDynamicStringWithInt16(pSource);
		}

		@Override
		public MsgExchangeID getExchangeID() {
			return this.mvExchangeID;
		}

		@Override
		public String getSecurityCode() {
			return this.mvSecurityCode;
		}

		@Override
		public String getName() {
			return this.mvName;
		}

		@Override
		public String getTcName() {
			return this.mvTcName;
		}

		@Override
		public String getScName() {
			return this.mvScName;
		}

		public void setSupportSecondCode(boolean pSupportSecondCode) {
			this.mvSupportSecondCode = pSupportSecondCode;
		}

		public void setExchangeID(MsgExchangeID pExchangeID) {
			this.mvExchangeID = pExchangeID;
		}

		public void setSecurityCode(String pSecurityCode) {
			this.mvSecurityCode = pSecurityCode;
		}

		public void setName(String pName) {
			this.mvName = pName;
		}

		public void setTcName(String pTcName) {
			this.mvTcName = pTcName;
		}

		public void setScName(String pScName) {
			this.mvScName = pScName;
		}

		/**
		 * Example: a 2-character exchange text, a 4-character code and names of 5, 2 and 2
		 * characters give 4 + 6 + 7 + 4 + 4 = 25.
		 */
		protected int getLength() {

			int lvLen = 0;
			lvLen += 2 + this.mvExchangeID.toString().length();
			lvLen += 2 + this.mvSecurityCode.length();
			lvLen += 2 + this.mvName.length();
			lvLen += 2 + this.mvTcName.length();
			lvLen += 2 + this.mvScName.length();
			return lvLen;
		}

		protected void encode(ByteBuffer pTarget) {

			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvExchangeID.toString());
			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvSecurityCode);
			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvName);
			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvTcName);
			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvScName);

		}

		/**
		 * The value order matches the header of the peer list: exchangeID, code, name, tcName,
		 * scName.
		 */
		@Override
		public Object toJsonValue() {
			return new Object[] { getExchangeID(), getSecurityCode(), getName(), getTcName(),
					getScName() };
		}

		@Override
		public String toString() {
			return Arrays.toString(new String[] { mvExchangeID.toString(), mvSecurityCode, mvName, mvTcName, mvScName });
		}
	}

	/**
	 * One report for a year and a report type, holding per-security values grouped by field.
	 */
	public static class PeersReport implements IPeersReport {

		private int mvYear;
		private MsgElementIndustryRank.ReportType mvType;
		/**
		 * Because this is a HashMap, encode writes entries in the map's iteration order. Decoding
		 * rebuilds the map keyed by field, so that order does not affect lookups.
		 */
		private Map<MsgElementIndustryRank.Fields, List<IPeersReportData>> mvDataMap = new HashMap<>();

		public PeersReport(int pYear, MsgElementIndustryRank.ReportType pType) {
			this.mvYear = pYear;
			this.mvType = pType;
		}

		/**
		 * Reads the year, the type name and the entry count, then for each entry a field name, a
		 * value count and that many values.
		 */
		protected PeersReport(ByteBuffer pSource) {
			this.mvYear = UtlMsgByteBuffer.getInt32(pSource);
			this.mvType = MsgElementIndustryRank.ReportType.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pSource));
			int dataMapSize = UtlMsgByteBuffer.getInt32(pSource);

			for (int i = 0; i < dataMapSize; i++) {

				MsgElementIndustryRank.Fields key = MsgElementIndustryRank.Fields.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pSource));
				// Decoded lists get the same three-column JSON header that putData uses, so built
				// and decoded reports render alike.
				List<IPeersReportData> valueList = new MsgJsonLinkedList<IPeersReportData>() {

					@Override
					protected String[] getJsonHeader() {
						return new String[] { "exchangeID", "code", "value" };
					}
				};

				int valueListSize = UtlMsgByteBuffer.getInt32(pSource);

				for (int j = 0; j < valueListSize; j++) {
					valueList.add(new PeersReportData(pSource));
				}

				this.mvDataMap.put(key, valueList);
			}
		}

		/**
		 * computeIfAbsent creates a field's list on its first value. Later calls append to it, and
		 * nothing stops the same security from appearing twice.
		 */
		public void putData(MsgElementIndustryRank.Fields pField, PeersReportData prd) {

			List<IPeersReportData> lvDataList = this.mvDataMap.computeIfAbsent(pField, k -> new MsgJsonLinkedList<IPeersReportData>() {

				@Override
				protected String[] getJsonHeader() {
					return new String[] { "exchangeID", "code", "value" };
				}
			});

			lvDataList.add(prd);
		}

		@Override
		public int getYear() {
			return this.mvYear;
		}

		@Override
		public String getType() {
			return this.mvType.toString();
		}

		/**
		 * This getter and the ones after it return null for a field that never received data
		 * through putData or the buffer.
		 */
		@Override
		public List<IPeersReportData> getPerIncomeList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.PerIncome);
		}

		@Override
		public List<IPeersReportData> getPerAssetList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.PerAsset);
		}

		@Override
		public List<IPeersReportData> getEarnPerShareList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.PriceEarnRatio);
		}

		@Override
		public List<IPeersReportData> getPriceBookRatioList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.PriceBookRatio);
		}

		@Override
		public List<IPeersReportData> getGrossProfitRatioList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.GrossProfitRatio);
		}

		@Override
		public List<IPeersReportData> getNetProfitRatioList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.NetProfitRatio);
		}

		@Override
		public List<IPeersReportData> getReturnOnEquityList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.ReturnOnEquity);
		}

		@Override
		public List<IPeersReportData> getReturnOnAssetsList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.ReturnOnAssets);
		}

		@Override
		public List<IPeersReportData> getIncomeGrowRateList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.IncomeGrowRate);
		}

		@Override
		public List<IPeersReportData> getProfitGrowRateList() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.ProfitGrowRate);
		}

		@Override
		public List<IPeersReportData> getAssetsGrowRate() {
			return this.mvDataMap.get(MsgElementIndustryRank.Fields.AssetsGrowRate);
		}

		/**
		 * Example: a 6-character type and one 8-character field holding two 17-byte values give 4
		 * + 8 + 4 + (10 + 4 + 34) = 64.
		 */
		protected int getLength() {
			int len = 0;

			len += 4;
			len += 2 + this.mvType.toString().length();
			len += 4;

			for (Map.Entry<MsgElementIndustryRank.Fields, List<IPeersReportData>> entry : this.mvDataMap.entrySet()) {
				len += 2 + entry.getKey().toString().length();
				len += 4;
				for (IPeersReportData lvItem : entry.getValue()) {
					PeersReportData pPrd = (PeersReportData) lvItem;
					len += pPrd.getLength();
				}
			}
			return len;
		}

		/**
		 * getLength iterates the same map, so the sizes agree as long as the map is not changed
		 * between the two calls.
		 */
		protected void encode(ByteBuffer pTarget) {

			UtlMsgByteBuffer.putInt32(pTarget, this.mvYear);
			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvType.toString());
			UtlMsgByteBuffer.putInt32(pTarget, this.mvDataMap.size());

			for (Map.Entry<MsgElementIndustryRank.Fields, List<IPeersReportData>> entry : this.mvDataMap.entrySet()) {
				UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, entry.getKey().toString());
				UtlMsgByteBuffer.putInt32(pTarget, entry.getValue().size());

				for (IPeersReportData lvItem : entry.getValue()) {
					PeersReportData pPrd = (PeersReportData) lvItem;
					pPrd.encode(pTarget);
				}
			}
		}

		@Override
		public String toString() {
			return this.mvYear + "|" + this.mvType;
		}
	}

	/**
	 * One security's value for a report field, kept as a BigDecimal and turned into a
	 * MsgElementDecimal only when read.
	 */
	public static class PeersReportData implements IPeersReportData, IMsgJsonItem {

		private MsgExchangeID mvExchangeID;
		private String mvSecurityCode;
		private BigDecimal mvRawValue;

		public PeersReportData(MsgSymbol pSymbol, BigDecimal pRawValue) {
			this.mvExchangeID = pSymbol.getExchangeID();
			this.mvSecurityCode = pSymbol.getKey();
			this.mvRawValue = pRawValue;
		}

		/**
		 * Parses the value from the plain text that encode writes.
		 */
		protected PeersReportData(ByteBuffer pSource) {
			this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pSource));
			this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pSource);
			this.mvRawValue = new BigDecimal(UtlMsgByteBuffer.getDynamicStringWithInt16(pSource));
		}

		@Override
		public MsgExchangeID getExchangeID() {
			return this.mvExchangeID;
		}

		@Override
		public String getSecurityCode() {
			return this.mvSecurityCode;
		}

		@Override
		public MsgElementDecimal getRawValue() {
			return convertToDecimal(this.mvRawValue);
		}

		/**
		 * Example: a 2-character exchange text, a 4-character code and the value 12.50 (plain text
		 * "12.50") give 4 + 6 + 7 = 17.
		 */
		protected int getLength() {

			int len = 0;

			len += 2 + this.mvExchangeID.toString().length();
			len += 2 + this.mvSecurityCode.length();
			len += 2 + this.mvRawValue.toPlainString().length();
			return len;
		}

		/**
		 * toPlainString writes the value without an exponent, so 1.2E+3 becomes "1200", which the
		 * buffer constructor parses back to the same numeric value.
		 */
		protected void encode(ByteBuffer pTarget) {

			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvExchangeID.toString());
			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvSecurityCode);
			UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvRawValue.toPlainString());
		}

		/**
		 * The order matches the exchangeID, code, value header that PeersReport gives its lists.
		 */
		@Override
		public String[] toJsonValue() {
			return new String[] { this.mvExchangeID.toString(), this.mvSecurityCode, this.mvRawValue.toPlainString() };
		}

		@Override
		public String toString() {
			return this.mvExchangeID.toString() + "|" + this.mvSecurityCode + "|" + this.mvRawValue.toPlainString();
		}
	}
}
