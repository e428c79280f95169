/*
 * Decodes an instrument-class update from exchange sub-items into five parts: removal, class
 * basics, price tick, block size and class security data. decodeFromExchange stores each
 * recognised part in its own field. encode and getLength cover the same five parts in the same
 * order. copyContent merges non-null parts from another instance. The key and the
 * market-definition accessors read the basic structure when present. The key falls back to the
 * removal's series, so a removal-only message is still keyed.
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
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsBlockSize;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsInstClassBasic;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsInstClassSecur;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsPriceTick;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsRemove;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiDeltaInstrumentClass extends MsgOapiBaseMessage implements IMsgBaseMarketDefinition {
    
    /**
     * Shared by every instance; getType returns this store, which classifies the message as a
     * market definition.
     */
    private static final MsgMessageTypeStore mvClientMessageType;
    static {
        mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MARKET_DEFINITION);
    }
    /**
     * One-element key array reused by setKey and returned as is by getKey.
     */
    protected String[] mvKey = new String[1];
    /**
     * All five parts stay null until their sub-item is decoded or copied in.
     */
    MsgOapiStructNsRemove mvRemove = null;
    MsgOapiStructNsInstClassBasic mvInstClassBasic = null;
    MsgOapiStructNsPriceTick mvPriceTick = null;
    MsgOapiStructNsBlockSize mvBlockSize = null;
    MsgOapiStructNsInstClassSecur mvInstClassSecur = null;

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        int lvSize = 0;
        // Parts are summed in the same order encode writes them.
        lvSize += getStructLength(mvRemove);
        lvSize += getStructLength(mvInstClassBasic);
        lvSize += getStructLength(mvPriceTick);
        lvSize += getStructLength(mvBlockSize);
        lvSize += getStructLength(mvInstClassSecur);
        
        return lvSize;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MsgOapiObjectClass getObjectClass() {
        return MsgOapiObjectClass.OAPI_DELTA_INSTRUMENT_CLASS;
    }

    @Override
    public MdsStorageType getStorageType() {
        // As in MsgOapiComboSeries, this storage type comes with a copyContent override that
        // merges parts.
        return MdsStorageType.SingleCopyToPrev;
    }

    public MsgOapiStructNsRemove getRemove() {
        return mvRemove;
    }

    public MsgOapiStructNsInstClassBasic getInstClassBasic() {
        return mvInstClassBasic;
    }

    public MsgOapiStructNsPriceTick getPriceTick() {
        return mvPriceTick;
    }

    public MsgOapiStructNsBlockSize getBlockSize() {
        return mvBlockSize;
    }

    public MsgOapiStructNsInstClassSecur getInstClassSecur() {
        return mvInstClassSecur;
    }

    @Override
    public String getMarketCode() {
        // This and the next two accessors return null when no basic structure is present, e.g. for
        // a removal-only message, instead of reading through it; market code is the class basic's
        // IncId.
        return mvInstClassBasic != null ? mvInstClassBasic.getIncId() : null;
    }

    @Override
    public String getMarketName() {
        return mvInstClassBasic != null ? mvInstClassBasic.getName() : null;
    }

    @Override
    public String getCurrencyCode() {
        // Currency is the class basic's BaseCur value.
        return mvInstClassBasic != null ? mvInstClassBasic.getBaseCur() : null;
    }

    @Override
    public Long getNoOfSec() {
        // No count of securities is derived here, so this is always null.
        return null;
    }

    @Override
    protected void setKey() {
        // A message with both removal and basic parts keys by the basic structure's full name;
        // with only a removal it keys by the removal's series; with neither the key is null.
        if (mvInstClassBasic != null) {
            mvKey[0] = mvInstClassBasic.getSeries().getCore().getFullName();
        } else if (mvRemove != null){
            mvKey[0] = mvRemove.getSeries().getCore().getFullName();            
        } else {
            mvKey[0] = null;
        }
    }

    @Override
    public void copyContent(MsgBaseMessage pMessage) {
        // The cast throws ClassCastException if pMessage is any other message class.
        MsgOapiDeltaInstrumentClass lvMsg = (MsgOapiDeltaInstrumentClass)pMessage;
        // Only non-null parts overwrite, so a later update that carries only a price tick keeps
        // the earlier basic structure and with it the key source. Parts are shared by reference.
        if (lvMsg.mvRemove != null) {
            mvRemove = lvMsg.mvRemove;
        }
        if (lvMsg.mvInstClassBasic != null) {
            mvInstClassBasic = lvMsg.mvInstClassBasic;
        }
        if (lvMsg.mvPriceTick != null) {
            mvPriceTick = lvMsg.mvPriceTick;
        }
        if (lvMsg.mvBlockSize != null) {
            mvBlockSize = lvMsg.mvBlockSize;
        }
        if (lvMsg.mvInstClassSecur != null) {
            mvInstClassSecur = lvMsg.mvInstClassSecur;
        }
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // The removal part comes first, then the others in the same order as the decode cases.
        encodeStruct(pBuffer, mvRemove);
        encodeStruct(pBuffer, mvInstClassBasic);
        encodeStruct(pBuffer, mvPriceTick);
        encodeStruct(pBuffer, mvBlockSize);
        encodeStruct(pBuffer, mvInstClassSecur);
    }

    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException {
        // End offset for the sub-item loop: the starting position plus pMessageLength.
        int lvBufEndPos = pBuffer.position() + pMessageLength;
        
        // Loop to decode sub message
        while (pBuffer.position() < lvBufEndPos) {
            // sub item header
            MsgOapiStructSubItemHeader lvSubItemHeader = new MsgOapiStructSubItemHeader();
            lvSubItemHeader.decode(pBuffer, pIsFromExchange);
            
            // A zero or negative size ends decoding with an exception before any dispatch or skip.
            if (lvSubItemHeader.getSize() <= 0) {
                throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);
            }

            // decode each sub message
            switch(lvSubItemHeader.getNamedStruct()) {
            // Each case replaces its field, so a repeated sub-item keeps only its last occurrence.
            case 37002: // remove
                mvRemove = new MsgOapiStructNsRemove();
                mvRemove.decode(pBuffer, pIsFromExchange);
                break;
            case 37101: // instrument class basic
                mvInstClassBasic = new MsgOapiStructNsInstClassBasic();
                mvInstClassBasic.decode(pBuffer, pIsFromExchange);
                break;
            case 37102: // price tick
                mvPriceTick = new MsgOapiStructNsPriceTick();
                mvPriceTick.decode(pBuffer, pIsFromExchange);
                break;
            case 37103: // block size
                mvBlockSize = new MsgOapiStructNsBlockSize();
                mvBlockSize.decode(pBuffer, pIsFromExchange);
                break;
            case 37105: // instrument class security
                mvInstClassSecur = new MsgOapiStructNsInstClassSecur();
                mvInstClassSecur.decode(pBuffer, pIsFromExchange);
                break;
            default:
                // The size includes the header, so subtracting the header's static length skips
                // only the unrecognised body.
                MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
            }
        }
        
        // Returns this instance; parts absent from the message keep whatever they held before the
        // call.
        return this;
    }

    @Override
    public String toString() {
        return "MsgOapiDeltaInstrumentClass [" + mvRemove + ", " + mvInstClassBasic + ", " + mvPriceTick + ", " + mvBlockSize + ", " + mvInstClassSecur + "]";
    }
}
