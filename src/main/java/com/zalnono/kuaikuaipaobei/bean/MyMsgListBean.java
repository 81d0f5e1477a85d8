/*
 * Mutable holder for one message-list entry, filled field by field through setters and read
 * through getters, with no validation or conversion.
 */
package com.zalnono.kuaikuaipaobei.bean;

/**
 * 我的消息列表
 */
public class MyMsgListBean {

	private String id;
	private String texttitle;
	private String textcontent;
	private String messagetype;
	/**
	 * Like every field here, readed is a string, so values are kept exactly as received and
	 * nothing is parsed.
	 */
	private String readed;
	private String url;
	private String send_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTexttitle() {
		return texttitle;
	}

	public void setTexttitle(String texttitle) {
		this.texttitle = texttitle;
	}

	public String getTextcontent() {
		return textcontent;
	}

	public void setTextcontent(String textcontent) {
		this.textcontent = textcontent;
	}

	public String getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public String getReaded() {
		return readed;
	}

	public void setReaded(String readed) {
		this.readed = readed;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
}
