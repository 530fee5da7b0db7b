/*
 * Lets the user place a circular zone on a Baidu map, give it a name, radius, type flag and on/off
 * status, and then save it to the server as a new zone or an update, or delete an existing one. A
 * zone passed in the launching Intent switches the screen from add mode to edit mode. Map taps,
 * chosen address suggestions and radius changes all feed coordinates into px/py. drawMapShow then
 * redraws the circle from px, py, seekPro and type. SetZone and DeleteZone build the server
 * requests, and their callbacks post Messages to hander, which reports the outcome, updates
 * MemeryCache and closes the screen on success.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.mapgps;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userjianhuquyu;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.PopChooseEdit;
import com.talriza.app.anquanzhuo.ui.PopShowSuggestionList;
import com.talriza.app.anquanzhuo.ui.SearchEditText;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.MSwitch;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneMapActivity extends MapActivity
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Smallest allowed radius. The SeekBar's progress is added to it, so progress 0 means a radius
     * of 500.
     */
    private final int minSeekPro = 500;
    /**
     * Current radius, passed to DrawCricle and sent as banjing. It starts at the minimum and
     * follows the SeekBar.
     */
    private int seekPro = minSeekPro;
    TitleBar tb_top;
    EditText et_name;
    TextView tv_r;
    SeekBar seb_r;
    LinearLayout ll_rd;

    MSwitch sch;
    RadioButton rbt_on;
    RadioButton rbt_off;
    RadioGroup rgp_state;

    LinearLayout chb_isan;
    TextView textLeft;
    TextView textRight;
    Drawable mark;
    SearchEditText sEt_keywords;


    /**
     * Zone type flag, sent as baojingflag and passed to DrawCricle. It is 1 while the switch is
     * checked and 0 otherwise.
     */
    private int type = 0;
    /**
     * Zone centre as strings produced by mapUtils.BPToPause. These stay empty until a point is
     * drawn or an existing zone is loaded, and isRight refuses to save while either one is empty.
     */
    private String px = "";
    private String py = "";
    /**
     * True when no zone arrived in the Intent. It chooses the add URL over the update URL, the
     * title button text, and whether the title button saves directly or opens the menu.
     */
    private boolean isAdd = false;
    userjianhuquyu zone;
    private Dialog loading;
    @SuppressWarnings("unused")
    private ZoneMapActivity me;
    PopShowSuggestionList pop = null;
    LinearLayout rl_edit;
    /**
     * Label for the marker at the zone centre. It is replaced by the city, district and key of a
     * chosen suggestion.
     */
    String str = "地址信息";


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isZoneMark = true;
        // With no network the activity finishes at once, and none of the views, listeners or the
        // location client below are set up.
        boolean isHaveNetWork = MSysUtils.isNetworkConnected(ZoneMapActivity.this);
        if (!isHaveNetWork) {
            MToast.show(context, app.getString(R.string.wz_nointnet));
            this.finish();
        } else {
            intiMapKey();
            // Android requires requestWindowFeature to come before setContentView, so this order
            // must be kept.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_zone);
            me = this;
            initMap(R.id.bmapsView);
            et_name = (EditText) findViewById(R.id.et_name);
            tv_r = (TextView) findViewById(R.id.tv_r);
            // Shows the starting radius, 500, between the two unit strings.
            tv_r.setText(app.getString(R.string.wz_r) + seekPro + app.getString(R.string.wz_MI));
            seb_r = (SeekBar) findViewById(R.id.seb_r);
            seb_r.setOnSeekBarChangeListener(this);
            chb_isan = (LinearLayout) findViewById(R.id.chb_isan);
            textLeft = (TextView) findViewById(R.id.textLeft);
            textRight = (TextView) findViewById(R.id.textRight);
            ll_rd = (LinearLayout) findViewById(R.id.ll_rd);
            rl_edit = (LinearLayout) findViewById(R.id.rl_edit);
            sch = new MSwitch(ZoneMapActivity.this, chb_isan, textLeft, textRight);
            rbt_on = (RadioButton) findViewById(R.id.rbt_on);
            rbt_off = (RadioButton) findViewById(R.id.rbt_off);
            rgp_state = (RadioGroup) findViewById(R.id.rgp_state);

            // Registered before initData so that the setChecked and performClick calls made there
            // run through it and fill status. If neither radio ends up checked, status stays null.
            rgp_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbt_on) {
                        status = "1";
                    } else if (checkedId == R.id.rbt_off) {
                        status = "0";
                    }
                }
            });
            // initData decides isAdd, so it must run before the title bar text below is chosen.
            initData();
            mMapView.regMapTouchListner(mapTouchListener);
            tb_top = new TitleBar(this);
            if (isAdd) {
                tb_top.tv_right.setVisibility(View.VISIBLE);
                tb_top.tv_right.setText(R.string.tianjia);
            } else {
                tb_top.tv_right.setVisibility(View.VISIBLE);
                tb_top.tv_right.setText(app.getString(R.string.button_xiugai));
            }
            tb_top.setTitle(app.getString(R.string.app_jianhu));
            tb_top.setRightListener(this);
            tb_top.setLeftListener(this);
            sEt_keywords = new SearchEditText(me);
            sEt_keywords.et_keywords.addTextChangedListener(mTextWatcher);
            // On finger lift, the edit panel is hidden so the suggestion list has room. Returning
            // false lets the EditText still handle the touch and take focus.
            sEt_keywords.et_keywords.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        rl_edit.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            pop = new PopShowSuggestionList(me);
            pop.setOnPopClickLisner(new PopShowSuggestionList.onPopClickLisner() {

                @Override
                public void onListItemClick(MKSuggestionInfo result, AdapterView<?> parent, View view, int position, long id) {
                    tb_top.loading();
                    // Builds the marker label by joining city, district and key with no
                    // separators.
                    str = result.city + result.district + result.key;
                    Out.d("result", str);
                    // Asks for the coordinates of the chosen address, then brings the edit panel
                    // back and closes the list.
                    getPointFromAddress(result.key, result.city);
                    rl_edit.setVisibility(View.VISIBLE);
                    pop.dismiss();

                }

                @Override
                public void OnViewCick(View v) {

                }
            });
            mark = getResources().getDrawable(R.drawable.sc_map_pin_receive);
            // The listener is registered and InitLocation applies the options before start, so the
            // first fix already uses them. requestLocation is only called once the client reports
            // that it has started.
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            InitLocation();
            mLocationClient.start();
            if (mLocationClient != null && mLocationClient.isStarted())
                mLocationClient.requestLocation();
            else
                Out.i("LocSDK4", "locClient is null or not started");
        }

    }

    @Override
    protected void onStop() {
        // Stops the periodic location requests while the screen is not visible.
        mLocationClient.stop();
        super.onStop();
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    // 定位位置的经纬度
    double lat;
    double lng;

    // 定位的地址
    String address;

    /**
     * 初始化设置
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
    }

    /**
     * 获取定位信息
     */
    @Override
    protected void onGetLocation(BDLocation location) {
        // 得到定位位置
        lat = location.getLatitude();
        lng = location.getLongitude();
        // 得到定位地址信息
        address = location.getAddrStr();
        mapgps mp = new mapgps();
        mp.setAddress(address);
        // Converts degrees to the integer microdegrees that GeoPoint takes, e.g. latitude 39.915
        // becomes 39915000. The cast drops anything past six decimals.
        mp.setGeoPoint(new GeoPoint((int) (lat * 1000000), (int) (lng * 1000000)));
        mp.setZoneMark(true);
        mapUtils.setZoneMark(mp, mark, 20);
        mapUtils.getmMapView().refresh();
        super.onGetLocation(location);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press restores a hidden edit panel and closes the suggestion list. Only a
        // Back press while the panel is visible closes the screen. Either way the key-down event
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!rl_edit.isShown()) {
                rl_edit.setVisibility(View.VISIBLE);
                pop.dismiss();

            } else {
                ZoneMapActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        // The zone is read from the extra whose key is the bean's serial version id string. A null
        // result means add mode.
        zone = (userjianhuquyu) getIntent().getSerializableExtra(userjianhuquyu.getSerialversionuid());
        sch.setOnMSwitchChangeClick(new MSwitch.OnMSwitchChangeClick() {

            @Override
            public void OnClick(View v, MSwitch ms) {
                // Checked means type 1 and unchecked means type 0.
                if (ms.isChecked()) {
                    Out.i("checked =true type=userjianhuquyu.flag_sec");
                    type = 1;
                } else {
                    Out.i("checked =false type=userjianhuquyu.flag_worn");
                    type = 0;
                }
                // On the first switch click, isCenter is set and an address lookup is requested
                // for the stored centre, so SearchListener draws the circle with a marker. Later
                // clicks redraw directly. Note that PauseToBP takes py before px.
                if (!isCenter) {
                    isCenter = true;
                    getAddress(mapUtils.PauseToBP(py, px));
                } else {
                    drawMapShow(mapUtils.PauseToBP(py, px), true);
                }
            }
        });

        // Add mode: the status defaults to on, and the radius, type and status controls stay
        // hidden until drawMapShow draws the first circle.
        if (zone == null) {
            isAdd = true;
            rbt_on.setChecked(true);
            ll_rd.setVisibility(View.GONE);
            sch.setVisibility(View.GONE);
            rgp_state.setVisibility(View.GONE);

            Out.w("ZoneMapActivity", "传入的userjianhuquyu参数为空！！");
        } else {
            Out.d("px:" + zone.getPx());
            Out.d("py:" + zone.getPy());
            Out.d("R:" + zone.getBanjing());
            px = zone.getPx();
            py = zone.getPy();
            // Edit mode: the loaded flag drives both type and the switch state, so the next save
            // resends the same flag unless the user toggles it.
            type = zone.getBaojingflag();
            if (zone.getBaojingflag() == 1) {
                Out.d("flag_worn  Check");
                sch.Check();
            } else {
                Out.d("flag_SC unCheck");
                sch.UnCheck();
            }
            et_name.setText(zone.getMingcheng() + "");
            // Either click goes through the group listener, which sets status to "1" or "0". Any
            // other stored value leaves status null.
            if (zone.getStatus() == 1) {
                rbt_on.performClick();
            } else if (zone.getStatus() == 0) {
                rbt_off.performClick();
            }
            seekPro = zone.getBanjing();
            // the bar's progress is the radius minus the minimum radius
            seb_r.setProgress(seekPro - minSeekPro);
            tv_r.setText(app.getString(R.string.wz_r) + seekPro + app.getString(R.string.wz_MI));
        }
    }

    /**
     * Codes that getImagefromIntent uses to choose between saving and deleting.
     */
    private final static int REQ_SAVE = 1;
    private final static int REQ_DELETE = 2;

    /**
     * Save validates the form, shows the loading dialog and sends SetZone with the current form
     * values. Delete first asks for confirmation and only sends DeleteZone from the confirm
     * button, where the loading dialog is also shown.
     */
    private void getImagefromIntent(int pickType) {
        switch (pickType) {
            case REQ_SAVE:
                if (isRight()) {
                    loading = Alert.CreateDialog(me, app.getString(R.string.wz_loading));
                    loading.show();
                    CommMethod.request(SetZone(et_name.getText().toString(), px, py, seekPro + "", type + "", status, isAdd));
                }
                break;
            case REQ_DELETE:
                DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CommMethod.request(DeleteZone());
                        loading = Alert.CreateDialog(me, app.getString(R.string.wz_loading));
                        loading.show();
                    }
                };

                DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                Alert.SelectInfo(me, app.getString(R.string.wz_dele), app.getString(R.string.wz_tishi), SureOnClickListener, cancelOnClickListener);
                break;

        }
    }

    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MS.ZONE.Set) {
                WebPage page = (WebPage) (msg.obj);
                JS.Dson dson = new JS().AJS(ZoneMapActivity.this, page);
                if (dson.isJson()) {
                    Alert.ShowInfo(ZoneMapActivity.this, app.getString(R.string.wz_jianhuok));
                    try {
                        // The saved zone returned by the server is cached before the screen
                        // closes. If parsing fails, an error is shown and the screen stays open.
                        userjianhuquyu jianhuquyu = (userjianhuquyu) GsonUtils.parseJson(dson.getJsondata(), new TypeToken<userjianhuquyu>() {
                        }.getType());
                        MemeryCache.setAutoKeyCache(jianhuquyu);
                        ZoneMapActivity.this.me.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Alert.ShowInfo(ZoneMapActivity.this, app.getString(R.string.wz_apperror), AlertT.Show_Worn);
                    }
                } else {
                    // A reply that is not JSON is shown to the user as text.
                    Alert.ShowInfo(ZoneMapActivity.this, dson.getJsondata());
                }

            } else if (msg.what == MS.ZONE.DELTE) {
                WebPage page = (WebPage) (msg.obj);
                JS.Dson dson = new JS().AJS(ZoneMapActivity.this, page);
                Alert.ShowInfo(ZoneMapActivity.this, dson.getJsondata());
                // Success is detected by the reply text containing "成功". The screen closes only if
                // the zone is also removed from MemeryCache; otherwise it stays open and a warning
                // is logged.
                if (dson.getJsondata().contains("成功")) {
                    boolean rem = MemeryCache.removeCache(zone);
                    if (rem) {
                        ZoneMapActivity.this.me.finish();
                    } else {
                        Out.w("MS.Qinqinghao.Delete", "本地数据删除失败");
                    }

                }
            } else if (msg.what == MS.net_2.error) {
                Alert.ShowInfo(ZoneMapActivity.this, R.string.net_error, AlertT.Show_Worn_Short);
            }
            // Runs after every message type, so the loading dialog is closed whatever the outcome.
            if (loading != null) {
                loading.dismiss();
            }
        }

        ;
    };
    /**
     * Status sent with the save request, "1" for on and "0" for off. Only the radio group listener
     * sets it.
     */
    String status;

    @Override
    public void SearchListener(MKAddrInfo result, int iError) {
        Out.d("SearchListener", "result:" + result + "   iError:" + iError);
        if (tb_top != null) {
            tb_top.finishLoad();
        }
        if (iError == 0) {
            drawMapShow(result.geoPt, isCenter);
        } else {
            MToast.show(context, app.getString(R.string.wz_addressjosn));
        }

        super.SearchListener(result, iError);
    }

    /**
     * False until the type switch is first clicked. While false, lookups draw the circle without a
     * centre marker.
     */
    boolean isCenter;

    /**
     * Each edit asks for suggestions for the whole current text with an empty city and shows the
     * loading indicator. onMapGetSuggestionResult below shows the list.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getSuggestionFromkeyword("" + s.toString(), "");
            sEt_keywords.Loading();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            MViewUtils.getFocus(sEt_keywords.et_keywords);
        }
    };

    @Override
    protected void onMapGetSuggestionResult(MKSuggestionResult result, int iError) {
        // The popup opens only when the count is above zero and the list is not null. The loading
        // indicator is cleared in every case.
        ArrayList<MKSuggestionInfo> alls = result.getAllSuggestions();

        Out.i("MySearchListener", "每页条数: " + search.getPoiPageCapacity());
        int SuggestionNum = result.getSuggestionNum();
        Out.i("MySearchListener", "联想词信息搜索结果数: " + SuggestionNum);
        if (SuggestionNum > 0 && alls != null) {
            for (MKSuggestionInfo key : alls) {
                Out.d("result.city", key.city);
                Out.d("result.district", key.district);
                Out.d("result.key", key.key);
            }
            pop.showLikePopMenu(me, alls);
        }

        sEt_keywords.finishLoad();
    }


    /**
     * Edit-mode menu anchored at the radius row. Save and delete go through getImagefromIntent;
     * cancel does nothing.
     */
    public void showPopMenu() {
        PopChooseEdit pop = new PopChooseEdit(me);
        pop.setOnPopClickLisner(new PopChooseEdit.onPopClickLisner() {
            @Override
            public void OnSave(Button v) {
                getImagefromIntent(REQ_SAVE);
            }

            @Override
            public void OnDel(Button v) {
                getImagefromIntent(REQ_DELETE);
            }

            @Override
            public void OnCancel(Button v) {

            }

        });
        pop.showPopMenu(ll_rd);
    }

    /**
     * Builds the request but does not send it; callers pass it to CommMethod.request. All values
     * are sent as strings.
     */
    private WebRequest SetZone(String mingcheng, String px, String py, String banjing, String baojingflag, String status, boolean isadd) {
        WebRequest wr = new WebRequest();
        wr.setCookies(MApplication.getCookies());
        wr.setContext(this);
        userhuiyuan huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
        if (huiyuan == null) {
            Out.d(getLocalClassName(), "SetZone huiyuan is nul");
        }
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", huiyuan.getUserhuiyuanid() + "");
        param.put("mingcheng", mingcheng);
        param.put("px", px);
        param.put("py", py);
        param.put("banjing", banjing);
        param.put("baojingflag", baojingflag);
        param.put("status", status);
        // Add mode posts to the add endpoint. Update mode posts to the update endpoint and also
        // sends the loaded zone's id.
        if (isadd) {
            wr.setUrl("http://server.example:8066/user/addjianhuquyu");
        } else {
            wr.setUrl("http://server.example:8066/user/updatejianhuquyu");
            param.put("jianhuquyuid", zone.getJianhuquyuid() + "");
        }
        wr.setParam(param);
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage webPage) {
                Message msg = new Message();
                // A status of -1 becomes the network error message with no page attached. Any
                // other status carries the page to hander.
                if (webPage.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.ZONE.Set;
                    msg.obj = webPage;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Sends only the zone id. It is reached from the edit-mode menu, where zone is set.
     */
    private WebRequest DeleteZone() {
        WebRequest wr = new WebRequest();
        wr.setCookies(MApplication.getCookies());
        wr.setContext(this);
        wr.setUrl("http://server.example:8066/user/deljianhuquyu");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("jianhuquyuid", zone.getJianhuquyuid() + "");
        wr.setParam(param);
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage webPage) {
                Message msg = new Message();
                if (webPage.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.ZONE.DELTE;
                    msg.obj = webPage;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }


    /**
     * Checks run in this order: cached member, non-blank name, then both coordinates. The first
     * failing check shows its message and makes the result false. Example: name "home" with no
     * point chosen yet leaves px empty, so the map warning shows and false is returned.
     */
    private boolean isRight() {
        boolean is = true;
        if (MemeryCache.getCache("CACHE_HUIYUAN_STRING") == null) {
            Alert.ShowInfo(me, app.getString(R.string.wz_apperror), AlertT.Show_Worn);
            is = false;
        } else if (MTextUtils.isAbsolutelyEmpty(et_name.getText().toString())) {
            MToast.show(context, app.getString(R.string.wz_textjianhu));
            is = false;
        } else if (!MTextUtils.isEmpty(px) && !MTextUtils.isEmpty(py)) {
            if (!is) {
                rl_edit.setVisibility(View.VISIBLE);
                pop.dismiss();
            }
        } else {
            Alert.ShowInfo(me, app.getString(R.string.wz_map), AlertT.Show_Worn);
            is = false;
        }
        return is;
    }


    /**
     * A single tap starts an address lookup at the tapped point. A double tap centres the map
     * there and zooms in by one level.
     */
    MKMapTouchListener mapTouchListener = new MKMapTouchListener() {

        @Override
        public void onMapClick(GeoPoint point) {
            getAddress(point);
        }

        @Override
        public void onMapDoubleClick(GeoPoint point) {
            mMapController.setCenter(point);
            mMapController.setZoom(mMapView.getZoomLevel() + 1.0f);
        }

        @Override
        public void onMapLongClick(GeoPoint point) {

        }
    };

    private void drawMapShow(GeoPoint point, boolean isCenter) {
        // The centre is stored first so that a later save sends the point that was drawn.
        px = mapUtils.BPToPause(point, "px");
        py = mapUtils.BPToPause(point, "py");
        // All overlays are cleared so that only the newest circle and marker remain, including the
        // current-location mark.
        mMapView.getOverlays().clear();
        mapUtils.DrawCricle(point, seekPro, type);
        if (isCenter) {
            setZoneMark(str, point);
        }
        // Reveals the controls that add mode hid until a point was chosen.
        if (isAdd) {
            ll_rd.setVisibility(View.VISIBLE);
            rgp_state.setVisibility(View.VISIBLE);
            sch.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 250 gives a radius of 750. Every change, including each step of a
        // drag, starts a new lookup at the stored centre.
        seekPro = minSeekPro + progress;
        tv_r.setText(app.getString(R.string.wz_r) + seekPro + app.getString(R.string.wz_MI));
        getAddress(mapUtils.PauseToBP(py, px));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        // The left button closes without saving. In add mode the right button validates and saves
        // exactly as REQ_SAVE does; in edit mode it opens the save/delete menu.
        if (v == tb_top.imbtn_left) {
            this.finish();

        } else if (v == tb_top.tv_right) {
            if (isAdd) {
                if (isRight()) {
                    loading = Alert.CreateDialog(me, app.getString(R.string.wz_loading));
                    loading.show();
                    CommMethod.request(SetZone(et_name.getText().toString(), px, py, seekPro + "", type + "", status, isAdd));
                }
            } else {
                showPopMenu();
            }

        }
    }


}
