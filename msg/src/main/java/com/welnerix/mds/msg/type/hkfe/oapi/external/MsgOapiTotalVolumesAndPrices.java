package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMarketInfoBase;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMarketInfoHke;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsClosing;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsId;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsNoOfOrders;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsOrderNumber;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsPrice;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsPriceVolumes;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructObLevelsTotalQuantity;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * Market data message built from optional sub structures, each led by a sub item header. A part
 * missing from the exchange data stays null.
 */
public class MsgOapiTotalVolumesAndPrices extends MsgOapiBaseMessage {
	// -------------------------------------------------------------------------
	// Static class variable definitions
	// -------------------------------------------------------------------------

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
			MsgMessageType.STATISTICS, MsgMessageType.NOMINAL_PRICE);

	/**
	 * One-element key holding the series name, filled by setKey.
	 */
	protected String[] mvKey = new String[1];

	MsgOapiStructObLevelsId mvId = null;

	MsgOapiStructObLevelsPriceVolumes mvPriceVolumes = null;

	MsgOapiStructObLevelsOrderNumber mvOrderNumber = null;

	MsgOapiStructObLevelsTotalQuantity mvTotalQuantity = null;

	MsgOapiStructObLevelsNoOfOrders mvNoOfOrders = null;

	MsgOapiStructObLevelsPrice mvPrice = null;

	MsgOapiStructMarketInfoBase mvBase = null;

	MsgOapiStructMarketInfoHke mvHke = null;

	MsgOapiStructObLevelsClosing mvObClosing = null;

	// -------------------------------------------------------------------------
	// Public accessor method definitions
	// -------------------------------------------------------------------------

	/**
	 * Returns the primary key.
	 * 
	 * @return The primary key.
	 */
	public String[] getKey() {
		return mvKey;
	}

	/**
	 * Returns the message length.
	 * 
	 * @return length
	 */
	public int getLength() {
		// Sums the length of every part. The struct lengths shown for these parts include their
		// own sub item header.
		int lvSize = 0;
		lvSize += getStructLength(mvId);
		lvSize += getStructLength(mvPriceVolumes);
		lvSize += getStructLength(mvOrderNumber);
		lvSize += getStructLength(mvTotalQuantity);
		lvSize += getStructLength(mvNoOfOrders);
		lvSize += getStructLength(mvPrice);
		lvSize += getStructLength(mvBase);
		lvSize += getStructLength(mvHke);
		lvSize += getStructLength(mvObClosing);
		return lvSize;
	}

	/**
	 * Returns the message type.
	 * 
	 * @return The message type.
	 */
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	/**
	 * Returns the message object class. @return The message object class.
	 */
	public MsgOapiObjectClass getObjectClass() {
		return MsgOapiObjectClass.OAPI_TOTAL_VOLUMES_AND_PRICES;
	}

	/**
	 * Returns the Storage Type.
	 * 
	 * @return The Storage Type.
	 */
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	// -------------------------------------------------------------------------
	// Other public method definitions
	// -------------------------------------------------------------------------

	/**
	 * get mvId
	 * 
	 * @return mvId
	 */
	public MsgOapiStructObLevelsId getId() {
		return mvId;
	}

	/**
	 * get mv PriceVolumes
	 * 
	 * @return mvPriceVolumes
	 */
	public MsgOapiStructObLevelsPriceVolumes getPriceVolumes() {
		return mvPriceVolumes;
	}

	/**
	 * get mv OrderNumber
	 * 
	 * @return mvOrderNumber
	 */
	public MsgOapiStructObLevelsOrderNumber getOrderNumber() {
		return mvOrderNumber;
	}

	/**
	 * get mv TotalQuantity
	 * 
	 * @return mvTotalQuantity
	 */
	public MsgOapiStructObLevelsTotalQuantity getTotalQuantity() {
		return mvTotalQuantity;
	}

	/**
	 * get mv NoOfOrder
	 * 
	 * @return mvNoOfOrders
	 */
	public MsgOapiStructObLevelsNoOfOrders getNoOfOrder() {
		return mvNoOfOrders;
	}

	/**
	 * get mv Price
	 * 
	 * @return mvPrice
	 */
	public MsgOapiStructObLevelsPrice getPrice() {
		return mvPrice;
	}

	/**
	 * get mv mvBase
	 * 
	 * @return mvBase
	 */
	public MsgOapiStructMarketInfoBase getMarketInfoBase() {
		return mvBase;
	}

	/**
	 * get mv MarketInfoHke
	 * 
	 * @return mvHke
	 */
	public MsgOapiStructMarketInfoHke getMarketInfoHke() {
		return mvHke;
	}

	/**
	 * get mv ObLevelsClosing
	 * 
	 * @return mvObClosing
	 */
	public MsgOapiStructObLevelsClosing getObLevelsClosing() {
		return mvObClosing;
	}

	/**
	 * Sets the primary key.
	 */
	protected void setKey() {
		// Requires mvId to be decoded. A message without the 33002 part throws
		// NullPointerException here.
		mvKey[0] = mvId.getSeries().getName();
	}

	/**
	 * Writes the parts in this fixed order. Decoding does not rely on it, since each part is
	 * chosen by the struct id in its header.
	 */
	public void encode(ByteBuffer pBuffer) throws Exception {
		encodeStruct(pBuffer, mvId);
		encodeStruct(pBuffer, mvPriceVolumes);
		encodeStruct(pBuffer, mvOrderNumber);
		encodeStruct(pBuffer, mvTotalQuantity);
		encodeStruct(pBuffer, mvNoOfOrders);
		encodeStruct(pBuffer, mvPrice);
		encodeStruct(pBuffer, mvBase);
		encodeStruct(pBuffer, mvHke);
		encodeStruct(pBuffer, mvObClosing);
	}

	/**
	 * Decodes the complete message <br>
	 * 
	 * @param pMessageLength The length of the buffer passed in.
	 * @param pBuffer The source ByteBuffer to decode.
	 * @param pIsFromExchange True if the decoding is from encoded data.
	 * @return The message for the Message Controller.
	 */
	public MsgBaseMessage decodeFromExchange(int pMessageLength,
			ByteBuffer pBuffer, boolean pIsFromExchange)
			throws MsgMessageCodecException {

		MsgOapiStructSubItemHeader lvSubItemHeader;

		// pMessageLength counts from the current position, so the loop stops at the end of this
		// message even when the buffer holds more.
		int lvBufEndPos = pBuffer.position() + pMessageLength;
		while (pBuffer.position() < lvBufEndPos) {
			lvSubItemHeader = new MsgOapiStructSubItemHeader();
			lvSubItemHeader.decode(pBuffer, pIsFromExchange);

			// The default branch skips size minus header length. A zero or negative size would not
			// move the buffer past the part.
			if (lvSubItemHeader.getSize() <= 0) {
				throw new MsgMessageCodecException(
						"Invalid Sub Item Header :" + lvSubItemHeader);
			}

			// Case values match each struct's StructID. A repeated struct id replaces the earlier
			// part. A known part's body is read by its own decode, not measured by the header
			// size.
			switch (lvSubItemHeader.getNamedStruct()) {
			case 33002:
				mvId = new MsgOapiStructObLevelsId();
				mvId.decode(pBuffer, pIsFromExchange);
				break;
			case 33003:
				mvPriceVolumes = new MsgOapiStructObLevelsPriceVolumes();
				mvPriceVolumes.decode(pBuffer, pIsFromExchange);
				break;
			case 33004:
				mvOrderNumber = new MsgOapiStructObLevelsOrderNumber();
				mvOrderNumber.decode(pBuffer, pIsFromExchange);
				break;
			case 33005:
				mvTotalQuantity = new MsgOapiStructObLevelsTotalQuantity();
				mvTotalQuantity.decode(pBuffer, pIsFromExchange);
				break;
			case 33006:
				mvPrice = new MsgOapiStructObLevelsPrice();
				mvPrice.decode(pBuffer, pIsFromExchange);
				break;
			case 33033:
				mvNoOfOrders = new MsgOapiStructObLevelsNoOfOrders();
				mvNoOfOrders.decode(pBuffer, pIsFromExchange);
				break;

			case 33034:
				mvBase = new MsgOapiStructMarketInfoBase();
				mvBase.decode(pBuffer, pIsFromExchange);
				break;
			case 33044:
				mvHke = new MsgOapiStructMarketInfoHke();
				mvHke.decode(pBuffer, pIsFromExchange);
				break;
			case 33031:
				mvObClosing = new MsgOapiStructObLevelsClosing();
				mvObClosing.decode(pBuffer, pIsFromExchange);
				break;
			// Unknown structs are skipped by their declared size so that the parts after them
			// still line up.
			default:
				// skip unknown sub structure
				MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize()
						- MsgOapiStructSubItemHeader.getStaticLength());
				break;
			}
		}

		return this;
	}

	/**
	 * Returns the string representation of the message.
	 */
	public String toString() {
		// Parts that were not received print as "null".
		return "MsgOapiTotalVolumesAndPrices [" + mvId + ", " + mvPriceVolumes
				+ ", " + mvOrderNumber + ", " + mvTotalQuantity + ", "
				+ mvNoOfOrders + ", " + mvPrice + ", " + mvBase + ", " + mvHke
				+ ", " + mvObClosing + "]";
	}
}
