/*
 * Declares two constants, ExchangeID and Key, with no other members.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumWarrantBullBear {
    ExchangeID,
    Key
}
