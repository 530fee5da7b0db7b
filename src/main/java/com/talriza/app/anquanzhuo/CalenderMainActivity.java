/*
 * Shows a month calendar and a list of one day's records for one member, in one of three modes
 * (location alerts, heart-rate alerts or step counts) chosen by an intent extra. The mode picks
 * the month and day URLs, the message ids and the text shown before and after each calendar value.
 * Every request goes through one path: getData posts the server reply to the handler, which parses
 * the JSON and either fills the calendar or swaps the list adapter. The calendar slides up on an
 * upward fling over the list, and it toggles on the title-bar button or on pull-to-refresh.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.AlertHRAdapter;
import com.talriza.app.anquanzhuo.adapter.AlertLocationAdapter;
import com.talriza.app.anquanzhuo.adapter.StepDataAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.Sport;
import com.talriza.app.anquanzhuo.bean.hrmaibo;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.CalendarView.CalendarData;
import com.talriza.kit.utils.CalendarView.CalenderLayout;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.SlideHolderUtils;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 警报|步数|心率图表
 *
 */
public class CalenderMainActivity extends RootActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key that holds the mode; callers must pass one of the three TYPE_ constants
     * under this key.
     */
    public static final String DATATYPE = "DATAEYPE";
    public static final String TYPE_LOCATION = "TYPE_LOCATION";
    public static final String TYPE_HR = "TYPE_HR";
    public static final String TYPE_STEP = "TYPE_STEP";
    CalenderLayout calenderLayout = null;
    ListView list_content = null;
    userhuiyuan huiyuan = null;
    TitleBar tb;
    CalenderMainActivity Cme = null;

    /**
     * Tracks whether the calendar is treated as shown, so a fling or toggle does not slide it up
     * twice.
     */
    private boolean isvisable = true;
    private Button btn_visable;
    private String huiyuanid;

    /**
     * These fields stay empty or zero until getIntiByDataType fills them for a known mode.
     */
    private String DataType = "";
    private String netUrl_month = "";
    private String netUrl_day = "";
    private int MsgId_month = 0;
    private int MsgId_day = 0;
    private String title = app.getString(R.string.wz_shuju);
    private String info = "";
    private String infoaf = "";
    /**
     * The current day's adapter; it is replaced on every day reply, and the location click
     * listener reads from it.
     */
    private BaseAdapter baseAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cme = this;
        setContentView(R.layout.activity_calendar_main);
        calenderLayout = (CalenderLayout) findViewById(R.id.calenderLayout);
        list_content = (ListView) findViewById(R.id.list_content);
        btn_visable = (Button) findViewById(R.id.btn_visable);
        mPullToUpView = (SwipeRefreshLayout) findViewById(R.id.list_content_swipe);
        mPullToUpView.setOnRefreshListener(this);
        mPullToUpView.setColorScheme(R.color.blackblue, R.color.lan_anquanzhuo, R.color.orange, R.color.red);
        // intiData must run before setTop, because it sets the mode and the title that setTop
        // reads.
        intiData();
        setTop();
        intitListView();
    }

    protected void intitListView() {
        // Passes each touch on the list to the gesture detector and returns false, so the ListView
        // still scrolls and takes clicks.
        list_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                mygesture.onTouchEvent(event);
                return false;
            }

        });
    }

    private boolean isRealAdapter() {
        return baseAdapter != null && baseAdapter.getCount() > 0;
    }

    /**
     * Pulling down does not reload data: onRefresh toggles the calendar, and the spinner is
     * stopped two seconds later through the handler.
     */
    SwipeRefreshLayout mPullToUpView = null;
    int FirstVisible = 0;
    // 用户划屏手势（字段初始化时 Activity 还没有 Context，所以不传 Context）
    GestureDetector mygesture = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            Out.d("onFling", "e1: " + e1.getY());
            Out.d("onFling", "e2: " + e2.getY());
            Out.d("onFling", "velocityY: " + velocityY);
            // An upward fling only: the finger must end more than 220 px above where it started,
            // at a speed above 500 px/s. Example: a fling from y=800 to y=500 at -900 px/s gives
            // 300 > 220 and 900 > 500, so the calendar slides up.
            if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                if (isvisable) {
                    SlideHolderUtils.SlideHolderUp(calenderLayout, btn_visable);
                    isvisable = false;
                }
            }

            if (e2.getY() - e1.getY() < FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
            }
            // Returning false leaves the event unconsumed, so the list's own scrolling is not
            // blocked.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    });
    private final static int FLING_MIN_DISTANCE = 220, FLING_MIN_VELOCITY = 500;

    private void setTop() {
        tb = new TitleBar(this);
        tb.setTitle(title);
        // In step mode the right title button shares the range from the first day of the shown
        // month to today; in the other modes it toggles the calendar.
        if (DataType.equals(TYPE_STEP)) {
            tb.tv_right.setText(R.string.wz_fenxiang1);
            tb.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(me, SendToWXActivcity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("huiyuanid", huiyuanid);
                    // getDateMonth plus "01" gives the first day of the month the calendar is
                    // showing.
                    intent.putExtra("start", calenderLayout.getDateMonth() + "01");
                    intent.putExtra("end", MDateUtils.TimeForMatDay());
                    me.startActivity(intent);
                }
            });
        } else {
            tb.tv_right.setText(R.string.wz_riqi);
            tb.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopCalenderVisable();
                }
            });
        }
    }

    private void intiData() {
        huiyuan = (userhuiyuan) getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID());
        // The mode is read before the member lookup, because getIntiByDataType reads the DataType
        // field and must set the URLs before the first request.
        DataType = getIntent().getStringExtra(DATATYPE);
        getIntiByDataType(DataType);
        if (huiyuan == null) {
            // With no member in the intent, the one in the memory cache under this key is used.
            huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
            huiyuanid = "" + huiyuan.getUserhuiyuanid();
            Out.w(getCallingPackage(), "CalenderMainActivity huiyuan is null");
        } else {
            huiyuanid = "" + huiyuan.getUserhuiyuanid();
        }
        // The first load asks for the current month's calendar values and then for today's list.
        // Both show the loading dialog, so the second request replaces the first one's dialog.
        getMonthData(calenderLayout.getDateMonth() + "01");
        intiCalenderLayout();
        String time_now = MDateUtils.TimeForMatDay();
        getDayData(time_now);
    }

    /**
     * Sets URLs, message ids, title and suffix text for the mode. Heart-rate and location share
     * the same title and suffix, and an unknown mode leaves all fields unchanged.
     */
    private void getIntiByDataType(String type) {
        if (DataType.equals(TYPE_HR)) {
            netUrl_month = "http://service.example:8066/hr/maibobymonth";
            netUrl_day = "http://service.example:8066/hr/maibobyday";
            MsgId_month = MS.hr.GET_MONTH;
            MsgId_day = MS.hr.GET_DAY;
            title = app.getString(R.string.wz_baojing);
            info = "";
            infoaf = app.getString(R.string.wz_ci);
        } else if (DataType.equals(TYPE_LOCATION)) {
            netUrl_month = "http://service.example:8066/map/mapgpsbymonth";
            netUrl_day = "http://service.example:8066/map/mapgpsbyday";
            MsgId_month = MS.Map.GET_MONTH;
            MsgId_day = MS.Map.GET_DAY;
            title = app.getString(R.string.wz_baojing);
            info = "";
            infoaf = app.getString(R.string.wz_ci);
        } else if (DataType.equals(TYPE_STEP)) {
            netUrl_month = "http://service.example:8066/hryundong/jibubymonth";
            netUrl_day = "http://service.example:8066/hryundong/jibubyday";
            MsgId_month = MS.STEP.GET_MONTH;
            MsgId_day = MS.STEP.GET_DAY;
            title = app.getString(R.string.wz_tongji);
            info = "";
            infoaf = app.getString(R.string.wz_bu);
        }
        Out.d("netUrl_month", netUrl_month);
        Out.d("netUrl_day", netUrl_day);
        Out.d("MsgId_month", "" + MsgId_month);
        Out.d("MsgId_day", "" + MsgId_day);
    }

    private void TopCalenderVisable() {
        // Slides up only when the flag says shown and the view is not already GONE. Otherwise it
        // slides down only if the view is not already VISIBLE, so a repeated call in the same
        // state does nothing.
        if (isvisable && calenderLayout.getVisibility() != View.GONE) {
            SlideHolderUtils.SlideHolderUp(calenderLayout, btn_visable);
            isvisable = false;
        } else if (calenderLayout.getVisibility() != View.VISIBLE) {
            SlideHolderUtils.SlideHolderDown(calenderLayout, btn_visable);
            isvisable = true;
        }
        // Runs after either branch, so a pull-to-refresh spinner is always cleared.
        WaitForColseAnimotion();
    }

    private void WaitForColseAnimotion() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Waits two seconds on a background thread. The finally block sends
                            // the notify message even if the sleep is interrupted, and the handler
                            // then stops the refresh spinner on the UI thread.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            Message msg = new Message();
                            msg.what = MS.Comm.notify;
                            hander.sendMessage(msg);
                        }
                    }
                }
        ).start();
    }

    private void intiCalenderLayout() {
        // Moving to another month reloads that month's calendar values. Tapping a day reloads the
        // list for that date.
        calenderLayout.setOnChangeMonth(new CalenderLayout.OnChangeMonth() {
            @Override
            public void onChange(String time) {
                Out.d(time);
                Out.d(calenderLayout.getDateMonth());
                getMonthData(time);
            }
        });
        calenderLayout.setOnCalenderItemClickListener(new CalenderLayout.OnCalenderItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, String time) {
                Out.d("OnCalenderItemClickListener", time);
                getDayData(time);
            }
        });
    }

    private void setData(String info, List<CalendarData> datas, String infoaf) {
        // These are static fields on CalendarData, so the prefix and suffix apply class-wide. They
        // must be set before ChangeMonth renders the cells.
        CalendarData.INFO = info;
        CalendarData.INFO_AFTER = infoaf;
        calenderLayout.ChangeMonth(datas);
    }


    private void getMonthData(String date) {
        Out.d("netUrl_month", netUrl_month);
        Out.d("MsgId_month", "" + MsgId_month);
        getData(netUrl_month, date, MsgId_month, true);
    }

    private void getDayData(String date) {
        Out.d("netUrl_day", netUrl_day);
        Out.d("MsgId_day", "" + MsgId_day);
        getData(netUrl_day, date, MsgId_day, true);
    }

    Dialog loading;

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still open, so it does not stay attached to the window of a
        // destroyed activity.
        if (loading != null) {
            loading.dismiss();
        }
        super.onDestroy();
    }

    protected void getData(String url, String date, int msgwhat, boolean isloading) {
        if (isloading) {
            // Only one loading dialog is kept. A newer request closes the older one, and the
            // handler closes the current one when any message arrives.
            if (loading != null) {
                loading.dismiss();
            }
            loading = Alert.CreateDialog(Cme, R.string.loading);
            loading.show();
        }
        // The id is read again from the member object here, not from the huiyuanid field.
        String huiyuanid = "" + huiyuan.getUserhuiyuanid();
        CommMethod.request(getData(url, huiyuanid, date, msgwhat));
    }

    protected WebRequest getData(String url, String huiyuanid, String date, final int msgwhat) {
        WebRequest wr = new WebRequest();
        wr.setContext(this);
        wr.setUrl(url);
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        // The server gets the member id as huiyuanid and the date string as riqi, in the form the
        // calendar supplies (for example the month plus "01" for a month request).
        param.put("huiyuanid", huiyuanid);
        param.put("riqi", date);
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // A status of -1 becomes a network-error message. Any other status forwards the
                // page under the id of the request that made it, so the handler knows which parser
                // to use.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = msgwhat;
                    msg.obj = page;
                }
                hander.sendMessage(msg);

            }
        });
        return wr;
    }

    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The notify message only stops the refresh spinner, but it still reaches the dialog
            // dismissal at the end.
            if (msg.what == MS.Comm.notify) {
                mPullToUpView.setRefreshing(false);
            } else if (msg.what == MS.net_2.error) {
                Alert.ShowInfo(Cme, R.string.net_error);
            } else {
                WebPage page = (WebPage) msg.obj;
                // JS.AJS turns the page into a result whose JSON string is parsed below according
                // to the message id.
                JS.Dson dson = new JS().AJS(Cme, page);
                String listjson = dson.getJsondata();
                Out.d("每月数据", "" + listjson);
                try {
                    ArrayList list;
                    // All three month ids take the same path into the calendar. Each day id builds
                    // its own adapter type from the same JSON string.
                    switch (msg.what) {
                        case MS.Map.GET_MONTH:
                            setMonthData(listjson);
                            break;
                        case MS.Map.GET_DAY:
                            ArrayList<mapgps> mapgpss = GsonUtils.parseJsonList(listjson,
                                    new TypeToken<ArrayList<mapgps>>() {
                                    }.getType());
                            // An empty day still installs an empty adapter after the notice, so
                            // the list for the previously chosen day is cleared.
                            if (mapgpss.isEmpty()) {
                                Alert.ShowInfo(me, R.string.wz_weizhibaojing);
                            }
                            baseAdapter = new AlertLocationAdapter(Cme, mapgpss);
                            list_content.setAdapter(baseAdapter);
                            list_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {
                                    // Reads the row from the current adapter and opens the map
                                    // screen with that location record.
                                    mapgps maps = (mapgps) baseAdapter.getItem(position);
                                    Intent intent = new Intent(Cme, ShowPlaceMapActivity.class);
                                    intent.putExtra(mapgps.getSerialversionuid() + "", maps);
                                    Cme.startActivity(intent);
                                }
                            });
                            break;
                        case MS.STEP.GET_MONTH:
                            setMonthData(listjson);
                            break;
                        case MS.STEP.GET_DAY:
                            list = GsonUtils.parseJsonList(listjson, new TypeToken<ArrayList<Sport>>() {
                            }.getType());
                            List<Sport> l = list;
                            if (l.isEmpty()) {
                                Alert.ShowInfo(me, R.string.wz_yundongtongji);
                            }
                            baseAdapter = new StepDataAdapter(Cme, l);
                            list_content.setAdapter(baseAdapter);
                            // The click listener is cleared because a listener left from a
                            // location list would cast rows of this adapter to mapgps.
                            list_content.setOnItemClickListener(null);
                            break;
                        case MS.hr.GET_MONTH:
                            setMonthData(listjson);
                            break;
                        case MS.hr.GET_DAY:
                            ArrayList<hrmaibo> hrmaibos = GsonUtils.parseJsonList(listjson,
                                    new TypeToken<ArrayList<hrmaibo>>() {
                                    }.getType());
                            if (hrmaibos.isEmpty()) {
                                Alert.ShowInfo(me, R.string.wz_xinlvbaojing);
                            }
                            baseAdapter = new AlertHRAdapter(Cme, hrmaibos);
                            list_content.setAdapter(baseAdapter);
                            list_content.setOnItemClickListener(null);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Runs for every message, including errors and notify, so the loading dialog never
            // stays open after a reply.
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    private void setMonthData(String listjson) {
        // Parses the month JSON into calendar cells and shows them with the mode's prefix and
        // suffix.
        ArrayList<CalendarData> data = GsonUtils.parseJsonList(listjson,
                new TypeToken<ArrayList<CalendarData>>() {
                }.getType());
        setData(info, data, infoaf);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh toggles the calendar instead of requesting data again.
        TopCalenderVisable();
    }
}
