/*
 * Carries a free-text message identified by an exchange and a unique key, and writes it as three
 * length-prefixed strings. update sets all three fields and then refreshes the one-element key
 * from the unique key, so it must be called before getLength or encode, which read mvUniqueKey and
 * fail while it is still null.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseText;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgMdsText extends MsgBaseMessage implements IMsgBaseText {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TEXT);
    
    /**
     * Single key slot holding the unique key; getKey returns this array itself.
     */
    protected String[] mvKey = new String[1];
    
    protected MsgExchangeID mvExchangeID;
    /**
     * Starts null, unlike mvText; only update and decodeInternal assign it.
     */
    protected String mvUniqueKey ; 
    protected String mvText = ""; 

    public void update (MsgExchangeID pExchangeID, String pKey, String pText){
        this.mvExchangeID =pExchangeID;
        this.mvUniqueKey = pKey;
        this.mvText = pText;
        // setKey runs last so the key holds the unique key just assigned.
        setKey();
    }
    
    @Override
    public boolean IsByDataDropper() {
        return true;
    }
    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // Each string adds 2 to its character count, one per putDynamicStringWithInt16 call in
        // encode; an exchange string of 2 characters, key "K1" and text "Halt" give 4 + 4 + 6 =
        // 14.
        return 2 + mvExchangeID.toString().length()
                + 2 + mvUniqueKey.length()
                + 2 + mvText.length();
    }
    
    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }
    
    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_TEXT;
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
    public String getUniqueKey() {
        return mvUniqueKey;
    }   
    
    @Override 
    public String getText() {
        return mvText;
    }
        
    @Override
    protected void setKey() {
        mvKey[0] = mvUniqueKey;
    }
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvUniqueKey);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, this.mvText);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Reads the strings back in the order encode writes them: exchange, unique key, text.
        this.mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        this.mvUniqueKey = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        this.mvText = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return this.decode(pMessageLength, pBuffer);
    }
    
    @Override
    public String toString(){
        return(this.getClass().getSimpleName()+ 
                "[ExchangeID="+this.mvExchangeID+ 
                        ",UniqueKey=" + this.mvUniqueKey + 
                        ",Text="+ this.mvText+ 
               "]");
        
        
    }


}
