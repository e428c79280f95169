/*
 * Kind of fund: open-ended or closed-ended.
 */
package com.welnerix.mds.msg.element;

public enum MsgElementFundType {
	OpenEnded,
	ClosedEnded;
}
