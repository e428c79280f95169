/*
 * Per-security trading status message, filled either from FTP data or from FIX tags, written and
 * read as six fixed-width fields, and turned into a MsgElementSecurityTradingStatus. The FIX path
 * stores the three raw status codes and combines them into one trading code; the FTP path takes
 * that code as delivered. getSecurityTradingStatus then picks the first usable source in this
 * order: the trading code, a half flag of "Y", then the session ID. The trading code uses one
 * table for the HM exchange and another for the rest.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgMddsSecurityStatus extends MsgMddsBaseMessage implements IMsgBaseSecurityStatus {

    /**
     * Security code, also the record key; set by the FIX path, by decode, or by the one-argument
     * constructor.
     */
    private String mvTickerCode;
    /**
     * Combined trading code; only this, not the three raw codes below, goes into the encoded form.
     */
    private String mvSymbolTradingCode;
    private String mvTradingSessionID;
    /**
     * Raw SecurityStatus tag value; only "Y" has a meaning in this class.
     */
    private String mvHalf;
    private String mvSymbolTradingSantionStatusCode;
    private String mvSymbolTradingMethodStat;
    private String mvSymbolAdminStatusCode;

    @Override
    public MsgMessageTypeStore getType() {
        return new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMddsObjectClass.SecurityStatus;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public int getLength() {
        // Must list the same tags in the same order as encode and decodeInternal, since each field
        // takes its tag's fixed width.
        return calcLength(MsgMddsFixTag.MarketID, MsgMddsFixTag.BoardID, MsgMddsFixTag.TickerCode,
                MsgMddsFixTag.SymbolTradingSantionStatusCode, MsgMddsFixTag.TradingSessionID, MsgMddsFixTag.SecurityStatus);
    }

    @Override
    protected void setKey() {
        setKey(getSecurityCode());
    }

    public MsgMddsSecurityStatus() {
    }

    public MsgMddsSecurityStatus(String pTickerCode) {
        mvTickerCode = pTickerCode;
    }

    @Override
    protected void updateByFtp(MsgMddsFtpMessage.FtpInterface pInterface) {

        // The interface must implement ISecurityStatusData or this cast throws ClassCastException.
        // Board ID and ticker are not set here, so the ticker stays as given to the constructor.
        ISecurityStatusData pMessage = (ISecurityStatusData) pInterface;

        setMarketID(pMessage.getMarketID());
        mvSymbolTradingCode = pMessage.getSymbolTradingCode();
        mvSymbolTradingSantionStatusCode = pMessage.getSymbolTradingSantionStatusCode();
        mvSymbolTradingMethodStat = pMessage.getSymbolTradingMethodStat();
        mvSymbolAdminStatusCode = pMessage.getSymbolAdminStatusCode();
    }

    @Override
    protected boolean updateByFix(MsgMddsFixMessage pMessage) {

        setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
        setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
        mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);

        mvSymbolTradingSantionStatusCode = pMessage.getData().getDataAsString(
                MsgMddsFixTag.SymbolTradingSantionStatusCode, null);
        mvSymbolTradingMethodStat = pMessage.getData().getDataAsString(
                MsgMddsFixTag.SymbolTradingMethodStat, null);
        mvSymbolAdminStatusCode = pMessage.getData().getDataAsString(
                MsgMddsFixTag.SymbolAdminStatusCode, null);

        // The combined code is derived from the three raw codes just read; any of them may be null
        // when its tag is absent.
        mvSymbolTradingCode = collaborateSymbolTradingCode(mvSymbolTradingSantionStatusCode,
                mvSymbolTradingMethodStat, mvSymbolAdminStatusCode);

        // Only one of the two fields is filled per message, depending on whether the
        // SecurityStatus tag is present; the other keeps its previous value.
        if (pMessage.getData().containsKey(MsgMddsFixTag.SecurityStatus.getTag())) {
            mvHalf = pMessage.getData().getDataAsString(MsgMddsFixTag.SecurityStatus);
        } else {
            mvTradingSessionID = pMessage.getData().getDataAsString(MsgMddsFixTag.TradingSessionID);
        }

        return isValid();
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {

        // Field order and widths mirror encode; the three raw codes are not in the buffer, so
        // decode does not restore them.
        setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
        setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
        mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
        mvSymbolTradingCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.SymbolTradingSantionStatusCode.getLength()));
        mvTradingSessionID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TradingSessionID.getLength()));
        mvHalf = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.SecurityStatus.getLength()));

        return this;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {

        UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
        UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
        UtlMsgByteBuffer.putString(pBuffer, mvTickerCode, MsgMddsFixTag.TickerCode.getLength());
        // Optional fields pass through formatString; the trading code is written at the width of
        // the sanction status tag.
        UtlMsgByteBuffer.putString(pBuffer, formatString(mvSymbolTradingCode), MsgMddsFixTag.SymbolTradingSantionStatusCode.getLength());
        UtlMsgByteBuffer.putString(pBuffer, formatString(mvTradingSessionID), MsgMddsFixTag.TradingSessionID.getLength());
        UtlMsgByteBuffer.putString(pBuffer, formatString(mvHalf), MsgMddsFixTag.SecurityStatus.getLength());
    }

    @Override
    public String getSecurityCode() {
        return mvTickerCode;
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {

        // Example: an empty trading code with half "Y" gives TradingHalt; an empty code, half "N"
        // and session ID "40" gives Resume.
        if ((mvSymbolTradingCode != null) && !"".equals(mvSymbolTradingCode)) {
            return getSecurityTradingStatusByStatusCode();
        } else if ("Y".equals(mvHalf)) {
            return getSecurityTradingStatusByHalf();
        } else {
            return getSecurityTradingStatusBySessionID();
        }
    }

    private MsgElementSecurityTradingStatus getSecurityTradingStatusByStatusCode() {

        if (getExchangeID() == MsgExchangeID.HM) {
            return getSecurityTradingStatusByStatusCodeHM();

        }
        return getSecurityTradingStatusByStatusCodeHN_XHNX();

    }

    private MsgElementSecurityTradingStatus getSecurityTradingStatusByStatusCodeHN_XHNX() {

        // Codes with no case here map to Resume. Unlike the HM table, NWN means a halt with normal
        // trade, TFR a plain halt, C&R and RES resume, and PCA has its own halt state.
        switch (mvSymbolTradingCode) {

            case "NRM":
            case "WID":
            case "WFR":
            case "WOV":
            case "CTR":
            case "RES":
            case "C&R":
                return MsgElementSecurityTradingStatus.Resume;

            case "SNE":
            case "SLS":
            case "NWE":
                return MsgElementSecurityTradingStatus.TradingHalt_ManualTrade;

            case "NWN":
                return MsgElementSecurityTradingStatus.TradingHalt_NormalTrade;

            case "DTL":
                return MsgElementSecurityTradingStatus.Delisted;

            case "SUS":
            case "TFR":
                return MsgElementSecurityTradingStatus.TradingHalt;

            case "PCA":
                return MsgElementSecurityTradingStatus.TradingHalt_PCA;

            default:
                return MsgElementSecurityTradingStatus.Resume;

        }
    }

    private MsgElementSecurityTradingStatus getSecurityTradingStatusByStatusCodeHM() {
        // HM mapping: NWN is a manual-trade halt, and TFR, C&R and RES map to the PCA halt; PCA
        // itself has no case and falls to Resume with other unknown codes.
        switch (mvSymbolTradingCode) {

            case "NRM":
            case "CTR":
            case "WOV":
            case "WID":
            case "WFR":
                return MsgElementSecurityTradingStatus.Resume;

            case "NWE":
            case "NWN":
            case "SLS":
            case "SNE":
                return MsgElementSecurityTradingStatus.TradingHalt_ManualTrade;

            case "DTL":
                return MsgElementSecurityTradingStatus.Delisted;

            case "SUS":
                return MsgElementSecurityTradingStatus.TradingHalt;

            case "TFR":
            case "C&R":
            case "RES":
                return MsgElementSecurityTradingStatus.TradingHalt_PCA;

            default:
                return MsgElementSecurityTradingStatus.Resume;

        }
    }

    private MsgElementSecurityTradingStatus getSecurityTradingStatusBySessionID() {

        // Sessions 20 and 21 mean Issued, 40 Resume, 90 TradingHalt; any other ID gives null.
        switch (mvTradingSessionID) {

            case "20":
            case "21":
                return MsgElementSecurityTradingStatus.Issued;
            case "40":
                return MsgElementSecurityTradingStatus.Resume;
            case "90":
                return MsgElementSecurityTradingStatus.TradingHalt;
            default:
                return null;
        }
    }

    private MsgElementSecurityTradingStatus getSecurityTradingStatusByHalf() {
        // Only reached when mvHalf is "Y", so from getSecurityTradingStatus this always yields
        // TradingHalt.
        return "Y".equals(mvHalf) ? MsgElementSecurityTradingStatus.TradingHalt :
                MsgElementSecurityTradingStatus.Resume;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[MarketID=" + getMarketID()
                + ", Symbol=" + mvTickerCode
                + ", SymbolTradingSanctionStatusCode=" + mvSymbolTradingCode
                + ", TradingSessionID=" + mvTradingSessionID
                + ", Half=" + mvHalf + "]";
    }

    @Override
    public boolean isValid() {
        // Needs a ticker and at least one status source: a trading code, a session ID, or half
        // "Y". Example: half "N" with no code and no session ID is invalid.
        return super.isValid()
                && (getSecurityCode() != null)
                && ((mvSymbolTradingCode != null) || (mvTradingSessionID != null) || "Y".equals(mvHalf));
    }

    /**
     * The raw codes are set by the FIX and FTP paths only; they are not part of the encoded form.
     */
    public String getMvSymbolTradingSantionStatusCode() {
        return mvSymbolTradingSantionStatusCode;
    }

    public String getMvSymbolTradingMethodStat() {
        return mvSymbolTradingMethodStat;
    }

    public String getMvSymbolAdminStatusCode() {
        return mvSymbolAdminStatusCode;
    }

    /**
     * Data that updateByFtp reads; its getSecurityCode is not used there.
     */
    public interface ISecurityStatusData extends MsgMddsFtpMessage.FtpInterface {

        String getMarketID();

        String getSecurityCode();

        String getSymbolTradingCode();

        String getSymbolTradingSantionStatusCode();

        String getSymbolTradingMethodStat();

        String getSymbolAdminStatusCode();
    }
}
