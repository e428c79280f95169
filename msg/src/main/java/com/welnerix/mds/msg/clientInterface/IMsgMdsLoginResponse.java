/*
 * Login response: the login and session IDs, an agreement, and the service level granted for each
 * exchange.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.element.MsgElementDataService;

import java.util.Map;

public interface IMsgMdsLoginResponse extends IMsgBaseResponse {
    String getLoginID();

    String getSessionID();

    IAgreement getAgreement();

    Map<MsgExchangeID, MsgElementDataService> getService();

    /**
     * The agreement shown at login: a title, its content, and the accept and reject texts.
     */
    public interface IAgreement {
        String getTitle();

        String getContent();

        String getAccept();

        String getReject();
    }
}
