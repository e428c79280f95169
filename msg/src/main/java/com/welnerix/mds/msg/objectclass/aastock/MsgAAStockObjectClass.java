package com.welnerix.mds.msg.objectclass.aastock;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.aastock.text.MsgAAStockTextFundamental;
import com.welnerix.mds.msg.type.aastock.xml.MsgAAStockXmlAggregateOrderBook;
import com.welnerix.mds.msg.type.aastock.xml.MsgAAStockXmlBestBidAsk;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each AASTOCK object class to its numeric ID and message type. The START/END markers carry
 * no message class, so getMessageClass returns null for them.
 */
public enum MsgAAStockObjectClass
   implements IMsgObjectClass  {

   //Index number
   AASTOCK_START_INDEX( 3000           , null                              ),
   AASTOCK_TEXT_FUNDAMENTAL ( 3001     , MsgAAStockTextFundamental.class     ),
   AASTOCK_XML_AGGREGATE_ORDER_BOOK( 3101     , MsgAAStockXmlAggregateOrderBook.class    ),
   AASTOCK_XML_BEST_BID_ASK( 3102     , MsgAAStockXmlBestBidAsk.class    ),
   AASTOCK_END_INDEX( 3099                , null                              );
   //Private attributes
   private static Map<Integer, MsgAAStockObjectClass> mvMap = 
      new HashMap<Integer, MsgAAStockObjectClass>();
   private int                               mvID;
   private Class< ? extends MsgBaseMessage > mvClass;

   //Static block constructor for constructing the map
   static {
      // This runs after every constant is built and after mvMap is assigned. The constructor could
      // not register itself, because mvMap is still null while the constants are created.
      for (MsgAAStockObjectClass type:EnumSet.allOf(MsgAAStockObjectClass.class)) {
         // If two constants share an ID, the one declared later replaces the earlier one in the
         // map.
         mvMap.put(type.getID(), type); 
      } 
   }

   //Private constructor
   private MsgAAStockObjectClass(
         int pID                                 ,
         Class<? extends MsgBaseMessage> pClass ) {
      mvID = pID;
      mvClass = pClass;
   }

   //Static method to get instance from singleton value map
   /**
    * Return object class for value of index.
    * @param  pID 
    * @return MsgAAStockObjectClass
    */
   public static MsgAAStockObjectClass valueOf(
         int pID) {
      // Returns null for any ID not declared here, for example 3050. This overloads the inherited
      // valueOf(String), which looks up by constant name instead.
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
      // Gives the constant name as declared, for example "AASTOCK_XML_BEST_BID_ASK".
      return(this.toString());
   }

}
