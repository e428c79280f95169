/*
 * Turns a JSON login into a LOGIN MsgRequest carrying the auth ID and the auth data map, which
 * MdsMsgUtil.convertMapToString flattens to one string. No session ID is attached.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.util.Map;

public class MsgWebLogin extends MsgWebBaseRequest {

	private String Id;
	private Map<String, String> Data;

	public String getId() {
		return Id;
	}

	public Map<String, String> getData() {
		return Data;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public void setData(Map<String, String> data) {
		this.Data = data;
	}

	@Override
	public MsgRequest createMessage() {
		return new MsgRequest(MsgRequestType.LOGIN)
				// Auth ID
				.addParam(MsgReqEnumLogin.AuthID, Id)
				// Auth data map as string
				.addParam(MsgReqEnumLogin.AuthData, MdsMsgUtil.convertMapToString(Data));
	}
}
