/*
 * Holds one index's market snapshot as text fields and carries it as a single string of fields
 * separated by '|'. A data feeder fills the fields through the setters. encode joins the exchange
 * ID, the index code and thirteen value fields in a fixed order, and decodeInternal splits that
 * string back in the same order, so encode, decodeInternal and getLength must change together. The
 * client getters parse the stored text when called, into decimals, longs or a Date, and return
 * null for empty fields. Net change and percent change are worked out from the index value and the
 * previous close.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementIndexType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.Date;

public class MsgMdsIndexData extends MsgBaseMessage implements IMsgBaseIndexData
{
    //------------------------------------------------------------------------------------------
    // Static attributes

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INDEX_DATA);

    //------------------------------------------------------------------------------------------
    // Instance attributes

    protected String[] mvKey = new String[1];
    /**
     * Unlike the value fields below, these two start null, so they must be set by the two-argument
     * constructor or by decodeInternal before getLength or encode is called, because both methods
     * dereference them.
     */
    protected MsgExchangeID mvExchangeID;
    protected String mvIndexCode;
    /**
     * Value fields default to the empty string, which the getters treat as absent and encode
     * writes as an empty slot between separators; a null here instead makes getLength throw.
     */
    protected String mvIndexValue = "";
    protected String mvPrevClose = "";
    protected String mvOpenValue = "";
    protected String mvHighValue = "";
    protected String mvLowValue = "";
    protected String mvIndexTime = "";
    protected String mvVolume = "";
    protected String mvTurnover = "";
    protected String mvName = "";
    protected String mvTcName = "";
    protected String mvScName = "";
    protected String mvWeek52High = "";
    protected String mvWeek52Low = "";

    /**
     * The real-time flag has three states and is null until setIsRealTime is called; encode and
     * decodeInternal do not carry it, so a decoded instance reports null.
     */
    protected Boolean mvIsReal = null;


    //------------------------------------------------------------------------------------------
    // Constructor

    public MsgMdsIndexData ()
    {
    }

    public MsgMdsIndexData ( MsgExchangeID pExchangeID, String pIndexCode )
    {
        this.mvExchangeID = pExchangeID;
        this.mvIndexCode = pIndexCode;
        // The key is built from the index code alone, so the exchange ID plays no part in it.
        this.setKey();
    }

    // Message : IMsgIdentifiable

    @Override
    public String[] getKey()
    {
        // Returns the internal one-element array itself, so its slot reflects any later setKey
        // call.
        return this.mvKey;
    }

    //------------------------------------------------------------------------------------------
    // Message : MsgBaseMessage

    @Override
    public int getLength()
    {
        // Counts the characters of the string that encode builds: fifteen field lengths plus
        // fourteen '|' separators. Example: a 2-character exchange ID, a 3-character index code
        // and every other field empty give 2 + 3 + 14 = 19.
        return this.mvExchangeID.toString().length() + 1 + this.mvIndexCode.length() + 1 +
            this.mvIndexValue.length() + 1 + this.mvPrevClose.length() + 1 + this.mvOpenValue.length() + 1 + this.mvHighValue.length() + 1 + this.mvLowValue.length() + 1 +
            this.mvIndexTime.length() + 1 + this.mvVolume.length() + 1 + this.mvTurnover.length() + 1 + this.mvName.length() + 1 +
            this.mvTcName.length() + 1 + this.mvScName.length() + 1 + this.mvWeek52High.length() + 1 + this.mvWeek52Low.length();
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass ()
    {
        return MsgMdsObjectClass.MDS_INDEX_DATA;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey ()
    {
        this.mvKey[0] = this.mvIndexCode;
    }

    //------------------------------------------------------------------------------------------
    // Data Feeder : getter / setter

    public void setIndexValue( String pIndexValue )
    {
        // Setters store the text as given, with no parsing or checks; a non-numeric value fails
        // only later, when a getter parses it.
        this.mvIndexValue = pIndexValue;
    }

    public void setPreviousSesClose(String pPreviousSesClose)
    {
        this.mvPrevClose = pPreviousSesClose;
    }

    public void setOpeningValue( String pOpeningValue )
    {
        this.mvOpenValue = pOpeningValue;
    }

    public void setHighValue(  String pHighValue )
    {
        this.mvHighValue = pHighValue;
    }

    public void setLowValue(String pLowValue)
    {
        this.mvLowValue = pLowValue;
    }

    public void setIndexTime(String pIndexTime)
    {
        this.mvIndexTime = pIndexTime;
    }

    public void setIndexVolume(String pIndexVolume)
    {
        this.mvVolume = pIndexVolume;
    }

    public void setIndexTurnover(String pIndexTurnover)
    {
        this.mvTurnover = pIndexTurnover;
    }

    public void setName(String pName)
    {
        this.mvName = pName;
    }

    public void setTcName(String pTcName)
    {
        this.mvTcName = pTcName;
    }

    public void setScName(String pScName)
    {
        this.mvScName = pScName;
    }

    public void setWeek52High(String pWeek52High)
    {
        this.mvWeek52High = pWeek52High;
    }

    public void setWeek52Low(String pWeek52Low)
    {
        this.mvWeek52Low = pWeek52Low;
    }

    public void setIsRealTime(boolean pIsReal)
    {
        this.mvIsReal = pIsReal;
    }

    //------------------------------------------------------------------------------------------
    // Client Interface : getter

    @Override
    public MsgExchangeID getExchangeID()
    {
        return mvExchangeID;
    }

    @Override
    public String getIndexCode()
    {
        return mvIndexCode;
    }

    @Override
    public String getIndexStatus()
    {
        // Status, EAS value, closing value, exception, totals and index type are not carried by
        // this message, so these getters return null.
        return null;
    }

    @Override
    public Date getIndexTime()
    {
        // The index time text is read as milliseconds since the epoch, which is what Date(long)
        // expects. The string is parsed twice, and a non-numeric value throws
        // NumberFormatException.
        return convertToLong(mvIndexTime) == null ? null : new Date(convertToLong(mvIndexTime));
    }

    @Override
    public MsgElementDecimal getIndexValue()
    {
        return convertToDecimal(mvIndexValue);
    }

    @Override
    public MsgElementDecimal getNetChgPrevDay()
    {
        // Both strings must be non-empty; value 105.5 and previous close 100 give 5.5, and the
        // scale of the result is the larger of the two input scales, as BigDecimal.subtract sets
        // it.
        if (!isNullValue(mvIndexValue) && !isNullValue(mvPrevClose))
            return new MsgElementDecimal(new BigDecimal(mvIndexValue).subtract(new BigDecimal(mvPrevClose)));

        return null;
    }

    @Override
    public MsgElementDecimal getHighValue()
    {
        return convertToDecimal(mvHighValue);
    }

    @Override
    public MsgElementDecimal getLowValue()
    {
        return convertToDecimal(mvLowValue);
    }

    @Override
    public MsgElementDecimal getEASValue()
    {
        return null;
    }

    @Override
    public MsgElementDecimal getIndexTurnover()
    {
        return convertToDecimal(mvTurnover);
    }

    @Override
    public MsgElementDecimal getOpeningValue()
    {
        return convertToDecimal(mvOpenValue);
    }

    @Override
    public MsgElementDecimal getClosingValue()
    {
        return null;
    }

    @Override
    public MsgElementDecimal getPreviousSesClose()
    {
        return convertToDecimal(mvPrevClose);
    }

    @Override
    public Long getIndexVolume()
    {
        return convertToLong(mvVolume);
    }

    @Override
    public MsgElementDecimal getNetChgPrevDayPct()
    {
        // Returns null when either input is empty. Otherwise (value - close) / close is rounded
        // half-even to 4 decimals, then shifted two places to give a percent with 2 decimals.
        // Example: value 105 and close 100 give 0.0500, then 5.00; value 99.99 and close 100 give
        // -0.0001, then -0.01.
        if (!isNullValue(mvIndexValue) && !isNullValue(mvPrevClose))
        {
            BigDecimal prevClose = new BigDecimal(mvPrevClose);
            // A zero previous close returns null instead of letting divide throw
            // ArithmeticException.
            if (prevClose.signum() == 0)
                return null;
            return new MsgElementDecimal(
                new BigDecimal(mvIndexValue)
                    .subtract(prevClose)
                    .divide(prevClose, 4, RoundingMode.HALF_EVEN)
                .movePointRight(2));
        }

        return null;
    }

    @Override
    public String getException()
    {
        return null;
    }

    @Override
    public String getIndexName()
    {
        return mvName;
    }

    @Override
    public String getIndexTcName()
    {
        return mvTcName;
    }

    @Override
    public String getIndexScName()
    {
        return mvScName;
    }

    @Override
    public MsgElementDecimal getTotalQty()
    {
        return null;
    }

    @Override
    public MsgElementDecimal getTotalValue()
    {
        return null;
    }

    @Override
    public Long getTotalStock()
    {
        return null;
    }

    @Override
    public MsgElementIndexType getIndexType()
    {
        return null;
    }

    @Override
    public MsgElementDecimal getClosingValuePrevDay()
    {
        // Reads the same previous-close field as getPreviousSesClose, so the two getters always
        // agree.
        return convertToDecimal(mvPrevClose);
    }

    @Override
    public MsgElementDecimal getWeek52High()
    {
        return convertToDecimal(mvWeek52High);
    }

    @Override
    public MsgElementDecimal getWeek52Low()
    {
        return convertToDecimal(mvWeek52Low);
    }

    @Override
    public Boolean getIsRealTime()
    {
        return mvIsReal;
    }

    // Private method

    private boolean isNullValue(String pValue)
    {
        // Null and empty are both treated as absent; text made only of spaces is not, and it would
        // fail to parse. Decoded fields are trimmed, so for them this case cannot arise.
        return pValue == null || pValue.isEmpty();
    }

    private MsgElementDecimal convertToDecimal(String pValue)
    {
        if (isNullValue(pValue))
            return null;
        // BigDecimal(String) keeps the scale as written, so "1.50" stays 1.50; non-numeric text
        // throws NumberFormatException.
        return new MsgElementDecimal(new BigDecimal(pValue));
    }

    private Long convertToLong(String pValue)
    {
        if (isNullValue(pValue))
            return null;
        // Long.parseLong accepts only an integer string, so a volume or time such as "12.0" throws
        // NumberFormatException.
        return Long.parseLong(pValue);
    }

    //------------------------------------------------------------------------------------------
    // Message : IMsgEncodable

    @Override
    public void encode ( ByteBuffer pBuffer ) throws Exception
    {
        // Builds the whole message as one string before writing it; the buffer's capacity only
        // sets the builder's starting size. The order of appends defines the layout that
        // decodeInternal reads.
        StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
        lvStringBuffer.append(this.mvExchangeID.toString());
        lvStringBuffer.append("|").append(this.mvIndexCode);
        lvStringBuffer.append("|").append(this.mvIndexValue);
        lvStringBuffer.append("|").append(this.mvPrevClose);
        lvStringBuffer.append("|").append(this.mvOpenValue);
        lvStringBuffer.append("|").append(this.mvHighValue);
        lvStringBuffer.append("|").append(this.mvLowValue);
        lvStringBuffer.append("|").append(this.mvIndexTime);
        lvStringBuffer.append("|").append(this.mvVolume);
        lvStringBuffer.append("|").append(this.mvTurnover);
        lvStringBuffer.append("|").append(this.mvName);
        lvStringBuffer.append("|").append(this.mvTcName);
        lvStringBuffer.append("|").append(this.mvScName);
        lvStringBuffer.append("|").append(this.mvWeek52High);
        lvStringBuffer.append("|").append(this.mvWeek52Low);
        // Passes the character count of the built string, which is the same value getLength
        // computes when no field is null.
        UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(), lvStringBuffer.length());
    }

    //------------------------------------------------------------------------------------------
    // Message : MsgBaseMessage

    @Override
    protected MsgBaseMessage decodeInternal ( int pMessageLength, ByteBuffer pBuffer )
        throws MsgMessageCodecException
    {
        String lvMessgae = UtlMsgByteBuffer.getString(pBuffer, pMessageLength);
        // String.split drops trailing empty strings, so a message whose last fields are empty
        // yields a shorter array, and getData maps the missing indexes to "". A field value that
        // contains '|' would shift every later field by one.
        String[] lvData = lvMessgae.split("\\|");
        int i = 0;
        // The index i moves up once per field, so each read lines up with the matching append in
        // encode.
        this.mvExchangeID = MsgExchangeID.valueOf(getData(lvData, i++));
        this.mvIndexCode = getData(lvData, i++);
        this.mvIndexValue = getData(lvData, i++);
        this.mvPrevClose = getData(lvData, i++);
        this.mvOpenValue = getData(lvData, i++);
        this.mvHighValue = getData(lvData, i++);
        this.mvLowValue = getData(lvData, i++);
        this.mvIndexTime = getData(lvData, i++);
        this.mvVolume = getData(lvData, i++);
        this.mvTurnover = getData(lvData, i++);
        this.mvName = getData(lvData, i++);
        this.mvTcName = getData(lvData, i++);
        this.mvScName = getData(lvData, i++);
        this.mvWeek52High = getData(lvData, i++);
        this.mvWeek52Low = getData(lvData, i++);
        return this;
    }

    /**
     * Returns "" when the index is past the end of the array or the slot is empty, and otherwise
     * the value with surrounding whitespace trimmed. Example: for ["A", " 100 "], index 1 gives
     * "100" and index 5 gives "".
     */
    protected String getData(String[] pArray, int pIndex)
    {
        if (pArray.length <= pIndex)
            return "";

        String lvOutput = pArray[pIndex];
        if (lvOutput.isEmpty())
            return "";

        return lvOutput.trim();
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal ( int pMessageLength, ByteBuffer pBuffer )
        throws MsgMessageCodecException
    {
        // Minimal decoding runs the full decode through the inherited decode method, so both paths
        // fill every field.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString()
    {
        // Prints the raw stored text and leaves out the exchange ID and the real-time flag.
        return getClass().getSimpleName()
                + "[IndexCode=" + this.mvIndexCode
                + ",IndexValue=" + this.mvIndexValue
                + ",PrevClose=" + this.mvPrevClose
                + ",OpenValue=" + this.mvOpenValue
                + ",HighValue=" + this.mvHighValue
                + ",LowValue=" + this.mvLowValue
                + ",IndexTime=" + this.mvIndexTime
                + ",Volume=" + this.mvVolume
                + ",Turnover=" + this.mvTurnover
                + ",Name=" + this.mvName
                + ",TcName=" + this.mvTcName
                + ",ScName=" + this.mvScName
                + ",Week52High=" + this.mvWeek52High
                + ",Week52Low=" + this.mvWeek52Low
                + "]";
    }
}
