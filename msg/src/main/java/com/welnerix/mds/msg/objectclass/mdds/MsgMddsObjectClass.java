/*
 * Maps each MDDS object-class ID to the message class that represents it. When the enum loads, the
 * static block puts every constant into a HashMap keyed by ID, including the two range markers.
 * valueOf(int) looks a constant up in that map, and getMessageClass returns the class it was
 * declared with, which is null for the markers. getName gives the constant's declared name.
 */
package com.welnerix.mds.msg.objectclass.mdds;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.MsgMddsAggregateOddlotOrderBook;
import com.welnerix.mds.msg.type.mdds.MsgMddsAggregateOrderBook;
import com.welnerix.mds.msg.type.mdds.MsgMddsBasketIndex;
import com.welnerix.mds.msg.type.mdds.MsgMddsBestBidAsk;
import com.welnerix.mds.msg.type.mdds.MsgMddsClosingPrice;
import com.welnerix.mds.msg.type.mdds.MsgMddsETFStatistics;
import com.welnerix.mds.msg.type.mdds.MsgMddsForeignTrade;
import com.welnerix.mds.msg.type.mdds.MsgMddsIndexData;
import com.welnerix.mds.msg.type.mdds.MsgMddsIndexStatistics;
import com.welnerix.mds.msg.type.mdds.MsgMddsNominalPrice;
import com.welnerix.mds.msg.type.mdds.MsgMddsOpenInterest;
import com.welnerix.mds.msg.type.mdds.MsgMddsProductTradingSessionStatus;
import com.welnerix.mds.msg.type.mdds.MsgMddsReferencePrice;
import com.welnerix.mds.msg.type.mdds.MsgMddsReferencePriceOddlot;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityDefinition;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityPLOTradingSessionStatus;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityStatus;
import com.welnerix.mds.msg.type.mdds.MsgMddsSecurityTradingSessionStatus;
import com.welnerix.mds.msg.type.mdds.MsgMddsStatistics;
import com.welnerix.mds.msg.type.mdds.MsgMddsTrade;
import com.welnerix.mds.msg.type.mdds.MsgMddsTradeTicker;
import com.welnerix.mds.msg.type.mdds.MsgMddsTraderTradingSessionStatus;
import com.welnerix.mds.msg.type.mdds.MsgMddsTradingSessionStatus;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpTRDGES0BSC0;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpTRDGES0DII0;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpTRDGES0EUC0;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpTRDGES0II10;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpTRDGES0II20;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgMddsObjectClass
	implements IMsgObjectClass {

	/**
	 * MDDS_START_INDEX and MDDS_END_INDEX bound the 10400 to 10499 range and carry a null class,
	 * so getMessageClass returns null for them.
	 */
	MDDS_START_INDEX(10400, null),

	/**
	 * The feed message types take the contiguous IDs 10431 to 10453; 10401 to 10430 are
	 * unassigned, and valueOf returns null for them.
	 */
	SecurityDefinition(10431, MsgMddsSecurityDefinition.class),
	ReferencePrice(10432, MsgMddsReferencePrice.class),
	Statistics(10433, MsgMddsStatistics.class),
	Trade(10434, MsgMddsTrade.class),
	NominalPrice(10435, MsgMddsNominalPrice.class),
	AggregateOrderBook(10436, MsgMddsAggregateOrderBook.class),
	BestBidAsk(10437, MsgMddsBestBidAsk.class),
	TradingSessionStatus(10438, MsgMddsTradingSessionStatus.class),
	SecurityStatus(10439, MsgMddsSecurityStatus.class),
	IndexData(10440, MsgMddsIndexData.class),
	ClosingPrice(10441, MsgMddsClosingPrice.class),
	OpenInterest(10442, MsgMddsOpenInterest.class),
	ForeignTrade(10443, MsgMddsForeignTrade.class),
	TraderTradingSessionStatus(10444, MsgMddsTraderTradingSessionStatus.class),
	AggregateOddlotOrderBook(10445, MsgMddsAggregateOddlotOrderBook.class),
	ProductTradingSessionStatus(10446, MsgMddsProductTradingSessionStatus.class),
	SecurityTradingSessionStatus(10447, MsgMddsSecurityTradingSessionStatus.class),
	SecurityTradingSessionStatus_PLO(10448, MsgMddsSecurityPLOTradingSessionStatus.class),
	IndexStatistics(10449, MsgMddsIndexStatistics.class),
	BasketIndex(10450, MsgMddsBasketIndex.class),
	ETFStatistics(10451, MsgMddsETFStatistics.class),
	TradeTicker(10452, MsgMddsTradeTicker.class),
	ReferencePriceOddlot(10453, MsgMddsReferencePriceOddlot.class),

	/**
	 * FIX_Raw and the FTP_ constants take 10470 to 10475, leaving 10454 to 10469 unassigned.
	 */
	FIX_Raw(10470, MsgMddsFixMessage.class),
	FTP_TRDGES0DII0(10471, MsgMddsFtpTRDGES0DII0.class),
	FTP_TRDGES0II10(10472, MsgMddsFtpTRDGES0II10.class),
	FTP_TRDGES0II20(10473, MsgMddsFtpTRDGES0II20.class),

	FTP_TRDGES0EUC0(10474, MsgMddsFtpTRDGES0EUC0.class),
	FTP_TRDGES0BSC0(10475, MsgMddsFtpTRDGES0BSC0.class),

	MDDS_END_INDEX(10499, null), ;

	/**
	 * Written only in the static block below, so once the class has loaded the map is only read.
	 */
	private static Map <Integer, MsgMddsObjectClass> mvMap;
	static {
		mvMap = new HashMap<Integer, MsgMddsObjectClass>();
		for (MsgMddsObjectClass type : EnumSet.allOf(MsgMddsObjectClass.class)) {
			mvMap.put(type.getID(), type);
		}
	}

	private int mvID;
	private Class <? extends MsgBaseMessage>mvClass;
	MsgMddsObjectClass(int pID, Class <? extends MsgBaseMessage>pClass) {
		mvID = pID;
		mvClass = pClass;
	}

	@Override
	public int getID() {
		return mvID;
	}

	/**
	 * Overloads the compiler-generated valueOf(String) by hashing the boxed int: valueOf(10436)
	 * returns AggregateOrderBook, while valueOf(10460) returns null rather than throwing.
	 */
	public static MsgMddsObjectClass valueOf(int pID) {
		return mvMap.get(pID);
	}

	@Override
	public Class <? extends MsgBaseMessage>getMessageClass() {
		return mvClass;
	}

	/**
	 * toString is not overridden, so this is the declared constant name with its mixed case, for
	 * example "SecurityTradingSessionStatus_PLO".
	 */
	@Override
	public String getName() {
		return toString();
	}
}
