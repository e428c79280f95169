/*
 * Reports a halt or resume for one security in a 10-byte body: an 8-byte security code, a one-byte
 * market and a one-byte halt action. decodeInternal fills the fields in that order, and encode
 * writes them back in the same order. Callers read the action through getSecurityTradingStatus,
 * which maps the raw character onto the shared trading-status element, and the message is filed
 * under the security-status type.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgNasdaqOperationalHalt 
extends MsgNasdaqBaseMessage
implements IMsgBaseSecurityStatus
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.SECURITY_STATUS);
    
    /**
     * Single-slot key that setKey fills from the trimmed security code; getKey returns this array
     * itself.
     */
    protected String[] mvKey = new String[1];
    private String mvSecurityCode     = "";
    private char   mvSecurityMarket;
    private char   mvHaltAction;
    
    @Override
    protected void setKey()
    {
        // Trimmed so that whitespace around the fixed-width code does not become part of the key.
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
        return MsgNasdaqObjectClass.NASDAQ_OPERATIONAL_HALT;
    }

    public char getSecurityMarket()
    {
        return mvSecurityMarket;
    }

    @Override
    public String getSecurityCode()
    {
        // Returned as decoded, without the trim that setKey applies to the key.
        return mvSecurityCode;
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus()
    {
        // 'H' maps to TradingHalt and 'T' to Resume; any other action, including the zero char of
        // an instance that was never decoded, gives Unknown.
        switch(mvHaltAction)
        {
        case 'H':
            return MsgElementSecurityTradingStatus.TradingHalt;
        case 'T':
            return MsgElementSecurityTradingStatus.Resume;
        default:
            return MsgElementSecurityTradingStatus.Unknown;
        }
    }

    @Override
    public int getLength()
    {
        // 8 bytes of code plus one byte each for market and action, matching encode.
        return 10;
    }
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8); 
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);
        UtlMsgByteBuffer.putChar(pBuffer, mvHaltAction);
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) 
    throws MsgMessageCodecException
    {        
        // Fields are read in wire order, so moving any of these lines shifts every later field.
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer);
        mvHaltAction = UtlMsgByteBuffer.getChar(pBuffer);
        return this;
    }
    
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException
    {
        // There is no lighter path, so the full 10-byte decode is reused.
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
            ";SecurityMarket="+ mvSecurityMarket +
            ";HaltAction=" + mvHaltAction + "]"
        );
    }
}
