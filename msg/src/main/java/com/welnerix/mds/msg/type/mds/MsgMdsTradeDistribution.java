/*
 * Holds one security's trade distribution: an exchange ID, a security code and six volume/turnover
 * blocks, split into bull and bear sides and three size bands each. update sets every field and
 * then the key, while decodeInternal rebuilds the same fields from a buffer. encode and
 * decodeInternal use one fixed order: two strings with 16-bit length prefixes, then six blocks of
 * two 64-bit values each. getLength must stay in step with that layout.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBlockTrade;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * <p>
 * Type of msg for trade distribution data.
 * </p>
 */
public class MsgMdsTradeDistribution extends MsgBaseMessage implements IMsgBaseBlockTrade {

	/**
	 * One type tag shared by every instance and returned by getType.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_DISTRIBUTION);
	/**
	 * Single-slot key array that setKey fills with the security code; getKey hands out this same
	 * array.
	 */
	protected String[] mvKey = new String[1];
	
	protected MsgExchangeID mvExchangeID;
	protected String mvSecurityCode;
	
	protected Block mvBullUltraBlock;
	protected Block mvBullBlock;
	protected Block mvBullRetail;
	protected Block mvBearUltraBlock;
	protected Block mvBearBlock;
	protected Block mvBearRetail;
	
	/**
	 * Replaces all fields at once, pairing each volume with the turnover that follows it in the
	 * argument list.
	 */
	public void update(MsgExchangeID pExchangeID, String pSecurityCode, BigInteger pBullUltraVol, BigDecimal pBullUltraTurn, BigInteger pBullBlockVol, BigDecimal pBullBlockTurn, BigInteger pBullRetailVol, BigDecimal pBullRetailTurn, BigInteger pBearUltraVol,BigDecimal pBearUltraTurn, BigInteger pBearBlockVol, BigDecimal pBearBlockTurn, BigInteger pBearRetailVol, BigDecimal pBearRetailTurn) {
		
		this.mvExchangeID = pExchangeID;
		this.mvSecurityCode = pSecurityCode;
		
		this.mvBullUltraBlock = new Block(pBullUltraVol,pBullUltraTurn);
		this.mvBullBlock = new Block(pBullBlockVol,pBullBlockTurn);
		this.mvBullRetail = new Block(pBullRetailVol,pBullRetailTurn);
		
		this.mvBearUltraBlock = new Block(pBearUltraVol,pBearUltraTurn);
		this.mvBearBlock = new Block(pBearBlockVol,pBearBlockTurn);
		this.mvBearRetail = new Block(pBearRetailVol,pBearRetailTurn);
		
		// Must run after mvSecurityCode is assigned, or the key would still hold the previous
		// code.
		this.setKey();
	}

	@Override
	public boolean IsByDataDropper() {
		return true;
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		// Mirrors encode: a 2-byte prefix plus characters for the exchange ID text, the same for
		// the code, plus 96 = 6 blocks × (8-byte volume + 8-byte turnover); a 4-character ID and a
		// 5-character code give 2+4+2+5+96 = 109.
		return 2 + mvExchangeID.toString().length() + 2 + mvSecurityCode.length() + 96;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMdsObjectClass.MDS_TRADE_DISTRIBUTION;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey() {
		this.mvKey[0] = this.mvSecurityCode;	
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return this.mvExchangeID;
	}

	@Override
	public String getSecurityCode() {
		return this.mvSecurityCode;
	}

	@Override
	public Block getBullUltraBlock() {
		return this.mvBullUltraBlock;
	}

	@Override
	public Block getBullBlock() {
		return this.mvBullBlock;
	}

	@Override
	public Block getBullRetail() {
		return this.mvBullRetail;
	}

	@Override
	public Block getBearUltraBlock() {
		return this.mvBearUltraBlock;
	}

	@Override
	public Block getBearBlock() {
		return this.mvBearBlock;
	}

	@Override
	public Block getBearRetail() {
		return this.mvBearRetail;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,this.mvExchangeID.toString());
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,this.mvSecurityCode);
		encodeBlock(pBuffer,this.mvBullUltraBlock);
		encodeBlock(pBuffer,this.mvBullBlock);
		encodeBlock(pBuffer,this.mvBullRetail);
		encodeBlock(pBuffer,this.mvBearUltraBlock);
		encodeBlock(pBuffer,this.mvBearBlock);
		encodeBlock(pBuffer,this.mvBearRetail);
	}
	
	// Turnover is sent as a fixed-point value with 3 decimal places
	public void encodeBlock(ByteBuffer pBuffer, Block pBlock) {
		// BigInteger.longValue keeps only the low 64 bits, so volume must fit in a long to survive
		// the round trip.
		UtlMsgByteBuffer.putInt64(pBuffer, pBlock.volume.longValue());
		// Digits past the third decimal are dropped: 12.3456 becomes 12345.6 and then 12345.
		UtlMsgByteBuffer.putInt64(pBuffer, pBlock.turnover.movePointRight(3).longValue());
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {	
		this.mvExchangeID= MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		this.mvBullUltraBlock = decodeBlock(pBuffer);
		this.mvBullBlock = decodeBlock(pBuffer);
		this.mvBullRetail = decodeBlock(pBuffer);
		this.mvBearUltraBlock = decodeBlock(pBuffer);
		this.mvBearBlock = decodeBlock(pBuffer);
		this.mvBearRetail = decodeBlock(pBuffer);
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Delegates to decode with the same length and buffer.
		return decode(pMessageLength, pBuffer);
	}

	protected Block decodeBlock(ByteBuffer pBuffer) {
		// Java evaluates arguments left to right, so volume is read before turnover, matching
		// encodeBlock; a raw 12345 becomes a turnover of 12.345.
		return new Block(UtlMsgByteBuffer.getUInt64(pBuffer),new BigDecimal(UtlMsgByteBuffer.getUInt64(pBuffer)).movePointLeft(3));
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + 
				"[ExchangeID=" + this.mvExchangeID + 
				",Code=" + this.mvSecurityCode + 
				",BullUltra=" + this.mvBullUltraBlock +
				",BullBlock=" + this.mvBullBlock +
				",BullRetail=" + this.mvBullRetail +
				",BearUltra=" + this.mvBearUltraBlock +
				",BearBlock=" + this.mvBearBlock +
				",BearRetail=" + this.mvBearRetail +
				"]";
	}
	
	/**
	 * Pairs a volume with its turnover; both fields are set only by the constructor.
	 */
	protected static class Block implements IBlock {

		private BigInteger volume;
		private BigDecimal turnover;
		
		public Block(BigInteger volume, BigDecimal turnover) {
			this.volume = volume;
			this.turnover = turnover;
		}

		@Override
		public BigInteger getVolume() {
			return this.volume;
		}

		@Override
		public MsgElementDecimal getTurnover() {
			// Wraps the turnover in a new MsgElementDecimal on each call.
			return new MsgElementDecimal(this.turnover);
		}
		
		@Override
		public String toString() {
			// Renders as volume|turnover, for example 1000|12.345.
			return volume + "|" + turnover;
		}
	}
}
