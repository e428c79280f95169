// Stands in for the outside library com.systekit.common.
package com.systekit.common.utl;

public final class UtlStringUtilities
{
	private UtlStringUtilities()
	{
	}

	/** Pads pValue on the left with pPad up to pSize characters; null and longer values come back unchanged. */
	public static String leftPad(String pValue, int pSize, char pPad)
	{
		if (pValue == null || pValue.length() >= pSize)
		{
			return pValue;
		}
		return String.valueOf(pPad).repeat(pSize - pValue.length()) + pValue;
	}
}
