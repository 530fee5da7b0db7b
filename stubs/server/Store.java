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
import java.util.Calendar;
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
		banben.clear();
		banben.putAll(rec("versionname", "1.0", "versionnum", "1", "fileposition", "", "beizhu", ""));
		userPhotos.clear();
		opinions.clear();
		helpPages.clear();
		helpPages.put("1", "<html><body><h3>使用帮助</h3><p>绑定手表后，在首页查看它的位置、心率和步数。</p>"
				+ "<p><a href=\"tel:4008000000\">客服电话 4008000000</a></p></body></html>");
		// home
		cards.clear();
		commands.clear();
		avatars.clear();
		trials.clear();
		// bind
		messages.clear();
		requests.clear();
		// watch
		numbers.clear();
		numberPhotos.clear();
		// param
		canshu.clear();
		wifiOn.clear();
		wifiFound.clear();
		wifiJoined.clear();
		wifiSaved.clear();
		// health
		zones.clear();
		points.clear();
		heartRates.clear();
		steps.clear();
		// shop
		packages.clear();
		packagePictures.clear();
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

	/** the newest app version, as mob/mobbanben answers it (fileposition: the APK's path on the server); tests change it in place */
	public final Map<String, Object> banben = new LinkedHashMap<String, Object>();
	/** the accounts' photos, by useryonghuid (served at style/touxiang/userimage/<id>.jpg) */
	private final Map<Object, byte[]> userPhotos = new HashMap<Object, byte[]>();
	/** the feedback of mob/mobjianyi, as sent */
	private final List<Map<String, String>> opinions = new ArrayList<Map<String, String>>();
	/** the help page of each dealer (doc/index?id=), by dealer id */
	final Map<String, String> helpPages = new HashMap<String, String>();

	/** The feedback received, oldest first. */
	public synchronized List<Map<String, String>> opinions() {
		return new ArrayList<Map<String, String>>(opinions);
	}

	/** Whether the account of this phone has a session open. */
	public synchronized boolean loggedIn(String phone) {
		return sessions.containsValue(phone);
	}

	synchronized void addOpinion(Map<String, String> params) {
		opinions.add(new HashMap<String, String>(params));
	}

	/** user/updateyonghu: the profile's fields, and the photo when one is sent. */
	synchronized void updateProfile(Map<String, Object> user, String nicheng, String mail, String sex, String age, byte[] photo) {
		Map<String, Object> a = accounts.get(user.get("shouji"));
		a.putAll(rec("nicheng", nicheng, "mail", mail, "sex", sex, "age", age));
		if (photo != null) {
			userPhotos.put(a.get("useryonghuid"), photo);
			a.put("touxiang", a.get("useryonghuid") + ".jpg");
		}
	}

	synchronized byte[] userPhoto(int id) {
		return userPhotos.get(id);
	}

	// ---------------------------------------------------------------- home

	/**
	 * What the home card shows of each watch besides its profile, by watch id: its type and version,
	 * battery (power), mode (moshi "0" normal, "1" power-save), the service package's end (endtime, ms),
	 * the health level (jiankangjibie) and its words (jiankangshijian), and its dealer (appdailishang).
	 */
	private final Map<Integer, Map<String, Object>> cards = new HashMap<Integer, Map<String, Object>>();

	/** The home card's state of a watch, as kept; tests change it in place. */
	public synchronized Map<String, Object> card(int huiyuanid) {
		return cards.computeIfAbsent(huiyuanid, k -> rec("shebeileixing", "mo8", "shebeibanben", "0", "power", "100",
				"moshi", "0", "endtime", System.currentTimeMillis() + 365L * 24 * 3600 * 1000, "jiankangjibie", "0",
				"jiankangshijian", "", "appdailishang", rec("appdailishangid", 1, "mingcheng", "", "mingchenger", "",
						"jiancheng", "", "xitongmingcheng", "")));
	}

	/** what the app asked each watch to do now (ser/smsgps "gps", ser/smshr "hr"), by watch id, oldest first */
	private final Map<Integer, List<String>> commands = new HashMap<Integer, List<String>>();
	/** each watch's photo (user/touxiang), served at style/touxiang/image/<id>.jpg */
	private final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
	/** the trial watch (bangding/AKeyExperience) of each account, by phone */
	private final Map<String, Integer> trials = new HashMap<String, Integer>();

	/** What the app asked this watch to do now, oldest first. */
	public synchronized List<String> commands(int huiyuanid) {
		return new ArrayList<String>(commands.getOrDefault(huiyuanid, new ArrayList<String>()));
	}

	synchronized void command(int huiyuanid, String what) {
		commands.computeIfAbsent(huiyuanid, k -> new ArrayList<String>()).add(what);
	}

	/** The watch's photo and a new touxiang value, which changes the photo's URL. */
	public synchronized void setAvatar(int huiyuanid, byte[] jpeg) {
		avatars.put(huiyuanid, jpeg);
		watches.get(huiyuanid).put("touxiang", "" + System.currentTimeMillis());
	}

	synchronized byte[] avatar(int huiyuanid) {
		return avatars.get(huiyuanid);
	}

	/** Binds a trial watch of its own to this account, as its admin; false when it has one already. */
	synchronized boolean bindTrial(Map<String, Object> account) {
		String phone = (String) account.get("shouji");
		if (trials.containsKey(phone)) {
			return false;
		}
		trials.put(phone, (Integer) addWatch(phone, "TRIAL" + nextId, "体验设备", "H9").get("userhuiyuanid"));
		return true;
	}

	/** EPdata: the home card of a watch this account is bound to, or null; its counts are today's. */
	synchronized Map<String, Object> detailOf(Map<String, Object> account, int huiyuanid) {
		Map<String, Object> w = watchOf(account, huiyuanid);
		if (w == null) {
			return null;
		}
		Map<String, Object> c = card(huiyuanid);
		long end = (Long) c.get("endtime"), today = today();
		return rec("userinfo", w, "usercanshu", usercanshu(huiyuanid),
				"baojing", rec("hrmaibosum", count("hrmaibo", huiyuanid, today, today + 86400000L), "mapgpssum",
						count("mapgps", huiyuanid, today, today + 86400000L), "bushucount",
						count("Sport", huiyuanid, today, today + 86400000L)),
				"mapgps", newest("mapgps", huiyuanid), "hrmaibo", newest("hrmaibo", huiyuanid),
				"fuwu", rec("endtime", date(end), "isoverdue", end < System.currentTimeMillis(), "fuwunianxian", ""),
				"appdailishang", c.get("appdailishang"), "moshi", rec("huiyuanid", "" + huiyuanid, "moshi", c.get("moshi")),
				"shebeileixing", c.get("shebeileixing"), "shebeibanben", c.get("shebeibanben"), "power", c.get("power"),
				"jiankangjibie", c.get("jiankangjibie"), "jiankangshijian", c.get("jiankangshijian"));
	}

	// ---------------------------------------------------------------- binding and messages

	/** sercanshu: the service modes a watch is bound with */
	private final List<Map<String, Object>> modes = list(rec("sercanshuid", 1, "canshumingcheng", "老人模式", "renqu", "老人"),
			rec("sercanshuid", 2, "canshumingcheng", "儿童模式", "renqu", "儿童"));
	/** usermessages, by id: parentid -1 a binding message, 0 a system one, else the id of the message it answers */
	private final Map<Integer, Map<String, Object>> messages = new LinkedHashMap<Integer, Map<String, Object>>();
	/** binding requests, by the id of the admin's message: the requester's message (applyid) and the relation asked for */
	private final Map<Integer, Map<String, Object>> requests = new HashMap<Integer, Map<String, Object>>();

	synchronized List<Map<String, Object>> modes() {
		return new ArrayList<Map<String, Object>>(modes);
	}

	synchronized Map<String, Object> watchOfImei(String imei) {
		for (Map<String, Object> w : watches.values()) {
			if (imei.equals(w.get("imei"))) {
				return copy(w);
			}
		}
		return null;
	}

	/** The binding of this watch's admin, or null. */
	synchronized Map<String, Object> admin(Object huiyuanid) {
		for (Map<String, Object> b : bindings) {
			if (b.get("huiyuanid").toString().equals("" + huiyuanid) && b.get("guanliyuan").equals(1)) {
				return b;
			}
		}
		return null;
	}

	/** bangding/firstbangding: the watch of the IMEI (new, or one nobody is bound to), bound to this account as its admin. */
	synchronized Map<String, Object> firstBind(Map<String, Object> user, Map<String, String> p, Map<String, Object> mode) {
		Map<String, Object> w = watchOfImei(p.get("imei"));
		if (w == null) {
			w = addWatch((String) user.get("shouji"), p.get("imei"), p.get("xingming"), p.get("guanximc"));
		} else {
			addUser((String) user.get("shouji"), (Integer) w.get("userhuiyuanid"), p.get("guanximc"));
			binding(user, (Integer) w.get("userhuiyuanid")).put("guanliyuan", 1);
		}
		w = watches.get(w.get("userhuiyuanid"));
		w.putAll(rec("xingming", p.get("xingming"), "dianhua", p.get("dianhua"), "lianxiren1", p.get("jhxingming"),
				"dianhua1", p.get("jhdianhua"), "canshuid", mode.get("sercanshuid"), "canshumc", mode.get("canshumingcheng")));
		return copy(w);
	}

	private Map<String, Object> message(int leibie, int parentid, String neirong, String verify, Object from, Object to, Object huiyuanid, int flag) {
		int id = nextId++;
		Map<String, Object> m = rec("usermessagesid", id, "leibie", leibie, "verifymessage", verify, "parentid", parentid,
				"neirong", neirong, "fromyonghuid", from, "yidu", 0, "toyonghuid", to, "huiyuanid", huiyuanid,
				"riqi", date(System.currentTimeMillis()), "flag", flag);
		messages.put(id, m);
		return m;
	}

	/** bangding/guanxi: a request to the watch's admin (leibie 1, flag 2 pending) and its copy for the requester (leibie 0). */
	synchronized Map<String, Object> apply(Map<String, Object> user, Map<String, Object> w, Map<String, Object> admin, String guanxi, String neirong) {
		String what = "以“" + guanxi + "”的身份绑定" + w.get("xingming") + "的手表";
		Map<String, Object> mine = message(0, -1, "您申请" + what, neirong, user.get("useryonghuid"), user.get("useryonghuid"), w.get("userhuiyuanid"), 2);
		Map<String, Object> his = message(1, -1, user.get("shouji") + "申请" + what, neirong, user.get("useryonghuid"), admin.get("yonghuid"), w.get("userhuiyuanid"), 2);
		requests.put((Integer) his.get("usermessagesid"), rec("applyid", mine.get("usermessagesid"), "guanxi", guanxi));
		return copy(mine);
	}

	/** A request of the account of this phone to join the watch of this IMEI, as bangding/guanxi makes it. */
	public synchronized void apply(String phone, String imei, String guanxi, String neirong) {
		Map<String, Object> w = watchOfImei(imei);
		apply(accounts.get(phone), w, admin(w.get("userhuiyuanid")), guanxi, neirong);
	}

	/** The binding and system messages to this account, newest first; type -1 all, 0 system, 1 requests to it, 2 its own requests. */
	synchronized List<Map<String, Object>> messagesOf(Object yonghuid, String type) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : messages.values()) {
			int parent = (Integer) m.get("parentid"), leibie = (Integer) m.get("leibie");
			if (m.get("toyonghuid").equals(yonghuid) && parent <= 0 && (type.equals("-1") || type.equals("0") && parent == 0
					|| type.equals("1") && parent == -1 && leibie == 1 || type.equals("2") && parent == -1 && leibie == 0)) {
				l.add(0, copy(m));
			}
		}
		return l;
	}

	/** A message to this account, or null. */
	synchronized Map<String, Object> messageTo(Object yonghuid, String id) {
		Map<String, Object> m = messages.get(Backend.toInt(id));
		return m != null && m.get("toyonghuid").equals(yonghuid) ? m : null;
	}

	/** The message and those that answer it, oldest first. */
	synchronized List<Map<String, Object>> thread(Map<String, Object> m) {
		List<Map<String, Object>> l = list(copy(m));
		for (Map<String, Object> s : messages.values()) {
			if (s.get("parentid").equals(m.get("usermessagesid"))) {
				l.add(copy(s));
			}
		}
		return l;
	}

	synchronized void deleteMessage(Map<String, Object> m) {
		messages.values().removeIf(s -> s == m || s.get("parentid").equals(m.get("usermessagesid")));
	}

	synchronized Map<String, Object> request(Object messagesid) {
		return requests.get(messagesid);
	}

	/** usermessages/replayadd: the admin's answer (flag 1 agree, 0 refuse); on agreement the requester is bound. */
	synchronized void answer(Map<String, Object> m, int flag, String huiyuanid, String sqyonghuid) {
		Map<String, Object> r = requests.get(m.get("usermessagesid"));
		m.put("flag", flag);
		Map<String, Object> mine = messages.get(r.get("applyid"));
		if (mine != null) {
			mine.put("flag", flag);
			mine.put("yidu", 0);
			message(0, (Integer) mine.get("usermessagesid"), flag == 1 ? "管理员已同意您的绑定申请" : "管理员拒绝了您的绑定申请", "",
					m.get("toyonghuid"), mine.get("toyonghuid"), m.get("huiyuanid"), flag);
		}
		for (Map<String, Object> a : accounts.values()) {
			if (flag == 1 && a.get("useryonghuid").toString().equals(sqyonghuid) && binding(a, Backend.toInt(huiyuanid)) == null) {
				addUser((String) a.get("shouji"), Backend.toInt(huiyuanid), (String) r.get("guanxi"));
			}
		}
	}

	// ---------------------------------------------------------------- watch settings

	/** userqinqinghao (family numbers), by id, and their photos (served at qinqinghao/<id>.jpg) */
	private final Map<Integer, Map<String, Object>> numbers = new LinkedHashMap<Integer, Map<String, Object>>();
	private final Map<Integer, byte[]> numberPhotos = new HashMap<Integer, byte[]>();

	synchronized Map<String, Object> binding(Map<String, Object> account, int huiyuanid) {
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
	public synchronized void updateWatch(Map<String, Object> account, int huiyuanid, Map<String, String> fields) {
		Map<String, Object> w = watches.get(huiyuanid);
		for (String k : new String[] { "xingming", "sex", "age", "dianhua", "address", "lianxiren1", "lianxiren2",
				"lianxiren3", "dianhua1", "dianhua2", "dianhua3", "city", "citycode" }) {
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

	public synchronized byte[] numberPhoto(int id) {
		return numberPhotos.get(id);
	}

	// ---------------------------------------------------------------- watch parameters and Wi-Fi

	/** usercanshu of each watch, by watch id: n* keys are what the app saved and the watch has yet to take */
	private final Map<Integer, Map<String, Object>> canshu = new HashMap<Integer, Map<String, Object>>();
	/** each watch's Wi-Fi switch ("1" on, "0" off; on until switched), the networks it finds, the one it joined */
	private final Map<Integer, String> wifiOn = new HashMap<Integer, String>();
	private final Map<Integer, List<String>> wifiFound = new HashMap<Integer, List<String>>();
	private final Map<Integer, Map<String, Object>> wifiJoined = new HashMap<Integer, Map<String, Object>>();
	/** networks saved for mo8 watches (wifiInfo), by userwifiid */
	private final Map<Integer, Map<String, Object>> wifiSaved = new HashMap<Integer, Map<String, Object>>();

	/** The usercanshu of a watch, as kept (change it while holding the store's lock). */
	synchronized Map<String, Object> canshu(int huiyuanid) {
		Map<String, Object> c = canshu.get(huiyuanid);
		if (c == null) {
			// nothing pending, and no period off, until the app saves and the watch reports
			c = rec("usercanshuid", nextId++, "huiyuanid", huiyuanid, "ngpsstatus", "", "ngpsinterval", "",
					"ngpsoff", "", "nheartstatus", "", "nheartinterval", "", "nheartoff", "", "gpsoff", "25-25",
					"heartoff", "25-25");
			canshu.put(huiyuanid, c);
		}
		return c;
	}

	/** A copy of the usercanshu of a watch. */
	public synchronized Map<String, Object> usercanshu(int huiyuanid) {
		return copy(canshu(huiyuanid));
	}

	/** What the watch reports it runs with (keys of usercanshu without the n, e.g. "gpsstatus", "1"). */
	public synchronized void watchRuns(int huiyuanid, Object... kv) {
		canshu(huiyuanid).putAll(rec(kv));
	}

	/** Keeps the keys given: the holder's height and weight on the watch, the rest in its usercanshu. */
	synchronized Map<String, Object> saveCanshu(int huiyuanid, Map<String, String> keys) {
		for (Map.Entry<String, String> k : keys.entrySet()) {
			boolean holder = k.getKey().equals("shengao") || k.getKey().equals("tizhong");
			(holder ? watches.get(huiyuanid) : canshu(huiyuanid)).put(k.getKey(), k.getValue());
		}
		return usercanshu(huiyuanid);
	}

	/** What the watch reports: the Wi-Fi networks it finds. */
	public synchronized void watchFindsWifi(int huiyuanid, String... names) {
		wifiFound.put(huiyuanid, list(names));
	}

	synchronized void switchWifi(int huiyuanid, String on) {
		wifiOn.put(huiyuanid, on);
	}

	/** Joins a network the watch finds; false when it finds none of that name. */
	synchronized boolean joinWifi(int huiyuanid, String name, String pwd) {
		if (!wifiFound.getOrDefault(huiyuanid, list()).contains(name)) {
			return false;
		}
		wifiJoined.put(huiyuanid, rec("mingcheng", name, "mima", pwd));
		return true;
	}

	/** Saves a network for a watch (a wifiInfo). */
	public synchronized Map<String, Object> saveWifi(int huiyuanid, String name, String pwd) {
		Map<String, Object> w = rec("userwifiid", nextId++, "huiyuanid", huiyuanid, "mingcheng", name, "pwd", pwd);
		wifiSaved.put((Integer) w.get("userwifiid"), w);
		return copy(w);
	}

	/** The saved network of that id as kept (change it while holding the store's lock), or null. */
	public synchronized Map<String, Object> savedWifi(int userwifiid) {
		return wifiSaved.get(userwifiid);
	}

	synchronized void forgetWifi(int userwifiid) {
		wifiSaved.remove(userwifiid);
	}

	/** WifiDate: the switch, and while on the networks found, the joined one with status "1". */
	synchronized Map<String, Object> wifiOf(int huiyuanid) {
		String on = wifiOn.getOrDefault(huiyuanid, "1");
		Map<String, Object> joined = wifiJoined.getOrDefault(huiyuanid, rec("mingcheng", ""));
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (String name : on.equals("1") ? wifiFound.getOrDefault(huiyuanid, list()) : Store.<String>list()) {
			l.add(rec("mingcheng", name, "status", name.equals(joined.get("mingcheng")) ? "1" : "0"));
		}
		return rec("zhuangtai", on, "wificlasslist", l);
	}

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
			zones.add(copy(zone));
		} else {
			zones.set(zones.indexOf(zone((Integer) zone.get("jianhuquyuid"))), copy(zone));
		}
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

	/** How many alarms (or, for Sport, steps) this watch reported from from to before to. */
	synchronized int count(String kind, int huiyuanid, long from, long to) {
		int n = 0;
		for (Map<String, Object> r : reports(kind, huiyuanid, from, to)) {
			n += kind.equals("Sport") ? (Integer) r.get("bushu") : isAlarm(r) ? 1 : 0;
		}
		return n;
	}

	/** For the home card: the newest report of this kind, or none. */
	synchronized List<Map<String, Object>> newest(String kind, int huiyuanid) {
		List<Map<String, Object>> l = reports(kind, huiyuanid, 0, Long.MAX_VALUE);
		return l.isEmpty() ? l : list(l.get(0));
	}

	/** A heart rate or a location fix that is not normal. */
	static boolean isAlarm(Map<String, Object> r) {
		return !"0".equals("" + r.get("zhuangtai"));
	}

	/** When today began in the app's zone, in ms. */
	static long today() {
		Calendar c = Calendar.getInstance(Backend.ZONE);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static long ms(Map<String, Object> r) {
		return Long.parseLong(((String) r.get("riqi")).replaceAll("\\D", ""));
	}

	// ---------------------------------------------------------------- packages, orders, shares

	/** apptaocan: the packages each dealer sells (dailishangid added) */
	private final List<Map<String, Object>> packages = new ArrayList<Map<String, Object>>();
	/** serdingdan: the orders of every watch; state 1 paid, delstate 1 deleted by its user */
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	/** what was shared: sharecode, title, huiyuanid, starttime, endtime, type */
	private final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();

	/** the packages' pictures, by file name under taocan/ */
	private final Map<String, byte[]> packagePictures = new HashMap<String, byte[]>();

	/** Adds a package that this dealer sells (apptaocan), with its picture (PNG); fuwushijian is in years. */
	public synchronized Map<String, Object> addPackage(int dailishangid, String mingcheng, String fuwushijian,
			String fuwujiage, String youhuijiage, String info, byte[] picture) {
		int id = nextId++;
		Map<String, Object> p = rec("apptaocanid", "" + id, "dailishangid", "" + dailishangid, "mingcheng", mingcheng,
				"fuwushijian", fuwushijian, "fuwujiage", fuwujiage, "youhuijiage", youhuijiage,
				"imageurl", "taocan/" + id + ".png", "info", info, "state", 1);
		packages.add(p);
		packagePictures.put(id + ".png", picture);
		return copy(p);
	}

	synchronized byte[] packagePicture(String name) {
		return packagePictures.get(name);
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
