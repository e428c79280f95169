package com.welnerix.mds.msg.type.web;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.LinkedList;

/**
 * Serialized by MsgJsonListSerializer; a non-null header wraps the data array in an object.
 */
@JsonSerialize(using = MsgJsonListSerializer.class)
public class MsgJsonLinkedList<E> extends LinkedList<E> {

	/**
	 * Subclasses override this to return a header; null keeps the output a bare JSON array.
	 */
	protected String[] getJsonHeader() {
		return null;
	}
}
