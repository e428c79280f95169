// Stands in for the MDS server, which can't be had: a bare server socket that offers a bad handshake, to test the
// error paths of CnnMdsClientHandShakeHandler through MdsClientAPI.
package com.welnerix.mds.stub.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.converter.MsgMdsEncoder;
import com.welnerix.mds.msg.MsgObjectClassManager;
import com.welnerix.mds.msg.MsgProtocolVersion;
import com.welnerix.mds.msg.element.MsgElementConnectResponse;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.general.MsgHandShake;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MdsStubHandShakeTest {

	@Test
	void wrongVersionClosesTheConnection() throws Exception {
		assertRefused("4.0", MsgElementConnectResponse.HandShaking);
	}

	@Test
	void deniedClosesTheConnection() throws Exception {
		assertRefused(MsgProtocolVersion.VERSION, MsgElementConnectResponse.Denied);
	}

	private static void assertRefused(String pVersion, MsgElementConnectResponse pResponse) throws Exception {
		MsgObjectClassManager.init();
		try (ServerSocket lvServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			lvServer.setSoTimeout(10000);
			MdsStubConnectionEvents lvEvents = new MdsStubConnectionEvents();
			MdsClientAPI lvClient = new MdsClientAPI();
			lvClient.connectByTCP("127.0.0.1", lvServer.getLocalPort());
			lvClient.setConnectionListener(lvEvents);
			lvClient.start(false);

			try (Socket lvSocket = lvServer.accept()) {
				lvSocket.setSoTimeout(10000);
				MsgHandShake lvHandShake = new MsgHandShake();
				lvHandShake.setVersion(pVersion);
				lvHandShake.setResponse(pResponse);
				ByteBuffer lvPacket = new MsgMdsEncoder().encode(new MsgMdsAttribute(null, MdsImageTypeGenerator.updateBroadcast()),
						lvHandShake);
				byte[] lvBytes = new byte[lvPacket.remaining()];
				lvPacket.get(lvBytes);
				lvSocket.getOutputStream().write(lvBytes);

				// closed by the client without an answer
				assertEquals(-1, lvSocket.getInputStream().read());
			}
			assertTrue(lvEvents.mvTerminated.await(10, TimeUnit.SECONDS), "client not terminated");
			assertEquals(1, lvEvents.mvConnected.getCount(), "client connected");
			assertFalse(lvClient.isConnected());
			lvClient.shutdown();
		}
	}
}
