/*
 * Parses a broker queue message whose single detail string carries the side, a continuation flag
 * and the queue items as comma-separated fields. Every public getter first calls
 * processBrokerBrokerQueue, which splits detail and caches the summary fields, the raw item
 * strings and the parsed items. Those three fields are either all set or all null. A null from any
 * getter means detail was absent or could not be parsed.
 */
package com.welnerix.mds.msg.type.fiu;

import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.element.MsgElementBrokerItemType;
import com.welnerix.mds.msg.element.MsgElementSide;
import com.welnerix.mds.msg.objectclass.fiu.MsgFiuObjectClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgFiuBrokerQueue extends MsgFiuBaseMessage implements IMsgBaseBrokerQueue
{
	public MsgFiuBrokerQueue() {
		super();
	}

	public MsgFiuBrokerQueue(Map<String, Object> pDataMap) {

		super(pDataMap);
	}

	public final static String[] msgTagID = new String[]
	{
		 "msgexchangeid"
		,"messagetype"
		,"code"
		,"symbol"
		,"detail"
		,"time"
	};

	private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BROKER_QUEUE);

	private String[] brokerQueueSummary = null; 
	private String[] brokerQueueItemsInString = null; 
	private  List<BrokerQueueItem> brokerQueueItems = null;

    @Override
	public MsgMessageTypeStore getType() { return mvClientMessageType; }

    @Override
	public IMsgObjectClass getObjectClass()
    {
        return MsgFiuObjectClass.FIU_BROKER_QUEUE;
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
	 * Counts only the items kept after parsing, so the result can be smaller than the number of
	 * split pieces.
	 */
	@Override
    public Short getItemCount() { 
		processBrokerBrokerQueue();
		if (brokerQueueSummary == null || brokerQueueItemsInString == null || brokerQueueItems == null)
		{
			return null;
		}
		else
		{
			return (short)brokerQueueItems.size();
		}
    } 

	private void processBrokerBrokerQueue()
	{
		try
		{
			// A successful parse is reused. After a failure the fields are null again, so each
			// later call retries the parse.
			if (brokerQueueSummary != null && brokerQueueItemsInString != null && brokerQueueItems != null)
			{
				//already processed
				return;
			}
			String detailStr = FiuDataServiceDataMapper.getInstance().getString("detail", mvDataMap, null);
			if (detailStr != null)
			{
				// the fifth comma-separated field holds the items, separated by a literal "\n"
				brokerQueueSummary = detailStr.split(",");
				// The Java literal is the regex \\n, which matches a backslash followed by n, so a
				// fifth field 1234\n+1\n5678 yields three pieces. A detail with fewer than five
				// comma fields throws here, and the catch turns that into all-null state.
				brokerQueueItemsInString = brokerQueueSummary[4].split("\\\\n");  
				

				brokerQueueItems = new ArrayList<BrokerQueueItem>();
				
				// For pieces 1234, +1 and 5678 the list becomes Broker 1234, Spread 1, Broker
				// 5678. Integer.parseInt accepts the leading sign, and a non-numeric piece throws
				// NumberFormatException.
				for (int i=0;i<brokerQueueItemsInString.length;i++)
				{
					// Empty pieces and the text null are skipped, so repeated separators create no
					// items.
					if (brokerQueueItemsInString[i] != null && !brokerQueueItemsInString[i].isEmpty() && !brokerQueueItemsInString[i].equals("null"))
					{
						// signed items are spreads, unsigned ones are brokers
						brokerQueueItems.add(new BrokerQueueItem(Integer.parseInt(brokerQueueItemsInString[i]), ((!(brokerQueueItemsInString[i].startsWith("+")) && !(brokerQueueItemsInString[i].startsWith("-")))) ? MsgElementBrokerItemType.Broker:MsgElementBrokerItemType.Spread));
					}
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure, whether a short field array or a bad number, clears all three fields
			// together so the getters report null instead of a half-built queue.
			t.printStackTrace();
			brokerQueueSummary = null; 
			brokerQueueItemsInString = null; 
			brokerQueueItems = null;
		}
	}
    
    @Override
    public MsgElementSide getSide() {

		processBrokerBrokerQueue();
		if (brokerQueueSummary == null)
		{
			return null;
		}
		// Compares the third field with a fixed label: an exact match means Bid, and any other
		// text means Ask.
		return (brokerQueueSummary[2].equals("买方经纪"))?MsgElementSide.Bid:MsgElementSide.Ask;
    }

	@Override
	public String getBQMoreFlag()
	{
		
		processBrokerBrokerQueue();
		if (brokerQueueSummary == null)
		{
			return null;
		}
		// The fourth field is returned as stored, unparsed.
		return brokerQueueSummary[3];
	}

	@Override
    public List<? extends IMsgBaseBrokerQueue.Item> getItems() { 
    	
		processBrokerBrokerQueue();
		// Returns the cached list itself, so changes a caller makes to it show up in later calls
		// on this message.
		return brokerQueueItems;
    }
	
	public static class BrokerQueueItem implements IMsgBaseBrokerQueue.Item
	{
		protected int item;
		protected MsgElementBrokerItemType type;
		
		public BrokerQueueItem(int pItem, MsgElementBrokerItemType pType)
        {
        	item = pItem;
        	type = pType;
        }
		
        @Override
		public int getItem() 
        {
			return item;
        }
        
        @Override
		public MsgElementBrokerItemType getType() 
        {
			return type;
        }

		@Override
		public String toString() {
			return "" + item + "|" + type;
		}
	}

}
