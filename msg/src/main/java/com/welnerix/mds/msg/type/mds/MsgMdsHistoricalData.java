/*
 * Carries the historical price bars of one security for one exchange and period, and converts them
 * to and from a binary ByteBuffer form and to JSON rows. The constructor stores the identifying
 * fields and builds a one-element key from code and period. getLength adds up the bytes that
 * encode writes. encode writes exchange, code, period time, start, end, point count, then each
 * Point, and decodeInternal reads them back in that same order. Each Point writes its six decimals
 * as plain strings, each with a two-byte length prefix, after an 8-byte timestamp.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalDataPoint;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MsgMdsHistoricalData extends MsgBaseMessage implements IMsgHistoricalData {
    
    /**
     * SimpleDateFormat keeps mutable state between calls, so each thread gets its own instance.
     * Point.toJsonValue uses it to print timestamps to the second.
     */
    private static final ThreadLocal<SimpleDateFormat> SimpleDateSecThread = ThreadLocal.withInitial(() -> MdsMsgUtil.createFormatter("yyyy-MM-dd HH:mm:ss"));

    /**
     * One type store is shared by every instance, since the message type does not vary.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.HISTORICAL_DATA);

    /**
     * Holds exactly one entry, filled by setKey as security code, a dash and the period's
     * getValue(); for code 0005 the key begins "0005-".
     */
    protected String[] mvKey = new String[1];

    protected MsgExchangeID mvExchangeID = null;
    protected String mvSecurityCode = null;
    protected MsgHistoricalPeriod mvPeriod = null;
    /**
     * Both times are epoch milliseconds, and 0 means unset: getStartTime and getEndTime return
     * null for it.
     */
    protected long mvStartTime = 0;
    protected long mvEndTime = 0;

    // List of historical data points, serialised to JSON with the header below
    protected List<IMsgHistoricalDataPoint> mvPoints = new MsgJsonLinkedList<IMsgHistoricalDataPoint>() {
        // The column order here must match the order of the array built by Point.toJsonValue.
        @Override
        protected String[] getJsonHeader() {
            return new String[] { "time", "open", "high", "low", "close", "volume", "amount" };
        }
    };
    
    /**
     * Leaves every field unset and mvKey[0] null; decodeInternal fills the fields from a buffer.
     */
    public MsgMdsHistoricalData() {
    }

    public MsgMdsHistoricalData(MsgExchangeID pExchangeID, String pSecurityCode, MsgHistoricalPeriod pPeriod, long pStartTime, long pEndTime) {
        mvExchangeID = pExchangeID;
        mvSecurityCode = pSecurityCode;
        mvPeriod = pPeriod;
        mvStartTime = pStartTime;
        mvEndTime = pEndTime;
        // Must run after mvSecurityCode and mvPeriod are assigned, because the key is built from
        // them; a null period throws NullPointerException here.
        setKey();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_HISTORICAL_DATA;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        // A null security code does not throw here; concatenation produces the text "null" before
        // the dash.
        mvKey[0] = mvSecurityCode + "-" + mvPeriod.getValue();
    }
    
    /**
     * Only Point is accepted because getLength and encode cast every list element to Point; any
     * other IMsgHistoricalDataPoint added through getPoints() would fail that cast.
     */
    public void addPoint(Point pPoint) {
        mvPoints.add(pPoint);
    }
    
    public void addPoints(List<Point> pPoints) {
        mvPoints.addAll(pPoints);
    }
    
    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public String getDataKey() {
        return mvSecurityCode;
    }

    @Override
    public MsgHistoricalPeriod getHistoricalPeriod() {
        return mvPeriod;
    }

    @Override
    public Date getStartTime() {
        return (mvStartTime == 0 ? null : new Date(mvStartTime));
    }

    @Override
    public Date getEndTime() {
        return (mvEndTime == 0 ? null : new Date(mvEndTime));
    }

    /**
     * Returns the live list, so changes made through it are what getLength and encode later see.
     */
    @Override
    public List<IMsgHistoricalDataPoint> getPoints() {
        return mvPoints;
    }
    
    public void setStartTime(long pTimeInMill) {
        mvStartTime = pTimeInMill;
    }
    public void setEndTime(long pTimeInMill) {
        mvEndTime = pTimeInMill;
    }
    
    @Override
    public int getLength() {
        int lvSize = 0;
        // Worked example: a 4-character exchange string and code "0005" give 6 + 6, plus 8 for the
        // period, 16 for the two times and 2 for the count, which is 38 bytes before any points.
        lvSize += 2 + mvExchangeID.toString().length(); //dynamic ExchangeID, Constant 2bytes in length for ByteBuffer
        lvSize += 2 + mvSecurityCode.length(); //dynamic SecurityCode, Constant 2bytes in length for ByteBuffer
        lvSize += 8; //Period
        lvSize += 8 + 8; // VAR StartTime + EndTime
        lvSize += 2; // Number of data points
        for(IMsgHistoricalDataPoint lvPoint : mvPoints) {
            lvSize += ((Point)lvPoint).getLength();
        }
        return lvSize;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        // The period travels as its getTime() long; decodeInternal maps it back with
        // MsgHistoricalPeriod.getEnum.
        UtlMsgByteBuffer.putInt64(pBuffer, mvPeriod.getTime());
        UtlMsgByteBuffer.putInt64(pBuffer, mvStartTime);
        UtlMsgByteBuffer.putInt64(pBuffer, mvEndTime);
        // The count is unsigned 16-bit, matching getUInt16 in decodeInternal, so it holds values 0
        // to 65535.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvPoints.size());
        for (IMsgHistoricalDataPoint lvPoint : mvPoints) {
            Point lvRealPoint = (Point)lvPoint;
            lvRealPoint.encode(pBuffer);
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Field order must mirror encode exactly, since the buffer has no field tags.
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        mvPeriod = MsgHistoricalPeriod.getEnum(UtlMsgByteBuffer.getInt64(pBuffer));
        mvStartTime = UtlMsgByteBuffer.getInt64(pBuffer);
        mvEndTime = UtlMsgByteBuffer.getInt64(pBuffer);
        int lvNoOfPoint = UtlMsgByteBuffer.getUInt16(pBuffer);
        // Decoded points are appended to the existing list, so decoding into an instance that
        // already holds points keeps them.
        for(int i = 0;i < lvNoOfPoint;++i) {
            Point lvPoint = new Point(pBuffer);
            mvPoints.add(lvPoint);
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Minimal decoding reads the full message, points included.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[DataKey=" + mvSecurityCode + ", Period=" + mvPeriod + ", StartTime=" + mvStartTime + "(" + getStartTime() + "), EndTime=" + mvEndTime + "(" + getEndTime() + "), Points=" + mvPoints + "]";
    }
    
    /**
     * One price bar: a millisecond timestamp plus open, high, low, close, volume and turnover
     * decimals, each defaulting to zero.
     */
    public static class Point implements IMsgHistoricalDataPoint, IMsgJsonItem {

        private long Timestamp;
        private BigDecimal Open = BigDecimal.ZERO;
        private BigDecimal High = BigDecimal.ZERO;
        private BigDecimal Low = BigDecimal.ZERO;
        private BigDecimal Close = BigDecimal.ZERO;
        private BigDecimal Vol = BigDecimal.ZERO;
        private BigDecimal Turnover = BigDecimal.ZERO;
        
        public Point() {
        }

        public Point(long pTime, double pOpenValue, double pHighValue, double pLowValue, double pCloseValue, BigDecimal pVolume, BigDecimal pTurnover) {
            // BigDecimal.valueOf goes through Double.toString, so 1.1 becomes exactly 1.1 rather
            // than the long binary expansion new BigDecimal(1.1) would give.
            this(pTime, BigDecimal.valueOf(pOpenValue), BigDecimal.valueOf(pHighValue), BigDecimal.valueOf(pLowValue), BigDecimal.valueOf(pCloseValue), pVolume, pTurnover);
        }
        
        public Point(long pTime, BigDecimal pOpenValue, BigDecimal pHighValue, BigDecimal pLowValue, BigDecimal pCloseValue, BigDecimal pVolume, BigDecimal pTurnover) {
            Timestamp = pTime;
            Open = pOpenValue;
            High = pHighValue;
            Low = pLowValue;
            Close = pCloseValue;
            Vol = pVolume;
            Turnover = pTurnover;
        }

        /**
         * Reads fields in the order encode writes them. Each decimal is parsed with
         * BigDecimal(String), which throws NumberFormatException on text that is not a number.
         */
        public Point(ByteBuffer pBuffer) {
            Timestamp = UtlMsgByteBuffer.getInt64(pBuffer);
            Open = new BigDecimal(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
            High = new BigDecimal(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
            Low = new BigDecimal(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
            Close = new BigDecimal(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
            Vol = new BigDecimal(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
            Turnover = new BigDecimal(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        }
        
        @Override
        public Point clone() {
            // The copy shares the same BigDecimal instances, which are immutable, so only the
            // Point object itself is new.
            return new Point(Timestamp, Open, High, Low, Close, Vol, Turnover);
        }
        
        public int getLength() {
            // Each decimal costs a 2-byte prefix plus its plain-string length, so Open 12.5 counts
            // 2 + 4 = 6 bytes. toPlainString avoids exponent notation, so 1E+3 is counted and
            // written as "1000".
            return 8 + 2 + Open.toPlainString().length() + 
                    2 + High.toPlainString().length() +
                    2 + Low.toPlainString().length() +
                    2 + Close.toPlainString().length() +
                    2 + Vol.toPlainString().length() +
                    2 + Turnover.toPlainString().length();
        }
        
        public void encode(ByteBuffer pBuffer) {
            UtlMsgByteBuffer.putInt64(pBuffer, Timestamp);
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, Open.toPlainString());
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, High.toPlainString());
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, Low.toPlainString());
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, Close.toPlainString());
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, Vol.toPlainString());
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, Turnover.toPlainString());
        }
        
        @Override
        public Date getTime() {
            return new Date(Timestamp);
        }

        @Override
        public MsgElementDecimal getOpenValue() {
            return new MsgElementDecimal(Open);
        }

        @Override
        public MsgElementDecimal getHighValue() {
            return new MsgElementDecimal(High);
        }

        @Override
        public MsgElementDecimal getLowValue() {
            return new MsgElementDecimal(Low);
        }

        @Override
        public MsgElementDecimal getCloseValue() {
            return new MsgElementDecimal(Close);
        }

        @Override
        public MsgElementDecimal getVol() {
            return new MsgElementDecimal(Vol);
        }
        
        public MsgElementDecimal getTurnover() {
            return new MsgElementDecimal(Turnover);
        }

        @Override
        @Deprecated
        public BigInteger getVolume() {
            // Always returns null; volume is read through getVol or getVolumeRawValue.
            return null;
        }
        
        public long getTimeRaw() {
            return Timestamp;
        }
        
        public BigDecimal getOpenRawValue() {
            return Open;
        }

        public BigDecimal getHighRawValue() {
            return High;
        }

        public BigDecimal getLowRawValue() {
            return Low;
        }

        public BigDecimal getCloseRawValue() {
            return Close;
        }

        public BigDecimal getVolumeRawValue() {
            return Vol;
        }
        
        public BigDecimal getTurnoverRawValue() {
            return Turnover;
        }

        public void setTime(long pValue) {
            Timestamp = pValue;
        }
        
        public void setOpenValue(BigDecimal pValue) {
            Open = pValue;
        }
        
        public void setHighValue(BigDecimal pValue) {
            High = pValue;
        }
        
        public void setLowValue(BigDecimal pValue) {
            Low = pValue;
        }
        
        public void setCloseValue(BigDecimal pValue) {
            Close = pValue;
        }
        
        public void setVol(BigDecimal pValue) {
            Vol = pValue;
        }
        
        public void setTurnover(BigDecimal pValue) {
            Turnover = pValue;
        }

        @Override
        public boolean equals(Object pObject) {
            // instanceof is false for null, so comparing with null returns false.
            if (!(pObject instanceof Point)) return false;
            Point lvPoint = (Point)pObject;
            // BigDecimal.equals also compares scale, so 1.0 and 1.00 make two points unequal.
            return Timestamp == lvPoint.Timestamp &&
                Objects.equals(Open, lvPoint.Open) &&
                Objects.equals(High, lvPoint.High) &&
                Objects.equals(Low, lvPoint.Low) &&
                Objects.equals(Close, lvPoint.Close) &&
                Vol.equals(lvPoint.Vol) &&
                Turnover.equals(lvPoint.Turnover);
        }

        @Override
        public String toString() {
            return getTime() + "(" + Timestamp +")," + 
                    Open + "," +
                    High + "," +
                    Low + "," +
                    Close + "," +
                    Vol + "," +
                    Turnover;
        }

        @Override
        public Object toJsonValue() {
            // The array follows the header order given in mvPoints. The time is printed as
            // yyyy-MM-dd HH:mm:ss, dropping milliseconds.
            return new Object[] {SimpleDateSecThread.get().format(getTime()),
                                 getOpenValue(),
                                 getHighValue(),
                                 getLowValue(),
                                 getCloseValue(),
                                 getVol(),
                                 getTurnover()};
        }
    }
}
