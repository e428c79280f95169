/*
 * Carries one security's nominal price in a fixed 16-byte body: an 8-byte security code followed
 * by a 64-bit decimal price. The price is held as a BigDecimal at scale 4, whether it comes from
 * the constructor or from decodeInternal. getNominalPrice wraps it in a new element on each call.
 * A null price is written as -1, and decoding treats any negative value as no price.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;

public class MsgNasdaqNominalPrice 
extends MsgNasdaqBaseMessage
implements IMsgBaseNominalPrice
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.NOMINAL_PRICE);
    
    /**
     * Single-slot key holding the trimmed security code; getKey returns this array itself, and its
     * slot changes only when setKey runs.
     */
    protected String[] mvKey = new String[1];

    private String mvSecurityCode    = "";
    private BigDecimal mvPrice       = null;
    
    
    public MsgNasdaqNominalPrice()
    {
        
    }
    
    /**
     * pPrice must not be null because setScale is called on it; for example, 12.34565 becomes
     * 12.3457 under HALF_UP rounding.
     */
    public MsgNasdaqNominalPrice(String pSecurityCode, BigDecimal pPrice)
    {
        mvSecurityCode = pSecurityCode;
        mvPrice = pPrice.setScale(4, RoundingMode.HALF_UP);
        // Runs after the code is assigned because setKey reads it through getSecurityCode.
        setKey();
    }

    @Override
    protected void setKey()
    {
        mvKey[0] = getSecurityCode();
    }
    
    @Override
    public String[] getKey()
    {
        return mvKey;
    }
    
    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }
    
    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgNasdaqObjectClass.NASDAQ_NOMINAL_PRICE;
    }

    @Override
    public String getSecurityCode()
    {
        return mvSecurityCode.trim();
    }

    @Override
    public MsgElementDecimal getNominalPrice()
    {    
        return mvPrice == null ? null : new MsgElementDecimal(mvPrice);
    }

    
    @Override
    public int getLength()
    {
        // 8 bytes of code plus 8 bytes of price, in the order encode writes them.
        return 16;
    }
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
        // -1 marks a missing price, and decodeInternal reads any negative value back as absent.
        UtlMsgByteBuffer.putDecimal64 (pBuffer, mvPrice == null ? -1 : mvPrice.doubleValue() );
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) 
    throws MsgMessageCodecException
    {        
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        
        double lvPrice = UtlMsgByteBuffer.getDecimal64 (pBuffer);
        // A negative price leaves mvPrice as it was, which is null on a new instance; otherwise
        // the double is rescaled, so 7.5 becomes 7.5000.
        if(lvPrice >= 0)
            mvPrice = BigDecimal.valueOf(lvPrice).setScale(4, RoundingMode.HALF_UP);
        
        return this;
    }
    
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException
    {
        // There is no lighter path, so the full code-and-price decode is reused.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString()
    {
        return 
        (
            getClass().getSimpleName() + 
            "(" + getHeaderInformation() + ")" +
            "[SecurityCode=" + mvSecurityCode 
            + ";NominalPrice=" + (mvPrice == null ? null : mvPrice.toPlainString()) + "]"
        );
    }
}
