/*
 * Holds a security's reference high and low prices for fourteen look-back periods together with a
 * last price, and reports which of those levels the last price has reached or passed. The record
 * values enter through the string-map constructor or by decoding a buffer, and the last price
 * comes from setLastPrice or the decoded stream. isBreakRecord holds the comparison rule;
 * getBreakRecord and getBreakRecords walk the record types in declaration order through it. encode
 * and decodeInternal share one layout (exchange ID, code, last price, then one tagged slot per
 * record type), so adding or reordering enum constants changes the wire format.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBreakRecord;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A {@link MsgBaseMessage} implementation representing a price record
 */
public class MsgMdsBreakRecord extends MsgBaseMessage implements IMsgBaseBreakRecord
{
    /**
     * Enumeration for type of record
     */
    public enum RecordType
    {
        /**
         * Historical high price of a security
         */
        Historial_High(true),
        /**
         * Historical low price of a security
         */
        Historial_Low(false),
        /**
         * 52-week high price of a security
         */
        Week52_High(true),
        /**
         * 52-week low price of a security
         */
        Week52_Low(false),
        /**
         * 6-month high price of a security
         */
        Month6_High(true),
        /**
         * 6-month low price of a security
         */
        Month6_Low(false),
        /**
         * 3-month high price of a security
         */
        Month3_High(true),
        /**
         * 3-month low price of a security
         */
        Month3_Low(false),
        /**
         * 1-month high price of a security
         */
        Month1_High(true),
        /**
         * 1-month low price of a security
         */
        Month1_Low(false),
        /**
         * 10-day high price of a security
         */
        Day10_High(true),
        /**
         * 10-day low price of a security
         */
        Day10_Low(false),
        /**
         * 5-day high price of a security
         */
        Day5_High(true),
        /**
         * 5-day low price of a security
         */
        Day5_Low(false);

        /**
         * True for the high types and false for the low types; isBreakRecord uses it to decide
         * whether passing the record means going above it or below it.
         */
        private boolean IsUpDirection;
        RecordType(boolean pIsUpDirection)
        {
            IsUpDirection = pIsUpDirection;
        }

        protected boolean IsUpDirection()
        {
            return IsUpDirection;
        }
    }

    private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BREAK_RECORD);
	/**
	 * Single-element key holding the code; it is filled only by setKey, so the slot stays null
	 * until setKey runs.
	 */
	protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvCode;
    /**
     * Null means no last price is known; isBreakRecord then answers false for every type, and
     * encode writes zero in its place.
     */
    protected MsgElementDecimal mvLastValue = null;
    /**
     * A TreeMap keyed by the enum keeps entries, and the toString output, in declaration order; a
     * type with no value is simply absent, which every reader treats as no record.
     */
    protected Map<RecordType, MsgElementDecimal> mvRecords = new TreeMap<RecordType, MsgElementDecimal>();

    public MsgMdsBreakRecord()
    {
    }

    public MsgMdsBreakRecord(MsgExchangeID pExchangeID, String pCode)
    {
        mvExchangeID = pExchangeID;
        mvCode = pCode;
    }

    /**
     * CODE must be present and non-blank or a plain Exception is thrown; each record is looked up
     * under the upper-cased constant name, e.g. Week52_High under WEEK52_HIGH, and parsed with
     * BigDecimal, so a malformed number throws NumberFormatException. Missing record keys are
     * skipped, and the last price stays null.
     */
    public MsgMdsBreakRecord(Map<String, String> pData) throws Exception
    {
        mvExchangeID = MsgExchangeID.valueOf(pData.get("EXCHANGEID"));
        mvCode = pData.get("CODE");
        if ((mvCode == null) || mvCode.trim().isEmpty())
            throw new Exception();
        for (RecordType lvType: RecordType.values())
        {
            String lvData = pData.get(lvType.toString().toUpperCase());
            if (lvData != null)
                mvRecords.put(lvType, new MsgElementDecimal(new BigDecimal(lvData)));
        }
        setKey();
    }

    @Override
    public String[] getKey()
    {
        return mvKey;
    }

    @Override
    public int getLength()
    {
        // Adds two length-prefixed strings, six for the last price and eight per record type; with
        // 14 types that is 112, so a 4-character exchange ID and a 5-character code give 6 + 7 + 6
        // + 112 = 131.
        int lvLen = 0;
        lvLen += 2 + mvExchangeID.toString().length();
        lvLen += 2 + mvCode.length(); // additional 2 is just dynamic string saving the short value
        lvLen += 6; // for lastPrice
        lvLen += 8 * RecordType.values().length;

        return lvLen;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgMdsObjectClass.MDS_BREAK_RECORD;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

	@Override
	protected void setKey()
	{
		mvKey[0] = mvCode;
	}

    /**
     * Passing null clears the last price, so every isBreakRecord call returns false until a new
     * one is set.
     */
    public void setLastPrice(MsgElementDecimal pLastPrice)
    {
        mvLastValue = pLastPrice;
    }

    @Override
    public MsgExchangeID getExchangeID()
    {
        return mvExchangeID;
    }

    @Override
    public String getCode()
    {
        return mvCode;
    }

    @Override
    public MsgElementDecimal getRecord(RecordType pType)
    {
        return mvRecords.get(pType);
    }

    @Override
    public MsgElementDecimal getLastValue()
    {
        return mvLastValue;
    }

    /**
     * Same lookup as getRecord; returns null when the type has no record.
     */
    @Override
    public MsgElementDecimal getRecordValue(RecordType pType)
    {
        return mvRecords.get(pType);
    }

    /**
     * Returns the first breaking type in declaration order, so Historial_High wins over
     * Week52_High when both break; returns null when none do.
     */
    @Override
    public RecordType getBreakRecord()
    {
        for (RecordType lvType: RecordType.values())
        {
            if (isBreakRecord(lvType))
                return lvType;
        }
        return null;
    }

    @Override
    public boolean isBreakRecord(RecordType pType)
    {
        // A break needs both a last price and a record for this type; if either is missing the
        // answer is false.
        if (mvLastValue == null) return false;
        MsgElementDecimal lvRecordPrice = mvRecords.get(pType);

        if (lvRecordPrice == null) return false;
        
        int lvCompare = mvLastValue.getValue().compareTo(lvRecordPrice.getValue());
        // Touching the record counts as a break for highs and lows alike.
        if (lvCompare == 0)
            return true;

        // True when the comparison sign matches the direction, i.e. (lvCompare > 0) ==
        // IsUpDirection. With a record of 100, a last price of 101 gives true for a high type and
        // false for a low type; a last price of 99 gives the reverse.
        return !((lvCompare > 0) ^ pType.IsUpDirection);
    }

    @Override
    public Set<RecordType> getBreakRecords()
    {
        // Empty, not null, when nothing breaks or no last price is set.
        Set<RecordType> lvRecords = new HashSet<RecordType>();
        for (RecordType lvType: RecordType.values())
        {
            if (isBreakRecord(lvType))
                lvRecords.add(lvType);
        }
        return lvRecords;
    }

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvCode.toString());
        // A zero decimal stands in for a missing last price; decodeInternal turns zero back into
        // null, so a real last price of zero also decodes as null.
        if (mvLastValue == null)
            MdsMsgUtil.putElementDecimalByInt32(pBuffer, new MsgElementDecimal(0L));
        else
            MdsMsgUtil.putElementDecimalByInt32(pBuffer, mvLastValue);

		// Writes all 14 slots even for absent records: the ordinal as a char, a 'Y' or 'N'
		// presence flag, then the value, with a zero placeholder after 'N' so every slot has the
		// same shape.
		for (RecordType lvRecordType: RecordType.values())
        {
            UtlMsgByteBuffer.putChar(pBuffer, (char) lvRecordType.ordinal());
            MsgElementDecimal lvRecord = mvRecords.get(lvRecordType);
            if (lvRecord == null)
            {
                UtlMsgByteBuffer.putChar(pBuffer, 'N');
                MdsMsgUtil.putElementDecimalByInt32(pBuffer, new MsgElementDecimal(0L, 0));
            }
            else
            {
                UtlMsgByteBuffer.putChar(pBuffer, 'Y');
                MdsMsgUtil.putElementDecimalByInt32(pBuffer, lvRecord);
            }
        }
	}
    
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvCode       = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        mvLastValue  = MdsMsgUtil.getElementDecimalByInt32(pBuffer);
        if (mvLastValue.getValue().compareTo(BigDecimal.ZERO) == 0) mvLastValue = null;

        for (int i=0; i<RecordType.values().length; ++i)
        {
            // The type comes from the ordinal read from the stream, not from the loop index; an
            // ordinal beyond the enum size throws ArrayIndexOutOfBoundsException.
            RecordType lvType = RecordType.values()[UtlMsgByteBuffer.getChar(pBuffer)];
            char lvExist = UtlMsgByteBuffer.getChar(pBuffer);
            // The value is read even for 'N' slots so the buffer stays aligned with the next slot;
            // only 'Y' values are added to the existing map.
            MsgElementDecimal lvValue = MdsMsgUtil.getElementDecimalByInt32(pBuffer);
            if (lvExist == 'Y')
                mvRecords.put(lvType, lvValue);
        }

		return this;
	}

	/**
	 * Returns null when pIndex is past the end or the element starts with 'N'; otherwise it drops
	 * the first character and trims, e.g. "Y 12.5 " gives "12.5".
	 */
	protected String getData(String[] pArray, int pIndex)
	{
		if (pArray.length <= pIndex)
			return null;
		
		String lvOutput = pArray[pIndex];
		if (lvOutput.charAt(0) == 'N')
			return null;
			
		return lvOutput.substring(1).trim();
	}

	/**
	 * Delegates to the inherited decode instead of reading a subset of fields.
	 */
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return this.decode(pMessageLength, pBuffer);
	}

	@Override
	public String toString()
	{
        return getClass().getSimpleName()
                + "[ExchangeID=" + mvExchangeID
                + "; Code=" + mvCode
                + "; LastPrice=" + mvLastValue
                + "; RecordMap=" + mvRecords + "]";
	}
}
