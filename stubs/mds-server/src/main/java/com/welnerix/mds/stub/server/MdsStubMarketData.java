// Stands in for the MDS server, which can't be had: the market data of the stand-in server, read from its data file.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgSubscription;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Current images and timed updates of the data file. Each row builds one message through its own class:
 * <pre>
 * image  &lt;object class&gt; &lt;body&gt;              the current image of the message's (type, exchange, key)
 * update &lt;delay ms&gt; &lt;object class&gt; &lt;body&gt;   replayed in a loop, delay ms after the previous update
 *
 * &lt;object class&gt;  a MsgMdsObjectClass constant, e.g. MDS_NOMINAL_PRICE
 * &lt;body&gt;          text &lt;wire text&gt;       the body in the class's own text form, read by its decode(length, buffer)
 *                 new &lt;arg&gt;; &lt;arg&gt; ...   the arguments of a public constructor with that many parameters, by type:
 *                                        MsgSymbol EXCH|KEY, enum constant name, number, "now" for a long (ms),
 *                                        String, Map k=v,k=v
 * </pre>
 * Not thread-safe: the server calls it under its own lock.
 */
public class MdsStubMarketData {
	public record Update(long delay, String spec) {
	}

	private final Map<MsgCatagory, Map<String, MsgBaseMessage>> mvImages = new LinkedHashMap<>();
	private final List<Update> mvUpdates = new ArrayList<>();

	public MdsStubMarketData(Path pFile) throws Exception {
		List<String> lvLines = Files.readAllLines(pFile);
		long lvLoopTime = 0;
		for (int i = 0; i < lvLines.size(); i++) {
			String lvRow = lvLines.get(i).trim();
			if (lvRow.isEmpty() || lvRow.startsWith("#")) {
				continue;
			}
			try {
				String[] lvParts = lvRow.split("\\s+", 3);
				if ("image".equals(lvParts[0])) {
					apply(build(lvRow.substring(lvParts[0].length())));
				} else if ("update".equals(lvParts[0]) && lvParts.length == 3) {
					Update lvUpdate = new Update(Long.parseLong(lvParts[1]), lvParts[2]);
					build(lvUpdate.spec());
					mvUpdates.add(lvUpdate);
					lvLoopTime += lvUpdate.delay();
				} else {
					throw new IllegalArgumentException("neither an image nor an update row");
				}
			} catch (Exception e) {
				throw new IllegalArgumentException(pFile + ":" + (i + 1) + ": " + e, e);
			}
		}
		if (!mvUpdates.isEmpty() && lvLoopTime <= 0) {
			throw new IllegalArgumentException(pFile + ": the update delays add up to no time");
		}
	}

	public List<Update> getUpdates() {
		return mvUpdates;
	}

	public int getImageCount() {
		return mvImages.values().stream().mapToInt(Map::size).sum();
	}

	/** Makes the message the current image of its key under each of its types. */
	public void apply(MsgBaseMessage pMessage) {
		for (MsgMessageType lvType : pMessage.getType().getList()) {
			mvImages.computeIfAbsent(new MsgCatagory(lvType, pMessage.getExchangeID()), k -> new LinkedHashMap<>())
					.put(pMessage.getKey()[0], pMessage);
		}
	}

	/** @return the current image of the key, or of every key for ALL_KEY; empty if none */
	public List<MsgBaseMessage> getImage(MsgMessageType pType, MsgExchangeID pExchangeID, String pKey) {
		Map<String, MsgBaseMessage> lvKeys = mvImages.getOrDefault(new MsgCatagory(pType, pExchangeID), Map.of());
		if (MsgSubscription.ALL_KEY.equals(pKey)) {
			return new ArrayList<>(lvKeys.values());
		}
		MsgBaseMessage lvMessage = lvKeys.get(pKey);
		return lvMessage == null ? List.of() : List.of(lvMessage);
	}

	/** Builds a new message from "&lt;object class&gt; text|new &lt;body&gt;", timed now. */
	public static MsgBaseMessage build(String pSpec) throws Exception {
		String[] lvParts = pSpec.trim().split("\\s+", 3);
		Class<? extends MsgBaseMessage> lvClass = MsgMdsObjectClass.valueOf(lvParts[0]).getMessageClass();
		String lvBody = lvParts.length > 2 ? lvParts[2].trim() : "";
		MsgBaseMessage lvMessage;
		if ("text".equals(lvParts[1])) {
			byte[] lvBytes = lvBody.getBytes(StandardCharsets.ISO_8859_1);
			lvMessage = lvClass.getConstructor().newInstance().decode(lvBytes.length,
					ByteBuffer.wrap(lvBytes).order(ByteOrder.LITTLE_ENDIAN));
		} else if ("new".equals(lvParts[1])) {
			lvMessage = construct(lvClass, lvBody.isEmpty() ? new String[0] : lvBody.split(";"));
		} else {
			throw new IllegalArgumentException("expected text or new after " + lvParts[0]);
		}
		lvMessage.setMessageTime(System.currentTimeMillis());
		return lvMessage;
	}

	private static MsgBaseMessage construct(Class<? extends MsgBaseMessage> pClass, String[] pArgs) throws Exception {
		List<Constructor<?>> lvConstructors = Arrays.stream(pClass.getConstructors())
				.filter(c -> c.getParameterCount() == pArgs.length).sorted(Comparator.comparing(Constructor::toGenericString)).toList();
		for (Constructor<?> lvConstructor : lvConstructors) {
			Object[] lvValues = new Object[pArgs.length];
			try {
				for (int i = 0; i < pArgs.length; i++) {
					lvValues[i] = convert(pArgs[i].trim(), lvConstructor.getGenericParameterTypes()[i]);
				}
			} catch (RuntimeException e) {
				continue; // the arguments don't fit this constructor
			}
			return (MsgBaseMessage) lvConstructor.newInstance(lvValues);
		}
		throw new IllegalArgumentException("no public constructor of " + pClass.getSimpleName() + " takes " + Arrays.toString(pArgs));
	}

	private static Object convert(String pValue, Type pType) {
		Class<?> lvClass = (Class<?>) (pType instanceof ParameterizedType lvParameterized ? lvParameterized.getRawType() : pType);
		if (lvClass == String.class) {
			return pValue;
		} else if (lvClass == int.class || lvClass == Integer.class) {
			return Integer.valueOf(pValue);
		} else if (lvClass == long.class || lvClass == Long.class) {
			return "now".equals(pValue) ? System.currentTimeMillis() : Long.parseLong(pValue);
		} else if (lvClass == double.class || lvClass == Double.class) {
			return Double.valueOf(pValue);
		} else if (lvClass == boolean.class || lvClass == Boolean.class) {
			return Boolean.valueOf(pValue);
		} else if (lvClass == BigDecimal.class) {
			return new BigDecimal(pValue);
		} else if (lvClass == BigInteger.class) {
			return new BigInteger(pValue);
		} else if (lvClass == MsgSymbol.class) {
			return new MsgSymbol(pValue);
		} else if (lvClass.isEnum()) {
			for (Object lvConstant : lvClass.getEnumConstants()) {
				if (((Enum<?>) lvConstant).name().equals(pValue)) {
					return lvConstant;
				}
			}
		} else if (lvClass == Map.class) {
			Type[] lvTypes = ((ParameterizedType) pType).getActualTypeArguments();
			Map<Object, Object> lvMap = new LinkedHashMap<>();
			for (String lvPair : pValue.split(",")) {
				String[] lvKeyValue = lvPair.split("=", 2);
				lvMap.put(convert(lvKeyValue[0].trim(), lvTypes[0]), convert(lvKeyValue[1].trim(), lvTypes[1]));
			}
			return lvMap;
		}
		throw new IllegalArgumentException("can't make a " + pType.getTypeName() + " of " + pValue);
	}
}
