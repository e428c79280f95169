/*
 * Describes one security's financial reports as a map from report period to a list of reports,
 * serialized under the key data. Each report bundles basic information, ratios, a profit-and-loss
 * block, a balance-sheet block and cash-flow figures, each its own nested interface. Numeric
 * figures are MsgElementDecimal, while a set of String getters in the nested blocks carry
 * @JsonIgnore and are left out of JSON output.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.mds.MsgMdsSecurityFinancialReport;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IMsgBaseSecurityFinancialReport extends IMsgBaseMessage {

    String getSecurityCode();

    /**
     * Jackson writes this map under data instead of dataMap; each key is a
     * MsgMdsSecurityFinancialReport.Period and each value is a list, so one period can hold
     * several reports.
     */
    @JsonProperty("data")
    Map<MsgMdsSecurityFinancialReport.Period, List<IMsgBaseSecurityFinancialReport.IFinancialReport>> getDataMap();

    /**
     * One report; its five blocks are written under the keys basicInfo, financialRatio,
     * profitLoss, balanceSheet and cashFlow.
     */
    interface IFinancialReport {
        @JsonProperty("basicInfo")
        IBasicInformation getBasicInformation();

        @JsonProperty("financialRatio")
        IFinancialRatio getFinancialRatio();

        /**
         * IBalanceSheet holds turnover, cost and profit lines and is written under profitLoss,
         * while the asset and liability block IFinancialStatus is the one written under
         * balanceSheet, so match JSON keys to contents, not to Java type names.
         */
        @JsonProperty("profitLoss")
        IBalanceSheet getBalanceSheet();

        @JsonProperty("balanceSheet")
        IFinancialStatus getFinancialStatus();

        @JsonProperty("cashFlow")
        ICashFlowInfo getCashFlowInfo();

        interface IBasicInformation {
            String getReportType();
            String getReportCurrency();
            Date getReportAnnouncedDate();
            Date getYearEndDate();
            @JsonIgnore
            String getSector();
            @JsonIgnore
            String getYearEndText();
            @JsonIgnore
            String getStatementType();
            @JsonIgnore
            String getDataUnitUsed();
            @JsonIgnore
            String getEarnPerShare();
            @JsonIgnore
            String getDividendPerShare();
            @JsonIgnore
            String getNetAssetValue();


        }

        interface IFinancialRatio {
            /**
             * Unlike getEarnPerShare in IMsgBaseSecurityFinancialData, which is written as earnps,
             * this one has no explicit name and keeps the default key earnPerShare.
             */
            MsgElementDecimal getEarnPerShare(); //每股盈利EPS
            MsgElementDecimal getNetAssetPerShare(); //每股资产
            MsgElementDecimal getReturnOnEquity(); //权益回报
            MsgElementDecimal getReturnOnTotalAssets();//资产回报率
            MsgElementDecimal getCurrentRatio(); //流动比率
            MsgElementDecimal getQuickRatio(); //速动比率
            MsgElementDecimal getOperatingMargin(); //营运利润率
            MsgElementDecimal getProfitMarginBeforeTax(); //除税前利润率
            MsgElementDecimal getGrossProfitRatio(); //毛利率
            MsgElementDecimal getInventoryTurnover(); //存货周转率
            @JsonIgnore
            String getCapitalAdequacyRatio(); //充足率
            @JsonIgnore
            String getCostToIncome(); //成本/收入比率
            @JsonIgnore
            String getLoansGrowth(); //贷款增长
            @JsonIgnore
            String getDepositsGrowth(); //存款增长
            @JsonIgnore
            String getLiquidFundDeposits(); //存款流动基金
            @JsonIgnore
            String getAverageLiquidityRatio(); //平均流动比率
            @JsonIgnore
             String getLoansOverDeposits(); //贷款对存款
            @JsonIgnore
            String getLoansOverTotalEquity(); //权益总额占贷款比率
            @JsonIgnore
            String getLoansOverTotalAssets(); //总资产占贷款比率
            @JsonIgnore
            String getDepositsOverTotalEquity(); //权益总额占存款比率
            @JsonIgnore
            String getDepositsOverTotalAssets(); //总资产占存款比率
            @JsonIgnore
            String getReturnOnAverageLoans(); //平均贷款回报
            @JsonIgnore
            String getReturnOnAverageDeposits(); //平均存款回报
            @JsonIgnore
            String getDividendPayout(); //股息分配率
            @JsonIgnore
            String getHighestPEinFinYear(); //该财年最高市盈率
            @JsonIgnore
            String getLowestPEinFinYear(); //该财年最低市盈率
            @JsonIgnore
            String getHighestYieldinFinYear(); //该财年最高收益率
            @JsonIgnore
            String getLowestYieldinFinYear(); //该财年最低收益率
        }

        interface IBalanceSheet {
            MsgElementDecimal getTurnover(); //营业额（销售额）
            MsgElementDecimal getCostOfSales(); //销售成本
            MsgElementDecimal getGrossProfit(); //毛利
            MsgElementDecimal getSellingExpenses(); //销售支出
            MsgElementDecimal getAdministrativeExpenses(); //行政开销
            MsgElementDecimal getDepreciation(); //折旧
            /**
             * With no explicit name, default naming lowercases the leading R and A, so the JSON
             * key is randDExpenses.
             */
            MsgElementDecimal getRAndDExpenses(); //研发开销
            MsgElementDecimal getFinancingCost(); //财务成本
            MsgElementDecimal getOperatingProfitLoss(); //营运利润（亏损）
            MsgElementDecimal getProfitLossBeforeTaxation(); //除税前利润（亏损）
            MsgElementDecimal getTaxation(); //税
            MsgElementDecimal getMinorityInterests(); //少数股权
            MsgElementDecimal getNetProfitLoss(); //净利润（亏损）
            MsgElementDecimal getBasicEarnPerShare(); //基本每股收益,没稀释后
            MsgElementDecimal getDividendPerShare(); //股息
            @JsonIgnore
            String getInterestIncome();
            @JsonIgnore
            String getOtherOperatingIncome();
            @JsonIgnore
            String getTotalOperExpenses();
            @JsonIgnore
            String getTotalImpairmentLossesAndProvisions();
            @JsonIgnore
            String getNetInsuranceClaimsIncurred();
            @JsonIgnore
            String getExceptionalItems();
        }

        /**
         * Asset, liability and equity lines, plus the group after the section comment;
         * getLoansAndAdvancesToCustomers is the only getter here excluded from JSON.
         */
        interface IFinancialStatus {
            MsgElementDecimal getFixedAssets(); //固定资产
            MsgElementDecimal getIntangibleAssets();//无形资产
            MsgElementDecimal getOtherAssets(); //其他资产
            MsgElementDecimal getInventory(); //存货
            MsgElementDecimal getReceivables(); //应收账款
            MsgElementDecimal getCashAndShortTermFunds(); //现金及短期流动
            MsgElementDecimal getOtherCurrentAssets(); //其他流动资产
            MsgElementDecimal getPayables(); //应付
            MsgElementDecimal getShortTermDebt(); //短期债务
            MsgElementDecimal getOtherCurrentLiabilities(); //其他流动负债
            MsgElementDecimal getLongTermDebt(); //长期债务
            MsgElementDecimal getOtherLiabilities(); //其他负债
            MsgElementDecimal getShareCapital(); //股本
            MsgElementDecimal getReserve(); //储备
            MsgElementDecimal getShareHoldersEquity(); //股东权益 = SHAREHOLDERS' EQUITY
            MsgElementDecimal getMinorityEquity(); //少数股权
            @JsonIgnore
            String getLoansAndAdvancesToCustomers();

            /** 金融類行數字區 **/
            MsgElementDecimal getDerivativesAsset(); //衍生资产
            MsgElementDecimal getPeersDepositAssets(); //同行存款资产
            MsgElementDecimal getTotalAssets(); //总资产 = Total Assets
            /**
             * Written as customerDeposits rather than the default depositsFromCustomers.
             */
            @JsonProperty("customerDeposits")
            MsgElementDecimal getDepositsFromCustomers(); //客戶存款 = Deposits from customers
            MsgElementDecimal getDerivativesDebt(); //衍生债务
            MsgElementDecimal getPeersDepositDebt(); //同行存款债务
            MsgElementDecimal getSubordinatedDebt();//次级债务
            /**
             * The getter is spelled getTotalLiabiliites, so its default JSON key is
             * totalLiabiliites; renaming the getter would change the key clients see.
             */
            MsgElementDecimal getTotalLiabiliites(); //总负债 = total liabilities

            MsgElementDecimal getGovernmentIndebtedness(); //政府欠款
            MsgElementDecimal getLoans(); //贷款
            MsgElementDecimal getInvestment(); //投资
            MsgElementDecimal getIssuedBonds(); //发行债券

        }

        /**
         * All seven cash-flow getters are serialized decimals: the three activity flows, the
         * change in cash, the exchange-rate effect, and opening and closing cash.
         */
        interface ICashFlowInfo {
            MsgElementDecimal getNetCashFlowFromOperating(); //经营活动的净现金流
            MsgElementDecimal getNetCashFlowFromInvesting(); //投资活动的净现金流
            MsgElementDecimal getNetCashFlowFromFinancing(); //融资活动的净现金流
            MsgElementDecimal getIncreaseInCash(); //现金与现金等值的增 (减)
            MsgElementDecimal getNetCashFlowDueToChangeInExchangeRate(); //汇率变动对现金及现金等值的净值影响
            MsgElementDecimal getCashAtBeginningOfYear(); //年初的现金及现金等值物
            MsgElementDecimal getCashAtEndOfYear(); //年终的现金及现金等值
        }
    }
}
