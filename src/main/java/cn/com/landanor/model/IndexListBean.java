/*
 * Holds one item's contentID, title, photo and contentUrl as strings stored unchanged. Fields
 * never set are null, so anything that loads photo or opens contentUrl gets null for a missing
 * value.
 */
package cn.com.landanor.model;

import java.io.Serializable;

/**
 * 首页轮播的一条内容
 */
public class IndexListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contentID;
	private String title;
	private String photo;
	private String contentUrl;

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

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

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
