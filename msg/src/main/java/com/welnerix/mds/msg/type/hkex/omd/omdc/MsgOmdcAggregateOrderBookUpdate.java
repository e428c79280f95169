package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBookUpdate;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * MsgOmdcAggregateOrderBookUpdate. Update to the aggregated order book of one
 * security, carrying a list of price level entries, each with its side, price
 * level and update action.
 */
public class MsgOmdcAggregateOrderBookUpdate extends MsgOmdBaseMessage implements IMsgBaseAggregateOrderBookUpdate {

	private static final int DataLength_Filler1 = 3;
	private static final int DataLength_Filler2 = 4;

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
			MsgMessageType.AGGREGATE_ORDER_BOOK_UPDATE);

	protected String[] mvKey = new String[1];
	protected long mvSecurityCode = -1;
	protected String mvFiller = "   ";
	protected short mvNoEntries = -1;

	protected List<MsgOmdcAggregateOrderBookUpdate.Entry> mvEntries = null;

	public MsgOmdcAggregateOrderBookUpdate() {
		super();
	}

	/**
	 * Returns the key of the message.
	 * 
	 * @return The key of the message.
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getKey()
	 */
	@Override
	public String[] getKey() {
		return mvKey;
	}

	/**
	 * Returns the length of this message
	 * 
	 * @return The length of this message
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getLength()
	 */
	@Override
	public int getLength() {
		// The header is 4 bytes of security code, 3 of filler and 1 of entry count. Each entry is
		// 8+4+4+2+1+1+4 = 24 bytes, so 3 entries give 8 + 72 = 80.
		return 8 + (24 * mvNoEntries);// security code + filler + entry count, then 24 bytes per entry
	}

	/**
	 * Returns the type of this message.
	 * 
	 * @return the type of this message.
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getType()
	 */
	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	/**
	 * Returns the objectClass that this Message is part of.
	 * 
	 * @return the objectClass that this Message is part of.
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getObjectClass()
	 */
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_AGGREGATE_ORDER_BOOK_UPDATE;
	}

	/**
	 * Returns Storage type 'Single'.
	 * 
	 * @return Storage type 'Single' or 'Group'
	 * 
	 * @see com.welnerix.mds.msg.type.MsgBaseMessage#getStorageType()
	 */
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	/**
	 * A uint32 is held in a long because it can exceed the int range.
	 */
	public long getSecurityCodeRaw() {
		return mvSecurityCode;
	}

	/**
	 * Returns the SecurityCode <code>SecurityCode</code>.
	 * 
	 * @return the SecurityCode.
	 */
	public String getSecurityCode() {
		return String.valueOf(mvSecurityCode);
	}

	/**
	 * getEntries <code>Entries</code>
	 * 
	 * @return List<MsgOmdcAggregateOrderBookUpdate.Entry>
	 */
	@Override
	public List<MsgOmdcAggregateOrderBookUpdate.Entry> getEntries() {
		return mvEntries;
	}

	/**
	 * Returns the NoEntries <code>NoEntries</code>.
	 * 
	 * @return the NoEntries.
	 */
	@Override
	public Short getNoEntries() {
		return mvNoEntries;
	}

	/**
	 * Sets the key (security code) for this message.
	 */
	protected void setKey() {
		// The key is the security code as a decimal string, taken at the time of the call.
		mvKey[0] = String.valueOf(mvSecurityCode);
	}

	/**
	 * Encodes this update into a <code>ByteBuffer</code>.
	 * 
	 * @param pBuffer
	 *            the container used to encode this object
	 * @exception Exception
	 *                an underlying exception may be thrown.
	 */
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {

		// Field order and widths must match decodeInternal exactly, since the decoder reads by
		// position with no tags.
		UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller, MsgOmdcAggregateOrderBookUpdate.DataLength_Filler1);
		// The count is written from mvNoEntries, but the loop writes every element of mvEntries.
		// The two must agree, and mvEntries must be non-null.
		UtlMsgByteBuffer.putUInt8(pBuffer, mvNoEntries);

		for (MsgOmdcAggregateOrderBookUpdate.Entry lvEntry : mvEntries) {

			UtlMsgByteBuffer.putUInt64(pBuffer, lvEntry.mvAggregateQuantity); // aggregate_quantity
			UtlMsgByteBuffer.putInt32(pBuffer, lvEntry.mvPrice); // price
			UtlMsgByteBuffer.putUInt32(pBuffer, lvEntry.mvNumberOfOrders); // number_of_orders
			UtlMsgByteBuffer.putUInt16(pBuffer, lvEntry.mvSide); // side
			UtlMsgByteBuffer.putUInt8(pBuffer, lvEntry.mvPriceLevel); // price_level
			UtlMsgByteBuffer.putUInt8(pBuffer, lvEntry.mvUpdateAction); // update_action
			// Filler2 is always written as four spaces, not the entry's decoded mvFiller.
			UtlMsgByteBuffer.putString(pBuffer, "    ", MsgOmdcAggregateOrderBookUpdate.DataLength_Filler2); // filler2

		} // for
	}

	/**
	 * Decodes this update from a <code>ByteBuffer</code>.
	 * <b>decodeInternal</b> method.
	 * 
	 * @param pMessageLength
	 *            message length of decoded data in the pBuffer
	 * 
	 * @param pBuffer
	 *            the container [ByteBuffer] to decode.
	 * @return this message if the decoding process if successful.
	 * @throws MsgMessageCodecException
	 *             if decoding goes wrong.
	 */
	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

		MsgOmdcAggregateOrderBookUpdate.Entry lvEntry = null;

		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		mvFiller = UtlMsgByteBuffer.getString(pBuffer, MsgOmdcAggregateOrderBookUpdate.DataLength_Filler1);
		// An unsigned byte gives 0..255, which fits in a short. The loop then consumes 24 bytes
		// per entry.
		mvNoEntries = UtlMsgByteBuffer.getUInt8(pBuffer);

		// 10 is only the initial capacity; the list grows to any count up to 255.
		mvEntries = new ArrayList<MsgOmdcAggregateOrderBookUpdate.Entry>(10);
		for (int i = 0; i < mvNoEntries; i++) {
			lvEntry = new MsgOmdcAggregateOrderBookUpdate.Entry();
			lvEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
			lvEntry.mvPrice = UtlMsgByteBuffer.getInt32(pBuffer);
			lvEntry.mvNumberOfOrders = UtlMsgByteBuffer.getUInt32(pBuffer);
			lvEntry.mvSide = UtlMsgByteBuffer.getUInt16(pBuffer);
			lvEntry.mvPriceLevel = UtlMsgByteBuffer.getUInt8(pBuffer);
			lvEntry.mvUpdateAction = UtlMsgByteBuffer.getUInt8(pBuffer);
			// The filler is read only to advance the buffer past the 4 padding bytes of the entry.
			lvEntry.mvFiller = UtlMsgByteBuffer.getString(pBuffer, MsgOmdcAggregateOrderBookUpdate.DataLength_Filler2);

			mvEntries.add(lvEntry);
		}

		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
			throws MsgMessageCodecException {

		// Only the security code is read, so the buffer is left just past it. mvNoEntries and
		// mvEntries keep their previous values, which are -1 and null if never decoded.
		mvSecurityCode = UtlMsgByteBuffer.getUInt32(pBuffer);
		// do not get entries

		return this;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.getSeqNum() + ")[mvSecurityCode=" + mvSecurityCode
				+ ", mvNoEntries=" + mvNoEntries + ", mvEntries=" + mvEntries + "]";
	}

	/**
	 * Inner Class - Entry
	 */
	public static class Entry implements IMsgBaseAggregateOrderBookUpdate.Entry {

		/**
		 * A uint64 is held as a BigInteger because it can exceed the long range. Until decoding it
		 * is null.
		 */
		protected BigInteger mvAggregateQuantity = null;
		protected int mvPrice = -1;
		protected long mvNumberOfOrders = -1;
		protected int mvSide = -1;
		protected short mvPriceLevel = -1;
		protected short mvUpdateAction = -1;
		protected String mvFiller = "    ";

		public Entry() {
			super();
		}

		@Override
		public BigInteger getAggregateQuantity() {
			return mvAggregateQuantity;
		}

		@Override
		public MsgElementDecimal getPrice() {
			// The raw integer price is passed with a scale of 3; for example, 12345 reads as
			// 12.345.
			return new MsgElementDecimal(mvPrice, 3);
		}

		@Override
		public Long getNumberOfOrders() {
			return mvNumberOfOrders;
		}

		/** The wire side is zero-based, MsgElementSide is one-based. */
		@Override
		public MsgElementSide getSide() {
			return MsgElementSide.getEnum(mvSide + 1);
		}

		@Override
		public Short getPriceLevel() {
			return mvPriceLevel;
		}

		@Override
		public Short getUpdateAction() {
			return mvUpdateAction;
		}

		@Override
		public String toString() {
			return mvPrice + "," + mvAggregateQuantity + "," + mvNumberOfOrders + "," + getSide() + ","
					+ mvPriceLevel + "," + getUpdateAction();
		}

		public String toExtractString() {
			// Unlike toString, this prints the raw zero-based side and update action. The filler
			// is always shown as "----", followed by a trailing comma.
			return mvPrice + "," + mvAggregateQuantity + "," + mvNumberOfOrders + "," + mvSide + "," + mvPriceLevel
					+ "," + mvUpdateAction + "," + "----" + ",";
		}

	}// class Entry

}
