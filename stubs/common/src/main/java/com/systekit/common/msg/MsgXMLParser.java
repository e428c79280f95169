// Stands in for the outside library com.systekit.common (IMsgXMLParser over the JDK DOM).
package com.systekit.common.msg;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class MsgXMLParser implements IMsgXMLParser
{
	@Override
	public IMsgXMLNode parseXML(InputStream pInput) throws Exception
	{
		return toRoot(newBuilder().parse(pInput));
	}

	@Override
	public IMsgXMLNode parseUTF8XML(String pXml) throws Exception
	{
		return toRoot(newBuilder().parse(new InputSource(new StringReader(pXml))));
	}

	private static DocumentBuilder newBuilder() throws Exception
	{
		DocumentBuilderFactory lvFactory = DocumentBuilderFactory.newInstance();
		lvFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		lvFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		lvFactory.setExpandEntityReferences(false);
		return lvFactory.newDocumentBuilder();
	}

	private static IMsgXMLNode toRoot(Document pDocument)
	{
		return pDocument.getDocumentElement() == null ? null : new MsgXMLNode(pDocument.getDocumentElement());
	}
}
