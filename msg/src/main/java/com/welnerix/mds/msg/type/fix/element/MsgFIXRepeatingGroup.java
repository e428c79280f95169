/*
 * Describes FIX repeating groups: the count tag that opens each group, the member tags it may
 * hold, and the first member, which starts each new entry. Groups with no message type are keyed
 * by count tag alone, others by count tag plus message type. That way count tag 268 resolves to
 * MDEntriesF under message type W and to MDEntriesI under X. The raw message parser uses getGroup,
 * contains and isFirst to split fields into entries.
 */
package com.welnerix.mds.msg.type.fix.element;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum MsgFIXRepeatingGroup
{
    MDEntryTypes(null, MsgFIXTag.NoMDEntryTypes,
            MsgFIXTag.MDEntryType
    ),
    Symbols(null, MsgFIXTag.NoRelatedSym,
            MsgFIXTag.Symbol
    ),
    /**
     * Entries begin at tag 269, so a new 269 closes the previous entry.
     */
    MDEntriesF("W", MsgFIXTag.NoMDEntries,
            MsgFIXTag.MDEntryType, // 269
            MsgFIXTag.Side, // 54
            MsgFIXTag.MDEntryPx, //270
            MsgFIXTag.MDEntrySize, //271
            MsgFIXTag.MDEntryDate, //272
            MsgFIXTag.MDEntryTime, //273
            MsgFIXTag.TradingSessionID, //336
            MsgFIXTag.NumberOfOrders, //346
            MsgFIXTag.MDEntryPositionNo //290
    ),
    /**
     * Here each entry begins at 279 rather than 269.
     */
    MDEntriesI("X", MsgFIXTag.NoMDEntries,
            MsgFIXTag.MDUpdateAction, // 279
            MsgFIXTag.MDEntryType,
            MsgFIXTag.Side,
            MsgFIXTag.Symbol,
            MsgFIXTag.MDEntryPx,
            MsgFIXTag.MDEntrySize,
            MsgFIXTag.MDEntryDate,
            MsgFIXTag.MDEntryTime,
            MsgFIXTag.TradingSessionID,
            MsgFIXTag.NumberOfOrders,
            MsgFIXTag.MDEntryPositionNo
    ),
    ;

    private static Map<String, MsgFIXRepeatingGroup> linkage = new HashMap<>();
    String msgType;
    String root;
    String firstTag;

    public static MsgFIXRepeatingGroup getGroup(String root, String msgType)
    {
        // A key of the count tag alone wins first; otherwise count tag plus message type is tried.
        // For root "268" and type "X" there is no "268" key, so "268X" gives MDEntriesI. A null
        // type looks up "268null" and finds nothing.
        return linkage.getOrDefault(root, linkage.get(root + msgType));
    }

    /**
     * Member tag numbers of the group, used by contains.
     */
    Set<String> items = new HashSet<>();

    static
    {
        for (MsgFIXRepeatingGroup group : values())
        {
            // A null msgType adds nothing, so Symbols is keyed "146" and MDEntriesF "268W".
            linkage.put(group.root + (group.msgType == null ? "" : group.msgType), group);
        }
    }

    private MsgFIXRepeatingGroup(String msgType, MsgFIXTag root, MsgFIXTag... tags)
    {
        this.msgType = msgType;
        this.root = root.getTag();
        // Every constant passes at least one member tag, and the first one listed marks entry
        // boundaries.
        this.firstTag = tags[0].getTag();
        for (MsgFIXTag tag : tags)
            items.add(tag.getTag());
    }

    public boolean contains(String tagNum)
    {
        return items.contains(tagNum);
    }

    public boolean isFirst(String tagNum)
    {
        return firstTag.equals(tagNum);
    }
}
