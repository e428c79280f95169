/*
 * Holds one security's dividend records, each a type, a content text and three dates, and converts
 * them to and from a binary ByteBuffer. encode writes the exchange ID and security code as
 * 16-bit-length-prefixed strings, then a UInt16 record count, then each DividendRecord's own
 * encoding. decodeInternal reads the same fields in the same order, and getLength adds up the same
 * layout. The security code is the single storage key, so setKey must run after mvSecurityCode is
 * set. The record list also renders as JSON, with its header naming the columns of each record's
 * toJsonValue array.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDividendRecord;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MsgMdsSecurityDividendRecord extends MsgBaseMessage implements IMsgBaseSecurityDividendRecord {
	//
	//	Static
	//
	private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DIVIDEND_RECORD);
	
	//
	//	Data members
	//
	protected String[] mvKey = new String[1];
	protected MsgExchangeID mvExchangeID;
	protected String mvSecurityCode;
	/**
	 * Column names are matched to DividendRecord.toJsonValue by position, so announceDate,
	 * clearDate and dividendDate label the announce, ex-dividend and payable dates; reordering
	 * either side mislabels the JSON.
	 */
	protected List<IDividendRecordData> mvDividendRecord = new MsgJsonLinkedList<IDividendRecordData>() {
		@Override
		protected String[] getJsonHeader() { return new String[] { "type","content","announceDate","clearDate","dividendDate" };	}
	};;
	
	/**
	 * Leaves the exchange ID and security code null until decodeInternal fills them, so getLength
	 * or encode called before that fails on the null exchange ID.
	 */
	public MsgMdsSecurityDividendRecord() {
		
	}
	
	public MsgMdsSecurityDividendRecord(MsgSymbol pSymbol) {
		super();
		mvExchangeID = pSymbol.getExchangeID();
		// Numeric keys are normalized by a round trip through Long, so "000123" becomes "123";
		// anything Long.valueOf rejects is kept in its plain string form.
		try { mvSecurityCode = String.valueOf(Long.valueOf(pSymbol.getKey())); } catch (Exception e) { mvSecurityCode = String.valueOf(pSymbol.getKey()); }
		// Copies the normalized code into mvKey[0]; it must come after the line above or the key
		// would stay null.
		setKey();
	}

	//
	//	Implementation of IMsgBaseSecurityDividendRecord
	//
	@Override
	public String[] getKey() {
		return mvKey;
	}
	
	@Override
	public int getLength() {
		int		lvLen = 0;
		lvLen += 2 + mvExchangeID.toString().length();
		lvLen += 2 + mvSecurityCode.length();
		// Two bytes for the UInt16 record count written in encode.
		lvLen += 2;
		for (IDividendRecordData data : mvDividendRecord) {
			// The casts here and in encode rely on the list holding only DividendRecord, which is
			// all addDividendRecord and decodeInternal add; any other IDividendRecordData put in
			// through getDividendRecord would throw ClassCastException.
			DividendRecord record = (DividendRecord)data;
			lvLen += record.getLength();
		}
		return lvLen;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMdsObjectClass.MDS_SECURITY_DIVIDEND_RECORD;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey() {
		//	Use security code as key
		mvKey[0] = mvSecurityCode;
	}
	
	public void addDividendRecord(String pType, String pContent, Date pAnnounceDate, Date pExDividendDate, Date pPayableDate) {
		mvDividendRecord.add(new DividendRecord(pType,pContent,pAnnounceDate,pExDividendDate,pPayableDate));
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
	public List<IDividendRecordData> getDividendRecord() {
		return mvDividendRecord;
	}

	
	//
	//	Implementation of abstract method from MsgBaseMessage
	//
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());	
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);	
		UtlMsgByteBuffer.putUInt16(pBuffer, (short)mvDividendRecord.size());
		for (IDividendRecordData data : mvDividendRecord) {
			DividendRecord record = (DividendRecord)data;
			record.encode(pBuffer);
		}
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		
		// Reads must follow the exact field order of encode, since the stream carries no field
		// tags.
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		int n = UtlMsgByteBuffer.getUInt16(pBuffer);
		// Records are appended to whatever the list already holds, so decoding twice into one
		// instance duplicates them.
		for (int i=0;i<n;++i) {
			DividendRecord record = new DividendRecord();
			record.decode(pBuffer);
			mvDividendRecord.add(record);		
		}
		return this;
	}

	
	/**
	 * Returns null when pIndex is past the end of pArray or the entry starts with 'N'; otherwise
	 * drops the first character and trims, so "Y 1.25 " gives "1.25". An empty entry throws from
	 * charAt(0).
	 */
	protected String getData(String[] pArray, int pIndex) {
		if (pArray.length <= pIndex) return null;
		String lvOutput = pArray[pIndex];
		if (lvOutput.charAt(0) == 'N') return null;
		return lvOutput.substring(1).trim();
	}
	
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Minimal decoding does the full work here by going through the base decode.
		return decode(pMessageLength, pBuffer);
	}
	
	public String toString() {
		return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID + ";SecurityCode=" + mvSecurityCode + ";DividendRecord=" + mvDividendRecord + "]";
	}

	
	//
	//	Sub-class
	//
	public static class DividendRecord implements IDividendRecordData, IMsgJsonItem  {

		String mvType = "";
		String mvContent = "";
		Date mvAnnounceDate;
		Date mvExDividendDate;
		Date mvPayableDate;
		
		public DividendRecord() {
			
		}
		
		public DividendRecord(String pType, String pContent, Date pAnnounceDate, Date pExDividendDate, Date pPayableDate) {
			mvType = pType;
			mvContent = pContent;
			mvAnnounceDate = pAnnounceDate;
			mvExDividendDate = pExDividendDate;
			mvPayableDate = pPayableDate;
		}

		@Override
		public String getType() {
			return mvType;
		}

		@Override
		public String getContent() {
			return mvContent;
		}

		@Override
		public Date getAnnounceDate() {
			return mvAnnounceDate;
		}

		@Override
		public Date getExDividendDate() {
			return mvExDividendDate;
		}

		@Override
		public Date getPayableDate() {
			return mvPayableDate;
		}
		
		/**
		 * Two length bytes plus the UTF-8 bytes for each string, and eight bytes for each of the
		 * three dates; type "Cash" and content "0.50" give 6 + 6 + 24 = 36.
		 */
		public int getLength() {
			int		lvLen = 0;
			lvLen += 2 + mvType.getBytes(Charset.forName("UTF-8")).length;
			lvLen += 2 + mvContent.getBytes(Charset.forName("UTF-8")).length;
			lvLen += 8 * 3;
			return lvLen;
		}

		public void encode(ByteBuffer pBuffer) {
			byte[] lvBytes = mvType.getBytes(Charset.forName("UTF-8"));
			UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
			UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
			lvBytes = mvContent.getBytes(Charset.forName("UTF-8"));
			UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
			UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
			// A null date is written as 0 and decode turns 0 back into null, so a date exactly at
			// the epoch also comes back as null.
			UtlMsgByteBuffer.putInt64(pBuffer, mvAnnounceDate == null ? 0 : mvAnnounceDate.getTime());
			UtlMsgByteBuffer.putInt64(pBuffer, mvExDividendDate == null ? 0 : mvExDividendDate.getTime());
			UtlMsgByteBuffer.putInt64(pBuffer, mvPayableDate == null ? 0 : mvPayableDate.getTime());
		}

		public void decode(ByteBuffer pBuffer) {
			// Field order matches encode: type, content, then the announce, ex-dividend and
			// payable dates.
			int len = UtlMsgByteBuffer.getUInt16(pBuffer);
			byte[] lvBytes = new byte[len];
			UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
			mvType = new String(lvBytes, Charset.forName("UTF-8"));
			len = UtlMsgByteBuffer.getUInt16(pBuffer);
			lvBytes = new byte[len];
			UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
			mvContent = new String(lvBytes, Charset.forName("UTF-8"));
    		long date = UtlMsgByteBuffer.getInt64(pBuffer);
    		mvAnnounceDate = date == 0 ? null : new Date(date);
    		date = UtlMsgByteBuffer.getInt64(pBuffer);
    		mvExDividendDate = date == 0 ? null : new Date(date);
    		date = UtlMsgByteBuffer.getInt64(pBuffer);
    		mvPayableDate = date == 0 ? null : new Date(date);
		}

		//	Implementation of IMsgJsonItem
		@Override
		public Object toJsonValue() {
			return new Object[] { getType(),getContent(),getAnnounceDate(),getExDividendDate(),getPayableDate() };
		}	
		
		public String toString() {
			return Arrays.toString(new String[] { mvType,mvContent,String.valueOf(mvAnnounceDate),String.valueOf(mvExDividendDate),String.valueOf(mvPayableDate) });
		}
	}
}
