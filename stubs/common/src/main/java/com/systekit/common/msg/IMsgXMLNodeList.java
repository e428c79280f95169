// Stands in for the outside library com.systekit.common.
package com.systekit.common.msg;

public interface IMsgXMLNodeList
{
	int size();

	IMsgXMLNode getNode(int pIndex);
}
