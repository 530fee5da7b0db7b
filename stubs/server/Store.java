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
		// certified relations: the codes and names of the family numbers' relations
		String[] renzheng = { "哥哥", "妹妹", "儿媳", "孙女", "女儿", "儿子", "老伴", "外孙", "孙子", "女婿" };
		String[] renzhengma = { "GG", "MM", "EX", "SN", "NE", "EZ", "LB", "WS", "SZ", "NX" };
		int id = 1;
		for (int i = 0; i < huiyuan.length; i++) {
			relations.add(rec("userguanxiid", id++, "leibie", 1, "mingcheng", huiyuan[i], "bianma", "H" + (i + 1), "flag", 0));
		}
		for (int i = 0; i < renzheng.length; i++) {
			relations.add(rec("userguanxiid", id++, "leibie", 2, "mingcheng", renzheng[i], "bianma", renzhengma[i], "flag", 0));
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
		numbers.clear();
		numberPhotos.clear();
		canshu.clear();
		zones.clear();
		// param
		// health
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

	/** userqinqinghao (family numbers), by id, and their photos (served at qinqinghao/<id>.jpg) */
	private final Map<Integer, Map<String, Object>> numbers = new LinkedHashMap<Integer, Map<String, Object>>();
	private final Map<Integer, byte[]> numberPhotos = new HashMap<Integer, byte[]>();
	/** usercanshu of each watch, by watch id; the parameter screens' paths change it through canshu(id) */
	private final Map<Integer, Map<String, Object>> canshu = new HashMap<Integer, Map<String, Object>>();
	/** userjianhuquyu of each watch, by watch id; the zone screens' paths fill it through zones(id) */
	private final Map<Integer, List<Map<String, Object>>> zones = new HashMap<Integer, List<Map<String, Object>>>();

	private Map<String, Object> binding(Map<String, Object> account, int huiyuanid) {
		for (Map<String, Object> b : bindings) {
			if (b.get("yonghuid").equals(account.get("useryonghuid")) && b.get("huiyuanid").equals(huiyuanid)) {
				return b;
			}
		}
		return null;
	}

	/** The watch as this account sees it (its relation and admin flag), or null when not bound to it. */
	public synchronized Map<String, Object> watchOf(Map<String, Object> account, int huiyuanid) {
		Map<String, Object> b = binding(account, huiyuanid);
		if (b == null) {
			return null;
		}
		Map<String, Object> w = copy(watches.get(huiyuanid));
		w.put("guanxi", b.get("guanxi"));
		w.put("guanliyuan", b.get("guanliyuan"));
		return w;
	}

	/** Binds the account of this phone to a watch as a user who is not its admin. */
	public synchronized void addUser(String phone, int huiyuanid, String guanxi) {
		bindings.add(rec("useryhandhyid", nextId++, "yonghuid", accounts.get(phone).get("useryonghuid"),
				"huiyuanid", huiyuanid, "guanxi", guanxi, "guanliyuan", 0, "shouji", phone));
	}

	/** The weather zone (city) the server works out for a watch from where it is. */
	public synchronized void setCity(int huiyuanid, String city) {
		watches.get(huiyuanid).put("city", city);
	}

	/** The usercanshu of a watch, as kept (change it while holding the store's lock). */
	public synchronized Map<String, Object> canshu(int huiyuanid) {
		Map<String, Object> c = canshu.get(huiyuanid);
		if (c == null) {
			c = rec("usercanshuid", nextId++, "huiyuanid", huiyuanid);
			canshu.put(huiyuanid, c);
		}
		return c;
	}

	/** The zones (userjianhuquyu) of a watch, as kept (change them while holding the store's lock). */
	synchronized List<Map<String, Object>> zones(int huiyuanid) {
		return zones.computeIfAbsent(huiyuanid, k -> new ArrayList<Map<String, Object>>());
	}

	/** EPDateAll, everything the settings overview and its tabs show, or null when not bound. */
	synchronized Map<String, Object> settingsOf(Map<String, Object> account, int huiyuanid) {
		Map<String, Object> w = watchOf(account, huiyuanid);
		if (w == null) {
			return null;
		}
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : bindings) {
			if (b.get("huiyuanid").equals(huiyuanid)) {
				users.add(copy(b));
			}
		}
		List<Map<String, Object>> zs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> z : zones(huiyuanid)) {
			zs.add(copy(z));
		}
		Map<String, Object> c = copy(canshu(huiyuanid));
		int alarms = 0;
		for (int i = 1; i <= 3; i++) { // a pill reminder is on unless off ("25:00"); the pending value first
			Object v = c.get("nalm" + i) != null && !"".equals(c.get("nalm" + i)) ? c.get("nalm" + i) : c.get("alm" + i);
			alarms += v == null || "".equals(v) || "25:00".equals(v) ? 0 : 1;
		}
		List<Map<String, Object>> nums = numbersOf(huiyuanid);
		return rec("userlist", users, "userinfo", w, "usercanshu", c, "userjianhuquyu", zs, "userqinqinghao", nums,
				"baojing", rec("relationcount", nums.size(), "safeareacount", zs.size(), "almcount", alarms));
	}

	/** Ends this account's binding to the watch; false when there was none. */
	synchronized boolean unbind(Map<String, Object> account, int huiyuanid) {
		return bindings.remove(binding(account, huiyuanid));
	}

	/** Keeps the holder's profile fields that are given; the relation is this account's (its binding). */
	synchronized void updateWatch(Map<String, Object> account, int huiyuanid, Map<String, String> fields) {
		Map<String, Object> w = watches.get(huiyuanid);
		for (String k : new String[] { "xingming", "sex", "age", "dianhua", "address", "lianxiren1", "lianxiren2",
				"lianxiren3", "dianhua1", "dianhua2", "dianhua3" }) {
			if (fields.containsKey(k)) {
				w.put(k, fields.get(k));
			}
		}
		if (fields.containsKey("guanxi")) {
			binding(account, huiyuanid).put("guanxi", fields.get("guanxi"));
		}
	}

	/** The family numbers of a watch. */
	public synchronized List<Map<String, Object>> numbersOf(int huiyuanid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : numbers.values()) {
			if (n.get("huiyuanid").equals(huiyuanid)) {
				l.add(copy(n));
			}
		}
		return l;
	}

	synchronized Map<String, Object> number(int id) {
		return copy(numbers.get(id));
	}

	/** Adds (id 0) or changes a family number; a photo, when given, replaces the number's photo. */
	synchronized Map<String, Object> saveNumber(int id, int huiyuanid, String haoma, String xingming, String guanxi,
			byte[] photo) {
		Map<String, Object> n = numbers.get(id);
		if (n == null) {
			id = nextId++;
			n = rec("userqinqinghaoid", id, "huiyuanid", huiyuanid, "qinqinghao", "", "zhuangtai", "1",
					"paixu", "" + (numbersOf(huiyuanid).size() + 1));
			numbers.put(id, n);
		}
		n.put("haoma", haoma);
		n.put("xingming", xingming);
		n.put("guanxi", guanxi);
		n.put("leibie", "0"); // the relation's leibie
		for (Map<String, Object> r : relations) {
			if (r.get("bianma").equals(guanxi)) {
				n.put("leibie", "" + r.get("leibie"));
			}
		}
		if (photo != null) {
			numberPhotos.put(id, photo);
		}
		return copy(n);
	}

	synchronized boolean deleteNumber(int id) {
		numberPhotos.remove(id);
		return numbers.remove(id) != null;
	}

	synchronized byte[] numberPhoto(int id) {
		return numberPhotos.get(id);
	}

	// ---------------------------------------------------------------- watch parameters and Wi-Fi

	// ---------------------------------------------------------------- maps and health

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
