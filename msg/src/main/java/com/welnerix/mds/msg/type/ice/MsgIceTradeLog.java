/*
 * Reads a trade exactly as MsgIceTrade does. It differs only in reporting the TRADE_LOG message
 * type, through its own static store that hides the parent's.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;

import java.util.Map;

public class MsgIceTradeLog  extends MsgIceTrade {

	/**
	 * Constructor
	 */
	public MsgIceTradeLog() {
		super();
	}

	/**
	 * Constructor
	 * @param pDataMap
	 */
	public MsgIceTradeLog(Map<String,Object> pDataMap) {
		super(pDataMap);
	}

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_LOG);

	@Override
	public MsgMessageTypeStore getType(){
		return mvClientMessageType;
	}


}
