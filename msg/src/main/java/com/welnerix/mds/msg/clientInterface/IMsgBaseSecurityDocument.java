/*
 * Describes a message listing documents for one security, each with a name, a link string and a
 * last update date; each document entry is written to JSON by MsgJsonItemSerializer.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

import java.util.Date;
import java.util.List;

public interface IMsgBaseSecurityDocument extends IMsgBaseMessage{
	
	String getSecurityCode();
	List<IDocument> getDocuments();
	
	@JsonSerialize(using = MsgJsonItemSerializer.class)
	interface IDocument{
		String getName();
		String getLink();
		Date getLastUpdateDate();
	}
}
