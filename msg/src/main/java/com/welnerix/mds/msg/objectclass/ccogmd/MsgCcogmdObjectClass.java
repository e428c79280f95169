package com.welnerix.mds.msg.objectclass.ccogmd;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdAggregateOrderBook;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdBestBidAsk;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdNominalPrice;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdSecurityDefinition;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdSecurityDynamic;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdSecurityStatus;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdStatistics;
import com.welnerix.mds.msg.type.hkex.ccogmd.MsgCcogmdSystemMessageUpdate;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each CCOGMD object class to its ID in the 1200 to 1299 band. Only the two markers carry a
 * null message class. Several constant names differ from their message class names, so look up the
 * class through getMessageClass rather than inferring it from the name.
 */
public enum MsgCcogmdObjectClass
   implements IMsgObjectClass  {

   //Index number
   CCOGMD_START_INDEX( 1200           , null                              ),
   /**
    * The STATIC_INFORMATION constant resolves to the SecurityDefinition message class, not a class
    * named after itself.
    */
   CCOGMD_SECURITY_STATIC_INFORMATION( 1201, 
      MsgCcogmdSecurityDefinition.class    ),   
   CCOGMD_SECURITY_DYNAMIC_INFORMATION( 1202, 
      MsgCcogmdSecurityDynamic.class        ),
   CCOGMD_NOMINAL_PRICE( 1203, 
      MsgCcogmdNominalPrice.class          ),
   CCOGMD_AGGREGATE_ORDER_BOOK( 1204, 
      MsgCcogmdAggregateOrderBook.class     ),
   CCOGMD_STATISTICS( 1205, 
      MsgCcogmdStatistics.class             ),
   CCOGMD_BEST_BID_ASK( 1206, 
      MsgCcogmdBestBidAsk.class             ),
   /**
    * The INDEX_CODE constant resolves to MsgCcogmdSystemMessageUpdate.
    */
   CCOGMD_INDEX_CODE( 1207, 
      MsgCcogmdSystemMessageUpdate.class        ),
   CCOGMD_SECURITY_STATUS( 1208,
      MsgCcogmdSecurityStatus.class         ),
      
   CCOGMD_END_INDEX( 1299             , null                              );

   //Private attributes
   private static Map<Integer, MsgCcogmdObjectClass> mvMap = 
      new HashMap<Integer, MsgCcogmdObjectClass>();
   private int                               mvID;
   private Class< ? extends MsgBaseMessage > mvClass;

   //Static block constructor for constructing the map
   static {
      // Enum constants are built before this static initializer runs, so every constant is
      // registered here and none from the constructor.
      for (MsgCcogmdObjectClass type:EnumSet.allOf(MsgCcogmdObjectClass.class)) {
         mvMap.put(type.getID(), type); 
      } 
   }

   //Private constructor
   private MsgCcogmdObjectClass(
         int pID                     ,
         Class<? extends MsgBaseMessage> pClass ) {
      mvID = pID;
      mvClass = pClass;
   }

   //Static method to get instance from singleton value map
   /**
    * Return object class for value of index.
    * @param pID 
    * @return MsgCcogmdObjectClass
    */
   public static MsgCcogmdObjectClass valueOf(
         int pID) {
      // Returns null for an undeclared ID such as 1250. Callers must null-check the result.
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
   public Class<? extends MsgBaseMessage> getMessageClass() {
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
