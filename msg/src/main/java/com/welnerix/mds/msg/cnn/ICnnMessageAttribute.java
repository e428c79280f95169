package com.welnerix.mds.msg.cnn;

/**
 * Marker for the attributes a connection sends and receives along with a message
 */
public interface ICnnMessageAttribute
{
}
