/*
 * Holds one ranked list of securities for a single exchange, category and type, and converts it to
 * and from a fixed-width binary layout. An instance is either built from a set of ranked elements,
 * which is cut to a list size, or created empty and filled by decodeInternal. encode and
 * decodeInternal walk the same field order, and getLength must agree with the bytes encode writes.
 * Within each element, every price and the turnover are sent as integers scaled by that element's
 * nominal decimal place.
 */
package com.welnerix.mds.msg.type.toprank;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTopRankCategory;
import com.welnerix.mds.msg.element.MsgElementTopRankType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MsgMdsTopRank extends MsgBaseMessage implements IMsgBaseTopRank {

    /**
     * Byte widths of the header: a 4-byte exchange code, two 2-byte unsigned enum values and a
     * 4-byte element count, 12 bytes in all.
     */
    private static final int DataLength_ExchangeID = 4;
    private static final int DataLength_Catagory = 2;
    private static final int DataLength_Type = 2;
    private static final int DataLength_NoOfElements = 4;
    /**
     * Per element: 20 for the code, 4 for the decimal place, four 4-byte prices, 8 for turnover, 8
     * for volume and three 20-byte names, which is 20+4+16+16+60 = 116.
     */
    public static final int DataLength_ElementSize = 116;



    /**
     * Static, so every instance returns the same type store.
     */
    private static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TOP_RANK);
    
    /**
     * Single-slot key that setKey fills; getKey returns this array itself, not a copy.
     */
    protected String[] mvKey = new String[1];
    protected Boolean mvReal;
    protected MsgExchangeID mvExchangeID;
    protected MsgElementTopRankCategory mvCatagory;
    protected MsgElementTopRankType mvType;
    protected List<MsgTopRankElement> mvElements;


    public MsgMdsTopRank() {
    }


    /**
     * Same as the full constructor with the real flag set to FALSE.
     */
    public MsgMdsTopRank(MsgExchangeID pExchangeID, MsgElementTopRankCategory pTopRankCatagory, MsgElementTopRankType pTopRankType,
            int pListSize, Set<MsgTopRankElement> pDataSet) {
        this(pExchangeID, pTopRankCatagory, pTopRankType, pListSize, pDataSet, Boolean.FALSE);
    }


    /**
     * Copies elements in the set's iteration order and stops once pListSize have been added; e.g.
     * pListSize 3 with a 5-element set keeps the first three the iterator returns.
     */
    public MsgMdsTopRank(MsgExchangeID pExchangeID, MsgElementTopRankCategory pTopRankCatagory, MsgElementTopRankType pTopRankType,
            int pListSize, Set<MsgTopRankElement> pDataSet, Boolean pReal) {
        mvExchangeID = pExchangeID;
        mvCatagory = pTopRankCatagory;
        mvType = pTopRankType;
        mvReal = pReal;
        int index = 0;
        mvElements = new ArrayList<MsgTopRankElement>(pListSize);
        Iterator<MsgTopRankElement> lvItr = pDataSet.iterator();
        while (lvItr.hasNext()) {
            MsgTopRankElement lvElement = lvItr.next();
            mvElements.add(lvElement);
            index++;
            if (index >= pListSize) {
                break;
            }
        }
        // Runs last because the key is built from mvCatagory and mvType, which must already be
        // assigned.
        setKey();
    }


    @Override
    public String[] getKey() {
        return mvKey;
    }


    @Override
    public int getLength() {
        // 12 header bytes plus 116 per element; e.g. 10 elements give 12 + 1160 = 1172 bytes.
        return DataLength_ExchangeID
                + DataLength_Catagory
                + DataLength_Type
                + DataLength_NoOfElements
                + DataLength_ElementSize * mvElements.size();
    }


    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }


    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_TOP_RANK;
    }


    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }


    /**
     * Key is the category's string form, a dash, then the type's string form; mvType must be
     * non-null here.
     */
    @Override
    protected void setKey() {
        mvKey[0] = mvCatagory + "-" + mvType.toString();
    }


    @Override
    public Boolean getReal() {
        return mvReal;
    }


    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }


    @Override
    public MsgElementTopRankCategory getTopRankCatagory() {
        return mvCatagory;
    }


    @Override
    public MsgElementTopRankType getTopRankType() {
        return mvType;
    }


    @Override
    public List<MsgTopRankElement> getElements() {
        return mvElements;
    }


    /**
     * A message time of zero or below is reported as null rather than as a time.
     */
    @Override
    public Long getInfoTime() {
        return getMessageTime() <= 0 ? null : getMessageTime();
    }


    /**
     * Writes the header then each element in exactly the order decodeInternal reads them back.
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {

        // exchange code
        UtlMsgByteBuffer.putString(pBuffer, mvExchangeID.toString(), DataLength_ExchangeID);

        // category
        UtlMsgByteBuffer.putUInt16(pBuffer, mvCatagory.getValue());

        // type
        UtlMsgByteBuffer.putUInt16(pBuffer, mvType.getValue());


        // no of elements
        UtlMsgByteBuffer.putInt32(pBuffer, mvElements.size());

        // elements
        for (MsgTopRankElement lvElement : mvElements) {
            // The nominal's decimal place scales every price and the turnover of this element;
            // e.g. with 2 places a nominal of 87.35 is sent as 8735 and a previous close of 86.9
            // as 8690.
            int lvDecimalPlace = lvElement.getNominal().getDecimalPlace();
            
            // SecurityCode
            UtlMsgByteBuffer.putString(pBuffer, lvElement.getSecurityCode(), 20);

            // Decimal place
            UtlMsgByteBuffer.putInt32(pBuffer, lvDecimalPlace);

            // Previous Close
            UtlMsgByteBuffer.putInt32(pBuffer, getDecimalIntValue(lvElement.getPrevClose(), lvDecimalPlace));
            
            // Nominal
            UtlMsgByteBuffer.putInt32(pBuffer, getDecimalIntValue(lvElement.getNominal(), lvDecimalPlace));
            
            // High
            UtlMsgByteBuffer.putInt32(pBuffer, getDecimalIntValue(lvElement.getHigh(), lvDecimalPlace));
            
            // Low
            UtlMsgByteBuffer.putInt32(pBuffer, getDecimalIntValue(lvElement.getLow(), lvDecimalPlace));
            
            // Turnover
            UtlMsgByteBuffer.putInt64(pBuffer, getDecimalLongValue(lvElement.getTurnover(), lvDecimalPlace));
            
            // Volume
            UtlMsgByteBuffer.putUInt64(pBuffer, lvElement.getVolume());
            
            // Name
            UtlMsgByteBuffer.putString(pBuffer, lvElement.getSecurityName(), 20);
            
            // TcName
            UtlMsgByteBuffer.putString(pBuffer, lvElement.getSecurityTcName(), 20);
            
            // ScName
            UtlMsgByteBuffer.putString(pBuffer, lvElement.getSecurityScName(), 20);

        }
    }


    /**
     * Reads the exchange first, then category, type and the element count, then that many 116-byte
     * elements.
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

        // exchange code
        mvExchangeID = MsgExchangeID.valueOf(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_ExchangeID)));

        // category
        mvCatagory = MsgElementTopRankCategory.getEnum(UtlMsgByteBuffer.getUInt16(pBuffer));

        // type
        mvType = MsgElementTopRankType.getEnum(UtlMsgByteBuffer.getUInt16(pBuffer));

        // no of elements
        int lvElementSize = UtlMsgByteBuffer.getInt32(pBuffer);

        // elements; each one takes at least one byte of the remaining buffer
        mvElements = new ArrayList<MsgTopRankElement>(Math.max(0, Math.min(lvElementSize, pBuffer.remaining())));

        // Loops for the count read from the header, not for the capacity chosen above, so a count
        // larger than the data runs past the buffer's content.
        for (int i=0; i<lvElementSize; i++) {
            
            // SecurityCode
            String lvSecurityCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 20));
            
            // Each element is tagged with the exchange decoded above, so the exchange must be read
            // before any element.
            MsgTopRankElement lvElement = new MsgTopRankElement(getExchangeID(), lvSecurityCode);
            
            // Decimal place
            int lvDecimalPlace = UtlMsgByteBuffer.getInt32(pBuffer);
            
            // Previous Close
            lvElement.setPrevClose(new MsgElementDecimal(UtlMsgByteBuffer.getInt32(pBuffer), lvDecimalPlace));
            
            // Nominal
            lvElement.setNominal(new MsgElementDecimal(UtlMsgByteBuffer.getInt32(pBuffer), lvDecimalPlace));
            
            // High
            lvElement.setHigh(new MsgElementDecimal(UtlMsgByteBuffer.getInt32(pBuffer), lvDecimalPlace));
            
            // Low
            lvElement.setLow(new MsgElementDecimal(UtlMsgByteBuffer.getInt32(pBuffer), lvDecimalPlace));
            
            // Turnover
            lvElement.setTurnover(new MsgElementDecimal(UtlMsgByteBuffer.getInt64(pBuffer), lvDecimalPlace));
            
            // Volume
            lvElement.setVolume(UtlMsgByteBuffer.getUInt64(pBuffer));
            
            // Name
            lvElement.setName(UtlMsgByteBuffer.getString(pBuffer, 20));
            
            // TcName
            lvElement.setTcName(UtlMsgByteBuffer.getString(pBuffer, 20));
            
            // ScName
            lvElement.setScName(UtlMsgByteBuffer.getString(pBuffer, 20));
            
            // Elements are appended in wire order, so their rank order is kept.
            mvElements.add(lvElement);

        }
        // Returns this instance, which now holds the decoded state.
        return this;
    }


    /**
     * No lighter path exists; minimal decoding performs the full decode.
     */
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }


    /**
     * BigDecimal.movePointRight scales by 10^pDecimalPlace; intValue then drops any remaining
     * fractional digits and, for values beyond the int range, keeps only the low-order 32 bits.
     */
    protected int getDecimalIntValue(MsgElementDecimal pValue, int pDecimalPlace) {
        return pValue.getValue().movePointRight(pDecimalPlace).intValue();
    }
    
    /**
     * 64-bit version used for turnover, which can exceed the int range that prices are held to.
     */
    protected long getDecimalLongValue(MsgElementDecimal pValue, int pDecimalPlace) {
        return pValue.getValue().movePointRight(pDecimalPlace).longValue();
    }
    

    
    /**
     * Lists category, type, the real flag and each element numbered from 1 on its own CRLF-ended
     * line; the exchange is not printed.
     */
    @Override
    public String toString() {
        StringBuffer lvBuffer = new StringBuffer(1000);
        lvBuffer.append(getClass().getSimpleName())
                .append("[Catagory=").append(mvCatagory)
                .append(";Type=").append(mvType)
                .append(";Real=").append(mvReal)
                .append(";Elements=\r\n");
        int i = 0;
        for (MsgTopRankElement lvElement : mvElements) {
            lvBuffer.append(++i).append(":").append(lvElement).append("\r\n");
        }
        lvBuffer.append("]");
        return lvBuffer.toString();
    }
}
