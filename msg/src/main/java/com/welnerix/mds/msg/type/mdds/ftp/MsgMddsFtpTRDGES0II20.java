/*
 * Decodes one fixed-width record of the message type FTP_TRDGES0II20 into instrument fields. It
 * exposes them through the security definition, reference price and security status data
 * interfaces, so one decoded object can feed all three. decodeInternal reads every field in wire
 * order from the buffer, and each read advances the buffer's position. The getters only read the
 * stored fields, converting prices to long or returning constants. When the sequence number equals
 * 99999999999, decoding stops and yields null with later fields unset, so the getters are
 * meaningful only after a decode that returned this.
 */
package com.welnerix.mds.msg.type.mdds.ftp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.MsgMddsReferencePrice;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityDefinition;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityStatus;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Each decode overwrites these fields, so one instance holds the values of at most one record at a
 * time.
 */
public class MsgMddsFtpTRDGES0II20 extends MsgMddsFtpMessage implements
        MsgMddsSecurityDefinition.ISecurityDefinitionData, MsgMddsReferencePrice.IReferencePriceData,
        MsgMddsSecurityStatus.ISecurityStatusData
{
    /**
     * Holds the same value as the inherited trCode; both come from the first field read.
     */
    private String transactionCode;
    private long sequenceNumber;
    private String businessDate; // yyyyMMdd
    private String marketID;
    private String symbol;
    private String boardID;
    private String securityExchange;
    private String productGroupID;
    private String symbolShortCode;
    private String securityGroupID;
    private String ccyID;
    private String productID;

    private String tickerCode;
    private String symbolName;

    private String symbolEnglishName;
    private String listingDate;

    private String ccyCode;
    private int priceIntSubpartValidCipher;
    private int priceDecSubpartValidCipher;
    /**
     * closingPrice, couponRate and exercisePrice (through getStrikePrice) are the only BigDecimal
     * values whose getters map null to 0; the other getters need a completed decode.
     */
    private BigDecimal closingPrice;
    private String closingPriceTypeCode;
    private String fistTradingDate;
    private BigDecimal vwap; // 거래량가중평균가격
    private BigDecimal refPrice;
    private BigDecimal upperPrice;
    private BigDecimal lowerPrice;
    private String marketMakingPossible; // 유동성공급가능여부
    private String halt;
    private String liquidationTrading;
    private BigDecimal parValue;
    private String issuedDate;
    private long listedShares;
    private String delistedDate;
    private String represendtativeSymbolCode;
    private String stockKindCode;
    private String priceChangeTypeCode;
    private String offTypeCode;
    private String targetStockSymbolCode;
    private BigDecimal valuationPrice;
    private BigDecimal lowestOrdPrice;
    private BigDecimal highestOrderPrice;
    private String redemptionDate;
    private String bondClassificationCode;
    private String issuerID;
    private String sectorTypeCode;
    private BigDecimal closingPriceYield;
    private BigDecimal couponRate;
    private String couponPaymentMethodCode;
    private int interestaPaymentCalculationMonths;
    private String discountRateBond;
    private String fistInterestPaymentDate;
    private String interestaPreOrPostPayType;
    private String exInterestDate;
    private BigDecimal accruedInterest;
    private String indexCalculationInstitutionCode;
    private String indexMarketClassificationID;
    private String indexSequence;
    private String indexLeverageInverseTypeCode;
    private String lastSettlementMethodCode;
    private String lastTradingDate;
    private String rightsTypeCode;
    private BigDecimal exercisePrice;
    private String issuingMarketParticipantNum; // 주식연계증권 발행시장참가자번호
    private BigDecimal elwConversionRatio; // 주식연계증권 전환비율
    private String elwPaymentAgentName;
    private String elwPaymentDate;
    private String subscriptionRightsDelistingDate;
    private int annualBaseDays;
    private String repoBaseSymbolCode;
    private int repoPeriod;
    private int repoRealPeriod;
    private BigDecimal repoHaircutRatio;
    private BigDecimal marketValuePrice;
    private String settlementDate;
    private long foreignBuySidePossibleQty;
    private long foreignerHoldingShares;
    private long foreignerOrderLimitQty;

    /**
     * These three codes are the last fields of the record and feed getSymbolTradingCode.
     */
    private String symbolAdmStatusCode;
    private String symbolTradingMethodStatusCode;
    private String symbolTradingSanctionStatusCode;

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMddsObjectClass.FTP_TRDGES0II20;
    }

    /**
     * Each statement consumes its field's width from pBuffer, so adding, dropping or reordering a
     * read shifts every later field onto the wrong bytes. Returns this on success and null for the
     * sequence-number case below.
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

        // trCode is the inherited field; copying it into transactionCode keeps both in step.
        trCode = UtlMsgByteBuffer.getString(pBuffer, 11);
        transactionCode = trCode;
        sequenceNumber = getLong(pBuffer, 11);
        // Only the transaction code and sequence number have been read at this point. The message
        // is marked not useful and null is returned, so no getter of this instance should be used.
        if (sequenceNumber == 99999999999L) {
            // - 끝번호의 경우 무시한다
            setUseful(false);
            return null;
        }
        businessDate = UtlMsgByteBuffer.getString(pBuffer, 8); // 영업일자(008)
        marketID = UtlMsgByteBuffer.getString(pBuffer, 3); // 시장ID(003)
        // symbol and tickerCode are trimmed here; other string fields are stored exactly as
        // getString returns them.
        symbol = UtlMsgByteBuffer.getString(pBuffer, 12).trim(); // 종목코드(012)
        boardID = UtlMsgByteBuffer.getString(pBuffer, 2);
        securityExchange = UtlMsgByteBuffer.getString(pBuffer, 2);
        productGroupID = UtlMsgByteBuffer.getString(pBuffer, 3);
        symbolShortCode = UtlMsgByteBuffer.getString(pBuffer, 9);
        securityGroupID = UtlMsgByteBuffer.getString(pBuffer, 2); // 증권그룹ID(002)
        ccyID = UtlMsgByteBuffer.getString(pBuffer, 1); // 통화ID(001)
        productID = UtlMsgByteBuffer.getString(pBuffer, 11);
        tickerCode = UtlMsgByteBuffer.getString(pBuffer, 20).trim();

        // Names are read as raw bytes and decoded as UTF-8 rather than through getString, so
        // multi-byte text keeps its characters. The result is not trimmed, so whatever fills the
        // unused bytes stays in the string.
        byte[] lvBytes = new byte[120];
        UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
        symbolName = new String(lvBytes, StandardCharsets.UTF_8); // 한글종목명(120)
        // The return value is discarded; the call only moves the buffer past this area so the next
        // read lands on the English name.
        UtlMsgByteBuffer.getString(pBuffer, 60); // 사용하지 않는 영역 건너뜀

        lvBytes = new byte[80];
        UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
        symbolEnglishName = new String(lvBytes, StandardCharsets.UTF_8); // 영문종목명(080)
        // Likewise moves the buffer past this area so listingDate is read at its offset.
        UtlMsgByteBuffer.getString(pBuffer, 40); // 사용하지 않는 영역 건너뜀
        listingDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        ccyCode = UtlMsgByteBuffer.getString(pBuffer, 3);
        priceIntSubpartValidCipher = getInt(pBuffer, 3);
        priceDecSubpartValidCipher = getInt(pBuffer, 3);
        // For this and the three limit prices below, the last argument comes from getDecimal of
        // the matching MsgMddsFixTag, while the other price fields pass a literal. Changing that
        // tag's value therefore changes how these fields decode.
        closingPrice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.PrevClosePx.getDecimal());
        closingPriceTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);
        fistTradingDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        vwap = getPriceNumber(pBuffer, 15, 9, 4);

        refPrice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.ReferencePrice.getDecimal());
        upperPrice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.HighLimitPrice.getDecimal());
        lowerPrice = getPriceNumber(pBuffer, 15, 9, MsgMddsFixTag.LowLimitPrice.getDecimal());
        marketMakingPossible = UtlMsgByteBuffer.getString(pBuffer, 1);
        halt = UtlMsgByteBuffer.getString(pBuffer, 1);
        liquidationTrading = UtlMsgByteBuffer.getString(pBuffer, 1);
        parValue = getPriceNumber(pBuffer, 15, 9, 4);
        issuedDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        // Parsed with Long.parseLong directly. Unless getString yields an optionally signed run of
        // digits, decode throws NumberFormatException, not the declared MsgMessageCodecException.
        listedShares = Long.parseLong(UtlMsgByteBuffer.getString(pBuffer, 16));
        delistedDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        represendtativeSymbolCode = UtlMsgByteBuffer.getString(pBuffer, 12);
        stockKindCode = UtlMsgByteBuffer.getString(pBuffer, 2);
        priceChangeTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);
        offTypeCode = UtlMsgByteBuffer.getString(pBuffer, 2);
        targetStockSymbolCode = UtlMsgByteBuffer.getString(pBuffer, 12);
        valuationPrice = getPriceNumber(pBuffer, 15, 9, 4);
        lowestOrdPrice = getPriceNumber(pBuffer, 15, 9, 4);
        highestOrderPrice = getPriceNumber(pBuffer, 15, 9, 4);
        redemptionDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        bondClassificationCode = UtlMsgByteBuffer.getString(pBuffer, 10);
        issuerID = UtlMsgByteBuffer.getString(pBuffer, 10);
        sectorTypeCode = UtlMsgByteBuffer.getString(pBuffer, 2);
        // Yield, coupon, interest and exercise fields pass argument sets to getPriceNumber that
        // differ from the 15, 9, 4 used for most prices; each set must match that field's layout.
        closingPriceYield = getPriceNumber(pBuffer, 13, 5, 6);
        couponRate = getPriceNumber(pBuffer, 14, 7, 5);
        couponPaymentMethodCode = UtlMsgByteBuffer.getString(pBuffer, 2);
        interestaPaymentCalculationMonths = getInt(pBuffer, 4);
        discountRateBond = UtlMsgByteBuffer.getString(pBuffer, 1);
        fistInterestPaymentDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        interestaPreOrPostPayType = UtlMsgByteBuffer.getString(pBuffer, 1);
        exInterestDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        accruedInterest = getPriceNumber(pBuffer, 17, 9, 6);
        indexCalculationInstitutionCode = UtlMsgByteBuffer.getString(pBuffer, 1);
        indexMarketClassificationID = UtlMsgByteBuffer.getString(pBuffer, 6);
        indexSequence = UtlMsgByteBuffer.getString(pBuffer, 3);
        indexLeverageInverseTypeCode = UtlMsgByteBuffer.getString(pBuffer, 2);
        lastSettlementMethodCode = UtlMsgByteBuffer.getString(pBuffer, 1);
        lastTradingDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        rightsTypeCode = UtlMsgByteBuffer.getString(pBuffer, 1);
        exercisePrice = getPriceNumber(pBuffer, 18, 9, 8);
        issuingMarketParticipantNum = UtlMsgByteBuffer.getString(pBuffer, 5);
        elwConversionRatio = getPriceNumber(pBuffer, 13, 5, MsgMddsFixTag.ElwConversionRatio.getDecimal());
        // Read with getString, not the UTF-8 byte path used for the two names above.
        elwPaymentAgentName = UtlMsgByteBuffer.getString(pBuffer, 120);
        elwPaymentDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        subscriptionRightsDelistingDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        annualBaseDays = getInt(pBuffer, 4);
        repoBaseSymbolCode = UtlMsgByteBuffer.getString(pBuffer, 12);

        repoPeriod = getInt(pBuffer, 4);
        repoRealPeriod = getInt(pBuffer, 4);
        repoHaircutRatio = getPriceNumber(pBuffer, 7, 3, 2);
        marketValuePrice = getPriceNumber(pBuffer, 15, 9, 4);
        settlementDate = UtlMsgByteBuffer.getString(pBuffer, 8);
        foreignBuySidePossibleQty = getLong(pBuffer, 15);
        foreignerHoldingShares = getLong(pBuffer, 15);
        foreignerOrderLimitQty = getLong(pBuffer, 16);

        symbolAdmStatusCode = UtlMsgByteBuffer.getString(pBuffer, 3);
        symbolTradingMethodStatusCode = UtlMsgByteBuffer.getString(pBuffer, 3);
        symbolTradingSanctionStatusCode = UtlMsgByteBuffer.getString(pBuffer, 3);
        // Returning this hands the filled object back to the caller as the decoded MsgBaseMessage.
        return this;
    }

    @Override
    public String getSecurityCode() {
        // The security code comes from the trimmed ticker code, not from symbol, which getSymbol
        // returns.
        return tickerCode;
    }

    @Override
    public String getMarketID() {
        return marketID;
    }

    /**
     * longValue drops the fraction toward zero, so a reference price decoded as 10250.75 yields
     * 10250. There is no null check, so call this only after a decode that returned this.
     */
    @Override
    public long getReferencePrice() {
        return refPrice.longValue();
    }

    /**
     * Same truncation and precondition as getReferencePrice.
     */
    @Override
    public long getCeiling() {
        return upperPrice.longValue();
    }

    /**
     * Same truncation and precondition as getReferencePrice.
     */
    @Override
    public long getFloor() {
        return lowerPrice.longValue();
    }

    @Override
    public String getBoardID() {
        return boardID;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public String getProductGroupID() {
        return productGroupID;
    }

    @Override
    public String getCCY() {
        return ccyCode;
    }

    /**
     * Returns securityGroupID, the same value as getSecurityGroupID.
     */
    @Override
    public String getSecurityType() {
        return securityGroupID;
    }

    @Override
    public String getSecurityName() {
        return symbolName;
    }

    @Override
    public String getSecurityEnglishName() {
        return symbolEnglishName;
    }

    @Override
    public String getSymbolShortCode() {
        return symbolShortCode;
    }

    @Override
    public String getSecurityGroupID() {
        return securityGroupID;
    }

    /**
     * Answers with the raw rights type code; no mapping to other put or call values is done here.
     */
    @Override
    public String getPutOrCall() {
        return rightsTypeCode;
    }

    /**
     * Fields this record does not carry answer with constants. They are empty strings here and in
     * getMaturityMonthYear, null for getCoveredWarrantType and getBenefit, and 0 for board lot,
     * contract multiplier and contract size.
     */
    @Override
    public String getExerciseType() {
        return "";
    }

    @Override
    public String getMaturityMonthYear() {
        return "";
    }

    @Override
    public long getBoardLot() {
        return 0L;
    }

    /**
     * The return is boxed, but a null closing price gives 0 rather than null. A fraction is
     * dropped, so 980.5 gives 980.
     */
    @Override
    public Long getPriorClosePrice() {
        return closingPrice == null ? 0L : closingPrice.longValue();
    }

    @Override
    public String getLastTradingDate() {
        return lastTradingDate;
    }

    @Override
    public String getListingDate() {
        return listingDate;
    }

    @Override
    public String getFirstTradingDate() {
        return fistTradingDate;
    }

    /**
     * The conversion ratio is truncated to a long, so a ratio of 0.5 returns 0. It has no null
     * check.
     */
    @Override
    public long getExerciseRatio() {
        return elwConversionRatio.longValue();
    }

    /**
     * getExercisePrice and getStrikePrice return the same field; only getStrikePrice maps null to
     * 0.
     */
    @Override
    public long getExercisePrice() {
        return exercisePrice.longValue();
    }

    @Override
    public String getCoveredWarrantType() {
        return null;
    }

    /**
     * The maturity date is taken from the ELW payment date field.
     */
    @Override
    public String getMaturityDate() {
        return elwPaymentDate;
    }

    @Override
    public String getUnderlyingSymbol() {
        return targetStockSymbolCode;
    }

    @Override
    public String getBenefit() {
        return null;
    }

    @Override
    public String getIssuer() {
        return issuerID;
    }

    @Override
    public String getIssueDate() {
        return issuedDate;
    }

    @Override
    public long getContractMultiplier() {
        return 0L;
    }

    /**
     * Truncates the coupon rate, so 3.875 yields 3; null gives 0.
     */
    @Override
    public long getCouponRate() {
        return couponRate == null ? 0L : couponRate.longValue();
    }

    @Override
    public long getStrikePrice() {
        return exercisePrice == null ? 0: exercisePrice.longValue();
    }

    @Override
    public long getContractSize() {
        return 0L;
    }

    /**
     * A halt value of exactly "Y" wins over all three status codes. Any other value, including
     * null before a decode, falls through to the inherited collaborateSymbolTradingCode. It
     * receives the sanction, method and admin codes in that order, which is not their order in the
     * record.
     */
    @Override
    public String getSymbolTradingCode() {
        if ("Y".equals(halt)) {
            return "SUS";
        }
        return collaborateSymbolTradingCode(symbolTradingSanctionStatusCode, symbolTradingMethodStatusCode, symbolAdmStatusCode);
    }

    @Override
    public String getSymbolTradingSantionStatusCode() {
        return symbolTradingSanctionStatusCode;
    }

    @Override
    public String getSymbolTradingMethodStat() {
        return symbolTradingMethodStatusCode;
    }

    @Override
    public String getSymbolAdminStatusCode() {
        return symbolAdmStatusCode;
    }
    /**
     * Calls elwConversionRatio.longValue(), so it needs a completed decode. The other fields are
     * concatenated directly and print as null when unset.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "[TickerCode=" + tickerCode + ", MarketID=" + marketID +
                ", RefPrice=" + refPrice + ", UpperPrice=" + upperPrice + ", LowerPrice=" + lowerPrice +
                ", BoardID=" + boardID + ", Symbol=" + symbol + ", ProductGroupID=" + productGroupID +
                ", CCYCode=" + ccyCode +
                ", SecurityGroupID=" + securityGroupID +
                ", SymbolName=" + symbolName +
                ", SymbolEngName=" + symbolEnglishName +
                ", SymbolShortCode=" + symbolShortCode +
                ", SecurityGroupID=" + securityGroupID +
                ", RightsTypeCode=" + rightsTypeCode +
                ", ClosingPrice=" + closingPrice +
                ", LastTradingDate=" + lastTradingDate +
                ", ListingDate=" + listingDate +
                ", FistTradingDate=" + fistTradingDate +
                ", ElwConversionRatio=" + elwConversionRatio.longValue() +
                ", ExercisePrice=" + exercisePrice +
                ", ElwPaymentDate=" + elwPaymentDate +
                ", TargetStockSymbolCode=" + targetStockSymbolCode +
                ", IssuerID=" + issuerID +
                ", IssuedDate=" + issuedDate +
                ", CouponRate=" + couponRate +
                ", ExercisePrice=" + exercisePrice +
                ", Halt=" + halt +
                ", repoBaseSymbolCode=" + repoBaseSymbolCode +
                ", issuingMarketParticipantNum=" + issuingMarketParticipantNum +
                ", symbolAdmStatusCode=" + symbolAdmStatusCode +
                ", symbolTradingMethodStatusCode=" + symbolTradingMethodStatusCode +
                ", symbolTradingSanctionStatusCode=" + symbolTradingSanctionStatusCode +
                "]";
    }
}
