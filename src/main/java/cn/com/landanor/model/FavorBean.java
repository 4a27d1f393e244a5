/*
 * Holds one saved favorite's id, title, url and image, all stored exactly as set. No equals or
 * hashCode is defined, so two instances with the same fields are still distinct objects.
 */
package cn.com.landanor.model;

import java.io.Serializable;

/**
 * 一条收藏
 */
public class FavorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String url;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
