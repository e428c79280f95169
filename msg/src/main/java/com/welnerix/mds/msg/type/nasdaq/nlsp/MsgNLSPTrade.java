/*
 * Base for trade messages kept in a storage list, where each trade is indexed by its numeric trade
 * ID and flagged when it is cancelled.
 */
package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.welnerix.mds.msg.type.nasdaq.MsgNasdaqBaseMessage;

public abstract class MsgNLSPTrade extends MsgNasdaqBaseMessage {

    protected String mvTradeID;
    protected boolean mvTrdCancelFlag = false; // true means Trade has been canceled
    /**
     * -1 means no size has been given through setStorageListSize yet.
     */
    protected int mvStorageListSize = -1;

    @Override
    public int getStorageListSize() {
        return mvStorageListSize;
    }

    @Override
    public int getStorageListIndex() {
        return getOriginalTradeID();
    }

    public int getOriginalTradeID() {
        try {
            // Trims the padding and then parses. A null or non-numeric ID throws and lands in the
            // catch, and the cast keeps only the low 32 bits of the parsed long.
            long lvTradeID = Long.parseLong(mvTradeID.trim());
            return (int) lvTradeID;
        } catch (Exception e) {
            // non-numeric trade id: fall back to the sequence number
            return (int) getSeqNum();
        }
    }

    public boolean setTrdCancelFlag(boolean pFlag) {
        boolean lvOldFlag = mvTrdCancelFlag;
        mvTrdCancelFlag = pFlag;
        // Returns true when the flag already held pFlag, and false when this call changed it.
        return lvOldFlag == mvTrdCancelFlag;
    }

    public void setStorageListSize(int pSize) {
        mvStorageListSize = pSize;
    }
}
