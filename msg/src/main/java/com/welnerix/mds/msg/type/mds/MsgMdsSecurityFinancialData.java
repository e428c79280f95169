/*
 * Carries a security's financial figures as a map from FieldName names to text values, and
 * serialises that map with each key replaced by its FieldName ordinal. Once a map is supplied
 * through the constructor or filled by decodeInternal, setDataMap derives the exchange ID, the
 * normalised security code and the key from it. Typed getters read single entries on demand. They
 * turn numeric entries into MsgElementDecimal and return null when a value is absent or
 * unparsable. Fund-specific figures come from the same map through an inner FundData view that
 * exists only after createFundData is called.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialData;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * MDS message of SecurityFinancialData.
 */
public class MsgMdsSecurityFinancialData extends MsgBaseMessage implements IMsgBaseSecurityFinancialData {
    /**
     * Each constant's ordinal is its tag on the wire, so inserting, removing or reordering
     * constants changes how every encoded message is read; appending at the end keeps existing
     * tags.
     */
    public enum FieldName {
        SecurityCode,
        ExchangeID,
        W52High,
        W52Low,
        Sector,
        EarnPerShare,
        PERatio,
        DividendPerShare,
        MarketCapitalization,
        Yield,
        MA10,
        MA20,
        MA50,
        MA250,
        IndexNameGCCS,
        IndexWeighting,
        IndexSpreadSensitivity,
        OfferPriceDetailGCCS,
        SecurityName,
        ISINCode,
        ListingDate,
        MaturityDate,
        MarginRate,
        DailySettlementPrice,
        SettlementDate,
        Multiplier,
        PBRatio,
        NetAssetPerShare,
        OperatingProfit,
        OperatingProfitGrowRate,
        NetProfit,
        NetProfitGrowRate,
        TotalCapital,
        CirculatingCapital,
        AdjustedDividendPerShare,
        CirculatingMarketCap,
        ReportCurrency,
        CumYTD,
        Cum1M,
        Cum3M,
        Cum6M,
        Cum1Y,
        Cum3Y,
        Cum5Y,
        CumSince,
        Ann1Y,
        Ann3Y,
        Ann5Y,
        AnnSince,
        FECrownRate,
        FERiskScore
    }
    private static final MsgMessageTypeStore mvClientMessageType =
            new MsgMessageTypeStore(MsgMessageType.SECURITY_FINANCIAL_DATA);

    /**
     * Single-slot key holding the normalised security code once setKey has run.
     */
    protected String[] mvKey = new String[1];

    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * Keys must be FieldName constant names, because encode looks each one up with
     * FieldName.valueOf.
     */
    protected Map<String, String> mvDataMap = new HashMap<>();
    /**
     * Stays null until createFundData is called, so getFundData returns null before that.
     */
    protected FundData mvFundData = null;

    public MsgMdsSecurityFinancialData() {
    }

    public MsgMdsSecurityFinancialData(Map<String, String> pDataMap) {
        // Keeps the caller's map instance itself, so later changes to that map show up in the
        // getters, getLength and encode.
        this.mvDataMap = pDataMap;
        setDataMap();
    }

    public void setDataMap() {
        // Derives the header fields from the map, so it must run after the ExchangeID and
        // SecurityCode entries are in place.
        mvExchangeID = MsgExchangeID.valueOf(mvDataMap.get(FieldName.ExchangeID.toString()));
        mvSecurityCode = mvDataMap.get(FieldName.SecurityCode.toString());
        try {
            // "0005" becomes "5" and "ABC" stays as is; if the SecurityCode entry is absent,
            // Long.valueOf throws and String.valueOf turns the null into the text "null".
            mvSecurityCode = String.valueOf(Long.valueOf(mvSecurityCode));
        } catch (Exception ex) {
            mvSecurityCode = String.valueOf(mvSecurityCode);
        }
        // Runs after normalisation so the key matches what getSecurityCode returns.
        setKey();
    }

    public void createFundData() {
        mvFundData = new FundData();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // Starts at 2 for the entry count, then adds for each entry 2 tag bytes, 2 length bytes
        // and the UTF-8 value bytes; a map holding only PERatio "12.5" gives 2 + 2 + 2 + 4 = 10.
        int lvLen = 2;
        for (Map.Entry<String, String> item : mvDataMap.entrySet()) {
            lvLen += 2;
            byte[] lvBytes = item.getValue().getBytes(Charset.forName("UTF-8"));
            lvLen += 2 + lvBytes.length;
        }

        return lvLen;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_SECURITY_FINANCIAL_DATA;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode;
    }

    @Override
    public MsgElementDecimal getW52High() {
        return getMapValueAsDecimal(mvDataMap, FieldName.W52High);
    }

    @Override
    public MsgElementDecimal getW52Low() {
        return getMapValueAsDecimal(mvDataMap, FieldName.W52Low);
    }

    /**
     * Text getters return the stored string unchanged, or null when the entry is missing.
     */
    @Override
    public String getSector() {
        return getMapValue(mvDataMap, FieldName.Sector);
    }

    @Override
    public MsgElementDecimal getEarnPerShare() {
        return getMapValueAsDecimal(mvDataMap, FieldName.EarnPerShare);
    }

    @Override
    public MsgElementDecimal getPERatio() {
        return getMapValueAsDecimal(mvDataMap, FieldName.PERatio);
    }

    /**
     * Reads the DividendPerShare entry, not an entry named Dividend.
     */
    @Override
    public MsgElementDecimal getDividend() {
        return getMapValueAsDecimal(mvDataMap, FieldName.DividendPerShare);
    }

    @Override
    public MsgElementDecimal getMarketCapitalization() {
        return getMapValueAsDecimal(mvDataMap, FieldName.MarketCapitalization);
    }

    @Override
    public MsgElementDecimal getYield() {
        return getMapValueAsDecimal(mvDataMap, FieldName.Yield);
    }

    @Override
    public MsgElementDecimal getMA10() {
        return getMapValueAsDecimal(mvDataMap, FieldName.MA10);
    }

    @Override
    public MsgElementDecimal getMA20() {
        return getMapValueAsDecimal(mvDataMap, FieldName.MA20);
    }

    @Override
    public MsgElementDecimal getMA50() {
        return getMapValueAsDecimal(mvDataMap, FieldName.MA50);
    }

    @Override
    public MsgElementDecimal getMA250() {
        return getMapValueAsDecimal(mvDataMap, FieldName.MA250);
    }

    @Override
    public String getIndexNameGCCS() {
        return getMapValue(mvDataMap, FieldName.IndexNameGCCS);
    }

    @Override
    public String getIndexWeighting() {
        return getMapValue(mvDataMap, FieldName.IndexWeighting);
    }

    @Override
    public String getIndexSpreadSensitivity() {
        return getMapValue(mvDataMap, FieldName.IndexSpreadSensitivity);
    }

    @Override
    public String getOfferPriceDetailGCCS() {
        return getMapValue(mvDataMap, FieldName.OfferPriceDetailGCCS);
    }

    @Override
    public String getSecurityName() {
        return getMapValue(mvDataMap, FieldName.SecurityName);
    }

    @Override
    public String getISINCode() {
        return getMapValue(mvDataMap, FieldName.ISINCode);
    }

    @Override
    public String getListingDate() {
        return getMapValue(mvDataMap, FieldName.ListingDate);
    }

    @Override
    public String getMaturityDate() {
        return getMapValue(mvDataMap, FieldName.MaturityDate);
    }

    @Override
    public MsgElementDecimal getMarginRate() {
        return getMapValueAsDecimal(mvDataMap, FieldName.MarginRate);
    }

    @Override
    public MsgElementDecimal getDailySettlementPrice() {
        return getMapValueAsDecimal(mvDataMap, FieldName.DailySettlementPrice);
    }

    @Override
    public String getSettlementDate() {
        return getMapValue(mvDataMap, FieldName.SettlementDate);
    }

    @Override
    public MsgElementDecimal getMultiplier() {
        return getMapValueAsDecimal(mvDataMap, FieldName.Multiplier);
    }

    @Override
    public MsgElementDecimal getPBRatio() {
        return getMapValueAsDecimal(mvDataMap, FieldName.PBRatio);
    }

    @Override
    public MsgElementDecimal getNetAssetPerShare() {
        return getMapValueAsDecimal(mvDataMap, FieldName.NetAssetPerShare);
    }

    @Override
    public MsgElementDecimal getOperatingProfit() {
        return getMapValueAsDecimal(mvDataMap, FieldName.OperatingProfit);
    }

    @Override
    public MsgElementDecimal getOperatingProfitGrowRate() {
        return getMapValueAsDecimal(mvDataMap, FieldName.OperatingProfitGrowRate);
    }

    @Override
    public MsgElementDecimal getNetProfit() {
        return getMapValueAsDecimal(mvDataMap, FieldName.NetProfit);
    }

    @Override
    public MsgElementDecimal getNetProfitGrowRate() {
        return getMapValueAsDecimal(mvDataMap, FieldName.NetProfitGrowRate);
    }

    @Override
    public MsgElementDecimal getTotalCapital() {
        return getMapValueAsDecimal(mvDataMap, FieldName.TotalCapital);
    }

    @Override
    public MsgElementDecimal getCirculatingCapital() {
        return getMapValueAsDecimal(mvDataMap, FieldName.CirculatingCapital);
    }

    /**
     * Reads the AdjustedDividendPerShare entry.
     */
    @Override
    public MsgElementDecimal getAdjustedDividend() {
        return getMapValueAsDecimal(mvDataMap, FieldName.AdjustedDividendPerShare);
    }

    @Override
    public MsgElementDecimal getCirculatingMarketCap() {
        return getMapValueAsDecimal(mvDataMap, FieldName.CirculatingMarketCap);
    }

    @Override
    public String getReportCurrency() {
        return getMapValue(mvDataMap, FieldName.ReportCurrency);
    }

    @Override
    public IMsgBaseSecurityFinancialData.IFundData getFundData() {
        // Null unless createFundData was called on this instance.
        return mvFundData;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }

    private static String getMapValue(Map<String, String> pDataMap, FieldName pFieldName) {
        return pDataMap.get(pFieldName.toString());
    }

    /**
     * Returns null for a missing entry, a value that MdsMsgUtil.isNullStr flags, or text Double
     * cannot parse; "12.5" becomes a decimal of 12.5, while "n/a" throws inside and is caught as
     * null.
     */
    private static MsgElementDecimal getMapValueAsDecimal(Map<String, String> pDataMap, FieldName pFieldName) {
        try {
            String lvValue = getMapValue(pDataMap, pFieldName);
            return MdsMsgUtil.isNullStr(lvValue) ? null : new MsgElementDecimal(Double.valueOf(lvValue).doubleValue());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // HashMap iteration order is unspecified, but decodeInternal reads entries by tag, so
        // order does not matter; a key that is not a FieldName name makes FieldName.valueOf throw
        // out of encode.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDataMap.size());
        for (Map.Entry<String, String> item : mvDataMap.entrySet()) {
            UtlMsgByteBuffer.putUInt16(pBuffer, FieldName.valueOf(item.getKey()).ordinal());
            byte[] lvBytes = item.getValue().getBytes(Charset.forName("UTF-8"));
            UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
            UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        int size = UtlMsgByteBuffer.getUInt16(pBuffer);
        for (int i = 0; i < size; i++) {
            // The tag indexes FieldName.values(), so a tag beyond the last constant throws
            // ArrayIndexOutOfBoundsException.
            int ord = UtlMsgByteBuffer.getUInt16(pBuffer);
            int length = UtlMsgByteBuffer.getUInt16(pBuffer);
            byte[] lvBytes = new byte[length];
            UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
            String value = new String(lvBytes, Charset.forName("UTF-8"));
            // Entries merge into the existing map; a tag repeated in one message keeps the last
            // value read.
            mvDataMap.put(FieldName.values()[ord].toString(), value);
        }
        // Called only after every entry is read, because ExchangeID and SecurityCode may arrive
        // anywhere in the list.
        setDataMap();
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
            throws MsgMessageCodecException {
        // Reuses the base class decode entry point rather than a separate shortened read.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID + "SecurityCode=" + mvSecurityCode +
                         "DataMap=" +  mvDataMap + "]";
    }

    /**
     * Non-static inner class reading the outer instance's map on each call, so its values follow
     * later changes to the map.
     */
    private class FundData implements IMsgBaseSecurityFinancialData.IFundData {

        @Override
        public MsgElementDecimal getCumYTD() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.CumYTD);
        }

        @Override
        public MsgElementDecimal getCum1M() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Cum1M);
        }

        @Override
        public MsgElementDecimal getCum3M() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Cum3M);
        }

        @Override
        public MsgElementDecimal getCum6M() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Cum6M);
        }

        @Override
        public MsgElementDecimal getCum1Y() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Cum1Y);
        }

        @Override
        public MsgElementDecimal getCum3Y() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Cum3Y);
        }

        @Override
        public MsgElementDecimal getCum5Y() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Cum5Y);
        }

        @Override
        public MsgElementDecimal getCumSince() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.CumSince);
        }

        @Override
        public MsgElementDecimal getAnn1Y() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Ann1Y);
        }

        @Override
        public MsgElementDecimal getAnn3Y() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Ann3Y);
        }

        @Override
        public MsgElementDecimal getAnn5Y() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.Ann5Y);
        }

        @Override
        public MsgElementDecimal getAnnSince() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.AnnSince);
        }

        @Override
        public MsgElementDecimal getFECrownRating() {
            // Reads the FECrownRate entry for the crown rating.
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.FECrownRate);
        }

        @Override
        public MsgElementDecimal getFERiskScore() {
            return MsgMdsSecurityFinancialData.getMapValueAsDecimal(mvDataMap, FieldName.FERiskScore);
        }

    }
}
