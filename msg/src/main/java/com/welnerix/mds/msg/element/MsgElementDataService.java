package com.welnerix.mds.msg.element;

/**
 * Service level of an exchange in the login response (sent by name).
 */
public enum MsgElementDataService {
	/**
	 * Sent by name, so renaming a constant changes the value on the wire.
	 */
	Delay,
	BMP,
	Lv2;
}
