/*
 * Holds one edited price update as a set of optional market-info sub-structures, plus a
 * decimal-place structure that supplies the price scale. decodeFromExchange reads a run of
 * sub-item headers and builds whichever known structure each header names. It skips any unknown
 * item by its declared size. The statistics and closing-price getters build their values from
 * whichever structures are present and return null where a structure or field is absent. encode
 * and getLength walk the same six structures in the same order. copyContent and grabFromImage fill
 * an instance from another edited-price message or from a total-volumes message.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDecimalPlace;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMarketInfoBase;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMarketInfoHke;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMarketInfoReason;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMarketInfoSeries;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsClosing;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * The message-type store is static, so every instance shares it, and the addType calls made while
 * decoding change it for all of them.
 */
public class MsgOapiEditedPriceInformation extends MsgOapiBaseMessage implements IMsgOapiPriceMessage, IMsgBaseStatistics, IMsgBaseClosingPrice {
	//////////
	// Static Members
	//
    private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS, MsgMessageType.CLOSING_PRICE);
	
	//////////
	// Members
	//
    protected String[] mvKey = new String[1];
    
	//This is a supplementary field for OAPI editor price
	MsgOapiStructDecimalPlace mvDecimalPlace = new MsgOapiStructDecimalPlace();

    /**
     * Each of these stays null until decodeFromExchange meets its named struct, or until
     * copyContent or grabFromImage assigns it.
     */
    MsgOapiStructMarketInfoSeries mvSeries = null;
    MsgOapiStructMarketInfoReason mvReason = null;
    MsgOapiStructMarketInfoBase mvBase = null;
    MsgOapiStructMarketInfoHke mvHke = null; 
    MsgOapiStructObLevelsClosing mvObClosing = null;
    
    //////////
    // Access Methods
    //
    
    @Override
    public String[] getKey() {
        // Returns the live array, whose single slot setKey fills with the series name.
        return mvKey;
    }

    @Override
    public int getLength() {
        int lvSize = 0;

        // The order of these six terms matches encode, so the total covers exactly the bytes that
        // encode writes.
        lvSize += getStructLength(mvDecimalPlace);
        lvSize += getStructLength(mvSeries);
        lvSize += getStructLength(mvReason);
        lvSize += getStructLength(mvBase);
        lvSize += getStructLength(mvHke);
        lvSize += getStructLength(mvObClosing);
        
        return lvSize;
    }

	@Override
	public MsgMessageTypeStore getType () {
		return mvClientMessageType;
	}

	@Override
	public MsgOapiObjectClass getObjectClass () {
		return MsgOapiObjectClass.OAPI_EDITED_PRICE_INFORMATION;
	}

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.SingleCopyToPrev;
    }
    
    @Override
    public MsgOapiStructSeriesEx getSeries() {
    	// mvSeries must already be set by decoding, copyContent or grabFromImage, or this throws
    	// NullPointerException.
    	return mvSeries.getSeries();
    }
    
	public MsgOapiStructDecimalPlace getDecimalPlace() {
		return mvDecimalPlace;
	}
	
	public MsgOapiStructMarketInfoSeries getMarktInfoSeries() {
		return mvSeries;
	}

	public MsgOapiStructMarketInfoReason getMarketInfoReason() {
		return mvReason;
	}
	
	public MsgOapiStructMarketInfoBase getMarketInfoBase() {
		return mvBase;
	}
	
	public MsgOapiStructMarketInfoHke getMarketInfoHke() {
		return mvHke;
	}
	
	public MsgOapiStructObLevelsClosing getObLevelsClosing() {
		return mvObClosing;
	}
	
    //////////
    // IMsgBaseStatistics
    //
    @Override
    public String getSecurityCode() {
    	return mvSeries.getSeries().getName();
    }

	@Override
	public Long getNumberOfDeals() {
		// Deal count and turnover are taken unscaled; the price getters below also pass the
		// premium decimal-place count.
		return mvBase == null? null: new Long(mvBase.getNumberOfDeals());
	}

	@Override
	public MsgElementDecimal getTurnover() {
		return mvBase == null? null: new MsgElementDecimal(mvBase.getTurnover());
	}
	
	@Override
	public MsgElementDecimal getOpeningPrice() {
		// The raw price and the decInPremium value from mvDecimalPlace go together into the
		// decimal element, so setDecInPremium affects every price getter.
		return mvBase == null? null: new MsgElementDecimal(mvBase.getOpeningPrice(), mvDecimalPlace.getDecInPremium());
	}
	
	@Override
	public Long getLastQty() {
		// No decoded structure carries these statistics, so they are always null.
		return null;
	}
	
	@Override
	public MsgElementSession getSession() {
		return null;
	}
	
	@Override
	public MsgElementDecimal getHighPrice() {
		return mvBase == null? null: new MsgElementDecimal(mvBase.getHighPrice(), mvDecimalPlace.getDecInPremium());
	}
	
	@Override
	public MsgElementDecimal getLowPrice() {
		return mvBase == null? null: new MsgElementDecimal(mvBase.getLowPrice(), mvDecimalPlace.getDecInPremium());
	}
	
	@Override
	public MsgElementDecimal getLastPrice() {
		return mvBase == null? null: new MsgElementDecimal(mvBase.getLastPrice(), mvDecimalPlace.getDecInPremium());
	}
	
	@Override
	public MsgElementDecimal getClosingPrice() {
		// The closing price and the open balance both come from the order-book closing structure,
		// which only named struct 33031 fills.
		return mvObClosing == null? null: new MsgElementDecimal(mvObClosing.getClosingPrice(), mvDecimalPlace.getDecInPremium());
	}
	
	@Override
	public Long getNumberOfTradedTrades() {
		// The traded-trades count is the trade-reported volume taken from the Hke structure.
		return mvHke == null? null: new Long(mvHke.getTradeReportedVolume());
	}
	
	@Override
	public Long getNumberOfOutstandingTrades() {
		return mvObClosing == null? null: new Long(mvObClosing.getOpenBalance());
	}
	
	@Override
	public BigInteger getSharesTraded() {
		return null;
	}

	@Override
	public MsgElementDecimal getVolume() {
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
	public MsgElementDecimal	getShortSellTurnover() {
		return null;
	}


	//////////
	// IMsgBaseClosingPrice
	//
	@Override
	public Integer getBidNumOfOrders() {
		// No decoded structure carries closing bid or ask depth, so each of these getters returns
		// null.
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
	

    //////////
    // IMsgOapiPriceMessage
    //
    @Override
    public void setDecInPremium(int pValue) {
        mvDecimalPlace.setDecInPremium(pValue);            
    }

    //////////
    // Operational Methods
    //

    @Override
    protected void setKey() {
        // Requires a series structure, as getSeries does.
        mvKey[0] = mvSeries.getSeries().getName();
    }

	@Override
	public void copyContent(MsgBaseMessage pMessage) {
		// pMessage must be of this class, otherwise the cast throws ClassCastException.
		MsgOapiEditedPriceInformation lvMsg = (MsgOapiEditedPriceInformation)pMessage;
		
        // Only non-null structures overwrite, so a partial update keeps earlier values. References
        // are assigned, not cloned, so both messages share the same structure objects afterwards.
        if (lvMsg.mvSeries != null) {
            this.mvSeries = lvMsg.mvSeries;
        }
        
        if (lvMsg.mvReason != null) {
            this.mvReason = lvMsg.mvReason;
        }
        
        if (lvMsg.mvBase != null) {
        	this.mvBase = lvMsg.mvBase;
        }
        
        if (lvMsg.mvHke != null) {
        	this.mvHke = lvMsg.mvHke;
        }
        
        if (lvMsg.mvObClosing != null) {
        	this.mvObClosing = lvMsg.mvObClosing;
        }
        
        // Assigned even when the other side is unchanged, so both messages then share one
        // decimal-place object, and setDecInPremium on either one affects both.
        this.mvDecimalPlace = lvMsg.mvDecimalPlace;
	}
	
	public void grabFromImage(MsgOapiTotalVolumesAndPrices pMessage) {
		
		//Series
		this.mvSeries = new MsgOapiStructMarketInfoSeries();
		// A new series wrapper is built around the image's series. mvReason and mvDecimalPlace
		// keep their current values.
		this.mvSeries.setSeries(pMessage.getId().getSeries());
		
		//Statistics
		this.mvBase = pMessage.getMarketInfoBase();
		this.mvHke = pMessage.getMarketInfoHke();
		
		//LDCP
		this.mvObClosing = pMessage.getObLevelsClosing();
		
		// Runs last because it reads the series just set above.
		setKey();
	}
	
	//////////
	// Encoding and decoding routines 
	//
	
	@Override
	public void encode(final ByteBuffer pBuffer) throws Exception {
		// Writes the structures in the same order that getLength counts them.
		encodeStruct(pBuffer, mvDecimalPlace);
        encodeStruct(pBuffer, mvSeries);
        encodeStruct(pBuffer, mvReason);
        encodeStruct(pBuffer, mvBase);
        encodeStruct(pBuffer, mvHke);
        encodeStruct(pBuffer, mvObClosing);
	}
	
	@Override
	protected void decodeSupplementary(int pMessageLength, final ByteBuffer pBuffer) {
        // The decimal place is read here, apart from the sub-item loop, with the exchange flag
        // forced to false.
        mvDecimalPlace.decode(pBuffer, false);
	}

	@Override
	public MsgBaseMessage decodeFromExchange(final int pMessageLength,
													final ByteBuffer pBuffer, final boolean pIsFromExchange) throws MsgMessageCodecException {

		// pMessageLength bounds the loop, so decoding stops at the end of this message even when
		// the buffer holds more data.
		final int lvBufEndPos = pBuffer.position() + pMessageLength;
		
		while (pBuffer.position() < lvBufEndPos) {
			MsgOapiStructSubItemHeader lvSubItemHeader = new MsgOapiStructSubItemHeader();
			lvSubItemHeader.decode(pBuffer, pIsFromExchange);
			
			// A header size of zero or less is rejected instead of being decoded or skipped.
			if (lvSubItemHeader.getSize() <= 0) {
				throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);
			}

			// Sub item named struct identifiers
			switch (lvSubItemHeader.getNamedStruct()) {
			// Each known struct decodes itself from the buffer, and the header size is not used. A
			// repeated struct replaces the earlier instance.
			case 33031:
				mvObClosing = new MsgOapiStructObLevelsClosing();
				mvObClosing.decode(pBuffer, pIsFromExchange);
				mvClientMessageType.addType(MsgMessageType.CLOSING_PRICE);
				break;
			case 33034:
				mvBase = new MsgOapiStructMarketInfoBase();
				mvBase.decode(pBuffer, pIsFromExchange);
				mvClientMessageType.addType(MsgMessageType.STATISTICS);
				break;
			case 33038:
				mvSeries = new MsgOapiStructMarketInfoSeries();
				mvSeries.decode(pBuffer, pIsFromExchange);
				break;
			case 33043:
				mvReason = new MsgOapiStructMarketInfoReason();
				mvReason.decode(pBuffer, pIsFromExchange);
				break;
			case 33044:
				mvHke = new MsgOapiStructMarketInfoHke();
				mvHke.decode(pBuffer, pIsFromExchange);
				break;
			default:
			    // The header size includes the header itself, so only the rest is skipped. For
			    // example, with size 20 and a 4-byte header, 16 bytes would be skipped.
			    MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
				break;
			}
			
		}

		// Returns this same instance, now filled.
		return this;
	}

	@Override
	public String toString() {
		return "MsgOapiEditedPriceInformation [" + 
		mvDecimalPlace + ", " + 
        mvSeries + ", " + 
        mvReason + ", " + 
        mvBase + ", " + 
        mvHke + ", " + 
        mvObClosing + "]";
	}
	
	
}
