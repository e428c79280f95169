/*
 * Declares three constants, ExchangeID, Key and Type, in ordinal order.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumProductList {
    ExchangeID,
    Key,
    Type
}
