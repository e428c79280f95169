/*
 * Bid-side broker queue. Fixing getSide to Bid makes the inherited initData read the BidBroker
 * fields, and newInstance yields another bid-side queue.
 */
package com.welnerix.mds.msg.type.pshk;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;

public class MsgPSHKBrokerQueueBid extends MsgPSHKBrokerQueue {

	@Override
	public MsgElementSide getSide() {
		return MsgElementSide.Bid;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgPSHKObjectClass.PSHK_BROKERQUEUEBID;
	}

	@Override
	public MsgPSHKBaseMessage newInstance() {
		return new MsgPSHKBrokerQueueBid();
	}

}
