// Stands in for the outside library com.systekit.common (IMsgXMLNode over a DOM Element).
package com.systekit.common.msg;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class MsgXMLNode implements IMsgXMLNode
{
	private final Element mvElement;

	MsgXMLNode(Element pElement)
	{
		mvElement = pElement;
	}

	@Override
	public String getName()
	{
		return mvElement.getTagName();
	}

	@Override
	public String getValue()
	{
		return mvElement.getTextContent();
	}

	@Override
	public String getAttribute(String pName)
	{
		return mvElement.hasAttribute(pName) ? mvElement.getAttribute(pName) : null;
	}

	@Override
	public IMsgXMLNode getChildNode(String pName)
	{
		List<Element> lvChildren = children(pName, true);
		return lvChildren.isEmpty() ? null : new MsgXMLNode(lvChildren.get(0));
	}

	@Override
	public String getChildNodeValue(String pName, String pDefault)
	{
		List<Element> lvChildren = children(pName, true);
		return lvChildren.isEmpty() ? pDefault : lvChildren.get(0).getTextContent();
	}

	@Override
	public IMsgXMLNodeList getNodeList(String pName)
	{
		List<Element> lvChildren = children(pName, false);
		if (lvChildren.isEmpty())
		{
			return null;
		}
		return new IMsgXMLNodeList()
		{
			@Override
			public int size()
			{
				return lvChildren.size();
			}

			@Override
			public IMsgXMLNode getNode(int pIndex)
			{
				return new MsgXMLNode(lvChildren.get(pIndex));
			}
		};
	}

	private List<Element> children(String pName, boolean pFirstOnly)
	{
		List<Element> lvResult = new ArrayList<>();
		for (Node lvNode = mvElement.getFirstChild(); lvNode != null; lvNode = lvNode.getNextSibling())
		{
			if (lvNode instanceof Element && ((Element) lvNode).getTagName().equals(pName))
			{
				lvResult.add((Element) lvNode);
				if (pFirstOnly)
				{
					break;
				}
			}
		}
		return lvResult;
	}

	@Override
	public String toString()
	{
		try
		{
			Transformer lvTransformer = TransformerFactory.newInstance().newTransformer();
			lvTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter lvWriter = new StringWriter();
			lvTransformer.transform(new DOMSource(mvElement), new StreamResult(lvWriter));
			return lvWriter.toString();
		}
		catch (Exception e)
		{
			return "<" + getName() + "/>";
		}
	}
}
