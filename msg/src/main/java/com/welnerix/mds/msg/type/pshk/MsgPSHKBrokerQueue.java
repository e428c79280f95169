/*
 * Reads up to forty broker-queue slots for one side, chosen by the subclass's getSide, into a list
 * of items. initData walks the side's Broker fields from 1 upward and stops at the first missing
 * one, so the queue holds only the unbroken run present in the message. Each value becomes either
 * a broker number or a spread entry.
 */
package com.welnerix.mds.msg.type.pshk;

import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.element.MsgElementBrokerItemType;

import java.util.ArrayList;
import java.util.List;

public abstract class MsgPSHKBrokerQueue extends MsgPSHKBaseMessage implements IMsgBaseBrokerQueue {

	@Override
	protected MsgMessageType getMsgType() {
		return MsgMessageType.BROKER_QUEUE;
	}

	@Override
	public int getStorageListIndex() {
		// Turns the side's value into a zero-based storage slot, so a side value of 1 gives index
		// 0.
		return getSide().getValue() - 1;
	}

	private List<BrokerQueueItem> queue = new ArrayList<BrokerQueueItem>(svQueueSize);

	private static final int svQueueSize = 40;

	@Override
	protected void initData() {
		String side = getSide().toString();

		for (int i = 1; i <= svQueueSize; i++) {
			String value = mvFieldMap.getDataAsString(Field.valueOf(side + "Broker" + i));
			// A missing field ends the scan, so slots after a gap are ignored even if present.
			if (value == null){
				break;
			}
			// An empty value stays a Spread item with item 0.
			int item = 0;
			MsgElementBrokerItemType type = MsgElementBrokerItemType.Spread;
			if (!value.isEmpty()){
				try {
					item = Integer.parseInt(value);
					type = MsgElementBrokerItemType.Broker;
				} catch (Exception e) {
					// not a broker number: a spread value with a trailing marker character
					String spread = value.substring(0, value.length() - 1);
					try {
						// A negative spread is stored as its magnitude, so -3 followed by one
						// marker character gives 3; a value of only one character leaves an empty
						// string, which stays 0.
						item = Math.abs(Integer.parseInt(spread));
					} catch (Exception e2) {
						// unparsable spread stays 0
					}
				}
			}
			queue.add(new BrokerQueueItem(item, type));
		}

	}

	@Override
	public String getSecurityCode() {
		return mvFieldMap.get(Field.StockCode);
	}

	@Override
	public String getBQMoreFlag() {
		return null;
	}

	@Override
	public Short getItemCount() {
		return (short) queue.size();
	}

	@Override
	public List<? extends Item> getItems() {
		return queue;
	}

	public static class BrokerQueueItem implements Item {
		protected int item;
		protected MsgElementBrokerItemType type;

		public BrokerQueueItem(int item, MsgElementBrokerItemType type) {
			this.item = item;
			this.type = type;
		}

		@Override
		public int getItem() {
			return item;
		}

		@Override
		public MsgElementBrokerItemType getType() {
			return type;
		}

		@Override
		public String toString() {
			return item + "|" + type;
		}
	}
}
