/*
 * Stand-in for the app's backend, which keeps accounts and watches and commands the watches.
 * It listens on 127.0.0.1:8066 (stubs/hosts maps the app's *.example hosts there) with the JDK's
 * com.sun.net.httpserver, keeps what the app sends in Store and answers from it, in the envelope
 * {"result":"json"|"str","data":...}. Paths are told apart by path only (ignoring case), so any
 * host works. GET (query), form POST and multipart POST are accepted on every path. A path
 * "folder/*" answers for each file in that folder (its name in the parameter "*").
 *
 * Tests: Backend.start(), Backend.stop(), Backend.store. Own process: java server.Backend
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	public static final int PORT = 8066;
	public static final String COOKIE = "SessionId";
	public static final String NOT_LOGGED_IN = "用户未登录，请重新登录";
	/** The app's time zone: times are written and days counted in it. */
	static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
	/** What the server keeps; tests read and fill it. */
	public static final Store store = new Store();

	private static HttpServer server;
	/** the same paths on port 80, for the URLs in the code that carry no port (where the machine lets us listen) */
	private static HttpServer server80;
	private static ExecutorService pool;
	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Path> paths = new HashMap<String, Path>();

	/** A request as the paths see it. */
	static class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		/** the values of every cookie named SessionId the request carries */
		final List<String> sessionIds = new ArrayList<String>();

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** An answer: the envelope, and a session id to send in Set-Cookie. */
	static class Reply {
		final String result;
		final Object data;
		String cookie;

		Reply(String result, Object data) {
			this.result = result;
			this.data = data;
		}
	}

	interface Path {
		Reply answer(Req q) throws Exception;
	}

	interface UserPath {
		Reply answer(Req q, Map<String, Object> user) throws Exception;
	}

	static Reply json(Object data) {
		return new Reply("json", data);
	}

	static Reply str(String text) {
		return new Reply("str", text);
	}

	/** A file's bytes (a JPEG image), sent as they are; null answers 404. */
	static Reply file(byte[] bytes) {
		return new Reply(null, bytes);
	}

	/** A page as it is, without the envelope. */
	static Reply page(String html) {
		return new Reply(null, html);
	}

	/** A path that answers only within a logged-in session. */
	static Path logged(final UserPath p) {
		return q -> {
			Map<String, Object> user = store.user(q.sessionIds);
			return user == null ? str(NOT_LOGGED_IN) : p.answer(q, user);
		};
	}

	static void path(String name, Path p) {
		paths.put(name.toLowerCase(Locale.ROOT), p);
	}

	// ---------------------------------------------------------------- paths

	static {
		path("user/getalldata", q -> {
			int appnum = toInt(q.p("appnum"));
			Map<String, Object> d = new HashMap<String, Object>();
			d.put("appInfo", Store.rec("version", "" + Math.max(store.appVersion, appnum), "data",
					Store.rec("url", store.appVersion > appnum ? store.appUrl : "")));
			d.put("city", Store.rec("version", "1", "data", store.cities()));
			d.put("relation", Store.rec("version", "1", "data", store.relations()));
			d.put("otherdata", Store.list(Store.rec("key", "isupgrade", "value", "false"),
					Store.rec("key", "info", "value", store.upgradeInfo)));
			return json(d);
		});
		path("user/guanxi", q -> json(store.relations()));
		path("user/login2", q -> {
			Map<String, Object> a = store.account(q.p("shouji"));
			if (a == null) {
				return str("该手机号未注册");
			}
			if (!q.p("mima").equalsIgnoreCase((String) a.get("mima"))) {
				return str("密码错误");
			}
			Reply r = json(Store.rec("devicelist", store.watchesOf(a), "yonghu", a, "isapply", "0"));
			r.cookie = store.openSession(q.p("shouji"));
			return r;
		});
		path("user/shijian", q -> {
			SimpleDateFormat f;
			try {
				f = new SimpleDateFormat(q.p("format").isEmpty() ? "yyyy-MM-dd HH:mm" : q.p("format"), Locale.CHINA);
			} catch (IllegalArgumentException e) {
				return str("时间格式错误");
			}
			f.setTimeZone(ZONE);
			String text = f.format(new Date());
			store.timeAnswered(text);
			return str(text);
		});
		path("user/smscode", q -> {
			String phone = q.p("shoujihao");
			String type = q.p("type");
			if (phone.isEmpty()) {
				return str("请输入手机号");
			}
			if (!store.signedWithTime(q.p("md5"))) {
				return str("校验失败，请重新获取验证码");
			}
			if (type.equals("reg") && store.account(phone) != null) {
				return str("该手机号已注册");
			}
			if (type.equals("back") && store.account(phone) == null) {
				return str("该手机号未注册");
			}
			// what the phone receives; a test reads it with store.smsCode(phone)
			System.out.println("backend stand-in: SMS to " + phone + ": " + store.sendSmsCode(phone));
			Reply r = str("验证码发送成功");
			String id = store.session(q.sessionIds);
			r.cookie = id != null ? id : store.openSession("");
			return r;
		});
		path("user/newreg", q -> {
			String phone = q.p("shouji");
			if (phone.isEmpty() || q.p("mima").isEmpty()) {
				return str("手机号和密码不能为空");
			}
			if (store.account(phone) != null) {
				return str("该手机号已注册");
			}
			if (!store.useSmsCode(phone, q.p("yanzhengma"))) {
				return str("验证码错误");
			}
			store.newAccount(phone, q.p("mima"));
			return str("注册成功");
		});
		path("user/forgotpwd", q -> {
			String phone = q.p("shoujihao");
			if (store.account(phone) == null) {
				return str("该手机号未注册");
			}
			if (q.p("newmima").isEmpty()) {
				return str("新密码不能为空");
			}
			if (!store.useSmsCode(phone, q.p("shoujicode"))) {
				return str("验证码错误");
			}
			// The app sends the new password in plain text and md5 of it at login.
			store.setMima(phone, Store.md5(q.p("newmima")));
			return str("密码修改成功");
		});
		path("user/heartthrob", logged((q, user) -> json(user)));
		path("user/exit", logged((q, user) -> {
			for (String id : q.sessionIds) {
				store.closeSession(id);
			}
			return str("退出成功");
		}));
		path("user/huiyuan", logged((q, user) -> json(store.watchesOf(user))));
		// the other screens' paths, a class for each group of screens
		AccountPaths.add();
		HomePaths.add();
		BindPaths.add();
		WatchPaths.add();
		ParamPaths.add();
		HealthPaths.add();
		ShopPaths.add();
	}

	// ---------------------------------------------------------------- server

	/** Starts listening on 127.0.0.1:8066; does nothing when already started. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in: cannot listen on 127.0.0.1:" + PORT, e);
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", Backend::serve);
		server.start();
		try {
			server80 = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server80.setExecutor(pool);
			server80.createContext("/", Backend::serve);
			server80.start();
		} catch (IOException e) {
			System.out.println("backend stand-in: not on port 80 (" + e + "); pages without a port are not served");
		}
	}

	/** Stops listening; does nothing when not started. The store keeps its content. */
	public static synchronized void stop() {
		if (server == null) {
			return;
		}
		server.stop(0);
		if (server80 != null) {
			server80.stop(0);
			server80 = null;
		}
		pool.shutdownNow();
		server = null;
		pool = null;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend stand-in on 127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange x) throws IOException {
		Req q = new Req();
		form(x.getRequestURI().getRawQuery(), q.params);
		byte[] body = x.getRequestBody().readAllBytes();
		String type = "" + x.getRequestHeaders().getFirst("Content-Type");
		if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			multipart(body, type, q);
		} else {
			form(new String(body, StandardCharsets.UTF_8), q.params);
		}
		for (String v : x.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String pair : v.split("[;,]")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equalsIgnoreCase(COOKIE)) {
					q.sessionIds.add(kv[1].trim());
				}
			}
		}
		// the path as sent: in "//doc/x" the JDK would take "doc" for a host
		String name = x.getRequestURI().getSchemeSpecificPart().replaceFirst("\\?.*", "").replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
		Path p = paths.get(name);
		if (p == null && name.indexOf('/') > 0) { // a file in a folder: the path "folder/*"
			p = paths.get(name.substring(0, name.lastIndexOf('/') + 1) + "*");
			q.params.put("*", name.substring(name.lastIndexOf('/') + 1));
		}
		int status = 200;
		String text;
		byte[] b = null;
		boolean page = false;
		try {
			if (p == null) {
				status = 404;
				text = "not found: " + name;
			} else {
				Reply r = p.answer(q);
				if (r.result != null) {
					text = gson.toJson(Store.rec("result", r.result, "data", r.data));
				} else if (r.data instanceof String) {
					text = (String) r.data;
					page = true;
				} else {
					b = (byte[]) r.data;
					text = "not found: " + name;
					status = b == null ? 404 : 200;
				}
				if (r.cookie != null) {
					x.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.cookie + "; path=/; HttpOnly");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			text = "" + e;
		}
		String kind = b != null ? "image/jpeg"
				: (status != 200 ? "text/plain" : page ? "text/html" : "application/json") + "; charset=utf-8";
		b = b != null ? b : text.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().add("Content-Type", kind);
		x.sendResponseHeaders(status, b.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(b);
		}
	}

	/** k=v&k=v, URL-encoded or (httpConnPost) raw. */
	private static void form(String s, Map<String, String> params) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("[; ]filename=\"");

	/** multipart/form-data: text parts into params, file parts into files (bytes kept as ISO-8859-1 chars). */
	private static void multipart(byte[] body, String type, Req q) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) {
			return;
		}
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher n = NAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (!n.find()) {
				continue;
			}
			String content = part.substring(head + 4);
			byte[] bytes = content.substring(0, content.length() - (content.endsWith("\r\n") ? 2 : 0))
					.getBytes(StandardCharsets.ISO_8859_1);
			if (FILENAME.matcher(part.substring(0, head)).find()) {
				q.files.put(n.group(1), bytes);
			} else {
				q.params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
