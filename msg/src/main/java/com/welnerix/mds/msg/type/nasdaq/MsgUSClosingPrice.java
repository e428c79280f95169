/*
 * Carries one security's day closing price, held at four decimal places with half-up rounding
 * whether it comes from the constructor or from decode. The wire body is an 8-byte code and an
 * 8-byte decimal, 16 bytes in all, with -1 standing for a missing price. The code is stored
 * untrimmed, while the key uses its trimmed form. The trade-count getters return null.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;

public class MsgUSClosingPrice extends MsgNasdaqBaseMessage implements IMsgBaseClosingPrice{
	private final static MsgMessageTypeStore svClientMessageType = new MsgMessageTypeStore(MsgMessageType.CLOSING_PRICE);
	
	/**
	 * Written in place of a null price; decode reads any negative value back as null.
	 */
	private final static BigDecimal svNegativeOne = new BigDecimal(-1);
	/**
	 * Decimal places kept for the price; 12.34567 becomes 12.3457.
	 */
	private final static int svScale = 4;
	
	protected String[] mvKey = new String[1];
	
	protected String mvSecurityCode;
	protected BigDecimal mvDayClose;

	/**
	 * Constructor for decode purpose
	 */
	public MsgUSClosingPrice() {
	}
	
	public MsgUSClosingPrice(String pSecurityCode, BigDecimal pDayClose) {
		mvSecurityCode = pSecurityCode;
		// pDayClose must be non-null; rescaling here gives constructed and decoded prices the same
		// scale.
		mvDayClose = pDayClose.setScale(svScale, RoundingMode.HALF_UP);
	}
	
	@Override
	public String[] getKey() {
		return mvKey;
	}

	//----------------------------- IMsgObjectClass ---------------------------------

	@Override
	public MsgMessageTypeStore getType() {
		return svClientMessageType;
	}
	
	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgNasdaqObjectClass.US_CLOSING_PRICE;
	}
	
	//----------------------------- IMsgBaseClosingPrice ---------------------------------

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	@Override
	protected void setKey() {
		// Needs a non-null mvSecurityCode, which the no-argument constructor does not set.
		mvKey[0] = mvSecurityCode.trim();
	}

	@Override
	public String getSecurityCode() {
		// Returned as stored, which includes any padding read by decode.
		return mvSecurityCode;
	}

	@Override
	public MsgElementDecimal getClosingPrice() {
		return mvDayClose == null ? null : new MsgElementDecimal(mvDayClose);
	}
	
	@Override
	public Long getNumberOfTradedTrades() {
		return null;
	}

	@Override
	public Long getNumberOfOutstandingTrades() {
		return null;
	}
	
	@Override
	public int getLength() {
		// An 8-byte code plus one 8-byte decimal.
		return 16;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
		// Must keep the same field order as decodeInternal.
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvDayClose == null ? svNegativeOne.doubleValue() : mvDayClose.doubleValue());
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
		mvDayClose = toBigDecimal(UtlMsgByteBuffer.getDecimal64(pBuffer));
		return this;
	}

	// negative values mark an absent price
	private BigDecimal toBigDecimal(double pValue){
		// Zero counts as a real price and only negatives become null; 99.99995 rounds half-up to
		// 100.0000.
		return pValue >= 0 ? BigDecimal.valueOf(pValue).setScale(svScale, RoundingMode.HALF_UP) : null;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		return decodeInternal(pMessageLength, pBuffer);
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append(this.getClass().getSimpleName()).append("(").append(getHeaderInformation()).append(")")
			.append("[")
			.append("SecurityCode=").append(mvSecurityCode).append(";")
			.append("DayClose=").append(mvDayClose)
			.append("]")
			.toString();
	}
}
