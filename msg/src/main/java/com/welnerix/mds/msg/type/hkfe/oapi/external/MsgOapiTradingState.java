/*
 * Holds one trading-state record and converts it to and from a fixed binary layout: a 20-byte
 * state name, four unsigned 16-bit numbers, fourteen unsigned 8-bit flags and a 2-byte filler.
 * decodeFromExchange fills the fields from a buffer in that order, and encode writes them back in
 * the same order, so the two methods must always change together. The record is keyed by its state
 * number through setKey. It reports a trading session status message type, the trading state
 * object class and single storage.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiTradingState extends MsgOapiBaseMessage
{
    /**
     * Fixed width of the state name on the wire; encode and decode both use it, so they agree on
     * where the numeric fields start.
     */
    private static final int DataLength_StateName = 20;

    /**
     * One type descriptor shared by every instance and returned by getType.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);

    /**
     * Single-slot key array that setKey fills from the state number; getKey hands out this same
     * array, not a copy.
     */
    protected String[] mvKey = new String[1];

    String mvStateName;

    int mvStateNumber;

    int mvIssDefWarningInterval;

    int mvIssDefNumOfWarnings;

    int mvStateTypeNumber;

    short mvContinuesMatching;

    short mvTradingEnd;

    short mvPriceQuotationRequired;

    short mvMarketOrdersAllowed;

    short mvFillOrKillAllowed;

    short mvFillAndKillAllowed;

    short mvEditedObChangesAvail;

    short mvObChangesAvail;

    short mvExternalFullDepth;

    short mvInternalFullDepth;

    short mvEndOfClearingDay;

    short mvOddLotAllwd;

    short mvActionOddLot;

    short mvStatePriority;

    String mvFiller1;

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public int getLength()
    {
        // Matches the encoded layout: 20 name bytes + 4 × 2 bytes + 14 × 1 byte + 2 filler bytes =
        // 44. It must be updated if a field is added or resized in encode and decode.
        return 44;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public MsgOapiObjectClass getObjectClass()
    {
        return MsgOapiObjectClass.OAPI_TRADING_STATE;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

    /**
     * @return mvStateName
     */
    public String getStateName()
    {
        return mvStateName;
    }

    /**
     * @return mvStateNumber
     */
    public int getStateNumber()
    {
        return mvStateNumber;
    }

    /**
     * @return mvIssDefWarningInterval
     */
    public int getIssDefWarningInterval()
    {
        return mvIssDefWarningInterval;
    }

    /**
     * @return mvIssDefNumOfWarnings
     */
    public int getIssDefNumOfWarnings()
    {
        return mvIssDefNumOfWarnings;
    }

    /**
     * @return mvStateTypeNumber
     */
    public int getStateTypeNumber()
    {
        return mvStateTypeNumber;
    }

    /**
     * @return mvContinuesMatching
     */
    public short getContinuesMatching()
    {
        return mvContinuesMatching;
    }

    /**
     * @return mvTradingEnd
     */
    public short getTradingEnd()
    {
        return mvTradingEnd;
    }

    /**
     * @return mvPriceQuotationRequired
     */
    public short getPriceQuotationRequired()
    {
        return mvPriceQuotationRequired;
    }

    /**
     * @return mvMarketOrdersAllowed
     */
    public short getMarketOrdersAllowed()
    {
        return mvMarketOrdersAllowed;
    }

    /**
     * @return mvFillOrKillAllowed
     */
    public short getFillOrKillAllowed()
    {
        return mvFillOrKillAllowed;
    }

    /**
     * @return mvFillAndKillAllowed
     */
    public short getFillAndKillAllowed()
    {
        return mvFillAndKillAllowed;
    }

    /**
     * @return mvEditedObChangesAvail
     */
    public short getEditedObChangesAvail()
    {
        return mvEditedObChangesAvail;
    }

    /**
     * @return mvObChangesAvail
     */
    public short getObChangesAvail()
    {
        return mvObChangesAvail;
    }

    /**
     * @return mvExternalFullDepth
     */
    public short getExternalFullDepth()
    {
        return mvExternalFullDepth;
    }

    /**
     * @return mvInternalFullDepth
     */
    public short getInternalFullDepth()
    {
        return mvInternalFullDepth;
    }

    /**
     * @return mvEndOfClearingDay
     */
    public short getEndOfClearingDay()
    {
        return mvEndOfClearingDay;
    }

    /**
     * @return mvOddLotAllwd
     */
    public short getOddLotAllwd()
    {
        return mvOddLotAllwd;
    }

    /**
     * @return mvActionOddLot
     */
    public short getActionOddLot()
    {
        return mvActionOddLot;
    }

    /**
     * @return mvStatePriority
     */
    public short getStatePriority()
    {
        return mvStatePriority;
    }

    @Override
    protected void setKey()
    {
        // Uses the decimal text of the state number, so a state number of 7 gives the key "7"; the
        // key only means something once the number has been decoded.
        mvKey[0] = String.valueOf(mvStateNumber);
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        // The field order here must mirror decodeFromExchange exactly; the name is written into a
        // fixed 20-byte slot.
        UtlMsgByteBuffer.putString(pBuffer, this.mvStateName, DataLength_StateName);
        // The four int fields go out as unsigned 16-bit values, so only 0..65535 can round-trip
        // through encode and decode.
        UtlMsgByteBuffer.putUInt16(pBuffer, this.mvStateNumber);
        UtlMsgByteBuffer.putUInt16(pBuffer, this.mvIssDefWarningInterval);
        UtlMsgByteBuffer.putUInt16(pBuffer, this.mvIssDefNumOfWarnings);
        UtlMsgByteBuffer.putUInt16(pBuffer, this.mvStateTypeNumber);
        // Each short flag goes out as one unsigned byte, so only 0..255 round-trips.
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvContinuesMatching);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvTradingEnd);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvPriceQuotationRequired);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvMarketOrdersAllowed);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvFillOrKillAllowed);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvFillAndKillAllowed);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvEditedObChangesAvail);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvObChangesAvail);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvExternalFullDepth);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvInternalFullDepth);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvEndOfClearingDay);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvOddLotAllwd);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvActionOddLot);
        UtlMsgByteBuffer.putUInt8(pBuffer, this.mvStatePriority);
        // Writing these two bytes brings the encoded record to the 44 bytes that getLength
        // reports.
        UtlMsgByteBuffer.putString(pBuffer, "", 2); // Filler
    }

    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException
    {
        // The name is read from its fixed 20-byte slot and passed through MdsMsgUtil.trim before
        // it is stored.
        this.mvStateName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_StateName));
        // Unsigned 16-bit values are held in int so that values above 32767 stay positive; the
        // unsigned 8-bit values below are held in short for the same reason.
        this.mvStateNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
        this.mvIssDefWarningInterval = UtlMsgByteBuffer.getUInt16(pBuffer);
        this.mvIssDefNumOfWarnings = UtlMsgByteBuffer.getUInt16(pBuffer);
        this.mvStateTypeNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
        this.mvContinuesMatching = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvTradingEnd = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvPriceQuotationRequired = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvMarketOrdersAllowed = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvFillOrKillAllowed = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvFillAndKillAllowed = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvEditedObChangesAvail = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvObChangesAvail = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvExternalFullDepth = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvInternalFullDepth = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvEndOfClearingDay = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvOddLotAllwd = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvActionOddLot = UtlMsgByteBuffer.getUInt8(pBuffer);
        this.mvStatePriority = UtlMsgByteBuffer.getUInt8(pBuffer);
        // The filler is read and thrown away only to move the buffer past the record's last two
        // bytes, which leaves the position at whatever follows.
        UtlMsgByteBuffer.getString(pBuffer, 2); // Filler

        // Returns this same instance, so decoding again into one object overwrites every field.
        return this;
    }

    @Override
    public String toString()
    {
        // Prints every decoded field; the filler is not stored, so it does not appear.
        StringBuilder sb = new StringBuilder();
        sb.append("MsgOapiTradingState[");
        sb.append("StateName=" + this.mvStateName);
        sb.append(", StateNumber=" + this.mvStateNumber);
        sb.append(", IssDefWarningInterval=" + this.mvIssDefWarningInterval);
        sb.append(", IssDefNumOfWarnings=" + this.mvIssDefNumOfWarnings);
        sb.append(", StateTypeNumber=" + this.mvStateTypeNumber);
        sb.append(", ContinuesMatching=" + this.mvContinuesMatching);
        sb.append(", TradingEnd=" + this.mvTradingEnd);
        sb.append(", PriceQuotationRequired=" + this.mvPriceQuotationRequired);
        sb.append(", MarketOrdersAllowed=" + this.mvMarketOrdersAllowed);
        sb.append(", FillOrKillAllowed=" + this.mvFillOrKillAllowed);
        sb.append(", FillAndKillAllowed=" + this.mvFillAndKillAllowed);
        sb.append(", EditedObChangesAvail=" + this.mvEditedObChangesAvail);
        sb.append(", ObChangesAvail=" + this.mvObChangesAvail);
        sb.append(", ExternalFullDepth=" + this.mvExternalFullDepth);
        sb.append(", InternalFullDepth=" + this.mvInternalFullDepth);
        sb.append(", EndOfClearingDay=" + this.mvEndOfClearingDay);
        sb.append(", OddLotAllwd=" + this.mvOddLotAllwd);
        sb.append(", ActionOddLot=" + this.mvActionOddLot);
        sb.append(", StatePriority=" + this.mvStatePriority);
        sb.append("]");

        return sb.toString();
    }
}
