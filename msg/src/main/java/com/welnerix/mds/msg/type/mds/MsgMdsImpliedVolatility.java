/*
 * Holds one implied volatility value for an exchange and security code, keyed by the code alone.
 * The value is kept as a raw int that update replaces and that getImpliedVolatility wraps in
 * MsgElementDecimal with a second argument of 4. The codec writes exchange string, code string and
 * the int as 32 bits, and getLength counts those same fields: two strings with 2-byte length
 * prefixes plus 4 bytes.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseImpliedVolatility;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgMdsImpliedVolatility extends MsgBaseMessage implements IMsgBaseImpliedVolatility {

    private static final MsgMessageTypeStore mvClientMessageType= new MsgMessageTypeStore(MsgMessageType.IMPLIED_VOLATILITY);
    
    protected String[] mvKey = new String[1];

    protected MsgExchangeID mvExchangeID;
    protected String mvCode;
    /**
     * Raw integer form of the value, set only by update or decodeInternal and 0 until one of them
     * runs.
     */
    protected int mvImpliedVolatility;
    
    public MsgMdsImpliedVolatility(MsgExchangeID pExchangeID, String pCode) {
        mvExchangeID = pExchangeID;
        mvCode = pCode;
        // The key depends only on mvCode, so it must be assigned before setKey runs; the exchange
        // is not part of the key.
        setKey();
    }
    
    public void update(int pImpliedVolatility) {
        mvImpliedVolatility = pImpliedVolatility;
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }
    
    @Override
    public int getLength() {
        int lvLen = 0;
        lvLen += 2 + mvExchangeID.toString().length(); //dynamic ExchangeID, Constant 2bytes in length for ByteBuffer
        lvLen += 2 + mvCode.length(); //dynamic Code, Constant 2bytes in length for ByteBuffer
        // 4 bytes for the 32-bit value written by putInt32.
        lvLen += 4;
        return lvLen;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_GREEK_OPTIONS;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    protected void setKey() {
        // Two instances with the same code but different exchanges share this key.
        mvKey[0] = mvCode;
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
    }

    @Override
    public String getSecurityCode() {
        return mvCode;
    }

    @Override
    public MsgElementDecimal getImpliedVolatility() {
        // A new wrapper is built on each call from the current raw value.
        return new MsgElementDecimal(mvImpliedVolatility, 4);
    }

    //Codec Methods
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvCode.toString());
        UtlMsgByteBuffer.putInt32(pBuffer, mvImpliedVolatility);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        // Reads in the same order encode writes: exchange, code, then the 32-bit value.
        mvImpliedVolatility = UtlMsgByteBuffer.getInt32(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decode(pMessageLength, pBuffer);
    }
    
    @Override
    public boolean IsByDataDropper() {
        return true;
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "[ExchangeID=" + mvExchangeID + "; Code=" + mvCode + "; ImpliedVolatility=" + mvImpliedVolatility + "]";
    }

}
