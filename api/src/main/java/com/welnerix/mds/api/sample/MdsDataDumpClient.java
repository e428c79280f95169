/*
 * Connects to a market data server over TCP and subscribes to every combination of the configured
 * exchanges, message types and instruments. Each message received is appended as one CSV line to a
 * file named after today's date. main takes host and port from its arguments and everything else
 * from system properties, then wires a MarketDataListener for data and an instance of the outer
 * class for connection events. It then polls once per second until a configured stop time passes
 * or onTerminated sets the shared static stop flag. Afterwards the data file can be zipped, and
 * the process exits.
 */
package com.welnerix.mds.api.sample;

import com.systekit.common.sys.sysTrace;
import com.systekit.common.utl.ArchiveFile;
import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.MdsMessageType;
import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdsMarketDataListenerInterface;
import com.welnerix.mds.converter.IRawDataConvertor;
import com.welnerix.mds.converter.SimpleRawDataConvertor;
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
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves both as the program entry point and as the connection listener; the only state its
 * callbacks share with main is the static stop flag.
 */
public class MdsDataDumpClient implements IMdsConnectionListener {

    private static sysTrace mvTrace = new sysTrace();
    /**
     * Written by onTerminated and read by the polling loop in main; once true, the loop exits at
     * its next check without calling shutdown or close on that path.
     */
    private static boolean mvStop = false;

    /**
     * args[0] is the server host and args[1] the port; a missing argument throws
     * ArrayIndexOutOfBoundsException and a non-numeric port throws NumberFormatException before
     * anything is connected.
     */
    public static void main(String[] args) throws Throwable {

        String lvOutputRootDirString = System.getProperty("OutputPath", "./data");
        String lvMdsIP = args[0];
        int lvMdsPort = Integer.valueOf(args[1]);
        String lvLogPath = System.getProperty("LogPath", "../logs/MDS/MdsDataDumpClient");
        String lvFilePrefix = System.getProperty("FilePrefix", "RawData-");
        String lvDateTimeFormat = System.getProperty("DateTimeFormat", "yyyy-MM-dd'T'HH:mm:ss.SSS");

        sysTrace.svApplicationName = "MdsDataDumpClient";
        sysTrace.setLogPath(lvLogPath);
        // The third argument is 10 * 1024 * 1024 = 10,485,760.
        sysTrace.setLog(30, 100, 10 * 1024 * 1024);
        mvTrace.initStatic(true, true, false);
        sysTrace.setTraceMessageOn("ALL");
        sysTrace.setTraceLevel(15);

        // With the default OutputPath and FilePrefix the data file becomes
        // ./data/RawData-<yyyyMMdd>.csv, so each calendar day gets its own file and a second run
        // on the same day reuses it.
        String lvToday = new SimpleDateFormat("yyyyMMdd").format(new Date());

        File lvRootFolder = new File(lvOutputRootDirString);
        // mkdir creates only the last path element and its false result is ignored; if a parent
        // directory is missing, the FileWriter opened later throws.
        if (!lvRootFolder.exists()) {
            lvRootFolder.mkdir();
        }

        String lvOutputFileName = lvOutputRootDirString + "/" + lvFilePrefix + lvToday;
        String lvOutputFileExt = ".csv";

        // Values are split on commas but not trimmed, so "HK, US" yields " US", which
        // MsgExchangeID.valueOf rejects with IllegalArgumentException; the instrument default is
        // the single entry ALL_KEY.
        String[] lvInstrumentList = System.getProperty("InstrumentID", "ALL_KEY").split(",");
        String[] lvExchangeStrList = System.getProperty("ExchangeID", "HK").split(",");
        List<MsgExchangeID> lvExchangeIDList = new ArrayList<MsgExchangeID>();
        for (String lvExStr : lvExchangeStrList) {
            lvExchangeIDList.add(MsgExchangeID.valueOf(lvExStr));
        }


        String lvMessageTypeStr = System.getProperty("MessageType", null);
        List<MdsMessageType> lvMessageTypeList = new ArrayList<MdsMessageType>();
        // An unset or blank MessageType means every enum value except the two skipped below;
        // otherwise only the listed names are used, and each must match an enum constant exactly.
        if (lvMessageTypeStr == null || lvMessageTypeStr.trim().isEmpty()) {
            for (MdsMessageType lvMessageType : MdsMessageType.values()) {
                if (lvMessageType == MdsMessageType.MDS_CONNECTION_STATUS || lvMessageType == MdsMessageType.TOP_RANK) {
                    // Skip MDS Status Message and Top Rank Message
                    continue;
                }
                lvMessageTypeList.add(lvMessageType);
            }
        }
        else {
            for (String lvMessageType : lvMessageTypeStr.split(",")) {
                lvMessageTypeList.add(MdsMessageType.valueOf(lvMessageType));
            }
        }

        // ConvertorClass must name a class that has an accessible no-argument constructor and
        // implements IRawDataConvertor; otherwise the exception escapes main before any connection
        // is made.
        Class<?> lvConvertorClass = Class.forName(System.getProperty("ConvertorClass", SimpleRawDataConvertor.class.getName()));
        IRawDataConvertor<?> lvConvertor = (IRawDataConvertor<?>) lvConvertorClass.newInstance();

        // Stop Time
        Time lvStopTime = null;
        String lvStopTimeStr = System.getProperty("StopTime", null);
        if (lvStopTimeStr != null) {
            // Time.valueOf accepts only hh:mm:ss, for example 16:30:00; any other format throws
            // IllegalArgumentException and ends the program.
            lvStopTime = Time.valueOf(lvStopTimeStr);
            MdsLogger.info("Stop Time : " + lvStopTime);
        }

        MdsLogger.info("Create Data file : " + lvOutputFileName + lvOutputFileExt);

        MdsClientAPI lvAPI = new MdsClientAPI();
        // Listener registration and all subscriptions below happen between connectByTCP and
        // start(true), so they are in place before start is called.
        lvAPI.connectByTCP(lvMdsIP, lvMdsPort);

        // The listener opens the file in append mode, so a restart on the same day adds lines
        // after the existing ones instead of overwriting them.
        MarketDataListener lvListener = new MarketDataListener(lvOutputFileName + lvOutputFileExt, lvDateTimeFormat, lvConvertor);
        // A fresh instance is enough because the callbacks use only static state.
        lvAPI.setConnectionListener(new MdsDataDumpClient());

        lvAPI.quote().addMarketDataListener(lvListener);

        /* Subscribe the Exchange, MessageType and InstrumentID */
        for (MsgExchangeID lvExchangeID : lvExchangeIDList) {
            for (MdsMessageType lvType : lvMessageTypeList) {
                for (String lvInstrument : lvInstrumentList) {
                    MdsLogger.info("Subscribe : " + lvExchangeID + " | " + lvType + " | " + lvInstrument);
                    // The number of subscribe calls is the product of the three list sizes: for
                    // example 2 exchanges × 3 types × 4 instruments gives 24 calls.
                    lvAPI.quote().subscribe(lvType, lvExchangeID, lvInstrument);
                }
            }
        }

        /* Create connection with MDS Server */
        MdsLogger.info("Connecting to MDS server....");
        lvAPI.start(true);

        /* Stop when Stop Time is reach */
        while (!mvStop) {
            Thread.sleep(1000);

            // Formatting to hh:mm:ss and parsing back drops the milliseconds and puts the current
            // time of day on the same base date that Time.valueOf gives lvStopTime, so only the
            // times of day are compared.
            Time lvCurrTime = Time.valueOf(new Time(System.currentTimeMillis()).toString());
            // before is strict. With stop time 16:30:00, the check made at 16:30:00 is false and
            // the first check after that second ends the run. A run started after the stop time
            // ends within about one second.
            if (lvStopTime != null && lvStopTime.before(lvCurrTime)) {
                MdsLogger.info("Stop Time is reach");
                // The API is shut down before the writer is closed; a write that still reaches
                // writeToFile after close fails inside its try and is only logged.
                lvAPI.shutdown();
                lvListener.close();
                break;
            }
        }
        
        // Any ArchiveLog value other than exactly "Y" skips zipping; the zip name drops the .csv
        // extension, giving RawData-<yyyyMMdd>.zip next to the data file.
        if("Y".equals(System.getProperty("ArchiveLog", "Y"))){
        	MdsLogger.info("Zipping the data file to " + lvOutputFileName + ".zip");
	        ArchiveFile lvArchiveFile = new ArchiveFile(new  File(lvOutputFileName + ".zip"));
	        lvArchiveFile.addZipEntry(new File(lvOutputFileName + lvOutputFileExt), System.currentTimeMillis(), true);
	        lvArchiveFile.close();
        }
        mvTrace.stop();
        MdsLogger.info("Program Exit");
        // System.exit ends the JVM even if non-daemon threads are still alive.
        System.exit(0);
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
        MdsLogger.info("Connected");
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onConnectionDropped(Throwable e) {
        // A dropped connection is logged but does not set mvStop, so polling continues.
        MdsLogger.info("Connection dropped: " + e);
    }

    @Override
    public void onTerminated() {
        MdsLogger.info("Terminated");
        // This is the only path outside the stop-time check that ends the polling loop.
        mvStop = true;
    }

    /**
     * Turns each handled callback into one CSV line by running the message through the convertor
     * and passing the result to writeToFile. Handlers with empty bodies drop their message type
     * even when it is subscribed.
     */
    public static class MarketDataListener implements MdsMarketDataListenerInterface {
        private IRawDataConvertor<?> mvConvertor;
        private SimpleDateFormat mvDataTimeFormat;
        /**
         * Opened in the constructor and closed only through close(); every handler writes through
         * this single writer.
         */
        private BufferedWriter mvRawWriter;

        public MarketDataListener(String pFileName, String pDateTimeFormat, IRawDataConvertor<?> pConvertor) throws IOException {
            this.mvConvertor = pConvertor;
            this.mvDataTimeFormat = new SimpleDateFormat(pDateTimeFormat);
            // FileWriter uses the platform default character set.
            this.mvRawWriter = new BufferedWriter(new FileWriter(pFileName, true));
        }

        public void close() throws IOException {
            this.mvRawWriter.close();
        }

        /**
         * Each line is the formatted message time, the same time in epoch milliseconds, the type
         * constant's name, then the convertor output's toString. With the default pattern that
         * reads <yyyy-MM-dd'T'HH:mm:ss.SSS>,<millis>,TRADE,<converted text>. Any exception,
         * including a NullPointerException when the convertor returns null, is caught and logged,
         * and that line is lost while later messages are still written.
         */
        protected void writeToFile(MdsMessageType pMessageType, IMsgBaseMessage pMessage, Object pData) {
            try {
                // 500 is only the starting capacity; longer lines make the buffer grow.
                StringBuffer lvBuffer = new StringBuffer(500);

                lvBuffer.append(this.mvDataTimeFormat.format(pMessage.getImageType().getMessageTime())).append(",");
                lvBuffer.append(pMessage.getImageType().getMessageTime().getTime()).append(",");
                lvBuffer.append(pMessageType.toString()).append(",");
                lvBuffer.append(pData.toString());

                this.mvRawWriter.write(lvBuffer.toString());
                this.mvRawWriter.newLine();
                // Flushing after every line puts each message on disk before the next arrives, at
                // the cost of one write call per message.
                this.mvRawWriter.flush();
            }
            catch (Exception e) {
                MdsLogger.error(e);
            }
        }

		@Override
		public void onReceived(IMsgMdsConnectionStatus pMessage) {
		}

		@Override
		public void onReceived(IMsgMdsResponse pMessage) {
		}

		@Override
		public void onReceived(IMsgBaseMarketDefinition pMessage) {
			// Each handler passes the constant that matches its parameter type; that constant, not
			// the message's runtime class, becomes the third CSV column.
			this.writeToFile(MdsMessageType.MARKET_DEFINITION, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseSecurityDefinition pMessage) {
			this.writeToFile(MdsMessageType.SECURITY_DEFINITION, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseSecurityDefinitionLite pMessage) {
			this.writeToFile(MdsMessageType.SECURITY_DEFINITION_LITE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseLiquidityProvider pMessage) {
			this.writeToFile(MdsMessageType.LIQUIDITY_PROVIDER, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseCurrencyRate pMessage) {
			this.writeToFile(MdsMessageType.CURRENCY_RATE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseClosingPrice pMessage) {
			this.writeToFile(MdsMessageType.CLOSING_PRICE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseTradingSessionStatus pMessage) {
			this.writeToFile(MdsMessageType.TRADING_SESSION_STATUS, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseSecurityStatus pMessage) {
			this.writeToFile(MdsMessageType.SECURITY_STATUS, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseBrokerQueue pMessage) {
			this.writeToFile(MdsMessageType.BROKER_QUEUE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseTopRank pMessage) {
			// TOP_RANK is left out of the default subscription list, so these lines appear only
			// when MessageType names TOP_RANK explicitly.
			this.writeToFile(MdsMessageType.TOP_RANK, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseTrade pMessage) {
			this.writeToFile(MdsMessageType.TRADE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseTradeCancel pMessage) {
			this.writeToFile(MdsMessageType.TRADE_CANCEL, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseNominalPrice pMessage) {
			this.writeToFile(MdsMessageType.NOMINAL_PRICE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseEquilibriumPrice pMessage) {
			this.writeToFile(MdsMessageType.EQUILIBRIUM_PRICE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseStatistics pMessage) {
			this.writeToFile(MdsMessageType.STATISTICS, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseMarketTurnover pMessage) {
			this.writeToFile(MdsMessageType.MARKET_TURNOVER, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseYield pMessage) {
			this.writeToFile(MdsMessageType.YIELD, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseNews pMessage) {
			this.writeToFile(MdsMessageType.NEWS, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseIndexDefinition pMessage) {
			this.writeToFile(MdsMessageType.INDEX_DEFINITION, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseIndexData pMessage) {
			this.writeToFile(MdsMessageType.INDEX_DATA, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseIndexStatistics pMessage) {
		}


		@Override
		public void onReceived(IMsgBaseAggregateOrderBook pMessage) {
			this.writeToFile(MdsMessageType.AGGREGATE_ORDER_BOOK, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseFullOrderBook pMessage) {
			this.writeToFile(MdsMessageType.FULL_ORDER_BOOK, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseBestBidAsk pMessage) {
			this.writeToFile(MdsMessageType.BEST_BID_ASK, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseOddLotOrderBook pMessage) {
			this.writeToFile(MdsMessageType.ODD_LOT_ORDER_BOOK, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseQuoteRequestInformation pMessage) {
			this.writeToFile(MdsMessageType.QUOTE_REQUEST_INFORMATION, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseOrderImbalance pMessage) {
			this.writeToFile(MdsMessageType.ORDER_IMBALANCE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseReferencePrice pMessage) {
			this.writeToFile(MdsMessageType.REFERENCE_PRICE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseReferencePriceOddLot pMessage) {
			this.writeToFile(MdsMessageType.REFERENCE_PRICE_ODD_LOT, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseVcmTrigger pMessage) {
			this.writeToFile(MdsMessageType.VCM_TRIGGER, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseOpenInterest pMessage) {
			this.writeToFile(MdsMessageType.OPEN_INTEREST, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseBreakRecord pMessage) {
			this.writeToFile(MdsMessageType.BREAK_RECORD, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgMdsPriceAlert pMessage) {
			
		}

		@Override
		public void onReceived(IMsgBaseProductList pMessage) {
			
		}

		@Override
		public void onReceived(IMsgBaseSimplePriceInfo pMessage) {
			this.writeToFile(MdsMessageType.SIMPLE_PRICE_INFO, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseDetailPriceInfo pMessage) {
			this.writeToFile(MdsMessageType.DETAIL_PRICE_INFO, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseForeignTrade pMessage) {
			this.writeToFile(MdsMessageType.FOREIGN_TRADE, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseGreekOptions pMessage) {
			this.writeToFile(MdsMessageType.GREEK_OPTIONS, pMessage, this.mvConvertor.parseMessage(pMessage));
		}

		@Override
		public void onReceived(IMsgBaseETFStatistics pMessage) {
			
		}

		@Override
		public void emptyRecovery(IMsgMdsSubscription pMessage) {
		}

    }
}
