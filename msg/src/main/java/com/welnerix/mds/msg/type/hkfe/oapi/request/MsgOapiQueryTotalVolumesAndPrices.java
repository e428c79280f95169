/*
 * Builds and serialises a total volumes and prices query made of a query header, order book levels
 * query data and an optional list of level ids. setRequestParameter fills all three from
 * sub-requests, then stamps the header with an item count and total size. encode restamps the
 * header before writing, so the header matches the content at the moment it is sent. calcNextQuery
 * and hasNextQuery page through the reply by segment and instance. The segment number is kept in
 * the query data and the next series in the header.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.request;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiPacket;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsIdQuery;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsQueryData;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructQueryHeader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MsgOapiQueryTotalVolumesAndPrices extends AMsgOapiRequest {
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);

	protected String[] mvKey = new String[1];
	
    /** Instance */
    private int mvInstance = -1;
    /**
     * The initial -1 and -2 differ, so hasNextQuery holds before any reply. mvInstance is later
     * taken once from the first reply, and mvInstanceNext from every reply.
     */
    private int mvInstanceNext = -2;


	MsgOapiStructQueryHeader mvQueryHeader = new MsgOapiStructQueryHeader();
	MsgOapiStructObLevelsQueryData mvQueryData = new MsgOapiStructObLevelsQueryData();
	List<MsgOapiStructObLevelsIdQuery> mvIdList = new ArrayList<>();
	
	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		int lvSize = 0;
	
		lvSize += mvQueryHeader.getLength();
		lvSize += mvQueryData.getLength();
		if (mvIdList.size() > 0) {
			// Every id entry is counted at the length of the first one, so three ids add three
			// times that length. An empty list adds nothing.
			lvSize += mvIdList.size() * mvIdList.get(0).getLength();
		}		
		
		return lvSize;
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
        // Ends once the segment is 0 and the packet's next instance equals the first instance
        // recorded.
        return (mvQueryData.getSegmentNumber() != 0) || (mvInstance != mvInstanceNext);
    }

    @Override
    public void calcNextQuery(MsgOapiPacket pPacket) {
        int lvSegmentNumber = pPacket.getSegmentNumber();
        if (lvSegmentNumber > 0) {
            // next query with next segment number
            lvSegmentNumber++;
        } else if (mvInstance != pPacket.getInstanceNext()) {
            // Instance changed;
            lvSegmentNumber = 1;
        }
        // A reply with segment 2 sets 3 here. With segment 0 and a next instance different from
        // the first, the segment restarts at 1.
        mvQueryData.setSegmentNumber(lvSegmentNumber);

        // continue from the next series reported by the packet
        mvQueryHeader.setSeries(pPacket.getSeriesNext());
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
		return mvQueryHeader.getTransactionType().getName();
	}

	@Override
	public void setRequestParameter(String pTransactionType, OapiRequestData pRequest) {
		
		mvQueryHeader.setType(pTransactionType);
		mvQueryHeader.setRequestParameter(pRequest.getSubRequest("QueryHdr"));

		mvQueryData.setRequestParameter(pRequest.getSubRequest("ObLevelsQueryData"));
		
		List<OapiRequestData> lvIdRequests = pRequest.getSubRequestList("ObLevelsId");
		// Ids are appended to whatever the list already holds. With no ObLevelsId list, no ids are
		// added.
		if (lvIdRequests != null) {
			for (OapiRequestData lvRequest : lvIdRequests) {
				MsgOapiStructObLevelsIdQuery lvId = new MsgOapiStructObLevelsIdQuery();
				
				lvId.setRequestParameter(lvRequest);
				
				mvIdList.add(lvId);
			}
		}
		
		updateQueryHeader();
	}

	@Override
	protected void setKey() {
	}

	private void updateQueryHeader() {
		// The item count is one for the query data, plus one for the id block as a whole when it
		// has any entries, whatever its size. The size is the full encoded length from getLength.
		mvQueryHeader.setItems(1 + (mvIdList.isEmpty() ? 0 : 1));
		mvQueryHeader.setSize(getLength());
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		updateQueryHeader();
		
		mvQueryHeader.encode(pBuffer);
		mvQueryData.encode(pBuffer);

		for (MsgOapiStructObLevelsIdQuery lvId : mvIdList) {
			lvId.encode(pBuffer);
		}
	}

	@Override
	public String toString() {
		return "MsgOapiTotalVolumesAndPricesQuery [" + mvQueryHeader + ", " + mvQueryData + ", IdList=" + mvIdList + "]";
	}

}
