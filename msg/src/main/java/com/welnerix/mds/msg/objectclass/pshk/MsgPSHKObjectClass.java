/*
 * Maps numeric object-class IDs to the message class that carries each kind of data, so a decoder
 * can turn a wire ID into a concrete message type. Each constant pairs an ID with a MsgBaseMessage
 * subclass. A static table, filled once at class load, lets valueOf(int) find the constant for an
 * ID.
 */
package com.welnerix.mds.msg.objectclass.pshk;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.pshk.MsgPSHKAggregateOrderBook;
import com.welnerix.mds.msg.type.pshk.MsgPSHKBestBidAsk;
import com.welnerix.mds.msg.type.pshk.MsgPSHKBrokerQueueAsk;
import com.welnerix.mds.msg.type.pshk.MsgPSHKBrokerQueueBid;
import com.welnerix.mds.msg.type.pshk.MsgPSHKNominal;
import com.welnerix.mds.msg.type.pshk.MsgPSHKSecurityDefinition;
import com.welnerix.mds.msg.type.pshk.MsgPSHKStatistics;
import com.welnerix.mds.msg.type.pshk.MsgPSHKTrade;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgPSHKObjectClass implements IMsgObjectClass
{
	/**
	 * The start and end constants only bracket the ID range 10500 to 10600, so getMessageClass
	 * returns null for them.
	 */
	PSHK_START_INDEX(10500, null),
	PSHK_NOMINAL(10501, MsgPSHKNominal.class),
	PSHK_STATISTICS(10502, MsgPSHKStatistics.class),
	PSHK_BESTBIDASK(10503, MsgPSHKBestBidAsk.class),
	PSHK_AGGREGATEORDERBOOK(10504, MsgPSHKAggregateOrderBook.class),
	PSHK_TRADE(10505, MsgPSHKTrade.class),
	PSHK_BROKERQUEUEASK(10506, MsgPSHKBrokerQueueAsk.class),
	PSHK_BROKERQUEUEBID(10507, MsgPSHKBrokerQueueBid.class),
	PSHK_SECURITYDEFINITION(10508, MsgPSHKSecurityDefinition.class),
	PSHK_END_INDEX(10600, null);
	
	private static Map<Integer, MsgPSHKObjectClass> mvMap = new HashMap<Integer, MsgPSHKObjectClass>();
	/**
	 * Enum constants are built before this block runs, so EnumSet.allOf sees all ten and each ID
	 * lands in the table.
	 */
	static 
	{
		for (MsgPSHKObjectClass type : EnumSet.allOf(MsgPSHKObjectClass.class))
			mvMap.put(type.getID(), type);
	}
	
	private int mvID;
	private Class<? extends MsgBaseMessage> mvClass;

	private MsgPSHKObjectClass(int pID, Class<? extends MsgBaseMessage> pClass)
	{
		mvID = pID;
		mvClass = pClass;
	}
	
	/**
	 * Looks up by number rather than by name; any ID not listed, such as 10509 or 10550, gives
	 * null.
	 */
	public static MsgPSHKObjectClass valueOf(int pID)
	{
		return mvMap.get(pID);
	}

	public int getID()
	{
		return mvID;
	}

	public Class<? extends MsgBaseMessage> getMessageClass()
	{
		return mvClass;
	}

	/**
	 * toString is not overridden, so this is the constant name, e.g. "PSHK_TRADE".
	 */
	public String getName()
	{
		return this.toString();
	}
}
