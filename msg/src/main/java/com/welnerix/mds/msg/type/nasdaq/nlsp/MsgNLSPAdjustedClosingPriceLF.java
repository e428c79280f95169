package com.welnerix.mds.msg.type.nasdaq.nlsp;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;

/**
 * The Security Admind message defines additional attributes about the Adjust Closing Price of a Security.
 * In the long form, the Closing Price is expressed in 64 bits.
 */
public class MsgNLSPAdjustedClosingPriceLF extends MsgNLSPAdjustedClosingPrice
{
	/**
	 * Constructor. Creates long form message. 
	 */
	public MsgNLSPAdjustedClosingPriceLF()
	{
		// Fixes the 64-bit closing price, so the body is 17 bytes.
		super(true);
	}
	
	/**
	 * Gives the long form its own object class, apart from the short form.
	 */
	public IMsgObjectClass getObjectClass()
	{
		return MsgNasdaqObjectClass.NLSP_CLOSING_PRICE_ADJUST_LF;
	}
}
