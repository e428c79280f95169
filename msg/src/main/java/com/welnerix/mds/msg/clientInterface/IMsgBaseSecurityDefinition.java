/*
 * Describes the full static definition of a tradable security: codes, several name fields,
 * currency, lot and contract size, previous close, trading flags, POS limits and listing dates.
 * Instrument-specific detail is grouped into nested interfaces for bonds, warrants, series, combo
 * legs, crypto and funds, each reached through its own getter. No Jackson annotations are declared
 * here, so any JSON names come from implementing classes or default naming.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementFundType;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementInvestorType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.util.Date;
import java.util.List;

public interface IMsgBaseSecurityDefinition extends IMsgBaseMessage{
	
	String getSecurityCode();
	String getMarketCode();
	String getISINCode();
	MsgElementInstrumentType getInstrumentType();
    MsgElementProductType getProductType();
	String getSpreadTableCode();
	String getSecurityShortName();
    String getSecurityLongName();
	String getCurrencyCode();
	String getSecurityNameGCCS();
	String getSecurityNameGB();
	Long getLotSize();
	Double getContractSize();
	MsgElementDecimal getPreviousClosingPrice();
	/**
	 * The wrapper Boolean lets this return null, so callers must not unbox it blindly as true or
	 * false.
	 */
	Boolean isRemoved();
	String getVCMFlag();
	String getShortSellFlag();
	String getCASFlag();
	String getCCASSFlag();
	String getDummySecurityFlag();
	String getTestSecurityFlag();
	String getStampDutyFlag();
	String getPOSFlag();
    /**
     * These two limits pair with getPOSFlag; the same three getters, with the same names, reappear
     * in IMsgBaseSecurityDefinitionLite.
     */
    MsgElementDecimal getPOSUpperLimit();
    MsgElementDecimal getPOSLowerLimit();
    /**
     * Listing and delisting are java.util.Date values here, unlike the String listing dates in
     * IMsgBaseSecurityCompanyInfo and IMsgBaseSecurityFinancialData.
     */
    Date getListingDate();
    Date getDelistingDate();
    String getFreeText();
    String getBenefit();
    IBonds getBonds();
    IWarrants getWarrants();
    IMsgSeries getSeriesDetail();
    /**
     * The wildcard lets an implementation return a list of its own leg class; callers read legs
     * through IMsgComboLeg, but the compiler lets them add nothing except null.
     */
    List<? extends IMsgComboLeg> getComboLegDetail();
    ICrypto getCrypto();
    IFund getFund();
    
    
    /**
     * One combo leg: its security code, an Integer ratio that may be null, and separate side
     * values for buy and sell actions.
     */
    interface IMsgComboLeg{
        
        String getSecurityCode();
        Integer getRatio();
        MsgElementSide getBuyAction();
        MsgElementSide getSellAction();
        
    }
    
    /**
     * Series numbers are primitive shorts and ints, so none can be null; the expiration date is an
     * int rather than a Date, and commodity data comes both as the int from getCommodity and as
     * the full record from getCommodityDetail.
     */
    interface IMsgSeries{
        
        short getCountry();
        short getMarket();
        short getInstrumentGroup();
        short getModifier();
        int getCommodity();
        int getExpirationDate();
        MsgElementDecimal getStrikePrice();
        int getDecimalInPremium();
        IMsgCommodity getCommodityDetail();
        MsgElementDecimal getDisplayFactor();
        
        interface IMsgCommodity{
            int getCommodityCode();
            String getCommodityID();
            String getCommodityName();
            String getSettlementCurrency();   
        }
    }
    
    /**
     * The count from getNoUnderlyingSecurities is a separate value from the size of the
     * getUnderlyingSecurity list; nothing in this interface ties the two together.
     */
    interface IWarrants{
        MsgElementDecimal getConversionRatio();
        MsgElementDecimal getStrikePrice();
        MsgElementDecimal getCallPrice();
        Date getMaturityDate();
        String getCallPutFlag();
        String getStyle();
        Integer getNoUnderlyingSecurities();
        List<? extends IUnderlyingSecurity> getUnderlyingSecurity();

        /**
         * One underlying code with its weight as a decimal.
         */
        interface IUnderlyingSecurity {
            String getCode();
            MsgElementDecimal getWeight();
        }
    }

    interface IBonds{
        String getEFNFlag();
        MsgElementDecimal getAccruedInterest();
        MsgElementDecimal getCouponRate();
        MsgElementDecimal getFaceValue();
        String getFaceValueCurrency();
        Date getMaturityDate();
        MsgElementInvestorType getInvestorType(); 
        
    }
    
    /**
     * Bounds come in three groups: price min and max with a tick size, quantity min and max with a
     * step size, and value min and max; the two decimal counts are primitive shorts, so they
     * always hold a number.
     */
    interface ICrypto {
        String getCurrency();

        MsgElementDecimal getMinPrice();
        MsgElementDecimal getMaxPrice();
        MsgElementDecimal getTickSize();

        MsgElementDecimal getMinQty();
        MsgElementDecimal getMaxQty();
        MsgElementDecimal getStepSize();

        MsgElementDecimal getMinValue();
        MsgElementDecimal getMaxValue();

        short getPriceDecimal();
        short getQtyDecimal();
    }

    /**
     * Fund classification: share class, asset class, domicile and a MsgElementFundType.
     */
    interface IFund {
        String getShareClass();
        String getAssetClass();
        String getDomicile();
        MsgElementFundType getType();
    }
}
