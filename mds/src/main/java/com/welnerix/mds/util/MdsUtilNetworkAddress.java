/*
 * Static helpers that read the remote or local IP address and port from a SocketChannel's socket,
 * returning null when the channel is null.
 */
package com.welnerix.mds.util;

import java.nio.channels.SocketChannel;

public class MdsUtilNetworkAddress {
	
	public static String getRemoteIP(SocketChannel pSocketChannel) {
		
		if (pSocketChannel == null) {
			
			return null;
			
		}
		
		return pSocketChannel.socket().getInetAddress().getHostAddress();
	
	};
	
	public static Integer getRemotePort(SocketChannel pSocketChannel) {
		
		if (pSocketChannel == null) {
			
			return null;
			
		}
		
		// Socket.getPort gives 0 when the socket is not connected.
		return pSocketChannel.socket().getPort();
		
	};
	
	public static String getLocalIP(SocketChannel pSocketChannel) {
		
		if (pSocketChannel == null) {
			
			return null;
			
		}
		
		return pSocketChannel.socket().getLocalAddress().getHostAddress();
		
	};
	
	public static Integer getLocalPort(SocketChannel pSocketChannel) {
		
		if (pSocketChannel == null) {
			
			return null;
			
		}
		
		// Socket.getLocalPort gives -1 when the socket is not bound.
		return pSocketChannel.socket().getLocalPort();
		
	};
	
}
