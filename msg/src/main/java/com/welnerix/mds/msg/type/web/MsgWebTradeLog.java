/*
 * Builds a TRADE_LOG MsgRequest from a symbol, a starting ID and a count, plus the session ID held
 * by the base request.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumTradeTicker;

public class MsgWebTradeLog extends MsgWebBaseRequest
{
	/**
	 * Set through setMsgSymbol; the getter is getSymbol.
	 */
	private MsgSymbol symbol;
	private String id;
	private int count;

	@Override
	public MsgBaseMessage createMessage() throws Exception
	{
		// Unlike the other web requests, the whole MsgSymbol goes in as one parameter and is not
		// split into exchange ID and key. count is 0 if never set, and getSessID is the inherited
		// one because this class keeps no session field.
		return new MsgRequest(MsgRequestType.TRADE_LOG).addParam(MsgReqEnumTradeTicker.Symbol, getSymbol())
				.addParam(MsgReqEnumTradeTicker.ID, getID()).addParam(MsgReqEnumTradeTicker.Count, getCount())
				.addParam(MsgReqEnumLogin.SessID, getSessID());
	}

	public MsgSymbol getSymbol()
	{
		return this.symbol;
	}

	public String getID()
	{
		return this.id;
	}

	public int getCount()
	{
		return this.count;
	}

	public void setMsgSymbol(MsgSymbol pSymbol)
	{
		this.symbol = pSymbol;
	}

	public void setID(String pID)
	{
		this.id = pID;
	}

	public void setCount(int pCount)
	{
		this.count = pCount;
	}

}
