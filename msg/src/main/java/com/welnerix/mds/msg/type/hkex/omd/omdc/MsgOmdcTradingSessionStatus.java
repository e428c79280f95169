/*
 * Holds the trading session status of one market, read from a fixed binary layout. decodeInternal
 * reads a trimmed 4-byte market code, a 1-byte filler, the sub ID and the status as unsigned
 * bytes, a control flag, a 4-byte filler, and start and end times; encode writes them back in that
 * order. How the status is mapped depends on the inherited isNewOmdcSpec flag. Storage is Single,
 * keyed by the market code.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.element.MsgElementTradingSessionSubID;
import com.welnerix.mds.msg.element.MsgElementTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdUtil;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

public class MsgOmdcTradingSessionStatus extends MsgOmdBaseMessage implements IMsgBaseTradingSessionStatus
{

	/**
	 * Byte widths of the text fields; the fillers are kept so that encode can write them back.
	 */
	private static final int               DataLength_MarketCode = 4;
	private static final int               DataLength_Filler1 = 1;
	private static final int               DataLength_Filler2 = 4;
	private static final MsgMessageTypeStore mvClientMessageType  = new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);

	protected String[] mvKey                    = new String[1];
	protected String   mvMarketCode             = null;
	protected String   mvFiller1                = null;
	/**
	 * Shorts that hold unsigned byte values from 0 to 255.
	 */
	protected short    mvTradingSessionSubID    = -1;
	protected short    mvTradingSesStatus       = -1;
	protected char     mvTradingSesControlFlag  = 0;
	protected String   mvFiller2                = null;
	/**
	 * The getters and toString need these to be decoded first.
	 */
	protected BigInteger mvStartDateTime          = null;
	protected BigInteger mvEndDateTime            = null;

   	public String[] getKey()
	{ return this.mvKey; }
     
	public int getLength()
    { return 28; }

    public MsgMessageTypeStore getType()
    { return mvClientMessageType; }
    
    public IMsgObjectClass getObjectClass()
    { return MsgOmdObjectClass.OMDC_TRADING_SESSION_STATUS; }
    
    public MdsStorageType getStorageType()
    { return MdsStorageType.Single; }

    public String getSessionCode()
    { return mvMarketCode; }

    public MsgElementTradingSessionID getTradingSessionID()
    { return null; }

    public MsgElementTradingSessionSubID getTradingSessionSubID()
    { return MsgElementTradingSessionSubID.getEnum(mvTradingSessionSubID); }

    /**
     * When isNewOmdcSpec is false, a local table is used; for example 5 gives PreClose, while 4 or
     * any code not listed gives UserDefined. When it is true, the code goes straight to getEnum.
     */
    public MsgElementTradingStatus getTradingSesStatus()
    {
        if( !isNewOmdcSpec )
        {
        	switch(mvTradingSesStatus)
        	{
                case 0   : return MsgElementTradingStatus.Unknown;
    			case 1   : return MsgElementTradingStatus.Halted;   			
    			case 2   : return MsgElementTradingStatus.Open;    			
    			case 3   : return MsgElementTradingStatus.Closed;   			
    			case 5   : return MsgElementTradingStatus.PreClose;    			
    			case 100 : return MsgElementTradingStatus.DayClose;
                default  : return MsgElementTradingStatus.UserDefined;
        	}
        }
        
        return MsgElementTradingStatus.getEnum(mvTradingSesStatus);
    }
 
    public String getTradingSesControlFlag()
    { return String.valueOf(mvTradingSesControlFlag); }

    public Date getStartDateTime()
    { return MsgOmdUtil.convertNanoSecondToDate(mvStartDateTime); }

    public Date getEndDateTime()
    { return MsgOmdUtil.convertNanoSecondToDate(mvEndDateTime); }

    /**
     * Returns the text of the sub-ID enum, not of the status.
     */
    public String getTradingSesStatusFullName()
    { return getTradingSessionSubID().toString(); }

    public Boolean isAfterHour()
    { return null; }

   	public Date getNextPlannedDateTime()
	{ return null; }

   	/**
   	 * String.valueOf turns a null market code into the text "null".
   	 */
   	protected void setKey()
	{  this.mvKey[0]  = String.valueOf(mvMarketCode); }
     
	/**
	 * Must mirror the read order in decodeInternal; the market code goes back out as its trimmed
	 * value at width 4.
	 */
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, mvMarketCode,      DataLength_MarketCode);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1,         DataLength_Filler1);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradingSessionSubID);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradingSesStatus);
        UtlMsgByteBuffer.putChar(pBuffer, mvTradingSesControlFlag);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller2,         DataLength_Filler2);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvStartDateTime);
        UtlMsgByteBuffer.putUInt64(pBuffer, mvEndDateTime);
    }
    
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
		// Trimmed, so the key and getSessionCode carry no padding.
		mvMarketCode          = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode) );
		mvFiller1             = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
        mvTradingSessionSubID = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvTradingSesStatus    = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvTradingSesControlFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvFiller2             = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler2);
        mvStartDateTime       = UtlMsgByteBuffer.getUInt64(pBuffer);
        mvEndDateTime         = UtlMsgByteBuffer.getUInt64(pBuffer);

        return this;
    }

    /**
     * Reads only the market code; the remaining fields keep their defaults.
     */
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
    {
		mvMarketCode = MdsMsgUtil.trim( UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode) );

		return this;
    }
    
    public String toString()
    {
		// Both times are divided by 1,000,000 before formatting, so each must be non-null.
		return this.getClass().getSimpleName() + "(" + getSeqNum() + ")" 
			+ "[" + "mvMarketCode=" + mvMarketCode + ", mvFiller1=" + mvFiller1 + ", mvTradingSessionSubID=" 
			+ mvTradingSessionSubID + "(" + getTradingSessionSubID() + "), mvTradingSesStatus=" + mvTradingSesStatus
			+ ", mvTradingSesControlFlag=" + mvTradingSesControlFlag + ", mvFiller2=" + mvFiller2
			+ ", mvStartDateTime=" + mvStartDateTime 
			+ "(" + MdsMsgUtil.formatDateTime(mvStartDateTime.longValue()/1000000) + "), mvEndDateTime=" + mvEndDateTime 
			+ "(" + MdsMsgUtil.formatDateTime(mvEndDateTime.longValue()/1000000) + ")"
			+ "]";
    }

}
