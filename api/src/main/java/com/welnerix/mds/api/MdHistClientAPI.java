package com.welnerix.mds.api;

import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdHistDataListenerInterface;
import com.welnerix.mds.api.listener.wrapper.MdHistListenerWrapper;
import com.welnerix.mds.api.processor.MdsClientProcessor;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumHist;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Historical data client. It opens its TCP connection in the constructor and tracks subscriptions
 * under a key made of the symbol code plus the period.
 */
public class MdHistClientAPI {

	private MdsClientProcessor mvProcessor;

	/**
	 * Epoch time, used as the "no time" value in requests. Callers can never pass it themselves,
	 * because validateRequest rejects a zero time.
	 */
	private final Date TIMESTAMP_ZERO = new Date(0);

	/**
	 * Initialize a Market Data Client
	 *
	 * @param pMdsServerAddress
	 * @param pPort
	 */
	public MdHistClientAPI(String pMdsServerAddress, int pPort) {
		this(pMdsServerAddress, pPort, false);
	}

	/**
	 * Initialize a Market Data Client
	 *
	 * @param pMdsServerAddress
	 * @param pPort
	 * @param pBlocking
	 *            If true, then TCP connection will be in Blocking mode.
	 */
	public MdHistClientAPI(String pMdsServerAddress, int pPort, boolean pBlocking) {
		mvProcessor = new MdsClientProcessor();
		mvProcessor.connectByTCP(pMdsServerAddress, pPort, pBlocking);
		// Set after connecting, so a later call to setReconnectInterval overrides this default of
		// 5.
		mvProcessor.setReconnectInterval(5);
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
	 *
	 */
	public void start(boolean pBlockUnitConnected) {
		mvProcessor.start(pBlockUnitConnected);
	}

	/**
	 * Check if client is connected to server
	 */
	public boolean isConnected() {
		return mvProcessor.isConnected();
	}

	/**
	 * Builds the key the same way processSubscription does, so the lookup matches entries
	 * subscribed through this class.
	 */
	public boolean isSubscribed(MsgExchangeID pExchangeID, String pKey, MsgHistoricalPeriod pPeriod) {
		return mvProcessor.isSubscribed(pExchangeID, MsgMessageType.HISTORICAL_DATA, generateMessageKey(pKey, pPeriod));
	}

	/**
	 * Subscribe for a symbol's Market Data
	 * 
	 * @param pExchangeID
	 *            exchange ID
	 * @param pKey
	 *            Index Code or Security Code to subscribe
	 */

	public void subscribe(MsgExchangeID pExchangeID, String pKey, MsgHistoricalPeriod pPeriod, Date pStartDate) {
		// Validate input params
		validateRequest(pExchangeID, pKey, pPeriod, pStartDate, new Date());

		// Generate request message
		MsgRequest lvMsg = genRequest(true, pExchangeID, pKey, pPeriod, pStartDate, TIMESTAMP_ZERO);

		// Send to MdsServer and process result
		processSubscription(lvMsg, pKey, pPeriod, true);
	}

	/**
	 * Unsubscribe for a symbol's Market Data
	 * 
	 * @param pExchangeID
	 *            exchange ID
	 * @param pKey
	 *            Index Code or Security Code to stop
	 */
	public void unsubscribe(MsgExchangeID pExchangeID, String pKey, MsgHistoricalPeriod pPeriod) {
		// Validate input params
		Date lvDate = new Date();
		// The current time is passed twice only to pass the non-zero time checks. The request
		// itself carries zero start and end times.
		validateRequest(pExchangeID, pKey, pPeriod, lvDate, lvDate);

		// Generate request message
		MsgRequest lvMsg = genRequest(false, pExchangeID, pKey, pPeriod, TIMESTAMP_ZERO, TIMESTAMP_ZERO);

		// Send to MdsServer and process result
		processSubscription(lvMsg, pKey, pPeriod, false);
	}

	/**
	 * The exchange ID is read back from the built request, so the tracked symbol matches what the
	 * message carries.
	 */
	private void processSubscription(MsgRequest lvMsg, String pKey, MsgHistoricalPeriod pPeriod, boolean isSubscribe) {
		// Message Type
		Set<MsgMessageType> lvTypes = new HashSet<MsgMessageType>();
		lvTypes.add(MsgMessageType.HISTORICAL_DATA);

		// Message Keys
		Set<MsgSymbol> lvSymbols = new HashSet<MsgSymbol>();
		// The tracked symbol uses the key-period composite, not the raw key. isSubscribed must be
		// queried with the same period.
		lvSymbols.add(new MsgSymbol(MsgExchangeID.valueOf(lvMsg.getParam(MsgReqEnumHist.ExchangeID)), generateMessageKey(pKey, pPeriod)));

		// Send to MdsServer and process result
		mvProcessor.processSubscription(lvTypes, lvSymbols, lvMsg, isSubscribe);

	}

	/**
	 * Request Snapshot information
	 *
	 * @param pExchangeID
	 *            Exchange ID
	 * @param pKey
	 *            Security Code or Index Code
	 * @return <b>TRUE</b> if message is sent. <b>FALSE</b> if client is not
	 *         connected to server
	 */
	public boolean snapshotRequest(MsgExchangeID pExchangeID, String pKey, MsgHistoricalPeriod pPeriod, Date pStartTime,
			Date pEndTime) {
		// Check client connection
		if (!isConnected()) {
			// Client is disconnected
			return false;
		}

		// Validate Input Params
		validateRequest(pExchangeID, pKey, pPeriod, pStartTime, pEndTime);

		// Generate Request
		MsgRequest lvMsg = genRequest(null, pExchangeID, pKey, pPeriod, pStartTime, pEndTime);

		// Send to MdsServer and process result
		mvProcessor.processRequest(lvMsg, MsgMessageType.HISTORICAL_DATA, false);

		// True only means the request was handed to the processor, not that the server replied.
		// When disconnected, the method returns false before any validation, so bad input goes
		// unreported.
		return true;
	}

	/**
	 * The Subscribe flag has three states: true subscribes, false unsubscribes, and null marks a
	 * one-off snapshot request.
	 */
	private MsgRequest genRequest(Boolean pSubscribe, MsgExchangeID pExchangeID, String pKey,
			MsgHistoricalPeriod pPeriod, Date pStartTime, Date pEndTime) {
		return new MsgRequest(MsgRequestType.HISTORICAL_DATA).addParam(MsgReqEnumHist.Subscribe, pSubscribe)
				.addParam(MsgReqEnumHist.ExchangeID, pExchangeID).addParam(MsgReqEnumHist.Key, pKey)
				.addParam(MsgReqEnumHist.Period, pPeriod).addParam(MsgReqEnumHist.StartTime, pStartTime)
				.addParam(MsgReqEnumHist.EndTime, pEndTime);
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
	 * Set a connection listener for this MdsClient
	 *
	 * @param pConnectionListener
	 *            Listener to be used
	 */
	public void setConnectionListener(IMdsConnectionListener pConnectionListener) {
		mvProcessor.setConnectionListener(pConnectionListener);
	}

	/**
	 * Add Historical Data Listener for this <b>MdsClient</b>.
	 *
	 * @param pMarketDataListener
	 *            Listener to be added
	 */
	public void addHistoricalDataListener(MdHistDataListenerInterface pMarketDataListener) {
		mvProcessor.addMarketDataListener(new MdHistListenerWrapper(pMarketDataListener));
	}

	/**
	 * Throws NullPointerException for empty keys and zero timestamps as well as nulls. Checks run
	 * in order, so only the first failing field is reported.
	 */
	private void validateRequest(MsgExchangeID pExchangeID, String pKey, MsgHistoricalPeriod pPeriod, Date pStartTime,
			Date pEndTime) {
		if (pExchangeID == null) {
			throw new NullPointerException("Empty Exchange ID");
		} else if (pKey == null || pKey.isEmpty()) {
			throw new NullPointerException("Empty Key");
		} else if (pPeriod == null) {
			throw new NullPointerException("Empty Period");
		} else if (pStartTime == null || pStartTime.getTime() == 0) {
			throw new NullPointerException("Empty Start Time or Tmre equals to 0");
		} else if (pEndTime == null || pEndTime.getTime() == 0) {
			throw new NullPointerException("Empty End Time or Tmre equals to 0");
		}
	}

	/**
	 * For key "ABC" and a period whose value is "X", this gives "ABC-X".
	 */
	private String generateMessageKey(String pKey, MsgHistoricalPeriod pPeriod) {
		return pKey + '-' + pPeriod.getValue();
	}
}
