/*
 * Builds a per-security price snapshot by merging updates from several feed messages: security
 * definition, best bid/ask, nominal price, statistics and trading session status. Each update
 * overload fills its own fields and raises a flag. copyContent then takes every field whose flag
 * is down from the prior snapshot, and resetT1 rolls the day over when the session flag reads
 * "ResetT1". On the wire the snapshot is one '|'-separated text line that decodeInternal splits
 * and reads back by position.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSimplePriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgMdsSimplePriceInfo extends MsgBaseMessage implements IMsgBaseSimplePriceInfo {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SIMPLE_PRICE_INFO);
    
    protected String[] mvKey = new String[1];
    
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * Values are kept as text, with "" meaning absent; the decimal getters turn "" into null.
     */
    protected String mvPrevClose = "";
    protected String mvLastPrice ="";
    protected String mvBestBidPrice="";
    protected String mvBestBidQty="";
    protected String mvBestAskPrice="";
    protected String mvBestAskQty="";
    protected String mvTradingSesStatusFullName="";
    protected String mvName="";
    protected String mvTCName="";
    protected String mvSCName="";
    protected String mvTurnover="";
    protected String mvStatus="";
    protected boolean mvIsRealQuote = false;

    /**
     * Each flag records that one update overload fed this message; copyContent keeps the fields of
     * raised flags and copies the rest from the older snapshot.
     */
    protected boolean mvUpdatedByNominal = false;
    protected boolean mvUpdateByStats = false;
    protected boolean mvUpdateByDefinition = false;
    protected boolean mvUpdateByBestBidAsk = false;
    protected boolean mvUpdateByTradingStatus = false;
    /**
     * Set by a "ResetT1" session control flag, and carried over from the prior snapshot by resetT1
     * so that the reset is applied only once.
     */
    protected boolean mvResetT1 = false;

    @Override
    public void copyContent(MsgBaseMessage pMessage)
    {
        // pMessage must be a MsgMdsSimplePriceInfo, or the cast throws ClassCastException.
        MsgMdsSimplePriceInfo lvOldMessage = (MsgMdsSimplePriceInfo) pMessage;
        if(!mvUpdateByDefinition){
            mvPrevClose = lvOldMessage.mvPrevClose;
            mvName=lvOldMessage.mvName;
            mvTCName=lvOldMessage.mvTCName;
            mvSCName=lvOldMessage.mvSCName;
        }
        if(!mvUpdateByBestBidAsk){
            mvBestBidPrice = lvOldMessage.mvBestBidPrice;
            mvBestBidQty=lvOldMessage.mvBestBidQty;
            mvBestAskPrice = lvOldMessage.mvBestAskPrice;
            mvBestAskQty=lvOldMessage.mvBestAskQty;
        }
        // Both nominal and statistics updates write the last price, so the old one is kept only
        // when neither ran.
        if(!mvUpdatedByNominal&&!mvUpdateByStats){
            mvLastPrice=lvOldMessage.mvLastPrice;
        }
        if(!mvUpdateByStats){
            mvTurnover =lvOldMessage.mvTurnover;
        }
        if(!mvUpdateByTradingStatus){
            mvTradingSesStatusFullName=lvOldMessage.mvTradingSesStatusFullName;
        }

        // Runs after the copies, so its clearing also wipes bid/ask and turnover that this message
        // itself set.
        resetT1(lvOldMessage);

    }

    // On a new ResetT1 flag, the old last price becomes the previous close and the day's values are cleared
    private void resetT1(MsgMdsSimplePriceInfo pOldMessage){
        // This message carries no reset, so it inherits the prior flag, which tells later merges
        // whether a reset already happened.
        if(!mvResetT1){
            if(mvResetT1&&mvUpdateByStats){
                mvPrevClose =mvLastPrice;
                mvLastPrice ="";
            }
            mvResetT1 = pOldMessage.mvResetT1;
            return;
        }else {
            // The prior snapshot was already reset, so the day's values are not cleared a second
            // time.
            if(pOldMessage.mvResetT1){
                mvResetT1 = true;
                return;
            }
            // First reset: with an old last price of "10.5", the result is prevClose "10.5" and
            // last price "" unless this message holds statistics, with bid/ask and turnover set to
            // "".
            mvPrevClose = pOldMessage.mvLastPrice;
            if(!mvUpdateByStats){
                mvLastPrice = "";
            }

            mvBestBidPrice = "";
            mvBestBidQty = "";
            mvBestAskPrice = "";
            mvBestAskQty = "";
            mvTurnover = "";
        }
    }

    /**
     * Each update overload sets the identity, the fields its source supplies and its flag, then
     * refreshes the key; prices pass through getPriceValue, so a null price becomes "".
     */
    public void update(IMsgBaseSecurityDefinition pMsg) {
        mvExchangeID = pMsg.getExchangeID();
        mvSecurityCode = pMsg.getSecurityCode();
        mvPrevClose = getPriceValue(pMsg.getPreviousClosingPrice());
        mvName = pMsg.getSecurityShortName();
        mvTCName = pMsg.getSecurityNameGCCS();
        mvSCName = pMsg.getSecurityNameGB();
        mvUpdateByDefinition = true;
        setKey();
    }

    public void update(IMsgBaseBestBidAsk pMsg) {
        mvExchangeID = pMsg.getExchangeID();
        mvSecurityCode = pMsg.getSecurityCode();
        // A missing side leaves both its price and its quantity "", so the Entry getters return
        // null for that side.
        mvBestBidPrice = pMsg.getHasBestBid() ? getPriceValue(pMsg.getBestBid().getPrice()): "";
        mvBestBidQty= pMsg.getHasBestBid() ? pMsg.getBestBid().getQuantity().toString() : "" ;
        mvBestAskPrice = pMsg.getHasBestAsk() ? getPriceValue(pMsg.getBestAsk().getPrice()) : "";
        mvBestAskQty = pMsg.getHasBestAsk() ? pMsg.getBestAsk().getQuantity().toString() : "";
        mvUpdateByBestBidAsk = true;
        setKey();
    }

    public void update(IMsgBaseNominalPrice pMsg) {
        mvExchangeID = pMsg.getExchangeID();
        mvSecurityCode = pMsg.getSecurityCode();
        mvLastPrice =getPriceValue(pMsg.getNominalPrice());
        // Among the update overloads, only this one marks the quote as real.
        mvIsRealQuote = true;
        mvUpdatedByNominal = true;
        setKey();
    }

    public void update(IMsgBaseStatistics pMsg) {
        mvExchangeID = pMsg.getExchangeID();
        mvSecurityCode = pMsg.getSecurityCode();
        mvLastPrice = getPriceValue(pMsg.getLastPrice());
        mvTurnover = getPriceValue(pMsg.getTurnover());
        mvUpdateByStats = true;
        setKey();
    }

    public void update(IMsgBaseTradingSessionStatus pMsg) {
        mvExchangeID = pMsg.getExchangeID();
        // The session code fills the security code field and so also the key.
        mvSecurityCode = pMsg.getSessionCode();
        mvTradingSesStatusFullName = pMsg.getTradingSesStatusFullName();
        // Only the exact flag "ResetT1" counts; any other value, or null, gives false.
        mvResetT1="ResetT1".equals(pMsg.getTradingSesControlFlag());
        mvUpdateByTradingStatus = true;
        setKey();
    }


    @Override
    public boolean IsByDataDropper() {
        return true;
    }

	@Override
    public String[] getKey() {
        return mvKey;
    }
    
	@Override
    public int getLength() {
		// Each of the 14 string fields counts its characters plus one for a '|' separator, and the
		// final 1 is the Y/N flag, so strings totalling 30 characters give 45.
		return mvExchangeID.toString().length() + 1
        +mvSecurityCode.length() + 1
        +mvPrevClose.length() + 1
        +mvLastPrice.length() + 1
        +mvBestBidPrice.length() + 1
        +mvBestBidQty.length() + 1
        +mvBestAskPrice.length() + 1
        +mvBestAskQty.length() + 1
        +mvTradingSesStatusFullName.length() + 1
        +mvName.length() + 1
        +mvTCName.length() + 1
        +mvSCName.length() + 1
        +mvTurnover.length() + 1
                +mvStatus.length() + 1
        + 1;
    }

	@Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }
    
	@Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_SIMPLE_PRICE_INFO;
    }

	@Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.SingleCopyToNew;
    }
    
    /**
     * Set symbol exchange ID
     */
    public void setExchangeID(MsgExchangeID pExchangeID){
    	mvExchangeID = pExchangeID;
    }
    
    /**
     * Set security code
     */
    public void setSecurityCode(String pSecurityCode){
    	mvSecurityCode = pSecurityCode;
    }
   
    /**
     * Set prev close
     */
    public void setPrveClose(String pPrveClose){
    	mvPrevClose = pPrveClose;
    }
    
    /**
     * Set last price
     */
    public void setLastPrice(String pLastPrice){
    	mvLastPrice = pLastPrice;
    }
    
    /**
     * Set best bid price
     */
    public void setBestBidPrice(String pBestBidPrice){
    	mvBestBidPrice = pBestBidPrice;
    }
    
    /**
     * Set best bid quantity
     */
    public void setBestBidQty(String pBestBidQty){
    	mvBestBidQty = pBestBidQty;
    }
    
    /**
     * Set best ask price
     */
    public void setBestAskPrice(String pBestAskPrice){
    	mvBestAskPrice = pBestAskPrice;
    }
    
    /**
     * Set best ask quantity
     */
    public void setBestAskQty(String pBestAskQty){
    	mvBestAskQty = pBestAskQty;
    }
    
    /**
     * Set security name
     */
    public void setName(String pName){
    	mvName = pName;
    }
    
    /**
     * Set security TC name
     */
    public void setTCName(String pTCName){
    	mvTCName = pTCName;
    }
    
    /**
     * Set security SC name
     */
    public void setSCName(String pSCName){
    	mvSCName = pSCName;
    }
    
    /**
     * Set symbol turnover
     */
    public void setTurnover(String pTurnover){
    	mvTurnover = pTurnover;	
    }

    public void setIsRealQuote(boolean pReal){
        mvIsRealQuote = pReal;
    }

    public void setStatus(String pStatus){
    	mvStatus = pStatus;	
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
	public MsgElementDecimal getPrevClose() {
		return convertToDecimal(mvPrevClose);
	}

	@Override
	public MsgElementDecimal getLastPrice() {
		return convertToDecimal(mvLastPrice);
	}

	@Override
	public IMsgBaseBestBidAsk.Entry getBestBid() {
        // The anonymous Entry reads the outer fields on every call, so it shows later updates
        // rather than the values at the time getBestBid was called.
        return new IMsgBaseBestBidAsk.Entry() {
            @Override
            public MsgElementDecimal getPrice() {
                return convertToDecimal(mvBestBidPrice);
            }

            @Override
            public MsgElementDecimal getQuantity() {
                return convertToDecimal(mvBestBidQty);
            }

            @Override
            public long getNumberOfOrders() {
                // The snapshot keeps no order count, so -1 is returned.
                return -1;
            }

            @Override
            public BigInteger getAggregateQuantity() {
                // Built from the same quantity text as getQuantity, but text such as "1.5" fails
                // BigInteger parsing and yields null, while getQuantity returns 1.5.
                return convertToBigInt(mvBestBidQty);
            }

            @Override
            public String toString() {
                return mvBestBidPrice+","+mvBestBidQty;
            }
        };
    }

	@Override
	public IMsgBaseBestBidAsk.Entry getBestAsk() {
        return new IMsgBaseBestBidAsk.Entry() {
            @Override
            public MsgElementDecimal getPrice() {
                return convertToDecimal(mvBestAskPrice);
            }

            @Override
            public MsgElementDecimal getQuantity() {
                return convertToDecimal(mvBestAskQty);
            }

            @Override
            public long getNumberOfOrders() {
                return -1;
            }

            @Override
            public BigInteger getAggregateQuantity() {
                return convertToBigInt(mvBestAskQty);
            }

            @Override
            public String toString() {
                return mvBestAskPrice+","+mvBestAskQty;
            }
        };
    }

	@Override
	public String getTradingSesStatusFullName() {
		return mvTradingSesStatusFullName;
	}

	@Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }
    
	@Override
	public String getName() {
		return mvName;
	}

	@Override
	public String getTCName() {
		return mvTCName;
	}

	@Override
	public String getSCName() {
		return mvSCName;
	}

	@Override
	public MsgElementDecimal getTurnover() {
		return convertToDecimal(mvTurnover);
	}

	@Override
	public String getStatus() {
		return mvStatus;
	}

	@Override
	public Long getInfoTime() {
		// Uses the base message time as the info time.
		return getMessageTime();
	}

	@Override
	public boolean getIsRealQuote() {
		return mvIsRealQuote;
	}

	/**
	 * Null or "" means absent and gives null; any other text must parse as a BigDecimal, or
	 * NumberFormatException is thrown.
	 */
	private MsgElementDecimal convertToDecimal(String pValue){
        if(pValue==null || pValue.isEmpty()){
            return null;
        }
        return new MsgElementDecimal(new BigDecimal(pValue));
    }


	private BigInteger convertToBigInt(String pValue) {
        try {
            return MdsMsgUtil.isNullStr(pValue) ? null : new BigInteger(pValue);
        }catch(Exception e){
            return null;
        }
    }
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// The buffer capacity only sizes the StringBuffer and does not limit the text.
		StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
		// The order must match decodeInternal, and no value may contain '|', since decoding splits
		// on it and a stray one would shift every later field.
		lvStringBuffer.append(mvExchangeID.toString());
		lvStringBuffer.append("|").append(mvSecurityCode);
		lvStringBuffer.append("|").append(mvPrevClose);
		lvStringBuffer.append("|").append(mvLastPrice);
		lvStringBuffer.append("|").append(mvBestBidPrice);
		lvStringBuffer.append("|").append(mvBestBidQty);
		lvStringBuffer.append("|").append(mvBestAskPrice);
		lvStringBuffer.append("|").append(mvBestAskQty);
		lvStringBuffer.append("|").append(mvTradingSesStatusFullName);
		lvStringBuffer.append("|").append(mvName);
		lvStringBuffer.append("|").append(mvTCName);
		lvStringBuffer.append("|").append(mvSCName);
		lvStringBuffer.append("|").append(mvTurnover);
		lvStringBuffer.append("|").append(mvStatus);
		// The flag is written last and is never empty, so String.split, which drops trailing empty
		// tokens, keeps the empty fields that come before it.
		lvStringBuffer.append("|").append(mvIsRealQuote ? "Y" : "N");

        UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(), lvStringBuffer.length());
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		String lvMessgae = UtlMsgByteBuffer.getString(pBuffer, pMessageLength);
		// The pattern is escaped because a bare '|' is regex alternation and would split between
		// every character.
		String[] lvData = lvMessgae.split("\\|");
		int i = 0;
		mvExchangeID = MsgExchangeID.valueOf(getData(lvData, i++));
		mvSecurityCode = getData(lvData, i++);
        mvPrevClose =getData(lvData, i++);
        mvLastPrice = getData(lvData, i++);
        mvBestBidPrice = getData(lvData, i++);
        mvBestBidQty =getData(lvData, i++);
        mvBestAskPrice = getData(lvData, i++);
        mvBestAskQty = getData(lvData, i++);
		mvTradingSesStatusFullName = getData(lvData, i++);
		mvName = getData(lvData, i++);
		mvTCName = getData(lvData, i++);
		mvSCName = getData(lvData, i++);
		mvTurnover = getData(lvData, i++);
		mvStatus = getData(lvData, i++);
		// Only "Y" means true; a missing flag reads as "" and so gives false.
		mvIsRealQuote = getData(lvData, i++).equals("Y");
        return this;
	}

	protected String getData(String[] pArray, int pIndex) {
		// An index past the end yields "", so a shorter message decodes with its remaining fields
		// empty; other values are trimmed.
		if(pArray.length <= pIndex) {
            return "";
        }
		String lvOutput = pArray[pIndex];
		if(lvOutput.isEmpty()) {
            return "";
        }
		return lvOutput.trim();
	}

    /**
     * Null gives ""; toPlainString avoids exponent form, so a value of 1E+3 is stored as "1000",
     * which convertToDecimal parses back.
     */
    public String getPriceValue(MsgElementDecimal pElementDecimal){
        if(pElementDecimal==null){
            return "";
        }
        return pElementDecimal.getValue().toPlainString();
    }

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// No lighter decode exists, so the minimal path runs the same full decode.
		return decode(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		return  getClass().getSimpleName()+"[SecurityCode="+mvSecurityCode
        +",PrevClose="+mvPrevClose +",LastPrice="+mvLastPrice
        +",BestBidPrice="+mvBestBidPrice+",BestBidQty="+mvBestBidQty
        +",BestAskPrice="+mvBestAskPrice+",BestAskQty="+mvBestAskQty
        +",TradingSesStatusFullName="+mvTradingSesStatusFullName+",Name="+mvName+",TCName="+mvTCName+",SCName="+mvSCName+",Turnover="+mvTurnover
                +",Status="+mvStatus+",IsRealQuote="+mvIsRealQuote
        +"]";
	}
}
