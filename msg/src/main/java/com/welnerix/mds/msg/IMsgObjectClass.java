package com.welnerix.mds.msg;

import com.welnerix.mds.msg.type.MsgBaseMessage;

/**
 * Object class of a message: the wire id written in the packet header and the message class it decodes to.
 * Implemented by the Msg*ObjectClass enums; ids must be unique across all of them.
 */
public interface IMsgObjectClass
{
	/**
	 * The decoder maps this id back to exactly one message class, so it must never repeat.
	 */
	public int getID();

	public String getName();

	public Class<? extends MsgBaseMessage> getMessageClass();
}
