/*
 * Holds the latest closing price of one security from FIX market data, kept as raw text. The price
 * is null until a Close entry arrives and is converted to a decimal only when getClosingPrice is
 * read. update keeps only Close entries and stores their MDEntryPx value, or an empty string on
 * delete. getLength, encode and decodeInternal handle that one price field directly after the
 * base-class fields.
 */
package com.welnerix.mds.msg.type.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;

import java.nio.ByteBuffer;

public class MsgFIXClosingPrice extends MsgFIXBaseMessage implements
		IMsgBaseClosingPrice {
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------
	private static final MsgMessageTypeStore mvClientMessageType = 
            new MsgMessageTypeStore(MsgMessageType.CLOSING_PRICE);
	// -------------------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------------------
        protected String mvClosingPrice;
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	public MsgFIXClosingPrice() {
                super();
	}
        
        public MsgFIXClosingPrice(MsgExchangeID pMsgExchangeID, String pSecurityCode) {
                super(pMsgExchangeID, pSecurityCode);
	}

	/**
	 * Returns true only for Close entries, so the caller can tell whether this message took the
	 * entry; other types leave the price untouched. A delete stores an empty string rather than
	 * null, and getLength counts either one as 2.
	 */
	@Override
	public boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction) {
                switch (pType) {
                    case Close:
                            mvClosingPrice = MsgFIXUpdateAction.Delete == pAction ? "" : pDataMap.getDataAsString(MsgFIXTag.MDEntryPx);
                            return true;
                    default:
                            return false;
                }
	}
	// -------------------------------------------------------------------------
	// Getters for interface
	// -------------------------------------------------------------------------
        @Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgFIXObjectClass.FIX_ClosingPrice;
	}
        
        @Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}

        /**
         * Converts the stored text on every call; no decimal is cached.
         */
        @Override
	public MsgElementDecimal getClosingPrice() {
		return convertToDecimal(mvClosingPrice);
	}

	/**
	 * This FIX message does not carry trade counts, so this getter and the outstanding-trades
	 * getter below always return null.
	 */
	@Override
	public Long getNumberOfTradedTrades() {
		return null;
	}

	@Override
	public Long getNumberOfOutstandingTrades() {
		return null;
	}
	// -------------------------------------------------------------------------
	// Length / StreamEncoder / StreamDecoder
	// -------------------------------------------------------------------------
	@Override
	public int getLength() {
		// Base length plus 2 for the field's 16-bit length plus the text's character count. For
		// price "12.5" that is base + 6; a null price adds 2. This must stay in step with what
		// encode writes.
		return super.getLength() + 2 + (mvClosingPrice == null ? 0 : mvClosingPrice.length()); 
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Base fields go first, then the price; decodeInternal reads them back in this same order.
		super.encode(pBuffer);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvClosingPrice);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Base fields are consumed first so the buffer is positioned at the price field.
		super.decodeInternal(pMessageLength, pBuffer);
		
		mvClosingPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength,	ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Delegates to decode, so a minimal decode reads the full message.
		return decode(pMessageLength, pBuffer);
	}

	// -------------------------------------------------------------------------
	// Standard methods
	// -------------------------------------------------------------------------
	@Override
	public String toString() {
		// Prints the raw text, so an unset price (null) and a deleted one (empty) stay
		// distinguishable.
		return this.getClass().getSimpleName() + 
                        "[ExchangeID=" + mvExchangeID + 
                        ";SecurityCode=" + mvSecurityCode + 
                        ";ClosingPrice=" + mvClosingPrice + 
                        "]";
	}
}
