/*
 * Query form of the order-book levels id. It shares struct id 33002 with the subscription form but
 * nests the plain series struct instead of the extended one. The wire layout is the series
 * followed by an unsigned 32-bit block, written and read in that order.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkfe.oapi.request.OapiRequestData;

import java.nio.ByteBuffer;

/**
 * Message struct 33002  
 * Id (for Query) 
 */
public class MsgOapiStructObLevelsIdQuery extends AMsgOapiStruct {

	/** message struct id */
	public static final int StructID	= 33002;
	
	/** option series */
    protected MsgOapiStructSeries mvSeries = new MsgOapiStructSeries();
    
	/** block frequency */
    protected long mvBlock;

    
	@Override
	public int getStructID() {
		return StructID;
	}

	@Override
	public int getLength() {
		return MsgOapiStructSubItemHeader.getStaticLength()
				+ 4	// Block
				+ mvSeries.getLength();
	}

	/** Get option series */
	public MsgOapiStructSeries getSeries() {
		return mvSeries;
	}

	/** Get block frequency */
	public long getBlock() {
		return mvBlock;
	}

	public void setRequestParameter(OapiRequestData pRequest) {
		// There is no null check here, so pRequest must be non-null or this line throws a
		// NullPointerException.
		mvSeries.setRequestParameter(pRequest.getSubRequest("Series"));
		mvBlock	= pRequest.getPara("Block", mvBlock);
	}
	
	@Override
	protected void encodeInternal(ByteBuffer pBuffer) {
		mvSeries.encode(pBuffer);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvBlock);
	}

	@Override
	public void decode(ByteBuffer pBuffer, boolean pIsFromExchange) {
		mvSeries.decode(pBuffer, pIsFromExchange);
		mvBlock	= UtlMsgByteBuffer.getUInt32( pBuffer );
	}

	@Override
	public String toString() {
		return "MsgOapiStructObLevelsId["
				+ mvSeries
				+ ", Block=" + mvBlock
				+ "]";
	}

}
