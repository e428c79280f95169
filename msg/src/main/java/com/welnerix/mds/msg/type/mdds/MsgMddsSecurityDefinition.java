/*
 * Models a security definition record that can be filled from a FIX message, from FTP records or
 * from a fixed-width binary buffer, and written back to that binary form. decodeInternal reads and
 * encode writes the same fields in the same order and widths, and getLength lists the matching
 * tags in that order, so the three must change together. updateByFtp accepts two record kinds, one
 * carrying the main definition and one carrying only underlying-asset data. copyContent then
 * carries forward values that a newer message leaves empty or at the -1 marker. The interface
 * getters derive dates, prices, names and the instrument type from the shared mv fields, and many
 * of them return null outright.
 */
package com.welnerix.mds.msg.type.mdds;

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
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgMddsSecurityDefinition extends MsgMddsBaseMessage implements IMsgBaseSecurityDefinition {

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.SecurityDefinition;
	}

	@Override
	public MsgMessageTypeStore getType() {
		// A new store object is built on every call rather than cached.
		return new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	public int getLength() {
		// The tag list follows the field order used by encode; Symbol appears twice because encode
		// writes the underlying symbol code at the Symbol width, just before the EventKindCode
		// field.
		return calcLength(
				MsgMddsFixTag.MarketID,
				MsgMddsFixTag.BoardID,
				MsgMddsFixTag.SecurityExchange, 
				MsgMddsFixTag.ProductGrpID,
				MsgMddsFixTag.Symbol,
				MsgMddsFixTag.SymbolName,
				MsgMddsFixTag.SymbolEnglishName, 
				MsgMddsFixTag.TickerCode,
				MsgMddsFixTag.PutOrCall,
				MsgMddsFixTag.ExerciseStyle,
				MsgMddsFixTag.MaturityMonthYear,
				MsgMddsFixTag.MaturityDate,
				MsgMddsFixTag.Issuer,
				MsgMddsFixTag.IssueDate,
				MsgMddsFixTag.ContractMultiplier,
				MsgMddsFixTag.CouponRate,
				MsgMddsFixTag.StrikePrice,
				MsgMddsFixTag.ContractSize,
				MsgMddsFixTag.PrevClosePx,
				MsgMddsFixTag.FinalTradeDate,
				MsgMddsFixTag.ListingDate,
				MsgMddsFixTag.Currency,
				MsgMddsFixTag.SymbolShortCode, 				
				MsgMddsFixTag.SecurityGroupID,
				MsgMddsFixTag.FirstTradingDate,
				MsgMddsFixTag.Symbol,
				MsgMddsFixTag.EventKindCode,
				MsgMddsFixTag.UnderlyingAssetCompositionRatio,
				MsgMddsFixTag.ElwConversionRatio
				);
	}

	@Override
	protected void setKey() {
		// The key is the ticker code returned by getSecurityCode, so it reflects whatever
		// mvTickerCode holds when this runs.
		setKey(getSecurityCode());
	}

    private String mvSecurityExchange = "";
    private String mvProductGrpID = "";
    private String mvSymbol = "";
    /**
     * Names are held as raw bytes at each tag's fixed width so decode and encode can move them
     * unchanged; the getters decode them as UTF-8 on demand.
     */
    private byte[] mvSymbolName = new byte[MsgMddsFixTag.SymbolName.getLength()];
    private byte[] mvSymbolEnglishName = new byte[MsgMddsFixTag.SymbolEnglishName.getLength()];
    private String mvTickerCode = "";
    private String mvPutOrCall = "";
	private String mvExerciseStyle = "";
	private String mvMaturityMonthYear = "";
	private String mvMaturityDate = "";
	private String mvIssuer = "";
	private String mvIssueDate = "";
	private long mvContractMultiplier;
	private long mvCouponRate;
	private long mvStrikePrice;
	private long mvContractSize;
	private long mvPrevClosePx;
	private String mvFinalTradeDate = "";
	private String mvListingDate = "";
	private String mvCurrency = "";
	private String mvSymbolShortCode = "";
	private String mvSecurityGroupID = "";
	private String mvFirstTradingDate = "";
    private String mvBenefit = "";
    /**
     * Filled only by decodeInternal, which adds two entries for warrant records; getWarrants hands
     * out this same list.
     */
    protected List<IMsgBaseSecurityDefinition.IWarrants.IUnderlyingSecurity> mvUnderlyingSecurity = new ArrayList<IMsgBaseSecurityDefinition.IWarrants.IUnderlyingSecurity>(2);
    /**
     * Written to and read from the binary form at the Symbol width.
     */
    private String mvUnderlyingSymbolCode = "";

	/**
	 * -1L marks an unset ratio; copyContent replaces it with the previous message's value.
	 */
	private long mvUnderlyingAssetCompositionRatio = -1L;
	private long mvExerciseRatio = -1L;
	
	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		// Each tag is looked up by name, so nothing here depends on the order of fields in the FIX
		// message.
		setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
		mvSecurityExchange = pMessage.getData().getDataAsString(MsgMddsFixTag.SecurityExchange);
		mvProductGrpID = pMessage.getData().getDataAsString(MsgMddsFixTag.ProductGrpID);
		mvSymbol = pMessage.getData().getDataAsString(MsgMddsFixTag.Symbol);
		// The name string is turned into bytes and copied into the fixed array, cut to its width:
		// a 50-byte name copied into a 40-byte array keeps only the first 40 bytes.
		byte[] lvBytes = pMessage.getData().getDataAsString(MsgMddsFixTag.SymbolName).getBytes();
		System.arraycopy(lvBytes, 0, mvSymbolName, 0, Math.min(lvBytes.length, mvSymbolName.length));
		lvBytes = pMessage.getData().getDataAsString(MsgMddsFixTag.SymbolEnglishName).getBytes();
		System.arraycopy(lvBytes, 0, mvSymbolEnglishName, 0, Math.min(lvBytes.length, mvSymbolEnglishName.length));
		mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		mvPutOrCall = pMessage.getData().getDataAsString(MsgMddsFixTag.PutOrCall);
		mvExerciseStyle = pMessage.getData().getDataAsString(MsgMddsFixTag.ExerciseStyle);
		mvMaturityMonthYear = pMessage.getData().getDataAsString(MsgMddsFixTag.MaturityMonthYear);
		mvMaturityDate = pMessage.getData().getDataAsString(MsgMddsFixTag.MaturityDate);
		mvIssuer = pMessage.getData().getDataAsString(MsgMddsFixTag.Issuer);
		mvIssueDate = pMessage.getData().getDataAsString(MsgMddsFixTag.IssueDate);
		// Decimal fields are read into a long scaled by each tag's decimal count, with -1L passed
		// as the third argument, the same marker that getPreviousClosingPrice treats as no price.
		mvContractMultiplier = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.ContractMultiplier, MsgMddsFixTag.ContractMultiplier.getDecimal(), -1L);
		mvCouponRate = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.CouponRate, MsgMddsFixTag.CouponRate.getDecimal(), -1L);
		mvStrikePrice = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.StrikePrice, MsgMddsFixTag.StrikePrice.getDecimal(), -1L);
		mvContractSize = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.ContractSize, MsgMddsFixTag.ContractSize.getDecimal(), -1L);
		mvPrevClosePx = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.PrevClosePx, MsgMddsFixTag.PrevClosePx.getDecimal(), -1L);
		mvFinalTradeDate = pMessage.getData().getDataAsString(MsgMddsFixTag.FinalTradeDate);
		mvListingDate = pMessage.getData().getDataAsString(MsgMddsFixTag.ListingDate);
		mvCurrency = pMessage.getData().getDataAsString(MsgMddsFixTag.Currency);
		mvSymbolShortCode = pMessage.getData().getDataAsString(MsgMddsFixTag.SymbolShortCode);
		mvSecurityGroupID = pMessage.getData().getDataAsString(MsgMddsFixTag.SecurityGroupID);
		mvFirstTradingDate = pMessage.getData().getDataAsString(MsgMddsFixTag.FirstTradingDate);
		// Returns true on every call.
		return true; 
	}
	
	@Override
	public void updateByFtp(MsgMddsFtpMessage.FtpInterface pInterface) {
		// Only the two FTP record kinds declared at the end of this class are handled; any other
		// FtpInterface leaves the message unchanged.
		if (pInterface instanceof ISecurityDefinitionData ) {
				ISecurityDefinitionData lvMessage = (ISecurityDefinitionData) pInterface;
				setMarketID(lvMessage.getMarketID());
				setBoardID(lvMessage.getBoardID());
				mvProductGrpID = lvMessage.getProductGroupID();
				mvSymbol = lvMessage.getSymbol();				
				byte[] lvBytes = lvMessage.getSecurityName().getBytes();
				System.arraycopy(lvBytes, 0, mvSymbolName, 0, Math.min(lvBytes.length, mvSymbolName.length));
				lvBytes = lvMessage.getSecurityEnglishName().getBytes();
				System.arraycopy(lvBytes, 0, mvSymbolEnglishName, 0, Math.min(lvBytes.length, mvSymbolEnglishName.length));
				// The ticker code, which becomes the key through setKey, comes from the record's
				// security code.
				mvTickerCode = lvMessage.getSecurityCode();
				mvPutOrCall = lvMessage.getPutOrCall();
				mvExerciseStyle = lvMessage.getExerciseType();
				mvMaturityMonthYear = lvMessage.getMaturityMonthYear();
				mvMaturityDate = lvMessage.getMaturityDate();
				mvIssuer = lvMessage.getIssuer();
				mvIssueDate = lvMessage.getIssueDate();
				mvExerciseRatio = lvMessage.getExerciseRatio();
				mvContractMultiplier = lvMessage.getContractMultiplier();
				mvCouponRate = lvMessage.getCouponRate();
				mvStrikePrice = lvMessage.getStrikePrice();
				mvContractSize = lvMessage.getContractSize();
				// getPriorClosePrice returns a boxed Long that is unboxed here, so a null value
				// throws NullPointerException.
				mvPrevClosePx = lvMessage.getPriorClosePrice();
				mvFinalTradeDate = lvMessage.getLastTradingDate();
				mvListingDate = lvMessage.getListingDate();
				mvCurrency = lvMessage.getCCY();
				mvSymbolShortCode = lvMessage.getSymbolShortCode();
				mvSecurityGroupID = lvMessage.getSecurityGroupID();
				mvFirstTradingDate = lvMessage.getFirstTradingDate();
				mvBenefit = lvMessage.getBenefit();
		}else if (pInterface instanceof ICWUnderlyingAssets) {
			ICWUnderlyingAssets lvMessage = (ICWUnderlyingAssets) pInterface;
			mvUnderlyingSymbolCode = lvMessage.getUnderlyingTicker();
			mvUnderlyingAssetCompositionRatio = lvMessage.getUnderlyingAssetCompositionRatio();
		}
	}
	
	@Override
	public void copyContent(MsgBaseMessage pMessage) {
		// The cast requires the previous message to be of this same class; any other type throws
		// ClassCastException.
		MsgMddsSecurityDefinition lvPrevMsg = (MsgMddsSecurityDefinition) pMessage;

		// Benefit is carried forward only when this message has none and the previous one does, so
		// a newer non-empty value is kept.
		if (!MdsMsgUtil.isNullStr(lvPrevMsg.mvBenefit) && MdsMsgUtil.isNullStr(mvBenefit)) {
			mvBenefit = lvPrevMsg.mvBenefit;
		}
		// Ratios still at the -1L marker take the previous message's value, which may itself be
		// -1L.
		if (mvUnderlyingAssetCompositionRatio == -1L) {
			mvUnderlyingAssetCompositionRatio = lvPrevMsg.mvUnderlyingAssetCompositionRatio;
		}
		if (mvExerciseRatio == -1L) {
			mvExerciseRatio = lvPrevMsg.mvExerciseRatio;
		}
	}	

	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		// Fields are read in exactly the order and widths that encode writes them; reordering one
		// side without the other shifts every following field.
		setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.BoardID.getLength())));
		mvSecurityExchange = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.SecurityExchange.getLength()));
		mvProductGrpID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.ProductGrpID.getLength()));
		mvSymbol = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.Symbol.getLength()));
		// Reads exactly as many bytes as each fixed name array holds, overwriting the array in
		// place.
		UtlMsgByteBuffer.getBytes(pMsgData, mvSymbolName);
		UtlMsgByteBuffer.getBytes(pMsgData, mvSymbolEnglishName);
		mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.TickerCode.getLength()));
		mvPutOrCall = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.PutOrCall.getLength()));
		mvExerciseStyle = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.ExerciseStyle.getLength()));
		mvMaturityMonthYear = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MaturityMonthYear.getLength()));
		mvMaturityDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.MaturityDate.getLength()));
		mvIssuer = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.Issuer.getLength()));
		mvIssueDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.IssueDate.getLength()));
		// Unsigned 32-bit values are read into longs, so they stay non-negative up to 4294967295;
		// the strike price is a signed 64-bit value.
		mvContractMultiplier = UtlMsgByteBuffer.getUInt32(pMsgData);
		mvCouponRate = UtlMsgByteBuffer.getUInt32(pMsgData);
		mvStrikePrice = UtlMsgByteBuffer.getInt64(pMsgData);
		mvContractSize = UtlMsgByteBuffer.getUInt32(pMsgData);
		mvPrevClosePx = UtlMsgByteBuffer.getUInt32(pMsgData);
		// An all-ones 32-bit price becomes -1L, the marker that getPreviousClosingPrice reports as
		// null.
		if (mvPrevClosePx == 0xFFFFFFFFL) {
			mvPrevClosePx = -1L;
		}
		mvFinalTradeDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.FinalTradeDate.getLength()));
		mvListingDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.ListingDate.getLength()));
		mvCurrency = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.Currency.getLength()));
		mvSymbolShortCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.SymbolShortCode.getLength()));
		mvSecurityGroupID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.SecurityGroupID.getLength()));
		mvFirstTradingDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.FirstTradingDate.getLength()));
		// The underlying symbol code uses the Symbol width, matching encode and the second Symbol
		// entry in getLength.
		mvUnderlyingSymbolCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.Symbol.getLength()));
		mvBenefit = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData, MsgMddsFixTag.EventKindCode.getLength()));
		mvUnderlyingAssetCompositionRatio = UtlMsgByteBuffer.getInt64(pMsgData);
		mvExerciseRatio = UtlMsgByteBuffer.getInt64(pMsgData);
		
		// This check uses mvSecurityGroupID, which is decoded above, so it must stay after that
		// read; getInstrumentType returns Warrents for the group code EW.
		if (getInstrumentType() == MsgElementInstrumentType.Warrents) {
				// The first underlying entry is the underlying symbol code with no weight; both
				// anonymous entries read the fields when called, so later updates to this message
				// show through.
				mvUnderlyingSecurity.add(new IMsgBaseSecurityDefinition.IWarrants.IUnderlyingSecurity() {
					@Override
					public String getCode() {
						return mvUnderlyingSymbolCode;
					}
					@Override
					public MsgElementDecimal getWeight() {
						return null;
					}
				});
	            // The second entry reports the issuer as its code, with a weight built from -1L.
	            mvUnderlyingSecurity.add(new IMsgBaseSecurityDefinition.IWarrants.IUnderlyingSecurity() {
	                @Override
	                public String getCode() {
	                    return mvIssuer;
	                }
	                @Override
	                public MsgElementDecimal getWeight() {
	                    return new MsgElementDecimal(-1L);
	                }
	            });
		}
		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Each string is written at its tag's fixed width, and the numeric fields use the same
		// 32-bit and 64-bit sizes that decodeInternal reads.
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(), MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(), MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityExchange, MsgMddsFixTag.SecurityExchange.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvProductGrpID, MsgMddsFixTag.ProductGrpID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, mvSymbol, MsgMddsFixTag.Symbol.getLength());
		// The name arrays are written whole, as raw bytes at their fixed widths.
		UtlMsgByteBuffer.putBytes(pBuffer, mvSymbolName);
		UtlMsgByteBuffer.putBytes(pBuffer, mvSymbolEnglishName);
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvTickerCode), MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvPutOrCall), MsgMddsFixTag.PutOrCall.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvExerciseStyle), MsgMddsFixTag.ExerciseStyle.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvMaturityMonthYear), MsgMddsFixTag.MaturityMonthYear.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvMaturityDate), MsgMddsFixTag.MaturityDate.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvIssuer), MsgMddsFixTag.Issuer.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvIssueDate), MsgMddsFixTag.IssueDate.getLength());
		UtlMsgByteBuffer.putUInt32(pBuffer, mvContractMultiplier);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvCouponRate);
		UtlMsgByteBuffer.putInt64(pBuffer, mvStrikePrice);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvContractSize);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvPrevClosePx);
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvFinalTradeDate), MsgMddsFixTag.FinalTradeDate.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvListingDate), MsgMddsFixTag.ListingDate.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvCurrency), MsgMddsFixTag.Currency.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvSymbolShortCode), MsgMddsFixTag.SymbolShortCode.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvSecurityGroupID), MsgMddsFixTag.SecurityGroupID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvFirstTradingDate), MsgMddsFixTag.FirstTradingDate.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvUnderlyingSymbolCode), MsgMddsFixTag.Symbol.getLength());
		UtlMsgByteBuffer.putString(pBuffer, formatString(mvBenefit), MsgMddsFixTag.EventKindCode.getLength());
		// Both ratios go out as signed 64-bit values, so the -1L unset marker comes back unchanged
		// through decodeInternal.
		UtlMsgByteBuffer.putInt64(pBuffer, mvUnderlyingAssetCompositionRatio);
		UtlMsgByteBuffer.putInt64(pBuffer, mvExerciseRatio);
	}

	@Override
	public IMsgBaseSecurityDefinition.IBonds getBonds() {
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
	public List<? extends IMsgBaseSecurityDefinition.IMsgComboLeg> getComboLegDetail() {
		return null;
	}

	@Override
	public Double getContractSize() {
		return null;
	}

	@Override
	public String getCurrencyCode() {
		return mvCurrency;
	}

	@Override
	public Date getDelistingDate() {
		// The delisting date is taken from the final trade date and parsed as an eight-digit
		// year-month-day string.
		return parseDateTime(mvFinalTradeDate, "", "yyyyMMdd");
	}

	@Override
	public String getDummySecurityFlag() {
		return null;
	}

	@Override
	public String getFreeText() {
		return null;
	}

	@Override
	public String getISINCode() {
		// The ISIN is taken from the Symbol field, while the security code comes from the ticker
		// code.
		return mvSymbol;
	}

	@Override
	public MsgElementInstrumentType getInstrumentType() {
		// Switching on the group ID maps two-letter codes to instrument types: for example BG
		// gives Bonds and EW gives Warrents, and any code not listed, including the empty initial
		// value, gives Unknown.
		switch (mvSecurityGroupID) {
			case "ST": 
				return MsgElementInstrumentType.Equities;
			case "BS": 
			case "BG": 
			case "BO": 
				return MsgElementInstrumentType.Bonds;
			case "MF": 
				return MsgElementInstrumentType.FoundationCertificate;
			case "EF": 
				return MsgElementInstrumentType.ETF;
			case "FU":
			case "OP":
				return MsgElementInstrumentType.FuturesOptions;
			case "EW":
				return MsgElementInstrumentType.Warrents;
			default: 
				return MsgElementInstrumentType.Unknown;
		}
	}

	@Override
	public Date getListingDate() {
		// The listing date comes from the first trading date field, not from mvListingDate.
		return parseDateTime(mvFirstTradingDate, "", "yyyyMMdd");
	}

	@Override
	public Long getLotSize() {
		return null;
	}

	@Override
	public String getMarketCode() {
		return getMarketID();
	}

	@Override
	public MsgElementDecimal getPreviousClosingPrice() {
		// A value of -1 means no price and yields null; otherwise the raw long is paired with the
		// tag's decimal count, so a raw 12345 with two decimals stands for 123.45.
		return mvPrevClosePx == -1 ? null : new MsgElementDecimal(mvPrevClosePx, MsgMddsFixTag.PrevClosePx.getDecimal());
	}

	@Override
	public String getSecurityCode() {
		// This is also the value that setKey uses as the message key.
		return mvTickerCode;
	}

	@Override
	public String getSecurityLongName() {
		// The long name and the short name both decode the English name bytes as UTF-8, then pass
		// the result through unicodeTrim, because the fixed-width array can hold unused trailing
		// bytes.
		return MdsMsgUtil.unicodeTrim(new String(mvSymbolEnglishName, Charset.forName("UTF-8")));
	}

	@Override
	public String getSecurityNameGB() {
		// Returns the same decoded symbol name as getSecurityNameGCCS.
		return getSecurityNameGCCS();
	}

	@Override
	public String getSecurityNameGCCS() {
		return MdsMsgUtil.unicodeTrim(new String(mvSymbolName, Charset.forName("UTF-8")));
	}

	@Override
	public String getSecurityShortName() {
		return MdsMsgUtil.unicodeTrim(new String(mvSymbolEnglishName, Charset.forName("UTF-8")));
	}

	@Override
	public IMsgBaseSecurityDefinition.IMsgSeries getSeriesDetail() {
		return null;
	}

	@Override
	public String getShortSellFlag() {
		return null;
	}

	@Override
	public String getSpreadTableCode() {
		return null;
	}

	@Override
	public String getStampDutyFlag() {
		return null;
	}

	@Override
	public String getTestSecurityFlag() {
		return null;
	}

	@Override
	public String getVCMFlag() {
		return null;
	}

	@Override
	public IMsgBaseSecurityDefinition.IWarrants getWarrants() {
		// A new view is built on each call; its getters read the live fields, so the values they
		// return follow later updates to this message.
		return new IMsgBaseSecurityDefinition.IWarrants() {
			
			@Override
			public MsgElementDecimal getConversionRatio() {
				// The exercise ratio is scaled by the conversion-ratio tag's decimal count, and
				// -1L is passed through as is.
				return new MsgElementDecimal(mvExerciseRatio, MsgMddsFixTag.ElwConversionRatio.getDecimal());
			}
			
			@Override
			public MsgElementDecimal getStrikePrice() {
				return new MsgElementDecimal(mvStrikePrice, MsgMddsFixTag.StrikePrice.getDecimal());
			}
			
			@Override
			public MsgElementDecimal getCallPrice() {
				return null;
			}
			
			@Override
			public Date getMaturityDate() {
				// falls back to the final trade date when no maturity date is set
				return parseDateTime(MdsMsgUtil.isNullStr(mvMaturityDate) ? mvFinalTradeDate : mvMaturityDate, "", "yyyyMMdd");
			}
			
			@Override
			public String getCallPutFlag() {
				return mvPutOrCall;
			}
			
			@Override
			public String getStyle() {
				return null;
			}
			
			@Override
			public Integer getNoUnderlyingSecurities() {
				return 1;
			}
			
			@Override
			public List<? extends IUnderlyingSecurity> getUnderlyingSecurity() {
				// Returns the shared list itself, so callers see the entries that decodeInternal
				// added.
				return mvUnderlyingSecurity;
			}
		} ;
	}

	@Override
	public MsgElementProductType getProductType() {
		return null;
	}

	@Override
	public Boolean isRemoved() {
		return null;
	}

	@Override
	public String getPOSFlag() {
		return null;
	}

	@Override
	public MsgElementDecimal getPOSUpperLimit() {
		return null;
	}

	@Override
	public MsgElementDecimal getPOSLowerLimit() {
		return null;
	}

	@Override
	public String getBenefit() {
		return mvBenefit;
	}

	@Override
	public ICrypto getCrypto() {
		return null;
	}

	@Override
	public IFund getFund() {
		return null;
	}

	@Override
	public String toString() {
		// Builds a one-line summary; the names are decoded from their byte arrays as UTF-8 and
		// trimmed, in the same way as the name getters.
		return getClass().getSimpleName() + "[MarketID="+getMarketID()+", BoardID="+getBoardID()+", SecurityExchange ="+mvSecurityExchange+", ProductGroupId ="+mvProductGrpID+", TickerCode="+mvTickerCode+", SymbolName="+ MdsMsgUtil.unicodeTrim(new String(mvSymbolName, Charset.forName("UTF-8"))) +", SymbolEnglishName="+MdsMsgUtil.unicodeTrim(new String(mvSymbolEnglishName, Charset.forName("UTF-8")))+", Symbol="+ mvSymbol + ", PriorClosePrice="+mvPrevClosePx+", LastTradingDate="+mvFinalTradeDate+", ExercisePrice="+mvStrikePrice+
				", CoveredWarrantType="+mvPutOrCall+", MaturityDate="+mvMaturityDate+", UnderlyingSymbol="+", ExerciseRatio="+mvExerciseRatio+", Benefit="+mvBenefit+"]";
	}
	
    //----------------------------------------------------------------
    //FtpInterface
    //----------------------------------------------------------------
    public interface ICWUnderlyingAssets extends MsgMddsFtpMessage.FtpInterface {
    	/**
    	 * updateByFtp reads only getUnderlyingTicker and getUnderlyingAssetCompositionRatio from
    	 * this record.
    	 */
    	String getMarketID();
    	String getSymbol();
    	String getUnderlyingSymbol();
		String setUnderlyingTicker(String pUnderlyingTickerCode);
		String getUnderlyingTicker();
		long getUnderlyingAssetCompositionRatio();
    }
    
    /**
     * Definition record read by updateByFtp; the prior close price is a boxed Long, unlike the
     * other numeric getters, which return primitive longs.
     */
    public interface ISecurityDefinitionData extends MsgMddsFtpMessage.FtpInterface {
    	String getMarketID();
    	String getBoardID();
    	String getProductGroupID();
      	String getSymbol();
    	String getCCY();
    	String getSecurityCode();
    	String getSecurityType();
    	String getSecurityName();
    	String getSecurityEnglishName();
    	String getSymbolShortCode();
    	String getSecurityGroupID();
    	String getPutOrCall();
    	String getExerciseType();
    	String getMaturityMonthYear();
    	long getBoardLot();
    	Long getPriorClosePrice();
    	/**
    	 * Stored as the final trade date, which also serves as the delisting date and as the
    	 * fallback for the warrant maturity date.
    	 */
    	String getLastTradingDate();
    	String getListingDate();
    	String getFirstTradingDate();
    	/**
    	 * Fills the exercise ratio that the warrant view scales into its conversion ratio.
    	 */
    	long getExerciseRatio();
    	long getExercisePrice();
    	String getCoveredWarrantType();
    	String getMaturityDate();
    	String getUnderlyingSymbol();
    	String getBenefit();
    	String getIssuer();
    	String getIssueDate();
    	long getContractMultiplier();
    	long getCouponRate();
    	long getStrikePrice();
    	long getContractSize();
    }	
}
