/*
 * Carries only the security code and the VCM, CAS and POS fields, under the same getter names as
 * IMsgBaseSecurityDefinition, though it does not extend that interface.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

public interface IMsgBaseSecurityDefinitionLite extends IMsgBaseMessage{

    String getSecurityCode();
    String getVCMFlag();
    String getCASFlag();
    String getPOSFlag();
    MsgElementDecimal getPOSUpperLimit();
    MsgElementDecimal getPOSLowerLimit();

}
