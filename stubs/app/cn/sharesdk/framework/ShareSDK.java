/*
 * Stand-in for the ShareSDK share service, which cannot be had here: there is nothing to start or
 * stop.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty in this stub, whereas ShareSDK initialises itself here.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
