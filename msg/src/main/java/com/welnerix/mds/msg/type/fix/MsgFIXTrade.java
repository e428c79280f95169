/*
 * Represents a single trade of one security taken from FIX market data: price, quantity, trade
 * time and side. update fills all four from a Trade entry, building the Date from the entry time
 * with the message time as a second input, and the storage type is List rather than Single. The
 * time is encoded as the decimal text of its epoch milliseconds, and getLength, encode and
 * decodeInternal all derive it the same way. The side code is mapped to Bid or Ask only when read.
 */
package com.welnerix.mds.msg.type.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.element.MsgElementDealType;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementMsgTrade;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

public class MsgFIXTrade extends MsgFIXBaseMessage implements IMsgBaseTrade {
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------
	private static final MsgMessageTypeStore mvClientMessageType = 
            new MsgMessageTypeStore(MsgMessageType.TRADE);
        
        /**
         * Starts at -1 until setStorageListSize is called, and is returned both as the list size
         * and as the list limit. encode does not write it and decodeInternal does not set it.
         */
        private int mvStorageListSize = -1;
	// -------------------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------------------
        protected String mvPrice;
        protected String mvQuantity;
        protected Date mvTradeTime;
        /**
         * Raw FIX side code text; getTradeDirection maps it.
         */
        protected String mvTradeDirection;
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	public MsgFIXTrade() {
		super();
	}
        
        public MsgFIXTrade(MsgExchangeID pMsgExchangeID, String pSecurityCode) {
		super(pMsgExchangeID, pSecurityCode);
	}
        
	/**
	 * Only Trade entries are accepted. The action is not checked, so each Trade entry overwrites
	 * all four fields together; other entry types return false with nothing changed.
	 */
	@Override
	public boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction) {
                switch (pType) {
                case Trade:
                        mvPrice = pDataMap.getDataAsString(MsgFIXTag.MDEntryPx);
                        mvQuantity = pDataMap.getDataAsString(MsgFIXTag.MDEntrySize);
                        // The entry time text and the message time are both passed to
                        // convertTradeTime, which produces the Date kept here.
                        mvTradeTime = convertTradeTime(
                                pDataMap.getDataAsString(MsgFIXTag.MDEntryTime), 
                                getMessageTime() );
                        mvTradeDirection = pDataMap.getDataAsString(MsgFIXTag.Side);
                        return true;
                default:
                        return false;
                }
	}
        
	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	
	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgFIXObjectClass.FIX_Trade;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.List;
	}

	@Override
	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}
	
        @Override
        public MsgElementDecimal getPrice() {
                return convertToDecimal(mvPrice);
        }

        @Override
        public MsgElementDecimal getQty() {
                return convertToDecimal(mvQuantity);
        }

        @Override
        public Date getTradeTime() {
                return mvTradeTime;
        }

        /**
         * Side "1" gives Bid and "2" gives Ask; any other code, or no code at all, gives null.
         */
        @Override
        public MsgElementSide getTradeDirection() {
                if( mvTradeDirection != null ) {
                        switch( mvTradeDirection ) {
                                case "1":
                                        return MsgElementSide.Bid;
                                case "2":
                                        return MsgElementSide.Ask;
                                default:
                                        return null;
                        }
                } else {
                        return null;
                }
        }
	
	@Override
	public int getStorageListSize() {
		return mvStorageListSize;
	}

	/**
	 * Returns the same value as getStorageListSize, so the limit always equals the configured
	 * size.
	 */
	@Override
	public int getStorageListLimitSize() {
		return mvStorageListSize;
	}
	
	@Override
	public BigInteger getQuantity() {
		return null;
	}
        
	@Override
	public BigInteger getOrderID() {
		return null;
	}
        
	@Override
	public BigInteger getID() {
		return null;
	}

	/**
	 * The values below are fixed: every trade reports AutoMatchNormal, false cancel and amend
	 * flags, and deal type None, whatever the entry held.
	 */
	@Override
	public MsgElementMsgTrade getTrdType() {
		return MsgElementMsgTrade.AutoMatchNormal;
	}
        
        @Override
	public Boolean getTrdCancelFlag() {
		return Boolean.FALSE;
	}

	@Override
	public Boolean getTrdAmendFlag() {
		return Boolean.FALSE;
	}
	
	@Override
	public MsgElementDealType getDealType() {
		return MsgElementDealType.None;
	}
	
	public void setStorageListSize(int pValue) {
		mvStorageListSize = pValue;
	}
	// -------------------------------------------------------------------------
	// Length / StreamEncoder / StreamDecoder
	// -------------------------------------------------------------------------
	@Override
	public int getLength() {
		int len = super.getLength();

                len += 2 + (mvPrice == null ? 0 : mvPrice.length());
                len += 2 + (mvQuantity == null ? 0 : mvQuantity.length());
                // Time is sized as the decimal text of its epoch milliseconds, the same string
                // encode writes. Example: getTime() of 1000 gives "1000", 4 characters, so the
                // field adds 6.
                len += 2 + (mvTradeTime == null ? 0 : String.valueOf( mvTradeTime.getTime() ).length() );
                len += 2 + (mvTradeDirection == null ? 0 : mvTradeDirection.length());

		return len;
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// After the base fields the order is price, quantity, time, side; decodeInternal reads in
		// this same order.
		super.encode(pBuffer);
                
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvPrice);
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvQuantity);
                // Trade time is converted into String for storing.
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, 
                        mvTradeTime == null ? null : String.valueOf( mvTradeTime.getTime() ) );
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvTradeDirection);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		super.decodeInternal(pMessageLength, pBuffer);
                
                mvPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
                mvQuantity = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
                String lvTime = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
                // A missing time stays null. Otherwise the text is parsed with Long.parseLong,
                // which throws NumberFormatException for non-numeric text rather than
                // MsgMessageCodecException.
                mvTradeTime = lvTime == null ? null : new Date( Long.parseLong(lvTime) );
                mvTradeDirection = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);

		return this;
	}

	// -------------------------------------------------------------------------
	// Standard methods
	// -------------------------------------------------------------------------
	@Override
	public String toString() {
		// The time prints through Date.toString, not as the millisecond text used in encoding.
		return this.getClass().getSimpleName() + 
                        "[" + 
                                "ExchangeID=" + mvExchangeID + 
                                ",SecurityCode=" + mvSecurityCode + 
                                ",Price=" + mvPrice + 
                                ",Quantity=" + mvQuantity + 
                                ",TradeTime=" + mvTradeTime + 
                                ",TradeDirection=" + mvTradeDirection + 
                        "]";
	}
}
