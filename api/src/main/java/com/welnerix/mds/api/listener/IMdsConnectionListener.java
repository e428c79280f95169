package com.welnerix.mds.api.listener;

/**
 * Connection Listener to be used by {@link MdsRequestClientAPI}.
 *
 */
public interface IMdsConnectionListener {

	/**
	 * Every callback must be implemented, because, unlike the Md*Listener classes, this interface
	 * has no empty defaults.
	 */
	void onConnecting();
	void onConnected();
	void onConnectFailed();
	void onConnectionDropped(Throwable pCause);
	void onTerminated();
}
