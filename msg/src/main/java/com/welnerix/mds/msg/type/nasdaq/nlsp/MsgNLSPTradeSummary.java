/*
 * Holds one security's day-end trade summary and exposes it to clients as a statistics message.
 * The body comes in a short form with 4-byte prices or a long form with 8-byte prices, chosen by
 * the constructor. An opening price is appended only when the base-class flag svIsNasdaqNewSpec is
 * set. getLength, encode and decodeInternal all branch on these two flags, so they must change
 * together. Prices are kept as raw integers and become decimals with four implied places in the
 * statistics getters, and statistics this record does not carry return null.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgNLSPTradeSummary extends MsgNasdaqBaseMessage implements IMsgBaseStatistics {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);
    protected String[] mvKey = new String[1];

    private String mvSecurityCode = "";// 8   Security_Code
    private char mvSecurityMarket;// 1   Security_Market
    /**
     * Raw integer prices that the getters scale by 10^-4; BigInteger holds both the 4-byte and the
     * 8-byte unsigned forms.
     */
    private BigInteger mvHighPrice;// High_Price
    private BigInteger mvLowPrice;// Low_Price
    private BigInteger mvClosingPrice;// Closing_Price
    private BigInteger mvVolume;// 8   Volume
    /**
     * Filled only when svIsNasdaqNewSpec is set. Otherwise it keeps its prior value, which is null
     * on a fresh object.
     */
    private BigInteger mvOpeningPrice;
    /**
     * Selects the wire form for getLength, encode and decode alike; the no-argument constructor
     * leaves it false.
     */
    private boolean mvIsLongForm = false;

    public MsgNLSPTradeSummary() {
    }

    public MsgNLSPTradeSummary(boolean pIsLongForm) {
        mvIsLongForm = pIsLongForm;
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode.trim();
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return MsgNasdaqObjectClass.NLSP_DAYEND_TRADE_SUMMARY;
    }

//================================================================================
// IMsgBaseStatistics
//================================================================================

    public char getSecurityMarket() {
        return mvSecurityMarket;
    }

    @Override
    public String getSecurityCode() {
        return mvSecurityCode.trim();
    }

    @Override
    public BigInteger getSharesTraded() {
        // Returns the raw volume as decoded, without the decimal wrapping that getVolume adds.
        return mvVolume;
    }

    @Override
    public MsgElementDecimal getVolume() {
        // Volume has no implied decimal places, so unlike the prices it is wrapped unscaled.
        return (mvVolume == null) ? null : new MsgElementDecimal(mvVolume);
    }

    @Override
    public MsgElementDecimal getTurnover() {
        // Turnover, and the other statistics that return null here, have no field in this record.
        return null;
    }

    @Override
    public MsgElementDecimal getHighPrice() {
        // The raw integer is used as an unscaled value with scale 4, so 1234500 becomes 123.4500.
        return mvHighPrice != null ? new MsgElementDecimal(new BigDecimal(mvHighPrice, 4)) : null;
    }

    @Override
    public MsgElementDecimal getLowPrice() {
        return mvLowPrice != null ? new MsgElementDecimal(new BigDecimal(mvLowPrice, 4)) : null;
    }

    @Override
    public MsgElementDecimal getLastPrice() {
        // The closing price serves as the last price.
        return mvClosingPrice != null ? new MsgElementDecimal(new BigDecimal(mvClosingPrice, 4)) : null;
    }

    @Override
    public MsgElementDecimal getVWAPPrice() {
        return null;
    }

    @Override
    public Long getShortSellSharesTraded() {
        return null;
    }

    @Override
    public MsgElementDecimal getShortSellTurnover() {
        return null;
    }

    @Override
    public Long getNumberOfDeals() {
        return null;
    }

    @Override
    public MsgElementDecimal getOpeningPrice() {
        return mvOpeningPrice != null ? new MsgElementDecimal(new BigDecimal(mvOpeningPrice, 4)) : null;
    }

    @Override
    public Long getLastQty() {
        return null;
    }

    @Override
    public MsgElementSession getSession() {
        return null;
    }

    @Override
    public Integer getBidNumOfOrders() {
        return null;
    }

    @Override
    public BigInteger getBidVolume() {
        return null;
    }

    @Override
    public Integer getAskNumOfOrders() {
        return null;
    }

    @Override
    public BigInteger getAskVolume() {
        return null;
    }

    /**
     * The long form is 8 + 1 + 4×8 = 41 bytes, plus 8 for the opening price under the new spec
     * (49). The short form is 8 + 1 + 3×4 + 8 for the volume = 29 bytes, plus 4 under the new spec
     * (33).
     */
    @Override
    public int getLength() {
        // long form: 8-byte prices; short form: 4-byte prices
        return mvIsLongForm ? (41 + (svIsNasdaqNewSpec ? 8 : 0)) : (29 + (svIsNasdaqNewSpec ? 4 : 0));
    }

//================================================================================
// Utility Methods
//================================================================================

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);// 8   Security_Code
        UtlMsgByteBuffer.putChar(pBuffer, mvSecurityMarket);// 1   Security_Market
        // A null price is written as zero so the fixed layout is always filled. In the short form,
        // each price is passed as its long value to the 4-byte writer.
        if (mvIsLongForm) {
            UtlMsgByteBuffer.putUInt64(pBuffer, mvHighPrice == null ? BigInteger.ZERO : mvHighPrice);
            UtlMsgByteBuffer.putUInt64(pBuffer, mvLowPrice == null ? BigInteger.ZERO : mvLowPrice);
            UtlMsgByteBuffer.putUInt64(pBuffer, mvClosingPrice == null ? BigInteger.ZERO : mvClosingPrice);
            UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);// 8   Volume
            if (svIsNasdaqNewSpec) {
                UtlMsgByteBuffer.putUInt64(pBuffer, mvOpeningPrice == null ? BigInteger.ZERO : mvOpeningPrice);// 8   Opening_Price
            }
        } else {
            UtlMsgByteBuffer.putUInt32(pBuffer, mvHighPrice == null ? 0 : mvHighPrice.longValue());
            UtlMsgByteBuffer.putUInt32(pBuffer, mvLowPrice == null ? 0 : mvLowPrice.longValue());
            UtlMsgByteBuffer.putUInt32(pBuffer, mvClosingPrice == null ? 0 : mvClosingPrice.longValue());
            // Volume is 8 bytes in both forms; only the prices change width.
            UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);// 8   Volume
            if (svIsNasdaqNewSpec) {
                UtlMsgByteBuffer.putUInt32(pBuffer, mvOpeningPrice == null ? 0 : mvOpeningPrice.longValue());// 4   Opening_Price
            }
        }
    }

    //================================================================================
// Decode Methods
//================================================================================
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Reads in the same order and widths that encode writes. pMessageLength is not used, so
        // the form flag and svIsNasdaqNewSpec alone decide how many bytes are consumed.
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);// 8   Security_Code
        mvSecurityMarket = UtlMsgByteBuffer.getChar(pBuffer);// 1   Security_Market
        if (mvIsLongForm) {
            mvHighPrice = UtlMsgByteBuffer.getUInt64(pBuffer);// 8   High_Price
            mvLowPrice = UtlMsgByteBuffer.getUInt64(pBuffer);// 8   Low_Price
            mvClosingPrice = UtlMsgByteBuffer.getUInt64(pBuffer);// 8   Closing_Price
            mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer);// 8   Volume
            if (svIsNasdaqNewSpec) {
                mvOpeningPrice = UtlMsgByteBuffer.getUInt64(pBuffer);// 8   Opening_Price
            }
        } else {
            // The 4-byte values are widened to BigInteger so that both forms leave the fields in
            // the same type.
            mvHighPrice = BigInteger.valueOf(UtlMsgByteBuffer.getUInt32(pBuffer));// 4   High_Price
            mvLowPrice = BigInteger.valueOf(UtlMsgByteBuffer.getUInt32(pBuffer));// 4   Low_Price
            mvClosingPrice = BigInteger.valueOf(UtlMsgByteBuffer.getUInt32(pBuffer));// 4   Closing_Price
            mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer);// 8   Volume
            if (svIsNasdaqNewSpec) {
                mvOpeningPrice = BigInteger.valueOf(UtlMsgByteBuffer.getUInt32(pBuffer));// 4   Opening_Price
            }
        }
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The whole body is decoded even in minimal mode.
        return decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + "("
                + getHeaderInformation() + ")"
                + "[SecurityCode="
                + mvSecurityCode + ";SecurityMarket=" + mvSecurityMarket + ";HighPrice=" + mvHighPrice + ";LowPrice=" + mvLowPrice + ";ClosingPrice=" + mvClosingPrice + ";Volume=" + mvVolume + ";OpeningPrice=" + mvOpeningPrice + "]";
    }
}
