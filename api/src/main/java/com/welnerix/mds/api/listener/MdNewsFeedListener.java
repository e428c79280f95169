package com.welnerix.mds.api.listener;

import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;

/**
 * News feed listener with an empty default handler.
 *
 */
public class MdNewsFeedListener {
	/**
	 * The empty body lets subclasses override only when needed. If it is not overridden, news does
	 * nothing.
	 */
	public void onNewsReceived(IMsgBaseNews pMessage) {}
}
