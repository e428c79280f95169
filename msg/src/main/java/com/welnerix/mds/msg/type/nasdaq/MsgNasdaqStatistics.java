/*
 * Keeps running daily figures for one security: open, high, low, last price, cumulative volume and
 * turnover, keyed by the trimmed security code. The figures are built either trade by trade
 * through update(price, qty, volume) or by copying the non-null fields of another statistics
 * object. They travel as a fixed 56-byte body. encode writes a missing price as -1.0 and
 * decodeInternal turns any negative decimal back into null. Interface getters for data this
 * message does not hold return null.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementSession;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgNasdaqStatistics extends MsgNasdaqBaseMessage implements IMsgBaseStatistics {
	/**
	 * Shared by every instance; getType returns this same store.
	 */
	private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.STATISTICS);
	
	/**
	 * Single-slot key that holds the trimmed security code once setKey has run.
	 */
	protected String[] mvKey = new String[1];
	
	private String mvSecurityCode = "";
	/**
	 * Null means no price has been seen yet; the matching getters return null until update or
	 * decode sets a value.
	 */
	private BigDecimal mvOpen;
	private BigDecimal mvHigh;
	private BigDecimal mvLow;
	private BigDecimal mvClose;
	/**
	 * Starts at zero; update replaces it with the caller's volume instead of adding to it.
	 */
	private BigInteger mvVolume = BigInteger.ZERO;
	/**
	 * Adds up price times quantity across update calls; encode writes it, but getTurnover does not
	 * return it.
	 */
	private BigDecimal mvTurnover =BigDecimal.ZERO;
	
	/**
	 * Constructor for decode purpose
	 */
	public MsgNasdaqStatistics() {
	}
	
	/**
	 * Fills the key at once; a null pSecurityCode would make setKey throw a NullPointerException
	 * on trim.
	 */
	public MsgNasdaqStatistics(String pSecurityCode) {
		mvSecurityCode = pSecurityCode;
		setKey();
	}
	
	@Override
	protected void setKey() {
		mvKey[0] = mvSecurityCode.trim();
	}
	
	@Override
	public String[] getKey() {
		return mvKey;
	}
	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}
	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}
	
	//----------------------------- IMsgObjectClass ---------------------------------
	
	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgNasdaqObjectClass.NASDAQ_STATISTICS;
	}

	@Override
	public String getSecurityCode() {
		return mvSecurityCode.trim();
	}

	//----------------------------- IMsgBaseStatistics ---------------------------------
	
	@Override
	public BigInteger getSharesTraded() {
		return mvVolume;
	}

	@Override
	public MsgElementDecimal getVolume() {
		// Wraps the count in a new MsgElementDecimal on each call.
		return mvVolume == null ? null : new MsgElementDecimal(mvVolume);
	}
	
	@Override
	public MsgElementDecimal getTurnover() {
		return null;
	}
	
	@Override
	public MsgElementDecimal getHighPrice() {
		return mvHigh == null ? null : new MsgElementDecimal(mvHigh);
	}

	@Override
	public MsgElementDecimal getLowPrice() {
		return mvLow == null ? null : new MsgElementDecimal(mvLow);
	}

	@Override
	public MsgElementDecimal getLastPrice() {
		return mvClose == null ? null : new MsgElementDecimal(mvClose); 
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
	public MsgElementDecimal getOpeningPrice() {
		return mvOpen == null ? null : new MsgElementDecimal(mvOpen); 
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

	/**
	 * Folds one trade into the running figures. A non-null price sets open only the first time,
	 * replaces high or low only when it is strictly beyond them, and always becomes close: prices
	 * 10, 12, 9 give open 10, high 12, low 9, close 9. A non-null pVolume replaces the stored
	 * volume.
	 */
	public void update(BigDecimal pPrice, BigInteger pQty, BigInteger pVolume) {
		if (pPrice != null) {
			if (mvOpen == null) {
				mvOpen = pPrice;
			}
			if (mvHigh == null || pPrice.compareTo(mvHigh) > 0) {
				mvHigh = pPrice;
			}
			if (mvLow == null || pPrice.compareTo(mvLow) < 0) {
				mvLow = pPrice;
			}
			mvClose = pPrice;
		}
		if (pVolume != null) {
			mvVolume = pVolume;
		}
		if (pPrice != null && pQty != null) {
			// Goes through the decimal string so large quantities keep full precision; price 10.5
			// with qty 200 adds 2100.0.
			mvTurnover = mvTurnover.add(pPrice.multiply(new BigDecimal(pQty.toString())));
		}
	}
	
	/**
	 * Overwrites a field only where pNew gives a non-null value, so any other field keeps its
	 * value; unlike the trade update, high and low are replaced outright, not compared.
	 */
	public void update(IMsgBaseStatistics pNew) {
		if(pNew.getOpeningPrice() != null) {
			mvOpen = pNew.getOpeningPrice().getValue();
		}
		if(pNew.getHighPrice() != null) {
			mvHigh = pNew.getHighPrice().getValue();
		}
		if(pNew.getLowPrice() != null) {
			mvLow = pNew.getLowPrice().getValue();
		}
		if(pNew.getLastPrice() != null) {
			mvClose = pNew.getLastPrice().getValue();
		}
		if(pNew.getSharesTraded() != null) {
			mvVolume = pNew.getSharesTraded();
		}
		if(pNew.getTurnover() != null) {
			mvTurnover = pNew.getTurnover().getValue();
		}
	}

	@Override
	public int getLength() {
		// 8-byte code plus four 8-byte prices, an 8-byte volume and an 8-byte turnover: 8 + 32 + 8
		// + 8 = 56.
		return 56;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		// The body has no field tags, so this write order must match the read order in
		// decodeInternal exactly.
		UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
		// -1.0 stands for a missing price; getDecimalValue reads it back as null.
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvOpen == null ? -1.0 : mvOpen.doubleValue());
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvHigh == null ? -1.0 : mvHigh.doubleValue());
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvLow == null ? -1.0 : mvLow.doubleValue());
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvClose == null ? -1.0 : mvClose.doubleValue());
		// A null volume is written as zero, so it decodes as zero and not as null.
		UtlMsgByteBuffer.putUInt64(pBuffer, mvVolume == null ? BigInteger.ZERO : mvVolume);
		UtlMsgByteBuffer.putDecimal64(pBuffer, mvTurnover == null ? -1.0 : mvTurnover.doubleValue());
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Trimmed on decode, so the stored code carries no padding after a round trip.
		mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8).trim();
		mvOpen = getDecimalValue(pBuffer);
		mvHigh = getDecimalValue(pBuffer);
		mvLow = getDecimalValue(pBuffer);
		mvClose = getDecimalValue(pBuffer);
		mvVolume = UtlMsgByteBuffer.getUInt64(pBuffer);
		mvTurnover =getDecimalValue(pBuffer);
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// Reads the whole body; this type has no shorter partial decode.
		return decodeInternal(pMessageLength, pBuffer);
	}

	// negative values mark an absent field
	private BigDecimal getDecimalValue(ByteBuffer pBuffer) {
		double lvValue = UtlMsgByteBuffer.getDecimal64(pBuffer);
		if(lvValue < 0) {
			return null;
		}
		// valueOf goes through the double's shortest decimal string, so 12.5 becomes exactly 12.5.
		return BigDecimal.valueOf(lvValue);
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append(this.getClass().getSimpleName()).append("(").append(getHeaderInformation()).append(")")
			.append("[")
			.append("SecurityCode=").append(mvSecurityCode).append(";")
			.append("Open=").append(mvOpen).append(";")
			.append("High=").append(mvHigh).append(";")
			.append("Low=").append(mvLow).append(";")
			.append("Close=").append(mvClose).append(";")
			.append("Volume=").append(mvVolume).append(";")
			.append("Turnover=").append(mvTurnover)
			.append("]")
			.toString();
	}
}
