/*
 * Routes each incoming message to listener wrappers along one of two paths. Dedicated messages are
 * matched by request id against the expected response types that the client processor registered,
 * and the entry is dropped on the last message of the response. Broadcast messages are checked
 * against per-category subscription filters, except snapshots and multicast messages, which are
 * delivered unfiltered. Both maps are the client processor's live instances, so its updates take
 * effect here at once.
 */
package com.welnerix.mds.api.processor;

import com.welnerix.mds.api.listener.wrapper.IMdsMarketDataListenerWrapper;
import com.welnerix.mds.filter.IMdsMarketDataFilter;
import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.util.MdsLogger;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Use for distribute the message to the client listener
 */
public class MdsMarketDataDistributor {

	/**
	 * A null map turns off broadcast filtering entirely.
	 */
	Map<MsgCatagory, IMdsMarketDataFilter> mvInterestedMessage = null;
	/**
	 * A null map lets every dedicated message through with all its types.
	 */
	private Map<Short, Set<MsgMessageType>> mvRequestMessage = null;


	public MdsMarketDataDistributor(
			Map<MsgCatagory, IMdsMarketDataFilter> pInterestedMessage,
			Map<Short, Set<MsgMessageType>> pRequestMessage) {
		mvInterestedMessage = pInterestedMessage;
		mvRequestMessage = pRequestMessage;
	}

	public void distribute(MsgBaseMessage pMessage, List<IMdsMarketDataListenerWrapper> pWrapper) {
		boolean lvIsDedicated = pMessage.getImageType().isDedicatedMessage();
		short lvReqId = pMessage.getImageType().getRequestId();

		if (lvIsDedicated) {
			distributeDedicatedMessage(pMessage, pWrapper, lvReqId);
		} else {
			distributeBroadcastMessage(pMessage, pWrapper);
		}
	}

	/**
	 * An unknown request id drops the message. Response and login-response types pass even if not
	 * requested; for example, with {A} requested and types [A, B, MDS_RESPONSE], only A and
	 * MDS_RESPONSE are delivered.
	 */
	private void distributeDedicatedMessage(MsgBaseMessage pMessage, List<IMdsMarketDataListenerWrapper> pWrapper, short pRequestId) {

		Set<MsgMessageType> lvRequestedTypes = null;		
		if (mvRequestMessage != null) {
			if (!mvRequestMessage.containsKey(pRequestId)) {
				return;
			}

			lvRequestedTypes = mvRequestMessage.get(pRequestId);
			
			// Removing the entry on the last message means later messages with the same id are
			// dropped by the lookup above.
			if (pMessage.getImageType().isLastMessage()) {
				mvRequestMessage.remove(pRequestId);
			}	
		}
		
		for (MsgMessageType lvType : pMessage.getType().getList()) {					
			if (mvRequestMessage != null) {
				// Only distribute the requested type, or response and login response types
				if (!lvRequestedTypes.contains(lvType) && 
					lvType != MsgMessageType.MDS_RESPONSE && 
					lvType != MsgMessageType.MDS_LOGIN_RESPONSE) {
					continue;
				}
			}
			
			distributeToWrapper(pWrapper, lvType, pMessage);
		}
		
	}



	private void distributeBroadcastMessage(MsgBaseMessage pMessage, List<IMdsMarketDataListenerWrapper> pWrapper) {		
		// A snapshot is delivered once, under its snapshot type, without any filter check.
		if (pMessage.getImageType().getType() == IMsgImageType.Type.Snapshot) {
			distributeBroadcastMessage(pMessage, pMessage.getImageType().getSnapshotType(),  pWrapper);
			return;
		}

		for (MsgMessageType lvType : pMessage.getType().getList()) {	
			MsgCatagory lvCatagory = new MsgCatagory(lvType,pMessage.getExchangeID());

			// Multicast message cannot be filter
			if (!pMessage.getImageType().isMulticastMessage()) {
				if (!isInterested(lvCatagory, pMessage)) {
					continue;
				}
			}						

			distributeBroadcastMessage(pMessage, lvType, pWrapper);
		}
	}

	private void distributeBroadcastMessage(MsgBaseMessage pMessage, MsgMessageType pType,			
			List<IMdsMarketDataListenerWrapper> pWrapper) {
		distributeToWrapper(pWrapper, pType, pMessage);
	}

	/**
	 * Login responses always pass. Otherwise the exact (type, exchange) filter is tried first,
	 * then a type-only category; with no filter the message is rejected, and with one, that
	 * filter's verdict on the message decides.
	 */
	private boolean isInterested(MsgCatagory pCatagory, MsgBaseMessage pMessage){
		if (pCatagory.getMessageType() == MsgMessageType.MDS_LOGIN_RESPONSE) {
			return true;
		}

		if (mvInterestedMessage == null){
			return true;
		}

		IMdsMarketDataFilter lvFilter = mvInterestedMessage.get(pCatagory);
		if (lvFilter == null) {
			lvFilter = mvInterestedMessage.get(new MsgCatagory(pCatagory.getMessageType()));
		}

		if (lvFilter == null){
			return false;
		}

		if (!lvFilter.filter(pMessage)){
			return false;
		}

		return true;
	}

	/**
	 * A failing wrapper is logged and skipped, so the remaining wrappers still receive the
	 * message.
	 */
	private void distributeToWrapper(List<IMdsMarketDataListenerWrapper> pWrappers, MsgMessageType pMessageType, MsgBaseMessage pMessage) {	
		for (IMdsMarketDataListenerWrapper lvWrapper : pWrappers) {
			try {
				lvWrapper.distribute(pMessageType, pMessage);
			}catch (Throwable t){
				MdsLogger.warning("Fail to distribute the message to wrapper");
				MdsLogger.warning(t);
			}
		}
	}

}
