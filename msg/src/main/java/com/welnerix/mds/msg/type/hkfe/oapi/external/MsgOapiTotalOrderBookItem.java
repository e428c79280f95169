/*
 * Holds one order entry of a total order book and converts it to and from a fixed byte layout.
 * That layout is an 8-byte order number, two unsigned 32-bit values (sequence number and order
 * book position), one unsigned byte combo mark and 3 filler bytes, followed by an order struct and
 * a party struct. decodeFromExchange reads these in the same order that encode writes them, and
 * getLength adds up the same sizes. The Entry accessors read price, quantity and order type from
 * the order struct. getPrice also needs the owning book, set through setOrderBook, for the decimal
 * places.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseFullOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructOrderNoId;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructParty;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * The class for OAPI total order book item
 * 
 */
public class MsgOapiTotalOrderBookItem extends MsgOapiBaseMessage
		implements IMsgBaseFullOrderBook.Entry {

	/**
	 * Width in bytes of the order number text field, shared by encode, decodeFromExchange and
	 * getLength.
	 */
	private static final int DataLength_OrderNumber = 8;
	/**
	 * Filler bytes after the combo mark; they are kept in mvFiller1 so encode can write them back.
	 */
	private static final int DataLength_Filler1 = 3;

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
			MsgMessageType.FULL_ORDER_BOOK);

	/**
	 * Single-slot key array; setKey never fills it, so getKey returns an array holding null.
	 */
	protected String[] mvKey = new String[1];

	/**
	 * Owning book; getPrice dereferences it, so setOrderBook must run before any price is read.
	 */
	protected MsgOapiTotalOrderBook mvOrderBook;

	// attributes
	protected String mvOrderNumber;
	/**
	 * Read as an unsigned 32-bit value, so it is held in a long because it can exceed int range
	 * (up to 4294967295).
	 */
	protected long mvSequenceNumber;
	protected long mvObPosition;
	protected short mvComboMark;
	protected String mvFiller1;

	// struct
	protected MsgOapiStructOrderNoId mvOrderNoId = new MsgOapiStructOrderNoId();
	protected MsgOapiStructParty mvParty = new MsgOapiStructParty();

	// getters
	public String[] getKey() {
		return mvKey;
	}

	public int getLength() {
		int lvSize = 0;
		// order number, sequence number (4), OB position (4), combo mark (1), filler
		lvSize += DataLength_OrderNumber + 4 + 4 + 1 + DataLength_Filler1;
		lvSize += getStructLength(this.mvOrderNoId);
		lvSize += getStructLength(this.mvParty);
		return lvSize;
	}

	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public MsgOapiObjectClass getObjectClass() {
		// No object class is assigned to a single item.
		return null;
	}

	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	public String getOrderNumber() {
		return mvOrderNumber;
	}

	public long getSequenceNumber() {
		return mvSequenceNumber;
	}

	public long getObPosition() {
		return mvObPosition;
	}

	public short getComboMark() {
		return mvComboMark;
	}

	public MsgOapiStructOrderNoId getOrderNoId() {
		return mvOrderNoId;
	}

	public MsgOapiStructParty getParty() {
		return mvParty;
	}

	@Override
	public String getOrderID() {
		return mvOrderNumber;
	}

	@Override
	public MsgElementDecimal getPrice() {
		// Pairs the order's raw premium with the book's premium decimal-place count; a null
		// mvOrderBook makes this throw.
		return new MsgElementDecimal(mvOrderNoId.getPremium(),
				mvOrderBook.getDecimalPlace().getDecInPremium());
	}

	@Override
	public Long getQuantity() {
		return mvOrderNoId.getMpQuantity();
	}

	@Override
	public String getOrderType() {
		return String.valueOf(mvOrderNoId.getExchOrderType());
	}

	@Override
	public Long getOrderBookPosition() {
		return mvObPosition;
	}

	// helpers
	public void setOrderBook(MsgOapiTotalOrderBook pOrderBook) {
		this.mvOrderBook = pOrderBook;
	}

	protected void setKey() {
		// not supported
	}

	/**
	 * Encodes the total order book item message
	 * 
	 * @param pBuffer
	 *            The target ByteBuffer
	 * @throws Exception
	 *             Encode failed
	 */
	public void encode(ByteBuffer pBuffer) throws Exception {
		// Write order must match the read order in decodeFromExchange, since fields are located
		// only by position.
		UtlMsgByteBuffer.putString(pBuffer, mvOrderNumber, DataLength_OrderNumber);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSequenceNumber);
		UtlMsgByteBuffer.putUInt32(pBuffer, mvObPosition);
		UtlMsgByteBuffer.putUInt8(pBuffer, mvComboMark);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, DataLength_Filler1);
		encodeStruct(pBuffer, mvOrderNoId);
		encodeStruct(pBuffer, mvParty);
	}

	/**
	 * Decodes OAPI total order book item message
	 * 
	 * @param pMessageLength
	 *            Length of the total order book item message
	 * @param pBuffer
	 *            ByteBuffer to decode
	 * @param pIsFromExchange
	 *            Is the buffer from the exchange
	 * @return The complete decoded message
	 * @throws MsgMessageCodecException
	 *             Decode failed
	 */
	public MsgBaseMessage decodeFromExchange(int pMessageLength,
			ByteBuffer pBuffer, boolean pIsFromExchange)
			throws MsgMessageCodecException {

		// The fixed 8-byte field is trimmed before it is stored as the order ID.
		mvOrderNumber = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer,
				DataLength_OrderNumber));
		// pMessageLength is not consulted; the item consumes the fixed fields plus whatever the
		// two struct decoders read.
		mvSequenceNumber = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvObPosition = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvComboMark = UtlMsgByteBuffer.getUInt8(pBuffer);
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler1);
		mvOrderNoId.decode(pBuffer, pIsFromExchange);
		mvParty.decode(pBuffer, pIsFromExchange);

		// Returns this same instance, so decoding again overwrites the earlier field values.
		return this;
	}

	public String toString() {
		return "MsgOapiTotalOrderBookItem[OrderNumber=" + mvOrderNumber
				+ ", SequenceNumber=" + mvSequenceNumber + ", ObPosition="
				+ mvObPosition + ", ComboMark=" + mvComboMark + ", "
				+ mvOrderNoId + ", " + mvParty + "]";
	}
}
