/*
 * Carries a security's closing price plus a one-character market field and converts it to and from
 * a 17-byte layout: 8-byte code, 1-byte market, 8-byte price. Values come either from the
 * two-argument constructor or from decodeInternal, and getClosingPrice turns the stored double
 * into a 4-decimal value, with -1 marking no price. Trade counts are not carried, so both count
 * getters return null.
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

public class MsgNasdaqClosingPrice extends MsgNasdaqBaseMessage implements IMsgBaseClosingPrice{

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.CLOSING_PRICE);
	
	protected String[] mvKey = new String[1];
	
	private String mvSecurityCode = "";
	/**
	 * Not set by the constructor, so a constructed message encodes the char default value until
	 * decoding fills it.
	 */
	private char mvSecurityMarket;
	/**
	 * -1 means no closing price; getClosingPrice returns null for it and for anything lower.
	 */
	private double mvClosingPrice = -1;
	
	public MsgNasdaqClosingPrice() {}
	
	public MsgNasdaqClosingPrice(String pSecurityCode, double pClosingPrice) {
		mvSecurityCode = pSecurityCode;
		mvClosingPrice = pClosingPrice;
		// setKey runs after the code is assigned, keying the message by the trimmed code.
		setKey();
	}
	
	@Override
	protected void setKey() {
        mvKey[0] = mvSecurityCode.trim();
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
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

	@Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NASDAQ_CLOSING_PRICE;
    }
	
	public char getSecurityMarket() {
		return mvSecurityMarket;
	}
	
	@Override
	public String getSecurityCode() {
        return mvSecurityCode.trim();
    }
	
	@Override
    public MsgElementDecimal getClosingPrice() {
		// Rounds to 4 places half-up, so 12.34565 gives 12.3457, while 0 still gives a value; -1
		// or below gives null.
		return mvClosingPrice > -1 ? 
				new MsgElementDecimal(BigDecimal.valueOf(mvClosingPrice).setScale(4, RoundingMode.HALF_UP)) : null;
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
		// 8 + 1 + 8 = 17 bytes, matching the three writes in encode.
		return 8	// SecurityCode
			+ 1	// SecurityMarket
			+ 8	// ClosingPrice
		;
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
		UtlMsgByteBuffer.putChar(pBuffer,  mvSecurityMarket);
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvClosingPrice);
    }
	
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
		mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer);
		mvClosingPrice = UtlMsgByteBuffer.getDecimal64(pBuffer);
		
        return this;
    }
	
	@Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getHeaderInformation() + ")"
				+ "[SecurityCode=" + mvSecurityCode
				+ ";SecurityMarket=" + mvSecurityMarket
				+ ";ClosingPrice=" + mvClosingPrice
				+ "]"
			;
	}
	
}
