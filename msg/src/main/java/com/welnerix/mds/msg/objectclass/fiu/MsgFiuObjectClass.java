package com.welnerix.mds.msg.objectclass.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.fiu.MsgFiuAggregateOrderBook;
import com.welnerix.mds.msg.type.fiu.MsgFiuBestBidAsk;
import com.welnerix.mds.msg.type.fiu.MsgFiuBrokerQueue;
import com.welnerix.mds.msg.type.fiu.MsgFiuNominalPrice;
import com.welnerix.mds.msg.type.fiu.MsgFiuSecurityDefinition;
import com.welnerix.mds.msg.type.fiu.MsgFiuSecurityStatus;
import com.welnerix.mds.msg.type.fiu.MsgFiuStatistics;
import com.welnerix.mds.msg.type.fiu.MsgFiuTrade;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each FIU object class to its ID in the 21000 to 21999 band. IDs 21002 and 21008 are not
 * assigned.
 */
public enum MsgFiuObjectClass
   implements IMsgObjectClass  {

   //Index number
   GENERAL_START_INDEX( 21000           , null                              ),
   /**
    * The ID sequence skips 21002 here and 21008 further down. valueOf returns null for those gaps.
    */
   FIU_BEST_BID_ASK ( 21001             , MsgFiuBestBidAsk.class),
   FIU_SECURITY_DEFINITION( 21003       , MsgFiuSecurityDefinition.class),
   FIU_SECURITY_STATUS( 21004           , MsgFiuSecurityStatus.class),
   FIU_TRADE( 21005                     , MsgFiuTrade.class),
   FIU_STATISTICS( 21006                , MsgFiuStatistics.class),
   FIU_AGGREGATE_ORDER_BOOK( 21007      , MsgFiuAggregateOrderBook.class),   
   FIU_NOMINAL_PRICE( 21009             , MsgFiuNominalPrice.class),
   FIU_BROKER_QUEUE( 21010              , MsgFiuBrokerQueue.class),
   GENERAL_END_INDEX( 21999             , null                              );

   //Private attributes
   private static Map<Integer, MsgFiuObjectClass> mvMap = 
      new HashMap<Integer, MsgFiuObjectClass>();
   private int                               mvID;
   private Class< ? extends MsgBaseMessage > mvClass;

   //Static block constructor for constructing the map
   static {
      // Registration happens here, after all constants and mvMap exist. The constructor runs too
      // early to use the map.
      for (MsgFiuObjectClass type:EnumSet.allOf(MsgFiuObjectClass.class)) {
         mvMap.put(type.getID(), type); 
      } 
   }

   //Private constructor
   private MsgFiuObjectClass(
         int pID                                 ,
         Class<? extends MsgBaseMessage> pClass ) {
      mvID = pID;
      mvClass = pClass;
   }

   //Static method to get instance from singleton value map
   /**
    * Return object class for value of index.
    * @param  pID 
    * @return MsgFiuObjectClass
    */
   public static MsgFiuObjectClass valueOf(
         int pID) {
      // Returns null for gaps and for IDs outside the declared list, for example 21500.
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
   public Class< ? extends MsgBaseMessage > getMessageClass() {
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
