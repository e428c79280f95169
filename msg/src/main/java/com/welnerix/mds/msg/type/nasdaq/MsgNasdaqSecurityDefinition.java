/*
 * Describes one security's static data in a 25-byte body: security code, market category, round
 * lot size, issue classification, issue sub-type, ETP flag and previous close, in the order encode
 * writes them and decodeInternal reads them. Raw values stay in the fields and are turned into the
 * shared client view only when asked for. The classification, sub-type and ETP flag decide the
 * instrument and product types, and a -1 lot size or a null previous close each mean that value is
 * absent. Getters for data the body has no room for, such as names, ISIN, flags and dates, return
 * null.
 */
package com.welnerix.mds.msg.type.nasdaq;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.IMsgObjectClass;
import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementDecimal;
import com.welnerix.mds.msg.element.MsgElementInstrumentType;
import com.welnerix.mds.msg.element.MsgElementProductType;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.nasdaq.MsgNasdaqObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

public class MsgNasdaqSecurityDefinition 
extends MsgNasdaqBaseMessage 
implements IMsgBaseSecurityDefinition
{
    private static final MsgMessageTypeStore mvClientMessageType = new MsgMessageTypeStore(
            MsgMessageType.SECURITY_DEFINITION);
    
    protected String[] mvKey = new String[1];
    protected String   mvSecurityCode = "";
    protected char     mvMarketCategory;
    /**
     * -1 means no lot size, and getLotSize turns it into null.
     */
    protected long     mvRoundLotSize = -1;
    protected char     mvIssueClassification;
    protected String   mvIssueSubType = "";
    protected char     mvETPFlag;
    /**
     * Previous close as an unscaled integer with four implied decimal places; null means there is
     * none.
     */
    protected BigInteger mvPrevClose;
    
    
    
    public MsgNasdaqSecurityDefinition()
    {
    }
    
    /**
     * Only the code is set here; the other fields keep their defaults until the setters run, so
     * getLotSize and getPreviousClosingPrice return null.
     */
    public MsgNasdaqSecurityDefinition(String pSecurityCode)
    {
        mvSecurityCode = pSecurityCode;
        
        // Called after the code is assigned because the key is built from it.
        setKey();
    }

    @Override
    protected void setKey()
    {
        mvKey[0] = mvSecurityCode.trim();
    }
    
    @Override
    public String[] getKey()
    {
        return mvKey;
    }
    
    @Override
    public MsgMessageTypeStore getType()
    {
        return mvClientMessageType;
    }

    @Override
    public MdsStorageType getStorageType()
    {
        return MdsStorageType.Single;
    }
    
    @Override
    public IMsgObjectClass getObjectClass()
    {
        return MsgNasdaqObjectClass.NASDAQ_SECURITY_DEFIINITION;
    }

    public void setMarketCategory(char pMarketCategory)
    {
        mvMarketCategory = pMarketCategory;
    }

    public void setRoundLotSize(long pRoundLotSize)
    {
        mvRoundLotSize = pRoundLotSize;
    }

    public void setIssueClassification(char pIssueClassification)
    {
        mvIssueClassification = pIssueClassification;
    }

    public void setIssueSubType(String pIssueSubType)
    {
        mvIssueSubType = pIssueSubType;
    }

    public void setETPFlag(char pETPFlag)
    {
        mvETPFlag = pETPFlag;
    }

    public void setPrevClose(BigInteger pPrevClose)
    {
        mvPrevClose = pPrevClose;
    }

    public char getMarketCategory()
    {
        return mvMarketCategory;
    }

    public long getRoundLotSize()
    {
        return mvRoundLotSize;
    }

    public char getIssueClassification()
    {
        return mvIssueClassification;
    }

    public String getIssueSubType()
    {
        return mvIssueSubType;
    }

    public char getETPFlag()
    {
        return mvETPFlag;
    }

    @Override
    public String getSecurityCode()
    {
        return mvSecurityCode.trim();
    }
    
    @Override
    public String getMarketCode()
    {
        // Always a one-character string; an instance that was never given a category yields the
        // zero char as that character.
        return String.valueOf(mvMarketCategory);
    }
    
    @Override
    public Long getLotSize()
    {
        // Any negative count, not only -1, comes back as null; 0 and above are returned boxed.
        return mvRoundLotSize > -1 ? mvRoundLotSize : null;
    }
    
    @Override
    public MsgElementDecimal getPreviousClosingPrice()
    {
        // The integer is read at scale 4, so 1234500 becomes 123.4500.
        return mvPrevClose != null ? new MsgElementDecimal(new BigDecimal(mvPrevClose, 4)) : null;
    }
    
    @Override
    public MsgElementInstrumentType getInstrumentType()
    {
        switch(mvIssueClassification)
        {
        case 'A':
        case 'C':
        case 'F':
        case 'O':
        case 'P':
        case 'R':
            return MsgElementInstrumentType.Equities;
        case 'B':
        case 'I':
        case 'T':
            return MsgElementInstrumentType.Bonds;
        case 'W':
            return MsgElementInstrumentType.Warrents;
        default:
            // The sub-type is checked before the ETP flag, so sub-type X with flag Y gives Trusts,
            // not ETF. Trimming lets a padded two-byte value such as "X " match.
            if(mvIssueSubType.trim().equals("X"))
                return MsgElementInstrumentType.Trusts;
            if(mvETPFlag == 'Y')
                return MsgElementInstrumentType.ETF;
            return MsgElementInstrumentType.NotSpecified;
        }
    }
    
    @Override
    public MsgElementProductType getProductType()
    {
        switch(mvIssueClassification)
        {
        case 'B':
        case 'I':
        case 'T':
            return MsgElementProductType.DebtSecurity;
        case 'C':
        case 'O':
            return MsgElementProductType.OrdinaryShares;
        case 'F':
            return MsgElementProductType.DepositoryReceiptOrdinary;
        case 'P':
            return MsgElementProductType.PreferenceShares;
        case 'R':
            return MsgElementProductType.Rights;
        default:
            if(mvETPFlag == 'Y')
                return MsgElementProductType.ETFEquity;
            return MsgElementProductType.Others;
        }
    }
    @Override
    public String getISINCode()
    {
        // From here on, each getter covers data the 25-byte body does not carry and returns null.
        return null;
    }

    @Override
    public String getSpreadTableCode()
    {
        return null;
    }

    @Override
    public String getSecurityShortName()
    {
        return null;
    }

    @Override
    public String getSecurityLongName()
    {
        return null;
    }

    @Override
    public String getCurrencyCode()
    {
        return null;
    }

    @Override
    public String getSecurityNameGCCS()
    {
        return null;
    }

    @Override
    public String getSecurityNameGB()
    {
        return null;
    }

    @Override
    public Double getContractSize()
    {
        return null;
    }

    @Override
    public Boolean isRemoved()
    {
        return null;
    }

    @Override
    public String getVCMFlag()
    {
        return null;
    }

    @Override
    public String getShortSellFlag()
    {
        return null;
    }

    @Override
    public String getCASFlag()
    {
        return null;
    }

    @Override
    public String getCCASSFlag()
    {
        return null;
    }

    @Override
    public String getDummySecurityFlag()
    {
        return null;
    }

    @Override
    public String getTestSecurityFlag()
    {
        return null;
    }

    @Override
    public String getStampDutyFlag()
    {
        return null;
    }

    @Override
    public String getPOSFlag()
    {
        return null;
    }

    @Override
    public MsgElementDecimal getPOSUpperLimit()
    {
        return null;
    }

    @Override
    public MsgElementDecimal getPOSLowerLimit()
    {
        return null;
    }

    @Override
    public Date getListingDate()
    {
        return null;
    }

    @Override
    public Date getDelistingDate()
    {
        return null;
    }

    @Override
    public String getFreeText()
    {
        return null;
    }

    @Override
    public String getBenefit()
    {
        return null;
    }

    @Override
    public IBonds getBonds()
    {
        return null;
    }

    @Override
    public IWarrants getWarrants()
    {
        return null;
    }

    @Override
    public IMsgSeries getSeriesDetail()
    {
        return null;
    }

    @Override
    public List< ? extends IMsgComboLeg> getComboLegDetail()
    {
        return null;
    }

    @Override
    public ICrypto getCrypto()
    {
        return null;
    }

    @Override
    public IFund getFund()
    {
        return null;
    }
    
    
    @Override
    public int getLength()
    {
        // 8 + 1 + 4 + 1 + 2 + 1 + 8 bytes, following the field order in encode.
        return 25;
    }
    
    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        UtlMsgByteBuffer.putString(pBuffer, mvSecurityCode, 8);
        UtlMsgByteBuffer.putChar(pBuffer, mvMarketCategory);
        UtlMsgByteBuffer.putUInt32(pBuffer, mvRoundLotSize);
        UtlMsgByteBuffer.putChar(pBuffer, mvIssueClassification);
        UtlMsgByteBuffer.putString(pBuffer, mvIssueSubType, 2);
        UtlMsgByteBuffer.putChar(pBuffer, mvETPFlag);
        // A null previous close is written as zero, which decodeInternal turns back into null.
        UtlMsgByteBuffer.putUInt64(pBuffer, (mvPrevClose == null ? BigInteger.ZERO : mvPrevClose));
    }
    
    @Override
    protected MsgBaseMessage decodeInternal(int pMessageLength, ByteBuffer pBuffer) 
    throws MsgMessageCodecException
    {        
        mvSecurityCode = UtlMsgByteBuffer.getString(pBuffer, 8);
        mvMarketCategory = UtlMsgByteBuffer.getChar(pBuffer);
        // The lot size occupies 4 bytes between the category and the classification, matching the
        // order of putUInt32 in encode.
        mvRoundLotSize = UtlMsgByteBuffer.getUInt32(pBuffer);
        mvIssueClassification = UtlMsgByteBuffer.getChar(pBuffer);
        mvIssueSubType = UtlMsgByteBuffer.getString(pBuffer, 2);
        mvETPFlag = UtlMsgByteBuffer.getChar(pBuffer);
        mvPrevClose = UtlMsgByteBuffer.getUInt64(pBuffer);
        
        // A zero on the wire is read as no previous close, so getPreviousClosingPrice returns null
        // for it.
        if(mvPrevClose.longValue() == 0)
            mvPrevClose = null;
        
        return this;
    }
    
    @Override
    protected MsgBaseMessage minimalDecodeInternal(int pMessageLength, ByteBuffer pBuffer)
    throws MsgMessageCodecException
    {
        // There is no lighter path, so the full 25-byte decode is reused.
        return decodeInternal(pMessageLength, pBuffer);
    }
    
    @Override
    public String toString()
    {
        return 
        (
            getClass().getSimpleName() + 
            "(" + getHeaderInformation() + ")" +
            "[SecurityCode=" + mvSecurityCode + 
            ";MarketCategory=" + mvMarketCategory + 
            ";RoundLotSize=" + mvRoundLotSize + 
            ";IssueClassification=" + mvIssueClassification +
            ";IssueSubType=" + mvIssueSubType + 
            ";ETPFlag=" + mvETPFlag + 
            ";PrevClose=" + mvPrevClose + "]"
        );
    }
}
