/*
 * Holds a trader-level trading session status message and moves its seven fields between three
 * forms: a FIX message (updateByFix), a fixed-width byte buffer (decodeInternal) and back to bytes
 * (encode). getLength, decodeInternal and encode all walk the same tags in the same order, so the
 * byte layout stays consistent. The session code uses the trader number, or the member number when
 * the trader number is "**". The storage key joins the flag "T", that session code, the market ID
 * and the ticker. Most session-status getters return null or Unknown because this message carries
 * no session times or status.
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

public class MsgMddsTraderTradingSessionStatus extends MsgMddsBaseMessage 
	implements IMsgBaseTradingSessionStatus 
{
	/**
	 * Set only by updateByFix or decodeInternal; after a FIX update any of them can be null if its
	 * tag is absent.
	 */
	private String mvMemNo; 
	private String mvTraderNo ;  
	private String mvChangeActionType;
	private String mvTransactTime;
	private String mvMembderTRScope;
	private String mvTickerCode;
	
	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.TraderTradingSessionStatus;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);
	}

	@Override
	public int getLength() {
		// Sums the widths of the seven tags that encode writes and decodeInternal reads; a new
		// field must be added to all three in the same position.
		return calcLength( MsgMddsFixTag.MarketID, MsgMddsFixTag.MemberNo, MsgMddsFixTag.K_TrdrNo,
				MsgMddsFixTag.K_PreHourChxActionType, MsgMddsFixTag.TransactTime, 
				MsgMddsFixTag.K_MemberTRScope, MsgMddsFixTag.TickerCode
				);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	//(ControlFlag_SessionCode_MarketID_TickerCode)
	@Override
	protected void setKey() {
		// Example: trader "**", member "M01", market "X", ticker "AB" gives "T_M01_X_AL_*_X_AB",
		// since the session code already holds the market ID.
		setKey( getTradingSesControlFlag() + "_" +getSessionCode() + "_" + getMarketID() + "_" + mvTickerCode);
	}

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		// Copies each tag as given with no filtering or check and always reports success, so every
		// trader message is accepted.
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		mvMemNo=pMessage.getData().getDataAsString(MsgMddsFixTag.MemberNo);
		mvTraderNo = pMessage.getData().getDataAsString(MsgMddsFixTag.K_TrdrNo);
		mvChangeActionType = pMessage.getData().getDataAsString(MsgMddsFixTag.K_PreHourChxActionType);
		mvTransactTime = pMessage.getData().getDataAsString(MsgMddsFixTag.TransactTime);
		mvMembderTRScope = pMessage.getData().getDataAsString(MsgMddsFixTag.K_MemberTRScope);
		mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		return true;
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

		// Reads seven fields back to back, each as wide as its tag's length, and trims them; the
		// order must match encode or every later field shifts.
		setMarketID(MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.MarketID.getLength())));
		mvMemNo= MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.MemberNo.getLength()));
		mvTraderNo = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.K_TrdrNo.getLength()));
		mvChangeActionType = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.K_PreHourChxActionType.getLength()));
		mvTransactTime = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TransactTime.getLength()));
		mvMembderTRScope = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.K_MemberTRScope.getLength()));
		mvTickerCode = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TickerCode.getLength()));

		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {

		// Same order and widths as decodeInternal; market ID is written as is while the other
		// fields go through formatString first.
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());		
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvMemNo), MsgMddsFixTag.MemberNo.getLength());	
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTraderNo), MsgMddsFixTag.K_TrdrNo.getLength());		
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvChangeActionType), MsgMddsFixTag.K_PreHourChxActionType.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTransactTime), MsgMddsFixTag.TransactTime.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvMembderTRScope), MsgMddsFixTag.K_MemberTRScope.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTickerCode), MsgMddsFixTag.TickerCode.getLength());	
	}
	
	private String getTraderOrMemNo(){
		
		// A trader number of exactly "**" falls back to the member number; any other value, null
		// included, is returned as the trader number.
		return "**".equals(mvTraderNo) ? mvMemNo :mvTraderNo;
	}

	@Override
	public String getSessionCode() {
		// Example: trader "T9", market "X" gives "T9_X_AL_*".
		return getTraderOrMemNo() +"_" + getMarketID() + "_AL_*" ;
	}

	@Override
	public MsgElementTradingSessionID getTradingSessionID() {
		return null;
	}

	@Override
	public MsgElementTradingSessionSubID getTradingSessionSubID() {
		return  null;
	}

	@Override
	public MsgElementTradingStatus getTradingSesStatus() {
		return  MsgElementTradingStatus.Unknown;
	}

	@Override
	public String getTradingSesControlFlag() {
		// Fixed "T" is the first part of the key built in setKey.
		return "T";
	}

	@Override
	public Date getStartDateTime() {
		return null;
	}

	@Override
	public Date getEndDateTime() {
		return null;
	}

	@Override
	public String getTradingSesStatusFullName() {
		// Joins four fields with "="; Java string concatenation writes a null field as the text
		// null.
		return mvTraderNo +"=" + mvChangeActionType +"="+ mvMembderTRScope + "=" +mvTickerCode ;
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
		// No check is made, so any decoded or FIX-built trader message counts as valid.
		return true;
	}
	
	@Override
	public String toString(){
		return getClass().getSimpleName() + "[MarketID=" + getMarketID() + ", MemNo=" + mvMemNo + ", Ticker=" + mvTickerCode 
				+ ", TrdrNo=" +mvTraderNo+ ", mvMembderTRScope=" + mvMembderTRScope + ", PreHourChxActionType=" +  
				mvChangeActionType + ", TransactTime=" + mvTransactTime +"]";
	}

}
