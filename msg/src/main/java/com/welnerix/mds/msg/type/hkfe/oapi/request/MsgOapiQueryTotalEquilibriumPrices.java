/*
 * Builds and serialises a total equilibrium prices query, then pages through the reply across
 * segments and instances. The request holds a series to start from, a filter series and a segment
 * number. calcNextQuery updates the segment, the starting series and the tracked instance numbers
 * from each reply packet. hasNextQuery reads the same state to decide whether another request is
 * needed.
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

public class MsgOapiQueryTotalEquilibriumPrices extends AMsgOapiRequest {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = new String[1];

    /** Instance */
    private int mvInstance = -1;
    /**
     * The first instance seen, and the next instance reported by the latest packet. The initial -1
     * and -2 differ, so hasNextQuery is true before any reply arrives.
     */
    private int mvInstanceNext = -2;

    MsgOapiStructTransactionType mvTransactionType = new MsgOapiStructTransactionType();
    MsgOapiStructSeries mvSeries = new MsgOapiStructSeries();
    MsgOapiStructSeries mvFilterSeries = new MsgOapiStructSeries();
    int mvSegmentNumber = 1;

    String mvFiller1 = "";

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // The transaction type and two series structures, then 2 bytes for the segment number and
        // 2 for the filler.
        return mvTransactionType.getLength() + mvSeries.getLength() + mvFilterSeries.getLength() + 2 + 2;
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
        // Paging continues while a segment remains or while the next instance reported differs
        // from the first instance recorded. It ends only when the segment is 0 and the packet
        // points back to the starting instance.
        return (mvSegmentNumber != 0) || (mvInstance != mvInstanceNext);
    }

    @Override
    public void calcNextQuery(MsgOapiPacket pPacket) {
        int lvSegmentNumber = pPacket.getSegmentNumber();
        // Example: a first reply with instance 5, next instance 6 and segment 0 resets the segment
        // to 1 and paging goes on. A later reply with segment 0 and next instance 5 leaves the
        // segment at 0, which ends paging.
        if (lvSegmentNumber > 0) {
            // next query with next segment number
            lvSegmentNumber++;
        } else if (mvInstance != pPacket.getInstanceNext()) {
            // Instance changed;
            lvSegmentNumber = 1;
        }
        mvSegmentNumber = lvSegmentNumber;

        // continue from the next series reported by the packet
        mvSeries = pPacket.getSeriesNext();
        // mvInstance is set only from the first reply and never changed afterwards, so every later
        // comparison is against that starting instance.
        if (mvInstance == -1) {
            mvInstance = pPacket.getInstance();
        }
        // save the next instance number
        mvInstanceNext = pPacket.getInstanceNext();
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
        mvFilterSeries.setRequestParameter(pRequest.getSubRequest("FilterSeries"));
        mvSegmentNumber = pRequest.getPara("SegmentNumber", mvSegmentNumber);
    }

    @Override
    protected void setKey() {
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        mvTransactionType.encode(pBuffer);
        mvSeries.encode(pBuffer);
        mvFilterSeries.encode(pBuffer);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSegmentNumber);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
    }

    @Override
    public String toString() {
        return "MsgOapiQueryTotalEquilibriumPrices [" + mvTransactionType + ", " + mvSeries + ", FilterSeries=" + mvFilterSeries + ", SegmentNumber=" + mvSegmentNumber + "]";
    }

}
