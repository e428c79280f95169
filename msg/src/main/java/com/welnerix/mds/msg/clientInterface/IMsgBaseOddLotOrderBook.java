/*
 * Odd-lot order book for one security, with bid and ask queues held as maps.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.math.BigInteger;
import java.util.Map;

public interface IMsgBaseOddLotOrderBook extends IMsgBaseMessage {
    public String getSecurityCode();
    
    /**
     * Map keys are BigInteger, the same type as Entry.getOrderID. Each entry also carries a broker
     * ID, which the full order book entry does not.
     */
    public Map<BigInteger, ? extends IMsgBaseOddLotOrderBook.Entry> getBidQueue();
    
    public Map<BigInteger, ? extends IMsgBaseOddLotOrderBook.Entry> getAskQueue();
    
    public interface Entry {
        public BigInteger getOrderID();

        public MsgElementDecimal getPrice();
        
        public Long getQuantity();
        
        public Integer getBrokerID();        
    }
}
