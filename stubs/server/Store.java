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
		zones.clear();
		points.clear();
		heartRates.clear();
		steps.clear();
		// shop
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

	/** guard zones (userjianhuquyu) of every watch */
	private final List<Map<String, Object>> zones = new ArrayList<Map<String, Object>>();
	/** what the watches report: location fixes (mapgps), heart rates (hrmaibo), steps (Sport) */
	private final List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> heartRates = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();

	/** The guard zones of this watch (userjianhuquyu), oldest first. */
	public synchronized List<Map<String, Object>> zones(int huiyuanid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> z : zones) {
			if (z.get("huiyuanid").equals(huiyuanid)) {
				l.add(copy(z));
			}
		}
		return l;
	}

	/**
	 * A location fix the watch reports (the Baidu coordinates are taken as the reported ones);
	 * zhuangtai "0" normal, "1" out of its safe zones, "2" in a danger zone.
	 */
	public synchronized void addPoint(int huiyuanid, long when, double lat, double lng, String address, String zhuangtai) {
		points.add(rec("mapgpsid", nextId++, "huiyuanid", huiyuanid, "riqi", date(when), "lng", "" + lng, "lat", "" + lat,
				"address", address, "dianhua", "", "baidupx", "" + lng, "baidupy", "" + lat, "googlepx", "",
				"googlepy", "", "lpszuhao", "", "ns", "N", "ew", "E", "zhuangtai", zhuangtai));
	}

	/** A heart rate the watch reports; zhuangtai 0 normal, 1 high, 2 low. */
	public synchronized void addHeartRate(int huiyuanid, long when, int maibo, int zhuangtai) {
		heartRates.add(rec("hrmaiboid", nextId++, "huiyuanid", huiyuanid, "maibo", maibo, "riqi", date(when),
				"pingjunmaibo", "", "dianhua", "", "zhuangtai", zhuangtai));
	}

	/** Steps the watch counted from start to end, and the kilocalories they burnt. */
	public synchronized void addSteps(int huiyuanid, long start, long end, int bushu, String kaluli) {
		steps.add(rec("hryundongid", nextId++, "huiyuanid", huiyuanid, "riqi", date(start), "kaishishijian", date(start),
				"jieshushijian", date(end), "laiyuan", 0, "juli", "", "kaluli", kaluli, "bushu", bushu));
	}

	synchronized Map<String, Object> watch(int id) {
		return copy(watches.get(id));
	}

	synchronized Map<String, Object> zone(int id) {
		for (Map<String, Object> z : zones) {
			if (z.get("jianhuquyuid").equals(id)) {
				return copy(z);
			}
		}
		return null;
	}

	/** Keeps a zone: a new one (jianhuquyuid 0) gets an id, an old one is replaced. */
	synchronized Map<String, Object> saveZone(Map<String, Object> zone) {
		if (zone.get("jianhuquyuid").equals(0)) {
			zone.put("jianhuquyuid", nextId++);
		} else {
			deleteZone((Integer) zone.get("jianhuquyuid"));
		}
		zones.add(copy(zone));
		return zone;
	}

	synchronized void deleteZone(int id) {
		zones.remove(zone(id));
	}

	/** What this watch reported (kind: mapgps, hrmaibo or Sport) from from to before to, newest first. */
	synchronized List<Map<String, Object>> reports(String kind, int huiyuanid, long from, long to) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : kind.equals("mapgps") ? points : kind.equals("hrmaibo") ? heartRates : steps) {
			if (r.get("huiyuanid").equals(huiyuanid) && ms(r) >= from && ms(r) < to) {
				l.add(copy(r));
			}
		}
		l.sort((a, b) -> Long.compare(ms(b), ms(a)));
		return l;
	}

	private static long ms(Map<String, Object> r) {
		return Long.parseLong(((String) r.get("riqi")).replaceAll("\\D", ""));
	}

	// ---------------------------------------------------------------- packages, orders, shares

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
