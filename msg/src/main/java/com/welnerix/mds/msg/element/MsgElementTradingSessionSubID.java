/*
 * Describes trading session sub-states, each carrying a two-letter short code, a readable long
 * name and a numeric value. A static map keyed by the numeric value is built once when the enum
 * loads. getEnum uses it to turn a received number into its constant, and getShortName and
 * getLongName then give that constant's labels. getEnum searches by number only; there is no
 * lookup by short code here.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementTradingSessionSubID {
	DayClose("DC", "Day Close", 0),
	PreTrading("OI", "Pre-trading", 1),
	Opening("MA", "Opening Auction", 2),
	ContinuousTrading("CT", "Continous Trading", 3),
	Closing("CA", "Closing Auction", 4),
	PostTrading("PT", "Post-trading Order Input", 5),
	Quiescent("BL", "Quiescent", 7),
	NotYetOpen("NO", "Not Yet Open", 100),
	NoCancel("NC", "No Cancel", 101),
	ExchangeIntervention("EI", "Exchange Intervention", 102),	
	Close("CL", "Close", 103),
	OrderCancel("OC", "Order Cancel", 104),
	ReferencePriceFixing("RP", "Reference Price Fixing", 105),
	NoCancellation("NW", "No Cancellation", 106),
	RandomClose("RC", "Random Close", 107),
	RandomMatching("RM", "Random Matching", 108),
	ManualTrade("MT", "Manual Trade", 999),
	// for user-defined
	UserDefined("NA", "User Defined", 1000);		 
	 	    
    int value;
    String shortName;
    String longName;
 
    private static Map<Integer, MsgElementTradingSessionSubID> mvMap = new HashMap<Integer, MsgElementTradingSessionSubID>();
	
    static {
        for (MsgElementTradingSessionSubID item : MsgElementTradingSessionSubID.values()) {
        	mvMap.put(item.getValue(), item);
        }
    }
     
    MsgElementTradingSessionSubID(String pShortName, String pLongName, int pValue){
    	shortName = pShortName;
    	longName = pLongName;
    	value = pValue;
    }
    
    public int getValue() {
    	return value;
    }
    
    public String getShortName() {
    	return shortName;
    }
     
    public String getLongName() {
    	return longName;
    }
     
    /**
     * A number with no entry, including 6 and anything above 1000, returns UserDefined, whose
     * short code is NA.
     */
    public static MsgElementTradingSessionSubID getEnum(int pValue) {
    	if(mvMap.containsKey(pValue)) {
    		return mvMap.get(pValue);
    	}
    	else {
    		return UserDefined;
    	}
    }
    
}
