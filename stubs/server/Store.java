/*
 * Stand-in for the app's backend, which keeps accounts and watches and commands the watches.
 * This is its memory: what the app sends is kept here and the answers are read from it. Tests
 * reach it through Backend.store (the SMS code a phone would receive, accounts, watches).
 * Records are maps whose keys are the field names of the app's beans (app/anquanzhuo/bean).
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;
	/** useryonghu, by phone */
	private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<String, Map<String, Object>>();
	/** session id -> phone ("" = a session with nobody logged in, as smscode opens it) */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** the last SMS code sent to each phone */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	/** time texts answered by user/shijian -> when; smscode is signed with one of them */
	private final Map<String, Long> timeTexts = new HashMap<String, Long>();
	/** userhuiyuan, by id */
	private final Map<Integer, Map<String, Object>> watches = new LinkedHashMap<Integer, Map<String, Object>>();
	/** useryhandhy: which account watches which member, with its relation and admin flag */
	private final List<Map<String, Object>> bindings = new ArrayList<Map<String, Object>>();
	/** userguanxi: the relation table (leibie 1 member relations, 2 certified relations) */
	private final List<Map<String, Object>> relations = new ArrayList<Map<String, Object>>();
	/** Provence -> City -> Valiage */
	private final List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
	/** newest app version on the server and where to get it (url "" while appnum is not older) */
	public int appVersion = 0;
	public String appUrl = "";
	public String upgradeInfo = "";

	public Store() {
		reset();
	}

	/** Forgets everything the app sent and goes back to the tables the server starts with. */
	public synchronized void reset() {
		accounts.clear();
		sessions.clear();
		smsCodes.clear();
		timeTexts.clear();
		watches.clear();
		bindings.clear();
		relations.clear();
		cities.clear();
		String[] huiyuan = { "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "儿子", "女儿", "其他" };
		String[] renzheng = { "父亲", "母亲", "配偶", "子女", "亲戚", "朋友", "邻居", "其他" };
		int id = 1;
		for (int i = 0; i < huiyuan.length; i++) {
			relations.add(rec("userguanxiid", id++, "leibie", 1, "mingcheng", huiyuan[i], "bianma", "H" + (i + 1), "flag", 0));
		}
		for (int i = 0; i < renzheng.length; i++) {
			relations.add(rec("userguanxiid", id++, "leibie", 2, "mingcheng", renzheng[i], "bianma", "R" + (i + 1), "flag", 0));
		}
		cities.add(rec("citycode", "110000", "citymc", "北京市", "sertianqiid", "101010100", "listshi", list(
				rec("citycode", "110100", "citymc", "北京市", "sertianqiid", "101010100", "city", list(
						rec("citycode", "110101", "citymc", "东城区", "sertianqiid", "101010100"),
						rec("citycode", "110105", "citymc", "朝阳区", "sertianqiid", "101010300"))))));
		cities.add(rec("citycode", "440000", "citymc", "广东省", "sertianqiid", "101280101", "listshi", list(
				rec("citycode", "440100", "citymc", "广州市", "sertianqiid", "101280101", "city", list(
						rec("citycode", "440106", "citymc", "天河区", "sertianqiid", "101280101"))),
				rec("citycode", "440300", "citymc", "深圳市", "sertianqiid", "101280601", "city", list(
						rec("citycode", "440305", "citymc", "南山区", "sertianqiid", "101280601"))))));
		appVersion = 0;
		appUrl = "";
		upgradeInfo = "";
		// account
		// home
		// bind
		// watch
		// param
		// health
		// shop
		packages.clear();
		orders.clear();
		shares.clear();
	}

	// ---------------------------------------------------------------- for tests

	/** The SMS code last sent to this phone (as the phone would receive it), or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** A copy of the account of this phone (useryonghu), or null. */
	public synchronized Map<String, Object> account(String phone) {
		return copy(accounts.get(phone));
	}

	/** Registers an account as user/newreg does, with the password in plain text. */
	public synchronized Map<String, Object> addAccount(String phone, String password) {
		return copy(newAccount(phone, md5(password)));
	}

	/** Adds a watch (userhuiyuan) and binds it to the account of this phone as its admin. */
	public synchronized Map<String, Object> addWatch(String phone, String imei, String xingming, String guanxi) {
		Map<String, Object> a = accounts.get(phone);
		if (a == null) {
			throw new IllegalArgumentException("no account " + phone);
		}
		int id = nextId++;
		Map<String, Object> w = rec("userhuiyuanid", id, "canshuid", 0, "canshumc", "", "xingming", xingming,
				"sex", "", "age", "", "dianhua", "", "address", "", "lianxiren1", "", "lianxiren2", "",
				"lianxiren3", "", "dianhua1", "", "dianhua2", "", "dianhua3", "", "imei", imei, "city", "",
				"citycode", "", "guanxi", "", "lasttime", date(System.currentTimeMillis()), "sfzcode", "",
				"addrpx", "", "addrpy", "", "guanliyuan", 0, "leixing", "", "shengao", "", "tizhong", "",
				"touxiang", "", "sort", 0L);
		watches.put(id, w);
		bindings.add(rec("useryhandhyid", nextId++, "yonghuid", a.get("useryonghuid"), "huiyuanid", id,
				"guanxi", guanxi, "guanliyuan", 1, "shouji", phone));
		return copy(w);
	}

	/** Ends every session, as the server does when they expire. */
	public synchronized void endSessions() {
		sessions.clear();
	}

	// ---------------------------------------------------------------- for the paths

	synchronized Map<String, Object> newAccount(String phone, String mima) {
		Map<String, Object> a = rec("useryonghuid", nextId++, "nicheng", phone, "mail", "", "shouji", phone,
				"mima", mima, "yanzhengma", "", "zhuangtai", "1", "touxiang", "", "sex", "", "age", "",
				"shebeiid", 0, "regdate", date(System.currentTimeMillis()), "codedue", "", "huiyuanid", 0,
				"guanliyuan", 0);
		accounts.put(phone, a);
		return a;
	}

	synchronized void setMima(String phone, String mima) {
		accounts.get(phone).put("mima", mima);
	}

	/** Opens a session for this phone ("" for nobody) and answers its id. */
	synchronized String openSession(String phone) {
		String id = new BigInteger(96, random).toString(16);
		sessions.put(id, phone);
		return id;
	}

	/** The first of these session ids that is open, or null. */
	synchronized String session(List<String> ids) {
		for (String id : ids) {
			if (sessions.containsKey(id)) {
				return id;
			}
		}
		return null;
	}

	/** The account logged in under one of these session ids, or null. */
	synchronized Map<String, Object> user(List<String> ids) {
		for (String id : ids) {
			String phone = sessions.get(id);
			if (phone != null && accounts.containsKey(phone)) {
				return copy(accounts.get(phone));
			}
		}
		return null;
	}

	synchronized void closeSession(String id) {
		sessions.remove(id);
	}

	synchronized void timeAnswered(String text) {
		long now = System.currentTimeMillis();
		Iterator<Long> it = timeTexts.values().iterator();
		while (it.hasNext()) {
			if (now - it.next() > 10 * 60 * 1000L) {
				it.remove();
			}
		}
		timeTexts.put(text, now);
	}

	/** Whether sign is md5("YZM" + a time text that user/shijian answered lately). */
	synchronized boolean signedWithTime(String sign) {
		for (String t : timeTexts.keySet()) {
			if (md5("YZM" + t).equalsIgnoreCase(sign)) {
				return true;
			}
		}
		return false;
	}

	synchronized String sendSmsCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		return code;
	}

	/** Whether code is the one sent to phone; a right code is used up. */
	synchronized boolean useSmsCode(String phone, String code) {
		if (code == null || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	/** The watches of this account as it sees them (its relation and admin flag). */
	synchronized List<Map<String, Object>> watchesOf(Map<String, Object> account) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : bindings) {
			if (b.get("yonghuid").equals(account.get("useryonghuid"))) {
				Map<String, Object> w = copy(watches.get(b.get("huiyuanid")));
				w.put("guanxi", b.get("guanxi"));
				w.put("guanliyuan", b.get("guanliyuan"));
				l.add(w);
			}
		}
		return l;
	}

	synchronized List<Map<String, Object>> relations() {
		return new ArrayList<Map<String, Object>>(relations);
	}

	synchronized List<Map<String, Object>> cities() {
		return new ArrayList<Map<String, Object>>(cities);
	}

	// ---------------------------------------------------------------- account screens

	// ---------------------------------------------------------------- home

	// ---------------------------------------------------------------- binding and messages

	// ---------------------------------------------------------------- watch settings

	// ---------------------------------------------------------------- watch parameters and Wi-Fi

	// ---------------------------------------------------------------- maps and health

	// ---------------------------------------------------------------- packages, orders, shares

	/** apptaocan: the packages each dealer sells (dailishangid added) */
	private final List<Map<String, Object>> packages = new ArrayList<Map<String, Object>>();
	/** serdingdan: the orders of every watch; state 1 paid, delstate 1 deleted by its user */
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	/** what was shared: sharecode, title, huiyuanid, starttime, endtime, type */
	private final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();

	/** Adds a package that this dealer sells (apptaocan); fuwushijian is in years. */
	public synchronized Map<String, Object> addPackage(int dailishangid, String mingcheng, String fuwushijian,
			String fuwujiage, String youhuijiage, String info) {
		int id = nextId++;
		Map<String, Object> p = rec("apptaocanid", "" + id, "dailishangid", "" + dailishangid, "mingcheng", mingcheng,
				"fuwushijian", fuwushijian, "fuwujiage", fuwujiage, "youhuijiage", youhuijiage,
				"imageurl", "taocan/" + id + ".png", "info", info, "state", 1);
		packages.add(p);
		return copy(p);
	}

	/** The orders of this watch that its users have not deleted (serdingdan), oldest first. */
	public synchronized List<Map<String, Object>> orders(String huiyuanid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : orders) {
			if (("" + o.get("huiyuanid")).equals(huiyuanid) && o.get("delstate").equals(0)) {
				l.add(copy(o));
			}
		}
		return l;
	}

	/** What was shared under this code, or null. */
	public synchronized Map<String, Object> share(String sharecode) {
		for (Map<String, Object> s : shares) {
			if (s.get("sharecode").equals(sharecode)) {
				return copy(s);
			}
		}
		return null;
	}

	synchronized List<Map<String, Object>> packagesOf(String dailishangid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : packages) {
			if (p.get("dailishangid").equals(dailishangid)) {
				l.add(copy(p));
			}
		}
		return l;
	}

	/** A new unpaid order of this package for this watch, or null when there is no such package or watch. */
	synchronized Map<String, Object> addOrder(String taocanid, String huiyuanid, Map<String, Object> user) {
		Map<String, Object> p = null;
		for (Map<String, Object> t : packages) {
			if (t.get("apptaocanid").equals(taocanid)) {
				p = t;
			}
		}
		Map<String, Object> w = shopWatch(huiyuanid);
		if (p == null || w == null) {
			return null;
		}
		int id = nextId++;
		long now = System.currentTimeMillis();
		Map<String, Object> o = rec("serdingdanid", id, "shebeiid", 0, "taocanid", Integer.parseInt(taocanid),
				"yonghuid", user.get("useryonghuid"), "state", 0, "fukuantype", 1, "huiyuanid", w.get("userhuiyuanid"),
				"delstate", 0, "dingdanid", now + "" + id, "fukuantime", "", "fuwushijian", p.get("fuwushijian"),
				"fuwujiage", p.get("fuwujiage"), "youhuijia", p.get("youhuijiage"), "dingdantime", date(now),
				"bz", p.get("mingcheng"), "imageurl", p.get("imageurl"));
		orders.add(o);
		return copy(o);
	}

	/** Marks the order with this number paid; false when there is none. */
	synchronized boolean payOrder(String dingdanid) {
		for (Map<String, Object> o : orders) {
			if (o.get("dingdanid").equals(dingdanid) && o.get("delstate").equals(0)) {
				o.put("state", 1);
				o.put("fukuantime", date(System.currentTimeMillis()));
				return true;
			}
		}
		return false;
	}

	/** The user deletes the order with this id from the history; false when there is none. */
	synchronized boolean deleteOrder(String serdingdanid) {
		for (Map<String, Object> o : orders) {
			if (("" + o.get("serdingdanid")).equals(serdingdanid) && o.get("delstate").equals(0)) {
				o.put("delstate", 1);
				return true;
			}
		}
		return false;
	}

	/** Keeps a share of this watch's data (type 1 heart rate, 0 steps) and answers Share{title, sharecode}; null without the watch. */
	synchronized Map<String, Object> addShare(String huiyuanid, String starttime, String endtime, String type) {
		Map<String, Object> w = shopWatch(huiyuanid);
		if (w == null) {
			return null;
		}
		String title = w.get("xingming") + ("1".equals(type) ? "的心率数据" : "的计步数据");
		Map<String, Object> s = rec("sharecode", new BigInteger(64, random).toString(16), "title", title,
				"huiyuanid", huiyuanid, "starttime", starttime, "endtime", endtime, "type", type);
		shares.add(s);
		return rec("title", title, "sharecode", s.get("sharecode"));
	}

	private Map<String, Object> shopWatch(String huiyuanid) {
		try {
			return watches.get(Integer.valueOf(huiyuanid));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The app's md5 (kit MCryptoUtils.md5): hex of the UTF-8 bytes; compare it ignoring case. */
	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A date as the server writes it: /Date(ms)/ */
	static String date(long ms) {
		return "/Date(" + ms + ")/";
	}

	static Map<String, Object> copy(Map<String, Object> m) {
		return m == null ? null : new LinkedHashMap<String, Object>(m);
	}

	static Map<String, Object> rec(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@SafeVarargs
	static <T> List<T> list(T... items) {
		List<T> l = new ArrayList<T>();
		for (T t : items) {
			l.add(t);
		}
		return l;
	}
}
