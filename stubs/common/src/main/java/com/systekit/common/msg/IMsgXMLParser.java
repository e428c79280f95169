// Stands in for the outside library com.systekit.common.
package com.systekit.common.msg;

import java.io.InputStream;

public interface IMsgXMLParser
{
	/** Parses a whole document and returns its root element. */
	IMsgXMLNode parseXML(InputStream pInput) throws Exception;

	IMsgXMLNode parseUTF8XML(String pXml) throws Exception;
}
