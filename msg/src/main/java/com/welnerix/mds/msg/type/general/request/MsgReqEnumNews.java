/*
 * Declares ten constants, Subscribe through Entity, with ordinals in declaration order.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumNews {
    Subscribe,
    ShowContent,
    NewsID,
    NewsIDs,
    Category,
    Language,
    Datetime,
    Count,
    Symbols,
    Entity
}
