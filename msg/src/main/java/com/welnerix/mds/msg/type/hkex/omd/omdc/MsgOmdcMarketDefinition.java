/*
 * Holds one OMDC market definition: a market code, market name and currency code in fixed-width
 * text, plus an unsigned 32-bit count of securities. encode and decodeInternal move these four
 * fields through a ByteBuffer in the same order and at the same widths, so the wire layout is set
 * by the DataLength constants. minimalDecodeInternal reads only the market code. setKey uses the
 * market code as the single key entry.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * <p>Title: MsgOmdcMarketDefinition.java</p>
 *
 * <p>Description: OMDC Market Definition message.</p>
 *
 */
public class MsgOmdcMarketDefinition extends MsgOmdBaseMessage implements IMsgBaseMarketDefinition {

    /** Market Code length */
    private static final int DataLength_MarketCode = 4;
    /** Market Name length */
    private static final int DataLength_MarketName = 25;
    /** Currency Code length */
    private static final int DataLength_CurrencyCode = 3;

    /** Message type */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MARKET_DEFINITION);

    /** Message key */
    protected String[] mvKey = new String[1];

    /** Market code */
    protected String mvMarketCode = null;
    /** Market name */
    protected String mvMarketName = null;
    /** Currency Code */
    protected String mvCurrencyCode = null;
    /** Number of security */
    protected long mvNoOfSec = -1;

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getKey() {
        return mvKey;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getLength() {
        // The layout is fixed-width, so the length is a constant 4 + 25 + 3 + 4 = 36 bytes
        // whatever the field contents.
        return DataLength_MarketCode
            + DataLength_MarketName
            + DataLength_CurrencyCode
            + 4;    //mvNoOfSec
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDC_MARKET_DEFINITION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getMarketCode() {
        return mvMarketCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMarketName() {
        return mvMarketName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCurrencyCode() {
        return mvCurrencyCode;
    }

    /**
     * @return Returns the number of security
     */
    @Override
    public Long getNoOfSec() {
        // The primitive long is autoboxed, so a value that was never decoded comes back as -1.
        return mvNoOfSec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setKey() {
        // String.valueOf on a null market code yields the text "null" instead of throwing.
        mvKey[0] = String.valueOf(mvMarketCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Each text field is written at its declared width, so the widths here must match the ones
        // used in decodeInternal.
        UtlMsgByteBuffer.putString(pBuffer, mvMarketCode, DataLength_MarketCode);
        UtlMsgByteBuffer.putString(pBuffer, mvMarketName, DataLength_MarketName);
        UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrencyCode);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvNoOfSec);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Each text field is read at its fixed width and passed through MdsMsgUtil.trim before it
        // is stored. The read order mirrors encode.
        mvMarketCode     = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode));
        mvMarketName     = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketName));
        mvCurrencyCode   = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));
        // Reading the unsigned 32-bit value into a long lets counts above Integer.MAX_VALUE keep
        // their true value.
        mvNoOfSec        = UtlMsgByteBuffer.getUInt32(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Only the key field is read, so the name, currency and count keep their earlier values.
        mvMarketCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode));
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName()+ "(" + getSeqNum() + ")"
            + "[mvMarketCode=" + mvMarketCode
            + ", mvMarketName=" + mvMarketName
            + ", mvCurrency=" + mvCurrencyCode
            + ", mvNoOfSec=" + mvNoOfSec
            + "]";
    }
}
