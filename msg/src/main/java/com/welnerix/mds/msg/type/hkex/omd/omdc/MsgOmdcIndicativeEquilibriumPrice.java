/*
 * Reads and writes the 16-byte indicative equilibrium price record: an unsigned 32-bit security
 * code, a signed 32-bit price and an unsigned 64-bit aggregate quantity. encode and decodeInternal
 * handle the three fields in the same order, and the security code, as text, is the single key.
 * The period fields of the shared interface have no counterpart in this record and come back null.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseEquilibriumPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * List of indicative equilibrium price.<br>
 * <pre>
 * Indicative Equilibrium Price (IndicativeEquilibriumPrice)
 * #  Field Names / Description        Data Type  Bytes Format / Valid Value      Remarks
 * 1  Security Code                    Integer    4     Valid SEHK security code
 * 2  Price                            Int32      4     Valid price level           3 Implied Decimal Places
 * 3  Aggregate Quantity               Integer    8     Valid OBU
 * </pre>
 */
public class MsgOmdcIndicativeEquilibriumPrice extends MsgOmdBaseMessage implements IMsgBaseEquilibriumPrice {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.EQUILIBRIUM_PRICE);
	
	protected String[] mvKey = new String[1];

	/**
	 * Held in a long so an unsigned 32-bit code up to 4294967295 stays positive; -1 marks a record
	 * not yet decoded.
	 */
	protected long mvSecurityCode = -1;
	protected int mvPrice = -1;
	/**
	 * BigInteger because an unsigned 64-bit value can exceed Long.MAX_VALUE; it stays null until
	 * decode fills it.
	 */
	protected BigInteger mvAggregateQuantity = null; 
	
	public MsgOmdcIndicativeEquilibriumPrice() {
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		// 4 bytes of code, 4 of price and 8 of quantity make 16.
		return 16;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_INDICATIVE_EQUILIBRIUM_PRICE;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public String getSecurityCode() {
		// The key and this getter both render the code as decimal text, so a code of 700 becomes
		// "700".
		return String.valueOf(mvSecurityCode);
	}

	@Override
	public MsgElementDecimal getPrice() {
		// Scale 3 follows the table's 3 implied decimal places, so a raw 12345 stands for 12.345.
		return new MsgElementDecimal(mvPrice, 3);
	}

	@Override
	public BigInteger getQuantity() {
		// Null before decode, since no default quantity is set.
		return mvAggregateQuantity;
	}

	@Override
	public MsgElementTradingSessionID getPeriod() {
		return null;
	}

	@Override
	public MsgElementDecimal getPeriodPrice() {
		return null;
	}

	@Override
	protected void setKey() {
		//Integer Key = Security Code
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);		
		UtlMsgByteBuffer.putInt32(pBuffer, mvPrice);
		UtlMsgByteBuffer.putUInt64(pBuffer, mvAggregateQuantity);
	}

	@Override
	protected MsgBaseMessage decodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
		MsgBaseMessage lvResultObj = this;
		
		// Read order must match encode: code, price, then quantity.
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
		mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
		
		return lvResultObj;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
		MsgBaseMessage lvResultObj = this;
		
		// Reads only the key field, so price and quantity keep their defaults after a minimal
		// decode.
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		
		return lvResultObj;
	}

	
	@Override
	public String toString() {
		StringBuilder lvBuildString = new StringBuilder();
		lvBuildString.append(getClass().getSimpleName()).append("(").append(getSeqNum()).append(")");
		lvBuildString.append("[mvSecurityCode=").append(mvSecurityCode);
		lvBuildString.append(", mvPrice=").append(mvPrice);
		lvBuildString.append(", mvAggregateQuantity=").append(mvAggregateQuantity);
		lvBuildString.append("]");
		return lvBuildString.toString();
	}
	
	
}
