/*
 * Contract for instrument-status messages: a series, a settable state name, and state number and
 * level.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSeriesEx;

public interface IMsgOapiInstrumentStatus {
    MsgOapiStructSeriesEx getSeries();
    void setStateName(String pStateName);

    int getStateNumber();
    int getStateLevel();
}
