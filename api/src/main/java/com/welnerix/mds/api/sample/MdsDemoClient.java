/*
 * Runs an interactive console client that connects to a market data server over TCP, lets the user
 * subscribe to message types for one exchange and key, and prints every message received. main
 * checks the arguments and builds RealtimeService, whose constructor connects, attaches a
 * connection listener and a market data listener, starts the client, then blocks in a prompt loop.
 * Each pass of the loop shows a menu of message types by ordinal, subscribes the chosen ones,
 * waits for Enter and unsubscribes them. Messages reach logMessage through the listener and are
 * numbered by a counter that the loop resets after each round.
 */
package com.welnerix.mds.api.sample;

import com.welnerix.mds.api.MdsClientAPI;
import com.welnerix.mds.api.MdsMessageType;
import com.welnerix.mds.api.listener.IMdsConnectionListener;
import com.welnerix.mds.api.listener.MdsMarketDataListener;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.clientInterface.IMsgBaseAggregateOrderBook;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBrokerQueue;
import com.welnerix.mds.msg.clientInterface.IMsgBaseClosingPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseCurrencyRate;
import com.welnerix.mds.msg.clientInterface.IMsgBaseETFStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseEquilibriumPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexData;
import com.welnerix.mds.msg.clientInterface.IMsgBaseIndexDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseLiquidityProvider;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMarketTurnover;
import com.welnerix.mds.msg.clientInterface.IMsgBaseMessage;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNominalPrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseOrderImbalance;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePrice;
import com.welnerix.mds.msg.clientInterface.IMsgBaseReferencePriceOddLot;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseStatistics;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTopRank;
import com.welnerix.mds.msg.clientInterface.IMsgBaseTradingSessionStatus;
import com.welnerix.mds.msg.clientInterface.IMsgBaseVcmTrigger;
import com.welnerix.mds.msg.clientInterface.IMsgBaseYield;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdsDemoClient {

	public static void main(String[] args) throws Throwable {

		// Both the IP and the port are required, and any further arguments are ignored.
		if (args.length < 2) {
			System.out.println("Usage: MdsDemoClient <MDS IP> <MDS Port>");
			return;
		}

		// The constructor returns only after the user types shutdown, so "Program Quit" prints
		// after the prompt loop ends; an exception from the constructor skips it and leaves main.
		new RealtimeService(args);

		System.out.println("Program Quit");
	}

	private static class RealtimeService {

		/**
		 * Counts messages printed in the current subscription round; logMessage increments it and
		 * the prompt loop sets it back to zero.
		 */
		private long receMsgCount = 0;

		public RealtimeService(String[] args) throws Exception {
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			String serverIP = args[0];
			// A port that is not a number throws NumberFormatException here, which propagates out
			// of main before any connection is attempted.
			int serverPort = Integer.valueOf(args[1]);

			MdsClientAPI mdsClient = new MdsClientAPI();
			mdsClient.connectByTCP(serverIP, serverPort);
			mdsClient.setConnectionListener(new MdsConnectionListener());
			// Both listeners are attached before start is called, and the prompt loop begins only
			// after start returns.
			mdsClient.quote().addMarketDataListener(new ClientMdsBaseMarketDataListener());

			System.out.println("Connecting to MDS server....");
			mdsClient.start(true);

			singleQueryMode(mdsClient, br);
		}

		private void singleQueryMode(MdsClientAPI mdsClient, BufferedReader br) throws IOException {

			while (true) {
				// The map is rebuilt on every pass and maps the ordinal as text to the constant's
				// name, so an input of "3" finds the name of the fourth constant, which valueOf
				// turns back into that constant.
				Map<String, String> msgTypeMap = new HashMap<>(100);
				List<MdsMessageType> msgTypeList;
				int count = 0;
				for (MdsMessageType msgType : MdsMessageType.values()) {
					msgTypeMap.put(String.valueOf(msgType.ordinal()), msgType.toString());

					// This prints a line break before every even index except 0, which puts two
					// entries on each row: indexes 0 and 1 share a row, and a break comes before
					// index 2.
					if (count % 2 == 0 && count != 0) {
						System.out.println();
					}

					// The ordinal is right-aligned in two characters and the name is padded on the
					// right to thirty, which keeps the two columns aligned.
					System.out.print(String.format("%1$2s", msgType.ordinal()) + " : " + String.format("%1$-30s", msgType.toString()));
					count++;
				}
				System.out.println();

				try {
					MsgExchangeID exchangeID;
					String inputKey;
					String inputType;

					System.out.print("Type: ");
					inputType = br.readLine();

					if (inputType.equalsIgnoreCase("shutdown")) {
						System.out.println("Shutdown...");
						mdsClient.shutdown();
						// After shutdown, one more line is read before the method returns to the
						// constructor.
						br.readLine();
						return;
					}

					msgTypeList = new ArrayList<MdsMessageType>();
					// Types are comma-separated ordinals such as "0,2", with no trimming, so "0,
					// 2" looks up " 2", gets null, and valueOf throws; the catch below reports
					// this as invalid input.
					for (String msgType : inputType.split(",")) {
						msgTypeList.add(MdsMessageType.valueOf(msgTypeMap.get(msgType)));
					}

					System.out.print("Exchange ID: ");
					// Any text that MsgExchangeID.valueOf rejects throws, and the catch handles it
					// before any subscription is made.
					exchangeID = MsgExchangeID.valueOf(br.readLine());

					System.out.print("Key: ");
					inputKey = br.readLine();

					// Every chosen type is subscribed with the same exchange ID and key.
					for (MdsMessageType msgType : msgTypeList) {
						mdsClient.quote().subscribe(msgType, exchangeID, inputKey);
					}

					// stay subscribed until the user presses Enter
					br.readLine();

					// The same type, exchange and key are unsubscribed, so this round's
					// subscriptions are removed before the menu is shown again.
					for (MdsMessageType msgType : msgTypeList) {
						mdsClient.quote().unsubscribe(msgType, exchangeID, inputKey);
					}

				} catch (Exception e) {
					// A bad type number, a bad exchange ID or a failing call all end here; the
					// read that follows waits for Enter before the menu is redrawn.
					System.out.println("Invalid input");
					br.readLine();
				}

				// Message numbering starts again at 1 for the next subscription round.
				receMsgCount = 0;
			}
		}

		/**
		 * Prints one line per message in the form count(imageType) - messageTime : message, with
		 * the time taken from the image type object rather than from the message.
		 */
		private void logMessage(IMsgBaseMessage message) {
			receMsgCount++;

			StringBuffer outputBuffer = new StringBuffer();
			outputBuffer.append(receMsgCount).append("(").append(message.getImageType()).append(") - ").append(message.getImageType().getMessageTime());
			outputBuffer.append(" : ").append(message);

			String output = outputBuffer.toString();
			System.out.println(output);
		}

		/**
		 * Reports only connected, dropped and terminated events; the connecting and connect-failed
		 * callbacks print nothing.
		 */
		private static class MdsConnectionListener implements IMdsConnectionListener {

			@Override
			public void onConnecting() {
			}

			@Override
			public void onConnected() {
				System.out.println("Connected");
			}

			@Override
			public void onConnectFailed() {
			}

			@Override
			public void onConnectionDropped(Throwable e) {
				// The cause is used only through string concatenation, so a null cause prints as
				// "null" and does not throw.
				System.out.println("Connection dropped: " + e);
			}

			@Override
			public void onTerminated() {
				System.out.println("Terminated");
			}
		}

		/**
		 * This is a non-static inner class so that its callbacks can call logMessage and update
		 * the enclosing instance's counter; every overload below forwards its message there
		 * unchanged.
		 */
		private class ClientMdsBaseMarketDataListener extends MdsMarketDataListener {

			@Override
			public void onReceived(IMsgBaseMarketDefinition message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseSecurityDefinition message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseLiquidityProvider message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseClosingPrice message) {
				logMessage(message);

			}

			@Override
			public void onReceived(IMsgBaseCurrencyRate message) {
				logMessage(message);

			}

			@Override
			public void onReceived(IMsgBaseTradingSessionStatus message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseSecurityStatus message) {
				logMessage(message);

			}

			@Override
			public void onReceived(IMsgBaseBrokerQueue message) {
				logMessage(message);

			}

			@Override
			public void onReceived(IMsgBaseTopRank message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseNominalPrice message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseEquilibriumPrice message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseStatistics message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseMarketTurnover message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseYield message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseNews message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseIndexDefinition message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseIndexData message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseAggregateOrderBook message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseBestBidAsk message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseOrderImbalance message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseReferencePrice message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseReferencePriceOddLot message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseVcmTrigger message) {
				logMessage(message);
			}

			@Override
			public void onReceived(IMsgBaseETFStatistics message) {
				logMessage(message);
			}
		}
	}
}
