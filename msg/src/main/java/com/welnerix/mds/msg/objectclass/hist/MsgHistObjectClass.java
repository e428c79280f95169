/*
 * Maps each historical-data object-class ID to the message class that carries it. A static HashMap
 * is filled from every constant when the enum loads; valueOf(int) reads that map and
 * getMessageClass hands back the class stored with the constant.
 */
package com.welnerix.mds.msg.objectclass.hist;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hist.MsgHistNews;
import com.welnerix.mds.msg.type.hist.MsgHistoricalData;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgHistObjectClass
	implements IMsgObjectClass {

	/**
	 * HIST_START_INDEX and HIST_END_INDEX carry a null class, so getMessageClass returns null for
	 * 4000 and 4099.
	 */
	HIST_START_INDEX(4000, null),

	HIST_DATA(4001, MsgHistoricalData.class),
	HIST_NEWS(4002, MsgHistNews.class),

	HIST_END_INDEX(4099, null), ;

	private static Map <Integer, MsgHistObjectClass> mvMap;
	static {
		mvMap = new HashMap<Integer, MsgHistObjectClass>();
		for (MsgHistObjectClass type : EnumSet.allOf(MsgHistObjectClass.class)) {
			mvMap.put(type.getID(), type);
		}
	}

	private int mvID;
	private Class <? extends MsgBaseMessage>mvClass;
	MsgHistObjectClass(int pID, Class <? extends MsgBaseMessage>pClass) {
		mvID = pID;
		mvClass = pClass;
	}

	@Override
	public int getID() {
		return mvID;
	}

	/**
	 * Returns null for an ID no constant declares, such as 4050.
	 */
	public static MsgHistObjectClass valueOf(int pID) {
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
