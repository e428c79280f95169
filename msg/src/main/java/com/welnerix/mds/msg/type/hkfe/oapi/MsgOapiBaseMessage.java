package com.welnerix.mds.msg.type.hkfe.oapi;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.AMsgOapiStruct;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructItemHeader;

import java.nio.ByteBuffer;

/**
 * OAPI base message class
 *
 */
public abstract class MsgOapiBaseMessage extends MsgBaseMessage {
    @Override
    public MsgExchangeID getExchangeID() {
        return MsgExchangeID.HK;
    }

    /**
     * Check whether the key is missing or empty
     */
    public boolean isNullKey () {
        // True when the key array is null or empty, or its first element is null or empty.
        // Elements after index 0 are never examined.
        boolean isNull = false;

        if (getKey() == null) {
            isNull = true;
        } else {
            if (getKey().length == 0) {
                isNull = true;
            } else if (getKey()[0] == null) {
                isNull = true;
            } else if (getKey()[0].isEmpty()) {
                isNull = true;
            }
        }

        return isNull;
    }

    /**
     * A null struct counts as zero bytes, so optional structs can be summed without null checks.
     */
    protected int getStructLength(AMsgOapiStruct pStruct) {
        if (pStruct == null)
            return 0;

        return pStruct.getLength();
    }

    /**
     * <p>
     * Copy content from source.
     * </p>
     *
     * <p>Copy OAPI struct and maintain the object <b>instance</b>.</p>
     *
     * @param pSource source struct
     * @param pDest destination <b>instance</b> struct, this will be updated
     * @return the updated pDest
     */
    protected <OapiStruct extends AMsgOapiStruct> OapiStruct copyStruct(OapiStruct pSource, OapiStruct pDest) {
        // With a null source the destination comes back unchanged. With a null destination the
        // source instance itself is returned, not a copy, so the caller then shares it.
        if (pSource == null)
            return pDest;

        if (pDest == null)
            return pSource;

        pDest.copyContent(pSource);

        return pDest;
    }

    /**
     * Returns how many structs were written (0 or 1), so callers can add the results into an item
     * count.
     */
    protected int encodeStruct(ByteBuffer pBuffer, AMsgOapiStruct pStruct) {
        if (pStruct == null)
            return 0;

        pStruct.encode(pBuffer);

        return 1;
    }

    /**
     * Encode the item header for a struct in the pBuffer
     * @param pBuffer buffer stored item header
     * @param pHeaderStartPos item header start position in pBuffer
     * @param pHeaderItem item number in item header
     */
    protected void encodeItemHeader(ByteBuffer pBuffer, int pHeaderStartPos, int pHeaderItem) {
        // Called after the body is written into space already reserved for the header. The size
        // runs from the header start to the current position, so it includes the header. E.g.
        // header at 100 and position 148 give size 48. The position is restored so encoding
        // resumes after the body.
        int lvOriPos = pBuffer.position();
        int lvSize = lvOriPos - pHeaderStartPos;
        pBuffer.position(pHeaderStartPos);
        MsgOapiStructItemHeader.encodeDirect(pBuffer, pHeaderItem, lvSize);
        pBuffer.position(lvOriPos);
    }

    /**
     * Decode the message data
     *
     * @param pMessageLength message length
     * @param pBuffer message to decode
     * @param pIsFromExchange true to decode message received from exchange
     * @return message decoded
     * @throws MsgMessageCodecException - when decoding fails
     */
    public abstract MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException;

    /**
     * Set key for message.
     */
    public void setKeyForExchange() {
        setKey();
    }

    /**
     * Supplementary decoding before the data
     * @param pMessageLength message length
     * @param pBuffer message to decode
     */
    protected void decodeSupplementary(int pMessageLength, ByteBuffer pBuffer) {}

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The length passed on excludes bytes consumed by decodeSupplementary. E.g. a 200-byte
        // message with 12 supplementary bytes passes 188. This path always passes pIsFromExchange
        // as false.
        int lvStartPos = pBuffer.position();

        decodeSupplementary(pMessageLength, pBuffer);

        // pass the remaining message length
        return decodeFromExchange(pMessageLength - (pBuffer.position() - lvStartPos), pBuffer, false);
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // A minimal decode here is a full decode.
        return decodeInternal(pMessageLength, pBuffer);
    }
}
