package com.welnerix.mds.msg.objectclass.fix;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.fix.MsgFIXAggregateOrderBook;
import com.welnerix.mds.msg.type.fix.MsgFIXBaseMessage;
import com.welnerix.mds.msg.type.fix.MsgFIXBestBidAsk;
import com.welnerix.mds.msg.type.fix.MsgFIXClosingPrice;
import com.welnerix.mds.msg.type.fix.MsgFIXNominalPrice;
import com.welnerix.mds.msg.type.fix.MsgFIXStatistics;
import com.welnerix.mds.msg.type.fix.MsgFIXTrade;
import com.welnerix.mds.msg.type.fix.raw.MsgFIXMDRequest;
import com.welnerix.mds.msg.type.fix.raw.MsgFIXRawMessage;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps FIX object classes to their IDs in two groups: 55xx (raw and request) and 56xx (market
 * data). This enum has no START/END markers, and every constant supplies a class, so
 * getMessageClass is never null here.
 */
public enum MsgFIXObjectClass
   implements IMsgObjectClass  {

   //Index number
   FIX_RAW                    ( 5500, MsgFIXRawMessage.class  ),
   FIX_MDRequest              ( 5501, MsgFIXMDRequest.class  ),
   FIX_AggregateOrderBook     (5601, MsgFIXAggregateOrderBook.class),
   FIX_BestBidAsk             (5602, MsgFIXBestBidAsk.class),
   FIX_ClosingPrice           (5603, MsgFIXClosingPrice.class),
   FIX_NominalPrice           (5604, MsgFIXNominalPrice.class),
   FIX_Statistics             (5605, MsgFIXStatistics.class),
   FIX_Trade                   (5606, MsgFIXTrade.class);

   //Private attributes
   private static Map<Integer, MsgFIXObjectClass> mvMap = 
      new HashMap<Integer, MsgFIXObjectClass>();
   private int                               mvID;
   /**
    * The type is bounded by MsgFIXBaseMessage, so only FIX message classes can be registered.
    */
   private Class< ? extends MsgFIXBaseMessage > mvClass;

   //Static block constructor for constructing the map
   static {
      // This runs once at class initialization, after every constant is constructed.
      for (MsgFIXObjectClass type:EnumSet.allOf(MsgFIXObjectClass.class)) {
         // Each ID must be unique. A repeated ID would hide the earlier constant from valueOf.
         mvMap.put(type.getID(), type); 
      } 
   }

   //Private constructor
   private MsgFIXObjectClass(
         int pID                               ,
         Class< ? extends MsgFIXBaseMessage > pClass ) {
      mvID = pID;
      mvClass = pClass;
   }

   //Static method to get instance from singleton value map
   /**
    * Return object class for value of index.
    * @param  pID 
    * @return MsgFIXObjectClass
    */
   public static MsgFIXObjectClass valueOf(
         int pID) {
      // Returns null for any ID not listed, for example 5550 between the two groups.
      return(mvMap.get(pID));
   }

   //Interface implementation
   /**
    * Return index of object class.
    * @return int
    */
   public int getID() {
      return(mvID);
   }

   /**
    * Return message class of object class.
    * @return Class
    */
   public Class< ? extends MsgFIXBaseMessage > getMessageClass() {
      return(mvClass);
   }

   /**
    * Return name of object class.
    * @return String
    */
   public String getName() {
      return(this.toString());
   }

}
