/*
 * Decodes and re-encodes a fixed-layout quote request that carries a series, user code, block,
 * side and quantity, and exposes them through the quote request interface. decodeFromExchange and
 * encode handle the fields in the same order: series, user code, a 32-bit block, an unsigned 8-bit
 * side, a three-character filler and a 64-bit quantity. The key is the series name and is filled
 * only when setKey runs.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseQuoteRequestInformation;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructUserCode;

import java.nio.ByteBuffer;

/**
 * Oapi specific - pushed message received from market data exchange.
 * 
 */
public class MsgOapiQuoteRequestWithVolumeInformation extends MsgOapiBaseMessage implements IMsgBaseQuoteRequestInformation {
    /**
     * Shared by every instance, so each message reports itself as quote request information.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.QUOTE_REQUEST_INFORMATION);

    protected String[] mvKey = new String[1];

    MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();

    MsgOapiStructUserCode mvUserCode = new MsgOapiStructUserCode();

    /**
     * Block, side and quantity hold -1 until decodeFromExchange overwrites them.
     */
    int mvBlock = -1;

    short mvBidOrAsk = -1;

    /**
     * Three filler characters, stored so that encode writes back the same bytes it read.
     */
    String mvFiller = "";

    long mvQuantity = -1L;

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        int lvSize = 0;
        // Fixed part: 4 bytes block, 1 byte side, 3 bytes filler and 8 bytes quantity, 16 in all,
        // added to the two struct lengths.
        lvSize += 4 + 1 + 3 + 8;
        lvSize += getStructLength(mvSeries);
        lvSize += getStructLength(mvUserCode);
        return lvSize;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MsgOapiObjectClass getObjectClass() {
        return MsgOapiObjectClass.OAPI_QUOTE_REQUEST_WITH_VOLUME_INFORMATION;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.List;
    }

    public MsgOapiStructSeriesEx getSeries() {
        return mvSeries;
    }

    public MsgOapiStructUserCode getUserCode() {
        return mvUserCode;
    }

    public int getBlock() {
        return mvBlock;
    }

    @Override
    public String getSecurityCode() {
        return mvSeries.getName();
    }

    @Override
    public MsgElementSide getSide() {
        // Only 1 maps to Bid; any other value, including the -1 default, reports Ask.
        return mvBidOrAsk == 1 ? MsgElementSide.Bid : MsgElementSide.Ask;
    }

    @Override
    public Long getQuantity() {
        // The long is boxed, so before decoding this returns -1, never null.
        return mvQuantity;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSeries.getName();
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {

        // Encode each component
        encodeStruct(pBuffer, mvSeries);
        encodeStruct(pBuffer, mvUserCode);

        UtlMsgByteBuffer.putInt32(pBuffer, mvBlock);
        // The side is kept in a short so that the unsigned 8-bit range 0 to 255 fits without going
        // negative.
        UtlMsgByteBuffer.putUInt8(pBuffer, mvBidOrAsk);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller, 3);
        UtlMsgByteBuffer.putInt64(pBuffer, mvQuantity);
    }

    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException {
        mvSeries.decode(pBuffer, pIsFromExchange);
        mvUserCode.decode(pBuffer, pIsFromExchange);
        mvBlock = UtlMsgByteBuffer.getInt32(pBuffer);
        // Must stay in step with encode, since neither side stores field tags or lengths.
        mvBidOrAsk = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvFiller = UtlMsgByteBuffer.getString(pBuffer, 3);
        mvQuantity = UtlMsgByteBuffer.getInt64(pBuffer);

        return this;
    }

    @Override
    public String toString() {
        return "MsgOapiRequestWithVolumeInformation [" + mvSeries + ", " + mvUserCode + ", Block=" + mvBlock + ", BidOrAsk=" + mvBidOrAsk + ", Quantity=" + mvQuantity + "]";
    }
}
