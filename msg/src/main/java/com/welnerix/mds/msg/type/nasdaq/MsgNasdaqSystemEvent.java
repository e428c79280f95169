/*
 * Carries a single-character market event code and maps it to the generic trading-session status,
 * sub-ID, full name and control flag read by session-status consumers. Every instance uses the
 * fixed key "MAIN", whatever its code. The wire body is that one character. The session ID is
 * always Day, and fields the event does not carry return null.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.element.MsgElementTradingSessionSubID;
import com.welnerix.mds.msg.element.MsgElementTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.nio.ByteBuffer;
import java.util.Date;

public class MsgNasdaqSystemEvent extends MsgNasdaqBaseMessage implements IMsgBaseTradingSessionStatus {
	private final static MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);
	
	protected String[] mvKey = new String[1];
	
	/**
	 * Holds the char zero until decode, and every mapping below sends that value to its default
	 * case.
	 */
	private char mvEventCode;

	@Override
	protected void setKey() {
		// Constant key, so all system events share one key regardless of event code.
		mvKey[0] = "MAIN";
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

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgNasdaqObjectClass.NASDAQ_SYSTEM_EVENT;
	}

	//----------------------------- IMsgBaseTradingSessionStatus ---------------------------------

	@Override
	public String getSessionCode() {
		return null;
	}

	@Override
	public MsgElementTradingStatus getTradingSesStatus() {
		// Only four codes map to a status; 'O' and 'C' have names in getTradingSesStatusFullName
		// but get NotSpecified here.
		switch(mvEventCode) {
		case 'Q':
			return MsgElementTradingStatus.Open;
		case 'M':
			return MsgElementTradingStatus.Closed;
		case 'E':
			return MsgElementTradingStatus.DayClose;
		case 'S':
			return MsgElementTradingStatus.PreOpen;
		default:
			return MsgElementTradingStatus.NotSpecified;
		}
	}

	@Override
	public String getTradingSesStatusFullName() {
		// An unknown code gives an empty string, not null.
		switch(mvEventCode) {
		case 'O':
			return "Start of Transmissions";
		case 'S':
			return "Start of System Hours";
		case 'Q':
			return "Start of Market Hours";
		case 'M':
			return "End of Market Hours";
		case 'E':
			return "End of System Hours";
		case 'C':
			return "End of Transmissions";
		default:
			return "";
		}
	}

	@Override
	public MsgElementTradingSessionID getTradingSessionID() {
		return MsgElementTradingSessionID.Day;
	}

	@Override
	public MsgElementTradingSessionSubID getTradingSessionSubID() {
		// Follows getTradingSesStatus case for case and returns UserDefined for any other code.
		switch(mvEventCode) {
		case 'Q':
			return MsgElementTradingSessionSubID.ContinuousTrading;
		case 'M':
			return MsgElementTradingSessionSubID.Close;
		case 'E':
			return MsgElementTradingSessionSubID.DayClose;
		case 'S':
			return MsgElementTradingSessionSubID.PreTrading;
		default:
			return MsgElementTradingSessionSubID.UserDefined;
		}
	}

	@Override
	public String getTradingSesControlFlag() {
		// The raw code as a one-character string, which is the char zero before decode.
		return String.valueOf(mvEventCode);
	}

	@Override
	public Date getStartDateTime() {
		return null;
	}

	@Override
	public Date getEndDateTime() {
		return null;
	}

	@Override
	public Boolean isAfterHour() {
		return null;
	}

	@Override
	public Date getNextPlannedDateTime() {
		return null;
	}

	@Override
	public int getLength() {
		// Body length, matching the single event character that encode writes.
		return 1;
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putChar(pBuffer, mvEventCode);
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		mvEventCode = UtlMsgByteBuffer.getChar(pBuffer);
		return this;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
		// The body is one character, so a minimal decode reads the same thing as a full one.
		return decodeInternal(pMessageLength, pBuffer);
	}
	
	@Override
	public String toString() {
		return new StringBuilder().append(this.getClass().getSimpleName()).append("(").append(getHeaderInformation()).append(")")
			.append("[")
			.append("EventCode=").append(mvEventCode)
			.append("]")
			.toString();
	}
}
