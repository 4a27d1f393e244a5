/*
 * Stand-in for the JPush push service, which cannot be had here: no messages ever arrive. It only
 * logs that the application started it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static boolean debugMode;
	private static boolean initialized;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		// Only records the call; JPush itself connects to its push service here.
		initialized = true;
		if (debugMode) {
			Log.d("JPush", "push stand-in started for " + context.getPackageName());
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
