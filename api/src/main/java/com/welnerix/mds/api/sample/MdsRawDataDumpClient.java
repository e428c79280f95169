/*
 * Connects to a market data server over TCP, subscribes to every combination of exchange, message
 * type and instrument chosen through system properties, and writes the text form of each received
 * message to a UTF-8 file. API callbacks on MarketDataListener only turn messages into strings and
 * queue them. A single DumpProcessor thread drains that queue, drops consecutive near-duplicates
 * and writes each kept line. The connection listener and market data listener are registered
 * before connecting and starting, and subscriptions are sent only after start. The main thread
 * then polls once a second until onTerminated sets the shared stop flag or the optional StopTime
 * passes.
 */
package com.welnerix.mds.api.sample;

import com.systekit.common.sys.sysTrace;
import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.MdsMessageType;
import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdsMarketDataListenerInterface;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBreakRecord;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseCurrencyRate;
import com.welnerix.mds.msg.clientInterface.IMsgBaseDetailPriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseETFStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseEquilibriumPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseForeignTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseFullOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseGreekOptions;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseLiquidityProvider;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketTurnover;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOddLotOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOpenInterest;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOrderImbalance;
import com.welnerix.mds.msg.clientInterface.IMsgBaseProductList;
import com.welnerix.mds.msg.clientInterface.IMsgBaseQuoteRequestInformation;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePriceOddLot;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinitionLite;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSimplePriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseVcmTrigger;
import com.welnerix.mds.msg.clientInterface.IMsgBaseYield;
import com.welnerix.mds.msg.clientInterface.IMsgMdsConnectionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsSubscription;
import com.welnerix.mds.util.MdsLogger;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An example to show how to dump raw data from the MarketDataListener
 */
public class MdsRawDataDumpClient implements IMdsConnectionListener
{
    /**
     * Shared by main, the connection callbacks and DumpProcessor's progress log.
     */
    private static sysTrace mvTrace = new sysTrace();
    /**
     * Set only by onTerminated and read by the polling loop in main.
     */
    private static boolean mvStop = false;

    /**
     * args[0] is the server host and args[1] the port; a missing argument throws
     * ArrayIndexOutOfBoundsException and a non-numeric port throws NumberFormatException before
     * anything is set up.
     */
    public static void main(String[] args) throws Throwable
    {
        String lvMdsIP = args[0];
        int lvMdsPort = Integer.valueOf(args[1]);

        // Init sysTrace for logging
        String lvLogPath = System.getProperty("LogPath", "../logs/MDS/MdsRawDataDumpClient");
        sysTrace.svApplicationName = "MdsRawDataDumpClient";
        sysTrace.setLogPath(lvLogPath);
        sysTrace.setLog(7, 100, 10485760L);
        mvTrace.initStatic(true,true, false);
        sysTrace.setTraceMessageOn("ALL");
        sysTrace.setTraceLevel(15);

        // ############   Prepare Exchanges & Products to subscribe (you may use Java System Arguments for this)    ############
        String lvExchangeName = "";
        // Comma-separated names with no trimming, so "HK, X" passes " X" to valueOf; each entry
        // must match a MsgExchangeID constant exactly or valueOf throws IllegalArgumentException.
        String[] lvExchangeStrList = System.getProperty("ExchangeID", "HK").split(",");
        // The default is the single entry "ALL_KEY"; each entry is passed unchanged as the
        // instrument argument of subscribe.
        String[] lvInstrumentList = System.getProperty("InstrumentID", "ALL_KEY").split(",");
        List<MsgExchangeID> lvExchangeIDList = new ArrayList<MsgExchangeID>();
        for(String lvExStr : lvExchangeStrList)
        {
            lvExchangeIDList.add(MsgExchangeID.valueOf(lvExStr));
            // Builds a pipe-joined label with a trailing separator, e.g. "A,B" gives "A|B|"; it is
            // used only as the DumpProcessor name in progress traces.
            lvExchangeName += lvExStr +"|";
        }

        // Prepare the List of Message Types to subscribe (You may uses the System.Argument "MessageType" to add or remove Message Type)
        String lvMessageTypeStr = System.getProperty("MessageType", null);
        // E.g. To only subscribe Security Definition, you may pass the following JVM System Argument to the program
        //		-DMessageType=SECURITY_DEFINITION
        List<MdsMessageType> lvMessageTypeList = new ArrayList<MdsMessageType>();
        // A null or blank property selects every type except the two excluded below; otherwise
        // only the named types are used.
        if(lvMessageTypeStr == null || lvMessageTypeStr.trim().isEmpty())
        {
            // By default, subscribe all possible message types (except MDS_CONNECTION_STATUS & TOP_RANK)
            for(MdsMessageType lvMessageType : MdsMessageType.values())
            {
                if(lvMessageType == MdsMessageType.MDS_CONNECTION_STATUS
                        || lvMessageType == MdsMessageType.TOP_RANK)
                    continue;
                lvMessageTypeList.add(lvMessageType);
            }
        }
        else{
            // Names are split on commas without trimming and must match MdsMessageType constants
            // exactly; e.g. "-DMessageType=SECURITY_DEFINITION,TOP_RANK" yields two types, and
            // TOP_RANK is included here even though the default list leaves it out.
            for(String lvMessageType : lvMessageTypeStr.split(","))
            {
                lvMessageTypeList.add(MdsMessageType.valueOf(lvMessageType));
            }
        }
        // ############   End of Subscription Preparation Section                                              ############

        // ############                               SYSTEM STOP ARGUMENTS                                    ############
        Time lvStopTime = null;
        String lvStopTimeStr = System.getProperty("StopTime", null);
        if(lvStopTimeStr != null)
        {
            // Time.valueOf accepts only hh:mm:ss and throws IllegalArgumentException otherwise;
            // only the time of day is kept, so the stop check repeats daily rather than naming a
            // moment.
            lvStopTime = Time.valueOf(lvStopTimeStr);
            mvTrace.trace("Stop Time : " + lvStopTime);
        }

        // ##############  End of Program Setting Properties  #############

        // ##########  API SETUP  #############
        // ############                                 Create MdsClientAPI                                    ############
        MdsClientAPI lvAPI = new MdsClientAPI();


        // Create the MarketDataListener
        String lvOutputPath = System.getProperty("OutputPath", "data.txt");
        // Creating the listener opens the output file, truncating any existing one, and starts the
        // writer thread, so messages have a consumer before any subscription is sent.
        MarketDataListener lvListener = new MarketDataListener(lvExchangeName, lvOutputPath);
        Thread.sleep(1000);

        //### Set MdsConnectionListener to receive connection status       ####
        // Listener to handle the Connect/Disconnect to MDS
        lvAPI.setConnectionListener(new MdsRawDataDumpClient());
        // The listener is attached to the quote channel before connecting so no early message
        // lacks a handler.
        lvAPI.quote().addMarketDataListener(lvListener);


        // ############                             CONNECT & Start to Process the Message                     ############

        lvAPI.connectByTCP(lvMdsIP, lvMdsPort);

        // Start message processing
        mvTrace.trace("Connecting to MDS server....");

        lvAPI.start(true);


        // ############                              SUBSCRIBE THE MESSAGE                                     ############
        for(MsgExchangeID lvExchangeID : lvExchangeIDList)
            for(MdsMessageType lvType : lvMessageTypeList)
                for(String lvInstrument : lvInstrumentList)
                {
                    // The number of subscribe calls is exchanges times types times instruments;
                    // with the defaults that is one call per message type for a single exchange
                    // and instrument.
                    mvTrace.trace("Subscribe : "+lvExchangeID+" | "+lvType+" | "+lvInstrument);
                    lvAPI.quote().subscribe(lvType, lvExchangeID, lvInstrument);
                }


        // ############                    Check the app terminate conditions periodically                     ############
        while (mvStop==false)
        {
            Thread.sleep(1000);
            // Formatting the current time to hh:mm:ss and parsing it back drops the date and
            // milliseconds, putting it on the same base day as lvStopTime so before() compares
            // times of day only.
            Time lvCurrTime = Time.valueOf((new Time(System.currentTimeMillis())).toString());
            // Check if StopTime is Reached
            if(lvStopTime != null)
                if(lvStopTime.before(lvCurrTime))
                {
                    // before() is strict, so with StopTime=17:30:00 the check is false at 17:30:00
                    // and true from 17:30:01; if the program starts after the stop time it stops
                    // at the first poll.
                    mvTrace.trace("Stop Time is reach");

                    //disconnect API
                    lvAPI.shutdown();

                    //close the MarketDataListener
                    lvListener.close();

                    // Leaves the loop after the API is shut down and the writer closed; the
                    // onTerminated path leaves through the loop condition instead.
                    break;
                }
        }
        // System.exit is what ends the process, because DumpProcessor is a non-daemon thread whose
        // run loop never returns.
        mvTrace.stop();
        mvTrace.trace("Program Exit");
        System.exit(0);
    }

    // **************                              IMdsConnectionListener interface                    **************
    @Override
    public void onConnecting() {
    }

    /**
     * Only logs; subscriptions are sent from main after start, not from here.
     */
    @Override
    public void onConnected() {
        mvTrace.trace("Connected");
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onConnectionDropped(Throwable e) {
        // Logs the cause; the stop flag is not set here, so the main loop keeps waiting.
        mvTrace.trace("Connection dropped: "+e);
    }

    /**
     * Setting mvStop lets the main loop exit on its next one-second poll.
     */
    @Override
    public void onTerminated() {
        mvTrace.trace("Terminated");
        mvStop = true;
    }


    /**
     * Every callback overload below calls writeToFile, so all message types are handled the same
     * way: the message's toString is queued for the single writer thread.
     */
    public static class MarketDataListener implements MdsMarketDataListenerInterface
    {
        private DumpProcessor dumpProcessor;

        /**
         * Throws IOException if the file cannot be opened; the thread is started here so it is
         * already waiting on the queue when the API begins delivering.
         */
        public MarketDataListener(String pName, String pOutputPath) throws IOException
        {
            dumpProcessor = new DumpProcessor(pName, pOutputPath);
            dumpProcessor.start();
        }

        /**
         * Closes only the writer; the DumpProcessor thread stays blocked on its queue, and lines
         * queued later fail to write and are logged as warnings.
         */
        public void close() throws IOException
        {
            dumpProcessor.close();
        }

        /**
         * Runs on the API's callback thread and only enqueues, so file I/O happens on the
         * DumpProcessor thread.
         */
        protected void writeToFile(IMsgBaseMessage pMessage)
        {
            try
            {
                dumpProcessor.process(pMessage.toString());
            }
            catch (Exception e)
            {
                // Any exception, such as a NullPointerException from a null message, is logged and
                // swallowed so the callback never throws back into the API.
                MdsLogger.error(e);
            }
        }

        @Override
        public void onReceived(IMsgMdsConnectionStatus pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgMdsResponse pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseAggregateOrderBook pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseBestBidAsk pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseBrokerQueue pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseCurrencyRate pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseClosingPrice pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseDetailPriceInfo pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseEquilibriumPrice pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseForeignTrade pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseFullOrderBook pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseGreekOptions pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseIndexData pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseIndexDefinition pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseIndexStatistics pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseLiquidityProvider pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseMarketDefinition pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseMarketTurnover pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseNews pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseNominalPrice pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseOddLotOrderBook pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseOpenInterest pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseOrderImbalance pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseProductList pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseQuoteRequestInformation pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseReferencePrice pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseReferencePriceOddLot pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseSecurityDefinition pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseSecurityDefinitionLite pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseSecurityStatus pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseSimplePriceInfo pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseStatistics pMessage)
        {
            writeToFile(pMessage);
        }

        /**
         * TOP_RANK is subscribed only when it is named in the MessageType property.
         */
        @Override
        public void onReceived(IMsgBaseTopRank pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseTrade pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseTradeCancel pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseTradingSessionStatus pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseVcmTrigger pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseYield pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseBreakRecord pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgMdsPriceAlert pMessage)
        {
            writeToFile(pMessage);
        }

        @Override
        public void onReceived(IMsgBaseETFStatistics pMessage)
        {
            writeToFile(pMessage);
        }

        /**
         * Empty recoveries produce no output line.
         */
        @Override
        public void emptyRecovery(IMsgMdsSubscription pMessage)
        {

        }
    }

    /**
     * A single consumer thread that owns the writer and the duplicate-check state, so lastRaw and
     * count are touched only from run.
     */
    public static class DumpProcessor extends Thread
    {
        /**
         * Unbounded, so add never blocks or fails for capacity; if writing falls behind, the
         * backlog grows in memory and shows in the progress trace's queue size.
         */
        private BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
        private BufferedWriter rawWriter;

        private String processorName;

        /**
         * Starts empty, and because empty strings are skipped before the comparison, the first
         * real message never matches it.
         */
        private String lastRaw = "";

        /**
         * Counts only lines actually written; skipped empties and duplicates are not included.
         */
        private long count = 0;
        public DumpProcessor(String pName, String pFile) throws IOException
        {
            // FileOutputStream without an append flag truncates an existing file.
            rawWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pFile), StandardCharsets.UTF_8));
            processorName = pName;
        }

        @Override
        public void run()
        {
            // The loop has no exit; the process ends only through System.exit in main.
            while(true)
            {
                try
                {
                    // Blocks until a producer adds an item.
                    String lvRaw = queue.take();

                    if(lvRaw.isEmpty())
                    {
                        continue;
                    }

                    // Skip consecutive duplicates
                    if(approxEqual(lastRaw, lvRaw))
                    {
                        // Only a message matching the one written just before is dropped: for A,
                        // B, A all three are written, while for A, A only the first is.
                        continue;
                    }
                    // Updated only for kept lines, so a run of duplicates is compared against the
                    // first line of the run.
                    lastRaw = lvRaw;

                    rawWriter.write(lvRaw.toString());
                    rawWriter.newLine();
                    // Flushing every line keeps the file complete even when the process ends
                    // through System.exit without close being called.
                    rawWriter.flush();

                    count ++;

                    if((count % 100) == 0)
                    {
                        // Logs after every 100 written lines, e.g. at counts 100, 200 and 300,
                        // along with how many strings are still waiting.
                        mvTrace.trace("" + processorName + " processes "+count+" messages; queue size=" +queue.size());
                    }
                }
                catch (Exception e)
                {
                    // A failure on one item is logged and the loop moves on, so a failed write
                    // does not stop later messages.
                    MdsLogger.warning(e);
                }
            }
        }

        public void process(String pRaw) throws IOException
        {
            // LinkedBlockingQueue.add throws NullPointerException for null; writeToFile catches
            // and logs it.
            queue.add(pRaw);
        }
        public void close() throws IOException
        {
            // A second call is harmless, since closing an already closed BufferedWriter does
            // nothing.
            if(rawWriter != null)
            {
                rawWriter.close();
            }
        }

        // Equal length and the same first 100 characters
        private static boolean approxEqual(String first, String second)
        {
            // Checking lengths first guarantees both arrays are long enough for the index loop
            // below.
            if(first.length() != second.length())
            {
                return  false;
            }

            char[] chars1 = first.toCharArray();
            char[] chars2 = second.toCharArray();

            // Strings of 100 characters or fewer are compared in full, so for them this is exact
            // equality; longer strings compare only their first 100, e.g. two 250-character lines
            // that differ only at position 150 count as equal and the second is dropped.
            int limit = Math.min(first.length(), 100);
            for(int i=0; i< limit; i++)
            {
                if(chars1[i] != chars2[i])
                {
                    return false;
                }
            }

            return true;
        }
    }
}
