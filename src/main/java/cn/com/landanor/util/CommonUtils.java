/*
 * Small static helpers for blank-string checks, intents to dial or play video, and conversions
 * from the program time format to display formats. Each date method builds its own
 * SimpleDateFormat, so no formatter instance is shared between threads.
 */
package cn.com.landanor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.landanor.activity.VideoViewPlayingActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

	/** 节目时间的格式 */
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** 直播日期栏的格式，e.g. 2014-08-25 08月25日 */
	private static final String LIVE_DATE_PATTERN = "yyyy-MM-dd MM月dd日";

	/** null 或只有空白 */
	public static boolean isNull(String str) {
		// trim removes spaces and control characters, so "  " counts as blank, just like null and
		// "".
		return str == null || str.trim().length() == 0;
	}

	/** 打开拨号界面 */
	public static void dail(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		// Required when the context is not an Activity. Starting an activity from any other
		// context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 用自带播放器播放视频 */
	public static void startVideo(Context context, String url) {
		Intent intent = new Intent(context, VideoViewPlayingActivity.class);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	/** "yyyy-MM-dd HH:mm:ss" -> "HH:mm" */
	public static String convertHourMinute(String time) {
		// A time ending in 08:30:00 becomes 08:30. Text that doesn't parse is returned unchanged.
		return convert(time, "HH:mm");
	}

	/** "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd MM月dd日" */
	public static String convertLiveTime(String time) {
		return convert(time, LIVE_DATE_PATTERN);
	}

	/** 今天，"yyyy-MM-dd MM月dd日" */
	public static String getCurrentDate() {
		return new SimpleDateFormat(LIVE_DATE_PATTERN).format(new Date());
	}

	/** 现在，"yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentDate2() {
		return new SimpleDateFormat(TIME_PATTERN).format(new Date());
	}

	/** 按 pattern 解析时间，返回毫秒 */
	public static long stringToLong(String time, String pattern) throws ParseException {
		// Parsed in the device's default time zone. Unlike convert, a bad string throws
		// ParseException to the caller.
		return new SimpleDateFormat(pattern).parse(time).getTime();
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 5 dp at density
		// 1.5 is 7.5, plus 0.5 is 8.0, so 8 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 无法解析的时间原样返回 */
	private static String convert(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(
					new SimpleDateFormat(TIME_PATTERN).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
