/*
 * Carries a login reply on top of the base response. The login id and session id go into the
 * inherited detail map, while the success flag, message, service list and agreement texts go into
 * mvData, keyed by Field. Agreement texts are stored as hex of their UTF-8 bytes and turned back
 * into text only when read through getAgreement. On the wire, the parent's fields come first, then
 * a 16-bit count and one key/value string pair per mvData entry, so getLength and encode must
 * change together.
 */
package com.welnerix.mds.msg.type.general;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.clientInterface.IMsgMdsLoginResponse;
import com.welnerix.mds.msg.element.MsgElementDataService;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class MsgLoginResponse extends MsgBaseResponse implements IMsgMdsLoginResponse {

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MDS_LOGIN_RESPONSE);

	@SuppressWarnings("unused")
	private enum Field {
		/**
		 * Constant names are the keys written on the wire and matched by Field.valueOf in
		 * decodeInternal, so renaming one drops that value when decoding a message that uses the
		 * old name.
		 */
		IsSuccess, Message, Service, AgreeTitle, AgreeContent, AgreeOK, AgreeRej
	}

	/**
	 * Only fields that were set are encoded; an unset field is absent, so getMessage returns null
	 * and the agreement getters return an empty string.
	 */
	private Map<Field, String> mvData = new HashMap<Field, String>();

	public static String ALL_KEY = "ALL_KEY";

	public MsgLoginResponse() {
		setRequestType(MsgRequestType.LOGIN.toString());
	}

	public MsgLoginResponse(MsgElementStatus pStatus, String pMessage) {
		this();
		setStatus(pStatus);
		setMessage(pMessage);
	}

	@Override
	public MsgMdsObjectClass getObjectClass() {
		return MsgMdsObjectClass.MDS_LOGIN_RESPOSE;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public String getLoginID() {
		// Login id and session id live in the inherited detail map under the keys id and data,
		// matching setLoginId and setSessionId.
		return getDetail().get("id");
	}

	@Override
	public String getSessionID() {
		return getDetail().get("data");
	}

	@Override
	public String getMessage() {
		return mvData.get(Field.Message);
	}

	@Override
	public IAgreement getAgreement() {
		// Each call builds a new view that reads mvData only when a getter runs, so a later
		// setAgreement call is seen through an earlier view.
		return new IAgreement() {
			@Override
			public String getTitle() {
				return convertHexString(mvData.get(Field.AgreeTitle));
			}

			@Override
			public String getContent() {
				return convertHexString(mvData.get(Field.AgreeContent));
			}

			@Override
			public String getAccept() {
				return convertHexString(mvData.get(Field.AgreeOK));
			}

			@Override
			public String getReject() {
				return convertHexString(mvData.get(Field.AgreeRej));
			}
		};
	}

	@Override
	public Map<MsgExchangeID, MsgElementDataService> getService() {
		// The service map is rebuilt from its string form on each call. Any failure, such as a key
		// that names no MsgExchangeID constant, makes the whole result null rather than a partial
		// map.
		try {
			String data = mvData.get(Field.Service);
			Map<String, String> rawMap = MdsMsgUtil.convertStringToMap(data);
			Map<MsgExchangeID, MsgElementDataService> services = new HashMap<MsgExchangeID, MsgElementDataService>();
			for (Entry<String, String> entry : rawMap.entrySet()) {
				services.put(MsgExchangeID.valueOf(entry.getKey()), MsgElementDataService.valueOf(entry.getValue()));
			}
			return services;
		} catch (Exception e) {
			return null;
		}
	}

	public void setLoginId(String pValue) {
		getDetail().put("id", pValue);
	}

	public void setSessionId(String pValue) {
		getDetail().put("data", pValue);
	}

	public void setSuccess(boolean pValue) {
		mvData.put(Field.IsSuccess, pValue ? "Y" : "N");
	}

	@Override
	public void setMessage(String pValue) {
		mvData.put(Field.Message, pValue);
	}

	public void setAgreement(String pTitle, String pContent, String pOK, String pRej) {
		mvData.put(Field.AgreeTitle, toHexString(pTitle));
		mvData.put(Field.AgreeContent, toHexString(pContent));
		mvData.put(Field.AgreeOK, toHexString(pOK));
		mvData.put(Field.AgreeRej, toHexString(pRej));
	}

	public void setService(Map<MsgExchangeID, MsgElementDataService> pValue) {
		mvData.put(Field.Service, MdsMsgUtil.convertMapToString(pValue));
	}

	private String toHexString(String value) {
		ByteBuffer buffer = ByteBuffer.wrap(value.getBytes(Charset.forName("UTF-8")));
		return UtlMsgByteBuffer.getHexString(buffer, 0, buffer.limit());
	}

	private String convertHexString(String value) {
		// Missing or empty hex gives an empty string, and a decode failure also gives an empty
		// string instead of an exception.
		if (value == null || value.isEmpty()) {
			return "";
		}
		try {
			return new String(UtlMsgByteBuffer.hexStringToByte(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void setKey() {
	}

	@Override
	public int getLength() {
		int lvSize = super.getLength();
		// Two bytes for the 16-bit pair count, then each key name and value sized with
		// calcDynamicStringSize to match the putDynamicString calls in encode.
		lvSize += 2;
		for (Entry<Field, String> lvEntry : mvData.entrySet()) {
			lvSize += MdsMsgUtil.calcDynamicStringSize(lvEntry.getKey().toString());
			lvSize += MdsMsgUtil.calcDynamicStringSize(lvEntry.getValue());
		}
		return lvSize;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Parent fields go first; decodeInternal reads them back in the same order before reading
		// the count.
		super.encode(pBuffer);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvData.size());
		for (Entry<Field, String> lvEntry : mvData.entrySet()) {
			MdsMsgUtil.putDynamicString(pBuffer, lvEntry.getKey().toString());
			MdsMsgUtil.putDynamicString(pBuffer, lvEntry.getValue());
		}
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		super.decodeInternal(pMessageLength, pBuffer);
		int lvCount = UtlMsgByteBuffer.getUInt16(pBuffer);
		for (int i = 0; i < lvCount; i++) {
			// Any exception in a pair, including Field.valueOf failing on an unknown key name,
			// skips that pair. Entries already in mvData are kept, not cleared.
			try {
				String lvKey = MdsMsgUtil.getDynamicString(pBuffer);
				String lvValue = MdsMsgUtil.getDynamicString(pBuffer);
				Field field = Field.valueOf(lvKey);
				mvData.put(field, lvValue);
			} catch (Exception e) {
				continue;
			}
		}
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		return this;
	}

	@Override
	public String toString() {
		return super.toString() + ", " + mvData;
	}
}
