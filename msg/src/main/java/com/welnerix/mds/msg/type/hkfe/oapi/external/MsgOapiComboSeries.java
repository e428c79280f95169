/*
 * Holds a combo series definition decoded from exchange sub-items and presents it through both the
 * security-definition and security-status interfaces. decodeFromExchange fills one basic
 * instrument-series structure. It appends each leg structure to a list in arrival order and stores
 * one series-ID structure. encode and getLength then walk those three parts in the same order. The
 * security code, names, trading status and key all read through the basic structure, so it must be
 * decoded or copied in before they are used; copyContent merges another instance's non-null parts
 * into this one.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsComboSeriesLeg;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsInstSeriesBasic;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsInstSeriesId;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgOapiComboSeries extends MsgOapiBaseMessage implements IMsgOapiSeriesDefination, IMsgBaseSecurityDefinition, IMsgBaseSecurityStatus {

	private static final MsgMessageTypeStore mvClientMessageType;
    static {
        // getType reports both message types for every instance of this class.
        mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION, MsgMessageType.SECURITY_STATUS);
    }

    /**
     * One-element key array reused by setKey; getKey returns this same array.
     */
    protected String[] mvKey = new String[1];
    MsgOapiStructNsInstSeriesBasic mvInstSeriesBasic = null;
    /**
     * Starts empty and grows by one entry per leg sub-item; decode never clears it, so decoding
     * twice into one instance appends the second message's legs after the first.
     */
    List<MsgOapiStructNsComboSeriesLeg> mvComboSeriesLegList = new ArrayList<>();
    MsgOapiStructNsInstSeriesId mvInstSeriesId = null;

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        int lvSize = 0;
        lvSize += getStructLength(mvInstSeriesBasic);

        // One length per leg, in list order, mirroring the loop in encode.
        for (MsgOapiStructNsComboSeriesLeg lvLeg : mvComboSeriesLegList) {
            lvSize += getStructLength(lvLeg);
        }

        lvSize += getStructLength(mvInstSeriesId);

        return lvSize;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MsgOapiObjectClass getObjectClass() {
        return MsgOapiObjectClass.OAPI_COMBO_SERIES;
    }

    @Override
    public MdsStorageType getStorageType() {
        // As with MsgOapiDeltaInstrumentClass, this storage type comes with a copyContent override
        // below.
        return MdsStorageType.SingleCopyToPrev;
    }

    @Override
    public MsgOapiStructNsInstSeriesBasic getInstSeriesBasic() {
        return mvInstSeriesBasic;
    }

    public List<MsgOapiStructNsComboSeriesLeg> getComboSeriesLegList() {
        return mvComboSeriesLegList;
    }

    public MsgOapiStructNsInstSeriesId getInstSeiesId() {
        return mvInstSeriesId;
    }

    /**
     * Reads the same series name that setKey stores, so the security code matches the key while
     * the basic structure is unchanged.
     */
    @Override
    public String getSecurityCode() {
        return mvInstSeriesBasic.getSeries().getName();
    }

    @Override
    public String getMarketCode() {
        // TODO markte code?
        return null;
    }

    @Override
    public String getISINCode() {
        return null;
    }

    @Override
    public MsgElementInstrumentType getInstrumentType() {
        // Fixed for every combo series, whatever was decoded.
        return MsgElementInstrumentType.FuturesOptions;
    }

    @Override
    public MsgElementProductType getProductType() {
        return null;
    }

    /**
     * Short and long names come from the basic structure's InsID and LongInsID fields.
     */
    @Override
    public String getSecurityShortName() {
        return mvInstSeriesBasic.getInsID();
    }

    @Override
    public String getSecurityLongName() {
        return mvInstSeriesBasic.getLongInsID();
    }

    @Override
    public Double getContractSize() {
        return null;
    }

    @Override
    public Boolean isRemoved() {
        // Always reports not removed; no removal sub-item is decoded by this class.
        return false;
    }

    @Override
    public MsgOapiStructSeriesEx getSeriesDetail() {
        // Returns the same series structure that supplies the key and the security code.
        return mvInstSeriesBasic.getSeries();
    }

    @Override
    public List<MsgOapiStructNsComboSeriesLeg> getComboLegDetail() {
        // Same live list as getComboSeriesLegList; changes through either are seen by the other
        // and by encode.
        return mvComboSeriesLegList;
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
        // Trading status comes from the basic structure; this is how the class serves the
        // security-status interface.
        return mvInstSeriesBasic.getSecurityTradingStatus();
    }

    /**
     * From here through getFund every accessor returns null, so callers of the security-definition
     * interface get no value for these fields from a combo series.
     */
    @Override
    public String getSpreadTableCode() {
        return null;
    }

    @Override
    public String getCurrencyCode() {
        return null;
    }

    @Override
    public String getSecurityNameGCCS() {
        return null;
    }

    @Override
    public String getSecurityNameGB() {
        return null;
    }

    @Override
    public Long getLotSize() {
        return null;
    }

    @Override
    public MsgElementDecimal getPreviousClosingPrice() {
        return null;
    }

    @Override
    public String getVCMFlag() {
        return null;
    }

    @Override
    public String getShortSellFlag() {
        return null;
    }

    @Override
    public String getCASFlag() {
        return null;
    }

    @Override
    public String getCCASSFlag() {
        return null;
    }

    @Override
    public String getDummySecurityFlag() {
        return null;
    }

    @Override
    public String getTestSecurityFlag() {
        return null;
    }

    @Override
    public String getStampDutyFlag() {
        return null;
    }

    @Override
    public Date getListingDate() {
        return null;
    }

    @Override
    public Date getDelistingDate() {
        return null;
    }

    @Override
    public String getFreeText() {
        return null;
    }

    @Override
    public String getBenefit() {
        return null;
    }

    @Override
    public IBonds getBonds() {
        return null;
    }

    @Override
    public IWarrants getWarrants() {
        return null;
    }

    @Override
    public String getPOSFlag() {
        return null;
    }

    @Override
    public MsgElementDecimal getPOSUpperLimit() {
        return null;

    }

    @Override
    public MsgElementDecimal getPOSLowerLimit() {
        return null;
    }

    @Override
    public ICrypto getCrypto() {
        return null;
    }

    @Override
    public IFund getFund() {
        return null;
    }

    @Override
    protected void setKey() {
        // Requires mvInstSeriesBasic, which only decodeFromExchange or copyContent sets.
        mvKey[0] = mvInstSeriesBasic.getSeries().getName();
    }

    @Override
    public void copyContent(MsgBaseMessage pMessage) {
        // The cast throws ClassCastException if pMessage is any other message class.
        MsgOapiComboSeries lvMsg = (MsgOapiComboSeries)pMessage;
        // Each non-null part of pMessage replaces this one's and null parts leave the current
        // value. So copying a message that carried only a series ID keeps the existing basic
        // structure. The part objects are shared by reference.
        if (lvMsg.mvInstSeriesBasic != null) {
            mvInstSeriesBasic = lvMsg.mvInstSeriesBasic;
        }

        if (lvMsg.mvComboSeriesLegList != null) {
            // The list itself is new but holds the same leg objects; a non-null empty list in
            // pMessage clears all legs here.
            mvComboSeriesLegList = new ArrayList<>(lvMsg.mvComboSeriesLegList.size());
            mvComboSeriesLegList.addAll(lvMsg.mvComboSeriesLegList);
        }

        if (lvMsg.mvInstSeriesId != null) {
            mvInstSeriesId = lvMsg.mvInstSeriesId;
        }
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Basic first, then every leg in list order, then the series ID; this sequence is the
        // encoded layout.
        encodeStruct(pBuffer, mvInstSeriesBasic);

        for (MsgOapiStructNsComboSeriesLeg lvLeg : mvComboSeriesLegList) {
            encodeStruct(pBuffer, lvLeg);
        }

        encodeStruct(pBuffer, mvInstSeriesId);
    }

    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException {
        // Sub-items are read until the position reaches pMessageLength bytes past where this call
        // started.
        int lvBufEndPos = pBuffer.position() + pMessageLength;

        //Loop to decode sub message
        while (pBuffer.position() < lvBufEndPos) {
            // sub item header
            MsgOapiStructSubItemHeader lvSubItemHeader = new MsgOapiStructSubItemHeader();
            lvSubItemHeader.decode(pBuffer, pIsFromExchange);

            // A zero or negative size stops decoding with an exception before any sub-item is read
            // or skipped.
            if (lvSubItemHeader.getSize() <= 0) {
                throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);
            }

          //decode each sub message
            MsgOapiStructNsComboSeriesLeg lvTempLeg = null;
            switch (lvSubItemHeader.getNamedStruct()) {
            case 37301: // instrument series basic
                mvInstSeriesBasic = new MsgOapiStructNsInstSeriesBasic();
                mvInstSeriesBasic.decode(pBuffer, pIsFromExchange);
                break;
            // Legs are the only repeatable part: each one is added to the list, whereas a second
            // basic or ID sub-item replaces the first.
            case 37308: // combo series leg
                lvTempLeg = new MsgOapiStructNsComboSeriesLeg();
                lvTempLeg.decode(pBuffer, pIsFromExchange);
                mvComboSeriesLegList.add(lvTempLeg);
                break;
            case 37310: // instrument series id
                mvInstSeriesId = new MsgOapiStructNsInstSeriesId();
                mvInstSeriesId.decode(pBuffer, pIsFromExchange);
                break;
            // The header size includes the header, so subtracting its static length skips just the
            // unknown body.
            default:
                // skip unrecognized sub item
                MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
            }
        }

        // Returns this instance; parts absent from the message keep their previous values and legs
        // accumulate.
        return this;
    }

    @Override
	public String toString() {
		return "MsgOapiNsComboSeriesLeg [" + mvInstSeriesBasic + ", "
				+ mvComboSeriesLegList + ", " + mvInstSeriesId + "]";
	}
}
