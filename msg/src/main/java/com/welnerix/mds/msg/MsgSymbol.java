package com.welnerix.mds.msg;

import java.io.Serializable;

/**
 * Defines a symbol identified by an Exchange ID and symbol key
 */
public class MsgSymbol implements Comparable<MsgSymbol>, Serializable
{
	//---------------------------------------------------------------------------------------------------------------
	// Class attributes
	//---------------------------------------------------------------------------------------------------------------
	/** Serial version ID */
	private static final long serialVersionUID = -5676634019479753538L;
	
	private static final int HASH_SEED = 7;
	private static final int HASH_OFFSET = 31;
	
	//---------------------------------------------------------------------------------------------------------------
	// Data members
	//---------------------------------------------------------------------------------------------------------------
	/** Exchange type */
	MsgExchangeID ExchangeID;
	
	/** Unique key within an exchange */
	String Key;
		
	//---------------------------------------------------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------------------------------------------------
	/** Constructor */
	public MsgSymbol()
	{
		
	}
	
	/**
	 * Constructor which takes exchange ID and unique key as parameters
	 * @param pExchangeID		exchange ID of symbol
	 * @param pKey				unique key for symbol
	 */
	public MsgSymbol( MsgExchangeID pExchangeID, String pKey )
	{
		ExchangeID = pExchangeID;
		Key = pKey;
	}
	
	/**
	 * Constructor which takes the symbol info in a formatted string and parses it 
	 * to initialize the object.
	 * <br>
	 * Acceptable format: <ExchangeID|Key>
	 * @param strFormat		formatted string to construct object from
	 */
	public MsgSymbol( String strFormat )
	{
		// Limit 2 splits only at the first '|', e.g. "X|A|B" gives exchange name "X" and key
		// "A|B". Input with no '|' throws ArrayIndexOutOfBoundsException, and an unknown exchange
		// name throws IllegalArgumentException. toString writes the same format.
		String[] data = strFormat.split( "\\|", 2 );
		ExchangeID = MsgExchangeID.valueOf( data[0] );
		Key = data[1];
	}
	
	/**
	 * Setter for symbol key
	 * @param key
	 */
	public void setKey( String key )
	{
		this.Key = key;
	}
	
	/**
	 * Setter for exchange ID
	 * @param exchangeID
	 */
	public void setExchangeID( MsgExchangeID exchangeID )
	{
		this.ExchangeID = exchangeID;
	}
	
	/**
	 * Getter for exchange ID
	 * @return		exchange ID of the symbol
	 */
	public MsgExchangeID getExchangeID()
	{
		return ExchangeID;
	}
	
	/**
	 * Getter for unique key
	 * @return		the unique key of the symbol
	 */
	public String getKey()
	{
		return Key;
	}
	
	/**{@inheritDoc}*/	
	@Override
	public int hashCode()
	{
		// 7*31 plus the exchange hash plus the key hash; the key hash is not multiplied. The enum
		// hash is identity-based and can change between runs, so these values must not be stored.
		// After the no-arg constructor, both fields must be set before hashing, comparing or
		// equals.
		int intHash = HASH_SEED;

		intHash = intHash * HASH_OFFSET + ExchangeID.hashCode();		
		intHash += Key.hashCode();
		
		return intHash;
	}
	
	/**{@inheritDoc}*/
	public boolean equals( Object obj )
	{
		if( obj instanceof MsgSymbol )
		{
			MsgSymbol symbol = (MsgSymbol) obj;
			return ( ExchangeID.equals( symbol.ExchangeID ) && Key.equals( symbol.Key ) );
		}
			
		return false;
	}
	
	/**
	 * Compare the symbol key in numerical order if they are both numbers
	 * else compare lexicographically
	 * */
	@Override
	public int compareTo( MsgSymbol pSymbol )
	{
		// Exchanges are ordered by their name string, not by ordinal.
		if( ExchangeID != pSymbol.ExchangeID )
			return ExchangeID.toString().compareTo( pSymbol.ExchangeID.toString() );
		
		try
		{
			// When both keys parse as int, they compare numerically, e.g. "9" before "10".
			// Otherwise the comparison is by string, where "10" comes before "9".
			return Integer.compare( Integer.valueOf( Key ), Integer.valueOf( pSymbol.Key ) );
		}
		catch( NumberFormatException e )
		{
			return Key.compareTo( pSymbol.Key );
		}
	}
	
	/**{@inheritDoc} */	
	@Override
	public String toString()
	{
		return ExchangeID + "|" + Key;
	}	
}
