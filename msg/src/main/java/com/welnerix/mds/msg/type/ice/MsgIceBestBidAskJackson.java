/*
 * Holds a best bid and best ask as price and quantity strings and carries them as JSON text.
 * encode writes the object through a Jackson writer bound to the IMsgBaseBestBidAsk interface, and
 * decodeInternal reads JSON back into the same instance. Updates from copyContent, updateBestBid
 * and updateBestAsk replace only the fields that arrive non-empty, so partial updates merge into
 * the stored quote. The security code also serves as the message key, through a one-element array
 * that setKey refreshes whenever the code changes.
 */
package com.welnerix.mds.msg.type.ice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.clientInterface.IMsgBaseBestBidAsk;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.ice.MsgIceObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;

public class MsgIceBestBidAskJackson extends MsgBaseMessage implements IMsgBaseBestBidAsk {

  /**
   * Shared by every instance. The writer is bound to the interface type, so the JSON is built from
   * that type's properties, not from the runtime class.
   */
  private static ObjectMapper _mapper = new ObjectMapper();
  private static ObjectWriter _writer = _mapper.writerFor(IMsgBaseBestBidAsk.class);

  private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(MsgMessageType.BEST_BID_ASK);

  /**
   * getKey returns this array as-is, and setKey rewrites slot 0 in place, so a caller holding the
   * array sees a later code change.
   */
  protected String[] mvKey = new String[1];

  protected MsgExchangeID mvExchangeID;

  public void setExchangeID(MsgExchangeID mvExchangeID) {
    this.mvExchangeID = mvExchangeID;
  }

  protected String mvSecurityCode = "";
  public void setCode(String mvSecurityCode) {
    this.mvSecurityCode = mvSecurityCode;
    // Keeps the key in step with the code; assigning the field by any other route leaves the key
    // stale.
    setKey();
  }

  protected Entry mvBestBidEntry = new Entry();
  protected Entry mvBestAskEntry = new Entry();

  public MsgIceBestBidAskJackson() {
    super();
  }

  public MsgIceBestBidAskJackson(MsgSymbol pSymbol) {
    super();
    mvExchangeID = pSymbol.getExchangeID();
    try {
      // Numeric keys are normalised through Long, so 00700 becomes 700. A key that Long cannot
      // parse, such as one with letters, is kept as given.
      mvSecurityCode = String.valueOf(Long.valueOf(pSymbol.getKey()));
    } catch (Exception e) {
      mvSecurityCode = String.valueOf(pSymbol.getKey());
    }
    setKey();
  }

  @Override
  public void copyContent(MsgBaseMessage pMessage) {

    // The cast throws ClassCastException if another message type is passed.
    MsgIceBestBidAskJackson lvMessage = (MsgIceBestBidAskJackson)pMessage;

    Entry lvNewBestBidEntry = lvMessage.mvBestBidEntry;
    Entry lvNewBestAskEntry = lvMessage.mvBestAskEntry;
    
    // Only non-empty values are taken over: a stored bid of 10.5|200 merged with an incoming |300
    // becomes 10.5|300.
    mvBestBidEntry.updateIfNotNull(lvNewBestBidEntry.mvPrice, lvNewBestBidEntry.mvQuantity);
    mvBestAskEntry.updateIfNotNull(lvNewBestAskEntry.mvPrice, lvNewBestAskEntry.mvQuantity);

    copyMessageTimeInfo(pMessage);
  }

  @Override
  public String[] getKey() {
    return mvKey;
  }

  public void setMsgType(String msgtype) {

  }

  @Override
  public MsgMessageTypeStore getType() {
    return mvClientMessageType;
  }

  @Override
  public IMsgObjectClass getObjectClass() {
    return MsgIceObjectClass.ICE_BEST_BID_ASK;
  }

  @Override
  public MdsStorageType getStorageType() {
    return MdsStorageType.SingleCopyToPrev;
  }

  @Override
  public MsgExchangeID getExchangeID() {
    return mvExchangeID;
  }

  @Override
  public String getSecurityCode() {
    // String.valueOf turns a null code into the text null instead of throwing.
    return String.valueOf(mvSecurityCode);
  }

  @Override
  public boolean getHasBestBid() {
    // A side is present when either its price string or its quantity string is non-empty.
    return !mvBestBidEntry.isEmpty();
  }

  @Override
  public boolean getHasBestAsk() {
    return !mvBestAskEntry.isEmpty();
  }

  @Override
  public Entry getBestBid() {
    return mvBestBidEntry;
  }

  public void setBestBid(Entry mvBestBidEntry) {
    this.mvBestBidEntry = mvBestBidEntry;
  }

  @Override
  public Entry getBestAsk() {
    return mvBestAskEntry;
  }

  public void setBestAsk(Entry mvBestAskEntry) {
    this.mvBestAskEntry = mvBestAskEntry;
  }

  @Override
  protected void setKey() {
    mvKey[0] = mvSecurityCode;
  }

  public void updateBestBid(String pPrice, String pQuantity) {
    mvBestBidEntry.updateIfNotNull(pPrice, pQuantity);
  }

  public void updateBestAsk(String pPrice, String pQuantity) {
    mvBestAskEntry.updateIfNotNull(pPrice, pQuantity);
  }

  @Override
  public int getLength() {
    try {
        // Serialises the same way encode does, so the length is the character count of the text
        // that encode writes; 0 is returned if serialisation fails.
        String returnValue = _writer.writeValueAsString(this);
        return returnValue.length() ;
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return 0;


  }

  @Override
  public void encode(ByteBuffer pBuffer) throws Exception {


    try {
      String returnValue = _writer.writeValueAsString(this);
      // The JSON text and its character count are passed together to the buffer helper.
      UtlMsgByteBuffer.putString(pBuffer, returnValue.toString(), returnValue.length());

    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }



  }

  @Override
  protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) throws MsgMessageCodecException {


    String lvMessgae = UtlMsgByteBuffer.getString(pBuffer, pMessageLength);
    try {
      // Merges the JSON into this existing instance instead of building a new object; read
      // failures are rethrown as MsgMessageCodecException.
      _mapper.readerForUpdating(this).readValue(lvMessgae);
    } catch (IOException e) {
      throw new MsgMessageCodecException(e);
    }

    return this;
  }

  @Override
  protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
      throws MsgMessageCodecException {
    // Minimal decoding takes the same full JSON path.
    return decodeInternal(pMessageLength, pBuffer);
  }

  private String copyIfNotNull(String pOld, String pNew) {
    // Null and empty both count as no value, so an update can never clear a stored field back to
    // empty.
    if ((pNew == null) || pNew.isEmpty()) {
      return pOld;
    }
    
    return pNew;
  }
  
  private MsgElementDecimal convertToDecimal(String pValue) {
    if ((pValue == null) || pValue.isEmpty()) {
      return null;
    }
    
    // The string is parsed as written, so the BigDecimal for 101.50 keeps two decimal places; text
    // that is not a number throws NumberFormatException.
    return new MsgElementDecimal(new BigDecimal(pValue));
  }

  private BigInteger convertToBigInteger(String pValue) {
    if ((pValue == null) || pValue.isEmpty()) {
      return null;
    }
    
    return new BigInteger(pValue);
  }
  
  private String getData(String[] pArray, int pIndex) {
    if (pArray.length <= pIndex) {
      return "";
    }
    String lvOutput = pArray[pIndex];
    if (lvOutput.isEmpty()) {
      return "";
    }
    
    return lvOutput.trim();
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "[SecurityCode=" + mvSecurityCode +
           ",HasBestBid=" + getHasBestBid() + 
           ",BestBidEntry=" + mvBestBidEntry +
           ",HasBestAsk=" + getHasBestAsk() + 
           ",BestAskEntry=" + mvBestAskEntry + "]";
  }

  public class Entry implements IMsgBaseBestBidAsk.Entry {

    /**
     * Both start as empty strings, which isEmpty and toString treat as absent values.
     */
    private String mvPrice = "";    
    private String mvQuantity = "";

    public void updateIfNotNull(String pPrice, String pQuantity) {
      mvPrice = copyIfNotNull(mvPrice, pPrice);
      mvQuantity = copyIfNotNull(mvQuantity, pQuantity);
    }
    
    void setOrders(BigInteger order) {
    }

    void setQty(BigInteger qty) {
      // Stores the quantity as decimal text; a null argument throws NullPointerException.
      mvQuantity = qty.toString();
    }

    void setPrice(String price) {
      mvPrice = price;
    }

    @Override
    public MsgElementDecimal getPrice() {
      return convertToDecimal(mvPrice);
    }

    @Override
    public MsgElementDecimal getQuantity(){
      // Quantity is exposed only through getAggregateQuantity.
      return null;
    }

    @Override
    public BigInteger getAggregateQuantity() {
      return convertToBigInteger(mvQuantity);
    }

    @Override
    public long getNumberOfOrders() {
      return -1;
    }
    
    public boolean isEmpty() {
      return mvPrice.isEmpty() && mvQuantity.isEmpty();
    }

    @Override
    public String toString() {
      return mvPrice + "|" + mvQuantity;
    }

  }

}
