/*
 * Maps a JSON news query or subscription onto a NEWS MsgRequest. Single and multiple news IDs,
 * category, count, symbols, entity, language and session ID are passed as parameters. The ID array
 * and the symbol array are each joined with commas through buildList. The datetime string is
 * parsed to epoch milliseconds and sent as -1 when missing or unparseable. The session ID lives in
 * this class's own field through overridden accessors.
 */
package com.welnerix.mds.msg.type.web;

import com.welnerix.mds.msg.MsgRequestType;
import com.welnerix.mds.msg.MsgSymbol;
import com.welnerix.mds.msg.type.general.MsgRequest;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumLogin;
import com.welnerix.mds.msg.type.general.request.MsgReqEnumNews;

public class MsgWebNewsRequest extends MsgWebBaseRequest {

	/**
	 * subscribe and showContent are boxed, so a flag that was never set is passed to the request
	 * as null.
	 */
	private Boolean subscribe;
	private Boolean showContent;
	private String id;
	private String[] ids;
	private String category;
	private String datetime;
	/**
	 * Primitive, so a request without count sends 0.
	 */
	private int count;
	private MsgSymbol[] symbols;
	private String entity;
	private String language;
	private String sessID;

	public Boolean getSubscribe() {
		return subscribe;
	}

	/**
	 * Unboxes showContent, so it must have been set before this is called.
	 */
	public boolean isShowContent() {
		return showContent;
	}

	public String getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public String getDatetime() {
		return datetime;
	}

	public int getCount() {
		return count;
	}

	public MsgSymbol[] getSymbols() {
		return symbols;
	}

	public String[] getIds() {
		return ids;
	}

	@Override
	public String getSessID() {
		return sessID;
	}

	public String getLanguage() {
		return language;
	}

	public String getEntity() {
		return entity;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}

	public void setShowContent(boolean showContent) {
		this.showContent = showContent;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSymbols(MsgSymbol[] symbols) {
		this.symbols = symbols;
	}

	@Override
	public void setSessID(String pSessID) {
		sessID = pSessID;
	}

	public void setLanguage(String pLanguage) {
		language = pLanguage;
	}

	public void setEntity(String pEntity) {
		entity = pEntity;
	}

	@Override
	public MsgRequest createMessage() throws Exception {
		StringBuilder builder = new StringBuilder(200);

		if (symbols != null) {
			for (MsgSymbol symbol : symbols) {
				builder.append(symbol).append(",");
			}

			if (symbols.length > 1) {
				// Remove last delim
				builder.deleteCharAt(builder.length() - 1);
			}
		}

		// buildList turns a null ids or symbols array into an empty string and otherwise joins the
		// elements' string forms with commas, e.g. ids {"n1","n2"} become "n1,n2".
		MsgRequest request = new MsgRequest(MsgRequestType.NEWS)
				// Subscription
				.addParam(MsgReqEnumNews.Subscribe, subscribe)
				// Show Content
				.addParam(MsgReqEnumNews.ShowContent, showContent)
				// News Id
				.addParam(MsgReqEnumNews.NewsID, id)
				// News Ids
				.addParam(MsgReqEnumNews.NewsIDs, buildList(",", ids))
				// Category
				.addParam(MsgReqEnumNews.Category, category)
				// Datetime
				.addParam(MsgReqEnumNews.Datetime, parseDateTime(datetime, -1))
				// Count
				.addParam(MsgReqEnumNews.Count, count)
				// Symbol Keys
				.addParam(MsgReqEnumNews.Symbols, buildList(",", symbols))
				// Entity
				.addParam(MsgReqEnumNews.Entity, entity)
				// language
				.addParam(MsgReqEnumNews.Language, language)
				// SessID;
				.addParam(MsgReqEnumLogin.SessID, getSessID());

		return request;
	}
}
