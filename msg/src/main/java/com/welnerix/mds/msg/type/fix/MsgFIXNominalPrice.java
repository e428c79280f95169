/*
 * Holds the latest traded price of one security taken from FIX market data, kept as text and
 * converted to a decimal only on read. update accepts only Trade entries and copies their
 * MDEntryPx value. getLength, encode and decodeInternal handle that one price field after the
 * base-class fields, in a fixed order.
 */
package com.welnerix.mds.msg.type.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;

import java.nio.ByteBuffer;

public class MsgFIXNominalPrice extends MsgFIXBaseMessage implements
		IMsgBaseNominalPrice {
	/**
	 * Shared by every instance; getType always returns this same store.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = 
            new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE);
        
        /**
         * Raw text of the last Trade price; null until the first Trade entry.
         */
        protected String mvLastPrice;
        
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	public MsgFIXNominalPrice() {
		super();
	}
        public MsgFIXNominalPrice(MsgExchangeID pMsgExchangeID, String pSecurityCode) {
		super(pMsgExchangeID, pSecurityCode);
	}
        
	/**
	 * Returns true only for Trade entries. The update action is never consulted, so every Trade
	 * entry, delete included, overwrites the price with the MDEntryPx text.
	 */
	@Override
	public boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction) {
                switch (pType) {
                case Trade:
                        mvLastPrice = pDataMap.getDataAsString(MsgFIXTag.MDEntryPx);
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
		return MsgFIXObjectClass.FIX_NominalPrice;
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
         * Parsed from the stored text on every call.
         */
        @Override
        public MsgElementDecimal getNominalPrice() {
                return convertToDecimal(mvLastPrice);
        }
	
	// -------------------------------------------------------------------------------------------------
	// Length / StreamEncoder / StreamDecoder
	// -------------------------------------------------------------------------------------------------
	@Override
	public int getLength() {
		// Base length plus 2 for the field's 16-bit length plus the text's character count. A
		// price of "101.25" adds 8 and a null price adds 2. This must stay in step with encode.
		return super.getLength() + 2 + (mvLastPrice == null ? 0 : mvLastPrice.length()); 
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Base fields first, then the price; decodeInternal reads in this same order.
		super.encode(pBuffer);
		UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvLastPrice);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		super.decodeInternal(pMessageLength, pBuffer);
		
		mvLastPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
		
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength,	ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Falls back to decode, so minimal and full decoding read the same fields.
		return decode(pMessageLength, pBuffer);
	}

	// -------------------------------------------------------------------------
	// Standard methods
	// -------------------------------------------------------------------------
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + 
                        "[ExchangeID=" + mvExchangeID + 
                        ";SecurityCode=" + mvSecurityCode + 
                        ";LastPrice=" + mvLastPrice + 
                        "]";
	}
}
