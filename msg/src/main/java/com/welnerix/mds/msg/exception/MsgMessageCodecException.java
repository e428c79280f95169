/*
 * Checked exception built from either a text message or another exception kept as its cause.
 */
package com.welnerix.mds.msg.exception;

public class MsgMessageCodecException extends Exception {
	private static final long serialVersionUID = -2087957532327752849L;

	public MsgMessageCodecException(String pException) {
        super(pException);
    }

    public MsgMessageCodecException(Exception pException) {
        super(pException);
    }

}
