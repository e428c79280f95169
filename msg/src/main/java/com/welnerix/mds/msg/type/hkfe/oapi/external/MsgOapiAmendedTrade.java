/*
 * Decodes an amended trade-ticker message from its sub-items into separate structures and
 * re-encodes them, keyed by the series name of its basic trade ticker. decodeFromExchange walks
 * the sub-item headers and fills the basic, half and amend structures. decodeSupplementary fills
 * the decimal-place structure, which setDecInPremium later changes. setKey and getSeries both read
 * through the basic ticker, so they need it decoded first. getLength sums the same four structures
 * that encode writes.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructBasicTradeTicker;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDecimalPlace;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructHalfTradeTicker;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructTradeTickerAmend;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgOapiAmendedTrade extends MsgOapiBaseMessage implements IMsgOapiPriceMessage {

	/**
	 * Shared by every instance; getType returns this store, which classifies the message as a
	 * trade ticker.
	 */
	private static final MsgMessageTypeStore mvClientMessageType;
    static {
        mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADE_TICKER);
    }

    /**
     * One-element array reused across setKey calls; getKey hands out this same array, so a later
     * setKey changes what earlier callers hold.
     */
    protected String[] mvKey = new String[1];
    /**
     * Created up front, unlike the other structures, so setDecInPremium and decodeSupplementary
     * can write into it without any prior decode.
     */
    MsgOapiStructDecimalPlace mvDecimalPlace = new MsgOapiStructDecimalPlace();
    /**
     * This and the next two stay null until decodeFromExchange meets their sub-item.
     */
    MsgOapiStructTradeTickerAmend mvTradeTickerAmend = null;
    MsgOapiStructBasicTradeTicker mvBasicTradeTicker = null;
    MsgOapiStructHalfTradeTicker mvHalfTradeTicker = null;

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
    public int getLength() {
	    int lvSize = 0;

	    // Summed in any order, since only the total matters; the byte order is fixed by encode.
	    lvSize += getStructLength(mvDecimalPlace);
	    lvSize += getStructLength(mvTradeTickerAmend);
        lvSize += getStructLength(mvBasicTradeTicker);
        lvSize += getStructLength(mvHalfTradeTicker);

        return lvSize;
    }

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public MsgOapiObjectClass getObjectClass() {
	    return MsgOapiObjectClass.OAPI_AMENDED_TRADE;
	}

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

	@Override
	public MsgOapiStructSeriesEx getSeries() {
		return mvBasicTradeTicker.getSeries();
	}

    public MsgOapiStructDecimalPlace getDecimalPlace() {
        return mvDecimalPlace;
    }

    public MsgOapiStructTradeTickerAmend getTradeTickerAmend() {
        return mvTradeTickerAmend;
    }

    public MsgOapiStructBasicTradeTicker getBasicTradeTicker() {
        return mvBasicTradeTicker;
    }

    public MsgOapiStructHalfTradeTicker getHalfTradeTicker() {
        return mvHalfTradeTicker;
    }

	@Override
	public void setDecInPremium(int pValue) {
		mvDecimalPlace.setDecInPremium(pValue);
	}

	@Override
	protected void setKey() {
		mvKey[0] = mvBasicTradeTicker.getSeries().getName();
	}

	@Override
    public void encode(ByteBuffer pBuffer) throws Exception {
	    // This sequence sets the encoded layout: decimal place, basic ticker, amend, then half
	    // ticker.
	    encodeStruct(pBuffer, mvDecimalPlace);
	    encodeStruct(pBuffer, mvBasicTradeTicker);
	    encodeStruct(pBuffer, mvTradeTickerAmend);
	    encodeStruct(pBuffer, mvHalfTradeTicker);
	}

	@Override
    protected void decodeSupplementary(int pMessageLength, ByteBuffer pBuffer) {
	    mvDecimalPlace.decode(pBuffer, false);
	}

	@Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException {
	    // End offset of this message's sub-items; e.g. position 100 and length 60 stop the loop
	    // once the position reaches 160.
	    int lvBufEndPos = pBuffer.position() + pMessageLength;

	    //Loop to decode sub message
        while (pBuffer.position() < lvBufEndPos) {
            // sub item header
            MsgOapiStructSubItemHeader lvSubItemHeader = new MsgOapiStructSubItemHeader();
            lvSubItemHeader.decode(pBuffer, pIsFromExchange);

            // Rejected before dispatch, so a header with a zero or negative size ends decoding
            // with an exception instead of feeding a meaningless amount to the skip below.
            if (lvSubItemHeader.getSize() <= 0) {
                throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);
            }

            // decode each sub message
            switch (lvSubItemHeader.getNamedStruct()) {
            // Known sub-items are read by their structure's own decode, not by the header size; a
            // repeated sub-item replaces the earlier one.
            case 34401: // basic trade ticker
                mvBasicTradeTicker = new MsgOapiStructBasicTradeTicker();
                mvBasicTradeTicker.decode(pBuffer, pIsFromExchange);
                break;
            case 34405: // half trade ticker
                mvHalfTradeTicker = new MsgOapiStructHalfTradeTicker();
                mvHalfTradeTicker.decode(pBuffer, pIsFromExchange);
                break;
            case 34406: // trade ticker amend
                mvTradeTickerAmend = new MsgOapiStructTradeTickerAmend();
                mvTradeTickerAmend.decode(pBuffer, pIsFromExchange);
                break;
            // The header size counts the header itself, so subtracting its static length skips
            // just the body and leaves the buffer at the next header.
            default:
                // skip unrecognized sub item
                MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
            }
        }

	    // Returns this same instance, filled in place; structures absent from the message keep
	    // whatever they held before.
	    return this;
	}

	@Override
	public String toString() {
		return "MsgOapiAmendedTrade [" +
			   mvDecimalPlace + ", " +
			   mvTradeTickerAmend + ", " +
			   mvBasicTradeTicker + ", " +
			   mvHalfTradeTicker + "]";
	}
}
