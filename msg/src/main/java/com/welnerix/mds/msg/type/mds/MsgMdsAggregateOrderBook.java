/*
 * Carries a fixed-depth aggregate order book for one security as pipe-separated text: exchange ID,
 * security code, then each level's bid "price|quantity" and ask "price|quantity", followed by a
 * 32-bit queue size. The symbol constructor pre-fills both queues with empty entries, so
 * addBidEntry, addAskEntry and copyContent can update levels by index. Those updates only
 * overwrite fields whose new value is non-empty, so a partial update keeps earlier values.
 * getLength must agree with what encode writes. decodeInternal reads the text, then the trailing
 * size, and appends the levels it finds.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgMdsAggregateOrderBook extends MsgBaseMessage implements IMsgBaseAggregateOrderBook {

    private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.AGGREGATE_ORDER_BOOK);

    protected String[] mvKey = new String[1];
    protected int mvQueueSize = 0;
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode = "";
    protected List<Entry> mvBidQueue = new ArrayList<>();
    protected List<Entry> mvAskQueue = new ArrayList<>();
    
    public MsgMdsAggregateOrderBook() {
    }
    
    /**
     * If Long.valueOf accepts the key, its numeric form becomes the security code, so a text key
     * "00700" would give "700". On any exception the key is kept as given.
     */
    public MsgMdsAggregateOrderBook(MsgSymbol pSymbol, int pQueueSize) {
        mvQueueSize = pQueueSize;
        mvExchangeID = pSymbol.getExchangeID();
        try {
            mvSecurityCode = String.valueOf(Long.valueOf(pSymbol.getKey()));
        } catch(Exception e) {
            mvSecurityCode = String.valueOf(pSymbol.getKey());
        }
        setKey();
        // Both queues get exactly mvQueueSize placeholder entries, so index-based updates up to
        // mvQueueSize - 1 do not throw.
        for (int i = 0; i < mvQueueSize; i++) {
            mvBidQueue.add(new Entry());
            mvAskQueue.add(new Entry());
        }
    }

    @Override
    public void copyContent(MsgBaseMessage pMessage) {
        MsgMdsAggregateOrderBook lvMessage = (MsgMdsAggregateOrderBook)pMessage;
        // When the depths differ, nothing is copied, not even the message time info.
        if (mvQueueSize != lvMessage.mvQueueSize) {
            return;
        }
        for (int i = 0; i < mvQueueSize; i++) {
            Entry bidEntry = lvMessage.mvBidQueue.get(i);
            Entry askEntry = lvMessage.mvAskQueue.get(i);
            // Empty or null fields in the source level leave this level's current values in place.
            mvBidQueue.get(i).updateIfNotNull(bidEntry.mvPrice, bidEntry.mvQuantity);
            mvAskQueue.get(i).updateIfNotNull(askEntry.mvPrice, askEntry.mvQuantity);
        }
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
        return MsgMdsObjectClass.MDS_AGGREGATE_ORDER_BOOK;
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
    public List<Entry> getBidQueue() {
        return mvBidQueue;
    }

    @Override
    public List<Entry> getAskQueue() {
        return mvAskQueue;
    }
    
    public void addBidEntry(int pIndex, String pPrice, String pQuantity) {
        mvBidQueue.get(pIndex).updateIfNotNull(pPrice, pQuantity);
    }
    
    public void addAskEntry(int pIndex, String pPrice, String pQuantity) {
        mvAskQueue.get(pIndex).updateIfNotNull(pPrice, pQuantity);
    }

    @Override
    protected void setKey() {
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public int getLength() {
        // 4 bytes for the trailing queue size
        int len = 4 + mvExchangeID.toString().length() + 1 + mvSecurityCode.length();
        // Each level adds two separators plus the "price|quantity" text of each side. With
        // exchange text of length 2, code "700", bid "10.5|200" and ask "10.6|100", the length is
        // 4+2+1+3+1+8+1+8 = 28.
        for(int i = 0; i < mvQueueSize; i++) {
            len = len + 1 + mvBidQueue.get(i).toString().length();
            len = len + 1 + mvAskQueue.get(i).toString().length();
        }
        return len;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // The buffer's capacity is used only to size the builder up front.
        StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
        lvStringBuffer.append(mvExchangeID.toString());
        lvStringBuffer.append("|").append(mvSecurityCode);
        for(int i = 0; i < mvQueueSize; i++) {
            lvStringBuffer.append("|").append(mvBidQueue.get(i));
            lvStringBuffer.append("|").append(mvAskQueue.get(i));
        }
        // The text goes first and the size last, which is the order decodeInternal reads them in.
        UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(), lvStringBuffer.length());
        UtlMsgByteBuffer.putInt32(pBuffer, mvQueueSize);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // pMessageLength includes the 4-byte size trailer, so the text is 4 shorter. split drops
        // trailing empty fields, and getData turns those into "".
        final String lvMessgae = UtlMsgByteBuffer.getString(pBuffer, pMessageLength-4); 
        final String lvData[] = lvMessgae.split("\\|");
        int i = 0; 
        mvQueueSize = UtlMsgByteBuffer.getInt32(pBuffer);
        // every queue level takes at least four separator characters in the text part
        if (mvQueueSize < 0 || mvQueueSize > Math.max(0, pMessageLength - 4) / 4) {
            throw new IllegalArgumentException("Invalid queue size: " + mvQueueSize);
        }
        // Index i walks the fields in encode order: exchange at 0, code at 1, then four fields per
        // level.
        mvExchangeID = MsgExchangeID.valueOf(getData(lvData,i++));
        mvSecurityCode = getData(lvData,i++);
        for(int j = 0; j < mvQueueSize; j++) {
            Entry bidEntry = new Entry();
            // Java evaluates arguments left to right, so price is read before quantity.
            bidEntry.updateIfNotNull(getData(lvData,i++),getData(lvData,i++));
            Entry askEntry = new Entry();
            askEntry.updateIfNotNull(getData(lvData,i++),getData(lvData,i++));
            mvBidQueue.add(bidEntry);
            mvAskQueue.add(askEntry);
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    /**
     * Returns the new value only if it is non-null and non-empty, so a field can never be set back
     * to empty through this path.
     */
    private String copyIfNotNull(String pOld, String pNew) {
        if(pNew != null && !pNew.isEmpty())
            return pNew;
        return pOld;
    }
    
    /**
     * An empty value maps to null. Text that BigDecimal cannot parse throws NumberFormatException.
     */
    private MsgElementDecimal convertToDecimal(String pValue) {
        if(pValue != null && !pValue.isEmpty())
            return new MsgElementDecimal(new BigDecimal(pValue));
        return null;
    }
    
    /**
     * A quantity with a fractional part, such as "1.5", makes BigInteger throw
     * NumberFormatException.
     */
    private BigInteger convertToBigInteger(String pValue) {
        if(pValue != null && !pValue.isEmpty())
            return new BigInteger(pValue);
        return null;
    }
    
    /**
     * An index past the end yields "" rather than an exception, and a present value is trimmed.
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
        return getClass().getSimpleName()+"[MsgExchangeID="+mvExchangeID
                +",SecurityCode="+mvSecurityCode
                +",BidQueue="+Arrays.deepToString(mvBidQueue.toArray())
                +",AskQueue="+Arrays.deepToString(mvAskQueue.toArray())+"]"; 
    }
    
    /**
     * Price and quantity are kept as the text received, with "" meaning absent. The class is an
     * inner class so it can reach the outer helper methods.
     */
    public class Entry implements IMsgBaseAggregateOrderBook.Entry {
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
            // Order counts are not carried in this message, so -1 is returned.
            return -1;
        }
        @Override
        public BigInteger getAggregateQuantity() {
            return convertToBigInteger(mvQuantity);
        }
        /**
         * True only when both price and quantity are empty.
         */
        public boolean isEmpty() {
            return mvPrice.isEmpty() && mvQuantity.isEmpty();
        }
        @Override
        public String toString() {
            // This is the wire form of a level, used by both encode and getLength.
            return mvPrice+"|"+mvQuantity;
        }
    }
}
