/*
 * Holds one order-book price/volume structure: two 16-bit level masks, three level counts and a
 * list of premium/demand items, all encoded and decoded in one fixed byte layout. It can also fold
 * an earlier structure's levels into this one. The item list stores the bid-side items first and
 * the ask-side items after them, each side in ascending level order. Decode reads them in that
 * order, and both merge passes consume them in it.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgOapiStructObLevelsPriceVolumes extends AMsgOapiStruct {

	public static final int StructID = 0x80EB;

	/**
	 * Bit mask of the bid premium levels that have an item in the list
	 */
	protected int mvBidMask;

	/**
	 * @see #mvBidMask
	 */
	protected int mvAskMask;

	/**
	 * Total available premium levels
	 */
	protected short mvPremiumLevels;

	/**
	 * Total number of premium levels with demands (at either bid or ask side)
	 */
	protected short mvDemandsPopulated;

	/**
	 * Total number of items in the nested structure
	 */
	protected short mvItems;

	/**
	 * Filler
	 */
	protected String mvFiller1;

	/**
	 * List of price volumes
	 */
	protected List<Item> mvItemList = new ArrayList<Item>();

	@Override
	public int getStructID() {
		return MsgOapiStructObLevelsPriceVolumes.StructID;
	}

	@Override
	public int getLength() {
		int lvSize = 0;
		// The size is the sub-item header, then 8 fixed bytes (two 2-byte masks, three 1-byte
		// counts, 1 filler byte), then 12 bytes per item (4-byte premium, 8-byte demand). For
		// example, 3 items give header + 8 + 36. It uses mvItems, not the list size.
		lvSize += MsgOapiStructSubItemHeader.getStaticLength();
		lvSize += 8;
		lvSize += mvItems * 12;
		return lvSize;
	}

	@Override
	public void copyContent(AMsgOapiStruct pSource) {
		// Replaces this object's masks and list with the merge of its own content and pSource's.
		// pSource must be this same class, or the cast throws ClassCastException.
		MsgOapiStructObLevelsPriceVolumes pPrevMessage = (MsgOapiStructObLevelsPriceVolumes) pSource;

		List<Item> lvItemList = new ArrayList<Item>(mvPremiumLevels * 2);

		Iterator<Item> lvCurrItr = mvItemList.iterator();
		Iterator<Item> lvPrevItr = pPrevMessage.mvItemList.iterator();

		// The bid pass must run before the ask pass because both passes share the two iterators.
		// Each pass consumes exactly its own side's items, which leaves the iterators at the first
		// ask item.
		mvBidMask = copyContent(lvCurrItr, mvBidMask, //
				lvPrevItr, pPrevMessage.mvBidMask, //
				lvItemList);
		mvAskMask = copyContent(lvCurrItr, mvAskMask, //
				lvPrevItr, pPrevMessage.mvAskMask, //
				lvItemList);

		mvItemList = lvItemList;
		// Keeps the item count in step with the merged list, so getLength and encodeInternal cover
		// every merged item.
		mvItems = (short) lvItemList.size();
	}

	/**
	 * @return merged mask
	 */
	public int copyContent(Iterator<Item> pCurrItr, int pCurrMask,
			Iterator<Item> pPrevItr, int pPrevMask, List<Item> pOutputList) {
		// Walks each level from 0 up to this object's mvPremiumLevels, and at each level a current
		// item wins. A previous item is taken only when the current mask lacks that level and the
		// item's premium is not Integer.MIN_VALUE. Example with 3 levels: current mask 0b010 holds
		// [C], previous mask 0b011 holds [A, B], and A's premium is 5. Level 0 takes A, and level
		// 1 takes C and drops B, giving output [A, C] and mask 3.
		int lvNewMask = 0;
		for (int lvLevel = 0; lvLevel < mvPremiumLevels; lvLevel ++) {
			boolean isAdded = false;

			// Current message has higher priority than the previous one
			if (MdsMsgUtil.isMaskSet(pCurrMask, lvLevel)) {
				pOutputList.add(pCurrItr.next());
				isAdded = true;
			}

			if (MdsMsgUtil.isMaskSet(pPrevMask, lvLevel)) {
				// The previous item is read whenever its bit is set, even when it is then
				// discarded, so the previous iterator stays aligned with its mask.
				Item lvItem = pPrevItr.next();
				if (isAdded == false) {
					if (lvItem.getPremium() != Integer.MIN_VALUE) {
						pOutputList.add(lvItem);
						isAdded = true;
					}
				}
			}

			if (isAdded) {
				// Each level is visited once, so adding 1 << lvLevel gives the same result as
				// OR-ing the bit in.
				lvNewMask += (1 << lvLevel);
			}
		}
		return lvNewMask;
	}

	public int getBidMask() {
		return mvBidMask;
	}

	public int getAskMask() {
		return mvAskMask;
	}

	public short getPremiumLevels() {
		return mvPremiumLevels;
	}

	public short getDemandsPopulated() {
		return mvDemandsPopulated;
	}

	public short getItems() {
		return mvItems;
	}

	public List<Item> getItemList() {
		return mvItemList;
	}

	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		// The field order and widths here must match decode exactly, or the items after the header
		// would be read from the wrong offsets.
		UtlMsgByteBuffer.putUInt16(pBuffer, mvBidMask);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvAskMask);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvPremiumLevels);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvDemandsPopulated);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvItems);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 1);

		// Writes the first mvItems entries of the list, so the list must hold at least that many
		// or get throws IndexOutOfBoundsException.
		for (int i = 0; i < mvItems; i ++) {
			Item item = mvItemList.get(i);
			UtlMsgByteBuffer.putInt32(pBuffer, item.getPremium());
			UtlMsgByteBuffer.putInt64(pBuffer, item.getDemand());
		}
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvBidMask = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvAskMask = UtlMsgByteBuffer.getUInt16(pBuffer);
		mvPremiumLevels = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvDemandsPopulated = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvItems = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, 1);

		// Each decoded item is appended to mvItemList as it is read, keeping wire order: bids
		// first, then asks.
		for (int i = 0; i < mvItems; i ++) {
			Item item = new Item();
			item.mvPremium = UtlMsgByteBuffer.getInt32(pBuffer);
			item.mvDemand = UtlMsgByteBuffer.getInt64(pBuffer);
			mvItemList.add(item);
		}
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsPriceVolumes["
				+ "BidMask=" + mvBidMask
				+ ", AskMask=" + mvAskMask
				+ ", PremiumLevels=" + mvPremiumLevels
				+ ", DemandsPopulated=" + mvDemandsPopulated
				+ ", Items=" + mvItems
				+ ", ItemList" + mvItemList
				+ "]";
	}

	/**
	 * An item that has premium and demand
	 *
	 */
	public static class Item {

		/**
		 * Premium
		 */
		protected int mvPremium;

		/**
		 * Demand
		 */
		protected long mvDemand;

		/**
		 * Decimal places in price
		 */
		protected int mvDecInPrice;

		/**
		 * @return premium
		 */
		public int getPremium() {
			return mvPremium;
		}

		/**
		 * @return demand
		 */
		public long getDemand() {
			return mvDemand;
		}

		/**
		 * @param pDecInPrice decimal places in price
		 * @return this item
		 */
		public Item setDecInPrice(int pDecInPrice) {
			// Returns the same item so the setter can be chained right after construction.
			mvDecInPrice = pDecInPrice;
			return this;
		}

		@Override
		public String toString() {
			// Prints as premium|demand, e.g. 5|100.
			return mvPremium + "|" + mvDemand;
		}
	}
}
