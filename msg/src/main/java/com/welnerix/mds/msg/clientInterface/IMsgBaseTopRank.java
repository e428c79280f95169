/*
 * Read-only view of a ranked list of securities. The message gives the ranking's category and
 * type, a real flag, an info time and a list of elements. Each element carries one security's
 * exchange, code, prices, turnover, key value, volume, change and names.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementTopRankCategory;
import com.welnerix.mds.msg.element.MsgElementTopRankType;

import java.math.BigInteger;
import java.util.List;

public interface IMsgBaseTopRank extends IMsgBaseMessage {
    Boolean getReal();

    /**
     * Returns the category of the whole ranking; each element also reports its own category
     * through getCategory.
     */
    MsgElementTopRankCategory getTopRankCatagory();

    MsgElementTopRankType getTopRankType();

    List<? extends IMsgTopRankElement> getElements();

    Long getInfoTime();

    public interface IMsgTopRankElement {
        MsgExchangeID getExchangeID();

        String getSecurityCode();

        MsgElementTopRankCategory getCategory();

        MsgElementDecimal getPrevClose();

        MsgElementDecimal getNominal();

        MsgElementDecimal getHigh();

        MsgElementDecimal getLow();

        MsgElementDecimal getTurnover();

        MsgElementDecimal getKeyValue();

        /**
         * Volume is a whole BigInteger, while the other amounts are MsgElementDecimal values that
         * keep their decimal places.
         */
        BigInteger getVolume();

        MsgElementDecimal getChange();

        MsgElementDecimal getChangePercent();

        String getSecurityName();

        String getSecurityTcName();

        String getSecurityScName();
    }
}
