/*
 * Jackson serializer for IMsgJsonItem values: it asks the item for toJsonValue and writes that
 * result with writeObject, so whatever the item returns is serialized by Jackson's usual rules.
 */
package com.welnerix.mds.msg.type.web;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class MsgJsonItemSerializer extends StdSerializer<IMsgJsonItem> {

	public MsgJsonItemSerializer() {
		this(null);
	}

	public MsgJsonItemSerializer(Class<IMsgJsonItem> t) {
		super(t);
	}

	@Override
	public void serialize(IMsgJsonItem value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
		jgen.writeObject(value.toJsonValue());
	}
}
