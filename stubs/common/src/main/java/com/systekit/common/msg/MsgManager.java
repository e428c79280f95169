// Stands in for the outside library com.systekit.common.
package com.systekit.common.msg;

public final class MsgManager
{
	private MsgManager()
	{
	}

	public static IMsgXMLParser createParser()
	{
		return new MsgXMLParser();
	}
}
