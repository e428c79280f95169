/*
 * Base for web requests bound from JSON, with unknown properties ignored. convert asks the
 * subclass's createMessage for a message and stamps the request ID on its image type. The helpers
 * join values into delimited strings and turn timestamp strings into epoch milliseconds.
 */
package com.welnerix.mds.msg.type.web;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MsgWebBaseRequest {

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own parser.
	 */
	private static ThreadLocal<SimpleDateFormat> SimpleDateThread = ThreadLocal.withInitial(() -> MdsMsgUtil.createFormatter("yyyy-MM-dd HH:mm:ss"));

	private String MsgType;
	private Short ReqId = null;
	private String SessID;

	public String getMsgType() {
		return MsgType;
	}

	public short getReqId() {
		// A request without ReqId maps to 0.
		return ReqId == null ? 0 : ReqId;
	}

	public String getSessID() {
		return SessID;
	}

	public void setMsgType(String msgType) {
		MsgType = msgType;
	}

	public void setReqId(Short reqId) {
		ReqId = reqId;
	}

	public void setSessID(String sessID) {
		SessID = sessID;
	}

	public MsgBaseMessage convert() throws Exception {
		MsgBaseMessage msg = createMessage();
		msg.getImageType().setRequestId(getReqId());

		return msg;
	}

	public abstract MsgBaseMessage createMessage() throws Exception;

	// HELPER

	protected <T> String buildList(String delim, T[] list) {
		if (list == null) {
			return "";
		}

		return buildList(delim, Arrays.asList(list));
	}

	protected String buildList(String delim, Collection<?> list) {
		StringBuilder builder = new StringBuilder(100 + list.size() * 10);

		for (Object item : list) {
			builder.append(item).append(delim);
		}

		if (list.size() > 0) {
			// Drops the trailing delimiter by removing one character, so ["a","b"] with "," gives
			// "a,b".
			builder.deleteCharAt(builder.length() - 1);
		}

		return builder.toString();
	}

	protected long parseDateTime(String datetime, long def) {
		try {
			return SimpleDateThread.get().parse(datetime).getTime();

		} catch (Exception ex) {
			// Null or unparseable input returns the caller's default.
			return def;
		}
	}
}
