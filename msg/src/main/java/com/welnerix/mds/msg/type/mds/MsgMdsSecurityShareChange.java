/*
 * Carries one security's share-change record as a market data message. It is built either from a
 * string field map or by decoding pipe-delimited text. The map constructor normalizes the security
 * code and keeps the map, and the map's entries under the FieldName names drive both getLength and
 * encode. decodeInternal refills that same map from the text. The share-change rows sit in a
 * separate JSON-capable list filled through addShareChange, and encode does not write them.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityShareChange;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class MsgMdsSecurityShareChange extends MsgBaseMessage implements IMsgBaseSecurityShareChange {

    /**
     * Declaration order is the wire order: encode writes fields in this order and decodeInternal
     * maps parts back by position, so reordering or inserting a constant changes the format.
     */
    public enum FieldName {
        SecurityCode, ShareChange
    }

    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_SHARE_CHANGE);
    protected String[] mvKey = new String[1];
    protected MsgExchangeID mvExchangeID;
    protected String mvSecurityCode;
    /**
     * Rows are exposed only through getShareChange and toString; the header names line up position
     * by position with the array ShareChange.toJsonValue returns.
     */
    protected List<IShareChangeData> mvShareChange = new MsgJsonLinkedList<IShareChangeData>() {
		@Override
		protected String[] getJsonHeader() {
			return new String[] {"name","date", "changeNum", "holdNum", "holdRate","type"};
		}
	};
    
    /**
     * Keyed by FieldName names; a missing entry is encoded as a bare N flag and decodes back to
     * null.
     */
    protected Map<String, String> mvDataMap = new HashMap<>();

    public MsgMdsSecurityShareChange() {
    }

    public MsgMdsSecurityShareChange(Map<String, String> pDataMap) {
        mvExchangeID = MsgExchangeID.valueOf(pDataMap.get("ExchangeID"));
        mvSecurityCode = getMapValue(pDataMap, FieldName.SecurityCode);
        // The caller's map is held directly, so later changes to it show up in getLength and
        // encode.
        mvDataMap = pDataMap;
        
        // Numeric codes lose leading zeros, so "000001" becomes "1"; a code Long.valueOf rejects,
        // such as one containing letters, stays unchanged.
        try{
    		mvSecurityCode = String.valueOf(Long.valueOf(mvSecurityCode));
    	}catch(Exception e){
    		mvSecurityCode = String.valueOf(mvSecurityCode);
    	}
        
        setKey();
    }

    @Override
    public String[] getKey() {
        return (mvKey);
    }

    @Override
    public int getLength() {
        // Counts the characters encode produces: exchange text, one pipe plus the code, then per
        // field a pipe and a flag plus any value. A two-character exchange ID, code "1",
        // SecurityCode "1" and no ShareChange entry give 2 + 2 + 3 + 2 = 9, the length of the
        // nine-character frame.
        int lvLen = 0;
        lvLen += mvExchangeID.toString().length();
        lvLen += 0x01 + mvSecurityCode.length();

        for (FieldName lvField : FieldName.values()) {
            lvLen += 2;
            String lvData = mvDataMap.get(lvField.toString());
            if (lvData != null) {
                lvLen += lvData.length();
            }
        }

        return (lvLen);
    }

    @Override
    public MsgMessageTypeStore getType() {
        return (mvClientMessageType);
    }

    @Override
    public IMsgObjectClass getObjectClass() {
        return (MsgMdsObjectClass.MDS_SECURITY_SHARE_CHANGE);
    }

    @Override
    public MdsStorageType getStorageType() {
        return (MdsStorageType.Single);
    }

    @Override
	protected void setKey() {
		this.mvKey[0] = this.mvSecurityCode;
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
    public List<IShareChangeData> getShareChange() {
		return mvShareChange;
	}

	@Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
        // The code after the first pipe is the normalized mvSecurityCode, while the SecurityCode
        // field carries the map's unnormalized value behind its Y flag.
        lvStringBuffer.append(mvExchangeID.toString());
        lvStringBuffer.append("|").append(mvSecurityCode);
        for (FieldName lvField : FieldName.values()) {
            lvStringBuffer.append("|");
            String lvData = mvDataMap.get(lvField.toString());
            if (lvData == null) {
                lvStringBuffer.append("N");
            } else {
                lvStringBuffer.append("Y").append(lvData);
            }
        }
        
        // Written with its own char count as the length, the same count getLength reports.
        UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(),
                lvStringBuffer.length());
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

        String lvMessage = UtlMsgByteBuffer.getString(pBuffer, pMessageLength);
        String[] lvData = lvMessage.split("\\|");
        int i = 0;
        mvExchangeID = MsgExchangeID.valueOf(lvData[i++]);
        mvSecurityCode = lvData[i++];
        // Part i maps to FieldName i - 2, so part 2 is SecurityCode and part 3 is ShareChange;
        // entries are put into the existing map rather than a fresh one.
        for (; i < lvData.length; i++) {
            mvDataMap.put(FieldName.values()[i - 2].toString(), getData(lvData, i));
        }
        return (this);
    }

    protected String getData(String[] pArray, int pIndex) {
        if (pArray.length <= pIndex) {
            return (null);
        }
        String lvOutput = pArray[pIndex];
        // N marks an absent field; otherwise the flag character is dropped and the rest trimmed,
        // so "Y 12 " yields "12".
        if (lvOutput.charAt(0) == 'N') {
            return (null);
        }
        return (lvOutput.substring(1).trim());
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        return decode(pMessageLength, pBuffer);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[SecurityCode="
                + this.mvSecurityCode + ";DataMap=" + mvDataMap  + ";ShareChange=" + mvShareChange + "]";
    }

    public void addShareChange(String pName,String pDate, String pChangeNum, String pHoldNum, String pHoldRate, String pType) {
        this.mvShareChange.add(new ShareChange(pName,pDate, pChangeNum, pHoldNum, pHoldRate, pType));
    }
    
    private static String getMapValue(Map<String, String> pDataMap, FieldName pFieldName) {
        return pDataMap.get(pFieldName.toString());
    }

    public static class ShareChange implements IShareChangeData, IMsgJsonItem {
    	
    	String mvName;
    	String mvDate;
    	String mvChangeNum;
    	String mvHoldNum;
    	String mvHoldRate;
        String mvType;
        
		public ShareChange(String pName,String pDate, String pChangeNum, String pHoldNum, String pHoldRate, String pType) {

			mvName = pName;
			mvDate = pDate;
			mvChangeNum = pChangeNum;
			mvHoldNum = pHoldNum;
			mvHoldRate = pHoldRate;
			mvType = pType;
		}
		
		@Override
		public String getName(){
			return mvName;
		}
		
		@Override
		public Date getDate(){
			try {
				// Expects yyyyMMdd text; text that fails to parse yields null instead of an
				// exception.
				return new SimpleDateFormat("yyyyMMdd").parse(mvDate);
			} catch (ParseException e) {
				return null;
			}
		}
		
		@Override
		public MsgElementDecimal getChangeNum(){
			return convertToDecimal(mvChangeNum);
		}
		
		@Override
		public MsgElementDecimal getHoldNum(){
			return convertToDecimal(mvHoldNum);
		}
		
		@Override
		public MsgElementDecimal getHoldRate(){
			return convertToDecimal(mvHoldRate);
		}
		
		@Override
		public String getType() {
			return mvType;
		}
		
		private MsgElementDecimal convertToDecimal(String pValue){
			// Null or empty text gives null; other text goes through Double.valueOf, so
			// non-numeric text throws NumberFormatException.
			if(pValue == null || pValue.isEmpty())
				return null;
			
			return new MsgElementDecimal(Double.valueOf(pValue).doubleValue());
		}

		@Override
		public Object toJsonValue() {
			// Element order must match the list header: name, date, changeNum, holdNum, holdRate,
			// type.
			return new Object[]{getName(),getDate(),getChangeNum(),getHoldNum(),getHoldRate(),getType()};
		}
		
	    @Override
	    public String toString() {
	        return Arrays.toString(new String[]{mvName, mvDate, mvChangeNum, mvHoldNum, mvHoldRate, mvType});
		}
		
	}
	
}
