/*
 * Reads and writes the fixed 16-byte index definition record: an 11-byte index code, a one-byte
 * source, a 3-byte currency code and one byte of padding, in that order in both encode and
 * decodeInternal. The index code is the only key and is copied into mvKey by setKey.
 * minimalDecodeInternal reads just that code, so a record can be keyed without parsing the rest.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexDefinition;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

/**
 * List of index definition<br>
 * E.g. Market participants' Index.
 * <pre>
 * Index Definition (IndexDefinition)
 * Field Names / Description    Data Type  Bytes Format / Valid Value      Remarks
 * 1  Index Code                Character  11
 * 2  Index Source              Character  1     "\0" for Reference Index.
 * 3  Currency Code             Character  3
 * <i>4  Reserved
 * Reserved for Future Use</i>           <i>Character  1     For 64-bit alignment</i>
 * 
 * </pre>
 *
 */
public class MsgOmdcIndexDefinition extends MsgOmdBaseMessage implements IMsgBaseIndexDefinition {
	/**
	 * Widths of the fixed-size text fields; encode and both decode paths must use the same values
	 * or every later field shifts.
	 */
	private static final int DataLength_IndexCode = 11;
	private static final int DataLength_CurrencyCode = 3;
	private static final int DataLength_Filler = 1;


	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INDEX_DEFINITION);

	/**
	 * One-element key array returned directly by getKey, so a caller holding it sees the code
	 * written by a later setKey.
	 */
	protected String[] mvKey = new String[1];

	protected String mvIndexCode = null;
	protected char mvIndexSource = '\0';
	protected String mvCurrencyCode = null;
	/**
	 * The single-space default lets encode write the one padding byte even when nothing was
	 * decoded.
	 */
	protected String mvFiller1 = " "; //length 1

	public MsgOmdcIndexDefinition() {
		//do nothing
	}

	@Override
	public String[] getKey() {
		return mvKey;
	}

	@Override
	public int getLength() {
		// Sum of the field widths in the table: 11 + 1 + 3 + 1 = 16.
		return 16;
	}

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgOmdObjectClass.OMDC_INDEX_DEFINITION;
	}

	@Override
	public MdsStorageType getStorageType() {
		return MdsStorageType.Single;
	}

	@Override
	public String getIndexCode() {
		return mvIndexCode;
	}

	@Override
	public String getIndexSource() {
		// The '\0' default, the table's value for a reference index, becomes a one-character
		// string holding that NUL char, not an empty string.
		return String.valueOf(mvIndexSource);
	}

	@Override
	public String getCurrencyCode() {
		return mvCurrencyCode;
	}

	@Override
	protected void setKey() {
		// String.valueOf on a null code stores the text "null", not a null key.
		mvKey[0] = String.valueOf(mvIndexCode);
	}

	@Override
	public void encode(ByteBuffer pBuffer) throws Exception {
		UtlMsgByteBuffer.putString(pBuffer, mvIndexCode, DataLength_IndexCode);		
		UtlMsgByteBuffer.putChar(pBuffer, mvIndexSource);
		UtlMsgByteBuffer.putString(pBuffer, mvCurrencyCode, DataLength_CurrencyCode);
		UtlMsgByteBuffer.putString(pBuffer, mvFiller1, DataLength_Filler);
	}

	@Override
	protected MsgBaseMessage decodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
		MsgBaseMessage lvResultObj = this;

		// Trimmed so padding around the code is not part of the key or of what getIndexCode
		// returns.
		mvIndexCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_IndexCode));
		mvIndexSource = UtlMsgByteBuffer.getChar(pBuffer);
		mvCurrencyCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_CurrencyCode));
		// The filler is kept as read, untrimmed, so encode writes back the same byte.
		mvFiller1 = UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler);

		return lvResultObj;
	}
	
	@Override
	protected MsgBaseMessage minimalDecodeInternal(final int pMessageLength, final ByteBuffer pBuffer) throws MsgMessageCodecException {
		MsgBaseMessage lvResultObj = this;
		
		// Only the leading code is consumed, leaving the buffer positioned at the source byte.
		mvIndexCode = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_IndexCode));

		return lvResultObj;
	}


	@Override
	public String toString() {
		StringBuilder lvBuildString = new StringBuilder();
		lvBuildString.append(getClass().getSimpleName()).append("(").append(getSeqNum()).append(")");
		lvBuildString.append("[mvIndexCode=").append(mvIndexCode);
		lvBuildString.append(", mvIndexSource=").append(mvIndexSource);
		lvBuildString.append(", mvCurrencyCode=").append(mvCurrencyCode);
		lvBuildString.append(", mvFiller=").append(mvFiller1);
		lvBuildString.append("]");
		return lvBuildString.toString();
	}

}
