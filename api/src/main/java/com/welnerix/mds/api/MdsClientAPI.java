/*
 * Wraps one MdsClientProcessor in a facade: connection setup, timing settings and lifecycle calls
 * pass straight through, while four inner-class views (Quote, Request, Historial, News) check
 * their arguments, build subscription or request messages and hand them to that same processor.
 * The views are non-static inner classes created once per API object, so they all share
 * mvProcessor and its connection state. A typical order is construct, connect by TCP or UDP,
 * register listeners, start, then subscribe or send requests. Every Request method that sends a
 * message, and the historical snapshot, returns false without sending when not connected. Every
 * listener kind is wrapped and registered through the processor's addMarketDataListener.
 */
package com.welnerix.mds.api;

import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdHistDataListenerInterface;
import com.welnerix.mds.api.listener.MdNewsFeedListenerInterface;
import com.welnerix.mds.api.listener.MdsMarketDataListenerInterface;
import com.welnerix.mds.api.listener.MdsRequestListenerInterface;
import com.welnerix.mds.api.listener.wrapper.MdHistListenerWrapper;
import com.welnerix.mds.api.listener.wrapper.MdNewsListenerWrapper;
import com.welnerix.mds.api.listener.wrapper.MdsMarketDataListenerWrapper;
import com.welnerix.mds.api.listener.wrapper.MdsRequestListenerWrapper;
import com.welnerix.mds.api.processor.MdsClientProcessor;
import com.welnerix.mds.encryption.MdsLoginTokenCryptor;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;
import com.welnerix.mds.msg.element.MsgElementLoginDevice;
import com.welnerix.mds.msg.element.MsgElementPriceAlertAction;
import com.welnerix.mds.msg.element.MsgElementPriceAlertFrequency;
import com.welnerix.mds.msg.element.MsgElementPriceAlertType;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.MsgSubscription;
import com.welnerix.mds.msg.type.general.MsgSubscription.DataType;
import com.welnerix.mds.msg.type.general.MsgSubscription.SubscriptionType;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumHist;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumNews;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumPriceAlert;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumProductList;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumSecu;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumWarrantBullBear;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MdsClientAPI {

	/**
	 * The single processor behind every view. It is created in the no-argument constructor, and
	 * the other constructors chain to it, so it is set before any connect call.
	 */
	private MdsClientProcessor mvProcessor;

	/**
	 * The views are created at field initialisation, before the constructor body runs. This is
	 * harmless because they read MdsClientAPI.this.mvProcessor only when a method is called, not
	 * at creation.
	 */
	private Request mvRequest = new Request();
	private Quote mvQuote = new Quote();
	private Historial mvHistorial = new Historial();
	private News mvNews = new News();

	/**
	 * Instantiates a new MDS client api.
	 */

	public MdsClientAPI() {
		super();
		mvProcessor = new MdsClientProcessor();
	}

	@Deprecated
	public MdsClientAPI(String pMdsServerAddress, int pPort) {
		// The deprecated two-argument form connects in non-blocking mode.
		this(pMdsServerAddress, pPort, false);
	}

	@Deprecated
	public MdsClientAPI(String pMdsServerAddress, int pPort, boolean pBlocking) {
		// this() must run first so mvProcessor exists before connectByTCP uses it.
		this();
		connectByTCP(pMdsServerAddress, pPort, pBlocking);
	}

	public void connectByTCP(String pMdsServerAddress, int pPort) {
		connectByTCP(pMdsServerAddress, pPort, false);
	}

	public void connectByTCP(String pMdsServerAddress, int pPort, boolean pBlocking) {
		mvProcessor.connectByTCP(pMdsServerAddress, pPort, pBlocking);
		// Every TCP connect resets the reconnect interval to 5 and overrides any earlier
		// setReconnectInterval call. To use another value, call setReconnectInterval after
		// connecting.
		mvProcessor.setReconnectInterval(5);
	}

	public void connectByUDP(String pClientNIC) {
		mvProcessor.connectByUDP(pClientNIC);
	}

	public void listenChannel(String pMutlicastIP, int pPort) {
		mvProcessor.listenChannel(pMutlicastIP, pPort);
	}

	public void unlistenChannel(String pMutlicastIP, int pPort) {
		mvProcessor.unlistenChannel(pMutlicastIP, pPort);
	}

	public void setReconnectInterval(int pInterval) {
		mvProcessor.setReconnectInterval(pInterval);
	}

	public void setHeartbeatTimeout(int pTimeoutInMS) {
		mvProcessor.setHeartbeatTimeout(pTimeoutInMS);
	}

	public void setEchoHeartbeat(boolean pEchoHeartbeat) {
		mvProcessor.setEchoHeartbeat(pEchoHeartbeat);
	}

	/**
	 * Start.
	 */
	public void start() {
		// Defaults to not blocking until connected.
		start(false);
	}

	/**
	 * Start.
	 */
	public void start(boolean pBlockUnitConnected) {
		mvProcessor.start(pBlockUnitConnected);
	}

	/**
	 * Checks if is connected.
	 *
	 * @return true, if is connected
	 */
	public boolean isConnected() {
		return mvProcessor.isConnected();
	}

	/**
	 * Checks if is subscribed.
	 *
	 * @param pExchangeID
	 *            the exchange id
	 * @param pMessageType
	 *            the message type
	 * @param pKey
	 *            the key
	 * @return true, if is subscribed
	 */
	@Deprecated
	public boolean isSubscribed(MsgExchangeID pExchangeID, MdsMessageType pMessageType, String pKey) {
		// Converts the message type to its value before asking the processor, as
		// quote().isSubscribed does. A null pMessageType throws a NullPointerException from
		// getValue.
		return mvProcessor.isSubscribed(pExchangeID, pMessageType.getValue(), pKey);
	}

	/**
	 * Gets the subscribed requests.
	 *
	 * @return the subscribed requests
	 */
	@Deprecated
	public Map<MdsMessageType, Map<MsgExchangeID, Set<String>>> getSubscribedRequests() {
		return quote().getSubscribedRequests();
	}

	/**
	 * Subscribe.
	 *
	 * @param pMessageType
	 *            the message type
	 * @param pExchangeID
	 *            the exchange id
	 * @param pKey
	 *            the key
	 */
	@Deprecated
	public void subscribe(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey) {
		quote().subscribe(pMessageType, pExchangeID, pKey);
	}

	/**
	 * Unsubscribe.
	 *
	 * @param pMessageType
	 *            the message type
	 * @param pExchangeID
	 *            the exchange id
	 * @param pKey
	 *            the key
	 */
	@Deprecated
	public void unsubscribe(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey) {
		quote().unsubscribe(pMessageType, pExchangeID, pKey);
	}

	@Deprecated
	public boolean snapShotRequest(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey) {
		// Defaults sendOnceOnConnected to false.
		return quote().snapShotRequest(pMessageType, pExchangeID, pKey, false);
	}

	@Deprecated
	public boolean snapShotRequest(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey,
			boolean sendOnceOnConnected) {
		return quote().snapShotRequest(pMessageType, pExchangeID, pKey, sendOnceOnConnected);
	}

	/**
	 * Adds the market data listener.
	 *
	 * @param pMarketDataListener
	 *            the market data listener
	 */

	@Deprecated
	public void addMarketDataListener(MdsMarketDataListenerInterface pMarketDataListener) {
		quote().addMarketDataListener(pMarketDataListener);
	}

	public void shutdown() throws IOException {
		// Any IOException from the processor's shutdown is passed on to the caller.
		mvProcessor.shutdown();
	}

	public void setConnectionListener(IMdsConnectionListener pConnectionListener) {
		mvProcessor.setConnectionListener(pConnectionListener);
	}

	public Request request() {
		// Each accessor returns the same view object on every call, so all callers share it.
		return mvRequest;
	}

	public Quote quote() {
		return mvQuote;
	}

	public Historial historial() {
		return mvHistorial;
	}

	public News news() {
		return mvNews;
	}

	/*******************************************************************************************/
	public class Quote {

		public boolean isSubscribed(MsgExchangeID pExchangeID, MdsMessageType pMessageType, String pKey) {
			// Unlike subscribe, this does no argument checks, so a null message type fails inside
			// getValue instead of with a named message.
			return mvProcessor.isSubscribed(pExchangeID, pMessageType.getValue(), pKey);
		}

		public Map<MdsMessageType, Map<MsgExchangeID, Set<String>>> getSubscribedRequests() {
			return mvProcessor.getSubscribedRequests();
		}

		/**
		 * Works in two passes over the same nested map. The first pass validates every type,
		 * exchange and key triple; the second sends one subscription per key. One bad entry
		 * therefore throws before anything is sent. For example, {A: {X: {"k1", ""}}} fails on the
		 * empty key during the first pass, and "k1" is never subscribed. An empty outer map does
		 * nothing. A null inner map or set throws a NullPointerException while iterating.
		 */
		public void subscribeAll(Map<MdsMessageType, Map<MsgExchangeID, Set<String>>> pSubscribes) {
			Iterator<Entry<MdsMessageType, Map<MsgExchangeID, Set<String>>>> lvIteType;
			Iterator<Entry<MsgExchangeID, Set<String>>> lvIteExchag;
			Iterator<String> lvIteKey;
			lvIteType = pSubscribes.entrySet().iterator();
			while (lvIteType.hasNext()) {
				var lvEntry = lvIteType.next();
				var lvMessageType = lvEntry.getKey();
				lvIteExchag = lvEntry.getValue().entrySet().iterator();
				while (lvIteExchag.hasNext()) {
					var lvSubEntry = lvIteExchag.next();
					var lvExchangeID = lvSubEntry.getKey();
					lvIteKey = lvSubEntry.getValue().iterator();
					while (lvIteKey.hasNext()) {
						var lvKey = lvIteKey.next();
						validateRequest(lvMessageType, lvExchangeID, lvKey);
					}
				}
			}
			// The second pass walks the map again and assumes nothing changed it since validation.
			lvIteType = pSubscribes.entrySet().iterator();
			while (lvIteType.hasNext()) {
				var lvEntry = lvIteType.next();
				var lvMessageType = lvEntry.getKey();
				lvIteExchag = lvEntry.getValue().entrySet().iterator();
				while (lvIteExchag.hasNext()) {
					var lvSubEntry = lvIteExchag.next();
					var lvExchangeID = lvSubEntry.getKey();
					lvIteKey = lvSubEntry.getValue().iterator();
					while (lvIteKey.hasNext()) {
						var lvKey = lvIteKey.next();
						// Each key becomes its own SUBSCRIBE message with the UPDATE data type.
						mvProcessor.processSubscription(new MsgSubscription(SubscriptionType.SUBSCRIBE,
								DataType.UPDATE, lvMessageType.getValue(), lvExchangeID, lvKey));
					}
				}
			}
		}

		public void subscribe(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey) {
			validateRequest(pMessageType, pExchangeID, pKey);
			mvProcessor.processSubscription(new MsgSubscription(SubscriptionType.SUBSCRIBE, DataType.UPDATE,
					pMessageType.getValue(), pExchangeID, pKey));
		}

		public void unsubscribe(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey) {
			validateRequest(pMessageType, pExchangeID, pKey);
			// Unsubscribe uses the same UPDATE data type as subscribe; only the subscription type
			// differs.
			mvProcessor.processSubscription(new MsgSubscription(SubscriptionType.UNSUBSCRIBE, DataType.UPDATE,
					pMessageType.getValue(), pExchangeID, pKey));
		}

		public boolean snapShotRequest(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey) {
			return snapShotRequest(pMessageType, pExchangeID, pKey, false);
		}

		public boolean snapShotRequest(MdsMessageType pMessageType, MsgExchangeID pExchangeID, String pKey,
				boolean sendOnceOnConnected) {
			validateRequest(pMessageType, pExchangeID, pKey);
			// Snapshots use the SNAPSHOT data type and a separate processor entry point. The
			// request is handed over even when not connected, and sendOnceOnConnected is passed
			// through unchanged.
			mvProcessor.processSnapshotRequest(new MsgSubscription(SubscriptionType.SUBSCRIBE, DataType.SNAPSHOT,
					pMessageType.getValue(), pExchangeID, pKey), sendOnceOnConnected);
			// The result is the connection state read after the hand-off. It does not say whether
			// the snapshot was sent or answered.
			return isConnected();
		}

		/**
		 * Adds the market data listener.
		 *
		 * @param pMarketDataListener
		 *            the market data listener
		 */
		public void addMarketDataListener(MdsMarketDataListenerInterface pMarketDataListener) {
			mvProcessor.addMarketDataListener(new MdsMarketDataListenerWrapper(pMarketDataListener));
		}

		/**
		 * 
		 * @param pType
		 * @param pExchangeID
		 * @param pKey
		 */
		private void validateRequest(Object pType, Object pExchangeID, String pKey) {
			// Checks run in order (type, exchange, key) and the first failure wins. An empty key
			// also raises NullPointerException. The parameters are typed Object so that
			// MdsMessageType and MsgExchangeID both fit.
			if (pType == null) {
				throw new NullPointerException("Empty Type");
			} else if (pExchangeID == null) {
				throw new NullPointerException("Empty Exchange ID");
			} else if (pKey == null || pKey.isEmpty()) {
				throw new NullPointerException("Empty Key");
			}
		}
	}

	/*******************************************************************************************/
	public class Request {

		public boolean login(
				String pEntity,
				String pAuthID,
				String pPassword,
				String pToken,
				Map<String, String> pPushInfo) {
			// The connection check comes before argument validation, so an empty AuthID returns
			// false instead of throwing while disconnected.
			if (!isConnected()) {
				return false;
			}
			if (pAuthID == null || pAuthID.isEmpty()) {
				throw new NullPointerException("Empty AuthID");
			}

			// Password, token and entity are added only when non-null. Push-info entries are added
			// last with putAll, so a push-info key with the same name replaces the earlier value.
			Map<String, String> lvAuthData = new HashMap<>();
			if (pPassword != null) {
				lvAuthData.put("password", pPassword);
			}
			if (pToken != null) {
				lvAuthData.put("token", pToken);
			}
			if (pEntity != null) {
				lvAuthData.put("entity", pEntity);
			}
			if (pPushInfo != null) {
				lvAuthData.putAll(pPushInfo);
			}
			// All authentication fields are serialised by MdsMsgUtil.convertMapToString into the
			// single AuthData parameter. AuthID travels as its own parameter.
			var lvMsg = genRequest(MsgRequestType.LOGIN, new ChainMap()//
					.add(MsgReqEnumLogin.AuthID, pAuthID)//
					.add(MsgReqEnumLogin.AuthData, MdsMsgUtil.convertMapToString(lvAuthData)));

			// The reply is tied to the MDS_RESPONSE message type, not to a login-specific type.
			mvProcessor.processRequest(lvMsg, MsgMessageType.MDS_RESPONSE, false);

			// True means the message was handed to the processor, not that the login succeeded.
			return true;
		}

		public boolean securityFinancialData(
				MsgExchangeID pExchangeID,
				String pKey,
				MsgElementLanguageCode pLanguage) {
			if (!isConnected()) {
				return false;
			}
			// Only the key and language are checked. A null pExchangeID throws a
			// NullPointerException from toString, without a named message.
			validateStrParams(pKey);
			validateLanguageCode(pLanguage);
			// ChainMap keeps insertion order, so parameters reach the request in the order listed
			// here.
			var lvMsg = genRequest(MsgRequestType.SECURITY_FINANCIAL_DATA, new ChainMap()//
					.add(MsgReqEnumSecu.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumSecu.Key, pKey)//
					.add(MsgReqEnumSecu.Language, pLanguage.getCode()));

			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_FINANCIAL_DATA, false);

			return true;
		}

		public boolean securityFinancialReport(
				MsgExchangeID pExchangeID,
				String pKey,
				MsgElementLanguageCode pLanguage) {
			if (!isConnected()) {
				return false;
			}
			// Same pattern as securityFinancialData; only the request type and expected message
			// type differ.
			validateStrParams(pKey);
			validateLanguageCode(pLanguage);
			var lvMsg = genRequest(MsgRequestType.SECURITY_FINANCIAL_REPORT, new ChainMap()//
					.add(MsgReqEnumSecu.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumSecu.Key, pKey)//
					.add(MsgReqEnumSecu.Language, pLanguage.getCode()));

			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_FINANCIAL_REPORT, false);

			return true;
		}

		public boolean securityCompanyInfo(
				MsgExchangeID pExchangeID,
				String pKey,
				MsgElementLanguageCode pLanguage) {
			if (!isConnected()) {
				return false;
			}
			// Same check-build-send pattern, using the company info types.
			validateStrParams(pKey);
			validateLanguageCode(pLanguage);
			var lvMsg = genRequest(MsgRequestType.SECURITY_COMPANY_INFO, new ChainMap()//
					.add(MsgReqEnumSecu.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumSecu.Key, pKey)//
					.add(MsgReqEnumSecu.Language, pLanguage.getCode()));

			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_COMPANY_INFO, false);

			return true;
		}

		public boolean securityShareChange(
				MsgExchangeID pExchangeID,
				String pKey,
				MsgElementLanguageCode pLanguage) {
			if (!isConnected()) {
				return false;
			}
			// Same check-build-send pattern, using the share change types.
			validateStrParams(pKey);
			validateLanguageCode(pLanguage);
			var lvMsg = genRequest(MsgRequestType.SECURITY_SHARE_CHANGE, new ChainMap()//
					.add(MsgReqEnumSecu.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumSecu.Key, pKey)//
					.add(MsgReqEnumSecu.Language, pLanguage.getCode()));

			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_SHARE_CHANGE, false);

			return true;
		}

		public boolean securityDividendRecord(
				MsgExchangeID pExchangeID,
				String pKey,
				MsgElementLanguageCode pLanguage) {
			if (!isConnected()) {
				return false;
			}
			// Same check-build-send pattern, using the dividend record types.
			validateStrParams(pKey);
			validateLanguageCode(pLanguage);
			var lvMsg = genRequest(MsgRequestType.SECURITY_DIVIDEND_RECORD, new ChainMap()//
					.add(MsgReqEnumSecu.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumSecu.Key, pKey)//
					.add(MsgReqEnumSecu.Language, pLanguage.getCode()));

			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_DIVIDEND_RECORD, false);

			return true;
		}

		/**
		 * Price Alarm
		 */

		public boolean priceAlertAdd(
				String pSessionID,
				long pUUID,
				MsgExchangeID pExchangeID,
				String pKey,
				boolean pEnable,
				MsgElementPriceAlertType pType,
				BigDecimal pValue,
				MsgElementPriceAlertFrequency pFreq) {
			if (!isConnected()) {
				return false;
			}
			// Only the session ID and key are checked. A null exchange ID, alert type, value or
			// frequency throws a NullPointerException while the parameters are built.
			validateStrParams(pSessionID, pKey);
			// toPlainString avoids exponent notation: a value of new BigDecimal("1E+3") is sent as
			// "1000". The alert type is placed under Condition and the frequency under Type.
			var lvMsg = genRequest(MsgRequestType.PRICE_ALERT, new ChainMap()//
					.add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.Add.toString())//
					.add(MsgReqEnumPriceAlert.SessID, pSessionID)//
					.add(MsgReqEnumPriceAlert.UUID, String.valueOf(pUUID))//
					.add(MsgReqEnumPriceAlert.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumPriceAlert.Key, pKey)//
					.add(MsgReqEnumPriceAlert.Enable, String.valueOf(pEnable))//
					.add(MsgReqEnumPriceAlert.Condition, pType.toString())//
					.add(MsgReqEnumPriceAlert.Value, pValue.toPlainString())//
					.add(MsgReqEnumPriceAlert.Type, pFreq.toString()));

			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);

			return true;
		}

		public boolean priceAlertRemove(
				String pSessionID,
				long pUUID) {
			if (!isConnected()) {
				return false;
			}
			validateStrParams(pSessionID);
			// Removal identifies the alert by session ID and UUID only; the UUID is sent as its
			// decimal string.
			var lvMsg = genRequest(MsgRequestType.PRICE_ALERT, new ChainMap()//
					.add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.Remove.toString())//
					.add(MsgReqEnumPriceAlert.SessID, pSessionID)//
					.add(MsgReqEnumPriceAlert.UUID, String.valueOf(pUUID)));

			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);

			return true;
		}

		public boolean priceAlertList(
				String pSessionID,
				MsgExchangeID pExchangeID,
				String pKey) {
			if (!isConnected()) {
				return false;
			}
			// The key is not checked here, so a null or empty key is placed in the ChainMap as
			// given. A null exchange ID throws from toString.
			validateStrParams(pSessionID);
			var lvMsg = genRequest(MsgRequestType.PRICE_ALERT, new ChainMap()//
					.add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.List.toString())//
					.add(MsgReqEnumPriceAlert.SessID, pSessionID)//
					.add(MsgReqEnumPriceAlert.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumPriceAlert.Key, pKey));

			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);

			return true;
		}

		public boolean priceAlertAlertLog(
				String pSessionID) {
			if (!isConnected()) {
				return false;
			}
			validateStrParams(pSessionID);
			// Only the action and session ID are sent.
			var lvMsg = genRequest(MsgRequestType.PRICE_ALERT, new ChainMap()//
					.add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.AlertLog.toString())//
					.add(MsgReqEnumPriceAlert.SessID, pSessionID));

			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);

			return true;
		}

		/**
		 * Warrant Bull Bear
		 * 
		 * @param pExchangeID
		 * @param pKey
		 * @return
		 */
		public boolean warrantBullBear(
				MsgExchangeID pExchangeID,
				String pKey) {
			if (!isConnected()) {
				return false;
			}
			// Neither argument is checked. A null exchange ID throws from toString, and the key is
			// passed as given.
			var lvMsg = genRequest(MsgRequestType.WARRANT_BULLBEAR, new ChainMap()//
					.add(MsgReqEnumWarrantBullBear.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumWarrantBullBear.Key, pKey));

			mvProcessor.processRequest(lvMsg, MsgMessageType.WARRANT_BULLBEAR, false);

			return true;
		}

		/**
		 * Product List
		 * 
		 * @param pType
		 * @param pExchangeID
		 * @param pKey
		 * @return
		 */
		public boolean productList(
				String pType,
				MsgExchangeID pExchangeID,
				String pKey) {
			if (!isConnected()) {
				return false;
			}
			// The type is sent as a raw string with no check.
			var lvMsg = genRequest(MsgRequestType.PRODUCT_LIST, new ChainMap()//
					.add(MsgReqEnumProductList.Type, pType)//
					.add(MsgReqEnumProductList.ExchangeID, pExchangeID.toString())//
					.add(MsgReqEnumProductList.Key, pKey));

			mvProcessor.processRequest(lvMsg, MsgMessageType.PRODUCT_LIST, false);

			return true;
		}

		public String generateLoginToken(String pEntity, String pClientId, String pSercet) {
			// Works locally and needs no connection. The secret is passed to generate before the
			// client ID, so the argument order differs from this method's own.
			return MdsLoginTokenCryptor.generate(pEntity, pSercet, pClientId);
		}

		public Map<String, String> createPushInfo(MsgElementLoginDevice device, String pushId, String pushRefId,
				MsgElementLanguageCode language) {
			// Device is checked before pushId. The language is checked only after the map is
			// partly filled, and that map is dropped if the check throws.
			if (device == null) {
				throw new NullPointerException("Empty device");
			} else if (pushId == null || pushId.isEmpty()) {
				throw new NullPointerException("Empty pushId");
			}

			var lvPushInfo = new HashMap<String, String>();
			lvPushInfo.put("device", device.toString());
			lvPushInfo.put("pushId", pushId);
			// pushRefId is optional and is omitted when null or empty. The resulting map is meant
			// for login's pPushInfo, where its entries join AuthData.
			if (pushRefId != null && !pushRefId.isEmpty()) {
				lvPushInfo.put("pushRefId", pushRefId);
			}
			validateLanguageCode(language);
			lvPushInfo.put("language", language.getCode());
			return lvPushInfo;
		}

		/**
		 * Adds the request listener.
		 *
		 * @param pMarketDataListener
		 *            the market data listener
		 */
		public void addRequestListener(MdsRequestListenerInterface pMarketDataListener) {
			// Request listeners share the processor's market-data registration and are told apart
			// only by their wrapper type.
			mvProcessor.addMarketDataListener(new MdsRequestListenerWrapper(pMarketDataListener));
		}

		/**
		 * Generate request object
		 * 
		 * @param type
		 * @param pData
		 * @return
		 */
		private MsgRequest genRequest(MsgRequestType type, ChainMap pData) {
			var lvMsg = new MsgRequest(type);
			// Copies entries in the ChainMap's insertion order.
			for (Entry<Enum<?>, String> lvEntry : pData.entrySet()) {
				lvMsg.addParam(lvEntry.getKey(), lvEntry.getValue());
			}
			return lvMsg;
		}

		/**
		 * Validate parameters
		 * 
		 * @param pParams
		 */
		private void validateStrParams(String... pParams) {
			// Fails on the first null or empty string. A call with no arguments passes.
			for (String param : pParams) {
				if (param == null || param.isEmpty()) {
					throw new NullPointerException("Empty parameter");
				}
			}
		}

		private void validateLanguageCode(MsgElementLanguageCode pCode) {
			// The Unknown language code is rejected the same way as null.
			if (pCode == null || pCode == MsgElementLanguageCode.Unknown) {
				throw new NullPointerException("Empty language code");
			}
		}
	}

	/*******************************************************************************************/
	public class Historial {
		/**
		 * The epoch time is used for times a message does not need. validateRequest rejects a time
		 * of 0, so this value is only ever passed to genRequest and never validated.
		 */
		private final Date TIMESTAMP_ZERO = new Date(0);

		/**
		 * Adds the historical data listener.
		 *
		 * @param pMarketDataListener
		 *            the market data listener
		 */
		public void addHistoricalDataListener(MdHistDataListenerInterface pMarketDataListener) {
			mvProcessor.addMarketDataListener(new MdHistListenerWrapper(pMarketDataListener));
		}

		public boolean isSubscribed(MsgExchangeID pExchangeID, String pKey,
				MsgHistoricalPeriod pPeriod) {
			// The tracking key joins the symbol key and period. A key "ABC" with a period whose
			// getValue() gives P is tracked as "ABC-P", so each period of one symbol is tracked
			// separately.
			return mvProcessor.isSubscribed(pExchangeID, MsgMessageType.HISTORICAL_DATA,
					generateMessageKey(pKey, pPeriod));
		}

		public void subscribe(MsgExchangeID pExchangeID, String pKey,
				MsgHistoricalPeriod pPeriod, Date pStartDate) {
			// new Date() is passed as the end time only to satisfy validation; the message itself
			// carries TIMESTAMP_ZERO as the end time. There is no connection check.
			validateRequest(pExchangeID, pKey, pPeriod, pStartDate, new Date());
			var lvMsg = genRequest(true, pExchangeID, pKey, pPeriod, pStartDate, TIMESTAMP_ZERO);
			processSubscription(lvMsg, pKey, pPeriod, true);
		}

		public void unsubscribe(MsgExchangeID pExchangeID, String pKey,
				MsgHistoricalPeriod pPeriod) {
			var lvDate = new Date();
			// The current time fills both time slots just to pass validation; the message carries
			// zero for both.
			validateRequest(pExchangeID, pKey, pPeriod, lvDate, lvDate);
			var lvMsg = genRequest(false, pExchangeID, pKey, pPeriod, TIMESTAMP_ZERO, TIMESTAMP_ZERO);
			processSubscription(lvMsg, pKey, pPeriod, false);
		}

		public boolean snapshotRequest(MsgExchangeID pExchangeID, String pKey,
				MsgHistoricalPeriod pPeriod, Date pStartTime, Date pEndTime) {
			if (!isConnected()) {
				return false;
			}
			validateRequest(pExchangeID, pKey, pPeriod, pStartTime, pEndTime);
			// A null Subscribe parameter marks a one-off snapshot, where subscribe and unsubscribe
			// pass true and false.
			var lvMsg = genRequest(null, pExchangeID, pKey, pPeriod, pStartTime, pEndTime);

			mvProcessor.processRequest(lvMsg, MsgMessageType.HISTORICAL_DATA, false);

			return true;
		}

		/**
		 * Process subscription or unsubscription request
		 * 
		 * @param lvMsg
		 * @param pKey
		 * @param pPeriod
		 * @param isSubscribe
		 */
		private void processSubscription(MsgRequest lvMsg, String pKey, MsgHistoricalPeriod pPeriod,
				boolean isSubscribe) {

			Set<MsgMessageType> lvTypes = new HashSet<>();
			lvTypes.add(MsgMessageType.HISTORICAL_DATA);
			Set<MsgSymbol> lvSymbols = new HashSet<>();
			// The exchange ID is read back from the message's ExchangeID parameter through
			// MsgExchangeID.valueOf. The symbol uses the same composite key as isSubscribed, so
			// the two stay consistent.
			lvSymbols.add(new MsgSymbol(MsgExchangeID.valueOf(lvMsg.getParam(MsgReqEnumHist.ExchangeID)), generateMessageKey(pKey, pPeriod)));
			mvProcessor.processSubscription(lvTypes, lvSymbols, lvMsg, isSubscribe);
		}

		/**
		 * 
		 * @param pSubscribe
		 * @param pExchangeID
		 * @param pKey
		 * @param pPeriod
		 * @param pStartTime
		 * @param pEndTime
		 * @return
		 */
		private MsgRequest genRequest(
				Boolean pSubscribe,
				MsgExchangeID pExchangeID,
				String pKey,
				MsgHistoricalPeriod pPeriod,
				Date pStartTime,
				Date pEndTime) {
			// Subscribe is a nullable Boolean so that snapshots can send null. Times are sent as
			// epoch milliseconds through getTime, so a null date throws. Callers either validate
			// first or pass TIMESTAMP_ZERO.
			return new MsgRequest(MsgRequestType.HISTORICAL_DATA)//
					.addParam(MsgReqEnumHist.Subscribe, pSubscribe)
					.addParam(MsgReqEnumHist.ExchangeID, pExchangeID)//
					.addParam(MsgReqEnumHist.Key, pKey)//
					.addParam(MsgReqEnumHist.Period, pPeriod)//
					.addParam(MsgReqEnumHist.StartTime, pStartTime.getTime())//
					.addParam(MsgReqEnumHist.EndTime, pEndTime.getTime());
		}

		/**
		 * Check is required parameters are filled
		 * 
		 * @param pExchangeID
		 * @param pKey
		 * @param pPeriod
		 * @param pStartTime
		 * @param pEndTime
		 */
		private void validateRequest(
				MsgExchangeID pExchangeID,
				String pKey,
				MsgHistoricalPeriod pPeriod,
				Date pStartTime,
				Date pEndTime) {
			// Checks run in order and the first failure wins. A time of exactly 0 counts as empty,
			// while negative times pass.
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
		 * 
		 * @param pKey
		 * @param pPeriod
		 * @return
		 */
		private String generateMessageKey(String pKey, MsgHistoricalPeriod pPeriod) {
			// Forms "key-periodValue"; both isSubscribed and processSubscription rely on this same
			// format.
			return pKey + "-" + pPeriod.getValue();
		}
	}

	/*******************************************************************************************/
	public class News {
		/**
		 * Adds the news listener.
		 *
		 * @param pNewsListener
		 *            the news listener
		 */
		public void addNewsListener(MdNewsFeedListenerInterface pNewsListener) {
			mvProcessor.addMarketDataListener(new MdNewsListenerWrapper(pNewsListener));
		}

		/**
		 * Query news by category
		 *
		 * @param pCategoryID
		 *            the category id
		 * @param pLangID
		 *            the news language
		 */
		public void queryByCategory(
				String pCategoryID,
				MsgElementLanguageCode pLangID,
				Date pBeforeThisDate,
				int pCount) {
			// No argument check or connection check is made. A null pBeforeThisDate throws at
			// getTime, and the count is boxed to Integer.
			MsgRequest lvReqMsg = generateRequestMessage(null, pCategoryID, pLangID, null, pBeforeThisDate, pCount);
			mvProcessor.processRequest(lvReqMsg, MsgMessageType.NEWS, true);
		}

		/**
		 * Query news by related security code
		 *
		 * @param pExchangeID
		 */
		public void queryBySecurityCode(
				MsgExchangeID pExchangeID,
				String pSecurityCode,
				String pCategory,
				MsgElementLanguageCode pLangID,
				Date pBeforeThisDate,
				int pCount) {
			// The exchange and security code form a single MsgSymbol; the category and language
			// are sent as given.
			MsgRequest lvReqMsg = generateRequestMessage(null, pCategory, pLangID,
					new MsgSymbol(pExchangeID, pSecurityCode), pBeforeThisDate, pCount);
			mvProcessor.processRequest(lvReqMsg, MsgMessageType.NEWS, true);
		}

		/**
		 * Query news by id
		 *
		 * @param pID
		 *            the news id
		 */
		public void queryByID(String pID) {
			// The current time fills Datetime. The count, category, language and symbol are left
			// null.
			MsgRequest lvReqMsg = generateRequestMessage(pID, null, null, null, new Date(), null);
			mvProcessor.processRequest(lvReqMsg, MsgMessageType.NEWS, true);
		}

		/**
		 * Generate News request message
		 */
		private MsgRequest generateRequestMessage(
				String pNewsID,
				String pCategory,
				MsgElementLanguageCode pLang,
				MsgSymbol pSymbol,
				Date pDate,
				Integer pCount) {
			// ShowContent is always "Y". Fields a query does not use are passed to addParam as
			// null.
			return new MsgRequest(MsgRequestType.NEWS)//
					.addParam(MsgReqEnumNews.ShowContent, "Y")//
					.addParam(MsgReqEnumNews.NewsID, pNewsID)//
					.addParam(MsgReqEnumNews.Category, pCategory)//
					.addParam(MsgReqEnumNews.Language, pLang == null ? null : pLang.getCode())//
					.addParam(MsgReqEnumNews.Symbols, pSymbol)//
					.addParam(MsgReqEnumNews.Datetime, pDate.getTime())//
					.addParam(MsgReqEnumNews.Count, pCount);
		}
	}

	/*******************************************************************************************/

	private class ChainMap extends LinkedHashMap<Enum<?>, String> {
		/**
		 * Returns this so that calls can be chained. Putting a duplicate key replaces its value
		 * but keeps its first position, since LinkedHashMap ordering is unchanged by re-insertion.
		 */
		public ChainMap add(Enum<?> k, String v) {
			put(k, v);
			return this;
		}
	}
}
