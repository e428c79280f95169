package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import java.util.HashMap;
import java.util.Map;

/**
 * Series is primary key of various subject. Thus, {@link MsgOapiStructSeriesCore} is primary key, and also
 * implements {@link MsgOapiStructSeriesCore#hashCode()} and {@link MsgOapiStructSeriesCore#equals(Object)}.
 * <p>
 * {@link MsgOapiStructSeriesEx} will manage a {@link MsgOapiStructSeriesCore}.
 * </p>
 * <p>
 * {@link MsgOapiStructSeriesCore#getSeriesInLevel(Level)} is used the get <code>MsgOapiStructSeriesCore</code> at
 * specified level.
 * </p>
 */
public class MsgOapiStructSeriesCore {

    /**
     * The simple series level definition.
     */
    public enum Level {
        /**
         * All level
         */
        AllLevels(0),
        /**
         * Market level<br>
         * Country-Market
         */
        Market(1),
        /**
         * Instrument Type level<br>
         * Country-Market-InstrumentGroup
         */
        InstrumentType(2),
        /**
         * Instrument Calss level<br>
         * Country-Market-InstrumentGroup-Commodity
         */
        InstrumentCalss(3),
        /**
         * Instrument Series level<br>
         * Country-Market-InstrumentGroup-Commodity-ExpirationDate-StrikePrice
         */
        InstrumentSeries(4),
        /**
         * Underlying level<br>
         * Commodity
         */
        Underlying(5),
        /**
         * Returned by getEnum for any value that matches no listed level.
         */
        Unknown(100);

        /**
         * Filled once by the static block below. Each level has a distinct value, so no entry
         * overwrites another.
         */
        private static Map<Integer, Level> mvMap = new HashMap<>();

        static {
            for (Level item : values()) {
                mvMap.put(item.getValue(), item);
            }
        }

        int value;

        private Level(int pValue) {
            value = pValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * This never returns null. An unmatched value such as 6 or -1 yields Unknown.
         */
        public static Level getEnum(int pValue) {
            if (mvMap.containsKey(pValue)) {
                return mvMap.get(pValue);
            }
            else {
                return Unknown;
            }
        }
    }

    /* hash seed */
    private static final int HASH_SEED = 7;

    private static final int HASH_OFFSET = 31;

    /** Country */
    protected short country = 0;
    /** Market */
    protected short market = 0;
    /** InstrumentGroup */
    protected short instrumentGroup = 0;
    /** Modifier */
    protected short modifier = 0;
    /** Commodity */
    protected int commodity = 0;
    /** ExpirationDate */
    protected int expirationDate = 0;
    /** StrikePrice */
    protected int strikePrice = 0;

    /**
     * The instance of {@link MsgOapiStructSeriesCore}.
     */
    public MsgOapiStructSeriesCore() {

    }

    /**
     * A simple copy constructor.
     * 
     * @param pSeriesCore the series core to be copied.
     */
    public MsgOapiStructSeriesCore(MsgOapiStructSeriesCore pSeriesCore) {
        // Every field is copied from the argument, so a null argument throws NullPointerException.
        copy(pSeriesCore);
    }

    /**
     * Get the full name of entity <code>this</code> series.
     * 
     * @return the series full name.
     */
    public String getFullName() {
        // Joins all seven fields with "|" in declaration order, including modifier. For example,
        // country 1 and market 2 with all other fields 0 gives "1|2|0|0|0|0|0".
        return "" + country + "|" + market + "|" + instrumentGroup + "|" + modifier + "|" + commodity + "|"
                + expirationDate + "|" + strikePrice;
    }

    /**
     * A simple copy function.
     * 
     * @param pSeriesCore the series core to be copied.
     */
    public void copy(MsgOapiStructSeriesCore pSeriesCore) {
        country = pSeriesCore.country;
        market = pSeriesCore.market;
        instrumentGroup = pSeriesCore.instrumentGroup;
        modifier = pSeriesCore.modifier;
        commodity = pSeriesCore.commodity;
        expirationDate = pSeriesCore.expirationDate;
        strikePrice = pSeriesCore.strikePrice;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails this test and returns false. Subclasses such as extensions of this
        // core pass it, and all seven fields are then compared. This must stay in step with
        // hashCode, because cores are HashMap keys.
        if (!(obj instanceof MsgOapiStructSeriesCore)) {
            return false;
        }
        MsgOapiStructSeriesCore lvCore = (MsgOapiStructSeriesCore) obj;
        return country == lvCore.country && market == lvCore.market && instrumentGroup == lvCore.instrumentGroup
                && modifier == lvCore.modifier && commodity == lvCore.commodity
                && expirationDate == lvCore.expirationDate && strikePrice == lvCore.strikePrice;
    }

    /**
     * Get a new <code>MsgOapiStructSeriesCore</code> at the level <code>pLevel</code>.
     * 
     * @param pLevel level of the <code>MsgOapiStructSeriesCore</code>.
     * @return the <code>MsgOapiStructSeriesCore</code> at the level <code>pLevel</code>.
     */
    public MsgOapiStructSeriesCore getSeriesInLevel(Level pLevel) {
        return this.getSeriesInLevel(pLevel.getValue());
    }

    /**
     * Get a new <code>MsgOapiStructSeriesCore</code> at the level <code>pLevel</code>.
     * 
     * @param pLevel level of the <code>MsgOapiStructSeriesCore</code>.
     * @return the <code>MsgOapiStructSeriesCore</code> at the level <code>pLevel</code>.
     */
    public MsgOapiStructSeriesCore getSeriesInLevel(int pLevel) {
        // Fields not copied by the switch stay 0. Modifier is never copied at any level. AllLevels
        // (0), Unknown (100) and any other value return an all-zero core.
        MsgOapiStructSeriesCore lvCore = new MsgOapiStructSeriesCore();
        // higher levels fall through to copy the fields of the lower ones
        switch (pLevel) {
        // A break here or in cases 3 and 2 would drop the lower-level fields. For example, level 2
        // must keep instrumentGroup, country and market.
        case 4:
            lvCore.expirationDate = this.expirationDate;
            lvCore.strikePrice = this.strikePrice;

        case 3:
            lvCore.commodity = this.commodity;

        case 2:
            lvCore.instrumentGroup = this.instrumentGroup;

        case 1:
            lvCore.country = this.country;
            lvCore.market = this.market;

            break;
        // Underlying sits outside the fall-through chain, so only commodity is kept and country
        // and market stay 0.
        case 5:
            lvCore.commodity = this.commodity;

            break;
        default:
            break;
        }

        return lvCore;
    }

    @Override
    public int hashCode() {
        // This is a polynomial hash over the same seven fields that equals compares. A field added
        // to one method must be added to the other. Overflow wraps silently. With all fields 0 the
        // result is 7 * 31^7 wrapped to int, which is -685229543.
        int intHash = HASH_SEED;
        intHash *= HASH_OFFSET;
        intHash += country;
        intHash *= HASH_OFFSET;
        intHash += market;
        intHash *= HASH_OFFSET;
        intHash += instrumentGroup;
        intHash *= HASH_OFFSET;
        intHash += modifier;
        intHash *= HASH_OFFSET;
        intHash += commodity;
        intHash *= HASH_OFFSET;
        intHash += expirationDate;
        intHash *= HASH_OFFSET;
        intHash += strikePrice;

        return intHash;
    }

    @Override
    public String toString() {
        return "Country=" + country + ", Market=" + market + ", InstrumentGroup=" + instrumentGroup + ", Modifier="
                + modifier + ", Commodity=" + commodity + ", ExpirationDate=" + expirationDate + ", StrikePrice="
                + strikePrice;
    }
}
