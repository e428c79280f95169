package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Message struct 33033  
 * No. of Orders (per premium level) 
 */
public class MsgOapiStructObLevelsNoOfOrders extends AMsgOapiStruct {

	/** message struct id */
	public static final int StructID	= 33033;
	
	/** bid mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
    protected int mvBidMask;
    
    /** ask mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
    protected int mvAskMask;
    
    /** total no. of orders in Bids */
    protected long mvTotalNoOfBidOrders;
    
    /** total no. of orders in Ask */
    protected long mvTotalNoOfAskOrders;
    
    /** no. of premium levels (same as Ob Levels price premium level field) */
    protected short mvPremiumLevels;
    
    /** 2 byte filler */
    protected String mvFiller1;
    
    /** no. of following items */
    protected short mvItems;
    
    /** no. of orders per premium level. list of items (number of non-null quantities in OB Levels Price item). */
    protected List<Long> mvNoOfOrderList = new ArrayList<Long>();

    
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		// Sub item header, plus 16 bytes of fixed fields (2+2+4+4+1+2+1), plus 4 per order count.
		// E.g. 3 counts give header + 28.
		int lvSize = 0;
		lvSize += MsgOapiStructSubItemHeader.getStaticLength();
		lvSize += 16; // fixed fields
		
		lvSize += 4 * mvNoOfOrderList.size();
		return lvSize;
	}

	/** Get bid mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
	public int getBidMask() {
		return mvBidMask;
	}

	/** Get ask mask - bits of non zero quantity premium levels. i.e 0xF03F- bits 0-5, 12-15 are non zero */
	public int getAskMask() {
		return mvAskMask;
	}

	/** Get total no. of orders in Bids */
	public long getTotalNoOfBidOrders() {
		return mvTotalNoOfBidOrders;
	}

	/** Get total no. of orders in Ask */
	public long getTotalNoOfAskOrders() {
		return mvTotalNoOfAskOrders;
	}

	/** Get no. of premium levels (same as Ob Levels price premium level field) */
	public short getPremiumLevels() {
		return mvPremiumLevels;
	}

	/** Get no. of following items */
	public short getItems() {
		return mvItems;
	}

	/**
	 * Get no. of orders per premium level. list of items (number of non-null
	 * quantities in OB Levels Price item).
	 */
	public List<Long> getNoOfOrders() {
		return mvNoOfOrderList;
	}

	@Override
	public void copyContent(AMsgOapiStruct pSource) {
		// Merges this update with pSource level by level. The totals are taken from pSource.
		MsgOapiStructObLevelsNoOfOrders pPrevMessage = (MsgOapiStructObLevelsNoOfOrders)pSource;
		mvTotalNoOfBidOrders = pPrevMessage.mvTotalNoOfBidOrders;
		mvTotalNoOfAskOrders = pPrevMessage.mvTotalNoOfAskOrders;
		
		// Room for one entry per level on both the bid and ask side.
		List<Long> lvItemList = new ArrayList<>(mvPremiumLevels*2);
		
		Iterator<Long> lvCurrItr = mvNoOfOrderList.iterator();
		Iterator<Long> lvPrevItr = pPrevMessage.mvNoOfOrderList.iterator();
		
		// Bids must be merged before asks. Both lists hold bid counts first, and the shared
		// iterators carry on into the ask counts.
		mvBidMask = copyContent(lvCurrItr, mvBidMask, lvPrevItr, pPrevMessage.mvBidMask, lvItemList);
		mvAskMask = copyContent(lvCurrItr, mvAskMask, lvPrevItr, pPrevMessage.mvAskMask, lvItemList);
		
		mvNoOfOrderList = lvItemList;
		// Keeps mvItems equal to the list size that encodeInternal writes.
		mvItems = (short)lvItemList.size();
	}

	/**
	 * For each level below mvPremiumLevels, keeps the current count if its bit is set, else the
	 * previous count. The result mask is the union of both. E.g. with 4 levels, current 0101 [a,
	 * b] and previous 0011 [c, d] give mask 0111 and [a, d, b].
	 */
	public int copyContent(Iterator<Long> pCurrItr, int pCurrMask, Iterator<Long> pPrevItr, int pPrevMask, List<Long> pOutputList) {
		
		int lvNewMask = 0;
		for (int lvLevel = 0; lvLevel < mvPremiumLevels; lvLevel++) {
			boolean isAdded = false;
			
			if (MdsMsgUtil.isMaskSet(pCurrMask, lvLevel)) {
				pOutputList.add(pCurrItr.next());
				isAdded = true;
			}
			
			if (MdsMsgUtil.isMaskSet(pPrevMask, lvLevel)) {
				// Taken even when not used, so the previous iterator stays aligned with its mask.
				// A mask with more set bits than items throws NoSuchElementException.
				Long lvPrevValue = pPrevItr.next();
				if (!isAdded) {
					pOutputList.add(lvPrevValue);
				}
				isAdded = true;
			}
			
			if (isAdded) {
				// Each level adds its bit at most once, so this equals a bitwise OR.
				lvNewMask += (1 << lvLevel);
			}
		}
		return lvNewMask;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		UtlMsgByteBuffer.putUInt16(pBuffer, mvBidMask);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvAskMask);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvTotalNoOfBidOrders);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvTotalNoOfAskOrders);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvPremiumLevels);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvItems);
		
		for (int i = 0 ;i < mvNoOfOrderList.size() ; i ++) {
			UtlMsgByteBuffer.putUInt32(pBuffer, mvNoOfOrderList.get(i));
		}
		
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvBidMask				= UtlMsgByteBuffer.getUInt16( pBuffer );
		mvAskMask				= UtlMsgByteBuffer.getUInt16( pBuffer );
		mvTotalNoOfBidOrders	= UtlMsgByteBuffer.getUInt32( pBuffer );
		mvTotalNoOfAskOrders	= UtlMsgByteBuffer.getUInt32( pBuffer );
		mvPremiumLevels			= UtlMsgByteBuffer.getUInt8( pBuffer );
		mvFiller1				= UtlMsgByteBuffer.getString( pBuffer, 2 );
		mvItems					= UtlMsgByteBuffer.getUInt8( pBuffer );
		
		for (int i = 0; i < mvItems; i++) {
			mvNoOfOrderList.add(UtlMsgByteBuffer.getUInt32( pBuffer ));
		}
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsNoOfOrders["
				+ "BidMask=" + mvBidMask
				+ ", AskMask=" + mvAskMask
				+ ", TotalNoOfBidOrders=" + mvTotalNoOfBidOrders
				+ ", TotalNoOfAskOrders=" + mvTotalNoOfAskOrders
				+ ", PremiumLevels=" + mvPremiumLevels
				+ ", Items=" + mvItems
				+ ", NoOfOrders=" + mvNoOfOrderList
				+ "]";
	}

}
