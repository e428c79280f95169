// Stands in for the outside library com.systekit.common.
package com.systekit.common.msg;

/** An XML element; toString() gives the element as XML text. */
public interface IMsgXMLNode
{
	String getName();

	String getValue();

	/** The attribute value, or null when absent. */
	String getAttribute(String pName);

	/** The first direct child element with that name, or null. */
	IMsgXMLNode getChildNode(String pName);

	/** The text of the first direct child element with that name, or pDefault when there is none. */
	String getChildNodeValue(String pName, String pDefault);

	/** All direct child elements with that name, or null when there is none. */
	IMsgXMLNodeList getNodeList(String pName);
}
