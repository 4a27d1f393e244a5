/*
 * Holds one comment's username, time and content as strings. The time is kept as text and never
 * parsed, so its format is whatever the setter received.
 */
package cn.com.landanor.model;

import java.io.Serializable;

/**
 * 一条跟帖
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String time;
	private String content;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
