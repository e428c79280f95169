/*
 * Holds one security's derivative records (warrant and bull/bear details) for an exchange and
 * security code, and turns them into binary and back. The message writes the exchange ID and code
 * as length-prefixed strings, then a UInt16 record count, then each record's own block. A record
 * carries its own exchange ID and code, then a field count, then each FieldName entry. getLength
 * adds up the same parts that encode writes. The record list also renders as JSON rows, with
 * column names in the same order as each record's toJsonValue array.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseWarrantBullBear;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Type of msg for warrantBullBear info.
 * </p>
 */
public class MsgMdsWarrantBullbear extends MsgBaseMessage implements IMsgBaseWarrantBullBear {
	
	protected MsgExchangeID mvExchangeID;
	protected String mvSecurityCode;
	/**
	 * One slot, filled with the security code when setKey runs; the symbol constructor calls it,
	 * and decodeInternal here does not.
	 */
	protected String[] mvKey = new String[1];
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.WARRANT_BULLBEAR);
	
	/**
	 * The eleven header names line up by position with the array from DerivativeInfo.toJsonValue,
	 * so the two must change together.
	 */
	protected List<IDerivativeInfo> mvWarrantBullBearRecord = new MsgJsonLinkedList<IDerivativeInfo>() {
		@Override
		protected String[] getJsonHeader() {
			return new String[] {
					"exchangeID",
					"code",
					"type",
					"subType",
					"name",
					"tcName",
					"scName",
					"issuer",
					"tcIssuer",
					"scIssuer",
					"expDate"
				};
		}
	};
	
	public MsgMdsWarrantBullbear() {
	}
	
	public MsgMdsWarrantBullbear(MsgSymbol pSymbol) {
		this.mvExchangeID = pSymbol.getExchangeID();
		try {
			// Numeric keys are normalised through Long, so "00123" becomes "123". Any key that
			// fails to parse is kept as its plain string form.
			this.mvSecurityCode = String.valueOf(Long.valueOf(pSymbol.getKey()));
		} catch (Exception e) {
			this.mvSecurityCode = String.valueOf(pSymbol.getKey());
		}
		setKey();
	}

	@Override
	public String[] getKey() {
		return this.mvKey;
	}

	@Override
	public MsgExchangeID getExchangeID() {
		return this.mvExchangeID;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMdsObjectClass.MDS_WARRANTBULLBEAR;
	}

	@Override
	public int getLength() {
		// Two bytes for each string's length prefix, plus two for the record count. A 4-character
		// exchange ID and code "700" give 2+4+2+3+2 = 13 before any records.
		int lvLen =  2 + this.mvExchangeID.toString().length() + 2 + this.mvSecurityCode.length() + 2;
		
		for(IMsgBaseWarrantBullBear.IDerivativeInfo info : this.mvWarrantBullBearRecord){
			// The cast needs every element to be a DerivativeInfo, which is the only type that
			// addWarrantBullBearRecord and decodeInternal add.
			lvLen += ((DerivativeInfo) info).length();			 
		}		
		return lvLen;
		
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
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,this.mvExchangeID.toString());
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,this.mvSecurityCode);
		
		// The count goes before the records so decodeInternal knows how many record blocks to
		// read.
		UtlMsgByteBuffer.putUInt16(pBuffer,this.mvWarrantBullBearRecord.size());	
		for (IMsgBaseWarrantBullBear.IDerivativeInfo info:this.mvWarrantBullBearRecord) {
			DerivativeInfo lvInfo = (DerivativeInfo) info;
			if (lvInfo == null) {			
				continue;
			}
			lvInfo.encode(pBuffer);
		}
			
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {	
		this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
				
		// Decoded records are appended to whatever the list already holds; it is not cleared
		// first.
		int size = UtlMsgByteBuffer.getUInt16(pBuffer);
		for(int  i = 0;i <size;i++){
			DerivativeInfo lvInfo = new DerivativeInfo();
			lvInfo.decode(pBuffer);		
			mvWarrantBullBearRecord.add(lvInfo);
		}
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		// Minimal decoding passes the same length and buffer to the inherited decode.
		return decode(pMessageLength, pBuffer);
	}

	@Override
	public String getSecurityCode() {
		return this.mvSecurityCode;
	}

	@Override
	public List<IDerivativeInfo> getWarrantBullBearRecord() {
		return mvWarrantBullBearRecord;
	}

	
	/**
	 * The code goes through the same Long normalisation as in the constructor, and the map's
	 * entries are copied into the record.
	 */
	public void addWarrantBullBearRecord(MsgExchangeID pExchangeID,String pSecurityCode, Map<FieldName, String> pDataMap) {
		
		DerivativeInfo info = new DerivativeInfo(pExchangeID,pSecurityCode);
		info.setDataMap(pDataMap);
		mvWarrantBullBearRecord.add(info);
	}
	
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + 
			"[SecurityCode=" + this.mvSecurityCode +
			";WarrantBullBearRecord=" + this.mvWarrantBullBearRecord +
			"]";
	}
	
	/**
	 * Each constant's ordinal (0 to 8) is the tag written on the wire. Adding constants at the end
	 * keeps existing tags, but reordering or inserting them shifts the meaning of encoded data.
	 */
	public static enum FieldName {
		Type,
		SubType,
		Name,
		TcName,
		ScName,
		Issuer,
		TcIssuer,
		ScIssuer,
		ExpDate
	}
	
	private static class DerivativeInfo implements IDerivativeInfo,IMsgJsonItem{
		
		/**
		 * Fields missing from the map make the matching getter return null and are not written by
		 * encode.
		 */
		protected Map<FieldName,String> mvDataMap = new HashMap<FieldName, String>();
		
		protected MsgExchangeID mvExchangeID = null;
		protected String mvSecurityCode;
		
		public DerivativeInfo() {
		}
		
		public DerivativeInfo(MsgExchangeID pExchangeID, String pSecurityCode) {
			mvExchangeID = pExchangeID;
			try {
				// "0042" becomes "42"; a null or non-numeric code is kept as String.valueOf gives
				// it.
				this.mvSecurityCode = String.valueOf(Long.valueOf(pSecurityCode));
			} catch (Exception e) {
				this.mvSecurityCode = String.valueOf(pSecurityCode);
			}
		}
		
		public void setDataMap(Map<FieldName, String> pDataMap) {
			mvDataMap.putAll(pDataMap);
		}

		@Override
		public MsgExchangeID getExchangeID() {
			return mvExchangeID;
		}

		@Override
		public String getSecurityCode() {
			return mvSecurityCode;
		}

		@Override
		public String getType() {
			return this.mvDataMap.get(FieldName.Type);
		}

		@Override
		public String getSubType() {
			return this.mvDataMap.get(FieldName.SubType);
		}

		@Override
		public String getName() {
			return this.mvDataMap.get(FieldName.Name);
		}

		@Override
		public String getTcName() {
			return this.mvDataMap.get(FieldName.TcName);
		}

		@Override
		public String getScName() {
			return this.mvDataMap.get(FieldName.ScName);
		}

		@Override
		public String getIssuer() {
			return this.mvDataMap.get(FieldName.Issuer);
		}

		@Override
		public String getTcIssuer() {
			return this.mvDataMap.get(FieldName.TcIssuer);
		}

		@Override
		public String getScIssuer() {
			return this.mvDataMap.get(FieldName.ScIssuer);
		}
		
		@Override
		public Date getExpDate() {
			return convertToDate(this.mvDataMap.get(FieldName.ExpDate));
		}

		public int length() {
			// Each field costs 2 tag characters, 2 length bytes and its UTF-8 bytes. A Name of
			// "Ab" adds 4+2 = 6, while a character that needs 3 UTF-8 bytes counts as 3.
			int lvLen =  2 + this.mvExchangeID.toString().length() + 2 + this.mvSecurityCode.length() + 2;
			for (Map.Entry<FieldName, String> lvEntry : this.mvDataMap.entrySet()) {
				lvLen += 4 + lvEntry.getValue().getBytes(StandardCharsets.UTF_8).length;
			}
			return lvLen;
		}		
			
		public void encode(ByteBuffer pBuffer) {
			UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,this.mvExchangeID.toString());
			UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,this.mvSecurityCode);			
			// Each field: two-digit field ordinal, UInt16 byte length, UTF-8 bytes
			UtlMsgByteBuffer.putUInt16(pBuffer,this.mvDataMap.size());
			for (Map.Entry<FieldName, String> lvEntry : this.mvDataMap.entrySet()) {
				// The ordinal is zero-padded to two characters, so ExpDate (ordinal 8) is written
				// as "08".
				UtlMsgByteBuffer.putString(pBuffer, String.format("%02d", lvEntry.getKey().ordinal()), 2);
				byte[] lvBytes = lvEntry.getValue().getBytes(StandardCharsets.UTF_8);
				UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
				UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
			}
		}
		
		public void decode(ByteBuffer pBuffer) {
			this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
			this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);		
			int lvSize = UtlMsgByteBuffer.getUInt16(pBuffer);
			for (int i = 0; i < lvSize; i++) {
				// The tag must parse as an integer from 0 to 8. A non-numeric tag throws
				// NumberFormatException, and an out-of-range one throws
				// ArrayIndexOutOfBoundsException, which ends the decode.
				FieldName lvField = FieldName.values()[Integer.parseInt(UtlMsgByteBuffer.getString(pBuffer, 2))];
				byte[] lvBytes = new byte[UtlMsgByteBuffer.getUInt16(pBuffer)];
				// Exactly the announced number of bytes is read, so the buffer stays lined up with
				// the next field's tag.
				UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
				this.mvDataMap.put(lvField, new String(lvBytes, StandardCharsets.UTF_8));
			}
		}
		
		// The expiry date is held as epoch milliseconds; anything unparsable yields null
		private Date convertToDate(String pTimestamp) {
			try {
				// A missing ExpDate also yields null, because Long.valueOf(null) throws
				// NumberFormatException. The value "0" gives the epoch start.
				return new Date(Long.valueOf(pTimestamp));
			}catch(Exception e) {
				return null;
			}
		}
		
		@Override
		public Object toJsonValue() {
			// The expiry goes out as a Date object, or null, rather than the stored millisecond
			// string.
			return new Object[] {
					this.getExchangeID(),
					this.getSecurityCode(),
					this.getType(),
					this.getSubType(),
					this.getName(),
					this.getTcName(),
					this.getScName(),
					this.getIssuer(),
					this.getTcIssuer(),
					this.getScIssuer(),
					this.getExpDate(),
			};
		}
		
		@Override
		public String toString() {
			return "[SecurityCode=" + this.mvSecurityCode +
				";DataMap=" + this.mvDataMap +
				"]";
		}
	}
}
