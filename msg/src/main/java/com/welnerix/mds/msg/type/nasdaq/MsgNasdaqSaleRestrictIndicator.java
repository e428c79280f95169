/*
 * Carries one security's RegSHO action character in a 9-byte body: an 8-byte security code
 * followed by a one-byte action. It is marked with the internal message type and implements no
 * client interface, so its values are reached only through getSecurityCode and getRegSHOAction.
 * encode and decodeInternal walk the two fields in the same order.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgNasdaqSaleRestrictIndicator 
extends MsgNasdaqBaseMessage
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.INTERNAL);
    
    /**
     * Single-slot key that setKey fills from the trimmed code; getKey returns this array itself.
     */
    protected String[] mvKey = new String[1];
    private String mvSecurityCode = "";
    private char   mvRegSHOAction;
    
    @Override
    protected void setKey()
    {
        mvKey[0] = mvSecurityCode.trim();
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
        return MsgNasdaqObjectClass.NASDAQ_SALE_RESTRICT_INDICATOR;
    }

    public String getSecurityCode()
    {
        // Trims the raw decoded code, as setKey does for the key.
        return mvSecurityCode.trim();
    }

    public char getRegSHOAction()
    {
        return mvRegSHOAction;
    }

    @Override
    public int getLength()
    {
        // 8 bytes of code plus one byte of action.
        return 9;
    }
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8); 
        // The action byte follows the code directly; decodeInternal reads it at the same offset.
        UtlMsgByteBuffer.putChar(pBuffer, mvRegSHOAction);
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) 
    throws MsgMessageCodecException
    {        
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvRegSHOAction = UtlMsgByteBuffer.getChar(pBuffer);
        return this;
    }
    
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException
    {
        // There is no lighter path, so the full 9-byte decode is reused.
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    @Override
    public String toString()
    {
        return 
        (
            getClass().getSimpleName() + 
            "(" + getHeaderInformation() + ")" +
            "[SecurityCode=" + mvSecurityCode + 
            ";RegSHOAction=" + mvRegSHOAction + "]"
        );
    }
}
