/*
 * Models a 40-byte stock directory record as a Nasdaq security definition. It adds status flags,
 * an ETP factor and a 12-character share ID to the fields held by the base class. encode and
 * decodeInternal walk the same fixed field order, so each byte written by one lands in the same
 * field when read by the other. The trimmed security code becomes the single key, and
 * minimalDecodeInternal simply runs the full decode.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqSecurityDefinition;

import java.nio.ByteBuffer;

public class MsgNLSPStockDirectory extends MsgNasdaqSecurityDefinition {

    private char mvFinancialStatus; // 1       Financial_Status
    private char mvRoundLotOnly; // 1       Round_Lot_Only
    private char mvAuthenticity; // 1       Authenticity
    private char mvShortSaleIndicator; // 1       Short_Sale_Indicator
    private char mvIPOFlag; // 1       IPO_Flag
    private char mvLULDTier; // 1       LULD_Tier
    /**
     * Held as a long because it is read and written as an unsigned 32-bit value, and the upper
     * half of that range does not fit in an int.
     */
    private long mvETPFactor; // 4       ETP_Factor
    private char mvInverseIndicator; // 1       Inverse_Indicator
    /**
     * Starts as an empty string rather than null, so encode and toString have a string to work
     * with before any decode has run.
     */
    private String mvBloombergID = "";  // 12       Bloomberg_Shares_Outstanding_Share_ID

    @Override
    protected void setKey() {
        // Trims the padding of the fixed 8-byte code field, so a code read as "ABC     " keys as
        // "ABC"; mvKey is not declared here and holds just this one entry.
        mvKey[0] = mvSecurityCode.trim();
    }

    @Override
    public String[] getKey() {
        // Returns the array itself, so the key reflects the most recent setKey call.
        return mvKey;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_STOCK_DIRECTORY;
    }

    @Override
    public int getLength() {
        // The fields add up as 8+1+1+4+1+1+2+1+1+1+1+1+4+1+12 = 40 bytes, which is exactly what
        // encode writes and decodeInternal reads.
        return 40;
    }//8+1+1+4+1+1+2+1+1+1+1+1+4+1+12
//================================================================================
// Utility Methods
//================================================================================

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // The field order here must stay in step with decodeInternal. The security code, market
        // category, round lot size, issue classification, issue sub type and ETP flag are not
        // declared in this class and come from the base class.
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);// 8       Security_Code
        UtlMsgByteBuffer.putChar(pBuffer, mvMarketCategory);// 1       Market_Category
        UtlMsgByteBuffer.putChar(pBuffer, mvFinancialStatus);// 1       Financial_Status
        UtlMsgByteBuffer.putUInt32(pBuffer, mvRoundLotSize);// 4       Round_Lot_Size
        UtlMsgByteBuffer.putChar(pBuffer, mvRoundLotOnly);// 1       Round_Lot_Only
        UtlMsgByteBuffer.putChar(pBuffer, mvIssueClassification);// 1       Issue_Classification
        UtlMsgByteBuffer.putString(pBuffer, mvIssueSubType, 2);// 2       Issue_Sub_Type
        UtlMsgByteBuffer.putChar(pBuffer, mvAuthenticity);// 1       Authenticity
        UtlMsgByteBuffer.putChar(pBuffer, mvShortSaleIndicator);// 1       Short_Sale_Indicator
        UtlMsgByteBuffer.putChar(pBuffer, mvIPOFlag);// 1       IPO_Flag
        UtlMsgByteBuffer.putChar(pBuffer, mvLULDTier);// 1       LULD_Tier
        UtlMsgByteBuffer.putChar(pBuffer, mvETPFlag);// 1       ETP_Flag
        UtlMsgByteBuffer.putUInt32(pBuffer, mvETPFactor);// 4       ETP_Factor
        UtlMsgByteBuffer.putChar(pBuffer, mvInverseIndicator);// 1       Inverse_Indicator
        UtlMsgByteBuffer.putString(pBuffer, mvBloombergID, 12);// 12       Bloomberg_Shares_Outstanding_Share_ID
        //        Total bytes for the message:                                     40
    }

    //================================================================================
// Decode Methods
//================================================================================

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Reads from the buffer's current position in the same order that encode writes.
        // pMessageLength is not consulted because the layout is fixed at 40 bytes.
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvMarketCategory = UtlMsgByteBuffer.getChar(pBuffer);
        mvFinancialStatus = UtlMsgByteBuffer.getChar(pBuffer);
        mvRoundLotSize = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvRoundLotOnly = UtlMsgByteBuffer.getChar(pBuffer);
        mvIssueClassification = UtlMsgByteBuffer.getChar(pBuffer);
        mvIssueSubType = UtlMsgByteBuffer.getString(pBuffer, 2);
        mvAuthenticity = UtlMsgByteBuffer.getChar(pBuffer);
        mvShortSaleIndicator = UtlMsgByteBuffer.getChar(pBuffer);
        mvIPOFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvLULDTier = UtlMsgByteBuffer.getChar(pBuffer);
        mvETPFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvETPFactor = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvInverseIndicator = UtlMsgByteBuffer.getChar(pBuffer);
        mvBloombergID = UtlMsgByteBuffer.getString(pBuffer, 12);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // A record this short has no cheaper partial decode, so minimal decoding also fills every
        // field.
        return decodeInternal(pMessageLength, pBuffer);
        //all data is only 40 bytes
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "(" +
                getHeaderInformation() + ")" +
                "[SecurityCode=" +
                mvSecurityCode + ";MarketCategory=" + mvMarketCategory + ";FiancialStatus=" + mvFinancialStatus
                + ";RoundLotSize=" + mvRoundLotSize + ";RoundLotOnly=" + mvRoundLotOnly
                + ";IssueClassification=" + mvIssueClassification + ";IssueSubType=" + mvIssueSubType
                + ";Authenticity=" + mvAuthenticity + ";ShortSaleIndicator=" + mvShortSaleIndicator
                + ";IPOFlag=" + mvIPOFlag + ";LULDTIer=" + mvLULDTier + ";ETPFlag=" + mvETPFlag
                + ";ETPFactor=" + mvETPFactor + ";InverseIndicator=" + mvInverseIndicator
                + ";BloombergID=" + mvBloombergID +
                "]";
    }
}
