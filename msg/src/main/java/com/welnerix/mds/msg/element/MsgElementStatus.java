/*
 * Pairs status constants with integer codes, mostly HTTP-style numbers such as 204 or 503, plus 0
 * for Success and 1000 for Unknown. getEnum resolves a code through a map built when the enum
 * loads.
 */
package com.welnerix.mds.msg.element;

import java.util.HashMap;
import java.util.Map;

public enum MsgElementStatus {
	Success(0), 
	NoContent(204), 
	BadRequest(400), 
	Unauthorized(401), 
	Forbidden(403), 
	RequestTimeout(408), 
	Fail(417), 
	InternalError(500), 
	BadGateway(502), 
	ServiceUnavailable(503), 
	GatewayTimeout(504), 
	Unknown(1000);
	
	private final static Map<Integer, MsgElementStatus> mvMap = new HashMap<Integer, MsgElementStatus>();
	
	static {
		for (MsgElementStatus element : MsgElementStatus.values()) {
			mvMap.put(element.getValue(), element);
		}
	}
	
	int mvValue;
	MsgElementStatus(int pValue) {
		mvValue = pValue;	
	}
	public int getValue() {
		return mvValue;	
	}
	
	/**
	 * Any unlisted code, for example 200, falls back to Unknown rather than null.
	 */
	public static MsgElementStatus getEnum(int pValue) {
		if(mvMap.containsKey(pValue))
			return mvMap.get(pValue);
		else
			return Unknown;
	}
}
