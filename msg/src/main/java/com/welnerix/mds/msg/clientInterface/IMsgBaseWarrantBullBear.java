/*
 * Read-only view of the warrants and bull/bear contracts listed under one security code. Each
 * IDerivativeInfo record gives its exchange, code, type and subtype, its name and issuer in three
 * forms, and its expiry date.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.MsgExchangeID;

import java.util.Date;
import java.util.List;

public interface IMsgBaseWarrantBullBear extends IMsgBaseMessage {
    String getSecurityCode();

    List<IDerivativeInfo> getWarrantBullBearRecord();

    /**
     * Carries its own exchange ID and security code, apart from the code of the enclosing message.
     */
    public interface IDerivativeInfo {
        MsgExchangeID getExchangeID();

        String getSecurityCode();

        String getType();

        String getSubType();

        String getName();

        String getTcName();

        String getScName();

        String getIssuer();

        String getTcIssuer();

        String getScIssuer();

        Date getExpDate();
    }
}
