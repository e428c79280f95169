/*
 * Holds one trade print for a security: price, quantity, trade date and transaction time. It is
 * built from the first last-price entry in a FIX message's MDEntry group, or read from a
 * fixed-layout binary record, and encode writes it back. getLength, decodeInternal and encode
 * share one field order and set of widths. Records are kept as a list keyed by ticker code, and
 * the trade type comes from the board ID alone.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixRepeatingGroup;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

public class MsgMddsTrade extends MsgMddsBaseMessage implements IMsgBaseTrade {

	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.Trade;
	}

	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.TRADE);
	}

	/**
	 * Lists the fields in encode order: three strings, then price and quantity as 64-bit numbers,
	 * then the date and time strings.
	 */
	public int getLength() {
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.TickerCode, MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntrySize, MsgMddsFixTag.TradeDate, MsgMddsFixTag.TransactTime);
	}

	public MdsStorageType getStorageType() {
		return MdsStorageType.List;
	}

	protected void setKey() {
		setKey(getSecurityCode());
	}

	private String mvTickerCode;
	/**
	 * -1 marks that no MDEntryType "2" item was found; updateByFix returns false in that case.
	 * mvQty starts at 0.
	 */
	private long mvPrice = -1;
	private long mvQty;
	private String mvTradeDate;
	private String mvTransactTime;

	@Override
	public String getSecurityCode() {
		return mvTickerCode;
	}

	@Override
	public BigInteger getOrderID() {
		return null;
	}

	@Override
	public BigInteger getID() {
		return null;
	}

	@Override
	public MsgElementDecimal getPrice() {
		// Applies the MDEntryPx decimal setting that updateByFix used when reading the price.
		return new MsgElementDecimal(mvPrice, MsgMddsFixTag.MDEntryPx.getDecimal());
	}

	@Override
	public MsgElementDecimal getQty() {
		return new MsgElementDecimal(mvQty);
	}

	@Override
	public BigInteger getQuantity() {
		return BigInteger.valueOf(mvQty);
	}

	@Override
	public Date getTradeTime() {
		// Combines the separately stored date and time strings through the base class's parser.
		return parseDateTimeInMillisecond(mvTradeDate, mvTransactTime);
	}

	@Override
	public MsgElementMsgTrade getTrdType() {
		// G4 is checked first because it would otherwise fall under the "G" prefix rule. Examples:
		// "G4" gives OddLotTrade, "G2" or "AL" gives AutoMatchNormal, "T1" gives
		// DirectOffExchangeTrade, and "X1" gives Unknown.
		String lvBoardID = getBoardID();
		if (lvBoardID.equals("G4")) {
			return MsgElementMsgTrade.OddLotTrade;
		}
		if (lvBoardID.startsWith("G") || lvBoardID.equals("AL")) {
			return MsgElementMsgTrade.AutoMatchNormal;
		}
		if (lvBoardID.startsWith("T")) {
			return MsgElementMsgTrade.DirectOffExchangeTrade;
		}
		return MsgElementMsgTrade.Unknown;
	}

	@Override
	public MsgElementDealType getDealType() {
		return null;
	}
	
	@Override
	public MsgElementSide getTradeDirection() {
		return null;
	}

	@Override
	public Boolean getTrdAmendFlag() {
		return null;
	}

	@Override
	public Boolean getTrdCancelFlag() {
		return null;
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
		mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		mvTradeDate = pMessage.getData().getDataAsString(MsgMddsFixTag.TradeDate);
		mvTransactTime = pMessage.getData().getDataAsString(MsgMddsFixTag.TransactTime);
		
		// Only the first item with MDEntryType "2" is used; the break skips any later items.
		for (MsgMddsFixMessage.DataMap dataMap : pMessage.getReportingGroup(MsgMddsFixRepeatingGroup.MDEntry)) {
			if ("2".equals(dataMap.getDataAsString(MsgMddsFixTag.MDEntryType))) {
				mvPrice = dataMap.getDataAsBigDecimal(MsgMddsFixTag.MDEntryPx, MsgMddsFixTag.MDEntryPx.getDecimal(), -1l);
				mvQty = dataMap.getDataAsLong(MsgMddsFixTag.MDEntrySize, -1l);
				break;
			}
		}
		// A message with no last-price item, or one whose price reads back as -1, is reported as
		// not applied.
		return mvPrice != -1;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		mvPrice = UtlMsgByteBuffer.getInt64(pMsgData);
		mvQty = UtlMsgByteBuffer.getInt64(pMsgData);
		// Date and time follow the two 64-bit numbers, matching the order that encode writes them.
		mvTradeDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TradeDate.getLength()));
		mvTransactTime = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TransactTime.getLength()));
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putInt64(pBuffer, mvPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvQty);
		UtlMsgByteBuffer.putString(pBuffer, mvTradeDate, MsgMddsFixTag.TradeDate.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTransactTime, MsgMddsFixTag.TransactTime.getLength());
	}

	@Override
	public boolean isValid() {
		// Always true, so whether a message is accepted rests only on updateByFix's price check.
		return true;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "["
				+ "MarketID=" + getMarketID()
				+ ", TickerCode=" + mvTickerCode
				+ ", Price=" + mvPrice
				+ ", Qty=" + mvQty
				+ ", TradeDate=" + mvTradeDate
				+ ", TransactTime=" + mvTransactTime
				+ "]";
	}

}
