/*
 * Holds one channel list item as plain strings with unchecked getters and setters. IDs and
 * addresses are kept as text, and any field never set stays null.
 */
package cn.com.landanor.model;

import java.io.Serializable;

/**
 * 频道列表里的一条内容（新闻、直播、点播、图片、音乐）
 */
public class NewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String photo;
	private String summary;
	private String contentID;
	private String contentUrl;
	/**
	 * Underscored names carry into the accessors, as in getLive_url, setHeader_ad and
	 * getFooter_ad. A Jackson property built from these accessors therefore keeps the underscore
	 * and only matches a JSON key spelled the same way.
	 */
	private String live_url;
	private String jmd;
	/**
	 * photo1 is a separate field from photo. Setting one never fills the other.
	 */
	private String photo1;
	private String header_ad;
	private String footer_ad;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getLive_url() {
		return live_url;
	}

	public void setLive_url(String live_url) {
		this.live_url = live_url;
	}

	public String getJmd() {
		return jmd;
	}

	public void setJmd(String jmd) {
		this.jmd = jmd;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getHeader_ad() {
		return header_ad;
	}

	public void setHeader_ad(String header_ad) {
		this.header_ad = header_ad;
	}

	public String getFooter_ad() {
		return footer_ad;
	}

	public void setFooter_ad(String footer_ad) {
		this.footer_ad = footer_ad;
	}
}
