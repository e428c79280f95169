// Stands in for the MDS server, which can't be had: the multicast side of the stand-in server, on the loopback only.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.converter.MsgMdsEncoder;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.MsgMdsAttribute;
import com.welnerix.mds.msg.type.general.MsgHeartbeat;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;

/**
 * Sends MDS packets, one a datagram, with the image type of {@link MdsImageTypeGenerator#updateMulitcast()} to a
 * multicast group on one or more ports. The socket is bound to the interface address and sends out of that interface
 * only (IP_MULTICAST_IF) with TTL 0, so nothing leaves the machine; the address must be a loopback one.
 */
public class MdsStubMulticastPublisher {
	private final InetAddress mvGroup;
	private final int[] mvPorts;
	private final DatagramChannel mvChannel;
	private final MsgMdsEncoder mvEncoder = new MsgMdsEncoder();

	public MdsStubMulticastPublisher(String pInterface, String pGroup, int... pPorts) throws IOException {
		InetAddress lvInterfaceAddress = InetAddress.getByName(pInterface);
		NetworkInterface lvInterface = NetworkInterface.getByInetAddress(lvInterfaceAddress);
		if (lvInterface == null || !lvInterface.isLoopback()) {
			throw new IllegalArgumentException(pInterface + " is not the address of a loopback interface");
		}
		mvGroup = InetAddress.getByName(pGroup);
		if (!mvGroup.isMulticastAddress()) {
			throw new IllegalArgumentException(pGroup + " is not a multicast address");
		}
		if (pPorts.length == 0 || Arrays.stream(pPorts).anyMatch(p -> p <= 0 || p > 65535)) {
			throw new IllegalArgumentException("ports " + Arrays.toString(pPorts));
		}
		mvPorts = pPorts.clone();
		mvChannel = DatagramChannel.open(StandardProtocolFamily.INET);
		mvChannel.bind(new InetSocketAddress(lvInterfaceAddress, 0));
		mvChannel.setOption(StandardSocketOptions.IP_MULTICAST_IF, lvInterface);
		mvChannel.setOption(StandardSocketOptions.IP_MULTICAST_TTL, 0);
		mvChannel.setOption(StandardSocketOptions.IP_MULTICAST_LOOP, true);
	}

	/** @param pSpec &lt;group&gt;:&lt;port&gt;[,&lt;port&gt;...] */
	public static MdsStubMulticastPublisher of(String pSpec, String pInterface) throws IOException {
		int lvColon = pSpec.lastIndexOf(':');
		if (lvColon < 0) {
			throw new IllegalArgumentException("expected <group>:<port>[,<port>...], not " + pSpec);
		}
		int[] lvPorts = Arrays.stream(pSpec.substring(lvColon + 1).split(",")).mapToInt(p -> Integer.parseInt(p.trim())).toArray();
		return new MdsStubMulticastPublisher(pInterface, pSpec.substring(0, lvColon), lvPorts);
	}

	/** Sends the message to the group on every port. */
	public void send(MsgBaseMessage pMessage) {
		try {
			ByteBuffer lvPacket = mvEncoder.encode(new MsgMdsAttribute(null, MdsImageTypeGenerator.updateMulitcast()), pMessage);
			for (int lvPort : mvPorts) {
				mvChannel.send(lvPacket.duplicate(), new InetSocketAddress(mvGroup, lvPort));
			}
		} catch (Exception e) {
			MdsStubServer.log("multicast of " + pMessage + " failed: " + e);
		}
	}

	/** Sends a heartbeat, so that listeners see a live channel between updates. */
	public void heartbeat() {
		MsgHeartbeat lvHeartbeat = new MsgHeartbeat();
		lvHeartbeat.setMessageTime(System.currentTimeMillis());
		send(lvHeartbeat);
	}

	public void close() throws IOException {
		mvChannel.close();
	}

	@Override
	public String toString() {
		return mvGroup.getHostAddress() + ":" + Arrays.toString(mvPorts).replaceAll("[\\[\\] ]", "") + " from "
				+ ((InetSocketAddress) mvChannel.socket().getLocalSocketAddress()).getAddress().getHostAddress();
	}
}
