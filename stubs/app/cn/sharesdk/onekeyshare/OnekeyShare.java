/*
 * Stand-in for the ShareSDK one-key share panel, which cannot be had here. It keeps what it is
 * given and, on show, tells the user what would be shared; nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

	private static OnekeyShare lastShown;

	private boolean ssoDisabled;
	private String title, titleUrl, text, imageUrl, url, site, siteUrl;

	/** The share last shown, or null. */
	public static OnekeyShare getLastShown() {
		return lastShown;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void show(Context context) {
		// The real panel lets the user choose where to share; this only keeps the object for
		// getLastShown and shows a toast.
		lastShown = this;
		Toast.makeText(context, "分享：" + title, Toast.LENGTH_SHORT).show();
	}
}
