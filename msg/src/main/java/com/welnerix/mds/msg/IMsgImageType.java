/*
 * Read-only view of a message header: snapshot-or-update kind plus message time.
 */
package com.welnerix.mds.msg;

import java.util.Date;

public interface IMsgImageType
{
	public enum Type
	{
		Snapshot,
		Update
	}

	public Type getType();

	public Date getMessageTime();
}
