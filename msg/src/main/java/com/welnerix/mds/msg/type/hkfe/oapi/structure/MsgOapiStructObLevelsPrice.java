package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Message struct 33006  
 * Price 
 */
public class MsgOapiStructObLevelsPrice extends AMsgOapiStruct {

	/** message struct id */
	public static final int StructID	= 33006;
	
	/** bid mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
    protected int mvBidMask;
    
    /** ask mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
    protected int mvAskMask;
    
    /** no. of premium levels */
    protected short mvPremiumLevels;
    
    /** no. of demand levels populated, set to 0 */
    protected short mvDemandsPopulated;
    
    /** no. of following items */
    protected short mvItems;
    
    /** 1 byte filler */
    protected String mvFiller1;
    
    /** list of price premiums. This is shown as sequential list of prices for each level with non zero quantity. */
    protected List<Integer> mvPremiumList = new ArrayList<Integer>();

    
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		// Header, plus 8 bytes of fixed fields (2+2+1+1+1+1), plus 4 per premium. E.g. 5 items
		// give header + 28. Counts mvItems, not the list size.
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 8// fixed fields
				+ (mvItems * 4);// premium list
	}

	/** Get bid mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
	public int getBidMask() {
		return mvBidMask;
	}

	/** Get ask mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
	public int getAskMask() {
		return mvAskMask;
	}

	/**
	 * Get no. of premium levels.
	 */
	public short getPremiumLevels() {
		return mvPremiumLevels;
	}

	/** Get no. of demand levels populated. Set to 0 */
	public short getDemandsPopulated() {
		return mvDemandsPopulated;
	}

	/** Get no. of following items */
	public short getItems() {
		return mvItems;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvBidMask);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvAskMask);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvPremiumLevels);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvDemandsPopulated);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvItems);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 1);
		
		// Writes mvItems entries, so the list must hold at least that many.
		for (int i = 0 ; i< mvItems ; i ++) {
			// Premiums are signed, unlike the unsigned order counts in struct 33033.
			UtlMsgByteBuffer.putInt32(pBuffer, mvPremiumList.get(i));
		}
		
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		// Field order and widths mirror encodeInternal. Premiums are appended to the list created
		// with the object.
		mvBidMask			= UtlMsgByteBuffer.getUInt16( pBuffer );
		mvAskMask			= UtlMsgByteBuffer.getUInt16( pBuffer );
		mvPremiumLevels		= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvDemandsPopulated	= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvItems				= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvFiller1			= UtlMsgByteBuffer.getString( pBuffer, 1 );
		
		for (int i = 0 ; i< mvItems ; i ++) {
			mvPremiumList.add(UtlMsgByteBuffer.getInt32(pBuffer));
		}
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsPrice["
				+ "BidMask=" + mvBidMask
				+ ", AskMask=" + mvAskMask
				+ ", PremiumLevels=" + mvPremiumLevels
				+ ", DemandsPopulated=" + mvDemandsPopulated
				+ ", Items=" + mvItems
				+ ", PremiumList=" + mvPremiumList
				+ "]";
	}

}
