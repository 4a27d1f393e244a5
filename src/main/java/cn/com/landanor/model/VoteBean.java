/*
 * Holds one vote item's title, photo and contentUrl as plain strings. Setters store values
 * unchanged, and anything never set stays null.
 */
package cn.com.landanor.model;

import java.io.Serializable;

/**
 * 投票列表里的一条内容
 */
public class VoteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String photo;
	private String contentUrl;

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
