/*
 * Builds one futures/options security definition by merging several OMD-D source messages into a
 * single object, and also serializes that merged state to and from a flat binary layout. The
 * class-definition, commodity-definition and two series-definition merge methods each copy their
 * own subset of fields, while addCombinationDefinition adds one leg per call into a map keyed by
 * leg orderbook ID. isDefinitionSet and isDefinitionCompleted let the caller test whether enough
 * parts have arrived, so callers can feed the parts in any order and poll between calls. encode
 * and decodeInternal must write and read the fields in exactly the same order. The many getters
 * serve the client interface, and those this feed does not supply return null.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgOmddSecurityDefinition extends MsgOmddBaseMessage implements
        IMsgBaseSecurityDefinition {

    /**
     * Holds one slot, filled by setKey with the symbol; getKey hands out this same array, so a
     * later setKey call changes what earlier callers see.
     */
    private String[] mvKey = new String[1];

    private static final int ISIN_CODE_BYTE_COUNT = 12;
    private static final int BASE_CURRENCY_BYTE_COUNT = 3;
    private static final int COMMODITY_NAME_BYTE_COUNT = 32;
    private static final int UNDERLYING_CODE_BYTE_COUNT = 20;
    private static final int INSTRUMENT_CLASS_ID_BYTE_COUNT = 14;
    private static final int INSTRUMENT_CLASS_NAME_BYTE_COUNT = 32;
    private static final int IS_FRACTIONS_BYTE_COUNT = 1;
    private static final int SETTLEMENT_CURRENCY_ID_BYTE_COUNT = 32;
    private static final int SYMBOL_BYTE_COUNT = 32;
    private static final int EFFECTIVE_EXP_DATE_BYTE_COUNT = 8;

    private static final int LEG_SIDE_BYTE_COUNT = 1;
    private static final int COMMODITY_ID_BYTE_COUNT = 6;

    /**
     * Static, so every instance reports the same type store object.
     */
    private static final MsgMessageTypeStore MessageType = new MsgMessageTypeStore(
            MsgMessageType.SECURITY_DEFINITION);

    /**
     * Set only by setContentFromClassDefinition and setContentFromCommodityDefinition, and never
     * reset; isDefinitionSet needs both to be true.
     */
    private boolean mvIsClassDefinitionSet = false;
    private boolean mvIsCommodityDefinitionSet = false;

    protected int mvCommodityCode;
    private int mvDecimalInUnderlyingPrice;
    private String mvISINCode;
    private String mvBaseCurrency;
    private short mvUnderlyingPriceUnit;
    private String mvCommodityName;
    private long mvNominalValue;
    private String mvUnderlyingCode;
    private short mvUnderlyingType;
    private String mvCommodityID;
    private short mvEffectiveTomorrow;

    protected short mvCountry;
    protected short mvMarket;
    protected short mvInstrumentGroup;
    private short mvModifier;

    private int mvPriceQuotationFactor;
    private long mvContractSize;
    private int mvDecimalInStrikePrice;
    private int mvDecimalInContractSize;
    private int mvRankingType;
    private short mvTradable;
    private short mvPremiumUnit4Price;
    private String mvInstrumentClassID;
    private String mvInstrumentClassName;
    private String mvIsFractions;
    private String mvSettlementCurrencyID;
    private int mvTickStepSize;

    protected long mvOrderbookID;
    protected String mvSymbol;
    private short mvFinancialProduct;
    private int mvNumberOfDecimalsPrice;
    /**
     * Starts at -1 so that isDefinitionSet stays false until a series definition base or a decode
     * supplies the real count, because the leg map size can never equal -1.
     */
    private short mvNumberOfLegs = -1;

    private short mvPutOrCall;
    private int mvExpirationDate;
    private String mvExpirationDateString;
    private int mvStrikePrice;

    private short mvSeriesStatus;
    private short mvPriceMethod;
    private String mvEffectiveExpDate;
    private long mvDateTimeLastTrading;
    private long mvDateTimeFirstTrading;

    // Leg definition
    protected Map<Long, ComboLeg> mvComboLegs = new HashMap<>();

    /**
     * Every field keeps its Java default until decode or the merge methods fill it, so the
     * orderbook ID starts at 0, which isDefinitionCompleted counts as complete.
     */
    public MsgOmddSecurityDefinition() {
    }

    /**
     * Sets only the orderbook ID; the key stays unset until a series merge calls setKey.
     */
    public MsgOmddSecurityDefinition(long pOrderbookID) {
        mvOrderbookID = pOrderbookID;
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return MessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_SECURITY_DEFINITION;
    }

    /**
     * Adding up the widths that encode writes gives 274 fixed bytes: 2 per UInt16, 1 per UInt8, 4
     * per Int32 or UInt32, 8 per Int64, each string at its byte count, plus the 4-byte leg count.
     * Each leg adds 32 + 4 + 1 + 4 = 41 bytes, so a two-leg combo gives 274 + 82 = 356. Any change
     * to encode must be matched here.
     */
    @Override
    public int getLength() {
        // 41 bytes per combo leg
        return 265 + 41 * mvComboLegs.size() + 9;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    /**
     * String.valueOf turns a null symbol into the text "null" rather than throwing, so the key is
     * never null.
     */
    @Override
    protected void setKey() {
        mvKey[0] = String.valueOf(mvSymbol);
    }

    /**
     * Copies the class-level pricing and decimal settings; getContractSize and the series strike
     * price use the decimals copied here, so before this call they scale by 0.
     */
    public void setContentFromClassDefinition(MsgOmddClassDefinition pMessage) {
        mvPriceQuotationFactor = pMessage.getPriceQuotationFactor();
        mvDecimalInStrikePrice = pMessage.getDecimalInStrikePrice();
        mvDecimalInContractSize = pMessage.getDecimalInContractSize();
        // The premium decimal count is an inherited field, shared with getDecimalInPremium and the
        // series detail view.
        mvDecimalInPremium = pMessage.getDecimalInPremium();
        mvRankingType = pMessage.getRankingType();
        mvTradable = pMessage.getTradable();
        mvPremiumUnit4Price = pMessage.getPremiumUnit4Price();
        mvInstrumentClassID = pMessage.getInstrumentClassID();
        mvInstrumentClassName = pMessage.getInstrumentClassName();
        mvIsFractions = pMessage.getIsFractions();
        mvSettlementCurrencyID = pMessage.getSettlementCurrencyID();
        mvTickStepSize = pMessage.getTickStepSize();

        // Called in every merge method, so the time info follows whichever source message was
        // merged most recently.
        copyMessageTimeInfo(pMessage);

        mvIsClassDefinitionSet = true;
    }

    /**
     * Copies the commodity-level fields; no key or leg state is touched here.
     */
    public void setContentFromCommodityDefinition(MsgOmddCommodityDefinition pMessage) {
        mvBaseCurrency = pMessage.getBaseCurrency();
        mvDecimalInUnderlyingPrice = pMessage.getDecimalInUnderlyingPrice();
        mvUnderlyingPriceUnit = pMessage.getUnderlyingPriceUnit();
        mvCommodityName = pMessage.getCommodityName();
        mvNominalValue = pMessage.getNominalValue();
        mvUnderlyingCode = pMessage.getUnderlyingCode();
        mvUnderlyingType = pMessage.getUnderlyingType();
        mvCommodityID = pMessage.getCommodityID();

        copyMessageTimeInfo(pMessage);

        mvIsCommodityDefinitionSet = true;
    }

    /**
     * The only merge that sets the expected leg count and the text expiration date; the symbol
     * also becomes the series name and the key.
     */
    public void setContentFromSeriesDefinitionBase(MsgOmddSeriesDefinitionBase pMessage) {
        mvOrderbookID = pMessage.getOrderbookID();
        mvSymbol = pMessage.getSymbol();
        mvExpirationDateString = pMessage.getExpirationDate();
        mvStrikePrice = pMessage.getStrikePrice();
        mvFinancialProduct = pMessage.getFinancialProduct();
        mvNumberOfDecimalsPrice = pMessage.getNumberOfDecimalsPrice();

        // isDefinitionSet compares this value with the number of legs added so far, so the combo
        // is incomplete until that many distinct legs arrive.
        mvNumberOfLegs = pMessage.getNumberOfLegs();

        mvPutOrCall = pMessage.getPutOrCall();

        mvSeriesName = mvSymbol;

        copyMessageTimeInfo(pMessage);

        setKey();
    }

    /**
     * Overlaps with the base merge on orderbook ID, symbol and strike price, so whichever series
     * merge runs last decides those three values and the key.
     */
    public void setContentFromSeriesDefinitionExtended(MsgOmddSeriesDefinitionExtended pMessage) {
        mvOrderbookID = pMessage.getOrderbookID();
        mvSymbol = pMessage.getSymbol();
        mvStrikePrice = pMessage.getStrikePrice();

        mvCountry = pMessage.getCountry();
        mvMarket = pMessage.getMarket();
        mvInstrumentGroup = pMessage.getInstrumentGroup();
        mvModifier = pMessage.getModifier();
        mvCommodityCode = pMessage.getCommodityCode();
        mvExpirationDate = pMessage.getExpirationDate();
        mvContractSize = pMessage.getContractSize();
        mvISINCode = pMessage.getISINCode();
        mvSeriesStatus = pMessage.getSeriesStatus();

        mvEffectiveTomorrow = pMessage.getEffectiveTomorrow();
        mvPriceMethod = pMessage.getPriceMethod();
        mvEffectiveExpDate = pMessage.getEffectiveExpDate();
        mvDateTimeLastTrading = pMessage.getDateTimeLastTrading();
        mvDateTimeFirstTrading = pMessage.getDateTimeFirstTrading();

        mvSeriesName = mvSymbol;

        copyMessageTimeInfo(pMessage);

        setKey();
    }

    /**
     * Legs are keyed by leg orderbook ID, so a second definition for the same ID replaces the
     * first and the map size only grows with distinct IDs. The given series name is stored as the
     * leg's security code.
     */
    public void addCombinationDefinition(String pSeriesName, MsgOmddCombinationDefinition pMessage) {
        mvComboLegs.put(pMessage.getLegOrderbookID(),
                new ComboLeg(pSeriesName, pMessage.getLegOrderbookID(), pMessage.getLegSide(), pMessage.getLegRatio()));
    }

    public String getClassKey() {
        return getClassKey(mvCountry, mvMarket, mvInstrumentGroup, mvCommodityCode);
    }

    /**
     * Joins the four values with '|'; for example, country 1, market 2, group 3 and commodity 45
     * give "1|2|3|45".
     */
    public static String getClassKey(short pCountry, short pMarket, short pInstrumentGroup, int pCommodityCode) {
        return String.valueOf(pCountry) + '|' + pMarket + '|' + pInstrumentGroup + '|' + pCommodityCode;
    }

    /**
     * Returns the text expiration from the series base merge; the numeric mvExpirationDate comes
     * only from the extended merge or decode, so each can be set while the other is still empty.
     */
    public String getExpirationDateInString() {
        return mvExpirationDateString;
    }

    @Override
    public String getSecurityCode() {
        return mvSymbol;
    }

    @Override
    public String getMarketCode() {
        return null;
    }

    @Override
    public String getISINCode() {
        return mvISINCode;
    }

    /**
     * Any leg at all makes the instrument a combo; an empty leg map means a plain futures/options
     * series.
     */
    @Override
    public MsgElementInstrumentType getInstrumentType() {
        return mvComboLegs.size() > 0 ? MsgElementInstrumentType.FuturesOptionsCombo : MsgElementInstrumentType
                .FuturesOptions;
    }

    @Override
    public MsgElementProductType getProductType() {
        return null;
    }

    @Override
    public String getSpreadTableCode() {
        return null;
    }

    @Override
    public String getSecurityShortName() {
        return mvSymbol;
    }

    @Override
    public String getSecurityLongName() {
        return null;
    }

    @Override
    public String getCurrencyCode() {
        return mvBaseCurrency;
    }

    @Override
    public String getSecurityNameGCCS() {
        return null;
    }

    @Override
    public String getSecurityNameGB() {
        return null;
    }

    @Override
    public Long getLotSize() {
        return null;
    }

    /**
     * Scales the raw integer contract size by the decimal count from the class definition, then
     * converts it to a double, which can lose precision on very large values.
     */
    @Override
    public Double getContractSize() {
        return new MsgElementDecimal(mvContractSize, mvDecimalInContractSize).getValue().doubleValue();
    }

    @Override
    public MsgElementDecimal getPreviousClosingPrice() {
        return null;
    }

    @Override
    public Boolean isRemoved() {
        return null;
    }

    @Override
    public String getVCMFlag() {
        return null;
    }

    @Override
    public String getShortSellFlag() {
        return null;
    }

    @Override
    public String getCASFlag() {
        return null;
    }

    @Override
    public String getCCASSFlag() {
        return null;
    }

    @Override
    public String getDummySecurityFlag() {
        return null;
    }

    @Override
    public String getTestSecurityFlag() {
        return null;
    }

    @Override
    public String getStampDutyFlag() {
        return null;
    }

    @Override
    public String getPOSFlag() {
        return null;
    }

    @Override
    public MsgElementDecimal getPOSUpperLimit() {
        return null;
    }

    @Override
    public MsgElementDecimal getPOSLowerLimit() {
        return null;
    }

    @Override
    public Date getListingDate() {
        return null;
    }

    /**
     * Parses the effective expiry text as yyyyMMdd; a string that cannot be parsed gives null
     * instead of an exception.
     */
    @Override
    public Date getDelistingDate() {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(mvEffectiveExpDate);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public String getFreeText() {
        return null;
    }

    @Override
    public String getBenefit() {
        return null;
    }

    @Override
    public IBonds getBonds() {
        return null;
    }

    @Override
    public IWarrants getWarrants() {
        return null;
    }

    @Override
    public ICrypto getCrypto() {
        return null;
    }

    @Override
    public IFund getFund() {
        return null;
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the map; the
     * order follows HashMap iteration, not insertion.
     */
    @Override
    public List<? extends IMsgComboLeg> getComboLegDetail() {
        return new ArrayList<>(mvComboLegs.values());
    }

    @Override
    public IMsgSeries getSeriesDetail() {
        return new IMsgBaseSecurityDefinition.IMsgSeries() {

            @Override
            public short getCountry() {
                return mvCountry;
            }

            @Override
            public short getMarket() {
                return mvMarket;
            }

            @Override
            public short getInstrumentGroup() {
                return mvInstrumentGroup;
            }

            @Override
            public short getModifier() {
                return mvModifier;
            }

            @Override
            public int getCommodity() {
                return mvCommodityCode;
            }

            @Override
            public int getExpirationDate() {
                return mvExpirationDate;
            }

            @Override
            public MsgElementDecimal getStrikePrice() {
                return new MsgElementDecimal(mvStrikePrice, mvDecimalInStrikePrice);
            }

            @Override
            public int getDecimalInPremium() {
                return mvDecimalInPremium;
            }

            @Override
            public IMsgCommodity getCommodityDetail() {
                return new IMsgBaseSecurityDefinition.IMsgSeries.IMsgCommodity() {
                    @Override
                    public String getCommodityName() {
                        return mvCommodityName;
                    }

                    @Override
                    public String getCommodityID() {
                        return mvCommodityID;
                    }

                    @Override
                    public int getCommodityCode() {
                        return mvCommodityCode;
                    }

                    @Override
                    public String getSettlementCurrency() {
                        return mvSettlementCurrencyID;
                    }
                };
            }

            @Override
            public MsgElementDecimal getDisplayFactor() {
                return null;
            }
        };
    }

    @Override
    public Long getOrderbookID() {
        return mvOrderbookID;
    }

    public int getCommodityCode() {
        return mvCommodityCode;
    }

    public short getSeriesStatus() {
        return mvSeriesStatus;
    }

    public int getNumberOfDecimalsPrice() {
        return mvNumberOfDecimalsPrice;
    }

    public int getDecimalInPremium() {
        return mvDecimalInPremium;
    }

    public int getDecimalInStrikePrice() {
        return mvDecimalInStrikePrice;
    }

    /**
     * Returns the live map, so changes made by the caller alter the leg count that isDefinitionSet
     * checks and the legs that encode writes.
     */
    public Map<Long, ComboLeg> getLegs() {
        return mvComboLegs;
    }

    /**
     * True at once for orderbook ID 0 or series status 2, whatever parts are missing; otherwise it
     * needs every part checked by isDefinitionSet.
     */
    public boolean isDefinitionCompleted() {
        return mvOrderbookID == 0 || mvSeriesStatus == 2 || isDefinitionSet();
    }

    /**
     * Needs both class and commodity merges and exactly mvNumberOfLegs distinct legs; a plain
     * series with zero legs passes once the base merge has set the count to 0.
     */
    public boolean isDefinitionSet() {
        return mvIsClassDefinitionSet && mvIsCommodityDefinitionSet && (mvNumberOfLegs == mvComboLegs.size());
    }

    /**
     * The field order here is the wire contract: decodeInternal reads in the same sequence, and
     * getLength counts the same widths.
     */
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putUInt16(pBuffer, mvCommodityCode);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInUnderlyingPrice);
        UtlMsgByteBuffer.putString(pBuffer, mvISINCode, ISIN_CODE_BYTE_COUNT);
        UtlMsgByteBuffer.putString(pBuffer, mvBaseCurrency, BASE_CURRENCY_BYTE_COUNT);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvUnderlyingPriceUnit);
        UtlMsgByteBuffer.putString(pBuffer, mvCommodityName, COMMODITY_NAME_BYTE_COUNT);
        UtlMsgByteBuffer.putInt64(pBuffer, mvNominalValue);
        UtlMsgByteBuffer.putString(pBuffer, mvUnderlyingCode, UNDERLYING_CODE_BYTE_COUNT);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvUnderlyingType);
        // A null commodity ID is written as an empty string, and decodeInternal turns the empty
        // value back into null.
        UtlMsgByteBuffer.putString(pBuffer, (mvCommodityID == null) ? "" : mvCommodityID, COMMODITY_ID_BYTE_COUNT);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvEffectiveTomorrow);

        UtlMsgByteBuffer.putUInt8(pBuffer, mvCountry);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvMarket);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvInstrumentGroup);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvModifier);
        UtlMsgByteBuffer.putInt32(pBuffer, mvPriceQuotationFactor);
        UtlMsgByteBuffer.putInt64(pBuffer, mvContractSize);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInStrikePrice);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInContractSize);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvDecimalInPremium);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvRankingType);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvTradable);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvPremiumUnit4Price);
        UtlMsgByteBuffer.putString(pBuffer, mvInstrumentClassID, INSTRUMENT_CLASS_ID_BYTE_COUNT);
        UtlMsgByteBuffer.putString(pBuffer, mvInstrumentClassName, INSTRUMENT_CLASS_NAME_BYTE_COUNT);
        UtlMsgByteBuffer.putString(pBuffer, mvIsFractions, IS_FRACTIONS_BYTE_COUNT);
        UtlMsgByteBuffer.putString(pBuffer, mvSettlementCurrencyID, SETTLEMENT_CURRENCY_ID_BYTE_COUNT);
        UtlMsgByteBuffer.putInt32(pBuffer, mvTickStepSize);
        // The orderbook ID is stored in a long but written in 4 bytes as UInt32.
        UtlMsgByteBuffer.putUInt32(pBuffer, mvOrderbookID);
        UtlMsgByteBuffer.putString(pBuffer, mvSymbol, SYMBOL_BYTE_COUNT);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvFinancialProduct);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvNumberOfDecimalsPrice);
        // The declared leg count is written here as one byte, apart from the actual leg count
        // written below; the two may differ on a definition that is not yet complete.
        UtlMsgByteBuffer.putUInt8(pBuffer, mvNumberOfLegs);

        UtlMsgByteBuffer.putUInt8(pBuffer, mvPutOrCall);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvExpirationDate);
        UtlMsgByteBuffer.putInt32(pBuffer, mvStrikePrice);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesStatus);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvPriceMethod);

        UtlMsgByteBuffer.putString(pBuffer, mvEffectiveExpDate, EFFECTIVE_EXP_DATE_BYTE_COUNT);
        UtlMsgByteBuffer.putInt64(pBuffer, mvDateTimeLastTrading);
        UtlMsgByteBuffer.putInt64(pBuffer, mvDateTimeFirstTrading);

        // The actual number of legs, then 41 bytes for each leg in map iteration order.
        UtlMsgByteBuffer.putInt32(pBuffer, mvComboLegs.size());
        for (ComboLeg comboLeg : mvComboLegs.values()) {
            UtlMsgByteBuffer.putString(pBuffer, comboLeg.mvSeriesName, SYMBOL_BYTE_COUNT);
            UtlMsgByteBuffer.putUInt32(pBuffer, comboLeg.mvLegOrderbookID);
            UtlMsgByteBuffer.putString(pBuffer, comboLeg.mvLegSide, LEG_SIDE_BYTE_COUNT);
            UtlMsgByteBuffer.putInt32(pBuffer, comboLeg.mvLegRatio);
        }
    }

    /**
     * Reads back exactly what encode wrote; every string is trimmed after being read at its fixed
     * width.
     */
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvCommodityCode = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecimalInUnderlyingPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvISINCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, ISIN_CODE_BYTE_COUNT));
        mvBaseCurrency = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, BASE_CURRENCY_BYTE_COUNT));
        mvUnderlyingPriceUnit = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvCommodityName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, COMMODITY_NAME_BYTE_COUNT));
        mvNominalValue = UtlMsgByteBuffer.getInt64(pBuffer);
        mvUnderlyingCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, UNDERLYING_CODE_BYTE_COUNT));
        mvUnderlyingType = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvCommodityID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, COMMODITY_ID_BYTE_COUNT));
        // Restores null for an empty commodity ID, matching what encode writes for null.
        mvCommodityID = mvCommodityID.isEmpty() ? null : mvCommodityID;
        mvEffectiveTomorrow = UtlMsgByteBuffer.getUInt8(pBuffer);

        mvCountry = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvMarket = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvInstrumentGroup = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvModifier = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvPriceQuotationFactor = UtlMsgByteBuffer.getInt32(pBuffer);
        mvContractSize = UtlMsgByteBuffer.getInt64(pBuffer);
        mvDecimalInStrikePrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecimalInContractSize = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvDecimalInPremium = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvRankingType = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvTradable = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvPremiumUnit4Price = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvInstrumentClassID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,
                INSTRUMENT_CLASS_ID_BYTE_COUNT));
        mvInstrumentClassName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,
                INSTRUMENT_CLASS_NAME_BYTE_COUNT));
        mvIsFractions = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, IS_FRACTIONS_BYTE_COUNT));
        mvSettlementCurrencyID = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,
                SETTLEMENT_CURRENCY_ID_BYTE_COUNT));
        mvTickStepSize = UtlMsgByteBuffer.getInt32(pBuffer);
        // Read as UInt32 into a long, so values above the int range are kept as positive numbers.
        mvOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvSymbol = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, SYMBOL_BYTE_COUNT));
        mvFinancialProduct = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvNumberOfDecimalsPrice = UtlMsgByteBuffer.getUInt16(pBuffer);
        // The declared leg count comes from the wire here and is not checked against the legs read
        // below.
        mvNumberOfLegs = UtlMsgByteBuffer.getUInt8(pBuffer);

        mvPutOrCall = UtlMsgByteBuffer.getUInt8(pBuffer);

        mvExpirationDate = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvStrikePrice = UtlMsgByteBuffer.getInt32(pBuffer);
        mvSeriesStatus = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvPriceMethod = UtlMsgByteBuffer.getUInt8(pBuffer);

        mvEffectiveExpDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, EFFECTIVE_EXP_DATE_BYTE_COUNT));

        mvDateTimeLastTrading = UtlMsgByteBuffer.getInt64(pBuffer);
        mvDateTimeFirstTrading = UtlMsgByteBuffer.getInt64(pBuffer);

        // Legs are added into the existing map without clearing it first, so decoding into an
        // object that already has legs keeps the old ones unless their orderbook IDs match.
        int noOfLegs = UtlMsgByteBuffer.getInt32(pBuffer);
        for (int i = 0; i < noOfLegs; i++) {
            String legSeriesName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, SYMBOL_BYTE_COUNT));
            long legOrderbookID = UtlMsgByteBuffer.getUInt32(pBuffer);
            String legSide = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, LEG_SIDE_BYTE_COUNT));
            int legRatio = UtlMsgByteBuffer.getInt32(pBuffer);

            mvComboLegs.put(legOrderbookID, new ComboLeg(legSeriesName, legOrderbookID, legSide, legRatio));
        }

        return this;
    }

    /**
     * There is no shorter decode path; the minimal decode reads the full message.
     */
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws
            MsgMessageCodecException {
        return decodeInternal(pMessageLength, pBuffer);
    }

    /**
     * Lists every field and the legs map, each leg shown by ComboLeg.toString.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "("
                + getSeqNum()
                + "){CommodityCode:" + mvCommodityCode
                + ", DecimalInUnderlyingPrice:" + mvDecimalInUnderlyingPrice
                + ", ISINCode:" + mvISINCode
                + ", BaseCurrency:" + mvBaseCurrency
                + ", UnderlyingPriceUnit:" + mvUnderlyingPriceUnit
                + ", CommodityName:" + mvCommodityName
                + ", NominalValue:" + mvNominalValue
                + ", UnderlyingCode:" + mvUnderlyingCode
                + ", UnderlyingType:" + mvUnderlyingType
                + ", CommodityID:" + mvCommodityID
                + ", EffectiveTomorrow:" + mvEffectiveTomorrow
                + ", Country:" + mvCountry
                + ", Market:" + mvMarket
                + ", InstrumentGroup:" + mvInstrumentGroup
                + ", Modifier:" + mvModifier
                + ", PriceQuotationFactor:" + mvPriceQuotationFactor
                + ", ContractSize:" + mvContractSize
                + ", DecimalInStrikePrice:" + mvDecimalInStrikePrice
                + ", DecimalInContractSize:" + mvDecimalInContractSize
                + ", DecimalInPremium:" + mvDecimalInPremium
                + ", RankingType:" + mvRankingType
                + ", Tradable:" + mvTradable
                + ", PremiumUnit4Price:" + mvPremiumUnit4Price
                + ", InstrumentClassID:" + mvInstrumentClassID
                + ", InstrumentClassName:" + mvInstrumentClassName
                + ", IsFractions:" + mvIsFractions
                + ", SettlementCurrencyID:" + mvSettlementCurrencyID
                + ", TickStepSize:" + mvTickStepSize
                + ", OrderbookID:" + mvOrderbookID
                + ", Symbol:" + mvSymbol
                + ", FinancialProduct:" + mvFinancialProduct
                + ", NumberOfDecimalsPrice:" + mvNumberOfDecimalsPrice
                + ", NumberOfLegs:" + mvNumberOfLegs
                + ", PutOrCall:" + mvPutOrCall
                + ", ExpirationDate:" + mvExpirationDate
                + ", StrikePrice:" + mvStrikePrice
                + ", SeriesStatus:" + mvSeriesStatus
                + ", PriceMethod:" + mvPriceMethod
                + ", EffectiveExpDate:'" + mvEffectiveExpDate
                + ", DateTimeLastTrading:" + mvDateTimeLastTrading
                + ", DateTimeFirstTrading:" + mvDateTimeFirstTrading
                + ", Legs:[" + mvComboLegs + "]}";
    }

    /**
     * One combo leg: the leg's series name, orderbook ID, side text and ratio, exposed to clients
     * as an IMsgComboLeg.
     */
    public static class ComboLeg implements IMsgComboLeg {
        String mvSeriesName;
        long mvLegOrderbookID;
        String mvLegSide;
        int mvLegRatio;

        public ComboLeg(String pSeriesName, long pLegOrderbookID, String pLegSide, int pLegRatio) {
            mvSeriesName = pSeriesName;
            mvLegOrderbookID = pLegOrderbookID;
            mvLegSide = pLegSide;
            mvLegRatio = pLegRatio;
        }

        @Override
        public String getSecurityCode() {
            return mvSeriesName;
        }

        @Override
        public Integer getRatio() {
            return mvLegRatio;
        }

        /**
         * A side of "B" maps buying the combo to Bid on this leg; any other side, including null,
         * maps it to Ask.
         */
        @Override
        public MsgElementSide getBuyAction() {
            return "B".equals(mvLegSide) ? MsgElementSide.Bid : MsgElementSide.Ask;
        }

        /**
         * The mirror of getBuyAction: a "B" leg gives Ask when selling the combo, and any other
         * side gives Bid.
         */
        @Override
        public MsgElementSide getSellAction() {
            return "B".equals(mvLegSide) ? MsgElementSide.Ask : MsgElementSide.Bid;
        }

        @Override
        public String toString() {
            return "{LegSymbol:" + mvSeriesName + ", LegOrderbookID:" + mvLegOrderbookID + ", LegSide:"
                    + mvLegSide + ", LegRatio:" + mvLegRatio + "}";
        }
    }
}
