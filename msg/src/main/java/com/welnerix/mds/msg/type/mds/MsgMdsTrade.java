/*
 * Carries one trade (exchange, security code, price, quantity, time and direction) and codes it as
 * two length-prefixed strings followed by fixed-width numbers. Unset values are held as sentinels,
 * null for price and quantity and -1 for time and direction, and the getters map these back to
 * null. encode writes a null price as -1 and a null quantity as scale 0 with value 0, and
 * decodeInternal reverses both, so any negative price and any zero quantity come back as null.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

public class MsgMdsTrade extends MsgBaseMessage implements IMsgBaseTrade {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE);

    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID = null;
    protected String mvSecurityCode = "";
    protected BigDecimal mvPrice = null;
    protected BigDecimal mvQuantity = null;
    /**
     * -1 marks an unknown time; getTradeTime returns null for any negative value and otherwise
     * treats it as epoch milliseconds for Date.
     */
    protected long mvTradeTime = -1;
    /**
     * 1 is Bid and 2 is Ask; -1 or any other value reads back as null from getTradeDirection.
     */
    protected int mvTradeDirection = -1;

    public MsgMdsTrade() {
    }

    public MsgMdsTrade(MsgSymbol symbol, BigDecimal price, BigInteger quantity, long tradeTime, int tradeDirection) {
        // A whole-number quantity becomes a BigDecimal of scale 0, so 300 encodes as scale 0 with
        // unscaled value 300.
        this(symbol, price, (quantity == null) ? null : new BigDecimal(quantity), tradeTime, tradeDirection);
    }

    public MsgMdsTrade(MsgSymbol symbol, BigDecimal price, BigDecimal quantity, long tradeTime, int tradeDirection) {
        mvExchangeID = symbol.getExchangeID();
        mvSecurityCode = symbol.getKey();
        mvPrice = price;
        mvQuantity = quantity;
        mvTradeTime = tradeTime;
        mvTradeDirection = tradeDirection;

        // The key is the security code, set only after the fields are assigned.
        setKey();
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return mvExchangeID;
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
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_TRADE;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public String getSecurityCode() {
        return String.valueOf(mvSecurityCode);
    }

    @Override
    public MsgElementDecimal getPrice() {
        return convertToDecimal(mvPrice);
    }

    @Override
    public MsgElementDecimal getQty() {
        return (mvQuantity == null) ? null : new MsgElementDecimal(mvQuantity);
    }

    @Override
    public BigInteger getQuantity() {
        // Drops any fractional part without rounding, so a quantity of 12.50 returns 12.
        return (mvQuantity == null) ? null : mvQuantity.toBigInteger();
    }

    @Override
    public Date getTradeTime() {
        return convertToDate(mvTradeTime);
    }

    @Override
    public MsgElementSide getTradeDirection() {

        switch (mvTradeDirection) {
            case 1:
                return MsgElementSide.Bid;
            case 2:
                return MsgElementSide.Ask;
            default:
                return null;
        }

    }

    @Override
    public BigInteger getOrderID() {
        return null;
    }

    @Override
    public BigInteger getID() {
        return null;
    }

    @Override
    public MsgElementMsgTrade getTrdType() {
        return null;
    }

    @Override
    public Boolean getTrdCancelFlag() {
        return null;
    }

    @Override
    public Boolean getTrdAmendFlag() {
        return null;
    }

    @Override
    public MsgElementDealType getDealType() {
        return null;
    }

    private MsgElementDecimal convertToDecimal(BigDecimal pValue) {
        if (pValue == null) {
            return null;
        }

        return new MsgElementDecimal(mvPrice);
    }

    private Date convertToDate(long pValue) {
        if (pValue < 0) {
            return null;
        }

        return new Date(pValue);
    }

    @Override
    public MsgMdsTrade clone() {

        // Builds the copy through the full constructor, so the copy gets its own key array set
        // again from the security code.
        return new MsgMdsTrade(new MsgSymbol(mvExchangeID, mvSecurityCode), mvPrice, mvQuantity, mvTradeTime, mvTradeDirection);

    }

    @Override
    protected void setKey() {
        mvKey[0] = String.valueOf(mvSecurityCode);
    }

    @Override
    public int getLength() {
        // The fixed part is 8 + 2 + 8 + 8 + 4 = 30 bytes plus 2 per string; an exchange string of
        // 2 characters and code "700" give 4 + 5 + 30 = 39.
        return 2 + mvExchangeID.toString().length() //ExchangeID
                + 2 + mvSecurityCode.length() //SecurityCode
                + 8  //Price
                + 2 //Scale
                + 8 //Value of Qty
                + 8 //TradeTime
                + 4; //TradeDirection 
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        // The price travels as a double, so it keeps only double precision; null is sent as -1.
        UtlMsgByteBuffer.putDecimal64(pBuffer, (mvPrice == null) ? -1 : mvPrice.doubleValue());
        // Quantity is split into scale and unscaled value, e.g. 12.50 is written as scale 2 and
        // value 1250.
        UtlMsgByteBuffer.putUInt16(pBuffer, (mvQuantity == null) ? 0 : mvQuantity.scale());
        UtlMsgByteBuffer.putUInt64(pBuffer, (mvQuantity == null) ? BigInteger.ZERO : mvQuantity.unscaledValue());
        UtlMsgByteBuffer.putInt64(pBuffer, mvTradeTime);
        UtlMsgByteBuffer.putInt32(pBuffer, mvTradeDirection);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        double price = UtlMsgByteBuffer.getDecimal64(pBuffer);
        // BigDecimal.valueOf uses the double's shortest decimal form, so a sent 10.5 decodes as
        // 10.5; any negative value decodes as null, not only -1.
        mvPrice = (price < 0) ? null : BigDecimal.valueOf(price);
        int qtyScale = UtlMsgByteBuffer.getInt16(pBuffer);
        BigInteger qtyValue = UtlMsgByteBuffer.getUInt64(pBuffer);
        // Rebuilds value 1250 with scale 2 as 12.50; a zero of any scale then compares equal to
        // zero and is stored as null, matching how a null quantity is encoded.
        mvQuantity = new BigDecimal(qtyValue, qtyScale);
        if (mvQuantity.compareTo(BigDecimal.ZERO) == 0) {
            mvQuantity = null;
        }
        mvTradeTime = UtlMsgByteBuffer.getInt64(pBuffer);
        mvTradeDirection = UtlMsgByteBuffer.getInt32(pBuffer);
        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return this.decodeInternal(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        // Prints the six fields in field order inside brackets, with sentinels such as -1 shown as
        // they are.
        return Arrays.deepToString(new Object[] { mvExchangeID, mvSecurityCode, mvPrice, mvQuantity, mvTradeTime, mvTradeDirection });
    }
}
