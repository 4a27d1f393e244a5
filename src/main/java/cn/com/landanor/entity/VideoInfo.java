/*
 * Playlist entry set once through the constructor, with no setters, and Serializable so it can
 * travel in intents.
 */
package cn.com.landanor.entity;

import java.io.Serializable;

/**
 * 播放列表的一项：视频地址，以及是否广告
 */
public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isAd;
	private String videoUrl;

	public VideoInfo(boolean isAd, String videoUrl) {
		this.isAd = isAd;
		this.videoUrl = videoUrl;
	}

	public boolean isAd() {
		return isAd;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
