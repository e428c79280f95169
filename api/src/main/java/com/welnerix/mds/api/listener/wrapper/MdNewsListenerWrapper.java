/*
 * Adapts a news-feed listener to the shared wrapper contract and forwards only news messages to
 * onNewsReceived.
 */
package com.welnerix.mds.api.listener.wrapper;

import com.welnerix.mds.api.listener.MdNewsFeedListenerInterface;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.type.MsgBaseMessage;

public class MdNewsListenerWrapper implements IMdsMarketDataListenerWrapper {

    MdNewsFeedListenerInterface mvClientInterface = null;

    public MdNewsListenerWrapper(MdNewsFeedListenerInterface pClientInterface){
        mvClientInterface = pClientInterface;
    }

    @Override
    public void distribute(MsgMessageType pType, MsgBaseMessage pMessage) {
        // Any type other than NEWS falls through the switch and is ignored. The cast assumes that
        // a NEWS message implements IMsgBaseNews.
        switch (pType){

            case NEWS:
                mvClientInterface.onNewsReceived((IMsgBaseNews) pMessage);
                break;

        }
    }
}
