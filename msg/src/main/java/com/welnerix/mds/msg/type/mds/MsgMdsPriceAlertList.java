/*
 * Collects price alert rules into one message. Each rule goes into a list, and the exchange/code
 * pairs they cover go into a sorted set with no repeats. addPriceAlertRecord feeds both
 * collections for callers building a message and for decodeInternal when reading one, so the two
 * stay in step. The binary form is an action value and a rule count, each a 32-bit integer, then
 * every rule's own encoding in list order; getLength sums the same parts.
 */
package com.welnerix.mds.msg.type.mds;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlertList;
import com.welnerix.mds.msg.element.MsgElementPriceAlertAction;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.MsgMdsObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.web.IMsgJsonItem;
import com.welnerix.mds.msg.type.web.MsgJsonLinkedList;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MsgMdsPriceAlertList extends MsgBaseMessage implements IMsgMdsPriceAlertList
{
	// ------------------------------------------------------------------------
	// FIELD
	// ------------------------------------------------------------------------
	private static final MsgMessageTypeStore	mvClientMessageType	= new MsgMessageTypeStore(MsgMessageType.PRICE_ALERT);

	protected String[]						mvKey				= new String[1];
	protected MsgElementPriceAlertAction	mvAction;
	/**
	 * A TreeSet keeps the symbols sorted and drops repeats, so several alerts on one security
	 * leave a single entry; MsgSymbol must have a natural ordering for the set to accept it.
	 */
	protected Set<MsgSymbol>				mvStockSet			= new TreeSet<MsgSymbol>();
	/**
	 * Holds every alert in the order added, duplicates included; the anonymous subclass supplies
	 * the column names used when the list is rendered as JSON.
	 */
	protected List<IMsgMdsPriceAlert>		mvRuleList			= new MsgJsonLinkedList<IMsgMdsPriceAlert>()
																{
																	@Override
																	protected String[] getJsonHeader()
																	{
																		return new String[] { "exchangeID", "code", "type", "priceMax", "priceMin", "riseMax", "fallMax", "triggerTime",
																				"triggerPrice", "prevClose", "uuid", "enable", "alertType", "value", "lastModifyTime", "notiType", "expiredDate" };
																	}
																};

	// ------------------------------------------------------------------------
	// METHOD
	// ------------------------------------------------------------------------
	@Override
	public String[] getKey()
	{
		// A constant key that does not depend on the content, so every instance reports the same
		// key.
		return new String[] { "ALL_KEY" };
	}

	@Override
	public MsgExchangeID getExchangeID()
	{
		return null;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass()
	{
		return MsgMdsObjectClass.MDS_PRICE_ALERT_LIST;
	}

	@Override
	public MsgElementPriceAlertAction getAction()
	{
		return mvAction;
	}

	@Override
	public List<IMsgMdsPriceAlert> getRuleList()
	{
		return mvRuleList;
	}

	@Override
	public List<IStock> getStockList()
	{
		// A fresh list is built on each call, so changes to it never reach mvStockSet; entries
		// come out in the set's sorted order.
		List<IStock> lvStockList = new MsgJsonLinkedList<IStock>()
		{
			@Override
			protected String[] getJsonHeader()
			{
				return new String[] { "exchangeID", "code" };
			}
		};
		for (MsgSymbol symbol : mvStockSet)
			lvStockList.add(new Stock(symbol));
		return lvStockList;
	}

	public void setAction(MsgElementPriceAlertAction pAction)
	{
		this.mvAction = pAction;
	}

	public void addPriceAlertRecord(MsgMdsPriceAlert pAlert)
	{
		// The set ignores a repeated symbol, but the alert itself is always appended to the rule
		// list.
		MsgSymbol symbol = new MsgSymbol(pAlert.getExchangeID(), pAlert.getSecurityCode());
		mvStockSet.add(symbol);
		mvRuleList.add(pAlert);
	}

	@Override
	public int getLength()
	{
		// Starts at 8 for the two 32-bit values encode writes first, the action and the rule
		// count, then adds each rule's own length.
		int lvLen = 8;
		for (IMsgMdsPriceAlert IAlert : mvRuleList)
		{
			// The cast requires every rule to be a MsgMdsPriceAlert; any other IMsgMdsPriceAlert
			// implementation throws ClassCastException here and in encode.
			MsgMdsPriceAlert lvAlert = (MsgMdsPriceAlert) IAlert;
			lvLen += lvAlert.getLength();
		}
		return lvLen;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.Single;
	}

	@Override
	protected void setKey()
	{
	}

	// ------------------------------------------------------------------------
	// ENCODE / DECODE
	// ------------------------------------------------------------------------
	@Override
	public void encode(ByteBuffer pBuffer) throws Exception
	{
		// A missing action is written as -1 so the header keeps its fixed width.
		UtlMsgByteBuffer.putInt32(pBuffer, this.mvAction == null ? -1 : this.mvAction.getValue());
		UtlMsgByteBuffer.putInt32(pBuffer, this.mvRuleList.size());
		for (IMsgMdsPriceAlert IAlert : this.mvRuleList)
		{
			MsgMdsPriceAlert lvAlert = (MsgMdsPriceAlert) IAlert;
			lvAlert.encode(pBuffer);
		}
	}

	@Override
	protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Reads fields in the order encode writes them: action, count, then that many rule records
		// taken one after another from the buffer's current position.
		this.mvAction = MsgElementPriceAlertAction.getEnum(UtlMsgByteBuffer.getInt32(pBuffer));
		int size = UtlMsgByteBuffer.getInt32(pBuffer);
		for (int i = 0; i < size; i++)
		{
			MsgMdsPriceAlert lvAlert = new MsgMdsPriceAlert();
			// Going through addPriceAlertRecord rebuilds the symbol set as well as the rule list
			// from the decoded rules.
			addPriceAlertRecord((MsgMdsPriceAlert) lvAlert.decode(0, pBuffer));
		}
		return this;
	}

	@Override
	protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException
	{
		// Delegates to decode, so no reduced form is read for this type.
		return decode(pMessageLength, pBuffer);
	}

	// ------------------------------------------------------------------------
	// INNER CLASS
	// ------------------------------------------------------------------------
	public class Stock implements IMsgMdsPriceAlertList.IStock, IMsgJsonItem
	{
		private MsgSymbol symbol;

		/**
		 * Wraps one symbol so it can be exposed through IStock and as a two-value JSON item.
		 */
		public Stock(MsgSymbol symbol)
		{
			this.symbol = symbol;
		}

		@Override
		public MsgExchangeID getExchangeID()
		{
			return symbol.getExchangeID();
		}

		@Override
		public String getSecurityCode()
		{
			return symbol.getKey();
		}

		@Override
		public Object toJsonValue()
		{
			// Values appear in the same order as the two column names set in getStockList.
			return new Object[] { getExchangeID(), getSecurityCode() };
		}

		@Override
		public String toString()
		{
			return symbol.toString();
		}
	}

	// ------------------------------------------------------------------------
	// UTILITY
	// ------------------------------------------------------------------------
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + "[" + "StockList=" + Arrays.deepToString(this.mvStockSet.toArray()) + ";" + "RuleList=" + Arrays.deepToString(this.mvRuleList.toArray())
				+ "]";
	}

}
