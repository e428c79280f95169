/*
 * Carries a market data subscribe or unsubscribe request for a set of message types and
 * exchange/code symbols, held as one comma-separated text in the inherited mvMessage. getLength
 * rebuilds that text from the fields before calling the parent, while encode only delegates, so
 * the text matches the fields only after getLength runs. decodeInternal lets the parent read the
 * text, then parses it back into the enums and sets. Session id, auth id and server request id are
 * kept on the object but are not part of the text.
 */
package com.welnerix.mds.msg.type.general;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgMdsSubscription;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgStringMessage;

import java.nio.ByteBuffer;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * @Description: 市场行情订阅消息类
 *
 */
public class MsgSubscription extends MsgStringMessage implements IMsgMdsSubscription {
	/**
	 * 市场行情订阅类型
	 */
	public enum SubscriptionType {
		SUBSCRIBE, UNSUBSCRIBE
	}

	/**
	 * 市场行情订阅消息内容类型
	 */
	public enum DataType {
		SNAPSHOT, UPDATE
	}

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.CLIENT_SUBSCRIPTION);

	private SubscriptionType mvSubscriptionType;
	private DataType mvDataType;
	/**
	 * Linked sets drop duplicates while keeping the order in which items were added, which is the
	 * order they appear in the text.
	 */
	private Set<MsgMessageType> mvRequestMessageTypes = new LinkedHashSet<MsgMessageType>();
	private Set<MsgSymbol> mvRequestSymbols = new LinkedHashSet<MsgSymbol>();
	/**
	 * -1 until setServerRequestId assigns a value.
	 */
	private int mvServerReqId = -1;

	public final static String ALL_KEY = "ALL_KEY";
	private String[] mvKey = new String[1];
	private String mvSessId;
	private  String mvAuthId;

	public MsgSubscription() {

	}

	/**
	 * 构造函数，可以指定订阅类型、数据类型
	 * @param pRequestType 订阅类型
	 * @param pDataType 数据类型 
	 */
	public MsgSubscription(SubscriptionType pRequestType, DataType pDataType) {
		mvSubscriptionType = pRequestType;
		mvDataType = pDataType;
	}

	public MsgSubscription(SubscriptionType pRequestType, DataType pDataType, MsgMessageType pMsgType, MsgExchangeID pExchangeID, String pKey) {
		mvSubscriptionType = pRequestType;
		mvDataType = pDataType;
		this.addMessageType(pMsgType);
		this.addSymbol(pExchangeID, pKey);
	}

	/**
	 * 添加订阅消息类型
	 * @param pType 消息类型
	 */
	public void addMessageType(MsgMessageType pType) {
		mvRequestMessageTypes.add(pType);
	}

	/**
	 * 添加订阅交易标的
	 * @param pMsgExchangeID 交易所
	 * @param pKey 代码
	 */
	public void addSymbol(MsgExchangeID pMsgExchangeID, String pKey) {
		mvRequestSymbols.add(new MsgSymbol(pMsgExchangeID, pKey));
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
		return MsgMdsObjectClass.CLEINT_SUBSCRIPTION;
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		StringBuilder builder = new StringBuilder(100);
		// Builds type,data,t1|t2,e1,k1|e2,k2: message types joined by pipes, then each symbol as
		// exchange,code, also joined by pipes.
		builder.append(mvSubscriptionType.toString()).append(",").append(mvDataType.toString()).append(",");
		for (MsgMessageType type : mvRequestMessageTypes) {
			builder.append(type).append("|");
		}
		// Drops the trailing pipe. If no message types were added, the character removed is the
		// comma after the data type instead, and the same holds for the symbol loop below.
		builder.deleteCharAt(builder.length() - 1).append(",");
		for (MsgSymbol symbol : mvRequestSymbols) {
			builder.append(symbol.getExchangeID()).append(",").append(symbol.getKey()).append("|");
		}
		builder.deleteCharAt(builder.length() - 1);
		mvMessage = builder.toString();
		return super.getLength();
	}

	/**
	 * 获取订阅类型
	 * @return SubscriptionType
	 */
	public SubscriptionType getSubscriptionType() {
		return mvSubscriptionType;
	}

	/**
	 * 获取订阅市场数据类型
	 * @return DataType
	 */
	public DataType getDataType() {
		return mvDataType;
	}

	/**
	 * 获取订阅行情消息类型合集
	 */
	@Override
	public Set<MsgMessageType> getRequestMessageTypes() {
		return mvRequestMessageTypes;
	}

	/**
	 *  获取订阅交易所、代码
	 */
	@Override
	public Set<MsgSymbol> getRequestSymbols() {
		return mvRequestSymbols;
	}

	public int getServerRequestId() {
		return mvServerReqId;
	}

	public String getSessId() {
		return mvSessId;
	}

	public String getAuthId() {
		return mvAuthId;
	}

	public void setServerRequestId(int pValue) {
		mvServerReqId = pValue;
	}

	public void setSessId(String pValue) {
		mvSessId = pValue;
	}

	public void setAuthId(String pValue) {
		mvAuthId = pValue;
	}

	@Override
	protected void setKey() {
		// Fills the single key slot with an empty string.
		mvKey[0] = "";
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		super.encode(pBuffer);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		super.decodeInternal(pMessageLength, pBuffer);
		// Limit 4 keeps the commas inside the symbol part: t1|t2 becomes the third part and
		// e1,k1|e2,k2 the fourth, which is then split by pipe and again by comma into exchange and
		// code.
		String[] lvRequest = mvMessage.split(",", 4);
		int i = 0;
		mvSubscriptionType = SubscriptionType.valueOf(lvRequest[i++]);
		mvDataType = DataType.valueOf(lvRequest[i++]);
		// Values are added to the existing sets, which are not cleared first.
		for (String type : lvRequest[i++].split("\\|")) {
			mvRequestMessageTypes.add(MsgMessageType.valueOf(type));
		}
		for (String symbols : lvRequest[i++].split("\\|")) {
			String[] symbol = symbols.split(",");
			// Each exchange and code goes through addSymbol, the same path a caller uses to add
			// symbols.
			this.addSymbol(MsgExchangeID.valueOf(symbol[0]), symbol[1]);
		}
		return this;
	}

	@Override
	public String toString() {
		return "MsgSubscription [SubscriptionType=" + mvSubscriptionType + ", DataType=" + mvDataType + ", MessageTypes=" + mvRequestMessageTypes + ", Symbols=" + mvRequestSymbols + "]";
	}
}
