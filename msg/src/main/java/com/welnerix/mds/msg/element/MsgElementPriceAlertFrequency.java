/*
 * How often a price alert may fire: once or daily.
 */
package com.welnerix.mds.msg.element;

public enum MsgElementPriceAlertFrequency {
	Once,
	Daily;
}
