/*
 * Associates each OAPI message kind with a numeric object ID and the MsgBaseMessage subclass that
 * carries it, and resolves an ID back to its constant. The IDs sit between two marker constants,
 * OAPI_START_INDEX at 2000 and OAPI_END_INDEX at 2099, which have no message class. A static map,
 * filled once when the enum class initializes, backs the lookup by ID so valueOf(int) needs no
 * scan of the constants.
 */
package com.welnerix.mds.msg.objectclass.oapi;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiPacket;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiAmendedTrade;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiComboSeries;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiDeltaInstrumentClass;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiDeltaInstrumentSeries;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiDeltaUnderlying;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiEditedPriceInformation;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiEquilibriumPrice;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiFirmOrderBookOrderChangeSeparate;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiFirmOrderBookOrderPriceChange;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiInstrumentStatus;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiInstrumentStatusInformation;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiMarketAnnouncementInformation;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiOrderBookLevel;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiQuoteRequestWithVolumeInformation;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiTotalOrderBook;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiTotalVolumesAndPrices;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiTradeTicker;
import com.welnerix.mds.msg.type.hkfe.oapi.external.MsgOapiTradingState;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MsgOapiObjectClass implements IMsgObjectClass {
    /**
     * OAPI message index - start
     */
    OAPI_START_INDEX(2000,null),

    /**
     * OAPI Packet Header
     */
    OAPI_PACKET (2001, MsgOapiPacket.class),
    /**
     * IDs run consecutively from 2002 to 2019, inside the marker range below 2099. Each ID must
     * stay unique, because the lookup map keeps only the later-declared constant for a repeated
     * key.
     */
    OAPI_DELTA_INSTRUMENT_SERIES (2002, MsgOapiDeltaInstrumentSeries.class),
    OAPI_DELTA_UNDERLYING (2003, MsgOapiDeltaUnderlying.class),
    OAPI_DELTA_INSTRUMENT_CLASS (2004, MsgOapiDeltaInstrumentClass.class),
    OAPI_COMBO_SERIES (2005, MsgOapiComboSeries.class),
    OAPI_EQUILBRIUM_PRICE (2006, MsgOapiEquilibriumPrice.class),
    OAPI_EDITED_PRICE_INFORMATION (2007, MsgOapiEditedPriceInformation.class),
    OAPI_FIRM_ORDER_BOOK_ORDER_CHANGE_SEPARATE (2008, MsgOapiFirmOrderBookOrderChangeSeparate.class),
    OAPI_FIRM_ORDER_BOOK_ORDER_PRICE_CHANGE (2009, MsgOapiFirmOrderBookOrderPriceChange.class),
    OAPI_MARKET_ANNOUNCEMENT_INFORMACTION (2010, MsgOapiMarketAnnouncementInformation.class),
    OAPI_ORDER_BOOK_LEVEL (2011, MsgOapiOrderBookLevel.class),
    OAPI_TRADE_TICKER (2012, MsgOapiTradeTicker.class),
    OAPI_AMENDED_TRADE (2013, MsgOapiAmendedTrade.class),
    OAPI_TOTAL_VOLUMES_AND_PRICES (2014, MsgOapiTotalVolumesAndPrices.class),
    OAPI_INSTRUMENT_STATUS_INFORMATION (2015, MsgOapiInstrumentStatusInformation.class),
    OAPI_INSTRUMENT_STATUS (2016, MsgOapiInstrumentStatus.class),
    OAPI_TRADING_STATE (2017, MsgOapiTradingState.class),
    OAPI_QUOTE_REQUEST_WITH_VOLUME_INFORMATION (2018, MsgOapiQuoteRequestWithVolumeInformation.class),
    OAPI_TOTAL_ORDER_BOOK (2019, MsgOapiTotalOrderBook.class),
    /**
     * OAPI message index - end
     */
    OAPI_END_INDEX(2099,null);


    /**
     * The constructor cannot fill this map: enum constants are created before the class's other
     * static fields are initialized, so the static block below indexes the constants once they all
     * exist.
     */
    private static Map<Integer, MsgOapiObjectClass> mvMap = new HashMap<Integer, MsgOapiObjectClass>();
    private int mvID;
    /**
     * Null for the two marker constants, so callers of getMessageClass must expect null there.
     */
    private Class<? extends MsgBaseMessage> mvClass;

    static {
        // EnumSet.allOf yields the constants in declaration order; with the distinct IDs shown,
        // the map ends with one entry per constant, markers included.
        for (MsgOapiObjectClass type : EnumSet.allOf(MsgOapiObjectClass.class)) {
            mvMap.put(type.getID(), type);
        }
    }

    MsgOapiObjectClass(int pID, Class<? extends MsgBaseMessage> pClass) {
        mvID = pID;
        mvClass = pClass;
    }

    /**
     * Returns null for any ID no constant carries, e.g. 2050 or 1001. Markers are found too:
     * valueOf(2000) gives OAPI_START_INDEX, whose message class is null.
     */
    public static MsgOapiObjectClass valueOf(int pID) {
        return mvMap.get(pID);
    }

    public int getID() {
        return mvID;
    }
    
    public Class<? extends MsgBaseMessage> getMessageClass() {
        return mvClass;
    }

    /**
     * The default toString gives the declared constant name, e.g. OAPI_TRADE_TICKER.
     */
    public String getName() {
        return toString();
    }
    
}
