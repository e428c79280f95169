package com.welnerix.mds.api.listener;

import com.welnerix.mds.msg.type.MsgBaseMessage;

/**
 * MDS Market Data Listener (MDS Response, Subscription, Security Definition...)
 *
 */
public interface IMdsMarketDataListener {
	
	/**
	 * A single entry point typed to the base message, so implementers must branch on the concrete
	 * message type themselves.
	 */
	void onMarketDataReceived(MsgBaseMessage pMessage);

}
