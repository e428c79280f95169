package com.welnerix.mds.msg;

/**
 * Defines a security which consists of a security code and an exchange ID.
 */
public class MsgSecurity
{
	private static final int HASH_SEED = 7;
	private static final int HASH_OFFSET = 31;

	//---------------------------------------------------------------------------------------------------------------
	// Data members
	//---------------------------------------------------------------------------------------------------------------
	/**
	 * Security code (key)
	 */
	String mvSecurityCode;

	/**
	 * Exchange ID
	 */
	MsgExchangeID mvExchangeID;

	//---------------------------------------------------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------------------------------------------------
	/**
	 * Constructor for exchange-security
	 * 
	 * @param pSecurityCode
	 *            security code
	 * @param pExchangeID
	 *            exchange id
	 */
	public MsgSecurity( String pSecurityCode, MsgExchangeID pExchangeID )
	{
		// Neither field is checked; equals and hashCode dereference both, so both must be
		// non-null.
		mvSecurityCode = pSecurityCode;
		mvExchangeID = pExchangeID;
	}

	/**
	 * Get the security code
	 * 
	 * @return
	 */
	public String getSecurityCode()
	{
		return mvSecurityCode;
	}

	/**
	 * Get the exchange ID
	 * 
	 * @return
	 */
	public MsgExchangeID getExchangeID()
	{
		return mvExchangeID;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals( Object obj )
	{
		// Casts without a type check, so the argument must be a non-null MsgSecurity.
		MsgSecurity lvCompare = (MsgSecurity)obj;

		return ( mvSecurityCode.equals( lvCompare.mvSecurityCode ) && mvExchangeID.equals( lvCompare.mvExchangeID ) );
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		// (7*31 + code hash)*31 + exchange ordinal, e.g. code "A" (hash 65) with ordinal 2:
		// 217+65=282, 282*31=8742, +2=8744. Reordering MsgExchangeID changes every hash.
		int intHash = HASH_SEED;

		intHash = intHash * HASH_OFFSET + mvSecurityCode.hashCode();
		intHash = intHash * HASH_OFFSET + mvExchangeID.ordinal();

		return intHash;
	}

	/** {@inheritDoc} */
	public String toString()
	{
		return mvSecurityCode + "|" + mvExchangeID;
	}
}
