/*
 * Runs an interactive loop: reads a price and a spread count from standard input, shifts the price
 * to an integer with three implied decimals, and prints the upward and downward price lists that
 * MdsPriceSpread returns. The loop never exits normally; at end of input readLine returns null and
 * Double.parseDouble throws NullPointerException, and non-numeric input throws
 * NumberFormatException out of main.
 */
package com.welnerix.mds.api.sample;

import com.systekit.common.sys.sysTrace;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.util.MdsPriceSpread;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PriceSpreadCalc{


static sysTrace mvTrace = new sysTrace();

    static Set<String> set = new HashSet<String>(10000);
    static long mvMessageCount = 0;

    Map<Integer, Object> mvListenerMap = new TreeMap<Integer, Object>();
    static boolean			svIsWvcMode = false;

public static void main(String[] args) throws Throwable
{
	BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
	while (true) {
		System.out.print("Price: ");
		MsgElementDecimal lvInputPrice = new MsgElementDecimal(Double.parseDouble(br.readLine()));
		System.out.print("Spread: ");
		int lvSpread = Integer.valueOf(br.readLine());
		System.out.println();
		MdsPriceSpread lvPriceSpread = MdsPriceSpread.getInstance();
		System.out.println("Up Spread: ");

		// Prices are passed as integers with 3 implied decimal places
		printSpread(lvPriceSpread.getPriceUpList("01", lvInputPrice.getValue().movePointRight(3).intValue(), lvSpread));
		System.out.println();
		System.out.println();
		System.out.println("Down Spread: ");
		// For example, 12.345 becomes 12345; any further digits are truncated by intValue, so
		// 12.3456 also becomes 12345.
		printSpread(lvPriceSpread.getPriceDownList("01", lvInputPrice.getValue().movePointRight(3).intValue(), lvSpread));
		System.out.println();
		System.out.println();
		System.out.println();
	}
}

private static void printSpread(Integer[] lvSpreadPrice) {
	int i = 0;
	for (Integer lvPrice : lvSpreadPrice) {
		// Entries are numbered from 1 and right-aligned to width 5, with prices right-aligned to
		// width 8; a line break follows every tenth entry.
		String index = String.format("%1$5s", ++i);
		// The scale argument 3 matches the three-place shift applied when the price was read.
		String price = String.format("%1$8s", new MsgElementDecimal(lvPrice.intValue(), 3).getValue().toPlainString());
		System.out.print(index+": "+ price + "  ");
		if (i % 10 == 0)
			System.out.println();
	}
}

}
