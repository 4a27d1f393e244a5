/*
 * Holds the title and the ImageBean list of one picture set, the same two values
 * ImageDetailFragment's constructor takes. The list reference is stored and handed back without
 * copying.
 */
package cn.com.landanor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图片集：标题和图片列表
 */
public class PictureBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private List<ImageBean> pics;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ImageBean> getPics() {
		return pics;
	}

	public void setPics(List<ImageBean> pics) {
		this.pics = pics;
	}
}
