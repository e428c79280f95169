/*
 * Decodes a CCOGMD security static-information message body into fields and serves them through
 * the security-definition interface. minimalDecodeInternal, which decodeInternal also uses, parses
 * the body with MsgCcogmdMessageParser and copies each tagged field. It joins the GB-encoded
 * Chinese name blocks into one string and then resolves the exchange ID. When the body carries no
 * exchange ID field, the ID is looked up from the market code in a shared static map, and the
 * stored raw data is rebuilt with that tag appended. Getters for concepts this feed does not carry
 * return null.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd;

import static com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdFieldTag.*;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ccogmd.MsgCcogmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock.MsgCcogmdMessageBodyBlock;
import com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock.MsgCcogmdMessageBodyField;
import com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock.MsgCcogmdMessageParser;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCcogmdSecurityDefinition extends MsgCcogmdBaseMessage implements IMsgBaseSecurityDefinition {

    /**
     * Maps market code to exchange ID and is consulted only when the body has no exchange ID
     * field. It holds two entries, ASHR to SH and ASZR to SZ, and any other market code makes
     * decoding throw MsgMessageCodecException.
     */
    private static Map<String, MsgExchangeID> svExchangeIDMap = new HashMap<String, MsgExchangeID>();
    /**
     * One type store is built in the static block and shared by every instance; getType returns
     * it.
     */
    private static final MsgMessageTypeStore mvClientMessageType;
    
    static {
        svExchangeIDMap.put("ASHR", MsgExchangeID.SH);
        svExchangeIDMap.put("ASZR", MsgExchangeID.SZ);
        mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
    }
    
    /**
     * Single-element key holding the security code, filled by setKey; getKey hands out this same
     * array, so a later setKey is visible to earlier callers.
     */
    protected String[] mvKey = new String[1];
    protected String mvSecurityCode = null;
    protected String mvMarketCode = null;
    protected String mvSubMarketCode = null;
    protected String mvISINCode = null;
    protected String mvSecurityShortName = null;
    protected String mvSecurityName = null;
    protected String mvInstrumentType = null;
    /**
     * Numeric fields start at -1 until a decode assigns them.
     */
    protected long mvLotSize = -1;
    protected String mvSpreadTableCode = null;
    protected String mvCurrencyCode = null;
    protected int mvCurrencyUnit = -1;
    protected String mvSuspendFlag = null;
    protected String mvShortSellFlag = null;
    protected String mvListingStatus = null;
    protected String mvListingDate = null;
    protected String mvDelistingDate = null;
    /**
     * getPreviousClosingPrice treats only 0 as absent, so the -1 default before decode is not
     * mapped to null.
     */
    protected double mvPreviousClosingPrice = -1;
    protected String mvPreviousClosingPriceType = null;
    protected String mvFreeText = null;
    protected String mvSecurityNameGB = null;
    
    public String[] getKey(){
        return mvKey;
    }
    
    /**
     * Measured on the current raw data, so after extractExchangeID appends the exchange tag this
     * length includes the added bytes.
     */
    public int getLength(){
        return mvRawData.length;
    }
    
    public MsgMessageTypeStore getType(){
        return mvClientMessageType;
    }
    
    public IMsgObjectClass getObjectClass(){
        return MsgCcogmdObjectClass.CCOGMD_SECURITY_STATIC_INFORMATION;
    }
    
    public MdsStorageType getStorageType(){
        return MdsStorageType.Single;
    }
    
    public String getSecurityCode() {
        // String.valueOf turns a null code into the text "null", whereas getRawSecurityCode
        // returns the field unchanged.
        return String.valueOf(mvSecurityCode);
    }

    public String getMarketCode() {
        return mvMarketCode;
    }

    public String getISINCode() {
        return mvISINCode;
    }

    public MsgElementInstrumentType getInstrumentType() {
        return MsgElementInstrumentType.getEnum(mvInstrumentType);
    }

    public MsgElementProductType getProductType() {
        return null;
    }

    public String getSpreadTableCode() {
        return mvSpreadTableCode;
    }

    public String getSecurityLongName() {
        // Falls back to the short name when the long name is null or blank; getSecurityShortName
        // does the reverse. For example, short name "   " and name "ABC" make both getters return
        // "ABC".
        return getSecurityName(mvSecurityName, mvSecurityShortName);
    }

    public String getSecurityShortName() {
        return getSecurityName(mvSecurityShortName, mvSecurityName);
    }

    public String getCurrencyCode() {
        return mvCurrencyCode;
    }

    public String getSecurityNameGCCS() {
        return null;
    }

    public String getSecurityNameGB() {
        return mvSecurityNameGB;
    }

    public Long getLotSize() {
        // Autoboxes the stored long, so callers get -1 rather than null before decode.
        return mvLotSize;
    }

    public MsgElementDecimal getPreviousClosingPrice() {
        // A decoded price of 0 means no price and yields null; any other value is wrapped with 3
        // passed as the second argument.
        return (mvPreviousClosingPrice == 0)?null:new MsgElementDecimal(mvPreviousClosingPrice,3);
    }

    public String getVCMFlag() {
        return null;
    }

    public String getShortSellFlag() {
        return mvShortSellFlag;
    }

    public String getCASFlag() {
        return null;
    }

    public String getCCASSFlag() {
        return null;
    }

    public String getDummySecurityFlag() {
        return null;
    }

    public String getTestSecurityFlag() {
        return null;
    }

    public String getStampDutyFlag() {
        return null;
    }

    public Date getListingDate() {
        return MsgCcogmdUtil.convertYYYYMMDDToDate(mvListingDate);
    }

    public Date getDelistingDate() {
        // The all-zero date "00000000" means no delisting date and gives null. The stored string
        // is dereferenced, so this getter requires a completed decode.
        return (mvDelistingDate.equals("00000000")) ? null : MsgCcogmdUtil.convertYYYYMMDDToDate(mvDelistingDate);
    }

    public String getFreeText() {
        return mvFreeText;
    }

    public String getBenefit() {
        return null;
    }

    public IBonds getBonds() {
        return null;
    }

    public Double getContractSize() {
        return null;
    }

    public Boolean isRemoved() {
        return null;
    }

    public IMsgSeries getSeriesDetail() {
        return null;
    }

    public List<? extends IMsgComboLeg> getComboLegDetail() {
        return null;
    }

    public IWarrants getWarrants() {
        return null;
    }

    public String getPOSFlag() {
        return null;
    }

    public MsgElementDecimal getPOSUpperLimit() {
        return null;
    }

    public MsgElementDecimal getPOSLowerLimit() {
        return null;
    }

    public ICrypto getCrypto() {
        return null;
    }

    public IFund getFund() {
        return null;
    }

    public String getRawSecurityCode() {
        return mvSecurityCode;
    }

    public String getSuspendFlag() {
        return mvSuspendFlag;
    }
    
    protected void setKey(){
        // Uses String.valueOf, so a missing code becomes the key "null" instead of a null element.
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    public void encode(ByteBuffer pBuffer) throws Exception {
        encodeFromRawData(pBuffer);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Full and minimal decode are the same here: every field is read in one pass.
        return minimalDecode(pMessageLength, pBuffer);
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        MsgCcogmdMessageBodyBlock lvRoot = MsgCcogmdMessageParser.decodeBody(pMessageLength, pBuffer);
        mvSecurityCode = lvRoot.getField(SCTY_CODE).getValueAsString();
        mvMarketCode = lvRoot.getField(MARKET_CODE).getValueAsString();
        mvSubMarketCode = lvRoot.getField(SUB_MARKET_CODE).getValueAsString();
        mvISINCode = lvRoot.getField(ISIN_CODE).getValueAsString();
        mvSecurityShortName = lvRoot.getField(SCTY_SHORT_NAME).getValueAsString();
        mvSecurityName = lvRoot.getField(SCTY_NAME).getValueAsString();
        mvInstrumentType = lvRoot.getField(INSTRUMENT_TYPE).getValueAsString();
        // BUY_LOT_SIZE is read as an int and widened into the long field.
        mvLotSize = lvRoot.getField(BUY_LOT_SIZE).getValueAsInt();
        mvSpreadTableCode = lvRoot.getField(SPRD_TABLE_CODE).getValueAsString();
        mvCurrencyCode = lvRoot.getField(CUCY_CODE).getValueAsString();
        mvCurrencyUnit = lvRoot.getField(CUCY_UNIT).getValueAsInt();
        mvSuspendFlag = lvRoot.getField(SUSP_FLAG).getValueAsString();
        mvShortSellFlag = lvRoot.getField(SHORTSELL_FLAG).getValueAsString();
        mvListingStatus = lvRoot.getField(LISTING_STATUS).getValueAsString();
        mvListingDate = lvRoot.getField(LISTING_DATE).getValueAsString();
        mvDelistingDate = lvRoot.getField(DELISTING_DATE).getValueAsString();
        mvPreviousClosingPrice = lvRoot.getField(PREV_CLOSING_PRICE).getValueAsDouble();
        mvPreviousClosingPriceType = lvRoot.getField(PREV_CLOSING_PRICE_TYPE).getValueAsString();
        // Concatenates the GB name field from every CHINESE_CHAR_CODE_GB child block in list
        // order; no blocks gives an empty string.
        mvSecurityNameGB = convertToGB(lvRoot.getChildBlockList(CHINESE_CHAR_CODE_GB),CHINESE_CHAR_CODE_GB);
        // Must stay after the market code is assigned, because the fallback map lookup keys on
        // mvMarketCode.
        mvExchangeID = extractExchangeID(lvRoot);
        return this;
    }

    // When the message carries no exchange ID field, derive it from the market code and append it to the raw data
    private MsgExchangeID extractExchangeID(MsgCcogmdMessageBodyBlock pRoot) throws MsgMessageCodecException {
        MsgCcogmdMessageBodyField lvExhangeIdField = pRoot.getField(MdsExchangeID);
        if(lvExhangeIdField != null) {
            return MsgExchangeID.valueOf(lvExhangeIdField.getValueAsString());
        }
        // Reached only when the body lacks the exchange ID field; an unmapped or null market code
        // fails the decode.
        MsgExchangeID lvMsgExchangeID = svExchangeIDMap.get(mvMarketCode);
        if(lvMsgExchangeID == null) {
            throw new MsgMessageCodecException("Fail to map the Exhchange ID");
        }
        
        // The capacity is the original length minus its last byte, plus 1 for ":", the tag text, 1
        // for ":", the value, 2 for CRLF and 1 for "-". That nets to +4. With 100 original bytes,
        // a 13-character tag and value "SH", capacity is 119 and the writes below fill exactly
        // 99+1+13+1+2+2+1 = 119 bytes.
        int lvOriginalBufferLength = getRawData().length;
        ByteBuffer lvByteBuffer = ByteBuffer.allocate(lvOriginalBufferLength + MdsExchangeID.toString().length() 
                + lvMsgExchangeID.toString().length() + 4); 
        // Copies all but the final original byte; the appended block ends with "-" in its place.
        lvByteBuffer.put(getRawData(), 0, lvOriginalBufferLength - 1);
        UtlMsgByteBuffer.putString(lvByteBuffer, ":", 1);
        UtlMsgByteBuffer.putString(lvByteBuffer, MdsExchangeID.toString()
            , MdsExchangeID.toString().length());
        UtlMsgByteBuffer.putString(lvByteBuffer, ":", 1);
        UtlMsgByteBuffer.putString(lvByteBuffer, lvMsgExchangeID.toString()
            , lvMsgExchangeID.toString().length());
        UtlMsgByteBuffer.putString(lvByteBuffer, "\r\n", 2);
        UtlMsgByteBuffer.putString(lvByteBuffer, "-", 1);
        // Rewinds so createRawData reads from the start, and passes capacity as the length because
        // the writes fill the buffer completely.
        lvByteBuffer.position(0);
        createRawData(0, lvByteBuffer.capacity(), lvByteBuffer, false);
        return lvMsgExchangeID;
    }

    /**
     * Appends one decoded segment per block; each block is expected to carry the named field.
     */
    private static String convertToGB(List<MsgCcogmdMessageBodyBlock> pBlocks, MsgCcogmdFieldTag lvFieldName) {
        String lvOutput = "";
        for(MsgCcogmdMessageBodyBlock lvBlock : pBlocks){
            MsgCcogmdMessageBodyField lvField = lvBlock.getField(lvFieldName);
            lvOutput += convertToGB(lvField.getRawValue());
        }
        return lvOutput;
    }
    
    private static String convertToGB(ByteBuffer pBuffer) {
        // Copies limit() bytes out of the buffer, advancing its position, and returns "" for an
        // empty value.
        byte[] lvBytes = new byte[pBuffer.limit()];
        pBuffer.get(lvBytes);
        if(lvBytes.length == 0)
            return "";
        // A leading space byte means the value is read with the platform default charset and
        // trimmed. Otherwise the bytes are decoded as GB18030 and kept untrimmed.
        if(lvBytes[0] == (byte)0x20) {
            return new String(lvBytes).trim();
        } else {
            return new String(lvBytes, Charset.forName("GB18030"));
        }
    }
    
    private String getSecurityName(String pOriginalName, String pAlternativeName) {
        if(pOriginalName == null)
            return pAlternativeName;
        else if(pOriginalName.trim().isEmpty())
            return pAlternativeName;
        return pOriginalName;
    }
    
    @Override
    public String toString() {
        // Prints the raw stored fields rather than the getter fallbacks, except the GB name, and
        // leaves out the suspend flag and delisting date.
        return this.getClass().getSimpleName()
                + "[ExchangeID=" + mvExchangeID
                + ", SecurityCode=" + mvSecurityCode
                + ", MarketCode=" + mvMarketCode
                + ", SubMarketCode=" + mvSubMarketCode
                + ", ISINCode=" + mvISINCode
                + ", SecurityShortName=" + mvSecurityShortName
                + ", SecurityName=" + mvSecurityName
                + ", InstrumentType=" + mvInstrumentType
                + ", LotSize=" + mvLotSize
                + ", SpreadTableCode=" + mvSpreadTableCode
                + ", CurrencyCode=" + mvCurrencyCode
                + ", CurrencyUnit=" + mvCurrencyUnit
                + ", ShortSellFlag=" + mvShortSellFlag
                + ", ListingStatus=" + mvListingStatus
                + ", ListingDate=" + mvListingDate
                + ", PreviousClosingPrice=" + mvPreviousClosingPrice
                + ", PreviousClosingPriceType=" + mvPreviousClosingPriceType
                + ", FreeText=" + mvFreeText
                + ", SecurityNameGB=" + getSecurityNameGB() 
                + "]";
    }
    
}
