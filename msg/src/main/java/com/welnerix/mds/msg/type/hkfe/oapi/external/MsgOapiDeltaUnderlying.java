/*
 * Holds one decoded underlying delta made of up to four optional sub-item structs, and exposes it
 * through the market-definition interface. decodeFromExchange fills the structs from a run of
 * header-prefixed sub-items. setKey derives the single key from the commodity value, and
 * copyContent merges a newer delta by taking only the structs it carries. encode and getLength
 * follow the same fixed field order, and the market getters read the underlying basic struct.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsCouponDates;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsFixedIncome;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsRemove;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsUnderlyingBasic;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiDeltaUnderlying extends MsgOapiBaseMessage implements IMsgBaseMarketDefinition {

  // ===================================== Static =====================================//
  private static final MsgMessageTypeStore mvClientMessageType =
      new MsgMessageTypeStore(MsgMessageType.MARKET_DEFINITION);

  // =======================================Member ======================================//
  protected String[] mvKey = new String[1];

  /**
   * Each stays null until decoded or copied in, so null means that sub-item was absent.
   */
  MsgOapiStructNsRemove mvRemove = null;
  MsgOapiStructNsUnderlyingBasic mvUnderlyingBasic = null;
  MsgOapiStructNsFixedIncome mvFixedIncome = null;
  MsgOapiStructNsCouponDates mvCouponDates = null;

  @Override
  public String[] getKey() {
    return mvKey;
  }

  @Override
  public int getLength() {
    // Same field order as encode, so both must change together.
    int lvSize = 0;
    lvSize += getStructLength(mvRemove);
    lvSize += getStructLength(mvUnderlyingBasic);
    lvSize += getStructLength(mvFixedIncome);
    lvSize += getStructLength(mvCouponDates);
    return lvSize;
  }

  @Override
  public MsgMessageTypeStore getType() {
    return mvClientMessageType;
  }

  @Override
  public MsgOapiObjectClass getObjectClass() {
    return MsgOapiObjectClass.OAPI_DELTA_UNDERLYING;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.SingleCopyToPrev;
  }

  public MsgOapiStructNsRemove getMsgOapiStructNsRemove() {
    return mvRemove;
  }

  public MsgOapiStructNsUnderlyingBasic getUnderlyingBasic() {
    return mvUnderlyingBasic;
  }

  public MsgOapiStructNsFixedIncome getNsFixedIncome() {
    return mvFixedIncome;
  }

  public MsgOapiStructNsCouponDates getCouponDates() {
    return mvCouponDates;
  }

  // ==================================== Business Interface=============================//
  @Override
  public String getMarketCode() {
    // Market code and market name both come from the underlying name, so the two getters return
    // the same value.
    return mvUnderlyingBasic != null ? mvUnderlyingBasic.getName() : null;
  }

  @Override
  public String getMarketName() {
    return mvUnderlyingBasic != null ? mvUnderlyingBasic.getName() : null;
  }

  @Override
  public String getCurrencyCode() {
    return mvUnderlyingBasic != null ? mvUnderlyingBasic.getBaseCur() : null;
  }

  @Override
  public Long getNoOfSec() {
    // None of the four structs carries a count, so this is always null.
    return null;
  }

  @Override
  protected void setKey() {
    // The key is the commodity turned into a string by String.valueOf, taken from the underlying
    // basic struct first, else from the series in the remove struct, else null; e.g. a numeric
    // commodity 123 gives the key 123.
    if (mvUnderlyingBasic != null) {
      mvKey[0] = String.valueOf(mvUnderlyingBasic.getCommodity());
    } else if (mvRemove != null) {
      mvKey[0] = String.valueOf(mvRemove.getSeries().getCommodity());
    } else {
      mvKey[0] = null;
    }
  }

  @Override
  public void copyContent(MsgBaseMessage pMessage) {
    // Merge: only non-null structs from the newer message replace ours, so a remove-only delta
    // keeps the prior underlying data. References are shared, not copied, and the cast throws
    // ClassCastException for another message type.
    MsgOapiDeltaUnderlying lvMsg = (MsgOapiDeltaUnderlying) pMessage;

    if (lvMsg.mvRemove != null) {
      mvRemove = lvMsg.mvRemove;
    }
    if (lvMsg.mvUnderlyingBasic != null) {
      mvUnderlyingBasic = lvMsg.mvUnderlyingBasic;
    }
    if (lvMsg.mvFixedIncome != null) {
      mvFixedIncome = lvMsg.mvFixedIncome;
    }
    if (lvMsg.mvCouponDates != null) {
      mvCouponDates = lvMsg.mvCouponDates;
    }
  }

  // ====================================== Encode/Decode System Method ===========================//
  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    // Fixed write order, independent of the order the sub-items were decoded in.
    encodeStruct(pBuffer, mvRemove);
    encodeStruct(pBuffer, mvUnderlyingBasic);
    encodeStruct(pBuffer, mvFixedIncome);
    encodeStruct(pBuffer, mvCouponDates);
  }

  @Override
  public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange)
      throws MsgMessageCodecException {
    // Reads header-prefixed sub-items until the position reaches the start plus the declared
    // length; a header size of zero or less throws MsgMessageCodecException.
    int lvBufEndPos = pBuffer.position() + pMessageLength;
    MsgOapiStructSubItemHeader lvSubItemHeader;
    while (pBuffer.position() < lvBufEndPos) {
      lvSubItemHeader = new MsgOapiStructSubItemHeader();
      lvSubItemHeader.decode(pBuffer, pIsFromExchange);
      if (lvSubItemHeader.getSize() <= 0) {
        throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);
      } else {
        // named struct ids of the sub items
        switch (lvSubItemHeader.getNamedStruct()) {
          // Each known id decodes a new struct from the buffer, and a repeated id replaces the
          // earlier struct.
          case 37002:
            mvRemove = new MsgOapiStructNsRemove();
            mvRemove.decode(pBuffer, pIsFromExchange);
            break;
          case 37201:
            mvUnderlyingBasic = new MsgOapiStructNsUnderlyingBasic();
            mvUnderlyingBasic.decode(pBuffer, pIsFromExchange);
            break;
          case 37202:
            mvFixedIncome = new MsgOapiStructNsFixedIncome();
            mvFixedIncome.decode(pBuffer, pIsFromExchange);
            break;
          case 37203:
            mvCouponDates = new MsgOapiStructNsCouponDates();
            mvCouponDates.decode(pBuffer, pIsFromExchange);
            break;
          default:
            // Unknown sub-items are skipped by their size minus the header's static length,
            // because the size includes the header.
            MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
            break;
        }
      }
    }
    // Returns this instance; fields absent from this buffer keep their prior values.
    return this;
  }

  // ====================================== Debug/Trace ===========================================//
  @Override
  public String toString() {
    return "MsgOapiDeltaUnderlying [" + mvRemove + ", " + mvUnderlyingBasic + ", " + mvFixedIncome + ", "
        + mvCouponDates + "]";
  }
}
