/*
 * Carries one text string identified by a unique key.
 */
package com.welnerix.mds.msg.clientInterface;

public interface IMsgBaseText extends IMsgBaseMessage{
	
	String getUniqueKey();
	String getText();
	
}
