/*
 * Holds the documents listed for one security, each a name, a link and a last update date, and
 * converts them to and from a ByteBuffer. The constructor normalises the security code and then
 * stores it as the single key. encode writes the exchange ID, the security code, a 16-bit document
 * count and then each Document's own encoding, and decodeInternal reads that same sequence back.
 * getLength adds up the same fields so that a buffer can be sized before encode. The nested
 * Document writes its own UTF-8 length-prefixed strings and a 64-bit timestamp.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDocument;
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

public class MsgMdsSecurityDocument extends MsgBaseMessage implements IMsgBaseSecurityDocument {
	//
	//	Static
	//
	private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DOCUMENT);
	
	//
	//	Data members
	//
	protected String[] mvKey = new String[1];
	protected MsgExchangeID mvExchangeID;
	protected String mvSecurityCode;
	/**
	 * The JSON header names follow the same order as the array returned by Document.toJsonValue,
	 * so each column lines up with its value.
	 */
	protected List<IDocument> mvDocuments = new MsgJsonLinkedList<IDocument>() {
		@Override
		protected String[] getJsonHeader() { return new String[]{ "name","link","lastUpdateDate" }; }
	};

	public MsgMdsSecurityDocument() {
		
	}
	
	public MsgMdsSecurityDocument(MsgExchangeID pExchangeID, String pSecurityCode) {
		super();
		mvExchangeID = pExchangeID;
		// A numeric code goes through Long and back, which drops leading zeros: "00700" becomes
		// "700". A code that fails to parse, such as "ABC", is kept as given.
		try { mvSecurityCode = String.valueOf(Long.valueOf(pSecurityCode)); } catch (Exception e) { mvSecurityCode = pSecurityCode; }
		// This must run after the code is normalised, because the key is a copy of mvSecurityCode.
		setKey();
	}

	//
	//	Implementation of IMsgBaseSecurityDocument
	//
	@Override
	public String[] getKey() {
		return mvKey;
	}
	
	@Override
	public int getLength() {
		int		lvLen = 0;
		// Each string counts 2 bytes for its length prefix plus the string's character count.
		lvLen += 2 + mvExchangeID.toString().length();
		lvLen += 2 + mvSecurityCode.length();
		// These 2 bytes are for the document count that encode writes before the records.
		lvLen += 2;
		for (IDocument data : mvDocuments) {
			Document record = (Document)data;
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
		return MsgMdsObjectClass.MDS_SECURITY_DOCUMENT;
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
	
	public void addDocument(String pName, String pLink, Date pLastUpdateDate) {
		mvDocuments.add(new Document(pName,pLink,pLastUpdateDate));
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
	public List<IDocument> getDocuments() {
		return mvDocuments;
	}
	
	//
	//	Implementation of abstract method from MsgBaseMessage
	//
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());	
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);	
		// decodeInternal reads this count to know how many Document records follow.
		UtlMsgByteBuffer.putUInt16(pBuffer, (short)mvDocuments.size());
		for (IDocument data : mvDocuments) {
			// addDocument and decodeInternal add only Document instances, and this cast relies on
			// that.
			Document record = (Document)data;
			record.encode(pBuffer);
		}
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		
		mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
		mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		int n = UtlMsgByteBuffer.getUInt16(pBuffer);
		for (int i=0;i<n;++i) {
			Document record = new Document();
			record.decode(pBuffer);
			// Records are appended, so decoding into an instance that already holds documents
			// keeps the earlier ones in front.
			mvDocuments.add(record);		
		}
		return this;
	}

	
	/**
	 * The first character of each element is a flag: 'N' gives null, and any other flag gives the
	 * rest of the string trimmed. For example, "Y abc " gives "abc", and an index past the end
	 * gives null.
	 */
	protected String getData(String[] pArray, int pIndex) {
		if (pArray.length <= pIndex) return null;
		String lvOutput = pArray[pIndex];
		if (lvOutput.charAt(0) == 'N') return null;
		return lvOutput.substring(1).trim();
	}
	
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// The minimal decode reads the full message, the same as the normal decode path.
		return decode(pMessageLength, pBuffer);
	}
	
	public String toString() {
		return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID + ";SecurityCode=" + mvSecurityCode + ";Documents=" + mvDocuments + "]";
	}

	
	//
	//	Sub-class
	//
	public static class Document implements IDocument, IMsgJsonItem  {

		String mvName = "";
		String mvLink = "";
		Date mvLastUpdateDate;
		
		public Document() {
			
		}
		
		public Document(String pName, String pLink, Date pLastUpdateDate) {
			mvName = pName;
			mvLink = pLink;
			mvLastUpdateDate = pLastUpdateDate;
		}

		@Override
		public String getName() {
			return mvName;
		}

		@Override
		public String getLink() {
			return mvLink;
		}

		@Override
		public Date getLastUpdateDate() {
			return mvLastUpdateDate;
		}		
		
		public int getLength() {
			int		lvLen = 0;
			// For example, name "Q1" and link "ab" give 2+2 + 2+2 + 8 = 16 bytes, where the 8
			// bytes are the timestamp.
			lvLen += 2 + mvName.getBytes(Charset.forName("UTF-8")).length;
			lvLen += 2 + mvLink.getBytes(Charset.forName("UTF-8")).length;
			lvLen += 8;
			return lvLen;
		}

		public void encode(ByteBuffer pBuffer) {
			byte[] lvBytes = mvName.getBytes(Charset.forName("UTF-8"));
			UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
			UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
			lvBytes = mvLink.getBytes(Charset.forName("UTF-8"));
			UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
			UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
			// A missing date is written as -1 so that the record keeps a fixed 8-byte timestamp
			// field.
			UtlMsgByteBuffer.putInt64(pBuffer, mvLastUpdateDate == null ? -1 : mvLastUpdateDate.getTime());
		}

		public void decode(ByteBuffer pBuffer) {
			int len = UtlMsgByteBuffer.getUInt16(pBuffer);
			byte[] lvBytes = new byte[len];
			UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
			mvName = new String(lvBytes, Charset.forName("UTF-8"));
			len = UtlMsgByteBuffer.getUInt16(pBuffer);
			lvBytes = new byte[len];
			UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);
			mvLink = new String(lvBytes, Charset.forName("UTF-8"));
			long lvTimestamp = UtlMsgByteBuffer.getInt64(pBuffer);
    		// Any timestamp that is zero or less decodes to null, so the -1 written for a missing
    		// date comes back as null.
    		mvLastUpdateDate = lvTimestamp > 0 ? new Date(lvTimestamp) : null;
		}

		//	Implementation of IMsgJsonItem
		@Override
		public Object toJsonValue() {
			// The values follow the same order as the header declared on the enclosing document
			// list.
			return new Object[] { getName(),getLink(),getLastUpdateDate() };
		}	
		
		public String toString() {
			return Arrays.toString(new String[] { mvName,mvLink,String.valueOf(mvLastUpdateDate) });
		}
	}
}
