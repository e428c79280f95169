/*
 * Holds one trading-session status for a series and carries it as a fixed-width binary message of
 * 52 bytes. The numeric state code maps to a status entry from one of two enum tables, and the
 * lite flag picks which table. An instance gets its state in one of three ways: from a
 * market-status message, by copying another status under a new series name, or by decoding a
 * buffer. The interface getters then derive session status, after-hour and reset flags, and dates
 * from that entry. encode and decodeInternal must use the same field order, because decoding reads
 * the lite flag before it resolves the state code.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdd;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.element.MsgElementTradingSessionID;
import com.welnerix.mds.msg.element.MsgElementTradingSessionSubID;
import com.welnerix.mds.msg.element.MsgElementTradingStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiUtil;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * Trading session status message
 *
 * Key: SERIES_NAME
 * </pre>
 */
public class MsgOmddTradingStatus extends MsgOmddBaseMessage implements IMsgBaseTradingSessionStatus {

    //declare field byte lengths
    private static final int DataLength_SeriesName = 20;

    private static final int DataLength_Date = 8;
    private static final int DataLength_Time = 6;

    /**
     * A single static instance is shared by every message of this class and returned by getType.
     */
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.TRADING_SESSION_STATUS);

    /**
     * One-element key holding the series name. It is filled only by setKey, so it stays null until
     * that runs.
     */
    protected String[] mvKey = new String[1];

    /**
     * Stays null after the no-argument constructor, so every getter that reads it throws until a
     * decode or one of the other constructors has set it.
     */
    protected ITradingStatus mvStateNumber = null;
    protected String mvActualStartDate = "";
    protected String mvActualStartTime = "";
    protected String mvNextPlannedStartDate = "";
    protected String mvNextPlannedStartTime = "";

    /**
     * Chooses the enum table in getStatus. It must be set before any state code is resolved, which
     * both constructors and decodeInternal do.
     */
    protected boolean mvIsOMDDLite;

    /**
     * Common view of both status tables, so mvStateNumber can hold an entry from either enum
     * without the getters checking which one it is.
     */
    private interface ITradingStatus {
        public int getStateCode();

        public String getFullName();

        public MsgElementTradingStatus getTradingStatus();

        public boolean isAfterHour();

        public boolean isResetT1();
    }

    //@formatter:off
    public enum OmddTradingStatus implements ITradingStatus {
        /**
         * Each entry gives the feed state code, a display text, the mapped session status, whether
         * it is an after-hour state, and whether it carries the ResetT1 control flag.
         */
        OPENALLOC(1,"Open Allocation Session",MsgElementTradingStatus.PreOpen,false,false),
        CLOSE(2,"Market Closed",MsgElementTradingStatus.Closed,false,false),
        OPEN(3,"Market Open",MsgElementTradingStatus.Open,false,false),
        PREOPEN(4,"Preopen Session",MsgElementTradingStatus.PreOpen,false,false),
        PREOPENALLOC(5,"Preopen Allcation Session",MsgElementTradingStatus.PreOpen,false,false),
        PAUSE(6,"PAUSE",MsgElementTradingStatus.Halted,false,false),
        PRE_MKT_ACT(7,"Pre-market Activities",MsgElementTradingStatus.Open,false,false),
        CL_START(8,"Cleaing Start",MsgElementTradingStatus.UserDefined,false,false),
        CL_CLOSE(9,"Cleaing Session Closed",MsgElementTradingStatus.Closed,false,false),
        AHT_CLOSE(10,"AHFT Market Closed",MsgElementTradingStatus.Closed,true,true),
        AHT_CLR_INFO(11,"AHFT Reset Price Information",MsgElementTradingStatus.UserDefined,true,false),
        AHT_INACT_T_ORDER(12,"AHFT Inactive Non T+1 Order",MsgElementTradingStatus.UserDefined,true,false),
        AHT_NEXT_DAY(13,"AHFT Reset Price Information For Next Business Day",MsgElementTradingStatus.UserDefined,true,true),
        AHT_OPEN(14,"AHFT Market Open",MsgElementTradingStatus.Open,true,true),
        AHT_OPEN_PL(15,"AHFT Market Open",MsgElementTradingStatus.Open,true,true),
        AHT_PRE_MKT_ACT(16,"AHFT Pre-Market Activities",MsgElementTradingStatus.Open,true,false),
        OPEN_PL(17,"Market Open",MsgElementTradingStatus.Open,false,false),
        CLOSE_TODAY(18,"Market Closed For Today Trading",MsgElementTradingStatus.Closed,false,false),
        OPEN_DPL(19,"Market Open",MsgElementTradingStatus.Open,false,false),
        FAILOVER(20,"Site Failover",MsgElementTradingStatus.UserDefined,false,false),
        CLOSE_TODAY_E(21,"Market Closed For Today Trading",MsgElementTradingStatus.Closed,false,false),
        AHT_CLSOE_E(22,"AHFT Market Closed",MsgElementTradingStatus.Closed,true,true),
        OPEN_DPL_VCM(23,"Market Open",MsgElementTradingStatus.Open,false,false),
        OPEN_VCM(24,"Market Open",MsgElementTradingStatus.Open,false,false),
        VCM_COOL_OFF_DPL(25,"VCM Cool Off",MsgElementTradingStatus.UserDefined,false,false),
        VCM_COOL_OFF(26,"VCM Cool Off",MsgElementTradingStatus.UserDefined,false,false),
        RESET_VCM(27,"Reset counter for VCM trigger time",MsgElementTradingStatus.Open,false,false),
        HALT(28,"Trading Halt",MsgElementTradingStatus.Halted,true,false),
        DAYEND(29,"Market tradable in T+1 Session",MsgElementTradingStatus.DayClose,true,false),
        BLK_TRADE_ONLY(30,"Market with block trade only session",MsgElementTradingStatus.Open,false,false),
        Undefined(99,"Undefined",MsgElementTradingStatus.UserDefined,false,false);

        int mvStateCode;
        String mvFullName;
        MsgElementTradingStatus mvTradingStatus;
        boolean mvIsAfterHour;
        boolean mvResetT1;

        /**
         * Index from state code to entry, used by getEnum. If two entries shared a code, the later
         * one would replace the earlier.
         */
        private static Map<Integer, OmddTradingStatus> mvStateCodeMap = new HashMap<Integer, OmddTradingStatus>();

        static {
            // Enum static initialisers run after all constants exist, so this loop sees every
            // entry, Undefined included.
            for (OmddTradingStatus lvStatus : OmddTradingStatus.values()) {
                mvStateCodeMap.put(lvStatus.getStateCode(), lvStatus);
            }
        }

        OmddTradingStatus(int pStateCode, String pFullName, MsgElementTradingStatus pTradingStatus, boolean pIsAfterHour, boolean pResetT1) {
            this.mvStateCode = pStateCode;
            this.mvFullName = pFullName;
            this.mvTradingStatus = pTradingStatus;
            this.mvIsAfterHour = pIsAfterHour;
            this.mvResetT1 = pResetT1;
        }

        @Override
        public int getStateCode() {
            return mvStateCode;
        }

        @Override
        public String getFullName() {
            return mvFullName;
        }

        @Override
        public MsgElementTradingStatus getTradingStatus() {
            return mvTradingStatus;
        }

        @Override
        public boolean isAfterHour() {
            return mvIsAfterHour;
        }

        @Override
        public boolean isResetT1() {
            return mvResetT1;
        }

        /**
         * Returns Undefined for any code not in the table, so an unknown state never yields null.
         * For example, 28 gives HALT, while 31 or 0 gives Undefined (code 99).
         */
        public static OmddTradingStatus getEnum(int pStateCode){
            OmddTradingStatus lvStatus;
            lvStatus = mvStateCodeMap.get(pStateCode);
            return lvStatus == null ? Undefined : lvStatus;
        }
    };

    /**
     * Holds the same codes, texts and flags as OmddTradingStatus. The lite flag therefore changes
     * only which enum type mvStateNumber holds, not the values read from it.
     */
    public enum OmddLiteTradingStatus implements ITradingStatus {
        OPENALLOC(1, "Open Allocation Session", MsgElementTradingStatus.PreOpen, false, false),
        CLOSE(2, "Market Closed", MsgElementTradingStatus.Closed, false, false),
        OPEN(3, "Market Open", MsgElementTradingStatus.Open, false, false),
        PREOPEN(4, "Preopen Session", MsgElementTradingStatus.PreOpen, false, false),
        PREOPENALLOC(5, "Preopen Allcation Session", MsgElementTradingStatus.PreOpen, false, false),
        PAUSE(6, "PAUSE", MsgElementTradingStatus.Halted, false, false),
        PRE_MKT_ACT(7, "Pre-market Activities", MsgElementTradingStatus.Open, false, false),
        CL_START(8, "Cleaing Start", MsgElementTradingStatus.UserDefined, false, false),
        CL_CLOSE(9, "Cleaing Session Closed", MsgElementTradingStatus.Closed, false, false),
        AHT_CLOSE(10, "AHFT Market Closed", MsgElementTradingStatus.Closed, true, true),
        AHT_CLR_INFO(11, "AHFT Reset Price Information", MsgElementTradingStatus.UserDefined, true, false),
        AHT_INACT_T_ORDER(12, "AHFT Inactive Non T+1 Order", MsgElementTradingStatus.UserDefined, true, false),
        AHT_NEXT_DAY(13, "AHFT Reset Price Information For Next Business Day", MsgElementTradingStatus.UserDefined, true, true),
        AHT_OPEN(14, "AHFT Market Open", MsgElementTradingStatus.Open, true, true),
        AHT_OPEN_PL(15, "AHFT Market Open", MsgElementTradingStatus.Open, true, true),
        AHT_PRE_MKT_ACT(16, "AHFT Pre-Market Activities", MsgElementTradingStatus.Open, true, false),
        OPEN_PL(17, "Market Open", MsgElementTradingStatus.Open, false, false),
        CLOSE_TODAY(18, "Market Closed For Today Trading", MsgElementTradingStatus.Closed, false, false),
        OPEN_DPL(19, "Market Open", MsgElementTradingStatus.Open, false, false),
        FAILOVER(20, "Site Failover", MsgElementTradingStatus.UserDefined, false, false),
        CLOSE_TODAY_E(21, "Market Closed For Today Trading", MsgElementTradingStatus.Closed, false, false),
        AHT_CLSOE_E(22, "AHFT Market Closed", MsgElementTradingStatus.Closed, true, true),
        OPEN_DPL_VCM(23, "Market Open", MsgElementTradingStatus.Open, false, false),
        OPEN_VCM(24, "Market Open", MsgElementTradingStatus.Open, false, false),
        VCM_COOL_OFF_DPL(25, "VCM Cool Off", MsgElementTradingStatus.UserDefined, false, false),
        VCM_COOL_OFF(26, "VCM Cool Off", MsgElementTradingStatus.UserDefined, false, false),
        RESET_VCM(27, "Reset counter for VCM trigger time", MsgElementTradingStatus.Open, false, false),
        HALT(28, "Trading Halt", MsgElementTradingStatus.Halted, true, false),
        DAYEND(29, "Market tradable in T+1 Session", MsgElementTradingStatus.DayClose, true, false),
        BLK_TRADE_ONLY(30, "Market with block trade only session", MsgElementTradingStatus.Open, false, false),
        Undefined(99, "Undefined", MsgElementTradingStatus.UserDefined, false, false);

        int mvStateCode;
        String mvFullName;
        MsgElementTradingStatus mvTradingStatus;
        boolean mvIsAfterHour;
        boolean mvResetT1;

        private static Map<Integer, OmddLiteTradingStatus> mvStateCodeMap = new HashMap<Integer, OmddLiteTradingStatus>();

        static {
            for (OmddLiteTradingStatus lvStatus : OmddLiteTradingStatus.values()) {
                mvStateCodeMap.put(lvStatus.getStateCode(), lvStatus);
            }
        }

        OmddLiteTradingStatus(int pStateCode, String pFullName, MsgElementTradingStatus pTradingStatus, boolean pIsAfterHour, boolean pResetT1) {
            this.mvStateCode = pStateCode;
            this.mvFullName = pFullName;
            this.mvTradingStatus = pTradingStatus;
            this.mvIsAfterHour = pIsAfterHour;
            this.mvResetT1 = pResetT1;
        }

        @Override
        public int getStateCode() {
            return mvStateCode;
        }

        @Override
        public String getFullName() {
            return mvFullName;
        }

        @Override
        public MsgElementTradingStatus getTradingStatus() {
            return mvTradingStatus;
        }

        @Override
        public boolean isAfterHour() {
            return mvIsAfterHour;
        }

        @Override
        public boolean isResetT1() {
            return mvResetT1;
        }

        /**
         * Same lookup as OmddTradingStatus.getEnum: an unknown code falls back to Undefined
         * instead of null.
         */
        public static OmddLiteTradingStatus getEnum(int pStateCode) {
            OmddLiteTradingStatus lvStatus;
            lvStatus = mvStateCodeMap.get(pStateCode);
            return lvStatus == null ? Undefined : lvStatus;
        }
    }

    ;
    //@formatter:on

    public MsgOmddTradingStatus() {
    }

    /**
     * The lite flag is assigned first because getStatus reads it to pick the table. Series name
     * and key are not set here, so getKey returns an array whose only slot is null.
     */
    public MsgOmddTradingStatus(MsgOmddMarketStatus pMarketStatus, boolean pIsOmddLite) {
        this.mvIsOMDDLite = pIsOmddLite;
        this.mvStateNumber = getStatus(pMarketStatus.getState());
        this.mvActualStartDate = pMarketStatus.getActualStartDate();
        this.mvActualStartTime = pMarketStatus.getActualStartTime();
        this.mvNextPlannedStartDate = pMarketStatus.getPlannedStartDate();
        this.mvNextPlannedStartTime = pMarketStatus.getPlannedStartTime();
    }

    /**
     * Copies the given status under the given series name
     */
    public MsgOmddTradingStatus(String pSeriesName, MsgOmddTradingStatus pStatus, boolean pIsOmddLite) {
        // Takes the status entry and the four date and time strings from the source by reference.
        // The lite flag comes from the parameter, not from the source.
        this.mvIsOMDDLite = pIsOmddLite;
        this.mvSeriesName = pSeriesName;
        this.mvStateNumber = pStatus.mvStateNumber;
        this.mvActualStartDate = pStatus.mvActualStartDate;
        this.mvActualStartTime = pStatus.mvActualStartTime;
        this.mvNextPlannedStartDate = pStatus.mvNextPlannedStartDate;
        this.mvNextPlannedStartTime = pStatus.mvNextPlannedStartTime;
        // Fills the key with the new series name, so instances made this way are keyed by
        // pSeriesName.
        setKey();
    }

    private ITradingStatus getStatus(int pStatusCode) {
        // For example, with the flag false, code 14 resolves to OmddTradingStatus.AHT_OPEN. With
        // it true, the same code resolves to OmddLiteTradingStatus.AHT_OPEN.
        return mvIsOMDDLite ? OmddLiteTradingStatus.getEnum(pStatusCode) : OmddTradingStatus.getEnum(pStatusCode);
    }

    @Override
    public String[] getKey() {
        return mvKey;
    }

    /**
     * <pre>
     * Returns the message data length
     *
     * series name - 20 bytes
     * OMDD lite flag - 2 bytes
     * state number - 2 bytes
     * actual start date and time - 8 + 6 bytes
     * next planned start date and time - 8 + 6 bytes
     * </pre>
     */
    @Override
    public int getLength() {
        // 20 + 2 + 2 + 8 + 6 + 8 + 6 = 52 bytes, the same widths that encode writes and
        // decodeInternal reads.
        return DataLength_SeriesName + 2 + 2 + (DataLength_Date) + DataLength_Time + (DataLength_Date) + DataLength_Time;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MsgOmdObjectClass getObjectClass() {
        return MsgOmdObjectClass.OMDD_TRADING_STATUS;
    }

    @Override
    public MdsStorageType getStorageType() {
        // Single storage, consistent with a key that has only the series name.
        return MdsStorageType.Single;
    }

    @Override
    public Long getOrderbookID() {
        // Has no order book, so the ID is always null.
        return null;
    }

    @Override
    public String getSessionCode() {
        // The series name doubles as the session code.
        return this.mvSeriesName;
    }

    @Override
    public MsgElementTradingSessionID getTradingSessionID() {
        // The feed's session is not mapped to a standard ID, so this always reports UserDefined.
        return MsgElementTradingSessionID.UserDefined;
    }

    public int getStateNumber() {
        return this.mvStateNumber.getStateCode();
    }

    @Override
    public MsgElementTradingStatus getTradingSesStatus() {
        return this.mvStateNumber.getTradingStatus();
    }

    @Override
    public String getTradingSesStatusFullName() {
        // Returns the enum constant name, such as AHT_OPEN, not the display text in mvFullName,
        // because the enums do not override toString.
        return this.mvStateNumber.toString();
    }

    @Override
    public Boolean isAfterHour() {
        // Boxes the entry's after-hour flag. For example, HALT gives true and OPEN gives false.
        return this.mvStateNumber.isAfterHour();
    }

    @Override
    public Date getStartDateTime() {
        // Combines the separate date and time strings that decoding left trimmed.
        return MsgOapiUtil.convertToDate(mvActualStartDate, mvActualStartTime);
    }

    @Override
    public Date getNextPlannedDateTime() {
        return MsgOapiUtil.convertToDate(mvNextPlannedStartDate, mvNextPlannedStartTime);
    }

    @Override
    public MsgElementTradingSessionSubID getTradingSessionSubID() {
        return null;
    }

    @Override
    public String getTradingSesControlFlag() {
        // For example, AHT_CLOSE, AHT_NEXT_DAY, AHT_OPEN, AHT_OPEN_PL and AHT_CLSOE_E give
        // "ResetT1". Every other entry, Undefined included, gives the empty string.
        return this.mvStateNumber.isResetT1() ? "ResetT1" : "";
    }

    @Override
    public Date getEndDateTime() {
        // No end time is carried in this message, so this always returns null.
        return null;
    }

    @Override
    protected void setKey() {
        mvKey[0] = this.mvSeriesName;
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Each string goes into a fixed-width slot of the stated length, so field positions stay
        // fixed whatever the string lengths are.
        UtlMsgByteBuffer.putString(pBuffer, this.mvSeriesName, DataLength_SeriesName);
        // Writes the lite flag as 1 or 0. decodeInternal reads it back before the state code so
        // that the code resolves against the same table.
        UtlMsgByteBuffer.putInt16(pBuffer,(short)(this.mvIsOMDDLite ? 1: 0));
        // Writes the numeric state code, not the enum. A state that decoded as Undefined is
        // therefore re-encoded as 99, not as its original code.
        UtlMsgByteBuffer.putUInt16(pBuffer, mvStateNumber.getStateCode());
        UtlMsgByteBuffer.putString(pBuffer, this.mvActualStartDate, DataLength_Date);
        UtlMsgByteBuffer.putString(pBuffer, this.mvActualStartTime, DataLength_Time);
        UtlMsgByteBuffer.putString(pBuffer, this.mvNextPlannedStartDate, DataLength_Date);
        UtlMsgByteBuffer.putString(pBuffer, this.mvNextPlannedStartTime, DataLength_Time);
    }

    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {

        // Fixed-width fields come back padded, so each string is trimmed before it is stored.
        this.mvSeriesName = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_SeriesName));
        // Any value other than 1, including 0 and garbage, selects the non-lite table.
        this.mvIsOMDDLite = UtlMsgByteBuffer.getInt16(pBuffer) == 1;
        // Must follow the flag read above: getStatus uses mvIsOMDDLite, and reading in a different
        // order would also shift every later field.
        this.mvStateNumber = getStatus(UtlMsgByteBuffer.getUInt16(pBuffer));
        this.mvActualStartDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_Date));
        this.mvActualStartTime = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_Time));
        this.mvNextPlannedStartDate = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_Date));
        this.mvNextPlannedStartTime = MdsMsgUtil.trim(UtlMsgByteBuffer.getString(pBuffer, DataLength_Time));

        return this;
    }

    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {
        // The message is small and fixed-width, so a minimal decode reads every field the same way
        // a full decode does.
        decodeInternal(pMessageLength, pBuffer);
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder lvSb = new StringBuilder(getClass().getSimpleName()).append("{");
        lvSb.append("SeriesName:").append(mvSeriesName);
        // Prints the enum constant name and not the numeric code or the display text.
        lvSb.append(", StateNumber:").append(mvStateNumber);
        lvSb.append(", ActualStartDate:").append(mvActualStartDate);
        lvSb.append(", ActualStartTime:").append(mvActualStartTime);
        lvSb.append(", NextPlannedStartDate:").append(mvNextPlannedStartDate);
        lvSb.append(", NextPlannedStartTime:").append(mvNextPlannedStartTime);
        lvSb.append("}");
        return lvSb.toString();
    }
}
