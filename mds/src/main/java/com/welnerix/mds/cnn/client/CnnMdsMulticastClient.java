package com.welnerix.mds.cnn.client;

import com.welnerix.mds.converter.AMsgDecoder;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.io.IOException;

/**
 * This class used to support client receiving MDS multicast messages
 * @param <T_Attr>
 * @param <T_Message>
 */
public class CnnMdsMulticastClient<T_Attr, T_Message extends MsgBaseMessage>
		extends CnnMulticastClient<T_Attr, T_Message> {

	/**
	 * The constructor used to create a new CnnMdsMulticastClient
	 * @param pThreadName
	 * @param pDecoder
	 * @param pNetworkBufferSize
	 * @throws IOException
	 */
	public CnnMdsMulticastClient(String pThreadName,
			AMsgDecoder<T_Message> pDecoder, int pNetworkBufferSize)
			throws IOException {
		super(pThreadName, pDecoder, pNetworkBufferSize);
	}

	/**
	 * @see CnnMulticastClient#getHeaderInformation
	 */
	protected String getHeaderInformation(T_Message pMessage) {
		// The message must be non-null; the header text comes from the message itself via the
		// MsgBaseMessage bound.
		return pMessage.getHeaderInformation();
	}
}
