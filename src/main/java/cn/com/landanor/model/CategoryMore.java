/*
 * Holds one channel's name, id, url and prefix as strings with plain accessors. Nothing is
 * validated, and fields never set stay null. Because it is Serializable, it can be carried in a
 * Bundle or an Intent extra.
 */
package cn.com.landanor.model;

import java.io.Serializable;

/**
 * 一个频道：名称、ID、内容列表地址(url)和加载更多的前缀(prefix)
 */
public class CategoryMore implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelName;
	private String channelId;
	private String url;
	private String prefix;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
