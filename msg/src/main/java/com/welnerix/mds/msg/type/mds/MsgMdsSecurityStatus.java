/*
 * Carries the trading status of one security as a binary message. The wire layout is the symbol's
 * exchange ID and code as Int16-length-prefixed strings, followed by the status as a 32-bit
 * integer. The status is stored as a raw int and is converted to MsgElementSecurityTradingStatus
 * on each getter call. The key is the symbol's code.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

@SuppressWarnings("serial")
public class MsgMdsSecurityStatus extends MsgBaseMessage implements IMsgBaseSecurityStatus {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);
    protected String[] mvKey = new String[1];
    protected MsgSymbol mvSymbol;
    protected int mvSecurityTradingStatus;

    public MsgMdsSecurityStatus() {
    }

    /**
     * The key is taken from the symbol here; the no-argument constructor leaves mvSymbol null
     * until decodeInternal reads it.
     */
    public MsgMdsSecurityStatus(MsgSymbol pSymbol, int pStatus) {
        mvSymbol = pSymbol;
        mvSecurityTradingStatus = pStatus;
        setKey();
    }

    @Override
    public String[] getKey() {
        return (mvKey);
    }

    @Override
    public int getLength() {
        // Each string costs a two-byte length prefix plus its characters, and the status four
        // bytes; a two-character exchange ID and code "600000" give 2 + 2 + 2 + 6 + 4 = 16.
        return 2 + mvSymbol.getExchangeID().toString().length()
                + 2 + mvSymbol.getKey().toString().length() + 4;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return (mvClientMessageType);
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return (MsgMdsObjectClass.MDS_SECURITY_STATUS);
    }

    @Override
    public MdsStorageType getStorageType() {
        return (MdsStorageType.Single);
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return (this.mvSymbol.getExchangeID());
    }

    @Override
    public String getSecurityCode() {
        return (this.mvSymbol.getKey());
    }

    @Override
    public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
        return (MsgElementSecurityTradingStatus.getEnum(this.mvSecurityTradingStatus));
    }
    
    public String getTradingPhaseCode() {
    	// String.valueOf yields the text "null" when getEnum returns null for the stored int.
    	return String.valueOf(getSecurityTradingStatus());
    }

    @Override
	protected void setKey() {
		this.mvKey[0] = this.mvSymbol.getKey();
	}

	@Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Field order must match decodeInternal: exchange ID, code, then status.
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSymbol.getExchangeID().toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSymbol.getKey());
        UtlMsgByteBuffer.putInt32(pBuffer, this.mvSecurityTradingStatus);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        MsgExchangeID lvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvSymbol = new MsgSymbol(lvExchangeID, UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));

        mvSecurityTradingStatus = UtlMsgByteBuffer.getInt32(pBuffer);

        return (this);
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Calls decodeInternal directly, so a minimal decode reads the whole message.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Shows both the raw int and its converted enum form.
        return getClass().getSimpleName() + "[Symbol=" + this.mvSymbol
                + ", SecurityTradingStatus=" + this.mvSecurityTradingStatus
                + "(" + this.getSecurityTradingStatus() + ")" + "]";
    }
}
