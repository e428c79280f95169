/*
 * Represents a per-security shareholding record that can be encoded to and decoded from a byte
 * buffer and served as JSON. Each Holding row carries a date, an integer holding, a percentage and
 * a name. The rows live in mvData, which the addData overloads fill and decodeInternal appends to.
 * encode and decodeInternal read and write the same field order: exchange ID, security code,
 * holding type, row count, then each row. getLength sizes that output.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseShareHolding;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressWarnings("serial")
public class MsgMdsShareHolding extends MsgBaseMessage implements IMsgBaseShareHolding {

    /**
     * Shared by every instance, so getType never allocates.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SHARE_HOLDING);
    /**
     * A one-element key that setKey fills with the security code. It stays null until setKey runs,
     * which only the two-argument constructor calls here.
     */
    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    protected String mvHoldingType;
    /**
     * The header names the JSON columns, in the same order as the array that Holding.toJsonValue
     * returns.
     */
    protected List<Holding> mvData = new MsgJsonLinkedList<Holding>() {
		@Override
		protected String[] getJsonHeader() {
			return new String[] {"date", "holding", "percentToMakret", "name"};
		}
	};

    public MsgMdsShareHolding() {
    }

    public MsgMdsShareHolding(MsgExchangeID pExchangeID, String pSecurityCode) {
        mvExchangeID = pExchangeID;
        mvSecurityCode = pSecurityCode;
        setKey();
    }

    @Override
    public String[] getKey() {
        return (mvKey);
    }

    @Override
    public MsgMessageTypeStore getType() {
        return (mvClientMessageType);
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return (MsgMdsObjectClass.MDS_SHARE_HOLDING);
    }

    @Override
    public MdsStorageType getStorageType() {
        return (MdsStorageType.Single);
    }

    @Override
    public MsgExchangeID getExchangeID() {
        return this.mvExchangeID;
    }

    @Override
    public String getSecurityCode() {
        return (this.mvSecurityCode);
    }

    @Override
    public List<Holding> getData() {
		return mvData;
	}
    
    @Override
    public String getHoldingType() {
        return mvHoldingType;
    }
    
    /**
     * Copies the current security code into the key. setSecurityCode alone leaves the key
     * unchanged.
     */
    @Override
	protected void setKey() {
		this.mvKey[0] = this.mvSecurityCode;
	}
    
    public void setExchangeID(MsgExchangeID pExchangeID) {
        this.mvExchangeID = pExchangeID;
    }
    
    public void setSecurityCode(String pSecurityCode) {
        this.mvSecurityCode = pSecurityCode;
    }
    
    public void setHoldingType(String pHoldingType) {
		this.mvHoldingType = pHoldingType;
	}
    
    /**
     * Expects at least three entries: a yyyyMMdd date, an integer holding and a decimal percent.
     * The row's name stays empty, and a malformed date throws ParseException.
     */
    public void addData(String[] data) throws ParseException{
    	mvData.add(new Holding(data));
    }
    
    /**
     * The row's holding count is left unset by this overload.
     */
    public void addData(long pDate, double pPercent, String pName){
    	mvData.add(new Holding(pDate,pPercent,pName));
    }

    @Override
    public int getLength() {
    	// Each string takes a 2-byte length prefix, and a null holding type counts as zero
    	// characters. For example, exchange "ABC", code "0005" and a null type give 2+3+2+4+2+0+2
    	// = 15.
    	int len = 2 + mvExchangeID.toString().length()
                + 2 + mvSecurityCode.length()
                + 2 + (mvHoldingType == null ? 0 : mvHoldingType.length())
                + 2;
    	
    	// Each row adds fixed sizes plus its name. A row named "Fund" adds 8+14+2+4+2 = 30, so the
    	// example above totals 45.
    	for(Holding holding: mvData){
    		len += 8 // date 
    			 + 14 // holding
    			 + 2 // % to Market 
    			 + holding.mvName.length() + 2;
    	}
    	
        return len;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // The write order here must match the read order in decodeInternal.
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvExchangeID.toString());
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvSecurityCode);
        UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvHoldingType);
        
        // The row count is written as an unsigned 16-bit value ahead of the rows.
        UtlMsgByteBuffer.putUInt16(pBuffer,mvData.size());
        for(Holding holding: mvData){
        	UtlMsgByteBuffer.putInt64(pBuffer,holding.mvDate);
        	UtlMsgByteBuffer.putUInt64(pBuffer,holding.mvHolding);
        	UtlMsgByteBuffer.putDecimal64(pBuffer, holding.mvPercent);
        	UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer,holding.mvName);
        }
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        mvExchangeID = MsgExchangeID.valueOf(UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer));
        mvSecurityCode = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        mvHoldingType = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        
        // Tells the loop how many rows to read. Zero leaves mvData as it was.
        int size = UtlMsgByteBuffer.getUInt16(pBuffer);
        
        for(int i=0; i < size; i++){
        	Holding holding = new Holding();
        	holding.mvDate = UtlMsgByteBuffer.getInt64(pBuffer);
        	holding.mvHolding = UtlMsgByteBuffer.getUInt64(pBuffer);
        	holding.mvPercent = UtlMsgByteBuffer.getDecimal64(pBuffer);
        	holding.mvName = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
        	// Decoded rows are appended after whatever mvData already holds.
        	mvData.add(holding);
        }
        
        return (this);
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // Delegates to the full decode, so a minimal decode reads every field as well.
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[SecurityCode="
                + this.mvSecurityCode + ";Data=" + mvData  + "]";
    }

    /**
     * One row of holding data, filled by the addData overloads or field by field during decoding.
     */
    public static class Holding implements IHolding,IMsgJsonItem {
    	
    	private long mvDate;
    	private BigInteger mvHolding;
    	private double mvPercent;
    	private String mvName = "";
    	
		public Holding() {
		}

		private Holding(String[] pData) throws ParseException {
			// Parsed in the default time zone and stored as epoch milliseconds.
			mvDate = new SimpleDateFormat("yyyyMMdd").parse(pData[0]).getTime();
			mvHolding = new BigInteger(pData[1]);
			// The percent text is read exactly by BigDecimal, then narrowed to a double.
			mvPercent = new BigDecimal(pData[2]).doubleValue();
		}
		
		private Holding(long pDate, double pPercent, String pName) {
			mvDate = pDate;
			mvPercent = pPercent;
			mvName = pName;
		}
		
		@Override
		public long getDate(){
			return mvDate;
		}
		
		@Override
		public BigInteger getHolding(){
			return mvHolding;
		}
		
		@Override
		public MsgElementDecimal getPercentToMarket(){
			// Wraps the stored double in a new element on each call.
			return new MsgElementDecimal(mvPercent);
		}
		
		@Override
		public String getName(){
			return mvName;
		}

		@Override
		public Object toJsonValue() {
			// The values follow the header order date, holding, percent, name.
			return new Object[]{getDate(),getHolding(),getPercentToMarket(),getName()};
		}
		
	    @Override
	    public String toString() {
	        return mvDate+"|"+mvHolding+"|"+mvPercent+"|"+mvName;
		}
		
	}
    
}
