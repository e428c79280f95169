/*
 * Tracks foreign-investor figures for one ticker: a buy-possible quantity, an order-limit
 * quantity, and buy and sell quantities and amounts. A FIX message fills them through updateByFix
 * and a binary buffer through decodeInternal. encode writes the same eight fields in the order
 * given to calcLength in getLength. With SingleCopyToNew storage, copyContent merges in an earlier
 * message: it applies a signed change to the old limits and keeps old values for any group that
 * arrived as all zeros. Quantities are BigInteger in memory but travel as 64-bit longs in the
 * buffer.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseForeignTrade;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgMddsForeignTrade extends MsgMddsBaseMessage implements IMsgBaseForeignTrade {
	private String mvTickerCode;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.ForeignTrade;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.FOREIGN_TRADE);
	}

	@Override
	public int getLength() {
		return calcLength( //
				MsgMddsFixTag.MarketID, //
				MsgMddsFixTag.TickerCode, //
				MsgMddsFixTag.ForeignerBuyPosblQty, //
				MsgMddsFixTag.ForeignerOrderLimitQty, //
				MsgMddsFixTag.BuyVolume_Total, //
				MsgMddsFixTag.BuyTradedAmount, //
				MsgMddsFixTag.SellVolume_Total, //
				MsgMddsFixTag.SellTradeAmount);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	public void setKey() {
		setKey(getSecurityCode());
	}

	private BigInteger	mvForeignerBuyPosblQty		= BigInteger.ZERO;
	private BigInteger	mvForeignerOrderLimitQty	= BigInteger.ZERO;

	/**
	 * Signed change to apply to the earlier limits. It is set only from FIX and is neither encoded
	 * nor decoded, so a decoded instance always has zero here.
	 */
	private BigInteger	mvFornLimitIncDecQty		= BigInteger.ZERO;

	// foreign trade
	private BigInteger	mvForeignerBuyQty	= BigInteger.ZERO;
	/**
	 * -1 is the initial amount; getForeignBuyValue and getForeignSellValue wrap it without
	 * checking for it.
	 */
	private long		mvForeignerBuyValue	= -1;
	private BigInteger	mvForeignerSellQty		= BigInteger.ZERO;
	private long		mvForeignerSellValue = -1;

	/**
	 * The two limits and the change pass zero as the fallback. The four trade fields instead pass
	 * their own current value, which on a fresh instance is zero for quantities and -1 for
	 * amounts. The method returns true in every case.
	 */
	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		// foreign
		mvForeignerBuyPosblQty = pMessage.getData().getDataAsBigInt(MsgMddsFixTag.ForeignerBuyPosblQty, BigInteger.ZERO);
		mvForeignerOrderLimitQty = pMessage.getData().getDataAsBigInt(MsgMddsFixTag.ForeignerOrderLimitQty, BigInteger.ZERO);
		mvFornLimitIncDecQty = pMessage.getData().getDataAsBigInt(MsgMddsFixTag.K_FornLimitIncDecQty, BigInteger.ZERO);

		mvForeignerBuyQty = pMessage.getData().getDataAsBigInt(MsgMddsFixTag.BuyVolume_Total, mvForeignerBuyQty);
		mvForeignerBuyValue = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.BuyTradedAmount, MsgMddsFixTag.BuyTradedAmount.getDecimal(), mvForeignerBuyValue);

		mvForeignerSellQty = pMessage.getData().getDataAsBigInt(MsgMddsFixTag.SellVolume_Total, mvForeignerSellQty);
		mvForeignerSellValue = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.SellTradeAmount, MsgMddsFixTag.SellTradeAmount.getDecimal(), mvForeignerSellValue);
		return true;
	}

	/**
	 * Reads six 64-bit values after the two strings, in encode's order, widening the quantities to
	 * BigInteger. mvFornLimitIncDecQty is not read.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));

		mvForeignerBuyPosblQty = BigInteger.valueOf(UtlMsgByteBuffer.getInt64(pMsgData));
		mvForeignerOrderLimitQty = BigInteger.valueOf(UtlMsgByteBuffer.getInt64(pMsgData));
		// foreign trade
		mvForeignerBuyQty = BigInteger.valueOf(UtlMsgByteBuffer.getInt64(pMsgData));
		mvForeignerBuyValue = UtlMsgByteBuffer.getInt64(pMsgData);

		mvForeignerSellQty = BigInteger.valueOf(UtlMsgByteBuffer.getInt64(pMsgData));
		mvForeignerSellValue = UtlMsgByteBuffer.getInt64(pMsgData);

		return this;
	}

	/**
	 * BigInteger.longValue keeps only the low 64 bits, so a quantity beyond the long range would
	 * not survive the round trip.
	 */
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());

		UtlMsgByteBuffer.putInt64(pBuffer, mvForeignerBuyPosblQty.longValue());
		UtlMsgByteBuffer.putInt64(pBuffer, mvForeignerOrderLimitQty.longValue());
		// foreign trade
		UtlMsgByteBuffer.putInt64(pBuffer, mvForeignerBuyQty.longValue());
		UtlMsgByteBuffer.putInt64(pBuffer, mvForeignerBuyValue);

		UtlMsgByteBuffer.putInt64(pBuffer, mvForeignerSellQty.longValue());
		UtlMsgByteBuffer.putInt64(pBuffer, mvForeignerSellValue);
	}

	/**
	 * Order matters here. With a nonzero change, both limits become old plus change, replacing the
	 * limits just received: old 1000 and 5000 with change -200 give 800 and 4800. Next, if both
	 * limits are zero, the old pair is restored. Last, if both buy and sell quantities are zero,
	 * all four trade fields come from the old message, including any amounts just received. The
	 * cast throws ClassCastException for any other message type.
	 */
	@Override
	public void copyContent(MsgBaseMessage pMessage) {
		MsgMddsForeignTrade oldMsg = (MsgMddsForeignTrade) pMessage;
		if (mvFornLimitIncDecQty.compareTo(BigInteger.ZERO) != 0) {
			mvForeignerBuyPosblQty = oldMsg.mvForeignerBuyPosblQty.add(mvFornLimitIncDecQty);
			mvForeignerOrderLimitQty = oldMsg.mvForeignerOrderLimitQty.add(mvFornLimitIncDecQty);
		}

		// This also catches a change that brings both limits exactly to zero. E.g. old 200 and 200
		// with change -200 give 0 and 0, so the old 200 and 200 are put back.
		if (mvForeignerBuyPosblQty.compareTo(BigInteger.ZERO) == 0 && mvForeignerOrderLimitQty.compareTo(BigInteger.ZERO) == 0) {
			mvForeignerBuyPosblQty = oldMsg.mvForeignerBuyPosblQty;
			mvForeignerOrderLimitQty = oldMsg.mvForeignerOrderLimitQty;
		}

		if (mvForeignerBuyQty.compareTo(BigInteger.ZERO) == 0 && mvForeignerSellQty.compareTo(BigInteger.ZERO) == 0) {
			mvForeignerBuyQty = oldMsg.mvForeignerBuyQty;
			mvForeignerBuyValue = oldMsg.mvForeignerBuyValue;
			mvForeignerSellQty = oldMsg.mvForeignerSellQty;
			mvForeignerSellValue = oldMsg.mvForeignerSellValue;
		}
	}

	@Override
	public String getSecurityCode() {
		return mvTickerCode;
	}

	/**
	 * The "room" figure is the buy-possible quantity and the "remain" figure is the order-limit
	 * quantity.
	 */
	@Override
	public BigInteger getForeignRoomQty() {
		return mvForeignerBuyPosblQty;
	}

	@Override
	public BigInteger getForeignRemainQty() {
		return mvForeignerOrderLimitQty;
	}

	@Override
	public MsgElementDecimal getForeignBuyValue() {
		return new MsgElementDecimal(mvForeignerBuyValue, MsgMddsFixTag.BuyTradedAmount.getDecimal());
	}

	@Override
	public MsgElementDecimal getForeignSellValue() {
		return new MsgElementDecimal(mvForeignerSellValue, MsgMddsFixTag.SellTradeAmount.getDecimal());
	}

	@Override
	public BigInteger getForeignBuyQty() {
		return mvForeignerBuyQty;
	}

	@Override
	public BigInteger getForeignSellQty() {
		return mvForeignerSellQty;
	}

	@Override
	public String toString() {
		return new StringBuilder(this.getClass().getSimpleName()).append("[MarketID=").append(this.getMarketID()).append(", Symbol=").append(mvTickerCode)//
				.append(", ForeignerBuyPosblQty=").append(mvForeignerBuyPosblQty)//
				.append(", ForeignerOrderLimitQty=").append(mvForeignerOrderLimitQty)//
				.append(", ForeignerBuyQty=").append(mvForeignerBuyQty)//
				.append(", ForeignerBuyValue=").append(mvForeignerBuyValue)//
				.append(", ForeignerSellQty=").append(mvForeignerSellQty)//
				.append(", ForeignerSellValue=").append(mvForeignerSellValue)//
				.append("]")//
				.toString();
	}
}
