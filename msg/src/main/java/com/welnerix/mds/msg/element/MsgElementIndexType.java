/*
 * Declares no constants, so values() is empty and null is the only value a variable of this type
 * can hold.
 */
package com.welnerix.mds.msg.element;

public enum MsgElementIndexType {
}
