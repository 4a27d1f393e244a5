/*
 * Holds a channel_id and the IndexListBean items under it. The list is stored and returned as the
 * same reference, never copied, so callers share it, and it may be null.
 */
package cn.com.landanor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播：所属频道ID和轮播内容列表
 */
public class IndexBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channel_id;
	private List<IndexListBean> list;

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public List<IndexListBean> getList() {
		return list;
	}

	public void setList(List<IndexListBean> list) {
		this.list = list;
	}
}
