/*
 * Carries the list of executives (name, position, biography) for one security on one exchange as a
 * binary market-data message keyed by security code. Executives are appended through
 * addExecutiveInfo or decoding, and encode writes the exchange ID, the security code, a 16-bit
 * record count and then each ExecutiveInfo's three length-prefixed UTF-8 strings. decodeInternal
 * reads the same layout in the same order, and getLength sums the same fields so a buffer can be
 * sized before encoding.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityExecutive;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * MDS message of <code>SecurityExecutive</code>.
 */
public class MsgMdsSecurityExecutive extends MsgBaseMessage implements IMsgBaseSecurityExecutive {
    /**
     * One type store shared by every instance, so getType returns the same object for all messages
     * of this class.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_EXECUTIVE);

    /**
     * Single-slot key holding the security code, filled by setKey.
     */
    protected String[] mvKey = new String[1];

    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * The JSON header lists the column names in the same order as the array built by
     * ExecutiveInfo.toJsonValue. Every element must be an ExecutiveInfo, because getLength and
     * encode cast each one.
     */
    protected List<IMsgBaseSecurityExecutive.IExecutiveInfo> mvExecutiveInfos =
            new MsgJsonLinkedList<IMsgBaseSecurityExecutive.IExecutiveInfo>(){

                @Override
                protected String[] getJsonHeader() {
                    return new String[]{"name", "pos", "bio"};
                }

            };

    /**
     * Leaves the exchange ID and security code null, so they must be set, e.g. by decoding, before
     * getLength or encode is called.
     */
    public MsgMdsSecurityExecutive() {
    }

    public MsgMdsSecurityExecutive(MsgExchangeID pExchangeID, String pSecurityCode) {
        this.mvExchangeID = pExchangeID;
        // Numeric codes are normalised through Long, so "00700" becomes "700" and codes with
        // leading zeros share one key. Codes that fail to parse, e.g. "ABC", are kept as given.
        try {
            mvSecurityCode = String.valueOf(Long.valueOf(pSecurityCode));
        } catch (Exception ex) {
            mvSecurityCode = pSecurityCode;
        }

        // Must run after mvSecurityCode is assigned, since the key copies it.
        setKey();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // Mirrors encode: each string costs 2 length bytes plus its text, and the record count
        // takes 2 bytes. For example, security code "700" adds 2+3=5, and one executive ("Li",
        // "CEO", "") adds 2+2 + 2+3 + 2+0 = 11.
        int lvLen = 0;
        lvLen += 2 + mvExchangeID.toString().length();
        lvLen += 2 + mvSecurityCode.length();

        lvLen += 2;
        for (IMsgBaseSecurityExecutive.IExecutiveInfo data : mvExecutiveInfos) {
            ExecutiveInfo record = (ExecutiveInfo) data;
            lvLen += record.getLength();
        }

        return lvLen;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_SECURITY_EXECUTIVE;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }

    public void addExecutiveInfo(String pName, String pPosition, String pBiography) {
        mvExecutiveInfos.add(new ExecutiveInfo(pName, pPosition, pBiography));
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
    public List<IMsgBaseSecurityExecutive.IExecutiveInfo> getExecutiveInfo() {
        return mvExecutiveInfos;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        // The count is written as an unsigned 16-bit value, and decodeInternal reads it back to
        // know how many records follow.
        UtlMsgByteBuffer.putUInt16(pBuffer, (short) mvExecutiveInfos.size());
        for (IMsgBaseSecurityExecutive.IExecutiveInfo data : mvExecutiveInfos) {
            ExecutiveInfo record = (ExecutiveInfo) data;
            record.encode(pBuffer);
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Fields are read in exactly the order encode writes them. Any change to one side must be
        // matched on the other.
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);

        int n = UtlMsgByteBuffer.getUInt16(pBuffer);
        for (int i = 0; i < n; i++) {
            ExecutiveInfo record = new ExecutiveInfo();
            record.decode(pBuffer);
            // Decoded records are appended to the existing list in wire order.
            mvExecutiveInfos.add(record);
        }

        return this;
    }


    /**
     * Returns null when pIndex is past the end of the array. Otherwise it drops the first
     * character and trims the rest, e.g. "X  CEO " gives "CEO".
     */
    protected String getData(String[] pArray, int pIndex) {
        if (pArray.length <= pIndex) {
            return null;
        }
        String lvOutput = pArray[pIndex];
        // a leading 'N' marks a null field
        if (lvOutput.charAt(0) == 'N') {
            return null;
        }
        return lvOutput.substring(1).trim();
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
            throws MsgMessageCodecException {
        // Performs a full decode, because the message has no cheaper partial form.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID + ";SecurityCode=" + mvSecurityCode +
                ";Executives=" + mvExecutiveInfos + "]";
    }


    // ------------------------------------------------------------------------
    // Inner Class: ExecutiveInfo
    // ------------------------------------------------------------------------
    public static class ExecutiveInfo implements IMsgBaseSecurityExecutive.IExecutiveInfo, IMsgJsonItem {
        /**
         * Fields default to empty strings so a record built with the no-argument constructor still
         * has a length and can be encoded before decode fills it.
         */
        String mvName = "";
        String mvPosition = "";
        String mvBiography = "";

        public ExecutiveInfo() {
        }

        public ExecutiveInfo(String pName, String pPosition, String pBiography) {
            this.mvName = pName;
            this.mvPosition = pPosition;
            this.mvBiography = pBiography;
        }


        @Override
        public String getName() {
            return mvName;
        }

        @Override
        public String getPosition() {
            return mvPosition;
        }

        @Override
        public String getBiography() {
            return mvBiography;
        }

        /**
         * Counts UTF-8 bytes rather than characters, so a non-ASCII letter such as "é" adds 2.
         * This matches the byte arrays that encode writes.
         */
        public int getLength() {
            int lvLen = 0;
            lvLen += 2 + mvName.getBytes(Charset.forName("UTF-8")).length;
            lvLen += 2 + mvPosition.getBytes(Charset.forName("UTF-8")).length;
            lvLen += 2 + mvBiography.getBytes(Charset.forName("UTF-8")).length;

            return lvLen;
        }

        public void encode(ByteBuffer pBuffer) {
            byte[] lvBytes = mvName.getBytes(Charset.forName("UTF-8"));
            // The byte length goes out as an unsigned 16-bit prefix ahead of the bytes. decode
            // reads this prefix to size its array.
            UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
            UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);

            lvBytes = mvPosition.getBytes(Charset.forName("UTF-8"));
            UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
            UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);

            lvBytes = mvBiography.getBytes(Charset.forName("UTF-8"));
            UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
            UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
        }

        public void decode(ByteBuffer pBuffer) {
            // Each field is read as a 16-bit length followed by that many bytes, decoded as UTF-8,
            // in the order name, position, biography.
            int len = UtlMsgByteBuffer.getUInt16(pBuffer);
            byte[] lvBytes = new byte[len];
            UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
            mvName = new String(lvBytes, Charset.forName("UTF-8"));

            len = UtlMsgByteBuffer.getUInt16(pBuffer);
            lvBytes = new byte[len];
            UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
            mvPosition = new String(lvBytes, Charset.forName("UTF-8"));

            len = UtlMsgByteBuffer.getUInt16(pBuffer);
            lvBytes = new byte[len];
            UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
            mvBiography = new String(lvBytes, Charset.forName("UTF-8"));
        }

        @Override
        public Object toJsonValue() {
            // Array order must match the "name", "pos", "bio" JSON header of the enclosing
            // message's list.
            return new String[] {
                    getName(),
                    getPosition(),
                    getBiography()
            };
        }

        @Override
        public String toString() {
            // Used when the enclosing message's toString prints the list, so each executive
            // appears as a bracketed triple.
            return Arrays.toString(new String[] {
                    mvName,
                    mvPosition,
                    mvBiography
            });
        }
    }

}
