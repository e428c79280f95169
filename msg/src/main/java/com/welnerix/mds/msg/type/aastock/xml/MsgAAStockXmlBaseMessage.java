/*
 * Holds the raw XML quote shared by the XML-based message types in three forms: a parsed node
 * tree, a string and bytes. A message is first set up from a node or a string, then subclass
 * constructors copy these fields through clone and read the tree through getRootNode.
 */
package com.welnerix.mds.msg.type.aastock.xml;

import com.systekit.common.msg.IMsgXMLNode;
import com.systekit.common.msg.IMsgXMLParser;
import com.systekit.common.msg.MsgManager;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.type.MsgBaseMessage;

public abstract class MsgAAStockXmlBaseMessage extends MsgBaseMessage {

  /**
   * Each instance creates its own parser, which only initStrMessage uses.
   */
  private final IMsgXMLParser svXMLParser = MsgManager.createParser();

  protected String[] mvKey = new String[1];
  protected IMsgXMLNode mvRawMessage = null;
  protected String mvRawMessageInString = null;

  public MsgAAStockXmlBaseMessage() {

  }

  protected void clone(MsgAAStockXmlBaseMessage pMessage) {
    // Shares references to the raw forms rather than copying them.
    mvRawMessage = pMessage.mvRawMessage;
    mvRawMessageInString = pMessage.mvRawMessageInString;
    mvRawData = pMessage.mvRawData;
  }

  protected void initXmlMessage(IMsgXMLNode pRawMessage) {
    mvRawMessage = pRawMessage;
    mvRawMessageInString = mvRawMessage.toString();
    // getBytes with no argument uses the platform default charset.
    mvRawData = mvRawMessageInString.getBytes();
  }

  protected void initStrMessage(String pRawMessageInString) throws MsgMessageCodecException {
    mvRawMessageInString = pRawMessageInString;
    mvRawData = mvRawMessageInString.getBytes();
    try {
      mvRawMessage = svXMLParser.parseUTF8XML(mvRawMessageInString);
    } catch (Exception e) {
      throw new MsgMessageCodecException(e);
    }
  }

  protected IMsgXMLNode getRootNode() {
    return mvRawMessage;
  }
}
