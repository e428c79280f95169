/*
 * Named list of products for a security, written as "type" and "productList".
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.type.web.MsgJsonItemSerializer;

public interface IMsgBaseProductList extends IMsgBaseMessage {
    public String getSecurityCode();
    
    @JsonProperty("type")
    public String getListType();
    
    @JsonProperty("productList")
    public java.util.List<IProduct> getProductList();
    
    /**
     * Each product is written by MsgJsonItemSerializer, not by Jackson's default bean rules.
     */
    @JsonSerialize(using = MsgJsonItemSerializer.class)
    public interface IProduct {        
        public MsgExchangeID getExchangeID();
        
        public String getSecurityCode();
        
        /**
         * A product holds a second exchange and security code pair alongside the first, plus names
         * in three variants.
         */
        public MsgExchangeID getExchangeID2();
        
        public String getSecurityCode2();
        
        public String getName();
        
        public String getTcName();
        
        public String getScName();
    }
    
}
