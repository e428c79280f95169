/*
 * Holds the subscribed keys of one category in a concurrent set, so keys can be added or removed
 * while messages are being filtered. Null keys are never stored and never match.
 */
package com.welnerix.mds.filter;

import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgSubscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Passes a message whose key is subscribed, or every message once ALL_KEY is
 * subscribed.
 */
public class MdsMarketDataDefaultFilter implements IMdsMarketDataFilter {
	private final Set<String> mvKeys = ConcurrentHashMap.newKeySet();

	public MdsMarketDataDefaultFilter() {
	}

	@Override
	public void addKey(String pKey) {
		if (pKey != null) {
			mvKeys.add(pKey);
		}
	}

	@Override
	public void removeKey(String pKey) {
		if (pKey != null) {
			mvKeys.remove(pKey);
		}
	}

	@Override
	public boolean contains(String pKey) {
		return pKey != null && mvKeys.contains(pKey);
	}

	@Override
	public Collection<String> getKeyList() {
		return new ArrayList<String>(mvKeys);
	}

	@Override
	public boolean filter(MsgBaseMessage pMessage) {
		// The ALL_KEY wildcard is checked first, so a message with no keys still passes once it is
		// subscribed.
		if (mvKeys.contains(MsgSubscription.ALL_KEY)) {
			return true;
		}

		String[] lvKeys = pMessage == null ? null : pMessage.getKey();
		if (lvKeys == null) {
			return false;
		}

		// A message can carry several keys, and it passes if any non-null key is subscribed; a
		// null or empty key array fails.
		for (String lvKey : lvKeys) {
			if (lvKey != null && mvKeys.contains(lvKey)) {
				return true;
			}
		}

		return false;
	}
}
