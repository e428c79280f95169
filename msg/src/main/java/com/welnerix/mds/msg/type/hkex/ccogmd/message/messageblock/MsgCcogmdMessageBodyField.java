/*
 * Parses one colon-delimited line of the form :tag:value CRLF byte by byte using a small state
 * machine, and writes it back in the same form. Each State wraps a StateMachine entry. That entry
 * gives the character that advances it, plus the names of the next state and the fallback state,
 * which are resolved through valueOf. Tag characters build up a string and value bytes go into a
 * buffer, which is flipped at the end so readers see exactly the bytes stored. For the one binary
 * tag, the value is copied as a block with its length prefix.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdFieldTag;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

public class MsgCcogmdMessageBodyField implements IMsgCcogmdMessageElement {

    private enum State {
        Start(StateMachine.Start), Tag(StateMachine.Tag), Value(StateMachine.Value), LineBreak(StateMachine.LineBreak), End(StateMachine.End);

        StateMachine mvStateMachine;

        private State(StateMachine pStateMachine) {
            mvStateMachine = pStateMachine;
        }

        /**
         * Moves to the next state on the expected character and to the fallback state on any
         * other.
         */
        public State getNewState(char pChar) {
            if (pChar == mvStateMachine.getNextStateChar()) {
                return mvStateMachine.getNextState();
            } else {
                return mvStateMachine.getFallbackState();
            }
        }

    }

    private enum StateMachine {
        /**
         * Start skips bytes up to the first colon, Tag collects up to the second colon, and Value
         * collects up to CR. LineBreak ends the line on LF and otherwise goes back to Value. parse
         * stops as soon as End is reached, so End's null names are never resolved.
         */
        Start(':', "Tag", "Start"), Tag(':', "Value", "Tag"), Value('\r', "LineBreak", "Value"), LineBreak('\n', "End", "Value"), End(' ', null, null);

        char mvNextStateChar;
        String mvNextState;
        String mvFallbackState;

        StateMachine(char pNextStateChar, String pNextState, String pFallbackState) {
            mvNextStateChar = pNextStateChar;
            mvNextState = pNextState;
            mvFallbackState = pFallbackState;
        }

        public char getNextStateChar() {
            return mvNextStateChar;
        }

        public State getNextState() {
            return State.valueOf(mvNextState);
        }

        public State getFallbackState() {
            return State.valueOf(mvFallbackState);
        }
    }

    private String mvTagID;
    private MsgCcogmdFieldTag mvTagName;
    private ByteBuffer mvRawValueBuffer;
    private State mvState = State.Start;

    public MsgCcogmdMessageBodyField() {
        // Holds text values of up to 100 bytes.
        this(100);
    }

    public MsgCcogmdMessageBodyField(int pValueSize) {
        mvTagID = "";
        createBuffer(pValueSize);
    }

    public void createBuffer(int pValueSize) {
        mvRawValueBuffer = ByteBuffer.allocate(pValueSize);
        mvRawValueBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public String getTagID() {
        return mvTagID;
    }

    public MsgCcogmdFieldTag getTagName() {
        return mvTagName;
    }

    public String getValueAsString() {
        // Reads from 0 to limit, which only matches the value once parse has flipped the buffer.
        return UtlMsgByteBuffer.getString(mvRawValueBuffer, 0, mvRawValueBuffer.limit());
    }

    public Integer getValueAsInt() {
        return Integer.valueOf(getValueAsString());
    }

    public Double getValueAsDouble() {
        return Double.valueOf(getValueAsString());
    }

    public Date getValueAsDate() {
        return null;
    }

    public ByteBuffer getRawValue() {
        // Rewinds the shared buffer so the caller reads from the first byte.
        mvRawValueBuffer.position(0);
        return mvRawValueBuffer;
    }

    public void parse(ByteBuffer pBuffer) {
        do {
            parseData(pBuffer);
        } while (mvState != State.End);
        // Sets the limit to the number of value bytes stored, so the getters see only the stored
        // value.
        mvRawValueBuffer.flip();
    }

    private void parseData(ByteBuffer pBuffer) {
        byte lvByte = pBuffer.get();
        char lvChar = (char) lvByte;
        State lvNewState = mvState.getNewState(lvChar);

        // A byte that changes the state is never stored, so the colons, CR and LF are excluded
        // from tag and value.
        if (lvNewState != mvState) {
            if (mvState == State.Tag) {
                // The tag is resolved on the second colon, once all tag characters have been
                // collected.
                mvTagName = MsgCcogmdFieldTag.getEnum(mvTagID);

                // binary value: a 4-byte length prefix followed by the data, copied including the prefix
                if (mvTagName == MsgCcogmdFieldTag.SCTY_DYN_INFO) {
                    // The prefix is read without moving the position, then getBytes copies the
                    // prefix and the data together. For example, a prefix of 12 reads and stores
                    // 16 bytes.
                    int lvDataLength = UtlMsgByteBuffer.getInt32(pBuffer, pBuffer.position()) + 4;
                    createBuffer(lvDataLength);
                    byte[] lvTempByte = new byte[lvDataLength];
                    UtlMsgByteBuffer.getBytes(pBuffer, lvTempByte);
                    UtlMsgByteBuffer.putBytes(mvRawValueBuffer, lvTempByte);
                    // Stays in Value so the line's trailing CR LF is still consumed before End.
                    lvNewState = State.Value;
                }
            }
            mvState = lvNewState;
        } else {
            switch (mvState) {
            case Tag:
                mvTagID += lvChar;
                break;
            case Value:
                mvRawValueBuffer.put(lvByte);
                break;
            }
        }
    }

    @Override
    public void encode(ByteBuffer pBuffer) {
        String lvData = ":" + mvTagID + ":" + getValueAsString() + "\r\n";
        UtlMsgByteBuffer.putString(pBuffer, lvData, lvData.length());
    }

}
