/*
 * Carries one security's trend entry, made of trend and block labels, a volume and a price, as a
 * binary message. update sets every field and recomputes the key from the security code. encode
 * writes four strings and then the volume and price. decodeInternal reads them back in that order,
 * and getLength must size that same layout.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketTrendInfo;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgMdsMarketTrend extends MsgBaseMessage implements IMsgBaseMarketTrendInfo
{
    //------------------------------------------------------------------------------------------
    // Static attributes

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MARKET_TREND);

    //------------------------------------------------------------------------------------------
    // Instance attributes

    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * Trend and block are free text that is never checked here; like the security code, they must
     * be non-null for getLength and encode.
     */
    protected String mvTrend;
    protected String mvBlock;
    /**
     * Volume is held as a BigInteger and written with putUInt64. Price is a double, so values such
     * as 0.1 are not exact in binary.
     */
    protected BigInteger mvVolume;
    protected double mvPrice;

    //------------------------------------------------------------------------------------------
    // Constructor

    public MsgMdsMarketTrend ()
    {
    }

    /**
     * Stores each argument as given, with no checks; the exchange ID and the three strings must be
     * non-null before getLength or encode.
     */
    public void update (MsgExchangeID pExchangeID, String SecurityCode, String Trend, String Block,
        BigInteger volume, double price)
    {
        this.mvExchangeID = pExchangeID;
        this.mvSecurityCode = SecurityCode;
        this.mvTrend = Trend;
        this.mvBlock = Block;
        this.mvVolume = volume;
        this.mvPrice = price;
        // The key follows the security code just set, so it matches the latest update.
        setKey();
    }

    @Override
    public boolean IsByDataDropper()
    {
        return true;
    }

    //------------------------------------------------------------------------------------------
    // Message : IMsgIdentifiable

    @Override
    public String[] getKey()
    {
        return this.mvKey;
    }

    //------------------------------------------------------------------------------------------
    // Message : MsgBaseMessage

    @Override
    public int getLength()
    {
        //mvSecurityCode, mvTrend and mvBlock cannot be null
        return 2 + this.mvExchangeID.toString().length() + 2 + this.mvSecurityCode.length()
            + 2 + this.mvTrend.length() + 2 + this.mvBlock.length()
            + 8 + 8;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass ()
    {
        return MsgMdsObjectClass.MDS_MARKET_TREND;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }

    //------------------------------------------------------------------------------------------
    // Client Interface : getter

    @Override
    public MsgExchangeID getExchangeID()
    {
        return mvExchangeID;
    }

    @Override
    public String getUniqueKey()
    {
        return mvSecurityCode;
    }

    @Override
    public String getTrendType()
    {
        return mvTrend;
    }

    @Override
    public String getBlockType()
    {
        return mvBlock;
    }

    @Override
    public BigInteger getVolume()
    {
        // BigInteger is immutable, so returning the stored instance lets no caller change this
        // message's volume.
        return mvVolume;
    }

    @Override
    public double getPrice()
    {
        return mvPrice;
    }

    //------------------------------------------------------------------------------------------
    // Virtual method implementations

    @Override
    protected void setKey()
    {
        this.mvKey[0] = this.mvSecurityCode;
    }

    //------------------------------------------------------------------------------------------
    // Message : IMsgEncodable

    @Override
    public void encode ( ByteBuffer pBuffer ) throws Exception
    {
        // getLength allows each string its length plus 2 bytes, and allows 8 bytes each for volume
        // and price; the order here must match decodeInternal.
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvSecurityCode);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvTrend);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvBlock);
        UtlMsgByteBuffer.putUInt64(pBuffer, this.mvVolume);
        UtlMsgByteBuffer.putDecimal64(pBuffer, this.mvPrice);
    }

    //------------------------------------------------------------------------------------------
    // Message : MsgBaseMessage

    @Override
    protected MsgBaseMessage decodeInternal ( int pMessageLength, ByteBuffer pBuffer )
        throws MsgMessageCodecException
    {
        // Reads the four strings, then the volume and the price, in exactly the order encode wrote
        // them.
        this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        this.mvTrend = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        this.mvBlock = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        this.mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer);
        this.mvPrice = UtlMsgByteBuffer.getDecimal64(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal ( int pMessageLength, ByteBuffer pBuffer )
        throws MsgMessageCodecException
    {
        // Minimal decoding runs the full decode through the inherited decode method, so every
        // field is filled.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString()
    {
        // Prints the price through double-to-string conversion, so it may show binary rounding,
        // such as 0.30000000000000004.
        return getClass().getSimpleName()
                + "[ExchangeID=" + this.mvExchangeID
                + ",Code=" + this.mvSecurityCode
                + ",Trend=" + this.mvTrend
                + ",Block=" + this.mvBlock
                + ",Volume=" + this.mvVolume
                + ",Price=" + this.mvPrice
                + "]";
    }
}
