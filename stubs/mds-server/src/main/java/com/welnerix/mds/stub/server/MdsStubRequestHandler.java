// Stands in for the MDS server, which can't be had: the stand-in server's answers to MsgRequest.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgLoginResponse;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.MsgResponse;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.util.UUID;

/**
 * Answers a request with dedicated messages carrying its request id, the last one flagged last. LOGIN is a plain
 * stand-in for sign-in: a non-empty AuthID gets a new session id.
 */
public class MdsStubRequestHandler {

	void handle(MdsStubConnection pConnection, MsgRequest pRequest) {
		switch (pRequest.getRequestType()) {
		case LOGIN:
			login(pConnection, pRequest);
			break;
		default:
			reply(pConnection, pRequest, new MsgResponse(pRequest.getRequestType().toString(), MsgElementStatus.ServiceUnavailable,
					pRequest.getRequestType() + " is not served by the stand-in MDS server"));
		}
	}

	private void login(MdsStubConnection pConnection, MsgRequest pRequest) {
		String lvAuthId = pRequest.getParam(MsgReqEnumLogin.AuthID);
		String lvRequestType = pRequest.getRequestType().toString();
		if (lvAuthId == null || lvAuthId.isEmpty()) {
			MdsStubServer.log(pConnection.getId() + " LOGIN without AuthID refused");
			reply(pConnection, pRequest, new MsgLoginResponse(MsgElementStatus.Unauthorized, "Empty AuthID"),
					new MsgResponse(lvRequestType, MsgElementStatus.Unauthorized, "Empty AuthID"));
			return;
		}

		String lvSessionId = UUID.randomUUID().toString();
		MsgLoginResponse lvLogin = new MsgLoginResponse(MsgElementStatus.Success, "Logged in as " + lvAuthId);
		lvLogin.setSuccess(true);
		lvLogin.setLoginId(lvAuthId);
		lvLogin.setSessionId(lvSessionId);
		MdsStubServer.log(pConnection.getId() + " LOGIN " + lvAuthId + ", session " + lvSessionId);
		reply(pConnection, pRequest, lvLogin, new MsgResponse(lvRequestType, MsgElementStatus.Success, "Logged in as " + lvAuthId));
	}

	static void reply(MdsStubConnection pConnection, MsgRequest pRequest, MsgBaseMessage... pReplies) {
		for (int i = 0; i < pReplies.length; i++) {
			MsgBaseMessage lvReply = pReplies[i];
			lvReply.setMessageTime(System.currentTimeMillis());
			pConnection.send(lvReply, MdsImageTypeGenerator.snapshotDedicated(i, pReplies.length, pRequest.getImageType().getRequestId(),
					lvReply.getType().getList().get(0), lvReply.getExchangeID(), lvReply.getKey()[0]));
		}
	}
}
