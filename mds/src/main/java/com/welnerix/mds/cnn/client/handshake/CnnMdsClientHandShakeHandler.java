/*
 * Turns the server's handshake messages into a HandShakeResult for the client. processHandShake
 * casts the message to MsgHandShake and branches on its response status. On HandShaking it checks
 * that the server version is "5.0", marks the message for echo heartbeat if asked, and sends that
 * same message back through the client. Accepted is the only status that sets the base class's
 * done flag, after which isTimeout stops reporting true. isHandShakeMessage picks out handshake
 * traffic by the message's object class.
 */
package com.welnerix.mds.cnn.client.handshake;

import com.welnerix.mds.cnn.client.CnnTcpClient;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.general.MsgHandShake;
import com.welnerix.mds.util.MdsLogger;

public class CnnMdsClientHandShakeHandler extends CnnBaseClientHandShakeHandler<MsgBaseMessage, MsgMdsAttribute, MsgBaseMessage> {

	@Override
	public HandShakeResult processHandShake(CnnTcpClient<MsgBaseMessage, MsgMdsAttribute, MsgBaseMessage> pClient, MsgBaseMessage pMessage, boolean pIsEchoHeartbeat) {
		// Precondition: pMessage is a MsgHandShake; any other message type throws
		// ClassCastException here.
		MsgHandShake lvMsg = (MsgHandShake)pMessage;
		switch (lvMsg.getResponse()){
		case HandShaking:
			// Exact string match with the literal on the left, so a null server version fails the
			// check instead of throwing, and "5.1" also fails.
			if (!"5.0".equals(lvMsg.getVersion())) {
				// incorrect version
				MdsLogger.error("Incorrect MDS Version. "+ new StringBuilder().append("Server Version=").append(lvMsg.getVersion()).append("; Client Version=").append("5.0").toString());
				return HandShakeResult.Fail;
			}
			
			if (pIsEchoHeartbeat) {
				lvMsg.setDetail("EchoHB");
			}
			// The received message itself is the reply, sent with an attribute built from its
			// image type. Pass here means the exchange goes on, not that it is done.
			pClient.send(new MsgMdsAttribute(null, lvMsg.getImageType()), lvMsg);
			return HandShakeResult.Pass;
			
		case Denied:
			MdsLogger.error("Connection is denied by the MDS server");
			return HandShakeResult.Fail;
			
		// Incorrect client version
		case IncorrectVersion:
			MdsLogger.error(lvMsg.getDetail());
			return HandShakeResult.Fail;
			
		// client connection is not established before timeout
		case Timeout:
			MdsLogger.error(lvMsg.getDetail());
			// Unlike the other error statuses, a server-side timeout is reported as Timeout rather
			// than Fail.
			return HandShakeResult.Timeout;
			
		// the connection is accepted by the MDS server
		case Accepted:
			this.setHandShakeDone();
			return HandShakeResult.Pass;
			
		// cannot recognize the response
		case Unknown:
			MdsLogger.error("Fail to handshake with unknown status. Detail=" + lvMsg.getDetail());
			return HandShakeResult.Fail;
		// Handles any status not listed above in the same way as Unknown.
		default:
			MdsLogger.error("Fail to handshake with unknown status. Detail=" + lvMsg.getDetail());
			return HandShakeResult.Fail;
		}
	}

	
	/**
	 * check whether the input message is control message of handshaking.
	 */
	@Override
	public boolean isHandShakeMessage(MsgBaseMessage pMessage) {
		if (pMessage.getObjectClass() == MsgMdsObjectClass.MDS_HANDSHAKE) {
			return true;
		}
		return false;
	}

	

}
