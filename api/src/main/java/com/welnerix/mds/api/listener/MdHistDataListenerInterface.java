package com.welnerix.mds.api.listener;

import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;

/**
 * 
 * Market Data Listener which operates on interface
 *
 */

public interface MdHistDataListenerInterface {
	/**
	 * MdHistDataListener does not implement this interface, so one cannot stand in for the other.
	 */
	void onHistoricalDataReceived(IMsgHistoricalData pMessage);
}
