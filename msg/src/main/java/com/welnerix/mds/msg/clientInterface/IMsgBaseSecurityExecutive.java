/*
 * Describes a message listing a security's executives by name, position and biography, each entry
 * written to JSON by MsgJsonItemSerializer; IMsgBaseSecurityCompanyInfo extends this interface to
 * reuse the list.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

import java.util.List;

public interface IMsgBaseSecurityExecutive extends IMsgBaseMessage{
	
	String getSecurityCode();
	List<IExecutiveInfo> getExecutiveInfo();
	
	@JsonSerialize(using = MsgJsonItemSerializer.class)
	interface IExecutiveInfo {
		String getName();
		String getPosition();
		String getBiography();
	}

}
