/*
 * Mutable generic pair that carries one inbound message with its attribute; the no-argument
 * constructor leaves both fields null until the setters fill them.
 */
package com.welnerix.mds.processor;

/**
 * Holds the attribute and the message of one inbound message
 */
public class MsgMessageEvent<T_Attr, T_Message> {
	private T_Attr mvAttr;
	private T_Message mvMessage;

	public MsgMessageEvent() {
	}

	public MsgMessageEvent(T_Attr pAttr, T_Message pMessage) {
		mvAttr = pAttr;
		mvMessage = pMessage;
	}

	public T_Attr getAttr() {
		return mvAttr;
	}

	public void setAttr(T_Attr pAttr) {
		mvAttr = pAttr;
	}

	public T_Message getMessage() {
		return mvMessage;
	}

	public void setMessage(T_Message pMessage) {
		mvMessage = pMessage;
	}
}
