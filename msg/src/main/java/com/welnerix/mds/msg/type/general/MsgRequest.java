/*
 * Holds a client request: a MsgRequestType plus ordered string parameters, built with chained
 * addParam calls that turn a Boolean into Y or N and a null into an empty string. encode writes
 * the type's ordinal and a 16-bit count, then each parameter as one dynamic string joined by a
 * comma. decodeInternal reads them back in that order and splits each one at the first comma.
 */
package com.welnerix.mds.msg.type.general;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.clientInterface.IMsgRequest;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class MsgRequest extends MsgBaseMessage implements IMsgRequest {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.CLIENT_REQUEST);

	private MsgRequestType mvRequestType;

	/**
	 * Insertion order is kept, so parameters are encoded in the order they were added; adding the
	 * same key again replaces the value in its original position.
	 */
	private Map<String, String> mvParams = new LinkedHashMap<String, String>();

	public static String ALL_KEY = "ALL_KEY";

	public MsgRequest() {

	}

	public MsgRequest(MsgRequestType pRequestType) {
		mvRequestType = pRequestType;
	}

	/**
	 * The Enum overloads use the constant's toString as the key and delegate to the matching
	 * String overload.
	 */
	public MsgRequest addParam(Enum<?> key, Boolean param) {
		addParam(key.toString(), param);
		return this;
	}

	public MsgRequest addParam(Enum<?> key, String param) {
		addParam(key.toString(), param);
		return this;
	}

	public MsgRequest addParam(Enum<?> key, Object param) {
		addParam(key.toString(), param);
		return this;
	}

	public MsgRequest addParam(String key, Boolean param) {
		mvParams.put(key, param == null ? "" : (param ? "Y" : "N"));
		return this;
	}

	public MsgRequest addParam(String key, String param) {
		mvParams.put(key, param == null ? "" : param);
		return this;
	}

	public MsgRequest addParam(String key, Object param) {
		mvParams.put(key, param == null ? "" : String.valueOf(param));
		return this;
	}

	public String getParam(Enum<?> param) {
		return getParam(param.toString());
	}

	public String getParam(String param) {
		return mvParams.get(param);
	}

	public Map<String, String> getParams() {
		// Returns the live map, so changes a caller makes are encoded.
		return mvParams;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return MsgExchangeID.Internal;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public MsgMdsObjectClass getObjectClass() {
		return MsgMdsObjectClass.CLEINT_REQUEST;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public String[] getKey() {
		return new String[]{""};
	}

	@Override
	public MsgRequestType getRequestType() {
		return mvRequestType;
	}

	@Override
	protected void setKey() {

	}

	@Override
	public int getLength() {
		int lvSize = 0;
		// Two bytes for the request type and two for the parameter count, then per parameter 2
		// plus key, comma and value. For key ab and value c, that is 2 + 2 + 1 + 1 = 6.
		lvSize += (int) 2;
		lvSize += (int) 2;
		lvSize += (int) 2 * mvParams.size();
		for (Entry<String, String> param : mvParams.entrySet()) {
			lvSize += param.getKey().length() + 1 + param.getValue().length();
		}
		return lvSize;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// The ordinal is sent, so reordering MsgRequestType constants changes the number on the
		// wire.
		UtlMsgByteBuffer.putUInt16(pBuffer, mvRequestType.ordinal());
		UtlMsgByteBuffer.putUInt16(pBuffer, mvParams.size());
		for (Entry<String, String> param : mvParams.entrySet()) {
			MdsMsgUtil.putDynamicString(pBuffer, param.getKey() + "," + param.getValue());
		}
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		mvRequestType = MsgRequestType.valueOf(UtlMsgByteBuffer.getUInt16(pBuffer));
		int count = UtlMsgByteBuffer.getUInt16(pBuffer);
		while (count-- > 0) {
			String entry = MdsMsgUtil.getDynamicString(pBuffer);
			// Limit 2 splits only at the first comma, so commas inside a value survive: a,b,c
			// gives key a and value b,c.
			String[] data = entry.split(",", 2);
			mvParams.put(data[0], data[1]);
		}
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Unlike the response types, a minimal decode here returns null instead of this.
		return null;
	}

	@Override
	public String toString() {
		return "MsgRequest [RequestType=" + mvRequestType + ", Params=" + mvParams + "]";
	}

}
