/*
 * Carries four option Greek values (delta, gamma, vega and theta) for one exchange ID and code,
 * stored as integers, and converts them to and from a byte buffer. update sets all four at once,
 * and each getter wraps its integer in a MsgElementDecimal together with a fixed 4. encode,
 * decodeInternal and getLength share one field order: exchange text, code, then the four Int32
 * values.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseGreekOptions;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

/**
 * 選擇權希臘值式
 */
public class MsgMdsGreekOptions extends MsgBaseMessage implements IMsgBaseGreekOptions {

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.GREEK_OPTIONS);
	protected String[] mvKey = new String[1];
	protected MsgExchangeID mvExchangeID;
	protected String mvCode;
	protected int mvDelta;
	protected int mvGamma;
	protected int mvVega;
	protected int mvTheta;

	/**
	 * Leaves every field unset, and the key slot stays null until setKey runs.
	 */
	public MsgMdsGreekOptions() {
	}

	/**
	 * Calls setKey after storing the code so that getKey returns that code.
	 */
	public MsgMdsGreekOptions(MsgExchangeID pExchangeID, String pCode) {
		this.mvExchangeID = pExchangeID;
		this.mvCode = pCode;
		setKey();
	}

	/**
	 * Replaces all four values together; no single-value setter exists.
	 */
	public void update(int pDelta, int pGamma, int pVega, int pTheta) {
		this.mvDelta = pDelta;
		this.mvGamma = pGamma;
		this.mvVega = pVega;
		this.mvTheta = pTheta;
	}

	@Override
	public String[] getKey() {
		return this.mvKey;
	}

	/**
	 * Example: a 2-character exchange text and a 5-character code give 4 + 7 + 16 = 27.
	 */
	@Override
	public int getLength() {
		int lvLen = 0;
		lvLen += 2 + this.mvExchangeID.toString().length();
		lvLen += 2 + this.mvCode.length();
		lvLen += 4;// mvDelta
		lvLen += 4;// mvGamma
		lvLen += 4;// mvVega
		lvLen += 4;// mvTheta
		return lvLen;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return MsgMdsGreekOptions.mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMdsObjectClass.MDS_GREEK_OPTIONS;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey() {
		this.mvKey[0] = this.mvCode;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return this.mvExchangeID;
	}

	@Override
	public String getCode() {
		return this.mvCode;
	}

	/**
	 * Each call builds a new MsgElementDecimal from the stored integer and 4. The three getters
	 * below follow the same pattern.
	 */
	@Override
	public MsgElementDecimal getDelta() {
		return new MsgElementDecimal(this.mvDelta, 4);
	}

	@Override
	public MsgElementDecimal getGamma() {
		return new MsgElementDecimal(this.mvGamma, 4);
	}

	@Override
	public MsgElementDecimal getVega() {
		return new MsgElementDecimal(this.mvVega, 4);
	}

	@Override
	public MsgElementDecimal getTheta() {
		return new MsgElementDecimal(this.mvTheta, 4);
	}

	/**
	 * The field order here must match decodeInternal and getLength.
	 */
	@Override
	public void encode(ByteBuffer pTarget) throws Exception {

		UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvExchangeID.toString());
		UtlMsgByteBuffer.putDynamicStringWithInt16(pTarget, this.mvCode.toString());
		UtlMsgByteBuffer.putInt32(pTarget, this.mvDelta);
		UtlMsgByteBuffer.putInt32(pTarget, this.mvGamma);
		UtlMsgByteBuffer.putInt32(pTarget, this.mvVega);
		UtlMsgByteBuffer.putInt32(pTarget, this.mvTheta);
	}

	/**
	 * Reads the fields in the order that encode writes them and overwrites every one.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pIndex, ByteBuffer pSource) throws MsgMessageCodecException {

		this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pSource));
		this.mvCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pSource);
		this.mvDelta = UtlMsgByteBuffer.getInt32(pSource);
		this.mvGamma = UtlMsgByteBuffer.getInt32(pSource);
		this.mvVega = UtlMsgByteBuffer.getInt32(pSource);
		this.mvTheta = UtlMsgByteBuffer.getInt32(pSource);
		return this;
	}

	/**
	 * Goes through the base decode, so a minimal decode reads all six fields.
	 */
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pIndex, ByteBuffer pSource) throws MsgMessageCodecException {
		return decode(pIndex, pSource);
	}

	/**
	 * Returns true for every instance of this message.
	 */
	@Override
	public boolean IsByDataDropper() {
		return true;
	}

	@Override
	public String toString() {

		return getClass().getSimpleName() + "[ExchangeID=" + this.mvExchangeID + "; Code=" + this.mvCode + "; Delta=" + this.mvDelta + "; Gamma="
				+ this.mvGamma + "; Vega=" + this.mvVega + "; Theta=" + this.mvTheta + "]";
	}
}
