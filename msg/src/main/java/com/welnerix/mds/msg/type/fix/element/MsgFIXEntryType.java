/*
 * Maps FIX MDEntryType codes to constants, each carrying the list of message classes that an entry
 * of that type feeds. A Trade entry, for instance, lists three classes and a Bid lists one. Lookup
 * by code goes through a static map filled once when the class loads.
 */
package com.welnerix.mds.msg.type.fix.element;

import com.welnerix.mds.msg.type.fix.MsgFIXAggregateOrderBook;
import com.welnerix.mds.msg.type.fix.MsgFIXBaseMessage;
import com.welnerix.mds.msg.type.fix.MsgFIXClosingPrice;
import com.welnerix.mds.msg.type.fix.MsgFIXNominalPrice;
import com.welnerix.mds.msg.type.fix.MsgFIXStatistics;
import com.welnerix.mds.msg.type.fix.MsgFIXTrade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MsgFIXEntryType
{
    Bid("0", MsgFIXAggregateOrderBook.class),
    Ask("1", MsgFIXAggregateOrderBook.class),
    Trade("2", MsgFIXNominalPrice.class, MsgFIXStatistics.class, MsgFIXTrade.class),
    Open("4", MsgFIXStatistics.class),
    Close("5", MsgFIXClosingPrice.class),
    High("7", MsgFIXStatistics.class),
    Low("8", MsgFIXStatistics.class),
    Volume("B", MsgFIXStatistics.class),
    ;

    /**
     * Filled in the static block below; getEnum returns null for any code not listed, such as "3".
     */
    private static Map<String, MsgFIXEntryType> svMap = new HashMap<>();
    private List<Class<? extends MsgFIXBaseMessage>> list;
    private String code;

    static
    {
        for (MsgFIXEntryType lvType : MsgFIXEntryType.values())
        {
            svMap.put(lvType.code, lvType);
        }
    }

    public static MsgFIXEntryType getEnum(String pEntryType)
    {
        return svMap.get(pEntryType);
    }

    @SafeVarargs
    private MsgFIXEntryType(String pCode, Class<? extends MsgFIXBaseMessage>... pClasses)
    {
        code = pCode;
        list = new ArrayList<>(pClasses.length);
        list.addAll(Arrays.asList(pClasses));
    }

    /**
     * Returns the constant's own list, shared by every caller, not a copy.
     */
    public List<Class<? extends MsgFIXBaseMessage>> getList()
    {
        return list;
    }
}
