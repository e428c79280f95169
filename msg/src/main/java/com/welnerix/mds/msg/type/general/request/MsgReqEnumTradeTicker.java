/*
 * Declares three constants, Symbol, ID and Count, in ordinal order.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumTradeTicker {
    Symbol,
    ID,
    Count,
}
