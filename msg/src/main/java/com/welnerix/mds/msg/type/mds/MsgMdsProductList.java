/*
 * Carries a list of products tied to one security. The header holds the exchange ID, security
 * code, a second-code flag and a list type, followed by any number of products. The wire form is a
 * single pipe-separated string: encode builds it in a StringBuffer and writes it with putString,
 * decodeInternal splits it back on '|', and getLength predicts its length by summing field lengths
 * plus one per separator. The list's flag, written as Y or N, decides how many fields decode reads
 * per product and which JSON columns are used. Each Product keeps its own copy of that flag, which
 * governs how the product encodes itself, so the two flags must agree for a message to round-trip.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseProductList;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class MsgMdsProductList extends MsgBaseMessage implements IMsgBaseProductList
{
	// ------------------------------------------------------------------------
	// DEFINE
	// ------------------------------------------------------------------------
	public static enum ListType { Constituents, Marginable, AHMap, Broker }
	
	// ------------------------------------------------------------------------
	// FIELD
	// ------------------------------------------------------------------------
	private static final MsgMessageTypeStore		mvClientMessageType		= new MsgMessageTypeStore(MsgMessageType.PRODUCT_LIST);

	protected String[]								mvKey					= new String[1];
	/**
	 * Defaults to false; it picks the JSON columns and, after decoding, the number of fields that
	 * make up each product.
	 */
	protected boolean								mvSupportSecondCode		= false;
	protected MsgExchangeID							mvExchangeID;
	protected String								mvSecurityCode;
	protected ListType								mvListType;
	protected List<IMsgBaseProductList.IProduct>	mvProductList			= new MsgJsonLinkedList<IMsgBaseProductList.IProduct>()
																			{
																				@Override
																				protected String[] getJsonHeader()
																				{
																					// The column names line up one-to-one with
																					// Product.toJsonValue, which switches on its own
																					// flag between 7 and 5 values.
																					if (mvSupportSecondCode) { return new String[] { "exchangeID", "code", "exchangeID2", "code2", "name", "tcName", "scName" }; }
																					return new String[] { "exchangeID", "code", "name", "tcName", "scName" };
																				}
																			};

	// ------------------------------------------------------------------------
	// METHOD
	// ------------------------------------------------------------------------
	@Override
	public String[] getKey()
	{
		// Holds mvSecurityCode once setKey has run; before that its single slot is null.
		return this.mvKey;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMdsObjectClass.MDS_PRODUCT_LIST;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	public MsgExchangeID getExchangeID()
	{
		return mvExchangeID;
	}

	@Override
	public String getSecurityCode()
	{
		return mvSecurityCode;
	}

	@Override
	public String getListType()
	{
		// Throws NullPointerException if no list type has been set or decoded.
		return mvListType.toString();
	}

	@Override
	public List<IProduct> getProductList()
	{
		return mvProductList;
	}

	@Override
	protected void setKey()
	{
		// Copies the current security code, so a later setSecurityCode shows in the key only after
		// setKey runs again.
		mvKey[0] = mvSecurityCode;
	}
	
	public void setExchangeID(MsgExchangeID pExchangeID)
	{
		mvExchangeID = pExchangeID;
	}
	
	public void setSecurityCode(String pSecurityCode)
	{
		mvSecurityCode = pSecurityCode;
	}
	
	public void setSupportSecondCode(boolean pSupportSecondCode)
	{
		this.mvSupportSecondCode = pSupportSecondCode;
	}
	
	public void setListType(ListType pListType)
	{
		this.mvListType = pListType;
	}
	
	/**
	 * The product keeps its own second-code flag; encode writes the product's fields according to
	 * that flag, while decode reads them back according to this list's flag.
	 */
	public void addProduct(Product pProduct)
	{
		this.mvProductList.add(pProduct);
	}

	@Override
	public int getLength()
	{
		// Mirrors encode: the exchange ID text, then one separator before each later header field,
		// where 2 is a separator plus the single Y/N character. Example: header fields of length
		// 2, 5 and 12 give 2 + 6 + 2 + 13 = 23, and each product adds one separator plus its own
		// length.
		int lvLen = 0;
		lvLen += mvExchangeID.toString().length();
		lvLen += 1 + mvSecurityCode.length();
		lvLen += 2;
		lvLen += 1 + mvListType.toString().length();
		for (IProduct lvProduct : mvProductList)
		{
			lvLen += 1;
			if (lvProduct != null) { lvLen += ((Product) lvProduct).getLength(); }
		}
		return lvLen;
	}

	// ------------------------------------------------------------------------
	// ENCODE / DECODE
	// ------------------------------------------------------------------------
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// The buffer's capacity only sets the starting size of the StringBuffer; the text grows as
		// needed.
		StringBuffer lvStringBuffer = new StringBuffer(pBuffer.capacity());
		lvStringBuffer.append(this.mvExchangeID.toString());
		lvStringBuffer.append("|").append(this.mvSecurityCode);
		// The flag travels as one character so decode knows how many fields each product has.
		lvStringBuffer.append("|").append(this.mvSupportSecondCode?"Y":"N");
		lvStringBuffer.append("|").append(this.mvListType.toString());
		for (IProduct lvProduct : mvProductList)
		{
			if (lvProduct != null)
			{
				lvStringBuffer.append("|");
				((Product) lvProduct).encode(lvStringBuffer);
			}
		}
		// The whole message goes out as one string, written with its exact character count.
		UtlMsgByteBuffer.putString(pBuffer, lvStringBuffer.toString(), lvStringBuffer.length());
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// The header fills indices 0 to 3 of the split result, and products start at index 4.
		String lvMessage = UtlMsgByteBuffer.getString(pBuffer, pMessageLength);
		String[] lvData = lvMessage.split("\\|");
		int i = 0;
		this.mvExchangeID = MsgExchangeID.valueOf(lvData[i++]);
		this.mvSecurityCode = lvData[i++];
		// Any value other than exactly Y reads as false.
		this.mvSupportSecondCode = "Y".equals(lvData[i++]);
		// Enum valueOf throws IllegalArgumentException when the name matches no constant.
		this.mvListType = ListType.valueOf(lvData[i++]);
		// each product takes 5 fields, or 7 when the second code is present
		for (; i < lvData.length; i += this.mvSupportSecondCode ? 7 : 5)
		{
			// With the second code, products begin at indices 4, 11, 18 and so on; without it, at
			// 4, 9, 14. A last product with fewer fields than the stride is still built, and its
			// missing names are filled in by getData.
			this.mvProductList.add(new Product(lvData, i, this.mvSupportSecondCode));
		}
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		return decode(pMessageLength, pBuffer);
	}

	// ------------------------------------------------------------------------
	// UTILITY
	// ------------------------------------------------------------------------
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + "[" + "SecurityCode=" + mvSecurityCode + ";ProductList=" + mvProductList + "]";
	}

	// ------------------------------------------------------------------------
	// INNER CLASS
	// ------------------------------------------------------------------------
	public static class Product implements IProduct, IMsgJsonItem
	{
		protected MsgExchangeID	mvExchangeID;
		protected String		mvSecurityCode;
		protected MsgExchangeID	mvExchangeID2;
		protected String		mvSecurityCode2;
		/**
		 * Names default to empty strings so getLength, encode and toString can use them without
		 * null checks, unless a setter stores null.
		 */
		protected String		mvName			= "";
		protected String		mvTcName		= "";
		protected String		mvScName		= "";
		/**
		 * Set by the decoding constructor from the list's flag, or through setSupportSecondCode
		 * when a product is built by hand; it chooses both the field layout and the JSON form.
		 */
		protected boolean		mvSupportSecondCode;

		public Product()
		{
		}

		/**
		 * Reads fields starting at index i of the split message: exchange ID and code, then the
		 * second pair if enabled, then the three names. The exchange and code indices must exist,
		 * while names past the end of the array become empty strings.
		 */
		private Product(String[] pData, int i, boolean pSupportSecondCode)
		{
			this.mvSupportSecondCode = pSupportSecondCode;
			this.mvExchangeID = MsgExchangeID.valueOf(pData[i++]);
			this.mvSecurityCode = pData[i++];
			if (mvSupportSecondCode)
			{
				this.mvExchangeID2 = MsgExchangeID.valueOf(pData[i++]);
				this.mvSecurityCode2 = pData[i++];
			}
			this.mvName = getData(pData, i++);
			this.mvTcName = getData(pData, i++);
			this.mvScName = getData(pData, i++);
		}

		@Override
		public MsgExchangeID getExchangeID()
		{
			return mvExchangeID;
		}

		@Override
		public String getSecurityCode()
		{
			return mvSecurityCode;
		}

		@Override
		public MsgExchangeID getExchangeID2()
		{
			return mvExchangeID2;
		}

		@Override
		public String getSecurityCode2()
		{
			return mvSecurityCode2;
		}

		@Override
		public String getName()
		{
			return mvName;
		}

		@Override
		public String getTcName()
		{
			return mvTcName;
		}

		@Override
		public String getScName()
		{
			return mvScName;
		}

		public void setSupportSecondCode(boolean pSupportSecondCode)
		{
			this.mvSupportSecondCode = pSupportSecondCode;
		}
		
		public void setExchangeID(MsgExchangeID pExchangeID)
		{
			this.mvExchangeID = pExchangeID;
		}
		
		public void setSecurityCode(String pSecurityCode)
		{
			this.mvSecurityCode = pSecurityCode;
		}

		public void setExchangeID2(MsgExchangeID pExchangeID2)
		{
			this.mvExchangeID2 = pExchangeID2;
		}

		public void setSecurityCode2(String pSecurityCode2)
		{
			this.mvSecurityCode2 = pSecurityCode2;
		}

		public void setName(String pName)
		{
			this.mvName = pName;
		}

		public void setTcName(String pTcName)
		{
			this.mvTcName = pTcName;
		}

		public void setScName(String pScName)
		{
			this.mvScName = pScName;
		}

		protected int getLength()
		{
			int lvLen = 0;
			lvLen += mvExchangeID.toString().length();
			lvLen += 1 + mvSecurityCode.length();
			// The name is counted before the second pair here, while encode writes the pair first,
			// but the total is the same. Example with the flag off: field lengths 2, 5, 4, 0 and 0
			// give 2 + 6 + 5 + 1 + 1 = 15, with the four separators included.
			lvLen += 1 + mvName.length();
			if (mvSupportSecondCode)
			{
				lvLen += 1 + mvExchangeID2.toString().length();
				lvLen += 1 + mvSecurityCode2.length();
			}
			lvLen += 1 + mvTcName.length();
			lvLen += 1 + mvScName.length();
			return lvLen;
		}

		protected void encode(StringBuffer pStringBuffer)
		{
			pStringBuffer.append(this.mvExchangeID.toString());
			pStringBuffer.append("|").append(this.mvSecurityCode);
			if (this.mvSupportSecondCode)
			{
				pStringBuffer.append("|").append(this.mvExchangeID2.toString());
				pStringBuffer.append("|").append(this.mvSecurityCode2);
			}
			pStringBuffer.append("|").append(this.mvName);
			pStringBuffer.append("|").append(this.mvTcName);
			pStringBuffer.append("|").append(this.mvScName);
		}

		protected String getData(String[] pArray, int pIndex)
		{
			// String.split drops trailing empty strings, so blank final names such as an empty
			// scName are missing from the array; an index past the end is read as an empty name.
			// Values that are present are trimmed.
			if (pArray.length <= pIndex) { return ""; }
			return pArray[pIndex].trim();
		}

		@Override
		public Object toJsonValue()
		{
			// The order matches the column names in the list's JSON header for the same flag
			// value.
			if (mvSupportSecondCode) { return new Object[] { getExchangeID(), getSecurityCode(), getExchangeID2(), getSecurityCode2(), getName(), getTcName(), getScName() }; }
			return new Object[] { getExchangeID(), getSecurityCode(), getName(), getTcName(), getScName() };
		}

		@Override
		public String toString()
		{
			if (mvSupportSecondCode) { return Arrays.toString(new String[] { mvExchangeID.toString(), mvSecurityCode, mvExchangeID2.toString(), mvSecurityCode2, mvName, mvTcName, mvScName }); }
			return Arrays.toString(new String[] { mvExchangeID.toString(), mvSecurityCode, mvName, mvTcName, mvScName });
		}

	}
}
