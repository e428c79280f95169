/*
 * Decodes and encodes a trade report ticker sub item with struct id 34403. The sub item holds a
 * 1-byte trade report code, an 8-character settlement date, an 8-character agreement date, a
 * 6-character agreement time and a 1-byte outside info spread, in that order.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

public class MsgOapiStructTradeReportTradeTicker extends AMsgOapiStruct {
    @Override
    public int getStructID() {
        return StructID;
    }

    /**
     * getStructID returns this value, and the trailing note gives the same number in hex.
     */
    public static final int StructID = 34403; // 0x8663;

    @Override
    public int getLength() {
        // The length counts the 4-byte sub item header plus a 24-byte body (1 + 8 + 8 + 6 + 1 =
        // 24), giving 28.
        return MsgOapiStructSubItemHeader.getStaticLength() + 24;
    }

    protected short mvTradeReport;
    protected String mvSettlementDate;
    protected String mvTimeOfAgreementDate;
    protected String mvTimeOfAgreementTime;
    protected short mvOutsideInfoSpread;

    public short getTradeReport() {
        return mvTradeReport;
    }

    public String getSettlementDate() {
        return mvSettlementDate;
    }

    public String getTimeOfAgreementDate() {
        return mvTimeOfAgreementDate;
    }

    public String getTimeOfAgreementTime() {
        return mvTimeOfAgreementTime;
    }

    public short getOutsideInfoSpread() {
        return mvOutsideInfoSpread;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradeReport);
        UtlMsgByteBuffer.putString(pBuffer, mvSettlementDate, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvTimeOfAgreementDate, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvTimeOfAgreementTime, 6);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvOutsideInfoSpread);

    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvTradeReport = UtlMsgByteBuffer.getUInt8(pBuffer);
        // String fields are not passed through MdsMsgUtil.trim as in MsgOapiStructTradingCode, so
        // each holds the text exactly as getString returns it.
        mvSettlementDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvTimeOfAgreementDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvTimeOfAgreementTime = UtlMsgByteBuffer.getString(pBuffer, 6);
        mvOutsideInfoSpread = UtlMsgByteBuffer.getUInt8(pBuffer);
    }

    @Override
    public String toString() {
        return "MsgOapiStructTradeReportTradeTicker[TradeReport=" + mvTradeReport + ", " + "SettlementDate="
                + mvSettlementDate + ", " + "TimeOfAgreementDate=" + mvTimeOfAgreementDate + ", "
                + "TimeOfAgreementTime=" + mvTimeOfAgreementTime + ", " + "OutsideInfoSpread=" + mvOutsideInfoSpread
                + "]";
    }
}
