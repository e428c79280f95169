/*
 * Carries one historical price series for a data key, with the exchange, period, time range and a
 * list of OHLC points, and converts it to and from a fixed-width binary layout. encode writes the
 * header fields, then a point count, then each Point's own 40-byte block; decodeInternal reads
 * them back in the same order. The message-level decimal place is written once and handed to every
 * decoded Point, which uses it to scale its prices and turnover. The points list also renders as
 * JSON: its header names the columns, and Point.toJsonValue fills them in the same order.
 */
package com.welnerix.mds.msg.type.hist;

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
import com.welnerix.mds.msg.objectclass.hist.MsgHistObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgHistoricalData extends MsgBaseMessage implements IMsgHistoricalData
{
	/**
	 * Single-element key array; getKey returns this array itself, so the constructors and setKey
	 * only ever replace element 0.
	 */
	protected String[] mvKey = new String[1];


	protected MsgExchangeID mvExchangeID = null;
	protected String mvDataKey = null;
	protected String mvPeriod = null;
	/**
	 * A value of 0 means unset: getStartTime and getEndTime turn 0 into null rather than a 1970
	 * date.
	 */
	protected long mvStartTime = 0;
	protected long mvEndTime = 0;
	/**
	 * Number of decimal places applied to every point's raw integer prices; it goes on the wire
	 * once for the whole message, not per point.
	 */
	protected int mvPointDecimalPlace = 0;
	/**
	 * The column names in getJsonHeader must stay in the same order as the array built in
	 * Point.toJsonValue (time, open, high, low, close, volume, amount).
	 */
	protected List<IMsgHistoricalDataPoint> mvPoints = new MsgJsonLinkedList<IMsgHistoricalDataPoint>()
	{
		@Override
		protected String[] getJsonHeader()
		{
			return new String[] { "time", "open", "high", "low", "close", "volume", "amount" };
		}
	};

	
	/**
	 * Empty constructor, fields are filled by decoding
	 */
	public MsgHistoricalData()
	{
	}
	
	/**
	 * Constructor for one minute data only, with an explicit key
	 */
	public MsgHistoricalData(MsgExchangeID pExchangeID, String pDataKey, long pStartTime, long pEndTime, String pKey)
	{
		mvExchangeID = pExchangeID;
		mvDataKey = pDataKey;
		mvPeriod = MsgHistoricalPeriod.OneMinute.getValue();
		mvStartTime = pStartTime;
		mvEndTime = pEndTime;
		
		// The key is assigned directly instead of through setKey, so here it can differ from the
		// data key.
		mvKey[0] = pKey;
	}
	
	/**
	 * Constructor with a given period, the key is set from the data key
	 */
	public MsgHistoricalData(MsgExchangeID pExchangeID, String pDataKey, MsgHistoricalPeriod pPeriod, long pStartTime, long pEndTime)
	{
		mvExchangeID = pExchangeID;
		mvDataKey = pDataKey;
		mvPeriod = pPeriod.getValue();
		mvStartTime = pStartTime;
		mvEndTime = pEndTime;
		
		// setKey copies mvDataKey, so it has to run after mvDataKey is assigned; otherwise the key
		// would be null.
		setKey();
	}
	
	/**
	 * Fixed byte widths of the string header fields; encode and decodeInternal must use the same
	 * widths or every later field shifts.
	 */
	private static final int DataLength_ExchangeID = 8;
	private static final int DataLength_DataKey = 16;
	private static final int DataLength_Period = 4;

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.HISTORICAL_DATA);
	@Override
	public String[] getKey() { return mvKey; }

	/**
	 * 48 = 8 exchange + 16 data key + 4 period + 8 start + 8 end + 2 decimal place + 2 point
	 * count; 40 per point = 8 time + 4×4 prices + 8 volume + 8 turnover.
	 */
	@Override
	public int getLength()
	{
		//  48 bytes of message fields, plus 40 bytes per point
		int lvSize = 48 + mvPoints.size() * 40;
		return lvSize;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgHistObjectClass.HIST_DATA;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey()
	{
		mvKey[0] = mvDataKey;
	}

	/**
	 * Changes only the message-level value used by encode and by later decoding; points already
	 * added keep their own Decimal.
	 */
	public void setPointDecimalPlace(int pPointDecimalPlace)
	{
		mvPointDecimalPlace = pPointDecimalPlace;
	}

	public void addPoint(Point pPoint)
	{
		mvPoints.add(pPoint);
	}

	@Override
	public MsgExchangeID getExchangeID() { return mvExchangeID; }

	@Override
	public String getDataKey() { return mvDataKey; }

	@Override
	public MsgHistoricalPeriod getHistoricalPeriod() { return MsgHistoricalPeriod.getEnum(mvPeriod); }

	@Override
	public Date getStartTime()
	{
		return mvStartTime == 0 ? null : new Date(mvStartTime);
	}

	@Override
	public Date getEndTime()
	{
		return mvEndTime == 0 ? null : new Date(mvEndTime);
	}

	@Override
	public List<IMsgHistoricalDataPoint> getPoints()
	{
		return mvPoints;
	}

	public void setStartTime(long pTimeInMill)
	{
		mvStartTime = pTimeInMill;
	}

	public void setEndTime(long pTimeInMill)
	{
		mvEndTime = pTimeInMill;
	}

	// Encode process, user has to protect putPosition is in right place
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// Field order here must match decodeInternal exactly, because the layout has no tags, only
		// positions.
		UtlMsgByteBuffer.putString(pBuffer, mvExchangeID.toString(), DataLength_ExchangeID);
		UtlMsgByteBuffer.putString(pBuffer, mvDataKey, DataLength_DataKey);
		UtlMsgByteBuffer.putString(pBuffer, mvPeriod, DataLength_Period);
		UtlMsgByteBuffer.putInt64(pBuffer, mvStartTime);
		UtlMsgByteBuffer.putInt64(pBuffer, mvEndTime);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvPointDecimalPlace);
		// The count is written as 16 bits, so a decoder reads it in the range 0 to 65535.
		UtlMsgByteBuffer.putUInt16(pBuffer, mvPoints.size());

		for (IMsgHistoricalDataPoint lvPoint : mvPoints)
		{
			// Every element must be a Point; any other IMsgHistoricalDataPoint implementation in
			// the list throws ClassCastException here.
			Point lvRealPoint = (Point)lvPoint;
			lvRealPoint.encode(pBuffer);
		}
		
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// trim strips surrounding whitespace from the fixed-width fields, so the stored strings
		// hold only their content.
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getString(pBuffer, DataLength_ExchangeID).trim());
		mvDataKey = UtlMsgByteBuffer.getString(pBuffer, DataLength_DataKey).trim();
		mvPeriod = UtlMsgByteBuffer.getString(pBuffer, DataLength_Period).trim();
		mvStartTime = UtlMsgByteBuffer.getInt64(pBuffer);
		mvEndTime = UtlMsgByteBuffer.getInt64(pBuffer);
		mvPointDecimalPlace = UtlMsgByteBuffer.getUInt16(pBuffer);

		int lvNoOfPoint = UtlMsgByteBuffer.getUInt16(pBuffer);
		for (int i = 0; i < lvNoOfPoint; i++)
		{
			// Each point takes the message's decimal place, because Decimal is not part of a
			// point's 40-byte block.
			Point lvPoint = new Point(mvPointDecimalPlace, pBuffer);
			// Points are appended, so decoding into an instance that already holds points adds to
			// them rather than replacing them.
			mvPoints.add(lvPoint);
		}
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// No cheaper partial decode exists; the minimal path reads the whole message.
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + "[DataKey=" + mvDataKey 
												+ ", Period=" + mvPeriod 
												+ ", StartTime=" + mvStartTime + "(" + getStartTime() + ")"
												+ ", EndTime=" + mvEndTime + "(" + getEndTime() + ")"
												+ ", PorintDecimalPlace=" + mvPointDecimalPlace
												+ ", Points=" + mvPoints
												+ "]";
	}

	public static class Point implements IMsgHistoricalDataPoint, IMsgJsonItem, Cloneable
	{
		/**
		 * SimpleDateFormat keeps mutable state while it formats, so each thread gets its own
		 * instance instead of sharing one.
		 */
		private static ThreadLocal<SimpleDateFormat> SimpleDateSecThread = ThreadLocal
				.withInitial(()->MdsMsgUtil.createFormatter("yyyy-MM-dd HH:mm:ss"));
		
		private long Timestamp;
		private long Open;
		private long Close;
		private long High;
		private long Low;
		private BigDecimal Vol;
		private BigDecimal Turnover;
		/**
		 * Decimal places for Open, Close, High and Low, and the scale for getTurnover; it stays 0
		 * unless set by the decoding constructor or setDecimal.
		 */
		private int Decimal;

		public Point()
		{
		}
		public Point(long pTime,  long pOpenValue, long pCloseValue, long pHighValue, long pLowValue, BigDecimal pVolume, BigDecimal pTurnover)
		{
			Timestamp = pTime;
			Open = pOpenValue;
			Close = pCloseValue;
			High = pHighValue;
			Low = pLowValue;
			Vol = pVolume;
			Turnover = pTurnover;
		}
		
		public Point(long pTime,  long pOpenValue, long pCloseValue, long pHighValue, long pLowValue, BigInteger pVolume, BigInteger pTurnover)
		{
			Timestamp = pTime;
			Open = pOpenValue;
			Close = pCloseValue;
			High = pHighValue;
			Low = pLowValue;
			Vol = new BigDecimal(pVolume);
			Turnover = new BigDecimal(pTurnover);
		}
		
		/**
		 * Reads exactly 40 bytes in the order written by encode: time, Open, Close, Low, High,
		 * volume, turnover.
		 */
		public Point(int pDecimal, ByteBuffer pBuffer)
		{
			Decimal = pDecimal;
			Timestamp = UtlMsgByteBuffer.getInt64(pBuffer);
			Open = UtlMsgByteBuffer.getUInt32(pBuffer);
			Close = UtlMsgByteBuffer.getUInt32(pBuffer);
			Low = UtlMsgByteBuffer.getUInt32(pBuffer);
			High = UtlMsgByteBuffer.getUInt32(pBuffer);

			double vol = UtlMsgByteBuffer.getDecimal64(pBuffer);
			// A negative volume or turnover marks a missing value and becomes null; encode writes
			// -1 for null, so null survives a round trip.
			Vol = vol < 0 ? null : BigDecimal.valueOf(vol);
			double turnover = UtlMsgByteBuffer.getDecimal64(pBuffer);
			Turnover = turnover < 0 ? null : BigDecimal.valueOf(turnover);
		}

		@Override
		public Object clone() throws CloneNotSupportedException
		{
			// super.clone already copies every field, including Decimal, so the setter calls below
			// assign the same values again; Vol and Turnover references are shared, which
			// BigDecimal's immutability permits.
			Object lvCloneObject =  super.clone();
			Point lvClonePoint = (Point)lvCloneObject;
			
			lvClonePoint.setTime(this.Timestamp);
			lvClonePoint.setOpenValue(this.Open);
			lvClonePoint.setCloseValue(this.Close);
			lvClonePoint.setHighValue(this.High);
			lvClonePoint.setLowValue(this.Low);
			lvClonePoint.setVol(this.Vol);
			lvClonePoint.setTurnover(this.Turnover);

			return lvClonePoint;
		}
		
		public void encode(ByteBuffer pBuffer)
		{
			UtlMsgByteBuffer.putInt64(pBuffer, Timestamp);
			UtlMsgByteBuffer.putUInt32(pBuffer, Open);
			UtlMsgByteBuffer.putUInt32(pBuffer, Close);
			UtlMsgByteBuffer.putUInt32(pBuffer, Low);
			UtlMsgByteBuffer.putUInt32(pBuffer, High);
			// Null becomes -1 so the decoder can tell a missing value from zero.
			UtlMsgByteBuffer.putDecimal64(pBuffer, this.Vol == null ? -1 : this.Vol.doubleValue());
			UtlMsgByteBuffer.putDecimal64(pBuffer, this.Turnover == null ? -1 : Turnover.doubleValue());
		}
		
		@Override
		public Date getTime()
		{
			return new Date(Timestamp);
		}

		@Override
		public MsgElementDecimal getOpenValue()
		{
			return new MsgElementDecimal(Open, Decimal);
		}

		@Override
		public MsgElementDecimal getCloseValue()
		{
			return new MsgElementDecimal(Close, Decimal);
		}

		@Override
		public MsgElementDecimal getHighValue()
		{
			return new MsgElementDecimal(High, Decimal);
		}

		@Override
		public MsgElementDecimal getLowValue()
		{
			return new MsgElementDecimal(Low, Decimal);
		}

		@Override
		public MsgElementDecimal getVol()
		{
			return new MsgElementDecimal(Vol);
		}
		
		@Override
		public BigInteger getVolume()
		{
			// toBigInteger drops any fraction, so a volume of 12.9 gives 12.
			return Vol.toBigInteger();
		}

		public MsgElementDecimal getTurnover()
		{
			// Rounds half up to Decimal places: with Turnover 1234.5678 and Decimal 2 the result
			// holds 1234.57; a null Turnover gives null.
			return Turnover == null ? null : new MsgElementDecimal(Turnover.setScale(Decimal, RoundingMode.HALF_UP));
		}


		public int getDecimal()
		{
			return Decimal;
		}

		public long getTimeRaw()
		{
			return Timestamp;
		}

		public long getOpenRawValue()
		{
			return Open;
		}

		public long getCloseRawValue()
		{
			return Close;
		}
		
		public long getHighRawValue()
		{
			return High;
		}

		public long getLowRawValue()
		{
			return Low;
		}

		public BigInteger getTurnoverRawValue()
		{
			// Drops the fraction without rounding: 1234.5678 gives 1234.
			return Turnover.toBigInteger();
		}

		public void setDecimal(int pValue)
		{
			Decimal = pValue;
		}

		public void setTime(long pValue)
		{
			Timestamp = pValue;
		}

		public void setOpenValue(long pValue)
		{
			Open = pValue;
		}

		public void setCloseValue(long pValue)
		{
			Close = pValue;
		}
		
		public void setLowValue(long pValue)
		{
			Low = pValue;
		}

		public void setHighValue(long pValue)
		{
			High = pValue;
		}

		public void setVol(BigDecimal pValue)
		{
			Vol = pValue;
		}
		
		public void setTurnover(BigDecimal pValue)
		{
			Turnover = pValue;
		}
		
		public void setVol(BigInteger pValue)
		{
			Vol = new BigDecimal(pValue);
		}
		
		public void setTurnover(BigInteger pValue)
		{
			Turnover = new BigDecimal(pValue);
		}

		@Override
		public String toString()
		{
			return getTime() + "(" + Timestamp + ")" +
					"[" + Decimal + "]" +
					";" + Open +
					";" + High +
					";" + Low +
					";" + Close +
					";" + Vol +
					";" + Turnover ;
		}

		@Override
		public Object toJsonValue()
		{
			// Time is formatted to whole seconds with the thread's own formatter; the prices come
			// back as MsgElementDecimal built from the raw integer and Decimal, in the column
			// order of the list header.
			return new Object[] { 
					SimpleDateSecThread.get().format(getTime()), 
					getOpenValue(),
					getHighValue(),
					getLowValue(),
					getCloseValue(),
					getVol(),
					getTurnover()
			};
		}
	}

}
