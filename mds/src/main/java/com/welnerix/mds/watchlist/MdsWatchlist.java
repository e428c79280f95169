/*
 * Records which client ids watch which keys in each message category and reports watchlist changes
 * to one optional listener. Each category has a KeyStore that maps a key to its set of client ids.
 * add and the single-key remove run synchronized on this watchlist and update the KeyStore before
 * they call the listener. snapshot changes nothing and only asks the listener.
 */
package com.welnerix.mds.watchlist;

import com.welnerix.mds.filter.IMdsMarketDataFilter;
import com.welnerix.mds.msg.MsgCatagory;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class MdsWatchlist {
	Map<MsgCatagory, KeyStore> mvWatchlist = new ConcurrentHashMap<MsgCatagory, KeyStore>(50,.75f, 2);
	IMdsWatchlistChangeListener mvChangeListener = null;
	
	public MdsWatchlist() {		
	}
	
	public void setListener(IMdsWatchlistChangeListener pChangeListener) {
		mvChangeListener = pChangeListener;
	}
	
	public Map<MsgCatagory, KeyStore> getWatchlist() {
		return mvWatchlist;
	}
	
	
	/**
	 * Returns the listener's answer when a listener is set, otherwise true; the listener is told
	 * whether this key had no clients before.
	 */
	public synchronized boolean add(final MsgCatagory pCatagory, final String pKey, final String pClientId) {
		KeyStore lvStore = mvWatchlist.get(pCatagory);
		if(lvStore==null) {
			lvStore = new KeyStore();
			mvWatchlist.put(pCatagory, lvStore);
		}

		boolean lvAdded = lvStore.addKey(pKey, pClientId); 
		if(mvChangeListener != null) {
			return mvChangeListener.subscribed(pCatagory, pKey, lvAdded);
		}
		return true;
	}
	
	/**
	 * The listener hears of an unsubscribe only when removeKey reports that this client was the
	 * key's last one.
	 */
	public synchronized void remove(final MsgCatagory pCatagory, final String pKey, final String pClientId) {
		if(!mvWatchlist.containsKey(pCatagory)) {
			return;
		}
		KeyStore lvStore = mvWatchlist.get(pCatagory);
		if(lvStore.removeKey(pKey, pClientId)) {
			// No other client subscribe this Key.
			if(mvChangeListener != null) {
				mvChangeListener.unsubscribed(pCatagory, pKey);
			}
		}
	}
	
	/**
	 * Calls the single-key remove for every key in each of the client's filters, so each key is
	 * handled under that method's lock.
	 */
	public void remove(final String pClientId, final Map<MsgCatagory, IMdsMarketDataFilter> pClientInterest) {
		for(Map.Entry<MsgCatagory, IMdsMarketDataFilter> lvEntry : pClientInterest.entrySet()) {
			for(String lvKey:lvEntry.getValue().getKeyList()) {
				remove(lvEntry.getKey(), lvKey, pClientId);
			}
		}	
	}
	
	public int snapshot(final MsgCatagory pCatagory, final String pKey) {
		// Stays true when the category or the key is not watched yet, so the listener learns that
		// a snapshot concerns a new key.
		boolean lvNewAdded = true;
		if(mvWatchlist.containsKey(pCatagory)){
			KeyStore lvStore = mvWatchlist.get(pCatagory);
			lvNewAdded = !lvStore.containsKey(pKey);
		}
		if(mvChangeListener != null) {
			return mvChangeListener.newSnapShotRequest(pCatagory, pKey, lvNewAdded);
		}
		// Without a listener the snapshot request yields -1.
		return -1;
	}
	
	
	public class KeyStore {
		Map<String, Set<String>> mvKeyMap = new ConcurrentHashMap<String, Set<String>>();
		
		public boolean addKey(final String pKey, final String pClientId) {
			Set<String> lvClientSet = null;
			if(mvKeyMap.containsKey(pKey)) {
				lvClientSet = mvKeyMap.get(pKey);
			} else {
				lvClientSet = new ConcurrentSkipListSet<String>();
				mvKeyMap.put(pKey, lvClientSet);
			}
			// newly added in Watchlist only when there is no client in "ALL_KEY".
			boolean lvNewAdded = lvClientSet.isEmpty() && (mvKeyMap.get("ALL_KEY")==null || mvKeyMap.get("ALL_KEY").isEmpty());
			
			
			lvClientSet.add(pClientId);
			return lvNewAdded;
		}
		
		public boolean removeKey(final String pKey, final String pClientId) {
			// An unknown key or client yields false, so no unsubscribe is reported.
			if(!mvKeyMap.containsKey(pKey)) {
				return false;
			}
			Set<String> lvClientSet = mvKeyMap.get(pKey);
			if(!lvClientSet.contains(pClientId)) {
				return false;
			}
			lvClientSet.remove(pClientId);
			// Dropping the emptied key makes containsKey, and so snapshot, treat it as unwatched
			// again.
			if(lvClientSet.isEmpty()) {
				mvKeyMap.remove(pKey);
				return true;
			}
			return false;
		}
		
		public boolean containsKey(final String pKey) {
			return mvKeyMap.containsKey(pKey);			
		}
		
		public Map<String, Set<String>> getKeyMap() {
			return mvKeyMap;
		}
		
		public boolean hasAllKey() {
			return mvKeyMap.containsKey("ALL_KEY");
		}
		
		@Override
		public String toString() {
			return new StringBuilder("KeyStore=[").append(mvKeyMap).append("]").toString();
		}		
	}

}
