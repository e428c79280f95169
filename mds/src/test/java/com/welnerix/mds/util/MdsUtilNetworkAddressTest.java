/*
 * Opens a loopback connection and checks the address helpers against the client's view: local IP
 * and port, and remote IP and port. The expected local port is the peer port seen on the accepted
 * side, and the expected remote port is the server's port. A null channel gives null from both
 * local helpers.
 */
package com.welnerix.mds.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.junit.jupiter.api.Test;

class MdsUtilNetworkAddressTest {

	@Test
	void addressesAreThoseOfEachEndOfTheConnection() throws Exception {
		try (ServerSocketChannel lvServer = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
				SocketChannel lvClient = SocketChannel.open(lvServer.getLocalAddress());
				SocketChannel lvAccepted = lvServer.accept()) {
			InetSocketAddress lvPeer = (InetSocketAddress) lvAccepted.getRemoteAddress();

			assertEquals("127.0.0.1", MdsUtilNetworkAddress.getLocalIP(lvClient));
			assertEquals(lvPeer.getPort(), MdsUtilNetworkAddress.getLocalPort(lvClient));
			assertEquals("127.0.0.1", MdsUtilNetworkAddress.getRemoteIP(lvClient));
			assertEquals(lvServer.socket().getLocalPort(), MdsUtilNetworkAddress.getRemotePort(lvClient));
		}
		assertNull(MdsUtilNetworkAddress.getLocalIP(null));
		// The port helper returns null here, so its result is an object type rather than a plain
		// int.
		assertNull(MdsUtilNetworkAddress.getLocalPort(null));
	}
}
