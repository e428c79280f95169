/*
 * Carries one currency's code, factor and rate in a fixed-width binary layout shared by encode and
 * decodeInternal: a 3-character code, a 1-character filler, the factor as an unsigned 16-bit
 * value, a 2-character filler and the rate as a Decimal64. The rate is held as a double with NaN
 * meaning unset and is exposed as a MsgElementDecimal, or as null when unset. The code alone forms
 * the message key, and minimalDecodeInternal reads only that leading field.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseCurrencyRate;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * A {@link MsgBaseMessage} implementation with currency rate information.
 */
public class MsgMdsCurrencyRate extends MsgOmdBaseMessage implements IMsgBaseCurrencyRate
{
	/**
	 * Field widths shared by encode and both decode methods; changing one shifts every later
	 * field.
	 */
	private final static int DataLength_CurrencyCode = 3;
	private final static int DataLength_Filler1 = 1;
	private final static int DataLength_Filler2 = 2;

	private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.CURRENCY_RATE);
	protected String[] mvKey = new String[1];
	
	protected String mvCurrencyCode = null;
	protected String mvFiller = null;
	/**
	 * -1 and NaN mark values not yet set; the no-argument constructor leaves them so until a
	 * decode fills them.
	 */
	protected int mvCurrencyFactor = -1;
	protected String mvFiller2 = null;
	protected double mvCurrencyRate = Double.NaN;

	public MsgMdsCurrencyRate()
	{
	}

	public MsgMdsCurrencyRate(String pCurrencyCode, int pCurrencyFactor, double pCurrencyRate)
	{
		mvCurrencyCode = pCurrencyCode;
		mvCurrencyFactor = pCurrencyFactor;
		mvCurrencyRate = pCurrencyRate;
	}

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	@Override
	public int getLength()
	{
		// Constant because every field is written at a fixed width, independent of content.
		return 16;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMdsObjectClass.MDS_CURRENCY_RATE;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	public String getCurrencyCode()
	{
		return mvCurrencyCode;
	}

	@Override
	public Integer getCurrencyFactor()
	{
		return mvCurrencyFactor;
	}

	@Override
	public MsgElementDecimal getCurrencyRate()
	{
		return convertToDecimal(mvCurrencyRate);
	}

	@Override
	protected void setKey()
	{
		// String.valueOf turns a null code into the text "null" rather than leaving the key slot
		// null.
		mvKey[0] = String.valueOf(mvCurrencyCode);
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrencyCode);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler1);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvCurrencyFactor);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller2, DataLength_Filler2);
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvCurrencyRate);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Only the code is trimmed; the fillers are kept as read so encode writes them back
		// unchanged.
		mvCurrencyCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));
		mvFiller = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
		mvCurrencyFactor = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvFiller2 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler2);
		mvCurrencyRate = UtlMsgByteBuffer.getDecimal64(pBuffer);

		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Reads only the code; the factor and rate keep their earlier values, -1 and NaN on a
		// fresh instance, and the buffer is left just past the code.
		mvCurrencyCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));

		return this;
	}

	private MsgElementDecimal convertToDecimal(double pValue)
	{
		// NaN marks an unset rate, so callers get null rather than a decimal built from NaN.
		if (Double.isNaN(pValue))
			return null;

		return new MsgElementDecimal(pValue);
	}

	@Override
	public String toString()
	{
		// Labels itself MsgCurrencyRate and includes the sequence number from the base class.
		return "MsgCurrencyRate(" + getSeqNum() + ")[mvCurrencyCode=" + mvCurrencyCode
				+ ", mvCurrencyFactor=" + mvCurrencyFactor + ", mvCurrencyRate=" + mvCurrencyRate + "]";
	}
}
