/*
 * Collects the symbol, language, paging and subscribe flag of a web security-fundamental request
 * and, in createMessage, turns them into a MsgRequest whose type comes from the inherited message
 * type name.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumSecu;

public class MsgWebSecurityFundamentalRequest extends MsgWebBaseRequest
{
	protected MsgRequestType requestType;
	private Boolean subscribe;
	private MsgSymbol symbol;
	private String language;
	private int pageIndex;
	private int pageSize;
	private String sessID;

	public Boolean getSubscribe()
	{
		return this.subscribe;
	}

	/**
	 * Returns the symbol stored by setSymbol.
	 */
	public MsgSymbol getMsgKey()
	{
		return this.symbol;
	}

	public String getLanguage()
	{
		return this.language;
	}

	public int getPageIndex()
	{
		return this.pageIndex;
	}

	public int getPageSize()
	{
		return this.pageSize;
	}

	@Override
	public String getSessID()
	{
		return this.sessID;
	}

	public void setSubscribe(Boolean psubscribe)
	{
		this.subscribe = psubscribe;
	}

	public void setSymbol(MsgSymbol psymbol)
	{
		this.symbol = psymbol;
	}

	public void setLanguage(String planguage)
	{
		this.language = planguage;
	}

	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Override
	public void setSessID(String pSessID)
	{
		this.sessID = pSessID;
	}

	@Override
	public MsgRequest createMessage() throws Exception
	{
		// The request type is looked up by name from getMsgType(), so that string must match a
		// MsgRequestType constant. symbol must be set first because its exchange ID and key are
		// read here. pageIndex and pageSize default to 0 when never set, and subscribe stays null
		// unless setSubscribe was called.
		return new MsgRequest(MsgRequestType.valueOf(getMsgType())).addParam(MsgReqEnumSecu.Subscribe, subscribe)
				.addParam(MsgReqEnumSecu.ExchangeID, symbol.getExchangeID()).addParam(MsgReqEnumSecu.Key, symbol.getKey())
				.addParam(MsgReqEnumSecu.Language, language).addParam(MsgReqEnumSecu.PageIndex, pageIndex)
				.addParam(MsgReqEnumSecu.PageSize, pageSize).addParam(MsgReqEnumLogin.SessID, getSessID());
	}
}
