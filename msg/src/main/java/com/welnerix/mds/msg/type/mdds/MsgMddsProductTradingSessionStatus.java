/*
 * Records a trading-session event for a product on a board: market, board, product, board event
 * ID, trade date and transaction time. updateByFix fills these from FIX, falling back to parts of
 * SendingTime when the date or time tags are missing. decodeInternal and encode carry six fields
 * in the same fixed order as getLength's tag list. The product group ID comes only from FIX and is
 * not part of the binary form, so a decoded record has it null. The record is keyed by a session
 * code built from product and board, and its start time combines the trade date with the
 * transaction time.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.element.MsgElementTradingSessionSubID;
import com.welnerix.mds.msg.element.MsgElementTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.Date;

public class MsgMddsProductTradingSessionStatus extends MsgMddsBaseMessage implements IMsgBaseTradingSessionStatus {


	/**
	 * Set only by updateByFix; never encoded or decoded.
	 */
	private String mvProductGrpID;
	private String mvProductID;
	private String mvBoardEvtID;
	private String mvTradeDate;
	private String mvTransactTime;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.ProductTradingSessionStatus;
	}
	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);
	}

	@Override
	public int getLength() {
		return calcLength(MsgMddsFixTag.MarketID
				,MsgMddsFixTag.BoardID
				,MsgMddsFixTag.ProductID
				,MsgMddsFixTag.BoardEvtID
				,MsgMddsFixTag.TradeDate
				,MsgMddsFixTag.TransactTime
				);
	}
	
	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	/**
	 * Keys the record by getSessionCode, so it takes one key per product and board pair.
	 */
	@Override
	protected void setKey(){
		setKey(getSessionCode());		
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		super.setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		super.setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
		this.mvProductGrpID = pMessage.getData().getDataAsString(MsgMddsFixTag.ProductGrpID);
		this.mvProductID = pMessage.getData().getDataAsString(MsgMddsFixTag.ProductID);
		this.mvBoardEvtID = pMessage.getData().getDataAsString(MsgMddsFixTag.BoardEvtID);
		// Without TradeDate, the first eight characters of SendingTime are used, e.g.
		// "yyyyMMdd-HH:mm:ss" gives "yyyyMMdd". The fallback is sliced before the call, so
		// SendingTime needs at least eight characters even when TradeDate is present.
		this.mvTradeDate = pMessage.getData().getDataAsString(MsgMddsFixTag.TradeDate, pMessage.getData().getDataAsString(MsgMddsFixTag.SendingTime).substring(0,8));
		// Fallback chain: TransactTime, else K_BoardEvtStartTime, else SendingTime from index 9
		// with colons removed, e.g. "yyyyMMdd-09:15:00" gives "091500". SendingTime is sliced
		// eagerly here too, so it needs at least nine characters.
		this.mvTransactTime = pMessage.getData().getDataAsString(MsgMddsFixTag.TransactTime, pMessage.getData().getDataAsString(MsgMddsFixTag.K_BoardEvtStartTime, pMessage.getData().getDataAsString(MsgMddsFixTag.SendingTime).substring(9).replaceAll(":", "") ));
		// The update is rejected when no product ID came in, since the session code and key are
		// built from it.
		return !MdsMsgUtil.isNullStr(this.mvProductID);
	}


	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		// Reads in encode's order; the product group ID is not read, so it stays as it was.
		super.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.MarketID.getLength())));
		super.setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.BoardID.getLength())));
		this.mvProductID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.ProductID.getLength()));
		this.mvBoardEvtID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.BoardEvtID.getLength()));
		this.mvTradeDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TradeDate.getLength()));
		this.mvTransactTime = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TransactTime.getLength()));

		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(),MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(),MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvProductID),MsgMddsFixTag.ProductID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvBoardEvtID),MsgMddsFixTag.BoardEvtID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTradeDate),MsgMddsFixTag.TradeDate.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTransactTime),MsgMddsFixTag.TransactTime.getLength());
	}
	
	@Override
	public String getSessionCode(){
		// Wildcard-framed code, e.g. product X on board G1 gives "*_X_G1_*"; a missing product
		// gives "*_null_G1_*".
		return "*_"+mvProductID+"_"+ getBoardID() +"_*";
	}

	@Override
	public MsgElementTradingSessionID getTradingSessionID() {
		return null;
	}
	
	@Override
	public MsgElementTradingSessionSubID getTradingSessionSubID() {
		return null;
	}
	
	@Override
	public MsgElementTradingStatus getTradingSesStatus() {
		// Every record reports the same UserDefined status; the event itself is carried by
		// getTradingSesStatusFullName.
		return MsgElementTradingStatus.UserDefined;
	}
	
	@Override
	public String getTradingSesControlFlag() {
		return "P";
	}
	
	@Override
	public Date getStartDateTime() {
		// The trade date and transaction time are combined by the base class parser, including
		// when they came from the SendingTime fallbacks.
		return parseDateTimeInSecond(mvTradeDate,mvTransactTime);
	}
	
	@Override
	public Date getEndDateTime() {
		return null;
	}
	
	@Override
	public String getTradingSesStatusFullName() {
		return mvBoardEvtID;
	}
	

	@Override
	public Boolean isAfterHour() {
		return null;
	}

	@Override
	public Date getNextPlannedDateTime() {
		return null;
	}
	
	@Override
	public boolean isValid() {
		// Only board AL is invalid; a null board ID counts as valid.
		return !"AL".equals(getBoardID());
	}
	

	@Override
	public String toString() {
		return getClass().getSimpleName()+"[MarketID=" + getMarketID() + "BoardID=" + getBoardID() + ",ProductID="+mvProductID+",BoardEvtID=" + mvBoardEvtID  + ",TradeDate=" + mvTradeDate + ",TransactTime=" + mvTransactTime + "]";
	}

	public String getMvProductGrpID() {
		return mvProductGrpID;
	}
}
