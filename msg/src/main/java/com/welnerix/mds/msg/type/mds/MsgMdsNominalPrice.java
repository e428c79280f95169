/*
 * Carries one security's nominal price as a message made of an exchange ID, a security code and a
 * double price. The symbol constructor normalizes a numeric code before setting the key. encode
 * writes the exchange ID and code as Int16-prefixed strings followed by the price through
 * putDecimal64, and decodeInternal reads them back in that order.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

/**
 * The Class MsgMdsNominalPrice.
 *
 */
public class MsgMdsNominalPrice extends MsgBaseMessage implements
        IMsgBaseNominalPrice {

    /** The client message type code store. */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.NOMINAL_PRICE);

    /** The key elements for this msg. */
    protected String[] mvKey = new String[1];

    /** The mv exchange id. */
    protected MsgExchangeID mvExchangeID;

    /** The mv security code. */
    protected String mvSecurityCode;

    /** The mv nominal price. */
    protected double mvNominalPrice;

    /**
     * No-argument form used for decoding, where decodeInternal fills every field.
     */
    public MsgMdsNominalPrice() {
    }

    /**
     * Instantiates a new nominal price.
     * 
     * @param pSymbol
     *            the symbol
     * @param pNominal
     *            the nominal price
     */
    public MsgMdsNominalPrice(MsgSymbol pSymbol, double pNominal) {
        mvExchangeID = pSymbol.getExchangeID();
        mvSecurityCode = pSymbol.getKey();
        try {
            // Numeric codes lose their leading zeros: "00700" parses to 700 and is stored as
            // "700". A code that does not parse as a long, such as one containing letters, throws
            // here and is kept unchanged by the catch.
            mvSecurityCode = String.valueOf(Long.valueOf(mvSecurityCode));
        } catch (Exception e) {
            mvSecurityCode = String.valueOf(mvSecurityCode);
        }
        // setKey must run after the code has been normalized, so that the key holds its final
        // form.
        setKey();
        mvNominalPrice = pNominal;
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // Mirrors encode: each of the two Int16-prefixed strings counts as 2 plus its length, and
        // the price adds 8 bytes.
        return 2 + mvExchangeID.toString().length() + 2
                + mvSecurityCode.length() + 8;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_NOMINAL_PRICE;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public String getSecurityCode() {
        return String.valueOf(mvSecurityCode);
    }

    @Override
    public MsgElementDecimal getNominalPrice() {
        return new MsgElementDecimal(mvNominalPrice, 3);
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,
                mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putDecimal64(pBuffer, mvNominalPrice);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength,
            ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer
                .getDynamicStringWithInt16(pBuffer));
        // Unlike the symbol constructor, decoding stores the code exactly as read, without
        // stripping leading zeros.
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        mvNominalPrice = UtlMsgByteBuffer.getDecimal64(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength,
            ByteBuffer pBuffer) throws MsgMessageCodecException {
        // There is no reduced form for this message, so a minimal decode performs the full decode.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID
                + ";SecurityCode=" + mvSecurityCode + ";NominalPrice="
                + mvNominalPrice + "]";
    }
}
