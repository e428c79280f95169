/*
 * Decodes and encodes a best bid and best ask message for one security. decodeInternal reads the
 * security code, then for each side a Y/N presence flag, a three-byte filler and an Entry, in the
 * same order that encode writes them. The two Entry objects are created once and then changed in
 * place: decoding, setBestBid/setBestAsk and clearBestBid/clearBestAsk all overwrite their fields,
 * and the setters report whether any value changed. The key is the security code as a string,
 * written by setKey; the security-code constructor calls it, but decodeInternal itself does not.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * The Best Bid / Ask message MsgCodec pair.
 */
public class MsgOmdcBestBidAsk extends MsgOmdBaseMessage implements IMsgBaseBestBidAsk
{
   // OMD-R message layout and data type:
   private static final int                DataLength_Filler = 3;
   // Message type
   private static final MsgMessageTypeStore      mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);
   // Instance variables
   protected String mvKey[] = new String[1];		   // index "0"
   /**
    * Held in a long so the whole unsigned 32-bit range fits; it stays -1 until a constructor or a
    * decode assigns it.
    */
   protected long   mvSecurityCode  = -1L;        // uint32
   /**
    * Only an exact 'Y' counts as present in getHasBestBid, so the initial '\0' and the 'N' written
    * by clearBestBid both read as absent.
    */
   protected char   mvHasBestBid    = '\0';
   protected char   mvHasBestAsk    = '\0';
   /**
    * Entries start at zero with BigInteger.ZERO as the quantity, so the equals comparison in
    * setEntry starts from a non-null value.
    */
   protected Entry  mvBestBidEntry = new Entry(0, BigInteger.ZERO, 0);
   protected Entry  mvBestAskEntry = new Entry(0, BigInteger.ZERO, 0);

   public MsgOmdcBestBidAsk()
   {
   }
   
   public MsgOmdcBestBidAsk(long pSecurityCode)
   {
      mvSecurityCode = pSecurityCode;
      // Set key
      setKey();
   }
   
   @Override
   public String[] getKey()
   {
      return mvKey;
   }

   /**
    * Fixed size: 4 bytes of security code plus 2 sides of (1 flag + 3 filler + 8 quantity + 4
    * price + 4 orders), which is 4 + 2 × 20 = 44.
    */
   public int getLength()
   {
      return 44;
   }

   public MsgMessageTypeStore getType()
   {
      return mvClientMessageType;
   }

   public IMsgObjectClass getObjectClass()
   {
      return MsgOmdObjectClass.OMDC_BEST_BID_ASK;
   }

   public MdsStorageType getStorageType()
   {
      return MdsStorageType.Single;
   }

   public long getSecurityCodeRaw()
   {
      return mvSecurityCode;
   }

   public String getSecurityCode()
   {
      return String.valueOf(mvSecurityCode);
   }

   public boolean getHasBestBid()
   {
      return 'Y' == mvHasBestBid;
   }

   public boolean getHasBestAsk()
   {
      return 'Y' == mvHasBestAsk;
   }

   @Override
   public MsgOmdcBestBidAsk.Entry getBestBid()
   {
      return mvBestBidEntry;
   }

   @Override
   public MsgOmdcBestBidAsk.Entry getBestAsk()
   {
      return mvBestAskEntry;
   }

   protected void setKey()
   {
      mvKey[0] = String.valueOf(mvSecurityCode);
   }

   /**
    * The field order must match decodeInternal byte for byte; each filler is written as three
    * spaces.
    */
   public void encode(ByteBuffer pBuffer) throws Exception
   {
      UtlMsgByteBuffer.putUInt32(pBuffer,   mvSecurityCode);
      UtlMsgByteBuffer.putChar  (pBuffer,   mvHasBestBid);
      UtlMsgByteBuffer.putString(pBuffer,   "   ", DataLength_Filler);
      encodeEntry(pBuffer, mvBestBidEntry);
      UtlMsgByteBuffer.putChar  (pBuffer,   mvHasBestAsk);
      UtlMsgByteBuffer.putString(pBuffer,   "   ", DataLength_Filler);
      encodeEntry(pBuffer, mvBestAskEntry);
   }

   /**
    * Each entry takes 16 bytes on the wire: an unsigned 64-bit quantity, then a signed 32-bit
    * price, then an unsigned 32-bit order count. Quantity comes before price here, unlike the
    * constructor's argument order.
    */
   private void encodeEntry(ByteBuffer pBuffer, MsgOmdcBestBidAsk.Entry pEntry)
   {
      UtlMsgByteBuffer.putUInt64(pBuffer, pEntry.mvAggregateQuantity);
      UtlMsgByteBuffer.putInt32 (pBuffer, pEntry.mvPrice);
      UtlMsgByteBuffer.putUInt32(pBuffer, pEntry.mvNumberOfOrders);
   }

   /**
    * The reused entries are updated in place, so Entry references already handed out by
    * getBestBid/getBestAsk show the new values; pMessageLength is not used.
    */
   @Override
   protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      mvSecurityCode     = UtlMsgByteBuffer.getUInt32(pBuffer);
      mvHasBestBid       = UtlMsgByteBuffer.getChar  (pBuffer);
      // The filler is read only to move the buffer position past it.
      UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler); // Filler
      decodeEntry(pBuffer, mvBestBidEntry);
      mvHasBestAsk       = UtlMsgByteBuffer.getChar  (pBuffer);
      UtlMsgByteBuffer.getString(pBuffer, DataLength_Filler); // Filler
      decodeEntry(pBuffer, mvBestAskEntry);
      return this;
   }

   private void decodeEntry(ByteBuffer pBuffer, MsgOmdcBestBidAsk.Entry pEntry)
   {
      pEntry.mvAggregateQuantity = UtlMsgByteBuffer.getUInt64(pBuffer);
      pEntry.mvPrice             = UtlMsgByteBuffer.getInt32 (pBuffer);
      pEntry.mvNumberOfOrders    = UtlMsgByteBuffer.getUInt32(pBuffer);
   }

   /**
    * Reads only the leading security code; all other fields keep their previous values.
    */
   @Override
   protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      // Key fields only
      mvSecurityCode     = UtlMsgByteBuffer.getUInt32(pBuffer);
      return this;
   }

   @Override
   public String toString()
   {
      return "MsgBestBidAsk("+getSeqNum()+")[SecurityCode="+mvSecurityCode+",HasBestBid="+mvHasBestBid+",BestBidEntry="+mvBestBidEntry+
                                                      ",HasBestAsk="+mvHasBestAsk+",BestAskEntry="+mvBestAskEntry+"]"; 
   }
   
   public boolean clearBestBid()
   {
      // The flag becomes 'N' and the entry is zeroed; the return value tells whether the entry
      // held other values before. For example, clearing a bid at 100/500/3 returns true, and
      // clearing it again returns false.
      mvHasBestBid = 'N';
      return setEntry(mvBestBidEntry, 0, BigInteger.ZERO, 0);
   }
   
   public boolean clearBestAsk()
   {
      mvHasBestAsk = 'N';
      return setEntry(mvBestAskEntry, 0, BigInteger.ZERO, 0);
   }
   
   public boolean setBestBid(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
   {
      mvHasBestBid = 'Y';
      return setEntry(mvBestBidEntry, pPrice, pAggregateQuantity, pNumberOfOrders); 
   }
   
   public boolean setBestAsk(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
   {
      mvHasBestAsk = 'Y';
      return setEntry(mvBestAskEntry, pPrice, pAggregateQuantity, pNumberOfOrders); 
   }
   
   /**
    * All three values are compared before any is overwritten, and the presence flag plays no part.
    * For example, an entry at 100/500/3 given setBestBid(100, 500, 3) returns false, and given
    * setBestBid(101, 500, 3) returns true.
    */
   private boolean setEntry(Entry pEntry, int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
   {
      boolean lvIsChanged = false;
      // Quantity is compared with equals because BigInteger values must be compared by value; !=
      // would compare references.
      lvIsChanged = (pEntry.mvPrice != pPrice || !pEntry.mvAggregateQuantity.equals(pAggregateQuantity) || pEntry.mvNumberOfOrders != pNumberOfOrders);
      
      pEntry.mvPrice = pPrice;
      // The caller's BigInteger reference is stored as is; sharing it is harmless because
      // BigInteger is immutable.
      pEntry.mvAggregateQuantity = pAggregateQuantity;
      pEntry.mvNumberOfOrders = pNumberOfOrders;
      
      return lvIsChanged;
   }
   
   /**
    * A mutable price level; the enclosing class writes its private fields directly, which Java
    * allows for a nested class.
    */
   public static class Entry implements IMsgBaseBestBidAsk.Entry
   {
      /**
       * Left null by the no-arg constructor, and getQuantity then returns null instead of building
       * a decimal.
       */
      private BigInteger   mvAggregateQuantity = null;
      private int          mvPrice = -1;
      private long         mvNumberOfOrders = -1L;
      
      public Entry()
      {
      }
      
      public Entry(int pPrice, BigInteger pAggregateQuantity, long pNumberOfOrders)
      {
         mvAggregateQuantity = pAggregateQuantity;
         mvPrice = pPrice;
         mvNumberOfOrders = pNumberOfOrders;
      }

      public BigInteger getAggregateQuantity()
      {
         return mvAggregateQuantity;
      }
      
      public MsgElementDecimal getPrice()
      {
         // A new MsgElementDecimal is built from the raw integer price on every call.
         return new MsgElementDecimal(mvPrice, 3);
      }
      
      public MsgElementDecimal getQuantity()
      {
         return (mvAggregateQuantity == null ? null : new MsgElementDecimal(mvAggregateQuantity));
      }
      
      public long getNumberOfOrders()
      {
         return mvNumberOfOrders;
      }

      public int getPriceRaw()
      {
         return mvPrice;
      }
      
      @Override
      public String toString()
      {
         // Prints price, quantity and orders in that order, which differs from the wire order.
         return mvPrice+","+mvAggregateQuantity+","+mvNumberOfOrders;
      }
   }
}
