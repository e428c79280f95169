/*
 * Base for market data messages whose content is a string-keyed field map, serialized to and from
 * JSON bytes with a shared Jackson mapper. Subclasses supply getMsgTagID, the keys kept when a
 * message is built from a map, plus getKeyField and their type and object class. The JSON bytes
 * are cached in lvEncodedBytes: getLength or encode fill the cache, and initWithInputMap and
 * decodeInternal clear it, so the length and the written bytes describe the same map.
 * validateMessage requires "code" or "symbol" plus "msgexchangeid", then every key field.
 */
package com.welnerix.mds.msg.type.fiu;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgFiuBaseMessage extends MsgBaseMessage {
	
	/**
	 * USE_LONG_FOR_INTS makes every JSON integer decode as Long, so a "qty" of 200 comes back as
	 * Long 200. The mapper getters' Long branches rely on this.
	 */
	protected static ObjectMapper objectMapper = new ObjectMapper();
	protected static TypeReference<Map<String, Object>> objectReaderType;
	static {
		objectMapper.configure(DeserializationFeature.USE_LONG_FOR_INTS, true);
		objectReaderType = new TypeReference<Map<String, Object>>(){};
	}
	
	/**
	 * Either null or the JSON of mvDataMap at the time it was filled. It holds only while the map
	 * is not changed afterwards, including through getDataMap.
	 */
	private byte[] lvEncodedBytes;
	protected Map<String, Object> mvDataMap;
	
	/**
	 * Compares only the tag keys. A key missing from both maps counts as equal, a key present in
	 * only one returns false, and other values use equals. With the empty tag list of this base
	 * class, any non-null map matches.
	 */
	public boolean isDataTheSame(Map<String, Object> pFullDataMap){
		if ( pFullDataMap != null ){
			Object srcObject = null;
			Object targetObject = null;
			String[] lvMagTagID = getMsgTagID();
			for( int i = 0 ; i < lvMagTagID.length ; i++ ){
				srcObject = mvDataMap.get(lvMagTagID[i]);
				targetObject = pFullDataMap.get(lvMagTagID[i]);
				
				if ( srcObject == null && targetObject == null ){
					/** default is null, do nothing **/
				} else if ( srcObject == null || targetObject == null ){
					return false;
				} else {
					if (!srcObject.equals(targetObject) ){
						return false;
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Requires the exact same runtime class and equality of the whole map. That includes keys
	 * outside the tag list, which a decoded message keeps.
	 */
	public boolean isSameMessage(MsgFiuBaseMessage pMsg){
		if ( pMsg != null && pMsg.getClass().equals(getClass())){
			boolean lvReturnResult = pMsg.mvDataMap.equals(mvDataMap);
			return lvReturnResult;
		} else {
			return false;
		}
	}
	
	public String getSecurityCode(){
		return FiuDataServiceDataMapper.getInstance().getMsgSecurityCode(mvDataMap);
	}
	
	/**
	 * A null result makes validateKeyField pass without any checks.
	 */
	protected String[] getKeyField(){
		return null;
	}
	
	protected String[] getMsgTagID(){
		return new String[0];
	}
	
	private boolean validateRequiredField(){
		if (	(FiuDataServiceDataMapper.getInstance().get("code", mvDataMap, null) != null ||
				FiuDataServiceDataMapper.getInstance().get("symbol", mvDataMap, null) != null )
				&&
				FiuDataServiceDataMapper.getInstance().get("msgexchangeid", mvDataMap, null) != null
		) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean validateKeyField(){
		String[] keyField = getKeyField();
		if ( keyField == null ){
			return true;
		}
		for( int i = 0 ; i < keyField.length ; i++ ){
			if ( FiuDataServiceDataMapper.getInstance().get(keyField[i], mvDataMap, null) == null){
				return false;
			}
		}
		return true;
	}
	
	
	public boolean validateMessage(){
		boolean lvRequiredField = validateRequiredField();
		if ( !lvRequiredField ){
			return false;
		}
		
		boolean lvValidateKeyFieldResult = validateKeyField();
		if ( !lvValidateKeyFieldResult ){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Builds a new ConcurrentHashMap, so later changes to the input map do not reach this message.
	 * Values that are null or absent are skipped, because ConcurrentHashMap rejects null values; a
	 * null input map gives an empty map. The cache is cleared and the message time is set to the
	 * current time.
	 */
	protected void initWithInputMap(Map<String, Object> pDataMap) {
		mvDataMap = new ConcurrentHashMap<String, Object>();
		String[] lvMagTagID = getMsgTagID();
		for (int i = 0; i < lvMagTagID.length; i++) {
			Object lvObject = FiuDataServiceDataMapper.getInstance().get(lvMagTagID[i], pDataMap, null);
			if (lvObject != null) {
				mvDataMap.put(lvMagTagID[i], lvObject);
			}
		}
		lvEncodedBytes = null;
		setMessageTime(System.currentTimeMillis());
	}
	
	public MsgFiuBaseMessage(){
		
	}
	
	public MsgFiuBaseMessage(Map<String, Object> pDataMap){
		initWithInputMap(pDataMap);
	}

	@Override
	public void copyContent(MsgBaseMessage pMessage) {
		MsgFiuBaseMessage lvMessage = (MsgFiuBaseMessage) pMessage;
		initWithInputMap(lvMessage.mvDataMap);
		copyMessageTimeInfo(pMessage);
	}

	@Override
	public String[] getKey() {
		return new String[] { getSecurityCode() };
	}

	@Override
	public MsgMessageTypeStore getType() {
		return null;
	}
	
	@Override
	public IMsgObjectClass getObjectClass() {
		return null;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return FiuDataServiceDataMapper.getInstance().getMsgExchangeID(mvDataMap);
	}
	
	@Override
	public int getLength() {
		if(lvEncodedBytes!=null)
		{
			return lvEncodedBytes.length;
		}
		try {
			lvEncodedBytes = objectMapper.writeValueAsBytes(mvDataMap);
			return lvEncodedBytes.length;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		if(lvEncodedBytes==null)
		{
			lvEncodedBytes = objectMapper.writeValueAsBytes(mvDataMap);	
		}
		UtlMsgByteBuffer.putBytes(pBuffer, lvEncodedBytes);
	}


	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		Map<String, Object> lvDataMap;
		try {
			byte[] lvMessgaeByte = new byte[pMessageLength];
			UtlMsgByteBuffer.getBytes(pBuffer, lvMessgaeByte);
			lvDataMap = objectMapper.readValue(lvMessgaeByte, objectReaderType);
			mvDataMap = lvDataMap;
			lvEncodedBytes = null;
			setMessageTime(System.currentTimeMillis());
			
		} catch (IOException e) {
			throw new MsgMessageCodecException(e);
		}
				
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// There is no lighter decode path: the full decode runs.
		return decodeInternal(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "[" + mvDataMap + "]";
	}

	
	@Override
	protected void setKey() {
		
	}	
	
	public Map<String, Object> getDataMap()
	{
		return mvDataMap;
	}
	/**
	 * Picks the Jackson writer for the client interface that matches getObjectClass and serializes
	 * this object. It prints a notice when no object class matched or the JSON is shorter than 30
	 * characters. Every Throwable is caught and printed, so only the printed output is produced.
	 */
	public void encodeTest(String lvTicker) throws JsonProcessingException
	{
		

		String encodedString = null;
		try{
			if(getObjectClass() == MsgFiuObjectClass.FIU_BEST_BID_ASK)
			{
				encodedString = objectMapper.writerFor(IMsgBaseBestBidAsk.class).writeValueAsString(this);
			}
			else if(getObjectClass() == MsgFiuObjectClass.FIU_SECURITY_STATUS)
			{
				encodedString = objectMapper.writerFor(IMsgBaseSecurityStatus.class).writeValueAsString(this);
			}
			else if(getObjectClass() == MsgFiuObjectClass.FIU_TRADE)
			{
				encodedString = objectMapper.writerFor(IMsgBaseTrade.class).writeValueAsString(this);
			}
			else if(getObjectClass() == MsgFiuObjectClass.FIU_STATISTICS)
			{
				encodedString = objectMapper.writerFor(IMsgBaseStatistics.class).writeValueAsString(this);
			}
			else if(getObjectClass() == MsgFiuObjectClass.FIU_AGGREGATE_ORDER_BOOK)
			{
				encodedString = objectMapper.writerFor(IMsgBaseAggregateOrderBook.class).writeValueAsString(this);
			}
			else if(getObjectClass() == MsgFiuObjectClass.FIU_NOMINAL_PRICE)
			{
				encodedString = objectMapper.writerFor(IMsgBaseNominalPrice.class).writeValueAsString(this);
			}
			else if(getObjectClass() == MsgFiuObjectClass.FIU_BROKER_QUEUE)
			{
				encodedString = objectMapper.writerFor(IMsgBaseBrokerQueue.class).writeValueAsString(this);
			}
			else if(getObjectClass() == MsgFiuObjectClass.FIU_SECURITY_DEFINITION)
			{
				encodedString = objectMapper.writerFor(IMsgBaseSecurityDefinition.class).writeValueAsString(this);
			}
			if(encodedString == null)
			{
				System.out.println(String.format("--------------------- encode error null :  %s , exchange : %s , key : %s" , getObjectClass(), getExchangeID() , getKey()[0]));
			}
			else if(encodedString.length()<30)
			{
				System.out.println(String.format("--------------------- encode size too small %d  :  %s , exchange : %s , key : %s" , encodedString.length(),getObjectClass(), getExchangeID() , getKey()[0]));
			}
		}
		catch(Throwable e)
		{
			System.out.println(String.format("--------------------- encode error :  %s , exchange : %s , key : %s" , getObjectClass(), getExchangeID() , getKey()[0]));
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Splits the "time" text into characters 0-8, 8-14 and the rest, joined by spaces; for example
	 * "ABCDEFGHIJKLMNOP" gives "ABCDEFGH IJKLMN OP". Text shorter than 14 characters makes
	 * substring throw StringIndexOutOfBoundsException. A Date value is first formatted by
	 * getString, and the split applies to that text.
	 */
	public String getFiuMessageTimeString(){
		String lvTime = FiuDataServiceDataMapper.getInstance().getString("time", mvDataMap, null);
		if ( lvTime == null ) {
			return "No Time Info For This Message";
		} else {
			return String.format("%s %s %s", lvTime.substring(0, 8), lvTime.substring(8, 14), lvTime.substring(14) );
		}
		
	}
}
