/*
 * Holds one OMDC liquidity provider message: a security code, a count of providers and the broker
 * numbers that follow it. decodeInternal reads an unsigned 32-bit security code, an unsigned
 * 16-bit count and then that many unsigned 16-bit broker numbers, and encode writes them back in
 * the same order. minimalDecodeInternal reads only the security code. setKey turns the security
 * code into the single key entry, so it yields a real key only once a decode or assignment has set
 * that code.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseLiquidityProvider;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: MsgOmdcLiquidityProvider.java</p>
 *
 * <p>Description: OMDC Liquidity Provider message</p>
 *
 */
public class MsgOmdcLiquidityProvider extends MsgOmdBaseMessage implements IMsgBaseLiquidityProvider {

    /** Message type */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.LIQUIDITY_PROVIDER);

    /** Message key */
    protected String[] mvKey = new String[1];

    /** The security code of the instrument */
    protected long mvSecurityCode = -1;

    /** The number of Liquidity Providers in the LP Broker List */
    protected int mvNoLiquidityProviders = -1;

    /** List of broker numbers providing liquidity in the stock */
    protected List<Integer> mvLPBrokerNumbers = null;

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
        // Four bytes of security code plus two of count, then two bytes per broker; for example 3
        // brokers give 6 + 2*3 = 12 bytes.
        return 6 + 2*mvNoLiquidityProviders;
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
        return MsgOmdObjectClass.OMDC_LIQUIDITY_PROVIDER;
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
    public String getSecurityCode() {
        // Gives the number as decimal text, so an instance never decoded reports "-1".
        return String.valueOf(mvSecurityCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getNoLiquidityProviders() {
        return mvNoLiquidityProviders;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getLPBrokerNumbers() {
        return mvLPBrokerNumbers;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setKey() {
        // The key is the decimal text of the numeric code, for example 700 becomes "700", matching
        // getSecurityCode.
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Fields are written in exactly the order decodeInternal reads them, so the two stay
        // interchangeable.
        UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
        // The count written comes from mvNoLiquidityProviders, not from the list size, so the two
        // must agree or a reader will consume the wrong number of broker entries.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvNoLiquidityProviders);
        // Needs mvLPBrokerNumbers to be non-null, as it is after decodeInternal; a null list
        // throws NullPointerException here.
        for(int lvBroker : mvLPBrokerNumbers)
            UtlMsgByteBuffer.putUInt16(pBuffer, lvBroker);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvNoLiquidityProviders = UtlMsgByteBuffer.getUInt16(pBuffer);
        // A new list on every decode keeps a reused instance from piling up brokers from earlier
        // messages.
        mvLPBrokerNumbers = new ArrayList<Integer>();
        // The loop bound comes straight from the wire, so a count of zero leaves an empty list.
        for(int i=0;i<mvNoLiquidityProviders;i++)
            mvLPBrokerNumbers.add(UtlMsgByteBuffer.getUInt16(pBuffer));
        
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Only the key field is read; the count and broker list keep whatever values they had
        // before.
        mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "(" + getSeqNum() + ")"
            + "[mvSecurityCode=" + mvSecurityCode
            + ", mvNoLiquidityProviders=" + mvNoLiquidityProviders
            + ", mvLPBrokerNumbers=" + mvLPBrokerNumbers
            + "]";
    }
}
