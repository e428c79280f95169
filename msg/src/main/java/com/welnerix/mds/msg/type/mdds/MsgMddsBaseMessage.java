/*
 * Base for MDDS messages that keeps the market and board IDs and a one-element key. It also maps
 * the market ID to an exchange and judges validity by board ID. Both init paths first let the
 * subclass copy fields from the FIX or FTP source, then call setKey, so the key is built from the
 * updated fields. It also supplies shared helpers for summing tag lengths, parsing date-time
 * strings and picking one trading code out of three status codes.
 */
package com.welnerix.mds.msg.type.mdds;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpMessage;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class MsgMddsBaseMessage extends MsgBaseMessage
{
	/**
	 * The same array is returned by every getKey call, so a later setKey changes what earlier
	 * callers hold.
	 */
	private String[] key = new String[1];
	private String mvMarketID = "";
	private String mvBoardID = "";
	
	/**
	 * Each thread gets its own SimpleDateFormat, since one instance is not safe to share across
	 * threads.
	 */
	protected ThreadLocal<SimpleDateFormat> svDateFormtter = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS"));
	
	@Override
	public String[] getKey() {
		return key;
	}
	
	protected void setKey(Object pKey)
	{
		// String.valueOf turns a null key into the text "null", not a null element.
		key[0] = String.valueOf(pKey);
	}
	
	public String getMarketID()
	{
		return mvMarketID;
	}
	
	public void setMarketID(String pMarketID)
	{
		mvMarketID = pMarketID;
	}
	
	public String getBoardID()
	{
		return mvBoardID;
	}
	
	public void setBoardID(String pBoardID)
	{
		mvBoardID = pBoardID;
	}
	
	@Override
	public MsgExchangeID getExchangeID() {
		// A switch on a null String throws NullPointerException, so a null market ID never reaches
		// the default branch.
		switch (mvMarketID)
		{
			case "STO":
			case "BDO":
			case "RPO":
				return MsgExchangeID.HM;
				
			case "STX":
			case "DVX":
			case "HCX":
				return MsgExchangeID.HN;

            case "UPX":
                return MsgExchangeID.XHNX;

			default:
				return MsgExchangeID.Unknown;
		}
	}
	
	public boolean isDerivativesMarket()
	{
		return "DVX".equals(mvMarketID);
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The minimal decode does a full decode.
		return decodeInternal(pMessageLength, pBuffer);
	}

	public boolean init(MsgMddsFixMessage pFixMsg) throws Exception
	{
		// The update must run before setKey, because subclasses build the key from fields the
		// update sets.
		boolean result = updateByFix(pFixMsg);
		setKey();
		
		return result;
	}
	
	public void init(MsgMddsFtpMessage.FtpInterface pFtpMsg) throws Exception
	{
		updateByFtp(pFtpMsg);
		setKey();
	}
	
	public boolean isValid()
	{
		// Accepts an empty board ID, any ID starting with G or T, or exactly AL; for example, "G1"
		// and "AL" pass, but "ALX" and null fail.
		return mvBoardID != null && (mvBoardID.isEmpty() || mvBoardID.startsWith("G") || mvBoardID.startsWith("T") || mvBoardID.equals("AL"));
	}

	protected boolean updateByFix(MsgMddsFixMessage pFixMsg) throws Exception
	{
		// Default for subclasses with no FIX mapping; init then returns false.
		return false;
	}
	
	protected void updateByFtp(MsgMddsFtpMessage.FtpInterface pFtpMsg) throws Exception
	{

	}
	
	/**
	 * Sums the declared tag widths; with no tags it returns 0.
	 */
	protected int calcLength(MsgMddsFixTag ... tags)
	{
		int len = 0;
		
		for(MsgMddsFixTag tag : tags)
		{
			len += tag.getLength();
		}
		
		return len;
	}

	protected String formatString(String value)
	{
		return value == null ? "" : value;
	}
	
	protected Date parseDateTimeInSecond(String pDate, String pTime)
	{
		return parseDateTime(pDate, pTime, "yyyyMMddHHmmss");
	}

	protected Date parseDateTimeInMillisecond(String pDate, String pTime)
	{
		return parseDateTime(pDate, pTime, "yyyyMMddHHmmssSSS");	
	}
	
	protected Date parseDateTime(String pDate, String pTime, String pFormat)
	{
		try {
			// Date and time are joined with no separator before parsing, so the pattern must cover
			// both; a parse failure or null input returns null.
			return (new SimpleDateFormat(pFormat)).parse(pDate + pTime);
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	public static final String SymbolTradingCode_NRM = "NRM";
	
	public String collaborateSymbolTradingCode(String pSantionStatusCode, String pMethodStat, String pAdminStatus)
	{
		// The argument order sets priority: sanction status first, then method status, then admin
		// status.
		return collaborateSymbolTradingCode(new String[] {pSantionStatusCode, pMethodStat, pAdminStatus});
	}
	
	// returns the first code that is not "NRM", or null unless exactly three non-null codes are given
	public String collaborateSymbolTradingCode(String ... pCodes)
	{
		// For example, ("NRM", "HLT", "SUS") returns "HLT", and three "NRM" codes return "NRM".
		if (pCodes.length != 3 || pCodes[0] == null || pCodes[1] == null || pCodes[2] == null)
		{
			return null;
		}
		
		if(!SymbolTradingCode_NRM.equals(pCodes[0]))
		{
			return pCodes[0];
		}
		else if (!SymbolTradingCode_NRM.equals(pCodes[1])) //MthdStat
		{
			return pCodes[1];
		}
		else if (!SymbolTradingCode_NRM.equals(pCodes[2])) //AdmnStat
		{
			return pCodes[2];
		}
		else
		{
			return SymbolTradingCode_NRM;
		}
	}
}
