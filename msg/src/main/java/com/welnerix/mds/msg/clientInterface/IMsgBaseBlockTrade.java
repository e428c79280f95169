/*
 * Getters for a security's volume and turnover split into bull and bear sides, each in
 * ultra-block, block and retail buckets, with volume written as vol.
 */
package com.welnerix.mds.msg.clientInterface;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.welnerix.mds.msg.element.MsgElementDecimal;

import java.math.BigInteger;

public interface IMsgBaseBlockTrade extends IMsgBaseMessage
{

	@JsonProperty("code")
	String getSecurityCode();
	
	IBlock getBullUltraBlock();
    IBlock getBullBlock();
    IBlock getBullRetail();
    
    IBlock getBearUltraBlock();
    IBlock getBearBlock();
    IBlock getBearRetail();
	
    public interface IBlock
    {
        @JsonProperty("vol")
        BigInteger getVolume();
        MsgElementDecimal getTurnover();
    }
}
