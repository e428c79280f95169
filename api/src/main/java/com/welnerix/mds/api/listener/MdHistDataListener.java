package com.welnerix.mds.api.listener;

import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;

/**
 * Historical data listener with an empty default handler.
 *
 */
public class MdHistDataListener {
	/**
	 * The empty body lets subclasses override only when needed. If it is not overridden, received
	 * data does nothing.
	 */
	public void onHistoricalDataReceived(IMsgHistoricalData pMessage) {}
}
