/*
 * An interactive console client that connects a MdsClientAPI over TCP or UDP multicast, registers
 * one listener per feed, and then runs one query at a time for the service picked by the
 * MdsService system property, or from a menu when that property is "ask". Answers come from Args,
 * which hands out the command-line arguments in order and then reads standard input; each query
 * waits for an Enter before undoing what it subscribed. Every listener passes messages to
 * Processor, which numbers them through the shared mvMessageCount and prints either their toString
 * text or a reflection dump of their getters. RequestListener stores the session ID from a login
 * response in mvSessionId, and the price alert requests need it. main resets the counter after
 * each query and exits once a service returns false after "shutdown".
 */
package com.welnerix.mds.api.sample;

import com.systekit.common.sys.sysTrace;
import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.MdsMessageType;
import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdHistDataListenerInterface;
import com.welnerix.mds.api.listener.MdNewsFeedListenerInterface;
import com.welnerix.mds.api.listener.MdsMarketDataListenerInterface;
import com.welnerix.mds.api.listener.MdsRequestListenerInterface;
import com.welnerix.mds.msg.IMsgImageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgHistoricalPeriod;
import com.welnerix.mds.msg.MsgImageType;
import com.welnerix.mds.msg.MsgRequestType;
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
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityCompanyInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinitionLite;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDividendRecord;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityFinancialReport;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityShareChange;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSimplePriceInfo;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTrade;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradeCancel;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseVcmTrigger;
import com.welnerix.mds.msg.clientInterface.IMsgBaseWarrantBullBear;
import com.welnerix.mds.msg.clientInterface.IMsgBaseYield;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalData;
import com.welnerix.mds.msg.clientInterface.IMsgHistoricalDataPoint;
import com.welnerix.mds.msg.clientInterface.IMsgMdsConnectionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgMdsLoginResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsPriceAlert;
import com.welnerix.mds.msg.clientInterface.IMsgMdsResponse;
import com.welnerix.mds.msg.clientInterface.IMsgMdsSubscription;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;
import com.welnerix.mds.msg.element.MsgElementLoginDevice;
import com.welnerix.mds.msg.element.MsgElementPriceAlertAction;
import com.welnerix.mds.msg.element.MsgElementPriceAlertFrequency;
import com.welnerix.mds.msg.element.MsgElementPriceAlertType;
import com.welnerix.mds.msg.element.MsgElementTopRankCategory;
import com.welnerix.mds.msg.element.MsgElementTopRankType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the entry point and all nested helpers; the static fields below are read and written both
 * by main's query loop and by the listener callbacks that Processor serves.
 */
public class SampleClient
{
  /**
   * Single trace logger shared by all output: Processor.print writes every line here as well as to
   * stdout, and main configures it before any connection is made.
   */
  private static sysTrace mvTrace = new sysTrace();

  /**
   * Running number printed at the start of each message line; Processor adds one per message and
   * main sets it back to 0 after each query, so numbering restarts at 1 for every round.
   */
  private static volatile long mvMessageCount = 0;
  /**
   * Column width for getter names in the reflection dump, taken from the ReflectionLength
   * property. Above 0, each getter goes on its own line, padded to this width and followed by "=
   * "; at 0 or below (the default is -1), getters share one line, separated by commas, with no
   * padding.
   */
  private static int mvReflectLength = -1;
  /**
   * Session ID from the most recent login response; it stays empty until one arrives, and while it
   * is empty PRICE_ALERT requests print a hint and send nothing.
   */
  private static String mvSessionId = "";
  
  public static void main(String[] args) throws Throwable
  {
    // At least the first connection input is required: the server address for TCP or the network
    // card for UDP. Everything after it may be given as arguments or typed at the prompts.
    if (args.length < 1)
    {
      System.out.println("Usage: MdsTestClient <MDS IP/NIP> [MDS Port] [-WVC]");
      return;
    }
    // Offset 0 makes the first getNextInput return args[0]; each later prompt takes the next
    // argument until none are left, then reads a line from stdin.
    Args mvArgs = new Args(args, 0);

    // Logging is set up before any connection is made, so output from connection callbacks and
    // early messages also reaches the trace.
    String lvLogPath = System.getProperty("LogPath", "/tmp/logs/MDS/Client");
    sysTrace.svApplicationName = "MDSClient";
    sysTrace.setLogPath(lvLogPath);
    sysTrace.setLog(30, 100, 10 * 1024 * 1024);

    mvTrace.initStatic(true, true, false);
    sysTrace.setTraceMessageOn("ALL");
    sysTrace.setTraceLevel(15);
    
    // An unparsable ReflectionLength is ignored and mvReflectLength stays -1, which selects the
    // comma-separated one-line layout in getMethodInDetail.
    try
    {
      mvReflectLength = Integer.parseInt(System.getProperty("ReflectionLength", "-1"));
    }
    catch (Exception e) {}

    // Lower-cased so "Realtime" and "REALTIME" both match the names below. With "ask", answers 1
    // to 4 pick a service; any other answer leaves the string as "ask", which matches no branch,
    // so main returns after connecting.
    String lvServiceStr = System.getProperty("MdsService", "Realtime").toLowerCase();
    if ("ask".equals(lvServiceStr))
    {
      System.out.print("Service (1=Realtime 2=News 3=Hist 4=Request)? ");
      String lvServiceNum = mvArgs.readLine();
      switch (lvServiceNum)
      {
      case "1":
        lvServiceStr = "realtime";
        break;
      case "2":
        lvServiceStr = "news";
        break;
      case "3":
        lvServiceStr = "hist";
        break;
      case "4":
        lvServiceStr = "request";
        break;
      }
    }
    
    // Connects (TCP or UDP, per MdsConnection) and registers the listeners for all four feeds
    // whichever service is chosen, so any message type that arrives still reaches Processor.
    MdsClientAPI mvClientAPI = Client.getClientAPI(mvArgs, lvServiceStr);
    IService lvService = null;
    
    if (lvServiceStr.equals("realtime"))
    {
      lvService = new RealtimeService();
    }
    else if (lvServiceStr.equals("news"))
    {
      lvService = new NewsService();
    }
    else if(lvServiceStr.equals("hist"))
    {
      lvService = new HistService();
    }
    else if(lvServiceStr.equals("request"))
    {
      lvService = new RequestService();
    }
    else
    {
      return;
    }

    // Each query call runs one full prompt, request, wait and undo cycle. A false return, given
    // only after "shutdown" has called pAPI.shutdown(), ends the loop.
    while(lvService.query(mvClientAPI, mvArgs))
    {
      // Re-initial the mvMessageCount for the next query.
      mvMessageCount = 0;
    }
    mvTrace.stop();
    System.out.println("Program Quit");
    System.exit(0);
  }

  /**
   * Builds, wires and starts the MdsClientAPI from the MdsConnection property: "tcp" is the
   * default, "udp" is the other choice, and "ask" shows a menu. Both connect paths register the
   * same listeners before connecting.
   */
  private static class Client
  {
    /**
     * Returns null when the connection type is neither tcp nor udp, and that includes an "ask"
     * menu answered with anything other than 1 or 2.
     */
    public static MdsClientAPI getClientAPI(Args args, String pServiceStr) throws Exception
    {
      String lvConnection = System.getProperty("MdsConnection", "TCP").toLowerCase();
      if ("ask".equals(lvConnection))
      {
        System.out.print("Connection Type (1=TCP 2=UDP)? ");
        String lvConnectionNum = args.readLine().toLowerCase();
        switch (lvConnectionNum)
        {
        case "1":
          lvConnection = "tcp";
          break;
        case "2":
          lvConnection = "udp";
          break;
        }
      }
    
      if (lvConnection.equals("tcp"))
        return connectByTCP(args, pServiceStr);
      else if (lvConnection.equals("udp")) 
        return connectByUDP(args, pServiceStr);

      return null;
    }

    /**
     * Called in both connect paths before connecting and start. MdsConnectionListener receives the
     * API so that onConnected can send login requests through it.
     */
    private static void addListener(MdsClientAPI pAPI, String pServiceStr)
    {
      pAPI.setConnectionListener(new MdsConnectionListener(pAPI));
      pAPI.quote().addMarketDataListener(new QuoteListener());
      pAPI.news().addNewsListener(new NewsListener());
      pAPI.historial().addHistoricalDataListener(new HistListener());
      pAPI.request().addRequestListener(new RequestListener());
    }

    /**
     * Takes the IP and then the port as the next two inputs, without echoing them. The port must
     * be numeric, since Integer.valueOf throws NumberFormatException otherwise, and main does not
     * catch it.
     */
    private static MdsClientAPI connectByTCP(Args args, String pServiceStr) throws Exception
    {
      String lvIP = args.getNextInput(false);
      String lvPort = args.getNextInput(false);
  
      MdsClientAPI lvAPI = new MdsClientAPI();

      addListener(lvAPI, pServiceStr);
      
      lvAPI.connectByTCP(lvIP, Integer.valueOf(lvPort));
      Thread.sleep(1000);
      System.out.println("Connecting to MDS server " + lvIP + ":" + lvPort + " ...");
      lvAPI.start(true);

      return lvAPI;
    }
    
    /**
     * Reads the network card name as the next input. After start(false), control enters
     * listenChannelMode, whose loop has no exit other than an uncaught exception, so for UDP main
     * never reaches its query loop.
     */
    private static MdsClientAPI connectByUDP(Args args, String pServiceStr) throws Exception
    {
      String lvUDPNIC = args.getNextInput(false);

      MdsClientAPI lvAPI = new MdsClientAPI();

      addListener(lvAPI, pServiceStr);

      lvAPI.connectByUDP(lvUDPNIC);
      System.out.println("Listening the Multicast Channel with Network Interface Card " + lvUDPNIC);
      lvAPI.start(false);

      listenChannelMode(lvAPI, args);

      return lvAPI;
    }
    
    /**
     * Each round reads a multicast address and a comma-separated port list; "5001,5002" opens two
     * channels on that address. It then waits for Enter and unlistens every recorded channel. A
     * bad port prints "Invalid Port" and waits for Enter. Ports parsed before the bad one stay
     * listened and stay recorded, because the catch covers the whole round.
     */
    private static void listenChannelMode(MdsClientAPI pAPI, Args args) throws IOException
    {
      // lvListeningChannel Map<MulticastAddress, PortList>
      Map<String, List<Integer>> lvListeningChannel = new HashMap<>();
      while (true)
      {
        try
        {
          System.out.print("MulticastAddress: ");
          // These prompts echo command-line answers, so a scripted run still shows the chosen
          // address and ports.
          String lvMulticastAddress = args.getNextInput();
          System.out.print("Port: ");
          String lvPorts = args.getNextInput();

          for (String lvStringPort : lvPorts.split(","))
          {
            // Ports are not trimmed, so "5001, 5002" fails on " 5002" after 5001 has already been
            // listened.
            Integer lvPort = Integer.parseInt(lvStringPort);
            pAPI.listenChannel(lvMulticastAddress, lvPort);
            
            // Groups ports by address. The list is created when the first port for an address
            // arrives, and put is repeated for that same list on later ports, which leaves the map
            // unchanged.
            List<Integer> lvPortList = lvListeningChannel.get(lvMulticastAddress);
            if (lvPortList == null)
            {
              lvPortList = new ArrayList<>();
            }
            lvPortList.add(lvPort);
            lvListeningChannel.put(lvMulticastAddress, lvPortList);
          }
          
          // Blocks until Enter; the channels opened above stay open and deliver messages to the
          // listeners while this waits.
          args.readLine();

          // Unlisten previous channels
          for (Map.Entry<String, List<Integer>> lvEntry : lvListeningChannel.entrySet())
          {
            List<Integer> lvPortList = lvEntry.getValue();
            for (Integer lvPort : lvPortList)
            {
              pAPI.unlistenChannel(lvEntry.getKey(), lvPort);
            }
          }
        }
        catch (NumberFormatException e)
        {
          // A missing or null line is not a NumberFormatException, so end of input escapes this
          // catch and leaves the loop by exception.
          System.out.println("Invalid Port");
          args.readLine();
        }
      }
    }
  }

  /**
   * Cursor over the command-line arguments that serves them in order as answers to prompts and
   * switches to stdin lines once they run out. A blank argument is consumed but still causes a
   * stdin read for that one prompt. readLine always reads stdin, so the Enter pauses between steps
   * cannot be given as arguments. With args "host 9000 A B", the IP, the port and the next two
   * prompts are answered without typing.
   */
  private static class Args
  {
    /**
     * One reader over System.in, shared by every prompt and every Enter pause, so lines are
     * consumed strictly in the order the code asks for them.
     */
    BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
    private String[] mvArgs;
    private int mvOffset;

    public Args(String[] pArgs, int pOffset)
    {
      this.mvArgs = pArgs;
      this.mvOffset = pOffset;
    }

    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    public String getArg(int pIndex)
    {
      if (pIndex < this.mvArgs.length)
      {
        return this.mvArgs[pIndex];
      }
      return null;
    }

    /**
     * Returns the argument that getNextInput would hand out next, or null once all arguments are
     * used.
     */
    public String getCurrentArg()
    {
      return getArg(this.mvOffset);
    }

    /**
     * Skips one argument without reading it, so the following prompt gets the argument after it.
     */
    public void moveToNext()
    {
      this.mvOffset += 1;
    }

    /**
     * pPrint echoes an answer taken from the arguments, so the console shows it after its prompt
     * as if it had been typed. Lines read from stdin are not echoed, and null comes back at end of
     * input. With args {"h", " ", "5"} and offset 1, a call consumes " " and returns a stdin line;
     * the next call returns "5".
     */
    public String getNextInput(boolean pPrint) throws IOException
    {
      if (this.mvOffset < this.mvArgs.length)
      {
        // The offset advances even for a blank argument, so it is used up rather than tried again
        // on the next prompt.
        String lvValue = this.mvArgs[(this.mvOffset++)];

        if (lvValue.trim().isEmpty())
          return this.br.readLine();
        else
        {
          if (pPrint)
            System.out.println(lvValue);
          return lvValue;
        }
      }

      return this.br.readLine();
    }

    /**
     * Prints the prompt without a newline, so an echoed argument answer appears on the same line
     * as its prompt.
     */
    public String getNextInput(String pPrompt) throws IOException
    {
      System.out.print(pPrompt);
      return getNextInput();
    }

    public String getNextInput() throws IOException
    {
      return getNextInput(true);
    }

    /**
     * Reads stdin directly and never consumes an argument; the services use it for their
     * press-Enter pauses.
     */
    public String readLine() throws IOException
    {
      return this.br.readLine();
    }
  }
  
  /**
   * Subscribes to, or snapshot-requests, one or more message types for one exchange and a list of
   * keys, then waits for Enter and unsubscribes the same type and key pairs. The Type, ExchangeID
   * and Key system properties, when set, answer their prompts in every round.
   */
  private static class RealtimeService implements IService
  {
    String mvDefaultType = System.getProperty("Type", null);
    /**
     * Converted once, when the service is constructed in main and outside query's try block, so
     * anything valueOf throws here is not reported as "Invalid input".
     */
    MsgExchangeID mvDefaultExchangeID = System.getProperty("ExchangeID", null) == null ?
        null : MsgExchangeID.valueOf(System.getProperty("ExchangeID", null));
    String mvDefaultKey = System.getProperty("Key", null);
    
    @Override
    public boolean query(MdsClientAPI pAPI, Args args) throws Exception, InterruptedException
    {
      // The menu maps each MdsMessageType ordinal, as text, to its enum name, and the user types
      // ordinals. Entries print two per line: a newline comes before every even count except the
      // first, so the rows hold 0 and 1, then 2 and 3, and so on. The ordinal is padded to width 2
      // and the name is left-justified to width 30.
      Map<String, String> lvTypeMap = new HashMap<>(100);
      int count = 0;
      for (MdsMessageType type : MdsMessageType.values())
      {
        lvTypeMap.put(String.valueOf(type.ordinal()), type.toString());
        if (count % 2 == 0 && count != 0)
        {
          System.out.println(); //new line with every two column
        }
        System.out.print(String.format("%1$2s",type.ordinal()) + " : " + 
            String.format("%1$-30s", type.toString()));
        count++;
      }
      System.out.println();
        
      try
      {
        String inputType, inputKey;
        String requestType = "";
        
        // The snapshot prompt appears only when SupportSnapshot is "Y". Only an exact "Y" sends
        // snapShotRequest; any other answer subscribes. When the prompt is skipped or answered
        // with an empty line, requestType becomes "0", which also subscribes.
        if (System.getProperty("SupportSnapshot", "N").equals("Y"))
        {
          System.out.print("Snapshot (Y/N): ");
          requestType = args.getNextInput();  
        }
        
        if (requestType.isEmpty())
          requestType = "0";
        
        inputType = mvDefaultType;
        if (inputType == null)
        {
          System.out.print("Type: ");
          inputType = args.getNextInput();
        }
        // "shutdown", in any letter case, stops the API, waits for Enter and returns false, which
        // ends main's loop.
        if (inputType.equalsIgnoreCase("shutdown"))
        {
          System.out.println("Shutdown...");
          pAPI.shutdown();
          args.readLine();
          return false;
        }
        
        List<MdsMessageType> lvMdsMessageTypeList = new ArrayList<>();
        // Each comma-separated ordinal is looked up in lvTypeMap. An unlisted ordinal, or one with
        // a space such as " 7" in "3, 7", yields null, and valueOf(null) throws, which the catch
        // below reports as "Invalid input".
        for (String lvType : inputType.split(","))
        {
          lvMdsMessageTypeList.add(MdsMessageType.valueOf(lvTypeMap.get(lvType)));
        }
        
        MsgExchangeID lvExchangeID = mvDefaultExchangeID;
        if (lvExchangeID == null)
        {
          System.out.print("Exchange ID: ");
          // The answer is not trimmed, so it must match an exchange name exactly.
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput());
        }

        inputKey = mvDefaultKey;
        // Only the first listed type is checked for TOP_RANK. In that case the key is built from
        // two numeric codes, turned into enums by getEnum and joined with "-", and the Key
        // property is ignored. A non-numeric code throws NumberFormatException, which is caught
        // below.
        if (lvMdsMessageTypeList.get(0) == MdsMessageType.TOP_RANK)
        {
          for (MsgElementTopRankCategory lvCatagory : MsgElementTopRankCategory.values())
          {
            System.out.print(lvCatagory.getValue() + ":" + lvCatagory.toString() + "    ");
          }
          System.out.println();
          System.out.print("Category: ");
          String inputTRCat = args.getNextInput();
          for (MsgElementTopRankType lvType : MsgElementTopRankType.values())
          {
            System.out.print(lvType.getValue() + ":" + lvType.toString() + "    ");
          }
          System.out.println();
          System.out.print("Type: ");
          String inputTRType = args.getNextInput();
          inputKey = MsgElementTopRankCategory.getEnum(Integer.valueOf(inputTRCat)) + "-" +
              MsgElementTopRankType.getEnum(Integer.valueOf(inputTRType));
        }
        else
        {
          if (inputKey == null)
          {
            System.out.print("Key: ");
            inputKey = args.getNextInput();
          }
        }
        
        // Every type is paired with every key: types "3,7" with keys "A,B" send four requests.
        // Blank keys are skipped, so a trailing comma in "A," is harmless. Keys are sent
        // untrimmed, so "A, B" sends " B".
        for (MdsMessageType lvMdsMessageType : lvMdsMessageTypeList)
        {
          for (String lvKey : inputKey.split("\\,"))
          {
            if (!lvKey.trim().isEmpty())
            {
              if (requestType.equals("Y"))
              {
                pAPI.quote().snapShotRequest(lvMdsMessageType, lvExchangeID, lvKey);  
              }
              else
              {
                pAPI.quote().subscribe(lvMdsMessageType, lvExchangeID, lvKey);
              }
            }
          }    
        }
        // Waits for Enter while replies and updates arrive through QuoteListener and are printed
        // by Processor.
        args.readLine();
  
        // Mirrors the request loop pair for pair, so each type and key combination is unsubscribed
        // once. This also runs after snapshot requests.
        for (MdsMessageType lvMdsMessageType : lvMdsMessageTypeList)
        {
          for (String lvKey : inputKey.split("\\,"))
          {
            if (!lvKey.trim().isEmpty())
            {
              pAPI.quote().unsubscribe(lvMdsMessageType, lvExchangeID, lvKey);
            }
          }    
        }
      }
      catch (Exception e)
      {
        // Any parse or lookup failure lands here; the method still returns true, so main shows the
        // menu again.
        System.out.println("Invalid input");
        args.readLine();
      }
      return true;
    }
  }
  
  /**
   * Runs one news query per round in one of three modes: "2" queries by news ID, "3" by exchange
   * and security code, and any other answer, including "1" or an empty line, by category. It has
   * no shutdown input and returns true on every path that returns.
   */
  private static class NewsService implements IService
  {
    @Override
    public boolean query(MdsClientAPI pAPI, Args args)
        throws Exception
    {
      String mode;
      String exchangeID;
      String securityCode;
      String categoryID;
      String languageID;
      //Specifies the maximum number of news items to return.
      int count = 100;
      try
      {
        System.out.println("Subscription Mode:");
        System.out.println("  1: By Category");
        System.out.println("  2: By News ID");
        System.out.println("  3: By Security Code");
  
        System.out.print("Mode = ");
        mode = args.getNextInput();
        
        if ("2".equals(mode))
        {
          System.out.print("NewsID: ");
          String newsID = args.getNextInput();
          // Results arrive through NewsListener; the Enter pause below keeps the menu from
          // reprinting over them.
          pAPI.news().queryByID(newsID);
          args.readLine();
        }
        else if ("3".equals(mode))
        {
          System.out.print("ExchangeID: ");
          exchangeID = args.getNextInput();
          System.out.print("SecurityCode: ");
          securityCode = args.getNextInput();
          System.out.print("Category ID: ");
          categoryID = args.getNextInput();
          System.out.print("Language ID: ");
          languageID = args.getNextInput();
          
          // new Date() is created at the moment of the query, and count caps the number of items
          // requested. The language text is mapped through getEnum and the exchange through
          // valueOf.
          pAPI.news().queryBySecurityCode(MsgExchangeID.valueOf(exchangeID),
              securityCode, categoryID, 
              MsgElementLanguageCode.getEnum(languageID), new Date(), count);
          args.readLine();
        }
        else
        {
          System.out.print("Category ID: ");
          categoryID = args.getNextInput();
          System.out.print("Language ID: ");
          languageID = args.getNextInput();
          
          pAPI.news().queryByCategory(categoryID, 
              MsgElementLanguageCode.getEnum(languageID), new Date(), count);
          args.readLine();
        }
      }
      catch (Exception e)
      {
        // Unlike the other services, this catch does not wait for Enter, so the mode menu appears
        // again right after the stack trace.
        e.printStackTrace();
      }
      return true;
    }
  }
  
  /**
   * Requests historical data points. An end time of "0" subscribes open-ended from the start time;
   * any other end time sends one snapshot request between the two times. After Enter, only the
   * subscription is undone.
   */
  private static class HistService implements IService
  {
    @Override
    public boolean query(MdsClientAPI pAPI, Args args) throws Exception
    {
      // Both times must follow this pattern, with date digits, a '-' and time digits; a date
      // without the time part fails parse, which is caught below.
      SimpleDateFormat lvDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");

      try
      {
        System.out.println("Period Options: ");

        for (MsgHistoricalPeriod lvPeriod : MsgHistoricalPeriod.values())
          System.out.println(lvPeriod.getValue() + "\t" + lvPeriod);

        System.out.print("Exchange ID: ");
        String lvExchangeIDStr = args.getNextInput();
        
        // Shutdown is typed at the Exchange ID prompt here, because that is the first input this
        // service reads.
        if (lvExchangeIDStr.equalsIgnoreCase("shutdown"))
        {
          System.out.println("Shutdown...");
          pAPI.shutdown();
          args.readLine();
          return false;
        }
        MsgExchangeID lvExchangeID = MsgExchangeID.valueOf(lvExchangeIDStr);

        System.out.print("Key: ");
        String inputKey = args.getNextInput();
        
        System.out.print("Period: ");
        // The entered text goes through getEnum. The list printed above shows each period's value
        // next to its name.
        MsgHistoricalPeriod lvPeriod = MsgHistoricalPeriod.getEnum(args.getNextInput());

        System.out.print("StartTime (yyyyMMdd-HHmmss):");
        Date lvStartTime = lvDateFormat.parse(args.getNextInput());

        System.out.print("EndTime (yyyyMMdd-HHmmss) [0 = no end time]: ");
        String lvEndTimeString = args.getNextInput();
        Date lvEndTime = null;

        if (!"0".equals(lvEndTimeString))
        {
          lvEndTime = lvDateFormat.parse(lvEndTimeString);
        }

        // A null end time can only come from the "0" answer, since parse either returns a Date or
        // throws.
        boolean lvIsSubscribe = lvEndTime == null;

        if (lvIsSubscribe)
        {
          pAPI.historial().subscribe(lvExchangeID, inputKey, lvPeriod, lvStartTime);
        }
        else
        {
          pAPI.historial().snapshotRequest(lvExchangeID, inputKey, lvPeriod, lvStartTime, lvEndTime);
        }
        args.readLine();
        
        // Only the subscribe path is undone; a snapshot request is left as it is.
        if (lvIsSubscribe)
        {
          pAPI.historial().unsubscribe(lvExchangeID, inputKey, lvPeriod);
        }
      }
      catch (Exception e)
      {
        System.out.println("Invalid input");
        args.readLine();
      }
      return true;
    }
  }

  /**
   * Sends one request per round from a fixed list of nine request types shown by index 0 to 8. It
   * prompts for that type's fields, sends the request, and then always waits for Enter in the
   * finally block. Replies arrive through RequestListener.
   */
  private static class RequestService implements IService
  {
    @Override
    public boolean query(MdsClientAPI pAPI, Args args) throws Exception
    {
      //--------------------------------------------------------------------------------------------------------------
      // Build Type Map
      //--------------------------------------------------------------------------------------------------------------
      Map<String, String> lvTypeMap = new HashMap<>();

      // Request Type List
      MsgRequestType[] lvReqTypes = new MsgRequestType[]
      {
        MsgRequestType.LOGIN,
        MsgRequestType.SECURITY_FINANCIAL_DATA,
        MsgRequestType.SECURITY_FINANCIAL_REPORT,
        MsgRequestType.SECURITY_COMPANY_INFO,
        MsgRequestType.SECURITY_SHARE_CHANGE,
        MsgRequestType.SECURITY_DIVIDEND_RECORD,
        MsgRequestType.PRICE_ALERT,
        MsgRequestType.WARRANT_BULLBEAR,
        MsgRequestType.PRODUCT_LIST
      };

      // Show all service names and construct lvTypeMap(Index <-> serviceName)
      for (int i = 0; i < lvReqTypes.length; i++)
      {
        // The menu index is the position in lvReqTypes, not the enum ordinal, so "6" selects
        // PRICE_ALERT whatever its ordinal is.
        lvTypeMap.put(String.valueOf(i), lvReqTypes[i].toString());

        if (i != 0 && i % 2 == 0)
        {
          System.out.println();
        }
        System.out.print(String.format("%1$2s", i)
            + " : " + String.format("%1$-30s", lvReqTypes[i].toString()));
      };
      System.out.println();

      try
      {
        System.out.print("Type: ");
        String inputType = args.getNextInput();

        if (inputType.equalsIgnoreCase("shutdown"))
        {
          System.out.println("Shutdown...");
          pAPI.shutdown();
          args.readLine();
          return false;
        }

        MsgExchangeID lvExchangeID = null;
        String lvKey = null;

        // An index outside 0 to 8 gives a null name, and valueOf(null) throws, which the catch
        // reports as "Invalid input".
        switch (MsgRequestType.valueOf(lvTypeMap.get(inputType)))
        {
        case LOGIN:
        {
          String lvEntity = args.getNextInput("Entity: ");
          String lvAuthID = args.getNextInput("AuthID: ");
          String lvPushInfo = args.getNextInput("PushInfo (Y/N): ");
          // The token is built from the entity, the auth ID and the LoginTokenSecretKey property;
          // the login below passes null in the password position and relies on this token.
          String lvLoginToken = pAPI.request().generateLoginToken(lvEntity, lvAuthID,
              System.getProperty("LoginTokenSecretKey"));

          // The push-info answer is matched case-insensitively, so "y" also counts. The device
          // must be an exact MsgElementLoginDevice name, or valueOf throws.
          if (lvPushInfo.toUpperCase().equals("Y"))
          {
            String lvDevice = args.getNextInput("Device: ");
            String lvPushID = args.getNextInput("PushID: ");
            String lvPushRefID = args.getNextInput("PushRefID: ");
            MsgElementLanguageCode lvLanguage = MsgElementLanguageCode.getEnum(args.getNextInput("Language: "));

            pAPI.request().login(lvEntity, lvAuthID, null, lvLoginToken, pAPI.request().createPushInfo(
                MsgElementLoginDevice.valueOf(lvDevice), lvPushID, lvPushRefID, lvLanguage));
          }
          else
          {
            // mvSessionId is not set here; it is filled only when RequestListener receives the
            // login response.
            pAPI.request().login(lvEntity, lvAuthID, null, lvLoginToken, null);
          }
          break;
        }

        // ------------------------------------------------------------------------------------------------------------
        // Company Info
        // ------------------------------------------------------------------------------------------------------------
        case SECURITY_FINANCIAL_DATA:
        {
          // The five security lookups share the same ExchangeID, Key and Language prompts and
          // differ only in which request method is called.
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
          lvKey = args.getNextInput("Key: ");
          MsgElementLanguageCode lvLanguage = MsgElementLanguageCode.getEnum(args.getNextInput("Language: "));

          pAPI.request().securityFinancialData(lvExchangeID, lvKey, lvLanguage);
          break;
        }
        case SECURITY_FINANCIAL_REPORT:
        {
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
          lvKey = args.getNextInput("Key: ");
          MsgElementLanguageCode lvLanguage = MsgElementLanguageCode.getEnum(args.getNextInput("Language: "));
          
          pAPI.request().securityFinancialReport(lvExchangeID, lvKey, lvLanguage);
          break;
        }
        case SECURITY_COMPANY_INFO:
        {
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
          lvKey = args.getNextInput("Key: ");
          MsgElementLanguageCode lvLanguage = MsgElementLanguageCode.getEnum(args.getNextInput("Language: "));
          
          pAPI.request().securityCompanyInfo(lvExchangeID, lvKey, lvLanguage);
          break;
        }
        case SECURITY_SHARE_CHANGE:
        {
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
          lvKey = args.getNextInput("Key: ");
          MsgElementLanguageCode lvLanguage = MsgElementLanguageCode.getEnum(args.getNextInput("Language: "));
          
          pAPI.request().securityShareChange(lvExchangeID, lvKey, lvLanguage);
          break;
        }
        case SECURITY_DIVIDEND_RECORD:
        {
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
          lvKey = args.getNextInput("Key: ");
          MsgElementLanguageCode lvLanguage = MsgElementLanguageCode.getEnum(args.getNextInput("Language: "));
          
          pAPI.request().securityDividendRecord(lvExchangeID, lvKey, lvLanguage);
          break;
        }
        case PRICE_ALERT:
        {
          // The action is parsed before the login check, so an invalid action name fails as
          // "Invalid input" even when no session exists. A valid action without a session only
          // prints the hint.
          MsgElementPriceAlertAction lvAction = MsgElementPriceAlertAction.valueOf(args.getNextInput("Action: "));
          long lvUUID = 0;

          if (mvSessionId.isEmpty()) 
          {
            System.out.println("Please login first.");
            break;
          }
          
          switch (lvAction)
          {
          case Add:
            lvUUID = Long.parseLong(args.getNextInput("UUID: "));
            lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
            lvKey = args.getNextInput("Key: ");
            // Boolean.valueOf treats any text other than "true", in any case, as false.
            boolean lvEnable = Boolean.valueOf(args.getNextInput("Enable: "));
            MsgElementPriceAlertType lvType = MsgElementPriceAlertType.valueOf(args.getNextInput("Type: "));
            // The value is parsed from text by BigDecimal, so "12.50" keeps its scale, and
            // non-numeric text throws NumberFormatException into the catch below.
            BigDecimal lvValue = new BigDecimal(args.getNextInput("Value: "));
            MsgElementPriceAlertFrequency lvFreq = MsgElementPriceAlertFrequency.valueOf(args.getNextInput("Freq: "));
            
            pAPI.request().priceAlertAdd(mvSessionId, lvUUID, lvExchangeID, lvKey, lvEnable, lvType, lvValue, lvFreq);
            break;
          case Remove:
            lvUUID = Long.parseLong(args.getNextInput("UUID: "));
            pAPI.request().priceAlertRemove(mvSessionId, lvUUID);
            break;
          case List:
            lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
            lvKey = args.getNextInput("Key: ");
            pAPI.request().priceAlertList(mvSessionId, lvExchangeID, lvKey);
            break;
          case AlertLog:
            pAPI.request().priceAlertAlertLog(mvSessionId);
            break;
          // Any action without a case ends up in the outer catch as "Invalid input".
          default:
            throw new NullPointerException("Invalid Type");
          }
          break;
        }
        case WARRANT_BULLBEAR:
        {
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
          lvKey = args.getNextInput("Key: ");
          
          pAPI.request().warrantBullBear(lvExchangeID, lvKey);
          break;
        }
        case PRODUCT_LIST:
        {
          // The product list type is passed through as raw text, without any enum lookup.
          String lvType = args.getNextInput("Type: ");
          lvExchangeID = MsgExchangeID.valueOf(args.getNextInput("ExchangeID: "));
          lvKey = args.getNextInput("Key: ");
          
          pAPI.request().productList(lvType, lvExchangeID, lvKey);
          break;
        }
        default:
          throw new NullPointerException("Invalid Type");
        }
      }
      catch (Exception e)
      {
        System.out.println("Invalid input");
      }
      finally
      {
        // Runs after every path through the try, so each round ends with one Enter pause whether
        // the request was sent or the input was rejected.
        args.readLine();
      }
      return true;
    }
  }

  /**
   * Formats and prints every received message. Each print bumps the shared mvMessageCount, and
   * every line goes to both the trace and stdout.
   */
  private static class Processor
  {
    /**
     * Adds one to the counter per message, not per point. A snapshot image prints a header with
     * the exchange, key, period and time range; other image types print only the points, numbered
     * from 1 with each point's toString.
     */
    private static void print(IMsgHistoricalData pMessage)
    {
      mvMessageCount++;

      if (pMessage.getImageType().getType() == IMsgImageType.Type.Snapshot)
      {
        print(mvMessageCount + " : ExchID=" + pMessage.getExchangeID() + "; Key=" + pMessage.getDataKey() + "; Period="
            + pMessage.getHistoricalPeriod() + "; Start=" + pMessage.getStartTime() + "; End=" + pMessage.getEndTime());
      }

      int lvPointNo = 0;
      for (IMsgHistoricalDataPoint lvPoint : pMessage.getPoints())
      {
        Processor.print("  " + ++lvPointNo + ": " + lvPoint.toString());
      }
    }
    
    /**
     * Line layout: "<count>(<imageType>) - <messageTime>", an optional " [<gap> us]", then ":" and
     * either the message's toString or, when MessageReflection is "Y", the reflection dump. The
     * property is read for every message.
     */
    private static void print(IMsgBaseMessage pMessage, Class<?> pClass)
    {
      mvMessageCount++;
      StringBuffer outputBuffer = new StringBuffer();
      outputBuffer.append(mvMessageCount).append("(").append(pMessage.getImageType())
      .append(") - ").append(pMessage.getImageType().getMessageTime());
      
      MsgImageType lvImageType = (MsgImageType) pMessage.getImageType();
      if (lvImageType.hasMessageTimeEx())
      {
        // Integer division truncates. A creation time of 1,000,000 and a sent time of 3,500,000
        // give 2500, printed as " [2500 us]"; a difference of 1,999 prints as 1.
        long timeGap = (lvImageType.getMessageSentTime() - lvImageType.getMessageCreationTime()) / 1000;
        outputBuffer.append(" [").append(timeGap).append(" us]");
      }
      outputBuffer.append(":");
      
      if("Y".equals(System.getProperty("MessageReflection", "N")))
      {
        getMethodInDetail(pMessage, pClass, outputBuffer); 
      }
      else
      {
        outputBuffer.append(pMessage);
      }
      Processor.print(outputBuffer.toString());
    }   
    
    
    /**
     * Calls each public method of pClass on pObject with no arguments and writes "Name=value" for
     * each non-null result. Every "get" in the method name is removed. Methods whose call throws
     * inside are skipped. Collections and arrays are passed to getCollectionInDetail. A value
     * whose class implements one of pClass's nested interfaces is expanded recursively inside
     * brackets; anything else is written with toString. Fields follow the order of getMethods,
     * which has no defined order.
     */
    private static void getMethodInDetail(Object pObject, Class<?> pClass, StringBuffer pOutputBuffer)
    {
      try
      {
        //Find all getX() parameter from pObject
        Class<?>[] lvInnerClasses = pClass.getDeclaredClasses();
        // Only interfaces declared inside pClass count as structured sub-records. Recursion passes
        // such an interface as the new pClass, so at each level its own nested types form the set.
        Set<Class<?>> lvDeclaredClassSet = new HashSet<Class<?>>(Arrays.asList(lvInnerClasses));
        if(mvReflectLength > 0)
          pOutputBuffer.append("\n");
        
          for (Method lvMethod : pClass.getMethods())
          {
            Object lvReuslt = null;
            try
            {
              lvReuslt = lvMethod.invoke(pObject);
            }
            catch (InvocationTargetException e)
            {
              // do nothing;
            }
            
            if (lvReuslt == null)
              continue;
  
            //Print each reflect methos
            addPading(lvMethod.getName().replace("get", ""), ' ', mvReflectLength, pOutputBuffer);
            pOutputBuffer.append("=");
            if (mvReflectLength > 0)
            {
              pOutputBuffer.append(" ");
            }
            
            if (lvReuslt instanceof Collection<?>)
            {
              getCollectionInDetail((Collection<?>) lvReuslt, lvDeclaredClassSet, pOutputBuffer);
            }
            else if (lvReuslt instanceof Object[])
            {
              getCollectionInDetail(Arrays.asList((Object[])lvReuslt), lvDeclaredClassSet, pOutputBuffer);
            }
            else if (isInterfacesInDeclaredClasses(lvReuslt.getClass().getInterfaces(), lvDeclaredClassSet))
            {
              pOutputBuffer.append("[");
              for (Class<?> lvInterface : lvReuslt.getClass().getInterfaces())
              {
                if (lvDeclaredClassSet.contains(lvInterface))
                {
                  getMethodInDetail(lvReuslt, lvInterface, pOutputBuffer);
                }
              }
              pOutputBuffer.append("]");
            }
            //This excution path has not be considered...
            else if (isInterfacesInDeclaredClasses(lvReuslt.getClass().getInterfaces(), lvDeclaredClassSet))
            {
              pOutputBuffer.append("[");
              for (Class<?> lvInterface : lvReuslt.getClass().getInterfaces())
              {
                if (lvDeclaredClassSet.contains(lvInterface))
                {
                  getMethodInDetail(lvReuslt, lvInterface, pOutputBuffer);
                }
              }
              pOutputBuffer.append("]");
            }
            else
            {
              pOutputBuffer.append(lvReuslt);
            }
            // The separator follows every field, so the one-line layout ends in a trailing comma
            // and the padded layout in a newline.
            pOutputBuffer.append(mvReflectLength <= 0 ? "," : "\n"); 
          }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    private static void addPading(String pValue, char pPadding, int pLength, StringBuffer pOutput)
    {
      // The value is never truncated; when it is already pLength or longer, no padding is added.
      pOutput.append(pValue);
      for (int i = pValue.length(); i < pLength; i++)
      {
        pOutput.append(pPadding);
      }
    }
    
    //Assume the Collection Element also belong the interfaces of delcaredClasses.
    private static void getCollectionInDetail(Collection<?> pCollection, Set<Class<?>> pDeclaredClassSet,
        StringBuffer pOutputBuffer)
    {
      // Elements are joined by "|" inside brackets and null elements are skipped. An element is
      // expanded with only the first of its class's direct interfaces found in the set; other
      // elements are written with toString. For [a, null, b] the output is "[a|b]".
      pOutputBuffer.append("[");
      boolean lvAdded = false;
      for (Object lvResultChild : pCollection)
      {
        if (lvResultChild == null)
          continue;
        lvAdded = true;
        Class<?>[] lvInterfaces = lvResultChild.getClass().getInterfaces();
        boolean isInnerClass = false;
        for (Class<?> lvInterface : lvInterfaces)
        {
          if (pDeclaredClassSet.contains(lvInterface))
          {
            isInnerClass = true;
            getMethodInDetail(lvResultChild, lvInterface, pOutputBuffer);
            pOutputBuffer.append("|");
            break;
          }
        }
        
        if (!isInnerClass)
        {
          pOutputBuffer.append(lvResultChild).append("|");
        }
      }
      
      // Each added element ends with "|", so removing the last character drops exactly that final
      // separator. An empty or all-null collection prints "[]".
      if(lvAdded)
        pOutputBuffer.deleteCharAt(pOutputBuffer.length() - 1);
      
      pOutputBuffer.append("]");
    }
    
    /**
     * Checks only the interfaces that the value's class implements directly, not those of its
     * superclass or superinterfaces.
     */
    private static boolean isInterfacesInDeclaredClasses(Class<?>[] pInterfaceArray, Set<Class<?>> pDeclaredClassSet)
    {
      for (Class<?> lvInterface : pInterfaceArray)
      {
        if (pDeclaredClassSet.contains(lvInterface))
        {
          return true;
        }
      }
      return false;
    }
    
    private static void print(String value)
    {
      // The trace is written first, then stdout, so both receive the same text line for line.
      mvTrace.trace(value);
      System.out.println(value);
    }
  }
  
  /**
   * Define client actions on connect/disconnect
   */
  private static class MdsConnectionListener implements IMdsConnectionListener
  {
    /**
     * API used by onConnected to send login requests once the connection is up.
     */
    MdsClientAPI  mvAPI;
    public MdsConnectionListener(MdsClientAPI pAPI)
    {
       mvAPI = pAPI;
    }

    @Override
    public void onConnecting()
    {
    }

    @Override
    public void onConnected()
    {
      // Auto-login runs only when the LoginID property is set and non-empty; otherwise this only
      // prints.
      System.out.println("Connected");

      String loginEntity = System.getProperty("LoginEntity", null);
      String loginID = System.getProperty("LoginID", null);
      String loginData = System.getProperty("LoginPassword", null);
      
      if (loginID != null && !loginID.isEmpty())
      {
        Processor.print("Login :" + loginID);
        String loginToken = null;
        
        // A token is generated only when LoginTokenSecretKey is set; otherwise the login goes out
        // with a null token and the LoginPassword property.
        String loginTokenSecret = System.getProperty("LoginTokenSecretKey", null);
        if (loginTokenSecret != null)
        {
          loginToken = mvAPI.request().generateLoginToken(loginEntity, loginID, loginTokenSecret);
        }
        mvAPI.request().login(loginEntity, loginID, loginData, loginToken, null);
        
        // A second login with the same credentials follows, this time with an auth-data map
        // holding Agreement "Y".
        Map<String,String> authData = new HashMap<String, String>();
        authData.put("Agreement", "Y");
        mvAPI.request().login(loginEntity, loginID, loginData, loginToken, authData);
      }
    }

    @Override
    public void onConnectFailed() {}

    @Override
    public void onConnectionDropped(Throwable e)
    {
      // Prints the throwable through string concatenation, so a null cause shows as "null".
      System.out.println("Connection dropped: " + e);
    }

    @Override
    public void onTerminated()
    {
      System.out.println("Terminated");
    }
  }

  /**
   * Define client actions on quote message received.
   */
  private static class QuoteListener implements MdsMarketDataListenerInterface
  {
    /**
     * Each callback passes the message together with its exact interface, and that interface
     * decides which getters the reflection dump lists and which nested types it expands.
     */
    @Override
    public void onReceived(IMsgMdsConnectionStatus pMessage)
    {
      Processor.print(pMessage, IMsgMdsConnectionStatus.class);
    }

    @Override
    public void onReceived(IMsgMdsResponse pMessage)
    {
      // The same response type is also handled by RequestListener, with identical output.
      Processor.print(pMessage, IMsgMdsResponse.class);
    }

    @Override
    public void onReceived(IMsgBaseMarketDefinition pMessage)
    {
       Processor.print(pMessage, IMsgBaseMarketDefinition.class);
    }

    @Override
    public void onReceived(IMsgBaseSecurityDefinition pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityDefinition.class);
    }

    @Override
    public void onReceived(IMsgBaseSecurityDefinitionLite pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityDefinitionLite.class);
    }
    
    @Override
    public void onReceived(IMsgBaseLiquidityProvider pMessage)
    {
      Processor.print(pMessage, IMsgBaseLiquidityProvider.class);

    }

    @Override
    public void onReceived(IMsgBaseClosingPrice pMessage)
    {
      Processor.print(pMessage, IMsgBaseClosingPrice.class);

    }

    @Override
    public void onReceived(IMsgBaseCurrencyRate pMessage)
    {
      Processor.print(pMessage, IMsgBaseCurrencyRate.class);
    }

    @Override
    public void onReceived(IMsgBaseTradingSessionStatus pMessage)
    {
      Processor.print(pMessage, IMsgBaseTradingSessionStatus.class);

    }

    @Override
    public void onReceived(IMsgBaseSecurityStatus pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityStatus.class);

    }

    @Override
    public void onReceived(IMsgBaseBrokerQueue pMessage)
    {
      Processor.print(pMessage, IMsgBaseBrokerQueue.class);

    }

    @Override
    public void onReceived(IMsgBaseTopRank pMessage)
    {
      Processor.print(pMessage, IMsgBaseTopRank.class);

    }

    @Override
    public void onReceived(IMsgBaseTrade pMessage)
    {
      Processor.print(pMessage, IMsgBaseTrade.class);

    }

    @Override
    public void onReceived(IMsgBaseTradeCancel pMessage)
    {
      Processor.print(pMessage, IMsgBaseTradeCancel.class);

    }

    @Override
    public void onReceived(IMsgBaseNominalPrice pMessage)
    {
      Processor.print(pMessage, IMsgBaseNominalPrice.class);

    }

    @Override
    public void onReceived(IMsgBaseEquilibriumPrice pMessage)
    {
      Processor.print(pMessage, IMsgBaseEquilibriumPrice.class);

    }

    @Override
    public void onReceived(IMsgBaseStatistics pMessage)
    {
      Processor.print(pMessage, IMsgBaseStatistics.class);

    }

    @Override
    public void onReceived(IMsgBaseMarketTurnover pMessage)
    {
      Processor.print(pMessage, IMsgBaseMarketTurnover.class);

    }

    @Override
    public void onReceived(IMsgBaseYield pMessage)
    {
      Processor.print(pMessage, IMsgBaseYield.class);

    }

    /**
     * Left empty, so news arriving on this listener is neither printed nor counted; NewsListener
     * prints news.
     */
    @Override
    public void onReceived(IMsgBaseNews pMessage)
    {
    }

    @Override
    public void onReceived(IMsgBaseIndexDefinition pMessage)
    {
      Processor.print(pMessage, IMsgBaseIndexDefinition.class);

    }

    @Override
    public void onReceived(IMsgBaseIndexData pMessage)
    {
      Processor.print(pMessage, IMsgBaseIndexData.class);

    }

    @Override
    public void onReceived(IMsgBaseIndexStatistics pMessage)
    {
      Processor.print(pMessage, IMsgBaseIndexStatistics.class);

    }

    @Override
    public void onReceived(IMsgBaseAggregateOrderBook pMessage)
    {
      Processor.print(pMessage, IMsgBaseAggregateOrderBook.class);

    }

    @Override
    public void onReceived(IMsgBaseFullOrderBook pMessage)
    {
      Processor.print(pMessage, IMsgBaseFullOrderBook.class);

    }

    @Override
    public void onReceived(IMsgBaseGreekOptions pMessage)
    {
      Processor.print(pMessage, IMsgBaseGreekOptions.class);

    }

    @Override
    public void onReceived(IMsgBaseBestBidAsk pMessage)
    {
      Processor.print(pMessage, IMsgBaseBestBidAsk.class);

    }

    @Override
    public void onReceived(IMsgBaseOddLotOrderBook pMessage)
    {
      Processor.print(pMessage, IMsgBaseOddLotOrderBook.class);

    }

    @Override
    public void onReceived(IMsgBaseQuoteRequestInformation pMessage)
    {
      Processor.print(pMessage, IMsgBaseQuoteRequestInformation.class);

    }

    @Override
    public void onReceived(IMsgBaseOrderImbalance pMessage)
    {
      Processor.print(pMessage, IMsgBaseOrderImbalance.class);

    }
    
    @Override
    public void onReceived(IMsgBaseReferencePrice pMessage)
    {
      Processor.print(pMessage, IMsgBaseReferencePrice.class);
    }

    @Override
    public void onReceived(IMsgBaseReferencePriceOddLot pMessage)
    {
      Processor.print(pMessage, IMsgBaseReferencePriceOddLot.class);
    }

    @Override
    public void onReceived(IMsgBaseVcmTrigger pMessage)
    {
      Processor.print(pMessage, IMsgBaseVcmTrigger.class);
    }

    @Override
    public void onReceived(IMsgBaseOpenInterest pMessage)
    {
      Processor.print(pMessage, IMsgBaseOpenInterest.class);
    }

    @Override
    public void onReceived(IMsgBaseSimplePriceInfo pMessage)
    {
      Processor.print(pMessage, IMsgBaseSimplePriceInfo.class);
    }

    @Override
    public void onReceived(IMsgBaseDetailPriceInfo pMessage)
    {
      Processor.print(pMessage, IMsgBaseDetailPriceInfo.class);
    }

    @Override
    public void onReceived(IMsgBaseForeignTrade pMessage)
    {
      Processor.print(pMessage, IMsgBaseForeignTrade.class);
    }

    @Override
    public void onReceived(IMsgBaseBreakRecord pMessage)
    {
      Processor.print(pMessage, IMsgBaseBreakRecord.class);
    }

    @Override
    public void onReceived(IMsgMdsPriceAlert pMessage)
    {
      Processor.print(pMessage, IMsgMdsPriceAlert.class);
    }

    @Override
    public void onReceived(IMsgBaseProductList pMessage)
    {
      Processor.print(pMessage, IMsgBaseProductList.class);      
    }
    
    @Override
    public void onReceived(IMsgBaseETFStatistics pMessage)
    {
      Processor.print(pMessage, IMsgBaseETFStatistics.class);      
    }

    @Override
    public void emptyRecovery(IMsgMdsSubscription pMessage)
    {
      // Printed directly rather than through Processor, so it adds no count and no trace line.
      System.out.println("Recieve emptyrecovery : " + pMessage);
    }
  }
  
  /**
   * Prints the reply to each one-off request. A login response also updates the shared session ID
   * used by price alert requests.
   */
  private static class RequestListener implements MdsRequestListenerInterface
  {
    @Override
    public void onReceived(IMsgMdsResponse pMessage)
    {
      Processor.print(pMessage, IMsgMdsResponse.class);
    }

    @Override
    public void onReceived(IMsgBaseSecurityFinancialData pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityFinancialData.class);
    }

    @Override
    public void onReceived(IMsgBaseSecurityFinancialReport pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityFinancialReport.class);
    }

    @Override
    public void onReceived(IMsgBaseSecurityCompanyInfo pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityCompanyInfo.class);
    }

    @Override
    public void onReceived(IMsgBaseSecurityShareChange pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityShareChange.class);
    }

    @Override
    public void onReceived(IMsgBaseSecurityDividendRecord pMessage)
    {
      Processor.print(pMessage, IMsgBaseSecurityDividendRecord.class);
    }

    @Override
    public void onReceived(IMsgMdsPriceAlert pMessage)
    {
      Processor.print(pMessage, IMsgMdsPriceAlert.class);
    }

    @Override
    public void onReceived(IMsgBaseWarrantBullBear pMessage)
    {
      Processor.print(pMessage, IMsgBaseWarrantBullBear.class);
    }

    @Override
    public void onReceived(IMsgBaseProductList pMessage)
    {
      Processor.print(pMessage, IMsgBaseProductList.class);
    }

    @Override
    public void onReceived(IMsgMdsLoginResponse pMessage)
    {
      // Stored before printing and replaces any earlier session, so price alerts sent after this
      // use the newest login.
      mvSessionId = pMessage.getSessionID();
      Processor.print(pMessage, IMsgMdsLoginResponse.class);
    }
  }
  
  private static class NewsListener implements MdNewsFeedListenerInterface
  {
    @Override
    public void onNewsReceived(IMsgBaseNews pMessage)
    {
      Processor.print(pMessage, IMsgBaseNews.class);
    }     
  }
  
  private static class HistListener implements MdHistDataListenerInterface
  {
    @Override
    public void onHistoricalDataReceived(IMsgHistoricalData pMessage)
    {
      // Historical data uses the point-listing print overload rather than the reflection path.
      Processor.print(pMessage);
    }
  }
  
  private interface IService
  {
    /**
     * Runs one interactive round; true keeps main's loop going and false ends it.
     */
    public boolean query(MdsClientAPI pAPI, Args args) throws Exception;
  }

  enum SubscriptionType
  {
    SUBSCRIBE, UNSUBSCRIBE
  };
}
