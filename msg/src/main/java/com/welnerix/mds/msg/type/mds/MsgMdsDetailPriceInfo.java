/*
 * Holds a detail price snapshot for one security and merges several feed updates into it. Security
 * definition, aggregate order book, nominal price, statistics and trading session status each have
 * an update method that writes string values into one shared field map, sets its own "updated by"
 * flag and re-keys the message by security code. copyContent then fills every group of fields that
 * this message did not refresh from an older message of the same type. encode, getLength and
 * decodeInternal share one binary layout: every FieldName in declaration order, then the bid and
 * ask lists, then eleven Y/N flag bytes. The inner view classes (DerivativeInfo, POS, CAS, VCM,
 * Relatives) hold no data of their own and read typed values from the same field map.
 */
package com.welnerix.mds.msg.type.mds;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseDetailPriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;
import com.welnerix.mds.msg.util.MdsPriceSpread;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * {@code MDS Detail Price Info} MDS internal message
 *
 */
public class MsgMdsDetailPriceInfo extends MsgBaseMessage implements IMsgBaseDetailPriceInfo {
    /**
     * Quote levels a message can carry; the constructor stores Delay as the starting level.
     */
    public enum QuoteLevel {Delay, BMP, Lv2}

    /**
     * Values describing a derivative's underlying; nothing in this class reads or writes them.
     */
    public enum UnderlyingType {Stock, Index}

    /**
     * Keys of the field map. Declaration order is also the wire order used by encode, getLength
     * and decodeInternal, so inserting, removing or reordering constants changes the binary layout
     * for both sides at once.
     */
    public enum FieldName {
        ExchangeID, SecurityCode, EnName, TcName, ScName, PrevClose, Last, Open, High, Low, Vol, Turnover, Status,
        TradingStatus, LotSize, MinPriceDiff, TurnoverRate, VolumeRate, RateRatio,

        InfoTime,
        QuoteLevel,

        ProductType,
        SubType,
        LowerStrikePrice,
        StrikePrice,
        CallPrice,
        ListingDate,
        LastTradeDate,
        ExpireDate,
        AmplitudeExplicate,

        Delta,
        LeverageRatio,
        EffectiveLeverageRatio,

        StreetVolume,
        StreetRatio,
        EntitlementRatio,

        UnderlyingExchangeID,
        UnderlyingCode,
        UnderlyingType,
        EnUnderlying,
        TcUnderlying,
        ScUnderlying,

        EnIssuer,
        TcIssuer,
        ScIssuer,

        AHSymbol,
        HKConnectSH,
        HKConnectSZ,
        SHConnectHK,
        SZConnectHK,

        IsCAS,
        IsVCM,
        IsPOS,
        ReferencePrice,
        LowerPrice,
        UpperPrice,
        OrderImbalanceDirection,
        OrderImbalanceQuantity,
        ReferencePricePOS,
        BuyLowerPriceLimitPOS,
        BuyUpperPriceLimitPOS,
        SellLowerPriceLimitPOS,
        SellUpperPriceLimitPOS,
        OrderImbalanceDirectionPOS,
        OrderImbalanceQuantityPOS,
        VCMReferencePrice,
        VCMUpperPrice,
        VCMLowerPrice,
        CoolingOffStartTime,
        CoolingOffEndTime,
        IEV,
        IEP,
        Week52High,
        Week52Low
    }

    /**
     * One type store shared by every instance, so getType returns the same object for all messages
     * of this class.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.DETAIL_PRICE_INFO);

    /**
     * One-element key array that setKey fills with the current security code; getKey hands out the
     * array itself.
     */
    protected String[] mvKey = new String[1];

    /**
     * Holds every scalar field as a string, keyed by FieldName; typed getters convert on each
     * read, and an empty string stands for a value the source did not supply.
     */
    protected MdsMsgUtil.MdsMsgHashMap mvMap = new MdsMsgUtil.MdsMsgHashMap();
    /**
     * Bid levels in feed order; replaced as a whole by the order book update, or appended from the
     * snapshot in copyContent.
     */
    protected List<Entry> mvBids = new ArrayList<>();
    protected List<Entry> mvAsks = new ArrayList<>();
    /**
     * Stays null until createDerivativeInfo is called or a decoded 'Y' flag recreates it; encode
     * writes only its presence, because its getters read the field map.
     */
    protected DerivativeInfo mvDerivativeInfo = null;
    protected Relatives mvRelatives = new Relatives();

    /**
     * Set by the statistics update or setIsRealTime; encoded and decoded as the second flag byte.
     */
    protected boolean mvRealTime = false;
    /**
     * The update flags below record which feeds touched this message; copyContent reads them to
     * decide which field groups to take from the older message.
     */
    protected boolean mvUpdatedByNominal = false;
    protected boolean mvUpdateByOrderBook = false;
    protected boolean mvUpdateByStats = false;
    protected boolean mvUpdateByDefinition = false;
    protected boolean mvUpdateByTradingStatus = false;
    protected boolean mvUpdateByDerivative = false;
    /**
     * The POS, CAS and VCM views stay null until their create methods run; only their presence
     * travels on the wire.
     */
    protected IPOS mvPOS = null;
    protected ICAS mvCAS = null;
    protected IVCM mvVCM = null;

    /**
     * set default for mvMap
     */
    public MsgMdsDetailPriceInfo() {
        // Every new message starts at the Delay quote level, so a decoded message that carries an
        // empty QuoteLevel keeps Delay.
        mvMap.put(FieldName.QuoteLevel, QuoteLevel.Delay.toString());
    }

    /**
     * Copy content from old {@link MsgMdsDetailPriceInfo}
     *
     * @param pMessage snapshot {@link MsgMdsDetailPriceInfo}
     */
    @Override
    public void copyContent(MsgBaseMessage pMessage) {
        // The cast requires pMessage to be a MsgMdsDetailPriceInfo; any other message type throws
        // ClassCastException.
        MsgMdsDetailPriceInfo lvOldMessage = ((MsgMdsDetailPriceInfo) pMessage);

        // Each block below copies one group of fields from the older message only when this
        // message's matching update did not run, so values this message set itself are never
        // overwritten.
        if (!mvUpdateByDefinition) {
            //no definition update: keep the definition fields of the snapshot
            mvMap.copy(lvOldMessage.mvMap, mvMap,
                    FieldName.PrevClose,
                    FieldName.EnName,
                    FieldName.TcName,
                    FieldName.ScName,
                    FieldName.LotSize,

                    FieldName.ProductType,
                    FieldName.SubType,
                    FieldName.EnIssuer,
                    FieldName.TcIssuer,
                    FieldName.ScIssuer,
                    FieldName.EntitlementRatio,
                    FieldName.StrikePrice,
                    FieldName.CallPrice,
                    FieldName.ExpireDate,
                    FieldName.ListingDate
            );
        }

        // Covers the statistics fields other than Last; Last is handled separately further down,
        // together with the nominal price.
        if (!mvUpdateByStats) {
            //no stats update: keep the stats fields of the snapshot
            mvMap.copy(lvOldMessage.mvMap, mvMap,
                    FieldName.Open,
                    FieldName.High,
                    FieldName.Low,
                    FieldName.Vol,
                    FieldName.Turnover
            );
        }

        // Without a trading status update, the older message's status is carried forward.
        if (!mvUpdateByTradingStatus) {
            mvMap.copy(lvOldMessage.mvMap, mvMap,
                    FieldName.TradingStatus
            );
        }

        // Without an order book update, the older message's levels are appended to this message's
        // lists. The Entry objects are shared with the older message, not duplicated.
        if (!mvUpdateByOrderBook) {
            mvBids.addAll(lvOldMessage.mvBids);
            mvAsks.addAll(lvOldMessage.mvAsks);
        }

        // Last and MinPriceDiff come from the older message in two cases. Case one: neither a
        // nominal nor a statistics update ran. Case two: statistics ran here, but the older
        // message was set by a nominal price, so the older nominal Last wins over the statistics
        // Last. Example: this message has stats=true and the older one has nominal=true, so the
        // copy runs. This message has nominal=true and stats=false, so the copy is skipped and its
        // own Last stays.
        if (((!mvUpdatedByNominal) && (!mvUpdateByStats))  //snapshot: nothing update
                || (mvUpdateByStats && lvOldMessage.mvUpdatedByNominal)) {
            //stats received, but nominal price updated: use nominal price to calculate diff price;
            mvMap.copy(lvOldMessage.mvMap, mvMap,
                    FieldName.Last,
                    FieldName.MinPriceDiff
            );
        }

        // Street volume, street ratio, last trade date and leverage ratio are carried forward
        // unless setUpdateByDerivative(true) marked this message as their source.
        if (!mvUpdateByDerivative) {
            mvMap.copy(lvOldMessage.mvMap, mvMap,
                    FieldName.StreetVolume,
                    FieldName.StreetRatio,
                    FieldName.LastTradeDate,
                    FieldName.LeverageRatio);
        }

        //copy calculated rates
        mvMap.copy(lvOldMessage.mvMap, mvMap,
                FieldName.TurnoverRate,
                FieldName.VolumeRate);
    }

    /**
     * Update object from {@link IMsgBaseSecurityDefinition} for feed by dropper.
     *
     * @param pMsg {@link IMsgBaseSecurityDefinition}
     */
    public void update(IMsgBaseSecurityDefinition pMsg) {
        //handled fields only,
        mvMap.put(FieldName.ExchangeID, pMsg.getExchangeID().toString());
        // Security code is stored before the spread table call below, because getSecurityCode
        // reads it back from the map.
        mvMap.put(FieldName.SecurityCode, pMsg.getSecurityCode());
        // getPriceValue, getLongValue and getDateValue turn a null input into an empty string, so
        // missing inputs are stored as "" rather than null.
        mvMap.put(FieldName.PrevClose, getPriceValue(pMsg.getPreviousClosingPrice()));
        mvMap.put(FieldName.EnName, pMsg.getSecurityShortName());
        mvMap.put(FieldName.TcName, pMsg.getSecurityNameGCCS());
        mvMap.put(FieldName.ScName, pMsg.getSecurityNameGB());
        mvMap.put(FieldName.LotSize, getLongValue(pMsg.getLotSize()));

        // Stored as the enum's string form; DerivativeInfo's ITR and OTR payment getters compare
        // against this string.
        mvMap.put(FieldName.ProductType, pMsg.getProductType().toString());

        //store spread table code for calculate MinP
        MdsPriceSpread.getInstance().addInstruemnt(getSecurityCode(), pMsg.getSpreadTableCode());

        // Warrant fields are filled only for the warrant instrument type, and only when the
        // definition carries a warrant block.
        if (pMsg.getInstrumentType() == MsgElementInstrumentType.Warrents) {
            //WN derivative components
            IMsgBaseSecurityDefinition.IWarrants lvWarrant = pMsg.getWarrants();
            if (lvWarrant != null) {
                mvMap.put(FieldName.SubType, lvWarrant.getCallPutFlag());
                // The issuer values are cut from the names stored just above, so those puts must
                // come first. The English name needs at least two characters and the Chinese names
                // at least four, or substring throws StringIndexOutOfBoundsException.
                mvMap.put(FieldName.EnIssuer, getName().substring(0, 2));
                mvMap.put(FieldName.TcIssuer, getTCName().substring(2, 4));
                mvMap.put(FieldName.ScIssuer, getSCName().substring(2, 4));
                // Conversion ratio, strike and call price are stored as plain decimal strings, and
                // the dates as eight-digit yyyyMMdd strings via getDateValue.
                mvMap.put(FieldName.EntitlementRatio, getPriceValue(lvWarrant.getConversionRatio()));
                mvMap.put(FieldName.StrikePrice, getPriceValue(lvWarrant.getStrikePrice()));
                mvMap.put(FieldName.CallPrice, getPriceValue(lvWarrant.getCallPrice()));
                mvMap.put(FieldName.ExpireDate, getDateValue(lvWarrant.getMaturityDate()));
                mvMap.put(FieldName.ListingDate, getDateValue(pMsg.getListingDate()));
            }
        }

        // The flag is set after all puts, so copyContent keeps this message's definition fields
        // instead of copying the snapshot's.
        mvUpdateByDefinition = true;
        // Each update method ends with setKey, because it has just rewritten SecurityCode, and the
        // key must follow it.
        setKey();
    }

    /**
     * Replaces both sides of the book with fresh lists built from the feed's queues, so no earlier
     * level survives; each level is converted through the Entry copy constructor.
     */
    public void update(IMsgBaseAggregateOrderBook pMsg) {
        mvMap.put(FieldName.ExchangeID, pMsg.getExchangeID().toString());
        mvMap.put(FieldName.SecurityCode, pMsg.getSecurityCode());

        mvBids = new ArrayList<>();
        for (IMsgBaseAggregateOrderBook.Entry lvEntry : pMsg.getBidQueue()) {
            mvBids.add(new Entry(lvEntry));
        }

        mvAsks = new ArrayList<>();
        for (IMsgBaseAggregateOrderBook.Entry lvEntry : pMsg.getAskQueue()) {
            mvAsks.add(new Entry(lvEntry));
        }

        mvUpdateByOrderBook = true;
        setKey();
    }

    /**
     * Stores the nominal price as Last and derives MinPriceDiff from the spread table registered
     * by an earlier definition update.
     */
    public void update(IMsgBaseNominalPrice pMsg) {
        mvMap.put(FieldName.ExchangeID, pMsg.getExchangeID().toString());
        mvMap.put(FieldName.SecurityCode, pMsg.getSecurityCode());
        mvMap.put(FieldName.Last, getPriceValue(pMsg.getNominalPrice()));
        // calculate minimal price difference from the spread table
        String lvSpreadCode = MdsPriceSpread.getInstance().getSpreadCode(getSecurityCode());
        // The spread code is null when no definition update registered this security, and Last is
        // empty when the nominal price was null. In either case MinPriceDiff keeps its earlier
        // value. The non-empty Last is parsed with new BigDecimal, which needs a plain decimal
        // string such as the one getPriceValue produces.
        if (lvSpreadCode != null && !mvMap.get(FieldName.Last).isEmpty()) {
            BigDecimal lvMinPriceDiff = MdsPriceSpread.getInstance().getSpread(lvSpreadCode, new BigDecimal(mvMap.get(FieldName.Last)));
            // A null spread from the lookup also leaves MinPriceDiff untouched.
            if (lvMinPriceDiff != null) {
                mvMap.put(FieldName.MinPriceDiff, lvMinPriceDiff.toPlainString());
            }
        }
        // This flag makes copyContent skip the older Last and MinPriceDiff, and it tells a later
        // statistics message that this nominal Last should win.
        mvUpdatedByNominal = true;
        setKey();
    }

    /**
     * Update object from {@link IMsgBaseStatistics} for feed by dropper.
     *
     * @param pMsg {@link IMsgBaseStatistics}
     */
    public void update(IMsgBaseStatistics pMsg) {
        //handled fields only,
        mvMap.put(FieldName.ExchangeID, pMsg.getExchangeID().toString());
        mvMap.put(FieldName.SecurityCode, pMsg.getSecurityCode());
        // Last from statistics is later replaced in copyContent by the older message's value when
        // that message was set by a nominal price.
        mvMap.put(FieldName.Last, getPriceValue(pMsg.getLastPrice()));
        mvMap.put(FieldName.Open, getPriceValue(pMsg.getOpeningPrice()));
        mvMap.put(FieldName.High, getPriceValue(pMsg.getHighPrice()));
        mvMap.put(FieldName.Low, getPriceValue(pMsg.getLowPrice()));
        // The volume is stored through toString directly, not through a null-safe helper, so the
        // statistics message must supply a volume.
        mvMap.put(FieldName.Vol, pMsg.getVolume().toString());
        mvMap.put(FieldName.Turnover, getPriceValue(pMsg.getTurnover()));

        // Same MinPriceDiff derivation as the nominal update, now based on the statistics last
        // price.
        String lvSpreadCode = MdsPriceSpread.getInstance().getSpreadCode(getSecurityCode());
        if (lvSpreadCode != null && !mvMap.get(FieldName.Last).isEmpty()) {
            BigDecimal lvMinPriceDiff = MdsPriceSpread.getInstance().getSpread(lvSpreadCode, new BigDecimal(mvMap.get(FieldName.Last)));
            if (lvMinPriceDiff != null) {
                mvMap.put(FieldName.MinPriceDiff, lvMinPriceDiff.toPlainString());
            }
        }

        // Statistics data marks the message as real time; no other update method here sets this
        // flag.
        mvRealTime = true;
        mvUpdateByStats = true;
        setKey();
    }

    /**
     * Update object from {@link IMsgBaseTradingSessionStatus}.
     *
     * @param pMsg {@link IMsgBaseTradingSessionStatus}
     */
    public void update(IMsgBaseTradingSessionStatus pMsg) {
        //handled fields only,
        mvMap.put(FieldName.ExchangeID, pMsg.getExchangeID().toString());
        // The session code is stored in the SecurityCode slot, so after this update the message is
        // keyed by the session code.
        mvMap.put(FieldName.SecurityCode, pMsg.getSessionCode());
        mvMap.put(FieldName.TradingStatus, pMsg.getTradingSesStatusFullName());

        mvUpdateByTradingStatus = true;
        setKey();
    }

    /**
     * Always true for this class.
     */
    @Override
    public boolean IsByDataDropper() {
        return true;
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    /**
     * Computes the encoded size by following the same steps as encode: per field, 2 for the
     * ordinal and 2 for the length, then the UTF-8 bytes of the value.
     */
    @Override
    public int getLength() {
        //field name(2) + length(2)
        int length = 0;
        // Every FieldName is counted, even when it has no value. A null value adds only the 4
        // header bytes, matching encode's zero-length write.
        for (MsgMdsDetailPriceInfo.FieldName field : MsgMdsDetailPriceInfo.FieldName.values()) {
            length += 2 + 2;
            //field value.
            String value = mvMap.get(field);
            if (value != null) {
                // Counts UTF-8 bytes rather than characters, because a multi-byte character such
                // as a Chinese name takes more than one byte on the wire.
                byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
                length += bytes.length;
            }
        }

        // Each list adds a 2-byte count plus its entries; see getListLength.
        length += getListLength(mvBids);
        length += getListLength(mvAsks);

        // 11 one-byte Y/N flags
        length += 11;
        // Example: with no field values and empty lists, the size is 4 per FieldName, plus 2 + 2
        // for the lists, plus 11 flag bytes.
        return length;
    }

    @Override
    public void setKey() {
        // Reads the code back from the map, so a message with no SecurityCode gets a null key.
        mvKey[0] = getSecurityCode();
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_DETAIL_PRICE_INFO;
    }

    /**
     * Reports SingleCopyToNew as this message's storage type.
     */
    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.SingleCopyToNew;
    }

    /**
     * Converts the stored exchange string back through MsgExchangeID.valueOf; it matches the
     * toString form written by the update methods.
     */
    @Override
    public MsgExchangeID getExchangeID() {
        return MsgExchangeID.valueOf(mvMap.get(FieldName.ExchangeID));
    }

    @Override
    public String getSecurityCode() {
        return mvMap.get(FieldName.SecurityCode);
    }

    @Override
    public String getName() {
        return mvMap.get(FieldName.EnName);
    }

    @Override
    public String getTCName() {
        return mvMap.get(FieldName.TcName);
    }

    @Override
    public String getSCName() {
        return mvMap.get(FieldName.ScName);
    }

    @Override
    public String getQuoteLevel() {
        return mvMap.get(FieldName.QuoteLevel);
    }

    @Override
    public String getProductType() {
        return mvMap.get(FieldName.ProductType);
    }

    @Override
    public String getStatus() {
        return mvMap.get(FieldName.Status);
    }

    @Override
    public String getTradingStatus() {
        return mvMap.get(FieldName.TradingStatus);
    }

    @Override
    public String getIsPOS() {
        return mvMap.get(FieldName.IsPOS);
    }

    @Override
    public String getIsCAS() {
        return mvMap.get(FieldName.IsCAS);
    }

    @Override
    public String getIsVCM() {
        return mvMap.get(FieldName.IsVCM);
    }

    /**
     * The decimal, integer and long getters parse the stored strings through the field map's
     * helpers on every call.
     */
    @Override
    public MsgElementDecimal getPrevClose() {
        return mvMap.getDecimalValue(FieldName.PrevClose);
    }

    @Override
    public MsgElementDecimal getLast() {
        return mvMap.getDecimalValue(FieldName.Last);
    }

    @Override
    public MsgElementDecimal getOpen() {
        return mvMap.getDecimalValue(FieldName.Open);
    }

    @Override
    public MsgElementDecimal getHigh() {
        return mvMap.getDecimalValue(FieldName.High);
    }

    @Override
    public MsgElementDecimal getLow() {
        return mvMap.getDecimalValue(FieldName.Low);
    }

    @Override
    public MsgElementDecimal getTurnover() {
        return mvMap.getDecimalValue(FieldName.Turnover);
    }

    @Override
    public MsgElementDecimal getTurnoverRate() {
        return mvMap.getDecimalValue(FieldName.TurnoverRate);
    }

    @Override
    public MsgElementDecimal getMinPriceDiff() {
        return mvMap.getDecimalValue(FieldName.MinPriceDiff);
    }

    @Override
    public MsgElementDecimal getVolumeRate() {
        return mvMap.getDecimalValue(FieldName.VolumeRate);
    }

    @Override
    public MsgElementDecimal getRateRatio() {
        return mvMap.getDecimalValue(FieldName.RateRatio);
    }

    @Override
    public BigInteger getVol() {
        return mvMap.getBigIntValue(FieldName.Vol);
    }

    @Override
    public BigInteger getLotSize() {
        return mvMap.getBigIntValue(FieldName.LotSize);
    }

    @Override
    public Long getInfoTime() {
        return mvMap.getLongValue(FieldName.InfoTime);
    }

    /**
     * Returns the live lists rather than copies, so callers that change them change this message.
     */
    @Override
    public List<Entry> getBids() {
        return mvBids;
    }

    @Override
    public List<Entry> getAsks() {
        return mvAsks;
    }

    /**
     * Null unless a derivative view was created or decoded.
     */
    @Override
    public IMsgBaseDetailPriceInfo.IDerivativeInfo getDerivativeInfo() {
        return mvDerivativeInfo;
    }

    @Override
    public IMsgBaseDetailPriceInfo.IRelatives getRelatives() {
        return mvRelatives;
    }

    @Override
    public boolean getIsRealTime() {
        return mvRealTime;
    }

    /**
     * The CAS, POS and VCM getters return null unless the matching view was created or decoded.
     */
    @Override
    public IMsgBaseDetailPriceInfo.ICAS getCAS() {
        return mvCAS;
    }

    @Override
    public IMsgBaseDetailPriceInfo.IPOS getPOS() {
        return mvPOS;
    }

    @Override
    public IMsgBaseDetailPriceInfo.IVCM getVCM() {
        return mvVCM;
    }

    @Override
    public MsgElementDecimal getWeek52High() {
        return mvMap.getDecimalValue(FieldName.Week52High);
    }

    @Override
    public MsgElementDecimal getWeek52Low() {
        return mvMap.getDecimalValue(FieldName.Week52Low);
    }

    public void setIsRealTime(boolean pReal) {
        mvRealTime = pReal;
    }

    /**
     * Marks the derivative fields as set by this message, so copyContent stops carrying forward
     * the older street and leverage values.
     */
    public void setUpdateByDerivative(boolean pUpdate) {
        mvUpdateByDerivative = pUpdate;
    }

    /**
     * Creates only the view object; its getters read from the shared field map, so the fields must
     * be filled separately, for example through addDataMap.
     */
    public void createDerivativeInfo() {
        mvDerivativeInfo = new DerivativeInfo();
    }

    public void createPOS() {
        mvPOS = new POS();
    }

    public void createCAS() {
        mvCAS = new CAS();
    }

    public void createVCM() {
        mvVCM = new VCM();
    }

    /**
     * Merges the given entries into the field map as they are; a later update method can overwrite
     * them.
     */
    public void addDataMap(Map<String, String> pMap) {
        mvMap.putAll(pMap);
    }

    /**
     * Size of one encoded list: 2 bytes for the count, then per entry a 2-byte length and the
     * price, a 2-byte length and the quantity, and 8 bytes for the order count. Example: one entry
     * with price "1.5" and quantity "100" gives 2 + (2+3+2+3+8) = 20.
     */
    private int getListLength(List<Entry> pList) {
        int lvLength = 2;
        for (Entry lvEntry : pList) {
            lvLength += 2 + lvEntry.mvPrice.length() + 2 + lvEntry.mvQty.length() + 8;
        }
        return lvLength;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Writes fields in FieldName declaration order. decodeInternal reads them back by
        // position, so both must loop over the same values() array.
        for (FieldName field : FieldName.values()) {
            // The ordinal goes out as a two-wide string. decodeInternal reads and discards it, and
            // getLength counts 2 bytes for it.
            UtlMsgByteBuffer.putString(pBuffer, String.valueOf(field.ordinal()), 2);

            String lvValue = mvMap.get(field);
            if (lvValue == null) {
                // A null value is written as length 0. Decoding skips zero-length fields, so null
                // and "" both come back as absent.
                UtlMsgByteBuffer.putUInt16(pBuffer, 0);
            } else {
                byte[] lvBytes = lvValue.getBytes(Charset.forName("UTF-8"));
                UtlMsgByteBuffer.putUInt16(pBuffer, lvBytes.length);
                UtlMsgByteBuffer.putBytes(pBuffer, lvBytes);
            }
        }

        encodeList(pBuffer, mvBids);
        encodeList(pBuffer, mvAsks);

        // one byte: 'Y' means populate data, 'N' means no data
        UtlMsgByteBuffer.putChar(pBuffer, (mvDerivativeInfo != null) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvRealTime) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvUpdatedByNominal) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvUpdateByOrderBook) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvUpdateByStats) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvUpdateByDefinition) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvUpdateByTradingStatus) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvUpdateByDerivative) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvPOS != null) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvCAS != null) ? 'Y' : 'N');
        UtlMsgByteBuffer.putChar(pBuffer, (mvVCM != null) ? 'Y' : 'N');
    }

    /**
     * Writes the entry count as a signed 16-bit value, then price and quantity as length-prefixed
     * strings and the order count as a 64-bit integer.
     */
    protected void encodeList(ByteBuffer pBuffer, List<Entry> pList) {
        UtlMsgByteBuffer.putInt16(pBuffer, (short) pList.size());
        for (Entry lvEntry : pList) {
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, lvEntry.mvPrice);
            UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, lvEntry.mvQty);
            UtlMsgByteBuffer.putInt64(pBuffer, lvEntry.mvOrders);
        }
    }

    /**
     * Appends to pList rather than replacing it, so the list should be empty before decoding. The
     * two price/quantity reads happen in argument order, matching encodeList.
     */
    public void decodeList(ByteBuffer pBuffer, List<Entry> pList) {
        int len = UtlMsgByteBuffer.getInt16(pBuffer);
        for (int i = 0; i < len; i++) {
            pList.add(new Entry(
                    UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer),
                    UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer),
                    UtlMsgByteBuffer.getInt64(pBuffer)
            ));
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Reads fields back by position in FieldName order. The stored ordinal is not checked
        // against the loop's field.
        for (MsgMdsDetailPriceInfo.FieldName field : MsgMdsDetailPriceInfo.FieldName.values()) {
            // skip the field ordinal
            UtlMsgByteBuffer.getString(pBuffer, 2);

            int len = UtlMsgByteBuffer.getUInt16(pBuffer);
            // A zero length leaves the map entry as it was; for QuoteLevel that is the
            // constructor's Delay.
            if (len > 0) {
                byte[] lvBytes = new byte[len];
                UtlMsgByteBuffer.getBytes(pBuffer, lvBytes);

                mvMap.put(field, new String(lvBytes, Charset.forName("UTF-8")));
            }
        }

        // Bids must be decoded before asks, mirroring encode.
        decodeList(pBuffer, mvBids);
        decodeList(pBuffer, mvAsks);

        // A 'Y' recreates an empty view object; its values come from the field map decoded above,
        // so nothing else needs restoring.
        mvDerivativeInfo = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y') ? new MsgMdsDetailPriceInfo.DerivativeInfo() : null;
        mvRealTime = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y');
        mvUpdatedByNominal = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y');
        mvUpdateByOrderBook = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y');
        mvUpdateByStats = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y');
        mvUpdateByDefinition = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y');
        mvUpdateByTradingStatus = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y');
        mvUpdateByDerivative = (UtlMsgByteBuffer.getChar(pBuffer) == 'Y');

        // The last three flags recreate the POS, CAS and VCM views in the same order encode wrote
        // them.
        if ('Y' == UtlMsgByteBuffer.getChar(pBuffer)) {
            createPOS();
        }
        if ('Y' == UtlMsgByteBuffer.getChar(pBuffer)) {
            createCAS();
        }
        if ('Y' == UtlMsgByteBuffer.getChar(pBuffer)) {
            createVCM();
        }


        return this;
    }

    /**
     * Returns the trimmed element at pIndex. It returns "" when the index is past the end of the
     * array or the element is empty.
     */
    protected static String getData(String[] pArray, int pIndex) {
        if (pArray.length <= pIndex) {
            return "";
        }

        String lvOutput = pArray[pIndex];
        if (lvOutput.isEmpty()) {
            return "";
        }

        return lvOutput.trim();
    }

    /**
     * Formats a decimal in plain notation; for example, a value of 1E+2 becomes "100". Null input
     * gives "".
     */
    public String getPriceValue(MsgElementDecimal pElementDecimal) {
        if (pElementDecimal == null) {
            return "";
        }
        return pElementDecimal.getValue().toPlainString();
    }

    public String getLongValue(Long pLong) {
        if (pLong == null) {
            return "";
        }
        return String.valueOf(pLong);
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * calls; null gives "".
     */
    public String getDateValue(Date pDate) {
        if (pDate == null) {
            return "";
        }
        return new SimpleDateFormat("yyyyMMdd").format(pDate);
    }

    /**
     * Delegates to the inherited decode rather than doing a reduced read, so the minimal path
     * reads the same full layout.
     */
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decode(pMessageLength, pBuffer);
    }

    /**
     * Lists every FieldName with its value, or an empty string when the value is missing, followed
     * by both order book lists in their Entry.toString form.
     */
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append(getClass().getSimpleName() + "[");
        for (FieldName field : FieldName.values()) {
            strBuilder.append(field.toString()).append("=");
            strBuilder.append(mvMap.getOrDefault(field.toString(), "")).append(",");
        }

        strBuilder.append("Bids=").append(Arrays.deepToString(mvBids.toArray()));
        strBuilder.append("Asks=").append(Arrays.deepToString(mvAsks.toArray()));

        strBuilder.append("]");
        return strBuilder.toString();
    }

    // internal class
    public static class Entry implements IMsgBaseAggregateOrderBook.Entry {
        protected String mvPrice = "", mvQty = "";
        protected long mvOrders = -1;

        public Entry() {
        }

        /**
         * Null input leaves the defaults: empty price, empty quantity and -1 orders. Any negative
         * order count is also stored as -1.
         */
        public Entry(IMsgBaseAggregateOrderBook.Entry pEntry) {
            if (pEntry == null) {
                return;
            }
            mvPrice = pEntry.getPrice() == null ? "" : pEntry.getPrice().getValue().toPlainString();
            mvQty = pEntry.getQuantity() == null ? "" : pEntry.getQuantity().toString();
            mvOrders = pEntry.getNumberOfOrders() < 0 ? -1 : pEntry.getNumberOfOrders();
        }

        /**
         * Leaves the order count at -1.
         */
        public Entry(String pPrice, String pQty) {
            mvPrice = pPrice;
            mvQty = pQty;
        }

        public Entry(String pPrice, String pQty, long pOrders) {
            mvPrice = pPrice;
            mvQty = pQty;
            mvOrders = pOrders;
        }

        /**
         * Empty or null quantity gives null; otherwise the string must be a whole number, or
         * BigInteger throws NumberFormatException.
         */
        @Override
        public BigInteger getAggregateQuantity() {
            if ((mvQty == null) || mvQty.isEmpty()) {
                return null;
            }
            return new BigInteger(mvQty);
        }

        /**
         * Parses the same quantity string as a decimal, so "100" and "100.0" are both accepted
         * here.
         */
        @Override
        public MsgElementDecimal getQuantity() {
            if ((mvQty == null) || mvQty.isEmpty()) {
                return null;
            }
            return new MsgElementDecimal(new BigDecimal(mvQty));
        }

        @Override
        public MsgElementDecimal getPrice() {
            if ((mvPrice == null) || mvPrice.isEmpty()) {
                return null;
            }
            return new MsgElementDecimal(new BigDecimal(mvPrice));
        }

        @Override
        public long getNumberOfOrders() {
            return mvOrders;
        }

        /**
         * Prints price and quantity only; the order count is left out.
         */
        @Override
        public String toString() {
            return mvPrice + "," + mvQty;
        }
    }

    // internal class
    public class DerivativeInfo implements IMsgBaseDetailPriceInfo.IDerivativeInfo {
        /**
         * @return Sub-Type CALL and PUT for WN
         */
        @Override
        public String getSubType() {
            return mvMap.get(FieldName.SubType);
        }

        @Override
        public String getUnderlyingExchangeID() {
            return mvMap.get(FieldName.UnderlyingExchangeID);
        }

        @Override
        public String getUnderlyingCode() {
            return mvMap.get(FieldName.UnderlyingCode);
        }

        @Override
        public String getUnderlyingType() {
            return mvMap.get(FieldName.UnderlyingType);
        }

        @Override
        public String getUnderlying() {
            return mvMap.get(FieldName.EnUnderlying);
        }

        @Override
        public String getTcUnderlying() {
            return mvMap.get(FieldName.TcUnderlying);
        }

        @Override
        public String getScUnderlying() {
            return mvMap.get(FieldName.ScUnderlying);
        }

        @Override
        public String getIssuer() {
            return mvMap.get(FieldName.EnIssuer);
        }

        @Override
        public String getTcIssuer() {
            return mvMap.get(FieldName.TcIssuer);
        }

        @Override
        public String getScIssuer() {
            return mvMap.get(FieldName.ScIssuer);
        }

        /**
         * Listing date for WN
         */
        @Override
        public Date getListingDate() {
            return mvMap.getDateValue(FieldName.ListingDate);
        }

        @Override
        public Date getLastTradeDate() {
            return mvMap.getDateValue(FieldName.LastTradeDate);
        }

        @Override
        public Date getExpireDate() {
            return mvMap.getDateValue(FieldName.ExpireDate);
        }

        @Override
        public BigInteger getStreetVolume() {
            return mvMap.getBigIntValue(FieldName.StreetVolume);
        }

        @Override
        public MsgElementDecimal getLowerStrikePrice() {
            return mvMap.getDecimalValue(FieldName.LowerStrikePrice);
        }

        @Override
        public MsgElementDecimal getStrikePrice() {
            return mvMap.getDecimalValue(FieldName.StrikePrice);
        }

        @Override
        public MsgElementDecimal getCallPrice() {
            return mvMap.getDecimalValue(FieldName.CallPrice);
        }

        @Override
        public MsgElementDecimal getAmplitudeExplicate() {
            return mvMap.getDecimalValue(FieldName.AmplitudeExplicate);
        }

        @Override
        public MsgElementDecimal getStreetRatio() {
            return mvMap.getDecimalValue(FieldName.StreetRatio);
        }

        @Override
        public MsgElementDecimal getEntitlementRatio() {
            return mvMap.getDecimalValue(FieldName.EntitlementRatio);
        }

        @Override
        public MsgElementDecimal getDelta() {
            return mvMap.getDecimalValue(FieldName.Delta);
        }

        @Override
        public MsgElementDecimal getEffectiveLeverageRatio() {
            return mvMap.getDecimalValue(FieldName.EffectiveLeverageRatio);
        }

        @Override
        public MsgElementDecimal getLeverageRatio() {
            return mvMap.getDecimalValue(FieldName.LeverageRatio);
        }

        /**
         * Gives a fixed value of 1 for inline warrants and null for any other product type.
         * ProductType must be stored, or the equals call throws NullPointerException.
         */
        @Override
        public MsgElementDecimal getITRPayment() {
            return MsgMdsDetailPriceInfo.this.getProductType().equals(MsgElementProductType.InlineWarrant.toString()) ? new MsgElementDecimal(1L) : null;
        }

        /**
         * Same product type check as getITRPayment, with a fixed value of 0.25.
         */
        @Override
        public MsgElementDecimal getOTRPayment() {
            return MsgMdsDetailPriceInfo.this.getProductType().equals(MsgElementProductType.InlineWarrant.toString()) ? new MsgElementDecimal(0.25) : null;
        }
    }

    /**
     * Pre-opening session view over the POS-specific fields; it shares IEV and IEP with the CAS
     * view.
     */
    private class POS implements IPOS {
        @Override
        public MsgElementDecimal getRef() {
            return mvMap.getDecimalValue(FieldName.ReferencePricePOS);
        }

        @Override
        public MsgElementDecimal getBuyLower() {
            return mvMap.getDecimalValue(FieldName.BuyLowerPriceLimitPOS);
        }

        @Override
        public MsgElementDecimal getBuyUpper() {
            return mvMap.getDecimalValue(FieldName.BuyUpperPriceLimitPOS);
        }

        @Override
        public MsgElementDecimal getSellLower() {
            return mvMap.getDecimalValue(FieldName.SellLowerPriceLimitPOS);
        }

        @Override
        public MsgElementDecimal getSellUpper() {
            return mvMap.getDecimalValue(FieldName.SellUpperPriceLimitPOS);
        }

        @Override
        public String getImbDir() {
            return mvMap.get(FieldName.OrderImbalanceDirectionPOS);
        }

        @Override

        public MsgElementDecimal getImbQty() {
            return mvMap.getDecimalValue(FieldName.OrderImbalanceQuantityPOS);
        }

        @Override
        public MsgElementDecimal getIEV() {
            return mvMap.getDecimalValue(FieldName.IEV);
        }

        @Override
        public MsgElementDecimal getIEP() {
            return mvMap.getDecimalValue(FieldName.IEP);
        }

        @Override
        public String toString() {
            return "ref=" + getRef() + ",buyLower=" + getBuyLower() + ",buyUpper=" + getBuyUpper()
                    + ",sellLower=" + getSellLower() + ",sellUpper=" + getSellUpper()
                    + ",imDir=" + getImbDir() + ",imQty=" + getImbQty();
        }
    }

    /**
     * CAS view over the non-POS reference, limit and imbalance fields, plus the shared IEV and
     * IEP.
     */
    private class CAS implements ICAS {
        @Override
        public MsgElementDecimal getRef() {
            return mvMap.getDecimalValue(FieldName.ReferencePrice);
        }

        @Override
        public MsgElementDecimal getLower() {
            return mvMap.getDecimalValue(FieldName.LowerPrice);
        }

        @Override
        public MsgElementDecimal getUpper() {
            return mvMap.getDecimalValue(FieldName.UpperPrice);
        }

        @Override
        public String getImbDir() {
            return mvMap.get(FieldName.OrderImbalanceDirection);
        }

        @Override
        public MsgElementDecimal getImbQty() {
            return mvMap.getDecimalValue(FieldName.OrderImbalanceQuantity);
        }

        @Override
        public MsgElementDecimal getIEV() {
            return mvMap.getDecimalValue(FieldName.IEV);
        }

        @Override
        public MsgElementDecimal getIEP() {
            return mvMap.getDecimalValue(FieldName.IEP);
        }

        @Override
        public String toString() {
            return "ref=" + getRef() + ",lower=" + getLower() + ",uper=" + getUpper()
                    + ",imDir=" + getImbDir() + ",imQty=" + getImbQty();
        }
    }

    /**
     * VCM view over its reference and band prices and the cooling-off start and end times, read as
     * dates from the field map.
     */
    private class VCM implements IVCM {
        @Override
        public MsgElementDecimal getRef() {
            return mvMap.getDecimalValue(FieldName.VCMReferencePrice);
        }

        @Override
        public MsgElementDecimal getUpper() {
            return mvMap.getDecimalValue(FieldName.VCMUpperPrice);
        }

        @Override
        public MsgElementDecimal getLower() {
            return mvMap.getDecimalValue(FieldName.VCMLowerPrice);
        }

        @Override
        public Date getCoSTime() {
            return mvMap.getDateValue(FieldName.CoolingOffStartTime);
        }

        @Override
        public Date getCoETime() {
            return mvMap.getDateValue(FieldName.CoolingOffEndTime);
        }

        @Override
        public String toString() {
            return "ref=" + getRef() + ",lower=" + getLower() + ",upper=" + getUpper()
                    + ",coSTime=" + getCoSTime() + ",coETime=" + getCoETime();
        }
    }

    /**
     * Turns the stored related-symbol strings into RelativeSymbol objects, one getter per
     * relation.
     */
    private class Relatives implements IMsgBaseDetailPriceInfo.IRelatives {
        @Override
        public RelativeSymbol getAHSymbol() {
            return getRelativeSymbol(FieldName.AHSymbol);
        }

        @Override
        public RelativeSymbol getHKConnectSH() {
            return getRelativeSymbol(FieldName.HKConnectSH);
        }

        @Override
        public RelativeSymbol getHKConnectSZ() {
            return getRelativeSymbol(FieldName.HKConnectSZ);
        }

        @Override
        public RelativeSymbol getSHConnectHK() {
            return getRelativeSymbol(FieldName.SHConnectHK);
        }

        @Override
        public RelativeSymbol getSZConnectHK() {
            return getRelativeSymbol(FieldName.SZConnectHK);
        }

        /**
         * A missing field gives null, an empty string gives a RelativeSymbol with no symbol, and
         * anything else is parsed through the MsgSymbol string constructor.
         */
        public RelativeSymbol getRelativeSymbol(FieldName pField) {
            String value = mvMap.get(pField);

            if (value == null) {
                return null;
            }
            if (value.isEmpty()) {
                return new RelativeSymbol();
            }

            return new RelativeSymbol(new MsgSymbol(value));
        }
    }

    // related symbol that serializes itself as a JSON object
    @JsonSerialize(using = RelativeSymbol.class)
    public static class RelativeSymbol extends JsonSerializer<RelativeSymbol> {
        private MsgSymbol symbol;

        public RelativeSymbol() {
        }

        public RelativeSymbol(MsgSymbol symbol) {
            this.symbol = symbol;
        }

        /**
         * Writes {"symbol":{"exchangeID":..,"key":..}} when a symbol is present, or {} when it is
         * not. The serializer instance's own field is not used; only the relative argument is
         * read.
         */
        @Override
        public void serialize(RelativeSymbol relative, JsonGenerator gen, SerializerProvider provider) throws IOException {
            MsgSymbol symbol = relative.getSymbol();

            gen.writeStartObject();
            if (symbol != null) {
                gen.writeFieldName("symbol");
                gen.writeStartObject();
                gen.writeFieldName("exchangeID");
                gen.writeObject(symbol.getExchangeID());
                gen.writeFieldName("key");
                gen.writeObject(symbol.getKey());
                gen.writeEndObject();
            }
            gen.writeEndObject();
        }

        public MsgSymbol getSymbol() {
            return symbol;
        }
    }
}
