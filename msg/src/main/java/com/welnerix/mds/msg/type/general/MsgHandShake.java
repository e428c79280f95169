/*
 * Exchanges a version string, a connect response and a free-text detail as an internal handshake
 * message. getLength, encode and decodeInternal all use the same order: version, a 2-byte response
 * value, then detail. The constructor calls setKey, so the single key is set before getKey returns
 * it.
 */
package com.welnerix.mds.msg.type.general;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.element.MsgElementConnectResponse;
import com.welnerix.mds.msg.element.MsgElementConnectionStatus;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;

public class MsgHandShake
    extends MsgBaseMessage
{
  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.INTERNAL);
  protected String[] mvKey = new String[1];
  public static String ALL_KEY = "ALL_KEY";
  
  public static final String ECHOHB = "EchoHB";

  /**
   * The defaults let a handshake that is never set still encode: version "5.0", response Unknown
   * and an empty detail.
   */
  private String mvVersion = "5.0";
  private MsgElementConnectResponse mvResponse = MsgElementConnectResponse.Unknown;
  private String mvDetail = "";

  public MsgHandShake()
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
    return MsgMdsObjectClass.MDS_HANDSHAKE;
  }

  @Override
  public MdsStorageType getStorageType()
  {
    return MdsStorageType.Single;
  }

  @Override
  public String[] getKey()
  {
    return mvKey;
  }

  public String getVersion()
  {
    return mvVersion;
  }

  public MsgElementConnectResponse getResponse()
  {
    return mvResponse;
  }

  public String getDetail()
  {
    return mvDetail;
  }
  
  public void setVersion(String pValue)
  {
    mvVersion = pValue;
  }

  public void setResponse(MsgElementConnectResponse pValue)
  {
    mvResponse = pValue;
  }

  public void setDetail(String pValue)
  {
    mvDetail = pValue;
  }

  @Override
  protected void setKey()
  {
    mvKey[0] = ALL_KEY;
  }

  @Override
  public int getLength()
  {
    // The length is two dynamic string sizes plus 2 bytes for the response value. With the
    // defaults it is the size of "5.0", plus 2, plus the size of an empty string.
    int lvSize = 0;

    lvSize += MdsMsgUtil.calcDynamicStringSize(mvVersion); // Version
    lvSize += 2; // Response
    lvSize += MdsMsgUtil.calcDynamicStringSize(mvDetail); // Detail

    return lvSize;
  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception
  {
    MdsMsgUtil.putDynamicString(pBuffer, mvVersion);
    // The response must not be null at this point, since its numeric value is written here.
    UtlMsgByteBuffer.putUInt16(pBuffer, mvResponse.getValue());
    MdsMsgUtil.putDynamicString(pBuffer, mvDetail);
  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
  {
    // Overwrites all three fields from the buffer in the order encode wrote them, then returns
    // this instance.
    mvVersion = MdsMsgUtil.getDynamicString(pBuffer);
    mvResponse = MsgElementConnectResponse.getEnum(UtlMsgByteBuffer.getUInt16(pBuffer));
    mvDetail = MdsMsgUtil.getDynamicString(pBuffer);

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
    return this.getClass().getSimpleName() + "[Version=" + mvVersion + "; ConnectResponse=" + mvResponse + "; Detail=" + mvDetail + "]";
  }

  /**
   * Pairs a status with a description. Unlike the nested class in MsgConnectionStatus, it stores a
   * null description as given, and the copy constructor copies both references.
   */
  public static class ConnectionDetail
  {
    MsgElementConnectionStatus mvStatus;
    String mvDesc;

    public ConnectionDetail(MsgElementConnectionStatus pStatus, String pDesc)
    {
      mvStatus = pStatus;
      mvDesc = pDesc;
    }

    public ConnectionDetail(ConnectionDetail pCopy)
    {
      mvStatus = pCopy.mvStatus;
      mvDesc = pCopy.mvDesc;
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
      return mvStatus + "|" + mvDesc;
    }
  }
}
