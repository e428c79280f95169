/*
 * Keeps process-wide ICE message settings in public static fields that any code can read. Each
 * field has a static setter that overwrites its current value.
 */
package com.welnerix.mds.msg.type.ice;

import java.math.MathContext;
import java.math.RoundingMode;

public class MsgIceConfig {

  public static long conflationTimeMS = 0;
  public static long orderBookProcessTimeoutMS = 120;
  public static boolean enableTradeTypeInMessage = true;
  public static boolean dailyFNOContractFiltered = true;
  public static int orderBookMaxDepth = 5;
  public static boolean orderBookInstantUpdate = true;
  public static int orderBookProcessMultipler = 3;
  /**
   * Starts disabled; its setter is setFractionPriceConversionEnabled, whose name differs from the
   * field's.
   */
  public static boolean fractionalConversionPriceEnabled = false;
  public static int dpDefault = 8;
  /**
   * Precision here counts significant digits, not decimal places: with 8 and HALF_UP, 123.456789
   * becomes 123.45679.
   */
  public static MathContext decimalContext = new MathContext(dpDefault, RoundingMode.HALF_UP);
  
  public static void setEnableTradeTypeInMessage(boolean pvenableTradeTypeInMessage) {
    MsgIceConfig.enableTradeTypeInMessage = pvenableTradeTypeInMessage;
  }

  public static void setDPDefault(int pvdpDefault) {
    // The context is rebuilt right after the field changes so that both hold the same precision;
    // assigning dpDefault directly leaves the old context in place.
    MsgIceConfig.dpDefault = pvdpDefault;
    decimalContext = new MathContext(dpDefault, RoundingMode.HALF_UP);
  }
  
  public static void setConflationTimeMS(long pvconflationTimeMS) {
    MsgIceConfig.conflationTimeMS = pvconflationTimeMS;
  }
  
  public static void setOrderBookProcessTimeoutMS(long pvorderBookProcessTimeoutMS) {
    MsgIceConfig.orderBookProcessTimeoutMS = pvorderBookProcessTimeoutMS;
  }

  public static void setOrderBookMaxDepth(int pvorderBookMaxDepth) {
    MsgIceConfig.orderBookMaxDepth = pvorderBookMaxDepth;
  }

  public static void setOrderBookInstantUpdate(boolean pvorderBookInstantUpdate) {
    MsgIceConfig.orderBookInstantUpdate = pvorderBookInstantUpdate;
  }

  public static void setOrderBookProcessMultipler(int pvorderBookProcessMultipler) {
    MsgIceConfig.orderBookProcessMultipler = pvorderBookProcessMultipler;
  }
  

  public static void setFractionPriceConversionEnabled(boolean pvFractionPriceEnabled) {
    MsgIceConfig.fractionalConversionPriceEnabled = pvFractionPriceEnabled;
  }

  public static void setDailyFNOContractFiltered(boolean pvdailyFNOContractFiltered) {
    MsgIceConfig.dailyFNOContractFiltered = pvdailyFNOContractFiltered;
  }
  
}
