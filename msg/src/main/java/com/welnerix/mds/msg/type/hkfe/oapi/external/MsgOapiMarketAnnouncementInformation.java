/*
 * Holds one market announcement as a set of optional sub-structures and presents it through the
 * generic news view. decodeFromExchange walks the message as a run of headed sub-items. It keeps
 * the last core info, information and document URL it meets and appends every destination item.
 * encode and getLength then cover the same structures in the same order. Most news attributes not
 * carried by this format come back as null, and the key is the core info's sequence number.
 */
package com.welnerix.mds.msg.type.hkfe.oapi.external;

import com.welnerix.mds.msg.MdsStorageType;
import com.welnerix.mds.msg.MsgExchangeID;
import com.welnerix.mds.msg.MsgMessageType;
import com.welnerix.mds.msg.MsgMessageTypeStore;
import com.welnerix.mds.msg.clientInterface.IMsgBaseNews;
import com.welnerix.mds.msg.element.MsgElementLanguageCode;
import com.welnerix.mds.msg.exception.MsgMessageCodecException;
import com.welnerix.mds.msg.objectclass.oapi.MsgOapiObjectClass;
import com.welnerix.mds.msg.type.MsgBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiBaseMessage;
import com.welnerix.mds.msg.type.hkfe.oapi.MsgOapiUtil;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDestinationItem;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructDocumentUrl;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMessageCoreInfo;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructMessageInformation;
import com.welnerix.mds.msg.type.hkfe.oapi.structure.MsgOapiStructSubItemHeader;
import com.welnerix.mds.msg.util.MdsMsgUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MsgOapiMarketAnnouncementInformation extends MsgOapiBaseMessage implements IMsgBaseNews
{
	private static final MsgMessageTypeStore mvClientMessageType	= new MsgMessageTypeStore(MsgMessageType.NEWS);
	/**
	 * Single-element key array that setKey fills from the core info's sequence number.
	 */
	protected String[] mvKey = new String[1];

	/**
	 * Each struct stays null until a sub-item of its type is decoded. Destination items can
	 * repeat, so they collect in the list instead.
	 */
	MsgOapiStructMessageCoreInfo mvMessageCoreInfo = null;
	MsgOapiStructMessageInformation mvMessageInformation = null;
	List<MsgOapiStructDestinationItem> mvDestinationItemList = new ArrayList<>();
	MsgOapiStructDocumentUrl mvDocumentUrl = null;

	@Override
	public String[] getKey()
	{
		return mvKey;
	}

	@Override
	public int getLength()
	{
		// Adds up the same structures that encode writes, so the reported length covers exactly
		// what is encoded.
		int lvSize = 0;
		lvSize += getStructLength(mvMessageCoreInfo);
		lvSize += getStructLength(mvMessageInformation);
		for (MsgOapiStructDestinationItem lvItem : mvDestinationItemList) {
			lvSize += getStructLength(lvItem);
		}
		lvSize += getStructLength(mvDocumentUrl);

		return lvSize;
	}

	@Override
	public MsgMessageTypeStore getType()
	{
		return mvClientMessageType;
	}

	@Override
	public MsgOapiObjectClass getObjectClass()
	{
		return MsgOapiObjectClass.OAPI_MARKET_ANNOUNCEMENT_INFORMACTION;
	}

	@Override
	public MdsStorageType getStorageType()
	{
		return MdsStorageType.List;
	}

	public MsgOapiStructMessageCoreInfo getMessageCoreInfo()
	{
		return mvMessageCoreInfo;
	}

	public MsgOapiStructMessageInformation getMessageInformation()
	{
		return mvMessageInformation;
	}

	public List<MsgOapiStructDestinationItem> getDestinationItems()
	{
		return mvDestinationItemList;
	}

	public MsgOapiStructDocumentUrl getDocumentUrl()
	{
		return mvDocumentUrl;
	}

	/**
	 * Implementation for IMsgBaseNews
	 */
	@Override
	public String getNewsID()
	{
		// The news ID is the core info's sequence number as text, the same value the key uses. It
		// is null until core info is decoded.
		return mvMessageCoreInfo == null ? null : String.valueOf(mvMessageCoreInfo.getSequenceNumber());
	}

	@Override
	public String getHeadline()
	{
		return mvMessageCoreInfo == null ? null : String.valueOf(mvMessageCoreInfo.getMessageHeader());
	}

	@Override
	public Date getReleaseTime()
	{
		// Release time joins the core info's separate date and time through MsgOapiUtil, or is
		// null without core info.
		return mvMessageCoreInfo == null ? null : MsgOapiUtil.convertToDate(mvMessageCoreInfo.getDate(), mvMessageCoreInfo.getTime());
		}

	@Override
	public List<String> getNewsLines()
	{
		return mvMessageInformation == null ? null : mvMessageInformation.getTextLines();
	}

	@Override
	public MsgExchangeID getExchangeCode()
	{
		return null;
	}

	@Override
	public String getSource()
	{
		return null;
	}

	@Override
	public Status getStatus()
	{
		return null;
	}

	@Override
	public String getCategory()
	{
		return null;
	}

	@Override
	public String getUrlLink()
	{
		return mvDocumentUrl == null ? null : mvDocumentUrl.getUrlLink();
	}

	@Override
	public Map<String, String> getAttachmentLinks()
	{
		return null;
	}

	@Override
	public String getHeadlineImgLink()
	{
		return null;
	}

	@Override
	public MsgElementLanguageCode getLanguageCode()
	{
		// Always English; no language is read from the message.
		return MsgElementLanguageCode.English;
	}

	@Override
	public String getCancelFlag()
	{
		return null;
	}

	@Override
	public String getLastFragment()
	{
		return null;
	}

	@Override
	public List<String> getMarketCodes()
	{
		return null;
	}

	@Override
	public List<String> getSecurityCodes()
	{
		return null;
	}

	@Override
	protected void setKey()
	{
		// Dereferences mvMessageCoreInfo, so it may run only after a core-info sub-item has been
		// decoded.
		mvKey[0] = String.valueOf(mvMessageCoreInfo.getSequenceNumber());
	}


    @Override
    public void encode(ByteBuffer pBuffer) throws Exception
    {
        // Structures are written in the order core info, information, every destination item, then
        // the URL.
        encodeStruct(pBuffer, mvMessageCoreInfo);
        encodeStruct(pBuffer, mvMessageInformation);

        for (MsgOapiStructDestinationItem lvItem : mvDestinationItemList) {
			encodeStruct(pBuffer, lvItem);
        }

		encodeStruct(pBuffer, mvDocumentUrl);
    }

	@Override
	public MsgBaseMessage decodeFromExchange(int pMessageLength, ByteBuffer pBuffer, boolean pIsFromExchange) throws MsgMessageCodecException
	{
		// The loop ends once pMessageLength bytes past the start have been consumed. For example,
		// with the buffer at 0 and a length of 100, an unknown sub-item whose header gives size 40
		// is skipped, and the next header is read at 40.
		int lvBufEndPos = pBuffer.position() + pMessageLength;
		while(pBuffer.position() < lvBufEndPos)
		{
			MsgOapiStructSubItemHeader lvSubItemHeader = new MsgOapiStructSubItemHeader();
			lvSubItemHeader.decode(pBuffer, pIsFromExchange);

			// The default branch skips the size minus the header length, so a size of zero or less
			// could not move past the item and is rejected.
			if(lvSubItemHeader.getSize() <= 0)
				throw new MsgMessageCodecException("Invalid Sub Item Header :" + lvSubItemHeader);

			// Known struct numbers decode their own body and do not use the header size. A
			// repeated core info, information or URL replaces the earlier one.
			switch(lvSubItemHeader.getNamedStruct())
			{
			// message core info
			case 35001:
				mvMessageCoreInfo =  new MsgOapiStructMessageCoreInfo();
				mvMessageCoreInfo.decode(pBuffer, pIsFromExchange);
				break;
			// message information
			case 35002:
				mvMessageInformation = new MsgOapiStructMessageInformation();
				mvMessageInformation.decode(pBuffer, pIsFromExchange);
				break;
			// destination item
			case 35003:
				MsgOapiStructDestinationItem lvDestinationItem = new MsgOapiStructDestinationItem();
				lvDestinationItem.decode(pBuffer, pIsFromExchange);
				mvDestinationItemList.add(lvDestinationItem);
				break;
			// document URL
			case 35004:
				mvDocumentUrl = new MsgOapiStructDocumentUrl();
				mvDocumentUrl.decode(pBuffer, pIsFromExchange);
				break;
			default:
				// Unknown sub-items are passed over by their declared size, less the header bytes
				// already read.
				MdsMsgUtil.skipBuffer(pBuffer, lvSubItemHeader.getSize() - MsgOapiStructSubItemHeader.getStaticLength());
			}
		}
		return this;
	}

	@Override
	public String toString()
	{
		return "MsgOapiMarketAnnouncementInformation [" + mvMessageCoreInfo
				+ ", "+  mvMessageInformation
	    + ", " + mvDestinationItemList
	    + ", "  +  mvDocumentUrl   
				+  "]";
	}

}
