/*
 * Declares seventeen constants in three blank-line-separated groups; ordinals run straight through
 * the groups, and the trailing comma is legal Java.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumPriceAlert {
    Action,
    UUID,
    ExchangeID,
    Key,
    Enable,
    Condition,
    Value,
    Type,

    SessID,
    ReqID,

    AuthID,
    DeviceType,
    Destination,
    Language,
    PresetPrice,
    TriggeredTime,
    ExpiredDate,
}
