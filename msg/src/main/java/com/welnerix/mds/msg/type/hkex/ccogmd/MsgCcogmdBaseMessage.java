package com.welnerix.mds.msg.type.hkex.ccogmd;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.MsgBaseMessage;

/**
 * Used for 2 purposes:
 * <br>
 *  - act as a marker for OGMD message.
 *  - provides access to exchange ID.
 */
public abstract class MsgCcogmdBaseMessage extends MsgBaseMessage
{
	/**
	 * Package-private so subclasses here assign it directly. It stays null until set, and encoding
	 * calls toString on it.
	 */
	MsgExchangeID mvExchangeID;
	
	/**
	 * set exchange id
	 * @param pExchangeID
	 */
	public void setExchangeID(MsgExchangeID pExchangeID)
	{
		mvExchangeID = pExchangeID;
	}
	
	/**
	 *	@return the message exchange id
	 */
	public MsgExchangeID getExchangeID()
	{
		return mvExchangeID;
	}

}
