/*
 * Builds a combination query request from a transaction type, a series and a segment number, and
 * writes them to a buffer. The request is paged: it starts at segment 1, and after each reply
 * calcNextQuery moves to the segment after the one the reply carries, or stops when the reply
 * carries segment 0. setRequestParameter must run before encode so the transaction type and series
 * are filled.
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

public class MsgOapiQueryCombo extends AMsgOapiRequest {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
	protected String[] mvKey = new String[1];
	MsgOapiStructTransactionType mvTransactionType = new MsgOapiStructTransactionType();
	MsgOapiStructSeries mvSeries = new MsgOapiStructSeries();
	int mvSegmentNumber = 1;
	String mvFiller1 = "";
	
	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		// The sum follows encode: transaction type, series, 2 bytes of segment number and 2 bytes
		// of filler.
		return 	mvTransactionType.getLength() +
				mvSeries.getLength() +
				2  + 
				2;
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
		return mvSegmentNumber != 0;
	}
	
	@Override
	public void calcNextQuery(MsgOapiPacket pPacket) {
		// A reply with segment 0 ends the paging; otherwise the next request asks for the
		// following segment, for example reply segment 3 gives request segment 4.
		mvSegmentNumber = pPacket.getSegmentNumber();
		if (mvSegmentNumber != 0) {
			mvSegmentNumber += 1;
		}
	}
	
	@Override
	public String getTransactionType() {
		return mvTransactionType.getName();
	}
	
	@Override
	public void setRequestParameter(String pTransactionType, OapiRequestData pRequest) {
		mvTransactionType.set(pTransactionType);
		mvSeries.setRequestParameter(pRequest.getSubRequest("Series"));
		// If the request data has no SegmentNumber, the current value stays as the default.
		mvSegmentNumber = pRequest.getPara("SegmentNumber", mvSegmentNumber);
	}

	@Override
	protected void setKey() {
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		mvTransactionType.encode(pBuffer);
		mvSeries.encode(pBuffer);
		UtlMsgByteBuffer.putUInt16(pBuffer, mvSegmentNumber);
		// The empty filler is written as a 2-byte string field, keeping the layout that getLength
		// counts.
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 2);
	}

	@Override
	public String toString() {
		return "MsgOapiQueryCombo [" + mvTransactionType + 
				", " + mvSeries + 
				", SegmentNumber=" + mvSegmentNumber + "]";
	}

}
