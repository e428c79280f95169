package com.welnerix.mds.msg;

import java.util.Objects;

/**
 * A message type on an exchange; a null exchange means "this type on any exchange".
 * Used as a map key, equal by both fields.
 */
public class MsgCatagory
{
	private final MsgMessageType mvMessageType;
	private final MsgExchangeID mvExchangeID;

	public MsgCatagory(MsgMessageType pMessageType)
	{
		this(pMessageType, null);
	}

	public MsgCatagory(MsgMessageType pMessageType, MsgExchangeID pExchangeID)
	{
		mvMessageType = pMessageType;
		mvExchangeID = pExchangeID;
	}

	public MsgMessageType getMessageType()
	{
		return mvMessageType;
	}

	public MsgExchangeID getExchangeID()
	{
		return mvExchangeID;
	}

	@Override
	public boolean equals(Object pObject)
	{
		if (this == pObject)
			return true;

		if (!(pObject instanceof MsgCatagory))
			return false;

		MsgCatagory lvOther = (MsgCatagory) pObject;
		// Enums are compared by identity. A null exchange equals only another null, so (TRADE,
		// null) and (TRADE, HK) are different map keys.
		return mvMessageType == lvOther.mvMessageType && mvExchangeID == lvOther.mvExchangeID;
	}

	@Override
	public int hashCode()
	{
		// Objects.hash accepts the null exchange.
		return Objects.hash(mvMessageType, mvExchangeID);
	}

	@Override
	public String toString()
	{
		return "MsgCatagory[" + mvMessageType + ", " + (mvExchangeID == null ? "any exchange" : mvExchangeID) + "]";
	}
}
