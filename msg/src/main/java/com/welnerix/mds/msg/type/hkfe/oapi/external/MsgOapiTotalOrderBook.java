/*
 * Holds a full order book for one series as separate bid and ask lists of item objects. addItem
 * builds it item by item, taking the series and key from the first item and sorting items by side.
 * decodeFromExchange builds it from series, decimal place and two count-prefixed item lists.
 * encode writes the same layout back: series, decimal place, then a 16-bit count and the items for
 * bids, then the same for asks.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseFullOrderBook;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDecimalPlace;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Oapi specific - pushed message received from market data exchange.
 * 
 */
public class MsgOapiTotalOrderBook extends MsgOapiBaseMessage implements IMsgOapiPriceMessage, IMsgBaseFullOrderBook {
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.FULL_ORDER_BOOK);

    /**
     * Stays null until setKey runs, which addItem uses to spot the first item added.
     */
    protected String[] mvKey = new String[1];

    MsgOapiStructDecimalPlace mvDecimalPlace = new MsgOapiStructDecimalPlace();

    MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();

    /**
     * Starts as an empty linked list for addItem; decodeFromExchange replaces both lists with
     * array lists sized from the counts read.
     */
    List<MsgOapiTotalOrderBookItem> mvBidItemList = new LinkedList<MsgOapiTotalOrderBookItem>();

    List<MsgOapiTotalOrderBookItem> mvAskItemList = new LinkedList<MsgOapiTotalOrderBookItem>();

    @Override
    public String[] getKey() {
        return mvKey;
    }

    @Override
    public int getLength() {
        int lvSize = 0;

        lvSize += getStructLength(mvDecimalPlace);
        lvSize += getStructLength(mvSeries);
        // Two bytes for each side's 16-bit item count.
        lvSize += 2;
        if ( !mvBidItemList.isEmpty() ) {
            // Item size is taken from the first item and multiplied by the count, so every item is
            // treated as the same length; 3 bids of 20 bytes add 60.
            lvSize += mvBidItemList.size() * mvBidItemList.get(0).getLength();
        }
        lvSize += 2;
        if ( !mvAskItemList.isEmpty() ) {
            lvSize += mvAskItemList.size() * mvAskItemList.get(0).getLength();
        }

        return lvSize;
    }

    @Override
    public MsgMessageTypeStore getType() {
        return mvClientMessageType;
    }

    @Override
    public MsgOapiObjectClass getObjectClass() {
        return MsgOapiObjectClass.OAPI_TOTAL_ORDER_BOOK;
    }

    @Override
    public MdsStorageType getStorageType() {
        return MdsStorageType.Single;
    }

    public MsgOapiStructDecimalPlace getDecimalPlace() {
        return mvDecimalPlace;
    }

    @Override
    public MsgOapiStructSeriesEx getSeries() {
        return mvSeries;
    }

    @Override
    public String getSecurityCode() {
        return mvSeries.getName();
    }
    
    @Override
    public List<MsgOapiTotalOrderBookItem> getBidQueue() {
        return mvBidItemList;
    }

    @Override
    public List<MsgOapiTotalOrderBookItem> getAskQueue() {
        return mvAskItemList;
    }

    public void addItem(MsgOapiTotalOrderBookItem pItem) {
        // Only the first item added sets the series and key; later items with another series are
        // still added to the lists.
        if ( mvKey[0] == null ) {
            mvSeries = pItem.getOrderNoId().getSeries();
            setKey();
        }
        // 1 = bid, 2 = ask
        if ( pItem.getOrderNoId().getBidOrAsk() == 1 ) {
            mvBidItemList.add(pItem);
        }
        if ( pItem.getOrderNoId().getBidOrAsk() == 2 ) {
            mvAskItemList.add(pItem);
        }
    }
    
    @Override
    public void setDecInPremium(int pValue) {
        // Updates the decimal place struct in place; encode writes whatever value it holds.
        mvDecimalPlace.setDecInPremium(pValue);
    }

    @Override
    protected void setKey() {
        mvKey[0] = mvSeries.getName();
    }

    @Override
    public void encode(ByteBuffer pBuffer) throws Exception {
        // Encode each component
        encodeStruct(pBuffer, mvSeries);
        encodeStruct(pBuffer, mvDecimalPlace);

        // Each side is written as a 16-bit count followed by its encoded items, bids before asks.
        UtlMsgByteBuffer.putUInt16(pBuffer, (short)mvBidItemList.size());
        for ( int i = 0; i < mvBidItemList.size(); i++ ) {
            mvBidItemList.get(i).encode(pBuffer);
        }
        UtlMsgByteBuffer.putUInt16(pBuffer, (short)mvAskItemList.size());
        for ( int i = 0; i < mvAskItemList.size(); i++ ) {
            mvAskItemList.get(i).encode(pBuffer);
        }
    }

    @Override
    public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException {
        // pMessageLength is not used; the counts read from the buffer decide how many bytes are
        // consumed.
        mvSeries.decode(pBuffer, pIsFromExchange);
        mvDecimalPlace.decode(pBuffer, pIsFromExchange);

        {
            // An unsigned 16-bit count, so a side holds 0 to 65535 items; a count of zero leaves
            // an empty list.
            int lvBidItems = UtlMsgByteBuffer.getUInt16(pBuffer);
            mvBidItemList = new ArrayList<MsgOapiTotalOrderBookItem>(lvBidItems);
            for ( int i = 0; i < lvBidItems; i++ ) {
                MsgOapiTotalOrderBookItem lvItem = new MsgOapiTotalOrderBookItem();
                // Each item decodes with -1 as its length argument, and items follow one another
                // directly in the buffer.
                lvItem.decode(-1, pBuffer);
                // Links each decoded item back to this book; items added through addItem are not
                // linked here.
                lvItem.setOrderBook(this);
                mvBidItemList.add(lvItem);
            }
        }
        {
            int lvAskItems = UtlMsgByteBuffer.getUInt16(pBuffer);
            mvAskItemList = new ArrayList<MsgOapiTotalOrderBookItem>(lvAskItems);
            for ( int i = 0; i < lvAskItems; i++ ) {
                MsgOapiTotalOrderBookItem lvItem = new MsgOapiTotalOrderBookItem();
                lvItem.decode(-1, pBuffer);
                lvItem.setOrderBook(this);
                mvAskItemList.add(lvItem);
            }
        }

        return this;
    }

    @Override
    public String toString() {
        return "MsgOapiTotalOrderBook" + "[" + mvDecimalPlace + ", Series=" + mvSeries + ", BidItemList=" + mvBidItemList +
         ", AskItemList=" + mvAskItemList + "]";
    }
}
