/*
 * Shows the home screen for one monitored member's device. It fetches the device details, fills
 * the heart-rate, location, alarm-count, battery, service-package and health-grade views, and
 * opens the detail screens from its buttons. GetInfo, SetShengdian, setSSGPS, GetUnReadMsgCount
 * and the avatar upload attach listeners that post a Message to the hander field, and
 * handleMessage dispatches on msg.what to update the views. The member object is kept in
 * MemeryCache under "CACHE_HUIYUAN_STRING" and re-read by getHuiyuan, while the static fields me,
 * mc, isgetData and isnewuser are shared by every instance. Changing the avatar runs in order
 * through the popup, a camera or gallery intent, a crop intent, saving the cropped bitmap on a
 * worker thread, and a multipart upload with progress messages.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.BagActivity;
import com.talriza.app.anquanzhuo.CalenderMainActivity;
import com.talriza.app.anquanzhuo.HealthReportActivity;
import com.talriza.app.anquanzhuo.HeartRateActivity;
import com.talriza.app.anquanzhuo.HistoryBuyActivity;
import com.talriza.app.anquanzhuo.LocationMapActivity;
import com.talriza.app.anquanzhuo.LoginActivity;
import com.talriza.app.anquanzhuo.MainActivity;
import com.talriza.app.anquanzhuo.MsgActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetAllInfoActivity;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootFragment;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.EPdata;
import com.talriza.app.anquanzhuo.bean.MsgData;
import com.talriza.app.anquanzhuo.bean.Sermoshi;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.DialogData;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.anquanzhuo.ui.OnDialogBtnListener;
import com.talriza.app.anquanzhuo.ui.PopChoosePic;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.FileDelUtil;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.im.im.ContactActivity;
import com.talriza.app.im.utils.UserRelated;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.SDCardNotFoundException;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.file.FileRequest;
import com.talriza.kit.utils.file.FileType;
import com.talriza.kit.utils.file.FileUploadListener;
import com.talriza.kit.utils.file.FormFile;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.MUriUtils;
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 首页设备信息界面
 */
public class InfoShebeiFragment extends RootFragment implements View.OnClickListener {
    /**
     * Member whose device is shown. getHuiyuan and setUseruiyuan overwrite it from or into
     * MemeryCache, so it holds whatever the cache held at the last read or write.
     */
    private userhuiyuan huiyuan = null;  // 会员信息对象
    /**
     * Set from MApplication.getYonghu() in onCreateView. The circle button in onClick and
     * getContact dereference it, so both need onCreateView to have run first.
     */
    private useryonghu yonghu = null; // 用户信息对象
    // 控件
    ImageView img_touxiang, img_heart, img_health, img_buy;
    /**
     * Filled by setText from the parsed EPdata. tv_hrring, tv_plring and tv_step get click
     * listeners in initView, and tv_phone_huiyuan gets one in setText, so all four are also
     * handled in onClick.
     */
    TextView tv_edit_img, tv_guanxi, tv_name_huiyuan, tv_phone_huiyuan,
            tv_hrjiance_state, tv_seat_state, tv_hr_data, tv_hr_state, tv_hr_date,
            tv_place_rt, tv_place_state, tv_place_date, tv_shebeidl,
            tv_taocan, tv_time, tv_isover, tv_hrring, tv_plring, tv_step;
    /**
     * Although the name starts with tv_, this is an ImageView. setHealthRate puts one of the
     * bg_health_rate drawables into it.
     */
    ImageView tv_health_rate = null;
    TextView tv_health_title;
    /**
     * setText hides ll_bag when the service end year is 9999 and shows it otherwise.
     */
    LinearLayout ll_bag, ll_health, ll_infomation;
    /**
     * Its touch listener in initView switches the slide holder's touch interception off and on
     * around a gesture.
     */
    HorizontalScrollView sv_infomation;

    /**
     * The circle button logs in to the IM service first and opens the contact list only after a
     * successful login.
     */
    private Button btn_home_circle;// 圈子
    /**
     * onClick tells these buttons apart by reference equality with the clicked view, so each one
     * must be assigned in initView before it is clicked.
     */
    private Button btn_place_rt, btn_place_his, // 位置实时、位置历史
            btn_hr_rt, btn_hr_info,  // 心率实时、心率信息
            btn_shengdian, // 省电模式
            btn_health, //健康报告
            btn_setting, btn_buy, btn_buy_history;

    /**
     * Created only by getHuiyuanInfomation(userhuiyuan). handleMessage dismisses it after every
     * message it handles, if it exists.
     */
    private Dialog loading;
    final String tag = "InfoShebeiFragment";
    /**
     * Built in initView. The GetInfo and unread-count branches of handleMessage call it, so
     * initView must run before those replies arrive.
     */
    TitleBar tb;

    /**
     * 初始化标志量
     */
    public static boolean isgetData = false;// 是否从网络获取数据
    /**
     * Starts true and is cleared by setText after popNewInfomation runs once. Because it is
     * static, later instances in the same process skip the popup.
     */
    public static boolean isnewuser = true;// 是否为新用户


    /**
     * Static and filled in onClick from YWAPI. The same objects are also copied into
     * UserRelated.imKit and UserRelated.imCore.
     */
    private static YWIMCore imCore;
    private static YWIMKit imKit;

    /**
     * Latest parsed device data. It stays null until the first GetInfo reply, which is why the
     * real-time heart-rate and location buttons return early while it is null.
     */
    EPdata ep_main; // 设备信息对象

    /**
     * 取得单例类对像
     *
     * @return 单例对象
     */
    public static InfoShebeiFragment getSingle() {
        // Creates an instance only when none is stored. onCreate and onStart overwrite me with the
        // live instance, so after the fragment has started this returns the attached fragment.
        if (me == null) {
            me = new InfoShebeiFragment();
        }
        return me;
    }

    /**
     * Activity from the most recent onCreate or onStart. Every request, dialog and intent here
     * uses it as its Context.
     */
    static Activity mc;// 当前所在的Activity

    private static InfoShebeiFragment me;

    /**
     * Re-binds the static me and mc on every start, so static callers and later requests reach the
     * current instance and its activity.
     */
    @Override
    public void onStart() {
        me = this;
        mc = me.getActivity();
        super.onStart();
    }

    /**
     * Clears the image cache folder and the in-memory image cache, then checks that a member is
     * cached. Without one it shows the logout text, finishes the activity and opens LoginActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        mc = me.getActivity();
        try {
            // The folder is the SD card path, then "/", then the configured IMAGE_CACHE value. For
            // example, "/sdcard" and "img" give "/sdcard/img". Avatar jpg files are later written
            // into the same folder.
            path = MSysUtils.getSDCardPath() + "/"
                    + Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
            FileDelUtil.getInstance().clearCacheYN(getActivity(), new File(path));
            // Holds the imageCache lock while clearing, so the clear does not interleave with
            // other code that synchronizes on the same object.
            synchronized (Talriza.getInstance().file.imageCache) {
                Talriza.getInstance().file.imageCache.clear();
            }
            Log.e("resulttt", "删除位置=" + MSysUtils.getSDCardPath() + path);
        } catch (SDCardNotFoundException e1) {
            e1.printStackTrace();
        }

        // The member must have been cached by an earlier screen under this key. A null here sends
        // the user back to login.
        huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
        if (huiyuan == null) {
            MToast.show(mc, mc.getString(R.string.wz_loginout));
            getActivity().finish();
            getActivity().startActivity(new Intent(mc, LoginActivity.class));
        }
    }

    /**
     * Builds a request carrying both the member id and the user id, so it needs huiyuan and yonghu
     * to be non-null. onResume sends it only while isgetData is true.
     */
    @SuppressWarnings("unused")
    private WebRequest getContact() {
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://api.example:8066/imwb/getumdatabyyonghuid");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", "" + huiyuan.getUserhuiyuanid());
        param.put("yonghuid", "" + yonghu.getUseryonghuid());
        wr.setParam(param);
        Log.d("TAG", "cookie set");
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();

                // A status of -1 marks a network failure, as in the other listeners in this class.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    Log.d("TAG", "INFO阿里百川成功");
                }
            }
        });

        return wr;
    }

    /**
     * Receives every reply posted by the request listeners and the upload callbacks. Each branch
     * is keyed on msg.what, and msg.obj carries a WebPage or, for upload progress, a Long.
     */
    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Device details arrived. The page goes through new JS().AJS, and isJson() decides
            // whether the data is parsed or shown as an alert.
            if (msg.what == MS.app.GetInfo) { // 设备信息获取成功
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                Out.d(tag + ":", "GetInfo: " + dson.getJsondata());
                if (dson.isJson()) {
                    String listjson = dson.getJsondata();
                    try {
                        // Gson parses the JSON into EPdata through an anonymous TypeToken subclass
                        // that captures the target type.
                        EPdata ep = GsonUtils.parseJson(listjson,
                                new TypeToken<EPdata>() {
                                }.getType());
                        // The same object is stored in ep_main, in BaseInfoFragment.ep and in
                        // MApplication, so other screens read this reply without a new request.
                        ep_main = ep;
                        BaseInfoFragment.ep = ep_main;
                        MApplication.setEpdata(ep_main);
                        companyname = ep.getAppdailishang().getMingchenger();
                        String jc = ep.getAppdailishang().getJiancheng();
                        String mingcheng = ep.getAppdailishang().getXitongmingcheng();
                        level = ep.getJiankangjibie();
                        time = ep.getJiankangshijian();
                        // A null or non-numeric health level throws here. Control then goes to the
                        // catch, which shows the exception message and skips setText and the
                        // title.
                        final float Level = Float.parseFloat(level);
                        setHealthRate(Level, time);
                        // The title joins the short name and the system name with "●". For
                        // example, "A" and "B" give "A●B". If either is empty, the app name is
                        // used instead.
                        if (MTextUtils.notEmpty(jc) && MTextUtils.notEmpty(mingcheng))
                            tb.setTitle(jc + "●" + mingcheng);
                        else
                            tb.setTitle(getString(R.string.app_name));
                        setText(ep);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Alert.ShowInfo(mc, e.getMessage());

                    }
                } else {
                    Alert.ShowInfo(ac, "" + dson.getJsondata());
                }
            } else if (msg.what == MS.UPLoad.send) { // 上传图片进度更新
                // The value is the Long that onProcess put in msg.obj. Progress is the dialog max
                // minus that total: with a max of 40000 and a total of 30000, the bar shows 10000.
                long total = (Long) msg.obj;
                if (m_pDialog != null) {
                    m_pDialog.setProgress(m_pDialog.getMax() - (int) total);
                }
            } else if (msg.what == MS.APPMSG.UNREAD_NUM) { // 未读消息数获取成功
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                Out.d(tag + ":", "GetInfo UNREAD_NUM: " + dson.getJsondata());
                if (dson.isJson()) {
                    String listjson = dson.getJsondata();
                    try {
                        MsgData msgcount = GsonUtils.parseJson(listjson,
                                new TypeToken<MsgData>() {
                                }.getType());
                        MApplication.getInstance().setMsgcount(msgcount);
                        // Integer.parseInt throws on a null or non-numeric count, which the catch
                        // below turns into an alert.
                        String count = msgcount.getUnreadnum();
                        tb.setMsgCount(Integer.parseInt(count));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Alert.ShowInfo(mc, e.getMessage());

                    }
                } else {
                    Alert.ShowInfo(ac, "" + dson.getJsondata());
                }

            } else if (msg.what == MS.UPLoad.savePicZoom) { // 上传本地图片
                sendImage();
            } else if (msg.what == MS.User.SHENGDIAN) { // 省电模式设置完成
                Out.i("111111111111111111111111");
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                Out.d(tag + ":", "GetInfo UNREAD_NUM: " + dson.getJsondata());
                if (dson.isJson()) {
                    String listjson = dson.getJsondata();
                    try {
                        Sermoshi msgcount = GsonUtils.parseJson(listjson,
                                new TypeToken<Sermoshi>() {
                                }.getType());
                        if ("1".equals(msgcount.getMoshi()) || "0".equals(msgcount.getMoshi())) {
                            Alert.ShowInfo(ac, "修改成功");
                        } else {
                            Alert.ShowInfo(ac, "网络错误");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Alert.ShowInfo(mc, e.getMessage());
                    }
                } else {
                    Alert.ShowInfo(ac, "" + dson.getJsondata());
                }

            } else if (msg.what == MS.UPLoad.complate) { // 头像上传完成
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                Out.d(tag, dson.getJsondata());
                AlertT t = AlertT.Show_info;
                String show = dson.getJsondata();
                if (show.contains(mc.getString(R.string.wz_ok)))
                    t = AlertT.Show_info;
                else
                    t = AlertT.Show_Worn;
                Alert.ShowInfo(mc, show, t);
                if (m_pDialog != null) {
                    m_pDialog.dismiss();
                }
            } else if (msg.what == MS.Ser.SSGps) { // 实时服务请求完成
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                Out.d(tag, dson.getJsondata());
                AlertT t = AlertT.Show_info;
                String show = dson.getJsondata();
                if (show.contains(mc.getString(R.string.wz_ok)))
                    t = AlertT.Show_info;
                else
                    t = AlertT.Show_Worn;
                Alert.ShowInfo(mc, show, t);
                if (m_pDialog != null) {
                    m_pDialog.dismiss();
                }
            } else if (msg.what == MS.net_2.error) { // 网络错误
                Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
            }
            // Runs after every branch, including progress updates and the error branch, so the
            // first message of any kind closes the loading dialog.
            if (loading != null)
                loading.dismiss();
        }
    };

    /**
     * Horizontal progress dialog created in sendImage. setImageTouxiang sets its max to the file
     * length.
     */
    ProgressDialog m_pDialog;
    /**
     * Root view kept so showPopMenu can anchor the picture-source popup to it.
     */
    View viewmain = null;

    /**
     * initView may already start the GetInfo request before yonghu is read at the end of this
     * method, but that reply does not use yonghu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_shebei, container,
                false);
        viewmain = view;
        initView(view);
        yonghu = MApplication.getYonghu();
        return view;
    }

    /**
     * 初始化控件
     *
     * @param v 根视图
     */
    private void initView(final View v) {
        img_touxiang = (ImageView) v.findViewById(R.id.img_touxiang);
        img_heart = (ImageView) v.findViewById(R.id.img_heart);
        img_health = (ImageView) v.findViewById(R.id.img_health);
        img_buy = (ImageView) v.findViewById(R.id.img_buy);
        // setText later enables or disables this click according to the member's guanliyuan flag.
        img_touxiang.setOnClickListener(this);
        tv_edit_img = (TextView) v.findViewById(R.id.tv_edit_img);
        tv_guanxi = (TextView) v.findViewById(R.id.tv_guanxi);

        tv_name_huiyuan = (TextView) v.findViewById(R.id.tv_name_huiyuan);// Name
        tv_phone_huiyuan = (TextView) v.findViewById(R.id.tv_phone_huiyuan);
        tv_hrjiance_state = (TextView) v.findViewById(R.id.tv_hrjiance_state);
        tv_seat_state = (TextView) v.findViewById(R.id.tv_seat_state);
        tv_hr_data = (TextView) v.findViewById(R.id.tv_hr_data);
        tv_hr_state = (TextView) v.findViewById(R.id.tv_hr_state);
        tv_hr_date = (TextView) v.findViewById(R.id.tv_hr_date);
        tv_place_rt = (TextView) v.findViewById(R.id.tv_place_rt);
        tv_place_state = (TextView) v.findViewById(R.id.tv_place_state);
        tv_place_date = (TextView) v.findViewById(R.id.tv_place_date);
        tv_shebeidl = (TextView) v.findViewById(R.id.tv_shebeidl);
        tv_health_rate = (ImageView) v.findViewById(R.id.tv_health_rate);
        tv_health_title = (TextView) v.findViewById(R.id.tv_health_title);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_isover = (TextView) v.findViewById(R.id.tv_isover);
        tv_taocan = (TextView) v.findViewById(R.id.tv_taocan);
        ll_bag = (LinearLayout) v.findViewById(R.id.ll_bag);
        tv_hrring = (TextView) v.findViewById(R.id.tv_hrring);
        tv_plring = (TextView) v.findViewById(R.id.tv_plring);
        tv_step = (TextView) v.findViewById(R.id.tv_step);
        tv_hrring.setOnClickListener(this);
        tv_plring.setOnClickListener(this);
        tv_step.setOnClickListener(this);
        btn_home_circle = (Button) v.findViewById(R.id.btn_home_circle);
        btn_setting = (Button) v.findViewById(R.id.btn_setting);
        btn_hr_rt = (Button) v.findViewById(R.id.btn_hr_rt);
        btn_hr_info = (Button) v.findViewById(R.id.btn_hr_info);
        btn_place_rt = (Button) v.findViewById(R.id.btn_place_rt);
        btn_place_his = (Button) v.findViewById(R.id.btn_place_his);
        btn_shengdian = (Button) v.findViewById(R.id.btn_shengdian);
        btn_shengdian.setOnClickListener(this);
        btn_health = (Button) v.findViewById(R.id.btn_health);
        btn_buy = (Button) v.findViewById(R.id.btn_buy);
        btn_buy_history = (Button) v.findViewById(R.id.btn_buy_history);
        btn_home_circle.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_hr_rt.setOnClickListener(this);
        btn_hr_info.setOnClickListener(this);
        btn_place_rt.setOnClickListener(this);
        btn_place_his.setOnClickListener(this);
        btn_health.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        btn_buy_history.setOnClickListener(this);


        // Left title button toggles the side menu. Right title button opens the message list, but
        // only when a member is cached.
        tb = new TitleBar(v);
        tb.imbtn_right.setVisibility(View.VISIBLE);
        tb.imbtn_right.setImageResource(R.drawable.topbt_msg_selector);
        tb.imbtn_left.setImageResource(R.drawable.top_menu_selector);
        tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

            @Override
            public void OnClickListener(ImageButton v) {
                if (v == tb.imbtn_left) {
                    MainActivity.getSingle().Toggle();
                } else if (v == tb.imbtn_right) {
                    if (getHuiyuan() != null) {
                        Intent intent = new Intent(mc, MsgActivity.class);
                        mc.startActivity(intent);
                    }
                }
            }
        });
        sv_infomation = (HorizontalScrollView) v.findViewById(R.id.sv_infomation);
        // On press the slide holder stops intercepting touches so the horizontal scroll gets the
        // gesture, and on release interception is turned back on. Returning false leaves the event
        // to the scroll view.
        sv_infomation.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按壓動作
                    MainActivity.getSingle().mSlideHolder.setAllowInterceptTouch(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                // 放開動作
                {
                    MainActivity.getSingle().mSlideHolder.setAllowInterceptTouch(true);
                }
                return false; // 必須 return false, 否則 ScrollView 無法滑動
            }
        });
        ll_infomation = (LinearLayout) v.findViewById(R.id.ll_infomation);
        // The info row is sized to the full screen width and the mainfragment_top_high dimension.
        // For example, a 1080-pixel-wide screen gives a width of 1080.
        int width = MSysUtils.getScreenWight(mc);
        int height = (int) mc.getResources().getDimension(R.dimen.mainfragment_top_high);
        ll_infomation.getLayoutParams().width = width;
        Out.d("width:" + width);
        ll_infomation.getLayoutParams().height = height;
        Out.d("height:" + height);

        // 需要时从网络获取设备信息
        if (isgetData) {
            // First load when isgetData is set. This path shows the loading dialog that
            // handleMessage later dismisses.
            getHuiyuanInfomation(getHuiyuan());
        }
        ll_health = (LinearLayout) v.findViewById(R.id.ll_health);
        // Setting an empty listener makes the layout clickable, so taps on it are consumed without
        // any action.
        ll_health.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

    }

    /**
     * 设置健康管理的等级数据
     *
     * @param rateValue 健康分级的值如：1.0，1.5，2.0等
     * @param rate      健康分级的文字说明：如较好，好。
     */
    public void setHealthRate(float rateValue, String rate) {
        // Picks a drawable by the lowest threshold reached, checked from the top down. For
        // example, 2.3 fails 3.0 and 2.5 but passes 2.0, giving rate_4. Values below 1.0,
        // including 0.2, give rate_1.
        if (rateValue >= 3.0f) {
            tv_health_rate.setImageResource(R.drawable.bg_health_rate_6);
        } else if (rateValue >= 2.5) {
            tv_health_rate.setImageResource(R.drawable.bg_health_rate_5);
        } else if (rateValue >= 2.0f) {
            tv_health_rate.setImageResource(R.drawable.bg_health_rate_4);
        } else if (rateValue >= 1.5) {
            tv_health_rate.setImageResource(R.drawable.bg_health_rate_3);
        } else if (rateValue >= 1.0f) {
            tv_health_rate.setImageResource(R.drawable.bg_health_rate_2);
        } else if (rateValue >= 0.5) {
            tv_health_rate.setImageResource(R.drawable.bg_health_rate_1);
        } else {
            tv_health_rate.setImageResource(R.drawable.bg_health_rate_1);
        }
        // Prefixing "" shows a null description as the text "null" instead of throwing.
        tv_health_title.setText("" + rate);
    }

    /**
     * URL of the last loaded avatar. Each capture in getImagefromIntent replaces it with the
     * lowercase MD5 of its current value, so repeated captures hash the previous hash until
     * setTouxiangDrawable reloads it.
     */
    String touxiangUrl = "";

    /**
     * 设置会员头像
     *
     * @param userhuiyuan 会员信息
     */
    @SuppressWarnings("deprecation")
    public void setTouxiangDrawable(userhuiyuan userhuiyuan) {
        // The placeholder shows at once. The cached image, or the placeholder bitmap when the
        // cache returns null, is then rounded and set over it.
        img_touxiang.setImageResource(R.drawable.icon_huiyuan_touxiang);
        FileRequest fr = new FileRequest(mc);
        touxiangUrl = CommMethod.getUrl(userhuiyuan);
        fr.setUrl(touxiangUrl);
        fr.setFileType(FileType.Image);
        Bitmap bim = Talriza.getInstance().file.getImageByUrl(fr);
        if (bim == null) {
            bim = MImageUtils.drawable2Bitmap(mc.getResources().getDrawable(R.drawable.icon_huiyuan_touxiang));
            Out.i("HuiyuanListAdapter", "bmp is null.");
            Out.i("HuiyuanListAdapter", "URL=" + touxiangUrl);
        }
        Bitmap Cbim = CommMethod.getRoundedCornerBitmap(bim);
        Drawable dra = MImageUtils.bitmap2Drawable(mc, Cbim);
        Out.i("bmp size:" + MImageUtils.bitmap2Bytes(bim).length);
        img_touxiang.setImageDrawable(dra);
    }

    /**
     * 弹出选择图片的菜单
     */
    public void showPopMenu() {

        // Gallery and capture both go through getImagefromIntent with their pick type. Cancel does
        // nothing.
        PopChoosePic pop = new PopChoosePic(mc);
        pop.setOnPopClickLisner(new PopChoosePic.onPopClickLisner() {

            @Override
            public void OnGrally(RelativeLayout v) {
                getImagefromIntent(PopChoosePic.PickType.GRALLY);
            }

            @Override
            public void OnCapture(RelativeLayout v) {
                getImagefromIntent(PopChoosePic.PickType.CAPTURE);
            }

            @Override
            public void OnCancel(Button v) {
            }
        });
        pop.showPopMenu(viewmain);
    }

    /**
     * Image cache folder set in onCreate. The avatar files are created inside it.
     */
    String path = "";
    /**
     * Target file for the cropped avatar. It is chosen on capture or gallery pick, written by
     * saveFileZoom and uploaded by setImageTouxiang, so those steps must run in that order.
     */
    private File file = null;

    /**
     * 根据Intent获取图片
     *
     * @param pickType 1=拍照，2=从相册选择
     */
    private void getImagefromIntent(int pickType) {
        switch (pickType) {
            case PopChoosePic.PickType.CAPTURE:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 根据头像地址生成保存的文件名
                if (MTextUtils.isEmpty(touxiangUrl))
                    touxiangUrl = "image";
                else
                    touxiangUrl = MCryptoUtils.md5Low(touxiangUrl);
                // The file name comes from the avatar URL's hash. With an empty URL it is path +
                // "/image.jpg".
                file = new File(path + "/" + touxiangUrl + ".jpg");
                Out.d(tag, file.getAbsolutePath() + " name:" + file.getName());
                // EXTRA_OUTPUT makes the camera write the full photo to this file, which
                // onActivityResult then sends to the cropper.
                Uri finaluri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        finaluri);
                // The request code equals the pick type, so onActivityResult's switch routes the
                // result to the capture branch.
                startActivityForResult(intent, pickType);
                break;
            case PopChoosePic.PickType.GRALLY:
                ZoomPics();
                break;
            default:
                // Only CAPTURE and GRALLY are handled. Any other value shows the wz_chuansong
                // toast.
                MViewUtils.toastLong(mc, mc.getString(R.string.wz_chuansong));
                break;
        }
    }

    /**
     * 发送图片
     */
    private void sendImage() {
        // The dialog must exist before setImageTouxiang runs, because that method sets the dialog
        // max from the file length.
        m_pDialog = new ProgressDialog(mc);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setTitle(mc.getString(R.string.wz_tishi));
        m_pDialog.setMessage(mc.getString(R.string.wz_shangchuan1));
        m_pDialog.setIcon(R.drawable.logo);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(true);
        m_pDialog.show();
        setImageTouxiang(getHuiyuanid());
    }

    /**
     * Moves each result through the chain: capture or gallery leads to crop, and crop leads to
     * setPicToView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Out.i("requestCode:" + requestCode + ",resultCode:" + resultCode);
        Uri uri = null;
        // This local shadows the path field, which is why the gallery branch uses this.path for
        // the folder.
        String path = null;
        switch (requestCode) {
            case PopChoosePic.PickType.CAPTURE:// 当选择拍照时调用
                // Only an explicit cancel stops here. Any other result code crops the file given
                // to the camera.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Out.w("用户取消拍照");
                    return;
                }
                startPhotoZoom(Uri.fromFile(file));
                break;
            case PopChoosePic.PickType.GRALLY:// 当选择从本地获取图片时
                // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会出现异常
                if (data != null) {
                    uri = data.getData();
                    path = MUriUtils.getPath(mc, uri);
                    Out.d(tag, "GRALLY path ;" + path);
                    // For a gallery pick, the cropped output is named by the MD5 of the source
                    // file path and placed in the cache folder.
                    file = new File(this.path + "/" + MCryptoUtils.md5Low(path) + ".jpg");
                    // The crop reads the original file found through MUriUtils.getPath, not the
                    // content Uri returned by the picker.
                    startPhotoZoom(Uri.fromFile(new File(path)));
                } else {
                    Out.e(tag, "GRALLY :data is null !");
                }

                break;
            case PopChoosePic.PickType.CUT_IMAGE:// 裁剪完成
                // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会出现异常
                if (data != null) {
                    // The crop result carries the bitmap in its extras, because startPhotoZoom
                    // asks for return-data.
                    setPicToView(data);
                } else {
                    Out.e(tag, "CUT_IMAGE: data is null !");
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从相册选择图片
     */
    protected void ZoomPics() {
        // Opens a picker for openable JPEG images. Its result comes back under the GRALLY request
        // code.
        Intent intentPic = new Intent(Intent.ACTION_GET_CONTENT);
        intentPic.addCategory(Intent.CATEGORY_OPENABLE);
        intentPic.setType("image/jpeg");
        startActivityForResult(intentPic, PopChoosePic.PickType.GRALLY);
    }

    /**
     * 图片的剪裁
     */
    private void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 1:1 crop scaled to 100 by 100 pixels,
        // returned as a bitmap in the result extras.
        Out.d(tag, "startPhotoZoom  uri：" + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpeg");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        //不进行人脸识别
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        // The CUT_IMAGE code routes the result to setPicToView through onActivityResult.
        startActivityForResult(intent, PopChoosePic.PickType.CUT_IMAGE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    protected void setPicToView(Intent picdata) {
        // The bitmap is read from the "data" extra. With no extras, the error is only logged and
        // nothing is saved or uploaded.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            // The preview shows the rounded bitmap, and the same rounded bitmap is saved to file
            // and uploaded.
            Bitmap bim = CommMethod.getRoundedCornerBitmap(photo);
            img_touxiang.setImageBitmap(bim);
            saveFileZoom(bim);
        } else {
            Out.e(tag, "bundle is null");
        }
    }


    /**
     * Writes the bitmap on a worker thread, then posts savePicZoom so the upload starts on the
     * handler thread only after the file is complete.
     */
    private void saveFileZoom(final Bitmap photo) {
        new Thread(new Runnable() {
            public void run() {
                MImageUtils.saveBitmap(file, photo);
                Message msg = new Message();
                msg.what = MS.UPLoad.savePicZoom;
                hander.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 根据Uri获取Bitmap
     *
     * @param uri 图片地址
     * @return 图片，读取失败时为null
     */
    protected Bitmap decodeUriAsBitmap(Uri uri) {
        // Returns null when the Uri cannot be opened. BitmapFactory.decodeStream also returns null
        // for data it cannot decode.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(mc.getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Sends the file as the multipart field "touxiang", with the member id and the suffix "jpg" as
     * form parameters and the app cookies attached.
     */
    private void setImageTouxiang(String huiyuanid) {
        FormFile ffile = new FormFile(file.getName(), file, "touxiang", null);
        ffile.setContentType("image/jpeg");
        ffile.setUrl("http://api.example:8066/user/touxiang");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", huiyuanid);
        param.put("suffix", "jpg");
        ffile.setParam(param);
        ffile.setCookies(MApplication.getCookies());
        if (m_pDialog != null) {
            // The dialog max is the file size in bytes, cast to int. The progress branch of
            // handleMessage subtracts the reported total from it.
            m_pDialog.setMax((int) ffile.getFile().length());
        }
        ffile.setFileListener(new FileUploadListener() {

            // Each progress callback posts the total as a boxed Long under MS.UPLoad.send.
            @Override
            public void onProcess(long total, int download) {
                Out.d("FileUploadListener onProcess", "total: " + total);
                Out.d("FileUploadListener onProcess", "download: " + download);
                Message msg = new Message();
                msg.what = MS.UPLoad.send;
                msg.obj = total;
                hander.sendMessage(msg);
            }

            // Only logs the error text. No message is posted to the handler.
            @Override
            public void onError(String err) {
                Out.e("FileUploadListener", "err:" + err);
            }

            // Posts the page under MS.UPLoad.complate whatever isSuccess is. The handler judges
            // success from the response text.
            @Override
            public void onComplete(boolean isSuccess, String path, WebPage page) {
                Out.i("FileUploadListener onComplete", "isSuccess: " + isSuccess);
                Out.i("FileUploadListener onComplete", "path: " + path);
                Message msg = new Message();
                msg.what = MS.UPLoad.complate;
                msg.obj = page;
                hander.sendMessage(msg);
            }
        });

        Talriza.getInstance().file.upLoad(ffile);
    }

    /**
     * Maps the chosen label to the mode value: "正常模式" gives "0" and "省电模式" gives "1". Any other
     * label keeps the default "1". The member id and mode are then posted.
     */
    private WebRequest SetShengdian(String dd, String huiyuanid) {
        WebRequest wr1 = new WebRequest();
        String shengdian = "1";

        if ("正常模式".equals(dd)) {
            shengdian = "0";
        } else if ("省电模式".equals(dd)) {
            shengdian = "1";
        }
        wr1.setContext(mc);
        wr1.setUrl("http://api.example:8066/user/mo8_savemoshi");
        wr1.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param1 = new HashMap<String, String>();

        param1.put("huiyuanid", huiyuanid);
        param1.put("moshi", shengdian);
        Out.i("huiyuanid>>", huiyuanid);
        Out.i("pr_moshi>>", shengdian);
        wr1.setParam(param1);
        wr1.setCookies(MApplication.getCookies());

        wr1.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Out.i(page.getStatus() + "》》》》》》》》》");
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.User.SHENGDIAN;
                    msg.obj = page;
                }
                Out.i("what>>" + msg.what);
                hander.sendMessage(msg);
            }
        });

        return wr1;
    }

    /**
     * level and time come from the health grade and health time of the GetInfo reply. companyname
     * comes from the agent's name.
     */
    String level, time, companyname = "";

    /**
     * Device-detail request for one member id. Its listener posts either the network-error code or
     * MS.app.GetInfo with the page.
     */
    private WebRequest GetInfo(String huiyuanid) {
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://api.example:8066/app/detail");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", huiyuanid);
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.app.GetInfo;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * 请求实时服务
     *
     * @param huiyuanid 会员id
     * @param type      gps=实时定位，hr=心率数据
     * @return 请求对象
     */
    private WebRequest setSSGPS(final String huiyuanid, String type) {
        // A type of "gps" selects the real-time location endpoint. Any other value, including
        // "hr", selects the heart-rate endpoint.
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        if ("gps".equals(type)) {
            wr.setUrl("http://api.example:8066/ser/smsgps");
        } else {
            wr.setUrl("http://api.example:8066/ser/smshr");
        }
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", huiyuanid);
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.Ser.SSGps;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }


    /**
     * Sends only the cookies, with no parameters. The reply is handled under MS.APPMSG.UNREAD_NUM.
     */
    private WebRequest GetUnReadMsgCount() {
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://api.example:8066/usermessages/unreadnum");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.APPMSG.UNREAD_NUM;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Clearing isgetData first stops onResume from refetching the details until something sets the
     * flag again.
     */
    private void setText(EPdata ep) {
        isgetData = false;
        // Stores the member from the reply in the field and the cache before the views are filled
        // from it.
        setUseruiyuan(ep.getUserinfo());
        setTouxiangDrawable(ep.getUserinfo());
        tv_guanxi.setText(ep.getUserinfo().getGuanxi());
        // A guanliyuan value of 0 makes the avatar not clickable. Both branches keep the edit hint
        // hidden.
        if (ep.getUserinfo().getGuanliyuan() == 0) {
            img_touxiang.setEnabled(false);
            img_touxiang.setFocusable(false);
            tv_edit_img.setVisibility(View.GONE);
        } else {
            img_touxiang.setEnabled(true);
            img_touxiang.setFocusable(true);
            tv_edit_img.setVisibility(View.GONE);
        }
        // Shows the name followed by the device type in parentheses. For example, "A" and "B" give
        // "A(B)".
        tv_name_huiyuan.setText(ep.getUserinfo().getXingming() + "(" + ep.getShebeileixing() + ")");
        MApplication.setShebeileixing(ep.getShebeileixing());
        tv_phone_huiyuan.setText(ep.getUserinfo().getDianhua());

        tv_phone_huiyuan.setOnClickListener(this);
        tv_hrjiance_state.setText("" + ep.getUsercanshu().getHeartstatusInfo());
        tv_seat_state.setText("" + ep.getUsercanshu().getGpsstatusInfo());
        // Each alarm tile shows a label, a line break, then the count and its unit, taken from the
        // baojing counts.
        tv_hrring.setText(mc.getString(R.string.wz_baojing) + "\n" + ep.getBaojing().getHrmaibosum() + mc.getString(R.string.wz_ci));
        tv_plring.setText(mc.getString(R.string.wz_gpsbaojing) + "\n" + ep.getBaojing().getMapgpssum() + mc.getString(R.string.wz_ci));
        tv_step.setText(mc.getString(R.string.wz_buss) + "\n" + ep.getBaojing().getBushucount() + mc.getString(R.string.wz_bu));
        tv_shebeidl.setText(ep.getPower() + "%");
        // A moshi of "1" shows the power-saving label and anything else the normal label, matching
        // the mapping in SetShengdian.
        if ("1".equals(ep.getMoshi().getMoshi())) {
            btn_shengdian.setText("省电模式");
        } else {
            btn_shengdian.setText("正常模式");
        }
        Log.i("tag>>", ep.getMoshi().getMoshi());
        // Strips the "/Date(" and ")/" wrapper before parsing. For example, "/Date(123)/" becomes
        // "123".
        String datatime = ep.getFuwu().getEndtime().replace("/Date(", "").replace(")/", "");
        Log.d("TAG", "datatime" + datatime);
        Out.w("TIME:", datatime);
        Date time = MDateUtils.getDateFromString(datatime);
        int year = MDateUtils.getValueForDate(time, Calendar.YEAR);
        Log.i("year>>", year + "");
        // An end year of 9999 hides the service-package panel. Any other year shows the end date
        // and whether the service has expired.
        if (year == 9999)
            ll_bag.setVisibility(View.GONE);
        else {
            ll_bag.setVisibility(View.VISIBLE);
            tv_taocan.setText(mc.getString(R.string.wz_fuwutaocan));
            tv_time.setText(mc.getString(R.string.wz_daoqitime) + "\n" + CommMethod.getTime(ep.getFuwu().getEndtime(), "yyyy-MM-dd"));
            if (ep.getFuwu().isIsoverdue()) {
                tv_isover.setText(mc.getString(R.string.wz_guoqi));
                tv_isover.setTextColor(Color.RED);
            } else
                tv_isover.setText(mc.getString(R.string.wz_fuwunei));
        }

        // Only the first heart-rate entry is shown. With an empty list, the values and date are
        // hidden and the wz_members text appears instead.
        if (ep.getHrmaibo().isEmpty()) {
            tv_hr_data.setVisibility(View.INVISIBLE);
            tv_hr_state.setText(mc.getString(R.string.wz_members));
            tv_hr_date.setVisibility(View.INVISIBLE);
        } else {
            tv_hr_data.setVisibility(View.VISIBLE);
            tv_hr_data.setText(ep.getHrmaibo().get(0).getMaibo() + mc.getString(R.string.wz_fenzhong));
            tv_hr_date.setVisibility(View.VISIBLE);
            tv_hr_state.setText(ep.getHrmaibo().get(0).getZhuangtaiInfo());
            // A status of 0 shows the state in white, and any other status shows it in red.
            if (0 == ep.getHrmaibo().get(0).getZhuangtai())
                tv_hr_state.setTextColor(Color.WHITE);
            else
                tv_hr_state.setTextColor(Color.RED);
            tv_hr_date.setText(CommMethod.getTime(ep.getHrmaibo().get(0).getRiqi(), "yyyy-MM-dd\nHH:mm:ss"));
        }

        // Location uses the same rules as heart rate, except that its status is compared as the
        // string "0".
        if (ep.getMapgps().isEmpty()) {
            tv_place_rt.setVisibility(View.INVISIBLE);
            tv_place_state.setText(mc.getString(R.string.wz_members));
            tv_place_date.setVisibility(View.INVISIBLE);
        } else {
            tv_place_rt.setVisibility(View.VISIBLE);
            tv_place_rt.setText(ep.getMapgps().get(0).getAddress());
            tv_place_date.setVisibility(View.VISIBLE);
            tv_place_state.setText(ep.getMapgps().get(0).getZhuangtaiInfo());
            if ("0" == ep.getMapgps().get(0).getZhuangtai() || "0".equals(ep.getMapgps().get(0).getZhuangtai())) {
                tv_place_state.setTextColor(Color.WHITE);
            } else {
                tv_place_state.setTextColor(Color.RED);
            }
            tv_place_date.setText(CommMethod.getTime(ep.getMapgps().get(0).getRiqi(), "yyyy-MM-dd \nHH:mm:ss"));
        }
        // The first-use popup check runs once per process, the first time setText runs.
        if (isnewuser) {
            popNewInfomation();
            isnewuser = false;
        }
    }

    /**
     * Marks the key "fk_icon_pop" as used through isUsed and setUsed, and only when it is not
     * already marked.
     */
    public void popNewInfomation() {
        if (!isUsed(mc, "fk_icon_pop")) {
            setUsed(mc, "fk_icon_pop");
        }
    }

    /**
     * Handles every registered view by identity. Most branches open a detail screen and pass the
     * cached member under the key returned by userhuiyuan.getserialVersionUID().
     */
    @Override
    public void onClick(View v) {
        if (v == btn_home_circle) {

            // The IM user id is the app user id as a string, and the IM kit is obtained for that
            // id and UserRelated.appKey.
            UserRelated.userid = "" + yonghu.getUseryonghuid();

            imKit = (YWIMKit) YWAPI.getIMKitInstance(UserRelated.userid, UserRelated.appKey);
            if (imKit != null) {
                imCore = imKit.getIMCore();
            }
            UserRelated.imKit = imKit;
            UserRelated.imCore = imCore;
            //云旺登录
            String userid = UserRelated.userid;

            String password = UserRelated.passWord;
            IYWLoginService loginService = imKit.getLoginService();
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
            // A successful login opens ContactActivity. A failure logs the code and shows the
            // returned text in a long toast.
            loginService.login(loginParam, new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    Intent intent = new Intent(mc, ContactActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int i, String s) {
                    Log.d("TAG", "登录错误码====" + i + ",描述是" + s);
                    //如果登录失败，提示错误
                    Toast.makeText(mc, s, Toast.LENGTH_LONG).show();
                }
            });
        } else if (v == btn_place_his) {
            Intent intent = new Intent(mc, LocationMapActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            mc.startActivity(intent);
        } else if (v == tv_phone_huiyuan) {
            // Passes the member's phone number to the system call or SMS helper.
            MSysUtils.CallSMSBySystem(mc, huiyuan.getDianhua());
        } else if (v == btn_setting) {
            try {
                // Caches the service info under "SERVICE" for the settings screen. If ep_main is
                // still null, the exception is swallowed and the settings screen opens anyway.
                MemeryCache.setSingleKeyCache("SERVICE", ep_main.getFuwu());
            } catch (Exception ex) {

            }
            Intent intent = new Intent(mc, SetAllInfoActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            mc.startActivity(intent);
        } else if (v == btn_hr_info) {
            Intent intent = new Intent(mc, HeartRateActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            // Passes the shown heart-rate time with its line break turned into a space, so
            // "yyyy-MM-dd\nHH:mm:ss" text becomes "yyyy-MM-dd HH:mm:ss".
            intent.putExtra("TIME", tv_hr_date.getText().toString().replace("\n", " "));
            mc.startActivity(intent);
        } else if (v == btn_shengdian) {
            final MAlert dialog = new MAlert(mc);
            dialog.setOnDialogBtnListener(new OnDialogBtnListener() {

                @Override
                public void OnSureClick(DialogData dialogData) {
                    // The dialog returns the chosen label string. The button shows it right away,
                    // before the server replies to the power-mode request.
                    String restr = (String) dialogData.getObj();
                    btn_shengdian.setText(restr);
                    dialogData.getDialogInterface().dismiss();
                    CommMethod.request(SetShengdian(restr, getHuiyuanid()));
                }

                @Override
                public void OnCancelClick(DialogData dialogData) {
                    dialogData.getDialogInterface().dismiss();
                }
            });
            dialog.ShengDian();
        }
        else if (v == btn_hr_rt) {
            // Nothing happens until device data has loaded. An expired service only shows the
            // expiry notice.
            if (ep_main == null) {
                return;
            }
            if (ep_main.getFuwu().isIsoverdue()) {
                Alert.MakeSureInfo(mc, mc.getString(R.string.wz_shebeidaoqi));
            } else {
                DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Device version "1" sends the SMS command "xl" to the device's phone
                        // through the system SMS app. Other versions ask the server for a
                        // real-time heart-rate reading.
                        if ("1".equals(ep_main.getShebeibanben())) {
                            MSysUtils.SendSMSBySystem(mc, ep_main.getUserinfo().getDianhua(), "xl");
                        } else {
                            CommMethod.request(setSSGPS("" + huiyuan.getUserhuiyuanid(), "hr"));
                        }
                    }
                };
                android.content.DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                // The confirmation text is chosen with the same version test, so it matches the
                // action the confirm button takes.
                if ("1".equals(ep_main.getShebeibanben())) {
                    Alert.SelectInfo(mc, mc.getString(R.string.wz_fasongSMS), mc.getString(R.string.wz_tishi),
                            SureOnClickListener, cancelOnClickListener);
                } else {
                    Alert.SelectInfo(mc, "确定实时获取心率服务吗？", mc.getString(R.string.wz_tishi),
                            SureOnClickListener, cancelOnClickListener);
                }

            }
        } else if (v == btn_place_rt) {
            // Same guards as the heart-rate button. The SMS command is "wz", and the server
            // request uses type "gps".
            if (ep_main == null) {
                return;
            }
            if (ep_main.getFuwu().isIsoverdue()) {
                Alert.MakeSureInfo(mc, mc.getString(R.string.wz_shebeidaoqi));
            } else {
                DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("1".equals((ep_main.getShebeibanben()))) {
                            MSysUtils.SendSMSBySystem(mc, ep_main.getUserinfo().getDianhua(), "wz");
                        } else {
                            CommMethod.request(setSSGPS("" + huiyuan.getUserhuiyuanid(), "gps"));
                        }
                    }
                };
                android.content.DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                if ("1".equals((ep_main.getShebeibanben()))) {
                    Alert.SelectInfo(mc, mc.getString(R.string.wz_fasongGPS), mc.getString(R.string.wz_tishi),
                            SureOnClickListener, cancelOnClickListener);
                } else {
                    Alert.SelectInfo(mc, "确定实时获取定位服务吗？", mc.getString(R.string.wz_tishi),
                            SureOnClickListener, cancelOnClickListener);
                }

            }
        } else if (v == img_touxiang) {
            showPopMenu();
        } else if (v == tv_hrring) {
            // The calendar screen gets a DATAEYPE extra of "TYPE_HR" here, and "TYPE_LOCATION" or
            // "TYPE_STEP" in the next two branches.
            Intent intent = new Intent(mc, CalenderMainActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            intent.putExtra("DATAEYPE", "TYPE_HR");
            mc.startActivity(intent);
        } else if (v == tv_plring) {
            Intent intent = new Intent(mc, CalenderMainActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            intent.putExtra("DATAEYPE", "TYPE_LOCATION");
            mc.startActivity(intent);
        } else if (v == tv_step) {
            Intent intent = new Intent(mc, CalenderMainActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            intent.putExtra("DATAEYPE", "TYPE_STEP");
            mc.startActivity(intent);
        } else if (v == btn_health) {
            Intent intent = new Intent(mc, HealthReportActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            mc.startActivity(intent);
        } else if (v == btn_buy) {
            Intent intent = new Intent(mc, BagActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            mc.startActivity(intent);
        } else if (v == btn_buy_history) {
            Intent intent = new Intent(mc, HistoryBuyActivity.class);
            intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
            mc.startActivity(intent);
        }
    }

    /**
     * Re-reads the member from the cache through getHuiyuan, so a member must be cached. For
     * example, id 12 gives "12".
     */
    public String getHuiyuanid() {
        return "" + getHuiyuan().getUserhuiyuanid();
    }

    /**
     * While isgetData is true, this refetches the details and the contact data; the unread count
     * is fetched on every resume. When initView already sent GetInfo, this sends a second one.
     */
    @Override
    public void onResume() {
        if (isgetData) {
            CommMethod.request(GetInfo(getHuiyuanid()));
            CommMethod.request(getContact());
        }
        CommMethod.request(GetUnReadMsgCount());
        super.onResume();
    }

    /**
     * Stores the member in the cache first, so getHuiyuanid reads the same member. It then shows a
     * non-cancelable loading dialog and requests the details. A null member is only logged.
     */
    public void getHuiyuanInfomation(userhuiyuan huiyuan) {
        if (huiyuan != null) {
            setUseruiyuan(huiyuan);
            Out.d("huiyuanid is " + getHuiyuanid());
            loading = Alert.CreateDialog(mc, mc.getString(R.string.wz_duqu),
                    false, false);
            loading.show();
            CommMethod.request(GetInfo(getHuiyuanid()));
        } else {
            Out.e("huiyuanid is null");
        }
    }

    /**
     * Requests the details for a raw id without showing the loading dialog or updating the cache.
     */
    public void getHuiyuanInfomation(String huiyuan) {
        Out.d("huiyuanid is " + huiyuan);
        CommMethod.request(GetInfo(huiyuan));
    }

    /**
     * Refreshes the field from the cache on every call, so it returns null once the cache entry is
     * gone.
     */
    public userhuiyuan getHuiyuan() {
        huiyuan = (userhuiyuan) MemeryCache
                .getCache("CACHE_HUIYUAN_STRING");
        return huiyuan;
    }

    /**
     * Keeps the field and the cache entry in step, because other methods read the member back
     * through getHuiyuan.
     */
    @Deprecated
    public void setUseruiyuan(userhuiyuan huiyuan) {
        this.huiyuan = huiyuan;
        MemeryCache.setSingleKeyCache("CACHE_HUIYUAN_STRING", huiyuan);
    }


}
