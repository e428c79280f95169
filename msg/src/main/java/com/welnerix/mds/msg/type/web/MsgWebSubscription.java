/*
 * Carries a subscription request read from JSON, in which message types and symbol keys may come
 * either as arrays or as comma-separated strings. protocolConvert turns the string forms into the
 * arrays that the getters return, and the time getters parse the stored strings into dates on each
 * call.
 */
package com.welnerix.mds.msg.type.web;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgSymbol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Incoming JSON fields that match no property are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MsgWebSubscription
{
	Boolean Subscribe;
	Short ReqId;
	String Src;
	String MsgType;
	MsgExchangeID ExchangeID;
	String MsgKey;
	String[] MsgTypes;
	MsgSymbol[] Symbols;
	MsgHistoricalPeriod HistPeriod;
	String HistStartTime;
	String HistEndTime;
	String SessID;

	/**
	 * Each thread gets its own formatter because SimpleDateFormat keeps mutable state and cannot
	 * be shared across threads.
	 */
	private static ThreadLocal<SimpleDateFormat> SimpleDateThread = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	@Override
	public String toString()
	{
		// MsgTypes and Symbols should be set, or filled by protocolConvert, before this is called,
		// since Arrays.asList throws on a null array.
		return "Subscribe:" + this.Subscribe + ", MsgTypes:" + Arrays.asList(MsgTypes) + ", Symbols:" + Arrays.asList(Symbols) + ", MsgHistPeriod:"
				+ this.HistPeriod + ", HistStartTime:" + this.HistStartTime + ", HistEndTime:" + this.HistEndTime;
	}

	/**
	 * Each array is filled from its string only if the array is still null, so explicit arrays
	 * win. For example, MsgKey "A,B" with ExchangeID X gives two symbols, (X,"A") and (X,"B").
	 * Spaces are kept, so "A, B" yields the key " B", and every key shares the single ExchangeID.
	 */
	public void protocolConvert()
	{
		if (MsgType != null && MsgTypes == null)
		{
			this.MsgTypes = MsgType.split(",");
		}

		if (MsgKey != null && Symbols == null)
		{
			String[] key = MsgKey.split(",");
			this.Symbols = new MsgSymbol[key.length];

			for (int i = 0; i < key.length; i++)
			{
				this.Symbols[i] = new MsgSymbol(ExchangeID, key[i]);
			}
		}
	}

	public Boolean isSubscribe()
	{
		return Subscribe;
	}

	public short getReqId()
	{
		// A missing request ID is reported as 0.
		return ReqId == null ? 0 : ReqId;
	}

	public String getSrc()
	{
		return Src;
	}

	public String[] getMsgTypes()
	{
		return MsgTypes;
	}

	public MsgSymbol[] getSymbols()
	{
		return Symbols;
	}

	public MsgHistoricalPeriod getHistPeriod()
	{
		return HistPeriod;
	}

	/**
	 * Parsed on every call, and null if the text does not match yyyy-MM-dd HH:mm:ss.
	 */
	public Date getHistStartTime()
	{
		return parseDate(HistStartTime);
	}

	public Date getHistEndTime()
	{
		return parseDate(HistEndTime);
	}

	public String getSessID()
	{
		return SessID;
	}

	public void setSubscribe(Boolean subscribe)
	{
		Subscribe = subscribe;
	}

	public void setReqId(Short reqId)
	{
		ReqId = reqId;
	}

	public void setSrc(String src)
	{
		Src = src;
	}

	public void setMsgType(String msgType)
	{
		MsgType = msgType;
	}

	public void setExchangeID(MsgExchangeID exchangeID)
	{
		ExchangeID = exchangeID;
	}

	public void setMsgKey(String msgKey)
	{
		MsgKey = msgKey;
	}

	public void setMsgTypes(String[] msgTypes)
	{
		MsgTypes = msgTypes;
	}

	public void setSymbols(MsgSymbol[] symbols)
	{
		Symbols = symbols;
	}

	public void setHistPeriod(MsgHistoricalPeriod histPeriod)
	{
		HistPeriod = histPeriod;
	}

	public void setHistStartTime(String histStartTime)
	{
		HistStartTime = histStartTime;
	}

	public void setHistEndTime(String histEndTime)
	{
		HistEndTime = histEndTime;
	}

	public void setSessID(String sessID)
	{
		SessID = sessID;
	}

	/**
	 * Only ParseException is turned into null; other exceptions propagate.
	 */
	private Date parseDate(String date)
	{
		try
		{
			return SimpleDateThread.get().parse(date);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

}
