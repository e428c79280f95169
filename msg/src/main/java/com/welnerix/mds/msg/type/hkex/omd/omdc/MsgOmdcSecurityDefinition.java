/*
 * Holds one security definition record read from a fixed-width binary feed. The record has flat
 * header fields, a bond block, a warrant block and a repeating list of underlying security codes.
 * decodeInternal reads the fields in wire order and picks its layout from isNewOmdcSpec; encode
 * writes them back in the same order and picks its layout from isForOldClient, and getLength
 * reports the byte size of the layout encode will produce. Getters turn raw integers into scaled
 * decimals, dates, enums and strings, and return null for sentinel values. Decode overwrites the
 * same fields and the same nested Bonds and Warrants objects on every call.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementInvestorType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdUtil;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the shared security-definition client interface, so the interface members this record
 * has no field for (test flag, benefit, crypto, fund, contract size, removed, series and combo
 * legs) all return null here.
 */
public class MsgOmdcSecurityDefinition extends MsgOmdBaseMessage implements IMsgBaseSecurityDefinition {

    // fixed string sizes
    private static final int DataLength_MarketCode = 4;
    /**
     * Byte widths passed to getString and putString; each fixed-width text field is read or
     * written at exactly this many bytes, so changing a width shifts every field after it.
     */
    private static final int DataLength_ISINCode = 12;
    private static final int DataLength_InstrumentType = 4;
    private static final int DataLength_Filler1 = 1;
    private static final int DataLength_SpreadTableCode = 2;
    private static final int DataLength_SecurityShortName = 40;
    private static final int DataLength_CurrencyCode = 3;
    private static final int DataLength_Filler2 = 4;
    private static final int DataLength_Filler3 = 1;
    private static final int DataLength_Filler4 = 1;
    private static final int DataLength_FreeText = 38;
    private static final int DataLength_Filler5 = 62;
    /**
     * The old-layout widths make up for the blocks the old layout leaves out, and together they
     * give the 80-byte gap between 540 and 460 in getLength: Filler5 82 against 62 plus the
     * 50-byte POS block (30), Bonds filler 42 against 18 bond bytes plus 44 (20), and Warrants
     * Filler2 33 against 63 (30).
     */
    private static final int DataLength_Filler5_Old = 82;
    private static final int DataLength_Filler6 = 41;
    private static final int DataLength_Bonds_Filler = 44;
    private static final int DataLength_Bonds_Filler_Old = 42;
    private static final int DataLength_Warrants_Filler1 = 2;
    private static final int DataLength_Warrants_WarrantType = 1;
    private static final int DataLength_Warrants_Filler2 = 63;
    private static final int DataLength_Warrants_Filler2_Old = 33;
    private static final int DataLength_Underlying_Filler = 4;

    /**
     * One type store shared by all instances and returned by getType.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.SECURITY_DEFINITION);

    /**
     * Single-element key array filled by setKey; getKey hands out this same array, so a later
     * setKey is visible to any caller still holding it.
     */
    protected String mvKey[] = new String[1];                           //x
    /**
     * Unsigned 32-bit values are kept in a long because their range, up to 4294967295, does not
     * fit a signed int.
     */
    protected long mvSecurityCode = -1;                                 //u4
    protected String mvMarketCode = null;                               //C4
    protected String mvISINCode = null;                                 //C12
    protected String mvInstrumentType = null;                           //C4
    /**
     * An unsigned byte (0 to 255) is kept in a short for the same reason.
     */
    protected short mvProductType = -1;                                 //u1
    protected String mvFiller1 = " ";                                   //C1
    protected String mvSpreadTableCode = null;                          //C2
    protected String mvSecurityShortName = null;                        //C40
    protected String mvCurrencyCode = null;                             //C3
    /**
     * Fixed 60-byte buffers that decode fills in place and encode writes whole; the getters read
     * them as UTF-16LE, which gives 30 code units per name.
     */
    protected byte[] mvSecurityNameGCCS = new byte[60];                 //u1
    protected byte[] mvSecurityNameGB = new byte[60];                   //u1
    protected long mvLotSize = -1;                                      //u4
    protected String mvFiller2 = " ";                                   //C4
    /**
     * Signed raw price; getPreviousClosingPrice treats 0 as no price.
     */
    protected int mvPreviousClosingPrice = -1;                          //S4
    protected char mvVCMFlag = 0x00;                                    //C1
    protected char mvShortSellFlag = 0x00;                              //C1
    protected char mvCASFlag = 0x00;                                    //C1
    protected char mvCCASSFlag = 0x00;                                  //C1
    protected char mvDummySecurityFlag = 0x00;                          //C1
    protected String mvFiller3 = null;                                  //C1
    protected char mvStampDutyFlag = 0x00;                              //C1
    protected String mvFiller4 = " ";                                   //C1
    /**
     * Dates arrive as YYYYMMDD integers, for example 20240315; each getter checks its own sentinel
     * (19000101 for listing, 0 for delisting).
     */
    protected long mvListingDate = -1;                                  //u4
    protected long mvDelistingDate = -1;                                //u4
    protected String mvFreeText = null;                                 //C38
    protected String mvFiller5 = " ";                                   //C62 Old: C82
    protected char mvPOSFlag = 0x00;                                    //C1
    /**
     * The POS fields are only read in the new layout; otherwise they keep their initial 0 values
     * and the limit getters return null.
     */
    protected int mvPOSUpperLimit = 0;                                  //S4
    protected int mvPOSLowerLimit = 0;                                  //S4
    protected String mvFiller6 = " ";                                   //C41
    /**
     * Created once per message object and refilled by each decode, so objects returned by getBonds
     * or getWarrants change when this message is decoded again.
     */
    protected Bonds mvBonds = new Bonds();
    protected Warrants mvWarrants = new Warrants();

    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // The size is the sum of the fixed field widths, counting each flag as one byte as the C1
        // field notes mark it, plus 8 bytes (a 4-byte code and a 4-byte filler) for each
        // underlying security. For example, 2 underlyings in the new layout give 540 + 16 = 556
        // bytes, and 2 in the old layout give 460 + 16 = 476.
        if (isForOldClient) {
            return 460 + 8 * mvWarrants.getNoUnderlyingSecurities();
        }
        return 540 + 8 * mvWarrants.getNoUnderlyingSecurities();
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDC_SECURITY_DEFINITION;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    public String getSecurityCode() {
        // Converts the unsigned value held in a long, so codes above the signed int range print
        // correctly.
        return String.valueOf(mvSecurityCode);
    }

    public String getMarketCode() {
        return mvMarketCode;
    }

    public String getISINCode() {
        return mvISINCode;
    }

    public MsgElementInstrumentType getInstrumentType() {
        // Passes the raw 4-character string, padding included, because decode does not trim it.
        return MsgElementInstrumentType.getEnum(mvInstrumentType);
    }

    public MsgElementProductType getProductType() {
        return MsgElementProductType.getEnum(mvProductType);
    }

    public String getSpreadTableCode() {
        return mvSpreadTableCode;
    }

    public String getSecurityShortName() {
        return mvSecurityShortName;
    }

    public String getCurrencyCode() {
        return mvCurrencyCode;
    }

    public String getSecurityNameGCCS() {
        // Decodes the fixed 60 bytes as UTF-16LE, then unicodeTrim removes the padding that fills
        // unused code units.
        return MdsMsgUtil.unicodeTrim(new String(mvSecurityNameGCCS, Charset.forName("UTF-16LE")));
    }

    public String getSecurityNameGB() {
        return MdsMsgUtil.unicodeTrim(new String(mvSecurityNameGB, Charset.forName("UTF-16LE")));
    }

    public Long getLotSize() {
        return mvLotSize;
    }

    public MsgElementDecimal getPreviousClosingPrice() {
        // The scaled value is built with 3 as the decimal count, so raw 12340 is passed as 12340
        // with 3 implied decimals.
        return mvPreviousClosingPrice == 0 ? null : new MsgElementDecimal(mvPreviousClosingPrice, 3);
    }

    public String getVCMFlag() {
        return String.valueOf(mvVCMFlag);
    }

    public String getShortSellFlag() {
        return String.valueOf(mvShortSellFlag);
    }

    public String getCASFlag() {
        return String.valueOf(mvCASFlag);
    }

    public String getCCASSFlag() {
        return String.valueOf(mvCCASSFlag);
    }

    public String getDummySecurityFlag() {
        return String.valueOf(mvDummySecurityFlag);
    }

    public String getTestSecurityFlag() {
        // This record has no test-security field, so null is returned.
        return null;
    }

    public String getStampDutyFlag() {
        return String.valueOf(mvStampDutyFlag);
    }

    public String getPOSFlag() {
        return String.valueOf(mvPOSFlag);
    }

    public MsgElementDecimal getPOSUpperLimit() {
        return mvPOSUpperLimit == 0 ? null : new MsgElementDecimal(mvPOSUpperLimit, 3);
    }

    public MsgElementDecimal getPOSLowerLimit() {
        return mvPOSLowerLimit == 0 ? null : new MsgElementDecimal(mvPOSLowerLimit, 3);
    }

    public Date getListingDate() {
        // 19000101 marks an absent listing date and returns null; any other value is converted by
        // MsgOmdUtil.
        return mvListingDate == 19000101l ? null : MsgOmdUtil.convertYYYYMMDDToDate(mvListingDate);
    }

    public Date getDelistingDate() {
        // The delisting date uses 0, not 19000101, as its absent marker.
        return mvDelistingDate == 0 ? null : MsgOmdUtil.convertYYYYMMDDToDate(mvDelistingDate);
    }

    public String getFreeText() {
        return mvFreeText;
    }

    public String getBenefit() {
        return null;
    }

    public Bonds getBonds() {
        return mvBonds;
    }

    public Warrants getWarrants() {
        return mvWarrants;
    }

    public ICrypto getCrypto() {
        return null;
    }

    public IFund getFund() {
        return null;
    }

    @Override
    public String getSecurityLongName() {
        // The record carries only one name field, so the short name also serves as the long name.
        return mvSecurityShortName;
    }

    @Override
    public Double getContractSize() {
        return null;
    }

    @Override
    public Boolean isRemoved() {
        return null;
    }

    @Override
    public IMsgSeries getSeriesDetail() {
        return null;
    }

    @Override
    public List<? extends IMsgComboLeg> getComboLegDetail() {
        return null;
    }

    @Override
    protected void setKey() {
        // Uses the decimal string of the security code, so code 700 gives the key "700"; it must
        // run after mvSecurityCode is set to reflect the current record.
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    /**
     * Writes the fields in exactly the order decodeInternal reads them; the two methods must
     * change together or the layouts will no longer match. The number of bytes written follows
     * isForOldClient and should equal getLength.
     */
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putString(pBuffer, mvMarketCode, DataLength_MarketCode);
        UtlMsgByteBuffer.putString(pBuffer, mvISINCode, DataLength_ISINCode);
        UtlMsgByteBuffer.putString(pBuffer, mvInstrumentType, DataLength_InstrumentType);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvProductType);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, DataLength_Filler1);
        UtlMsgByteBuffer.putString(pBuffer, mvSpreadTableCode, DataLength_SpreadTableCode);
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityShortName, DataLength_SecurityShortName);
        UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrencyCode);
        UtlMsgByteBuffer.putBytes(pBuffer, mvSecurityNameGCCS);
        UtlMsgByteBuffer.putBytes(pBuffer, mvSecurityNameGB);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvLotSize);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller2, DataLength_Filler2);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPreviousClosingPrice);
        UtlMsgByteBuffer.putChar(pBuffer, mvVCMFlag);
        UtlMsgByteBuffer.putChar(pBuffer, mvShortSellFlag);
        UtlMsgByteBuffer.putChar(pBuffer, mvCASFlag);
        UtlMsgByteBuffer.putChar(pBuffer, mvCCASSFlag);
        UtlMsgByteBuffer.putChar(pBuffer, mvDummySecurityFlag);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller3, DataLength_Filler3);
        UtlMsgByteBuffer.putChar(pBuffer, mvStampDutyFlag);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller4, DataLength_Filler4);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvListingDate);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvDelistingDate);
        UtlMsgByteBuffer.putString(pBuffer, mvFreeText, DataLength_FreeText);
        // The old layout widens Filler5 to 82 bytes in place of the POS block that follows it in
        // the new layout.
        UtlMsgByteBuffer.putString(pBuffer, mvFiller5, isForOldClient ? DataLength_Filler5_Old : DataLength_Filler5);

        if (!isForOldClient) {
            UtlMsgByteBuffer.putChar(pBuffer, mvPOSFlag);
            UtlMsgByteBuffer.putInt32(pBuffer, mvPOSUpperLimit);
            UtlMsgByteBuffer.putInt32(pBuffer, mvPOSLowerLimit);
            UtlMsgByteBuffer.putString(pBuffer, mvFiller5, DataLength_Filler6);
        }

        // The first 9 bond bytes (flag, accrued interest, coupon rate) are common to both layouts;
        // the 18 bytes after them exist only in the new layout.
        UtlMsgByteBuffer.putChar(pBuffer, mvBonds.mvEFNFlag);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvBonds.mvAccruedInterest);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvBonds.mvCouponRate);
        if (!isForOldClient) {
            // A single blank byte fills the position that decode reads and discards.
            UtlMsgByteBuffer.putChar(pBuffer, ' ');//filler1
            UtlMsgByteBuffer.putUInt64(pBuffer, mvBonds.mvFaceValue);
            UtlMsgByteBuffer.putUInt8(pBuffer, mvBonds.mvDecimalsInFaceValue);
            UtlMsgByteBuffer.putString(pBuffer, mvBonds.mvFaceValueCurrency, 3);
            UtlMsgByteBuffer.putUInt32(pBuffer, mvBonds.mvMaturityDate);
            UtlMsgByteBuffer.putChar(pBuffer, mvBonds.mvInvestorType);
        }
        // The bond filler width is picked by the same flag, so the bond block ends at the same
        // offset relative to the warrant block in either layout.
        UtlMsgByteBuffer.putString(pBuffer, mvBonds.mvFiller, isForOldClient ? DataLength_Bonds_Filler_Old : DataLength_Bonds_Filler);

        UtlMsgByteBuffer.putUInt32(pBuffer, mvWarrants.mvConversionRatio);
        UtlMsgByteBuffer.putInt32(pBuffer, mvWarrants.mvStrikePrice1);
        UtlMsgByteBuffer.putInt32(pBuffer, mvWarrants.mvStrikePrice2);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvWarrants.mvMaturityDate);
        UtlMsgByteBuffer.putChar(pBuffer, mvWarrants.mvCallPutFlag);
        UtlMsgByteBuffer.putChar(pBuffer, mvWarrants.mvStyle);
        UtlMsgByteBuffer.putString(pBuffer, mvWarrants.mvFiller1, DataLength_Warrants_Filler1);
        UtlMsgByteBuffer.putString(pBuffer, mvWarrants.mvWarrantType, DataLength_Warrants_WarrantType);
        UtlMsgByteBuffer.putInt32(pBuffer, mvWarrants.mvCallPrice);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvWarrants.mvDecimalsInCallPrice);
        UtlMsgByteBuffer.putInt32(pBuffer, mvWarrants.mvEntitlement);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvWarrants.mvDecimalsInEntitlement);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvWarrants.mvNoWarrantsPerEntitlement);
        UtlMsgByteBuffer.putString(pBuffer, mvWarrants.mvFiller2, isForOldClient ? DataLength_Warrants_Filler2_Old
                : DataLength_Warrants_Filler2);
        // Writes the count as an unsigned 16-bit value and then one entry per count. The list must
        // hold at least that many entries, because the loop reads by index up to the count and not
        // up to the list size.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvWarrants.mvNoUnderlyingSecurities);
        for (int i = 0; i < mvWarrants.mvNoUnderlyingSecurities; i++) {
            Warrants.UnderlyingSecurity underlyingSecurity = mvWarrants.mvUnderlyingSecurity.get(i);
            UtlMsgByteBuffer.putUInt32(pBuffer, underlyingSecurity.mvUnderlyingSecurityCode);
            UtlMsgByteBuffer.putString(pBuffer, underlyingSecurity.mvFiller, DataLength_Underlying_Filler);
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        // Only market code, ISIN, short name, currency and free text are trimmed; the other
        // strings keep their padding.
        mvMarketCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode));
        mvISINCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_ISINCode));
        // Instrument type and spread table code are stored untrimmed, so a 4-byte instrument type
        // with trailing spaces reaches the enum lookup unchanged.
        mvInstrumentType = UtlMsgByteBuffer.getString(pBuffer, DataLength_InstrumentType);
        mvProductType = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
        mvSpreadTableCode = UtlMsgByteBuffer.getString(pBuffer, DataLength_SpreadTableCode);
        mvSecurityShortName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_SecurityShortName));
        mvCurrencyCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));
        // Fills the existing 60-byte arrays, so the array length decides how many bytes are
        // consumed.
        UtlMsgByteBuffer.getBytes(pBuffer, mvSecurityNameGCCS);
        UtlMsgByteBuffer.getBytes(pBuffer, mvSecurityNameGB);

        mvLotSize = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvFiller2 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler2);
        mvPreviousClosingPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvVCMFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvShortSellFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvCASFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvCCASSFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvDummySecurityFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvFiller3 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler3);
        mvStampDutyFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvFiller4 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler4);
        mvListingDate = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvDelistingDate = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvFreeText = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_FreeText));
        // In the old layout the wider 82-byte filler covers the bytes where the POS block would
        // be, and the POS fields keep their earlier values.
        mvFiller5 = UtlMsgByteBuffer.getString(pBuffer, isNewOmdcSpec ? DataLength_Filler5 : DataLength_Filler5_Old);

        if (isNewOmdcSpec) {
            mvPOSFlag = UtlMsgByteBuffer.getChar(pBuffer);
            mvPOSUpperLimit = UtlMsgByteBuffer.getInt32(pBuffer);
            mvPOSLowerLimit = UtlMsgByteBuffer.getInt32(pBuffer);
            mvFiller6 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler6);
        }

        mvBonds.mvEFNFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvBonds.mvAccruedInterest = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvBonds.mvCouponRate = UtlMsgByteBuffer.getUInt32(pBuffer);
        if (isNewOmdcSpec) {
            // Consumes one filler byte and discards it so the face value is read from the right
            // offset.
            UtlMsgByteBuffer.getString(pBuffer, 1); //filler
            mvBonds.mvFaceValue = UtlMsgByteBuffer.getUInt64(pBuffer);
            mvBonds.mvDecimalsInFaceValue = UtlMsgByteBuffer.getUInt8(pBuffer);
            mvBonds.mvFaceValueCurrency = UtlMsgByteBuffer.getString(pBuffer, 3);
            mvBonds.mvMaturityDate = UtlMsgByteBuffer.getUInt32(pBuffer);
            mvBonds.mvInvestorType = UtlMsgByteBuffer.getChar(pBuffer);
        }
        // Picked by the same flag as the optional bond fields above, so the warrant block starts
        // at the offset that matches the layout.
        mvBonds.mvFiller = UtlMsgByteBuffer.getString(pBuffer, isNewOmdcSpec ? DataLength_Bonds_Filler : DataLength_Bonds_Filler_Old);

        mvWarrants.mvConversionRatio = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvWarrants.mvStrikePrice1 = UtlMsgByteBuffer.getInt32(pBuffer);
        mvWarrants.mvStrikePrice2 = UtlMsgByteBuffer.getInt32(pBuffer);
        mvWarrants.mvMaturityDate = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvWarrants.mvCallPutFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvWarrants.mvStyle = UtlMsgByteBuffer.getChar(pBuffer);
        mvWarrants.mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Warrants_Filler1);
        mvWarrants.mvWarrantType = UtlMsgByteBuffer.getString(pBuffer, DataLength_Warrants_WarrantType);
        mvWarrants.mvCallPrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvWarrants.mvDecimalsInCallPrice = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvWarrants.mvEntitlement = UtlMsgByteBuffer.getInt32(pBuffer);
        mvWarrants.mvDecimalsInEntitlement = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvWarrants.mvNoWarrantsPerEntitlement = UtlMsgByteBuffer.getUInt32(pBuffer);
        // A 63-byte filler in the new layout and a 33-byte one in the old.
        mvWarrants.mvFiller2 = UtlMsgByteBuffer.getString(pBuffer, isNewOmdcSpec ? DataLength_Warrants_Filler2
                : DataLength_Warrants_Filler2_Old);
        // Read as unsigned 16-bit, so the count is between 0 and 65535 and the loop below reads 8
        // bytes per entry.
        mvWarrants.mvNoUnderlyingSecurities = UtlMsgByteBuffer.getUInt16(pBuffer);
        // The list belongs to the Warrants object that each decode reuses, so it must be emptied
        // first, or entries from the previous record would stay in front of the new ones.
        mvWarrants.mvUnderlyingSecurity.clear();
        for (int i = 0; i < mvWarrants.mvNoUnderlyingSecurities; i++) {
            Warrants.UnderlyingSecurity lvEntry = mvWarrants.createNewUnderlyingSecurityInstance();
            lvEntry.mvUnderlyingSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
            lvEntry.mvFiller = UtlMsgByteBuffer.getString(pBuffer, DataLength_Underlying_Filler);
            mvWarrants.mvUnderlyingSecurity.add(lvEntry);
        }

        // Returns the same instance, now filled, to the base class.
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }

    public String toString() {
        // Builds the names through their getters, so each call decodes the two UTF-16LE buffers
        // again.
        return this.getClass().getSimpleName() +
                "(" + getSeqNum() + ")" +
                "[SecurityCode=" + mvSecurityCode +
                ", MarketCode=" + mvMarketCode +
                ", ISINCode=" + mvISINCode +
                ", InstrumentType=" + mvInstrumentType +
                ", ProductType=" + mvProductType +
                ", SpreadTableCode=" + mvSpreadTableCode +
                ", SecurityShortName=" + mvSecurityShortName +
                ", CurrencyCode=" + mvCurrencyCode +
                ", SecurityNameGCCS=" + getSecurityNameGCCS() +
                ", SecurityNameGB=" + getSecurityNameGB() +
                ", LotSize=" + mvLotSize +
                ", PreviousClosingPrice=" + mvPreviousClosingPrice +
                ", VCMFlag=" + mvVCMFlag +
                ", ShortSellFlag=" + mvShortSellFlag +
                ", CASFlag=" + mvCASFlag +
                ", CCASSFlag=" + mvCCASSFlag +
                ", DummySecurityFlag=" + mvDummySecurityFlag +
                ", StampDutyFlag=" + mvStampDutyFlag +
                ", ListingDate=" + mvListingDate +
                ", DelistingDate=" + mvDelistingDate +
                ", FreeText=" + mvFreeText +
                ", POSFlag=" + mvPOSFlag +
                ", POSUpperLimit=" + mvPOSUpperLimit +
                ", POSLowerLimit=" + mvPOSLowerLimit +
                ", " + mvBonds +
                ", " + mvWarrants +
                "]";
    }

    /**
     * Bond fields from the message. The face value is an unsigned 64-bit number held as a
     * BigInteger because it can exceed a signed long. The fields read only in the new layout keep
     * their defaults after an old-layout decode.
     */
    public static class Bonds implements IBonds {
        protected char mvEFNFlag = 0x00;
        protected long mvAccruedInterest = -1;
        protected long mvCouponRate = -1;
        protected BigInteger mvFaceValue = BigInteger.ZERO;
        protected short mvDecimalsInFaceValue = 0;
        protected String mvFaceValueCurrency = "";
        protected char mvInvestorType = 0x00;
        protected long mvMaturityDate = 0;
        protected String mvFiller = " ";

        public String getEFNFlag() {
            return String.valueOf(mvEFNFlag);
        }

        public MsgElementDecimal getAccruedInterest() {
            // Always wraps the raw value with 3 decimals, including the -1 default when nothing
            // has been decoded.
            return new MsgElementDecimal(mvAccruedInterest, 3);
        }

        public MsgElementDecimal getCouponRate() {
            return new MsgElementDecimal(mvCouponRate, 3);
        }

        public MsgElementDecimal getFaceValue() {
            // A zero face value means absent and returns null. Otherwise its own decimal count is
            // used: raw 1000000 with 2 decimals is passed as 1000000 and 2.
            return mvFaceValue.equals(BigInteger.ZERO) ? null : new MsgElementDecimal(mvFaceValue.longValue(), mvDecimalsInFaceValue);
        }

        public String getFaceValueCurrency() {
            return mvFaceValueCurrency;
        }

        public Date getMaturityDate() {
            // Formats the YYYYMMDD integer as text and parses it again. Any parse failure returns
            // null instead of throwing.
            try {
                return new SimpleDateFormat("yyyyMMdd").parse(String.valueOf(mvMaturityDate));
            } catch (Exception e) {
                return null;
            }
        }

        public MsgElementInvestorType getInvestorType() {
            // Looks up the enum by the one-character string form of the flag byte.
            return MsgElementInvestorType.getEnum(String.valueOf(mvInvestorType));
        }

        public String toString() {
            return "Bonds" +
                    "[EFNFlag=" + mvEFNFlag +
                    ", AccruedInterest=" + mvAccruedInterest +
                    ", CouponRate=" + mvCouponRate +
                    ", FaceValue=" + mvFaceValue +
                    ", DecimalsInFaceValue=" + mvDecimalsInFaceValue +
                    ", FaceValueCurrency=" + mvFaceValueCurrency +
                    ", InvestorType=" + mvInvestorType +
                    ", MaturityDate=" + mvMaturityDate +
                    "]";
        }
    }

    /**
     * Warrant fields from the message, shared with the client interface. The underlying list is
     * filled by decode and cleared before each refill, and encode needs its size to match
     * mvNoUnderlyingSecurities.
     */
    public static class Warrants implements IWarrants {
        protected long mvConversionRatio = -1;
        protected int mvStrikePrice1 = -1;
        protected int mvStrikePrice2 = -1;
        protected long mvMaturityDate = -1;
        protected char mvCallPutFlag = 0x00;
        protected char mvStyle = 0x00;
        protected String mvFiller1 = " ";
        protected String mvWarrantType = " ";
        protected int mvCallPrice = -1;
        protected short mvDecimalsInCallPrice = -1;
        protected int mvEntitlement = -1;
        protected short mvDecimalsInEntitlement = -1;
        protected long mvNoWarrantsPerEntitlement = -1;
        protected String mvFiller2 = " ";
        protected int mvNoUnderlyingSecurities = -1;
        protected List<UnderlyingSecurity> mvUnderlyingSecurity = new ArrayList<UnderlyingSecurity>(20);

        public MsgElementDecimal getConversionRatio() {
            // Wraps the raw ratio with 3 decimals, whatever value it holds.
            return new MsgElementDecimal(mvConversionRatio, 3);
        }

        public MsgElementDecimal getStrikePrice() {
            // Only the first strike price is exposed; mvStrikePrice2 is carried through encode and
            // toString only.
            return new MsgElementDecimal(mvStrikePrice1, 3);
        }

        /**
         * Both values must be positive, so a call price of 1500 with 0 decimals also returns null,
         * while 1500 with 2 decimals is passed as 1500 and 2.
         */
        public MsgElementDecimal getCallPrice() {
            // null if no call price or decimals are available
            return (mvCallPrice > 0 && mvDecimalsInCallPrice > 0) ? new MsgElementDecimal(mvCallPrice, mvDecimalsInCallPrice) : null;
        }

        public Date getMaturityDate() {
            // Unlike the bond maturity date, this one is converted without a sentinel check or
            // exception guard.
            return MsgOmdUtil.convertYYYYMMDDToDate(mvMaturityDate);
        }

        public String getCallPutFlag() {
            return String.valueOf(mvCallPutFlag);
        }

        public String getStyle() {
            return String.valueOf(mvStyle);
        }

        public Integer getNoUnderlyingSecurities() {
            // Autoboxes the count, which is -1 before any decode and 0 to 65535 after one.
            return mvNoUnderlyingSecurities;
        }

        public List<UnderlyingSecurity> getUnderlyingSecurity() {
            return mvUnderlyingSecurity;
        }

        /**
         * Package-private factory that decodeInternal calls for each entry it reads.
         */
        UnderlyingSecurity createNewUnderlyingSecurityInstance() {
            return new UnderlyingSecurity();
        }

        public String toString() {
            return "Warrants" +
                    "[ConversionRatio=" + mvConversionRatio +
                    ", StrikePrice1=" + mvStrikePrice1 +
                    ", StrikePrice2=" + mvStrikePrice2 +
                    ", MaturityDate=" + mvMaturityDate +
                    ", CallPutFlag=" + mvCallPutFlag +
                    ", Style=" + mvStyle +
                    ", WarrantType=" + mvWarrantType +
                    ", CallPrice=" + mvCallPrice +
                    ", DecimalsInCallPrice=" + mvDecimalsInCallPrice +
                    ", Entitlement=" + mvEntitlement +
                    ", DecimalsInEntitlement=" + mvDecimalsInEntitlement +
                    ", NoWarrantsPerEntitlement=" + mvNoWarrantsPerEntitlement +
                    ", NoUnderlyingSecurities=" + mvNoUnderlyingSecurities +
                    ", UnderlyingSecurity=" + mvUnderlyingSecurity;
        }

        /**
         * One underlying entry: a 4-byte code and a 4-byte filler, read and written as an 8-byte
         * pair inside the warrant loop.
         */
        public static class UnderlyingSecurity implements IUnderlyingSecurity {
            long mvUnderlyingSecurityCode = -1;
            String mvFiller = null;

            @Override
            public String getCode() {
                // The unsigned 32-bit code is held in a long and returned as its decimal string.
                return String.valueOf(mvUnderlyingSecurityCode);
            }

            @Override
            public MsgElementDecimal getWeight() {
                return null;    // weight is not carried in this message
            }

            public String toString() {
                return String.valueOf(mvUnderlyingSecurityCode);
            }
        }
    }
}
