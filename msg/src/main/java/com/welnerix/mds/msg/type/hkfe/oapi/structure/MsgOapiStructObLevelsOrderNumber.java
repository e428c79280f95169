package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Message struct 33004  
 * Order Number 
 */
public class MsgOapiStructObLevelsOrderNumber  extends AMsgOapiStruct {

	/** message struct id */
	public static final int StructID	= 33004;
	
	/** order number for bid */
    protected String mvOrderNumberBid;
    
    /** order number for ask */
    protected String mvOrderNumberAsk;

    
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		// Header plus two fixed 16-byte order number fields.
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 32;// OrderNumberBid, OrderNumberAsk
	}

	/** Get order number of bid */
	public String getOrderNumberBid() {
		return mvOrderNumberBid;
	}

	/** Get order number of ask */
	public String getOrderNumberAsk() {
		return mvOrderNumberAsk;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		// Field widths must stay in step with getLength and decode. Each value takes 16 bytes
		// whatever its length.
		UtlMsgByteBuffer.putString(pBuffer, mvOrderNumberBid, 16);
		UtlMsgByteBuffer.putString(pBuffer, mvOrderNumberAsk, 16);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvOrderNumberBid	= UtlMsgByteBuffer.getString( pBuffer, 16 );
		mvOrderNumberAsk	= UtlMsgByteBuffer.getString( pBuffer, 16 );
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsOrderNumber["
				+ "OrderNumberBid=" + mvOrderNumberBid
				+ ", OrderNumberAsk=" + mvOrderNumberAsk
				+ "]";
	}

}
