// Stands in for the MDS server, which can't be had: the stand-in server's answers to MsgRequest.
package com.welnerix.mds.stub.server;

import com.welnerix.mds.encryption.MdsLoginTokenCryptor;
import com.welnerix.mds.msg.MsgCatagory;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.clientInterface.IMsgBaseProductList;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalDataPoint;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.general.MsgLoginResponse;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.MsgResponse;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumHist;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumNews;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumProductList;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumSecu;
import com.welnerix.mds.msg.type.hist.MsgHistNews;
import com.welnerix.mds.msg.type.mds.MsgMdsHistoricalData;
import com.welnerix.mds.msg.util.MdsImageTypeGenerator;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Answers a request with dedicated messages carrying its request id, the last one flagged last (the client forgets the
 * id after it), each of the requested type or a MsgResponse. Every answer comes from the request, the records of the
 * data file (MdsStubMarketData.getRecords) and the sessions:
 * <pre>
 * LOGIN               a non-empty AuthID gets a new session id (MsgLoginResponse, then MsgResponse); with the system
 *                     property LoginTokenSecretKey set, only with the AuthData "token" of MdsLoginTokenCryptor made
 *                     with that secret for that AuthID and entity
 * SECURITY_*          the last record of the exchange and key, for language en, tc or sc
 * WARRANT_BULLBEAR    the last record of the exchange and key
 * PRODUCT_LIST        the last record of the exchange and key whose list type is Type
 * PRICE_ALERT         the session's alerts, see MdsStubPriceAlerts
 * NEWS                by NewsID, or by Category, Language, Symbols (EXCH|KEY), released before Datetime: newest first,
 *                     at most Count, the last flagged last; none: a FAIL news saying so
 * HISTORICAL_DATA     the points of the records of ExchangeID, Key and Period: between StartTime and EndTime; with
 *                     Subscribe=Y from StartTime as a broadcast snapshot keyed KEY-PERIOD, then the replayed ones as
 *                     updates, until Subscribe=N
 * </pre>
 * Anything else, or a request that can't be answered, gets a failure MsgResponse. Runs under the server's lock.
 */
public class MdsStubRequestHandler {
	private static final String svLoginTokenSecretProperty = "LoginTokenSecretKey";

	private final MdsStubServer mvServer;
	private final MdsStubPriceAlerts mvPriceAlerts = new MdsStubPriceAlerts();

	MdsStubRequestHandler(MdsStubServer pServer) {
		mvServer = pServer;
	}

	void handle(MdsStubConnection pConnection, MsgRequest pRequest) {
		synchronized (mvServer) {
			MdsStubServer.log(pConnection.getId() + " " + pRequest);
			boolean lvSubscription = pRequest.getRequestType() == MsgRequestType.HISTORICAL_DATA
					&& !param(pRequest, MsgReqEnumHist.Subscribe).isEmpty();
			try {
				List<MsgBaseMessage> lvReplies = answer(pConnection, pRequest);
				if (!lvReplies.isEmpty()) {
					reply(pConnection, pRequest, lvReplies.toArray(new MsgBaseMessage[0]));
				}
			} catch (Refused e) {
				MdsStubServer.log(pConnection.getId() + " " + pRequest.getRequestType() + " refused: " + e.getMessage());
				MsgResponse lvResponse = new MsgResponse(String.valueOf(pRequest.getRequestType()), e.mvStatus, e.getMessage());
				if (lvSubscription) { // no request id is outstanding for a subscription
					lvResponse.setMessageTime(System.currentTimeMillis());
					pConnection.send(lvResponse, MdsImageTypeGenerator.snapshot(0, 1, true, pRequest.getImageType().getRequestId(),
							MsgMessageType.MDS_RESPONSE, MsgExchangeID.Internal, pRequest.getRequestType().toString()));
				} else {
					reply(pConnection, pRequest, lvResponse);
				}
			}
		}
	}

	/** Checks a published message against the price alerts. */
	void published(MsgBaseMessage pMessage) {
		mvPriceAlerts.published(pMessage, mvServer.getMarketData());
	}

	private List<MsgBaseMessage> answer(MdsStubConnection pConnection, MsgRequest pRequest) throws Refused {
		MsgRequestType lvType = pRequest.getRequestType() == null ? MsgRequestType.UNKNOWN : pRequest.getRequestType();
		switch (lvType) {
		case LOGIN:
			return login(pConnection, pRequest);
		case SECURITY_FINANCIAL_DATA:
		case SECURITY_FINANCIAL_REPORT:
		case SECURITY_COMPANY_INFO:
		case SECURITY_SHARE_CHANGE:
		case SECURITY_DIVIDEND_RECORD:
			language(pRequest, MsgReqEnumSecu.Language, true);
			return List.of(record(pRequest, MsgMessageType.valueOf(lvType.name()), "", m -> true));
		case WARRANT_BULLBEAR:
			return List.of(record(pRequest, MsgMessageType.WARRANT_BULLBEAR, "", m -> true));
		case PRODUCT_LIST:
			String lvListType = required(pRequest, MsgReqEnumProductList.Type);
			return List.of(record(pRequest, MsgMessageType.PRODUCT_LIST, lvListType + " ",
					m -> ((IMsgBaseProductList) m).getListType().equalsIgnoreCase(lvListType)));
		case PRICE_ALERT:
			return mvPriceAlerts.request(pRequest);
		case NEWS:
			return news(pRequest);
		case HISTORICAL_DATA:
			return historicalData(pConnection, pRequest);
		default:
			throw new Refused(MsgElementStatus.ServiceUnavailable, lvType + " is not served by the stand-in MDS server");
		}
	}

	private List<MsgBaseMessage> login(MdsStubConnection pConnection, MsgRequest pRequest) {
		String lvAuthId = param(pRequest, MsgReqEnumLogin.AuthID);
		String lvRefusal = lvAuthId.isEmpty() ? "Empty AuthID" : null;
		String lvSecret = System.getProperty(svLoginTokenSecretProperty);
		if (lvRefusal == null && lvSecret != null) {
			Map<String, String> lvAuthData = MdsMsgUtil.convertStringToMap(pRequest.getParam(MsgReqEnumLogin.AuthData));
			lvAuthData = lvAuthData == null ? Map.of() : lvAuthData;
			MdsLoginTokenCryptor.Token lvToken = MdsLoginTokenCryptor.decrypt(lvAuthData.get("token"), lvSecret);
			if (lvToken == null) {
				lvRefusal = lvAuthData.containsKey("token") ? "Invalid login token" : "No login token";
			} else if (!lvToken.getClientId().equals(lvAuthId) || !lvToken.getEntity().equals(lvAuthData.getOrDefault("entity", ""))) {
				lvRefusal = "Login token of another user";
			}
		}
		String lvRequestType = pRequest.getRequestType().toString();
		if (lvRefusal != null) {
			MdsStubServer.log(pConnection.getId() + " LOGIN " + lvAuthId + " refused: " + lvRefusal);
			return List.of(new MsgLoginResponse(MsgElementStatus.Unauthorized, lvRefusal),
					new MsgResponse(lvRequestType, MsgElementStatus.Unauthorized, lvRefusal));
		}

		String lvSessionId = mvPriceAlerts.login(pConnection);
		MsgLoginResponse lvLogin = new MsgLoginResponse(MsgElementStatus.Success, "Logged in as " + lvAuthId);
		lvLogin.setSuccess(true);
		lvLogin.setLoginId(lvAuthId);
		lvLogin.setSessionId(lvSessionId);
		MdsStubServer.log(pConnection.getId() + " LOGIN " + lvAuthId + ", session " + lvSessionId);
		return List.of(lvLogin, new MsgResponse(lvRequestType, MsgElementStatus.Success, "Logged in as " + lvAuthId));
	}

	/**
	 * @return the last record of the type for the request's ExchangeID and Key that passes the filter (the parameters are
	 *         named alike in MsgReqEnumSecu, MsgReqEnumWarrantBullBear and MsgReqEnumProductList)
	 */
	private MsgBaseMessage record(MsgRequest pRequest, MsgMessageType pType, String pWhat, Predicate<MsgBaseMessage> pFilter)
			throws Refused {
		MsgExchangeID lvExchangeID = exchange(pRequest, MsgReqEnumSecu.ExchangeID);
		String lvKey = key(required(pRequest, MsgReqEnumSecu.Key));
		List<MsgBaseMessage> lvRecords = mvServer.getMarketData().getRecords(pType);
		for (int i = lvRecords.size() - 1; i >= 0; i--) {
			MsgBaseMessage lvRecord = lvRecords.get(i);
			if (lvRecord.getExchangeID() == lvExchangeID && lvKey.equals(lvRecord.getKey()[0]) && pFilter.test(lvRecord)) {
				return lvRecord;
			}
		}
		throw new Refused(MsgElementStatus.Fail, "No " + pWhat + pType + " for " + lvExchangeID + " " + lvKey);
	}

	private List<MsgBaseMessage> news(MsgRequest pRequest) throws Refused {
		String lvNewsId = param(pRequest, MsgReqEnumNews.NewsID);
		String lvCategory = param(pRequest, MsgReqEnumNews.Category);
		MsgElementLanguageCode lvLanguage = language(pRequest, MsgReqEnumNews.Language, false);
		MsgSymbol lvSymbol = symbol(param(pRequest, MsgReqEnumNews.Symbols));
		long lvBefore = time(pRequest, MsgReqEnumNews.Datetime);
		int lvCount = number(pRequest, MsgReqEnumNews.Count);

		List<MsgBaseMessage> lvNews = mvServer.getMarketData().getRecords(MsgMessageType.NEWS).stream().filter(m -> {
			IMsgBaseNews lvItem = (IMsgBaseNews) m;
			if (!lvNewsId.isEmpty()) {
				return lvNewsId.equals(lvItem.getNewsID());
			}
			return (lvCategory.isEmpty() || lvCategory.equalsIgnoreCase(lvItem.getCategory()))
					&& (lvLanguage == MsgElementLanguageCode.Unknown || lvLanguage == lvItem.getLanguageCode())
					&& (lvSymbol == null || lvSymbol.getExchangeID() == lvItem.getExchangeID()
							&& lvItem.getSecurityCodes() != null && lvItem.getSecurityCodes().contains(lvSymbol.getKey()))
					&& (lvBefore <= 0 || lvItem.getReleaseTime().getTime() < lvBefore);
		}).sorted(Comparator.comparing((MsgBaseMessage m) -> ((IMsgBaseNews) m).getReleaseTime()).reversed())
				.limit(lvCount > 0 ? lvCount : Long.MAX_VALUE).toList();
		if (!lvNews.isEmpty()) {
			return lvNews;
		}
		String lvCriteria = !lvNewsId.isEmpty() ? " with ID " + lvNewsId
				: (lvCategory.isEmpty() ? "" : " in category " + lvCategory)
						+ (lvLanguage == MsgElementLanguageCode.Unknown ? "" : " in " + lvLanguage)
						+ (lvSymbol == null ? "" : " of " + lvSymbol.getExchangeID() + " " + lvSymbol.getKey())
						+ (lvBefore <= 0 ? "" : " before " + new Date(lvBefore));
		return List.of(new MsgHistNews(lvNewsId.isEmpty() ? null : lvNewsId, lvSymbol, lvCategory, "No news" + lvCriteria, new Date()));
	}

	private List<MsgBaseMessage> historicalData(MdsStubConnection pConnection, MsgRequest pRequest) throws Refused {
		String lvSubscribe = param(pRequest, MsgReqEnumHist.Subscribe);
		MsgExchangeID lvExchangeID = exchange(pRequest, MsgReqEnumHist.ExchangeID);
		String lvKey = required(pRequest, MsgReqEnumHist.Key);
		MsgHistoricalPeriod lvPeriod = period(required(pRequest, MsgReqEnumHist.Period));
		String lvMessageKey = lvKey + "-" + lvPeriod.getValue();
		MsgCatagory lvCatagory = new MsgCatagory(MsgMessageType.HISTORICAL_DATA, lvExchangeID);
		if ("N".equals(lvSubscribe)) {
			mvServer.unwatch(pConnection, lvCatagory, lvMessageKey);
			return List.of();
		}

		long lvStart = time(pRequest, MsgReqEnumHist.StartTime);
		long lvEnd = "Y".equals(lvSubscribe) ? Long.MAX_VALUE : time(pRequest, MsgReqEnumHist.EndTime);
		List<IMsgHistoricalDataPoint> lvPoints = mvServer.getMarketData().getRecords(MsgMessageType.HISTORICAL_DATA).stream()
				.map(m -> (IMsgHistoricalData) m)
				.filter(m -> m.getExchangeID() == lvExchangeID && lvKey.equals(m.getDataKey()) && m.getHistoricalPeriod() == lvPeriod)
				.flatMap(m -> m.getPoints().stream()).toList();
		if (lvPoints.isEmpty()) {
			throw new Refused(MsgElementStatus.Fail, "No HISTORICAL_DATA for " + lvExchangeID + " " + lvMessageKey);
		}
		MsgMdsHistoricalData lvData = new MsgMdsHistoricalData(lvExchangeID, lvKey, lvPeriod, lvStart, lvEnd == Long.MAX_VALUE ? 0 : lvEnd);
		lvPoints.stream().filter(p -> p.getTime().getTime() >= lvStart && p.getTime().getTime() <= lvEnd)
				.sorted(Comparator.comparing(IMsgHistoricalDataPoint::getTime)).forEach(p -> lvData.addPoint((MsgMdsHistoricalData.Point) p));
		if (!"Y".equals(lvSubscribe)) {
			return List.of(lvData);
		}

		mvServer.watch(pConnection, lvCatagory, lvMessageKey);
		lvData.setMessageTime(System.currentTimeMillis());
		pConnection.send(lvData, MdsImageTypeGenerator.snapshotBroadcast(0, 1, MsgMessageType.HISTORICAL_DATA, lvExchangeID, lvMessageKey));
		return List.of();
	}

	static void reply(MdsStubConnection pConnection, MsgRequest pRequest, MsgBaseMessage... pReplies) {
		for (int i = 0; i < pReplies.length; i++) {
			MsgBaseMessage lvReply = pReplies[i];
			lvReply.setMessageTime(System.currentTimeMillis());
			pConnection.send(lvReply, MdsImageTypeGenerator.snapshotDedicated(i, pReplies.length, pRequest.getImageType().getRequestId(),
					lvReply.getType().getList().get(0), lvReply.getExchangeID(), lvReply.getKey()[0]));
		}
	}

	static String param(MsgRequest pRequest, Enum<?> pName) {
		return Objects.requireNonNullElse(pRequest.getParam(pName), "").trim();
	}

	static String required(MsgRequest pRequest, Enum<?> pName) throws Refused {
		String lvValue = param(pRequest, pName);
		if (lvValue.isEmpty()) {
			throw new Refused(MsgElementStatus.BadRequest, "Empty " + pName);
		}
		return lvValue;
	}

	static MsgExchangeID exchange(MsgRequest pRequest, Enum<?> pName) throws Refused {
		String lvValue = required(pRequest, pName);
		try {
			return MsgExchangeID.valueOf(lvValue);
		} catch (IllegalArgumentException e) {
			throw new Refused(MsgElementStatus.BadRequest, "Unknown " + pName + " " + lvValue);
		}
	}

	/** @return the security code as the messages key it: without leading zeros */
	static String key(String pKey) {
		return pKey.replaceFirst("^0+(?=\\d)", "");
	}

	private static MsgElementLanguageCode language(MsgRequest pRequest, Enum<?> pName, boolean pRequired) throws Refused {
		String lvValue = pRequired ? required(pRequest, pName) : param(pRequest, pName);
		MsgElementLanguageCode lvLanguage = MsgElementLanguageCode.getEnum(lvValue);
		if (!lvValue.isEmpty() && lvLanguage == MsgElementLanguageCode.Unknown) {
			throw new Refused(MsgElementStatus.BadRequest, "Unknown " + pName + " " + lvValue + " (en, tc or sc)");
		}
		return lvLanguage;
	}

	private static MsgSymbol symbol(String pValue) throws Refused {
		try {
			return pValue.isEmpty() ? null : new MsgSymbol(pValue);
		} catch (RuntimeException e) {
			throw new Refused(MsgElementStatus.BadRequest, "Unknown symbol " + pValue + " (EXCH|KEY)");
		}
	}

	private static MsgHistoricalPeriod period(String pValue) throws Refused {
		for (MsgHistoricalPeriod lvPeriod : MsgHistoricalPeriod.values()) {
			if (lvPeriod.name().equals(pValue) || lvPeriod.getValue().equals(pValue)) {
				return lvPeriod;
			}
		}
		throw new Refused(MsgElementStatus.BadRequest, "Unknown Period " + pValue);
	}

	private static int number(MsgRequest pRequest, Enum<?> pName) throws Refused {
		String lvValue = param(pRequest, pName);
		try {
			return lvValue.isEmpty() ? 0 : Integer.parseInt(lvValue);
		} catch (NumberFormatException e) {
			throw new Refused(MsgElementStatus.BadRequest, "Not a number: " + pName + " " + lvValue);
		}
	}

	/** @return the time in ms, of ms or of Date.toString() (as MdHistClientAPI sends it); 0 if empty */
	private static long time(MsgRequest pRequest, Enum<?> pName) throws Refused {
		String lvValue = param(pRequest, pName);
		try {
			return lvValue.isEmpty() ? 0 : lvValue.matches("-?\\d+") ? Long.parseLong(lvValue)
					: new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(lvValue).getTime();
		} catch (ParseException e) {
			throw new Refused(MsgElementStatus.BadRequest, "Not a time: " + pName + " " + lvValue);
		}
	}

	/** A request that gets a failure MsgResponse */
	static class Refused extends Exception {
		private final MsgElementStatus mvStatus;

		Refused(MsgElementStatus pStatus, String pMessage) {
			super(pMessage);
			mvStatus = pStatus;
		}
	}
}
