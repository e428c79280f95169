/*
 * Defines the heartbeat as an internal MsgStringMessage with the HEARTBEAT message type and object
 * class; the content it carries and how that is coded come from MsgStringMessage.
 */
package com.welnerix.mds.msg.type.general;

import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgHeartbeat;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgStringMessage;

public class MsgHeartbeat
    extends MsgStringMessage
    implements IMsgHeartbeat
{
  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.HEARTBEAT);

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
    return MsgMdsObjectClass.HEARTBEAT;
  }

  @Override
  protected void setKey()
  {
    // Do nothing
  }

  @Override
  public String toString()
  {
    // Prints a fixed text that shows no content, so every heartbeat has the same string form.
    return "MsgHeartbeat[]";
  }

}
