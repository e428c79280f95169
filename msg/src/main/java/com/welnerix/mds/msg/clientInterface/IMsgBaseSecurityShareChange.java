/*
 * Describes a message listing shareholding changes for one security. Each entry gives a holder
 * name, a date, a change number, a hold number, a hold rate and a type, and is written to JSON by
 * MsgJsonItemSerializer.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

import java.util.Date;
import java.util.List;

public interface IMsgBaseSecurityShareChange extends IMsgBaseMessage {

	String getSecurityCode();
	List<IShareChangeData> getShareChange();

	@JsonSerialize(using = MsgJsonItemSerializer.class)
	interface IShareChangeData {
		/**
		 * Each explicit name here equals Jackson's default for its getter, so the annotations fix
		 * the key text rather than change it.
		 */
		@JsonProperty("name")
		String getName();
		@JsonProperty("date")
		Date getDate();
		@JsonProperty("changeNum")
		MsgElementDecimal getChangeNum();
		@JsonProperty("holdNum")
		MsgElementDecimal getHoldNum();
		@JsonProperty("holdRate")
		MsgElementDecimal getHoldRate();
		@JsonProperty("type")
		String getType();
	}

}
