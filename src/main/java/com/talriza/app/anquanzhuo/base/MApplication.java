/*
 * Application subclass that starts the crash reporter, the map engine, the HTTP kit, push and the
 * IM SDK, and holds process-wide state in static and instance fields: cookies, user, dealer and
 * wifi data, the current member and parameter, and named activities for bulk closing. Cookies and
 * dealer names are persisted through spUtils, which onCreate creates, so the static cookie and
 * dealer setters need onCreate to have run. The relation maps load lazily: getGuanxi calls
 * DownloadGuanxi when a map is null, which sends the request built by getGuanxiFromNet. Its
 * listener posts the page to the static handler, which parses the JSON list into both maps, or
 * into empty maps on failure, and then clears the in-progress flag.
 */
package com.talriza.app.anquanzhuo.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.bean.AppUser;
import com.talriza.app.anquanzhuo.bean.EPdata;
import com.talriza.app.anquanzhuo.bean.MsgData;
import com.talriza.app.anquanzhuo.bean.WifiDate;
import com.talriza.app.anquanzhuo.bean.usercanshu;
import com.talriza.app.anquanzhuo.bean.userguanxi;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.map.MLocationOption;
import com.talriza.app.anquanzhuo.map.MyGeneralListener;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.im.utils.ChattingUICustomSample;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.CrashHandler;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.file.FileUploadListener;
import com.talriza.kit.utils.file.FormFile;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.Out;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; the static handler and getGuanxiFromNet use it as the Context for
     * parsing and for requests.
     */
    private static MApplication self = null;
    /**
     * In-memory copy of the cookie string; when non-null it overrides the persisted value in
     * getCookies.
     */
    private static String Cookies = null;
    public static Talriza talriza = Talriza.getInstance();// 网络框架
    private static useryonghu yonghu = null;// 用户信息
    public static MemeryCache meneryCahe = new MemeryCache();// 内存缓存
    private static WifiDate wifiDate = null;// wifi信息
    private static EPdata epdata = null;// 经销商信息
    private static AppUser user = null;
    public static String downloadApkUrl = null;// 新版本下载地址
    /**
     * Keeps DownloadGuanxi from sending a second relation request while one is pending; the
     * handler clears it on every message it receives.
     */
    private static boolean isDownload_guanxi = false;// 是否正在下载关系
    /**
     * Null means not loaded yet, so getGuanxi triggers a download; an empty map means the last
     * load failed and does not retry by itself.
     */
    private static HashMap<String, String> HYGuanxi = null;// 会员关系
    private static HashMap<String, String> RNGuanxi = null;// 认证关系
    public static final String SP_COM_KEY = "SP_COM_KEY";// 经销商名字
    public static final String SP_COM2_KEY = "SP_COM2_KEY";// 经销商名字2
    public static final String SP_JC_KEY = "SP_JC_KEY";// 经销商简称
    public static final String SP_SYSNAME_KEY = "SP_SYSNAME_KEY";// 系统名字
    /**
     * Application context stored in onCreate; it is null before that.
     */
    private static Context sContext;
    public static Context getContext() {
        return sContext;
    }


    /**
     * Only the keys are read, by sendAllClose; adding the same name twice leaves a single entry.
     */
    public void addActivityName(String name) {
        Out.i("addActivityName:" + name);
        this.actNames.put(name, true);
    }

    /**
     * Keyed by name, so a second activity registered under the same name replaces the first, and
     * clearAllActivity then finishes only the later one.
     */
    public void addActivity(String actName, Activity act) {
        Out.i("addActivity:" + actName);
        this.actStack.put(actName, act);
    }

    public void removeActivity(String actName) {
        Out.i("removeActivity:" + actName);
        this.actStack.remove(actName);
    }

    /**
     * Finishes every stored activity but removes no entries; a null entry is logged and skipped.
     */
    public void clearAllActivity() {
        for (String actName : this.actStack.keySet()) {
            Out.w("try close " + actName);
            Activity act = this.actStack.get(actName);
            if (act != null) {
                act.finish();
            } else {
                Out.e(actName + " is null");
            }
        }

    }

    /**
     * Works from the names recorded by addActivityName rather than from stored Activity
     * references, asking RootActivity.close to close each one.
     */
    public void sendAllClose(Context context) {
        for (String actName : this.actNames.keySet()) {
            RootActivity.close(context, actName);
        }
        return;
    }

    /**
     * Returns the instance stored by onCreate; if called before onCreate, it constructs a bare
     * MApplication that is not attached to any context.
     */
    public static MApplication getInstance() {
        if (self == null) {
            self = new MApplication();
        }
        return self;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, which references many library classes that
        // may live outside the primary dex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Set first so that static accessors and the relation handler see this instance during the
        // rest of startup.
        MApplication.self = this;
        sContext = getApplicationContext();
        //百度地图初始化===================================
        initEngineManager(this);
        //======================================
        spUtils = new MSPUtils(this);

        // Configures the HTTP kit: UTF-8 for responses and URLs, a 10000 ms (10 s) timeout, and
        // logging on.
        KitConfig.CONFIG config = KitConfig.CONFIG.CHARSET_RESPONSE;
        talriza.config.setValue(config, "UTF-8");
        talriza.config.setValue(KitConfig.CONFIG.CHARSET_URL, "UTF-8");
        talriza.config.setValue(KitConfig.CONFIG.HTTP_TIME_OUT, 10000);
        talriza.config.setConfig(KitConfig.CONFIG.ISLOG, true);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        SysUtil.setApplication(this);
        // Application.onCreate runs in every process of the app, so the IM SDK and its chat UI
        // advice are set up only in the main process, never in the TCMS service process.
        if (!SysUtil.isTCMSServiceProcess(this) && SysUtil.isMainProcess()) {
            AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
                    ChattingUICustomSample.class);
            YWAPI.init(this, "YOUR_YWAPI_APP_KEY");
        }
    }

    // 错误信息收集=====================start=================
    protected void getException() {
        // Once the crash handler is initialised, each report file is uploaded as a form file;
        // onComplete deletes the file whether or not the upload succeeded, while onError keeps it.
        crashHandler.init(this.getApplicationContext());
        crashHandler.setOnPostReport(new CrashHandler.OnPostReport() {
            public void postReport(File file) {
                Out.d("crashHandler postReport");
                // 上传异常信息
                FormFile ffile = new FormFile(file.getName(), file,
                        "com.anquanzhuo.app", null);
                ffile.setUrl("http://203.0.113.1:8088/servlet/ErroConnetion");
                Talriza.getInstance().file.upLoad(ffile);
                ffile.setFileListener(new FileUploadListener() {

                    public void onProcess(long total, int download) {
                        Out.d("FileUploadListener onProcess", "total: " + total);
                        Out.d("FileUploadListener onProcess", "download: "
                                + download);
                    }

                    public void onError(String err) {
                        Out.e("FileUploadListener", "err:" + err);

                    }

                    public void onComplete(boolean isSuccess, String path,
                                           WebPage page) {
                        Out.i("FileUploadListener onComplete", "isSuccess: "
                                + isSuccess);
                        Out.i("FileUploadListener onComplete", "path: " + path);
                        file.delete();
                    }
                });
            }
        });
    }

    // ==========================================================

    // handler处理部分=========================start=============
    static Handler hander = new Handler() {
        // 接收异步消息，并对消息自行处理
        @Override
        public void handleMessage(Message msg) {
            // Only GETGX messages carry a page; error messages have a null obj, which casts
            // without error and is not read.
            WebPage page = (WebPage) msg.obj;
            // Messages other than GETGX leave both maps as they were, so a null map stays null and
            // the next getGuanxi call can request it again.
            if (msg.what == MS.User.GETGX) {
                JS parser = new JS();
                JS.Dson dson = parser.AJS(self, page);
                if (dson.isJson()) {
                    try {
                        // The anonymous TypeToken subclass captures the generic type
                        // ArrayList<userguanxi>, so Gson can parse the list elements.
                        java.lang.reflect.Type type = new TypeToken<ArrayList<userguanxi>>() {}
                                .getType();
                        ArrayList<userguanxi> pros = GsonUtils.parseJsonList(dson.getJsondata(), type);
                        // Both maps come from the same parsed list, built with selector 1 for
                        // HYGuanxi and 2 for RNGuanxi, matching the type argument getGuanxi
                        // checks.
                        MApplication.setHYGuanxi(CommMethod
                                .getMapGuanxi(pros, 1));
                        MApplication.setRNGuanxi(CommMethod
                                .getMapGuanxi(pros, 2));
                    } catch (Exception e) {
                        // On any parse error both maps become empty rather than null, so callers
                        // get an empty map and no download is retried.
                        MApplication.setHYGuanxi(new HashMap<String, String>());
                        MApplication.setRNGuanxi(new HashMap<String, String>());
                        e.printStackTrace();
                    }
                } else {
                    Out.e("MApplication", dson.getJsondata());
                    MApplication.setHYGuanxi(new HashMap<String, String>());
                    MApplication.setRNGuanxi(new HashMap<String, String>());
                }
            }
            // Cleared for every message, errors included, so a later null map can trigger a new
            // request.
            MApplication.isDownload_guanxi = false;
        }
    };

    /**
     * Builds the relation request with the current cookies; it is sent only when passed to
     * CommMethod.request, as DownloadGuanxi does.
     */
    private static WebRequest getGuanxiFromNet() {
        WebRequest wr = new WebRequest();
        wr.setContext(self);
        wr.setUrl("http://api.guardapp.example:8066/user/guanxi");
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // A status of -1 is turned into an error message with no page attached; any other
                // status goes to the handler as GETGX together with the page.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.User.GETGX;
                    msg.obj = page;
                }
                // The result reaches the maps only through the handler, so they update on the
                // handler's thread.
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    // =========================end====================

    static MSPUtils spUtils = null;

    //--------------------mapstart----------
    public BMapManager mBMapMan;
    public MyGeneralListener lister_map_error = null;

    /**
     * The error listener is recreated on every call, while an existing manager is reused; if init
     * fails, only a long toast is shown.
     */
    public void initEngineManager(Context context) {
        lister_map_error = new MyGeneralListener(context.getApplicationContext());
        if (mBMapMan == null) {
            mBMapMan = new BMapManager(context);
        }
        if (!mBMapMan.init(lister_map_error)) {
            Toast.makeText(getApplicationContext(),
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }

    }

//--------------------mapend----------

    public static String getCookies() {
        // The persisted cookie is read first and replaced by the in-memory one when that is
        // non-null; after a process restart Cookies is null, so the stored value is used.
        String Cookies_sp = spUtils.getString(SP_COOKIE_KEY);
        String Cookies_me = Cookies;
        if (Cookies_me != null) {
            Cookies_sp = Cookies_me;
        }
        return Cookies_sp;
    }

    public static void setCookies(String cookies) {
        Cookies = cookies;
        // Updates the memory copy and the persisted copy together, so both sources in getCookies
        // agree.
        spUtils.setString(SP_COOKIE_KEY, Cookies);
    }

    public static String appendCookies(String cookies) {
        String temp = MApplication.getCookies();
        // Joins the old and new strings with no separator, so callers must include any delimiter
        // themselves.
        MApplication.setCookies(temp + cookies);
        return MApplication.getCookies();
    }


    /**
     * getStaticUser and getUser_2 read the same static field, and setUser and setStaticUser both
     * write it.
     */
    public static AppUser getStaticUser() {
        return user;
    }


    public AppUser getUser_2() {
        return user;
    }

    public void setUser(AppUser user) {
        MApplication.user = user;
    }

    public static void setStaticUser(AppUser user1) {
        user = user1;
    }

    public static useryonghu getYonghu() {
        return yonghu;
    }

    public static void setYonghu(useryonghu yonghu) {
        MApplication.yonghu = yonghu;
    }

    public boolean isDownload() {
        return isDownload;
    }

    /**
     * Separate from isDownload_guanxi; only its getter and setter touch it here.
     */
    private static boolean isDownload = false;

    public static void setDownload(boolean isDown) {
        MApplication.isDownload = isDown;
    }

    /**
     * Type 1 selects HYGuanxi and any other value selects RNGuanxi. A null map starts a download
     * but null is returned at once. For example, a first getGuanxi(1) returns null and sends the
     * request, and getGuanxi(2) before the reply also returns null without sending another.
     */
    public static HashMap<String, String> getGuanxi(int type) {
        if (type == 1) {
            if (HYGuanxi == null) {
                Out.e("MApplication", "HYGuanxi is null");
                DownloadGuanxi();
            }
            return HYGuanxi;
        } else {
            if (RNGuanxi == null) {
                Out.e("MApplication", "RNGuanxi is null");
                DownloadGuanxi();
            }
            return RNGuanxi;
        }
    }

    private static void DownloadGuanxi() {
        if (!isDownload_guanxi) {
            // The flag is set after the request is handed off, so the handler can clear it once
            // the reply arrives.
            CommMethod.request(getGuanxiFromNet());
            isDownload_guanxi = true;
        }
    }

    public static void setHYGuanxi(HashMap<String, String> guanxi) {
        HYGuanxi = guanxi;
    }

    public static void setRNGuanxi(HashMap<String, String> guanxi) {
        RNGuanxi = guanxi;
    }

    private String cityName = "";// 当前城市名称

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    userhuiyuan huiyuan = null;// 当前选中的会员
    usercanshu canshu = null;// 当前选中的参数

    public userhuiyuan getHuiyuan() {
        return huiyuan;
    }

    public usercanshu getCanshu() {
        return canshu;
    }

    public void setHuiyuan(userhuiyuan huiyuan) {
        // huiyuan must be non-null, because the log line calls getUserhuiyuanid before the field
        // is assigned.
        Out.d("huiyuan set ", "" + huiyuan.getUserhuiyuanid());
        this.huiyuan = huiyuan;
    }

    public void setCanshu(usercanshu canshu) {
        this.canshu = canshu;
    }

    private ArrayList<userhuiyuan> devicelist = null;// 实时会员信息

    public ArrayList<userhuiyuan> getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(ArrayList<userhuiyuan> devicelist) {
        this.devicelist = devicelist;
    }

    public static String getGuanliphone() {
        return guanliphone;
    }

    public static void setGuanliphone(String guanliphone) {
        MApplication.guanliphone = guanliphone;
    }

    private static String guanliphone = null;

    private String imei = "";

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    private MsgData msgcount = null;// 消息计数

    public MsgData getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(MsgData msgcount) {
        this.msgcount = msgcount;
    }

    private static String shebeileixing;

    public static String getShebeileixing() {
        return shebeileixing;
    }

    public static void setShebeileixing(String shebeileixin) {
        MApplication.shebeileixing = shebeileixin;
    }

    public static EPdata getEpdata() {
        return epdata;
    }

    private static final String SP_COOKIE_KEY = "Cookies";

    public static void setEpdata(EPdata epdata) {
        // Saves the dealer's four name strings under the SP keys before keeping the object, so
        // epdata and its getAppdailishang result must be non-null and spUtils must already exist.
        spUtils.setString(SP_COM_KEY, epdata.getAppdailishang().getMingcheng());
        spUtils.setString(SP_COM2_KEY, epdata.getAppdailishang().getMingchenger());
        spUtils.setString(SP_JC_KEY, epdata.getAppdailishang().getJiancheng());
        spUtils.setString(SP_SYSNAME_KEY, epdata.getAppdailishang()
                .getXitongmingcheng());
        MApplication.epdata = epdata;
    }

    // ------------------baidumap start---------------
    LocationClient mLocationClient = null;
    BDLocationListener mListener = new MyLocationListener();

    public void startLocation() {
        // Requires location() to have created mLocationClient first; until then the field is null.
        mLocationClient.requestLocation();
    }

    public void stopLocation() {
    }


    public void location() {
        // Creates a new client on each call with the options from MLocationOption.getLocOption.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(MLocationOption.getLocOption());
    }

    /**
     * Builds a log text of time, type code, coordinates and radius; GPS fixes add speed and
     * satellite count, network fixes add the address.
     */
    protected void onGetLocation(BDLocation location) {
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
        }

        Out.d(sb.toString());
    }

    protected class MyLocationListener implements BDLocationListener {

        public MyLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            Out.e("app onReceiveLocation");
            // Calls stopLocation before looking at the result; a null location is then ignored.
            stopLocation();
            if (location != null) {
                onGetLocation(location);
                // Builds a 150x100 static map image URL at zoom 14, centred on
                // "latitude,longitude" of the fix.
                Uri url = Uri
                        .parse("http://api.map.baidu.com/staticimage")
                        .buildUpon()
                        .appendQueryParameter("width", "150")
                        .appendQueryParameter("height", "100")
                        .appendQueryParameter("zoom", "14")
                        .appendQueryParameter(
                                "center",
                                location.getLatitude() + ","
                                        + location.getLongitude()).build();
            }

        }
    }

    // ------------------baidumap end---------------

    public static WifiDate getWifiDate() {
        return wifiDate;
    }

    public static void setWifiDate(WifiDate wifiDate_) {
        wifiDate = wifiDate_;
    }

    // 异常捕获部分=================start=============
    CrashHandler crashHandler = CrashHandler.getInstance();

    // ============================end===============================

    HashMap<String, Boolean> actNames = new HashMap<String, Boolean>();
    /**
     * Maps a name to its live Activity; addActivity and removeActivity keep it current, and
     * clearAllActivity finishes what it holds.
     */
    HashMap<String, Activity> actStack = new HashMap<String, Activity>();
}
