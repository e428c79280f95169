package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Message struct 33007  
 * Hidden Quantity 
 */
public class MsgOapiStructObLevelsHiddenQuantity  extends AMsgOapiStruct {

	/** message struct id */
	public static final int StructID	= 33007;
	
    /** sum of all hidden bid quantities */
    protected short mvUndisclosedBidVolume;
    
    /** sum of all hidden offer quantities */
    protected short mvUndisclosedAskVolume;

    /** 2 byte filler */
    protected String mvFiller1;
    
    
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		// Each volume takes one unsigned byte on the wire, so the header is followed by 1 + 1 + 2
		// filler = 4 bytes.
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 1 // UndisclosedBidVolume
				+ 1 // UndisclosedAskVolume
				+ 2;	// Filler
	}

	/** Get sum of all hidden bid quantities */
	public short getUndisclosedBidVolume() {
		return mvUndisclosedBidVolume;
	}

	/** Get sum of all hidden offer quantities */
	public short getUndisclosedAskVolume() {
		return mvUndisclosedAskVolume;
	}
	

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		// Volumes are kept in short so the unsigned byte range 0 to 255 fits; the filler must
		// still be written to keep 4 bytes after the header.
		UtlMsgByteBuffer.putUInt8(pBuffer, mvUndisclosedBidVolume);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvUndisclosedAskVolume);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvUndisclosedBidVolume	= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvUndisclosedAskVolume	= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvFiller1				= UtlMsgByteBuffer.getString( pBuffer, 2 );
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsHiddenQuantity["
				+ "UndisclosedBidVolume=" + mvUndisclosedBidVolume
				+ ", UndisclosedAskVolume=" + mvUndisclosedAskVolume
				+ "]";
	}

}
