/*
 * Read-only view of a VCM trigger for one security: its cooling-off start and end times and its
 * reference, lower and upper prices.
 */
package com.welnerix.mds.msg.clientInterface;

import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.util.Date;

public interface IMsgBaseVcmTrigger extends IMsgBaseMessage {
    String getSecurityCode();

    Date getCoolingOffStartTime();

    Date getCoolingOffEndTime();

    MsgElementDecimal getVcmReferencePrice();

    MsgElementDecimal getVcmLowerPrice();

    MsgElementDecimal getVcmUpperPrice();
}
