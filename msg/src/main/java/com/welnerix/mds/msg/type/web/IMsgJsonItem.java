package com.welnerix.mds.msg.type.web;

/**
 * Hookpoint for converting a single object to JSON.
 */
public interface IMsgJsonItem {

	/**
	 * Called to retrieve the JSON representation of this instance.
	 * 
	 * @return Anything that can be marshalled to JSON.
	 */
	public Object toJsonValue();
}
