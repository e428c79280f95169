package com.welnerix.mds.msg.type.fix.element;

/**
 * FIX tag numbers. getTag returns the number as a decimal string, which is the form used as keys
 * in MsgFIXDataMap and in parsed raw messages.
 */
public enum MsgFIXTag
{
    // Message Type
    MsgType(35),

    // Sending Time
    SendingTime(52),

    // Target CompID
    TargetCompID(56),

    // Side
    Side(54),

    // Symbol
    Symbol(55),

    // NoRelatedSym
    NoRelatedSym(146),

    // MDReqID
    MDReqID(262),

    // SubscriptionRequestType
    SubscriptionRequestType(263),

    // MarketDepth
    MarketDepth(264),

    // MDUpdateType
    MDUpdateType(265),

    // NoMDEntryTypes
    NoMDEntryTypes(267),

    // NoMDEntries
    NoMDEntries(268),

    // MDEntryType
    MDEntryType(269),

    // MDEntryPx
    MDEntryPx(270),

    // MDEntrySize
    MDEntrySize(271),

    // MDEntryDate
    MDEntryDate(272),

    // MDEntryTime
    MDEntryTime(273),

    // MDUpdateAction
    MDUpdateAction(279),

    // MDReqRejReason
    MDReqRejReason(281),

    // MDEntryPositionNo
    MDEntryPositionNo(290),

    // TradingSessionID
    TradingSessionID(336),

    // NumberOfOrders
    NumberOfOrders(346),

    ;

    private String tagnum;

    private MsgFIXTag(int tagnum)
    {
        // Kept as a string so lookups compare directly against parsed tag text.
        this.tagnum = String.valueOf(tagnum);
    }

    public String getTag()
    {
        return tagnum;
    }
}
