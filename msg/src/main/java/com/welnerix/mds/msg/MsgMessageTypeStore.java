package com.welnerix.mds.msg;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message types of a message, without duplicates and in insertion order.
 * Some stores are shared static instances that get added to while others iterate them, so the list is copy-on-write.
 */
public class MsgMessageTypeStore
{
	private final CopyOnWriteArrayList<MsgMessageType> mvList = new CopyOnWriteArrayList<MsgMessageType>();

	public MsgMessageTypeStore(MsgMessageType... pTypes)
	{
		for (MsgMessageType lvType : pTypes)
		{
			addType(lvType);
		}
	}

	public void addType(MsgMessageType pType)
	{
		// A duplicate is ignored and the type keeps its first position.
		mvList.addIfAbsent(pType);
	}

	public List<MsgMessageType> getList()
	{
		// This is a read-only view of the live list, so later additions show through. Its iterator
		// works on a snapshot taken at the start.
		return Collections.unmodifiableList(mvList);
	}

	@Override
	public String toString()
	{
		return mvList.toString();
	}
}
