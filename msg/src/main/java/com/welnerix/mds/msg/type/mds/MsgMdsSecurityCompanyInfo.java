/*
 * Carries a security's company profile as a message: an exchange ID, a security code, and a map
 * from FieldName to either a plain string or a shareholder/director list. Callers fill the map
 * through setDataMap or the add methods, and the BasicInfo, shareholder and executive getters read
 * that same map. encode and getLength walk every FieldName in declaration order and write a
 * two-character tag, a 16-bit length and the UTF-8 bytes of each value's toString. decodeInternal
 * reads the fields back in that same order, so the enum order is the wire order. Lists travel as
 * "name^value|name^value" text and are rebuilt by their own decode(String).
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityCompanyInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityExecutive;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgMdsSecurityCompanyInfo extends MsgBaseMessage implements IMsgBaseSecurityCompanyInfo {

    /**
     * Declaration order fixes the field order on the wire; reordering or inserting constants
     * changes the encoded layout for both sides.
     */
    public enum FieldName {
        CompanyName,
        Chairperson,
        ListingDate,
        IssuePrice,
        IssueAmount,
        Business,
        TotalCapital,
        ShareHolderInfo(ShareholderInfoList.class),
        DirectorInfo(DirectorInfoList.class),;


        /**
         * Null for plain string fields. Otherwise it is the list type that decodeInternal builds
         * by reflection, so that type needs a public no-arg constructor and a public
         * decode(String) method.
         */
        Class<?> mvClass = null;
        FieldName() {

        }

        FieldName(Class<?> pClass) {
            mvClass = pClass;
        }

        public Class<?> getFieldClass() {
            return mvClass;
        }
    }

    private static final MsgMessageTypeStore
        mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_COMPANY_INFO);

    /**
     * Single slot that setKey fills with the security code.
     */
    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * Holds String values for plain fields and ShareholderInfoList or DirectorInfoList objects for
     * the two list fields; the getters cast to those types.
     */
    protected Map<FieldName, Object> mvDataMap = new HashMap<>();

    public MsgMdsSecurityCompanyInfo() {
    }

    public MsgMdsSecurityCompanyInfo(MsgSymbol pSymbol) {
        this.mvExchangeID = pSymbol.getExchangeID();
        try {
            // Parsing as a Long strips leading zeros, so a key of "00700" becomes "700"; a
            // non-numeric key fails the parse and is kept unchanged.
            mvSecurityCode = String.valueOf(Long.valueOf(pSymbol.getKey()));
        } catch (Exception e) {
            mvSecurityCode = String.valueOf(pSymbol.getKey());
        }
        setKey();
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_SECURITY_COMPANY_INFO;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode;
    }

    /**
     * Null or empty yields null; a non-numeric string makes Double.valueOf throw
     * NumberFormatException.
     */
    @Override
    public MsgElementDecimal getTotalCapital() {
        return convertToDecimal((String) mvDataMap.get(FieldName.TotalCapital));
    }

    /**
     * The BasicInfo wraps this map without copying it, so later changes to the map show through
     * the returned object.
     */
    @Override
    public BasicInfo getBasicInfo() {
        return new BasicInfo(mvDataMap);
    }

    @Override
    public List<IShareholderInfo> getShareholderInfo() {
        return (List<IShareholderInfo>) mvDataMap.get(FieldName.ShareHolderInfo);
    }

    @Override
    public List<IMsgBaseSecurityExecutive.IExecutiveInfo> getExecutiveInfo() {
        return (List<IMsgBaseSecurityExecutive.IExecutiveInfo>) mvDataMap.get(FieldName.DirectorInfo);
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }

    /**
     * Merges into the existing map: same keys are overwritten and others are kept.
     */
    public void setDataMap(Map<FieldName, Object> pDataMap) {
        mvDataMap.putAll(pDataMap);
    }

    /**
     * Creates the shareholder list on first use, so repeated calls append to one list.
     */
    public void addShareholderInfo(String pName, String pHoldNum) {
        ShareholderInfoList list = (ShareholderInfoList) mvDataMap.computeIfAbsent(FieldName.ShareHolderInfo,
            k -> new ShareholderInfoList());
        list.add(pName, pHoldNum);
    }

    public void addDirectorInfo(String pName, String pPosition) {
        DirectorInfoList list = (DirectorInfoList) mvDataMap.computeIfAbsent(FieldName.DirectorInfo,
            k -> new DirectorInfoList());
        list.add(pName, pPosition);
    }

    /**
     * Mirrors encode: 2 bytes of length prefix per string plus the string's length, then 4 bytes
     * per field (2 for the tag, 2 for the length) plus its UTF-8 bytes. For example, a 4-character
     * exchange, code "700" and only CompanyName of 6 bytes gives 2+4+2+3 + 9*4 + 6 = 53.
     */
    @Override
    public int getLength() {
        int lvLen = 2 + mvExchangeID.toString().length() + 2 + mvSecurityCode.length();

        for (FieldName lvField : FieldName.values()) {
            lvLen += 4;
            String lvValue = getMapValue(lvField);
            if (lvValue != null) {
                // Counts encoded bytes rather than characters, matching the byte array written by
                // encode.
                lvLen += lvValue.getBytes(Charset.forName("UTF-8")).length;
            }
        }
        return lvLen;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        for (FieldName lvField : FieldName.values()) {
            // The ordinal is written as a 2-character string tag; the decoder skips it and relies
            // on position, not on the tag.
            UtlMsgByteBuffer.putString(pBuffer, String.valueOf(lvField.ordinal()), 2);

            String lvValue = getMapValue(lvField);
            if (lvValue == null) {
                // An absent field is still written, with length 0, so every message carries all
                // nine slots.
                UtlMsgByteBuffer.putUInt16(pBuffer, 0);
            } else {
                byte[] lvBytes = lvValue.getBytes(Charset.forName("UTF-8"));
                UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
                UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
            }
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        // Reads slots in the same enum order that encode wrote them; a zero length leaves the map
        // entry untouched rather than removing it.
        for (FieldName lvField : FieldName.values()) {
            // Consumes and discards the 2-character field tag.
            UtlMsgByteBuffer.getString(pBuffer, 2);
            int len = UtlMsgByteBuffer.getUInt16(pBuffer);
            if (len != 0) {
                byte[] lvBytes = new byte[len];
                UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
                String lvValue = new String(lvBytes, Charset.forName("UTF-8"));
                // Plain fields are stored as the raw string; list fields are rebuilt through their
                // class's decode(String).
                if (lvField.getFieldClass() == null) {
                    mvDataMap.put(lvField, lvValue);
                } else {
                    try {
                        // Any failure here, whether in instantiation, a missing decode method or
                        // an exception inside decode, is swallowed and the field stays unset.
                        Object lvObject = lvField.getFieldClass().newInstance();
                        lvField.getFieldClass().getMethod("decode", String.class).invoke(lvObject, lvValue);
                        mvDataMap.put(lvField, lvObject);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        return this;
    }

    /**
     * Returns the value's toString, so list fields come out in their "name^value|..." form;
     * returns null when the field is absent.
     */
    private String getMapValue(FieldName pField) {
        Object lvValue = mvDataMap.get(pField);
        if (lvValue != null) {
            return lvValue.toString();
        }
        return null;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Delegates to the full decode path, so minimal decoding reads every field too.
        return decode(pMessageLength, pBuffer);
    }

    private static MsgElementDecimal convertToDecimal(String pValue) {
        if (pValue == null || pValue.isEmpty()) {
            return null;
        }
        return new MsgElementDecimal(Double.valueOf(pValue).doubleValue());
    }

    /**
     * Returns "" when the index is past the end, so "Alice" split on "^" yields name "Alice" and
     * an empty second value; present values are trimmed.
     */
    private static String getData(String[] pArray, int pIndex) {
        if (pArray.length <= pIndex) {
            return "";
        }
        return pArray[pIndex].trim();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID + "SecurityCode=" + mvSecurityCode + ";DataMape=" + mvDataMap + "]";
    }

    /**
     * Read-only view over the plain string fields of the owning message's map; values are cast to
     * String.
     */
    public static class BasicInfo implements IBasicInfo {

        Map<FieldName, Object> mvDataMap;

        private BasicInfo(Map<FieldName, Object> pDataMap) {
            mvDataMap = pDataMap;
        }

        @Override
        public String getCompanyName() {
            return (String) mvDataMap.get(FieldName.CompanyName);
        }

        @Override
        public String getChairperson() {
            return (String) mvDataMap.get(FieldName.Chairperson);
        }

        @Override
        public String getListingDate() {
            return (String) mvDataMap.get(FieldName.ListingDate);
        }

        @Override
        public String getIssuePrice() {
            return (String) mvDataMap.get(FieldName.IssuePrice);
        }

        @Override
        public String getIssueAmount() {
            return (String) mvDataMap.get(FieldName.IssueAmount);

        }

        @Override
        public String getBusiness() {
            return (String) mvDataMap.get(FieldName.Business);
        }
    }

    public static class ShareholderInfoList extends MsgJsonLinkedList<IShareholderInfo> {

        /**
         * Splits entries on "|" and then name and hold number on "^". For example, "A^100|B^200"
         * yields two shareholders, A with 100 and B with 200.
         */
        public void decode(String pData) {
            String[] lvArray = pData.split("\\|");
            for (String lvData : lvArray) {
                String[] lvValues = lvData.split("\\^");
                add(getData(lvValues, 0), getData(lvValues, 1));
            }
        }

        public void add(String pName, String pHoldNum) {
            ShareholderInfoList.this.add(new ShareholderInfoList.ShareholderInfo(pName, pHoldNum));
        }

        @Override
        protected String[] getJsonHeader() {
            return new String[]{"name", "holdNum"};
        }

        /**
         * Joins entries as "name^holdNum" separated by "|" and drops the trailing separator, which
         * is the inverse of decode.
         */
        @Override
        public String toString() {
            String lvOutput = "";

            for (IShareholderInfo info : this) {
                ShareholderInfo lvInfo = (ShareholderInfo) info;
                lvOutput += lvInfo.toString() + "|";
            }

            return lvOutput.substring(0, lvOutput.length() - 1);
        }

        private class ShareholderInfo implements IShareholderInfo, IMsgJsonItem {

            String mvName;
            String mvHoldNum;

            public ShareholderInfo(String pName, String pHoldNum) {
                mvName = pName;
                mvHoldNum = pHoldNum;
            }

            @Override
            public String getName() {
                return mvName;
            }

            /**
             * Parsed on each call from the stored string, with the same null, empty and
             * non-numeric rules as convertToDecimal.
             */
            @Override
            public MsgElementDecimal getHoldNum() {
                return convertToDecimal(mvHoldNum);
            }

            @Override
            public Object toJsonValue() {
                // Element order matches the getJsonHeader columns: name, then holdNum.
                return new Object[]{getName(), getHoldNum()};
            }

            @Override
            public String toString() {
                return mvName + "^" + mvHoldNum;
            }
        }
    }

    public static class DirectorInfoList extends MsgJsonLinkedList<IMsgBaseSecurityExecutive.IExecutiveInfo> {

        /**
         * Same "|" and "^" parsing as ShareholderInfoList, with the second value taken as the
         * position.
         */
        public void decode(String pData) {
            String[] lvArray = pData.split("\\|");
            for (String lvData : lvArray) {
                String[] lvValues = lvData.split("\\^");
                add(getData(lvValues, 0), getData(lvValues, 1));
            }
        }

        public void add(String pName, String pPosition) {
            DirectorInfoList.this.add(new DirectorInfo(pName, pPosition));
        }

        @Override
        protected String[] getJsonHeader() {
            return new String[]{"name", "position"};
        }

        @Override
        public String toString() {
            String lvOutput = "";

            for (IMsgBaseSecurityExecutive.IExecutiveInfo info : this) {
                DirectorInfo lvInfo = (DirectorInfo) info;
                lvOutput += lvInfo.toString() + "|";
            }

            return lvOutput.substring(0, lvOutput.length() - 1);
        }

        private static class DirectorInfo implements IMsgBaseSecurityExecutive.IExecutiveInfo, IMsgJsonItem {

            String mvName;
            String mvPosition;

            public DirectorInfo(String pName, String pPosition) {
                mvName = pName;
                mvPosition = pPosition;
            }

            @Override
            public String getName() {
                return mvName;
            }

            @Override
            public String getPosition() {
                return mvPosition;
            }

            /**
             * Biography is never carried in this message, so this always returns null.
             */
            @Override
            public String getBiography() {
                return null;
            }

            @Override
            public Object toJsonValue() {
                // Element order matches the getJsonHeader columns: name, then position.
                return new Object[]{getName(), getPosition()};
            }

            @Override
            public String toString() {
                return mvName + "^" + mvPosition;
            }
        }
    }
}
