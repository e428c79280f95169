/*
 * Carries one security's industry ranking as a market-data message: exchange, security code,
 * report year and type, peer count, and index, profit and growth ranks. The constructor takes the
 * exchange and code from a symbol and keys the message by the code. encode writes the fields in a
 * fixed order, and decodeInternal reads them back in that same order. getLength must agree with
 * what encode writes. Getters turn a zero year or rank, or a missing report type, into null.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSimpleIndustryRank;
import com.welnerix.mds.msg.element.MsgElementIndustryRank;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;

public class MsgMdsSimpleIndustryRank extends MsgBaseMessage implements IMsgBaseSimpleIndustryRank {

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SIMPLE_INDUSTRY_RANK);
    
    /**
     * Single-slot key array that getKey returns as is; setKey puts only the security code in slot
     * 0, so the exchange is not part of the key.
     */
    protected String[] mvKey = new String[1];
    
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    protected int mvReportYear;
    protected MsgElementIndustryRank.ReportType mvReportType;
    protected int mvTotalPeers;
    protected int mvIndexRank;
    protected int mvProfitRank;
    protected int mvGrowRank;

    public MsgMdsSimpleIndustryRank(MsgSymbol pSymbol) {
    	mvExchangeID = pSymbol.getExchangeID();
    	mvSecurityCode = pSymbol.getKey();
    	// Must come after mvSecurityCode is assigned, or slot 0 of the key would stay null.
    	setKey();
    }

	@Override
    public String[] getKey() {
        return mvKey;
    }
    
	@Override
    public int getLength() {
		// Each string counts a 2-byte prefix plus its length, and each int counts 4. For example,
		// a 2-character exchange, code "00005" and no report type give (2+2)+(2+5)+4+(2+0)+4*4 =
		// 33.
		int len = 0;
		
		len += 2 + mvExchangeID.toString().length();
		
		len += 2 + mvSecurityCode.length();
		
		len += 4;
		
		// A null report type still takes its 2-byte prefix, matching the null that encode writes
		// for it.
		len += 2 + (mvReportType == null ? 0 : mvReportType.toString().length());
		
		len += 4;
		
		len += 4;
		
		len += 4;
		
		len += 4;
		
        return len;
    }

	@Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }
    
	@Override
    public IMsgObjectClass getObjectClass() {
        return MsgMdsObjectClass.MDS_SIMPLE_INDUSTRY_RANK;
    }

	@Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }
    
	@Override
    protected void setKey() {
        mvKey[0] = mvSecurityCode;
    }
	
	public void setReportYear(int pYear){
    	mvReportYear = pYear;
    }
	
	public void setReportType(MsgElementIndustryRank.ReportType pType){
    	mvReportType = pType;
    }
    
	public void setTotalPeers(int pPeers){
    	mvTotalPeers = pPeers;
    }
    
	public void setIndexRank(int pRank){
    	mvIndexRank = pRank;
    }
    
	public void setProfitRank(int pRank){
    	mvProfitRank = pRank;
    }
    
	public void setGrowRank(int pRank){
    	mvGrowRank = pRank;
    }
    
	@Override
    public MsgExchangeID getExchangeID() {
		return mvExchangeID;
	}

	@Override
	public String getSecurityCode() {
		return mvSecurityCode;
	}

	@Override
	public Integer getReportYear() {
		// Zero is treated as not set, so a year of 0 reads as null.
		return nullIfNotSet(mvReportYear);
	}

	@Override
	public String getReportType() {
		return nullIfNotSet(mvReportType);
	}

	@Override
	public int getTotalPeers() {
		// Unlike the other ranks, the peer count is returned raw, so 0 stays 0.
		return mvTotalPeers;
	}

	@Override
	public Integer getIndexRank() {
		return nullIfNotSet(mvIndexRank);
	}

	@Override
	public Integer getProfitRank() {
		return nullIfNotSet(mvProfitRank);
	}

	@Override
	public Integer getGrowRank() {
		return nullIfNotSet(mvGrowRank);
	}

	/**
	 * Zero is the not-set marker for the int fields, so a stored 0 and an unset field look the
	 * same to callers.
	 */
	private Integer nullIfNotSet(int pRank) {
		if(pRank == 0)
			return null;
		return pRank;
	}

	private String nullIfNotSet(MsgElementIndustryRank.ReportType pType) {
		if(pType == null)
			return null;
		return pType.toString();
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
        
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,mvExchangeID.toString());
        
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        
		UtlMsgByteBuffer.putInt32(pBuffer,mvReportYear);
        
		// The report type goes on the wire as its string name, or null when it is absent.
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, nullIfNotSet(mvReportType));
		
		UtlMsgByteBuffer.putInt32(pBuffer, mvTotalPeers);
		
		UtlMsgByteBuffer.putInt32(pBuffer, mvIndexRank);
		
		UtlMsgByteBuffer.putInt32(pBuffer, mvProfitRank);
		
		UtlMsgByteBuffer.putInt32(pBuffer, mvGrowRank);
		
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        
		// The read order must mirror encode exactly, because the fields carry no tags and a shift
		// would misread every field after it.
		mvExchangeID= MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        
		mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        
		mvReportYear = UtlMsgByteBuffer.getInt32(pBuffer);
        
		String lvReportType = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		// A null string maps back to a null type, so a missing type survives the round trip. Any
		// other text must match a ReportType constant name.
		mvReportType = lvReportType == null ? null : MsgElementIndustryRank.ReportType.valueOf(lvReportType);
        
		mvTotalPeers = UtlMsgByteBuffer.getInt32(pBuffer);
		
		mvIndexRank = UtlMsgByteBuffer.getInt32(pBuffer);
		
		mvProfitRank = UtlMsgByteBuffer.getInt32(pBuffer);
		
		mvGrowRank = UtlMsgByteBuffer.getInt32(pBuffer);
		
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Minimal decoding reads the full message, because every field is needed.
		return decode(pMessageLength, pBuffer);
	}

	@Override
	public String toString() {
		// Prints the raw fields, so unset ranks show as 0 here, while the getters return null for
		// them.
		return getClass().getSimpleName()+"[ExchangeID="+mvExchangeID+",Code="+mvSecurityCode
        +",ReportYear="+mvReportYear+",ReportType="+mvReportType
        +",TotalPeers="+mvTotalPeers+",IndexRank="+mvIndexRank
        +",ProfitRank="+mvProfitRank+",GrowRank="+mvGrowRank
        +"]";
	}
	
}
