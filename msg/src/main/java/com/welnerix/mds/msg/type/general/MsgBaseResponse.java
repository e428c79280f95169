/*
 * Carries the result of a request as an internal response message: the request type it answers, a
 * status, a summary text and a map of string details. Callers fill it through the setters and
 * addDetail. The codec then sizes it with getLength and writes it with encode, and decodeInternal
 * reads back the same field order. The status must be set before getRtnCode or encode runs,
 * because both read its value.
 */
package com.welnerix.mds.msg.type.general;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseResponse;
import com.welnerix.mds.msg.element.MsgElementStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MsgBaseResponse
    extends MsgBaseMessage
    implements IMsgBaseResponse
{
  /**
   * One type store is shared by every instance, so getType returns the same object each time.
   */
  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.MDS_RESPONSE);

  private String mvRequestType;
  private MsgElementStatus mvStatus;
  /**
   * Message and detail start empty, so a response built without them still encodes as an empty
   * string and a zero count.
   */
  private String mvMessage = "";
  private Map<String, String> mvDetail = new HashMap<String, String>();

  public static String ALL_KEY = "ALL_KEY";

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
    return MsgMdsObjectClass.MDS_STATUS;
  }

  @Override
  public MdsStorageType getStorageType()
  {
    return MdsStorageType.Single;
  }

  @Override
  public String[] getKey()
  {
    // A fresh single-element array is built on each call, so a caller that changes it does not
    // alter later results; this is why setKey has nothing to do.
    return new String[] { ALL_KEY };
  }

  @Override
  public String getRequestType()
  {
    return mvRequestType;
  }

  @Override
  public MsgElementStatus getStatus()
  {
    return mvStatus;
  }

  /**
   * Returns the numeric value of the status, and throws NullPointerException if no status has been
   * set or decoded.
   */
  @Override
  public int getRtnCode()
  {
    return mvStatus.getValue();
  }

  @Override
  public String getMessage()
  {
    return mvMessage;
  }

  @Override
  public Map<String, String> getDetail()
  {
    return mvDetail;
  }

  public void setRequestType(String pValue)
  {
    mvRequestType = pValue;
  }

  public void setStatus(MsgElementStatus pValue)
  {
    mvStatus = pValue;
  }

  public void setMessage(String pValue)
  {
    mvMessage = pValue;
  }

  public void addDetail(String pKey, String pValue)
  {
    // A null value is stored as an empty string, so getLength and encode never meet a null value;
    // a repeated key replaces the earlier value.
    mvDetail.put(pKey, pValue == null ? "" : pValue);
  }

  @Override
  protected void setKey()
  {
    // Do Nothing
  }

  @Override
  public int getLength()
  {
    // The size follows the order encode writes: request type, a 2-byte status, message, a 2-byte
    // detail count, then each key and value. With no details, for example, it is the three string
    // sizes plus 4.
    int lvSize = 0;
    lvSize += MdsMsgUtil.calcDynamicStringSize(mvRequestType);
    lvSize += 2; // Status
    lvSize += MdsMsgUtil.calcDynamicStringSize(mvMessage);

    lvSize += 2; // total items

    for (Map.Entry<String, String> lvEntry : mvDetail.entrySet())
    {
      lvSize += MdsMsgUtil.calcDynamicStringSize(lvEntry.getKey());
      lvSize += MdsMsgUtil.calcDynamicStringSize(lvEntry.getValue());
    }

    return lvSize;
  }

  @Override
  public void encode(ByteBuffer pBuffer)
      throws Exception
  {
    UtlMsgByteBuffer.putDynamicStringWithInt16(pBuffer, mvRequestType);
    UtlMsgByteBuffer.putUInt16(pBuffer, mvStatus.getValue());
    MdsMsgUtil.putDynamicString(pBuffer, mvMessage);

    UtlMsgByteBuffer.putUInt16(pBuffer, mvDetail.size());

    for (Map.Entry<String, String> lvEntry : mvDetail.entrySet())
    {
      MdsMsgUtil.putDynamicString(pBuffer, lvEntry.getKey());
      MdsMsgUtil.putDynamicString(pBuffer, lvEntry.getValue());
    }
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength,
      ByteBuffer pBuffer)
      throws MsgMessageCodecException
  {
    // Old details are cleared first, so decoding into a reused instance yields exactly the entries
    // on the wire; fields are then read in the order encode wrote them.
    mvDetail.clear();

    mvRequestType = MdsMsgUtil.getDynamicString(pBuffer);
    mvStatus = MsgElementStatus.getEnum(UtlMsgByteBuffer.getUInt16(pBuffer));
    mvMessage = MdsMsgUtil.getDynamicString(pBuffer);

    int lvCount = UtlMsgByteBuffer.getUInt16(pBuffer);

    for (int i = 0; i < lvCount; i++)
    {
      String lvKey = MdsMsgUtil.getDynamicString(pBuffer);
      String lvValue = MdsMsgUtil.getDynamicString(pBuffer);

      mvDetail.put(lvKey, lvValue);
    }

    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength,
      ByteBuffer pBuffer)
      throws MsgMessageCodecException
  {
    // Reads nothing from the buffer and returns this instance unchanged.
    return this;
  }

  @Override
  public String toString()
  {
    return "MsgResponse [RequestType=" + mvRequestType + ", Status=" + mvStatus + ", Summary=" + mvMessage + ", Detail="
        + mvDetail + "]";
  }
}
