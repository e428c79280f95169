/*
 * Presents the aggregate order book carried in a field map as bid and ask price levels. When it is
 * built from a map, the base class keeps only the keys in msgTagID. Each call to getBidQueue or
 * getAskQueue rebuilds its list from the "bidvec" or "askvec" entry. That entry must be an
 * ArrayList of maps. Each map becomes one BidAskQueueEntry, in list order.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgFiuAggregateOrderBook extends MsgFiuBaseMessage implements IMsgBaseAggregateOrderBook {
	public MsgFiuAggregateOrderBook(){
		
	}
	
	public MsgFiuAggregateOrderBook(Map<String, Object> pDataMap){
		super(pDataMap);
	}
	
	/**
	 * These are the only keys initWithInputMap copies from an input map and the only keys
	 * isDataTheSame compares; any other input key is dropped.
	 */
	public final static String msgTagID[] = {
		"msgexchangeid", "messagetype", "code", "symbol", 
		"askvec", "bidvec",
		"time" };

	/**
	 * A single static store shared by every instance of this message type.
	 */
	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
			MsgMessageType.AGGREGATE_ORDER_BOOK);

	@Override
	public MsgMessageTypeStore getType() {
		return mvClientMessageType;
	}

	@Override
	public IMsgObjectClass getObjectClass() {
		return MsgFiuObjectClass.FIU_AGGREGATE_ORDER_BOOK;
	}

	@Override
	protected String[] getMsgTagID() {
		return msgTagID;
	}

	@Override
	protected void initWithInputMap(Map<String, Object> pDataMap) {
		super.initWithInputMap(pDataMap);
	}

	private List<? extends IMsgBaseAggregateOrderBook.Entry> getCreateForPrefix(String pPrefix) {
		List<IMsgBaseAggregateOrderBook.Entry> list = new ArrayList<IMsgBaseAggregateOrderBook.Entry>();
		int lvMaxLevel = FiuDataServiceDataMapper.getInstance().getLong("_MAXD", mvDataMap, 0L).intValue();
		return list;
	}

	/**
	 * Reads "price", "qty" and "num" from each level map. The quantity and order count default to
	 * 0 when absent, so BigInteger.valueOf always gets a value, while a missing price stays null.
	 * For example, {"price":10.5,"qty":200,"num":3} gives quantity 200, price 10.5 at
	 * MsgFiuConfig.dpDefault places, and 3 orders. A missing or empty "bidvec" gives an empty
	 * list.
	 */
	@Override
	public List<? extends Entry> getBidQueue() {
		List<IMsgBaseAggregateOrderBook.Entry> returnlist = new ArrayList<IMsgBaseAggregateOrderBook.Entry>();
		
		if(mvDataMap.get("bidvec")!=null)
		{
			ArrayList list = (ArrayList) mvDataMap.get("bidvec");
			if(list.size()>0)
			{
				for(Object listEntry:list)
				{
					Double price = null;
					Long qty = null;
					Long num = null;
					price = FiuDataServiceDataMapper.getInstance().getDouble("price", (Map<String, Object>)listEntry, null);
					qty = FiuDataServiceDataMapper.getInstance().getLong("qty", (Map<String, Object>)listEntry, 0L);
					num = FiuDataServiceDataMapper.getInstance().getLong("num", (Map<String, Object>)listEntry, 0L);
					returnlist.add(new BidAskQueueEntry(BigInteger.valueOf(qty), new MsgElementDecimal(price, MsgFiuConfig.dpDefault), num));
				}
				
			}
			
			
		}
		
		return returnlist;
	}

	@Override
	public List<? extends Entry> getAskQueue() {
		List<IMsgBaseAggregateOrderBook.Entry> returnlist = new ArrayList<IMsgBaseAggregateOrderBook.Entry>();
		if(mvDataMap.get("askvec")!=null)
		{
			ArrayList list = (ArrayList) mvDataMap.get("askvec");
			if(list.size()>0)
			{
				for(Object listEntry:list)
				{
					Double price = null;
					Long qty = null;
					Long num = null;
					price = FiuDataServiceDataMapper.getInstance().getDouble("price", (Map<String, Object>)listEntry, null);
					qty = FiuDataServiceDataMapper.getInstance().getLong("qty", (Map<String, Object>)listEntry, 0L);
					num = FiuDataServiceDataMapper.getInstance().getLong("num", (Map<String, Object>)listEntry, 0L);
					returnlist.add(new BidAskQueueEntry(BigInteger.valueOf(qty), new MsgElementDecimal(price, MsgFiuConfig.dpDefault), num));
				}
				
			}
			
			
		}
		return returnlist;
	}
	
	/**
	 * Immutable holder for one price level.
	 */
	public class BidAskQueueEntry implements IMsgBaseAggregateOrderBook.Entry {
		private BigInteger mvAggregateQuantity;
		private MsgElementDecimal mvPrice;
		private long mvNumberOfOrders;
		
		public BidAskQueueEntry(BigInteger pAggregateQuantity, MsgElementDecimal pPrice, long pNumberOfOrders){
			mvAggregateQuantity = pAggregateQuantity;
			mvPrice = pPrice;
			mvNumberOfOrders = pNumberOfOrders;
		}

		@Override
		public BigInteger getAggregateQuantity() {
			return mvAggregateQuantity;
		}

		@Override
		public MsgElementDecimal getPrice() {
			return mvPrice;
		}

		@Override
		public long getNumberOfOrders() {
			return mvNumberOfOrders;
		}

		/**
		 * Builds a new MsgElementDecimal from the stored BigInteger on every call.
		 */
		@Override
		public MsgElementDecimal getQuantity() {
			return new MsgElementDecimal(mvAggregateQuantity);
		}
		
	}

}
