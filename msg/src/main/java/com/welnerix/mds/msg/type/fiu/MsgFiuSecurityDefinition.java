/*
 * Presents a security definition message as IMsgBaseSecurityDefinition by reading keys from the
 * inherited data map through the FiuDataServiceDataMapper singleton on each call, with no caching.
 * Text fields come back as stored, and prices become MsgElementDecimal values using
 * MsgFiuConfig.dpDefault. Flags arrive as integer character codes and are turned back into
 * one-character strings. Instrument and product codes are mapped to enums, and several getters
 * return null whatever the map holds.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MsgFiuSecurityDefinition extends MsgFiuBaseMessage implements IMsgBaseSecurityDefinition
{
	public MsgFiuSecurityDefinition()
	{
		super();
	}

	public MsgFiuSecurityDefinition(Map<String, Object> pDataMap)
	{
		super(pDataMap);
	}

	public final static String[] msgTagID = new String[]
			{
					"msgexchangeid",
					"messagetype",
					"code",
					"symbol",
					"freetext",
					"ccassflag",
					"instrument",
					"isincode",
					"producttype",
					"dummyflag",
					"casflag",
					"securitynamegccs",
					"poslower",
					"currency",
					"underlyingsecuritycode",
					"warrenttype",
					"shortsell",
					"posflag",
					"listingdate",
					"shortname",
					"spread",
					"market",
					"lotsize",
					"vcmflag",
					"stampdutyflag",
					"posupper",
					"name",
					"preclose",
					"time"
			};

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.SECURITY_DEFINITION);

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgFiuObjectClass.FIU_SECURITY_DEFINITION;
	}

	@Override
	protected String[] getMsgTagID()
	{
		return msgTagID;
	}

	@Override
	protected void initWithInputMap(Map<String, Object> pDataMap)
	{
		super.initWithInputMap(pDataMap);
	}

	@Override
	public String getMarketCode()
	{
		return FiuDataServiceDataMapper.getInstance().getString("market", mvDataMap, null);
	}

	@Override
	public String getISINCode()
	{
		return FiuDataServiceDataMapper.getInstance().getString("isincode", mvDataMap, null);
	}


	/**
	 * The third argument here is an empty string, and in getProductType it is -999, where the
	 * other getters pass null; what getEnum returns for those values is decided by the enum types.
	 */
	@Override
	public MsgElementInstrumentType getInstrumentType()
	{
		return MsgElementInstrumentType.getEnum(FiuDataServiceDataMapper.getInstance().getString("instrument", mvDataMap, ""));
	}

	@Override
	public MsgElementProductType getProductType()
	{
		return MsgElementProductType.getEnum(FiuDataServiceDataMapper.getInstance().getInteger("producttype", mvDataMap, -999));
	}

	@Override
	public String getSpreadTableCode()
	{
		return FiuDataServiceDataMapper.getInstance().getString("spread", mvDataMap, null);
	}

	@Override
	public String getSecurityShortName()
	{
		return FiuDataServiceDataMapper.getInstance().getString("shortname", mvDataMap, null);
	}

	@Override
	public String getSecurityLongName()
	{
		return FiuDataServiceDataMapper.getInstance().getString("shortname", mvDataMap, null);
	}

	@Override
	public String getCurrencyCode()
	{
		return FiuDataServiceDataMapper.getInstance().getString("currency", mvDataMap, null);
	}

	@Override
	public String getSecurityNameGCCS()
	{
		return FiuDataServiceDataMapper.getInstance().getString("name", mvDataMap, null);
	}

	/**
	 * Reads the same name key as getSecurityNameGCCS, so both return the same text.
	 */
	@Override
	public String getSecurityNameGB()
	{
		return FiuDataServiceDataMapper.getInstance().getString("name", mvDataMap, null);
	}

	/**
	 * The mapper's Long is returned with no conversion, so a null passes straight through.
	 */
	@Override
	public Long getLotSize()
	{
		return FiuDataServiceDataMapper.getInstance().getLong("lotsize", mvDataMap, null);

	}

	/**
	 * Returns null whatever the map holds. So do isRemoved, getTestSecurityFlag, the listing and
	 * delisting dates, getBenefit, and the bonds, warrants, series, combo leg, crypto and fund
	 * details.
	 */
	@Override
	public Double getContractSize()
	{
		return null;
	}

	@Override
	public MsgElementDecimal getPreviousClosingPrice()
	{
		// Like the POS limits below, a stored price is wrapped with dpDefault as read at call
		// time, and a missing one gives null instead of a zero decimal.
		Double preClose = FiuDataServiceDataMapper.getInstance().getDouble("preclose", mvDataMap, null);
		if (preClose != null)
		{
			return new MsgElementDecimal(preClose, MsgFiuConfig.dpDefault);
		}
		else
		{
			return null;
		}
	}

	@Override
	public Boolean isRemoved()
	{
		return null;
	}

	/**
	 * Flags are stored as character codes: the int is cast to char, so a stored 65 yields "A".
	 * Only its low 16 bits survive, so 65601 also yields "A".
	 */
	@Override
	public String getVCMFlag()
	{
		Integer lvflag = FiuDataServiceDataMapper.getInstance().getInteger("vcmflag", mvDataMap, null);
		if (lvflag != null)
			return String.valueOf((char) (int) lvflag);
		else
			return null;
	}

	/**
	 * Same code-to-character conversion as getVCMFlag, as are the CAS, CCASS, dummy, stamp duty
	 * and POS flag getters below; each returns null when the mapper returns null.
	 */
	@Override
	public String getShortSellFlag()
	{
		Integer lvflag = FiuDataServiceDataMapper.getInstance().getInteger("shortsell", mvDataMap, null);
		if (lvflag != null)
			return String.valueOf((char) (int) lvflag);
		else
			return null;
	}

	@Override
	public String getCASFlag()
	{
		Integer lvflag = FiuDataServiceDataMapper.getInstance().getInteger("casflag", mvDataMap, null);
		if (lvflag != null)
			return String.valueOf((char) (int) lvflag);
		else
			return null;
	}

	@Override
	public String getCCASSFlag()
	{
		Integer lvflag = FiuDataServiceDataMapper.getInstance().getInteger("ccassflag", mvDataMap, null);
		if (lvflag != null)
			return String.valueOf((char) (int) lvflag);
		else
			return null;
	}

	@Override
	public String getDummySecurityFlag()
	{
		Integer lvflag = FiuDataServiceDataMapper.getInstance().getInteger("dummyflag", mvDataMap, null);
		if (lvflag != null)
			return String.valueOf((char) (int) lvflag);
		else
			return null;
	}

	@Override
	public String getTestSecurityFlag()
	{
		return null;
	}

	@Override
	public String getStampDutyFlag()
	{
		Integer lvflag = FiuDataServiceDataMapper.getInstance().getInteger("stampdutyflag", mvDataMap, null);
		if (lvflag != null)
			return String.valueOf((char) (int) lvflag);
		else
			return null;
	}

	@Override
	public String getPOSFlag()
	{
		Integer lvflag = FiuDataServiceDataMapper.getInstance().getInteger("posflag", mvDataMap, null);
		if (lvflag != null)
			return String.valueOf((char) (int) lvflag);
		else
			return null;
	}

	@Override
	public MsgElementDecimal getPOSUpperLimit()
	{
		// The upper and lower limits are read independently, so one can be null while the other is
		// set.
		Double lvlimit = FiuDataServiceDataMapper.getInstance().getDouble("posupper", mvDataMap, null);
		if (lvlimit != null)
			return new MsgElementDecimal(lvlimit, MsgFiuConfig.dpDefault);
		else
			return null;
	}

	@Override
	public MsgElementDecimal getPOSLowerLimit()
	{
		Double lvlimit = FiuDataServiceDataMapper.getInstance().getDouble("poslower", mvDataMap, null);
		if (lvlimit != null)
			return new MsgElementDecimal(lvlimit, MsgFiuConfig.dpDefault);
		else
			return null;
	}

	@Override
	public Date getListingDate()
	{
		return null;
	}

	@Override
	public Date getDelistingDate()
	{
		return null;
	}

	/**
	 * Free text is returned exactly as the mapper gives it, with no trimming or conversion.
	 */
	@Override
	public String getFreeText()
	{
		return FiuDataServiceDataMapper.getInstance().getString("freetext", mvDataMap, null);
	}

	@Override
	public String getBenefit()
	{
		return null;
	}

	@Override
	public IBonds getBonds()
	{
		return null;
	}

	@Override
	public IWarrants getWarrants()
	{
		return null;
	}

	@Override
	public IMsgSeries getSeriesDetail()
	{
		return null;
	}

	@Override
	public List<? extends IMsgComboLeg> getComboLegDetail()
	{
		return null;
	}

	@Override
	public ICrypto getCrypto()
	{
		return null;
	}

	@Override
	public IFund getFund()
	{
		return null;
	}

}
