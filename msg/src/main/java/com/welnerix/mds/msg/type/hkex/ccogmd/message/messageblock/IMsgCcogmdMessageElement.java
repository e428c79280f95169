/*
 * Lets headers, fields, blocks and loop groups each write themselves into a byte buffer.
 */
package com.welnerix.mds.msg.type.hkex.ccogmd.message.messageblock;

import java.nio.ByteBuffer;

public interface IMsgCcogmdMessageElement {

    public void encode(ByteBuffer pBuffer);

}
