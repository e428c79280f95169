/*
 * Encodes and decodes one combo leg: a nested series, an unsigned 16-bit ratio and two 1-character
 * operation codes. The class also serves callers through IMsgComboLeg. It maps the series name to
 * a security code, boxes the ratio and turns each operation code into a MsgElementSide.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.structure;

import com.systekit.common.utl.UtlMsgByteBuffer;
import com.welnerix.mds.msg.clientInterface.IMsgBaseSecurityDefinition;
import com.welnerix.mds.msg.element.MsgElementSide;

import java.nio.ByteBuffer;

public class MsgOapiStructNsComboSeriesLeg extends AMsgOapiStruct implements IMsgBaseSecurityDefinition.IMsgComboLeg
{
    public static final int StructID = 0x91BC;
    
    protected MsgOapiStructSeriesEx mvSeries = new MsgOapiStructSeriesEx();
    protected int mvRatio;
    protected String mvOpIfBuy;
    protected String mvOpIfSell;

    @Override
    public int getStructID()
    {
        return StructID;
    }

    @Override
    public int getLength()
    {
        // 4 = 2 (ratio) + 1 + 1 (the two operation codes), added to the variable series length.
        return MsgOapiStructSubItemHeader.getStaticLength() + 4 + mvSeries.getLength();
    }

    /**
     * @return the series
     */
    public MsgOapiStructSeriesEx getSeries()
    {
        return mvSeries;
    }

    /**
     * @return the opIfBuy
     */
    public String getOpIfBuy()
    {
        return mvOpIfBuy;
    }

    /**
     * @return the opIfSell
     */
    public String getOpIfSell()
    {
        return mvOpIfSell;
    }

    @Override
    public String getSecurityCode()
    {
        // The security code is whatever name the nested series holds after decode.
        return mvSeries.getName();
    }

    @Override
    public Integer getRatio()
    {
        // The int ratio is autoboxed to Integer, so this method never returns null.
        return mvRatio;
    }

    @Override
    public MsgElementSide getBuyAction()
    {
        // Only the exact string "B" maps to Bid; any other value, such as "S", a space or
        // lowercase "b", maps to Ask. The field must be non-null, which holds after decode.
        return mvOpIfBuy.equals("B") ? MsgElementSide.Bid : MsgElementSide.Ask;
    }

    @Override
    public MsgElementSide getSellAction()
    {
        // Same mapping as getBuyAction, applied to the sell-side operation code.
        return mvOpIfSell.equals("B") ? MsgElementSide.Bid : MsgElementSide.Ask;
    }

    @Override
    protected void encodeInternal(ByteBuffer pBuffer)
    {
        mvSeries.encode(pBuffer);
        UtlMsgByteBuffer.putUInt16(pBuffer, mvRatio);
        UtlMsgByteBuffer.putString(pBuffer, mvOpIfBuy, 1);
        UtlMsgByteBuffer.putString(pBuffer, mvOpIfSell, 1);
    }
    
    @Override
    public void decode(ByteBuffer pBuffer, boolean pIsFromExchange)
    {
        mvSeries.decode(pBuffer, pIsFromExchange);
        // The ratio is unsigned 16-bit, so the decoded value is between 0 and 65535.
        mvRatio = UtlMsgByteBuffer.getUInt16(pBuffer);
        mvOpIfBuy = UtlMsgByteBuffer.getString(pBuffer, 1);
        mvOpIfSell = UtlMsgByteBuffer.getString(pBuffer, 1);
    }

    @Override
    public String toString()
    {
        return "MsgOapiStructNsComboSeriesLeg[" + mvSeries + ", Ratio=" + mvRatio + ", OpIfBuy=" + mvOpIfBuy + ", OpIfSell=" + mvOpIfSell + "]";
    }
}
