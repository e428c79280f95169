/*
 * Logout request whose only content is a session ID, kept in its own field through overridden
 * accessors and sent as the SessID parameter of a LOGOUT MsgRequest.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogout;

public class MsgWebLogout extends MsgWebBaseRequest {

	private String sessID;

	@Override
	public String getSessID() {
		return sessID;
	}

	@Override
	public void setSessID(String sessId) {
		this.sessID = sessId;
	}

	@Override
	public MsgRequest createMessage() {
		return new MsgRequest(MsgRequestType.LOGOUT)
				// SessID
				.addParam(MsgReqEnumLogout.SessID, sessID);
	}
}
