/*
 * Callbacks that MdsWatchlist invokes when a key gains a subscriber, loses its last subscriber, or
 * is asked for a snapshot.
 */
package com.welnerix.mds.watchlist;

import com.welnerix.mds.msg.MsgCatagory;

public interface IMdsWatchlistChangeListener {
	boolean subscribed(final MsgCatagory pCatagory, final String pKey, boolean pNewAdded);
	void unsubscribed(final MsgCatagory pCatagory, final String pKey);
	int newSnapShotRequest(final MsgCatagory pCatagory, final String pKey, boolean pNewAdded);
}
