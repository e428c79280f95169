/*
 * Maps each ICE object-class ID to its message class. The static block fills a HashMap from every
 * constant once, when the enum is first loaded. After that, valueOf(int) turns an ID from a
 * message into its constant, and getMessageClass turns that constant into the class to build.
 */
package com.welnerix.mds.msg.objectclass.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.ice.MsgIceAggregateOrderBook;
import com.welnerix.mds.msg.type.ice.MsgIceBestBidAsk;
import com.welnerix.mds.msg.type.ice.MsgIceNominalPrice;
import com.welnerix.mds.msg.type.ice.MsgIceOpenInterest;
import com.welnerix.mds.msg.type.ice.MsgIceSecurityDefinition;
import com.welnerix.mds.msg.type.ice.MsgIceSecurityStatus;
import com.welnerix.mds.msg.type.ice.MsgIceSecurityTradingStatus;
import com.welnerix.mds.msg.type.ice.MsgIceStatistics;
import com.welnerix.mds.msg.type.ice.MsgIceTrade;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgIceObjectClass
	implements IMsgObjectClass {

	/**
	 * GENERAL_START_INDEX and GENERAL_END_INDEX bound the 20000 to 20999 range and carry a null
	 * class; valueOf(20000) still returns the marker, so a caller must check getMessageClass for
	 * null.
	 */
	GENERAL_START_INDEX(20000, null),

	ICE_BEST_BID_ASK(20001, MsgIceBestBidAsk.class),
	ICE_OPEN_INTEREST(20002, MsgIceOpenInterest.class),
	ICE_SECURITY_DEFINITION(20003, MsgIceSecurityDefinition.class),
	ICE_SECURITY_STATUS(20004, MsgIceSecurityStatus.class),
	ICE_TRADE(20005, MsgIceTrade.class),
	ICE_STATISTICS(20006, MsgIceStatistics.class),
	ICE_AGGREGATE_ORDER_BOOK(20007, MsgIceAggregateOrderBook.class),
	ICE_TRADING_SESSION_STATUS(20008, MsgIceSecurityTradingStatus.class),
	ICE_NOMINAL_PRICE(20009, MsgIceNominalPrice.class),

	GENERAL_END_INDEX(20999, null), ;

	private static Map <Integer, MsgIceObjectClass> mvMap;
	static {
		mvMap = new HashMap<Integer, MsgIceObjectClass>();
		// This runs after every constant has been constructed, so getID already holds its value;
		// if two constants shared an ID, the later one in declaration order would replace the
		// earlier in the map.
		for (MsgIceObjectClass type : EnumSet.allOf(MsgIceObjectClass.class)) {
			mvMap.put(type.getID(), type);
		}
	}

	private int mvID;
	private Class <? extends MsgBaseMessage>mvClass;
	MsgIceObjectClass(int pID, Class <? extends MsgBaseMessage>pClass) {
		mvID = pID;
		mvClass = pClass;
	}

	@Override
	public int getID() {
		return mvID;
	}

	public static MsgIceObjectClass valueOf(int pID) {
		return mvMap.get(pID);
	}

	@Override
	public Class <? extends MsgBaseMessage>getMessageClass() {
		return mvClass;
	}

	@Override
	public String getName() {
		return toString();
	}
}
