/*
 * Identifies a security by its code alone. The wire body is only the 8-byte code, and every flag
 * and price-limit getter of the lite definition interface returns null. The key holds the trimmed
 * code once setKey runs, while getSecurityCode returns the code as stored, with any padding decode
 * keeps.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinitionLite;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgUSSecurityDefinition extends MsgNasdaqBaseMessage implements IMsgBaseSecurityDefinitionLite {
	private final static MsgMessageTypeStore svClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
	
	protected String[] mvKey = new String[1];
	
	/**
	 * Starts as an empty string, not null, so setKey can trim it even before decode.
	 */
	protected String mvSecurityCode = "";

	/**
	 * Constructor for decode purpose
	 */
	public MsgUSSecurityDefinition() {
	}
	
	public MsgUSSecurityDefinition(String pSecurityCode) {
		// Does not fill the key; a null pSecurityCode would later make setKey throw on trim.
		mvSecurityCode = pSecurityCode;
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
		return MsgNasdaqObjectClass.US_SECURITY_DEFINITION;
	}
	
	//----------------------------- IMsgBaseSecurityDefinitionLite ---------------------------------

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	@Override
	protected void setKey() {
		mvKey[0] = mvSecurityCode.trim();
	}

	@Override
	public String getSecurityCode() {
		return mvSecurityCode;
	}

	@Override
	public String getVCMFlag() {
		return null;
	}

	@Override
	public String getCASFlag() {
		return null;
	}

	@Override
	public String getPOSFlag() {
		return null;
	}

	@Override
	public MsgElementDecimal getPOSUpperLimit() {
		return null;
	}

	@Override
	public MsgElementDecimal getPOSLowerLimit() {
		return null;
	}

	//----------------------------- Encoding/Decoding ---------------------------------
	
	@Override
	public int getLength() {
		// Body length: the single fixed-width code field.
		return 8;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Written as a fixed 8-byte field so that it matches getLength and decodeInternal.
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Stored untrimmed, unlike in the statistics message; only the key trims it.
		mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		return decodeInternal(pMessageLength, pBuffer);
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append(this.getClass().getSimpleName()).append("(").append(getHeaderInformation()).append(")")
			.append("[")
			.append("SecurityCode=").append(mvSecurityCode)
			.append("]")
			.toString();
	}
}
