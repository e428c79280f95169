package com.welnerix.mds.msg;

/**
 * Protocol Version
 */
public class MsgProtocolVersion
{
	//---------------------------------------------------------------------------------------------------------------
	// Data members
	//---------------------------------------------------------------------------------------------------------------
	/**
	 * MDS version
	 */
	public static final String VERSION = "5.0";
}
