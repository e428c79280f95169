/*
 * Adapts a historical-data listener to the shared wrapper contract and forwards only historical
 * data messages.
 */
package com.welnerix.mds.api.listener.wrapper;

import com.welnerix.mds.api.listener.MdHistDataListenerInterface;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;
import com.welnerix.mds.msg.type.MsgBaseMessage;

public class MdHistListenerWrapper implements IMdsMarketDataListenerWrapper {

    MdHistDataListenerInterface mvClientInterface = null;

    public MdHistListenerWrapper(MdHistDataListenerInterface pClientInterface){
        mvClientInterface = pClientInterface;
    }

    @Override
    public void distribute(MsgMessageType pType, MsgBaseMessage pMessage) {
        // Only HISTORICAL_DATA is matched. With no default branch, every other type is dropped
        // silently, and a null pType throws NullPointerException from the switch.
        switch (pType) {

            case HISTORICAL_DATA:
                mvClientInterface.onHistoricalDataReceived((IMsgHistoricalData) pMessage);
                break;

        }
    }
}
