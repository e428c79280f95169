/*
 * Read-only view of a detailed price snapshot for one security, and the JSON shape Jackson writes
 * for it. Prices are MsgElementDecimal, volume and lot size are BigInteger, and nested interfaces
 * group the price-control bands (CAS, POS, VCM), derivative terms and cross-market related
 * symbols. @JsonProperty on a getter sets its JSON key. A getter without it gets the name Jackson
 * derives from the method name, so renaming such a method changes the key clients read.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.mds.MsgMdsDetailPriceInfo;

import java.math.BigInteger;

public interface IMsgBaseDetailPriceInfo extends IMsgBaseMessage {
    @JsonProperty("code")
    public String getSecurityCode();
    
    @JsonProperty("prev")
    public MsgElementDecimal getPrevClose();
    
    public MsgElementDecimal getLast();
    public MsgElementDecimal getOpen();
    public MsgElementDecimal getHigh();
    
    public MsgElementDecimal getLow();
    
    public BigInteger getVol();
    public MsgElementDecimal getTurnover();
    /**
     * Bids and asks reuse the aggregate order book's entry type, so a change to that interface
     * also changes what these lists expose. The wildcard lets an implementation return a list of
     * its own entry subtype.
     */
    public java.util.List<? extends IMsgBaseAggregateOrderBook.Entry> getBids();
    
    public java.util.List<? extends IMsgBaseAggregateOrderBook.Entry> getAsks();
    
    public String getTradingStatus();
    
    @JsonProperty("name")
    public String getName();
    
    /**
     * Jackson's default naming lowercases the leading capitals of getTCName and would write
     * "tcname". The explicit key keeps "tcName", and "scName" below works the same way.
     */
    @JsonProperty("tcName")
    public String getTCName();
    
    @JsonProperty("scName")
    public String getSCName();
    
    public MsgElementDecimal getTurnoverRate();
    
    public BigInteger getLotSize();
    
    public MsgElementDecimal getMinPriceDiff();    
    
    @JsonProperty("volRate")
    public MsgElementDecimal getVolumeRate();
    
    public MsgElementDecimal getRateRatio();

    /**
     * Written as a nested object under "derivative". Its own getters follow the same naming rules
     * as the ones here.
     */
    @JsonProperty("derivative")
    public IDerivativeInfo getDerivativeInfo();    
    
    /**
     * A primitive boolean cannot be null, so "real" is always written. The Long "time" below can
     * be null.
     */
    @JsonProperty("real")
    public boolean getIsRealTime();

    @JsonProperty("time")
    public Long getInfoTime();
    
    @JsonProperty("level")
    public String getQuoteLevel();    
    
    @JsonProperty("type")
    public String getProductType();
    
    public String getStatus();
    
    public IRelatives getRelatives();

    /**
     * These three flags are Strings, not booleans, so clients receive whatever text the producer
     * sets. The "cas", "pos" and "vcm" objects come from separate getters.
     */
    @JsonProperty("isCAS")
    public String getIsCAS();

    @JsonProperty("isVCM")
    public String getIsVCM();
    
    @JsonProperty("isPOS")
    public String getIsPOS();
            
    @JsonProperty("cas")
    public ICAS getCAS();

    @JsonProperty("pos")
    public IPOS getPOS();
    
    @JsonProperty("vcm")
    public IVCM getVCM();

    @JsonProperty("w52High")
    public MsgElementDecimal getWeek52High();

    @JsonProperty("w52Low")
    public MsgElementDecimal getWeek52Low();
    
    /**
     * POS has separate buy and sell bands around "ref". The imbalance and indicative fields use
     * the same keys as in ICAS below ("ref", "imbDir", "imbQty", "iev", "iep"), so client parsing
     * of those keys can be shared between the two.
     */
    public interface IPOS {
        @JsonProperty("ref")
        public MsgElementDecimal getRef();
        
        @JsonProperty("buyLower")
        public MsgElementDecimal getBuyLower();

        @JsonProperty("buyUpper")
        public MsgElementDecimal getBuyUpper();

        @JsonProperty("sellLower")
        public MsgElementDecimal getSellLower();

        @JsonProperty("sellUpper")
        public MsgElementDecimal getSellUpper();
            
        @JsonProperty("imbDir")
        public String getImbDir();

        @JsonProperty("imbQty")
        public MsgElementDecimal getImbQty();

        @JsonProperty("iev")
        public MsgElementDecimal getIEV();

        @JsonProperty("iep")
        public MsgElementDecimal getIEP();
    }
    
    public interface ICAS {
        @JsonProperty("ref")
        public MsgElementDecimal getRef();
        
        @JsonProperty("lower")
        public MsgElementDecimal getLower();

        @JsonProperty("upper")
        public MsgElementDecimal getUpper();
            
        @JsonProperty("imbDir")
        public String getImbDir();

        @JsonProperty("imbQty")
        public MsgElementDecimal getImbQty();

        @JsonProperty("iev")
        public MsgElementDecimal getIEV();

        @JsonProperty("iep")
        public MsgElementDecimal getIEP();
    }
    
    /**
     * "coStime" and "coEtime" are java.util.Date. Whether Jackson writes a Date as a number or as
     * text is set on the mapper, not here.
     */
    public interface IVCM {
        @JsonProperty("ref")
        public MsgElementDecimal getRef();
        
        @JsonProperty("lower")
        public MsgElementDecimal getLower();

        @JsonProperty("upper")
        public MsgElementDecimal getUpper();
            
        @JsonProperty("coStime")
        public java.util.Date getCoSTime();

        @JsonProperty("coEtime")
        public java.util.Date getCoETime();
    }
    
    public interface IDerivativeInfo {
        public String getSubType();        
        
        @JsonProperty("strike")
        public MsgElementDecimal getStrikePrice();   // exercise price
        
        @JsonProperty("call")
        public MsgElementDecimal getCallPrice();

        @JsonProperty("amplitudeExp")
        public MsgElementDecimal getAmplitudeExplicate();

        @JsonProperty("leverRatio")
        public MsgElementDecimal getLeverageRatio();
        
        @JsonProperty("lastDate")
        public java.util.Date getLastTradeDate();
        
        @JsonProperty("expDate")
        public java.util.Date getExpireDate();
        
        @JsonProperty("streetVol")
        public BigInteger getStreetVolume();
        
        public MsgElementDecimal getStreetRatio();
        
        @JsonProperty("entitleRatio")
        public MsgElementDecimal getEntitlementRatio();
        
        public String getUnderlying();  
        public String getTcUnderlying();
        public String getScUnderlying();
        
        public String getIssuer();
        public String getTcIssuer();
        public String getScIssuer();
        
        public java.util.Date getListingDate();

        public MsgElementDecimal getDelta();
        
        @JsonProperty("effLeverRatio")
        public MsgElementDecimal getEffectiveLeverageRatio();
        
        @JsonProperty("lowerStrike")
        public MsgElementDecimal getLowerStrikePrice();
        
        /**
         * Without the annotation, Jackson's default naming would lowercase the leading capitals to
         * "itrpayment". The explicit key keeps "ITRPayment", and "OTRPayment" below works the same
         * way.
         */
        @JsonProperty("ITRPayment")
        public MsgElementDecimal getITRPayment();
        
        @JsonProperty("OTRPayment")
        public MsgElementDecimal getOTRPayment();
        
        public String getUnderlyingExchangeID();
        
        public String getUnderlyingCode();
        public String getUnderlyingType();
    }
    
    /**
     * NON_NULL drops any null relative symbol, so if only getAHSymbol returns a value the object
     * holds just the "AH" key.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public interface IRelatives {
        @JsonProperty("AH")
        public MsgMdsDetailPriceInfo.RelativeSymbol getAHSymbol();
        
        /**
         * Hyphenated keys such as "HK-SH" cannot be produced from a Java method name. They exist
         * only through these annotations.
         */
        @JsonProperty("HK-SH")
        public MsgMdsDetailPriceInfo.RelativeSymbol getHKConnectSH();
        
        @JsonProperty("HK-SZ")
        public MsgMdsDetailPriceInfo.RelativeSymbol getHKConnectSZ();
        
        @JsonProperty("SH-HK")
        public MsgMdsDetailPriceInfo.RelativeSymbol getSHConnectHK();
        
        @JsonProperty("SZ-HK")
        public MsgMdsDetailPriceInfo.RelativeSymbol getSZConnectHK();
    }
}
