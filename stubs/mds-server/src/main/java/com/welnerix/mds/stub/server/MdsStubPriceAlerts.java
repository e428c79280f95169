// Stands in for the MDS server, which can't be had: the sessions of the stand-in server and their price alerts.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementPriceAlertAction;
import com.welnerix.mds.msg.element.MsgElementPriceAlertFrequency;
import com.welnerix.mds.msg.element.MsgElementPriceAlertType;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.MsgResponse;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumPriceAlert;
import com.welnerix.mds.msg.type.mds.MsgMdsPriceAlert;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;
import com.welnerix.mds.stub.server.MdsStubRequestHandler.Refused;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each login opens a session (a new id) on its connection; PRICE_ALERT requests name it by SessID:
 * <pre>
 * Add       UUID, ExchangeID, Key, Enable, Condition (PriceMax, PriceMin, RiseMax, FallMax), Value, Type (Once, Daily):
 *           one alert; without UUID and Condition (MdsRequestClientAPI) one alert, numbered next, per condition given
 *           as a parameter of that name. Answer: the alerts, then a MsgResponse
 * Remove    the alert of the UUID, or the alerts of ExchangeID and Key
 * List      the alerts, of ExchangeID and Key if given, then a MsgResponse with their number
 * AlertLog  the triggered alerts, then a MsgResponse with their number
 * </pre>
 * An enabled alert is checked against every published nominal price of its key: PriceMax price &gt;= value, PriceMin
 * price &lt;= value, RiseMax / FallMax the rise / fall in % of the previous closing price (of the security definition)
 * &gt;= value. Once met it is logged and sent to the session's connection as a broadcast snapshot of PRICE_ALERT (what
 * the client delivers without a request); Once alerts are then disabled, Daily ones wait for the next day.
 * Not thread-safe: runs under the server's lock.
 */
class MdsStubPriceAlerts {
	private static class Session {
		private final MdsStubConnection mvConnection;
		private final Map<Long, MsgMdsPriceAlert> mvAlerts = new LinkedHashMap<>();
		private final List<MsgMdsPriceAlert> mvLog = new ArrayList<>();

		private Session(MdsStubConnection pConnection) {
			mvConnection = pConnection;
		}
	}

	private final Map<String, Session> mvSessions = new HashMap<>();

	/** @return the id of the new session */
	String login(MdsStubConnection pConnection) {
		String lvSessionId = UUID.randomUUID().toString();
		mvSessions.put(lvSessionId, new Session(pConnection));
		return lvSessionId;
	}

	List<MsgBaseMessage> request(MsgRequest pRequest) throws Refused {
		String lvSessionId = MdsStubRequestHandler.param(pRequest, MsgReqEnumPriceAlert.SessID);
		Session lvSession = mvSessions.get(lvSessionId);
		if (lvSession == null) {
			throw new Refused(MsgElementStatus.Unauthorized, lvSessionId.isEmpty() ? "Please login first" : "No session " + lvSessionId);
		}
		String lvActionName = MdsStubRequestHandler.required(pRequest, MsgReqEnumPriceAlert.Action);
		MsgElementPriceAlertAction lvAction = value(MsgElementPriceAlertAction.class, MsgReqEnumPriceAlert.Action, lvActionName);
		List<MsgBaseMessage> lvReplies = new ArrayList<>();
		String lvResult;
		switch (lvAction) {
		case Add:
			lvReplies.addAll(add(lvSession, pRequest));
			lvResult = "Added " + lvReplies.size() + " price alert(s)";
			break;
		case Remove:
			int lvCount = lvSession.mvAlerts.size();
			String lvUUID = MdsStubRequestHandler.param(pRequest, MsgReqEnumPriceAlert.UUID);
			if (!lvUUID.isEmpty()) {
				lvSession.mvAlerts.remove(uuid(lvUUID));
			} else {
				MsgSymbol lvSymbol = symbol(pRequest);
				lvSession.mvAlerts.values().removeIf(a -> matches(a, lvSymbol));
			}
			if (lvCount == lvSession.mvAlerts.size()) {
				throw new Refused(MsgElementStatus.Fail, "No price alert " + (lvUUID.isEmpty() ? "of " + symbol(pRequest) : lvUUID));
			}
			lvResult = "Removed " + (lvCount - lvSession.mvAlerts.size()) + " price alert(s)";
			break;
		case List:
			MsgSymbol lvSymbol = MdsStubRequestHandler.param(pRequest, MsgReqEnumPriceAlert.Key).isEmpty() ? null : symbol(pRequest);
			lvSession.mvAlerts.values().stream().filter(a -> lvSymbol == null || matches(a, lvSymbol)).forEach(lvReplies::add);
			lvResult = lvReplies.size() + " price alert(s)" + (lvSymbol == null ? "" : " of " + lvSymbol);
			break;
		default:
			lvReplies.addAll(lvSession.mvLog);
			lvResult = lvReplies.size() + " triggered price alert(s)";
		}
		lvReplies.add(new MsgResponse(pRequest.getRequestType().toString(), MsgElementStatus.Success, lvResult));
		return lvReplies;
	}

	private List<MsgMdsPriceAlert> add(Session pSession, MsgRequest pRequest) throws Refused {
		MsgSymbol lvSymbol = symbol(pRequest);
		String lvEnable = String.valueOf(!"false".equalsIgnoreCase(MdsStubRequestHandler.param(pRequest, MsgReqEnumPriceAlert.Enable)));
		String lvFrequency = MdsStubRequestHandler.param(pRequest, MsgReqEnumPriceAlert.Type);
		lvFrequency = value(MsgElementPriceAlertFrequency.class, MsgReqEnumPriceAlert.Type, lvFrequency.isEmpty() ? "Once" : lvFrequency).name();
		Map<MsgElementPriceAlertType, BigDecimal> lvConditions = new LinkedHashMap<>();
		String lvCondition = MdsStubRequestHandler.param(pRequest, MsgReqEnumPriceAlert.Condition);
		if (!lvCondition.isEmpty()) {
			lvConditions.put(value(MsgElementPriceAlertType.class, MsgReqEnumPriceAlert.Condition, lvCondition),
					number(MsgReqEnumPriceAlert.Value, MdsStubRequestHandler.required(pRequest, MsgReqEnumPriceAlert.Value)));
		} else {
			for (MsgElementPriceAlertType lvType : MsgElementPriceAlertType.values()) {
				String lvValue = MdsStubRequestHandler.param(pRequest, lvType);
				if (!lvValue.isEmpty()) {
					lvConditions.put(lvType, number(lvType, lvValue));
				}
			}
		}
		if (lvConditions.isEmpty()) {
			throw new Refused(MsgElementStatus.BadRequest, "Empty Condition");
		}

		String lvUUID = MdsStubRequestHandler.param(pRequest, MsgReqEnumPriceAlert.UUID);
		long lvNext = pSession.mvAlerts.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
		List<MsgMdsPriceAlert> lvAdded = new ArrayList<>();
		for (Map.Entry<MsgElementPriceAlertType, BigDecimal> lvEntry : lvConditions.entrySet()) {
			long lvId = lvUUID.isEmpty() ? lvNext++ : uuid(lvUUID);
			MsgMdsPriceAlert lvAlert = new MsgMdsPriceAlert(String.valueOf(lvId), lvSymbol, lvEnable, null, lvEntry.getKey().name(),
					lvEntry.getValue().toPlainString(), lvFrequency, 0L, "", "", 0L, System.currentTimeMillis());
			pSession.mvAlerts.put(lvId, lvAlert);
			lvAdded.add(lvAlert);
		}
		return lvAdded;
	}

	/** Logs and sends the enabled alerts of the nominal price's key whose condition it meets. */
	void published(MsgBaseMessage pMessage, MdsStubMarketData pMarketData) {
		if (!(pMessage instanceof IMsgBaseNominalPrice lvNominal) || lvNominal.getNominalPrice() == null) {
			return;
		}
		MsgSymbol lvSymbol = new MsgSymbol(pMessage.getExchangeID(), pMessage.getKey()[0]);
		BigDecimal lvPrice = lvNominal.getNominalPrice().getValue();
		BigDecimal lvPreviousClose = pMarketData.getImage(MsgMessageType.SECURITY_DEFINITION, lvSymbol.getExchangeID(), lvSymbol.getKey())
				.stream().map(m -> ((IMsgBaseSecurityDefinition) m).getPreviousClosingPrice()).filter(p -> p != null)
				.map(MsgElementDecimal::getValue).findFirst().orElse(null);
		long lvNow = System.currentTimeMillis();
		for (Session lvSession : mvSessions.values()) {
			for (Map.Entry<Long, MsgMdsPriceAlert> lvEntry : lvSession.mvAlerts.entrySet()) {
				MsgMdsPriceAlert lvAlert = lvEntry.getValue();
				if (!matches(lvAlert, lvSymbol) || !Boolean.TRUE.equals(lvAlert.getAlertEnable()) || triggeredToday(lvAlert, lvNow)
						|| !met(lvAlert.getAlertType(), lvAlert.getAlertValue().getValue(), lvPrice, lvPreviousClose)) {
					continue;
				}
				boolean lvOnce = !MsgElementPriceAlertFrequency.Daily.name().equals(lvAlert.getAlertFreq());
				MsgMdsPriceAlert lvTriggered = new MsgMdsPriceAlert(String.valueOf(lvEntry.getKey()), lvSymbol,
						String.valueOf(!lvOnce), null, lvAlert.getAlertType(), lvAlert.getAlertValue().getValue().toPlainString(),
						lvAlert.getAlertFreq(), 0L, lvPrice.toPlainString(), lvPreviousClose == null ? "" : lvPreviousClose.toPlainString(),
						lvNow, lvNow);
				lvEntry.setValue(lvTriggered);
				lvSession.mvLog.add(lvTriggered);
				MdsStubServer.log(lvSession.mvConnection.getId() + " price alert " + lvEntry.getKey() + " " + lvAlert.getAlertType() + " "
						+ lvAlert.getAlertValue() + " of " + lvSymbol + " triggered at " + lvPrice);
				lvTriggered.setMessageTime(lvNow);
				lvSession.mvConnection.send(lvTriggered, MdsImageTypeGenerator.snapshotBroadcast(0, 1, MsgMessageType.PRICE_ALERT,
						lvSymbol.getExchangeID(), lvSymbol.getKey()));
			}
		}
	}

	private static boolean met(String pType, BigDecimal pValue, BigDecimal pPrice, BigDecimal pPreviousClose) {
		boolean lvChange = pPreviousClose != null && pPreviousClose.signum() > 0;
		BigDecimal lvChangePercent = lvChange
				? pPrice.subtract(pPreviousClose).multiply(BigDecimal.valueOf(100)).divide(pPreviousClose, 6, RoundingMode.HALF_UP)
				: null;
		switch (MsgElementPriceAlertType.valueOf(pType)) {
		case PriceMax:
			return pPrice.compareTo(pValue) >= 0;
		case PriceMin:
			return pPrice.compareTo(pValue) <= 0;
		case RiseMax:
			return lvChange && lvChangePercent.compareTo(pValue) >= 0;
		default:
			return lvChange && lvChangePercent.negate().compareTo(pValue) >= 0;
		}
	}

	private static boolean triggeredToday(MsgMdsPriceAlert pAlert, long pNow) {
		Long lvTime = pAlert.getTriggerTime();
		return lvTime != null && day(lvTime).equals(day(pNow));
	}

	private static LocalDate day(long pTime) {
		return Instant.ofEpochMilli(pTime).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static boolean matches(MsgMdsPriceAlert pAlert, MsgSymbol pSymbol) {
		return pAlert.getExchangeID() == pSymbol.getExchangeID() && pAlert.getSecurityCode().equals(pSymbol.getKey());
	}

	private static MsgSymbol symbol(MsgRequest pRequest) throws Refused {
		MsgExchangeID lvExchangeID = MdsStubRequestHandler.exchange(pRequest, MsgReqEnumPriceAlert.ExchangeID);
		return new MsgSymbol(lvExchangeID, MdsStubRequestHandler.key(MdsStubRequestHandler.required(pRequest, MsgReqEnumPriceAlert.Key)));
	}

	private static long uuid(String pValue) throws Refused {
		try {
			return Long.parseLong(pValue);
		} catch (NumberFormatException e) {
			throw new Refused(MsgElementStatus.BadRequest, "Not a number: UUID " + pValue);
		}
	}

	private static BigDecimal number(Enum<?> pName, String pValue) throws Refused {
		try {
			return new BigDecimal(pValue);
		} catch (NumberFormatException e) {
			throw new Refused(MsgElementStatus.BadRequest, "Not a number: " + pName + " " + pValue);
		}
	}

	private static <E extends Enum<E>> E value(Class<E> pClass, Enum<?> pName, String pValue) throws Refused {
		for (E lvConstant : pClass.getEnumConstants()) {
			if (lvConstant.name().equalsIgnoreCase(pValue)) {
				return lvConstant;
			}
		}
		throw new Refused(MsgElementStatus.BadRequest, "Unknown " + pName + " " + pValue);
	}
}
