/*
 * Holds the financial reports of one security, grouped by reporting period, and converts them to
 * and from a single pipe-delimited text string. Each report is a map from FieldName text to raw
 * string values. Nested view classes wrap that same map and turn entries into strings, decimals or
 * dates only when a getter is called. encode writes the exchange ID and security code, then walks
 * Period and FieldName in declaration order, writing Y/N presence flags, counts and values.
 * decodeInternal reads that sequence back with one moving index, and getLength predicts the
 * encoded character count, so any change to either enum or to one of these three methods must be
 * mirrored in the other two.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialReport;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Built through the symbol constructor, an instance starts with every Period mapped to null. Built
 * empty, it is filled by decodeInternal, which adds entries only for periods flagged present.
 */
public class MsgMdsSecurityFinancialReport extends MsgBaseMessage implements IMsgBaseSecurityFinancialReport {

    /**
     * Shared by every instance; getType returns this same store object on each call.
     */
    private final static MsgMessageTypeStore mvClientMessageType =
            new MsgMessageTypeStore(MsgMessageType.SECURITY_FINANCIAL_REPORT);

    /**
     * Declaration order is the wire order, because encode, getLength and decodeInternal each loop
     * over values(). Inserting, removing or reordering a constant shifts every later field, so the
     * sending and receiving sides must agree on it. The constant names, via toString, are also the
     * keys of each report's data map.
     */
    public static enum FieldName {
        ReportAnnouncedDate, ReportCurrency, ReportType, EarnPerShare, NetAssetPerShare, ReturnOnEquity,
        ReturnOnTotalAssets, CurrentRatio, QuickRatio, OperatingMargin, ProfitMarginBeforeTax, GrossProfitRatio,
        InventoryTurnover, Turnover, CostOfSales, GrossProfit, SellingExpenses, AdministrativeExpenses, Depreciation,
        RAndDExpenses, FinancingCost, OperatingProfitLoss, ProfitLossBeforeTaxation, Taxation, MinorityInterests,
        NetProfitLoss, BasicEarnPerShare, DividendPerShare, FixedAssets, IntangibleAssets, OtherAssets, Inventory,
        Receivables, CashAndShortTermFunds, OtherCurrentAssets, Payables, ShortTermDebt, OtherCurrentLiabilities,
        LongTermDebt, OtherLiabilities, ShareCapital, Reserve, ShareHoldersEquity, MinorityEquity,
        GovernmentIndebtedness, Loans, Investment, IssuedBonds, DerivativesAsset, PeersDepositAssets, TotalAssets,
        DepositsFromCustomers, DerivativesDebt, PeersDepositDebt, SubordinatedDebt, TotalLiabiliites,
        NetCashFlowFromOperating, NetCashFlowFromInvesting, NetCashFlowFromFinancing, IncreaseInCash,
        NetCashFlowDueToChangeInExchangeRate, CashAtBeginningOfYear, CashAtEndOfYear,
        SecurityCode, Sector, YearEndDate,
        YearEndText, StatementType, DataUnitUsed, NetAssetValue, InterestIncome, OtherOperatingIncome,
        TotalOperExpenses, TotalImpairmentLossesAndProvisions, NetInsuranceClaimsIncurred, ExceptionalItems,
        LoansAndAdvancesToCustomers, CapitalAdequacyRatio, CostToIncome, LoansGrowth, DepositsGrowth, LiquidFundDeposits,
        AverageLiquidityRatio, LoansOverDeposits, LoansOverTotalEquity, LoansOverTotalAssets, DepositsOverTotalEquity,
        DepositsOverTotalAssets, ReturnOnAverageLoans, ReturnOnAverageDeposits, DividendPayout, HighestPEinFinYear,
        LowestPEinFinYear, HighestYieldinFinYear, LowestYieldinFinYear;
    }

    /**
     * Declaration order (S4, S3, S2, S1, Q4) fixes the order in which period blocks are written
     * and read. Each constant carries a month count, and getPeriod maps that count back to the
     * constant.
     */
    public static enum Period {
        S4(12), S3(9), S2(6), S1(3), Q4(0);

        private int month;
        /**
         * Built once in the static block from each constant's month; the months are distinct, so
         * each key maps to exactly one constant.
         */
        private static Map<Integer, Period> mvMap;

        static {
            mvMap = new HashMap<>();
            for (Period period : Period.values()) {
                mvMap.put(period.month, period);
            }
        }

        private Period(int month) {
            this.month = month;
        }

        /**
         * Exact lookup only: 12 gives S4 and 0 gives Q4, while any month outside {12, 9, 6, 3, 0},
         * such as 5, gives null.
         */
        public static Period getPeriod(int month) {
            return mvMap.get(month);
        }
    }

    /**
     * Pairs the code strings "0" and "1" with NonBank and Bank through a static map built from
     * each constant's code.
     */
    public static enum ReportType {
        NonBank("0"), Bank("1");

        private String type;
        private static Map<String, ReportType> mvMap;

        static {
            mvMap = new HashMap<>();
            for (ReportType reportType : ReportType.values()) {
                mvMap.put(reportType.type, reportType);
            }
        }

        private ReportType(String type) {
            this.type = type;
        }

        /**
         * Exact string match: "1" gives Bank, while " 1", "2" or null give null.
         */
        public static ReportType getEnum(String type) {
            return mvMap.get(type);
        }
    }

    /**
     * One-element key array. setKey stores the security code in slot 0, and getKey hands out this
     * same array rather than a copy.
     */
    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * LinkedHashMap keeps insertion order, but encode and getLength look entries up by iterating
     * Period.values(), so their output does not depend on that order. A period with no entry and a
     * period mapped to null are both written as absent.
     */
    protected Map<Period, List<IFinancialReport>> mvDataMap = new LinkedHashMap<>();

    public MsgMdsSecurityFinancialReport() {
    }

    /**
     * Copies the exchange and key from the symbol, registers every period as absent, and
     * normalizes a numeric code by a round trip through Long.
     */
    public MsgMdsSecurityFinancialReport(MsgSymbol pSymbol) {
        mvExchangeID = pSymbol.getExchangeID();
        mvSecurityCode = pSymbol.getKey();

        // Because every Period starts with a null list, a freshly built message encodes five "N"
        // period flags until addReport fills one.
        for (Period lvPeriod : Period.values()) {
            mvDataMap.put(lvPeriod, null);
        }

        // Long parsing drops leading zeros, so "00700" becomes "700". A code that is not a whole
        // number, such as "ABC", throws here and is kept unchanged by the catch. A null code also
        // lands in the catch, where String.valueOf turns it into the text "null".
        try {
            mvSecurityCode = String.valueOf(Long.valueOf(mvSecurityCode));
        } catch (Exception e) {
            mvSecurityCode = String.valueOf(mvSecurityCode);
        }
        // Must run after normalization so the key matches the stored code.
        setKey();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    /**
     * Counts the characters of the string encode would build, mirroring it branch by branch; each
     * "|" delimiter and each Y/N flag counts as one. For example, an exchange ID that prints as 4
     * characters, code "700" and all five periods absent give 4 + (1 + 3) + 5 * 2 = 18.
     */
    @Override
    public int getLength() {
        int lvLen = 0;
        lvLen += mvExchangeID.toString().length();
        // The extra one is the "|" before the security code.
        lvLen += 1 + mvSecurityCode.length(); // delimeter

        for (Period lvPeriod : Period.values()) {
            List<IFinancialReport> lvDataList = mvDataMap.get(lvPeriod);
            if (lvDataList == null) {
                lvLen += 2; // N and delimeter
            } else {
                // "|Y|" is three characters, plus the decimal digits of the list size, so a list
                // of 12 reports adds 3 + 2 = 5.
                lvLen += 3 + String.valueOf(lvDataList.size()).length(); // Y, delimeter and length number
                for (IFinancialReport item : lvDataList) {
                    // Counted for every list element, null or not, because encode writes "|Y" or
                    // "|N" for each.
                    lvLen += 2; // N or Y, and delimeter
                    FinancialReport report = (FinancialReport)item;

                    // Field entries are counted only for non-null reports: 2 for "|N", or 3 plus
                    // the value length for "|Y|value". A present report with every field missing
                    // therefore costs 2 + 2 * FieldName.values().length.
                    if (report != null) {
                        for (FieldName lvField : FieldName.values()) {
                            String lvData = report.mvDataMap.get(lvField.toString());
                            if (lvData == null) {
                                lvLen += 2; // N and delimeter
                            } else {
                                lvLen += 3 + lvData.length(); // Y, delimeter and data length
                            }
                        }
                    }
                }
            }
        }

        return lvLen;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_SECURITY_FINANCIAL_REPORT;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode;
    }

    /**
     * Returns the live map, so callers see and can change the message's contents directly.
     */
    @Override
    public Map<Period, List<IFinancialReport>> getDataMap() {
        return mvDataMap;
    }

    /**
     * computeIfAbsent also replaces a null value, so this works on periods the symbol constructor
     * registered as null: the first call creates the list and later calls append. The caller's map
     * is kept by reference, so later edits to it show up in the encoded message.
     */
    public void addReport(Period pPeriod, Map<String, String> pDataMap) {
        List<IFinancialReport> lvDataList = mvDataMap.computeIfAbsent(pPeriod, k -> new LinkedList<>());
        lvDataList.add(new FinancialReport(pDataMap));
    }

    /**
     * Builds the whole message as text first, then writes it to the buffer in one call. Values are
     * appended raw, so the layout holds only while no value contains "|"; otherwise decodeInternal
     * splits such a value into two tokens and misreads every later flag. For example, a period
     * with one report holding only ReportAnnouncedDate "0" writes "|Y|1|Y|Y|0", then "|N" for each
     * remaining field.
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // The buffer's capacity only sets the StringBuffer's starting size; the text can grow past
        // it.
        StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
        lvStringBuffer.append(mvExchangeID.toString());
        lvStringBuffer.append("|").append(mvSecurityCode);

        for (Period lvPeriod : Period.values()) {
            List<IFinancialReport> lvDataList = mvDataMap.get(lvPeriod);
            // A missing period is written as the single flag "N", with no count after it.
            if (lvDataList == null) {
                lvStringBuffer.append("|N");
            } else {
                // The count is list.size(), which includes null entries; those are written as "N"
                // below.
                lvStringBuffer.append("|Y|").append(String.valueOf(lvDataList.size()));
                for (IFinancialReport item : lvDataList) {
                    FinancialReport report = (FinancialReport)item;

                    // A present report writes a token for every FieldName in enum order: "N" alone
                    // when the key is absent or mapped to null, or "Y" followed by the value.
                    if (report != null) {
                        lvStringBuffer.append("|Y");
                        for (FieldName lvField : FieldName.values()) {
                            String lvData = report.mvDataMap.get(lvField.toString());
                            if (lvData == null) {
                                lvStringBuffer.append("|N");
                            } else {
                                lvStringBuffer.append("|Y|").append(lvData);
                            }
                        }
                    } else {
                        // A null list element is a bare "N", the two characters getLength counts
                        // for it.
                        lvStringBuffer.append("|N");
                    }
                }
            }
        }

        // Writes exactly lvStringBuffer.length() characters, the same figure getLength computes
        // from the same rules.
        UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(), lvStringBuffer.length());
    }

    /**
     * Reads pMessageLength characters, splits them on "|", then consumes tokens with index i in
     * the order encode wrote them. Periods and reports are entered on any flag other than "N",
     * while fields are read only on exactly "Y". A field flag of anything else consumes one token
     * and no value.
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        String lvMessage = UtlMsgByteBuffer.getString(pBuffer, pMessageLength);
        // String.split drops trailing empty tokens, so a message ending in "|Y|" with an empty
        // last value yields a shorter array. getData covers this by returning "" for indexes past
        // the end.
        String[] lvData = lvMessage.split("\\|");

        int i = 0;
        // Tokens 0 and 1 are the exchange ID and security code. The code is taken as sent, without
        // the numeric normalization the symbol constructor applies.
        mvExchangeID = MsgExchangeID.valueOf(lvData[i++]);
        mvSecurityCode = lvData[i++];

        for (Period lvPeriod : Period.values()) {
            // An index past the end also returns "", which is not "N", so this branch is taken
            // when tokens run out. The Integer.valueOf below then throws NumberFormatException on
            // the empty count.
            if (!getData(lvData, i++).equals("N")) {
                List<IFinancialReport> lvDataList = mvDataMap.computeIfAbsent(lvPeriod, k -> new LinkedList<>());
                {
                    // Reports that encode flagged "N" still count toward this size, so the decoded
                    // list can be shorter than the count: a count of 2 followed by "N", then "Y",
                    // yields one report.
                    int size = Integer.valueOf(getData(lvData, i++));
                    for (int j = 0; j < size; j++) {
                        if (!getData(lvData, i++).equals("N")) {
                            Map<String, String> lvMap = new HashMap<>();
                            for (FieldName lvField : FieldName.values()) {
                                // Consumes the flag and then, only for "Y", the value. Tokens "Y",
                                // "3.5", "N" give the first field "3.5" and leave the second
                                // absent, advancing i by 3.
                                if (getData(lvData, i++).equals("Y")) {
                                    lvMap.put(lvField.toString(), getData(lvData, i++));
                                }
                            }
                            // Each decoded report gets its own HashMap holding only the fields
                            // flagged present; an empty value between two delimiters is stored as
                            // "".
                            lvDataList.add(new FinancialReport(lvMap));
                        }
                    }
                }
            }
        }

        return this;
    }

    /**
     * Reads one token: an index past the array end or an empty token gives "", and anything else
     * is trimmed. Thus " Y " compares equal to "Y", and values lose their surrounding spaces.
     */
    protected String getData(String[] pArray, int pIndex) {
        if (pArray.length <= pIndex) {
            return "";
        }

        String lvOutput = pArray[pIndex];
        if (lvOutput.isEmpty()) {
            return "";
        }

        return lvOutput.trim();
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
            throws MsgMessageCodecException {
        // same logic is used.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + "SecurityCode=" + mvSecurityCode + "DataMap=" + mvDataMap + "]";
    }

    /**
     * Holds one report's field map and hands out typed views over it. Each getter builds a new
     * view around the same map, so views share state and reflect any later change to the map.
     */
    private static class FinancialReport implements IFinancialReport {
        Map<String, String> mvDataMap;

        protected FinancialReport(Map<String, String> pDataMap) {
            mvDataMap = pDataMap;
        }

        @Override
        public IBasicInformation getBasicInformation() {
            return new BasicInformation(mvDataMap);
        }

        @Override
        public IFinancialRatio getFinancialRatio() {
            return new FinancialRatio(mvDataMap);
        }

        @Override
        public IBalanceSheet getBalanceSheet() {
            return new BalanceSheet(mvDataMap);
        }

        @Override
        public IFinancialStatus getFinancialStatus() {
            return new FinancialStatus(mvDataMap);
        }

        @Override
        public ICashFlowInfo getCashFlowInfo() {
            return new CashFlowInfo(mvDataMap);
        }

        /**
         * String and Date view of the descriptive fields. EarnPerShare and DividendPerShare come
         * back here as raw text, while FinancialRatio and BalanceSheet read the same keys as
         * decimals.
         */
        private static class BasicInformation implements IBasicInformation {
            Map<String, String> mvDataMap;

            private BasicInformation(Map<String, String> pDataMap) {
                mvDataMap = pDataMap;
            }

            @Override
            public String getReportType() {
                return getMapValue(mvDataMap, FieldName.ReportType);
            }

            @Override
            public String getReportCurrency() {
                return getMapValue(mvDataMap, FieldName.ReportCurrency);
            }

            /**
             * Expects epoch milliseconds written as a whole number; see getMapValueAsDate for what
             * fails.
             */
            @Override
            public Date getReportAnnouncedDate() {
                return getMapValueAsDate(mvDataMap, FieldName.ReportAnnouncedDate);
            }

            @Override
            public Date getYearEndDate() {
                return getMapValueAsDate(mvDataMap, FieldName.YearEndDate);
            }

            @Override
            public String getSector() {
                return getMapValue(mvDataMap, FieldName.Sector);
            }

            @Override
            public String getYearEndText() {
                return getMapValue(mvDataMap, FieldName.YearEndText);
            }

            @Override
            public String getStatementType() {
                return getMapValue(mvDataMap, FieldName.StatementType);
            }

            @Override
            public String getDataUnitUsed() {
                return getMapValue(mvDataMap, FieldName.DataUnitUsed);
            }

            @Override
            public String getEarnPerShare() {
                return getMapValue(mvDataMap, FieldName.EarnPerShare);
            }

            @Override
            public String getDividendPerShare() {
                return getMapValue(mvDataMap, FieldName.DividendPerShare);
            }

            @Override
            public String getNetAssetValue() {
                return getMapValue(mvDataMap, FieldName.NetAssetValue);
            }
        }

        /**
         * The first ten getters parse values to decimals. The rest return the stored text
         * unchanged, so those values are never converted or checked.
         */
        private static class FinancialRatio implements IFinancialRatio {
            Map<String, String> mvDataMap;

            private FinancialRatio(Map<String, String> pDataMap) {
                mvDataMap = pDataMap;
            }

            @Override
            public MsgElementDecimal getEarnPerShare() {
                return getMapValueAsDecimal(mvDataMap, FieldName.EarnPerShare);
            }

            @Override
            public MsgElementDecimal getNetAssetPerShare() {
                return getMapValueAsDecimal(mvDataMap, FieldName.NetAssetPerShare);
            }

            @Override
            public MsgElementDecimal getReturnOnEquity() {
                return getMapValueAsDecimal(mvDataMap, FieldName.ReturnOnEquity);
            }

            @Override
            public MsgElementDecimal getReturnOnTotalAssets() {
                return getMapValueAsDecimal(mvDataMap, FieldName.ReturnOnTotalAssets);
            }

            @Override
            public MsgElementDecimal getCurrentRatio() {
                return getMapValueAsDecimal(mvDataMap, FieldName.CurrentRatio);
            }

            @Override
            public MsgElementDecimal getQuickRatio() {
                return getMapValueAsDecimal(mvDataMap, FieldName.QuickRatio);
            }

            @Override
            public MsgElementDecimal getOperatingMargin() {
                return getMapValueAsDecimal(mvDataMap, FieldName.OperatingMargin);
            }

            @Override
            public MsgElementDecimal getProfitMarginBeforeTax() {
                return getMapValueAsDecimal(mvDataMap, FieldName.ProfitMarginBeforeTax);
            }

            @Override
            public MsgElementDecimal getGrossProfitRatio() {
                return getMapValueAsDecimal(mvDataMap, FieldName.GrossProfitRatio);
            }

            @Override
            public MsgElementDecimal getInventoryTurnover() {
                return getMapValueAsDecimal(mvDataMap, FieldName.InventoryTurnover);
            }

            @Override
            public String getCapitalAdequacyRatio() {
                return getMapValue(mvDataMap, FieldName.CapitalAdequacyRatio);
            }

            @Override
            public String getCostToIncome() {
                return getMapValue(mvDataMap, FieldName.CostToIncome);
            }

            @Override
            public String getLoansGrowth() {
                return getMapValue(mvDataMap, FieldName.LoansGrowth);
            }

            @Override
            public String getDepositsGrowth() {
                return getMapValue(mvDataMap, FieldName.DepositsGrowth);
            }

            @Override
            public String getLiquidFundDeposits() {
                return getMapValue(mvDataMap, FieldName.LiquidFundDeposits);
            }

            @Override
            public String getAverageLiquidityRatio() {
                return getMapValue(mvDataMap, FieldName.AverageLiquidityRatio);
            }

            @Override
            public String getLoansOverDeposits() {
                return getMapValue(mvDataMap, FieldName.LoansOverDeposits);
            }

            @Override
            public String getLoansOverTotalEquity() {
                return getMapValue(mvDataMap, FieldName.LoansOverTotalEquity);
            }

            @Override
            public String getLoansOverTotalAssets() {
                return getMapValue(mvDataMap, FieldName.LoansOverTotalAssets);
            }

            @Override
            public String getDepositsOverTotalEquity() {
                return getMapValue(mvDataMap, FieldName.DepositsOverTotalEquity);
            }

            @Override
            public String getDepositsOverTotalAssets() {
                return getMapValue(mvDataMap, FieldName.DepositsOverTotalAssets);
            }

            @Override
            public String getReturnOnAverageLoans() {
                return getMapValue(mvDataMap, FieldName.ReturnOnAverageLoans);
            }

            @Override
            public String getReturnOnAverageDeposits() {
                return getMapValue(mvDataMap, FieldName.ReturnOnAverageDeposits);
            }

            @Override
            public String getDividendPayout() {
                return getMapValue(mvDataMap, FieldName.DividendPayout);
            }

            @Override
            public String getHighestPEinFinYear() {
                return getMapValue(mvDataMap, FieldName.HighestPEinFinYear);
            }

            @Override
            public String getLowestPEinFinYear() {
                return getMapValue(mvDataMap, FieldName.LowestPEinFinYear);
            }

            @Override
            public String getHighestYieldinFinYear() {
                return getMapValue(mvDataMap, FieldName.HighestYieldinFinYear);
            }

            @Override
            public String getLowestYieldinFinYear() {
                return getMapValue(mvDataMap, FieldName.LowestYieldinFinYear);
            }
        }

        /**
         * Getters from Turnover through DividendPerShare parse decimals; the six from
         * InterestIncome onward return raw text.
         */
        private static class BalanceSheet implements IBalanceSheet {
            Map<String, String> mvDataMap;

            private BalanceSheet(Map<String, String> pDataMap) {
                mvDataMap = pDataMap;
            }

            @Override
            public MsgElementDecimal getTurnover() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Turnover);
            }

            @Override
            public MsgElementDecimal getCostOfSales() {
                return getMapValueAsDecimal(mvDataMap, FieldName.CostOfSales);
            }

            @Override
            public MsgElementDecimal getGrossProfit() {
                return getMapValueAsDecimal(mvDataMap, FieldName.GrossProfit);
            }

            @Override
            public MsgElementDecimal getSellingExpenses() {
                return getMapValueAsDecimal(mvDataMap, FieldName.SellingExpenses);
            }

            @Override
            public MsgElementDecimal getAdministrativeExpenses() {
                return getMapValueAsDecimal(mvDataMap, FieldName.AdministrativeExpenses);
            }

            @Override
            public MsgElementDecimal getDepreciation() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Depreciation);
            }

            @Override
            public MsgElementDecimal getRAndDExpenses() {
                return getMapValueAsDecimal(mvDataMap, FieldName.RAndDExpenses);
            }

            @Override
            public MsgElementDecimal getFinancingCost() {
                return getMapValueAsDecimal(mvDataMap, FieldName.FinancingCost);
            }

            @Override
            public MsgElementDecimal getOperatingProfitLoss() {
                return getMapValueAsDecimal(mvDataMap, FieldName.OperatingProfitLoss);
            }

            @Override
            public MsgElementDecimal getProfitLossBeforeTaxation() {
                return getMapValueAsDecimal(mvDataMap, FieldName.ProfitLossBeforeTaxation);
            }

            @Override
            public MsgElementDecimal getTaxation() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Taxation);
            }

            @Override
            public MsgElementDecimal getMinorityInterests() {
                return getMapValueAsDecimal(mvDataMap, FieldName.MinorityInterests);
            }

            @Override
            public MsgElementDecimal getNetProfitLoss() {
                return getMapValueAsDecimal(mvDataMap, FieldName.NetProfitLoss);
            }

            @Override
            public MsgElementDecimal getBasicEarnPerShare() {
                return getMapValueAsDecimal(mvDataMap, FieldName.BasicEarnPerShare);
            }

            @Override
            public MsgElementDecimal getDividendPerShare() {
                return getMapValueAsDecimal(mvDataMap, FieldName.DividendPerShare);
            }

            @Override
            public String getInterestIncome() {
                return getMapValue(mvDataMap, FieldName.InterestIncome);
            }

            @Override
            public String getOtherOperatingIncome() {
                return getMapValue(mvDataMap, FieldName.OtherOperatingIncome);
            }

            @Override
            public String getTotalOperExpenses() {
                return getMapValue(mvDataMap, FieldName.TotalOperExpenses);
            }

            @Override
            public String getTotalImpairmentLossesAndProvisions() {
                return getMapValue(mvDataMap, FieldName.TotalImpairmentLossesAndProvisions);
            }

            @Override
            public String getNetInsuranceClaimsIncurred() {
                return getMapValue(mvDataMap, FieldName.NetInsuranceClaimsIncurred);
            }

            @Override
            public String getExceptionalItems() {
                return getMapValue(mvDataMap, FieldName.ExceptionalItems);
            }
        }

        /**
         * Every getter parses a decimal except LoansAndAdvancesToCustomers, which returns raw
         * text.
         */
        private static class FinancialStatus implements IFinancialStatus {
            Map<String, String> mvDataMap;

            private FinancialStatus(Map<String, String> pDataMap) {
                mvDataMap = pDataMap;
            }

            @Override
            public MsgElementDecimal getFixedAssets() {
                return getMapValueAsDecimal(mvDataMap, FieldName.FixedAssets);
            }

            @Override
            public MsgElementDecimal getIntangibleAssets() {
                return getMapValueAsDecimal(mvDataMap, FieldName.IntangibleAssets);
            }

            @Override
            public MsgElementDecimal getOtherAssets() {
                return getMapValueAsDecimal(mvDataMap, FieldName.OtherAssets);
            }

            @Override
            public MsgElementDecimal getInventory() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Inventory);
            }

            @Override
            public MsgElementDecimal getReceivables() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Receivables);
            }

            @Override
            public MsgElementDecimal getCashAndShortTermFunds() {
                return getMapValueAsDecimal(mvDataMap, FieldName.CashAndShortTermFunds);
            }

            @Override
            public MsgElementDecimal getOtherCurrentAssets() {
                return getMapValueAsDecimal(mvDataMap, FieldName.OtherCurrentAssets);
            }

            @Override
            public MsgElementDecimal getPayables() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Payables);
            }

            @Override
            public MsgElementDecimal getShortTermDebt() {
                return getMapValueAsDecimal(mvDataMap, FieldName.ShortTermDebt);
            }

            @Override
            public MsgElementDecimal getOtherCurrentLiabilities() {
                return getMapValueAsDecimal(mvDataMap, FieldName.OtherCurrentLiabilities);
            }

            @Override
            public MsgElementDecimal getLongTermDebt() {
                return getMapValueAsDecimal(mvDataMap, FieldName.LongTermDebt);
            }

            @Override
            public MsgElementDecimal getOtherLiabilities() {
                return getMapValueAsDecimal(mvDataMap, FieldName.OtherLiabilities);
            }

            @Override
            public MsgElementDecimal getShareCapital() {
                return getMapValueAsDecimal(mvDataMap, FieldName.ShareCapital);
            }

            @Override
            public MsgElementDecimal getReserve() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Reserve);
            }

            @Override
            public MsgElementDecimal getShareHoldersEquity() {
                return getMapValueAsDecimal(mvDataMap, FieldName.ShareHoldersEquity);
            }

            @Override
            public MsgElementDecimal getMinorityEquity() {
                return getMapValueAsDecimal(mvDataMap, FieldName.MinorityEquity);
            }

            @Override
            public MsgElementDecimal getDerivativesAsset() {
                return getMapValueAsDecimal(mvDataMap, FieldName.DerivativesAsset);
            }

            @Override
            public MsgElementDecimal getPeersDepositAssets() {
                return getMapValueAsDecimal(mvDataMap, FieldName.PeersDepositAssets);
            }

            @Override
            public MsgElementDecimal getTotalAssets() {
                return getMapValueAsDecimal(mvDataMap, FieldName.TotalAssets);
            }

            @Override
            public MsgElementDecimal getDepositsFromCustomers() {
                return getMapValueAsDecimal(mvDataMap, FieldName.DepositsFromCustomers);
            }

            @Override
            public MsgElementDecimal getDerivativesDebt() {
                return getMapValueAsDecimal(mvDataMap, FieldName.DerivativesDebt);
            }

            @Override
            public MsgElementDecimal getPeersDepositDebt() {
                return getMapValueAsDecimal(mvDataMap, FieldName.PeersDepositDebt);
            }

            @Override
            public MsgElementDecimal getSubordinatedDebt() {
                return getMapValueAsDecimal(mvDataMap, FieldName.SubordinatedDebt);
            }

            @Override
            public MsgElementDecimal getTotalLiabiliites() {
                return getMapValueAsDecimal(mvDataMap, FieldName.TotalLiabiliites);
            }

            @Override
            public MsgElementDecimal getGovernmentIndebtedness() {
                return getMapValueAsDecimal(mvDataMap, FieldName.GovernmentIndebtedness);
            }

            @Override
            public MsgElementDecimal getLoans() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Loans);
            }

            @Override
            public MsgElementDecimal getInvestment() {
                return getMapValueAsDecimal(mvDataMap, FieldName.Investment);
            }

            @Override
            public MsgElementDecimal getIssuedBonds() {
                return getMapValueAsDecimal(mvDataMap, FieldName.IssuedBonds);
            }

            @Override
            public String getLoansAndAdvancesToCustomers() {
                return getMapValue(mvDataMap, FieldName.LoansAndAdvancesToCustomers);
            }
        }

        /**
         * Every getter parses a decimal; a missing or unparseable value gives null.
         */
        private static class CashFlowInfo implements ICashFlowInfo {
            Map<String, String> mvDataMap;

            private CashFlowInfo(Map<String, String> pDataMap) {
                mvDataMap = pDataMap;
            }

            @Override
            public MsgElementDecimal getNetCashFlowFromOperating() {
                return getMapValueAsDecimal(mvDataMap, FieldName.NetCashFlowFromOperating);
            }

            @Override
            public MsgElementDecimal getNetCashFlowFromInvesting() {
                return getMapValueAsDecimal(mvDataMap, FieldName.NetCashFlowFromInvesting);
            }

            @Override
            public MsgElementDecimal getNetCashFlowFromFinancing() {
                return getMapValueAsDecimal(mvDataMap, FieldName.NetCashFlowFromFinancing);
            }

            @Override
            public MsgElementDecimal getIncreaseInCash() {
                return getMapValueAsDecimal(mvDataMap, FieldName.IncreaseInCash);
            }

            @Override
            public MsgElementDecimal getNetCashFlowDueToChangeInExchangeRate() {
                return getMapValueAsDecimal(mvDataMap, FieldName.NetCashFlowDueToChangeInExchangeRate);
            }

            @Override
            public MsgElementDecimal getCashAtBeginningOfYear() {
                return getMapValueAsDecimal(mvDataMap, FieldName.CashAtBeginningOfYear);
            }

            @Override
            public MsgElementDecimal getCashAtEndOfYear() {
                return getMapValueAsDecimal(mvDataMap, FieldName.CashAtEndOfYear);
            }
        }

        /**
         * Prints the underlying map, including any fields no view exposes.
         */
        @Override
        public String toString() {
            return this.getClass().getSimpleName() + "{" + "DataMap=" + mvDataMap + "}";
        }
    }

    /**
     * Keys are the enum constant names, the same text encode and decodeInternal use; a missing key
     * gives null.
     */
    private static String getMapValue(Map<String, String> pDataMap, FieldName pFieldName) {
        return pDataMap.get(pFieldName.toString());
    }

    /**
     * Null, empty and unparseable text all give null, so callers cannot tell a missing field from
     * a malformed one. Parsing goes through double: "12.5" gives 12.5, "1e3" gives 1000.0, and
     * "n/a" gives null. Digit strings longer than a double can hold exactly lose precision.
     */
    private static MsgElementDecimal getMapValueAsDecimal(Map<String, String> pDataMap, FieldName pFieldName) {
        String lvValue = getMapValue(pDataMap, pFieldName);
        if (lvValue == null || lvValue.isEmpty()) {
            return null;
        } else {
            try {
                return new MsgElementDecimal(Double.valueOf(lvValue).doubleValue());
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * The text must be a whole number of milliseconds since the epoch: "0" gives the epoch instant
     * itself. A decimal such as "1.5" or a formatted date string fails Long parsing and gives
     * null.
     */
    private static Date getMapValueAsDate(Map<String, String> pDataMap, FieldName pFieldName) {
        String lvValue = getMapValue(pDataMap, pFieldName);
        if (lvValue == null || lvValue.isEmpty()) {
            return null;
        } else {
            try {
                return new Date(Long.valueOf(lvValue).longValue());
            } catch (Exception e) {
                return null;
            }
        }
    }
}
