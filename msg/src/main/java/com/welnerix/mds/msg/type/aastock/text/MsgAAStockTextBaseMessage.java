/*
 * Fixes the exchange as HK for every AAStock text message below it.
 */
package com.welnerix.mds.msg.type.aastock.text;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.MsgBaseMessage;

public abstract class MsgAAStockTextBaseMessage extends MsgBaseMessage
{
	@Override
	public MsgExchangeID getExchangeID()
	{
		return MsgExchangeID.HK;
	}
}
