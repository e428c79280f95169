/*
 * Carries one security's static reference data as a map of text fields keyed by FieldName, and
 * turns it into a binary message and back. Getters parse the stored text on each call into
 * numbers, decimals, dates or enum types: unknown enum names give null, while bad numbers throw.
 * Exchange ID and security code are also held in their own fields, which feed the key and the
 * message header. The Bonds, Warrants, Crypto and Fund inner classes are views over the same map,
 * handed out only when the instrument type matches. encode, decodeInternal and getLength share one
 * layout whose field codes are FieldName ordinals, so they must change together.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementFundType;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementInvestorType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MsgMdsSecurityDefinition extends MsgBaseMessage implements IMsgBaseSecurityDefinition
{
	/**
	 * The ordinals of these constants are the two-digit field codes on the wire, so inserting,
	 * removing or reordering constants changes the meaning of already encoded messages. With 54
	 * constants the codes run from 00 to 53, and they must stay below 100 to fit in two digits.
	 */
	public static enum FieldName
	{
		ExchangeID,
		SecurityCode,
		MarketCode,
		ISINCode,
		InstrumentType,
		ProductType,
		SpreadTableCode,
		CurrencyCode,
		EnName,
		TcName,
		ScName,
		LotSize,
		PreviousClosingPrice,
		VCMFlag,
		ShortSellFlag,
		CASFlag,
		CCASSFlag,
		DummySecurityFlag,
		StampDutyFlag,
		ListingDate,
		DelistingDate,
		FreeText,
		POSFlag,
		POSUpperLimit,
		POSLowerLimit,
		EFNFlag,
		AccruedInterest,
		CouponRate,
		FaceValue,
		FaceValueCurrency,
		BondsMaturityDate,
		InvestorType,
		ConversionRatio,
		StrikePrice,
		MaturityDate,
		CallPutFlag,
		Style,
		WarrantType,
		CallPrice,
		UnderlyingSecurity,
		MinPrice,
		MaxPrice,
		TickSize,
		MinQty,
		MaxQty,
		StepSize,
		MinValue,
		MaxValue,
		PriceDecimal,
		QtyDecimal,
		ShareCLass,
		AssetClass,
		Domicile,
		FundType
	}

    /**
     * One message-type store is shared by every instance, and getType returns it.
     */
    private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
    
    /**
     * Single-element array filled by setKey; getKey hands out this same array rather than a copy.
     */
    protected String[] mvKey = new String[1];
    /**
     * Holds every field as text, including the ExchangeID and SecurityCode entries when the caller
     * supplied them; typed getters parse these values on demand.
     */
    protected Map<FieldName, String> mvDataMap = new HashMap<FieldName, String>();
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    
    /**
     * Empty instance for decoding; decodeInternal fills in the exchange ID, the security code and
     * the map.
     */
    public MsgMdsSecurityDefinition()
    {
        super();
    }
    
    /**
     * Copies the entries so later changes to pDataMap don't reach this message, then reads the
     * exchange ID and security code from the copy and derives the key. Those two entries stay in
     * the map, so encode writes them in the header and again in the field list.
     */
    public MsgMdsSecurityDefinition(Map<FieldName, String> pDataMap)
    {
    	super();
    	mvDataMap.putAll(pDataMap);
    	mvExchangeID = MsgExchangeID.valueOf(this.getMapValue(FieldName.ExchangeID));
    	mvSecurityCode = this.getMapValue(FieldName.SecurityCode);
        this.setKey();
    }
    
    /**
     * Compares only the field maps, not mvExchangeID or mvSecurityCode directly. Sizes must match,
     * then each value here must equal the value under the same key there. Because get returns null
     * for an absent key, a key mapped to null here also matches a key that is missing there.
     */
    public boolean isEqualTo(MsgMdsSecurityDefinition pMsg)
    {
    	if(this.mvDataMap.size() != pMsg.mvDataMap.size())
    		return false;
    	for(Entry<FieldName,String> lvEntry : this.mvDataMap.entrySet())
    	{
    		String value = lvEntry.getValue();
    		String otherValue = pMsg.mvDataMap.get(lvEntry.getKey());
    		if((value == null && otherValue != null) || (value != null && !value.equals(otherValue)))
    			return false;
    	}
    	return true;
    }

    @Override
    public String[] getKey()
    {
        return mvKey;
    }
    
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }
    
    public IMsgObjectClass getObjectClass()
    {
        return MsgMdsObjectClass.MDS_SECURITY_DEFINITION;
    }
    
    public MdsStorageType getStorageType()
    {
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
	public String getMarketCode() {
		return this.getMapValue(FieldName.MarketCode);
	}

	@Override
	public String getISINCode() {
		return this.getMapValue(FieldName.ISINCode);
	}

	/**
	 * Any exception from valueOf, such as for text with no matching constant, is swallowed and the
	 * method returns null.
	 */
	@Override
	public MsgElementInstrumentType getInstrumentType() {
		try {
			return MsgElementInstrumentType.valueOf(this.getMapValue(FieldName.InstrumentType));
		}catch (Exception e) {}
		return null;
	}

	@Override
	public MsgElementProductType getProductType() {
		try {
			return MsgElementProductType.valueOf(this.getMapValue(FieldName.ProductType));
		}catch (Exception e) {}
		return null;
	}

	@Override
	public String getSpreadTableCode() {
		return this.getMapValue(FieldName.SpreadTableCode);
	}

	@Override
	public String getCurrencyCode() {
		return this.getMapValue(FieldName.CurrencyCode);
	}

	@Override
	public String getSecurityShortName() {
		return this.getMapValue(FieldName.EnName);
	}

	@Override
	public String getSecurityNameGCCS() {
		return this.getMapValue(FieldName.TcName);
	}

	@Override
	public String getSecurityNameGB() {
		return this.getMapValue(FieldName.ScName);
	}

	@Override
	public Long getLotSize() {
		return getMapLongValue(FieldName.LotSize);
	}

	@Override
	public MsgElementDecimal getPreviousClosingPrice() {
		return getMapDecimalValue(FieldName.PreviousClosingPrice);
	}

	@Override
	public String getVCMFlag() {
		return this.getMapValue(FieldName.VCMFlag);
	}

	@Override
	public String getShortSellFlag() {
		return this.getMapValue(FieldName.ShortSellFlag);
	}

	@Override
	public String getCASFlag() {
		return this.getMapValue(FieldName.CASFlag);
	}

	@Override
	public String getCCASSFlag() {
		return this.getMapValue(FieldName.CCASSFlag);
	}

	@Override
	public String getDummySecurityFlag() {
		return this.getMapValue(FieldName.DummySecurityFlag);
	}

	/**
	 * This message carries no such value, so the method returns null.
	 */
	@Override
	public String getTestSecurityFlag() {
		return null;
	}

	@Override
	public String getStampDutyFlag() {
		return this.getMapValue(FieldName.StampDutyFlag);
	}

	@Override
	public String getPOSFlag() {
		return this.getMapValue(FieldName.POSFlag);
	}

	@Override
	public MsgElementDecimal getPOSUpperLimit() {
		return getMapDecimalValue(FieldName.POSUpperLimit);
	}

	@Override
	public MsgElementDecimal getPOSLowerLimit() {
		return getMapDecimalValue(FieldName.POSLowerLimit);
	}

	@Override
	public Date getListingDate() {
		return getMapDateValue(FieldName.ListingDate);
	}

	@Override
	public Date getDelistingDate() {
		return getMapDateValue(FieldName.DelistingDate);
	}

	@Override
	public String getFreeText() {
		return this.getMapValue(FieldName.FreeText);
	}

	@Override
	public String getBenefit() {
		return null;
	}

	@Override
	public Bonds getBonds() {
		// Builds a new Bonds view on each call; the view holds no copy and reads the enclosing map
		// live. The result is null unless the instrument type parses to Bonds, which includes the
		// case where the type is missing or unparsable.
		return getInstrumentType() == MsgElementInstrumentType.Bonds ? new Bonds() : null;
	}

	@Override
	public Warrants getWarrants() {
		// Same pattern, matched against the Warrents constant.
		return getInstrumentType() == MsgElementInstrumentType.Warrents ? new Warrants() : null;
	}

	@Override
	public Crypto getCrypto() {
		return getInstrumentType() == MsgElementInstrumentType.Crypto ? new Crypto() : null;
	}

	@Override
	public IFund getFund() {
		return getInstrumentType() == MsgElementInstrumentType.Fund ? new Fund() : null;
	}

	/**
	 * Reads the same EnName field as getSecurityShortName, so the short and long names are always
	 * equal.
	 */
	@Override
	public String getSecurityLongName() {
		return this.getMapValue(FieldName.EnName);
	}

	@Override
	public Double getContractSize() {
		return null;
	}
	
	@Override
	public Boolean isRemoved() {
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
	protected void setKey()
	{
		// Parsing as a long normalises numeric codes, so "00700" becomes "700". A code that does
		// not parse, such as "ABC", is used unchanged. A null code makes parseLong throw, so the
		// key becomes null.
		try
		{
			mvKey[0] = String.valueOf(Long.parseLong(mvSecurityCode));
		}
		catch(Exception e)
		{
			mvKey[0] = mvSecurityCode;
		}
	}
	
    @Override
    public int getLength()
    {
        // Counts a 2-byte length ahead of each header string plus its characters, then 2 bytes for
        // the field count. Each field adds 2 bytes of ordinal text, 2 bytes of length and its
        // UTF-8 byte count. Example: a 4-character exchange string, code "700" and one field "100"
        // give 2+4+2+3+2+(4+3) = 20.
        int lvLength = 2 + mvExchangeID.toString().length() + 2 + mvSecurityCode.length();
        lvLength += 2;
        for(Entry<FieldName,String> lvEntry : mvDataMap.entrySet())
            lvLength += 4 + lvEntry.getValue().getBytes(Charset.forName("UTF-8")).length;
        return lvLength;
    }
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
    	// The header order (exchange ID, security code, UInt16 field count) must match the reads
    	// in decodeInternal.
    	UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        // Fields follow in HashMap iteration order, not enum order; the decoder doesn't depend on
        // order because each field carries its own code.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDataMap.size());
        // Each field: two-digit field ordinal, UInt16 byte length, UTF-8 bytes
        for(Entry<FieldName,String> lvEntry : mvDataMap.entrySet())
        {
        	// The ordinal is written as exactly two digit characters, so LotSize (ordinal 11)
        	// becomes "11" and ExchangeID becomes "00".
        	UtlMsgByteBuffer.putString(pBuffer, String.format("%02d", lvEntry.getKey().ordinal()), 2);
        	// The length prefix is the UTF-8 byte count, not the character count, so text with
        	// multi-byte characters is read back at the right size.
        	byte[] lvBytes = lvEntry.getValue().getBytes(Charset.forName("UTF-8"));
        	UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
        	UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
        }
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
    	mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        int size = UtlMsgByteBuffer.getUInt16(pBuffer);
        for(int i = 0; i < size; ++i)
        {
        	// Turns the two-digit code back into an ordinal. Text that isn't digits throws
        	// NumberFormatException, and a code past the last constant makes the values() lookup
        	// below throw ArrayIndexOutOfBoundsException.
        	int lvOrdinal = Integer.parseInt(UtlMsgByteBuffer.getString(pBuffer, 2));
        	byte[] lvBytes = new byte[UtlMsgByteBuffer.getUInt16(pBuffer)];
        	UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
        	FieldName lvField = FieldName.values()[lvOrdinal];
        	String lvValue = new String(lvBytes, Charset.forName("UTF-8"));
        	// Entries are put into the existing map, so a repeated code keeps its last value.
        	mvDataMap.put(lvField, lvValue);
        }
        return this;
    }
    
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        // Performs the full decode; there is no shorter path.
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    private String getMapValue(FieldName pField)
    {
    	return mvDataMap.get(pField);
    }
    
    /**
     * A missing or empty value gives null. Any other text goes through new BigDecimal, which
     * throws NumberFormatException if the text is not a decimal.
     */
    private MsgElementDecimal getMapDecimalValue(FieldName pField)
    {
    	String lvValue = getMapValue(pField);
    	return (lvValue != null && !lvValue.isEmpty()) ? new MsgElementDecimal(new BigDecimal(lvValue)) : null;
    }
    
    /**
     * A missing or empty value gives null. Non-numeric text, or a value outside the long range,
     * throws NumberFormatException from Long.parseLong.
     */
    private Long getMapLongValue(FieldName pField)
    {
    	String lvValue = getMapValue(pField);
    	return (lvValue != null && !lvValue.isEmpty()) ? Long.parseLong(lvValue) : null;
    }
    
    /**
     * The stored text is taken as milliseconds since the epoch, as Date(long) expects.
     */
    private Date getMapDateValue(FieldName pField)
    {
    	Long lvValue = getMapLongValue(pField);
    	return (lvValue == null) ? null : new Date(lvValue.longValue());
    }
    
    /**
     * A missing or empty value gives null. Short.parseShort throws on non-numeric text or on
     * values outside -32768..32767.
     */
    private Short getMapShortValue(FieldName pField)
    {
    	String lvValue = getMapValue(pField);
    	return (lvValue != null && !lvValue.isEmpty()) ? Short.parseShort(lvValue) : null;
    }
    
    public String toString()
    {
    	// The map part prints in HashMap order, so the field order in this text is not fixed.
    	return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID + ",SecurityCode="+mvSecurityCode+",DataMap="+mvDataMap.toString()+"]";
    }
    
    /**
     * Each getter reads the enclosing message's map at call time. The maturity date comes from
     * BondsMaturityDate, a separate field from the MaturityDate used by Warrants.
     */
    public class Bonds implements IBonds
	{
		@Override
		public String getEFNFlag() {
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.EFNFlag);
		}
	
		@Override
		public MsgElementDecimal getAccruedInterest() {
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.AccruedInterest);
		}
	
		@Override
		public MsgElementDecimal getCouponRate() {
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.CouponRate);
		}
	
		@Override
		public MsgElementDecimal getFaceValue() {
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.FaceValue);
		}
	
		@Override
		public String getFaceValueCurrency() {
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.FaceValueCurrency);
		}
	
		@Override
		public Date getMaturityDate() {
			return MsgMdsSecurityDefinition.this.getMapDateValue(FieldName.BondsMaturityDate);
		}
	
		@Override
		public MsgElementInvestorType getInvestorType() {
			try {
				// Any exception from valueOf yields null, as in getInstrumentType.
				return MsgElementInvestorType.valueOf(MsgMdsSecurityDefinition.this.getMapValue(FieldName.InvestorType));
			}catch (Exception e) {}
			return null;
		}
	}
	
	public class Warrants implements IWarrants
	{
		@Override
		public MsgElementDecimal getConversionRatio()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.ConversionRatio);
		}
		
		@Override
		public MsgElementDecimal getStrikePrice() 
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.StrikePrice);
		}
		
		@Override
		public MsgElementDecimal getCallPrice() 
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.CallPrice);
		}
		
		@Override
		public Date getMaturityDate() 
		{
			return MsgMdsSecurityDefinition.this.getMapDateValue(FieldName.MaturityDate);
		}
		
		@Override
		public String getCallPutFlag() 
		{
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.CallPutFlag);
		}
		
		@Override
		public String getStyle() 
		{
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.Style);
		}
		
		@Override
		public Integer getNoUnderlyingSecurities()
		{
			// Goes through getUnderlyingSecurity, so the count is 1 exactly when the
			// UnderlyingSecurity field is present and non-empty, and 0 otherwise.
			return (getUnderlyingSecurity() == null) ? 0 : 1;
		}
		
		@Override
		public List<UnderlyingSecurity> getUnderlyingSecurity() 
		{
			// Wraps a single view in a list; when the code is missing or empty, the method returns
			// null rather than an empty list.
			UnderlyingSecurity lvValue = new UnderlyingSecurity();
			return (lvValue.getCode() == null || lvValue.getCode().isEmpty()) ? null : Collections.singletonList(lvValue);
		}
		
		/**
		 * Only the code is carried; the weight is always null.
		 */
		public class UnderlyingSecurity implements IUnderlyingSecurity
		{
			@Override
			public String getCode()
			{
				return MsgMdsSecurityDefinition.this.getMapValue(FieldName.UnderlyingSecurity);
			}
			
			@Override
			public MsgElementDecimal getWeight()
			{
				return null;
			}
		}
	}
	
	public class Crypto implements ICrypto
	{
		@Override
		public String getCurrency()
		{
			// Reads the FaceValueCurrency field, the same one Bonds.getFaceValueCurrency returns.
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.FaceValueCurrency);
		}
		
		@Override
		public MsgElementDecimal getMinPrice()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.MinPrice);
		}
		
		@Override
		public MsgElementDecimal getMaxPrice()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.MaxPrice);
		}
		
		@Override
		public MsgElementDecimal getTickSize()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.TickSize);
		}
		
		@Override
		public MsgElementDecimal getMinQty()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.MinQty);
		}
		
		@Override
		public MsgElementDecimal getMaxQty()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.MaxQty);
		}
		
		@Override
		public MsgElementDecimal getStepSize()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.StepSize);
		}
		
		@Override
		public MsgElementDecimal getMinValue()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.MinValue);
		}
		
		@Override
		public MsgElementDecimal getMaxValue()
		{
			return MsgMdsSecurityDefinition.this.getMapDecimalValue(FieldName.MaxValue);
		}
		
		@Override
		public short getPriceDecimal()
		{
			Short lvValue = MsgMdsSecurityDefinition.this.getMapShortValue(FieldName.PriceDecimal);
			// A missing or empty value becomes 0 rather than null, since the return type is a
			// primitive short.
			return (lvValue == null) ? 0 : lvValue.shortValue();
		}
		
		@Override
		public short getQtyDecimal()
		{
			Short lvValue = MsgMdsSecurityDefinition.this.getMapShortValue(FieldName.QtyDecimal);
			// Same rule as getPriceDecimal: a missing or empty QtyDecimal value gives 0.
			return (lvValue == null) ? 0 : lvValue.shortValue();
		}
	}
	
	public class Fund implements IFund
	{
		@Override
		public String getShareClass()
		{
			// Reads the ShareCLass constant, spelled as the enum declares it.
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.ShareCLass);
		}
		
		@Override
		public String getAssetClass()
		{
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.AssetClass);
		}
		
		@Override
		public String getDomicile()
		{
			return MsgMdsSecurityDefinition.this.getMapValue(FieldName.Domicile);
		}
		
		@Override
		public MsgElementFundType getType()
		{
			try {
				// An unknown or unparsable FundType value yields null, as the enum getters of the
				// outer class do.
				return MsgElementFundType.valueOf(MsgMdsSecurityDefinition.this.getMapValue(FieldName.FundType));
			}catch (Exception e) {}
			return null;
		}
    }
}
