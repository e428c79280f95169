/*
 * Carries a market alert as a news item. The record holds a 16-bit alert ID, a one-byte source, a
 * filler byte, a 320-byte UTF-16LE header, a last-fragment flag and three one-byte counters,
 * followed by a variable number of 320-byte UTF-16LE content lines. decodeInternal fills the
 * fields in wire order, and encode writes them back the same way, padding the header and each line
 * with zero bytes. The alert ID supplies both the key and the news ID, the header serves as the
 * headline and the content lines as the news lines. Most other news getters return null or a fixed
 * unknown language. The storage type is List.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Market alert message, exposed as a news item. Header and content lines are
 * UTF-16LE encoded.
 */
public class MsgOmddMarketAlert extends MsgOmddBaseMessage
		implements IMsgBaseNews {
	private static final int SOURCE_BYTE_COUNT = 1;
	private static final int FILLER_BYTE_COUNT = 1;
	private static final int HEADER_BYTE_COUNT = 320;
	private static final int LAST_FRAGMENT_BYTE_COUNT = 1;
	private static final int CONTENT_BYTE_COUNT = 320;
	private static final Charset svCharset = Charset.forName("UTF-16LE");
	private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(
			MsgMessageType.NEWS);
	/**
	 * One-slot key array reused by setKey.
	 */
	private String[] mvKey = new String[1];

	/* Data fields */
	private int mvAlertID;
	private String mvSource;
	private String mvHeader;
	private String mvLastFragment;
	private short mvInfoType;
	private short mvPriority;
	private short mvNoLines;
	/**
	 * Content lines in wire order; the list size must equal mvNoLines for encode, getLength and
	 * the decoder to agree.
	 */
	private List<String> mvContent = new ArrayList<>();

	@Override
	public Long getOrderbookID() {
		return null;
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return MessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDD_MARKET_ALERT;
	}

	@Override
	public int getLength() {
		// The fixed part is 2 + 1 + 1 + 320 + 1 + 3 = 328 bytes, then 320 bytes per line; for
		// example, mvNoLines = 2 gives 328 + 640 = 968 bytes.
		return 2 + SOURCE_BYTE_COUNT + FILLER_BYTE_COUNT + HEADER_BYTE_COUNT +
				LAST_FRAGMENT_BYTE_COUNT + 3 + CONTENT_BYTE_COUNT * mvNoLines;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.List;
	}

	@Override
	protected void setKey() {
		mvKey[0] = String.valueOf(mvAlertID);
	}

	@Override
	public String getLastFragment() {
		return mvLastFragment;
	}

	@Override
	public MsgElementLanguageCode getLanguageCode() {
		return MsgElementLanguageCode.Unknown;
	}

	@Override
	public String getNewsID() {
		return String.valueOf(mvAlertID);
	}

	@Override
	public String getHeadline() {
		return mvHeader;
	}

	@Override
	public String getCancelFlag() {
		return null;
	}

	@Override
	public Date getReleaseTime() {
		return null;
	}

	@Override
	public List<String> getMarketCodes() {
		return null;
	}

	@Override
	public List<String> getSecurityCodes() {
		return null;
	}

	@Override
	public List<String> getNewsLines() {
		return mvContent;
	}

	@Override
	public MsgExchangeID getExchangeCode() {
		return null;
	}

	@Override
	public String getSource() {
		return null;
	}

	@Override
	public Status getStatus() {
		return null;
	}

	@Override
	public String getCategory() {
		return null;
	}

	@Override
	public String getUrlLink() {
		return null;
	}

	@Override
	public Map<String, String> getAttachmentLinks() {
		return null;
	}

	@Override
	public String getHeadlineImgLink() {
		return null;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvAlertID);
		UtlMsgByteBuffer.putString(pBuffer, mvSource, SOURCE_BYTE_COUNT);
		UtlMsgByteBuffer.putString(pBuffer, "", FILLER_BYTE_COUNT);
		// The header is encoded to UTF-16LE and copied into a zero-filled 320-byte block. A header
		// longer than 160 UTF-16 code units makes the copy loop throw
		// ArrayIndexOutOfBoundsException.
		byte[] lvHeaderBytes = mvHeader.getBytes(svCharset);
		byte[] lvOutputHeaderBytes = new byte[HEADER_BYTE_COUNT];
		for (int i = 0; i < lvHeaderBytes.length; i++) {
			lvOutputHeaderBytes[i] = lvHeaderBytes[i];
		}
		UtlMsgByteBuffer.putBytes(pBuffer, lvOutputHeaderBytes);
		UtlMsgByteBuffer.putString(pBuffer, mvLastFragment, LAST_FRAGMENT_BYTE_COUNT);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvInfoType);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvPriority);
		// The line count is written from mvNoLines, not from the size of mvContent, so the two
		// must agree before encoding.
		UtlMsgByteBuffer.putUInt8(pBuffer, mvNoLines);
		for (String line : mvContent) {
			// Each line is padded with zero bytes to 320 bytes, with the same 160-code-unit limit
			// as the header.
			byte[] lvLineBytes = line.getBytes(svCharset);
			byte[] lvOutputLineBytes = new byte[CONTENT_BYTE_COUNT];
			for (int i = 0; i < lvLineBytes.length; i++) {
				lvOutputLineBytes[i] = lvLineBytes[i];
			}
			UtlMsgByteBuffer.putBytes(pBuffer, lvOutputLineBytes);
		}
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		this.mvAlertID = UtlMsgByteBuffer.getUInt16(pBuffer);
		this.mvSource = MdsMsgUtil.trim(
				UtlMsgByteBuffer.getString(pBuffer, SOURCE_BYTE_COUNT));
		UtlMsgByteBuffer.getString(pBuffer, FILLER_BYTE_COUNT);
		// The header is read through the UTF-16LE helper and, unlike content lines, is not passed
		// through trim, so its padding characters stay in the string.
		this.mvHeader = getString(pBuffer, HEADER_BYTE_COUNT);
		this.mvLastFragment = MdsMsgUtil.trim(
				UtlMsgByteBuffer.getString(pBuffer, LAST_FRAGMENT_BYTE_COUNT));
		this.mvInfoType = UtlMsgByteBuffer.getUInt8(pBuffer);
		this.mvPriority = UtlMsgByteBuffer.getUInt8(pBuffer);
		this.mvNoLines = UtlMsgByteBuffer.getUInt8(pBuffer);
		// Exactly mvNoLines blocks are read, and each is appended to mvContent, which this method
		// does not clear first.
		for (int i = 0; i < this.mvNoLines; i++) {
			mvContent.add(MdsMsgUtil.trim(getString(pBuffer, CONTENT_BYTE_COUNT)));
		}

		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {
		// Delegates to the inherited decode entry point instead of calling decodeInternal
		// directly.
		return decode(pMessageLength, pBuffer);
	}

	/**
	 * Reads exactly length bytes and decodes them as UTF-16LE. ByteBuffer.get throws
	 * BufferUnderflowException if fewer bytes remain, and trailing zero bytes become U+0000
	 * characters.
	 */
	public static String getString(ByteBuffer pBuffer, int length) {
		byte[] bytes = new byte[length];
		pBuffer.get(bytes);
		return new String(bytes, svCharset);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + '(' + getSeqNum() + "){" +
				"AlertID:" + mvAlertID +
				", Source:" + mvSource +
				", Header:" + mvHeader +
				", LastFragment:" + mvLastFragment +
				", InfoType:" + mvInfoType +
				", Priority:" + mvPriority +
				", NoLines:" + mvNoLines +
				"[" + mvContent + ']' +
				'}';
	}
}
