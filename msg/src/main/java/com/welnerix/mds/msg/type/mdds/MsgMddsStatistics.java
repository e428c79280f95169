/*
 * Holds one security's daily statistics: volume, turnover, and high, low, open and last prices
 * with the last quantity. It is filled either from a FIX message by updateByFix or from a
 * fixed-layout binary record by decodeInternal, and encode writes it back. The price and quantity
 * fields use -1 as the "not received" marker; the price getters turn it into null, and updateByFix
 * uses it to decide whether the message carried anything. getLength, decodeInternal and encode
 * must keep the same field order and widths, so changing one needs the same change in the other
 * two.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixRepeatingGroup;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgMddsStatistics extends MsgMddsBaseMessage implements IMsgBaseStatistics {

	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.Statistics;
	}

	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.STATISTICS);
	}

	/**
	 * Lists the tag of each field that encode writes, in the same order: three fixed-width
	 * strings, then seven 64-bit numbers. MDEntryPx appears four times, for the high, low, open
	 * and last prices, and MDEntrySize covers the last quantity.
	 */
	public int getLength() {
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.TickerCode
				, MsgMddsFixTag.TotalVolumeTraded, MsgMddsFixTag.GrossTradeAmt
				, MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntrySize);
	}

	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	/**
	 * Keys the record by ticker code, so the key only means something once updateByFix or
	 * decodeInternal has filled mvTickerCode.
	 */
	protected void setKey() {
		setKey(getSecurityCode());
	}

	private String mvTickerCode;
	private long mvTotalVolumeTraded;
	private long mvGrossTradeAmt;
	/**
	 * A value of -1 means no entry of that type was received; the getters and updateByFix's return
	 * value depend on this marker.
	 */
	private long mvMDEntryPxHighPrice = -1;
	private long mvMDEntryPxLowPrice = -1;
	private long mvMDEntryPxOpenPrice = -1;
	private long mvMDEntryPxLastPrice = -1;
	private long mvMDEntryPXLastQty = -1;
	
	/**
	 * Set only by updateByFix and never written by encode, so a copy rebuilt by decodeInternal
	 * reads false.
	 */
	private boolean isRecovery;

	/**
	 * Returns the stored long without applying the MDEntryPx decimal setting, and returns -1 when
	 * no last price was received.
	 */
	public long getRawLastPrice() {
		return mvMDEntryPxLastPrice;
	}

	public boolean isRecovery() {
		return isRecovery;
	}

	@Override
	public String getSecurityCode() {
		return mvTickerCode;
	}

	@Override
	public MsgElementSession getSession() {
		return null;
	}

	@Override
	public MsgElementDecimal getOpeningPrice() {
		// Applies the MDEntryPx decimal setting that was used when parsing; if no opening entry
		// arrived, this returns null rather than a decimal built from -1.
		return mvMDEntryPxOpenPrice == -1 ? null : new MsgElementDecimal(mvMDEntryPxOpenPrice, MsgMddsFixTag.MDEntryPx.getDecimal());
	}

	@Override
	public MsgElementDecimal getHighPrice() {
		return mvMDEntryPxHighPrice == -1 ? null : new MsgElementDecimal(mvMDEntryPxHighPrice, MsgMddsFixTag.MDEntryPx.getDecimal());
	}

	@Override
	public MsgElementDecimal getLowPrice() {
		return mvMDEntryPxLowPrice == -1 ? null : new MsgElementDecimal(mvMDEntryPxLowPrice, MsgMddsFixTag.MDEntryPx.getDecimal());
	}

	@Override
	public MsgElementDecimal getLastPrice() {
		return mvMDEntryPxLastPrice == -1 ? null : new MsgElementDecimal(mvMDEntryPxLastPrice, MsgMddsFixTag.MDEntryPx.getDecimal());
	}

	/**
	 * The raw field is boxed without a -1 check, so a missing quantity comes back as -1, not null.
	 */
	public Long getLastQty() {
		return mvMDEntryPXLastQty;
	}

	@Override
	public BigInteger getSharesTraded() {
		// Returns null when TotalVolumeTraded was absent from the FIX message, because the reader
		// falls back to -1.
		return mvTotalVolumeTraded == -1 ? null : BigInteger.valueOf(mvTotalVolumeTraded);
	}

	@Override
	public MsgElementDecimal getVolume() {
		// Wraps the raw count with no decimal setting and no -1 check, unlike getSharesTraded.
		return new MsgElementDecimal(mvTotalVolumeTraded);
	}

	@Override
	public MsgElementDecimal getTurnover() {
		// Applies the GrossTradeAmt decimal setting that updateByFix used when reading the amount.
		return new MsgElementDecimal(mvGrossTradeAmt, MsgMddsFixTag.GrossTradeAmt.getDecimal());
	}

	@Override
	public Long getNumberOfDeals() {
		return null;
	}

	@Override
	public Long getShortSellSharesTraded() {
		return null;
	}

	@Override
	public MsgElementDecimal getShortSellTurnover() {
		return null;
	}

	@Override
	public MsgElementDecimal getVWAPPrice() {
		return null;
	}

	@Override
	public Integer getBidNumOfOrders() {
		return null;
	}

	@Override
	public BigInteger getBidVolume() {
		return null;
	}

	@Override
	public Integer getAskNumOfOrders() {
		return null;
	}

	@Override
	public BigInteger getAskVolume() {
		return null;
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		// The board ID must be read here because isValid at the end of this method depends on it.
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
		mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		mvTotalVolumeTraded = pMessage.getData().getDataAsInt(MsgMddsFixTag.TotalVolumeTraded, -1);
		mvGrossTradeAmt = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.GrossTradeAmt, MsgMddsFixTag.GrossTradeAmt.getDecimal(), -1l);
		
		// Each MDEntry item is sorted by its MDEntryType: "7" sets high, "8" low, "4" open, and
		// "2" both the last price and the last size. Other types are ignored, and a later item of
		// the same type overwrites an earlier one.
		if (pMessage.containsRepeatingGroup(MsgMddsFixRepeatingGroup.MDEntry)) {
			for (MsgMddsFixMessage.DataMap dataMap : pMessage.getReportingGroup(MsgMddsFixRepeatingGroup.MDEntry)) {
				switch (dataMap.getDataAsString(MsgMddsFixTag.MDEntryType)) {
				case "7":
					mvMDEntryPxHighPrice = dataMap.getDataAsBigDecimal(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx.getDecimal(), -1l);
					break;
				case "8":
					mvMDEntryPxLowPrice = dataMap.getDataAsBigDecimal(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx.getDecimal(), -1l);
					break;
				case "4":
					mvMDEntryPxOpenPrice = dataMap.getDataAsBigDecimal(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx.getDecimal(), -1l);
					break;
				case "2":
					mvMDEntryPxLastPrice = dataMap.getDataAsBigDecimal(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx.getDecimal(), -1l);
					mvMDEntryPXLastQty = dataMap.getDataAsLong(MsgMddsFixTag.MDEntrySize, -1l);
					break;
				}
			}
		}
		// Only MsgType "W" sets the flag; nothing here clears it, so any other type leaves its
		// earlier value in place.
		if ("W".equals(pMessage.getMsgType())) {
			isRecovery = true;
		}
		// For example, board G1 with only a low-price entry returns true; board G1 with no MDEntry
		// items returns false; board G2 returns false whatever it carries.
		return isValid() && (
				mvMDEntryPxHighPrice != -1
				|| mvMDEntryPxLowPrice != -1
				|| mvMDEntryPxOpenPrice != -1
				|| mvMDEntryPxLastPrice != -1
				|| mvMDEntryPXLastQty != -1
				);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		// The read order and widths mirror encode exactly; any mismatch shifts every later field
		// in the buffer.
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		mvTotalVolumeTraded = UtlMsgByteBuffer.getInt64(pMsgData);
		mvGrossTradeAmt = UtlMsgByteBuffer.getInt64(pMsgData);
		mvMDEntryPxHighPrice = UtlMsgByteBuffer.getInt64(pMsgData);
		mvMDEntryPxLowPrice = UtlMsgByteBuffer.getInt64(pMsgData);
		mvMDEntryPxOpenPrice = UtlMsgByteBuffer.getInt64(pMsgData);
		mvMDEntryPxLastPrice = UtlMsgByteBuffer.getInt64(pMsgData);
		mvMDEntryPXLastQty = UtlMsgByteBuffer.getInt64(pMsgData);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Each string is written at its tag's fixed length, so decodeInternal can read it back by
		// the same length and then trim it.
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putInt64(pBuffer, mvTotalVolumeTraded);
		UtlMsgByteBuffer.putInt64(pBuffer, mvGrossTradeAmt);
		UtlMsgByteBuffer.putInt64(pBuffer, mvMDEntryPxHighPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvMDEntryPxLowPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvMDEntryPxOpenPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvMDEntryPxLastPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvMDEntryPXLastQty);
	}

	@Override
	public boolean isValid() {
		// Only board G1 counts as valid, so statistics for every other board are rejected by
		// updateByFix.
		return "G1".equals(getBoardID());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "["
				+ "MarketID=" + getMarketID()
				+ ", BoardID=" + getBoardID()
				+ ", TickerCode=" + mvTickerCode
				+ ", VolumeTraded=" + mvTotalVolumeTraded
				+ ", HighPrice=" + mvMDEntryPxHighPrice
				+ ", LowPrice=" + mvMDEntryPxLowPrice
				+ ", OpenPrice=" + mvMDEntryPxOpenPrice
				+ ", LastPrice=" + mvMDEntryPxLastPrice
				+ "]";
	}

}
