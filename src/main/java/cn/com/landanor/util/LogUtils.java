/*
 * Writes info-level messages to Android's log under the given tag.
 */
package cn.com.landanor.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
