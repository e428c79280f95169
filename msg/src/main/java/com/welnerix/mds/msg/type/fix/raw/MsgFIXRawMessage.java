/*
 * Wraps one FIX message as text together with an exchange ID. The text is parsed into a flat tag
 * map and per-group entry lists, and is coded to and from a byte buffer as two length-prefixed
 * strings. Parsing runs when the object is built from text and again after decode. Readers then
 * query the results through getData and getRepeatingGroup. Subclasses that build messages use the
 * no-argument constructor and fill the maps directly, for example through addRepeatingGroup.
 */
package com.welnerix.mds.msg.type.fix.raw;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.MsgFIXBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXRepeatingGroup;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class MsgFIXRawMessage extends MsgFIXBaseMessage
{

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
    /**
     * Character code 1, the FIX field delimiter.
     */
    private static final String SOH = String.valueOf((char) 1);

    protected String mvRawFIX;
    protected MsgFIXDataMap mvDataMap = new MsgFIXDataMap();
    protected Map<MsgFIXRepeatingGroup, List<MsgFIXDataMap>> mvRepeatingGroupMap = new HashMap<>();
    /**
     * Each instance gets a fixed one-element key, which setKey leaves unchanged.
     */
    protected String[] mvKey = new String[] { "FIXRAW" };
    
    public MsgFIXRawMessage()
    {
    }

    public MsgFIXRawMessage(String pRawFIX)
    {
        mvRawFIX = pRawFIX;

        parseRawFIX();
    }

    /**
     * Walks the fields in order, tracking the open repeating group and its current entry, so group
     * members land in entries while all other fields go to the flat map.
     */
    private void parseRawFIX()
    {
        MsgFIXDataMap currGroupEntry = null;
        List<MsgFIXDataMap> currGroupList = null;
        MsgFIXRepeatingGroup currGroupInfo = null;

        for (String pair : mvRawFIX.split(SOH))
        {
            // A limit of 2 keeps any further '=' inside the value; a piece with no '=' is skipped.
            String[] data = pair.split("=", 2);
            if (data.length < 2)
                continue;
            String tag = data[0];
            String value = data[1];

            // A field stays in the open group only if it is one of its members; any other tag
            // closes the group.
            if (currGroupInfo != null && currGroupInfo.contains(tag))
            {
                // For "268=2, 269=0, 270=1.5, 269=1, 270=1.6" under type W, each 269 opens an
                // entry, giving two entries of two fields each.
                if (currGroupEntry == null || currGroupInfo.isFirst(tag))
                {
                    currGroupEntry = new MsgFIXDataMap();
                    currGroupList.add(currGroupEntry);
                }
                currGroupEntry.put(tag, value);
            }
            else
            {
                // Non-member fields, including the count tag itself, go to the flat map, and a
                // repeated tag overwrites the earlier value.
                mvDataMap.put(tag, value);

                currGroupList = null;
                currGroupEntry = null;
                // Reads tag 35 as parsed so far, so a typed group resolves only if MsgType came
                // earlier in the text.
                currGroupInfo = MsgFIXRepeatingGroup.getGroup(tag, getMsgType());

                if (currGroupInfo != null)
                    currGroupList = mvRepeatingGroupMap.computeIfAbsent(currGroupInfo, k -> new LinkedList<>());
            }
        }

        try
        {
            // Expects SendingTime in UTC as year, month, day, a dash, then time with milliseconds.
            SimpleDateFormat lvDateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss.SSS");
            lvDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // A missing or malformed SendingTime throws, and the catch leaves the message time as
            // it was.
            setMessageTime(lvDateFormat.parse(mvDataMap.getDataAsString(MsgFIXTag.SendingTime)).getTime());
        }
        catch (Throwable e)
        {
        }
    }

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public int getLength()
    {
        // Each string is counted with two bytes for its Int16 length prefix, matching what encode
        // writes.
        return (2 + mvExchangeID.toString().length()) + (2 + mvRawFIX.length());
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgFIXObjectClass.FIX_RAW;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

    @Override
    public MsgExchangeID getExchangeID()
    {
        return mvExchangeID;
    }

    public String getMsgType()
    {
        return mvDataMap.getDataAsString(MsgFIXTag.MsgType);
    }

    public String getRawFIX()
    {
        return mvRawFIX;
    }

    public MsgFIXDataMap getData()
    {
        return mvDataMap;
    }

    public List<MsgFIXDataMap> getRepeatingGroup(MsgFIXRepeatingGroup pGroupName)
    {
        return mvRepeatingGroupMap.get(pGroupName);
    }

    /**
     * Must be set before getLength, encode or toString can report a real exchange.
     */
    public void setExchangeID(MsgExchangeID pExchangeID)
    {
        mvExchangeID = pExchangeID;
    }

    @Override
    protected void setKey()
    {
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        // Minimal decoding does the full decode, including parsing.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
        // The read order must match encode: exchange ID first, then the raw text.
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        
        mvRawFIX = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        parseRawFIX();
        

        return this;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvRawFIX);
    }

    /**
     * Replaces any list already stored for the group, and a null set leaves the map unchanged.
     */
    protected void addRepeatingGroup(MsgFIXRepeatingGroup pRepeatGroupTag, MsgFIXTag pTag, Set<?> pSet)
    {
        if (pSet == null)
            return;

        List<MsgFIXDataMap> lvList = new ArrayList<>(pSet.size());
        for (Object lvItem : pSet)
        {
            MsgFIXDataMap lvMsgFIXDataMap = new MsgFIXDataMap();
            lvMsgFIXDataMap.put(pTag, String.valueOf(lvItem));
            lvList.add(lvMsgFIXDataMap);
        }

        mvRepeatingGroupMap.put(pRepeatGroupTag, lvList);
    }

    @Override
    protected boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction)
    {
        // Accepts no entry updates and reports false.
        return false;
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "[" + mvExchangeID + ";" + mvRawFIX + "]";
    }
}
