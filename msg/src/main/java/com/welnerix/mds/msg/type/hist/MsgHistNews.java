/*
 * Holds one historical news item and converts it to and from bytes. Short strings go behind a
 * 2-byte length, while source, headline, content lines, status and attachment names go out as
 * UTF-16LE behind a 4-byte byte count, and the release time is an 8-byte value. The three
 * constructors build either a successful item or a FAIL item carrying an error message as its
 * headline, and each ends with setKey, which joins the security codes into the single lookup key.
 * encode and decodeInternal must handle fields in the same order, and getLength adds up the same
 * fields in that order.
 */
package com.welnerix.mds.msg.type.hist;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.hist.MsgHistObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgHistNews extends MsgBaseMessage implements IMsgBaseNews {

    /**
     * UTF-16LE turns each Java char into exactly two bytes, so length() * 2 in getLength matches
     * the encoded size of these fields.
     */
    private static final Charset svCharset = Charset.forName("UTF-16LE");
    private static final MsgMessageTypeStore svMessageType = new MsgMessageTypeStore(MsgMessageType.NEWS);

    /**
     * Joins security codes into one string for the key and the wire and splits it again on decode,
     * so a code that itself contains a comma would come back as two codes.
     */
    private static final String svDelim = ",";
	

    private String mvNewsID;
    private String mvDataProvider;
    private MsgExchangeID mvExchangeID;
    private List<String> mvSecurityCode;
    private String mvSource;
    private String mvHeadline;
    private String mvHeadlineImgLink;
    /**
     * Starts as an empty mutable list so decodeInternal can append lines; constructors taking
     * aContent replace it with the caller's list.
     */
    private List<String> mvContent = new ArrayList<>();
    private Date mvReleaseDate;
    private String mvCategory;
    private Status mvStatus;
    private String mvNewsURL;
    /**
     * Starts empty and mutable for decodeInternal; only the first full constructor replaces it, so
     * the other two leave an empty map.
     */
    private Map<String, String> mvAttachmentURLs = new HashMap<>();

    /**
     * One-element array filled by setKey; getKey hands out this same array, not a copy.
     */
    private String[] mvKey = new String[1];


    /**
     * Leaves every field unset except the empty content list, attachment map and key array, which
     * is the state decodeInternal expects since it appends to those collections.
     */
    public MsgHistNews() {}

    /**
     * Stores the given lists and map by reference, so the caller's later changes show here, but
     * the key is computed once and only changes if setKey runs again. getLength, encode and
     * toString iterate aContent and the attachment map, so both must be non-null.
     */
    public MsgHistNews(String aNewsID, String aDataProvider, MsgExchangeID aExchangeID, List<String> aSecurityCode,
                       String aSource, String aHeadline, String aHeadlineImgLink, List<String> aContent,
                       long aReleaseDateTime, String aCategory,
                       String aNewsURL, Map<String, String> aAttachmentURLHeaderValuePairs) {

        mvNewsID = aNewsID;
        mvDataProvider= aDataProvider;
        mvExchangeID = aExchangeID;
        mvSecurityCode = aSecurityCode;
        mvSource= aSource;
        mvHeadline = aHeadline;
        mvHeadlineImgLink = aHeadlineImgLink;
        mvContent = aContent;
        // aReleaseDateTime is milliseconds since the epoch, as java.util.Date expects.
        mvReleaseDate = new Date(aReleaseDateTime);
        mvCategory = aCategory;
        mvStatus = Status.OK;
        mvNewsURL = aNewsURL;
        mvAttachmentURLs = aAttachmentURLHeaderValuePairs;
        setKey();
    }
	
    /**
     * Wraps the single code in a fixed-size one-element list; the news URL stays null and the
     * attachment map stays empty.
     */
    public MsgHistNews(String aNewsID, String aDataProvider, MsgExchangeID aExchangeID, String aSecurityCode,
                       String aSource, String aHeadline, String aHeadlineImgLink, List<String> aContent,
                       long aReleaseDateTime, String aCategory) {

        mvNewsID = aNewsID;
        mvDataProvider= aDataProvider;
        mvExchangeID = aExchangeID;
        mvSecurityCode = Arrays.asList(aSecurityCode);
        mvSource= aSource;
        mvHeadline = aHeadline;
        mvHeadlineImgLink = aHeadlineImgLink;
        mvContent = aContent;
        mvReleaseDate = new Date(aReleaseDateTime);
        mvCategory = aCategory;
        mvStatus = Status.OK;
        setKey();
    }

    /**
     * Builds a FAIL item whose headline is the error message, with data provider, image link and
     * URL left null. A null symbol gives exchange Unknown and null security codes, so setKey
     * chooses ALL_KEY.
     */
    public MsgHistNews(String aNewsID, MsgSymbol aSymbol, String aCatogery, String aErrorMessage, Date aDate) {

        mvNewsID = aNewsID;
        mvDataProvider= null;
        if (aSymbol != null) {
            mvExchangeID = aSymbol.getExchangeID();
            mvSecurityCode = Arrays.asList(aSymbol.getKey());
        } else {
            mvExchangeID = MsgExchangeID.Unknown;
        }
        mvSource= "";
        mvHeadline = aErrorMessage;
        mvReleaseDate = aDate;
        mvCategory = aCatogery;
        mvStatus = Status.FAIL;
        setKey();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public MsgElementLanguageCode getLanguageCode() {
        // Returns the same constant for every item; no field stores a language.
        return MsgElementLanguageCode.TraditionalChinese;
    }

    @Override
    public String getNewsID() {
        return mvNewsID;
    }

    @Override
    public String getHeadline() {
        return mvHeadline;
    }

    @Override
    public String getHeadlineImgLink() {
    	return mvHeadlineImgLink;
    }

    @Override
    public String getCancelFlag() {
        // This class keeps no cancel flag, so the result is always null.
        return null;
    }

    @Override
    public String getLastFragment() {
        // Always null; no fragment state is kept.
        return null;
    }

    @Override
    public Date getReleaseTime() {
        return mvReleaseDate;
    }

    @Override
    public List<String> getMarketCodes() {
        // Always null; codes are only available through getSecurityCodes.
        return null;
    }

    @Override
    public List<String> getSecurityCodes() {
        return mvSecurityCode;
    }

    @Override
    public List<String> getNewsLines() {
        return mvContent;
    }

    @Override
    public MsgExchangeID getExchangeCode() {
        // Returns the same field as getExchangeID.
        return mvExchangeID;
    }

    @Override
    public String getUrlLink() {
        return mvNewsURL;
    }

    @Override
    public Map<String, String> getAttachmentLinks() {
        return mvAttachmentURLs;
    }

    @Override
    public String getSource() {
        return mvSource;
    }

    @Override
    public Status getStatus() {
        return mvStatus;
    }

    @Override
    public String getCategory() {
        return mvCategory;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return svMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgHistObjectClass.HIST_NEWS;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    /**
     * Counts a short string as 2 + length() and a UTF-16LE string as 4 + 2 * length(), so news ID
     * "N1" adds 4 and source "ab" adds 8.
     */
    @Override
    public int getLength() {

        int lvLength = 0;

        // 2-byte length prefix for short strings, 4-byte prefix for UTF-16LE strings
        lvLength += 2 + (mvNewsID == null ? 0 : mvNewsID.length());
        lvLength += 2 + (mvDataProvider == null ? 0 : mvDataProvider.length());
        lvLength += 2 + (mvExchangeID == null ? 0 : mvExchangeID.toString().length());
        lvLength += 2 + (mvSecurityCode == null ? 0 : String.join(svDelim, mvSecurityCode).length());
        lvLength += 4 + (mvSource == null ? 0 : mvSource.length() * 2);
        lvLength += 4 + (mvHeadline == null ? 0 : mvHeadline.length() * 2);
        lvLength += 2 + (mvHeadlineImgLink == null ? 0 : mvHeadlineImgLink.length());
        // Four bytes for the line count; each line then adds its 4-byte length plus two bytes per
        // char, so lines "hi" and "x" give 4 + 8 + 6 = 18.
        lvLength += 4;
        for(String lvLine : mvContent) {
            lvLength += 4 + (lvLine.length() * 2);
        }
        // The release time written by putInt64.
        lvLength += 8;
        lvLength += 2 + (mvCategory == null ? 0 : mvCategory.toString().length());
        // Status is written as UTF-16LE text, so "OK" adds 4 + 4 = 8.
        lvLength += 4 + (mvStatus.toString().length() * 2);

        lvLength += 2 + (mvNewsURL == null ? 0 : mvNewsURL.length());
        // Four bytes for the entry count; each key is UTF-16LE with a 4-byte length and each value
        // a short string with a 2-byte length.
        lvLength += 4;
        for(Map.Entry<String, String> lvEntry : mvAttachmentURLs.entrySet()) {
            lvLength += 4 + (lvEntry.getKey().length() * 2);
            lvLength += 2 + (lvEntry.getValue().length());
        }
        return lvLength;
    }

    /**
     * Null security codes map to MsgRequest.ALL_KEY; otherwise the codes are joined, so ["A", "B"]
     * gives key "A,B".
     */
    @Override
    protected void setKey() {
        if(mvSecurityCode == null) {
            mvKey[0] = MsgRequest.ALL_KEY;
        } else {
            mvKey[0] = String.join(svDelim, mvSecurityCode);
        }
    }


    /**
     * Writes fields in the exact order decodeInternal reads them, so changing one side alone
     * shifts every later field. Null exchange ID, security codes, category and URL are written as
     * empty strings.
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvNewsID);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvDataProvider);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID == null ? "" : mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode == null ? "" : String.join(svDelim, mvSecurityCode));
        // Source and headline are dereferenced without a null check, so both must be set; the FAIL
        // constructor sets source to an empty string.
        byte[] lvSourceInBytes = mvSource.getBytes(svCharset);
        UtlMsgByteBuffer.putInt32(pBuffer, lvSourceInBytes.length);
        UtlMsgByteBuffer.putBytes(pBuffer, lvSourceInBytes);
        byte[] lvHeadlineInBytes = mvHeadline.getBytes(svCharset);
        UtlMsgByteBuffer.putInt32(pBuffer, lvHeadlineInBytes.length);
        UtlMsgByteBuffer.putBytes(pBuffer, lvHeadlineInBytes);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvHeadlineImgLink);
        // The line count comes first so the reader knows how many length-prefixed lines follow.
        UtlMsgByteBuffer.putInt32(pBuffer, mvContent.size());
        for(String lvLine:mvContent) {
            byte[] lvLineInBytes = lvLine.getBytes(svCharset);
            UtlMsgByteBuffer.putInt32(pBuffer, lvLineInBytes.length);
            UtlMsgByteBuffer.putBytes(pBuffer, lvLineInBytes);
        }
        UtlMsgByteBuffer.putInt64(pBuffer, mvReleaseDate.getTime());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvCategory == null ? "" : mvCategory);
        // Status is sent as its enum name, which decodeInternal turns back into a constant with
        // Status.valueOf.
        byte[] lvStatus = mvStatus.toString().getBytes(svCharset);
        UtlMsgByteBuffer.putInt32(pBuffer, lvStatus.length);
        UtlMsgByteBuffer.putBytes(pBuffer, lvStatus);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvNewsURL == null ? "" : mvNewsURL);
        UtlMsgByteBuffer.putInt32(pBuffer, mvAttachmentURLs.size());
        for (Map.Entry<String, String> lvEntry : mvAttachmentURLs.entrySet()) {
            byte[] lvKeyInBytes = lvEntry.getKey().getBytes(svCharset);
            UtlMsgByteBuffer.putInt32(pBuffer, lvKeyInBytes.length);
            UtlMsgByteBuffer.putBytes(pBuffer, lvKeyInBytes);
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, lvEntry.getValue());
        }
    }

    /**
     * Reads fields in encode's order and returns this same instance. Content lines and attachment
     * entries are appended to the existing collections, so an instance that already holds data
     * keeps it too.
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

        mvNewsID = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        mvDataProvider = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        String lvExchangeID = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        // An empty exchange ID decodes to null rather than Unknown; text that is not a
        // MsgExchangeID name makes valueOf throw IllegalArgumentException.
        mvExchangeID = lvExchangeID == null || lvExchangeID.isEmpty() ? null : MsgExchangeID.valueOf(lvExchangeID);
        String lvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        // Splits the joined codes back into a fixed-size list, so "A,B" gives ["A", "B"], and the
        // empty string that encode writes for null decodes back to null.
        mvSecurityCode = lvSecurityCode == null || lvSecurityCode.isEmpty() ? null : Arrays.asList(lvSecurityCode.split(svDelim));
        int lvLength = UtlMsgByteBuffer.getInt32(pBuffer);
        mvSource = getString(pBuffer, lvLength);
        lvLength = UtlMsgByteBuffer.getInt32(pBuffer);
        mvHeadline = getString(pBuffer, lvLength);
        mvHeadlineImgLink = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        int lvNumberOfEntries = UtlMsgByteBuffer.getInt32(pBuffer);
        // Each content line carries its own byte count; the loop runs zero times when the count is
        // zero.
        for(int i=0; i<lvNumberOfEntries; i++) {
            lvLength = UtlMsgByteBuffer.getInt32(pBuffer);
            mvContent.add(getString(pBuffer, lvLength));
        }
        mvReleaseDate = new Date(UtlMsgByteBuffer.getInt64(pBuffer));
        mvCategory = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        lvLength = UtlMsgByteBuffer.getInt32(pBuffer);
        String lvStatus = getString(pBuffer, lvLength);
        // Throws IllegalArgumentException when the decoded text is not a Status name.
        mvStatus = Status.valueOf(lvStatus);
        mvNewsURL = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        lvNumberOfEntries = UtlMsgByteBuffer.getInt32(pBuffer);
        for(int i=0; i<lvNumberOfEntries; i++) {
            lvLength = UtlMsgByteBuffer.getInt32(pBuffer);
            String lvKey = getString(pBuffer, lvLength);
            String lvValue = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
            mvAttachmentURLs.put(lvKey, lvValue);
        }
        return this;
    }

    /**
     * Reads the whole message exactly as decodeInternal does.
     */
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }

    /**
     * Checks the decoded byte count before allocating, so a negative count or one larger than the
     * bytes left throws BufferUnderflowException before any array is created.
     */
    private String getString(ByteBuffer pBuffer, int length) {
        if (length < 0 || length > pBuffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        pBuffer.get(bytes);
        return new String(bytes, svCharset);
    }

    /**
     * Separates content lines with a comma and a space, and prints a null content list as empty
     * brackets; the attachment map must be non-null here.
     */
    @Override
    public String toString(){
        String lvResult = "{NewsID:"+mvNewsID+", DataProvider:"+mvDataProvider+", ExchangeID:"+mvExchangeID+", SecurityCode:"+mvSecurityCode+", Source:"+mvSource+
                            ", ReleaseDate:"+mvReleaseDate+", Category:"+mvCategory+", Status:"+mvStatus+", Headline:"+mvHeadline+", HeadlineImgLink:"+mvHeadlineImgLink+", Content:[";
        if (mvContent != null) {
            boolean lvIsFirstTime = true;
            for(String lvLine : mvContent) {
                if(lvIsFirstTime) lvIsFirstTime = false;
                else lvResult+=", ";
                lvResult+=lvLine;
            }
        }
        lvResult+="],";
        lvResult+="URL:"+mvNewsURL+", ";
        lvResult+="AttachmentURLs:"+ mvAttachmentURLs.toString();
        lvResult+="}";
        return lvResult;
    }
}
