/*
 * Carries the best bid and best ask for one security as pipe-separated text: exchange ID, security
 * code, bid "price|quantity", then ask "price|quantity". Unlike the order book, it has no size
 * trailer, so encode writes only the text and decodeInternal reads all pMessageLength bytes as
 * text. updateBestBid, updateBestAsk, copyContent and decodeInternal all merge into the two
 * existing entries and overwrite only non-empty fields. Once a side has any value, its has-flag
 * stays true.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgMdsBestBidAsk extends MsgBaseMessage implements IMsgBaseBestBidAsk {

    private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);

    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode = "";
    protected Entry mvBestBidEntry = new Entry();
    protected Entry mvBestAskEntry = new Entry();
    
    public MsgMdsBestBidAsk() {
    }

    /**
     * The security code is normalized as in the order book: the numeric form if Long.valueOf
     * accepts the key, otherwise the key as given.
     */
    public MsgMdsBestBidAsk(MsgSymbol pSymbol) {
        mvExchangeID = pSymbol.getExchangeID();
        try {
            mvSecurityCode = String.valueOf(Long.valueOf(pSymbol.getKey()));
        } catch(Exception e) {
            mvSecurityCode = String.valueOf(pSymbol.getKey());
        }
        setKey();
    }
    
    @Override
    public void copyContent(MsgBaseMessage pMessage) {
        MsgMdsBestBidAsk lvMessage = (MsgMdsBestBidAsk)pMessage;
        Entry lvNewBestBidEntry = lvMessage.mvBestBidEntry;
        Entry lvNewBestAskEntry = lvMessage.mvBestAskEntry;
        // Merges field by field, so a source entry with an empty price still updates the quantity.
        mvBestBidEntry.updateIfNotNull(lvNewBestBidEntry.mvPrice, lvNewBestBidEntry.mvQuantity);
        mvBestAskEntry.updateIfNotNull(lvNewBestAskEntry.mvPrice, lvNewBestAskEntry.mvQuantity);
        // Time info is copied after the entries, and unconditionally.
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
        return MsgMdsObjectClass.MDS_BEST_BID_ASK;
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
        return String.valueOf(mvSecurityCode);
    }

    @Override
    public boolean getHasBestBid() {
        // A side counts as present if either its price or its quantity is non-empty.
        return !mvBestBidEntry.isEmpty();
    }

    @Override
    public boolean getHasBestAsk() {
        return !mvBestAskEntry.isEmpty();
    }

    @Override
    public Entry getBestBid() {
        return mvBestBidEntry;
    }

    @Override
    public Entry getBestAsk() {
        return mvBestAskEntry;
    }
    
    public void updateBestBid(String pPrice, String pQuantity) {
        mvBestBidEntry.updateIfNotNull(pPrice, pQuantity);
    }
    
    public void updateBestAsk(String pPrice, String pQuantity) {
        mvBestAskEntry.updateIfNotNull(pPrice, pQuantity);
    }
    
    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }

    @Override
    public int getLength() {
        // Must equal the text encode writes. With exchange text of length 2, code "700", bid
        // "10.5|200" and an empty ask "|", the length is 2+1+3+1+8+1+1 = 17.
        return  mvExchangeID.toString().length() + 1 +
                mvSecurityCode.length() + 1 +
                mvBestBidEntry.toString().length() + 1 +
                mvBestAskEntry.toString().length();
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
        lvStringBuffer.append(mvExchangeID.toString());
        lvStringBuffer.append("|").append(mvSecurityCode);
        lvStringBuffer.append("|").append(mvBestBidEntry);
        lvStringBuffer.append("|").append(mvBestAskEntry);
        // No trailer follows, which is why decodeInternal uses the full message length.
        UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(), lvStringBuffer.length());
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The whole message is text here, with no trailing int to subtract.
        final String lvMessgae = UtlMsgByteBuffer.getString(pBuffer, pMessageLength); 
        // For "XX|700|10.5|200||", split drops the trailing empties, leaving four elements, and
        // getData supplies "" for both ask fields.
        final String lvData[] = lvMessgae.split("\\|");
        int i = 0;
        mvExchangeID = MsgExchangeID.valueOf(getData(lvData,i++));
        mvSecurityCode = getData(lvData,i++);
        // Decoded values are merged into the current entries, which are empty on a freshly
        // constructed instance.
        mvBestBidEntry.updateIfNotNull(getData(lvData,i++), getData(lvData,i++));
        mvBestAskEntry.updateIfNotNull(getData(lvData,i++), getData(lvData,i++));
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    /**
     * Null or empty new values keep the old value.
     */
    private String copyIfNotNull(String pOld, String pNew) {
        if(pNew != null && !pNew.isEmpty())
            return pNew;
        return pOld;
    }
    
    /**
     * Empty maps to null. Unparseable text throws NumberFormatException.
     */
    private MsgElementDecimal convertToDecimal(String pValue) {
        if(pValue != null && !pValue.isEmpty())
            return new MsgElementDecimal(new BigDecimal(pValue));
        return null;
    }
    
    /**
     * A fractional quantity throws NumberFormatException here even though getQuantity would accept
     * it.
     */
    private BigInteger convertToBigInteger(String pValue) {
        if(pValue != null && !pValue.isEmpty())
            return new BigInteger(pValue);
        return null;
    }
    
    /**
     * Missing fields give "" and present ones are trimmed.
     */
    private String getData(String[] pArray, int pIndex) {
        if(pArray.length <= pIndex)
            return "";
        final String lvOutput = pArray[pIndex];
        if(lvOutput.isEmpty())
            return "";
        return lvOutput.trim();
    }
    
    
    @Override
    public String toString() {
        return getClass().getSimpleName()+"[SecurityCode="+mvSecurityCode
                +",HasBestBid="+getHasBestBid()+",BestBidEntry="+mvBestBidEntry
                +",HasBestAsk="+getHasBestAsk()+",BestAskEntry="+mvBestAskEntry+"]";  
    }
    
    /**
     * Holds the raw price and quantity text, using "" for absent. It uses the outer class's
     * helpers for merging and conversion.
     */
    public class Entry implements IMsgBaseBestBidAsk.Entry {
        private String mvPrice = "";
        private String mvQuantity = "";
        public void updateIfNotNull(String pPrice, String pQuantity) {
            mvPrice = copyIfNotNull(mvPrice, pPrice);
            mvQuantity = copyIfNotNull(mvQuantity, pQuantity);
        }
        @Override
        public MsgElementDecimal getPrice() {
            return convertToDecimal(mvPrice);
        }
        @Override
        public MsgElementDecimal getQuantity() {
            return convertToDecimal(mvQuantity);
        }
        @Override
        public long getNumberOfOrders() {
            // Order counts are not part of this message, so -1 is returned.
            return -1;
        }
        @Override
        public BigInteger getAggregateQuantity() {
            return convertToBigInteger(mvQuantity);
        }
        public boolean isEmpty() {
            return mvPrice.isEmpty() && mvQuantity.isEmpty();
        }
        @Override
        public String toString() {
            // This is the wire form of a side, used by encode and getLength.
            return mvPrice+"|"+mvQuantity;
        }
    }
}
