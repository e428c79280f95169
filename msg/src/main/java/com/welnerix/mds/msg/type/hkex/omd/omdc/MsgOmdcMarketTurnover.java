/*
 * Holds one OMDC market turnover record: a market code, a currency code, a one-byte filler and a
 * signed 64-bit turnover, for 16 bytes in all. encode and decodeInternal move these fields through
 * a ByteBuffer in the same order. minimalDecodeInternal reads only the market code. setKey
 * combines the market code with the currency code when one is present, so each market and currency
 * pair gets its own key. getTurnover wraps the raw long in a MsgElementDecimal.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketTurnover;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * <p>Title: MsgOmdcMarketTurnover.java</p>
 *
 */
public class MsgOmdcMarketTurnover extends MsgOmdBaseMessage implements IMsgBaseMarketTurnover {

    /** Market Code length */
    private static final int DataLength_MarketCode = 4;
    /** Currency Code length */
    private static final int DataLength_CurrencyCode = 3;
    /** Filler length */
    private static final int DataLength_Filler = 1;

    /** Message type */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MARKET_TURNOVER);

    /** Message key */
    protected String[] mvKey = new String[1];

    /** Market code */
    protected String mvMarketCode = null;
    /** Currency Code */
    protected String mvCurrencyCode = null;
    /** Unused field */
    protected String mvFiller = " ";
    /** Total turnover, i.e. value traded, of the specific market in the specific currency*/
    protected long mvTurnover = -1;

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
        // A fixed layout of 4 + 3 + 1 + 8 = 16 bytes.
        return DataLength_MarketCode
            + DataLength_CurrencyCode
            + DataLength_Filler
            + 8;    //mvTurnover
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
        return MsgOmdObjectClass.OMDC_MARKET_TURNOVER;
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
    public String getCurrencyCode() {
        return mvCurrencyCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MsgElementDecimal getTurnover() {
        // A new MsgElementDecimal is built on every call from the stored raw long and the constant
        // 3; the field itself stays unchanged.
        return new MsgElementDecimal(mvTurnover, 3);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setKey() {
        // For example, market "MAIN" with currency "HKD" gives the key "MAIN|HKD", while an empty
        // currency gives just "MAIN". mvCurrencyCode must be non-null here or the isEmpty call
        // throws.
        mvKey[0] = String.valueOf(mvMarketCode);
        // If currency code is not empty, add it to the end of the key
        if(!mvCurrencyCode.isEmpty()) mvKey[0] += ("|" + mvCurrencyCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putString(pBuffer, mvMarketCode, DataLength_MarketCode);
        UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrencyCode);
        // The filler goes out from mvFiller, which defaults to a single space, so it is written
        // even if it was never decoded.
        UtlMsgByteBuffer.putString(pBuffer, mvFiller, DataLength_Filler);
        UtlMsgByteBuffer.putInt64(pBuffer, mvTurnover);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvMarketCode     = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode));
        mvCurrencyCode   = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));
        // Unlike the code fields, the filler is kept exactly as read, without trimming.
        mvFiller         = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);
        // The turnover is signed 64-bit, matching putInt64 in encode.
        mvTurnover       = UtlMsgByteBuffer.getInt64(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Only the market code is read; the currency code keeps its previous value, and setKey
        // still relies on that value.
        this.mvMarketCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_MarketCode));
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName()+ "(" + getSeqNum() + ")"
            + "[mvMarketCode=" + mvMarketCode
            + ", mvCurrencyCode=" + mvCurrencyCode
            + ", mvFiller=" + mvFiller
            + ", mvTurnover=" + mvTurnover
            + "]";
    }
}
