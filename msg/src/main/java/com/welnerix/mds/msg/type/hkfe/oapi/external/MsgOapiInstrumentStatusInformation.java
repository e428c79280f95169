/*
 * Carries the trading state of one series and presents it through the generic
 * trading-session-status view. On the wire the 20-byte state name comes first and is read by
 * decodeSupplementary. The series and the remaining fixed-width fields follow and are read by
 * decodeFromExchange. Because encode writes the fields in that same sequence, both decode methods
 * must run in that order on one buffer for the fields to line up. The key holds the series name
 * once a series-taking constructor or setKey has run, and getTradingSesStatus and isAfterHour work
 * from the state name alone.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.element.MsgElementTradingSessionSubID;
import com.welnerix.mds.msg.element.MsgElementTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiUtil;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.Date;

public class MsgOapiInstrumentStatusInformation extends MsgOapiBaseMessage implements IMsgOapiInstrumentStatus, IMsgBaseTradingSessionStatus
{
    /**
     * Fixed byte widths of the string fields. With the three 2-byte integers they make up the 136
     * bytes that getLength adds to the series length.
     */
    private static final  int       DataLength_StateName            = 20;
    private static final  int       DataLength_WarningMsg           = 80;
    private static final  int       DataLength_ActualStartDate      = 8;
    private static final  int       DataLength_ActualStartTime      = 6;
    private static final  int       DataLength_NextPlannedStartDate = 8;
    private static final  int       DataLength_NextPlannedStartTime = 6;
    private static final  int       DataLength_Filler               = 2;

    
    private static final MsgMessageTypeStore mvClientMessageType	= new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);
	/**
	 * Single-element array that getKey returns as is, so callers see later setKey updates. The
	 * default constructor fills it with "Build" and the other constructors fill it with the series
	 * name.
	 */
	protected String[] mvKey = new String[1];
	
	MsgOapiStructSeriesEx  mvSeries               = new MsgOapiStructSeriesEx();
	/**
	 * -1 marks a numeric field that no constructor or decodeFromExchange has set yet.
	 */
	int                    mvSecondsToStateChange = -1;
	int                    mvStateNumber          = -1;
	String                 mvStateName            = "";
	String                 mvWarningMsg           = "";
	int                    mvStateLevel           = -1;
	String                 mvActualStartDate      = "";
	String                 mvActualStartTime      = "";
	String                 mvNextPlannedStartDate = "";
	String                 mvNextPlannedStartTime = "";
	
    public MsgOapiInstrumentStatusInformation()
    {
        mvKey[0] = "Build";
    }
    
    /**
     * Sets only the series, number and name, and the other fields keep their defaults. setKey
     * reads the series name, so pSeries must be non-null.
     */
    public MsgOapiInstrumentStatusInformation(MsgOapiStructSeriesEx pSeries, int pStateNumber, String pStateName)
    {
        mvSeries      = pSeries;
        mvStateNumber = pStateNumber;
        mvStateName   = pStateName;
        setKey();
    }
    
	/**
	 * Takes every state field from pInfo but the series from pSeries, which rebinds an existing
	 * status to another series. With a null pInfo only the series and key are set.
	 */
	public MsgOapiInstrumentStatusInformation(MsgOapiStructSeriesEx pSeries, MsgOapiInstrumentStatusInformation pInfo)
    {
        mvSeries = pSeries;
        if(pInfo != null)
        {
            mvSecondsToStateChange = pInfo.mvSecondsToStateChange;
            mvStateNumber          = pInfo.mvStateNumber         ;
            mvStateName            = pInfo.mvStateName           ;
            mvWarningMsg           = pInfo.mvWarningMsg          ;
            mvStateLevel           = pInfo.mvStateLevel          ;
            mvActualStartDate      = pInfo.mvActualStartDate     ;
            mvActualStartTime      = pInfo.mvActualStartTime     ;
            mvNextPlannedStartDate = pInfo.mvNextPlannedStartDate;
            mvNextPlannedStartTime = pInfo.mvNextPlannedStartTime;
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
		// 136 is the fixed part of the record: 20 (state name) + 2 + 2 + 80 (warning) + 2 + 8 + 6
		// + 8 + 6 + 2 (filler), the same fields encode writes around the series struct.
		return getStructLength(mvSeries) + 136;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}
	
	@Override
	public MsgOapiObjectClass getObjectClass()
	{
		return MsgOapiObjectClass.OAPI_INSTRUMENT_STATUS_INFORMATION;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

    @Override
    public MsgOapiStructSeriesEx getSeries()
    {
        return mvSeries;
    }

    public int getSecondsToStateChange()
    {
        return mvSecondsToStateChange;
    }

    @Override
    public int getStateNumber()
    {
        return mvStateNumber;
    }

    public String getStateName()
    {
        return mvStateName;
    }

    public String getWarningMsg()
    {
        return mvWarningMsg;
    }

    @Override
    public int getStateLevel()
    {
        return mvStateLevel;
    }

    public String getActualStartDate()
    {
        return mvActualStartDate;
    }

    public String getActualStartTime()
    {
        return mvActualStartTime;
    }

    public String getNextPlannedStartDate()
    {
        return mvNextPlannedStartDate;
    }

    public String getNextPlannedStartTime()
    {
        return mvNextPlannedStartTime;
    }

    @Override
    public String getSessionCode()
    {
        // The session code is the series name, the same value setKey uses as the key.
        return mvSeries.getName();
    }

    @Override
    public MsgElementTradingSessionID getTradingSessionID()
    {
        return MsgElementTradingSessionID.UserDefined;
    }

    @Override
    public MsgElementTradingSessionSubID getTradingSessionSubID()
    {
        return null;
    }

    @Override
    public MsgElementTradingStatus getTradingSesStatus()
    {
        // Checks run in order and the first match wins: exact PREOPEN, then a name containing OPEN
        // but not PREOPEN, then CLOSE, then exact PAUSE. For example, AHT_OPEN gives Open.
        // PREOPEN_ALLOC gives UserDefined because it contains PREOPEN without equalling it. A name
        // holding both OPEN and CLOSE gives Open.
        if(mvStateName.equals("PREOPEN"))
            return MsgElementTradingStatus.PreOpen;
        if(mvStateName.contains("OPEN") && !mvStateName.contains("PREOPEN"))
            return MsgElementTradingStatus.Open;
        if(mvStateName.contains("CLOSE"))
            return MsgElementTradingStatus.Closed;
        if(mvStateName.equals("PAUSE"))
            return MsgElementTradingStatus.Halted;
        
        return MsgElementTradingStatus.UserDefined;
    }

    @Override
    public String getTradingSesStatusFullName()
    {
        return mvStateName;
    }

    @Override
    public String getTradingSesControlFlag()
    {
        return null;
    }

    @Override
    public Boolean isAfterHour()
    {
        // After-hours is decided by the AHT prefix of the state name, and the boolean result is
        // boxed to Boolean.
        return mvStateName.startsWith("AHT");
    }

    @Override
    public Date getStartDateTime()
    {
        // Joins the separate date and time strings, which stay empty until decoded or copied, into
        // one Date through MsgOapiUtil.
        return MsgOapiUtil.convertToDate(mvActualStartDate, mvActualStartTime);
    }

    @Override
    public Date getNextPlannedDateTime()
    {
        return MsgOapiUtil.convertToDate(mvNextPlannedStartDate, mvNextPlannedStartTime);
    }

    @Override
    public Date getEndDateTime()
    {
        return null;
    }

    @Override
    public void setStateName(String pValue)
    {
        mvStateName = pValue;
    }

	@Override
	protected void setKey()
	{
        // Keyed by series name, so two statuses for the same series share a key.
        mvKey[0] = mvSeries.getName();
	}

	/**
	 * Only the state name and number change; the series, key and timing fields are kept.
	 */
	public void addStateDetail(MsgOapiTradingState pMessage)
	{
	    mvStateName   = pMessage.getStateName();
	    mvStateNumber = pMessage.getStateNumber();
	}

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        // Wire order: the state name comes before the series. decodeFromExchange therefore starts
        // at the series, because decodeSupplementary has already consumed the name.
        UtlMsgByteBuffer.putString(pBuffer, mvStateName, DataLength_StateName);
        encodeStruct(pBuffer, mvSeries);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSecondsToStateChange);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvStateNumber);
        UtlMsgByteBuffer.putString(pBuffer, mvWarningMsg, DataLength_WarningMsg);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvStateLevel);
        UtlMsgByteBuffer.putString(pBuffer, mvActualStartDate, DataLength_ActualStartDate);
        UtlMsgByteBuffer.putString(pBuffer, mvActualStartTime, DataLength_ActualStartTime);
        UtlMsgByteBuffer.putString(pBuffer, mvNextPlannedStartDate, DataLength_NextPlannedStartDate);
        UtlMsgByteBuffer.putString(pBuffer, mvNextPlannedStartTime, DataLength_NextPlannedStartTime);
        // Two filler bytes close the fixed part counted in getLength.
        UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler);
    }
	
	@Override
	protected void decodeSupplementary(int             pMessageLength, 
	                                   ByteBuffer      pBuffer)
	{
        // Consumes the leading 20-byte state name and trims it through MdsMsgUtil.
        mvStateName   = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_StateName));
 	}
	
	@Override
	public MsgBaseMessage decodeFromExchange(int        pMessageLength, 
																 ByteBuffer pBuffer, 
																 boolean   pIsFromExchange) throws   MsgMessageCodecException
	{
		// Expects the buffer to sit just past the state name. Each string is trimmed, and the
		// trailing 2-byte filler is read and discarded so the buffer ends after the record.
		mvSeries               .decode(pBuffer, pIsFromExchange);
		mvSecondsToStateChange = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvStateNumber          = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvWarningMsg           = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_WarningMsg));
		mvStateLevel           = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvActualStartDate      = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_ActualStartDate));
		mvActualStartTime      = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_ActualStartTime));
        mvNextPlannedStartDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_NextPlannedStartDate));
        mvNextPlannedStartTime = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_NextPlannedStartTime));
		                         UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);
		return this;
	}

	@Override
	public String toString()
	{
		return "MsgOapiInstrumentStatusInformation [" + mvSeries
		        + ", SecondsToStateChange=" + mvSecondsToStateChange
                + ", StateNumber=" + mvStateNumber
                + ", StateName=" + mvStateName 
                + ", WarningMsg=" + mvWarningMsg
                + ", StateLevel=" + mvStateLevel
              + ", ActualStartDate=" + mvActualStartDate
              + ", ActualStartTime=" + mvActualStartTime
              + ", NextPlannedStartDate=" + mvNextPlannedStartDate
              + ", NextPlannedStartTime=" + mvNextPlannedStartTime
              + "]";
	}

}
