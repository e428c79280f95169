/*
 * Holds a security's trading statistics: shares traded, turnover, and the high, low, last and
 * opening prices. decodeInternal reads them in a fixed order and skips a 12-byte filler. encode
 * writes them back in that order and then appends the exchange ID. Getters wrap the raw integers
 * into MsgElementDecimal values with a scale argument of 3 and return null for every statistic the
 * layout lacks.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdcc;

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

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgOmdccStatistics extends MsgOmdccBaseMessage implements IMsgBaseStatistics{
	
	private static final int DataLength_Filler = 12;
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);
	
	protected String mvKey[] = new String[1];

	protected long mvSecurityCode = -1;
	/**
	 * BigInteger because the wire value is an unsigned 64-bit count, which can exceed the range of
	 * long; it stays null until decoded.
	 */
	protected BigInteger mvSharesTraded = null;
	protected long mvTurnover = -1;
	/**
	 * Raw scaled integers, each -1 until decoded.
	 */
	protected int mvHighPrice = -1;
	protected int mvLowPrice = -1;
	protected int mvLastPrice = -1;
	protected int mvOpeningPrice = -1;
	
	public String[] getKey() {
		return mvKey;
	}

	public int getLength() {
		return 52;
	}

	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	
	public IMsgObjectClass getObjectClass(){
		return MsgOmdObjectClass.OMDCC_STATISTICS;
	}

	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	/**
	 * Raw accessors return the primitives directly and skip the string and decimal wrapping done
	 * by the other getters.
	 */
	public long getSecurityCodeRaw(){
		return mvSecurityCode;
	}
	public int getLastPriceRaw(){
		return mvLastPrice;
	}

	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}

	public BigInteger getSharesTraded() {
		return mvSharesTraded;
	}

	public MsgElementDecimal getVolume() {
		// Gives null until decodeInternal has set the shares traded; otherwise it wraps the
		// unsigned count as is, with no scale.
		return mvSharesTraded == null ? null : new MsgElementDecimal(mvSharesTraded);
	}

	public MsgElementDecimal getTurnover() {
		return new MsgElementDecimal(mvTurnover, 3);
	}

	public MsgElementDecimal getHighPrice() {
		// Unlike the definition's previous closing price, there is no sentinel check here, so an
		// undecoded -1 or a zero price is still wrapped.
		return new MsgElementDecimal(mvHighPrice, 3);
	}

	public MsgElementDecimal getLowPrice() {
		return new MsgElementDecimal(mvLowPrice, 3);
	}

	public MsgElementDecimal getLastPrice() {
		return new MsgElementDecimal(mvLastPrice, 3);
	}

	public MsgElementDecimal getVWAPPrice() {
		return null;
	}

	public Long getShortSellSharesTraded() {
		return null;
	}

	public MsgElementDecimal getShortSellTurnover() {
		return null;
	}

	public Long getNumberOfDeals() {
		return null;
	}

	public MsgElementDecimal getOpeningPrice() {
		return new MsgElementDecimal(mvOpeningPrice, 3);
	}

	public Long getLastQty() {
		return null;
	}

	public MsgElementSession getSession() {
		return null;
	}
	
	public Integer getBidNumOfOrders(){
		return null;
	}
	
	public BigInteger getBidVolume(){
		return null;
	}
	
	public Integer getAskNumOfOrders(){
		return null;
	}
	
	public BigInteger getAskVolume(){
		return null;
	}

	protected void setKey() {
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	public void encode(ByteBuffer pBuffer) throws Exception {		
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		// Written as an unsigned 64-bit value to mirror getUInt64 in decodeInternal.
		UtlMsgByteBuffer.putUInt64(pBuffer, mvSharesTraded);
		UtlMsgByteBuffer.putInt64(pBuffer, mvTurnover);
		UtlMsgByteBuffer.putInt32(pBuffer, mvHighPrice);
		UtlMsgByteBuffer.putInt32(pBuffer, mvLowPrice);
		UtlMsgByteBuffer.putInt32(pBuffer, mvLastPrice);
		UtlMsgByteBuffer.putInt32(pBuffer, mvOpeningPrice);
		UtlMsgByteBuffer.putString(pBuffer, "", DataLength_Filler);
		encodeExchangeID(pBuffer);
	}

	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);		
		mvSharesTraded = UtlMsgByteBuffer.getUInt64(pBuffer);
		mvTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
		mvHighPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvLowPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvLastPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvOpeningPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		// Reads and discards the filler so the buffer ends past this message's body.
		UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);
		return this;
	}
	
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException{
		// The minimal path performs the full decode.
		return this.decodeInternal(pMessageLength, pBuffer);
	}
	
	public String toString(){
		StringBuilder vStr = new StringBuilder();
		
		vStr.append(this.getClass().getSimpleName() + "(" + getSeqNum() + ")[");
		// Labels use the field names with their prefix, and prices print as raw integers.
		vStr.append("mvSecurityCode=").append(mvSecurityCode);
		vStr.append(", mvSharesTraded=").append(mvSharesTraded);
		vStr.append(", mvTurnover=").append(mvTurnover);
		vStr.append(", mvHighPrice=").append(mvHighPrice);
		vStr.append(", mvLowPrice=").append(mvLowPrice);
		vStr.append(", mvLastPrice=").append(mvLastPrice);
		vStr.append(", mvOpeningPrice=").append(mvOpeningPrice);
		vStr.append("]");
		
		return vStr.toString();
	}
}
