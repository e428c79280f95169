/*
 * Checks that MsgElementDecimal builds its value from an unscaled long and a count of decimal
 * places, equals one built from the same BigDecimal, and survives a write and read through the
 * Int32 helpers of MdsMsgUtil.
 */
package com.welnerix.mds.msg.element;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class MsgElementDecimalTest
{
	@Test
	void unscaledValueAndDecimalPlacesGiveTheValue()
	{
		// -12345 with 3 decimal places is -12.345.
		MsgElementDecimal lvDecimal = new MsgElementDecimal(-12345L, 3);
		assertEquals(new BigDecimal("-12.345"), lvDecimal.getValue());
		assertEquals(3, lvDecimal.getDecimalPlace());
		assertEquals(new MsgElementDecimal(new BigDecimal("-12.345")), lvDecimal);
	}

	@Test
	void int32DecimalSurvivesTheBuffer()
	{
		MsgElementDecimal lvDecimal = new MsgElementDecimal(new BigDecimal("388.20"));
		ByteBuffer lvBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
		MdsMsgUtil.putElementDecimalByInt32(lvBuffer, lvDecimal);
		lvBuffer.flip();

		assertEquals(lvDecimal, MdsMsgUtil.getElementDecimalByInt32(lvBuffer));
	}
}
