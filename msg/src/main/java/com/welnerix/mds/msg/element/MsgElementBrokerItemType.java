/*
 * The two kinds of item in a broker queue: a broker or a spread.
 */
package com.welnerix.mds.msg.element;

public enum MsgElementBrokerItemType {
	Broker,
	Spread;
}
