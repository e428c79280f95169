/*
 * Builds an outgoing market data request with MsgType "V" from the caller's parameters. Single
 * values are stored as strings in the inherited data map. Entry types and symbols become
 * repeating-group entries holding one field each. The raw FIX text is left unset, so the content
 * lives only in the two maps.
 */
package com.welnerix.mds.msg.type.fix.raw;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.objectclass.fix.MsgFIXObjectClass;
import com.welnerix.mds.msg.type.fix.element.MsgFIXRepeatingGroup;
import com.welnerix.mds.msg.type.fix.element.MsgFIXTag;

import java.util.Set;

public class MsgFIXMDRequest extends MsgFIXRawMessage
{
    public MsgFIXMDRequest(
            String pTargetCompID,
            int pMDReqID,
            char pSubscriptionType,
            int pMarketDepth,
            int pUpdateType,
            Set<Character> pEntryTypes,
            Set<String> pSymbols)
    {
        mvDataMap.put(MsgFIXTag.MsgType, "V");
        mvDataMap.put(MsgFIXTag.MDReqID, String.valueOf(pMDReqID));
        mvDataMap.put(MsgFIXTag.TargetCompID, pTargetCompID);
        // The char is stored as a one-character string, so '1' becomes "1".
        mvDataMap.put(MsgFIXTag.SubscriptionRequestType, String.valueOf(pSubscriptionType));
        mvDataMap.put(MsgFIXTag.MarketDepth, String.valueOf(pMarketDepth));
        mvDataMap.put(MsgFIXTag.MDUpdateType, String.valueOf(pUpdateType));
        // Each entry type becomes its own entry under tag 269, for example 'B' as "B", in the
        // set's iteration order; a null set adds no group.
        addRepeatingGroup(MsgFIXRepeatingGroup.MDEntryTypes, MsgFIXTag.MDEntryType, pEntryTypes);
        addRepeatingGroup(MsgFIXRepeatingGroup.Symbols, MsgFIXTag.Symbol, pSymbols);
    }

    @Override
    public IMsgObjectClass getObjectClass()
    {
        // Reports the request object class instead of the raw one inherited from the parent.
        return MsgFIXObjectClass.FIX_MDRequest;
    }
}
