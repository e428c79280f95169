/*
 * Base for outgoing query requests: it holds the request type and facility shared by all queries
 * and sets the contract for paging through segmented replies. A subclass takes its parameters
 * through setRequestParameter, then hasNextQuery and calcNextQuery drive the repeat requests.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.request;

import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiPacket;

import java.nio.ByteBuffer;

public abstract class AMsgOapiRequest extends MsgOapiBaseMessage {
	String mvRequestType = "";
	String mvFacilityType = "";
	int mvFacilityNumber = 0;
	
	/**
	 * Copies only the three fields declared here; subclass fields must be copied by the subclass.
	 */
	protected void clone(AMsgOapiRequest pSource, AMsgOapiRequest pNew) {
		pNew.mvRequestType = pSource.mvRequestType;
		pNew.mvFacilityType = pSource.mvFacilityType;
		pNew.mvFacilityNumber = pSource.mvFacilityNumber;
	}
	
	public abstract void setRequestParameter(String pTransactionType, OapiRequestData pRequest);
	
	public abstract String getTransactionType();
	
	public void setFacility(String pFacilityType, int pFacilityNumber) {
		mvFacilityType = pFacilityType;
		mvFacilityNumber = pFacilityNumber;
	}

	public String getFacilityType() {
		return mvFacilityType;
	}

	public int getFacilityNumber() {
		return mvFacilityNumber;
	}
	
	public void setRequestType(String pRequestType) {
		mvRequestType = pRequestType;
	}
	
	public String getRequestType() {
		return mvRequestType;
	}
	
	public abstract boolean hasNextQuery();
	
	/**
	 * Updates the request from a reply packet so that the next encode asks for what follows.
	 */
	public abstract void calcNextQuery(MsgOapiPacket pPacket);
	
	/**
	 * Requests are never decoded; the buffer is left untouched.
	 */
	@Override
	public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange)
			throws MsgMessageCodecException {
		return this;
	}
}
