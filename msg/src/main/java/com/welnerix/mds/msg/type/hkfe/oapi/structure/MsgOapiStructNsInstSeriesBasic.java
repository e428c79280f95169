/*
 * Reads and writes a fixed-width binary record of general series information, with the series
 * block nested inside it. encodeInternal and decode use the same field order: the nested series
 * struct, a uint16 step size multiple, six fixed-width text fields, five uint8 flags and one
 * filler byte. getLength adds the sub-item header length, 100 bytes of the record's own fields and
 * the nested series length, so it has to change whenever the field list in either method changes.
 * After decode, the nested series is named after the trimmed InsId. getSecurityTradingStatus turns
 * the raw status byte into a trading status value.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * This structure includes fields that provide general information on series.
 */
public class MsgOapiStructNsInstSeriesBasic extends AMsgOapiStruct {
    /**
     * Value returned by getStructID; the sibling records use different ones, such as 37302 for the
     * single-series record.
     */
    public static final int StructID = 37301;
    
    /**
     * Created up front so decode can fill it in place; setSeries can swap it out, and
     * encodeInternal and getLength then use the new object.
     */
    protected MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();
    /**
     * Starts at -1 so an object that was never decoded can be told apart, because the unsigned
     * reads in decode only give values from 0 up.
     */
    protected int mvStepSizeMultiple = -1;
    protected String mvInsId = null;    //char, 32
    protected String mvLongInsId = null;    //char, 32
    protected String mvDateLastTrading = null;   //char, 8
    protected String mvTimeLastTrading = null;  //char, 6
    protected String mvDateFirstTrading = null;  //char, 8
    protected String mvTimeFirstTrading = null; //char, 6
    protected short mvSeriesStatus = -1;    //uint8, 1. [ 1 – Resume, 2 – Trading halt, 3 – Issued, 4 – Delisted, otherwise Unknown ]
    protected short mvSuspended = -1;       //uint8, 1
    protected short mvTradedInClick = -1;   //uint8, 1
    protected short mvDbOperation = -1; //uint8, 1
    protected short mvTradeReportingOnly = -1;     //uint8, 1
    protected String mvFiller1 = null;  //char, 1. Filler.

    @Override
    public int getStructID() {
        return StructID;
    }

    @Override
    public int getLength() {
        // The record's own fields take 100 bytes: 2 for the step size multiple, 32+32+8+6+8+6 = 92
        // for the six text fields, 5 for the one-byte flags and 1 filler byte. The header and
        // nested series lengths are added on top.
        return MsgOapiStructSubItemHeader.getStaticLength() + (2 + 32 + 32 + 8 + 6 + 8 + 6 + 5 + 1) + mvSeries.getLength();
    }
    
    public MsgOapiStructSeriesEx getSeries() {
        return (mvSeries);
    }
    
    public int getStepSizeMultiple() {
        return (mvStepSizeMultiple);
    }
    
    public String getInsID() {
        return (mvInsId);
    }
    
    public String getLongInsID() {
        return (mvLongInsId);
    }
    
    public String getDateLastTrading() {
        return (mvDateLastTrading);
    }
    
    public String getTimeLastTrading() {
        return (mvTimeLastTrading);
    }
    
    public String getDateFirstTrading() {
        return (mvDateFirstTrading);
    }
    
    public String getTimeFirstTrading() {
        return (mvTimeFirstTrading);
    }
    
    public short getSeriesStatus() {
        return (mvSeriesStatus);
    }
    
    public short getSuspended() {
        return (mvSuspended);
    }
    
    public short getTradedInClick() {
        return (mvTradedInClick);
    }

    public short getDbOperation() {
        return (mvDbOperation);
    }
    
    public short getTradeReportingOnly() {
        return (mvTradeReportingOnly);
    }
    
    public void setSeries(MsgOapiStructSeriesEx pSeries) {
        this.mvSeries = pSeries;
    }
    
    /**
     * Maps the raw status byte to a status value. For example, 2 maps to TradingHalt, while 0, any
     * value above 4 and the -1 left before decode all give Unknown.
     */
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
        switch (mvSeriesStatus) {
            case 0: return MsgElementSecurityTradingStatus.Unknown;
            case 1: return MsgElementSecurityTradingStatus.Resume;
            case 2: return MsgElementSecurityTradingStatus.TradingHalt;
            case 3: return MsgElementSecurityTradingStatus.Issued;
            case 4: return MsgElementSecurityTradingStatus.Delisted;
            default: return MsgElementSecurityTradingStatus.Unknown;
        }
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        // Writes in the same order decode reads; the nested series goes first, so its length
        // decides where the step size multiple lands.
        mvSeries.encode(pBuffer);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvStepSizeMultiple);
        UtlMsgByteBuffer.putString(pBuffer, mvInsId, 32);
        UtlMsgByteBuffer.putString(pBuffer, mvLongInsId, 32);
        UtlMsgByteBuffer.putString(pBuffer, mvDateLastTrading, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvTimeLastTrading, 6);
        UtlMsgByteBuffer.putString(pBuffer, mvDateFirstTrading, 8);
        UtlMsgByteBuffer.putString(pBuffer, mvTimeFirstTrading, 6);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesStatus);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSuspended);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradedInClick);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDbOperation);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradeReportingOnly);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 1);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvSeries.decode(pBuffer, pIsFromExchange);
        mvStepSizeMultiple = UtlMsgByteBuffer.getUInt16(pBuffer);
        // Only the two instrument identifiers are trimmed; the date and time strings below keep
        // their full fixed width.
        mvInsId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 32));
        mvLongInsId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 32));
        mvDateLastTrading = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvTimeLastTrading = UtlMsgByteBuffer.getString(pBuffer, 6);
        mvDateFirstTrading = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvTimeFirstTrading = UtlMsgByteBuffer.getString(pBuffer, 6);
        // The uint8 values are held in shorts because a Java byte cannot hold 128 to 255.
        mvSeriesStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvSuspended = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvTradedInClick = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvDbOperation = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvTradeReportingOnly = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 1);
        
        // Runs only after every field has been read, so the nested series gets the InsId in its
        // trimmed form.
        if (mvSeries != null) {
            mvSeries.setName(mvInsId);
        }
    }

    @Override
    public String toString() {
        // Filler1 is left out of the text form.
        return ("MsgOapiStructNsInstSeriesBasic[" + mvSeries + ", StepSizeMultiple=" + mvStepSizeMultiple
                + ", InsId=" + mvInsId + ", LongInsId=" + mvLongInsId + ", DateLastTrading=" + mvDateLastTrading
                + ", TimeLastTrading=" + mvTimeLastTrading + ", DateFirstTrading=" + mvDateFirstTrading
                + ", TimeFirstTrading=" + mvTimeFirstTrading + ", SeriesStatus=" + mvSeriesStatus + ", Suspended=" + mvSuspended
                + ", TradedInClick=" + mvTradedInClick + ", DbOperation=" + mvDbOperation
                + ", TradeReportingOnly=" + mvTradeReportingOnly + "]");
    }
}
