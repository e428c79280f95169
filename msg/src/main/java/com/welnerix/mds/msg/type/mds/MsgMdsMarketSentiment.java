/*
 * Carries per-security turnover, split into warrant call, warrant put, CBBC bull, CBBC bear and
 * total, as a binary message. update turns each BigDecimal amount into a long holding the value
 * times 10^4. The getters hand each long back together with a scale of 4. encode and
 * decodeInternal move two strings and five longs in one fixed order. The key is the security code
 * alone, and fields stay unset until update or decodeInternal runs.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketSentiment;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;

public class  MsgMdsMarketSentiment extends MsgBaseMessage implements IMsgBaseMarketSentiment
{
    //------------------------------------------------------------------------------------------
    // Static attributes

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MARKET_SENTIMENT);

    //------------------------------------------------------------------------------------------
    // Instance attributes

    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * Each turnover is a fixed-point long equal to the value times 10,000, so 1234567 stands for
     * 123.4567.
     */
    protected long mvWarrantCallTurnover;
    protected long mvWarrantPutTurnover;
    protected long mvCBBCBullTurnover;
    protected long mvCBBCBearTurnover;
    protected long mvTotalTurnover;

    //------------------------------------------------------------------------------------------
    // Constructor

    public MsgMdsMarketSentiment()
    {
    }

    /**
     * All five amounts must be non-null. setScale rounds half-even to 4 places before the shift,
     * so 12.34565 becomes 12.3456 and then 123456, while 12.34575 becomes 12.3458 and then 123458.
     */
    public void update(MsgExchangeID pExchangeID, String pSecurityCode
        , BigDecimal pCall, BigDecimal pPut, BigDecimal pBull, BigDecimal pBear, BigDecimal pTotal)
    {
        this.mvExchangeID = pExchangeID;
        this.mvSecurityCode = pSecurityCode;
        // turnovers are stored as fixed-point values with 4 decimal places
        this.mvWarrantCallTurnover = pCall.setScale(4, RoundingMode.HALF_EVEN).movePointRight(4).longValue();
        // longValue keeps only the low 64 bits, so each amount must stay within long range after
        // scaling, which means below about 9.2e14.
        this.mvWarrantPutTurnover = pPut.setScale(4, RoundingMode.HALF_EVEN).movePointRight(4).longValue();
        this.mvCBBCBullTurnover = pBull.setScale(4, RoundingMode.HALF_EVEN).movePointRight(4).longValue();
        this.mvCBBCBearTurnover = pBear.setScale(4, RoundingMode.HALF_EVEN).movePointRight(4).longValue();
        this.mvTotalTurnover = pTotal.setScale(4, RoundingMode.HALF_EVEN).movePointRight(4).longValue();

        // The key is recomputed once the security code is set, so it matches the latest update.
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
        //mvSecurityCode cannot be null
        return 2 + this.mvExchangeID.toString().length() + 2 + this.mvSecurityCode.length()
            + 8 + 8 + 8 + 8 + 8;
    }

    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass ()
    {
        return MsgMdsObjectClass.MDS_MARKET_SENTIMENT;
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
    public String getCode()
    {
        return mvSecurityCode;
    }

    @Override
    public MsgElementDecimal getCBBCBullTurnover()
    {
        // Pairs the stored long with 4, the number of places update moved the decimal point.
        return new MsgElementDecimal(mvCBBCBullTurnover, 4);
    }

    @Override
    public MsgElementDecimal getCBBCBearTurnover()
    {
        return new MsgElementDecimal(mvCBBCBearTurnover, 4);
    }

    @Override
    public MsgElementDecimal getWarrantCallTurnover()
    {
        return new MsgElementDecimal(mvWarrantCallTurnover, 4);
    }

    @Override
    public MsgElementDecimal getWarrantPutTurnover()
    {
        return new MsgElementDecimal(mvWarrantPutTurnover, 4);
    }

    @Override
    public MsgElementDecimal getTotalTurnover()
    {
        return new MsgElementDecimal(mvTotalTurnover, 4);
    }

    //------------------------------------------------------------------------------------------
    // Virtual method implementations

    @Override
    protected void setKey()
    {
        // The key is the security code only; the exchange ID is not part of it.
        this.mvKey[0] = this.mvSecurityCode;
    }

    //------------------------------------------------------------------------------------------
    // Message : IMsgEncodable

    @Override
    public void encode ( ByteBuffer pBuffer ) throws Exception
    {
        // The write order defines the layout. getLength allows each string its length plus 2 bytes
        // and each long 8 bytes, 2 + id + 2 + code + 40 in all, and decodeInternal must read in
        // this same order.
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvSecurityCode);
        UtlMsgByteBuffer.putInt64(pBuffer, this.mvWarrantCallTurnover);
        UtlMsgByteBuffer.putInt64(pBuffer, this.mvWarrantPutTurnover);
        UtlMsgByteBuffer.putInt64(pBuffer, this.mvCBBCBullTurnover);
        UtlMsgByteBuffer.putInt64(pBuffer, this.mvCBBCBearTurnover);
        UtlMsgByteBuffer.putInt64(pBuffer, this.mvTotalTurnover);
    }

    //------------------------------------------------------------------------------------------
    // Message : MsgBaseMessage

    @Override
    protected MsgBaseMessage decodeInternal ( int pMessageLength, ByteBuffer pBuffer )
        throws MsgMessageCodecException
    {
        // Reads two strings and then five longs, mirroring encode; the longs are still scaled by
        // 10^4.
        this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        this.mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        this.mvWarrantCallTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
        this.mvWarrantPutTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
        this.mvCBBCBullTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
        this.mvCBBCBearTurnover = UtlMsgByteBuffer.getInt64(pBuffer);
        this.mvTotalTurnover = UtlMsgByteBuffer.getInt64(pBuffer);

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal ( int pMessageLength, ByteBuffer pBuffer )
        throws MsgMessageCodecException
    {
        // Minimal decoding runs the full decode through the inherited decode method.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString()
    {
        // Prints the raw scaled longs rather than decimals, so 123457 in the output stands for
        // 12.3457.
        return getClass().getSimpleName()
            + "[ExchangeID=" + this.mvExchangeID
            + ",UniqueKey=" + this.mvSecurityCode
            + ",WarrantCallTurnover=" + this.mvWarrantCallTurnover
            + ",WarrantPutTurnover= " + this.mvWarrantPutTurnover
            + ",CBBCBullTurnover=" + this.mvCBBCBullTurnover
            + ",CBBCBearTurnover=" + this.mvCBBCBearTurnover
            + ",TotalTurnover=" + this.mvTotalTurnover
            + "]";
    }
}
