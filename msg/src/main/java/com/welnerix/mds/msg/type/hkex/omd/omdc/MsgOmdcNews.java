/*
 * Holds one OMDC news message and converts it to and from a fixed-order binary layout, with
 * decodeInternal and encode walking the same field sequence. A news type of "EXN" marks English
 * text and "EXC" marks Traditional Chinese, which is read as UTF-16LE. The text accessors, the key
 * and getLength all read the counts and lists that a decode fills in. A decode, or equivalent
 * setting of every field, is needed before encode, toString, getNewsLines or setKey, since those
 * read the lists without null checks.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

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
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdUtil;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The MsgOmdcNews class represents an OMDC News message.
 */
public class MsgOmdcNews extends MsgOmdBaseMessage implements IMsgBaseNews {

	//Data Length Constants
	private static final int DataLength_NewsType = 3;  
	/**
	 * Fixed byte widths of the padded string fields and of each repeated element; encode and
	 * decodeInternal both use them, so a change must match the wire layout.
	 */
	private static final int DataLength_NewsID = 3; 
	private static final int DataLength_Filler1 = 4;  
	private static final int DataLength_Filler2 = 2;  
	private static final int DataLength_Filler3 = 2;  
	private static final int DataLength_Filler4 = 2;  
	private static final int DataLength_MarketCode = 4; 
	private static final int DataLength_NewsLine = 160; 

	//Static Attributes
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.NEWS);

	//Attributes
	protected String[] mvKey = null;
	protected String mvNewsType = null;
	protected String mvNewsID = null;
	/**
	 * Fixed 320-byte headline buffer that decodeInternal overwrites in place on every decode, so
	 * its length never changes.
	 */
	protected byte[] mvHeadline = new byte[320];
	protected char mvCancelFlag = '\0';
	protected char mvLastFragment = '\0';
	protected String mvFiller = null;
	protected BigInteger mvReleaseTime = null;
	protected String mvFiller2 = null;
	/**
	 * The three counts start at -1 and are replaced by the UInt16 values read in decodeInternal.
	 */
	protected int mvNoMarketCodes = -1;
	protected List<String> mvMarketCodes = null;
	protected String mvFiller3 = null;
	protected int mvNoSecurityCodes = -1;
	protected List<Long> mvSecurityCodes = null;
	protected String mvFiller4 = null;
	protected int mvNoNewsLines = -1;
	protected List<byte[]> mvNewsLines = null;






	/**
	 * Null until setKey has run.
	 */
	@Override
	public String[] getKey() {
		return mvKey;
	}
	/**
	 * Returns the Length of the message.
	 * @return the Length of the message.
	 */
	public int getLength() {
		// The fixed part adds up to 352 bytes, and each element adds its own width. For example, 1
		// market code, 2 security codes and 3 news lines give 352 + 4 + 8 + 480 = 844.
		return 336 + DataLength_NewsType + DataLength_NewsID + DataLength_Filler1 + DataLength_Filler2 + DataLength_Filler3 + DataLength_Filler4 + DataLength_MarketCode * mvNoMarketCodes   +4 * mvNoSecurityCodes + DataLength_NewsLine * mvNoNewsLines  ; 
	}
	/**
	 * Returns the message type.
	 * @return the message type.
	 */
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	/**
	 * Returns the message object class.
	 * @return the message object class.
	 */
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_NEWS;
	}
	/**
	 * Returns the storage type.
	 * @return the storage type.
	 */
	public MdsStorageType getStorageType() {
		return MdsStorageType.List;
	}

	@Override
	public MsgElementLanguageCode getLanguageCode() {
		// Any news type other than the two recognised codes, including null, maps to Unknown.
		if("EXN".equals(mvNewsType))
			return MsgElementLanguageCode.English;
		else if ("EXC".equals(mvNewsType))
			return MsgElementLanguageCode.TraditionalChinese;
		else
			return MsgElementLanguageCode.Unknown;
	}

	@Override
	public String getNewsID() {
		return mvNewsID;
	}

	@Override
	public String getHeadline() {
		// Chinese text is UTF-16LE, while other types use the platform default charset. Both are
		// trimmed, so padding at the ends is dropped.
		if("EXC".equals(mvNewsType))
			return new String(mvHeadline, Charset.forName("UTF-16LE")).trim();
		return new String(mvHeadline).trim();
	}

	@Override
	public String getCancelFlag() {
		return String.valueOf(mvCancelFlag);
	}

	@Override
	public String getLastFragment() {
		return String.valueOf(mvLastFragment);
	}

	@Override
	public Date getReleaseTime() {
		// The conversion from the stored 64-bit release time to a Date is left to MsgOmdUtil.
		return MsgOmdUtil.convertNanoSecondToDate(mvReleaseTime);
	}

	@Override
	/**
	 * Returns the market codes.
	 * @return the market codes.
	 */
	public List<String> getMarketCodes() {
		// Returns the list held by the message, not a copy, so caller changes affect later encodes
		// and keys.
		return mvMarketCodes;
	}
	
	/**
	 * Returns the security codes.
	 * @return the security codes.
	 */
	public List<String> getSecurityCodes() {
		// Before a decode there is no list, so null is returned. Afterwards a new list of decimal
		// strings is built each call; for example, 700 becomes "700".
		if(mvSecurityCodes == null)
			return null;
		List<String>  lvSecurityCodes = new ArrayList<>(mvSecurityCodes.size());
		for(Long lvSecurityCode:mvSecurityCodes){
			lvSecurityCodes.add(String.valueOf(lvSecurityCode));
		}
		return lvSecurityCodes;
	}

	@Override
	public List<String> getNewsLines() {
		// Reads mvNewsLines directly, so it needs a prior decode. Each 160-byte line is decoded
		// with the same charset rule as the headline and then trimmed.
		List<String> lvNewsLines = new ArrayList<String>(mvNewsLines.size());
		for(byte[] lvNewsLine:mvNewsLines){
			if("EXC".equals(mvNewsType))
				lvNewsLines.add(new String(lvNewsLine, Charset.forName("UTF-16LE")).trim());
			else
				lvNewsLines.add(new String(lvNewsLine).trim());
		}
		return lvNewsLines;
	}

	@Override
	public MsgExchangeID getExchangeCode() {
		// This message carries no exchange, source, status, category or link data, so these
		// accessors return null.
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

	/**
	 * Internal method to set the key attribute of the message.
	 */
	protected void setKey() {
		//Set the key
		int length = mvNoMarketCodes + mvNoSecurityCodes;
		// The key array is sized from the decoded counts, so those counts must match the list
		// sizes.
		int lvPos = 0;

		// With no market or security codes the message gets the single key "GENERAL".
		if (length == 0) {
			mvKey = new String[1];
			mvKey[lvPos++] = "GENERAL";
		} else {
			// Market codes come first, then security codes as decimal strings; for example,
			// ["MAIN"] with [5, 700] yields ["MAIN","5","700"].
			mvKey = new String[length];

			for(String key : mvMarketCodes) {
				mvKey[lvPos++] = key;
			}
			for(Long key : mvSecurityCodes) {
				mvKey[lvPos++] = String.valueOf(key.longValue());
			}
		}
	}

	/**
	 * Encodes the message into the provided byte buffer.
	 * @param pBuffer the byte buffer to write to.
	 * @throws Exception In the event of an encoding error.
	 */
	public void encode(ByteBuffer pBuffer) throws Exception {
		// The write order must mirror decodeInternal exactly. Strings are written at their fixed
		// widths, and each count precedes its list.
		UtlMsgByteBuffer.putString(pBuffer, mvNewsType, DataLength_NewsType);
		UtlMsgByteBuffer.putString(pBuffer, mvNewsID, DataLength_NewsID);
		UtlMsgByteBuffer.putBytes(pBuffer, mvHeadline);
		UtlMsgByteBuffer.putChar(pBuffer, mvCancelFlag);
		UtlMsgByteBuffer.putChar(pBuffer, mvLastFragment);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler1);
		UtlMsgByteBuffer.putUInt64(pBuffer, mvReleaseTime);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller2, DataLength_Filler2);
		// The count is written from the field, not from the list size, so the two must agree for
		// the output to decode back correctly.
		UtlMsgByteBuffer.putUInt16(pBuffer, mvNoMarketCodes);
		for(String lvCode:mvMarketCodes){
			UtlMsgByteBuffer.putString(pBuffer, lvCode, DataLength_MarketCode);
		}
		UtlMsgByteBuffer.putString(pBuffer, mvFiller3, DataLength_Filler3);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvNoSecurityCodes);
		for(Long lvCode:mvSecurityCodes){
			UtlMsgByteBuffer.putUInt32(pBuffer, lvCode);
		}
		UtlMsgByteBuffer.putString(pBuffer, mvFiller4, DataLength_Filler4);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvNoNewsLines);
		// Each news line is written as its raw bytes, so every element must already be
		// DataLength_NewsLine long to keep the layout.
		for(byte[] lvBytes:mvNewsLines){
			UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
		}

	}

	/**
	 * Performs a full decode of the message.
	 * @param pMessageLength The length of the message
	 * @param pBuffer the byte buffer to read from.
	 * @throws MsgMessageCodecException In the event of a decoding error.
	 */
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Fields are read strictly in wire order. Each count is read just before its list and
		// drives how many elements follow.
		mvNewsType = UtlMsgByteBuffer.getString(pBuffer, DataLength_NewsType);
		mvNewsID = UtlMsgByteBuffer.getString(pBuffer, DataLength_NewsID);
		// Fills the existing headline array rather than allocating, so exactly 320 bytes are
		// consumed.
		UtlMsgByteBuffer.getBytes(pBuffer, mvHeadline);
		mvCancelFlag = UtlMsgByteBuffer.getChar(pBuffer);
		mvLastFragment = UtlMsgByteBuffer.getChar(pBuffer);
		mvFiller = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
		mvReleaseTime = UtlMsgByteBuffer.getUInt64(pBuffer);
		mvFiller2 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler2);
		mvNoMarketCodes = UtlMsgByteBuffer.getUInt16(pBuffer);
		// The list capacity equals the decoded count, and a count of 0 gives an empty list and
		// skips the loop.
		mvMarketCodes = new ArrayList<String>(mvNoMarketCodes);
		for(int i= 0;i<mvNoMarketCodes;i++){
			// Market codes are trimmed of padding so they can be used directly as keys.
			mvMarketCodes.add(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode)));
		}
		mvFiller3 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler3);
		mvNoSecurityCodes = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvSecurityCodes = new ArrayList<Long>(mvNoSecurityCodes);
		for(int i= 0;i<mvNoSecurityCodes;i++){
			mvSecurityCodes.add(UtlMsgByteBuffer.getUInt32(pBuffer));
		}
		mvFiller4 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler4);
		mvNoNewsLines = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvNewsLines = new ArrayList<byte[]>(mvNoNewsLines);
		for(int i= 0;i<mvNoNewsLines;i++){
			// A new array for each line keeps the stored lines independent of one another.
			byte[] lvNewsLine = new byte[DataLength_NewsLine];
			UtlMsgByteBuffer.getBytes(pBuffer, lvNewsLine);
			mvNewsLines.add(lvNewsLine);
		}

		return this;
	}


	/**
	 * Performs a minimal decode on the message.
	 * @param pMessageLength The length of the message
	 * @param pBuffer the byte buffer to read from.
	 * @throws MsgMessageCodecException In the event of a decoding error.
	 */	
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Delegates to the full decode, so a minimal decode leaves the same state and consumes the
		// same bytes.
		return decodeInternal(pMessageLength, pBuffer);
	}

	//print method

	/**
	 * Returns a string representation of the message.
	 * @return a string representation of the message.
	 */
	public String toString() {
		// Needs a decoded message, since it dereferences mvReleaseTime and the news list. The
		// release time is divided by 1,000,000 before formatting; for example, 1,500,000,000
		// becomes 1500.
		return getClass().getSimpleName() + "(" + getSeqNum() + ")[mvNewsType="
				+ mvNewsType + ", mvNewsID="
				+ mvNewsID + ", mvHeadline="
				+ getHeadline() + ", mvCancelFlag="
				+ mvCancelFlag + ", mvLastFragment="
				+ mvLastFragment + ", mvFiller="
				+ mvFiller + ", mvReleaseTime="
				+ MdsMsgUtil.formatDateTime(mvReleaseTime.longValue()/1000000) + ", mvFiller2="
				+ mvFiller2 + ", mvNoMarketCodes="
				+ mvNoMarketCodes + ", mvMarketCodes="
				+ mvMarketCodes + ", mvFiller3="
				+ mvFiller3 + ", mvNoSecurityCodes="
				+ mvNoSecurityCodes + ", mvSecurityCodes="
				+ mvSecurityCodes + ", mvFiller4="
				+ mvFiller4 + ", mvNoNewsLines="
				+ mvNoNewsLines + ", mvNewsLines="
				+ getNewsLines() + "]";
	}

}
