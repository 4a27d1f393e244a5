/*
 * Holds one picture's picbsurl, picstitle and picssummary. ImageDetailFragment loads picbsurl as
 * the image address and passes it on for full-screen viewing. It uses the set title when picstitle
 * is null or empty.
 */
package cn.com.landanor.model;

import java.io.Serializable;

/**
 * 图片集里的一张图片
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picbsurl;
	private String picstitle;
	private String picssummary;

	public String getPicbsurl() {
		return picbsurl;
	}

	public void setPicbsurl(String picbsurl) {
		this.picbsurl = picbsurl;
	}

	public String getPicstitle() {
		return picstitle;
	}

	public void setPicstitle(String picstitle) {
		this.picstitle = picstitle;
	}

	public String getPicssummary() {
		return picssummary;
	}

	public void setPicssummary(String picssummary) {
		this.picssummary = picssummary;
	}
}
