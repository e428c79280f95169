/*
 * Holds the symbol, product type and session ID for a web product-list request and, in
 * createMessage, builds a PRODUCT_LIST MsgRequest from them.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumProductList;

public class MsgWebProductList extends MsgWebBaseRequest
{
	private MsgSymbol symbol;
	private String sessID;
	private String type;

	@Override
	public MsgBaseMessage createMessage() throws Exception
	{
		// The exchange ID and key both come from symbol, so setSymbol must be called before
		// createMessage or the call throws NullPointerException; type and session ID go in
		// unchanged, even when null, and the session ID uses the SessID key from MsgReqEnumLogin.
		return new MsgRequest(MsgRequestType.PRODUCT_LIST).addParam(MsgReqEnumProductList.ExchangeID, symbol.getExchangeID())
				.addParam(MsgReqEnumProductList.Key, symbol.getKey())
				.addParam(MsgReqEnumProductList.Type, getType()).addParam(MsgReqEnumLogin.SessID, getSessID());
	}

	public MsgSymbol getSymbol()
	{
		return symbol;
	}

	public String getType()
	{
		return type;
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

	public void setType(String pType)
	{
		this.type = pType;
	}

	@Override
	public void setSessID(String pSessID)
	{
		this.sessID = pSessID;
	}

}
