/*
 * The device platform given at login: iOS or Android.
 */
package com.welnerix.mds.msg.element;

public enum MsgElementLoginDevice {
	iOS,
	Android;
}
