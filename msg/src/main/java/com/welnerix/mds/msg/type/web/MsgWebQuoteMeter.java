/*
 * Builds a QUOTE_METER MsgRequest whose only parameter is the session ID stored through setSessID.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumQuoteMeter;

public class MsgWebQuoteMeter extends MsgWebBaseRequest
{
	private String sessID;

	@Override
	public MsgBaseMessage createMessage() throws Exception
	{
		// A session ID that was never set is passed on as null, because no check is made here.
		return new MsgRequest(MsgRequestType.QUOTE_METER).addParam(MsgReqEnumQuoteMeter.SessID, getSessID());
	}

	@Override
	public String getSessID()
	{
		return sessID;
	}

	@Override
	public void setSessID(String pSessID)
	{
		this.sessID = pSessID;
	}

}
