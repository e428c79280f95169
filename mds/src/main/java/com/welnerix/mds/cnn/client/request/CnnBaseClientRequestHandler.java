/*
 * Abstract base joining the request-handler contract to Thread; it adds no members.
 */
package com.welnerix.mds.cnn.client.request;

public abstract class CnnBaseClientRequestHandler<T_RecvMessage> extends Thread implements
		ICnnClientRequestHandler<T_RecvMessage> {

}
