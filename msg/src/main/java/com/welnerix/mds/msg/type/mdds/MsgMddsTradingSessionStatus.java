/*
 * Holds a market-level trading session status and turns a board event ID into a trading status.
 * updateByFix accepts only FIX messages that carry neither a ticker nor a product ID, fills
 * market, board, product group, event ID, trade date and time, and accepts the message only when
 * isValid holds. decodeInternal, encode and getLength share one fixed-width layout of six tags.
 * The storage key is the session code "*_key_board_*", where key is the product group, or the
 * market ID when the group is empty or "ALL". copyContent carries the four local fields from
 * another instance of this class.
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

public class MsgMddsTradingSessionStatus  extends MsgMddsBaseMessage 
	implements IMsgBaseTradingSessionStatus 
{
	private String mvProductGroupID; 
	private String mvBoardEvtID; 
	private String mvTradeDate;	
	private String mvTransactTime;
	
	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.TradingSessionStatus;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);
	}

	@Override
	public int getLength() {
		// Widths of the same six tags, in the same order, that encode writes and decodeInternal
		// reads.
		return calcLength( MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.ProductGrpID,
				 MsgMddsFixTag.BoardEvtID,  MsgMddsFixTag.TradeDate,  MsgMddsFixTag.TransactTime
				);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	//*_SessionKey_BoardID_*
	@Override
	protected void setKey() {
		// Key and session code are the same string, so two messages with the same group-or-market
		// and board share one stored entry.
		setKey(getSessionCode());
	}
	//只處理市場層級: 排除 ProductID, TickerCode 不為空的資料
	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		// Both tags must be absent; a message with either one is rejected below.
		if(pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode) == null
			  && pMessage.getData().getDataAsString(MsgMddsFixTag.ProductID) == null){
			setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
			setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
			// ProdGrpId's value is passed as the second argument, the alternative to ProductGrpID.
			mvProductGroupID = pMessage.getData().getDataAsString(MsgMddsFixTag.ProductGrpID,pMessage.getData().getDataAsString(MsgMddsFixTag.ProdGrpId));
			mvBoardEvtID = pMessage.getData().getDataAsString(MsgMddsFixTag.BoardEvtID);
			// Java evaluates the arguments first, so SendingTime is read and cut even when the
			// primary tag is present; it must exist and be long enough for substring(0,8) and
			// substring(9). The first eight characters give the date part; characters from index 9
			// on, with colons removed, give the time part.
			mvTradeDate = pMessage.getData().getDataAsString(MsgMddsFixTag.TradeDate,pMessage.getData().getDataAsString(MsgMddsFixTag.SendingTime).substring(0,8));
			mvTransactTime = pMessage.getData().getDataAsString(MsgMddsFixTag.TransactTime,pMessage.getData().getDataAsString(MsgMddsFixTag.K_BoardEvtStartTime,
							 pMessage.getData().getDataAsString(MsgMddsFixTag.SendingTime).substring(9).replaceAll(":","")));
			// Returns false for event IDs that map to Unknown, so those updates are rejected even
			// though fields were already set.
			return isValid();
		}
		
		// Clearing the board ID on rejection keeps a stale board from the message out of the key.
		setBoardID(null);
		return false;
	}	

	@Override
	public void copyContent(MsgBaseMessage pMessage) {
	
		// Throws ClassCastException for any other message type; market ID and board ID are left as
		// they are.
		MsgMddsTradingSessionStatus lvALMsg = (MsgMddsTradingSessionStatus)pMessage;
		mvProductGroupID = lvALMsg.mvProductGroupID;
		mvBoardEvtID = lvALMsg.mvBoardEvtID;
		mvTradeDate = lvALMsg.mvTradeDate;
		mvTransactTime = lvALMsg.mvTransactTime;
	}
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

		// Six fields back to back, each its tag's width, trimmed; order must match encode.
		setMarketID(MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.BoardID.getLength())));
		mvProductGroupID = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.ProductGrpID.getLength()));
		mvBoardEvtID = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.BoardEvtID.getLength()));
		mvTradeDate = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TradeDate.getLength()));
		mvTransactTime = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TransactTime.getLength()));

		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {

		// Market and board are written unformatted; the other four go through formatString.
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvProductGroupID), MsgMddsFixTag.ProductGrpID.getLength());	
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvBoardEvtID), MsgMddsFixTag.BoardEvtID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTradeDate), MsgMddsFixTag.TradeDate.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTransactTime), MsgMddsFixTag.TransactTime.getLength());
	}
	
	private String getTradingSessionKey(){
		// Example: group "ALL" or empty with market "X" gives "X"; group "G1" gives "G1".
		if ( MdsMsgUtil.isNullStr(mvProductGroupID) || "ALL".equals(mvProductGroupID)) 
			return getMarketID();
		else
			return mvProductGroupID;
	}
	
	@Override
	public String getSessionCode() {
		// Example: group "G1", board "B2" gives "*_G1_B2_*".
		return "*_" + getTradingSessionKey() +"_" +getBoardID() + "_*" ;
	}

	@Override
	public MsgElementTradingSessionID getTradingSessionID() {
		return null;
	}

	@Override
	public MsgElementTradingSessionSubID getTradingSessionSubID() {
		return  null;
	}
	
	// maps the board event ID to a trading status
	@Override
	public MsgElementTradingStatus getTradingSesStatus() {
		// Checked first because a switch on a null String throws NullPointerException.
		if (mvBoardEvtID == null)
			return MsgElementTradingStatus.Unknown;
		switch (mvBoardEvtID) {
		
			case "AD1":
			case "AA1":
			case "AF1":
			case "AE1":
				return MsgElementTradingStatus.PreOpen ;
			case "AA2":
			case "AB1":
			case "AW9":
			case "BB1":
			case "BE9":
			case "BF9":
				return MsgElementTradingStatus.Open;
			case "CD1":
			case "CD3":
				return MsgElementTradingStatus.UserDefined;
			case "BC1":
			case "CC1":
				return MsgElementTradingStatus.PreClose;
			case "AC2":
			case "DB2":
			case "AD2":
			case "AQ3":
			case "DC2":
				return MsgElementTradingStatus.Closed;
			case "AB2":
				return MsgElementTradingStatus.DayClose;
			case "AW8":
			case "AE8":
			case "AF8":
				return MsgElementTradingStatus.Halted;
			// Listed apart but maps to Unknown like the default case, so isValid rejects it.
			case "AX1":
				return MsgElementTradingStatus.Unknown ;
			default:
				return  MsgElementTradingStatus.Unknown;
		} 
	}

	@Override
	public String getTradingSesControlFlag() {
		return "M";
	}

	@Override
	public Date getStartDateTime() {
		// Combines trade date and transact time, which may come from the SendingTime fallbacks in
		// updateByFix.
		return parseDateTimeInSecond(mvTradeDate, mvTransactTime);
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
	public String toString(){
		return getClass().getSimpleName() + "[MarketID=" + getMarketID() + ", ProductGroupID=" + mvProductGroupID 
				+ ", BoardID=" + getBoardID() +", BoardEvtID=" +mvBoardEvtID+ ", TradeDate=" + mvTradeDate + 
				", TransactTime="+ mvTransactTime + "]";
	}
	
	@Override
	public boolean isValid() {
		// Requires a known status and the base class check; updateByFix uses this as its result.
		return getTradingSesStatus() != MsgElementTradingStatus.Unknown 
			   && super.isValid();
	}

}
