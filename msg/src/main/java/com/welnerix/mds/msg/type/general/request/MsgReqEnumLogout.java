/*
 * Declares a single constant, SessID, so values() returns one element.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumLogout {
    SessID
}
