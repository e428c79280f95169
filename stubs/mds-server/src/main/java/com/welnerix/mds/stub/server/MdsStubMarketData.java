// Stands in for the MDS server, which can't be had: the market data of the stand-in server, read from its data file.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.objectclass.hist.MsgHistObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgSubscription;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Current images and timed updates of the data file. Each row builds one message through its own class:
 * <pre>
 * image  &lt;object class&gt; &lt;body&gt;              the current image of the message's (type, exchange, key)
 * update &lt;delay ms&gt; &lt;object class&gt; &lt;body&gt;   replayed in a loop, delay ms after the previous update
 *
 * &lt;object class&gt;  a MsgMdsObjectClass or MsgHistObjectClass constant, e.g. MDS_NOMINAL_PRICE, HIST_NEWS
 * &lt;body&gt;          text &lt;wire text&gt;       the body in the class's own text form, read by its decode(length, buffer)
 *                 new &lt;arg&gt;; &lt;arg&gt; ... [+ &lt;method&gt; &lt;arg&gt;; &lt;arg&gt; ...] ...
 *                                        the arguments of a public constructor with that many parameters, then of
 *                                        each public method called by name on the new message, by type:
 *                                        MsgSymbol EXCH|KEY, enum constant name, number, String (Object),
 *                                        "now" or yyyy-MM-dd[THH:mm[:ss]] (local time) for a long (ms) or Date,
 *                                        Map k=v,k=v, List a,b, any other class a,b: arguments of its constructor
 * </pre>
 * Messages of the request types ({@link #svRecordTypes}) are records: each one is kept, in file order, and answered to
 * requests ({@link #getRecords}); they are neither images nor subscribed. Updates of them add records (the latest
 * {@link #svMaxReplayedRecords} of a type are kept).
 * Not thread-safe: the server calls it under its own lock.
 */
public class MdsStubMarketData {
	public record Update(long delay, String spec) {
	}

	/** Types answered to requests by MdsStubRequestHandler */
	public static final Set<MsgMessageType> svRecordTypes = EnumSet.of(MsgMessageType.SECURITY_FINANCIAL_DATA,
			MsgMessageType.SECURITY_FINANCIAL_REPORT, MsgMessageType.SECURITY_COMPANY_INFO, MsgMessageType.SECURITY_SHARE_CHANGE,
			MsgMessageType.SECURITY_DIVIDEND_RECORD, MsgMessageType.WARRANT_BULLBEAR, MsgMessageType.PRODUCT_LIST, MsgMessageType.NEWS,
			MsgMessageType.HISTORICAL_DATA);
	public static final int svMaxReplayedRecords = 1000;
	private static final DateTimeFormatter svTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'HH:mm[:ss]]");

	private final Map<MsgCatagory, Map<String, MsgBaseMessage>> mvImages = new LinkedHashMap<>();
	private final Map<MsgMessageType, List<MsgBaseMessage>> mvRecords = new EnumMap<>(MsgMessageType.class);
	private final Map<MsgMessageType, Integer> mvFileRecordCounts = new EnumMap<>(MsgMessageType.class);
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
		svRecordTypes.forEach(t -> mvFileRecordCounts.put(t, getRecords(t).size()));
	}

	public List<Update> getUpdates() {
		return mvUpdates;
	}

	public int getImageCount() {
		return mvImages.values().stream().mapToInt(Map::size).sum();
	}

	/** @return every current image, each message once */
	public Set<MsgBaseMessage> getImages() {
		Set<MsgBaseMessage> lvImages = new LinkedHashSet<>();
		mvImages.values().forEach(k -> lvImages.addAll(k.values()));
		return lvImages;
	}

	/** Adds a record of a request type; else makes the message the current image of its key under each of its types. */
	public void apply(MsgBaseMessage pMessage) {
		MsgMessageType lvRecordType = pMessage.getType().getList().get(0);
		if (svRecordTypes.contains(lvRecordType)) {
			List<MsgBaseMessage> lvRecords = mvRecords.computeIfAbsent(lvRecordType, t -> new ArrayList<>());
			lvRecords.add(pMessage);
			int lvFileRecords = mvFileRecordCounts.getOrDefault(lvRecordType, Integer.MAX_VALUE);
			if (lvRecords.size() - lvFileRecords > svMaxReplayedRecords) {
				lvRecords.remove(lvFileRecords);
			}
			return;
		}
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

	/** @return the records of the request type, in file order then as replayed; empty if none */
	public List<MsgBaseMessage> getRecords(MsgMessageType pType) {
		return mvRecords.getOrDefault(pType, List.of());
	}

	/** Builds a new message from "&lt;object class&gt; text|new &lt;body&gt;", timed now. */
	public static MsgBaseMessage build(String pSpec) throws Exception {
		String[] lvParts = pSpec.trim().split("\\s+", 3);
		Class<? extends MsgBaseMessage> lvClass = Arrays.stream(MsgHistObjectClass.values()).anyMatch(c -> c.name().equals(lvParts[0]))
				? MsgHistObjectClass.valueOf(lvParts[0]).getMessageClass()
				: MsgMdsObjectClass.valueOf(lvParts[0]).getMessageClass();
		String lvBody = lvParts.length > 2 ? lvParts[2].trim() : "";
		MsgBaseMessage lvMessage;
		if ("text".equals(lvParts[1])) {
			byte[] lvBytes = lvBody.getBytes(StandardCharsets.ISO_8859_1);
			lvMessage = lvClass.getConstructor().newInstance().decode(lvBytes.length,
					ByteBuffer.wrap(lvBytes).order(ByteOrder.LITTLE_ENDIAN));
		} else if ("new".equals(lvParts[1])) {
			String[] lvCalls = lvBody.split("\\s\\+\\s");
			lvMessage = construct(lvClass, arguments(lvCalls[0]));
			for (int i = 1; i < lvCalls.length; i++) {
				String[] lvCall = lvCalls[i].trim().split("\\s+", 2);
				call(lvMessage, lvCall[0], arguments(lvCall.length > 1 ? lvCall[1] : ""));
			}
		} else {
			throw new IllegalArgumentException("expected text or new after " + lvParts[0]);
		}
		lvMessage.setMessageTime(System.currentTimeMillis());
		return lvMessage;
	}

	private static String[] arguments(String pArgs) {
		return pArgs.isBlank() ? new String[0] : pArgs.split(";", -1);
	}

	private static <T> T construct(Class<T> pClass, String[] pArgs) throws Exception {
		for (Executable lvConstructor : sorted(pClass.getConstructors(), pArgs.length)) {
			Object[] lvValues = convert(pArgs, lvConstructor.getGenericParameterTypes());
			if (lvValues != null) {
				return pClass.cast(((Constructor<?>) lvConstructor).newInstance(lvValues));
			}
		}
		throw new IllegalArgumentException("no public constructor of " + pClass.getSimpleName() + " takes " + Arrays.toString(pArgs));
	}

	private static void call(Object pTarget, String pName, String[] pArgs) throws Exception {
		Method[] lvMethods = Arrays.stream(pTarget.getClass().getMethods()).filter(m -> m.getName().equals(pName)).toArray(Method[]::new);
		for (Executable lvMethod : sorted(lvMethods, pArgs.length)) {
			Object[] lvValues = convert(pArgs, lvMethod.getGenericParameterTypes());
			if (lvValues != null) {
				((Method) lvMethod).invoke(pTarget, lvValues);
				return;
			}
		}
		throw new IllegalArgumentException("no public method " + pName + " of " + pTarget.getClass().getSimpleName() + " takes "
				+ Arrays.toString(pArgs));
	}

	private static List<Executable> sorted(Executable[] pExecutables, int pParameterCount) {
		return Arrays.stream(pExecutables).filter(e -> e.getParameterCount() == pParameterCount)
				.sorted(Comparator.comparing(Executable::toGenericString)).toList();
	}

	/** @return the arguments converted to the types, or null if they don't fit */
	private static Object[] convert(String[] pArgs, Type[] pTypes) {
		Object[] lvValues = new Object[pArgs.length];
		try {
			for (int i = 0; i < pArgs.length; i++) {
				lvValues[i] = convert(pArgs[i].trim(), pTypes[i]);
			}
			return lvValues;
		} catch (Exception e) {
			return null;
		}
	}

	private static long time(String pValue) {
		if ("now".equals(pValue)) {
			return System.currentTimeMillis();
		}
		TemporalAccessor lvTime = svTimeFormat.parseBest(pValue, LocalDateTime::from, LocalDate::from);
		LocalDateTime lvDateTime = lvTime instanceof LocalDateTime lvLocal ? lvLocal : ((LocalDate) lvTime).atStartOfDay();
		return lvDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static Object convert(String pValue, Type pType) throws Exception {
		Class<?> lvClass = (Class<?>) (pType instanceof ParameterizedType lvParameterized ? lvParameterized.getRawType() : pType);
		if (lvClass == String.class || lvClass == Object.class) {
			return pValue;
		} else if (lvClass == int.class || lvClass == Integer.class) {
			return Integer.valueOf(pValue);
		} else if (lvClass == long.class || lvClass == Long.class) {
			return pValue.matches("-?\\d+") ? Long.parseLong(pValue) : time(pValue);
		} else if (lvClass == Date.class) {
			return new Date(time(pValue));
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
			for (String lvPair : pValue.isEmpty() ? new String[0] : pValue.split(",")) {
				String[] lvKeyValue = lvPair.split("=", 2);
				lvMap.put(convert(lvKeyValue[0].trim(), lvTypes[0]), convert(lvKeyValue[1].trim(), lvTypes[1]));
			}
			return lvMap;
		} else if (lvClass == List.class) {
			List<Object> lvList = new ArrayList<>();
			for (String lvItem : pValue.isEmpty() ? new String[0] : pValue.split(",")) {
				lvList.add(convert(lvItem.trim(), ((ParameterizedType) pType).getActualTypeArguments()[0]));
			}
			return lvList;
		} else if (!lvClass.isPrimitive() && !lvClass.isInterface() && lvClass.getConstructors().length > 0) {
			return construct(lvClass, pValue.split(","));
		}
		throw new IllegalArgumentException("can't make a " + pType.getTypeName() + " of " + pValue);
	}
}
