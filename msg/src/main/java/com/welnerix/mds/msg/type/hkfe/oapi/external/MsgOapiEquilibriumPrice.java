/*
 * Decodes and encodes an equilibrium-price message with a fixed layout. The layout is a series
 * structure, then fixed-width quantity and price fields, a 3-byte filler, and finally a
 * decimal-place structure. decodeFromExchange reads the fields in the same order that encode
 * writes them, and getLength adds up the same widths. Numeric fields start at -1, so that value
 * shows a field not yet decoded. getPrice scales the raw equilibrium price by the premium
 * decimal-place count, which setDecInPremium can override.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseEquilibriumPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDecimalPlace;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * The type store is static and holds only EQUILIBRIUM_PRICE, so every instance reports the same
 * type.
 */
public class MsgOapiEquilibriumPrice extends MsgOapiBaseMessage implements IMsgOapiPriceMessage, IMsgBaseEquilibriumPrice {
	//////////
	// Static Members
	//
    private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.EQUILIBRIUM_PRICE);
	
	//////////
	// Members
	//
    protected String[] mvKey = new String[1];
    
	MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();
	/**
	 * The field widths on the wire are 8, 4, 4, 4, 8, 8 and 1 bytes, then a 3-byte filler,
	 * matching getLength, encode and decodeFromExchange.
	 */
	long              mvEquilibriumQuantity  = -1;
	int               mvEquilibriumPrice     = -1;
	int               mvBestBidPremium       = -1;
	int               mvBestAskPremium       = -1;
	long              mvBestBidQuantity      = -1;
	long              mvBestAskQuantity      = -1;
	short             mvMatchingPriceType    = -1;
	String            mvFiller1              = "";

	//This is a supplementary field for OAPI equilibrium price
	MsgOapiStructDecimalPlace mvDecimalPlace = new MsgOapiStructDecimalPlace();
	
	//////////
	// Access Methods
	//
	
	@Override
	public String[] getKey() {
		// Returns the live array. Its slot stays null until setKey runs.
		return mvKey;
	}

	@Override
	public int getLength() {
		int lvSize = 0;
		lvSize += getStructLength(mvSeries);
		// Quantity 8, three 4-byte prices 12, two 8-byte quantities 16, matching type 1 and filler
		// 3 give 40 fixed bytes between the two structures.
		lvSize += 8 + 4 + 4 + 4 + 8 + 8 + 1 + 3;
		lvSize += getStructLength(mvDecimalPlace);
		return lvSize;
	}
	
	@Override
	public MsgMessageTypeStore getType () {
		return mvClientMessageType;
	}

	@Override
	public MsgOapiObjectClass getObjectClass () {
		return MsgOapiObjectClass.OAPI_EQUILBRIUM_PRICE;
	}

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

	@Override
	public MsgOapiStructSeriesEx getSeries() {
		return mvSeries;
	}

	public long getEquilibriumQuantity() {
		return mvEquilibriumQuantity;
	}

	public int getEquilibriumPrice() {
		return mvEquilibriumPrice;
	}

	public int getBestBidPremium() {
		return mvBestBidPremium;
	}

	public int getBestAskPremium() {
		return mvBestAskPremium;
	}

	public long getBestBidQuantity() {
		return mvBestBidQuantity;
	}

	public long getBestAskQuantity() {
		return mvBestAskQuantity;
	}

	public short getMatchingPriceType() {
		return mvMatchingPriceType;
	}

	public MsgOapiStructDecimalPlace getDecimalPlace() {
		return mvDecimalPlace;
	}

	@Override
	public String getSecurityCode() {
		return mvSeries.getName();
	}
	
	@Override
	public MsgElementDecimal getPrice() {
		// Uses the premium decimal-place count, so changing it through setDecInPremium changes the
		// price reported here.
		return new MsgElementDecimal(mvEquilibriumPrice, mvDecimalPlace.getDecInPremium());
	}

	@Override
	public BigInteger getQuantity() {
		// Before decoding this gives -1 from the field's initial value.
		return BigInteger.valueOf(mvEquilibriumQuantity);
	}

	@Override
	public MsgElementTradingSessionID getPeriod() {
		// This message carries no trading-session period, so the period and its price are always
		// null.
		return null;
	}

	@Override
	public MsgElementDecimal getPeriodPrice() {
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
		mvKey[0] = mvSeries.getName();
	}
	
	//////////
	// Encoding and decoding routines 
	//

	@Override
	public void encode(final ByteBuffer pBuffer) throws Exception {
		// The field order must stay identical to decodeFromExchange and to the widths summed in
		// getLength.
		encodeStruct(pBuffer, mvSeries);
		UtlMsgByteBuffer.putInt64(pBuffer, mvEquilibriumQuantity);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvEquilibriumPrice);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvBestBidPremium);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvBestAskPremium);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestBidQuantity);
		UtlMsgByteBuffer.putInt64(pBuffer, mvBestAskQuantity);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvMatchingPriceType);
		// The filler is written at a fixed 3 bytes, whatever the string's length.
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, 3);
		encodeStruct(pBuffer, mvDecimalPlace);
	}
	
	@Override
	public MsgBaseMessage decodeFromExchange(final int pMessageLength,
											final ByteBuffer pBuffer, final boolean pIsFromExchange) throws MsgMessageCodecException {
		// pMessageLength is not used, because the layout has a fixed size after the series
		// structure.
		mvSeries.decode(pBuffer, pIsFromExchange);
		mvEquilibriumQuantity  = UtlMsgByteBuffer.getInt64(pBuffer);
		mvEquilibriumPrice     = UtlMsgByteBuffer.getInt32(pBuffer);
		mvBestBidPremium       = UtlMsgByteBuffer.getInt32(pBuffer);
		mvBestAskPremium       = UtlMsgByteBuffer.getInt32(pBuffer);
		mvBestBidQuantity      = UtlMsgByteBuffer.getInt64(pBuffer);
		mvBestAskQuantity      = UtlMsgByteBuffer.getInt64(pBuffer);
		mvMatchingPriceType    = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvFiller1              = UtlMsgByteBuffer.getString(pBuffer, 3);
		// The decimal-place structure comes last and is decoded with the exchange flag forced to
		// false.
		mvDecimalPlace.decode(pBuffer, false);
		return this;
	}

	@Override
	public String toString() {
		return "MsgOapiEquilibriumPriceUpdate [" + 
			    mvSeries + ", " + 
			    "EquiliriumQuantity=" + mvEquilibriumQuantity + ", " + 
			    "EquilibriumPrice=" + mvEquilibriumPrice + ", " +
				"BestBidPremium=" + mvBestBidPremium + ", " +
				"BestAskPremium=" + mvBestAskPremium + ", " +
				"BestBidQuantity=" + mvBestBidQuantity + ", " +
				"BestAskQuantity=" + mvBestAskQuantity + ", " +
				"MatchingPriceType=" + mvMatchingPriceType + ", " +
				mvDecimalPlace + "]";
	}
	
}
