/*
 * Holds one security's trading statistics: security code, shares traded, turnover, high, low, last
 * and VWAP prices, short-sell figures and opening price. It moves them between these fields and a
 * fixed binary layout: decodeInternal reads them in wire order, and encode writes them back in the
 * same order. The security code becomes the message key. copyContent can carry an earlier
 * message's opening price forward into this one. Price and turnover fields are held as raw
 * integers and only turned into MsgElementDecimal values, with 3 decimal places, when a getter is
 * called.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * omdc Statistics
 * 
 */
public class MsgOmdcStatistics extends MsgOmdBaseMessage 
							   implements IMsgBaseStatistics	
{
	/**
	 * One static instance is shared by every message of this class, so getType returns the same
	 * statistics type object each time.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);
	/**
	 * The same one-slot array is reused for the message's whole life: setKey writes slot 0 and
	 * getKey returns the array itself.
	 */
	protected String[] mvKey = new String[1];	
	
	/**
	 * Numeric fields start at -1 and getters report that value unchanged until a decode fills
	 * them, so getSecurityCode returns "-1" on a fresh object; mvSharesTraded starts null, which
	 * makes getVolume return null instead.
	 */
	protected long mvSecurityCode        = -1;
	protected BigInteger mvSharesTraded  = null;
	protected long mvTurnover            = -1;
	protected int mvHighPrice            = -1;
	protected int mvLowPrice             = -1;
	protected int mvLastPrice            = -1;
	protected int mvVWAPPrice            = -1;
	protected long mvShortSellSharesTraded = -1;
	protected long mvShortSellTurnover     = -1;
	protected int mvOpeningPrice         = -1;
	
	/**
	 * Default constructor
	 */
	public MsgOmdcStatistics()
	{
	}

	/**
	 * Copy the opening price of the old message to this message, unless it is zero
	 */
	@Override
	public void copyContent(MsgBaseMessage pMessage)
	{
		// The cast throws ClassCastException if pMessage is any other message class.
		MsgOmdcStatistics lvOldMessage = (MsgOmdcStatistics)pMessage;
		
		// A zero opening price on the old message keeps the value this message decoded, which is
		// either the wire value or the last-price fallback; any non-zero value, including the -1
		// default, overwrites it.
		if (lvOldMessage.mvOpeningPrice != 0)
		{
			mvOpeningPrice = lvOldMessage.mvOpeningPrice;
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
		// 52 bytes is 4 (code) + 8 (shares) + 8 (turnover) + 4×4 (four prices) + 4 (short-sell
		// shares) + 8 (short-sell turnover) + 4 (opening price), the exact size encode writes.
		return 52;
	}
	
	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}
	
	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgOmdObjectClass.OMDC_STATISTICS;
	}
	
	/**
	 * Get the msg storage type
	 */
	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.SingleCopyToNew;
	}
	
	/**
	 * Get Security Code.
	 * 
	 * @return Security code
	 */
	@Override
	public String getSecurityCode()
	{
		return String.valueOf(mvSecurityCode);
	}
	
	/**
	 * Get shares traded.
	 * 
	 * @return Shares traded
	 */
	@Override
	public BigInteger getSharesTraded()
	{
		return mvSharesTraded;
	}
	
	/**
	 * Get total trade volume.
	 * 
	 * @return Volume of securities traded
	 */
	@Override
	public MsgElementDecimal getVolume()
	{
		// Shares traded arrive as an unsigned 64-bit value held in a BigInteger, so the volume is
		// built from it directly and is null only before a decode.
		return (mvSharesTraded == null ? null : new MsgElementDecimal(mvSharesTraded));
	}
	
	/**
	 * Get Turnover
	 * 
	 * @return Turnover with 3 decimal places
	 */
	@Override
	public MsgElementDecimal getTurnover()
	{
		// Each scaled getter passes the raw integer with 3 decimal places, so the -1 default
		// yields a decimal built from -1, not null.
		return new MsgElementDecimal(mvTurnover, 3);
	}
	
	@Override
	public MsgElementDecimal getHighPrice()
	{
		return new MsgElementDecimal(mvHighPrice, 3);
	}
	
	@Override
	public MsgElementDecimal getLowPrice()
	{
		return new MsgElementDecimal(mvLowPrice, 3);
	}

	@Override
	public MsgElementDecimal getLastPrice()
	{
		return new MsgElementDecimal(mvLastPrice, 3);
	}

	/**
	 * Get VWAP price
	 */
	@Override
	public MsgElementDecimal getVWAPPrice()
	{
		return new MsgElementDecimal(mvVWAPPrice, 3);
	}
	
	/**
	 * get short sell shares traded
	 * 
	 * @return Short sell shares traded
	 */
	@Override
	public Long getShortSellSharesTraded()
	{
		// The long is autoboxed, so this never returns null; it is -1 until a decode sets it.
		return mvShortSellSharesTraded;
	}
	
	/**
	 * get short sell turnover
	 * 
	 * @return Short sell turnover with 3 decimal places
	 */
	@Override
	public MsgElementDecimal getShortSellTurnover()
	{
		return new MsgElementDecimal(mvShortSellTurnover, 3);
	}
	
	/**
	 * Get the number of deals
	 * 
	 * @return null
	 */
	@Override
	public Long getNumberOfDeals()
	{
		return null;
	}

	/**
	 * Get opening price
	 */
	@Override
	public MsgElementDecimal getOpeningPrice()
	{		
		return new MsgElementDecimal(mvOpeningPrice, 3);
	}
		
	/**
	 * Get last deal quantity, n/a for hkex.omdc feed
	 * 
	 * @return null
	 */
	@Override
	public Long getLastQty()
	{
		return null;
	}
	
	@Override
	public MsgElementSession getSession()
	{
		return null;
	}

	@Override
	public Integer getBidNumOfOrders()
	{
		return null;
	}
	
	@Override
	public BigInteger getBidVolume()
	{
		return null;
	}
	
	@Override
	public Integer getAskNumOfOrders()
	{
		return null;
	}
	
	@Override
	public BigInteger getAskVolume()
	{
		return null;
	}
	
	@Override
	protected void setKey()
	{
		// The key is the security code's decimal text, which minimalDecodeInternal also reads, so
		// the key can be formed after either decode path.
		mvKey[0] = String.valueOf(mvSecurityCode);
	}	

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// The write order must stay identical to decodeInternal; the opening price is always
		// written, so the output is 52 bytes and decodes back with its opening price when read
		// with length 52.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putUInt64(pBuffer, mvSharesTraded);
		UtlMsgByteBuffer.putInt64(pBuffer, mvTurnover);		
		UtlMsgByteBuffer.putInt32(pBuffer, mvHighPrice);
		UtlMsgByteBuffer.putInt32(pBuffer, mvLowPrice);
		UtlMsgByteBuffer.putInt32(pBuffer, mvLastPrice);		
		UtlMsgByteBuffer.putInt32(pBuffer, mvVWAPPrice);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvShortSellSharesTraded);
		UtlMsgByteBuffer.putInt64(pBuffer, mvShortSellTurnover);
		UtlMsgByteBuffer.putInt32(pBuffer, mvOpeningPrice);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength,
			ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The starting position lets the code count the bytes consumed and compare that with
		// pMessageLength before reading the last field.
		int lvOriginalPos = pBuffer.position();
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvSharesTraded = UtlMsgByteBuffer.getUInt64(pBuffer);
		mvTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
		mvHighPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvLowPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvLastPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvVWAPPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvShortSellSharesTraded = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvShortSellTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
		// the opening price is only present when the message has room for it
		if (pBuffer.position() - lvOriginalPos + 4 == pMessageLength)
		{
			// The 48 bytes already read plus 4 for the opening price must equal the message length
			// exactly, e.g. pMessageLength 52 gives 48 + 4 = 52, so the field is read.
			mvOpeningPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		}
		else
		{
			// For a 48-byte message the last price stands in for the opening price; any other
			// length, such as 56, also lands here and leaves the remaining bytes unread.
			mvOpeningPrice = mvLastPrice;
		}
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Only the key field is read; every other field keeps whatever value it held before.
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		return this;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getSeqNum() + ")"
				+"[mvSecurityCode=" + mvSecurityCode + ", mvSharesTraded=" + mvSharesTraded + ", mvTurnover=" + mvTurnover + ", mvHighPrice="
				+ mvHighPrice + ", mvLowPrice=" + mvLowPrice + ", mvLastPrice=" + mvLastPrice + ", mvVWAPPrice=" + mvVWAPPrice + ", mvShortSellSharesTraded=" + mvShortSellSharesTraded
				+ ", mvShortSellTurnover=" + mvShortSellTurnover + ", mvOpeningPrice=" + mvOpeningPrice + "]";
	}
}
