/*
 * Security-status message built over a data map keyed by lower-case tag names. It reports its
 * message type and object class, and lists the tags it carries. It reads "securitytradingstatus"
 * through the FIU data mapper and turns it into a trading-status constant; a missing status gives
 * Unknown.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.util.Map;

public class MsgFiuSecurityStatus extends MsgFiuBaseMessage implements IMsgBaseSecurityStatus
{
	public MsgFiuSecurityStatus()
	{
		super();
	}

	public MsgFiuSecurityStatus(Map<String, Object> pDataMap)
	{
		super(pDataMap);
	}

	/**
	 * The tag names this message carries, returned by getMsgTagID; they are the keys expected in
	 * mvDataMap.
	 */
	public final static String[] msgTagID = new String[]
	{
		 "msgexchangeid"
		,"messagetype"
		,"code"
		,"symbol"
		,"securitytradingstatus"
		,"time"
	};

	/**
	 * One shared store for every instance; getType hands out this same object each time.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgFiuObjectClass.FIU_SECURITY_STATUS;
	}

	@Override
	protected String[] getMsgTagID()
	{
		return msgTagID;
	}

	/**
	 * @return status from "securitytradingstatus", coded as in the HKEX OMD feed (2 trading halt, 3 resume)
	 */
	@Override
	public MsgElementSecurityTradingStatus getSecurityTradingStatus()
	{
		// The null default means a missing tag gives null here rather than a number.
		Long lvStatus = FiuDataServiceDataMapper.getInstance().getLong("securitytradingstatus", mvDataMap, null);
		if (lvStatus == null)
			return MsgElementSecurityTradingStatus.Unknown;
		// For example, a stored 3 gives Resume and 7 gives Unknown. intValue keeps only the low 32
		// bits of the long.
		return MsgElementSecurityTradingStatus.getEnum(lvStatus.intValue());
	}

}
