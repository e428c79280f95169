package com.welnerix.mds.msg.type.hkfe.oapi.internal;

/**
 * Accessor shared by responses that report a status code.
 */
public interface IMsgOapiStatusResponse
{
    /**
     * Get response status
     * 
     * @return status
     */
    int getStatus();
}
