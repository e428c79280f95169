/*
 * Price alert list message: an action, the alert rules it carries, and the list of stocks given by
 * exchange and code.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.element.MsgElementPriceAlertAction;

import java.util.List;

public interface IMsgMdsPriceAlertList extends IMsgBaseMessage {
    MsgElementPriceAlertAction getAction();

    List<IMsgMdsPriceAlert> getRuleList();

    List<IStock> getStockList();

    public interface IStock {
        MsgExchangeID getExchangeID();

        String getSecurityCode();
    }
}
