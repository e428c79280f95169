/*
 * Maps one fixed-width binary security-definition record to and from this message object, and
 * exposes it through the generic security-definition interface. decodeInternal reads the fields in
 * a set order from the buffer, and encode writes them back in the same order and widths, so the
 * two must change together and stay in step with getLength. The message is keyed by security code
 * and uses Single storage. Most interface getters return null because the record carries no
 * matching field; only the market code, short name and lot size come from decoded data.
 */
package com.welnerix.mds.msg.type.aliyun;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aliyun.MsgAliyunObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

/**
 * 产品静态数据
 */
public class MsgAliyunSecurityDefinition extends MsgAliyunBaseMessage implements IMsgBaseSecurityDefinition
{

    /**
     * The fixed record size is the sum of the field widths used by encode and decodeInternal: 2 +
     * 20 + 2 + 3 + 4 + 40 text bytes, then 4 one-byte flags, then a 4-byte int. That is 71 + 4 + 4
     * = 79, so any change to the layout must update this number.
     */
    @Override
    public int getLength()
    {
        return 79;
    }

    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgAliyunObjectClass.SecurityDefinition;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
    }

    /**
     * The key is the security code alone, so the market ID plays no part in it.
     */
    @Override
    protected void setKey()
    {
        setKey(this.getSecurityCode());

    }

    /** 证券类别 */
    private String mvSecurityCategory;

    /** 金融产品类型 */
    private String mvFinancialProductType;

    /** 行情细分市场 */
    private String mvMarketSegment;

    /** 证券简称 */
    private String mvShortName;

    /** 卖空门槛 */
    private byte mvShortSaleThresholdIndicator;

    /** 破产退市指示 */
    private byte mvFinancialStatusIndicator;

    /** 反向产品指示 */
    private byte mvInverseIndicator;

    /** 当前交易状态 */
    private byte mvCurrentTradingState;

    /** 整手数量 */
    private int mvRoundLotSize;

    /**
     * {@inheritDoc}
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException
    {

        // Reads at fixed offsets: market ID at 0–1 and stock code at 2–21. Only these two are
        // passed through trim; the later text fields are stored exactly as read.
        this.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 2)));
        this.setStockCode(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, 20)));
        // Category at 22–23, product type at 24–26, segment at 27–30 and short name at 31–70. Each
        // read moves the buffer position by its width, so the order of these calls defines the
        // layout.
        mvSecurityCategory= UtlMsgByteBuffer.getString(pMsgData, 2);
        mvFinancialProductType=UtlMsgByteBuffer.getString(pMsgData, 3);
        mvMarketSegment=UtlMsgByteBuffer.getString(pMsgData, 4);
        mvShortName=UtlMsgByteBuffer.getString(pMsgData, 40);
        // Four raw single bytes at offsets 71, 72, 73 and 74 are kept as signed byte values with
        // no mapping.
        mvShortSaleThresholdIndicator=pMsgData.get();
        mvFinancialStatusIndicator=pMsgData.get();
        mvInverseIndicator=pMsgData.get();
        mvCurrentTradingState=pMsgData.get();
        // The round-lot size is the last field, at offsets 75–78, which ends the 79-byte record.
        mvRoundLotSize=   UtlMsgByteBuffer.getInt32(pMsgData);
        return this;
    }




    /**
     * {@inheritDoc}
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        // Writes the same widths in the same order that decodeInternal reads them, so the buffer
        // needs at least getLength() bytes remaining from its current position.
        UtlMsgByteBuffer.putString(pBuffer, this.getMarketID(), 2);
        UtlMsgByteBuffer.putString(pBuffer, this.getSecurityCode(), 20);
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCategory, 2);
        UtlMsgByteBuffer.putString(pBuffer, mvFinancialProductType, 3);
        UtlMsgByteBuffer.putString(pBuffer, mvMarketSegment, 4);
        UtlMsgByteBuffer.putString(pBuffer, mvShortName, 40);
        // The four indicator bytes are written exactly as held, with no translation.
        pBuffer.put(mvShortSaleThresholdIndicator);
        pBuffer.put(mvFinancialStatusIndicator);
        pBuffer.put(mvInverseIndicator);
        pBuffer.put(mvCurrentTradingState);
        UtlMsgByteBuffer.putInt32(pBuffer, mvRoundLotSize);
    }

    /**
     * These with-methods return void, so unlike the trade message's builders they cannot be
     * chained, and they do not check a value against its field width.
     */
    public void withSecurityCategory(String pSecurityCategory) {
        mvSecurityCategory=pSecurityCategory;
    }

    public void withFinancialProductType(String pFinancialProductType) {
        mvFinancialProductType=pFinancialProductType;
    }

    public void withMarketSegment(String pMarketSegment) {
        mvMarketSegment=pMarketSegment;
    }

    public void withShortName(String pShortName) {
        mvShortName=pShortName;
    }

    public void withShortSaleThresholdIndicator(byte pShortSaleThresholdIndicator) {
        mvShortSaleThresholdIndicator=pShortSaleThresholdIndicator;
    }

    public void withFinancialStatusIndicator(byte pFinancialStatusIndicator) {
        mvFinancialStatusIndicator=pFinancialStatusIndicator;
    }

    public void withInverseIndicator(byte pInverseIndicator) {
        mvInverseIndicator=pInverseIndicator;
    }

    public void withCurrentTradingState(byte pCurrentTradingState) {
        mvCurrentTradingState=pCurrentTradingState;
    }

    public void withRoundLotSize(int pRoundLotSize) {
        mvRoundLotSize=pRoundLotSize;
    }

    /**
     * The market code is the decoded market ID, after trimming.
     */
    @Override
    public String getMarketCode()
    {
        return this.getMarketID();
    }
    /** {@inheritDoc} */
    @Override
    public String getISINCode()
    {
        // The decoded layout has no field for this, so it returns null, as do the other getters
        // below that return null.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public MsgElementInstrumentType getInstrumentType()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public MsgElementProductType getProductType()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getSpreadTableCode()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getSecurityShortName()
    {
        // Returns the short name as decoded, without the trim applied to the market ID and code.
        return mvShortName;
    }

    /** {@inheritDoc} */
    @Override
    public String getSecurityLongName()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getCurrencyCode()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getSecurityNameGCCS()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getSecurityNameGB()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Long getLotSize()
    {
        // Widens the int lot size to a boxed Long, so the result is never null and is 0 when the
        // field was never set.
        return (long) mvRoundLotSize;
    }

    /** {@inheritDoc} */
    @Override
    public Double getContractSize()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public MsgElementDecimal getPreviousClosingPrice()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Boolean isRemoved()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getVCMFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getShortSellFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getCASFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getCCASSFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getDummySecurityFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getTestSecurityFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getStampDutyFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getPOSFlag()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public MsgElementDecimal getPOSUpperLimit()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public MsgElementDecimal getPOSLowerLimit()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Date getListingDate()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Date getDelistingDate()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getFreeText()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getBenefit()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IBonds getBonds()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IWarrants getWarrants()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IMsgSeries getSeriesDetail()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public List<? extends IMsgComboLeg> getComboLegDetail()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public ICrypto getCrypto()
    {
        return null;
    }

    @Override
    public String toString()
    {
        // Prints the security code and most decoded fields, but leaves out the market ID and the
        // market segment.
        return this.getClass().getSimpleName() + "[SecurityCode="+this.getSecurityCode()+
                ",SecurityCategory=" + mvSecurityCategory +
                ",FinancialProductType=" + mvFinancialProductType +
                ",ShortName=" + mvShortName +
                ",ShortSaleThresholdIndicator=" + mvShortSaleThresholdIndicator +
                ",FinancialStatusIndicator=" + mvFinancialStatusIndicator +
                ",InverseIndicator=" + mvInverseIndicator +
                ",CurrentTradingState=" + mvCurrentTradingState +
                ",RoundLotSize=" + mvRoundLotSize +
                "]";
    }

    /**
     * No fund data is carried, so this returns null.
     */
    @Override
    public IFund getFund() {
        return null;
    }
}
