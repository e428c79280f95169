package com.welnerix.mds.filter;

import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.util.Collection;

/**
 * The subscribed keys of one message category
 */
public interface IMdsMarketDataFilter {

	void addKey(String pKey);

	void removeKey(String pKey);

	boolean contains(String pKey);

	/**
	 * The default filter returns a copy, so changing the result does not change the subscriptions.
	 */
	Collection<String> getKeyList();

	/**
	 * @return true if the message is to be delivered
	 */
	boolean filter(MsgBaseMessage pMessage);
}
