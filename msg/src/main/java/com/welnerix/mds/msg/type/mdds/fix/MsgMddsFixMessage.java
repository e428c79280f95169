/*
 * Holds one raw FIX message read from a byte buffer. decodeInternal copies the given number of
 * bytes as UTF-8 text and splits it into tag=value fields. Each field goes either into the
 * top-level data map or into an entry of a repeating group. Group membership comes from
 * MsgMddsFixRepeatingGroup: a root tag switches parsing into its group, and later fields stay
 * there while their tags belong to it. The text is kept in fixMsg and reused unchanged by encode,
 * getLength and toString, so those need decoding to have run first.
 */
package com.welnerix.mds.msg.type.mdds.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.MsgMddsBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgMddsFixMessage extends MsgMddsBaseMessage {

    /**
     * Decoded text of the whole message; null until decodeInternal sets it.
     */
    protected String fixMsg;

    @Override
    public MsgMessageTypeStore getType() {
        return new MsgMessageTypeStore(MsgMessageType.INTERNAL);
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMddsObjectClass.FIX_Raw;
    }

    @Override
    public MdsStorageType getStorageType() {
        return null;
    }

    @Override
    public int getLength() {
        // Counts UTF-8 bytes, matching what encode writes, rather than characters.
        return fixMsg.getBytes(StandardCharsets.UTF_8).length;
    }

    @Override
    protected void setKey() {

    }

    /**
     * Maps tag-number text to raw value text. The typed getters parse on each call: an absent tag
     * yields the default, and a present value that does not parse throws NumberFormatException.
     */
    public static class DataMap extends HashMap<String, String> {
        private static final long serialVersionUID = 1L;

        public String getDataAsString(MsgMddsFixTag tag) {
            return get(tag.getTag());
        }

        public String getDataAsString(MsgMddsFixTag tag, String defaultValue) {
            return getOrDefault(tag.getTag(), defaultValue);
        }

        public Integer getDataAsInt(MsgMddsFixTag tag) {
            return getDataAsInt(tag, null);
        }

        public Integer getDataAsInt(MsgMddsFixTag tag, Integer defaultValue) {
            var value = get(tag.getTag());
            return value == null ? defaultValue : Integer.valueOf(value);
        }

        public Long getDataAsLong(MsgMddsFixTag tag) {
            return getDataAsLong(tag, null);
        }

        public Long getDataAsLong(MsgMddsFixTag tag, Long defaultValue) {
            var value = get(tag.getTag());
            return value == null ? defaultValue : Long.valueOf(value);
        }

        public BigInteger getDataAsBigInt(MsgMddsFixTag tag) {
            return getDataAsBigInt(tag, null);
        }

        public BigInteger getDataAsBigInt(MsgMddsFixTag tag, BigInteger defaultValue) {
            var value = get(tag.getTag());
            return value == null ? defaultValue : new BigInteger(value);
        }

        public BigDecimal getDataAsBigDecimal(MsgMddsFixTag tag) {
            return getDataAsBigDecimal(tag, null);
        }

        public BigDecimal getDataAsBigDecimal(MsgMddsFixTag tag, BigDecimal defaultValue) {
            var value = get(tag.getTag());
            return value == null ? defaultValue : new BigDecimal(value);
        }

        /**
         * Scales a decimal to a long by shifting the point; e.g. "12.345" with decimal 2 becomes
         * 1234.5, and longValue drops the fraction, giving 1234.
         */
        public long getDataAsBigDecimal(MsgMddsFixTag tag, int decimal, Long defaultValue) {
            var value = get(tag.getTag());
            return value == null ? defaultValue : new BigDecimal(value).movePointRight(decimal).longValue();
        }
    }

    protected DataMap mvDataMap = new DataMap();
    /**
     * One list per group type; repeated occurrences of the same root in one message append to the
     * same list.
     */
    protected Map<MsgMddsFixRepeatingGroup, List<DataMap>> mvRepeatingGroupMap = new HashMap<>();

    public int getMsgSeqNum() {
        return getData().getDataAsInt(MsgMddsFixTag.MsgSeqNum);
    }

    public String getMsgType() {
        return getData().getDataAsString(MsgMddsFixTag.MsgType);
    }

    public DataMap getData() {
        return mvDataMap;
    }

    /**
     * Returns null when the message carried no root tag for this group.
     */
    public List<DataMap> getReportingGroup(MsgMddsFixRepeatingGroup pGroupName) {
        return mvRepeatingGroupMap.get(pGroupName);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
        String tag, value;
        String[] data;
        MsgMddsFixRepeatingGroup currGroupInfo = null;
        List<DataMap> currGroupList = null;
        DataMap currGroupEntry = null;

        // The length is checked before any bytes are read, so a short buffer fails without a
        // partial copy.
        if (pMsgLength < 0 || pMsgLength > pMsgData.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] lvBytes = new byte[pMsgLength];
        UtlMsgByteBuffer.getBytes(pMsgData, lvBytes);
        this.fixMsg = new String(lvBytes, StandardCharsets.UTF_8);

        // FIX fields are tag=value pairs separated by SOH (0x01)
        for (String pair : fixMsg.split(String.valueOf((char) 1))) {
            // The limit of 2 keeps any '=' inside the value; a piece without '=', such as an empty
            // trailing piece, is skipped.
            data = pair.split("=", 2);
            if (data.length < 2) {
                continue;
            }
            tag = data[0];
            value = data[1];

            // Tags of the open group go into the current entry, and entries begin only at the
            // group's first tag.
            if (currGroupInfo != null && currGroupInfo.contains(tag)) {
                // the group's first tag starts a new entry
                if (currGroupInfo.isFirst(tag)) {
                    // E.g. in MDEntry the sequence RptSeq, MDEntryPx, RptSeq, MDEntryPx yields two
                    // entries of two fields each.
                    currGroupEntry = new DataMap();
                    currGroupList.add(currGroupEntry);
                }
                currGroupEntry.put(tag, value);
            } else {
                // Any tag outside the open group goes to the top level and closes that group; this
                // includes the root count tag itself.
                mvDataMap.put(tag, value);

                currGroupList = null;
                currGroupEntry = null;
                // A new group opens only when this tag is a registered root.
                currGroupInfo = MsgMddsFixRepeatingGroup.getGroup(tag);
                if (currGroupInfo != null) {
                    currGroupList = mvRepeatingGroupMap.get(currGroupInfo);
                    if (currGroupList == null) {
                        currGroupList = new ArrayList<>();
                        mvRepeatingGroupMap.put(currGroupInfo, currGroupList);
                    }
                }
            }

        }

        try {
            // Parses SendingTime with the shared formatter; any failure, including a missing tag,
            // leaves the message time unchanged.
            setMessageTime(svDateFormtter.get().parse(getData().getDataAsString(MsgMddsFixTag.SendingTime)).getTime());
        } catch (Throwable t) {

        }

        return this;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Writes only the message bytes with no length prefix; getLength gives their count.
        pBuffer.put(fixMsg.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return fixMsg;
    }

    /**
     * True once decoding saw the group's root tag, even if no entries followed it.
     */
    public boolean containsRepeatingGroup(MsgMddsFixRepeatingGroup repeatingGroup) {
        return this.mvRepeatingGroupMap.containsKey(repeatingGroup);
    }
}
