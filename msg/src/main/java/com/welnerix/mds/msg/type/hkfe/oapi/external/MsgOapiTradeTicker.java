package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiUtil;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructBasicTradeTicker;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDecimalPlace;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructExtendedTradeTicker;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructHalfTradeTicker;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructTradeReportTradeTicker;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * The class for OAPI trade ticker messages
 * 
 */
public class MsgOapiTradeTicker extends MsgOapiBaseMessage implements IMsgOapiPriceMessage, IMsgBaseTrade{

	// -------------------------------------------------------------------------
	// Static class variable definitions
	// -------------------------------------------------------------------------
	
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
			MsgMessageType.TRADE_TICKER);
	
	// -------------------------------------------------------------------------
	// Instance variable definitions
	// -------------------------------------------------------------------------
	/**
	 * Primary key.
	 */	
	protected String[] mvKey = new String[1];

	// -------------------------------------------------------------------------
	// Public accessor method definitions
	// -------------------------------------------------------------------------

	/**
	 * Returns the primary key.
	 * @return The primary key.
	 */	
    public String[] getKey() {
        return mvKey;
    }    
    
	/**
	 * Returns the message length.
	 * @return The message length.
	 */
	public int getLength() {
		// This sums the same structs, in the same order, that encode writes.
		int lvSize = 0;
		lvSize += getStructLength(mvDecimalPlace);
		lvSize += getStructLength(mvBasicTradeTicker);
		lvSize += getStructLength(mvExtendedTradeTicker);
		lvSize += getStructLength(mvTradeReportTradeTicker);
		lvSize += getStructLength(mvHalfTradeTicker);
		return lvSize;
	}
	/**
	 * Returns the message type.
	 * @return The message type.
	 */	
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }
    
	/**
	 * Returns the message object class.
	 * @return The message object class.
	 */	
	public MsgOapiObjectClass getObjectClass() {
		return MsgOapiObjectClass.OAPI_TRADE_TICKER;
	}
    
    /**
     * Returns the Storage Type. 
     * @return The Storage Type.
     */
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }    
    
	// -------------------------------------------------------------------------
	// Instance variable definitions
	// -------------------------------------------------------------------------
	
    MsgOapiStructDecimalPlace mvDecimalPlace = new MsgOapiStructDecimalPlace();
	
    /**
     * Each sub-structure stays null until its sub item appears in the decoded message. getSeries,
     * getSecurityCode, getID, getPrice, getQty, getQuantity, getTradeTime and setKey all
     * dereference mvBasicTradeTicker, so they need a message that carried that sub item.
     */
    MsgOapiStructBasicTradeTicker mvBasicTradeTicker = null;	

    MsgOapiStructExtendedTradeTicker mvExtendedTradeTicker = null;

    MsgOapiStructTradeReportTradeTicker mvTradeReportTradeTicker = null;

    MsgOapiStructHalfTradeTicker mvHalfTradeTicker = null;

    
	// -------------------------------------------------------------------------
	// Other public method definitions
	// -------------------------------------------------------------------------

    /**
	 * Returns the series of the trade.
	 * @return The series.
	 */ 

    public MsgOapiStructSeriesEx getSeries() {
    	return mvBasicTradeTicker.getSeries();
    }

    

	/**
	 * Returns the mvDecimalPlace
	 * return mvDecimalPlace          
	 */
	public MsgOapiStructDecimalPlace getDecimalPlace() {
		return mvDecimalPlace;
	}	
	
    /**
     * get MsgOapiStructBasicTradeTicker
	 * return mvBasicTradeTicker
     */
	public MsgOapiStructBasicTradeTicker getBasicTradeTicker() {
		return mvBasicTradeTicker;
	}

    /**
     * get MsgOapiStructExtendedTradeTicker
	 * return mvExtendedTradeTicker
     */
	public MsgOapiStructExtendedTradeTicker getExtendedTradeTicker() {
		return mvExtendedTradeTicker;
	}

    /**
     * get MsgOapiStructTradeReportTradeTicker
	 * return mvTradeReportTradeTicker
     */
	public MsgOapiStructTradeReportTradeTicker getTradeReportTradeTicker() {
		return mvTradeReportTradeTicker;
	}

    /**
     * get MsgOapiStructHalfTradeTicker
	 * return mvHalfTradeTicker
     */
	public MsgOapiStructHalfTradeTicker getHalfTradeTicker() {
		return mvHalfTradeTicker;
	}


	
	public String getSecurityCode() {
		return mvBasicTradeTicker.getSeries().getName();
	}

	/**
	 * Trade tickers carry no order id.
	 */
	public BigInteger getOrderID() {
		return null;
	}

	public BigInteger getID() {
		return mvBasicTradeTicker.getExecutionEventNbr();
	}

	public MsgElementDecimal getPrice() {
		return new MsgElementDecimal(mvBasicTradeTicker.getDealPrice(), mvDecimalPlace.getDecInPremium());
	}

	public MsgElementDecimal getQty() {
		return new MsgElementDecimal(mvBasicTradeTicker.getDealQuantity());
	}
	public BigInteger getQuantity() {
		return BigInteger.valueOf(mvBasicTradeTicker.getDealQuantity());
	}

	public MsgElementMsgTrade getTrdType() {
		// Trade type is always reported as Unknown, and the trade is never flagged as cancelled or
		// amended.
		return MsgElementMsgTrade.Unknown;
	}

	public Boolean getTrdCancelFlag() {
		return false;
	}

	public Boolean getTrdAmendFlag() {
		return false;
	}

	public Date getTradeTime() {
		return MsgOapiUtil.convertToDate(mvBasicTradeTicker.getTimestampMatch());
	}

	/**
	 * Direction and deal type are not taken from the ticker, and both are returned as null.
	 */
	public MsgElementSide getTradeDirection() {
		return null;
	}

	public MsgElementDealType getDealType() {
		return null;
	}

	public void setDecInPremium(int pValue) {
		mvDecimalPlace.setDecInPremium(pValue);
	}

    /**
     * Sets the primary key.
     */	
    protected void setKey() {
        // The key is the series name from the basic trade ticker.
        mvKey[0] = mvBasicTradeTicker.getSeries().getName();
    }     
	
    /**
     * Encode the message
     * @param pBuffer The ByteBuffer for encode. 
     * @throws Exception
     */
	public void encode( ByteBuffer pBuffer) throws Exception {		
		// The decimal place is written first, then the sub-structures in a fixed order. This order
		// does not depend on the order in which they arrived.
		encodeStruct(pBuffer, mvDecimalPlace);
        encodeStruct(pBuffer,mvBasicTradeTicker);
        encodeStruct(pBuffer,mvExtendedTradeTicker);
        encodeStruct(pBuffer,mvTradeReportTradeTicker);
        encodeStruct(pBuffer,mvHalfTradeTicker);
	}	

    /**
     * Decodes supplementary information
     * @param pMessageLength The length of the buffer passed in.
     * @param pBuffer The source ByteBuffer to decode.  
     */
    protected void decodeSupplementary(int pMessageLength, ByteBuffer pBuffer) {
    	// The decimal place is decoded apart from the sub items. Its premium scale is what
    	// getPrice applies to the deal price.
    	mvDecimalPlace.decode(pBuffer, false);
    }
         
     /**
      * Decodes the message Trade Ticker
      * @param pMessageLength The length of the buffer passed in.
      * @param pBuffer The source ByteBuffer to decode.  
      * @param pIsFromExchange True if the decoding is from encoded data.
      * @return The message for the Message Controller.
      */
    public MsgBaseMessage decodeFromExchange(int pMessageLength,
			ByteBuffer pBuffer, boolean pIsFromExchange)
			throws MsgMessageCodecException {
	
		MsgOapiStructSubItemHeader lvSubItemHeader;
		
		// The end is measured from the current position, so pMessageLength must cover only the sub
		// items that follow.
		int lvBufEndPos = pBuffer.position() + pMessageLength;
		// Sub items are read one after another until the position reaches the computed end.
		while (pBuffer.position() < lvBufEndPos) {
			lvSubItemHeader = new MsgOapiStructSubItemHeader();
			lvSubItemHeader.decode(pBuffer, pIsFromExchange);
			
			// A size of zero or less cannot describe a sub item, so the message is rejected
			// instead of being parsed further.
			if (lvSubItemHeader.getSize() <= 0)
			    throw new MsgMessageCodecException("Invalid Sub Item Header :"+lvSubItemHeader);
	
			// Each known id builds a new struct, so if the same sub item is repeated, the last one
			// read replaces the earlier ones.
			switch(lvSubItemHeader.getNamedStruct()) {
				// Known sub items are consumed by their own struct decode, and the size in the
				// header is not used for them.
				case 34401:
			        mvBasicTradeTicker = new MsgOapiStructBasicTradeTicker();
			        mvBasicTradeTicker.decode(pBuffer, pIsFromExchange);			
				break;
				case 34402:
			        mvExtendedTradeTicker = new MsgOapiStructExtendedTradeTicker();
			        mvExtendedTradeTicker.decode(pBuffer, pIsFromExchange);	
				break;
				case 34403:
			        mvTradeReportTradeTicker = new MsgOapiStructTradeReportTradeTicker();
			        mvTradeReportTradeTicker.decode(pBuffer, pIsFromExchange);	
				break;
				case 34405:
			        mvHalfTradeTicker = new MsgOapiStructHalfTradeTicker();
			        mvHalfTradeTicker.decode(pBuffer, pIsFromExchange);	
				break;
				default:
					// skip unknown sub structure
					MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize()-MsgOapiStructSubItemHeader.getStaticLength());
					break;
			}
		}
	
		return this;
	}	
	

	/**
	 * Returns the string representation of the message.
	 */
	public String toString() {		
		return "MsgOapiTradeTicker ["+mvDecimalPlace+", "+
			   mvBasicTradeTicker+", "+mvExtendedTradeTicker+", "+
			   mvTradeReportTradeTicker+", "+mvHalfTradeTicker+
			   "]";
	}
	
}
