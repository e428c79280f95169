/*
 * Builds and serialises a market announcement information query, then pages through the reply one
 * segment at a time. setRequestParameter fills the fields from named request parameters. encode
 * writes them in a fixed order, and getLength reports the byte total of that order. After each
 * reply, calcNextQuery takes the segment number from the packet. hasNextQuery then tells the
 * caller whether another request is due, so these two are called in that order between encodes.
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

public class MsgOapiQueryMarketAnnouncementInformation extends AMsgOapiRequest {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

    protected String[] mvKey = new String[1];

    MsgOapiStructTransactionType mvTransactionType = new MsgOapiStructTransactionType();
    MsgOapiStructSeries mvSeries = new MsgOapiStructSeries();
    /**
     * Segment to request. It starts at 1 and becomes 0 once a reply signals that no segments
     * remain, which ends paging.
     */
    int mvSegmentNumber = 1;
    short mvMessageInformationType = 0;
    short mvMessagePriority = 0;
    String mvDate = "";
    /**
     * The from and to sequence numbers are sent as unsigned 32-bit values, with defaults of 1 and
     * 0.
     */
    long mvFromSequenceNumber = 1;
    long mvToSequenceNumber = 0;
    MsgOapiStructSeries mvSearchSeries = new MsgOapiStructSeries();
    short mvUpdateStatusNote = 0;

    String mvFiller1 = "";

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        // Sum of the fixed widths written by encode: 2 for the segment number, 1 each for the two
        // single-byte codes, 8 for the date, 4 each for the two sequence numbers, 1 for the update
        // status note and 3 for the filler. The lengths of the transaction type and the two series
        // structures are added to that.
        return mvTransactionType.getLength() + 2 + mvSeries.getLength() + 1 + 1 + 8 + 4 + 4 + mvSearchSeries.getLength() + 1 + 3;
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
        // Stays true from the initial segment 1 until calcNextQuery stores a zero segment number.
        return mvSegmentNumber != 0;
    }

    @Override
    public void calcNextQuery(MsgOapiPacket pPacket) {
        // next query with next segment number
        mvSegmentNumber = pPacket.getSegmentNumber();
        // A reply carrying segment 3 makes the next request ask for segment 4. A reply carrying 0
        // leaves 0, so hasNextQuery turns false and no further request follows.
        if (mvSegmentNumber != 0) {
            mvSegmentNumber++;
        }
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
        // Each getPara call passes the current field as the default, so a missing parameter keeps
        // the initial value set on the field.
        mvSegmentNumber = pRequest.getPara("SegmentNumber", mvSegmentNumber);
        mvMessageInformationType = pRequest.getPara("MessageInformationType", mvMessageInformationType);
        mvMessagePriority = pRequest.getPara("MessagePriority", mvMessagePriority);
        mvDate = pRequest.getPara("Date", mvDate);
        mvFromSequenceNumber = pRequest.getPara("FromSequenceNumber", mvFromSequenceNumber);
        mvToSequenceNumber = pRequest.getPara("ToSequenceNumber", mvToSequenceNumber);
        mvSearchSeries.setRequestParameter(pRequest.getSubRequest("SearchSeries"));
        mvUpdateStatusNote = pRequest.getPara("UpdateStatusNote", mvUpdateStatusNote);
    }

    @Override
    protected void setKey() {
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        mvTransactionType.encode(pBuffer);
        mvSeries.encode(pBuffer);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvSegmentNumber);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvMessageInformationType);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvMessagePriority);
        // The date goes into an 8-byte field and the filler further down into 3 bytes, matching
        // the widths counted in getLength.
        UtlMsgByteBuffer.putString(pBuffer, mvDate, 8);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvFromSequenceNumber);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvToSequenceNumber);
        mvSearchSeries.encode(pBuffer);
        UtlMsgByteBuffer.putUInt8(pBuffer, mvUpdateStatusNote);
        UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 3);
    }

    @Override
    public String toString() {
        return "MsgOapiQueryMarketAnnouncementInformation [" + mvTransactionType + ", " + mvSeries + ", SegmentNumber=" + mvSegmentNumber
                + ", MessageInformationType=" + mvMessageInformationType + ", MessagePriorityType=" + mvMessagePriority + ", Date=" + mvDate
                + ", FromSequenceNumber=" + mvFromSequenceNumber + ", ToSequenceNumber=" + mvToSequenceNumber + ", SearchSeries=" + mvSearchSeries
                + ", UpdateStatusNote=" + mvUpdateStatusNote + "]";
    }

}
