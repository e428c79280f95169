// Stands in for the MDS server, which can't be had: one client connection of the stand-in server.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.converter.MsgMdsDecoder;
import com.welnerix.mds.converter.MsgMdsEncoder;
import com.welnerix.mds.filter.IMdsMarketDataFilter;
import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgProtocolVersion;
import com.welnerix.mds.msg.element.MsgElementConnectResponse;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.general.MsgHandShake;
import com.welnerix.mds.msg.type.general.MsgHeartbeat;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the client's packets ([Int32 length][UInt16 object class][image type][body]) on one thread and writes the
 * queued ones on another, so a slow client never holds up the server. Handshake and heartbeat echoes are handled
 * here, everything else goes to the server.
 */
public class MdsStubConnection {
	private static final ByteBuffer svEnd = ByteBuffer.allocate(0);
	private static final int svMissedHeartbeats = 3;

	private final String mvId;
	private final SocketChannel mvChannel;
	private final MdsStubServer mvServer;
	private final MsgMdsEncoder mvEncoder = new MsgMdsEncoder();
	private final MsgMdsDecoder mvDecoder = new MsgMdsDecoder();
	private final BlockingQueue<ByteBuffer> mvOutbound = new LinkedBlockingQueue<>();
	/** the client's subscriptions, as kept in the server's watchlist; guarded by the server */
	private final Map<MsgCatagory, IMdsMarketDataFilter> mvInterest = new HashMap<>();
	private final AtomicBoolean mvClosed = new AtomicBoolean();
	private volatile boolean mvHandShakeDone = false;
	private volatile boolean mvEchoHeartbeat = false;
	private volatile long mvLastReceived = System.currentTimeMillis();

	MdsStubConnection(String pId, SocketChannel pChannel, MdsStubServer pServer) {
		mvId = pId;
		mvChannel = pChannel;
		mvServer = pServer;
	}

	public String getId() {
		return mvId;
	}

	Map<MsgCatagory, IMdsMarketDataFilter> getInterest() {
		return mvInterest;
	}

	void start() {
		startThread("reader", this::read);
		startThread("writer", this::write);

		MsgHandShake lvOffer = new MsgHandShake();
		lvOffer.setVersion(MsgProtocolVersion.VERSION);
		lvOffer.setResponse(MsgElementConnectResponse.HandShaking);
		send(lvOffer, MdsImageTypeGenerator.updateBroadcast());
	}

	/** Encodes the message with the image type and queues it for the client. */
	public void send(MsgBaseMessage pMessage, MsgImageType pImageType) {
		if (mvClosed.get()) {
			return;
		}
		try {
			mvOutbound.add(mvEncoder.encode(new MsgMdsAttribute(null, pImageType), pMessage));
		} catch (Exception e) {
			MdsStubServer.log(mvId + " can't encode " + pMessage + ": " + e);
		}
	}

	/** Sends a heartbeat; drops a client that promised to echo them and has been silent too long. */
	void heartbeat(int pInterval) {
		if (!mvHandShakeDone) {
			return;
		}
		if (mvEchoHeartbeat && System.currentTimeMillis() - mvLastReceived > svMissedHeartbeats * pInterval) {
			MdsStubServer.log(mvId + " echoed no heartbeat for " + svMissedHeartbeats * pInterval + " ms");
			close();
			return;
		}
		MsgHeartbeat lvHeartbeat = new MsgHeartbeat();
		lvHeartbeat.setMessageTime(System.currentTimeMillis());
		send(lvHeartbeat, MdsImageTypeGenerator.updateBroadcast());
	}

	void close() {
		if (!mvClosed.compareAndSet(false, true)) {
			return;
		}
		mvOutbound.add(svEnd);
		try {
			mvChannel.close();
		} catch (IOException e) {
			// closing anyway
		}
		mvServer.disconnected(this);
	}

	private void received(MsgBaseMessage pMessage) {
		mvLastReceived = System.currentTimeMillis();
		if (pMessage instanceof MsgHandShake lvHandShake) {
			handShake(lvHandShake);
		} else if (!mvHandShakeDone) {
			MdsStubServer.log(mvId + " sent " + pMessage + " before the handshake; ignored");
		} else if (!(pMessage instanceof MsgHeartbeat)) { // an echoed heartbeat only shows the client is alive
			mvServer.received(this, pMessage);
		}
	}

	/** The client echoes the offer (detail EchoHB if it will echo heartbeats); it is accepted if the version is ours. */
	private void handShake(MsgHandShake pMessage) {
		if (mvHandShakeDone || pMessage.getResponse() != MsgElementConnectResponse.HandShaking) {
			return;
		}
		MsgHandShake lvReply = new MsgHandShake();
		lvReply.setVersion(MsgProtocolVersion.VERSION);
		lvReply.setDetail(pMessage.getDetail());
		if (!MsgProtocolVersion.VERSION.equals(pMessage.getVersion())) {
			lvReply.setResponse(MsgElementConnectResponse.IncorrectVersion);
			lvReply.setDetail("Server version " + MsgProtocolVersion.VERSION + "; client version " + pMessage.getVersion());
			send(lvReply, MdsImageTypeGenerator.updateBroadcast());
			return;
		}
		mvEchoHeartbeat = MsgHandShake.ECHOHB.equals(pMessage.getDetail());
		lvReply.setResponse(MsgElementConnectResponse.Accepted);
		send(lvReply, MdsImageTypeGenerator.updateBroadcast());
		mvHandShakeDone = true;
		MdsStubServer.log(mvId + " handshake accepted" + (mvEchoHeartbeat ? ", echoes heartbeats" : ""));
	}

	private void read() {
		ByteBuffer lvBuffer = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		try {
			while (mvChannel.read(lvBuffer) > 0) {
				lvBuffer.flip();
				int lvLength;
				while ((lvLength = mvDecoder.getPacketLength(lvBuffer)) >= 0 && lvLength <= lvBuffer.remaining()) {
					if (lvLength < mvDecoder.getHeaderLength()) {
						throw new IOException("bad packet length " + lvLength);
					}
					received(mvDecoder.decode(lvBuffer));
				}
				lvBuffer.compact();
				if (lvLength > lvBuffer.capacity()) {
					lvBuffer = ByteBuffer.allocate(lvLength).order(ByteOrder.LITTLE_ENDIAN).put(lvBuffer.flip());
				}
			}
		} catch (Exception e) {
			if (!mvClosed.get()) {
				MdsStubServer.log(mvId + " read failed: " + e);
			}
		} finally {
			close();
		}
	}

	private void write() {
		try {
			for (ByteBuffer lvBuffer = mvOutbound.take(); lvBuffer != svEnd; lvBuffer = mvOutbound.take()) {
				while (lvBuffer.hasRemaining()) {
					mvChannel.write(lvBuffer);
				}
			}
		} catch (Exception e) {
			if (!mvClosed.get()) {
				MdsStubServer.log(mvId + " write failed: " + e);
			}
		} finally {
			close();
		}
	}

	private void startThread(String pRole, Runnable pTask) {
		Thread lvThread = new Thread(pTask, "MdsStub-" + mvId + "-" + pRole);
		lvThread.setDaemon(true);
		lvThread.start();
	}
}
