/*
 * Alert conditions: upper and lower price limits, and maximum rise or fall.
 */
package com.welnerix.mds.msg.element;

public enum MsgElementPriceAlertType {
	PriceMax,
	PriceMin,
	RiseMax,
	FallMax;
}
