/*
 * Builds a WARRANT_BULLBEAR MsgRequest from a symbol's exchange ID and key, plus the session ID.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumWarrantBullBear;

public class MsgWebWarrantBullBearDataRequest extends MsgWebBaseRequest
{
	private MsgSymbol symbol;
	private String sessID;

	@Override
	public MsgBaseMessage createMessage() throws Exception
	{
		// symbol must be set before this is called, because its exchange ID and key are read
		// without a null check.
		return new MsgRequest(MsgRequestType.WARRANT_BULLBEAR).addParam(MsgReqEnumWarrantBullBear.ExchangeID, symbol.getExchangeID())
				.addParam(MsgReqEnumWarrantBullBear.Key, symbol.getKey()).addParam(MsgReqEnumLogin.SessID, getSessID());
	}

	public MsgSymbol getSymbol()
	{
		return symbol;
	}

	@Override
	public String getSessID()
	{
		return sessID;
	}

	public void setSymbol(MsgSymbol pSymbol)
	{
		this.symbol = pSymbol;
	}

	@Override
	public void setSessID(String pSessID)
	{
		this.sessID = pSessID;
	}

}
