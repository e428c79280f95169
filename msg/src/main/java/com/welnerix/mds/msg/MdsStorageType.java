package com.welnerix.mds.msg;

/**
 * How a message is kept in the server's cache
 */
public enum MdsStorageType
{
	/** not cached */
	None,
	/** the latest message replaces the previous one */
	Single,
	/** single entry, merged into the new message */
	SingleCopyToNew,
	/** single entry, merged into the previous message */
	SingleCopyToPrev,
	/** kept as a list of messages */
	List
}
