// Stands in for the outside library com.systekit.common (binary codec of the message classes).
package com.systekit.common.utl;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

public final class UtlMsgByteBuffer
{
	private static final HexFormat svHex = HexFormat.of().withUpperCase();

	private UtlMsgByteBuffer()
	{
	}

	public static void putUInt8(ByteBuffer pBuffer, short pValue)
	{
		pBuffer.put((byte) pValue);
	}

	public static short getUInt8(ByteBuffer pBuffer)
	{
		return (short) (pBuffer.get() & 0xFF);
	}

	public static void putUInt16(ByteBuffer pBuffer, int pValue)
	{
		pBuffer.putShort((short) pValue);
	}

	public static int getUInt16(ByteBuffer pBuffer)
	{
		return pBuffer.getShort() & 0xFFFF;
	}

	public static void putInt16(ByteBuffer pBuffer, short pValue)
	{
		pBuffer.putShort(pValue);
	}

	public static short getInt16(ByteBuffer pBuffer)
	{
		return pBuffer.getShort();
	}

	public static void putInt32(ByteBuffer pBuffer, int pValue)
	{
		pBuffer.putInt(pValue);
	}

	public static int getInt32(ByteBuffer pBuffer)
	{
		return pBuffer.getInt();
	}

	public static int getInt32(ByteBuffer pBuffer, int pIndex)
	{
		return pBuffer.getInt(pIndex);
	}

	public static void putUInt32(ByteBuffer pBuffer, long pValue)
	{
		pBuffer.putInt((int) pValue);
	}

	public static long getUInt32(ByteBuffer pBuffer)
	{
		return Integer.toUnsignedLong(pBuffer.getInt());
	}

	public static void putInt64(ByteBuffer pBuffer, long pValue)
	{
		pBuffer.putLong(pValue);
	}

	public static long getInt64(ByteBuffer pBuffer)
	{
		return pBuffer.getLong();
	}

	public static void putUInt64(ByteBuffer pBuffer, BigInteger pValue)
	{
		pBuffer.putLong(pValue == null ? 0L : pValue.longValue());
	}

	public static BigInteger getUInt64(ByteBuffer pBuffer)
	{
		return new BigInteger(Long.toUnsignedString(pBuffer.getLong()));
	}

	public static void putChar(ByteBuffer pBuffer, char pValue)
	{
		pBuffer.put((byte) pValue);
	}

	public static char getChar(ByteBuffer pBuffer)
	{
		return (char) (pBuffer.get() & 0xFF);
	}

	public static void putDecimal64(ByteBuffer pBuffer, double pValue)
	{
		pBuffer.putDouble(pValue);
	}

	public static double getDecimal64(ByteBuffer pBuffer)
	{
		return pBuffer.getDouble();
	}

	/** Writes exactly pLength bytes: truncated, or padded on the right with spaces (null is all spaces). */
	public static void putString(ByteBuffer pBuffer, String pValue, int pLength)
	{
		byte[] lvBytes = new byte[pLength];
		Arrays.fill(lvBytes, (byte) ' ');
		if (pValue != null)
		{
			byte[] lvSource = pValue.getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(lvSource, 0, lvBytes, 0, Math.min(lvSource.length, pLength));
		}
		pBuffer.put(lvBytes);
	}

	public static String getString(ByteBuffer pBuffer, int pLength)
	{
		byte[] lvBytes = new byte[pLength];
		pBuffer.get(lvBytes);
		return new String(lvBytes, StandardCharsets.ISO_8859_1);
	}

	/** Absolute read of [pOffset, pOffset + pLength); the position does not move. */
	public static String getString(ByteBuffer pBuffer, int pOffset, int pLength)
	{
		byte[] lvBytes = new byte[pLength];
		pBuffer.duplicate().position(pOffset).get(lvBytes);
		return new String(lvBytes, StandardCharsets.ISO_8859_1);
	}

	/** Int16 length then the bytes; null is length -1, "" is length 0. */
	public static void putDynamicStringWithInt16(ByteBuffer pBuffer, String pValue)
	{
		if (pValue == null)
		{
			pBuffer.putShort((short) -1);
			return;
		}
		byte[] lvBytes = pValue.getBytes(StandardCharsets.ISO_8859_1);
		pBuffer.putShort((short) lvBytes.length);
		pBuffer.put(lvBytes);
	}

	public static String getDynamicStringWithInt16(ByteBuffer pBuffer)
	{
		short lvLength = pBuffer.getShort();
		if (lvLength < 0)
		{
			return null;
		}
		return getString(pBuffer, lvLength);
	}

	public static void putBytes(ByteBuffer pBuffer, byte[] pValue)
	{
		pBuffer.put(pValue);
	}

	public static void getBytes(ByteBuffer pBuffer, byte[] pValue)
	{
		pBuffer.get(pValue);
	}

	/** Hex dump of [pOffset, pOffset + pLength), clamped to the capacity; never throws, never moves the position. */
	public static String getHexString(ByteBuffer pBuffer, int pOffset, int pLength)
	{
		try
		{
			ByteBuffer lvView = pBuffer.duplicate();
			lvView.clear();
			int lvStart = Math.max(0, Math.min(pOffset, lvView.capacity()));
			int lvEnd = (int) Math.max(lvStart, Math.min((long) pOffset + Math.max(0, pLength), lvView.capacity()));
			byte[] lvBytes = new byte[lvEnd - lvStart];
			lvView.position(lvStart);
			lvView.get(lvBytes);
			return svHex.formatHex(lvBytes);
		}
		catch (RuntimeException e)
		{
			return "";
		}
	}

	public static byte[] hexStringToByte(String pHex)
	{
		return HexFormat.of().parseHex(pHex);
	}
}
