/*
 * Declares six constants, Subscribe through PageSize, in ordinal order.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumSecu {
    Subscribe,
    ExchangeID,
    Key,
    Language,
    PageIndex,
    PageSize,
}
