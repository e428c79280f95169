package com.welnerix.mds.msg.objectclass.aliyun;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.aliyun.MsgAliyunAggregateOrderBook;
import com.welnerix.mds.msg.type.aliyun.MsgAliyunBestBidAsk;
import com.welnerix.mds.msg.type.aliyun.MsgAliyunNominalPrice;
import com.welnerix.mds.msg.type.aliyun.MsgAliyunSecurityDefinition;
import com.welnerix.mds.msg.type.aliyun.MsgAliyunStatistics;
import com.welnerix.mds.msg.type.aliyun.MsgAliyunTrade;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each Aliyun object class to its ID in the 15100 to 15400 band. The markers and
 * Aliyun_RawMsg have no message class, so getMessageClass returns null for those three.
 */
public enum MsgAliyunObjectClass implements IMsgObjectClass {

    // Index number
    Aliyun_START_INDEX(15100, null),
    /**
     * Aliyun_RawMsg has an ID but no message class, so callers cannot instantiate a message from
     * it.
     */
    Aliyun_RawMsg(15101, null),
    
    NominalPrice(15102, MsgAliyunNominalPrice.class),
    Trade(15103, MsgAliyunTrade.class),
    AggreegateOrderBook(15104, MsgAliyunAggregateOrderBook.class),
    BestBidAsk(15105, MsgAliyunBestBidAsk.class),
    SecurityDefinition(15106, MsgAliyunSecurityDefinition.class),
    Statistics(15107, MsgAliyunStatistics.class),
    
    Aliyun_END_INDEX(15400, null);

    // Private attributes
    private static Map<Integer, MsgAliyunObjectClass> mvMap = new HashMap<Integer, MsgAliyunObjectClass>();
    private int mvID;
    private Class<? extends MsgBaseMessage> mvClass;

    // Static block constructor for constructing the map
    static {
        // The map is filled here rather than in the constructor, because mvMap is only assigned
        // after all constants exist.
        for (MsgAliyunObjectClass type : EnumSet.allOf(MsgAliyunObjectClass.class)) {
            // A duplicate ID would silently overwrite the earlier constant's entry.
            mvMap.put(type.getID(), type);
        }
    }

    // Private constructor
    private MsgAliyunObjectClass(int pID, Class<? extends MsgBaseMessage> pClass) {
        mvID = pID;
        mvClass = pClass;
    }

    // Static method to get instance from singleton value map
    /**
     * Return object class for value of index.
     * 
     * @param pID
     * @return MsgAliyunObjectClass
     */
    public static MsgAliyunObjectClass valueOf(int pID) {
        // Returns null for any unlisted ID, for example 15200, even though it lies inside the
        // band.
        return (mvMap.get(pID));
    }

    // Interface implementation
    /**
     * Return index of object class.
     * 
     * @return int
     */
    @Override
    public int getID() {
        return (mvID);
    }

    /**
     * Return message class of object class.
     * 
     * @return Class
     */
    @Override
    public Class<? extends MsgBaseMessage> getMessageClass() {
        return (mvClass);
    }

    /**
     * Return name of object class.
     * 
     * @return String
     */
    @Override
    public String getName() {
        // Gives the constant name exactly as written, mixed case included, for example
        // "AggreegateOrderBook".
        return (this.toString());
    }

}
