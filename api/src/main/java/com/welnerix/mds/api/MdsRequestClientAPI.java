/*
 * Gives a client one object for talking to an MDS request server by handing all connection work to
 * an MdsClientProcessor. The constructor calls connectByTCP and sets a reconnect interval. The
 * start, shutdown, isConnected and listener methods pass straight through to the processor. The
 * inner Request class turns each call into an MsgRequest with enum-keyed parameters, checks that
 * those values are not empty, and sends it through processRequest together with a message type.
 * Register listeners and call start before using request(), because every request method returns
 * false and sends nothing while the processor reports it is not connected.
 */
package com.welnerix.mds.api;

import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdsRequestListenerInterface;
import com.welnerix.mds.api.listener.wrapper.MdsRequestListenerWrapper;
import com.welnerix.mds.api.processor.MdsClientProcessor;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.element.MsgElementPriceAlertAction;
import com.welnerix.mds.msg.element.MsgElementPriceAlertType;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumPriceAlert;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumProductList;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumSecu;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumWarrantBullBear;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Facilities for MDS Request Client
 */
public class MdsRequestClientAPI {
	/**
	 * Owns the connection and message dispatch, and every public method of this class delegates to
	 * it.
	 */
	private MdsClientProcessor mvProcessor;
	/**
	 * Created once and shared, so request() returns the same object each time; as an inner
	 * instance it reaches this client's processor and isConnected.
	 */
	private Request mvRequest;
	
	/**
	 * 
	 * @param pMdsServerAddress - mds server address
	 * @param pPort - mds port.
	 */
	public MdsRequestClientAPI(String pMdsServerAddress, int pPort) {
		// Non-blocking connection is the default.
		this(pMdsServerAddress, pPort, false);
	}

	/**
	 * 
	 * @param pMdsServerAddress - MDS Request Server address
	 * @param pPort - application port
	 * @param pBlocking - passed to the processor when connecting by TCP.
	 */
	public MdsRequestClientAPI(String pMdsServerAddress, int pPort, boolean pBlocking) {
        mvRequest = new Request(); 
		mvProcessor = new MdsClientProcessor();
		mvProcessor.connectByTCP(pMdsServerAddress, pPort, pBlocking);
		// A reconnect interval of 5 is applied by default, and setReconnectInterval can replace it
		// later.
		mvProcessor.setReconnectInterval(5);
	}
	 
	/**
	 * Set interval for reconnecting the client if disconnected.
	 * @param pInterval - reconnect interval
	 */
	public void setReconnectInterval(int pInterval)
	{
		mvProcessor.setReconnectInterval(pInterval);
	}

    /**
     * Starts the client without blocking until the connection is established.
     */
    public void start()
    {
    	// Passes false, so the call returns without waiting for the connection.
    	start(false);
    }
    
    /**
     * Similar with {@link #start()} but we can specify whether want for blocking until connection is established.
     * @param pBlockUnitConnected
     */
    public void start(boolean pBlockUnitConnected)
    {
    	mvProcessor.start(pBlockUnitConnected);
    }
    
    /**
     * Each Request method checks this first.
     */
    public boolean isConnected()
    {
    	return mvProcessor.isConnected();
    }

    /**
     * Shuts down the client.
     * @throws IOException
     */
    public void shutdown() throws IOException
    { 
    	mvProcessor.shutdown();
    }

    /**
     * Set for handling if client is connected or disconnected. (@see IMdsConnectionListener)
     * @param pConnectionListener
     */
    public void setConnectionListener(IMdsConnectionListener pConnectionListener)
    {
    	mvProcessor.setConnectionListener(pConnectionListener);
    }

	/**
	 * Set listener for market data received.
	 * @param pMarketDataListener - see {@link MdsRequestListenerInterface}
	 */
    public void addRequestListener(MdsRequestListenerInterface pMarketDataListener)
	{ 
		// Each call wraps the listener in a new MdsRequestListenerWrapper before handing it to the
		// processor.
		mvProcessor.addMarketDataListener(new MdsRequestListenerWrapper(pMarketDataListener));
	}
    
    /**
     * Make request  
     */
    public Request request()
    {
    	// Lets callers chain calls, for example request().login(id, password).
    	return mvRequest;
    }
    
    /**
     * All MDS request should be placed here. This is used by {@link MdsRequestClientAPI}.
     */
    public class Request
    {
    	/**
    	 * Request user login.
    	 * @param pAuthID - user identity
    	 * @param pAuthData - user password
    	 */
    	public boolean login(String pAuthID, String pAuthData)
		{
			// A true result only means the message went to the processor; whether login succeeded
			// is not returned here.
			if(!isConnected())
				return false;
			
			// Parameters keep this order in the message because ChainMap is insertion-ordered, and
			// an empty or null value makes genRequest throw before anything is sent.
			MsgRequest lvMsg = genRequest(MsgRequestType.LOGIN,
					new ChainMap().add(MsgReqEnumLogin.AuthID, pAuthID)
					.add(MsgReqEnumLogin.AuthData, pAuthData));
			// Login passes MDS_RESPONSE as the message type, while the data requests below pass a
			// type named after their request.
			mvProcessor.processRequest(lvMsg, MsgMessageType.MDS_RESPONSE, false);
			
			return true;
		}
		
		/**
		 * The five security methods take the same three values and differ only in request type and
		 * message type.
		 */
		public boolean securityFinancialData(String pExchangeID, String pKey, String pLanguage)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.SECURITY_FINANCIAL_DATA,
					new ChainMap().add(MsgReqEnumSecu.ExchangeID, pExchangeID)
					.add(MsgReqEnumSecu.Key, pKey)
					.add(MsgReqEnumSecu.Language, pLanguage));
			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_FINANCIAL_DATA, false);
			
			return true;
		}
		
		public boolean securityFinancialReport(String pExchangeID, String pKey, String pLanguage)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.SECURITY_FINANCIAL_REPORT,
					new ChainMap().add(MsgReqEnumSecu.ExchangeID, pExchangeID)
					.add(MsgReqEnumSecu.Key, pKey)
					.add(MsgReqEnumSecu.Language, pLanguage));
			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_FINANCIAL_REPORT, false);
			
			return true;
		}
		
		public boolean securityCompanyInfo(String pExchangeID, String pKey, String pLanguage)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.SECURITY_COMPANY_INFO,
					new ChainMap().add(MsgReqEnumSecu.ExchangeID, pExchangeID)
					.add(MsgReqEnumSecu.Key, pKey)
					.add(MsgReqEnumSecu.Language, pLanguage));
			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_COMPANY_INFO, false);
			
			return true;
		}
		
		public boolean securityShareChange(String pExchangeID, String pKey, String pLanguage)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.SECURITY_SHARE_CHANGE,
					new ChainMap().add(MsgReqEnumSecu.ExchangeID, pExchangeID)
					.add(MsgReqEnumSecu.Key, pKey)
					.add(MsgReqEnumSecu.Language, pLanguage));
			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_SHARE_CHANGE, false);
			
			return true;
		}
		
		public boolean securityDividendRecord(String pExchangeID, String pKey, String pLanguage)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.SECURITY_DIVIDEND_RECORD,
					new ChainMap().add(MsgReqEnumSecu.ExchangeID, pExchangeID)
					.add(MsgReqEnumSecu.Key, pKey)
					.add(MsgReqEnumSecu.Language, pLanguage));
			mvProcessor.processRequest(lvMsg, MsgMessageType.SECURITY_DIVIDEND_RECORD, false);
			
			return true;
		}
		  
		/**
		 * Action, SessID, ExchangeID and Key go through validation, but the four threshold values
		 * are added afterwards and are not checked.
		 */
		public boolean priceAlertAdd(String pSessionID, String pExchangeID, String pKey, String pPriceMax, 
									String pPriceMin, String pRiseMax, String pFallMax)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.PRICE_ALERT,
					new ChainMap().add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.Add.toString())
					.add(MsgReqEnumPriceAlert.SessID, pSessionID)
					.add(MsgReqEnumPriceAlert.ExchangeID, pExchangeID)
					.add(MsgReqEnumPriceAlert.Key, pKey));
			// Added straight to the built message, so an empty threshold string is sent as it is.
			lvMsg.addParam(MsgElementPriceAlertType.PriceMax, pPriceMax).addParam(MsgElementPriceAlertType.PriceMin, pPriceMin).addParam(MsgElementPriceAlertType.RiseMax, pRiseMax).addParam(MsgElementPriceAlertType.FallMax, pFallMax);
			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);
			
			return true;
		}
		
		/**
		 * Add, Remove, List and AlertLog all share the PRICE_ALERT request type, and the Action
		 * parameter tells them apart.
		 */
		public boolean priceAlertRemove(String pSessionID, String pExchangeID, String pKey)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.PRICE_ALERT,
					new ChainMap().add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.Remove.toString())
					.add(MsgReqEnumPriceAlert.SessID, pSessionID)
					.add(MsgReqEnumPriceAlert.ExchangeID, pExchangeID)
					.add(MsgReqEnumPriceAlert.Key, pKey));
			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);
			
			return true;
		}
		
		/**
		 * List and AlertLog need only the session ID.
		 */
		public boolean priceAlertList(String pSessionID)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.PRICE_ALERT,
					new ChainMap().add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.List.toString())
					.add(MsgReqEnumPriceAlert.SessID, pSessionID));
			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);
			
			return true;
		}
		
		public boolean priceAlertAlertLog(String pSessionID)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.PRICE_ALERT,
					new ChainMap().add(MsgReqEnumPriceAlert.Action, MsgElementPriceAlertAction.AlertLog.toString())
					.add(MsgReqEnumPriceAlert.SessID, pSessionID));
			mvProcessor.processRequest(lvMsg, MsgMessageType.PRICE_ALERT, false);
			
			return true;
		}
		
		public boolean warrantBullBear(String pExchangeID, String pKey)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.WARRANT_BULLBEAR,
					new ChainMap().add(MsgReqEnumWarrantBullBear.ExchangeID, pExchangeID)
					.add(MsgReqEnumWarrantBullBear.Key, pKey));
			mvProcessor.processRequest(lvMsg, MsgMessageType.WARRANT_BULLBEAR, false);
			
			return true;
		}
		
		public boolean productList(String pType, String pExchangeID, String pKey)
		{
			if(!isConnected())
				return false;
			
			MsgRequest lvMsg = genRequest(MsgRequestType.PRODUCT_LIST,
					new ChainMap().add(MsgReqEnumProductList.Type, pType)
					.add(MsgReqEnumProductList.ExchangeID, pExchangeID)
					.add(MsgReqEnumProductList.Key, pKey));
			mvProcessor.processRequest(lvMsg, MsgMessageType.PRODUCT_LIST, false);
			
			return true;
		}
    	
    	/**
    	 * Validation runs before the MsgRequest is created, so bad input never produces a
    	 * half-built message; for example, login("u", "") stops at AuthData and throws.
    	 */
    	private MsgRequest genRequest(MsgRequestType type, ChainMap pData)
    	{
    		validateRequest(pData);
    		MsgRequest lvMsg = new MsgRequest(type);
    		for(Map.Entry<Enum<?>, String> lvEntry : pData.entrySet())
    		{
    			lvMsg.addParam(lvEntry.getKey(), lvEntry.getValue());
    		} 
    		
    		return lvMsg;
    	}
    	
    	private void validateRequest(ChainMap pData)
    	{
    		for(Map.Entry<Enum<?>, String> lvEntry : pData.entrySet())
    		{
    			// A null value also throws NullPointerException here, from isEmpty and without the
    			// message, while a string of spaces is not empty and passes.
    			if(lvEntry.getValue().isEmpty()) 
    				throw new NullPointerException("Empty " + lvEntry.getKey().toString());
    		}
    	}
    }
    
    /**
     * Fluent builder for request parameters: add returns the same map, and adding a key twice
     * replaces its value but keeps its first position in iteration order.
     */
    private class ChainMap extends LinkedHashMap<Enum<?>, String>
    {
		public ChainMap add(Enum<?> k, String v)
		{
			put(k, v);
			return this;
		} 
    }
}
