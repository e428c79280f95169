/*
 * Holds a reference price and price limits for one ticker on one board as scaled longs, with -1
 * meaning not known. Two sets of limits are kept: normal limits and manual-trade (PT) limits.
 * updateByFix and updateByFtp route incoming prices by board. On PT boards they set only the PT
 * limits, except that market BDO also sets the normal prices; other boards set only the normal
 * prices. copyContent fills fields still unknown from an older record of the same type, so updates
 * from different boards build up one combined record under storage type SingleCopyToNew. encode
 * writes three strings and then five 64-bit prices, and decodeInternal reads them back in that
 * order.
 */
package com.welnerix.mds.msg.type.mdds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.mdds.MsgMddsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixMessage;
import com.welnerix.mds.msg.type.mdds.fix.MsgMddsFixTag;
import com.welnerix.mds.msg.type.mdds.ftp.MsgMddsFtpMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgMddsReferencePrice extends MsgMddsBaseMessage implements IMsgBaseReferencePrice{

	private String mvTickerCode;

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgMddsObjectClass.ReferencePrice;
	}

	@Override
	public MsgMessageTypeStore getType() {
		// Boards T3 and T6 produce the internal message type. The switch in isPTAfterTimeBoard
		// throws on a null board ID, so the board must be set first.
		return (isPTAfterTimeBoard(getBoardID())? new MsgMessageTypeStore(MsgMessageType.REFERENCE_PRICE_INTERNAL) :new MsgMessageTypeStore(MsgMessageType.REFERENCE_PRICE)) ;
	}

	@Override
	public int getLength() {
		// The high and low limit tags are listed twice because the PT limits are written with the
		// same widths, giving three strings plus five prices.
		return calcLength(MsgMddsFixTag.MarketID
				,MsgMddsFixTag.BoardID
				,MsgMddsFixTag.TickerCode
				,MsgMddsFixTag.ReferencePrice
				,MsgMddsFixTag.HighLimitPrice
				,MsgMddsFixTag.LowLimitPrice
				,MsgMddsFixTag.HighLimitPrice
				,MsgMddsFixTag.LowLimitPrice
				);
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.SingleCopyToNew;
	}

	@Override
	protected void setKey() {
		setKey(getSecurityCode());
	}

	/**
	 * -1 marks a price as unknown: getters return null for it, and copyContent replaces it from an
	 * older record.
	 */
	private long mvReferencePrice	= -1;
	private long mvHighLimitPrice	= -1;
	private long mvLowLimitPrice	= -1;
	private long mvHighLimitPTPrice	= -1;
	private long mvLowLimitPTPrice	= -1;

	@Override
	protected boolean updateByFix(MsgMddsFixMessage pMessage) {
		super.setMarketID(pMessage.getData().getDataAsString(MsgMddsFixTag.MarketID));
		setBoardID(pMessage.getData().getDataAsString(MsgMddsFixTag.BoardID));
		this.mvTickerCode = pMessage.getData().getDataAsString(MsgMddsFixTag.TickerCode);
		// Absent tags default to -1 and are scaled by each tag's decimal count.
		long refPrice = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.ReferencePrice, MsgMddsFixTag.ReferencePrice.getDecimal(),-1L);
		long highPrice = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.HighLimitPrice, MsgMddsFixTag.HighLimitPrice.getDecimal(),-1L);
		long lowPrice = pMessage.getData().getDataAsBigDecimal(MsgMddsFixTag.LowLimitPrice, MsgMddsFixTag.LowLimitPrice.getDecimal(),-1L);

		// isPTBoard throws on a null board ID, so a FIX message without BoardID fails here.
		if(isPTBoard(getBoardID())){
			this.mvHighLimitPTPrice = highPrice;
			this.mvLowLimitPTPrice = lowPrice;

			if("BDO".equals(getMarketID()) ) {
				this.mvReferencePrice = refPrice;
				this.mvHighLimitPrice = highPrice;
				this.mvLowLimitPrice = lowPrice;
			}
		} else {
			this.mvReferencePrice = refPrice;
			this.mvHighLimitPrice = highPrice;
			this.mvLowLimitPrice = lowPrice;
		}
		// A zero in any of the three incoming prices rejects the message, even on PT boards where
		// some values were not stored; absent prices (-1) still pass.
		return refPrice!=0 && highPrice!=0 && lowPrice!=0;
	}

	@Override
	protected void updateByFtp(MsgMddsFtpMessage.FtpInterface pInterface) {
		// Throws ClassCastException unless the FTP input implements IReferencePriceData.
		IReferencePriceData lvMessage = (IReferencePriceData) pInterface;
		setMarketID(lvMessage.getMarketID());
		setBoardID(lvMessage.getBoardID());
		this.mvTickerCode = lvMessage.getSecurityCode();

		// Same board routing as updateByFix, but with no validity check on the values.
		if(isPTBoard(lvMessage.getBoardID())){
			this.mvHighLimitPTPrice = lvMessage.getCeiling();
			this.mvLowLimitPTPrice = lvMessage.getFloor();
			if("BDO".equals(getMarketID())) {
				this.mvReferencePrice = lvMessage.getReferencePrice();
				this.mvHighLimitPrice = lvMessage.getCeiling();
				this.mvLowLimitPrice = lvMessage.getFloor();
			}
		} else {
			this.mvReferencePrice = lvMessage.getReferencePrice();
			this.mvHighLimitPrice = lvMessage.getCeiling();
			this.mvLowLimitPrice = lvMessage.getFloor();
		}
	}

	@Override
	public void copyContent(MsgBaseMessage pMessage) {
		// Only fields still at -1 are filled from the old record. For example, a new G1 record
		// with normal prices set and PT limits at -1 takes the PT limits stored earlier from a T1
		// record. The PT pair is copied together, based only on whether the high PT limit is
		// unknown.
		if(pMessage instanceof MsgMddsReferencePrice){
			MsgMddsReferencePrice lvOldMsg = (MsgMddsReferencePrice)pMessage;
			if(this.mvHighLimitPTPrice == -1L && lvOldMsg.mvHighLimitPTPrice != -1 ) {
				this.mvHighLimitPTPrice = lvOldMsg.mvHighLimitPTPrice;
				this.mvLowLimitPTPrice = lvOldMsg.mvLowLimitPTPrice;
			}
			if(mvReferencePrice == -1L && lvOldMsg.mvReferencePrice != -1 ) {
				mvReferencePrice = lvOldMsg.mvReferencePrice;
			}
			if(mvHighLimitPrice == -1L && lvOldMsg.mvHighLimitPrice != -1 ) {
				mvHighLimitPrice = lvOldMsg.mvHighLimitPrice;
			}
			if(mvLowLimitPrice == -1L && lvOldMsg.mvLowLimitPrice != -1 ) {
				mvLowLimitPrice = lvOldMsg.mvLowLimitPrice;
			}
		} else if(pMessage instanceof MsgMddsTradingSessionStatus) {
			if("T3".equals(((MsgMddsTradingSessionStatus)pMessage).getBoardID()) ){
				this.setBoardID("T1");
			} else {
				this.setBoardID("T4");
			}
		}
	}


	@Override
	protected MsgBaseMessage decodeInternal(int pMsgLength, ByteBuffer pMsgData) throws MsgMessageCodecException {
		super.setMarketID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.MarketID.getLength())));
		setBoardID(MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.BoardID.getLength())));
		this.mvTickerCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pMsgData,MsgMddsFixTag.TickerCode.getLength()));
		// Five prices are read in encode's order, each narrowed from the unsigned read with
		// longValue.
		this.mvReferencePrice = UtlMsgByteBuffer.getUInt64(pMsgData).longValue();
		this.mvHighLimitPrice = UtlMsgByteBuffer.getUInt64(pMsgData).longValue();
		this.mvLowLimitPrice = UtlMsgByteBuffer.getUInt64(pMsgData).longValue();
		this.mvHighLimitPTPrice = UtlMsgByteBuffer.getUInt64(pMsgData).longValue();
		this.mvLowLimitPTPrice = UtlMsgByteBuffer.getUInt64(pMsgData).longValue();

		return this;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, getMarketID(),MsgMddsFixTag.MarketID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, getBoardID(),MsgMddsFixTag.BoardID.getLength());
		UtlMsgByteBuffer.putString(pBuffer, this.mvTickerCode,MsgMddsFixTag.TickerCode.getLength());
		UtlMsgByteBuffer.putInt64(pBuffer, mvReferencePrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvHighLimitPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvLowLimitPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvHighLimitPTPrice);
		UtlMsgByteBuffer.putInt64(pBuffer, mvLowLimitPTPrice);
	}

	@Override
	public String getSecurityCode(){
		
		return this.mvTickerCode;
	}

	@Override
	public MsgElementDecimal getReferencePrice() {
		// Scaled with the tag's decimal count; the manual-trade getters below reuse the normal
		// limit tags' scales.
		return mvReferencePrice==-1L? null: new MsgElementDecimal(mvReferencePrice,MsgMddsFixTag.ReferencePrice.getDecimal());
	}

	@Override
	public MsgElementDecimal getUpperPrice() {
		return mvHighLimitPrice==-1L? null: new MsgElementDecimal(mvHighLimitPrice,MsgMddsFixTag.HighLimitPrice.getDecimal());
	}

	@Override
	public MsgElementDecimal getLowerPrice() {
		return mvLowLimitPrice==-1L? null: new MsgElementDecimal(mvLowLimitPrice,MsgMddsFixTag.LowLimitPrice.getDecimal());
	}
	
	@Override
	public MsgElementDecimal getManualTradeLowerPrice() {
		return mvLowLimitPTPrice==-1L? null: new MsgElementDecimal(mvLowLimitPTPrice,MsgMddsFixTag.LowLimitPrice.getDecimal());
	}

	@Override
	public MsgElementDecimal getManualTradeUpperPrice() {
		return mvHighLimitPTPrice==-1L? null: new MsgElementDecimal(mvHighLimitPTPrice,MsgMddsFixTag.HighLimitPrice.getDecimal());
	}

	@Override
	public boolean isValid() {
		// Only boards G1, T1 and T3 are valid.
		return getBoardID() != null && ("G1".equals(getBoardID()) || "T1".equals(getBoardID())|| "T3".equals(getBoardID()));
	}

	/**
	 * Boards whose incoming limits are treated as manual-trade limits. The switch throws on a null
	 * board ID.
	 */
	private boolean isPTBoard(String mvBoardID) {

		switch(mvBoardID){
		case "T3":
		case "T4":
		case "T6":
		case "T1":
		case "T2":
		case "R1":
		case "G7":
			return true;
		}

		return false;
	}
	
	protected boolean isPTAfterTimeBoard(String mvBoardID){
		switch(mvBoardID){
		case "T3":
		case "T6":
			return true;
		}
		
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName()+"[MarketID=" + getMarketID() + ", BoardID="+getBoardID()+", Symbol=" + mvTickerCode + ", ReferencePrice=" + mvReferencePrice + ", HighLimitPrice=" + mvHighLimitPrice
				+ ", LowLimitPrice=" + mvLowLimitPrice + ", HighLimitPTPrice=" + mvHighLimitPTPrice + ", LowLimitPTPrice=" + mvLowLimitPTPrice + "]";
	}


	/**
	 * Input shape for FTP updates; its prices are stored as given, so they must already be scaled
	 * like the FIX values.
	 */
	public interface IReferencePriceData extends MsgMddsFtpMessage.FtpInterface{
		String getMarketID();
		String getBoardID();
		String getSecurityCode();
		long getReferencePrice();
		long getCeiling();
		long getFloor();
	}

}
