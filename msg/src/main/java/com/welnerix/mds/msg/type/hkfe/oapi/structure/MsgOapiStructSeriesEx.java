/*
 * Wraps a series key (a MsgOapiStructSeriesCore) together with a name, exposes the key through the
 * IMsgSeries getters, and moves both to and from a fixed binary layout. Two static maps, shared by
 * every instance, link each registered core to its name and each name back to its core. The
 * addSeries overloads fill these maps from series definitions. decode reads the key, then uses the
 * maps to fill in a missing name or to replace the key with the one registered for that name, so
 * registration must happen before decoding for the lookup to take effect.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.type.hkfe.oapi.external.IMsgOapiSeriesDefination;
import com.welnerix.mds.msg.type.hkfe.oapi.request.OapiRequestData;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MsgOapiStructSeriesEx extends AMsgOapiStruct implements IMsgBaseSecurityDefinition.IMsgSeries {

    @Override
    public int getLength() {
        // Bytes in the full layout: four 1-byte codes, two 2-byte values, a 4-byte strike and a
        // 16-byte name, so 4 + 4 + 4 + 16 = 28.
        return 28;
    }

    /**
     * The key fields live in this core object rather than in this class, so the setters, getters,
     * decode and the static maps all work on this one object.
     */
    protected MsgOapiStructSeriesCore mvSeriesCore = new MsgOapiStructSeriesCore();
    protected String mvName = null;

    @Override
    public short getCountry() {
        return mvSeriesCore.country;
    }

    @Override
    public short getMarket() {
        return mvSeriesCore.market;
    }

    @Override
    public short getInstrumentGroup() {
        return mvSeriesCore.instrumentGroup;
    }

    @Override
    public short getModifier() {
        return mvSeriesCore.modifier;
    }

    @Override
    public int getCommodity() {
        return mvSeriesCore.commodity;
    }

    @Override
    public int getExpirationDate() {
        return mvSeriesCore.expirationDate;
    }

    @Override
    public MsgElementDecimal getStrikePrice() {
        // A new decimal element wrapping the raw integer strike is built on each call.
        return new MsgElementDecimal(mvSeriesCore.strikePrice, 0);
    }

    /**
     * This struct holds no source for these three values, so it returns fixed null or zero
     * results.
     */
    @Override
    public MsgElementDecimal getDisplayFactor() {
        return null;
    }

    @Override
    public int getDecimalInPremium() {
        return 0;
    }

    @Override
    public IMsgBaseSecurityDefinition.IMsgSeries.IMsgCommodity getCommodityDetail() {
        return null;
    }

    public MsgOapiStructSeriesCore getCore() {
        return mvSeriesCore;
    }

    public String getName() {
        return mvName;
    }

    public String getFullName() {
        return mvSeriesCore.getFullName();
    }

    public void setCountry(short pValue) {
        mvSeriesCore.country = pValue;
    }

    public void setMarket(short pValue) {
        mvSeriesCore.market = pValue;
    }

    public void setInstrumentGroup(short pValue) {
        mvSeriesCore.instrumentGroup = pValue;
    }

    public void setModifier(short pValue) {
        mvSeriesCore.modifier = pValue;
    }

    public void setCommodity(int pValue) {
        mvSeriesCore.commodity = pValue;
    }

    public void setExpirationDate(int pValue) {
        mvSeriesCore.expirationDate = pValue;
    }

    public void setStrikePrice(int pValue) {
        mvSeriesCore.strikePrice = pValue;
    }

    public void setName(String pName) {
        this.mvName = pName;
    }

    /**
     * Copies the parameters Country, Market, InstrumentGroup, Modifier, Commodity, ExpirationDate,
     * StrikePrice and Name into this series, passing each field's current value along with its
     * key; a null request leaves everything unchanged.
     */
    public void setRequestParameter(OapiRequestData pRequest) {
        if (pRequest == null) {
            return;
        }

        mvSeriesCore.country = pRequest.getPara("Country", mvSeriesCore.country);
        mvSeriesCore.market = pRequest.getPara("Market", mvSeriesCore.market);
        mvSeriesCore.instrumentGroup = pRequest.getPara("InstrumentGroup", mvSeriesCore.instrumentGroup);
        mvSeriesCore.modifier = pRequest.getPara("Modifier", mvSeriesCore.modifier);
        mvSeriesCore.commodity = pRequest.getPara("Commodity", mvSeriesCore.commodity);
        mvSeriesCore.expirationDate = pRequest.getPara("ExpirationDate", mvSeriesCore.expirationDate);
        mvSeriesCore.strikePrice = pRequest.getPara("StrikePrice", mvSeriesCore.strikePrice);

        mvName = pRequest.getPara("Name", mvName);
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer) {
        // The four codes are written as unsigned bytes in the same order decode reads them, and
        // the two orders must stay in step.
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.country);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.market);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.instrumentGroup);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvSeriesCore.modifier);

        // Commodity and expiration date are held as ints but take two unsigned bytes each on the
        // wire.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSeriesCore.commodity);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSeriesCore.expirationDate);

        UtlMsgByteBuffer.putInt32(pBuffer, mvSeriesCore.strikePrice);

        // The name fills a fixed 16-byte field, which brings the encoded size to the 28 that
        // getLength returns.
        UtlMsgByteBuffer.putString(pBuffer, mvName, 16);
    }

    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
        mvSeriesCore.country = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvSeriesCore.market = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvSeriesCore.instrumentGroup = UtlMsgByteBuffer.getUInt8(pBuffer);
        mvSeriesCore.modifier = UtlMsgByteBuffer.getUInt8(pBuffer);

        mvSeriesCore.commodity = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvSeriesCore.expirationDate = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvSeriesCore.strikePrice = UtlMsgByteBuffer.getInt32(pBuffer);

        // Messages from the exchange carry no name field, so decode consumes only 12 bytes and
        // mvName keeps whatever value it had before.
        if (!pIsFromExchange)
            mvName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, 16));

        // without a name, look it up by the core ...
        if (mvName == null && svSeriesMap.containsKey(mvSeriesCore)) {
            // The lookup uses the core's equals and hashCode over all seven fields, so every field
            // must match a registered core.
            mvName = svSeriesMap.get(mvSeriesCore);
        }
        // if this core is not setup, set it according to its name ...
        if (svReverseSeriesMap.containsKey(mvName)) {
            // When the name is registered, its core overwrites the decoded fields: a series
            // decoded with strike 0 whose name maps to a core with strike 100 ends with strike
            // 100.
            mvSeriesCore.copy(svReverseSeriesMap.get(mvName));
        }

        // After decode the name is never null, so getName returns an empty string when no name was
        // read or found.
        if (mvName == null)
            mvName = "";
    }

    @Override
    public String toString() {
        return "MsgOapiStructSeries[" + mvSeriesCore + ", Name=" + mvName + "]";
    }

    /**
     * These maps are static and shared by all callers; addSeries keeps both directions in step,
     * and a repeated core or name replaces the earlier entry in the map keyed by it.
     */
    public static final Map<MsgOapiStructSeriesCore, String> svSeriesMap = new HashMap<>(5000);
    public static final Map<String, MsgOapiStructSeriesCore> svReverseSeriesMap = new HashMap<>(5000);

    public static void addSeries(IMsgOapiSeriesDefination pDefMsg) {
        if (pDefMsg == null) {
            return;
        }

        // A definition is reduced to its basic instrument series, which supplies the series and
        // its instrument id as the name.
        addSeries(pDefMsg.getInstSeriesBasic());
    }

    public static void addSeries(MsgOapiStructNsInstSeriesBasic pSeriesBasic) {
        if (pSeriesBasic == null) {
            return;
        }

        addSeries(pSeriesBasic.getSeries(), pSeriesBasic.getInsID());
    }

    /**
     * Sets the name on the series, then registers that series' own core object in both maps rather
     * than a copy of it.
     */
    public static void addSeries(MsgOapiStructSeriesEx pSeries, String pName) {
        pSeries.setName(pName);

        svSeriesMap.put(pSeries.mvSeriesCore, pName);
        svReverseSeriesMap.put(pName, pSeries.mvSeriesCore);
    }
}
