/*
 * Maps one instrument's TRADABLE.STATUS value from the message's data map to a security trading
 * status.
 */
package com.welnerix.mds.msg.type.ice;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.element.MsgElementSecurityTradingStatus;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;

import java.util.Map;

public class MsgIceSecurityStatus extends MsgIceBaseMessage implements IMsgBaseSecurityStatus {


  public MsgIceSecurityStatus() {
    super();
  }

  public MsgIceSecurityStatus(Map<String, Object> pDataMap) {
    super(pDataMap);
  }

  /**
   * TRADABLE.STATUS is the only key that getSecurityTradingStatus reads.
   */
  public static final String[] msgTagID = new String[] {
      "SYMBOL.EXCH.TICKER",
      "ENUM.SRC.ID",
      "TRADABLE.STATUS"
  };

  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_STATUS);

  @Override
  public MsgMessageTypeStore getType() {
    return mvClientMessageType;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgIceObjectClass.ICE_SECURITY_STATUS;
  }

  @Override
  protected String[] getMsgTagID() {
    return msgTagID;
  }
  
  @Override
  protected void initWithInputMap(Map<String, Object> pDataMap) {
    super.initWithInputMap(pDataMap);
  }

  @Override
  public MsgElementSecurityTradingStatus getSecurityTradingStatus() {
    // A value of 1 gives Resume, and so does a missing key, because 1 is the default. Any other
    // value, such as 0 or 2, gives TradingHalt.
    return IceDataServiceDataMapper.getInstance()
    .getLong("TRADABLE.STATUS", mvDataMap, Long.valueOf(1)).intValue() == 1 ? 
    MsgElementSecurityTradingStatus.Resume : MsgElementSecurityTradingStatus.TradingHalt;
  }

}
