/*
 * Reads and writes a fixed-width binary record of general information about an underlying, with no
 * nested structures. encodeInternal and decode use the same fixed order of four uint16 values,
 * text fields, uint8 flags and a 3-byte filler. getLength adds the header length to the 124 bytes
 * those fields take, so all three methods have to change together. decode trims every text field
 * except the one-character provider code and the filler.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * This structure specifies general information of an underlying.
 */
public class MsgOapiStructNsUnderlyingBasic extends AMsgOapiStruct {
    public static final int StructID = 37201;
    
    /**
     * The uint16 values are held in int fields and the uint8 values in short fields, so their full
     * unsigned range fits.
     */
    protected int mvCommodity;
    protected int mvLinkedCommodity;
    protected int mvStateNumber;
    protected int mvDecInPrice;
    protected String mvComId;
    protected String mvIsinCode;
    protected String mvName;
    protected String mvBaseCur;
    protected short mvDeliverable;
    protected short mvUnderlyingType;
    protected short mvPriceUnit;
    protected short mvUnderlyingStatus;
    protected String mvUnderlyingIssuer;
    protected String mvSectorCode;
    protected short mvVirtual;
    protected String mvCountryId;
    protected String mvExtProvider;
    protected String mvExternalId;
    protected short mvCurUnit;
    protected short mvDbOperation;
    protected String mvFiller1;

    @Override
    public int getStructID() {
        return StructID;
    }

    @Override
    public int getLength() {
        // The own fields take 124 bytes: 8 for the four uint16 values, 6+12+32+3 = 53 for the
        // identifiers, name and currency, 4 flag bytes, 6+4 for issuer and sector, 1 flag, 2+1+40
        // for the country, provider and external id, 2 more flag bytes and 3 filler bytes.
        return MsgOapiStructSubItemHeader.getStaticLength() + (2 + 2 + 2 + 2 + 6 + 12 + 32 + 3 + 1 + 1 + 1 + 1 + 6 + 4 + 1 + 2 + 1 + 40 + 1 + 1 + 3);
    }

    public int getCommodity() {
        return (mvCommodity);
    }

    public int getLinkedCommodity() {
        return (mvLinkedCommodity);
    }

    public int getStateNumber() {
        return (mvStateNumber);
    }

    public int getDecInPrice() {
        return (mvDecInPrice);
    }

    public String getComId() {
        return (mvComId);
    }

    public String getIsinCode() {
        return (mvIsinCode);
    }

    public String getName() {
        return (mvName);
    }

    public String getBaseCur() {
        return (mvBaseCur);
    }

    public short getDeliverable() {
        return (mvDeliverable);
    }

    public short getUnderlyingType() {
        return (mvUnderlyingType);
    }

    public short getPriceUnit() {
        return (mvPriceUnit);
    }

    public short getUnderlyingStatus() {
        return (mvUnderlyingStatus);
    }

    public String getUnderlyingIssuer() {
        return (mvUnderlyingIssuer);
    }

    public String getSectorCode() {
        return (mvSectorCode);
    }

    public short getVirtual() {
        return (mvVirtual);
    }

    public String getCountryId() {
        return (mvCountryId);
    }

    public String getExtProvider() {
        return (mvExtProvider);
    }

    public String getExternalId() {
        return (mvExternalId);
    }

    public short getCurUnit() {
        return (mvCurUnit);
    }

    public short getDbOperation() {
        return (mvDbOperation);
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        // Every offset is fixed, so order matters byte for byte. For example, the name starts
        // 2+2+2+2+6+12 = 26 bytes into the field block, and moving any earlier field moves it.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvCommodity);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvLinkedCommodity);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvStateNumber);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecInPrice);
        UtlMsgByteBuffer.putString(pBuffer, mvComId, 6);
        UtlMsgByteBuffer.putString(pBuffer, mvIsinCode, 12);
        UtlMsgByteBuffer.putString(pBuffer, mvName, 32);
        UtlMsgByteBuffer.putString(pBuffer, mvBaseCur, 3);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDeliverable);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvUnderlyingType);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvPriceUnit);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvUnderlyingStatus);
        UtlMsgByteBuffer.putString(pBuffer, mvUnderlyingIssuer, 6);
        UtlMsgByteBuffer.putString(pBuffer, mvSectorCode, 4);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvVirtual);
        UtlMsgByteBuffer.putString(pBuffer, mvCountryId, 2);
        UtlMsgByteBuffer.putString(pBuffer, mvExtProvider, 1);
        UtlMsgByteBuffer.putString(pBuffer, mvExternalId, 40);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvCurUnit);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvDbOperation);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 3);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvCommodity = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvLinkedCommodity = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvStateNumber = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecInPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvComId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 6));
        mvIsinCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 12));
        mvName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 32));
        mvBaseCur = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 3));
        mvDeliverable = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvUnderlyingType = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvPriceUnit = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvUnderlyingStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvUnderlyingIssuer = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 6));
        mvSectorCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 4));
        mvVirtual = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvCountryId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 2));
        // The single provider character is kept untrimmed, unlike the other text fields.
        mvExtProvider = UtlMsgByteBuffer.getString(pBuffer, 1);
        mvExternalId = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 40));
        mvCurUnit = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvDbOperation = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 3);
    }

    @Override
    public String toString() {
        // Filler1 is left out of the text form.
        return ("MsgOapiStructNsUnderlyingBasic[Commodity=" + mvCommodity + ", LinkedCommodity=" + mvLinkedCommodity
                + ", StateNumber=" + mvStateNumber + ", DecInPrice=" + mvDecInPrice + ", ComId=" + mvComId + ", IsinCode=" + mvIsinCode
                + ", Name=" + mvName + ", BaseCur=" + mvBaseCur + ", Deliverable=" + mvDeliverable + ", UnderlyingType=" + mvUnderlyingType
                + ", PriceUnit=" + mvPriceUnit + ", UnderlyingStatus=" + mvUnderlyingStatus + ", UnderlyingIssuer=" + mvUnderlyingIssuer
                + ", SectorCode=" + mvSectorCode + ", Virtual=" + mvVirtual + ", CountryId=" + mvCountryId + ", ExtProvider="
                + mvExtProvider + ", ExternalId=" + mvExternalId + ", CurUnit=" + mvCurUnit + ", DbOperation=" + mvDbOperation + "]");
    }
}
