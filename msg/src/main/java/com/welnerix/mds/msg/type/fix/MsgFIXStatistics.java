/*
 * Keeps session statistics for one security, built from FIX market-data entries: opening, high,
 * low and last price plus volume, all held as text. update routes each entry by its type into one
 * field, with Close and Trade both feeding the last price, and nothing is converted until a getter
 * is read. copyContent merges another statistics message in field by field. getLength, encode and
 * decodeInternal handle the five fields in one fixed order after the base-class fields. The
 * remaining interface getters return null because update never fills them.
 */
package com.welnerix.mds.msg.type.fix;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fix.element.MsgFIXDataMap;
import com.welnerix.mds.msg.type.fix.element.MsgFIXEntryType;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;
import com.welnerix.mds.msg.type.fix.element.MsgFIXUpdateAction;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgFIXStatistics extends MsgFIXBaseMessage implements IMsgBaseStatistics {
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------
	private static final MsgMessageTypeStore mvClientMessageType = 
            new MsgMessageTypeStore(MsgMessageType.STATISTICS);

	// -------------------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------------------
        protected String mvOpeningPrice;
        protected String mvHighPrice;
        protected String mvLowPrice;
        protected String mvLastPrice;
        /**
         * Volume comes from MDEntrySize, while the four price fields come from MDEntryPx.
         */
        protected String mvVolume;

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	public MsgFIXStatistics() {
                super();
	}
        
        public MsgFIXStatistics(MsgExchangeID pMsgExchangeID, String pSecurityCode) {
		super(pMsgExchangeID, pSecurityCode);
	}
        
	@Override
	public boolean update(MsgFIXEntryType pType, MsgFIXDataMap pDataMap, MsgFIXUpdateAction pAction) {
                // Computed before the switch, so MDEntryPx is read for every entry type, including
                // those rejected below. A delete yields an empty string instead of reading the
                // map.
                String lvPrice = MsgFIXUpdateAction.Delete == pAction ? "" : pDataMap.getDataAsString(MsgFIXTag.MDEntryPx);

                // Returns true when the entry type maps to a field; otherwise it returns false and
                // no field changes. Example: a Trade entry at "10.5" followed by a Close entry at
                // "10.7" leaves mvLastPrice as "10.7", since both types share the field and the
                // later one wins.
                switch (pType) {
                case Open:
                        mvOpeningPrice = lvPrice;
                        return true;
                case High:
                        mvHighPrice = lvPrice;
                        return true;
                case Low:
                        mvLowPrice = lvPrice;
                        return true;
                case Close:
                case Trade:
                        mvLastPrice = lvPrice;
                        return true;
                case Volume:
                        // Volume reads MDEntrySize directly and ignores the action, so a delete
                        // does not clear it the way it clears the prices.
                        mvVolume = pDataMap.getDataAsString(MsgFIXTag.MDEntrySize);
                        return true;
                default:
                        return false;
                }
	}
        
        @Override
        public void copyContent(MsgBaseMessage pMessage) {
                // The cast throws ClassCastException if pMessage is not a MsgFIXStatistics.
                MsgFIXStatistics lvMessage = (MsgFIXStatistics)pMessage;
                
                // Each field is passed with its counterpart from pMessage to copyIfNotNull, one
                // call per field. A field added to this class needs its own line here or it will
                // not be merged.
                mvOpeningPrice = copyIfNotNull(mvOpeningPrice, lvMessage.mvOpeningPrice);
                mvHighPrice = copyIfNotNull(mvHighPrice, lvMessage.mvHighPrice);
                mvLowPrice = copyIfNotNull(mvLowPrice, lvMessage.mvLowPrice);
                mvLastPrice = copyIfNotNull(mvLastPrice, lvMessage.mvLastPrice);
                mvVolume = copyIfNotNull(mvVolume, lvMessage.mvVolume);
        }
        
        /**
         * Sets the last price directly, bypassing update and its entry-type routing.
         */
        public void setLastPrice(String pLastPrice) {
                mvLastPrice = pLastPrice;
        }
	// -------------------------------------------------------------------------
	// Getters
	// -------------------------------------------------------------------------
	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgFIXObjectClass.FIX_Statistics;
	}
	
	@Override
	public MdsStorageType getStorageType() {
		// Unlike the closing, nominal and trade messages, which use Single or List storage.
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}
	
        /**
         * Each price getter converts its stored text on every call; no decimal is cached.
         */
        @Override
        public MsgElementDecimal getOpeningPrice() {
                return convertToDecimal(mvOpeningPrice);
        }

        @Override
        public MsgElementDecimal getHighPrice() {
                return convertToDecimal(mvHighPrice);
        }

        @Override
        public MsgElementDecimal getLowPrice() {
                return convertToDecimal(mvLowPrice);
        }

        @Override
        public MsgElementDecimal getLastPrice() {
                return convertToDecimal(mvLastPrice);
        }

        @Override
        public MsgElementDecimal getVolume() {
                return convertToDecimal(mvVolume);
        }
	
	/**
	 * None of the getters from here down are filled by update in this class, and each always
	 * returns null.
	 */
	@Override
	public MsgElementDecimal getTurnover() {
		return null;
	}

	@Override
	public BigInteger getSharesTraded() {
		return null;
	}

	@Override
	public MsgElementDecimal getVWAPPrice() {
		return null;
	}

	@Override
	public Long getShortSellSharesTraded() {
		return null;
	}

	@Override
	public MsgElementDecimal getShortSellTurnover() {
		return null;
	}

	@Override
	public Long getNumberOfDeals() {
		return null;
	}

	@Override
	public Long getLastQty() {
		return null;
	}

	@Override
	public MsgElementSession getSession() {
		return null;
	}
        
        @Override
	public Integer getBidNumOfOrders() {
		return null;
	}

        @Override
        public BigInteger getBidVolume() {
            return null;
        }

        @Override
        public Integer getAskNumOfOrders() {
            return null;
        }

        @Override
        public BigInteger getAskVolume() {
             return null;
        }

	// -------------------------------------------------------------------------
	// Length / StreamEncoder / StreamDecoder
	// -------------------------------------------------------------------------
	@Override
	public int getLength() {
		// Adds 2 plus getLength of the text for each of the five fields, in the same order encode
		// writes them.
		int len = super.getLength();

                len += 2 + getLength(mvOpeningPrice);
                len += 2 + getLength(mvHighPrice);
                len += 2 + getLength(mvLowPrice);
                len += 2 + getLength(mvLastPrice);
                len += 2 + getLength(mvVolume);

		return len;
	}
	
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// After the base fields the order is opening, high, low, last, volume. decodeInternal must
		// read in exactly this order or values land in the wrong fields.
		super.encode(pBuffer);
                
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvOpeningPrice);
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvHighPrice);
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvLowPrice);
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvLastPrice);
                UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvVolume);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Base fields are read first so the buffer is positioned at the opening price.
		super.decodeInternal(pMessageLength, pBuffer);
                
                mvOpeningPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
                mvHighPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
                mvLowPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
                mvLastPrice = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);
                mvVolume = UtlMsgByteBuffer.getDynamicStringWithInt16(pBuffer);

		return this;
	}

	// -------------------------------------------------------------------------
	// Standard methods
	// -------------------------------------------------------------------------
	@Override
	public String toString() {
		// Prints the raw text, so a price cleared by a delete shows as an empty value and an unset
		// field shows as null.
		return this.getClass().getSimpleName() + 
                        "[" + 
                                "ExchangeID=" + mvExchangeID + 
                                ",SecurityCode=" + mvSecurityCode + 
                                ",OpeningPrice=" + mvOpeningPrice + 
                                ",HighPrice=" + mvHighPrice + 
                                ",LowPrice=" + mvLowPrice + 
                                ",LastPrice=" + mvLastPrice +
                                ",Volume=" + mvVolume +
                        "]";
	}
}
