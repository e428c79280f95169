/*
 * Keeps everything from MsgOmdcTradeTicker and overrides only getType, so the same content is
 * reported as a TRADE_LOG message.
 */
package com.welnerix.mds.msg.type.mds;

import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.type.hkex.omd.omdc.MsgOmdcTradeTicker;

/**
 * <p>
 * Type of msg for trade log info.
 * </p>
 */
public class MsgMdsTradeLog extends MsgOmdcTradeTicker {

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_LOG);

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
}
