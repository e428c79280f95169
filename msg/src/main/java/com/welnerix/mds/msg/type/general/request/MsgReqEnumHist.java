/*
 * Declares seven constants, Subscribe through ChartType, with ordinals following declaration
 * order.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumHist {
    Subscribe,
    ExchangeID,
    Key,
    Period,
    StartTime,
    EndTime,
    ChartType
}
