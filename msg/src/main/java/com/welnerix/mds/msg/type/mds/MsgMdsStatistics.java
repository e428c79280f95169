/*
 * Carries one security's statistics (opening, high, low and last price, volume and turnover) as
 * text and moves them on the wire as a single pipe-delimited record. The symbol-based constructor
 * fixes the exchange and security code, and setKey makes the security code the one-element key.
 * Setters fill the figures, encode joins all eight fields with '|', and decodeInternal splits them
 * back in the same order. The typed getters parse the stored text only when called, and
 * copyContent merges a newer update into this one field by field, keeping old values wherever the
 * update is blank.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgMdsStatistics extends MsgBaseMessage implements IMsgBaseStatistics {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);
    
    /**
     * Single key slot filled by setKey with the security code; getKey returns this array itself.
     */
    protected String[] mvKey = new String[1];
    
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode = ""; 
    protected String mvOpeningPrice = ""; 
    protected String mvHighPrice = ""; 
    protected String mvLowPrice = "";
    protected String mvLastPrice = "";
    protected String mvVolume = "";
    protected String mvTurnover = "";

    public MsgMdsStatistics() {        
    }
    
    public MsgMdsStatistics(MsgSymbol pSymbol) {     
        this.mvExchangeID = pSymbol.getExchangeID();
        
        // Numeric codes are normalised through Long, so a key of "00005" is stored as "5"; a key
        // that does not parse as a long, such as one with letters, is kept as given.
        try {
            mvSecurityCode = String.valueOf(Long.valueOf(pSymbol.getKey()));
        } catch (Exception ex) {
            mvSecurityCode = String.valueOf(pSymbol.getKey());
        }
        setKey();
    }
        
    @Override
    public void copyContent(MsgBaseMessage pMessage) {
        // pMessage must be a MsgMdsStatistics or the cast throws ClassCastException; exchange ID
        // and security code are left unchanged.
        MsgMdsStatistics lvMessage = (MsgMdsStatistics) pMessage;
                
        // A blank or null incoming value keeps the current one, so an update carrying only a last
        // price of "10.4" changes mvLastPrice and leaves the other five figures as they were.
        this.mvOpeningPrice = copyIfNotNull(this.mvOpeningPrice, lvMessage.mvOpeningPrice);
        this.mvHighPrice = copyIfNotNull(this.mvHighPrice, lvMessage.mvHighPrice);
        this.mvLowPrice = copyIfNotNull(this.mvLowPrice, lvMessage.mvLowPrice);
        this.mvLastPrice = copyIfNotNull(this.mvLastPrice, lvMessage.mvLastPrice);
        this.mvVolume = copyIfNotNull(this.mvVolume, lvMessage.mvVolume);
        this.mvTurnover = copyIfNotNull(this.mvTurnover, lvMessage.mvTurnover);
        
        copyMessageTimeInfo(pMessage);
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }
            
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_STATISTICS;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.SingleCopyToPrev;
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
    public MsgElementDecimal getOpeningPrice() {
        return convertToDecimal(mvOpeningPrice);
    }
    
    @Override
    public MsgElementDecimal getHighPrice() {
        return convertToDecimal(mvHighPrice);
    }

    @Override
    public MsgElementDecimal getLowPrice() {
        return convertToDecimal(mvLowPrice);
    }
    
    @Override
    public MsgElementDecimal getLastPrice() {
        return convertToDecimal(mvLastPrice);
    }
    
    /**
     * Reads the same volume text as getVolume, but as a whole number; a volume with a fractional
     * part such as "100.5" makes new BigInteger throw NumberFormatException.
     */
    @Override
    public BigInteger getSharesTraded() {
        return convertToBigInteger(mvVolume);
    }
    
    @Override
    public MsgElementDecimal getTurnover() {
        return convertToDecimal(mvTurnover);
    }
    
    @Override
    public MsgElementDecimal getVolume() {
        return convertToDecimal(mvVolume);
    }
    
    /**
     * The remaining interface getters always return null because this message holds no such
     * fields.
     */
    @Override
    public MsgElementDecimal getVWAPPrice() {
        return null;
    }
        
    @Override
    public Long getShortSellSharesTraded() {
        return null;
    }
    
    @Override
    public MsgElementDecimal getShortSellTurnover() {
        return null;
    }
    
    @Override
    public Long getNumberOfDeals() {
        return null;
    }
    
    @Override
    public Long getLastQty() {
        return null;
    }
    
    @Override
    public MsgElementSession getSession() {
        return null;
    }
    
    @Override
    public Integer getBidNumOfOrders() {
        return null;
    }
    
    @Override
    public BigInteger getBidVolume() {
        return null;
    }

    @Override
    public Integer getAskNumOfOrders() {
        return null;
    }
    
    @Override
    public BigInteger getAskVolume() {
        return null;
    }
    
    public void setOpeningPrice(String pOpeningPrice) {
        mvOpeningPrice = pOpeningPrice;
    }
    
    public void setHighPrice(String pHighPrice) {
        mvHighPrice = pHighPrice;
    }

    public void setLowPrice(String pLowPrice) {
        mvLowPrice = pLowPrice;
    }
    
    public void setLastPrice(String pLastPrice) {
        mvLastPrice = pLastPrice;
    }
    
    public void setVolume(String pVolume) {
        mvVolume = pVolume;
    }
    
    public void setTurnover(String pTurnover) {
        mvTurnover = pTurnover;
    }
    
    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;        
    }
    
    @Override
    public int getLength() {
        // Counts the characters of the record encode builds: each field's length plus one for each
        // of the seven '|' separators, e.g. an exchange string of 2 characters, code "5" and six
        // empty figures give 2 + 1 + 7 = 10.
        return mvExchangeID.toString().length() + 1
                + mvSecurityCode.length() + 1
                + mvOpeningPrice.length() + 1
                + mvHighPrice.length() + 1
                + mvLowPrice.length() + 1
                + mvLastPrice.length() + 1
                + mvVolume.length() + 1
                + mvTurnover.length();
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
        lvStringBuffer.append(mvExchangeID.toString());
        lvStringBuffer.append("|").append(mvSecurityCode);
        lvStringBuffer.append("|").append(mvOpeningPrice);
        lvStringBuffer.append("|").append(mvHighPrice);
        lvStringBuffer.append("|").append(mvLowPrice);
        lvStringBuffer.append("|").append(mvLastPrice);
        lvStringBuffer.append("|").append(mvVolume);
        lvStringBuffer.append("|").append(mvTurnover);
        
        UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(), lvStringBuffer.length());
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        String lvMessgae = UtlMsgByteBuffer.getString(pBuffer, pMessageLength);
        // String.split drops trailing empty strings, so a record ending in empty figures yields a
        // shorter array; getData turns those missing indexes back into empty strings.
        String[] lvData = lvMessgae.split("\\|");
        int i=0;
        // Fields must be read in the order encode writes them: exchange, code, opening, high, low,
        // last, volume, turnover.
        mvExchangeID = MsgExchangeID.valueOf(getData(lvData, i++));
        mvSecurityCode = getData(lvData, i++);
        mvOpeningPrice = getData(lvData, i++);
        mvHighPrice = getData(lvData, i++);
        mvLowPrice = getData(lvData, i++);
        mvLastPrice = getData(lvData, i++);
        mvVolume = getData(lvData, i++);
        mvTurnover = getData(lvData, i++);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    private String copyIfNotNull(String pOld, String pNew) {
        return (pNew == null || pNew.isEmpty()) ? pOld : pNew;
    }
    
    /**
     * Empty or null text means the figure is absent and gives null; any other text must be a valid
     * BigDecimal such as "12.50", or a NumberFormatException is thrown.
     */
    private MsgElementDecimal convertToDecimal(String pValue) {
        if (pValue == null || pValue.isEmpty()) {
            return null;
        }
        
        return new MsgElementDecimal(new BigDecimal(pValue));
    }
    
    private BigInteger convertToBigInteger(String pValue) {
        if (pValue == null || pValue.isEmpty()) {
            return null;
        }
        
        return new BigInteger(pValue);
    }
    
    /**
     * Returns an empty string for an index past the end of the split array, otherwise the element
     * with surrounding whitespace trimmed, so " 12.5 " decodes as "12.5".
     */
    private String getData(String[] pArray, int pIndex) {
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
    public String toString() {
        return (getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID
                + ",SecurityCode=" + mvSecurityCode
                + ",OpeningPrice=" + mvOpeningPrice 
                + ",HighPrice=" + mvHighPrice
                + ",LowPrice=" + mvLowPrice 
                + ",LastPrice=" + mvLastPrice                
                + ",Volume=" + mvVolume                
                + ",Turnover=" + mvTurnover                
                + "]");      
    }
}
