package com.welnerix.mds.msg.type.hkfe.oapi.structure;

/**
 * The OMnet user_code: country id alpha(2), customer alpha(5), user id alpha(5), the layout of MsgOapiStructTradingCode.
 */
public class MsgOapiStructUserCode extends MsgOapiStructTradingCode {
}
