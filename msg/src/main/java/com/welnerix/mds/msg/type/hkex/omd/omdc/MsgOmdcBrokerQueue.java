/*
 * Decodes and encodes a broker queue message for one security and side: an 8-byte header followed
 * by mvItemCount items of 4 bytes each. decodeInternal keeps the item bytes raw, and getItems
 * turns them into Item objects only when first called. encode writes the item list when one
 * exists, otherwise the raw bytes unchanged. The security-code and side constructor starts with an
 * empty list for callers to fill, and encode then takes the count from the list size.
 */
package com.welnerix.mds.msg.type.hkex.omd.omdc;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.element.MsgElementBrokerItemType;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.omd.MsgOmdObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkex.omd.MsgOmdBaseMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The Broker Queue OMD-R message MsgCodec pair. 
 */
public class MsgOmdcBrokerQueue extends MsgOmdBaseMessage implements IMsgBaseBrokerQueue
{
   // OMD-R message layout and data type:
   private static final int                DataLength_Filler   = 1;
   // Message type
   private static final MsgMessageTypeStore      mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BROKER_QUEUE);
   // Instance variables
   protected String mvKey[] = new String[1];	// index "0"
   protected long   mvSecurityCode  = 0;      // uint32
   /**
    * A short so the full unsigned byte range 0–255 fits; it is -1 until a constructor or a decode
    * sets it.
    */
   protected short  mvItemCount     = -1;     // uint8
   /**
    * The side value as read from the wire; getStorageListIndex subtracts 1 from it.
    */
   protected int    mvSide          = -1;     // uint16
   protected char   mvBQMoreFlag    = '\0';
   /**
    * Stays null after a decode until getItems parses mvItemBytes. Whenever it is non-null, encode
    * and getLength use the list instead of the raw bytes.
    */
   protected List<Item> mvItems     = null;
   // Instance variables for internal use only
   protected byte[] mvItemBytes;    // per item: uint16 item, char type, 1-byte filler

   public MsgOmdcBrokerQueue()
   {
   }
   
   public MsgOmdcBrokerQueue(long pSecurityCode, int pSide)
   {
      mvSecurityCode = pSecurityCode;
      mvSide         = pSide;
      // Set defaults for the remaining fields
      mvItemCount    = 0;
      mvBQMoreFlag   = 'N';
      mvItems        = new ArrayList<Item>();
      // Set key fields
      setKey();
   }

   public String[] getKey()
   {
      return mvKey;
   }

   public int getLength()
   {
      // The header is 4 + 1 + 2 + 1 = 8 bytes, plus 4 per item; for example, 10 items gives 48.
      return 8+4*(mvItems != null ? mvItems.size() : mvItemCount);  // Fixed size of 8 + variable length
   }
   
   public MsgMessageTypeStore getType()
   {
      return mvClientMessageType;
   }

   public IMsgObjectClass getObjectClass()
   {
      return MsgOmdObjectClass.OMDC_BROKER_QUEUE;
   }

   public MdsStorageType getStorageType()
   {
      return MdsStorageType.Single;
   }

   public int getStorageListIndex() {
	      // Side 1 maps to slot 0 and side 2 to slot 1.
	      return mvSide-1;
	   }
   
   public String getSecurityCode()
   {
      return String.valueOf(mvSecurityCode);
   }

   public Short getItemCount()
   {
      return mvItemCount;
   }

   public MsgElementSide getSide()
   {
      return MsgElementSide.getEnum(mvSide);
   }

   public String getBQMoreFlag()
   {
      return String.valueOf(mvBQMoreFlag);
   }
   
   public List<Item> getItems()
   {
      // Items are decoded lazily from the raw bytes on first access
      if (mvItems == null)
      {
         // Capacity is clamped at 0 because mvItemCount starts at -1, and ArrayList rejects a
         // negative capacity; the loop then runs zero times.
         mvItems = new ArrayList<Item>(Math.max(mvItemCount, 0));
         // Wraps the array in a new buffer so parsing never moves another buffer's position. The
         // byte order is set explicitly because a wrapped buffer defaults to big-endian.
         ByteBuffer lvByteBuffer = ByteBuffer.wrap(mvItemBytes == null ? new byte[0] : mvItemBytes).order(ByteOrder.LITTLE_ENDIAN);
         for(int i=0; i<mvItemCount; i++)
         {
            Item lvItem = new Item();
            lvItem.mvItem = UtlMsgByteBuffer.getUInt16(lvByteBuffer);
            lvItem.mvType = UtlMsgByteBuffer.getChar  (lvByteBuffer);
            UtlMsgByteBuffer.getString(lvByteBuffer, DataLength_Filler); // Filler
            mvItems.add(lvItem);
         }
      }
      return mvItems;
   }
   
   protected void setKey()
   {
      mvKey[0] = String.valueOf(mvSecurityCode);
   }

   public void encode(ByteBuffer pBuffer) throws Exception
   {
      if (mvItems != null)
      {
         // The count is refreshed from the list so that items added by callers are encoded with a
         // matching count.
         mvItemCount = (short) mvItems.size();
      }
      UtlMsgByteBuffer.putUInt32(pBuffer, mvSecurityCode);
      UtlMsgByteBuffer.putUInt8 (pBuffer, mvItemCount);
      UtlMsgByteBuffer.putUInt16(pBuffer, mvSide);
      UtlMsgByteBuffer.putChar  (pBuffer, mvBQMoreFlag);
      if (mvItems != null)
      {
         for (Item lvItem : mvItems)
         {
            UtlMsgByteBuffer.putUInt16(pBuffer, lvItem.mvItem);
            UtlMsgByteBuffer.putChar  (pBuffer, lvItem.mvType);
            // A single zero byte keeps each item at 4 bytes.
            pBuffer.put((byte) 0); // Filler
         }
      }
      else
      {
         // Untouched decoded items are copied back verbatim, with no parse round trip.
         UtlMsgByteBuffer.putBytes (pBuffer, mvItemBytes);
      }
   }

   @Override
   protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      mvSecurityCode    = UtlMsgByteBuffer.getUInt32(pBuffer);
      mvItemCount       = UtlMsgByteBuffer.getUInt8 (pBuffer);
      mvSide            = UtlMsgByteBuffer.getUInt16(pBuffer);
      mvBQMoreFlag      = UtlMsgByteBuffer.getChar  (pBuffer);
      // Four bytes per item; for example, a count of 3 reads 12 bytes.
      mvItemBytes       = new byte[4*mvItemCount];
      UtlMsgByteBuffer.getBytes(pBuffer, mvItemBytes);
      return this;
   }

   @Override
   protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
   {
      // Key fields only
      mvSecurityCode    = UtlMsgByteBuffer.getUInt32(pBuffer);
      return this;
   }

   @Override
   public String toString()
   {
      // Calling getItems here means that logging a decoded message parses the items and sets
      // mvItems, so later encodes take the list path.
      return getClass().getSimpleName()+"("+getSeqNum()+")[mvSecurityCode="+mvSecurityCode+
                                         ", mvItemCount="+mvItemCount+
                                         ", mvSide="+mvSide+
                                         ", mvBQMoreFlag="+mvBQMoreFlag+
                                         ", mvItems="+getItems()+"]";
   }

   
   public static class Item implements IMsgBaseBrokerQueue.Item
   {
      public int  mvItem = -1;
      public char mvType = '\0'; // 'B' for broker, otherwise spread
      
      @Override
      public int getItem()
      {
         return mvItem;
      }
      
      @Override
      public MsgElementBrokerItemType getType()
      {
         // Any type other than 'B', including the initial '\0', maps to Spread.
         return mvType == 'B' ? MsgElementBrokerItemType.Broker : MsgElementBrokerItemType.Spread;
      }
      
      @Override
      public String toString()
      {
         return mvItem+"|"+mvType;
      }
   }
}
