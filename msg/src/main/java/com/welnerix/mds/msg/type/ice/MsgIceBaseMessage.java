/*
 * Stores an exchange message as a string-keyed tag map and serializes that map to and from JSON
 * bytes with Jackson. Subclasses choose which tags are kept through getMsgTagID and which must be
 * present through getKeyField; initWithInputMap filters an input map by those tags. decodeInternal
 * replaces the map with parsed JSON as it arrives. The JSON bytes are cached after the first
 * getLength or encode call and cleared only when the map is rebuilt or decoded. Static helpers
 * classify a raw map by source id or exchange before any message is built.
 */
package com.welnerix.mds.msg.type.ice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOpenInterest;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgIceBaseMessage extends MsgBaseMessage {

  // any source that is not a level 2 source is treated as level 1
  public static boolean isLv1Source(Map<String, Object> pSingleQuoteMap) {
    return !isLv2Source(pSingleQuoteMap);
  }

  /**
   * True when ENUM.SRC.ID equals one of the five ids listed below; isLv1Source is its negation.
   */
  public static boolean isLv2Source(Map<String, Object> pSingleQuoteMap) {
    Long lvMsgExID =
        IceDataServiceDataMapper.getInstance()
            .getLong("ENUM.SRC.ID", pSingleQuoteMap, (Long) null);
    return (lvMsgExID.longValue() == 938L
        || lvMsgExID.longValue() == 13542L
        || lvMsgExID.longValue() == 876L
        || lvMsgExID.longValue() == 326L
        || lvMsgExID.longValue() == 330L
    );
  }

  /**
   * The same five exchanges as isCMEExchange plus HK and SGX.
   */
  public static boolean isFUTExchange(Map<String, Object> pSingleQuoteMap) {
    IceDataServiceDataMapper mapper = IceDataServiceDataMapper.getInstance();
    MsgExchangeID lvExchangeid = mapper.getMsgExchangeID(pSingleQuoteMap);
    return (MsgExchangeID.CBOT == lvExchangeid
        || MsgExchangeID.CME == lvExchangeid
        || MsgExchangeID.COMEX == lvExchangeid
        || MsgExchangeID.NYMEX == lvExchangeid
        || MsgExchangeID.BMD == lvExchangeid
        || MsgExchangeID.HK == lvExchangeid
        || MsgExchangeID.SGX == lvExchangeid);
  }

  public static boolean isEQTExchange(Map<String, Object> pSingleQuoteMap) {
    IceDataServiceDataMapper mapper = IceDataServiceDataMapper.getInstance();
    MsgExchangeID lvExchangeid = mapper.getMsgExchangeID(pSingleQuoteMap);
    return (MsgExchangeID.NASDAQ == lvExchangeid
        || MsgExchangeID.NYSE == lvExchangeid
        || MsgExchangeID.HKS == lvExchangeid
        || MsgExchangeID.XNYS == lvExchangeid);
  }

  public static boolean isCMEExchange(Map<String, Object> pSingleQuoteMap) {
    IceDataServiceDataMapper mapper = IceDataServiceDataMapper.getInstance();
    MsgExchangeID lvExchangeid = mapper.getMsgExchangeID(pSingleQuoteMap);
    return (MsgExchangeID.CBOT == lvExchangeid
        || MsgExchangeID.CME == lvExchangeid
        || MsgExchangeID.COMEX == lvExchangeid
        || MsgExchangeID.NYMEX == lvExchangeid
        || MsgExchangeID.BMD == lvExchangeid);
  }

  /**
   * Matches isFUTExchange except that SGX is left out.
   */
  public static boolean isEndUpdateTagSupported(Map<String, Object> pSingleQuoteMap) {
    IceDataServiceDataMapper mapper = IceDataServiceDataMapper.getInstance();
    MsgExchangeID lvExchangeid = mapper.getMsgExchangeID(pSingleQuoteMap);
    return (MsgExchangeID.CBOT == lvExchangeid
        || MsgExchangeID.CME == lvExchangeid
        || MsgExchangeID.COMEX == lvExchangeid
        || MsgExchangeID.NYMEX == lvExchangeid
        || MsgExchangeID.BMD == lvExchangeid
        || MsgExchangeID.HK == lvExchangeid);
  }

  protected static ObjectMapper objectMapper = new ObjectMapper();
  protected static TypeReference<Map<String, Object>> objectReaderType;
  // cached JSON encoding of mvDataMap, reset whenever the data map is rebuilt
  private byte[] lvEncodedBytes;
  protected Map<String, Object> mvDataMap;

  static {
    // With this setting every JSON integer decodes as a Long, so decoded maps hold Long values
    // where a source map might hold Integer, and equals checks between the two would fail.
    objectMapper.configure(DeserializationFeature.USE_LONG_FOR_INTS, true);
    // The anonymous subclass keeps the generic Map<String, Object> type available at runtime for
    // readValue.
    objectReaderType =
        new TypeReference<Map<String, Object>>() {
          // just create anonymous sub-class.
        };
  }

  /**
   * Pairs the exchange from the data map with the given ticker; returns null when the map, the
   * exchange or the ticker is null.
   */
  protected MsgSymbol getMsgSymbol(String symbolTicker) {
    if (mvDataMap == null) {
      return null;
    }
    IceDataServiceDataMapper mapper = IceDataServiceDataMapper.getInstance();
    MsgExchangeID lvExchangeid = mapper.getMsgExchangeID(mvDataMap);
    if (lvExchangeid == null || symbolTicker == null) {
      return null;
    }
    return new MsgSymbol(lvExchangeid, symbolTicker);
  }

  protected MsgSymbol getMsgSymbol() {
    if (mvDataMap == null) {
      return null;
    }
    IceDataServiceDataMapper mapper = IceDataServiceDataMapper.getInstance();
    MsgExchangeID lvExchangeid = mapper.getMsgExchangeID(mvDataMap);
    String symbolTicker = mapper.getSymbolTicker(mvDataMap);
    if (lvExchangeid == null || symbolTicker == null) {
      return null;
    }
    return new MsgSymbol(lvExchangeid, symbolTicker);
  }

  /**
   * Compares only the tags this class keeps: a tag absent from both maps counts as equal, absent
   * from one counts as different. For example {_MAXD=5} against {_MAXD=5, X=1} is true when X is
   * not in the tag list. With the base class's empty list, any non-null map matches.
   */
  public boolean isDataTheSame(Map<String, Object> pFullDataMap) {
    if (pFullDataMap != null) {
      Object srcObject = null;
      Object targetObject = null;
      String[] lvMagTagID = getMsgTagID();
      for (int i = 0; i < lvMagTagID.length; i++) {
        srcObject = mvDataMap.get(lvMagTagID[i]);
        targetObject = pFullDataMap.get(lvMagTagID[i]);
        if ((srcObject != null || targetObject != null)
            && (srcObject == null || targetObject == null || !srcObject.equals(targetObject))) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Requires the exact same runtime class, so a subclass never matches its parent, then compares
   * the whole maps, including keys outside the tag list.
   */
  public boolean isSameMessage(MsgIceBaseMessage pMsg) {
    if (pMsg == null || !pMsg.getClass().equals(this.getClass())) { // quick return
      return false;
    }
    boolean lvReturnResult = pMsg.mvDataMap.equals(this.mvDataMap);
    return lvReturnResult;
  }

  public String getSecurityCode() {
    return IceDataServiceDataMapper.getInstance()
        .getString("SYMBOL.EXCH.TICKER", this.mvDataMap, (String) null);
  }

  /**
   * Returns 0.01 for USX currency and null otherwise, so callers must handle a null multiplier.
   */
  protected Double getPriceMultiplierToUnitPrice() {
    return IceDataServiceDataMapper.getInstance()
                .getString("CURRENCY.STRING", this.mvDataMap, "")
                .equals("USX")
            ? 0.01
            : null;
  }

  /**
   * The caller must pass a non-null price. When fractional conversion is on and FRACTIONAL.IND
   * matches a case, the reformatted value is returned without the USX scaling. Otherwise a USX
   * price is scaled by 0.01, so 250.5 becomes 2.505 after rounding to the configured decimal
   * context, and any other currency is returned unchanged.
   */
  protected Double convertPriceToDisplayPriceTTL(Double pPrice) {
    String lvcurrencyString =
        IceDataServiceDataMapper.getInstance()
            .getString("CURRENCY.STRING", mvDataMap, "");
    if (MsgIceConfig.fractionalConversionPriceEnabled) {
      // Defaults to 999, which matches no case, so a missing indicator falls through to the
      // currency rule.
      Long lvFractionalInd =
          IceDataServiceDataMapper.getInstance()
              .getLong("FRACTIONAL.IND", mvDataMap, 999L);
      BigDecimal lvPrice = new BigDecimal(pPrice.doubleValue(), MsgIceConfig.decimalContext);
      // Indices 1 and 18 give identical arguments; any index not listed falls through to the
      // currency rule below.
      switch (lvFractionalInd.intValue()) {
        case 0:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 8, -1);
        case 1:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 32, -1);
        case 2:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 32, 2);
        case 3:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 32, 4);
        case 4:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 64, -1);
        case 5:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 64, 2);
        case 6:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 2, -1);
        case 7:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 4, -1);
        case 8:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 16, -1);
        case 9:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 128, -1);
        case 10:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 256, -1);
        case 18:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 32, -1);
        case 19:
          return FractionalPriceUtils.reformatTickValue(lvPrice, 32, 8);
      }
    }
    return "USX".equals(lvcurrencyString)
        ? (new BigDecimal(pPrice.doubleValue() * 0.01, MsgIceConfig.decimalContext)).doubleValue()
        : pPrice.doubleValue();
  }

  /**
   * Null means validateKeyField accepts the message without checking any key tag.
   */
  protected String[] getKeyField() {
    return null;
  }

  /**
   * An empty list makes initWithInputMap keep no tags, and it makes isDataTheSame true for any
   * non-null map.
   */
  protected String[] getMsgTagID() {
    return new String[0];
  }

  private boolean validateRequiredField() {
    return (IceDataServiceDataMapper.getInstance()
                .get("SYMBOL.EXCH.TICKER", mvDataMap, null)
            != null)
        && (IceDataServiceDataMapper.getInstance()
                .get("ENUM.SRC.ID", mvDataMap, null)
            != null);
  }

  private boolean validateKeyField() {
    String[] keyField = getKeyField();
    if (keyField == null) {
      return true;
    }
    for (int i = 0; i < keyField.length; i++) {
      if (IceDataServiceDataMapper.getInstance().get(keyField[i], mvDataMap, null) == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Ticker and source id must both be present, then every key field from getKeyField.
   */
  public boolean validateMessage() {
    boolean lvRequiredField = validateRequiredField();
    if (!lvRequiredField) {
      return false;
    }
    boolean lvValidateKeyFieldResult = validateKeyField();
    if (!lvValidateKeyFieldResult) {
      return false;
    }
    return true;
  }

  protected void initWithInputMap(Map<String, Object> pDataMap) {
    // ConcurrentHashMap does not accept null values, which is why null lookups are skipped below
    // instead of stored.
    mvDataMap = new ConcurrentHashMap<>();
    String[] lvMagTagID = getMsgTagID();
    for (int i = 0; i < lvMagTagID.length; i++) {
      Object lvObject =
          IceDataServiceDataMapper.getInstance().get(lvMagTagID[i], pDataMap, (Object) null);
      if (lvObject != null) {
        mvDataMap.put(lvMagTagID[i], lvObject);
      }
    }
    // Drops the cached JSON so the next getLength or encode serializes the new map.
    lvEncodedBytes = null;
    setMessageTime(System.currentTimeMillis());
  }

  public MsgIceBaseMessage() {}

  public MsgIceBaseMessage(Map<String, Object> pDataMap) {
    initWithInputMap(pDataMap);
  }

  /**
   * The cast throws if the argument is not an ICE message; the source's map is filtered again
   * through this object's tag list, so tags this class does not know are dropped.
   */
  @Override
  public void copyContent(MsgBaseMessage pMessage) {
    MsgIceBaseMessage lvMessage = (MsgIceBaseMessage) pMessage;
    initWithInputMap(lvMessage.mvDataMap);
    copyMessageTimeInfo(pMessage);
  }

  /**
   * Always a one-element array; the element is null when the ticker is missing.
   */
  @Override
  public String[] getKey() {
    return new String[] {
      IceDataServiceDataMapper.getInstance()
          .getString("SYMBOL.EXCH.TICKER", this.mvDataMap, (String) null)
    };
  }

  @Override
  public MsgMessageTypeStore getType() {
    return null;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return null;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.Single;
  }

  @Override
  public MsgExchangeID getExchangeID() {
    return IceDataServiceDataMapper.getInstance().getMsgExchangeID(mvDataMap);
  }

  /**
   * Serializes once and caches the bytes for encode. The cache is cleared only by initWithInputMap
   * and decodeInternal, so changes made to the map from getDataMap after this call are not
   * reflected.
   */
  @Override
  public int getLength() {
    if (lvEncodedBytes != null) {
      return lvEncodedBytes.length;
    }
    try {
      lvEncodedBytes = objectMapper.writeValueAsBytes(mvDataMap);
      return lvEncodedBytes.length;
    } catch (JsonProcessingException e) {
      // On failure the cache stays null, so the next call retries serialization instead of reusing
      // a stale length.
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Writes the same cached bytes that getLength measured, which keeps the announced length and the
   * written payload consistent.
   */
  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {
    if (lvEncodedBytes == null) {
      lvEncodedBytes = objectMapper.writeValueAsBytes(mvDataMap);
    }
    UtlMsgByteBuffer.putBytes(pBuffer, lvEncodedBytes);
  }

  /**
   * Prints the message serialized through the client interface that matches its object class; for
   * any other class it prints null.
   */
  public void encodeTest(String lvTicker) throws JsonProcessingException {
    System.out.println(
        String.format(
            "--------------------- encode  :  %s , exchange : %s , key : %s",
            getObjectClass(), getExchangeID(), getKey()[0]));
    String encodedString = null;
    if (getObjectClass() == MsgIceObjectClass.ICE_AGGREGATE_ORDER_BOOK) {
      encodedString =
          objectMapper
              .writerFor(IMsgBaseAggregateOrderBook.class)
              .writeValueAsString(this);
    } else
      if (getObjectClass() == MsgIceObjectClass.ICE_BEST_BID_ASK) {
      encodedString =
          objectMapper
              .writerFor(IMsgBaseBestBidAsk.class)
              .writeValueAsString(this);
    } else
        if (getObjectClass() == MsgIceObjectClass.ICE_OPEN_INTEREST) {
      encodedString =
          objectMapper
              .writerFor(IMsgBaseOpenInterest.class)
              .writeValueAsString(this);
    } else
        if (getObjectClass() == MsgIceObjectClass.ICE_SECURITY_DEFINITION) {
      encodedString =
          objectMapper
              .writerFor(IMsgBaseSecurityDefinition.class)
              .writeValueAsString(this);
    } else
        if (getObjectClass() == MsgIceObjectClass.ICE_SECURITY_STATUS) {
      encodedString =
          objectMapper
              .writerFor(IMsgBaseSecurityStatus.class)
              .writeValueAsString(this);
    } else
        if (getObjectClass() == MsgIceObjectClass.ICE_STATISTICS) {
      encodedString =
          objectMapper
              .writerFor(IMsgBaseStatistics.class)
              .writeValueAsString(this);
    } else if (getObjectClass() == MsgIceObjectClass.ICE_TRADE) {
      encodedString =
          objectMapper
              .writerFor(IMsgBaseTrade.class)
              .writeValueAsString(this);
    }
    System.out.println(encodedString);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer)
      throws MsgMessageCodecException {
    try {
      // Reads exactly pMessageLength bytes, which must match the length the encoder announced.
      byte[] lvMessgaeByte = new byte[pMessageLength];
      UtlMsgByteBuffer.getBytes(pBuffer, lvMessgaeByte);
      Map<String, Object> lvDataMap = objectMapper.readValue(lvMessgaeByte, objectReaderType);
      // The parsed map replaces the old one as it is: it is not filtered by getMsgTagID and is
      // Jackson's default map type rather than a ConcurrentHashMap.
      this.mvDataMap = lvDataMap;
      lvEncodedBytes = null;
      setMessageTime(System.currentTimeMillis());
    } catch (IOException e) {
      // Both malformed JSON and read failures reach the caller as a codec exception.
      throw new MsgMessageCodecException(e);
    }
    return this;
  }

  /**
   * There is no partial decode; the minimal path parses the full JSON payload.
   */
  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
      throws MsgMessageCodecException {
    return decodeInternal(pMessageLength, pBuffer);
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "[" + mvDataMap + "]";
  }

  @Override
  protected void setKey() {
    // do nothing as the key is derived from the data map in getKey()
  }

  /**
   * Returns the live map rather than a copy, so changes made through it bypass the JSON cache
   * reset.
   */
  public Map<String, Object> getDataMap() {
    return mvDataMap;
  }
}
