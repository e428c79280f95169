/*
 * Holds one decoded instrument-series delta made of up to four optional sub-item structs, and
 * exposes it through the series-definition, security-definition and security-status interfaces.
 * decodeFromExchange fills the structs from a run of header-prefixed sub-items. setKey derives the
 * single key from a series name, and copyContent merges a newer delta into this one by taking only
 * the structs that delta carries. encode and getLength walk the same four fields in the same fixed
 * order. Interface getters either read the remove, basic or basic-single struct and return null
 * when it is absent, or return null or a fixed value where no struct carries the data.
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
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsInstSeriesBasicSingle;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsInstSeriesId;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsRemove;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

public class MsgOapiDeltaInstrumentSeries extends MsgOapiBaseMessage implements IMsgOapiSeriesDefination,
    IMsgBaseSecurityDefinition, IMsgBaseSecurityStatus {

  // ===================================== Static =====================================//
  private static final MsgMessageTypeStore mvClientMessageType =
      new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION, MsgMessageType.SECURITY_STATUS);

  // ====================================== member variables ======================================//
  protected String[] mvKey = new String[1];

  /**
   * Each of these four fields stays null until decodeFromExchange meets its sub-item or
   * copyContent copies it from another message, so null means that sub-item was not received.
   */
  MsgOapiStructNsRemove mvRemove = null;
  MsgOapiStructNsInstSeriesBasic mvInstSeriesBasic = null;
  MsgOapiStructNsInstSeriesBasicSingle mvInstSeriesBasicSingle = null;
  MsgOapiStructNsInstSeriesId mvInstSeriesId = null;

  @Override
  public String[] getKey() {
    return mvKey;
  }

  @Override
  public int getLength() {
    // Sums the four structs in the same order encode writes them, so both methods must change
    // together when a struct is added.
    int lvSize = 0;
    lvSize += getStructLength(mvRemove);
    lvSize += getStructLength(mvInstSeriesBasic);
    lvSize += getStructLength(mvInstSeriesBasicSingle);
    lvSize += getStructLength(mvInstSeriesId);
    return lvSize;
  }

  @Override
  public MsgMessageTypeStore getType() {
    return mvClientMessageType;
  }

  @Override
  public MsgOapiObjectClass getObjectClass() {
    return MsgOapiObjectClass.OAPI_DELTA_INSTRUMENT_SERIES;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.SingleCopyToPrev;
  }

  public MsgOapiStructNsRemove getRemove() {
    return mvRemove;
  }

  @Override
  public MsgOapiStructNsInstSeriesBasic getInstSeriesBasic() {
    return mvInstSeriesBasic;
  }

  public MsgOapiStructNsInstSeriesBasicSingle getInstSeriesBasicSingle() {
    return mvInstSeriesBasicSingle;
  }

  public MsgOapiStructNsInstSeriesId getInstSeiesId() {
    return mvInstSeriesId;
  }

  // ====================================== Business Interface ====================================//
  @Override
  public String getSecurityCode() {
    // The security code is the series name inside the basic struct; a remove-only delta gives null
    // here even though setKey still finds a key for it.
    return mvInstSeriesBasic != null ? mvInstSeriesBasic.getSeries().getName() : null;
  }

  @Override
  public String getMarketCode() {
    return null;
  }

  @Override
  public String getISINCode() {
    return mvInstSeriesBasicSingle == null ? null : mvInstSeriesBasicSingle.getIsinCode();
  }

  @Override
  public MsgElementInstrumentType getInstrumentType() {
    // Fixed value, not read from any struct: every series carried by this message reports
    // futures/options.
    return MsgElementInstrumentType.FuturesOptions;
  }

  @Override
  public MsgElementProductType getProductType() {
    return null;
  }

  @Override
  public String getSecurityShortName() {
    return mvInstSeriesBasic != null ? mvInstSeriesBasic.getInsID() : null;
  }

  @Override
  public String getSecurityLongName() {
    return mvInstSeriesBasic != null ? mvInstSeriesBasic.getLongInsID() : null;
  }

  @Override
  public Double getContractSize() {
    // Widened to double and boxed; null when the basic-single sub-item was not received.
    return mvInstSeriesBasicSingle == null ? null : (double) mvInstSeriesBasicSingle.getContractSize();
  }

  @Override
  public Boolean isRemoved() {
    // True whenever a remove sub-item is present, even if a basic struct arrived with it or was
    // kept by copyContent.
    return mvRemove != null;
  }

  @Override
  public MsgOapiStructSeriesEx getSeriesDetail() {
    return mvInstSeriesBasic != null ? mvInstSeriesBasic.getSeries() : null;
  }

  @Override
  public List<MsgOapiStructNsComboSeriesLeg> getComboLegDetail() {
    return null;
  }

  @Override
  public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
    return mvInstSeriesBasic != null ? mvInstSeriesBasic.getSecurityTradingStatus() : null;
  }

  /**
   * This getter and every one after it up to getFund return null, as do getMarketCode,
   * getProductType and getComboLegDetail above; callers must treat null as not provided.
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

  // ====================================== method ================================================//
  @Override
  protected void setKey() {
    // Key precedence is the basic struct's series name, then the series name in the remove struct,
    // else null; a delta carrying only a remove for series X therefore gets the same key that a
    // full definition of X would.
    if (mvInstSeriesBasic != null) {
      mvKey[0] = mvInstSeriesBasic.getSeries().getName();
    } else if (mvRemove != null) {
      mvKey[0] = mvRemove.getSeries().getName();
    } else {
      mvKey[0] = null;
    }
  }

  @Override
  public void copyContent(MsgBaseMessage pMessage) {
    // The cast throws ClassCastException if another message type is passed in.
    MsgOapiDeltaInstrumentSeries lvMsg = (MsgOapiDeltaInstrumentSeries) pMessage;

    // Merge rule: only structs present in the newer message overwrite, and absent ones keep their
    // old value; e.g. old holds basic and single, new holds only remove, so the result holds
    // remove, basic and single and isRemoved turns true. References are shared, not copied.
    if (lvMsg.mvRemove != null) {
      mvRemove = lvMsg.mvRemove;
    }
    if (lvMsg.mvInstSeriesBasic != null) {
      mvInstSeriesBasic = lvMsg.mvInstSeriesBasic;
    }
    if (lvMsg.mvInstSeriesBasicSingle != null) {
      mvInstSeriesBasicSingle = lvMsg.mvInstSeriesBasicSingle;
    }
    if (lvMsg.mvInstSeriesId != null) {
      mvInstSeriesId = lvMsg.mvInstSeriesId;
    }
  }

  // ====================================== Encode/Decode System Method ===========================//
  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    // Writes in this fixed order, whatever order the sub-items arrived in during decode.
    encodeStruct(pBuffer, mvRemove);
    encodeStruct(pBuffer, mvInstSeriesBasic);
    encodeStruct(pBuffer, mvInstSeriesBasicSingle);
    encodeStruct(pBuffer, mvInstSeriesId);
  }

  @Override
  public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange)
      throws MsgMessageCodecException {
    // The end position is absolute, the start position plus the declared length, and the loop
    // consumes sub-items until the buffer reaches it.
    int lvBufEndPos = pBuffer.position() + pMessageLength;
    MsgOapiStructSubItemHeader lvSubItemHeader;
    while (pBuffer.position() < lvBufEndPos) {
      lvSubItemHeader = new MsgOapiStructSubItemHeader();
      lvSubItemHeader.decode(pBuffer, pIsFromExchange);
      // A size of zero or less cannot describe a sub-item, so decoding stops with
      // MsgMessageCodecException instead of looping on a header that does not advance the buffer.
      if (lvSubItemHeader.getSize() <= 0) {
        throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);
      } else {
        // named struct ids of the sub items
        switch (lvSubItemHeader.getNamedStruct()) {
          // Each known id builds a fresh struct that decodes its own body from the buffer; if an
          // id repeats, the later struct replaces the earlier one.
          case 37002:
            mvRemove = new MsgOapiStructNsRemove();
            mvRemove.decode(pBuffer, pIsFromExchange);
            break;
          case 37301:
            mvInstSeriesBasic = new MsgOapiStructNsInstSeriesBasic();
            mvInstSeriesBasic.decode(pBuffer, pIsFromExchange);
            break;
          case 37302:
            mvInstSeriesBasicSingle = new MsgOapiStructNsInstSeriesBasicSingle();
            mvInstSeriesBasicSingle.decode(pBuffer, pIsFromExchange);
            break;
          case 37310:
            mvInstSeriesId = new MsgOapiStructNsInstSeriesId();
            mvInstSeriesId.decode(pBuffer, pIsFromExchange);
            break;
          default:
            // Unknown ids are skipped. The size counts the header too, so only the part after the
            // header's static length is skipped; e.g. a size of 40 with an 8-byte header would
            // skip 32 bytes.
            MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
            break;
        }
      }
    }
    // Returns this same instance, now filled in; fields not met in this buffer keep whatever they
    // held before.
    return this;
  }

  // ====================================== Debug/Trace ===========================================//
  @Override
  public String toString() {
    return "MsgOapiDeltaInstrumentSeries [" + mvRemove + ", " + mvInstSeriesBasic + ", " + mvInstSeriesBasicSingle
        + ", " + mvInstSeriesId + "]";
  }
}
