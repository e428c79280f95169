/*
 * Builds and serialises a total order book query and resumes it from the position reported by each
 * reply. The request carries a series, an 8-byte order number, a bid or ask code and an
 * only-this-series flag. calcNextQuery moves the series, order number and bid or ask code forward
 * from the reply packet. Paging goes on until the reply supplies an empty series. clone produces a
 * separate copy of the request state.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.request;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiPacket;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeries;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructTransactionType;

import java.nio.ByteBuffer;

public class MsgOapiQueryTotalOrderBook extends AMsgOapiRequest {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = new String[1];

    MsgOapiStructTransactionType mvTransactionType = new MsgOapiStructTransactionType();
    MsgOapiStructSeries mvSeries = new MsgOapiStructSeries();
    byte[] mvOrderNumber = new byte[8];
    short mvBidOrAsk = 0;
    /**
     * Defaults to 1 and can be changed through setRequestParameter or setOnlyThisSeries.
     */
    short mvOnlyThisSeries = 1;

    String mvFiller1 = "";

    @Override
    public MsgOapiQueryTotalOrderBook clone() {
        // The transaction type and series are copied through their copy constructors. The order
        // number bytes are copied into the new object's own 8-byte array, so changes to the copy
        // do not reach this request. The inherited two-argument clone is then called with the
        // source and the copy.
        MsgOapiQueryTotalOrderBook lvBook = new MsgOapiQueryTotalOrderBook();
        lvBook.mvTransactionType = new MsgOapiStructTransactionType(mvTransactionType);
        lvBook.mvSeries = new MsgOapiStructSeries(mvSeries);
        System.arraycopy(mvOrderNumber, 0, lvBook.mvOrderNumber, 0, lvBook.mvOrderNumber.length);
        lvBook.mvBidOrAsk = mvBidOrAsk;
        lvBook.mvOnlyThisSeries = mvOnlyThisSeries;
        clone(this, lvBook);
        return lvBook;
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        return mvTransactionType.getLength() + mvSeries.getLength() + 8 + 1 + 1 + 2;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MsgMdsObjectClass getObjectClass() {
        return MsgMdsObjectClass.INTERNAL;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    @Override
    public boolean hasNextQuery() {
        // Continues while the series is non-empty. calcNextQuery replaces the series with the next
        // one from each reply, so an empty next series stops paging.
        return (!mvSeries.IsEmptySeries());
    }

    @Override
    public void calcNextQuery(MsgOapiPacket pPacket) {
        // continue from the next series and order reported by the packet
        mvSeries = pPacket.getSeriesNext();
        // The order number and bid or ask code from the packet become the resume point that encode
        // sends in the next request.
        mvOrderNumber = pPacket.getOrderNumber();
        mvBidOrAsk = pPacket.getBidOrAsk();
    }

    /**
     * @return transaction type
     */
    @Override
    public String getTransactionType() {
        return mvTransactionType.getName();
    }

    @Override
    public void setRequestParameter(String pTransactionType, OapiRequestData pRequest) {
        mvTransactionType.set(pTransactionType);
        mvSeries.setRequestParameter(pRequest.getSubRequest("Series"));
        mvOnlyThisSeries = pRequest.getPara("OnlyThisSeries", mvOnlyThisSeries);
    }

    public void setSeries(MsgOapiStructSeries pSeries) {
        // Stores the given series object itself, not a copy.
        mvSeries = pSeries;

    }

    public void setOnlyThisSeries(short pValue) {
        mvOnlyThisSeries = pValue;
    }

    @Override
    protected void setKey() {
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        mvTransactionType.encode(pBuffer);
        mvSeries.encode(pBuffer);
        // Writes 8 order number bytes, one byte each for bid or ask and the series flag, and 2
        // filler bytes, as counted in getLength.
        UtlMsgByteBuffer.putBytes(pBuffer, mvOrderNumber);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvBidOrAsk);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvOnlyThisSeries);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
    }

    @Override
    public String toString() {
        return "MsgOapiQueryTradingState [" + mvTransactionType + ", " + mvSeries + ", OrderNumber=" + UtlMsgByteBuffer.getHexString(ByteBuffer.wrap(mvOrderNumber), 0, mvOrderNumber.length)
                + ", BidOrAsk=" + mvBidOrAsk + ", OnlyThisSeries=" + mvOnlyThisSeries + "]";
    }

}
