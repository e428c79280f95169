/*
 * Writes a MsgJsonLinkedList as a JSON array whose elements go through writeObject one by one.
 * When the list's getJsonHeader returns a non-null array, the output is instead an object of the
 * form {"header": [...], "data": [...]}.
 */
package com.welnerix.mds.msg.type.web;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.Iterator;

public class MsgJsonListSerializer extends StdSerializer<MsgJsonLinkedList<?>> {

	public MsgJsonListSerializer() {
		this(null);
	}

	public MsgJsonListSerializer(Class<MsgJsonLinkedList<?>> t) {
		super(t);
	}

	@Override
	public void serialize(MsgJsonLinkedList<?> list, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
		String[] header = list.getJsonHeader();
		if (header != null) {
			jgen.writeStartObject();
			jgen.writeFieldName("header");
			jgen.writeObject(header);
			jgen.writeFieldName("data");
		}
		
		jgen.writeStartArray(list.size());
		
		for (Iterator<?> iter = list.iterator() ; iter.hasNext() ; ) {
			jgen.writeObject(iter.next());
		}
		
		jgen.writeEndArray();
		
		// Closes the wrapper only when one was opened, keeping start and end calls paired.
		if (header != null) {
			jgen.writeEndObject();
		}
	}
}
