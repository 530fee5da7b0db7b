/*
 * Groups integer codes by feature in nested classes, used to identify Handler messages. Each code
 * is a compile-time constant, so it can serve as a switch case label. Values are not unique across
 * groups, so a handler should compare only against the groups its senders use.
 */
package com.talriza.app.aqz.utils;

/**
 * 
 * @see 用于标识消息的Handler
 * 
 */
public class MS {
	/** 通用 */
	public class Comm {
		/**
		 * Common codes take 10–12, a range no other group uses.
		 */
		public static final int Get = 10;
		public static final int notify = 11;
		public static final int exit = 12;
	}
	/** 计步 */
	public class STEP {
		/**
		 * STEP uses 700 and 701 for month and day, while Map and hr have their own month and day
		 * codes.
		 */
		public static final int GET_MONTH=700;
		public static final int GET_DAY=701;
	}
	/** 通用2 */
	public class net_2 {
		/**
		 * Network failure and bad-data codes, 30 and 31.
		 */
		public static final int error = 30;

		public static final int dataerror = 31;
	}

	/** 登录 */
	public class Login {
		public static final int Get = 20;
		public static final int reGet = 21;
	}

	public class huiyuan {
		public static final int Getall = 40;
		public static final int Getbyshebei = 41;
		public static final int Cancel = 42;

	}

	/** 注册 */
	public class Register {
		public static final int Get = 60;
		/**
		 * Register.Get is 60, the same value as User.SHENGDIAN.
		 */
		public static final int SUCCESS_GETIDCODE = 61;
		public static final int SUCCESS_GETTIME = 62;
	}

	/** 个人中心 */
	public class User {
		/**
		 * User codes run 50–60 but are not declared in numeric order.
		 */
		public static final int SetInfo = 52;
		public static final int GetInfo = 51;
		public static final int ChangePass = 50;
		public static final int GetImgCode = 54;
		public static final int Bind = 53;
		public static final int GETCITY = 55;
		public static final int GETGX = 56;
		public static final int GETALL = 57;
		public static final int GETDATAALL = 58;
		public static final int Delete = 59;
		public static final int SHENGDIAN = 60;
	}

	/** 地图 */
	public class Map {
		/**
		 * Map codes are not in declaration order: Getall is 71 and GetR is 72.
		 */
		public static final int Get = 70;
		public static final int GetR = 72;
		public static final int Getall = 71;
		public static final int GET_MONTH=73;
		public static final int GET_DAY=74;
	}

	/** 设置 */
	public class Set {
		public static final int Get = 80;
		public static final int Set = 81;
	}

	/** 亲亲关爱号 */
	public class Qinqinghao {
		public static final int Get = 90;
		public static final int Set = 91;
		public static final int Add = 92;
		public static final int Delete = 93;
		public static final int Submit = 94;
	}

	/** 心率 */
	public class hr {
		public static final int Get = 130;
		/**
		 * In hr, GET_DAY is 132 and GET_MONTH 131, the reverse of the declaration order.
		 */
		public static final int GET_DAY = 132;
		public static final int GET_MONTH=131;
	}

	/** 轨迹 */
	public class mod {
		public static final int Get = 140;
	}

	/** 手机端升级 */
	public class update {
		/**
		 * Download failure is the negative of download; with Test.t1 and DATA.ADD it is one of
		 * three negative codes here.
		 */
		public static final int download_error = -150;
		public static final int download = 150;
		public static final int complete = 151;
		public static final int cancel = 152;
	}

	/** 测试 */
	public class Test {
		public static final int t1 = -1;
	}

	/** 数据 */
	public class DATA {
		public static final int ADD = -100;
	}
	/** 反馈 */
	public class Opinion {
		public static final int setinfo = 233;
	}

	/**
	 * 
	 * @see 区域
	 * 
	 */
	public class ZONE {
		public static final int Get = 300;
		public static final int Set = 301;
		public static final int DELTE = 302;
		public static final int ADD = 303;
	}

	/** 重设密码 */
	public class REPASS {
		public static final int SUCCESS_GETTIME = 400;
		public static final int SUCCESS_REGISTER = 401;
		public static final int SUCCESS_GETIDCODE = 402;
	}

	/** 上传头像 */
	public class UPLoad {
		public static final int send = 500;
		public static final int complate = 501;
		public static final int savePicZoom = 502;
	}

	/** 手表解绑绑定 */
	public class BANGDING {
		/**
		 * BANGDING 600–602 equal APPMSG GETALL, UNREAD_NUM and READ, so one switch cannot hold
		 * case labels from both groups.
		 */
		public static final int SHIFT = 600;
		public static final int RELIEVE = 601;
		public static final int experience = 602;
	}

	/** APPMSG */
	public class APPMSG {
		public static final int GETALL = 600;
		public static final int UNREAD_NUM = 601;
		public static final int READ = 602;
		public static final int GETLIST = 603;
		public static final int DELETE = 604;
		public static final int DEAL_MSG = 605;
		public static final int GETSUBLIST = 606;
	}

	/** ORDER */
	public class ORDER {
		/**
		 * ORDER takes 800–801 and APLAY takes 900–901.
		 */
		public static final int GET_ORDER = 800;
		public static final int DEL_ORDER = 801;
	}

	/** aplay */
	public class APLAY {
		public static final int APLAY_ADD_ORDER = 900;
		public static final int APLAY_PAY = 901;
	}
	
	public class app{
		public static final int GetInfo = 120;
		public static final int SetInfo = 121;
		public static final int UpdateInfo = 122;
	}
	
	/** 接口方式 */
	public class Ser{
		/**SOS类型 */
		public static final int Getsos = 110;
		/**健康信息 */
		public static final int Gethealth = 111;
		/**套餐 */
		public static final int Gettaocan = 112;
		/**分享 */
		public static final int Share = 113;
		public static final int SSGps = 114;
		/**手机心率 */
		public static final int SSXinLv = 115;
	}
	
	public class LoginExit{
		/**
		 * LoginExit.Get is 100, apart from Login's 20 and 21.
		 */
		public static final int Get = 100;
	}

}
