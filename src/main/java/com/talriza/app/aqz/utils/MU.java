/*
 * Defines server endpoint URLs and key strings as compile-time constants, with no logic or state.
 * Each nested class covers one path segment. It appends that segment to BaseUrl, which already
 * ends in a slash, and each endpoint then appends "/" plus an action name, so a URL reads BaseUrl
 * + segment + "/" + action. Within the groups, mt_ and wifi_ fields hold full URLs and pr_ fields
 * hold bare key strings. The address constants at the top are separate literals, and of them only
 * BaseUrl feeds the groups.
 */
package com.talriza.app.aqz.utils;

public class MU {

     /**
      * Port and Port_URL repeat the port that BaseUrl and LAN spell out literally. Those URLs are
      * not built from these constants, so changing Port alone leaves every endpoint below
      * unchanged.
      */
     public static final int Port=8066;
     public static final String Port_URL=":8066/";
     public static final String Port_URL_Default="/";

    /**
     * Built from its host literal plus Port_URL_Default, so it is the host followed by one slash,
     * with no explicit port.
     */
    private static final String HYTXUrl="http://server.example"+Port_URL_Default;


	/*** 广域网地址 **/
	public static final String IP_TEST_STRING = "http://203.0.113.10";

	/** 局域网地址 **/
    public static final String LAN= "http://server.example:8066/";
	/** 无线局域网地址 **/
	public static final String WLAN = "http://192.168.0.16:8082/";
	/** 切换域名和 ip地址 **/
	public static final String DNS_IMG="http://server.example";

	/** 正式版本 **/
 	public static final String BaseUrl ="http://server.example:8066/";

	/**
	 * Built on DNS_IMG rather than BaseUrl, so image paths carry no port and use the scheme's
	 * default port instead of the API port.
	 */
	public static final String HuiyuanImgUrl =DNS_IMG+"/style/touxiang/image/";
    /**
     * Same string as user.mt_code, since both reduce to BaseUrl + "user/code".
     */
    public static final String ImgCodeUrl=BaseUrl+"user/code";

	/**
	 * These groups are non-static inner classes, and before Java 16 such classes may declare
	 * static fields only if they are compile-time constants. Every value here is a literal or a
	 * concatenation of constants, so turning BaseUrl into a runtime value would stop these
	 * declarations compiling. Because they are constants, the compiler also copies them into each
	 * class that reads them, so a change here needs those classes rebuilt.
	 */
	public class IM {

		public static final String IM_BASE = BaseUrl;
		/**
		 * Resolves to BaseUrl + "imwb/getumdatabyyonghuid", since IM_BASE already ends with
		 * BaseUrl's trailing slash.
		 */
		public static final String GET_INFO = IM_BASE + "imwb/getumdatabyyonghuid";



	}
	/**
	 * 关于我们，建议和手机版本
	 */
	public class mob{
		/**
		 * BaseUrl ends in a slash, so the segment is appended bare and each action adds its own
		 * leading slash. For example, mt_mobjianyi becomes BaseUrl + "mob/mobjianyi".
		 */
		public final static 	String mob =BaseUrl + "mob";
		public final static	String mt_mobjianyi= mob + "/mobjianyi";
		public final static 	String mt_mobguanyu= mob+ "/mobguanyu";
		public final static	String mt_mobbanben=mob+ "/mobbanben";
		/**
		 * This and mt_mobdata skip the mob segment and sit under BaseUrl + "user/", the same
		 * prefix the user group builds.
		 */
		public final static	String mt_sos=BaseUrl+ "user/mo8_savesos";

		public final static	String mt_mobdata=BaseUrl+ "user/getalldata";


		/**
		 * Plain key strings, not URLs; the same text recurs across groups, for example pr_neirong
		 * here and in bangding.
		 */
		public final static	String pr_phonetype="phonetype";
		public final static	String pr_neirong="neirong";
		public final static	String pr_name="name";
		public final static	String pr_appnum="appnum";
        /**
         * The key here is "phone", while app.pr_phone carries a different key, so the two
         * constants are not interchangeable.
         */
        public final static	String pr_phone="phone";
		public final static	String pr_citynum="citynum";
		public final static	String pr_relationnum="relationnum";
		public final static	String pr_yonghuid="yonghuid";
		public final static	String pr_versionnum="versionnum";
		public final static	String pr_mobtype="mobtype";
	}
	/** 配对设备 **/
	public class bangding {
		/**
		 * This segment base is public, as in mob, ser, app, orders and usermessages. In user, map,
		 * hryundong and hr it is private.
		 */
		public static final String bangding =BaseUrl + "bangding";
		/**
		 * A different URL from user.mt_huiyuan, because this one sits under the bangding segment.
		 */
		public final static String mt_huiyuan = bangding + "/huiyuan";
		public final static String mt_yonghulist = bangding + "/yonghulist";
		public final static String mt_guanxi = bangding + "/guanxi";
		public final static String mt_delguanxi = bangding + "/delguanxi";
		public final static String mt_firstbangding = bangding + "/firstbangding";
        public final static String mt_newguanliyuan = bangding + "/newguanliyuan";

		public final static String mt_serstatus= bangding + "/serstatus";
		public final static String mt_requestsercanshu= bangding + "/requestsercanshu";
		public final static String mt_AKeyExperience= bangding + "/AKeyExperience";
		
		public final static	String pr_imei="imei";
		public final static	String pr_sercanshuid="sercanshuid";
		public final static	String pr_jhxingming="jhxingming";
		public final static	String pr_jhdianhua="jhdianhua";
		public final static	String pr_guanximc="guanximc";
		public final static	String pr_sqyonghuid="sqyonghuid";
		public final static	String pr_xingming="xingming";
		public final static	String pr_dianhua="dianhua";
		public final static	String pr_huiyuanid="huiyuanid";
    	public final static	String pr_yanzhengma="yanzhengma";
    	public final static	String pr_neirong="neirong";
    	public final static	String pr_shoujihao="shoujihao";
		public final static	String pr_delyonghuid="delyonghuid";

	}
	
	public class user {
		/**
		 * Private, so code outside MU sees only the finished mt_ and wifi_ URLs built from it, not
		 * the prefix itself.
		 */
		private final static String user = BaseUrl + "user";

		public final static String mt_bangding = user + "/bangding";
		public final static String mt_listcity = user + "/listcity";
        public final static String mt_allcity = user + "/allcity";
        public final static String mt_allcityname = user + "/allcityname";
		public final static String mt_huiyuan = user + "/huiyuan";
		public final static String mt_yonghu = user + "/yonghu";
    	public final static String mt_login = user + "/login";
		public final static String mt_login2 = user + "/login2";
    	public final static String mt_newreg = user + "/newreg";
    	public final static String mt_code = user + "/code";
    	public final static String mt_smscode = user + "/smscode";
    	public final static String mt_touxiang = user + "/touxiang";
		/**
		 * Several names here differ from the path they hit: this one sends mo8_savemoshi, mt_repwd
		 * sends forgotpwd, mt_deleteqinqinghao sends delqinqinghao and mt_getwifiOnIOFF sends
		 * getwifiopen. Only the path string reaches the server.
		 */
		public final static String mt_shengdian= user+ "/mo8_savemoshi";
		public final static String mt_shijian=user+ "/shijian";
		public final static String mt_canshu=user+ "/canshu";
		public final static String mt_sevecanshu=user+ "/sevecanshu";

		public final static String mt_updatepwd=user+ "/updatepwd";
		public final static String mt_updateyonghu=user+ "/updateyonghu";
		public final static String mt_repwd=user+ "/forgotpwd";
		public final static String mt_delbangding=user+ "/delbangding";
		public final static String mt_exit=user+ "/exit";
		public final static String mt_deljianhuquyu=user+ "/deljianhuquyu";
		public final static String mt_updatejianhuquyu=user+ "/updatejianhuquyu";
        public final static String mt_addjianhuquyu=user+ "/addjianhuquyu";
        public final static String mt_jianhuquyu=user+ "/jianhuquyu";
		public final static String mt_getwifi=user+"/getwifi";
		public final static String mt_updateqinqinghao=user+"/updateqinqinghao";
		public final static String mt_submitqinqinghao=user+"/submitqinqinghao";
		public final static String mt_addqinqinghao=user+"/addqinqinghao";
		public final static String mt_deleteqinqinghao=user+"/delqinqinghao";
		public final static String mt_getwifiOnIOFF=user+"/getwifiopen";
		public final static String mt_iemishebei=user+"/iemishebei";
		//手环常用 添加wifi记录
		public final static String wifi_addwifi=user+"/mo8_addwifi";
		/**
		 * These wifi_ URLs share the mo8_ path prefix with mt_shengdian, unlike the other mt_
		 * actions in this group.
		 */
		public final static String wifi_updatewifi=user+"/mo8_updatewifi";
		public final static String wifi_delwifi=user+"/mo8_delwifi";
        public final static String wifi_wifilist=user+"/mo8_wifilist";
		/**
		 * The path sent is heartthrob, not a form of the constant's name.
		 */
		public final static String mt_holdsession=user+"/heartthrob";
		public final static String mt_getguanxi=user+"/guanxi";

		
		/**
		 * The path sent is lianjiewifi under the user segment.
		 */
		public final  static String mt_contentWifi=user+ "/lianjiewifi";
		public final static String mt_qinqinghao = user+ "/qinqinghao";
		public static final String pr_userqinqinghaoid="userqinqinghaoid";
		public final static String pr_format="format";
		public final static String pr_shouji="shouji";
		public final static String pr_shoujihao="shoujihao";

		public final static String pr_px="px";
		public final static String pr_py="py";
		public final static String pr_bushushangxian="bushushangxian";
		public final static String pr_bushuxiaxian="bushuxiaxian";
		public final static String pr_nxinlvshangxian="nxinlvshangxian";
		public final static String pr_nxinlvxiaxian="nxinlvxiaxian";
		public final static String pr_shuimiankaishi="shuimiankaishi";
		public final static String pr_shuimianjieshu="shuimianjieshu";
		public final static String pr_ngpsoff="ngpsoff";
		public final static String pr_ngpsstatus="ngpsstatus";
		public final static String pr_nheartinterval="nheartinterval";
		public final static String pr_nheartmax="nheartmax";
		public final static String pr_nheartmin="nheartmin";
		
		public final static String pr_nheartoff="nheartoff";
		public final static String pr_nheartstatus="nheartstatus";
		public final static String pr_smsstatus="smsstatus";
		public final static String pr_smsoff="smsoff";
		public final static String pr_ngpsinterval="ngpsinterval";
		public final static String pr_nlvsos="nlvsos";
		public final static String pr_nsos="nsos";
		public final static String pr_nyinliang="nyinliang";
		public final static String pr_status="status";
		
		public final static String pr_nalm1="nalm1";
		public final static String pr_nalm2="nalm2";
		public final static String pr_nalm3="nalm3";
		public final static String pr_shengao ="shengao";
		public final static String pr_imei ="imei";
		public final static String pr_tizhong ="tizhong";
		public final static String pr_mobinfo ="mobinfo";
		public final static String pr_huiyuanid ="huiyuanid";
		/**
		 * The key sent is just "id", not a word matching the constant's name.
		 */
		public final static String pr_userwifiid="id";
		public final static String pr_md5 ="md5";
		public final static String pr_mima ="mima";
		public final static String pr_pwd ="pwd";
		public final static String pr_suffix ="suffix";
		public final static String pr_type ="type";
		public final static String pr_shoujicode ="shoujicode";
		public final static String pr_moshi ="moshi";
		public final static String pr_newmima ="newmima";
		public final static String pr_xinmima ="xinmima";
		public final static String pr_baojingflag ="baojingflag";
		public final static String pr_yanzhengma ="yanzhengma";
		public final static String pr_sex ="sex";
		public final static String pr_xingming ="xingming";
		public final static String pr_mail ="mail";
		public final static String pr_mingcheng ="mingcheng";
		public final static String pr_banjing ="banjing";
		public final static String pr_jianhuquyuid ="jianhuquyuid";
		public final static String pr_jiekounum="jiekounum";
		public final static String pr_haoma ="haoma";
		public final static String pr_guanxi ="guanxi";
		public final static String pr_nicheng ="nicheng";
		public final static String pr_age ="age";
		public final static String pr_appnum ="appnum";


	}
	public class ser {

		/**
		 * mt_smsgps and mt_smshr here and in app differ only by segment, ser versus app, so the
		 * two pairs are separate URLs.
		 */
		public final static String ser = BaseUrl+ "ser";
		public final static String mt_datashare = ser + "/datashare";
		public final static String mt_detail = ser + "/detail";
		public final static String mt_taocanlist = ser + "/taocanlist";
		public final static String mt_sos = ser + "/sos";
		public final static String mt_paidan = ser + "/paidan";
		public final static String mt_smsgps = ser + "/smsgps";
		public final static String mt_smshr = ser + "/smshr";
		
		
		/**
		 * Same key text as pr_huiyuanid in map, hr, app, orders, usermessages and user.
		 */
		public final static String pr_huiyuanid = "huiyuanid";
		public final static String pr_endtime = "endtime";
		public final static String pr_starttime = "starttime";
		public final static String pr_type = "type";
		public final static String pr_dailishangid = "dailishangid";
	}

	public class map {
		/**
		 * Private like user's base, so only the finished URLs below are visible outside MU.
		 */
		private final static String map = BaseUrl + "map";
		public final static String mt_mapgps = map + "/mapgps";
		public final static String mt_lastmapgps = map + "/lastmapgps";
		public final static String mt_mapgpsbyday = map + "/mapgpsbyday";
		  public final static String mt_mapgpsbymonth = map + "/mapgpsbymonth";
		  
		  public final static	String pr_huiyuanid="huiyuanid";
		  /**
		   * The key sent is "riqi", and hr.pr_date uses the same key.
		   */
		  public final static	String pr_date="riqi";
		
	}
	/** 步数 **/
public class hryundong {
	/**
	 * This group declares no key constants, only the two URLs under the hryundong segment.
	 */
	private final static String hryundong = BaseUrl + "hryundong";
	public final static String mt_jibubyday = hryundong + "/jibubyday";
		  public final static String mt_jibubymonth = hryundong + "/jibubymonth";
}
	/**
	 * 血压和心率
	 */
	public class hr {
		/**
		 * Private segment base; mt_maibo through mt_maibobymonth all hang off BaseUrl + "hr".
		 */
		private final static String hr = BaseUrl + "hr";
		public final static String mt_maibo = hr + "/maibo";
		public final static String mt_lastmaibo = hr + "/lastmaibo";
		public final static String mt_maibobyday = hr + "/maibobyday";
		public final static String mt_maibobymonth =hr + "/maibobymonth";

		public final static	String pr_huiyuanid="huiyuanid";
		public final static	String pr_date="riqi";

	}

	public class app {
		/**
		 * mt_detail here and in ser resolve to different URLs because the segments differ.
		 */
		public final static String app = BaseUrl + "app";
		public final static String mt_detail = app + "/detail";
		public final static String mt_shezhidetail = app + "/shezhidetail";
		public final static String mt_shebei = app + "/shebei";
		public final static String mt_jihuoshebei = app + "/jihuoshebei";
		
		public final static String mt_smsgps = app + "/smsgps";
		public final static String mt_smshr = app + "/smshr";
		public final static String mt_updateshebei = app + "/updateshebei";
		
		public final static	String pr_huiyuanid="huiyuanid";
		public final static	String pr_phone="dianhua";					//注意该请求的参数名不一样，用 dianhua
		public final static	String pr_imei="imei";
		/**
		 * The dianhua and lianxiren keys come in numbered forms 1 to 3, each a separate key
		 * string.
		 */
		public final static	String pr_dianhua1="dianhua1";
		public final static	String pr_lianxiren1="lianxiren1";
		public final static	String pr_dianhua2="dianhua2";
		public final static	String pr_dianhua3="dianhua3";
		public final static	String pr_lianxiren2="lianxiren2";
		public final static	String pr_lianxiren3="lianxiren3";
		public final static	String pr_address="address";
		public final static	String pr_city="city";
		public final static	String pr_xingming="xingming";
		public final static	String pr_citycode="citycode";
		public final static	String pr_sex="sex";
		public final static	String pr_age="age";
		public final static	String pr_guanxi="guanxi";
		public final static	String pr_userhuiyuanid="userhuiyuanid";

	}
	
	public class orders {
		/**
		 * All five order URLs hang off BaseUrl + "orders"; the pr_ keys below are separate plain
		 * strings.
		 */
		public final static String orders = BaseUrl +  "orders";
		public final static String mt_defray= orders + "/defray";
		public final static String mt_delorder= orders + "/delorder";
		public final static String mt_submitorder= orders + "/submitorder";
		public final static String mt_ordersbyhuiyuanid= orders + "/ordersbyhuiyuanid";
		public final static String mt_ordersbyyonghu= orders + "/ordersbyyonghu";
		public final static String pr_huiyuanid = "huiyuanid";
		public final static String pr_orderid = "orderid";
		public final static String pr_taocanid = "taocanid";
		public final static String pr_fuwujiage = "fuwujiage";
		public final static String pr_youhuijiage = "youhuijiage";
		public final static String pr_fuwushijian = "fuwushijian";
		public final static String pr_bz = "bz";
	}

	public class usermessages {
		/**
		 * Message URLs hang off BaseUrl + "usermessages"; pr_sqyonghuid repeats the key text used
		 * in bangding.
		 */
		public final static String usermessages = BaseUrl +  "usermessages";
		public final static String mt_getlist= usermessages + "/getlist";
		public final static String mt_getsublist= usermessages + "/getsublist";
		public final static String mt_setread= usermessages + "/setread";
		public final static String mt_setdel= usermessages + "/setdel";
		public final static String mt_replayadd= usermessages + "/replayadd";
		public final static String mt_unreadnum= usermessages + "/unreadnum";
		public final static String pr_huiyuanid = "huiyuanid";
		public final static String pr_sqyonghuid = "sqyonghuid";
		public final static String pr_type = "type";
		public final static String pr_flag = "flag";
		public final static String pr_messagetype= "messagetype";
		public final static String pr_messagesid= "messagesid";
	}




}
