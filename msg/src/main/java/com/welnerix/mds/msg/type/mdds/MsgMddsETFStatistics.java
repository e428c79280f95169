/*
 * Carries two per-ticker figures, an iNAV value and an index value, each a scaled long where -1
 * means not received. Instances come from a FIX message via updateByFix or from a binary buffer
 * via decodeInternal. encode writes the same four fields in the same order, which matches the tag
 * order passed to calcLength. With SingleCopyToNew storage, copyContent takes an earlier message
 * and fills a -1 field from it, and the getters turn any -1 still left into null.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseETFStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgMddsETFStatistics extends MsgMddsBaseMessage implements IMsgBaseETFStatistics {
	private String mvTickerCode;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.ETFStatistics;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.ETF_STATISTICS);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	public int getLength() {
		return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.TickerCode, MsgMddsFixTag.iNAVValue, MsgMddsFixTag.ValueIndexes);
	}

	@Override
	protected void setKey() {
		setKey(getSecurityCode());
	}

	/**
	 * -1 is the "not set" sentinel in three places: the FIX fallback in updateByFix, the trigger
	 * for copying in copyContent, and the null case in getiNAV and getiIndexValue. A received
	 * value of exactly -1 cannot be told apart from an absent one.
	 */
	private long mviNAVValue   = -1;
	private long mvValueIndexes = -1;

	/**
	 * Returns true even when both figures are missing from the FIX message.
	 */
	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) throws Exception {
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		mviNAVValue = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.iNAVValue, MsgMddsFixTag.iNAVValue.getDecimal(), -1l);
		mvValueIndexes = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.ValueIndexes, MsgMddsFixTag.ValueIndexes.getDecimal(), -1l);

		return true;
	}

	/**
	 * The field order must mirror encode. A -1 written by encode reads back as -1, so the sentinel
	 * survives a round trip.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		mviNAVValue = UtlMsgByteBuffer.getInt64(pMsgData);
		mvValueIndexes = UtlMsgByteBuffer.getInt64(pMsgData);
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putInt64(pBuffer, mviNAVValue);
		UtlMsgByteBuffer.putInt64(pBuffer, mvValueIndexes);
	}

	/**
	 * Fills at most one field per call. If the iNAV is -1 it is copied from pMessage and the index
	 * value is left alone, even when it is also -1; the index value is copied only when the iNAV
	 * was set. E.g. new (-1, -1) with old (500, 700) becomes (500, -1). The cast throws
	 * ClassCastException if pMessage is another type.
	 */
	@Override
	public void copyContent(MsgBaseMessage pMessage) {
		MsgMddsETFStatistics oldMsg = (MsgMddsETFStatistics) pMessage;
		if (mviNAVValue == -1) {
			mviNAVValue = oldMsg.mviNAVValue;
		} else if (mvValueIndexes == -1) {
			mvValueIndexes = oldMsg.mvValueIndexes;
		}
	}

	@Override
	public String getSecurityCode() {
		return mvTickerCode;
	}

	@Override
	public MsgElementDecimal getiNAV() {
		return mviNAVValue == -1 ? null : new MsgElementDecimal(mviNAVValue, MsgMddsFixTag.iNAVValue.getDecimal());
	}

	@Override
	public MsgElementDecimal getiIndexValue() {
		return mvValueIndexes == -1 ? null : new MsgElementDecimal(mvValueIndexes, MsgMddsFixTag.ValueIndexes.getDecimal());
	}

	/**
	 * Both symbol getters return the ticker code itself.
	 */
	@Override
	public String getIndexSymbol() {
		return mvTickerCode;
	}

	@Override
	public String getIIndexSymbol() {
		return mvTickerCode;
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName()).append("{ExchangeID:").append(getMarketID()).append(", TickerCode:").append(mvTickerCode)
				.append(", iNAV:").append(mviNAVValue).append(", iIndexValue:").append(mvValueIndexes).append("}").toString();
	}
}
