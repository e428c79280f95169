/*
 * Reports the state of a set of named connections as an internal message, one ConnectionDetail per
 * name holding local and destination address and port, a status and a description. Details come
 * from addDetail, from another message through copyContent, or from decodeInternal. getLength,
 * encode and decodeInternal share one field layout, and isConnectionUp folds all details into one
 * flag. The constructor calls setKey, so the single key is in place before getKey is used.
 */
package com.welnerix.mds.msg.type.general;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgMdsConnectionStatus;
import com.welnerix.mds.msg.element.MsgElementConnectionStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MsgConnectionStatus
    extends MsgBaseMessage
    implements IMsgMdsConnectionStatus
{
  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MDS_CONNECTION_STATUS);
  /**
   * Filled once by setKey and returned as is by getKey, so every caller gets this same array.
   */
  protected String[] mvKey = new String[1];
  public static String ALL_KEY = "ALL_KEY";

  /**
   * Keyed by connection name; a later detail with the same name replaces the earlier one.
   */
  private Map<String, ConnectionDetail> mvDetails = new HashMap<String, ConnectionDetail>();

  public MsgConnectionStatus()
  {
    super();
    setKey();
  }

  @Override
  public MsgExchangeID getExchangeID()
  {
    return MsgExchangeID.Internal;
  }

  @Override
  public MsgMessageTypeStore getType()
  {
    return mvClientMessageType;
  }

  @Override
  public MsgMdsObjectClass getObjectClass()
  {
    return MsgMdsObjectClass.MDS_CONNECTION_STATUS;
  }

  @Override
  public MdsStorageType getStorageType()
  {
    return MdsStorageType.SingleCopyToNew;
  }

  /**
   * An empty map counts as down, and so does any detail whose status is Down; every other status
   * counts as up. For example, A=Up with B=Down gives false, and A=Up alone gives true.
   */
  @Override
  public boolean isConnectionUp()
  {
    if (mvDetails.isEmpty())
    {
      return false;
    }

    for (ConnectionDetail lvDetail : mvDetails.values())
    {
      if (lvDetail.getStatus() == MsgElementConnectionStatus.Down)
      {
        return false;
      }
    }

    return true;
  }

  @Override
  public Map<String, ConnectionDetail> getDetails()
  {
    return mvDetails;
  }

  @Override
  public String[] getKey()
  {
    return mvKey;
  }

  public void addDetail(String pName, String pLocalIP, Integer pLocalPort, String pDestIP, Integer pDestPort, MsgElementConnectionStatus pStatus)
  {
    addDetail(pName, pLocalIP, pLocalPort, pDestIP, pDestPort, pStatus, "");
  }

  public void addDetail(String pName, String pLocalIP, Integer pLocalPort, String pDestIP, Integer pDestPort, MsgElementConnectionStatus pStatus, String pDesc)
  {
    // The short form passes an empty description; ConnectionDetail turns null addresses and
    // description into empty strings and null ports into -1.
    mvDetails.put(pName, new ConnectionDetail(pLocalIP, pLocalPort, pDestIP, pDestPort, pStatus, pDesc));
  }

  @Override
  protected void setKey()
  {
    mvKey[0] = ALL_KEY;
  }

  @Override
  public int getLength()
  {
    // Two bytes for the count come first. Each entry then costs its name size, two 16-byte address
    // fields, two 2-byte ports and a 2-byte status, which is 38 fixed bytes, plus its description
    // size.
    int lvSize = 0;

    lvSize += 2; // Detail count

    for (Map.Entry<String, ConnectionDetail> lvEntry : mvDetails.entrySet())
    {
      lvSize += MdsMsgUtil.calcDynamicStringSize(lvEntry.getKey()); // Key
      lvSize += 16 + 2 + 16 + 2; // IP Address & Port
      lvSize += 2; // Status

      lvSize += MdsMsgUtil.calcDynamicStringSize(lvEntry.getValue().getDescription()); // Description
    }

    return lvSize;
  }

  @Override
  public void copyContent(MsgBaseMessage pMessage)
  {
    // Throws ClassCastException unless the source is a MsgConnectionStatus.
    MsgConnectionStatus lvMsg = (MsgConnectionStatus) pMessage;

    for (Map.Entry<String, ConnectionDetail> lvEntry : lvMsg.mvDetails.entrySet())
    {
      // Names already present keep this message's detail and only new names are copied, each as a
      // fresh ConnectionDetail, so the two messages do not share detail objects.
      if (mvDetails.containsKey(lvEntry.getKey()))
        continue;

      mvDetails.put(lvEntry.getKey(), new ConnectionDetail(lvEntry.getValue()));
    }
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception
  {
    UtlMsgByteBuffer.putUInt16(pBuffer, mvDetails.size());

    for (Map.Entry<String, ConnectionDetail> lvEntry : mvDetails.entrySet())
    {
      MdsMsgUtil.putDynamicString(pBuffer, lvEntry.getKey());

      // Addresses are written as fixed-length fields of 16, matching what getLength counts for
      // them.
      UtlMsgByteBuffer.putString(pBuffer, lvEntry.getValue().getLocalIP(), 16);
      UtlMsgByteBuffer.putUInt16(pBuffer, lvEntry.getValue().getLocalPort());

      UtlMsgByteBuffer.putString(pBuffer, lvEntry.getValue().getDestIP(), 16);
      UtlMsgByteBuffer.putUInt16(pBuffer, lvEntry.getValue().getDestPort());

      UtlMsgByteBuffer.putUInt16(pBuffer, lvEntry.getValue().getStatus().getValue());

      MdsMsgUtil.putDynamicString(pBuffer, lvEntry.getValue().getDescription());
    }
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
  {
    // Decoded entries go into the existing map without clearing it. An entry whose name is already
    // present is replaced, and other existing entries stay.
    int lvSize = UtlMsgByteBuffer.getUInt16(pBuffer); // Detail count

    for (int i = 0; i < lvSize; i++)
    {
      String lvName = MdsMsgUtil.getDynamicString(pBuffer); // Key

      // IP Address & Port
      String lvLocalIP = UtlMsgByteBuffer.getString(pBuffer, 16).trim();
      int lvLocalPort = UtlMsgByteBuffer.getUInt16(pBuffer);
      // trim() drops leading and trailing characters at or below space, which strips such padding
      // from the fixed 16-character address fields; the local address above is handled the same
      // way.
      String lvDestIP = UtlMsgByteBuffer.getString(pBuffer, 16).trim();
      int lvDestPort = UtlMsgByteBuffer.getUInt16(pBuffer);

      MsgElementConnectionStatus lvStatus = MsgElementConnectionStatus.getEnum(UtlMsgByteBuffer.getUInt16(pBuffer)); // Status

      String lvDesc = MdsMsgUtil.getDynamicString(pBuffer); // Description

      mvDetails.put(lvName, new ConnectionDetail(lvLocalIP, lvLocalPort, lvDestIP, lvDestPort, lvStatus, lvDesc));
    }

    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
  {
    // Returns null without reading the buffer.
    return null;
  }

  @Override
  public String toString()
  {
    return "MsgConnectionStatus [IsUp=" + isConnectionUp() + "; Details=" + mvDetails + "]";
  }

  /**
   * The value held per connection name. The main constructor replaces null text with empty strings
   * and null ports with -1, and stores the status as given.
   */
  public static class ConnectionDetail
  {
    MsgElementConnectionStatus mvStatus;
    String mvDesc;
    String mvLocalIP;
    Integer mvLocalPort;
    String mvDestIP;
    Integer mvDestPort;

    public ConnectionDetail(String pLocalIP, Integer pLocalPort, String pDestIP, Integer pDestPort, MsgElementConnectionStatus pStatus, String pDesc)
    {
      mvLocalIP = pLocalIP == null ? "" : pLocalIP;
      mvLocalPort = pLocalPort == null ? -1 : pLocalPort;

      mvDestIP = pDestIP == null ? "" : pDestIP;
      mvDestPort = pDestPort == null ? -1 : pDestPort;

      mvStatus = pStatus;
      mvDesc = pDesc == null ? "" : pDesc;
    }

    public ConnectionDetail(ConnectionDetail pCopy)
    {
      // Copies through the main constructor, so the same null replacements apply.
      this(pCopy.mvLocalIP, pCopy.mvLocalPort, pCopy.mvDestIP, pCopy.mvDestPort, pCopy.mvStatus, pCopy.mvDesc);
    }

    public String getLocalIP()
    {
      return mvLocalIP;
    }

    public Integer getLocalPort()
    {
      return mvLocalPort;
    }

    public String getDestIP()
    {
      return mvDestIP;
    }

    public Integer getDestPort()
    {
      return mvDestPort;
    }

    public MsgElementConnectionStatus getStatus()
    {
      return mvStatus;
    }

    public String getDescription()
    {
      return mvDesc;
    }

    @Override
    public String toString()
    {
      return mvLocalIP + ":" + mvLocalPort + "|" + mvDestIP + ":" + mvDestPort + "|" + mvStatus + "|" + mvDesc;
    }
  }
}
