/*
 * Nominal-price message that reads its nominal price and stock code straight from the base field
 * map on each call, with no derived state built at decode time.
 */
package com.welnerix.mds.msg.type.pshk;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.pshk.MsgPSHKObjectClass;

public class MsgPSHKNominal extends MsgPSHKBaseMessage implements IMsgBaseNominalPrice {

	@Override
	protected MsgMessageType getMsgType() {
		return MsgMessageType.NOMINAL_PRICE;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgPSHKObjectClass.PSHK_NOMINAL;
	}

	@Override
	public MsgPSHKBaseMessage newInstance() {
		return new MsgPSHKNominal();
	}

	@Override
	public String getSecurityCode() {
		return mvFieldMap.get(Field.StockCode);
	}

	@Override
	public MsgElementDecimal getNominalPrice() {
		// A missing or empty Nominal field gives a null BigDecimal, which is passed straight into
		// MsgElementDecimal.
		return new MsgElementDecimal(mvFieldMap.getDataAsBigDecimal(Field.Nominal));
	}

}
