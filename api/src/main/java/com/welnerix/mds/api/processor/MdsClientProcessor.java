/*
 * Acts as the client end of a market-data connection. It opens a TCP or UDP multicast link, sends
 * subscriptions and one-shot requests, and receives decoded messages back through its own
 * processor hooks. Outgoing queries are wrapped in QueryTask objects. In blocking mode or without
 * an executor they run on the calling thread; otherwise they run in order on one worker thread.
 * After each TCP connect, recoveryOnConnected replays requests that failed to send and resends
 * every recorded subscription. The subscribed keys per category and the response types expected
 * per request id live in two maps shared with MdsMarketDataDistributor, which picks the listeners
 * for each incoming message. One of the connect methods must run before start, send, the channel
 * calls or the address getters, since they all use the client it creates.
 */
package com.welnerix.mds.api.processor;

import com.systekit.common.concurrent.ConcurrentThreadFactoryBuilder;
import com.welnerix.mds.api.MdsMessageType;
import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.IMdsMarketDataListener;
import com.welnerix.mds.api.listener.wrapper.IMdsMarketDataListenerWrapper;
import com.welnerix.mds.cnn.client.CnnConnectionClient;
import com.welnerix.mds.cnn.client.CnnTcpClient;
import com.welnerix.mds.cnn.client.CnnUdpMulticastClient;
import com.welnerix.mds.cnn.client.handshake.CnnMdsClientHandShakeHandler;
import com.welnerix.mds.cnn.client.request.CnnMdsClientRequestHandler;
import com.welnerix.mds.converter.MsgMdsDecoder;
import com.welnerix.mds.converter.MsgMdsEncoder;
import com.welnerix.mds.filter.IMdsMarketDataFilter;
import com.welnerix.mds.filter.MdsMarketDataDefaultFilter;
import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.general.MsgSubscription;
import com.welnerix.mds.msg.type.mds.MsgMdsPriceAlert;
import com.welnerix.mds.processor.MdsAbstractProcessor;
import com.welnerix.mds.util.MdsLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The generic arguments make every incoming message a MsgBaseMessage with an untyped attribute;
 * this instance is handed to the connection client as its processor.
 */
public class MdsClientProcessor extends MdsAbstractProcessor<Object,MsgBaseMessage> {

	/**
	 * Null until connectByTCP or connectByUDP runs; each call replaces it.
	 */
	private CnnConnectionClient<MsgMdsAttribute,MsgBaseMessage> mvConnectionClient;
	/**
	 * A CopyOnWriteArrayList lets listeners be added while the processing thread is iterating them
	 * in distribute, without a ConcurrentModificationException.
	 */
	private List<IMdsMarketDataListenerWrapper> mvListeners = new CopyOnWriteArrayList<IMdsMarketDataListenerWrapper>();	
	/**
	 * Receives every non-heartbeat message, unfiltered, before the public listeners see it.
	 */
	private IMdsMarketDataListener mvInternalListener = null;

	// Store all the subscription
	private Map<MsgCatagory, IMdsMarketDataFilter> mvSubscribedMessages = new LinkedHashMap<MsgCatagory, IMdsMarketDataFilter>();	
	// Use for recovery the subscription
	private Map<String,QueryTask> mvSubscirptionRecoveryMap = new LinkedHashMap<String,QueryTask>();
	// Maps the request id to the expected response types
	private Map<Short, Set<MsgMessageType>> mvRequestedMessages = new ConcurrentHashMap<Short, Set<MsgMessageType>>(); 
	// Subscribed price alerts
	private Set<MsgMdsPriceAlert> mvPriceAlertSet = Collections.newSetFromMap(new ConcurrentHashMap<MsgMdsPriceAlert,Boolean>()); 
	
	/**
	 * Holds request tasks that could not be sent and asked to be sent once connected;
	 * recoveryOnConnected drains and replays them.
	 */
	private List<QueryTask> mvPendingQueryTask = new CopyOnWriteArrayList<QueryTask>();
	/**
	 * The distributor is given these same map instances, so subscription and request changes made
	 * here are visible to it without copying.
	 */
	private MdsMarketDataDistributor mvDistributor = new MdsMarketDataDistributor(mvSubscribedMessages, mvRequestedMessages);
		
	/**
	 * When true, queries run on the caller's thread; only connectByTCP sets it.
	 */
	private boolean mvIsBlocking = false;
	private boolean mvIsConnected=false;	
	IMdsConnectionListener mvConnectionListener;
	/**
	 * Created only by connectByTCP in non-blocking mode; while it is null, processQuery runs tasks
	 * inline.
	 */
	ExecutorService mvExecutor;	
	private CnnMdsClientRequestHandler mvMdsClientRequestHandler = new CnnMdsClientRequestHandler(); 
	/**
	 * Monotonic millisecond stamp of the last buffer-capacity log in postMessage.
	 */
	private long mvLastBufferCheckTime = getCurrTimeInMs();
	private MdsAbstractProcessor<Object, MsgBaseMessage> mvProcessor;
	/**
	 * Default of 60000 ms, applied to each new client; the setter also pushes it to a client that
	 * already exists.
	 */
	private int mvHeartbeatTimeout = 60000;
	/**
	 * Null means the client's own retry interval is left untouched.
	 */
	private Integer mvReconnectInterval = null;
	private boolean mvEchoHeartbeat = false;
	
	/**
	 * MsgObjectClassManager.init must succeed; a failure is logged and rethrown as an unchecked
	 * NullPointerException carrying the cause's message, so the object is never built
	 * half-initialised.
	 */
	public MdsClientProcessor() {
		super("MdsClientProcessor");

		try {
			MsgObjectClassManager.init();
		}catch (Exception  e) {
			MdsLogger.error("Fail to init Mds Client Processor");
			MdsLogger.critical(e);
			
			throw new NullPointerException(e.getMessage());
		}
		
		mvProcessor = this;
	}
		
	/**
	 * Runs on the TCP client's onConnected callback. The pending list is copied and cleared before
	 * the replay, so the loop works on a fixed set, and tasks that fail again are parked in the
	 * fresh list for the next connect. Only request tasks are replayed here; subscriptions come
	 * from the recovery map.
	 */
	protected void recoveryOnConnected() {		
		// Resend all pending requests
		List<QueryTask> lvPendingQuery = new ArrayList<QueryTask>(mvPendingQueryTask);
		mvPendingQueryTask.clear();
		
		
		for (QueryTask lvQueryTask : lvPendingQuery) {
			if (lvQueryTask.isRequest()){
				// processRequest builds a new QueryTask, and its run stamps a fresh request id, so
				// a replayed request never reuses its old id.
				processRequest(lvQueryTask.getQueryMessage(), lvQueryTask.getResponseType(), true);
			}
		}
		
		// Resend all recorded subscriptions
		synchronized(mvSubscribedMessages) {
			
			for (QueryTask lvSubscirptionTask : mvSubscirptionRecoveryMap.values()) {
				processQuery(lvSubscirptionTask);
			}
		}		
		
	}	
	
	
	/**
	 * Stored for clients created later and applied at once to any current client.
	 */
	public void setReconnectInterval(int pInterval) {
		this.mvReconnectInterval = pInterval;
		if (mvConnectionClient != null) {
			mvConnectionClient.setRetryInterval(pInterval);
		}
	}
	
	public void setHeartbeatTimeout(int pTimeoutInMS) {
		this.mvHeartbeatTimeout = pTimeoutInMS;
		if (mvConnectionClient != null) {
			mvConnectionClient.setHeartbeatTimeout(pTimeoutInMS);
		}
	}
	
	public void setEchoHeartbeat(boolean pEchoHeartbeat) {
		this.mvEchoHeartbeat = pEchoHeartbeat;
	}
	
	/**
	 * Only builds the client; nothing connects until start. In non-blocking mode a single-thread
	 * executor is created so queries leave the caller's thread but keep their submission order.
	 */
	public void connectByTCP(String pMdsServerAddress, int pPort, boolean pBlocking) {
        mvIsBlocking = pBlocking;

        if (!mvIsBlocking){
        	mvExecutor = Executors.newSingleThreadExecutor(ConcurrentThreadFactoryBuilder.build("MdsApiRequestTaskExecutor"));
        }

        mvIsConnected = false;
		mvConnectionClient = new CnnTcpClient<MsgBaseMessage,MsgMdsAttribute, MsgBaseMessage>(
				pMdsServerAddress, 
				pPort,
				new MsgMdsDecoder(), 
				new MsgMdsEncoder(), 
				4096, 
				mvProcessor,
				new CnnMdsClientHandShakeHandler()
			){
			
				@Override
				protected void onConnecting() {
					super.onConnecting();
					
					if (mvConnectionListener != null) {
						mvConnectionListener.onConnecting();
					}
				}

				@Override
				protected void onConnected() {
					super.onConnected();
					
					// Setting the flag here is what releases the polling loop in start when it
					// blocks until connected.
					mvIsConnected = true;
					if (mvConnectionListener != null) {
						mvConnectionListener.onConnected();
					}
					
					// Runs after the listener has been told, so resends follow the listener's
					// onConnected.
					recoveryOnConnected();
												
				}

				@Override
				protected void onConnectFailed() {
					super.onConnectFailed();
					if (mvConnectionListener != null) {
						mvConnectionListener.onConnectFailed();
					}
				}
				@Override
				protected void onConnectionDropped(final Throwable e) {
					super.onConnectionDropped(e);
					// Cleared so isConnected reports false until the next onConnected.
					mvIsConnected = false;
					
					if (mvConnectionListener != null) {
						mvConnectionListener.onConnectionDropped(e);
					}
				}

				@Override
				protected void onTerminated() {
					super.onTerminated();										
					
					if (mvConnectionListener != null) {
						mvConnectionListener.onTerminated();
					}
				}

				@Override
				protected void onMessageReceived(MsgBaseMessage pMessage) {
					super.onMessageReceived(pMessage);
				}

		};
		
		mvConnectionClient.setHeartbeatTimeout(mvHeartbeatTimeout);
		mvConnectionClient.setEchoHeartbeat(mvEchoHeartbeat);
		if (mvReconnectInterval != null) {
			mvConnectionClient.setRetryInterval(mvReconnectInterval);
		}
	}
	
	
	/**
	 * No handshake or connect callback is involved, so the flag is set true at once and start
	 * never waits. No executor is created, so queries run inline. Only connection drops are
	 * forwarded to the listener, and the flag is not cleared on a drop.
	 */
	public void connectByUDP(String pClientNIC) {
		mvIsConnected = true;
		mvConnectionClient = new CnnUdpMulticastClient<MsgBaseMessage,MsgMdsAttribute,MsgBaseMessage>(pClientNIC, new MsgMdsDecoder(), 4096, this) {
			
			@Override
			protected void onConnectionDropped(Throwable e) {
				super.onConnectionDropped(e);
				if (mvConnectionListener != null) {
					mvConnectionListener.onConnectionDropped(e);
				}
			}
			
		};
		
		// Only the heartbeat timeout is applied; echo and retry settings are not passed to this
		// client.
		mvConnectionClient.setHeartbeatTimeout(mvHeartbeatTimeout);
	}
	
	
	public boolean isConnected() {
		return mvIsConnected;
	}
	
	public String getLocalIP(){
		return mvConnectionClient.getLocalAddress();
	}
	
	public Integer getLocalPort(){
		return mvConnectionClient.getLocalPort();
	}
	
	public String getRemoteIP(){
		return mvConnectionClient.getAddress();
	}
	
	public Integer getRemotePort(){
		return mvConnectionClient.getPort();
	}
	
	
	/**
	 * Looks up the exact (type, exchange) category only and then asks its filter for the key; a
	 * missing category gives false.
	 */
	public boolean isSubscribed(MsgExchangeID pExchangeID, MsgMessageType pMessageType, String pKey) {
		MsgCatagory lvCatagory = new MsgCatagory(pMessageType, pExchangeID);
		if (!mvSubscribedMessages.containsKey(lvCatagory)) {
			return false;
		}
		
		IMdsMarketDataFilter pKeys = mvSubscribedMessages.get(lvCatagory);
		return pKeys.contains(pKey);
	}
	
	/**
	 * Builds a detached copy grouped by public message type and then by exchange, with keys copied
	 * into insertion-ordered sets, so callers can iterate it without holding the lock.
	 */
	public Map<MdsMessageType,Map<MsgExchangeID,Set<String>>> getSubscribedRequests() {
		Map<MdsMessageType,Map<MsgExchangeID,Set<String>>> lvOutputMap;

		synchronized(mvSubscribedMessages) {
			lvOutputMap = new LinkedHashMap<MdsMessageType, Map<MsgExchangeID,Set<String>>>();
			
			for (Map.Entry<MsgCatagory, IMdsMarketDataFilter> lvEntry : mvSubscribedMessages.entrySet()) {
				MsgMessageType lvMsgType = lvEntry.getKey().getMessageType(); 
				MdsMessageType lvMdsMsgType = MdsMessageType.getEnum(lvMsgType);
				MsgExchangeID lvExchangeID = lvEntry.getKey().getExchangeID();
				Set<String> lvKeySet = new LinkedHashSet<String>(lvEntry.getValue().getKeyList().size()); 
				lvKeySet.addAll(lvEntry.getValue().getKeyList());
				
				Map<MsgExchangeID,Set<String>> lvExchangeIDMap = lvOutputMap.get(lvMdsMsgType);
				if (lvExchangeIDMap == null) {
					lvExchangeIDMap = new LinkedHashMap<MsgExchangeID, Set<String>>();
					lvOutputMap.put(lvMdsMsgType, lvExchangeIDMap);
				}
								
				lvExchangeIDMap.put(lvExchangeID, lvKeySet);				
			}						
		}
		
		return lvOutputMap;		
	}	
	
	/**
	 * The processor is started before the connection so early messages have somewhere to go. When
	 * blocking, the method polls the connected flag every second, and an interrupt is swallowed,
	 * so the loop keeps waiting.
	 */
	public void start(boolean pBlockUntilConnected) {		
		mvProcessor.start();
		mvConnectionClient.startConnection();
		
		while(!mvIsConnected && pBlockUntilConnected) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Stops message processing first, then shuts the executor, which lets already-queued tasks
	 * finish, and terminates the connection last.
	 */
	public void shutdown() throws IOException {		
		if (mvProcessor != null) {
			mvProcessor.stop();
		}
		
		if (mvExecutor != null) {
			mvExecutor.shutdown();
		}
		
		if (mvConnectionClient != null) {
			mvConnectionClient.terminate();
		}
	}
	
	public void setConnectionListener(IMdsConnectionListener pConnectionListener) {
		mvConnectionListener = pConnectionListener;
	}
	
	public void setInternalMarketDataListener(IMdsMarketDataListener pListener) {
		mvInternalListener = pListener;
	}
	
	public void addMarketDataListener(IMdsMarketDataListenerWrapper pListener) {
		mvListeners.add(pListener);
	}
		
	public boolean sendRequest(MsgBaseMessage pMessage, MsgMessageType pResponseType) {
		if (!send(pMessage)){
			return false;
		}
		
		return true;
	}

	/**
	 * Returns false without sending while the client reports no connection; the attribute carries
	 * the message's image type.
	 */
	public boolean send(MsgBaseMessage pMessage) {
		if (!mvConnectionClient.isConnected()) {
			return false;
		}
		
		return mvConnectionClient.send(new MsgMdsAttribute(null, pMessage.getImageType()), pMessage);
	}
	
	// Joins a multicast channel
	public void listenChannel(String pMulticastAddress, int pPort) {
		mvConnectionClient.listenChannel(pMulticastAddress, pPort);
	}

	public void unlistenChannel(String pMutlicastIP, int pPort) {
		mvConnectionClient.terminateChannel(pMutlicastIP, pPort);
	}
	
	/**
	 * Only a SUBSCRIBE type adds keys; any other subscription type removes them.
	 */
	public void processSubscription(MsgSubscription pSubMessage) {
		processSubscription(pSubMessage.getRequestMessageTypes(), 
				pSubMessage.getRequestSymbols(), 
				pSubMessage, 
				pSubMessage.getSubscriptionType() == MsgSubscription.SubscriptionType.SUBSCRIBE);
	}
		
	
	/**
	 * Every message type is paired with every symbol. For example, 2 types and 3 symbols give 6
	 * map updates that all share one QueryTask, and the message itself is sent once. On
	 * unsubscribe, the keys leave the maps before the unsubscribe message is sent.
	 */
	public void processSubscription(Set<MsgMessageType> pMsgTypes, Set<MsgSymbol> pSymbols, MsgBaseMessage pSubMessage, boolean isSubscribe) {		
		QueryTask lvQueryTask = new QueryTask(pSubMessage);
		
		for (MsgMessageType lvType : pMsgTypes) {
			for (MsgSymbol lvSymbol : pSymbols) {
				MsgCatagory lvCatagory = new MsgCatagory(lvType, lvSymbol.getExchangeID());
				if (isSubscribe) {
					addToSubscriptionMap(lvCatagory, lvSymbol.getKey(), lvQueryTask);
				} else {
					removeFromSubscriptioMap(lvCatagory, lvSymbol.getKey());
				}				
			}
		}

		processQuery(lvQueryTask);
	}
	
	/**
	 * The requested message types double as the response types the distributor will let through.
	 */
	public  void processSnapshotRequest(MsgSubscription pSnapshotRequest, boolean pSendOnceConnected) {
		processRequest(pSnapshotRequest, pSnapshotRequest.getRequestMessageTypes(), pSendOnceConnected);
	}

	/**
	 * Wraps the single response type in a set for the general overload.
	 */
	public void processRequest(MsgBaseMessage pReqMessage, MsgMessageType pResponseType, boolean pSendOnceConnected) {
		Set<MsgMessageType> lvTypes = new HashSet<MsgMessageType>();
		lvTypes.add(pResponseType);
		processRequest(pReqMessage, lvTypes, pSendOnceConnected);
	}
	
	public void processRequest(MsgBaseMessage pReqMessage,Set<MsgMessageType> pResponseTypes, boolean pSendOnceConnected) {
				
		processQuery(new QueryTask(pReqMessage, pResponseTypes, pSendOnceConnected));
	}
		
	private void processQuery(Runnable pTask) {
		if (mvIsBlocking || mvExecutor == null) {
			pTask.run();
		} else {
			mvExecutor.execute(pTask);
		}		
	}
	
	
	@Override
	public void postMessage(Object attr, MsgBaseMessage message) {
		long lvCurrTime = getCurrTimeInMs();
		long lvElapseTime = lvCurrTime - mvLastBufferCheckTime;
		
		if (lvElapseTime > 10000) {
			MdsLogger.log("MdsClientBufferRemainingSize=" + getBufferRemainCapacity()+ "; ElapseTime=" + lvElapseTime, MdsLogger.Severity.Info, false);
			mvLastBufferCheckTime = lvCurrTime;
		}
		
		super.postMessage(attr, message);
	}
	
	@Override
	protected void processMessage(Object pAttr, MsgBaseMessage pMessage) {
		
		if (pMessage.getObjectClass() == MsgMdsObjectClass.HEARTBEAT) {
			if (mvEchoHeartbeat) {
				send(pMessage);
			}
			
			return;
		}
		
		if (mvMdsClientRequestHandler.isRequestMessage(pMessage)) {
			mvMdsClientRequestHandler.processMessage(pMessage);
		}
		
		if (mvInternalListener != null) {
			mvInternalListener.onMarketDataReceived(pMessage);
		}
		
		mvDistributor.distribute(pMessage, mvListeners);
	}
		
	
	
	/**
	 * The subscription constructor leaves the response types null and the send-once flag true, but
	 * run only uses those fields for requests.
	 */
	protected class QueryTask implements Runnable{
		boolean mvIsSubscription;
		MsgBaseMessage mvQueryMessage = null ;
		Set<MsgMessageType> mvResponseTypes = null;
		boolean mvIsSendOnceConnected = true;
				
		public QueryTask(MsgBaseMessage pSubscription) {
			mvQueryMessage = pSubscription;
			mvIsSubscription = true;
		}
		
		public QueryTask(MsgBaseMessage pRequest, Set<MsgMessageType> pResponseTypes, boolean pIsSendOnceConnected) {
			mvQueryMessage = pRequest;
			mvResponseTypes = pResponseTypes;
			mvIsSendOnceConnected = pIsSendOnceConnected;
			mvIsSubscription = false;
		}
		
		public boolean isSubscription() {
			return mvIsSubscription;
		}
		
		public boolean isRequest() {
			return !mvIsSubscription;
		}
				
		public MsgBaseMessage getQueryMessage() {
			return mvQueryMessage;
		}
		
		public Set<MsgMessageType> getResponseType() {
			return mvResponseTypes;
		}

		/**
		 * setImageType stamps a new request id on each run. The expected response types are
		 * registered before sending so that a fast reply already finds its entry in the
		 * distributor. On a failed send the entry is removed, and the task is parked only if it
		 * asked to be. Failed subscriptions are not parked, since the recovery map resends them.
		 */
		@Override
		public void run() {			
			setImageType(mvQueryMessage);
			if (isRequest()) {
				mvRequestedMessages.put(mvQueryMessage.getImageType().getRequestId(), mvResponseTypes);
			}
			boolean isSent = MdsClientProcessor.this.send(mvQueryMessage);			
			
			if (isRequest()) {
				if (!isSent) {
					mvRequestedMessages.remove(mvQueryMessage.getImageType().getRequestId());
					if (mvIsSendOnceConnected) {
						mvPendingQueryTask.add(this);
					}
				}
			} 
			
		}
	}
			
	/**
	 * The first key for a category creates a default filter. A later subscription to the same
	 * type|exchange|key replaces the recovery task stored for it.
	 */
	protected void addToSubscriptionMap(MsgCatagory pCatagory, String pKey, QueryTask pQueryTask) {
		
		synchronized(mvSubscribedMessages) {
			IMdsMarketDataFilter lvKeys = mvSubscribedMessages.get(pCatagory);
			if (lvKeys == null) {
				lvKeys = new MdsMarketDataDefaultFilter();
				mvSubscribedMessages.put(pCatagory, lvKeys);
			}
			lvKeys.addKey(pKey);
			
			String lvSubscribptionCatagory = genSubscribptionCatagory(pCatagory, pKey);
			mvSubscirptionRecoveryMap.put(lvSubscribptionCatagory, pQueryTask);
		}			
	}
			
	/**
	 * The recovery entry is removed unconditionally, even when the key was never subscribed. The
	 * result is false if the category or key is absent, and a filter left empty stays in the map.
	 */
	protected boolean removeFromSubscriptioMap(MsgCatagory pCatagory, String pKey) {
		synchronized(mvSubscribedMessages) {
			String lvSubscribptionCatagory = genSubscribptionCatagory(pCatagory, pKey);
			mvSubscirptionRecoveryMap.remove(lvSubscribptionCatagory);

			IMdsMarketDataFilter lvKeys = mvSubscribedMessages.get(pCatagory);
			if (lvKeys == null) {
				return false;
			}		
					
			if(!lvKeys.contains(pKey)) {
				return false;
			}
			
			lvKeys.removeKey(pKey);
			return true;
		}	
	}
	
	/**
	 * Mutates the message in place, turning it into a single-message snapshot of type
	 * CLIENT_REQUEST on the Internal exchange with a newly generated request id.
	 */
	protected void setImageType(MsgBaseMessage pMessage) {
		MsgImageType lvImageType = pMessage.getImageType();
		
		lvImageType.setSnapshot(MsgMessageType.CLIENT_REQUEST, MsgExchangeID.Internal, null);
		lvImageType.setSingleMessage();
		lvImageType.generateRequestId();
	}
	
	/**
	 * Builds the recovery-map key as messageType|exchangeID|key from the parts' string forms, so
	 * two categories collide only if those strings match.
	 */
	protected String genSubscribptionCatagory(MsgCatagory pCatagory, String pKey) {
		StringBuffer lvBuffer = new StringBuffer(100);
		lvBuffer	.append(pCatagory.getMessageType())
					.append("|")
					.append(pCatagory.getExchangeID())
					.append("|")
					.append(pKey);
		
		return lvBuffer.toString();
	}
	

	
	/**
	 * Returns a copy, so callers can neither change the stored set nor see later changes to it.
	 */
	public Set<MsgMdsPriceAlert> getSubscribedPriceAlert() {
		Set<MsgMdsPriceAlert> lvClonePriceSet = new HashSet<MsgMdsPriceAlert>(this.mvPriceAlertSet);
		return lvClonePriceSet;
	}
	
	/**
	 * Based on System.nanoTime, so the value is only meaningful as a difference between two calls,
	 * not as a wall-clock time.
	 */
	protected long getCurrTimeInMs() {
		return System.nanoTime() / (1000 * 1000);
	}
}
