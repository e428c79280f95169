package com.welnerix.mds.api;

import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdNewsFeedListenerInterface;
import com.welnerix.mds.api.listener.wrapper.MdNewsListenerWrapper;
import com.welnerix.mds.api.processor.MdsClientProcessor;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumNews;

import java.io.IOException;
import java.util.Date;

/**
 * News Feed Client for MDS Server. Connects by TCP or UDP, delivers news to
 * registered listeners and sends news queries.
 */
public class MdNewsFeedClientAPI {
	private MdsClientProcessor mvProcessor;

	/**
	 * Initialize a News Feed Client
	 */
	public MdNewsFeedClientAPI() {
		// No connection is made here. connectByTCP or connectByUDP must be called before start.
		mvProcessor = new MdsClientProcessor();
	}

	/**
	 * Connect to News Feed Server by TCP.
	 * 
	 * @param pMdsServerAddress
	 *            IP of Server
	 * @param pPort
	 *            Port number
	 */
	public void connectByTCP(String pMdsServerAddress, int pPort) {
		connectByTCP(pMdsServerAddress, pPort, false);
	}

	/**
	 * Connect to News Feed TCP Server
	 * 
	 * @param pMdsServerAddress
	 *            Network Address of Server
	 * @param pPort
	 *            Port number
	 * @param pBlocking
	 *            is TCP Blocking mode?
	 */
	public void connectByTCP(String pMdsServerAddress, int pPort, boolean pBlocking) {
		mvProcessor.connectByTCP(pMdsServerAddress, pPort, pBlocking);
		// Each TCP connect resets the interval to 5. Call setReconnectInterval after connecting to
		// keep a custom value. The UDP path leaves the interval unchanged.
		mvProcessor.setReconnectInterval(5);
	}

	/**
	 * Connect to News Feed by UDP
	 * 
	 * @param pClientNIC
	 *            Client network interface
	 */
	public void connectByUDP(String pClientNIC) {
		mvProcessor.connectByUDP(pClientNIC);
	}

	public void listenChannel(String pMutlicastIP, int pPort) {
		mvProcessor.listenChannel(pMutlicastIP, pPort);
	}

	public void unlistenChannel(String pMutlicastIP, int pPort) {
		mvProcessor.unlistenChannel(pMutlicastIP, pPort);
	}

	/**
	 * Set interval for reconnect
	 *
	 * @param pInterval
	 *            Interval
	 */
	public void setReconnectInterval(int pInterval) {
		mvProcessor.setReconnectInterval(pInterval);
	}

	/**
	 * Start the client in Non-Blocking mode
	 */
	public void start() {
		start(false);
	}

	/**
	 * Start the client
	 * 
	 * @param pBlockUnitConnected
	 *            If true, start() function is blocked until a connection
	 *            established with Market Data Service Server.
	 */
	public void start(boolean pBlockUnitConnected) {
		mvProcessor.start(pBlockUnitConnected);
	}

	/**
	 * Close connection to the server
	 * 
	 * @throws IOException
	 *             If can not close the connection
	 */
	public void shutdown() throws IOException {
		mvProcessor.shutdown();
	}

	/**
	 * Set a connection listener for this News Feed Client
	 * 
	 * @param pConnectionListener
	 *            Listener to be used
	 */
	public void setConnectionListener(IMdsConnectionListener pConnectionListener) {
		mvProcessor.setConnectionListener(pConnectionListener);
	}

	/**
	 * Add News Listener for this <b>News Feed Client</b>.
	 * 
	 * @param pNewsListener
	 *            Listener to be added
	 */
	public void addNewsListener(MdNewsFeedListenerInterface pNewsListener) {
		// The processor keeps the wrapper, which adapts the news listener to its market data
		// listener list.
		mvProcessor.addMarketDataListener(new MdNewsListenerWrapper(pNewsListener));
	}

	/**
	 * Check if client is connected to server
	 */
	public boolean isConnected() {
		return mvProcessor.isConnected();
	}

	/**
	 * Request News by category
	 * 
	 * @param pCategoryID
	 *            Category ID
	 * @param pBeforeThisDate
	 *            Get News Before this date
	 * @param pCount
	 *            Count of News
	 */
	public void queryByCategory(String pCategoryID, Date pBeforeThisDate, int pCount) {
		// Get message
		MsgRequest lvReqMsg = generateRequestMessage(null, pCategoryID, null, pBeforeThisDate, pCount);

		// Submit to send
		mvProcessor.processRequest(lvReqMsg, MsgMessageType.NEWS, true);
	}

	/**
	 * Request News for a Symbol
	 * 
	 * @param pSecurityCode
	 * @param pBeforeThisDate
	 *            Get News Before this date
	 * @param pCount
	 *            Count of News
	 */
	public void queryBySecurityCode(MsgExchangeID pExchangeID, String pSecurityCode, String pCategory, Date pBeforeThisDate,
			int pCount) {
		// Get message
		MsgRequest lvReqMsg = generateRequestMessage(null, pCategory, new MsgSymbol(pExchangeID, pSecurityCode), pBeforeThisDate,
				pCount);

		// Submit to send
		mvProcessor.processRequest(lvReqMsg, MsgMessageType.NEWS, true);
	}

	/**
	 * Request for a News using News ID
	 * 
	 * @param pID
	 *            ID of News
	 */
	public void queryByID(String pID) {
		// Get message
		MsgRequest lvReqMsg = generateRequestMessage(pID, null, null, new Date(), null);

		// Submit to send
		mvProcessor.processRequest(lvReqMsg, MsgMessageType.NEWS, true);
	}

	/**
	 * pDate must be non-null, or getTime throws. queryByID sends the current time and a null
	 * count. ShowContent is always "Y", so every query asks for the news content. Category and
	 * symbol stay null when the caller does not filter by them.
	 */
	private MsgRequest generateRequestMessage(String pNewsID, String pCategory, MsgSymbol pSymbol, Date pDate, Integer pCount) {
		return new MsgRequest(MsgRequestType.NEWS).addParam(MsgReqEnumNews.ShowContent, "Y")
				.addParam(MsgReqEnumNews.NewsID, pNewsID).addParam(MsgReqEnumNews.Category, pCategory)
				.addParam(MsgReqEnumNews.Symbols, pSymbol)
				.addParam(MsgReqEnumNews.Datetime, Long.valueOf(pDate.getTime())).addParam(MsgReqEnumNews.Count, pCount);
	}
}
