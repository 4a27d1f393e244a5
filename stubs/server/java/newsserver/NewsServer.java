/*
 * Stand-in for the app's news server, which cannot be had here. It listens on this machine's
 * loopback at the port of Constants.getHomeURL() and serves every address of Constants and the
 * addresses its items carry, from /newsserver/data.json on the class path. Answers are worked out
 * from the request and the server's state: list pages are sliced by number, comments, favourites,
 * votes and feedback are kept as posted, logins are checked against the users of the data file,
 * programme times are laid on today and the days before, photos are small PNGs made here.
 * In every address of the data "{home}" stands for the address the request came to.
 */
package newsserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import cn.com.landanor.common.Constants;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class NewsServer {

	private static HttpServer server;
	private static ExecutorService executor;
	private static State state;

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Pattern LIST_PAGE = Pattern.compile("(.*/)list_(\\d+)\\.shtml");
	private static final Pattern USER_PREFIX = Pattern.compile("/(newthings|sunshine)/user/([^/]+)/");

	/** 启动服务（已启动则不做任何事；端口已被另一个实例占用时安静返回） */
	public static synchronized void start() {
		if (server != null) return;
		try {
			URI home = URI.create(Constants.getHomeURL());
			int port = home.getPort() == -1 ? 80 : home.getPort();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			state = new State();
			executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "newsserver");
				t.setDaemon(true);
				return t;
			});
			s.setExecutor(executor);
			s.createContext("/", NewsServer::handle);
			s.start();
			server = s;
		} catch (BindException e) {
			// 另一个实例已在该端口上服务
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			executor = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		if (server == null) {
			System.out.println("news server: port already in use, " + Constants.getHomeURL());
			return;
		}
		System.out.println("news server listening on " + Constants.getHomeURL());
		Thread.currentThread().join();
	}

	/** 一次请求：路径、参数（查询串和表单体合在一起）、本次请求所用的地址 */
	static class Req {
		String path, home;
		Map<String, String> params = new HashMap<String, String>();

		String p(String name) {
			return params.containsKey(name) ? params.get(name).trim() : "";
		}
	}

	/** 回答：状态码、类型、内容 */
	static class Res {
		final int code;
		final String type;
		final byte[] body;

		Res(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Res of(int code, String type, String text) {
			return new Res(code, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		Res res;
		try {
			Req req = new Req();
			req.path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			String host = ex.getRequestHeaders().getFirst("Host");
			req.home = host != null ? "http://" + host : Constants.getHomeURL();
			parseForm(ex.getRequestURI().getRawQuery(), req.params);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.params);
			res = route(req);
			if (res == null) res = Res.of(404, "text/plain; charset=utf-8", "404 not found");
		} catch (Exception e) {
			e.printStackTrace();
			res = Res.of(500, "text/plain; charset=utf-8", "error: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(res.body);
		out.close();
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			if (!k.isEmpty()) into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static Res route(Req req) throws Exception {
		String path = req.path;
		State st = state;
		if (path.equals("/index.json")) return json(req, st.index());
		if (path.startsWith("/channels/") && path.endsWith(".json")) {
			List<Map<String, Object>> chans = st.sections.get(path.substring(10, path.length() - 5));
			return chans == null ? null : json(req, st.categories(chans));
		}
		if (path.equals("/comment.json")) return json(req, st.comment(req));
		if (path.equals("/favor.json")) return json(req, st.favor(req));
		if (path.equals("/favor/list.json")) return json(req, st.favorList(req));
		if (path.equals("/login.json")) return json(req, st.login(req));
		if (path.equals("/newthings.json")) return json(req, st.newthings(req));
		if (path.equals("/newthings/detail.json")) return json(req, st.newthingsDetail(req.p("id")));
		if (path.equals("/life.json")) return json(req, Collections.singletonMap("list", st.data.get("life")));
		if (path.equals("/yangguang.html")) return html(req, "阳光问政", st.yangguang(req));
		if (path.equals("/aboutus.html")) return html(req, "关于我们", (String) st.pages.get("aboutus"));
		if (path.equals("/feedback.html")) return html(req, "意见反馈", st.feedback(req));
		if (path.equals("/weather.html")) return html(req, "天气预报", st.weather());
		if (path.startsWith("/wap/") && st.pages.containsKey(path.substring(1)))
			return html(req, "公交查询", (String) st.pages.get(path.substring(1)));
		if (path.startsWith("/img/") && path.length() > 5) return png(path);
		if (path.startsWith("/media/") && path.length() > 7) return media(path);
		Matcher m = Pattern.compile("/jmd/([^/]+)\\.json").matcher(path);
		if (m.matches()) {
			return st.items.containsKey(m.group(1)) && st.items.get(m.group(1)).containsKey("jmd")
					? json(req, st.programmes()) : null;
		}
		// 频道第一页：前缀 + index.json
		if (path.endsWith("/index.json")) {
			Map<String, Object> chan = st.channels.get(path.substring(0, path.length() - 10));
			return chan == null ? null : json(req, st.channelPage(chan));
		}
		// 更多：前缀 + list_N.shtml
		m = LIST_PAGE.matcher(path);
		if (m.matches()) {
			List<Map<String, Object>> all = st.listOf(m.group(1), req);
			if (all == null) return null;
			int n = Integer.parseInt(m.group(2));
			return json(req, Collections.singletonList(Collections.singletonMap("list", st.slice(all, n))));
		}
		Map<String, Object> item = st.byContentUrl.get(path);
		if (item != null) {
			if (item.containsKey("pics")) return json(req, st.pictures(item));
			return html(req, (String) item.get("title"), st.itemHtml(item, req));
		}
		return null;
	}

	private static Res json(Req req, Object o) throws IOException {
		if (o == null) return null;
		String text = MAPPER.writeValueAsString(o).replace("{home}", req.home);
		return Res.of(200, "application/json; charset=utf-8", text);
	}

	private static Res html(Req req, String title, String body) {
		if (body == null) return null;
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
				+ " content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
		return Res.of(200, "text/html; charset=utf-8", page.replace("{home}", req.home));
	}

	static String esc(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/** 占位图：按地址定一种颜色的纯色小图 */
	private static Res png(String path) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int h = path.hashCode();
		Color c = Color.getHSBColor((h & 0xffff) / 65535f, 0.6f, 0.85f);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Res(200, "image/png", out.toByteArray());
	}

	/** 音视频地址：没有真的媒体，回答一小段说明是哪个地址的内容 */
	private static Res media(String path) {
		String type = path.endsWith(".mp3") ? "audio/mpeg"
				: path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp4";
		return Res.of(200, type, "media placeholder " + path);
	}

	/** 数据和运行中积累的状态（评论、收藏、投票、反馈） */
	@SuppressWarnings("unchecked")
	static class State {
		final Map<String, Object> data;
		final int pageSize;
		final Map<String, Map<String, Object>> items = new LinkedHashMap<String, Map<String, Object>>();
		final Map<String, Map<String, Object>> byContentUrl = new HashMap<String, Map<String, Object>>();
		final Map<String, List<Map<String, Object>>> sections;
		final Map<String, Map<String, Object>> channels = new HashMap<String, Map<String, Object>>();
		final List<Map<String, Object>> users, posts;
		final Map<String, Object> pages;
		final Map<String, List<Map<String, Object>>> comments;
		final List<Map<String, Object>> favors = new ArrayList<Map<String, Object>>();
		final Map<String, int[]> votes = new HashMap<String, int[]>();
		final List<String> feedbacks = new ArrayList<String>();

		State() throws IOException {
			InputStream in = NewsServer.class.getResourceAsStream("/newsserver/data.json");
			if (in == null) throw new IOException("/newsserver/data.json not on the class path");
			try {
				data = MAPPER.readValue(in, new TypeReference<LinkedHashMap<String, Object>>() {});
			} finally {
				in.close();
			}
			pageSize = (Integer) data.get("pageSize");
			users = (List<Map<String, Object>>) data.get("users");
			posts = (List<Map<String, Object>>) data.get("posts");
			pages = (Map<String, Object>) data.get("pages");
			comments = (Map<String, List<Map<String, Object>>>) data.get("comments");
			sections = (Map<String, List<Map<String, Object>>>) data.get("sections");
			Map<String, Map<String, Object>> raw = (Map<String, Map<String, Object>>) data.get("items");
			for (Map.Entry<String, Map<String, Object>> e : raw.entrySet()) {
				Map<String, Object> it = e.getValue();
				String id = e.getKey();
				it.put("contentID", id);
				it.put("photo", "{home}/img/" + id + ".png");
				String kind = it.containsKey("pics") ? "pic" : it.containsKey("options") ? "vote"
						: it.containsKey("audio") ? "music" : it.containsKey("live_url") ? "live"
						: it.containsKey("header_ad") ? "movie" : "news";
				it.put("kind", kind);
				it.put("contentUrl", "/" + kind + "/" + id + (kind.equals("pic") ? ".json" : ".html"));
				if (kind.equals("live")) it.put("photo1", "{home}/img/" + id + "_1.png");
				if (kind.equals("vote")) votes.put(id, new int[((List<?>) it.get("options")).size()]);
				items.put(id, it);
				byContentUrl.put((String) it.get("contentUrl"), it);
			}
			for (List<Map<String, Object>> chans : sections.values()) {
				for (Map<String, Object> c : chans) channels.put((String) c.get("prefix"), c);
			}
		}

		/** 列表中的条目：去掉只供页面用的字段 */
		Map<String, Object> bean(String id) {
			Map<String, Object> b = new LinkedHashMap<String, Object>(items.get(id));
			b.keySet().removeAll(java.util.Arrays.asList("body", "pics", "options", "video", "audio", "kind"));
			return b;
		}

		List<Map<String, Object>> beans(Object ids) {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (String id : (List<String>) ids) out.add(bean(id));
			return out;
		}

		Map<String, Object> index() {
			Map<String, Object> idx = (Map<String, Object>) data.get("index");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String id : (List<String>) idx.get("items")) {
				Map<String, Object> it = items.get(id), b = new LinkedHashMap<String, Object>();
				for (String k : new String[] { "contentID", "title", "photo", "contentUrl" }) b.put(k, it.get(k));
				list.add(b);
			}
			return map("channel_id", idx.get("channel_id"), "list", list);
		}

		List<Map<String, Object>> categories(List<Map<String, Object>> chans) {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : chans) {
				out.add(map("channelName", c.get("channelName"), "channelId", c.get("channelId"),
						"url", c.get("prefix") + "index.json", "prefix", c.get("prefix")));
			}
			return out;
		}

		<T> List<T> slice(List<T> all, int page) {
			int from = (page - 1) * pageSize;
			if (page < 1 || from >= all.size()) return new ArrayList<T>();
			return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
		}

		Map<String, Object> channelPage(Map<String, Object> chan) {
			return map("list", slice(beans(chan.get("items")), 1), "list_slide", beans(chan.get("slides")));
		}

		/** 前缀对应的全部条目：频道、全部爆料、全部阳光问政，或某用户的爆料/问政 */
		List<Map<String, Object>> listOf(String prefix, Req req) {
			Map<String, Object> chan = channels.get(prefix);
			if (chan != null) return beans(chan.get("items"));
			if (prefix.equals("/newthings/")) return postList(0, req.p("userid"));
			if (prefix.equals("/sunshine/")) return postList(1, req.p("userid"));
			Matcher m = USER_PREFIX.matcher(prefix);
			if (m.matches()) return postList(m.group(1).equals("sunshine") ? 1 : 0, m.group(2));
			return null;
		}

		// ---------------- 评论 ----------------
		synchronized Map<String, Object> comment(Req req) {
			String itemid = req.p("itemid");
			if (itemid.isEmpty()) return status(0, "缺少参数itemid");
			List<Map<String, Object>> list = comments.get(itemid);
			if (req.params.containsKey("content")) {
				String userid = req.p("userid"), username = req.p("username"), content = req.p("content");
				if (content.isEmpty()) return status(0, "评论内容不能为空");
				Map<String, Object> user = user("uid", userid);
				if (user == null || !user.get("username").equals(username)) return status(0, "请先登录");
				if (list == null) comments.put(itemid, list = new ArrayList<Map<String, Object>>());
				list.add(0, map("username", username, "time", now(), "content", content));
				return status(1, "跟帖成功");
			}
			Map<String, Object> out = status(1, "获取成功");
			out.put("result", list == null ? new ArrayList<Object>() : new ArrayList<Object>(list));
			return out;
		}

		// ---------------- 收藏 ----------------
		synchronized Map<String, Object> favor(Req req) {
			String userid = req.p("userid"), gid = req.p("gid");
			if (user("uid", userid) == null) return status(0, "请先登录");
			if (!items.containsKey(gid)) return status(0, "收藏的内容不存在");
			for (Map<String, Object> f : favors) {
				if (f.get("userid").equals(userid) && f.get("id").equals(gid)) return status(0, "您已经收藏该内容！");
			}
			Map<String, Object> it = items.get(gid);
			favors.add(map("userid", userid, "id", gid, "title", it.get("title"), "url", it.get("contentUrl"),
					"image", it.get("photo"), "channelid", req.p("channelid"), "type", req.p("type")));
			return status(1, "收藏成功");
		}

		synchronized Map<String, Object> favorList(Req req) {
			String userid = req.p("userid");
			if (user("uid", userid) == null) return status(0, "用户不存在");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : favors) {
				if (f.get("userid").equals(userid)) {
					Map<String, Object> b = new LinkedHashMap<String, Object>(f);
					b.remove("userid");
					list.add(b);
				}
			}
			Map<String, Object> out = status(1, "获取成功");
			out.put("result", list);
			return out;
		}

		// ---------------- 登录 ----------------
		Map<String, Object> login(Req req) {
			Map<String, Object> user = user("username", req.p("username"));
			if (user == null || req.p("password").isEmpty() || !user.get("password").equals(req.p("password"))) {
				return status(0, "用户名或密码错误");
			}
			Map<String, Object> out = status(1, "登录成功");
			out.put("result", map("uid", user.get("uid"), "username", user.get("username")));
			return out;
		}

		Map<String, Object> user(String key, String value) {
			for (Map<String, Object> u : users) if (u.get(key).equals(value)) return u;
			return null;
		}

		// ---------------- 爆料、阳光问政 ----------------
		Map<String, Object> newthings(Req req) {
			boolean mine = req.params.containsKey("userid");
			int set = "1".equals(req.p("set")) ? 1 : 0;
			List<Map<String, Object>> slides = new ArrayList<Map<String, Object>>();
			if (!mine && set == 0) {
				for (Object id : (List<?>) data.get("newthingsSlides")) slides.add(postBean(post((String) id)));
			}
			return map("list", slice(postList(set, mine ? req.p("userid") : ""), 1), "list_slide", slides);
		}

		/** set 0 爆料，1 阳光问政；userid 为空时为全部 */
		List<Map<String, Object>> postList(int set, String userid) {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : posts) {
				if (((Integer) p.get("set")) == set && (userid.isEmpty() || p.get("userid").equals(userid))) {
					out.add(postBean(p));
				}
			}
			return out;
		}

		Map<String, Object> post(String id) {
			for (Map<String, Object> p : posts) if (p.get("contentID").equals(id)) return p;
			return null;
		}

		/** 列表里的一条：字段全是字符串 */
		Map<String, Object> postBean(Map<String, Object> p) {
			Map<String, Object> b = map("avatar", user("uid", (String) p.get("userid")).get("avatar"),
					"content", p.get("content"), "contentID", p.get("contentID"));
			putPhotos(b, p);
			b.putAll(map("Status", p.get("Status"), "time", p.get("time"), "title", p.get("title"),
					"url", "/newthings/" + p.get("contentID") + ".html", "video", str(p.get("video")),
					"video_img", str(p.get("video_img"))));
			return b;
		}

		List<?> photos(Map<String, Object> p) {
			return p.containsKey("photos") ? (List<?>) p.get("photos") : new ArrayList<Object>();
		}

		/** photo、photo2..photo5，没有的为空串 */
		void putPhotos(Map<String, Object> into, Map<String, Object> p) {
			List<?> photos = photos(p);
			for (int i = 0; i < 5; i++) into.put(i == 0 ? "photo" : "photo" + (i + 1), i < photos.size() ? photos.get(i) : "");
		}

		Map<String, Object> newthingsDetail(String id) {
			Map<String, Object> p = post(id);
			if (p == null) {
				Map<String, Object> out = status(0, "内容不存在");
				out.put("result", "");
				return out;
			}
			Map<String, Object> r = map("username", user("uid", (String) p.get("userid")).get("username"),
					"time", p.get("time"), "content", p.get("content"), "is_video", p.containsKey("video") ? "true" : "false");
			for (String k : new String[] { "video", "video_img", "radio", "radio_img" }) r.put(k, str(p.get(k)));
			putPhotos(r, p);
			Map<String, Object> out = status(1, "获取成功");
			out.put("result", r);
			return out;
		}

		String postHtml(Map<String, Object> p) {
			StringBuilder sb = new StringBuilder("<h3>" + esc((String) p.get("title")) + "</h3><p>"
					+ esc((String) p.get("time")) + "</p><p>" + esc((String) p.get("content")) + "</p>");
			for (Object photo : photos(p)) sb.append("<img src=\"").append(photo).append("\" width=\"100\">");
			if (p.containsKey("video")) sb.append(videoLink((String) p.get("video")));
			if (p.containsKey("reply")) sb.append("<p>回复：").append(esc((String) p.get("reply"))).append("</p>");
			return sb.toString();
		}

		String yangguang(Req req) {
			Map<String, Object> one = post(req.p("id"));
			if (one != null && ((Integer) one.get("set")) == 1) {
				return postHtml(one) + "<p><a href=\"/yangguang.html\">返回列表</a></p>";
			}
			StringBuilder sb = new StringBuilder("<h3>阳光问政</h3><ul>");
			for (Map<String, Object> p : posts) {
				if (((Integer) p.get("set")) != 1) continue;
				sb.append("<li><a href=\"/yangguang.html?id=").append(p.get("contentID")).append("\">")
						.append(esc((String) p.get("title"))).append("</a> ").append(esc((String) p.get("Status")))
						.append("</li>");
			}
			return sb.append("</ul>").append(videoLink((String) data.get("yangguangVideo"))).toString();
		}

		// ---------------- 页面 ----------------
		static String videoLink(String video) {
			return "<p><a id=\"play\" href=\"javascript:JSInterface.startVideo('" + video + "')\">播放视频</a></p>"
					+ "<button onclick=\"JSInterface.startVideo('" + video + "')\">播放</button>";
		}

		synchronized String itemHtml(Map<String, Object> it, Req req) {
			StringBuilder sb = new StringBuilder("<h3>" + esc((String) it.get("title")) + "</h3><p>"
					+ esc((String) it.get("summary")) + "</p>" + str(it.get("body")));
			String kind = (String) it.get("kind");
			if (it.containsKey("video")) sb.append(videoLink((String) it.get("video")));
			if (kind.equals("live")) sb.append(videoLink((String) it.get("live_url")));
			if (kind.equals("music")) {
				sb.append("<audio id=\"audio\" src=\"").append(it.get("audio")).append("\" controls autoplay></audio>");
			}
			if (kind.equals("vote")) {
				List<String> options = (List<String>) it.get("options");
				int[] counts = votes.get(it.get("contentID"));
				String chosen = req.p("option");
				boolean voted = chosen.matches("\\d+") && Integer.parseInt(chosen) < counts.length;
				if (voted) counts[Integer.parseInt(chosen)]++;
				sb.append(voted ? "<p>投票成功！</p>" : "").append("<form method=\"get\" action=\"")
						.append(it.get("contentUrl")).append("\">");
				for (int i = 0; i < options.size(); i++) {
					sb.append("<p><label><input type=\"radio\" name=\"option\" value=\"").append(i).append("\">")
							.append(esc(options.get(i))).append("</label> <span class=\"count\">").append(counts[i])
							.append("票</span></p>");
				}
				sb.append("<input type=\"submit\" value=\"投票\"></form>");
			}
			return sb.toString();
		}

		synchronized String feedback(Req req) {
			String content = req.p("content");
			StringBuilder sb = new StringBuilder("<h3>意见反馈</h3>");
			if (!content.isEmpty()) {
				feedbacks.add(content);
				sb.append("<p>感谢您的反馈！</p>");
			}
			sb.append("<form method=\"get\" action=\"/feedback.html\"><textarea name=\"content\"></textarea>")
					.append("<input type=\"submit\" value=\"提交\"></form><p>已收到反馈 ").append(feedbacks.size())
					.append(" 条</p>");
			return sb.toString();
		}

		String weather() {
			List<Map<String, Object>> days = (List<Map<String, Object>>) data.get("weather");
			StringBuilder sb = new StringBuilder("<h3>达州天气</h3><ul>");
			Calendar c = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			for (Map<String, Object> d : days) {
				sb.append("<li>").append(f.format(c.getTime())).append(" ").append(esc((String) d.get("weather")))
						.append(" ").append(esc((String) d.get("temp"))).append("</li>");
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			return sb.append("</ul>").toString();
		}

		Map<String, Object> pictures(Map<String, Object> it) {
			return map("title", it.get("title"), "pics", it.get("pics"));
		}

		// ---------------- 节目单 ----------------
		/**
		 * 前两天和今天按固定钟点排节目（今天只排此刻前已播完的），再加上正在播的一个和今天稍后才播的一个（名单的最后两个）。
		 */
		List<Map<String, Object>> programmes() {
			List<?> names = (List<?>) data.get("programmes");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			long dayStart = day.getTimeInMillis(), hour = 3600000L, min = 60000L;
			long now = System.currentTimeMillis() / 1000 * 1000, dayEnd = dayStart + 24 * hour - 1000;
			long runStart = Math.max(dayStart, now - 20 * min), runEnd = Math.min(dayEnd - min, now + 20 * min);
			for (int d = 2; d >= 0; d--) {
				for (int i = 0; i < names.size() - 2; i++) {
					long start = dayStart - d * 24 * hour + (7 + 2 * i) * hour;
					if (start + hour <= runStart) out.add(jmd(names.get(i), start, start + hour - 1000));
				}
			}
			long futStart = runEnd + min;
			out.add(jmd(names.get(names.size() - 2), runStart, runEnd));
			out.add(jmd(names.get(names.size() - 1), futStart, Math.min(dayEnd, futStart + 40 * min)));
			return out;
		}

		static Map<String, Object> jmd(Object name, long start, long end) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return map("name", name, "start_time", f.format(new Date(start)), "end_time", f.format(new Date(end)));
		}

		static Map<String, Object> status(int status, String message) {
			return map("status", status, "message", message);
		}

		static Map<String, Object> map(Object... kv) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
			return m;
		}

		static String now() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}

		static String str(Object o) {
			return o == null ? "" : o.toString();
		}
	}
}
