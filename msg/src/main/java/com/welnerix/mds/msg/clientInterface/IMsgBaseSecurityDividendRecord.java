/*
 * Describes a dividend history message: a security code and a list of records, each giving a type,
 * a content string and announce, ex-dividend and payable dates. Every record is written to JSON by
 * MsgJsonItemSerializer.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

import java.util.Date;
import java.util.List;

public interface IMsgBaseSecurityDividendRecord extends IMsgBaseMessage {

	String getSecurityCode();

	List<IDividendRecordData> getDividendRecord();

	@JsonSerialize(using = MsgJsonItemSerializer.class)
	interface IDividendRecordData {
		String getType();
		String getContent();
		Date getAnnounceDate();
		Date getExDividendDate();
		Date getPayableDate();
	}

}
