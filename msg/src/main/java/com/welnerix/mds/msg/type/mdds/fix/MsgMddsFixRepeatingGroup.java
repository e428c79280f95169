/*
 * Describes FIX repeating groups by a root tag, the tag that starts each entry, and the set of
 * tags an entry may hold. A static index, built when the enum loads, maps each root tag's text to
 * its group. MsgMddsFixMessage calls getGroup, contains and isFirst to route fields while
 * decoding.
 */
package com.welnerix.mds.msg.type.mdds.fix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum MsgMddsFixRepeatingGroup {
    /**
     * The root is the NoMDEntries count tag; RptSeq, listed first, marks where each entry begins.
     */
    MDEntry(
            MsgMddsFixTag.NoMDEntries.getTag(),

            MsgMddsFixTag.RptSeq,
            MsgMddsFixTag.MDUpdateAction,
            MsgMddsFixTag.MDEntryType,
            MsgMddsFixTag.MDEntryPositionNo,
            MsgMddsFixTag.MDEntryPx,
            MsgMddsFixTag.MDEntrySize,
            MsgMddsFixTag.NumberOfOrders,
            MsgMddsFixTag.MDEntryYield,
            MsgMddsFixTag.MDEntryMMSize
    ),
    ;

    /**
     * Filled once in the static block after all constants exist; a later constant with the same
     * root would replace an earlier one.
     */
    private static Map<String, MsgMddsFixRepeatingGroup> linkage = new HashMap<>();

    static {
        for (var group : MsgMddsFixRepeatingGroup.values()) {
            linkage.put(group.root(), group);
        }
    }

    /**
     * Returns null for tags that are not roots.
     */
    public static MsgMddsFixRepeatingGroup getGroup(String root) {
        return linkage.get(root);
    }

    String root;
    String firstTag;
    Set<String> items = new HashSet<>();

    MsgMddsFixRepeatingGroup(String root, MsgMddsFixTag... tags) {
        this.root = root;
        // The first listed tag starts entries, and at least one tag is required. The root is not
        // added to items, so it never counts as a group member.
        this.firstTag = tags[0].getTag();
        for (var tag : tags) {
            // Stored as tag text so lookups compare directly with the parsed strings.
            items.add(tag.getTag());
        }
    }

    public String root() {
        return root;
    }

    public boolean contains(String tagNum) {
        return items.contains(tagNum);
    }

    public boolean isFirst(String tagNum) {
        return firstTag.equals(tagNum);
    }
}
