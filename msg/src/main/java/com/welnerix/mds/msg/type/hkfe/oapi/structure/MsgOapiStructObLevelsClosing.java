package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;

/**
 * Message struct 33031  
 * Close Price & Open Balance 
 */
public class MsgOapiStructObLevelsClosing  extends AMsgOapiStruct {

	/** message struct id */
	public static final int StructID	= 33031;
	
	
	/** close price */
    protected int mvClosingPrice;
    
    /** balance of all the open orders in the book during closing call before the close price is entered, i.e. outstanding imbalance. Empty when trading is enabled. */
    protected long mvOpenBalance;
    
    
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		// Fixed size: the sub-item header plus 4 bytes for the 32-bit close price and 8 for the
		// 64-bit open balance, so 12 bytes follow the header.
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 4	// ClosingPrice
				+ 8;	// OpenBalance
	}

	/** Get close price */
	public int getClosingPrice() {
		return mvClosingPrice;
	}

	/**
	 * Get balance of all the open orders in the book during closing call before
	 * the close price is entered, i.e. outstanding imbalance.
	 */
	public long getOpenBalance() {
		return mvOpenBalance;
	}
	

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
    	// Field order must match decode, price first and then balance; swapping either side
    	// misaligns every later byte.
    	UtlMsgByteBuffer.putInt32(pBuffer, mvClosingPrice);
    	UtlMsgByteBuffer.putInt64(pBuffer, mvOpenBalance);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvClosingPrice	= UtlMsgByteBuffer.getInt32( pBuffer );
		mvOpenBalance	= UtlMsgByteBuffer.getInt64( pBuffer );
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsClosing["
				+ "ClosePrice=" + mvClosingPrice
				+ ", OpenBalance=" + mvOpenBalance
				+ "]";
	}

}
