/*
 * Exposes a nominal price message, reading its price from the lastprice entry of the inherited
 * data map and reporting a fixed type and object class shared by every instance.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.util.Map;

public class MsgFiuNominalPrice extends MsgFiuBaseMessage implements IMsgBaseNominalPrice
{
	public MsgFiuNominalPrice() {
		super();
	}

	public MsgFiuNominalPrice(Map<String, Object> pDataMap) {

		super(pDataMap);
	}

	public final static String[] msgTagID = new String[]
	{
		 "msgexchangeid"
		,"messagetype"
		,"code"
		,"symbol" 
		,"lastprice"
		,"time"
	};

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.NOMINAL_PRICE);

    @Override
	public MsgMessageTypeStore getType() { return mvClientMessageType; }

    @Override
	public IMsgObjectClass getObjectClass()
    {
        return MsgFiuObjectClass.FIU_NOMINAL_PRICE;
    }

    @Override
    protected String[] getMsgTagID() {
    	return msgTagID; 
    }
    
	@Override
	protected void initWithInputMap(Map<String, Object> pDataMap) {
		super.initWithInputMap(pDataMap);
	}
	
	/**
	 * Returns null when the mapper yields no lastprice. Otherwise it wraps the value with
	 * MsgFiuConfig.dpDefault as read at call time, so the stored price's decimal follows the
	 * current setting.
	 */
	@Override
	public MsgElementDecimal getNominalPrice()
	{
		Double lvprice = FiuDataServiceDataMapper.getInstance().getDouble("lastprice", mvDataMap, null);
		if (lvprice == null)
			return null; 
		return new MsgElementDecimal(lvprice, MsgFiuConfig.dpDefault);
	}

}
