/*
 * Getters for one member of an index basket: index and symbol identifiers and codes, total
 * quantity, weighting and the date it was added.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.util.Date;

public interface IMsgBaseBasketIndex extends IMsgBaseMessage
{

    public String getIdIndex();
    public String getIndexCode();
    public String getIdSymbol();
    public String getSymbol();
    public MsgElementDecimal getTotalQtty();
    public MsgElementDecimal getWeighted();
    public Date getAddDate();
    
}
