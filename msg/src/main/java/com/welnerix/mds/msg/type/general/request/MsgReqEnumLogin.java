/*
 * Declares three constants, AuthID, AuthData and SessID, with no other members.
 */
package com.welnerix.mds.msg.type.general.request;

public enum MsgReqEnumLogin {
    AuthID,
    AuthData,
    SessID
}
