package com.welnerix.mds.api.listener;

import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;

/**
 * 
 * Market Data Listener which operates on interface
 *
 */


public interface MdNewsFeedListenerInterface {
	/**
	 * MdNewsFeedListener does not implement this interface, so one cannot stand in for the other.
	 */
	void onNewsReceived(IMsgBaseNews pMessage);
}
