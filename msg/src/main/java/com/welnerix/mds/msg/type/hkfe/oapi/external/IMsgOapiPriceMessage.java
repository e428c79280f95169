/*
 * Contract for price messages that expose an exchange ID and a series, and let callers set
 * DecInPremium.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;

public interface IMsgOapiPriceMessage {
    MsgExchangeID getExchangeID();
    MsgOapiStructSeriesEx getSeries();
    void setDecInPremium(int pValue);
}
