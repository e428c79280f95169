/*
 * Wraps one security-definition record, held as a key/value map, and answers the client
 * security-definition interface by reading named fields from that map through
 * IceDataServiceDataMapper on each call. A static initializer builds, once per class load, the tag
 * list handed to the base class, the month-letter tables and the shared message type store.
 * validateMessage decides whether a record is accepted by chaining base checks, an expiry test, an
 * optional daily-contract filter, a combo-shape test and a strike test. getCQGSymbol derives an
 * alternative symbol string from the month, year and day fields packed into the ticker, either for
 * a single future or option or, for combos, from the legs built by getComboLegDetail plus per-leg
 * maps supplied by the caller. The inner classes SeriesDetail, CommodityDetail and ComboLegDetail
 * expose series, commodity and leg views, the first two reading the same inherited mvDataMap.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Nothing read from the record is cached in fields: every getter goes back to the inherited
 * mvDataMap, so a getter's result follows whatever map the instance was built with.
 */
public class MsgIceSecurityDefinition extends MsgIceBaseMessage implements IMsgBaseSecurityDefinition {


    /**
     * Only the size of this list, 12, is used, as the number of months per year in the default
     * branch of calculateMonthGapInContract.
     */
    private static final List<String> defaultMonthMapping = List.of("F", "G", "H", "J", "K", "M", "N", "Q", "U", "V", "X", "Z");
    /**
     * Maps the two-digit month numbers produced by monthCode ("01" to "12") to single month
     * letters. A lookup with the empty string that monthCode returns for an unrecognised ticker
     * yields null, and getCQGSymbol uses that null to give up before any month is parsed as a
     * number.
     */
    private static final Map<String, String> cqgMonthCodeMapping = new HashMap<>();
    
    /**
     * Reverse table for futures tickers; its letters are the same as the values of
     * cqgMonthCodeMapping, so a futures month letter goes to its number and back to the same
     * letter.
     */
    public static final Map<String, String> iceMonthCodeRFuturesMapping;
    /**
     * Call letters A to L cover months 01 to 12; the put table below uses M to X, so the two sets
     * of keys do not overlap and monthCode can try calls before puts without ambiguity.
     */
    public static final Map<String, String> iceMonthCodeRCallMapping;
    public static final Map<String, String> iceMonthCodeRPutMapping;
    /**
     * Keys use the "EXCHANGE::ROOT" shape that getCQGSymbol builds from getExchangeID() plus the
     * raw product root, so this table matches the shape of that method's pMapping argument.
     */
    public static final Map<String, String> cqgProductGroupMapping;
    /**
     * Same key shape as the pMonthCodeMapping argument of getCQGSymbol: the list names the months
     * a product actually lists, and calculateMonthGapInContract counts gaps in steps of that list
     * instead of calendar months.
     */
    public static final Map<String, List<String>> cqgProductGroupMonthCodeMapping;

    /**
     * Substituted for null mapping arguments in getCQGSymbol so lookups return null instead of
     * throwing.
     */
    private static final Map<String, String> EmptyMap = new HashMap<>();

    /**
     * Assigned once in the static block and returned by getMsgTagID for the base class.
     */
    public static String[] msgTagID;
    /**
     * One store is shared by every instance and returned by getType.
     */
    private static final MsgMessageTypeStore mvClientMessageType;

    static {
        // First set of record tags needed by the interface getters; merged below with a second
        // list into one set.
        String[] lvTagInSecurityDefinitionInterface = {
                "SYMBOL.EXCH.TICKER",
                "ENUM.SRC.ID",
                "TICK.SIZE.RULE.ID",
                "VARIABLE.TICK.SIZE",
                "INSTR_NAME2",
                "CURRENCY.STRING",
                "MIN.TRADE.SIZE",
                "CONTRACT.SIZE",
                "ISIN",
                "YEST.TRADE.CLOSE",
                "FIRST.TRADING.DATE",
                "LAST.TRADING.DATE",
                "STRATEGY.LEG.COUNT",
                "_STRATEGY.LEGS",
                "STRATEGY.LEGS",
                "STRATEGY.RATIO",
                "STRATEGY.LEG.SIDES",
                "SYMBOL.TICKER",
                "PUT.CALL.IND",
                "OPTION.EXPIRY.TYPE",
                "EXPIRATION.DATE",
                "STRIKE.PRICE",
                "EXCH.PRODUCT.ROOT",
                "INSTR.SERIES.DESCRIPTION.LOCAL",
                "DISPLAY.FACTOR",
                "SYSTEM.DISPLAY.FACTOR.STRIKE"
        };
        // The HashSet drops any name that appears more than once, within a list or across both
        // lists, so each tag reaches msgTagID once.
        Set<String> lvSetInSecurityDefinitionInterface = new HashSet<String>(Arrays.asList(lvTagInSecurityDefinitionInterface));

        String[] lvTagInSecurityDefinitionInterfaceExtra = {
                "FRACTIONAL.IND",
                "STRIKE.FRACTIONAL.IND",
                "TICK.SIZE.RULE.ID",
                "INSTR.LOCAL_TYPE",
                "STRATEGY.LOCAL_TYPE",
                "PQ.SETTLE.PRICE",
                "INSTR.STATUS",
                "LOCAL.CODE",
                "SYMBOL.EXCH.TICKER",
                "MIC.CODE",
                "CFI.CODE",
                "MIC.CODE",
                "DELIVERY.START.DATE",
                "DELIVERY.END.DATE",
                "SYSTEM.DISPLAY.FACTOR",
                "SYSTEM.DISPLAY.FACTOR.STRIKE",
                "DISPLAY.FACTOR",
                "MAGIN.INITIAL.CASH",
                "MARGIN.MAINTENACE.CASH",
                "SYMBOL.TICKER.ALIAS",
                "UNDERLYING.SOURCE.INSTRUMENT.CODE",
                "FIRST.NOTICE.DATE",
                "LAST.NOTICE.DATE",
                "FLEX.INDICATOR",
                "FIXING.PRICE.OFFICIAL.TIME",
                "FIXING.PRICE.OFFICIAL.TIME",
                "SYMBOL.BLOOMBERG.TICKER",
                "BLOOMBERG.GLOBAL_ID",
                "BLOOMBERG.GLOBAL_ID.COMP",
                "BLOOMBERG.UNIQUE_ID",
                "TICK.SIZE.RULE.ID",
                "MAX.PRICE.VARIATION",
                "EXCH.PRODUCT.CODE",
                "POINT.VALUE",
                "FIRST.TRADING.DATE",
                "LAST.TRADING.DATE",
                "MIN.ORDER.SIZE",
                "TICK.VALUE",
                "CFI_CODE",
                "SYMBOL.EXCH.TICKER",
                "SYMBOL.UNDERLYING.TICKER",
                "CONTRACT.SIZE",
                "SETTLE.ALT.PRICE",
                "SETTLE.ALT.DATETIME",
                "TRADABLE.STATS",
                "DELTA",
                "VARIABLE.TICK.SIZE",
                "PRODUCT.ROOT",
                "EXCH.PRODUCT.ROOT",
                "TRADABLE.STATUS",
                "OFFICAL.CLOSE.TIME",
                "SETTLEMENT.IND",
                "INSTR.EVENT",
                "INSTR.LOCAL_TYPE2",
                "STRATEGY.LOCAL_TYPE",
                "EXCH.DAY.CODE",
                "EXCH.MONTH.CODE",
                "EXCH.YEAR.CODE",
                "ENUM.STRATEGY.TYPE"

        };
        // Names already present from the first list, or repeated inside the extra list, are
        // absorbed here without error.
        lvSetInSecurityDefinitionInterface.addAll(Arrays.asList(lvTagInSecurityDefinitionInterfaceExtra));

        // The array follows the HashSet's iteration order, not the order the names are written in
        // above, so code must not rely on a tag's position in msgTagID.
        msgTagID = lvSetInSecurityDefinitionInterface.toArray(new String[lvSetInSecurityDefinitionInterface.size()]);

        // Two-digit keys match the "%02d" formatting used in calculateMonthGapInContract and the
        // strings returned by monthCode.
        cqgMonthCodeMapping.put("01", "F");
        cqgMonthCodeMapping.put("02", "G");
        cqgMonthCodeMapping.put("03", "H");
        cqgMonthCodeMapping.put("04", "J");
        cqgMonthCodeMapping.put("05", "K");
        cqgMonthCodeMapping.put("06", "M");
        cqgMonthCodeMapping.put("07", "N");
        cqgMonthCodeMapping.put("08", "Q");
        cqgMonthCodeMapping.put("09", "U");
        cqgMonthCodeMapping.put("10", "V");
        cqgMonthCodeMapping.put("11", "X");
        cqgMonthCodeMapping.put("12", "Z");

        // monthCode tries this call table first and the put table second for option tickers; both
        // resolve to the same month numbers, so a call letter C and a put letter O both give "03".
        iceMonthCodeRCallMapping = new HashMap<>();
        iceMonthCodeRCallMapping.put("A", "01");
        iceMonthCodeRCallMapping.put("B", "02");
        iceMonthCodeRCallMapping.put("C", "03");
        iceMonthCodeRCallMapping.put("D", "04");
        iceMonthCodeRCallMapping.put("E", "05");
        iceMonthCodeRCallMapping.put("F", "06");
        iceMonthCodeRCallMapping.put("G", "07");
        iceMonthCodeRCallMapping.put("H", "08");
        iceMonthCodeRCallMapping.put("I", "09");
        iceMonthCodeRCallMapping.put("J", "10");
        iceMonthCodeRCallMapping.put("K", "11");
        iceMonthCodeRCallMapping.put("L", "12");

        iceMonthCodeRPutMapping = new HashMap<>();
        iceMonthCodeRPutMapping.put("M", "01");
        iceMonthCodeRPutMapping.put("N", "02");
        iceMonthCodeRPutMapping.put("O", "03");
        iceMonthCodeRPutMapping.put("P", "04");
        iceMonthCodeRPutMapping.put("Q", "05");
        iceMonthCodeRPutMapping.put("R", "06");
        iceMonthCodeRPutMapping.put("S", "07");
        iceMonthCodeRPutMapping.put("T", "08");
        iceMonthCodeRPutMapping.put("U", "09");
        iceMonthCodeRPutMapping.put("V", "10");
        iceMonthCodeRPutMapping.put("W", "11");
        iceMonthCodeRPutMapping.put("X", "12");

        // Used by monthCode when the first ticker component starts with F; for example letter H
        // gives "03".
        iceMonthCodeRFuturesMapping = new HashMap<>();
        iceMonthCodeRFuturesMapping.put("F", "01");
        iceMonthCodeRFuturesMapping.put("G", "02");
        iceMonthCodeRFuturesMapping.put("H", "03");
        iceMonthCodeRFuturesMapping.put("J", "04");
        iceMonthCodeRFuturesMapping.put("K", "05");
        iceMonthCodeRFuturesMapping.put("M", "06");
        iceMonthCodeRFuturesMapping.put("N", "07");
        iceMonthCodeRFuturesMapping.put("Q", "08");
        iceMonthCodeRFuturesMapping.put("U", "09");
        iceMonthCodeRFuturesMapping.put("V", "10");
        iceMonthCodeRFuturesMapping.put("X", "11");
        iceMonthCodeRFuturesMapping.put("Z", "12");

        cqgProductGroupMapping = new HashMap<>();
        cqgProductGroupMonthCodeMapping = new HashMap<>();
        // One product-group entry: key "CME::DC" maps to root "GDC" and, on the next line, to the
        // quarterly month letters H, M, U and Z.
        cqgProductGroupMapping.put("CME::DC", "GDC");
        // With this four-month list, a gap between two listed months counts in steps of one listed
        // month, so from Z of one year to H of the next is 1, not 3.
        cqgProductGroupMonthCodeMapping.put("CME::DC", Arrays.asList(new String[]{"H", "M", "U", "Z"}));

        // Built after all tables so the static state is complete before any instance can ask for
        // its type.
        mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);
    }

    public MsgIceSecurityDefinition() {
        super();
    }

    /**
     * Delegates to the base class with the record map; initWithInputMap in this class adds nothing
     * to the base behaviour.
     */
    public MsgIceSecurityDefinition(Map<String, Object> pDataMap) {
        super(pDataMap);
    }

    /**
     * Returns false when the current reference day is strictly after EXPIRATION.DATE or
     * LAST.TRADING.DATE, both compared as yyyyMMdd numbers; a missing field skips its own test, so
     * a record with neither date passes.
     */
    public static boolean validateProductExpiry(Map<String, Object> pvDataMap) {
        Long expirationDateYYYYMMDD = (Long) IceDataServiceDataMapper.getInstance().getLong("EXPIRATION.DATE", pvDataMap, null);
        Long lastTradingDateYYYYMMDD = (Long) IceDataServiceDataMapper.getInstance().getLong("LAST.TRADING.DATE", pvDataMap, null);
        // The reference day is the UTC calendar day of the moment 12 hours ago (43,200,000 ms). A
        // contract ending on day D is still accepted at 08:00 UTC on day D+1 (shifted back to D,
        // and D is not greater than D) and first rejected at 12:00 UTC on D+1.
        Long todayDateWithOffsetYYYYMMDD = Long.parseLong(getListingDateFormat().format(new Date(System.currentTimeMillis() - (12 * 60 * 60 * 1000))));

        if (expirationDateYYYYMMDD != null) {
            if (todayDateWithOffsetYYYYMMDD > expirationDateYYYYMMDD) return false;
        }

        if (lastTradingDateYYYYMMDD != null) {
            if (todayDateWithOffsetYYYYMMDD > lastTradingDateYYYYMMDD) return false;
        }

        return true;
    }

    /**
     * True only for a non-HK record whose SYMBOL.TICKER starts with O or F and whose ticker yields
     * a non-empty day code, which dayCode gives only when the part after the backslash is longer
     * than four characters.
     */
    public static boolean isDailyFutureAndOptions(Map<String, Object> pvDataMap) {
        MsgExchangeID lvExchangeID = IceDataServiceDataMapper.getInstance().getMsgExchangeID(pvDataMap);

        // HK records are never treated as daily here, whatever their ticker holds.
        if (lvExchangeID == MsgExchangeID.HK) return false;


        String lvTicker = IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", pvDataMap, null);
        if ((lvTicker.charAt(0) != 'O') && (lvTicker.charAt(0) != 'F')) return false;

        String lvDayCode = dayCode(pvDataMap);

        if (lvDayCode.length() > 0) return true;

        return false;
    }

    /**
     * Options, meaning tickers starting with O, must carry STRIKE.PRICE; any other ticker passes
     * whether or not a strike is present.
     */
    public static boolean validateProductStrikePrice(Map<String, Object> pvDataMap) {
        Double lvstrikePrice = (Double) IceDataServiceDataMapper.getInstance().getDouble("STRIKE.PRICE", pvDataMap, null);
        String lvTicker = IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", pvDataMap, null);
        if ((lvTicker.charAt(0) == 'O') && (lvstrikePrice == null)) {
            return false;
        }

        return true;

    }

    /**
     * Checks run in a fixed order and stop at the first failure: base validation, an early accept
     * for equity exchanges, expiry, the optional daily filter, the combo shape, then the strike
     * test last.
     */
    @Override
    public boolean validateMessage() {
        boolean lvValidateResult = super.validateMessage();
        if (!lvValidateResult) return false;
        // Equity records skip every instrument check below, including expiry and strike, because
        // those fields belong to futures and options.
        if (MsgIceBaseMessage.isEQTExchange(mvDataMap)) return true;
        lvValidateResult = validateProductExpiry(mvDataMap);
        if (!lvValidateResult) return false;


        // The daily-contract filter applies only while MsgIceConfig.dailyFNOContractFiltered is
        // set; when it is off, daily contracts pass this step.
        if (MsgIceConfig.dailyFNOContractFiltered) {
            if (isDailyFutureAndOptions(mvDataMap)) return false;

        }

        // getInstrumentType calls a record a combo whenever STRATEGY.LEGS is present, so this
        // block runs for every record with a strategy-legs field.
        if (getInstrumentType() == MsgElementInstrumentType.FuturesOptionsCombo) {
            // Only two-leg buy/sell combos with a 1:1 ratio are accepted
            String lvRealLegs = (String) getDataMap().get("_STRATEGY.LEGS");
            // The raw _STRATEGY.LEGS entry is read straight from the map rather than through the
            // mapper; without it getComboLegDetail would have no leg codes to split, so the record
            // is rejected.
            if (lvRealLegs == null) return false;

            int legCount = IceDataServiceDataMapper.getInstance().getLong("STRATEGY.LEG.COUNT", mvDataMap, 0L).intValue();
            if (legCount != 2) return false;


            // After trimming, the sides text must be exactly "B S" with one space, the same format
            // getComboLegsSideString produces for a buy-then-sell pair.
            String lvLegSides = IceDataServiceDataMapper.getInstance().getString("STRATEGY.LEG.SIDES", mvDataMap, "").trim();
            if (!lvLegSides.equals("B S")) return false;

            // Ratio must be exactly "1 1" after trimming; a "2 1" or "1 2" combo is rejected even
            // though it has two legs.
            String lvLegRatio = IceDataServiceDataMapper.getInstance().getString("STRATEGY.RATIO", mvDataMap, "").trim();
            if (!lvLegRatio.equals("1 1")) return false;

        }
        return validateProductStrikePrice(mvDataMap);


    }

    /**
     * Joins one letter per leg, B when the leg's buy action is Bid and S for any other value,
     * separated by single spaces; for legs Bid then Ask the result is "B S". The last character is
     * cut to drop the trailing space, and an empty list gives "".
     */
    private static String getComboLegsSideString(List<? extends IMsgComboLeg> pLegs) {
        StringBuilder lvBuilder = new StringBuilder();
        for (IMsgComboLeg lvLeg : pLegs) {
            lvBuilder.append(lvLeg.getBuyAction() == MsgElementSide.Bid ? "B " : "S ");
        }
        if (lvBuilder.length() > 0) {
            lvBuilder.setLength(lvBuilder.length() - 1);
        }
        return lvBuilder.toString();
    }

    /**
     * Joins each leg's ratio with single spaces and cuts the trailing space, so ratios 1 and 1
     * give "1 1", the exact text compared against in getCQGSymbol.
     */
    private static String getComboLegsRatioString(List<? extends IMsgComboLeg> pLegs) {
        StringBuilder lvBuilder = new StringBuilder();
        for (IMsgComboLeg lvLeg : pLegs) {
            lvBuilder.append(lvLeg.getRatio() + " ");
        }
        if (lvBuilder.length() > 0) {
            lvBuilder.setLength(lvBuilder.length() - 1);
        }
        return lvBuilder.toString();
    }

    /**
     * Counts how many contract months lie between two expiries. With no month list it counts
     * calendar months: start year 24 month 12 to end year 25 month 3 gives 1*12 + (3-12) = 3. With
     * the list [H, M, U, Z] the months become indexes Z=3 and H=0, giving 1*4 + (0-3) = 1.
     */
    private static int calculateMonthGapInContract(int pStartYear, int pStartMonth, int pEndYear, int pEndMonth, List<String> pContractMonthCodes) {
        if (pContractMonthCodes == null) {
            return ((pEndYear - pStartYear) * defaultMonthMapping.size()) + (pEndMonth - pStartMonth);
        }

        // The month numbers are padded with "%02d" so they match the two-digit keys of
        // cqgMonthCodeMapping, and the letter is then located in the caller's list. A letter
        // missing from the list has index -1, and that -1 enters the sum as it is.
        String lvEndMonthCode = cqgMonthCodeMapping.get(String.format("%02d", pEndMonth));
        String lvStartMonthCode = cqgMonthCodeMapping.get(String.format("%02d", pStartMonth));
        int lvEndMonth = pContractMonthCodes.indexOf(lvEndMonthCode);
        int lvStartMonth = pContractMonthCodes.indexOf(lvStartMonthCode);
        return ((pEndYear - pStartYear) * pContractMonthCodes.size()) + (lvEndMonth - lvStartMonth);
    }

    /**
     * Takes the ticker part before the first backslash and returns the text after its first colon;
     * "F:ABC\H24" gives "F:ABC" and then "ABC". Any exception, such as a missing ticker or a part
     * without a colon, falls back to EXCH.PRODUCT.ROOT.
     */
    public static String getCommodityID(Map<String, Object> pvdataMap) {
        try {
            String lvSymbolTicker = (String) pvdataMap.get("SYMBOL.TICKER");
            // In Java source "\\\\" is the regex \\, which matches one literal backslash, so the
            // ticker splits at each backslash.
            String[] lvSymbolComponent = lvSymbolTicker.split("\\\\");
            return lvSymbolComponent[0].split(":")[1];
        } catch (Throwable e) {
            return (String) pvdataMap.get("EXCH.PRODUCT.ROOT");
        }
    }

    /**
     * Returns characters 1 and 2 of the part after the first backslash, so "F:ABC\H24" gives "24".
     * A ticker with no backslash, or a second part shorter than three characters, gives "".
     */
    private static String yearCode(Map<String, Object> pvdataMap) {
        String lvsymbolTicker = (String) IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", pvdataMap, "");
        String[] lvSymbolComponent = lvsymbolTicker.split("\\\\");
        if (lvSymbolComponent.length > 1) {
            try {
                return lvSymbolComponent[1].substring(1, 3);
            } catch (Throwable e) {
                return "";
            }
        }
        return "";

    }

    /**
     * Reads the month letter at the start of the part after the backslash and turns it into "01"
     * to "12": futures use the futures table, options try the call table and then the put table.
     * Any other first character, an unknown letter or a missing second part gives "".
     */
    private static String monthCode(Map<String, Object> pvdataMap) {
        String lvsymbolTicker = (String) IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", pvdataMap, "");
        String[] lvSymbolComponent = lvsymbolTicker.split("\\\\");
        if (lvSymbolComponent.length > 1) {
            // The first character of the first ticker component picks the table: F for futures, O
            // for options.
            if (lvSymbolComponent[0].charAt(0) == 'F') {
                String lvReturnCode = iceMonthCodeRFuturesMapping.get(lvSymbolComponent[1].substring(0, 1));
                if (lvReturnCode != null) return lvReturnCode;
            } else if (lvSymbolComponent[0].charAt(0) == 'O') {
                String lvReturnCode = iceMonthCodeRCallMapping.get(lvSymbolComponent[1].substring(0, 1));
                if (lvReturnCode != null) return lvReturnCode;

                lvReturnCode = iceMonthCodeRPutMapping.get(lvSymbolComponent[1].substring(0, 1));
                if (lvReturnCode != null) return lvReturnCode;
            }
        }
        return "";
    }

    /**
     * Returns characters 3 and 4 of the second ticker part only when that part has more than four
     * characters; "H2415" gives "15" and "H24" gives "".
     */
    private static String dayCode(Map<String, Object> pvdataMap) {
        String lvsymbolTicker = (String) IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", pvdataMap, "");
        String[] lvSymbolComponent = lvsymbolTicker.split("\\\\");
        if (lvSymbolComponent.length > 1) {
            if (lvSymbolComponent[1].length() > 4) {
                return lvSymbolComponent[1].substring(3, 5);
            }
        }
        return "";
    }

    /**
     * Static form used where only a raw map is available; it resolves the exchange through the
     * mapper and accepts the same four exchange IDs as the instance method below.
     */
    private static boolean isCMEGlobexExchange(Map<String, Object> pDataMap) {

        MsgExchangeID lvExchangeID = IceDataServiceDataMapper.getInstance().getMsgExchangeID(pDataMap);

        if (lvExchangeID == MsgExchangeID.CBOT ||
                lvExchangeID == MsgExchangeID.COMEX ||
                lvExchangeID == MsgExchangeID.NYMEX ||
                lvExchangeID == MsgExchangeID.CME) {
            return true;
        }
        return false;
    }

    /**
     * Instance form used inside getCQGSymbol; it reads the exchange through getExchangeID() rather
     * than the mapper.
     */
    private boolean isCMEGlobexExchange() {

        MsgExchangeID lvExchangeID = getExchangeID();
        if (lvExchangeID == MsgExchangeID.CBOT ||
                lvExchangeID == MsgExchangeID.COMEX ||
                lvExchangeID == MsgExchangeID.NYMEX ||
                lvExchangeID == MsgExchangeID.CME) {
            return true;
        }
        return false;
    }

    /**
     * Convenience overload that supplies CMEGlobexToCQGDefaultMapping.globexToCQG as the bare-root
     * fallback table.
     */
    public String getCQGSymbol(Map<String, String> pMapping, Map<String, List<String>> pMonthCodeMapping, Map<String, Map<String, Object>> pLegsSeriesInfo) {
        return getCQGSymbol(pMapping, pMonthCodeMapping, pLegsSeriesInfo, CMEGlobexToCQGDefaultMapping.globexToCQG);
    }

    /**
     * pMapping is keyed "EXCHANGE::ROOT" (and "EXCHANGE::ROOT1-ROOT2" for IS), pMonthCodeMapping
     * uses the same keys, and pLegsSeriesInfo maps each leg's security code to that leg's own
     * record map. Every symbol ends in a month letter and year digits taken from tickers through
     * monthCode and yearCode.
     */
    public String getCQGSymbol(Map<String, String> pMapping, Map<String, List<String>> pMonthCodeMapping, Map<String, Map<String, Object>> pLegsSeriesInfo, Map<String, String> pGlobexMapping) {
        // Null mapping tables are swapped for the empty map so the lookups below return null
        // instead of throwing.
        if (pMapping == null) pMapping = EmptyMap;
        if (pGlobexMapping == null) pGlobexMapping = EmptyMap;


        // Remains null, and is returned as null, when the strategy type matches no case, when an
        // IS combo is not "B S" with ratio "1 1", or when a non-combo ticker starts with neither F
        // nor O.
        String returnComboSeries = null;
        if (getInstrumentType() == MsgElementInstrumentType.FuturesOptionsCombo) {
            String lvStrategyType = (String) getDataMap().get("STRATEGY.LOCAL_TYPE");

            MsgExchangeID lvExchangeID = getExchangeID();
            // MsgExchangeID.SGX records ignore STRATEGY.LOCAL_TYPE: ENUM.STRATEGY.TYPE "5" is
            // treated as SD, and any other value becomes the empty string, which matches no case
            // below.
            if (lvExchangeID == MsgExchangeID.SGX) {
                String lvEnumStrategyType = "" + getDataMap().get("ENUM.STRATEGY.TYPE");
                if (lvEnumStrategyType.equals("5")) {
                    lvStrategyType = "SD";
                } else {
                    lvStrategyType = "";
                }

            }


            String lvEnumStrategyType = "" + getDataMap().get("ENUM.STRATEGY.TYPE");
            List<? extends IMsgComboLeg> pLegs = getComboLegDetail();
            // The check must come before the switch, because switching on a null String throws a
            // NullPointerException.
            if (lvStrategyType == null || pLegs == null) return null;
            switch (lvStrategyType) {
                case "PK":
                case "FB":
                case "AB": {
                    // PK, FB and AB use the first and the last leg, so any middle legs of a longer
                    // pack do not affect the symbol.
                    String lvFirstSeriesID = pLegs.get(0).getSecurityCode();
                    String lvLastOrSecondSeriesID = pLegs.get(pLegs.size() - 1).getSecurityCode();

                    Map<String, Object> lvFirstSeriesInfo = pLegsSeriesInfo.get(lvFirstSeriesID);
                    Map<String, Object> lvLastOrSecondSeriesInfo = pLegsSeriesInfo.get(lvLastOrSecondSeriesID);
                    // A leg missing from the caller's series map cannot be dated, so no symbol is
                    // produced.
                    if (lvFirstSeriesInfo == null) return null;
                    if (lvLastOrSecondSeriesInfo == null) return null;

                    String lvFirstMappedProductRoot = (String) lvFirstSeriesInfo.get("EXCH.PRODUCT.ROOT");
                    String lvLegSide = getComboLegsSideString(pLegs);
                    String lvLegRatio = getComboLegsRatioString(pLegs);


                    // An exchange-qualified entry in pMapping takes precedence; the bare-root
                    // fallback table is consulted only when it has no entry and the exchange is
                    // one of the four accepted by isCMEGlobexExchange. Otherwise the raw
                    // EXCH.PRODUCT.ROOT is kept.
                    if (pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot);
                    } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pGlobexMapping.get(lvFirstMappedProductRoot);
                    }


                    // A null letter means a leg's ticker did not yield a month; returning here
                    // also guarantees that the Integer.parseInt(monthCode(...)) calls below
                    // receive a two-digit number.
                    String lvFirstMonthCode = cqgMonthCodeMapping.get(monthCode(lvFirstSeriesInfo));
                    String lvLastOrSecondMonthCode = cqgMonthCodeMapping.get(monthCode(lvLastOrSecondSeriesInfo));


                    if (lvFirstMonthCode == null || lvLastOrSecondMonthCode == null) return null;

                    // Year codes are the two digits from the ticker, so both expiries are compared
                    // within the same two-digit range.
                    int lvFirstExpiryYear = Integer.parseInt(yearCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryYear = Integer.parseInt(yearCode(lvLastOrSecondSeriesInfo));

                    int lvFirstExpiryMonth = Integer.parseInt(monthCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryMonth = Integer.parseInt(monthCode(lvLastOrSecondSeriesInfo));


                    int lvYearGap = (lvLastOrSecondExpiryYear - lvFirstExpiryYear);
                    int lvMonthGap = ((lvLastOrSecondExpiryYear - lvFirstExpiryYear) * 12) + (lvLastOrSecondExpiryMonth - lvFirstExpiryMonth);

                    // The default code depends on the year gap, B for 5 years or less and P above;
                    // PK then forces P and FB forces B, so only AB keeps the gap-based choice.
                    String lvStrategyCode = "P";
                    if (lvYearGap <= 5) {
                        lvStrategyCode = "B";
                    }


                    if (lvStrategyType.equals("PK")) {
                        lvStrategyCode = "P";
                    } else if (lvStrategyType.equals("FB")) {
                        lvStrategyCode = "B";
                    }
                    // Root ABC with legs H24 and H25 gives year gap 1 and, for AB, code B,
                    // producing "ABCB1H4"; only the last digit of the first year is kept by % 10.
                    returnComboSeries = lvFirstMappedProductRoot + lvStrategyCode + lvYearGap + lvFirstMonthCode + (lvFirstExpiryYear % 10);
                    break;
                }

                case "BF":
                case "DF":
                case "CF": {

                    // For BF, DF and CF the gap is taken between the first two legs; BF also reads
                    // the last leg further down.
                    String lvFirstSeriesID = pLegs.get(0).getSecurityCode();
                    String lvLastOrSecondSeriesID = pLegs.get(1).getSecurityCode();

                    Map<String, Object> lvFirstSeriesInfo = pLegsSeriesInfo.get(lvFirstSeriesID);
                    Map<String, Object> lvLastOrSecondSeriesInfo = pLegsSeriesInfo.get(lvLastOrSecondSeriesID);
                    if (lvFirstSeriesInfo == null) return null;
                    if (lvLastOrSecondSeriesInfo == null) return null;

                    String lvFirstMappedProductRoot = (String) lvFirstSeriesInfo.get("EXCH.PRODUCT.ROOT");
                    String lvLegSide = getComboLegsSideString(pLegs);
                    String lvLegRatio = getComboLegsRatioString(pLegs);


                    if (pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot);
                    } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pGlobexMapping.get(lvFirstMappedProductRoot);
                    }

                    String lvFirstMonthCode = cqgMonthCodeMapping.get(monthCode(lvFirstSeriesInfo));
                    String lvLastOrSecondMonthCode = cqgMonthCodeMapping.get(monthCode(lvLastOrSecondSeriesInfo));


                    if (lvFirstMonthCode == null || lvLastOrSecondMonthCode == null) return null;

                    int lvFirstExpiryYear = Integer.parseInt(yearCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryYear = Integer.parseInt(yearCode(lvLastOrSecondSeriesInfo));

                    int lvFirstExpiryMonth = Integer.parseInt(monthCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryMonth = Integer.parseInt(monthCode(lvLastOrSecondSeriesInfo));


                    int lvYearGap = (lvLastOrSecondExpiryYear - lvFirstExpiryYear);
                    // This case counts plain calendar months and does not consult
                    // pMonthCodeMapping.
                    int lvMonthGap = ((lvLastOrSecondExpiryYear - lvFirstExpiryYear) * 12) + (lvLastOrSecondExpiryMonth - lvFirstExpiryMonth);


                    String lvStrategyCode = "";


                    if (lvStrategyType.equals("BF")) {
                        // A butterfly needs its third leg the same distance from the second as the
                        // second is from the first; legs H24, M24 and U24 give gaps 3 and 3 and
                        // pass.
                        Map<String, Object> lvThridSeriesInfo = pLegsSeriesInfo.get(pLegs.get(pLegs.size() - 1).getSecurityCode());
                        if (lvThridSeriesInfo == null) return null;

                        int lvThridExpiryYear = Integer.parseInt(yearCode(lvThridSeriesInfo));
                        int lvThridExpiryMonth = Integer.parseInt(monthCode(lvThridSeriesInfo));

                        int lvMonthGap2 = ((lvThridExpiryYear - lvLastOrSecondExpiryYear) * 12) + (lvThridExpiryMonth - lvLastOrSecondExpiryMonth);

                        // Unequal wings, such as H24, M24 and Z24 with gaps 3 and 6, produce no
                        // symbol.
                        if (lvMonthGap != lvMonthGap2) return null;

                        lvStrategyCode = "L";
                    } else if (lvStrategyType.equals("DF")) {
                        lvStrategyCode = "D";
                    } else if (lvStrategyType.equals("CF")) {
                        lvStrategyCode = "C";
                    }

                    // Legs H24, M24 and U24 under BF give "ABCL3H4"; DF with legs H24 and Z24
                    // gives "ABCD9H4".
                    returnComboSeries = lvFirstMappedProductRoot + lvStrategyCode + lvMonthGap + lvFirstMonthCode + (lvFirstExpiryYear % 10);
                    break;
                }

                case "SA":
                case "FS": {

                    // SA and FS both use the first and last legs and always get code T; for
                    // example legs H24 and M24 give "ABCT3H4".
                    String lvFirstSeriesID = pLegs.get(0).getSecurityCode();
                    String lvLastOrSecondSeriesID = pLegs.get(pLegs.size() - 1).getSecurityCode();

                    Map<String, Object> lvFirstSeriesInfo = pLegsSeriesInfo.get(lvFirstSeriesID);
                    Map<String, Object> lvLastOrSecondSeriesInfo = pLegsSeriesInfo.get(lvLastOrSecondSeriesID);
                    if (lvFirstSeriesInfo == null) return null;
                    if (lvLastOrSecondSeriesInfo == null) return null;

                    String lvFirstMappedProductRoot = (String) lvFirstSeriesInfo.get("EXCH.PRODUCT.ROOT");
                    String lvLegSide = getComboLegsSideString(pLegs);
                    String lvLegRatio = getComboLegsRatioString(pLegs);
                    if (pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot);
                    } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pGlobexMapping.get(lvFirstMappedProductRoot);
                    }

                    String lvFirstMonthCode = cqgMonthCodeMapping.get(monthCode(lvFirstSeriesInfo));
                    String lvLastOrSecondMonthCode = cqgMonthCodeMapping.get(monthCode(lvLastOrSecondSeriesInfo));


                    if (lvFirstMonthCode == null || lvLastOrSecondMonthCode == null) return null;

                    int lvFirstExpiryYear = Integer.parseInt(yearCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryYear = Integer.parseInt(yearCode(lvLastOrSecondSeriesInfo));

                    int lvFirstExpiryMonth = Integer.parseInt(monthCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryMonth = Integer.parseInt(monthCode(lvLastOrSecondSeriesInfo));


                    int lvYearGap = (lvLastOrSecondExpiryYear - lvFirstExpiryYear);
                    int lvMonthGap = ((lvLastOrSecondExpiryYear - lvFirstExpiryYear) * 12) + (lvLastOrSecondExpiryMonth - lvFirstExpiryMonth);


                    String lvStrategyCode = "T";

                    returnComboSeries = lvFirstMappedProductRoot + lvStrategyCode + lvMonthGap + lvFirstMonthCode + (lvFirstExpiryYear % 10);
                    break;
                }

                case "EC":
                case "EQ":
                case "FX":
                case "SD":
                case "SP":
                case "RT":
                {

                    // EC, EQ, FX, SD, SP and RT are dated from the first two legs, and their code
                    // depends on leg sides and ratios unless the type is RT.
                    String lvFirstSeriesID = pLegs.get(0).getSecurityCode();
                    String lvLastOrSecondSeriesID = pLegs.get(1).getSecurityCode();

                    Map<String, Object> lvFirstSeriesInfo = pLegsSeriesInfo.get(lvFirstSeriesID);
                    Map<String, Object> lvLastOrSecondSeriesInfo = pLegsSeriesInfo.get(lvLastOrSecondSeriesID);
                    if (lvFirstSeriesInfo == null) return null;
                    if (lvLastOrSecondSeriesInfo == null) return null;

                    String lvFirstMappedProductRoot = (String) lvFirstSeriesInfo.get("EXCH.PRODUCT.ROOT");
                    String lvLegSide = getComboLegsSideString(pLegs);
                    String lvLegRatio = getComboLegsRatioString(pLegs);

                    // The contract-month list is looked up with the exchange-qualified raw root
                    // before the root is remapped below; after remapping the root no longer
                    // matches the keys of pMonthCodeMapping.
                    List<String> lvContractMonth = (pMonthCodeMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) ? pMonthCodeMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) : null;

                    if (pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot);
                    } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pGlobexMapping.get(lvFirstMappedProductRoot);
                    }

                    String lvFirstMonthCode = cqgMonthCodeMapping.get(monthCode(lvFirstSeriesInfo));
                    String lvLastOrSecondMonthCode = cqgMonthCodeMapping.get(monthCode(lvLastOrSecondSeriesInfo));


                    if (lvFirstMonthCode == null || lvLastOrSecondMonthCode == null) return null;

                    int lvFirstExpiryYear = Integer.parseInt(yearCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryYear = Integer.parseInt(yearCode(lvLastOrSecondSeriesInfo));

                    int lvFirstExpiryMonth = Integer.parseInt(monthCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryMonth = Integer.parseInt(monthCode(lvLastOrSecondSeriesInfo));


                    int lvYearGap = (lvLastOrSecondExpiryYear - lvFirstExpiryYear);
                    // Unlike the cases above, the gap here counts only the listed contract months
                    // when a list exists for this product.
                    int lvMonthGap = calculateMonthGapInContract(lvFirstExpiryYear, lvFirstExpiryMonth, lvLastOrSecondExpiryYear, lvLastOrSecondExpiryMonth, lvContractMonth);


                    String lvStrategyCode = "";
                    // RT always gets R; otherwise a one-to-one pair gives W when the first leg
                    // sells and S when it buys, and any other side or ratio pattern yields no
                    // symbol.
                    if (lvStrategyType.equals("RT")) {
                        lvStrategyCode = "R";
                    } else if (lvLegSide.equals("S B") && lvLegRatio.equals("1 1")) {
                        lvStrategyCode = "W";
                    } else if (lvLegSide.equals("B S") && lvLegRatio.equals("1 1")) {
                        lvStrategyCode = "S";
                    } else {
                        return null;
                    }

                    // Legs Z24 and H25 bought then sold one-to-one give "ABCS3Z4" with no month
                    // list, or "ABCS1Z4" with the list [H, M, U, Z].
                    returnComboSeries = lvFirstMappedProductRoot + lvStrategyCode + lvMonthGap + lvFirstMonthCode + (lvFirstExpiryYear % 10);
                    break;
                }

                case "IS": {

                    // Inter-product spread: each leg keeps its own product root, and a mapping for
                    // the pair of roots can replace both.
                    String lvFirstSeriesID = pLegs.get(0).getSecurityCode();
                    String lvLastOrSecondSeriesID = pLegs.get(1).getSecurityCode();

                    Map<String, Object> lvFirstSeriesInfo = pLegsSeriesInfo.get(lvFirstSeriesID);
                    Map<String, Object> lvLastOrSecondSeriesInfo = pLegsSeriesInfo.get(lvLastOrSecondSeriesID);
                    if (lvFirstSeriesInfo == null) return null;
                    if (lvLastOrSecondSeriesInfo == null) return null;

                    String lvFirstMappedProductRoot = (String) lvFirstSeriesInfo.get("EXCH.PRODUCT.ROOT");
                    String lvLastOrSecondMappedProductRoot = (String) lvLastOrSecondSeriesInfo.get("EXCH.PRODUCT.ROOT");

                    String lvLegSide = getComboLegsSideString(pLegs);
                    String lvLegRatio = getComboLegsRatioString(pLegs);

                    // Pair key built from the raw roots, for example "EXCH::AA-BB", used for both
                    // the month list and a whole-pair root override.
                    String lvMappedProductRootKey = getExchangeID() + "::" + lvFirstMappedProductRoot + "-" + lvLastOrSecondMappedProductRoot;

                    String lvMappedProductRoot = null;


                    List<String> lvContractMonth = (pMonthCodeMapping.get(lvMappedProductRootKey) != null) ? pMonthCodeMapping.get(lvMappedProductRootKey) : null;


                    // A pair override is captured before the individual roots are remapped,
                    // because the key is built from the raw roots.
                    if (pMapping.get(lvMappedProductRootKey) != null) {
                        lvMappedProductRoot = pMapping.get(lvMappedProductRootKey);
                    }

                    if (pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot);
                    } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvFirstMappedProductRoot) != null) {
                        lvFirstMappedProductRoot = pGlobexMapping.get(lvFirstMappedProductRoot);
                    }


                    if (pMapping.get(getExchangeID() + "::" + lvLastOrSecondMappedProductRoot) != null) {
                        lvLastOrSecondMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvLastOrSecondMappedProductRoot);
                    } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvLastOrSecondMappedProductRoot) != null) {
                        lvLastOrSecondMappedProductRoot = pGlobexMapping.get(lvLastOrSecondMappedProductRoot);
                    }

                    // Without a pair override the symbol root is the two individually mapped roots
                    // joined, so AA and BB give "AABB".
                    if (lvMappedProductRoot == null) {
                        lvMappedProductRoot = lvFirstMappedProductRoot + lvLastOrSecondMappedProductRoot;
                    }


                    String lvFirstMonthCode = cqgMonthCodeMapping.get(monthCode(lvFirstSeriesInfo));
                    String lvLastOrSecondMonthCode = cqgMonthCodeMapping.get(monthCode(lvLastOrSecondSeriesInfo));


                    if (lvFirstMonthCode == null || lvLastOrSecondMonthCode == null) return null;

                    int lvFirstExpiryYear = Integer.parseInt(yearCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryYear = Integer.parseInt(yearCode(lvLastOrSecondSeriesInfo));

                    int lvFirstExpiryMonth = Integer.parseInt(monthCode(lvFirstSeriesInfo));
                    int lvLastOrSecondExpiryMonth = Integer.parseInt(monthCode(lvLastOrSecondSeriesInfo));


                    int lvYearGap = (lvLastOrSecondExpiryYear - lvFirstExpiryYear);
                    int lvMonthGap = calculateMonthGapInContract(lvFirstExpiryYear, lvFirstExpiryMonth, lvLastOrSecondExpiryYear, lvLastOrSecondExpiryMonth, lvContractMonth);


                    String lvStrategyCode = "";
                    // Only a one-to-one buy-then-sell pair gets a symbol here; any other shape
                    // leaves the result null.
                    if (lvLegSide.equals("B S") && lvLegRatio.equals("1 1")) {
                        if (lvMonthGap > 0) {
                            lvStrategyCode = "I";

                            returnComboSeries = lvMappedProductRoot + lvStrategyCode + lvMonthGap + lvFirstMonthCode + (lvFirstExpiryYear % 10);
                            break;
                        } else if (lvMonthGap < 0) {
                            // A negative gap means the first leg expires after the second, so the
                            // WI form keeps the minus sign and takes the month and year from the
                            // second leg instead.
                            lvStrategyCode = "WI";

                            // Legs H25 then Z24 give gap -3 and, with root AABB, "AABBWI-3Z4".
                            returnComboSeries = lvMappedProductRoot + lvStrategyCode + lvMonthGap + lvLastOrSecondMonthCode + (lvLastOrSecondExpiryYear % 10);
                            break;
                        } else {
                            lvStrategyCode = "I";
                            returnComboSeries = lvMappedProductRoot + lvStrategyCode + lvMonthGap + lvFirstMonthCode + (lvFirstExpiryYear % 10);
                        }

                    }
                    break;
                }


            }

        } else {
            // Single futures and options are built from this record's own map rather than from leg
            // series maps.
            String symbolTicker = (String) IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", mvDataMap, "");
            if (symbolTicker.startsWith("F")) {
                //This is future
                String lvFirstSeriesID = getSecurityCode();
                Map<String, Object> lvFirstSeriesInfo = getDataMap();


                String lvFirstMappedProductRoot = (String) lvFirstSeriesInfo.get("EXCH.PRODUCT.ROOT");


                if (pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) {
                    lvFirstMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot);
                } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvFirstMappedProductRoot) != null) {
                    lvFirstMappedProductRoot = pGlobexMapping.get(lvFirstMappedProductRoot);
                }


                String lvFirstMonthCode = cqgMonthCodeMapping.get(monthCode(lvFirstSeriesInfo));

                if (lvFirstMonthCode == null) return null;

                int lvFirstExpiryYear = Integer.parseInt(yearCode(lvFirstSeriesInfo));
                int lvFirstExpiryMonth = Integer.parseInt(monthCode(lvFirstSeriesInfo));
                String lvDayCode = dayCode(getDataMap());
                // The day code sits after the root and the year keeps two digits; root ABC, ticker
                // part "H24" gives "F.US.ABCH24", and "H2415" gives "F.US.ABC15H24".
                returnComboSeries = "F.US." + lvFirstMappedProductRoot + lvDayCode + lvFirstMonthCode + (lvFirstExpiryYear % 100);
            } else if (symbolTicker.startsWith("O")) {
                //This is option
                String lvFirstSeriesID = getSecurityCode();
                Map<String, Object> lvFirstSeriesInfo = getDataMap();


                String lvFirstMappedProductRoot = (String) lvFirstSeriesInfo.get("EXCH.PRODUCT.ROOT");


                if (pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot) != null) {
                    lvFirstMappedProductRoot = pMapping.get(getExchangeID() + "::" + lvFirstMappedProductRoot);
                } else if (isCMEGlobexExchange() && pGlobexMapping.get(lvFirstMappedProductRoot) != null) {
                    lvFirstMappedProductRoot = pGlobexMapping.get(lvFirstMappedProductRoot);
                }


                String lvFirstMonthCode = cqgMonthCodeMapping.get(monthCode(lvFirstSeriesInfo));

                if (lvFirstMonthCode == null) return null;

                int lvFirstExpiryYear = Integer.parseInt(yearCode(lvFirstSeriesInfo));
                int lvFirstExpiryMonth = Integer.parseInt(monthCode(lvFirstSeriesInfo));

                // The PUT.CALL.IND value becomes the symbol's leading part in place of the futures
                // "F".
                String callput = (String) IceDataServiceDataMapper.getInstance().getString("PUT.CALL.IND", mvDataMap, null);
                String lvDayCode = dayCode(getDataMap());
                // Unlike futures, the day code comes before the root, and the strike is appended
                // as a BigDecimal built with MsgIceConfig.decimalContext; call indicator C, root
                // ABC and ticker part "H24" give "C.US.ABCH24" followed by the strike text.
                returnComboSeries = callput + ".US." + lvDayCode + lvFirstMappedProductRoot + lvFirstMonthCode + (lvFirstExpiryYear % 100) + new BigDecimal(getSeriesDetail().getStrikePrice().getValue().doubleValue(), MsgIceConfig.decimalContext);
            }
        }

        return returnComboSeries;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgIceObjectClass.ICE_SECURITY_DEFINITION;
    }

    /**
     * Supplies the merged tag array built in the static block; its order is hash order, not
     * declaration order.
     */
    @Override
    protected String[] getMsgTagID() {
        return msgTagID;
    }

    @Override
    protected void initWithInputMap(Map<String, Object> pDataMap) {
        super.initWithInputMap(pDataMap);
    }


    /**
     * Returns the name of the exchange enum constant, so the market code follows MsgExchangeID's
     * constant names exactly.
     */
    @Override
    public String getMarketCode() {
        return getExchangeID().name();
    }

    /**
     * Equity exchanges take precedence; otherwise the presence of any STRATEGY.LEGS value alone
     * makes the record a combo, whatever the leg count.
     */
    @Override
    public MsgElementInstrumentType getInstrumentType() {
        if (MsgIceBaseMessage.isEQTExchange(mvDataMap)) return MsgElementInstrumentType.Equities;
        return (IceDataServiceDataMapper.getInstance().get("STRATEGY.LEGS", mvDataMap, null) != null) ? MsgElementInstrumentType.FuturesOptionsCombo : MsgElementInstrumentType.FuturesOptions;
    }

    /**
     * A VARIABLE.TICK.SIZE value wins over TICK.SIZE.RULE.ID; without either, null is returned.
     */
    @Override
    public String getSpreadTableCode() {
        String ruleID = IceDataServiceDataMapper.getInstance().getString("TICK.SIZE.RULE.ID", mvDataMap, null);
        String tickSize = (String) IceDataServiceDataMapper.getInstance().getString("VARIABLE.TICK.SIZE", mvDataMap, null);
        if (tickSize != null) {

            // For currency USX each space-separated tick value is passed through
            // convertPriceToDisplayPriceTTL and rejoined with single spaces; other currencies
            // return the text unchanged.
            if (IceDataServiceDataMapper.getInstance().getString("CURRENCY.STRING", mvDataMap, "").equals("USX")) {
                String[] lvSpreadTableComponent = tickSize.split(" ");
                StringBuilder lvSpreadTable = new StringBuilder();

                for (int i = 0; i < lvSpreadTableComponent.length; i++) {
                    lvSpreadTable.append((convertPriceToDisplayPriceTTL(Double.valueOf(lvSpreadTableComponent[i]))));
                    lvSpreadTable.append(" ");
                }

                // Drops the space appended after the last converted value.
                lvSpreadTable.setLength(lvSpreadTable.length() - 1);

                return lvSpreadTable.toString();
            }
            return tickSize;
        }

        if (ruleID == null) return null;

        // Builds the identifier from the literal "ICE_+", the exchange enum value and the rule ID,
        // joined with an underscore.
        return "ICE_+" + getExchangeID() + "_" + ruleID;
    }

    /**
     * The short, long, GCCS and GB names below all return INSTR_NAME2, with "Name Unknown" when it
     * is absent.
     */
    @Override
    public String getSecurityShortName() {
        return IceDataServiceDataMapper.getInstance().getString("INSTR_NAME2", mvDataMap, "Name Unknown");
    }

    @Override
    public String getSecurityLongName() {
        return IceDataServiceDataMapper.getInstance().getString("INSTR_NAME2", mvDataMap, "Name Unknown");
    }

    @Override
    public String getCurrencyCode() {
        return IceDataServiceDataMapper.getInstance().getString("CURRENCY.STRING", mvDataMap, "");
    }

    @Override
    public String getSecurityNameGCCS() {
        return IceDataServiceDataMapper.getInstance().getString("INSTR_NAME2", mvDataMap, "Name Unknown");
    }

    @Override
    public String getSecurityNameGB() {
        return IceDataServiceDataMapper.getInstance().getString("INSTR_NAME2", mvDataMap, "Name Unknown");
    }

    /**
     * The lot size is MIN.TRADE.SIZE as a Long, or null when absent.
     */
    @Override
    public Long getLotSize() {
        return IceDataServiceDataMapper.getInstance().getLong("MIN.TRADE.SIZE", mvDataMap, null);
    }

    /**
     * CONTRACT.SIZE is read as text and parsed; unparsable text prints a stack trace and returns
     * null rather than failing the caller.
     */
    @Override
    public Double getContractSize() {
        String contractSize = (String) IceDataServiceDataMapper.getInstance().getString("CONTRACT.SIZE", mvDataMap, null);
        if (contractSize == null) return null;
        try {
            return Double.parseDouble(contractSize);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getISINCode() {
        return (String) IceDataServiceDataMapper.getInstance().getString("ISIN", mvDataMap, null);
    }

    /**
     * The closing price goes through convertPriceToDisplayPriceTTL before it is wrapped with
     * MsgIceConfig.dpDefault.
     */
    @Override
    public MsgElementDecimal getPreviousClosingPrice() {
        Double prevClose = IceDataServiceDataMapper.getInstance().getDouble("YEST.TRADE.CLOSE", mvDataMap, null);
        if (prevClose == null) return null;
        return new MsgElementDecimal(convertPriceToDisplayPriceTTL(prevClose).doubleValue(), MsgIceConfig.dpDefault);
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe; the UTC
     * zone keeps the yyyyMMdd text tied to the UTC calendar day, matching validateProductExpiry.
     */
    public static SimpleDateFormat getListingDateFormat() {
        SimpleDateFormat listingDateFormat = new SimpleDateFormat("yyyyMMdd");
        listingDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return listingDateFormat;
    }

    /**
     * FIRST.TRADING.DATE is parsed as yyyyMMdd at UTC midnight; absent gives null, and unparsable
     * text prints a stack trace and gives null.
     */
    @Override
    public Date getListingDate() {

        String dateInyyyyMMDD = IceDataServiceDataMapper.getInstance().getString("FIRST.TRADING.DATE", mvDataMap, null);
        if (dateInyyyyMMDD == null) return null;
        try {
            return getListingDateFormat().parse(dateInyyyyMMDD);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing as getListingDate, applied to LAST.TRADING.DATE.
     */
    @Override
    public Date getDelistingDate() {
        String dateInyyyyMMDD = IceDataServiceDataMapper.getInstance().getString("LAST.TRADING.DATE", mvDataMap, null);
        if (dateInyyyyMMDD == null) return null;
        try {
            return getListingDateFormat().parse(dateInyyyyMMDD);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new SeriesDetail is returned on each call; it holds no state of its own and reads the
     * enclosing record's map when asked.
     */
    @Override
    public IMsgSeries getSeriesDetail() {
        if (MsgIceBaseMessage.isEQTExchange(mvDataMap)) return null;
        return new SeriesDetail();
    }

    /**
     * Builds one leg per entry from three space-separated fields, leg codes, ratios and sides,
     * which must all have exactly STRATEGY.LEG.COUNT entries; otherwise it logs and returns null.
     */
    @Override
    public List<? extends IMsgComboLeg> getComboLegDetail() {
        if (MsgIceBaseMessage.isEQTExchange(mvDataMap)) return null;


        if (getInstrumentType() != MsgElementInstrumentType.FuturesOptionsCombo) return null;

        List<IMsgComboLeg> list = new ArrayList<>();
        // A missing count defaults to 0, which any non-empty legs field then fails to match.
        int legCount = IceDataServiceDataMapper.getInstance().getLong("STRATEGY.LEG.COUNT", mvDataMap, 0L).intValue();

        String lvstrategyLegsMapped = IceDataServiceDataMapper.getInstance().getString("_STRATEGY.LEGS", mvDataMap, null);
        String lvstrategyRatio = IceDataServiceDataMapper.getInstance().getString("STRATEGY.RATIO", mvDataMap, null);
        String lvstrategySides = IceDataServiceDataMapper.getInstance().getString("STRATEGY.LEG.SIDES", mvDataMap, null);
        // All three fields are required; the missing one shows as null in the printed line
        // together with the record key.
        if ((lvstrategyLegsMapped == null) || (lvstrategyRatio == null) || (lvstrategySides == null)) {
            System.out.println(getKey()[0] + "getComboLegDetail" + lvstrategyLegsMapped + lvstrategyRatio + lvstrategySides);
            return null;
        }
        String[] lvstrategyLegsArray = lvstrategyLegsMapped.split(" ");
        String[] lvstrategyRatioArray = lvstrategyRatio.split(" ");
        String[] lvstrategySidesArray = lvstrategySides.split(" ");


        // For example a count of 2 with legs "X Y", ratios "1 1" and sides "B S" passes; a third
        // leg code would fail the length check.
        if (((lvstrategyLegsArray.length != legCount)) || (lvstrategyRatioArray.length != legCount) || (lvstrategySidesArray.length != legCount)) {
            System.out.println("getComboLegDetail " + lvstrategyLegsArray.length);
            System.out.println("getComboLegDetail " + lvstrategyRatioArray.length);
            System.out.println("getComboLegDetail " + lvstrategySidesArray.length);
            System.out.println("getComboLegDetail " + legCount);
            return null;
        }

        if (lvstrategyLegsMapped != null) {
            for (int i = 0; i < legCount; i++) {
                String lvCode = lvstrategyLegsArray[i];
                // Each ratio entry must be an integer; parseInt throws on anything else.
                Integer lvRatio = Integer.parseInt(lvstrategyRatioArray[i]);
                String lvSideString = lvstrategySidesArray[i];
                // Only the exact string "B" makes a buying leg (buy Bid, sell Ask); every other
                // side string is treated as selling, with the two actions swapped.
                MsgElementSide lvBuyAction = ("B".equals(lvSideString)) ? MsgElementSide.Bid : MsgElementSide.Ask;
                MsgElementSide lvSellAction = ("B".equals(lvSideString)) ? MsgElementSide.Ask : MsgElementSide.Bid;
                String lvExchangeSymbol = lvCode;
                list.add(new ComboLegDetail(lvExchangeSymbol, lvRatio, lvBuyAction, lvSellAction));
            }
        }

        return list;
    }

    /**
     * Value holder for one combo leg; getCQGSymbol reads its code to find the leg's series map and
     * its side and ratio to build the "B S" and "1 1" strings.
     */
    public class ComboLegDetail implements IMsgComboLeg {

        String mvCode;
        Integer mvRatio;
        MsgElementSide mvBuyAction;
        MsgElementSide mvSellAction;


        public ComboLegDetail(String pCode, Integer pRatio, MsgElementSide pBuyAction, MsgElementSide pvSellAction) {
            mvCode = pCode;
            mvRatio = pRatio;
            mvBuyAction = pBuyAction;
            mvSellAction = pvSellAction;

        }

        @Override
        public String getSecurityCode() {
            return mvCode;
        }

        @Override
        public Integer getRatio() {
            return mvRatio;
        }

        @Override
        public MsgElementSide getBuyAction() {
            return mvBuyAction;
        }

        @Override
        public MsgElementSide getSellAction() {
            return mvSellAction;
        }
    }

    /**
     * Series view backed by the enclosing record's map; being a non-static inner class, every
     * getter reads the current mvDataMap of its outer instance.
     */
    public class SeriesDetail implements IMsgSeries {


        @Override
        public short getCountry() {
            return 0;
        }

        @Override
        public short getMarket() {
            return 0;
        }

        /**
         * Classifies the ticker by first letter: F returns 4, S returns 172, and O splits by
         * PUT.CALL.IND and OPTION.EXPIRY.TYPE into 22 or 6 for C and 23 or 7 for P, the first of
         * each pair when the expiry type is E; everything else returns 0.
         */
        @Override
        public short getInstrumentGroup() {
            String symbolTicker = (String) IceDataServiceDataMapper.getInstance().getString("SYMBOL.TICKER", mvDataMap, "");
            if (symbolTicker.startsWith("F")) return 4;
            else if (symbolTicker.startsWith("S")) return 172;
            else if (symbolTicker.startsWith("O")) {
                String callput = (String) IceDataServiceDataMapper.getInstance().getString("PUT.CALL.IND", mvDataMap, null);
                String expiryType = (String) IceDataServiceDataMapper.getInstance().getString("OPTION.EXPIRY.TYPE", mvDataMap, null);
                if ("C".equals(callput)) {
                    if ("E".equals(expiryType)) {
                        return 22;
                    } else {
                        return 6;
                    }
                } else if ("P".equals(callput)) {
                    if ("E".equals(expiryType)) {
                        return 23;
                    } else {
                        return 7;
                    }
                }
            }
            return 0;
        }

        @Override
        public short getModifier() {
            return 0;
        }

        @Override
        public int getCommodity() {
            return 0;
        }

        /**
         * Uses EXPIRATION.DATE when present; otherwise only HK records get a derived yyyyMMdd
         * value from the ticker, and every other case returns 0.
         */
        @Override
        public int getExpirationDate() {
            Long dateInyyyyMMDD = (Long) IceDataServiceDataMapper.getInstance().getLong("EXPIRATION.DATE", mvDataMap, null);

            if (dateInyyyyMMDD == null) {
                MsgExchangeID lvExchangeID = IceDataServiceDataMapper.getInstance().getMsgExchangeID(mvDataMap);
                if (lvExchangeID == MsgExchangeID.HK) {
                    try {

                        String lvYearCode = yearCode(mvDataMap);
                        String lvMonthCode = monthCode(mvDataMap);

                        // Both codes must be exactly two digits, otherwise no date can be formed
                        // and 0 is returned.
                        if ((lvYearCode.length() != 2) || (lvMonthCode.length() != 2)) {
                            return 0;
                        }

                        // The day is the last day of the ticker's month, found with lengthOfMonth
                        // on the first of that month; month code 04 gives 30, so the value ends in
                        // 0430, and the century is fixed as 20.
                        LocalDate lvLocalDate = LocalDate.of(Integer.parseInt("20" + lvYearCode), Integer.parseInt(lvMonthCode), 1);
                        int lvLocalDateCount = lvLocalDate.lengthOfMonth();
                        String dayCode = String.format("%02d", lvLocalDateCount);
                        return Integer.parseInt("20" + lvYearCode + lvMonthCode + dayCode);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return 0;
                    }

                }
            } else {
                return dateInyyyyMMDD.intValue();
            }
            return 0;
        }

        /**
         * The strike is wrapped with MsgIceConfig.dpDefault decimals and is null when STRIKE.PRICE
         * is absent; getCQGSymbol reads it through this method for options.
         */
        @Override
        public MsgElementDecimal getStrikePrice() {
            Double lvstrikePrice = (Double) IceDataServiceDataMapper.getInstance().getDouble("STRIKE.PRICE", mvDataMap, null);
            if (lvstrikePrice == null) return null;
            return new MsgElementDecimal(lvstrikePrice.doubleValue(), MsgIceConfig.dpDefault);
        }

        @Override
        public int getDecimalInPremium() {
            return 0;
        }

        @Override
        public IMsgCommodity getCommodityDetail() {
            return new CommodityDetail();
        }


        /**
         * Wraps DISPLAY.FACTOR with the default decimal places, or returns null when the field is
         * absent.
         */
        @Override
        public MsgElementDecimal getDisplayFactor() {
            Double lvdisplayFactor = (Double) IceDataServiceDataMapper.getInstance().getDouble("DISPLAY.FACTOR", mvDataMap, null);
            if (lvdisplayFactor == null) return null;
            return new MsgElementDecimal(lvdisplayFactor.doubleValue(), MsgIceConfig.dpDefault);
        }

        /**
         * Commodity view nested in SeriesDetail; it reaches the outermost record's map for each
         * value.
         */
        public class CommodityDetail implements IMsgCommodity {
            @Override
            public int getCommodityCode() {
                return 0;
            }

            /**
             * Delegates to the static getCommodityID, which falls back to EXCH.PRODUCT.ROOT when
             * the ticker cannot be split.
             */
            @Override
            public String getCommodityID() {
                return MsgIceSecurityDefinition.getCommodityID(mvDataMap);
            }

            @Override
            public String getCommodityName() {
                return (String) IceDataServiceDataMapper.getInstance().getString("INSTR.SERIES.DESCRIPTION.LOCAL", mvDataMap, null);
            }

            @Override
            public String getSettlementCurrency() {
                return (String) IceDataServiceDataMapper.getInstance().getString("CURRENCY.STRING", mvDataMap, null);
            }
        }
    }

    /**
     * This method and the getters after it return fixed values: false here and null from each of
     * the rest.
     */
    @Override
    public Boolean isRemoved() {
        return false;
    }

    @Override
    public String getShortSellFlag() {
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
    public String getFreeText() {
        return null;
    }

    @Override
    public String getBenefit() {
        return null;
    }

    @Override
    public String getVCMFlag() {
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
    public IBonds getBonds() {
        return null;
    }

    @Override
    public IWarrants getWarrants() {
        return null;
    }

    @Override
    public MsgElementProductType getProductType() {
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

}
