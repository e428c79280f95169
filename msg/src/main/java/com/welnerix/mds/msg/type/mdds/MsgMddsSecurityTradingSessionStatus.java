/*
 * Per-security session-status message built from FIX tags, keyed by "*_" + market + "_" + board +
 * "_" + ticker, and carried as six fixed-width fields. Board, ticker and event ID are read through
 * overridable getters in encode, the key and toString, so a subclass that overrides them changes
 * all three. Most interface getters return fixed values; only the start time is derived, from
 * trade date and transact time.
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

public class MsgMddsSecurityTradingSessionStatus extends MsgMddsBaseMessage implements IMsgBaseTradingSessionStatus {

    private String mvTickerCode;
    private String mvBoardEvtID;
    private String mvTradeDate;
    private String mvTransactTime;

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMddsObjectClass.SecurityTradingSessionStatus;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);
    }

    @Override
    public int getLength() {
        return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.TickerCode,
                MsgMddsFixTag.BoardEvtID, MsgMddsFixTag.TradeDate, MsgMddsFixTag.TransactTime);
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        setKey(getSessionCode());
    }

    @Override
    protected boolean updateByFix(MsgMddsFixMessage pMessage) {

        setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
        setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
        mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
        mvBoardEvtID = pMessage.getData().getDataAsString(MsgMddsFixTag.BoardEvtID);
        // Both fallbacks are evaluated before the lookup, so SendingTime is always read and must
        // be at least 9 characters long even when TradeDate and TransactTime are present.
        mvTradeDate = pMessage.getData().getDataAsString(
                MsgMddsFixTag.TradeDate,
                pMessage.getData().getDataAsString(MsgMddsFixTag.SendingTime).substring(0, 8));
        // Transact time comes from TransactTime, else K_BoardEvtStartTime, else SendingTime from
        // index 9 with colons removed. Example: a SendingTime of 8 date characters, a separator
        // and "hh:mm:ss" gives a trade date of the first 8 characters and a time of "hhmmss".
        mvTransactTime = pMessage.getData().getDataAsString(
                MsgMddsFixTag.TransactTime,
                pMessage.getData().getDataAsString(MsgMddsFixTag.K_BoardEvtStartTime,
                pMessage.getData().getDataAsString(MsgMddsFixTag.SendingTime).substring(9).replaceAll(":", "")));

        // Accepted only when MdsMsgUtil.isNullStr reports the ticker as set; other fields may be
        // null.
        return !MdsMsgUtil.isNullStr(mvTickerCode);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

        // Reads fields in the order and widths that encode writes and getLength sums.
        setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
        setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
        mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
        mvBoardEvtID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardEvtID.getLength()));
        mvTradeDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TradeDate.getLength()));
        mvTransactTime = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TransactTime.getLength()));

        return this;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
        UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
        // Ticker and event ID go through their getters so a subclass override is what gets
        // encoded.
        UtlMsgByteBuffer.putString(pBuffer, formatString(getMvTickerCode()), MsgMddsFixTag.TickerCode.getLength());
        UtlMsgByteBuffer.putString(pBuffer, formatString(getBoardEvtID()), MsgMddsFixTag.BoardEvtID.getLength());
        UtlMsgByteBuffer.putString(pBuffer, formatString(mvTradeDate), MsgMddsFixTag.TradeDate.getLength());
        UtlMsgByteBuffer.putString(pBuffer, formatString(mvTransactTime), MsgMddsFixTag.TransactTime.getLength());
    }

    @Override
    public String getSessionCode() {
        // Example: market M, board B and ticker T give the key "*_M_B_T".
        return "*_" +
                getMarketID() + "_" +
                getBoardID() + "_" +
                mvTickerCode;
    }

    /**
     * No session ID, sub-ID, end time, next time or after-hours flag is kept; the status is always
     * UserDefined and the control flag always "I".
     */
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
        return MsgElementTradingStatus.UserDefined;
    }

    @Override
    public String getTradingSesControlFlag() {
        return "I";
    }

    @Override
    public Date getStartDateTime() {
        // Combines the stored trade date and transact time, as set by updateByFix or decode,
        // through the inherited parser.
        return parseDateTimeInSecond(mvTradeDate, mvTransactTime);
    }

    @Override
    public Date getEndDateTime() {
        return null;
    }

    @Override
    public String getTradingSesStatusFullName() {
        // The event ID doubles as the status name.
        return getBoardEvtID();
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
        // Always valid; filtering happens through updateByFix's return value.
        return true;
    }

    public String getBoardEvtID() {
        return mvBoardEvtID;
    }

    public String getMvTickerCode() {
        return mvTickerCode;
    }

    @Override
    public String toString() {

        return this.getClass().getSimpleName() + "[MarketID=" + getMarketID()
                + ",TickerCode=" + getMvTickerCode()
                + ",BoardEvtID=" + getBoardEvtID()
                + ",TradeDate=" + mvTradeDate
                + ",TransactTime=" + mvTransactTime
                + "]";
    }

}
