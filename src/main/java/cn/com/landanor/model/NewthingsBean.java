/*
 * Holds one reported item as a set of strings. Jackson takes each property name from its setter,
 * so keys such as contentID or video_img must match exactly. The one exception is status, which is
 * renamed by the annotation below.
 */
package cn.com.landanor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 一条爆料或阳光问政（服务器的状态字段名为 "Status"）
 */
public class NewthingsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String avatar;
	private String content;
	private String contentID;
	private String photo;
	private String photo2;
	private String photo3;
	private String photo4;
	private String photo5;
	/**
	 * The server's key is capitalized. Without this annotation the property would be named status,
	 * and a "Status" key would not reach this field.
	 */
	@JsonProperty("Status")
	private String status;
	private String time;
	private String title;
	private String url;
	private String video;
	private String video_img;

	/**
	 * avatar, photo2 to photo5, status, url, video and video_img have setters but no getters, so
	 * outside code can store these values but cannot read them back.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public void setPhoto4(String photo4) {
		this.photo4 = photo4;
	}

	public void setPhoto5(String photo5) {
		this.photo5 = photo5;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}
}
