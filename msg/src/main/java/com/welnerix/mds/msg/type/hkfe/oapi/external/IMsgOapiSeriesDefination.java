/*
 * Contract for series-definition messages that expose their basic instrument-series structure.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructNsInstSeriesBasic;

public interface IMsgOapiSeriesDefination {
    MsgOapiStructNsInstSeriesBasic getInstSeriesBasic();
}
