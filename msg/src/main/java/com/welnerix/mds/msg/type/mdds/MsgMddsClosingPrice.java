/*
 * Holds a closing price for one ticker on one market and board. It is filled either from a FIX
 * message or from a fixed-layout binary buffer, and it is written back out in that same layout.
 * updateByFix and decodeInternal set the same four fields that encode writes: market, board,
 * ticker, then price. This matches the tag order given to calcLength in getLength. The price stays
 * a scaled long and is paired with the tag's decimal count only when read through getClosingPrice.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgMddsClosingPrice extends MsgMddsBaseMessage implements IMsgBaseClosingPrice {
	private String mvTickerCode;
	/**
	 * Closing price as an unscaled long; its decimal places come from
	 * MsgMddsFixTag.SymbolCloseInfoPx.getDecimal().
	 */
	private long   mvSymbolCloseInfoPx;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.ClosingPrice;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.CLOSING_PRICE);
	}

	@Override
	public int getLength() {
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.TickerCode, MsgMddsFixTag.SymbolCloseInfoPx);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	/**
	 * The key is the ticker code alone; market and board take no part in it.
	 */
	@Override
	protected void setKey() {
		setKey(getSecurityCode());
	}

	@Override
	public String getSecurityCode() {
		return mvTickerCode;
	}

	@Override
	public MsgElementDecimal getClosingPrice() {
		return new MsgElementDecimal(mvSymbolCloseInfoPx, MsgMddsFixTag.SymbolCloseInfoPx.getDecimal());
	}

	/**
	 * This message carries no trade counts, so both count getters return null.
	 */
	@Override
	public Long getNumberOfTradedTrades() {
		return null;
	}

	@Override
	public Long getNumberOfOutstandingTrades() {
		return null;
	}

	/**
	 * Returns false when the price is zero, whether it arrived as zero or the tag gave way to the
	 * fallback 0. So a false result means no usable price was set.
	 */
	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
		mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		mvSymbolCloseInfoPx = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.SymbolCloseInfoPx, MsgMddsFixTag.SymbolCloseInfoPx.getDecimal(), 0l);
		return mvSymbolCloseInfoPx != 0;
	}

	/**
	 * Reads fixed-width strings, trims them, then reads an 8-byte price. The field order must
	 * match encode exactly, since nothing in the buffer marks where one field ends.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		mvSymbolCloseInfoPx = UtlMsgByteBuffer.getInt64(pMsgData);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putInt64(pBuffer, mvSymbolCloseInfoPx);
	}

	/**
	 * Only board "G1" counts as valid. A null board also fails, because equals is called on the
	 * literal.
	 */
	@Override
	public boolean isValid() {
		return "G1".equals(getBoardID());
	}

	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName()).append("[MarketID=").append(this.getMarketID()).append(", BoardID=")
				.append(this.getBoardID()).append(", Symbol=").append(mvTickerCode).append(", ClosingPrice=").append(mvSymbolCloseInfoPx).append("]")
				.toString();
	}
}
