/*
 * Holds every server endpoint as a fixed path joined to HOME_URL once, when the class loads. These
 * fields are built from a value read at run time, so they are not compile-time constants: other
 * classes read them at run time instead of copying them in when they compile.
 */
package cn.com.landanor.common;

/**
 * The news server's addresses. Every one rests on the home address, which is read from the system
 * property "landanor.home" and is by default the stand-in server on this machine's loopback.
 */
public class Constants {

	/**
	 * Read a single time at class load; setting the property later changes none of the values
	 * below.
	 */
	private static final String HOME_URL = System.getProperty("landanor.home", "http://127.0.0.1:18080");

	/**
	 * Callers put this in front of relative paths from the server, such as channel urls and
	 * life-service entries.
	 */
	public static String getHomeURL() {
		return HOME_URL;
	}

	/** 首页轮播 */
	public static final String URL_INDEX_ALL = HOME_URL + "/index.json";
	/** 分类列表 */
	public static final String URL_NEWS = HOME_URL + "/channels/news.json";
	/**
	 * Channel lists, one JSON path per category.
	 */
	public static final String URL_LIVE = HOME_URL + "/channels/live.json";
	public static final String URL_MOVIE = HOME_URL + "/channels/movie.json";
	public static final String URL_PIC = HOME_URL + "/channels/pic.json";
	public static final String URL_VOTE = HOME_URL + "/channels/vote.json";
	public static final String URL_MICRODZ = HOME_URL + "/channels/microdz.json";
	public static final String URL_FOOD = HOME_URL + "/channels/food.json";
	public static final String URL_HOTEL = HOME_URL + "/channels/hotel.json";
	public static final String URL_EDUCTION = HOME_URL + "/channels/eduction.json";
	/** 评论 */
	public static final String URL_COMMENT = HOME_URL + "/comment.json";
	/** 收藏 */
	public static final String URL_FAVOR = HOME_URL + "/favor.json";
	/**
	 * The current user's favorites, fetched with their userid.
	 */
	public static final String URL_FAVOR_LIST = HOME_URL + "/favor/list.json";
	/** 登录 */
	public static final String URL_LOGIN = HOME_URL + "/login.json";
	/** 爆料 */
	public static final String URL_NEWTHINGS = HOME_URL + "/newthings.json";
	/**
	 * Detail of one tip-off.
	 */
	public static final String URL_NEWTHINGS_DETAIL = HOME_URL + "/newthings/detail.json";
	/** 生活服务 */
	public static final String URL_LIFE = HOME_URL + "/life.json";
	/** 阳光政务 */
	public static final String URL_YANGGUANG = HOME_URL + "/yangguang.html";
	/**
	 * HTML pages rather than JSON; FeedbackActivity passes URL_FEEDBACK to the web-page screen as
	 * its url.
	 */
	public static final String URL_ABOUTUS = HOME_URL + "/aboutus.html";
	public static final String URL_FEEDBACK = HOME_URL + "/feedback.html";
}
