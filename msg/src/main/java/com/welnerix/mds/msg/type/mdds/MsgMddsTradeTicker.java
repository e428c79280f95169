/*
 * Reuses all of MsgMddsTrade's parsing, encoding and trade-type logic, but registers under the
 * trade-ticker object class and message type and keeps one entry per key instead of a list.
 */
package com.welnerix.mds.msg.type.mdds;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;

public class MsgMddsTradeTicker extends MsgMddsTrade {

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.TradeTicker;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return new MsgMessageTypeStore(MsgMessageType.TRADE_TICKER);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}


}
