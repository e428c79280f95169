/*
 * Wraps one best bid/ask update held in the inherited data map and answers each side through
 * IMsgBaseBestBidAsk. A side comes from the first element of its depth list (bidvec or askvec)
 * when that list is present and non-empty. Otherwise it comes from the flat price and volume
 * fields. Nothing is cached: every call re-reads mvDataMap through the FiuDataServiceDataMapper
 * singleton and builds a new BestBidAskEntry.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Map;

public class MsgFiuBestBidAsk extends MsgFiuBaseMessage implements IMsgBaseBestBidAsk
{
	public MsgFiuBestBidAsk() {
		super();
	}

	public MsgFiuBestBidAsk(Map<String, Object> pDataMap) {
		super(pDataMap);
	}

	/**
	 * Tag keys returned by getMsgTagID; bidvec and askvec hold lists of per-level maps, while
	 * bidprice, bidvol, askprice and askvol are the flat fallbacks.
	 */
	public final static String[] msgTagID = new String[]
	{
		 "msgexchangeid"
		,"messagetype"
		,"code"
		,"symbol"
		,"askvec"
		,"bidvec"
		,"bidprice"
		,"bidvol"
		,"askprice"
		,"askvol"
		,"time"
	};

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);

    @Override
	public MsgMessageTypeStore getType() { return mvClientMessageType; }

    @Override
	public IMsgObjectClass getObjectClass()
    {
        return MsgFiuObjectClass.FIU_BEST_BID_ASK;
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
	 * True only when both a price and a quantity exist for the best bid. A non-empty bidvec
	 * decides this alone and the flat fields are ignored. An absent or empty bidvec falls through
	 * to checking bidprice and bidvol.
	 */
	@Override
    public boolean getHasBestBid() { 
		
		if (mvDataMap.get("bidvec") != null) 
		{
			// The value must be an ArrayList whose elements are maps; any other type throws
			// ClassCastException here instead of falling back to the flat fields.
			ArrayList keys = (ArrayList)mvDataMap.get("bidvec");

			if (keys.size()>0)
			{
				Double lvBidPrice = FiuDataServiceDataMapper.getInstance().getDouble("price", (Map<String, Object>)keys.get(0), null);
				Long lvBidQty = FiuDataServiceDataMapper.getInstance().getLong("qty", (Map<String, Object>)keys.get(0), null);
				Long lvNumOfOrder =	FiuDataServiceDataMapper.getInstance().getLong("num", (Map<String, Object>)keys.get(0), null);

				return !(lvBidPrice == null || lvBidQty == null);
			}
		}

		return !(mvDataMap.get("bidprice") == null || mvDataMap.get("bidvol") == null);
    }

    /**
     * Same rules as getHasBestBid, applied to askvec, then askprice and askvol.
     */
    @Override
    public boolean getHasBestAsk() {
	
		if (mvDataMap.get("askvec") != null) 
		{
			ArrayList keys = (ArrayList)mvDataMap.get("askvec");

			if (keys.size()>0)
			{
				Double lvAskPrice = FiuDataServiceDataMapper.getInstance().getDouble("price", (Map<String, Object>)keys.get(0), null);
				Long lvAskQty = FiuDataServiceDataMapper.getInstance().getLong("qty", (Map<String, Object>)keys.get(0), null);
				Long lvNumOfOrder =	FiuDataServiceDataMapper.getInstance().getLong("num", (Map<String, Object>)keys.get(0), null);

				return !(lvAskPrice == null || lvAskQty == null);
			}
		}

		return !(mvDataMap.get("askprice") == null || mvDataMap.get("askvol") == null);
    }

    /**
     * Builds the best bid from the first bidvec level, e.g. [{price=10.5, qty=2000, num=3}] gives
     * price 10.5, quantity 2000 and 3 orders. The vector branch keeps a null price or quantity as
     * it is, so getHasBestBid is what tells whether both exist.
     */
    @Override
    public BestBidAskEntry getBestBid() { 
		
		if (mvDataMap.get("bidvec") != null) 
		{
			ArrayList keys = (ArrayList)mvDataMap.get("bidvec");

			if (keys.size()>0)
			{
				Double lvBidPrice = FiuDataServiceDataMapper.getInstance().getDouble("price", (Map<String, Object>)keys.get(0), null);
				Long lvBidQty = FiuDataServiceDataMapper.getInstance().getLong("qty", (Map<String, Object>)keys.get(0), null);
				Long lvNumOfOrder =	FiuDataServiceDataMapper.getInstance().getLong("num", (Map<String, Object>)keys.get(0), null);

				return new BestBidAskEntry(lvBidPrice, lvBidQty, lvNumOfOrder);
			}
        }
		
		Double lvBidPrice = FiuDataServiceDataMapper.getInstance().getDouble("bidprice", mvDataMap, null);
		Long lvBidQty = FiuDataServiceDataMapper.getInstance().getLong("bidvol", mvDataMap, null);

		if ((lvBidPrice == null || lvBidQty == null))
			return null;

		// order count is unknown for the flat bid fields
		return new BestBidAskEntry(lvBidPrice, lvBidQty, -1l);
    }

    /**
     * Same rules as getBestBid, applied to askvec and to the askprice and askvol fields.
     */
    @Override
    public BestBidAskEntry getBestAsk() {
		
		if (mvDataMap.get("askvec") != null) 
		{
			ArrayList keys = (ArrayList)mvDataMap.get("askvec");

			if (keys.size()>0)
			{
				Double lvAskPrice = FiuDataServiceDataMapper.getInstance().getDouble("price", (Map<String, Object>)keys.get(0), null);
				Long lvAskQty = FiuDataServiceDataMapper.getInstance().getLong("qty", (Map<String, Object>)keys.get(0), null);
				Long lvNumOfOrder =	FiuDataServiceDataMapper.getInstance().getLong("num", (Map<String, Object>)keys.get(0), null);

				return new BestBidAskEntry(lvAskPrice, lvAskQty, lvNumOfOrder);
			}
        }
		
		Double lvAskPrice = FiuDataServiceDataMapper.getInstance().getDouble("askprice", mvDataMap, null);
		Long lvAskQty = FiuDataServiceDataMapper.getInstance().getLong("askvol", mvDataMap, null);

		if ((lvAskPrice == null || lvAskQty == null))
			return null;

		// order count is unknown for the flat ask fields
		return new BestBidAskEntry(lvAskPrice, lvAskQty, -1l);
    }
	
	/**
	 * Holds one price level as boxed values, any of which may be null; the getters convert them
	 * again on each call.
	 */
	public class BestBidAskEntry implements IMsgBaseBestBidAsk.Entry
    {	 
		private Double price;
		private Long qty;
		private Long order;

		public BestBidAskEntry(Double pPrice, Long pQty, Long pNumOfOrder)
		{
			price = pPrice;
			qty = pQty;
			order = pNumOfOrder;
		}

        @Override
		public MsgElementDecimal getPrice() 
        {
			// The price is wrapped with MsgFiuConfig.dpDefault as read at call time, so a later
			// setDPDefault changes what this returns.
			if (price != null)
				return new MsgElementDecimal(price, MsgFiuConfig.dpDefault);
			else
				return null;
        }
        
        @Override	
	    public BigInteger getAggregateQuantity() 
        {
			if (qty != null)
				return BigInteger.valueOf(qty);
			else
				return null;
        }
        
        /**
         * A missing count yields 0, while entries built from the flat fields carry -1, so callers
         * see 0 and -1 as different cases.
         */
        @Override	
	    public long getNumberOfOrders() 
        {
			if (order == null)
				return 0;
			else
				return order;
        }
        
        @Override
		public MsgElementDecimal getQuantity() 
        {
			// Same count as getAggregateQuantity, but as a decimal built with dpDefault; both
			// return null when qty is null.
			if (qty != null)
				return new MsgElementDecimal(qty, MsgFiuConfig.dpDefault);
			else
				return null;
        }
    }
	
}
