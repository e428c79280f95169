package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementIndexType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * List of index data<br>
 * E.g. Market participants' Index.
 * <pre>
*  <table border="0" style="border-width:0" width="100%" cellpadding="2" cellspacing="0">
*   <tr>
*    <td width="100%">
*     <b>
*     <font face="Arial" size="2">       Index Data
*     (IndexData)</font>
*      </b>
*    </td>
*   </tr>
*  </table>
*  <table border="0" style="border-width:0" width="96%" cellpadding="2" cellspacing="0" bordercolorlight="#C0C0C0" bordercolordark="#FFFFFF">
*   <tr>
*    <td width="3%">
*     <div align="left">
*      <p align="center">
*       #
*      </p>
*     </div>
*    </td>
*    <td width="27%">
*     <p align="center">
*      <font size="2">Field Names / Description</font>
*     </p>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Data Type</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">Bytes</font>
*     </p>
*    </td>
*    <td width="25%">
*     <p align="center">
*      <font size="2">Format / Valid Value</font>
*     </p>
*    </td>
*    <td>
*     <p align="center">
*      <font size="2">Remarks</font>
*     </p>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">1</font>
*    </td>
*    <td width="27%">
*     <font size="2">Index Code</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Character</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">11</font>
*     </p>
*    </td>
*    <td width="25%">
*     <p align="center">
*      <font size="2">Format: "CSCSHQ" for Stock Connect Shanghai Quota Balance </font>
*     </p>
*     <p align="center">
*      <font size="2">             "CSCSZQ" for Stock Connect Shenzhen Quota Balance</font>
*     </p>
*    </td>
*    <td>
*     <font size="2">To indicate Index Code</font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">2</font>
*    </td>
*    <td width="27%">
*     <font size="2">Index Status</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Character</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">1</font>
*     </p>
*    </td>
*    <td width="25%">
*     <p align="center">
*      <font size="2">T</font>
*     </p>
*    </td>
*    <td>
*     <font size="2">To indicate the status of Index Value displayed in field 4.</font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">3</font>
*    </td>
*    <td width="27%">
*     <font size="2">Index time</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">Unit: nanoseconds from 00:00:00.000 Jan 1, 1970</font>
*    </td>
*    <td>
*     <font size="2"> </font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">4</font>
*    </td>
*    <td width="27%">
*     <font size="2">Index Value</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">E.g. 13,897.9500 represented as 138979500</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">5</font>
*    </td>
*    <td width="27%">
*     <font size="2">Net Change Previous Trading Day</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">6</font>
*    </td>
*    <td width="27%">
*     <font size="2">High Value</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*     <p>
*      <font size="2"><b>Null</b> to be indicated with -1.</font>
*     </p>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">7</font>
*    </td>
*    <td width="27%">
*     <font size="2">Low Value</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*     <p>
*      <font size="2"><b>Null</b> to be indicated with -1.</font>
*     </p>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">8</font>
*    </td>
*    <td width="27%">
*     <font size="2">EAS Value</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">2 Implied Decimal Places</font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">9</font>
*    </td>
*    <td width="27%">
*     <font size="2">Index Turnover</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">10</font>
*    </td>
*    <td width="27%">
*     <font size="2">Opening Value</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*     <p>
*      <font size="2"><b>Null</b> to be indicated with -1.</font>
*     </p>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">11</font>
*    </td>
*    <td width="27%">
*     <font size="2">Closing Value</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">12</font>
*    </td>
*    <td width="27%">
*     <font size="2">Previous Session Close</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*     <p>
*      <font size="2"><b>Null</b> to be indicated with -1.</font>
*     </p>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">13</font>
*    </td>
*    <td width="27%">
*     <font size="2">Index Volume</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int64</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">8</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">Round lot</font>
*     <p>
*      <font size="2"><b>Null</b> to be indicated with -1.</font>
*     </p>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">14</font>
*    </td>
*    <td width="27%">
*     <font size="2">Net Change Previous Trading Day (%)</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Int32</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">4</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">As per Field 1</font>
*    </td>
*    <td>
*     <font size="2">4 Implied Decimal Places</font>
*     <p>
*      <font size="2"><b>Null</b> to be indicated with -1.</font>
*     </p>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2">15</font>
*    </td>
*    <td width="27%">
*     <font size="2">Exception</font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2">Character</font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2">1</font>
*     </p>
*    </td>
*    <td width="25%">
*     <font size="2">"\0" for Null exception value.</font>
*    </td>
*    <td>
*     <font size="2"> </font>
*    </td>
*   </tr>
*   <tr>
*    <td width="3%">
*     <font size="2"><i>16</i></font>
*    </td>
*    <td width="27%">
*     <font size="2"><i>Reserved</i></font>
*    </td>
*    <td width="9%">
*     <p align="center">
*      <font size="2"><i>Character</i></font>
*     </p>
*    </td>
*    <td width="5%">
*     <p align="center">
*      <font size="2"><i>3</i></font>
*     </p>
*    </td>
*    <td width="25%">
*     <p align="center">
*      <font size="2">                                             -</font>
*     </p>
*    </td>
*    <td>
*     <font size="2">For 64-bit alignment.</font>
*    </td>
*   </tr>
*  </table>
* </pre>
 */
public class MsgOmdcIndexData extends MsgOmdBaseMessage implements IMsgBaseIndexData {
	/**
	 * The index code takes 11 bytes on the wire; decoding trims it.
	 */
	private static final int DataLength_IndexCode = 11;
	private static final int DataLength_Filler = 3;

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INDEX_DATA);

	protected String[] mvKey = new String[1];

	protected String mvIndexCode = null;
	protected char mvIndexStatus = '\0';
	protected long mvIndexTime = -1; //represented as nanoseconds from 00:00:00.000 Jan 1, 1970
	/**
	 * Numeric fields start at -1, the null marker the layout uses for several of them; the getters
	 * test them with isNullValue.
	 */
	protected long mvIndexValue = -1; 
	protected long mvNetChgPrevDay = -1; 
	protected long mvHighValue = -1; 
	protected long mvLowValue = -1; 
	protected long mvEASValue = -1;
	protected long mvIndexTurnover = -1; 
	protected long mvOpeningValue = -1; 
	protected long mvClosingValue = -1; 
	protected long mvPreviousSesClose = -1; 
	protected long mvIndexVolume = -1;
	protected int mvNetChgPrevDayPct = -1;
	protected char mvException = '\0';
	protected String mvFiller = "   "; //length 3

	public MsgOmdcIndexData() {
	}
	
	/**
	 * Builds an index record from a Stock Connect daily quota balance. Index status stays '\0', so
	 * getIndexValue takes its default branch and returns the quota balance held in mvIndexValue.
	 */
	public MsgOmdcIndexData(MsgOmdcStockConnectDailyQuotaBalance pQuotaBalance) {
		mvIndexTime = pQuotaBalance.getDailyQuotaBalanceTime();
		mvIndexValue = pQuotaBalance.getDailyQuotaBalance();
		// Volume also carries the quota balance, so getIndexVolume returns the same amount with no
		// scaling.
		mvIndexVolume = pQuotaBalance.getDailyQuotaBalance();
		// Market "SH" gives "CSCSHQ" and every other value gives "CSCSZQ". A null market throws
		// NullPointerException.
		mvIndexCode = pQuotaBalance.getStockConnectMarket().equals("SH") ? "CSCSHQ" : "CSCSZQ";
		setKey();
	}

	/**
	 * Fills each null numeric field from the earlier message, so an update that leaves fields null
	 * keeps the last known values. Index code, status, percentage change, exception and filler are
	 * not carried over. The cast throws ClassCastException for any other message type.
	 */
	@Override
	public void copyContent(MsgBaseMessage pMessage) {
		MsgOmdcIndexData lvPreviousData = (MsgOmdcIndexData)pMessage;

		// Index time is carried over too, so a record without its own time reports the earlier
		// one.
		if (isNullValue(mvIndexTime)) mvIndexTime = lvPreviousData.mvIndexTime;
		if (isNullValue(mvIndexValue)) mvIndexValue = lvPreviousData.mvIndexValue;
		if (isNullValue(mvNetChgPrevDay)) mvNetChgPrevDay = lvPreviousData.mvNetChgPrevDay;
		if (isNullValue(mvHighValue)) mvHighValue = lvPreviousData.mvHighValue;
		if (isNullValue(mvLowValue)) mvLowValue = lvPreviousData.mvLowValue;
		if (isNullValue(mvEASValue)) mvEASValue = lvPreviousData.mvEASValue;
		if (isNullValue(mvIndexTurnover)) mvIndexTurnover = lvPreviousData.mvIndexTurnover;
		if (isNullValue(mvOpeningValue)) mvOpeningValue = lvPreviousData.mvOpeningValue;
		if (isNullValue(mvClosingValue)) mvClosingValue = lvPreviousData.mvClosingValue;
		if (isNullValue(mvPreviousSesClose)) mvPreviousSesClose = lvPreviousData.mvPreviousSesClose;
		if (isNullValue(mvIndexVolume)) mvIndexVolume = lvPreviousData.mvIndexVolume;
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		// The length is fixed: code 11 + status 1 + eleven Int64 fields at 88 + Int32 4 +
		// exception 1 + filler 3 = 108 bytes.
		return 108;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_INDEX_DATA;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	public String getIndexCode() {
		return mvIndexCode;
	}

	@Override
	public String getIndexStatus() {
		return String.valueOf(mvIndexStatus);
	}

	@Override
	public Date getIndexTime() {
		// Nanoseconds become milliseconds for Date, and the sub-millisecond part is dropped, e.g.
		// 2,500,000 ns gives 2 ms.
		return isNullValue(mvIndexTime) ? null : new Date(mvIndexTime / 1000000);
	}

	@Override
	public MsgElementDecimal getIndexValue() {
		// Index status decides which field is reported as the index value: 'C' gives closing, 'O'
		// gives opening and 'P' gives previous session close. These three return null when their
		// field is null. 'T' and any other status use mvIndexValue with 4 decimals and never
		// return null, e.g. 138979500 gives 13,897.9500.
		switch (mvIndexStatus) {
		case 'C': return getClosingValue();
		case 'O': return getOpeningValue();
		case 'P': return getPreviousSesClose();
		case 'T': return new MsgElementDecimal(mvIndexValue, 4);
		default: return new MsgElementDecimal(mvIndexValue, 4);
		}
	}

	@Override
	public MsgElementDecimal getNetChgPrevDay() {
		return isNullValue(mvNetChgPrevDay) ? null : new MsgElementDecimal(mvNetChgPrevDay, 4);
	}

	@Override
	public MsgElementDecimal getHighValue() {
		return isNullValue(mvHighValue) ? null : new MsgElementDecimal(mvHighValue, 4);
	}

	@Override
	public MsgElementDecimal getLowValue() {
		return isNullValue(mvLowValue) ? null : new MsgElementDecimal(mvLowValue, 4);
	}

	@Override
	public MsgElementDecimal getEASValue() {
		// EAS value carries 2 implied decimals, unlike the other values, e.g. 12345 is 123.45.
		return isNullValue(mvEASValue) ? null : new MsgElementDecimal(mvEASValue, 2);
	}

	@Override
	public MsgElementDecimal getIndexTurnover() {
		return isNullValue(mvIndexTurnover) ? null : new MsgElementDecimal(mvIndexTurnover, 4);
	}

	@Override
	public MsgElementDecimal getOpeningValue() {
		return isNullValue(mvOpeningValue) ? null : new MsgElementDecimal(mvOpeningValue, 4);
	}

	@Override
	public MsgElementDecimal getClosingValuePrevDay() {
		// The previous day's close is derived as index value minus net change, e.g. 13,897.9500 -
		// 100.0000 = 13,797.9500. It starts from getIndexValue, so with status 'C' it uses the
		// closing value. It is null when either part is null.
		return getIndexValue() == null || isNullValue(mvNetChgPrevDay) ? null : new MsgElementDecimal(getIndexValue().getValue().subtract(getNetChgPrevDay().getValue()));
	}

	@Override
	public MsgElementDecimal getClosingValue() {
		return isNullValue(mvClosingValue) ? null : new MsgElementDecimal(mvClosingValue, 4);
	}

	@Override
	public MsgElementDecimal getPreviousSesClose() {
		return isNullValue(mvPreviousSesClose) ? null : new MsgElementDecimal(mvPreviousSesClose, 4);
	}

	@Override
	public Long getIndexVolume() {
		// Volume is in round lots and has no implied decimals.
		return isNullValue(mvIndexVolume) ? null : mvIndexVolume;
	}

	@Override
	public MsgElementDecimal getNetChgPrevDayPct() {
		// This is an Int32 field, so it is compared with -1 directly. It has 4 implied decimals,
		// e.g. 12345 is 1.2345.
		return mvNetChgPrevDayPct == -1 ? null : new MsgElementDecimal(mvNetChgPrevDayPct, 4);
	}

	@Override
	public String getException() {
		return String.valueOf(mvException);
	}

	
//FOLLOWING UNSUPPORTED FIELDS HAVE BEEN ADDED FOR THE IMPLEMENTATION OF IMsgBaseIndexData
	@Override
	public String getIndexName() {
		return null;
	}
	
	@Override
	public String getIndexTcName() {
		return null;
	}
	
	@Override
	public String getIndexScName() {
		return null;
	}
	
	@Override
	public MsgElementDecimal getTotalQty() {
		return null;
	}
	
	@Override
	public MsgElementDecimal getTotalValue() {
		return null;
	}
	
	@Override
	public Long getTotalStock() {
		return null;
	}
	
	@Override
	public MsgElementIndexType getIndexType() {
		return null;
	}
	
	@Override
	public MsgElementDecimal getWeek52High() {
		return null;
	}
	
	@Override
	public MsgElementDecimal getWeek52Low() {
		return null;
	}
	
	@Override
	public Boolean getIsRealTime() {
		return null;
	}
	
	@Override
	protected void setKey() {
		// The key is the index code, so setKey must run after the code is set; setIndexCode alone
		// does not refresh the key. A null code gives the key "null".
		mvKey[0] = String.valueOf(mvIndexCode);
	}

	public void setIndexCode(String pIndexCode) {
		this.mvIndexCode = pIndexCode;
	}

	public void setIndexStatus(char pIndexStatus) {
		this.mvIndexStatus = pIndexStatus;
	}

	public void setIndexTime(long pIndexTime) {
		this.mvIndexTime = pIndexTime;
	}

	public void setIndexValue(long pIndexValue) {
		this.mvIndexValue = pIndexValue;
	}

	public void setNetChgPrevDay(long pNetChgPrevDay) {
		this.mvNetChgPrevDay = pNetChgPrevDay;
	}

	public void setHighValue(long pHighValue) {
		this.mvHighValue = pHighValue;
	}

	public void setLowValue(long pLowValue) {
		this.mvLowValue = pLowValue;
	}

	public void setEASValue(long pEASValue) {
		this.mvEASValue = pEASValue;
	}

	public void setIndexTurnover(long pIndexTurnover) {
		this.mvIndexTurnover = pIndexTurnover;
	}

	public void setOpeningValue(long pOpeningValue) {
		this.mvOpeningValue = pOpeningValue;
	}

	public void setClosingValue(long pClosingValue) {
		this.mvClosingValue = pClosingValue;
	}

	public void setPreviousSesClose(long pPreviousSesClose) {
		this.mvPreviousSesClose = pPreviousSesClose;
	}

	public void setIndexVolume(long pIndexVolume) {
		this.mvIndexVolume = pIndexVolume;
	}

	public void setNetChgPrevDayPct(int pNetChgPrevDayPct) {
		this.mvNetChgPrevDayPct = pNetChgPrevDayPct;
	}

	public void setException(char pException) {
		this.mvException = pException;
	}

	public void setFiller(String pFiller) {
		this.mvFiller = pFiller;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Field order and widths must match decodeInternal and the layout table; together they
		// fill the 108 bytes reported by getLength.
		UtlMsgByteBuffer.putString(pBuffer, mvIndexCode, DataLength_IndexCode);		
		UtlMsgByteBuffer.putChar(pBuffer, mvIndexStatus);
		UtlMsgByteBuffer.putInt64(pBuffer, mvIndexTime); 
		UtlMsgByteBuffer.putInt64(pBuffer, mvIndexValue);
		UtlMsgByteBuffer.putInt64(pBuffer, mvNetChgPrevDay);
		UtlMsgByteBuffer.putInt64(pBuffer, mvHighValue);
		UtlMsgByteBuffer.putInt64(pBuffer, mvLowValue);
		UtlMsgByteBuffer.putInt64(pBuffer, mvEASValue);
		UtlMsgByteBuffer.putInt64(pBuffer, mvIndexTurnover);
		UtlMsgByteBuffer.putInt64(pBuffer, mvOpeningValue);
		UtlMsgByteBuffer.putInt64(pBuffer, mvClosingValue);
		UtlMsgByteBuffer.putInt64(pBuffer, mvPreviousSesClose);
		UtlMsgByteBuffer.putInt64(pBuffer, mvIndexVolume);
		UtlMsgByteBuffer.putInt32(pBuffer, mvNetChgPrevDayPct);
		UtlMsgByteBuffer.putChar(pBuffer, mvException);

		// The 3 filler bytes pad the record for 64-bit alignment.
		UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler);
	}

	@Override
	protected MsgBaseMessage decodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
		MsgBaseMessage lvResultObj = this;
		
		// Trimmed on read, while encode writes the code back into 11 bytes.
		mvIndexCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_IndexCode));
		mvIndexStatus = UtlMsgByteBuffer.getChar(pBuffer);
		mvIndexTime = UtlMsgByteBuffer.getInt64(pBuffer); 
		mvIndexValue = UtlMsgByteBuffer.getInt64(pBuffer);
		mvNetChgPrevDay = UtlMsgByteBuffer.getInt64(pBuffer);
		mvHighValue = UtlMsgByteBuffer.getInt64(pBuffer);
		mvLowValue = UtlMsgByteBuffer.getInt64(pBuffer);
		mvEASValue = UtlMsgByteBuffer.getInt64(pBuffer);
		mvIndexTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
		mvOpeningValue = UtlMsgByteBuffer.getInt64(pBuffer);
		mvClosingValue = UtlMsgByteBuffer.getInt64(pBuffer);
		mvPreviousSesClose = UtlMsgByteBuffer.getInt64(pBuffer);
		mvIndexVolume = UtlMsgByteBuffer.getInt64(pBuffer);
		mvNetChgPrevDayPct = UtlMsgByteBuffer.getInt32(pBuffer);
		mvException = UtlMsgByteBuffer.getChar(pBuffer);

		// The filler is kept as read so that re-encoding writes back the same bytes.
		mvFiller = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);

		return lvResultObj;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
		MsgBaseMessage lvResultObj = this;
		
		// Only the index code, which is the key field, is read; every other field keeps its
		// default.
		mvIndexCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_IndexCode));
		
		return lvResultObj;
	}

	@Override
	public String toString() {
		StringBuilder lvBuildString = new StringBuilder();
		lvBuildString.append(getClass().getSimpleName()).append("(").append(getSeqNum()).append(")");
		lvBuildString.append("[mvIndexCode=").append(mvIndexCode);
		lvBuildString.append(", mvIndexStatus=").append(mvIndexStatus);
		// Dividing by 1,000,000 turns nanoseconds into the milliseconds used for formatting; the
		// unset value -1 becomes 0.
		lvBuildString.append(", mvIndexTime=").append(MdsMsgUtil.formatDateTime(mvIndexTime / 1000000)); //format to ms
		lvBuildString.append(", mvIndexValue=").append(mvIndexValue);
		lvBuildString.append(", mvNetChgPrevDay=").append(mvNetChgPrevDay);
		lvBuildString.append(", mvHighValue=").append(mvHighValue);
		lvBuildString.append(", mvLowValue=").append(mvLowValue);
		lvBuildString.append(", mvEASValue=").append(mvEASValue);
		lvBuildString.append(", mvIndexTurnover=").append(mvIndexTurnover);
		lvBuildString.append(", mvOpeningValue=").append(mvOpeningValue);
		lvBuildString.append(", mvClosingValue=").append(mvClosingValue);
		lvBuildString.append(", mvPreviousSesClose=").append(mvPreviousSesClose);
		lvBuildString.append(", mvIndexVolume=").append(mvIndexVolume);
		lvBuildString.append(", mvNetChgPrevDayPct=").append(mvNetChgPrevDayPct);
		lvBuildString.append(", mvException=").append(mvException);
		lvBuildString.append(", mvFiller=").append(mvFiller);
		lvBuildString.append("]");
		return lvBuildString.toString();
	}

	
}
