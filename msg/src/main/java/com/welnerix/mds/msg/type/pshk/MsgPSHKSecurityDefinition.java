package com.welnerix.mds.msg.type.pshk;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;

import java.util.Date;
import java.util.List;

/**
 * PSHK security definition read from the message field map. Only the stock code, English and
 * Chinese names, lot size and previous closing price come from fields; every other accessor
 * returns null, so callers must null-check them.
 */
public class MsgPSHKSecurityDefinition extends MsgPSHKBaseMessage implements IMsgBaseSecurityDefinition {

    @Override
    protected MsgMessageType getMsgType() {
        return MsgMessageType.SECURITY_DEFINITION;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgPSHKObjectClass.PSHK_SECURITYDEFINITION;
    }

    @Override
    public MsgPSHKBaseMessage newInstance() {
        return new MsgPSHKSecurityDefinition();
    }

    /**
     * @return The security code, e.g. 0001 (PSHK)
     */
    @Override
    public String getSecurityCode() {
        return mvFieldMap.get(MsgPSHKBaseMessage.Field.StockCode);
    }


    /**
     * @return The market code of a security, e.g. SEHK
     */
    @Override
    public String getMarketCode() {
        return null;
    }

    @Override
    public String getISINCode() {
        return null;
    }


    /**
     * @return The instrument type, e.g. Common stock
     */
    @Override
    public MsgElementInstrumentType getInstrumentType() {
        return null;
    }


    /**
     * @return The product type, e.g. Equity
     */
    @Override
    public MsgElementProductType getProductType() {
        return null;
    }

    /**
     * @return The spread table code of a security, e.g. BUS_G (SEHK)
     * Code to specify the price increment for order
     */
    @Override
    public String getSpreadTableCode() {
        return null;
    }


    /**
     * @return Security's short name, e.g. CK HUTCH (PSHK)
     */
    @Override
    public String getSecurityShortName() {
        return mvFieldMap.get(MsgPSHKBaseMessage.Field.EnglishName);
    }

    @Override
    public String getSecurityLongName() {
        return null;
    }


    /**
     * @return The currency code of a security, e.g. HKD (PSHK)
     */
    @Override
    public String getCurrencyCode() {
        return null;
    }


    /**
     * @return The security name in GCCS of a security
     */
    @Override
    public String getSecurityNameGCCS() {
        try {
            // The Traditional Chinese name field holds hex text, which is turned into bytes and
            // then decoded as UTF-8. Hex that is not valid UTF-8 yields replacement characters,
            // not an exception.
            return new String(UtlMsgByteBuffer.hexStringToByte(mvFieldMap.get(MsgPSHKBaseMessage.Field.TraditionalChineseName)), "UTF-8");
        } catch (Exception e) {
            // Any failure while converting or decoding returns an empty string rather than null.
            // Callers cannot tell a missing name from a blank one.
            return "";
        }
    }


    /**
     * @return The security name in GB of a security
     */
    @Override
    public String getSecurityNameGB() {
        return null;
    }


    /**
     * @return The lot size of a security, e.g. 500 (PSHK)
     */
    @Override
    public Long getLotSize() {
        // The lot size is returned as the map converts it, with no default. A caller that unboxes
        // it should handle null.
        return mvFieldMap.getDataAsLong(MsgPSHKBaseMessage.Field.LotSize);
    }


    /**
     * @return The contract size of a security
     */
    @Override
    public Double getContractSize() {
        return null;
    }


    @Override
    public MsgElementDecimal getPreviousClosingPrice() {
        return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(MsgPSHKBaseMessage.Field.OfferPrice));
    }


    /**
     * @return if this product have been removed
     */
    @Override
    public Boolean isRemoved() {
        return null;
    }

    /**
     * @return VCM Flag, should be S/T/R 0/1 (HKEX)
     */
    @Override
    public String getVCMFlag() {
        return null;
    }


    /**
     * @return Short Sell Flag, should be either 1 or 0 (HKEX)
     */
    @Override
    public String getShortSellFlag() {
        return null;
    }

    @Override
    public String getCASFlag() {
        return null;
    }


    @Override
    public String getCCASSFlag() {
        return null;
    }


    @Override
    public String getDummySecurityFlag() {
        return null;
    }


    @Override
    public String getTestSecurityFlag() {
        return null;
    }


    @Override
    public String getStampDutyFlag() {
        return null;
    }


    /**
     * @return POSFlag
     */
    @Override
    public String getPOSFlag() {
        return null;
    }

    /**
     * @return POSUpperLimit
     */
    @Override
    public MsgElementDecimal getPOSUpperLimit() {
        return null;
    }

    /**
     * @return POSLowerLimit
     */
    @Override
    public MsgElementDecimal getPOSLowerLimit() {
        return null;
    }

    /**
     * @return Listing date of a product, e.g. 2013 Jun. 3 (UTC) (HKFE)
     */
    @Override
    public Date getListingDate() {
        return null;
    }

    /**
     * @return Delisting date of a product, not been provided by PSHK system yet
     */
    @Override
    public Date getDelistingDate() {
        return null;
    }


    /**
     * @return PermName, Top5 name, Comitee name,  Triger event
     */
    @Override
    public String getFreeText() {
        return null;
    }

    @Override
    public String getBenefit() {
        return null;
    }

    @Override
    public IBonds getBonds() {
        return null;
    }

    @Override
    public IWarrants getWarrants() {
        return null;
    }

    @Override
    public IMsgSeries getSeriesDetail() {
        return null;
    }

    @Override
    public List<? extends IMsgComboLeg> getComboLegDetail() {
        return null;
    }

    @Override
    public ICrypto getCrypto() {
        return null;
    }

    @Override
    public IFund getFund() {
        return null;
    }

}
