/*
 * Carries one security's earnings per share, P/E ratio, dividend and market capitalization as a
 * comma-separated text record keyed by security code. decodeInternal splits the buffer text into
 * five trimmed string fields, and decode's setKey then copies the code into the one-element key
 * array. The interface getters parse the four numeric strings into decimals on each call and
 * return null for every other field. encode writes the five fields back, comma-separated, in the
 * same order.
 */
package com.welnerix.mds.msg.type.aastock.text;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialData;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.aastock.MsgAAStockObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgAAStockTextFundamental extends MsgAAStockTextBaseMessage implements IMsgBaseSecurityFinancialData
{
	/**
	 * One type-store instance is shared by all fundamental messages.
	 */
	private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_FINANCIAL_DATA);

	// Initialize =====================================================================================================
	public MsgAAStockTextFundamental()
	{
		super();
	}

	/**
	 * getKey hands out this same array, so a caller writing into it changes this message's key.
	 */
	protected String[] mvKey = new String[1];
	
	public String[] getKey()
	{
		return mvKey;
	}
	
	// Status =========================================================================================================
	protected String mvSecurityCode;
	protected String mvEarnPerShare;
	protected String mvPERatio;
	protected String mvDividend;
	protected String mvMarketCapitalization;
	
	public int getLength()
	{
		// Counts characters of the five fields plus four commas and needs all five set. For
		// "5,1.2,8,0.5,300" that is 1+3+1+3+3+4 = 15.
		return mvSecurityCode.length() + 1 + mvEarnPerShare.length() + 1 + mvPERatio.length() + 1 + mvDividend.length() + 1 + mvMarketCapitalization.length();
	}
	
	// Get Common Message Store Index =================================================================================
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}
	
	public IMsgObjectClass getObjectClass()
	{
		return MsgAAStockObjectClass.AASTOCK_TEXT_FUNDAMENTAL;
	}
	
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}
	
	// Get Methods =====================================================================================================
	public String getSecurityCode()
	{
		return mvSecurityCode;
	}

	public MsgElementDecimal getW52High()
	{
		return null;
	}

	public MsgElementDecimal getW52Low()
	{
		return null;
	}

	public String getSector()
	{
		return null;
	}

	public MsgElementDecimal getEarnPerShare()
	{
		// Parses on every call; an empty field, as in "5,,8,0.5,300", makes Double.valueOf throw
		// NumberFormatException.
		return new MsgElementDecimal(Double.valueOf(mvEarnPerShare));
	}

	public MsgElementDecimal getPERatio()
	{
		return new MsgElementDecimal(Double.valueOf(mvPERatio));
	}

	public MsgElementDecimal getDividend()
	{
		return new MsgElementDecimal(Double.valueOf(mvDividend));
	}

	public MsgElementDecimal getMarketCapitalization()
	{
		return new MsgElementDecimal(Double.valueOf(mvMarketCapitalization));
	}

	public MsgElementDecimal getYield()
	{
		return null;
	}

	public MsgElementDecimal getMA10()
	{
		return null;
	}

	public MsgElementDecimal getMA20()
	{
		return null;
	}

	public MsgElementDecimal getMA50()
	{
		return null;
	}

	public MsgElementDecimal getMA250()
	{
		return null;
	}
	
	public String getIndexNameGCCS()
	{
		return null;
	}

	public String getIndexWeighting()
	{
		return null;
	}

	public String getIndexSpreadSensitivity()
	{
		return null;
	}

	public String getOfferPriceDetailGCCS()
	{
		return null;
	}

	public String getSecurityName()
	{
		return null;
	}

	public String getISINCode()
	{
		return null;
	}

	public String getListingDate()
	{
		return null;
	}

	public String getMaturityDate()
	{
		return null;
	}

	public MsgElementDecimal getMarginRate()
	{
		return null;
	}

	public MsgElementDecimal getDailySettlementPrice()
	{
		return null;
	}

	public String getSettlementDate()
	{
		return null;
	}

	public MsgElementDecimal getMultiplier()
	{
		return null;
	}

	public MsgElementDecimal getPBRatio()
	{
		return null;
	}

	public MsgElementDecimal getNetAssetPerShare()
	{
		return null;
	}

	public MsgElementDecimal getNetProfit()
	{
		return null;
	}

	public MsgElementDecimal getOperatingProfit()
	{
		return null;
	}

	public MsgElementDecimal getOperatingProfitGrowRate()
	{
		return null;
	}

	public MsgElementDecimal getNetProfitGrowRate()
	{
		return null;
	}

	public MsgElementDecimal getTotalCapital()
	{
		return null;
	}

	public MsgElementDecimal getCirculatingCapital()
	{
		return null;
	}

	public MsgElementDecimal getAdjustedDividend()
	{
		return null;
	}

	public MsgElementDecimal getCirculatingMarketCap()
	{
		return null;
	}

	public String getReportCurrency()
	{
		return null;
	}

	public IFundData getFundData()
	{
		return null;
	}
	
	
	// Set Methods =====================================================================================================
	protected void setKey()
	{
		// Runs from decode after decodeInternal has set mvSecurityCode.
		mvKey[0] = mvSecurityCode;
	}
	
	// Encode and Decode ===============================================================================================
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		encodeString(mvSecurityCode, pBuffer);
		encodeString(",", pBuffer);
		encodeString(mvEarnPerShare, pBuffer);
		encodeString(",", pBuffer);
		encodeString(mvPERatio, pBuffer);
		encodeString(",", pBuffer);
		encodeString(mvDividend, pBuffer);
		encodeString(",", pBuffer);
		encodeString(mvMarketCapitalization, pBuffer);
	}
	
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Reads from the position up to the limit, not pMessageLength bytes, so the buffer's limit
		// must sit at the end of this record.
		String lvMessgae = UtlMsgByteBuffer.getString(pBuffer, pBuffer.remaining());
		// The limit of -1 keeps trailing empty fields, so "5,1.2,8,0.5," still gives five entries
		// with the last one empty. Fewer than five fields throws ArrayIndexOutOfBoundsException,
		// and extra fields are ignored.
		String lvData[] = lvMessgae.split(",", -1);

		int i = 0;
		
		// Fields are trimmed, so " 5 " is stored as "5" and the key has no padding.
		mvSecurityCode = lvData[i++].trim();
		mvEarnPerShare = lvData[i++].trim();
		mvPERatio = lvData[i++].trim();
		mvDividend = lvData[i++].trim();
		mvMarketCapitalization = lvData[i++].trim();
		

		return this;
	}

	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The base minimalDecode has already kept the raw bytes before this full decode runs.
		return decode(pMessageLength, pBuffer);
	}
	
	private void encodeString(String pValue, ByteBuffer pBuffer)
	{
		UtlMsgByteBuffer.putString(pBuffer, pValue, pValue.length());
	}
	
	/**
	 * Shows the stored strings as received, without parsing them.
	 */
	public String toString()
	{
		return getClass().getSimpleName() + "[SecurityCode=" + mvSecurityCode + 
		                                      ",EarnPerShare=" + mvEarnPerShare + 
		                                      ",PERatio=" + mvPERatio + 
		                                      ",Dividend=" + mvDividend + 
		                                      ",MarketCapitalization=" + mvMarketCapitalization + 
		                                      "]";
	}
}
