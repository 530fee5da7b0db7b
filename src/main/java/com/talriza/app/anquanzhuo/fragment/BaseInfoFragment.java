/*
 * Shows and edits a member's basic profile (name, sex, age, phone, address, relation, city, three
 * emergency contacts, plus read-only imei, device type and power). The profile comes from the
 * memory-cache entry "CACHE_HUIYUAN_STRING". onCreate loads that member, and onCreateView builds
 * and fills the views through initView and setContent. It installs a save action on the host's top
 * bar only when the cached "SERVICE" entry is not overdue and the member's getGuanliyuan() is 1;
 * otherwise the fields are locked. Picker fields open dialogs or other activities whose results
 * come back through onActivityResult and update both the fields and the member object. Saving
 * sends two requests whose replies arrive as Messages in `hander`, which reports the outcome,
 * recaches the returned member and refills the fields.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.ChoosePlaceMapActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetLinkActivity;
import com.talriza.app.anquanzhuo.SetMainActivity;
import com.talriza.app.anquanzhuo.adapter.myclass.MContact;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.City;
import com.talriza.app.anquanzhuo.bean.EPdata;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.DialogData;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.anquanzhuo.ui.OnDialogBtnListener;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.aqz.utils.SqlHelper;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

/**
 * 功能：个人信息
 * (基础信息)
 */
public class BaseInfoFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {

    public static final int TAG = 0;
    /**
     * Request codes for picking contacts a, b and c. Each is sent both as the tagKey extra and as
     * the startActivityForResult code, and onActivityResult matches on it. They stay apart from 0
     * (address picker) and 100 (contact-book button).
     */
    public static final int tagA = 1000;
    public static final int tagB = 1001;
    public static final int tagC = 1002;
    /**
     * Extra key under which goChooseContact hands the member object to SetLinkActivity.
     */
    public static final String tagKey_huiyuan = "tagKey_huiyuan";
    public static final String tagKey = "tagKey"; // intent相关,点击联系人的
    /**
     * Most recently created instance: onCreate assigns it, getSingle reuses it, and onDestroy
     * clears it only while it still points at that instance.
     */
    public static BaseInfoFragment baseFrag = null;
    /**
     * Device data; when non-null as initView runs, its type and power text fill the two read-only
     * fields.
     */
    public static EPdata ep = null;
    public MSPUtils msp = null;
    Button btn_tongxun;
    /**
     * Name and number of the contact last picked for each slot, written in onActivityResult and
     * copied into the member object there.
     */
    String callnamea = "";
    String callnameb = "";
    String callnamec = "";
    String callnuma = "";
    String callnumb = "";
    String callnumc = "";
    /**
     * 性别
     */
    private EditText et_vip_sex;

    /**
     * 年龄
     */
    private EditText et_vip_age;
    /**
     * 联系人a，联系人b，联系人c
     */
    private EditText et_vip_calla, et_vip_callb, et_vip_callc;
    /**
     * imei
     */
    private EditText et_imei;

    /**
     * Text snapshots of the edit fields, taken by getContent; isTrueText checks them and the save
     * action reads str_vip_relation from them.
     */
    private String str_vip_name;
    private String str_vip_sex;
    private String str_vip_address;
    private String str_vip_imphone;
    private String str_vip_relation;
    private String str_vip_weatherzone;
    private String str_vip_calla;
    private String str_vip_callb;
    private String str_vip_callc;
    private String str_vip_imei;
    private String str_vip_type;
    private String str_vip_electric;
    private String str_vip_age;
    private EditText et_vip_address;
    private EditText et_vip_imphone;
    private EditText et_vip_weatherzone;
    private EditText et_electric;
    private EditText et_type;
    private EditText et_vip_relation;
    private EditText et_vip_name;
    private ImageView img_tishi;
    private Activity mc = null;
    private Dialog loading = null;
    /**
     * When true, onResume refills the fields from the cached member and resets it; goChooseContact
     * clears it before leaving for the contact screen.
     */
    private boolean isresu = false;
    /**
     * Cached "SERVICE" entry, read in onCreateView; its overdue flag decides whether the profile
     * can be edited.
     */
    private fuwu ser = null;
    /**
     * Stays false in this class, so each setEnable(enable) call locks the fields.
     */
    boolean enable = false;
    /**
     * Member being shown. It is loaded from cache in onCreate and onResume and changed in place by
     * the city dialog and onActivityResult. The save action takes contact names, numbers and the
     * city code from it.
     */
    userhuiyuan huiyuan;
    SqlHelper sqlHelper = null;
    String shebeileixingString = MApplication.getShebeileixing() + "";

    @Override
    public void onDestroy() {
        // Clears the static reference only while it still points here, so an instance created
        // after this one keeps its place.
        if (baseFrag == this) {
            baseFrag = null;
        }
        super.onDestroy();
    }

    /**
     * Hands back the retained instance or makes a new one. Because onCreate also assigns baseFrag,
     * an instance the framework creates becomes the retained one too.
     */
    public static BaseInfoFragment getSingle() {
        if (baseFrag == null) {
            baseFrag = new BaseInfoFragment();
        }
        return baseFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseFrag = this;
        mc = getActivity();
        // A missing cache entry only shows a short message; creation carries on with huiyuan left
        // null.
        huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
        if (huiyuan == null) {
            Alert.ShowInfo(mc, "huiyuan is null");
        }
    }

    /**
     * Toggles the user-editable fields and the contact-book button together. Imei, type and power
     * are absent because initView disables them for good. It needs initView to have run, since
     * every view here must exist.
     */
    public void setEnable(boolean enable) {
        et_vip_address.setEnabled(enable);
        et_vip_calla.setEnabled(enable);
        et_vip_callb.setEnabled(enable);
        et_vip_callc.setEnabled(enable);
        et_vip_imphone.setEnabled(enable);
        et_vip_name.setEnabled(enable);
        et_vip_relation.setEnabled(enable);
        et_vip_sex.setEnabled(enable);
        et_vip_weatherzone.setEnabled(enable);
        et_vip_age.setEnabled(enable);
        btn_tongxun.setEnabled(enable);

    }

    /**
     * Copies the current text of ten edit fields into the str_ snapshots. The save action depends
     * on isTrueText calling this first, so str_vip_relation holds what is on screen.
     */
    public void getContent() {
        str_vip_name = et_vip_name.getText().toString();
        str_vip_sex = et_vip_sex.getText().toString();
        str_vip_address = et_vip_address.getText().toString();
        str_vip_imphone = et_vip_imphone.getText().toString();
        str_vip_relation = et_vip_relation.getText().toString();
        str_vip_weatherzone = et_vip_weatherzone.getText().toString();
        str_vip_calla = et_vip_calla.getText().toString();
        str_vip_callb = et_vip_callb.getText().toString();
        str_vip_callc = et_vip_callc.getText().toString();
        str_vip_age = et_vip_age.getText().toString();

    }

    /**
     * 设置SOS
     *
     * @return
     */
    private WebRequest setSOS(String id, String nsos, String nsos1, String nsos2) {
        // Only builds the SOS request; the caller sends it through CommMethod.request. The member
        // id comes from huiyuan, and the three numbers go out as nsos, nsos1 and nsos2.
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://service.example:8066/user/mo8_savesos");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", huiyuan.getUserhuiyuanid() + "");
        param.put("nsos", nsos);
        param.put("nsos1", nsos1);
        param.put("nsos2", nsos2);
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // Status -1 posts the network-error code with no page. Any other status posts 14
                // with the page, which handleMessage treats as the SOS reply.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = 14;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;

    }

    /**
     * 设置保存属性
     *
     * @param guanxi
     * @param name
     * @param sex
     * @param address
     * @param dianhua
     * @param callnamea
     * @param calla
     * @param callnameb
     * @param callb
     * @param callnamec
     * @param callc
     * @param age
     * @return
     */
    private WebRequest setAppInfo(String guanxi, String name, String sex, String address, String dianhua,
                                  String callnamea, String calla, String callnameb, String callb, String callnamec, String callc, String age) {
        // Builds the profile update from the twelve arguments plus two extra values. The city name
        // is read straight from the weather-zone field, and the city code from huiyuan.
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://service.example:8066/app/updateshebei");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userhuiyuanid", huiyuan.getUserhuiyuanid() + "");
        param.put("guanxi", guanxi);
        param.put("xingming", name);
        param.put("sex", sex);
        param.put("address", address);
        param.put("dianhua", dianhua);
        param.put("lianxiren1", callnamea);
        param.put("dianhua1", calla);
        param.put("lianxiren2", callnameb);
        param.put("dianhua2", callb);
        param.put("lianxiren3", callnamec);
        param.put("dianhua3", callc);
        param.put("age", age);
        param.put("city", et_vip_weatherzone.getText().toString());
        // The code comes from the member object, not the field. It reflects the last city
        // confirmed in the city dialog, or the cached value if none was picked.
        param.put("citycode", huiyuan.getCitycode());

        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // Same status split as setSOS; success posts MS.app.SetInfo so handleMessage takes
                // the profile branch.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.app.SetInfo;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Refreshes the snapshots, then fails at the first empty value among name, sex, age, phone,
     * relation, city and first contact. Address and contacts b and c may stay empty. For example,
     * name "A" and sex filled but age "" gives false.
     */
    public boolean isTrueText() {
        boolean is = true;
        getContent();

        if (MTextUtils.isEmpty(str_vip_name)) {
            is = false;
        }else if (MTextUtils.isEmpty(str_vip_sex)) {
            is = false;
        }else if (MTextUtils.isEmpty(str_vip_age)) {
            is = false;
        }else if (MTextUtils.isEmpty(str_vip_imphone)) {
            is = false;
        }else if (MTextUtils.isEmpty(str_vip_relation)) {
            is = false;
        }else if (MTextUtils.isEmpty(str_vip_weatherzone)) {
            is = false;
        }else if (MTextUtils.isEmpty(str_vip_calla)) {
            is = false;
        }
        return is;
    }

    /**
     * 设置内容
     *
     * @param huiyuan
     */
    private void setContent(userhuiyuan huiyuan) {
        // Overwrites a field only when the member's value is non-empty, so a null or empty value
        // leaves earlier text in place. If a reply carries an empty second contact, et_vip_callb
        // keeps its old name.
        String str_vip_namec = huiyuan.getXingming();
        String str_vip_sexc = huiyuan.getSex();
        String str_vip_agec = huiyuan.getAge();

        String str_vip_imphonec = huiyuan.getDianhua();
        String str_vip_addressc = huiyuan.getAddress();
        String str_vip_relationc = huiyuan.getGuanxi();

        Out.d("g关系！！！！！", "" + str_vip_relationc);
        // Appending "" turns a null city into the text "null" before the emptiness check runs.
        String str_vip_weatherzonec  =   huiyuan.getCity()+"";

        String str_vip_callac =  huiyuan.getLianxiren1();
        String str_vip_callbc =  huiyuan.getLianxiren2();
        String str_vip_callcc =  huiyuan.getLianxiren3();
        String str_vip_imeic  =  huiyuan.getImei();

        if (MTextUtils.notEmpty(str_vip_namec)) {
            et_vip_name.setText(str_vip_namec);
        }
        if (MTextUtils.notEmpty(str_vip_sexc)) {
            et_vip_sex.setText(str_vip_sexc);
        }
        if (MTextUtils.notEmpty(str_vip_agec)) {
            et_vip_age.setText(str_vip_agec);
        }
        if (MTextUtils.notEmpty(str_vip_imphonec)) {
            et_vip_imphone.setText(str_vip_imphonec);
        }
        if (MTextUtils.notEmpty(str_vip_addressc)) {
            et_vip_address.setText(str_vip_addressc);
        }
        if (MTextUtils.notEmpty(str_vip_relationc)) {
            et_vip_relation.setText(str_vip_relationc);
        }
        if (MTextUtils.notEmpty(str_vip_weatherzonec)) {
            et_vip_weatherzone.setText(str_vip_weatherzonec);
        }
        if (MTextUtils.notEmpty(str_vip_callac)) {
            et_vip_calla.setText(str_vip_callac);
        }
        if (MTextUtils.notEmpty(str_vip_callbc)) {
            et_vip_callb.setText(str_vip_callbc);

        }
        if (MTextUtils.notEmpty(str_vip_callcc)) {
            et_vip_callc.setText(str_vip_callcc);

        }
        if (MTextUtils.notEmpty(str_vip_imeic)) {
            et_imei.setText(str_vip_imeic);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setEnable or the save wiring, because both use the views it
        // looks up.
        View view = inflater.inflate(R.layout.fragment_baseinfo, container, false);
        initView(view);
        ser = (fuwu) MemeryCache.getCache("SERVICE");
        if (ser == null) {
            Alert.ShowInfo(mc, R.string.wz_cnull);
            Out.e("SetActivity", "传入的ser参数为空!");
        } else {
            // An overdue service locks the fields and installs no save action.
            if (ser.isIsoverdue()) {
                setEnable(enable);
            } else {
                // Only an admin value of 1 gets the save action. Any other value shows a notice
                // and locks the fields.
                if (huiyuan.getGuanliyuan() == 1) {
                    SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
                    SetMainActivity.getSingle().getTop().setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击保存，提交信息
                            if (isTrueText()) {
                                loading = Alert.CreateDialog(mc, MApplication.getInstance().getString(R.string.wz_loading));
                                loading.show();
                                CommMethod.request(setAppInfo(str_vip_relation, et_vip_name.getText()
                                                .toString(), et_vip_sex.getText().toString(),
                                        et_vip_address.getText().toString(), et_vip_imphone.getText()
                                                .toString(), huiyuan.getLianxiren1(), huiyuan.getDianhua1(), huiyuan.getLianxiren2(),
                                        huiyuan.getDianhua2(), huiyuan.getLianxiren3(), huiyuan.getDianhua3(), et_vip_age.getText().toString()));
                                SetMainActivity.getSingle().getTop()
                                        .setTitle(
                                                str_vip_relation + MApplication.getInstance().getString(R.string.app_jichu));
                                // The three SOS numbers are the stored phone numbers of contacts
                                // a, b and c.
                                CommMethod.request(setSOS(str_vip_relation, huiyuan.getDianhua1(), huiyuan.getDianhua2(), huiyuan.getDianhua3()));
                            } else {
                                Alert.ShowInfo(mc, R.string.wz_infonok);
                            }
                        }
                    });
                } else {
                    Alert.ShowInfo(mc, R.string.wz_adminnull);
                    setEnable(enable);
                }
            }
        }
        return view;
    }

    /**
     * 初始化控件
     *
     * @param v
     */
    private void initView(View v) {
        // Only picker-style fields get the touch listener (sex, address, relation, city, three
        // contacts). Name, phone and age are typed directly. The phone field can also be filled
        // from the contact book through sqlHelper.
        LinearLayout linearLayout6 = (LinearLayout) v.findViewById(R.id.linearLayout6);
        linearLayout6.setVisibility(View.VISIBLE);
        et_vip_name = (EditText) v.findViewById(R.id.et_vip_name);
        et_vip_sex = (EditText) v.findViewById(R.id.et_vip_sex);
        et_vip_sex.setOnTouchListener(this);
        et_vip_imphone = (EditText) v.findViewById(R.id.et_vip_imphone);
        et_vip_address = (EditText) v.findViewById(R.id.et_vip_address);
        et_vip_address.setOnTouchListener(this);
        et_vip_relation = (EditText) v.findViewById(R.id.et_vip_relation);
        et_vip_relation.setOnTouchListener(this);
        et_vip_age = (EditText) v.findViewById(R.id.et_vip_age);
        et_vip_weatherzone = (EditText) v.findViewById(R.id.et_vip_weatherzone);
        et_vip_weatherzone.setOnTouchListener(this);
        et_vip_calla = (EditText) v.findViewById(R.id.et_vip_calla);
        et_vip_calla.setOnTouchListener(this);
        et_vip_callb = (EditText) v.findViewById(R.id.et_vip_callb);
        et_vip_callb.setOnTouchListener(this);
        et_vip_callc = (EditText) v.findViewById(R.id.et_vip_callc);
        et_vip_callc.setOnTouchListener(this);
        et_imei = (EditText) v.findViewById(R.id.et_imei);
        et_type = (EditText) v.findViewById(R.id.et_type);
        et_electric = (EditText) v.findViewById(R.id.et_electric);
        btn_tongxun = (Button) v.findViewById(R.id.btn_tongxun);
        btn_tongxun.setOnClickListener(this);
        // msp supplies the saved city list for the city dialog. sqlHelper resolves the
        // contact-book result (code 100) and writes the chosen number into the phone field.
        msp = new MSPUtils(mc);
        sqlHelper = new SqlHelper(mc);
        sqlHelper.setOnSqlComplete(new SqlHelper.OnSqlComplete() {
            @Override
            public void onQueryContactComplete(MContact mContact) {
                Out.d("MContact.name", mContact.getName());
                Out.d("MContact.phonennum", mContact.getPhoneNum());
                et_vip_imphone.setText(mContact.getPhoneNum() + "");
            }
        });
        // Filling happens only after every view is found, because setContent writes to all of
        // them, including et_imei.
        setContent(huiyuan);
        if (ep != null) {
            et_type.setText(ep.getShebeileixing());
            et_electric.setText(ep.getPower());
        }
        // Imei, power and type are display-only and stay disabled whatever setEnable does.
        et_imei.setEnabled(false);
        et_electric.setEnabled(false);
        et_type.setEnabled(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on finger-up only. Returning true for every event consumes the touch, so these
        // fields never open the keyboard and serve purely as picker triggers.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == et_vip_sex) {
                MAlert dialog = new MAlert(mc);
                dialog.setOnDialogBtnListener(new OnDialogBtnListener() {
                    @Override
                    public void OnSureClick(DialogData dialogData) {
                        String restr = (String) dialogData.getObj();
                        et_vip_sex.setText(restr);
                        dialogData.getDialogInterface().dismiss();
                    }

                    @Override
                    public void OnCancelClick(DialogData dialogData) {
                        dialogData.getDialogInterface().dismiss();
                    }
                });
                dialog.ChooseSex();
            }
            else if (v == et_vip_relation) {
                MAlert dialog = new MAlert(mc);
                dialog.setOnDialogBtnListener(new OnDialogBtnListener() {
                    @Override
                    public void OnSureClick(DialogData dialogData) {
                        String restr = (String) dialogData.getObj();
                        et_vip_relation.setText(restr);
                        dialogData.getDialogInterface().dismiss();
                    }

                    @Override
                    public void OnCancelClick(DialogData dialogData) {
                        dialogData.getDialogInterface().dismiss();
                    }
                });
                dialog.ChooseRelaytion(1);
            }
            else if (v == et_vip_weatherzone) {
                MAlert dialog = new MAlert(mc);
                dialog.setOnDialogBtnListener(new OnDialogBtnListener() {
                    @Override
                    public void OnSureClick(DialogData dialogData) {
                        // The chosen city's name goes into the field and its code into huiyuan,
                        // which setAppInfo sends as citycode. A null selection leaves both
                        // untouched.
                        City city = (City) dialogData.getObj2();
                        if (city != null) {
                            et_vip_weatherzone.setText(city.getCitymc());
                            huiyuan.setCitycode(city.getCitycode());
                        }
                        dialogData.getDialogInterface().dismiss();
                    }

                    @Override
                    public void OnCancelClick(DialogData dialogData) {
                        dialogData.getDialogInterface().dismiss();
                    }
                });
                dialog.ChooseCity(msp.getString("MSDCARDDATA_CITY"));
            }
            else if (v == et_vip_address) {
                // Request code 0 marks the map address picker; onActivityResult reads its
                // "ADDRESS" extra into the address field.
                Intent intent = new Intent(mc, ChoosePlaceMapActivity.class);
                startActivityForResult(intent, 0);
            }
            else if (v == et_vip_calla) {
                goChooseContact(tagA);
            }
            else if (v == et_vip_callb) {
                goChooseContact(tagB);
            }
            else if (v == et_vip_callc) {
                goChooseContact(tagC);
            }
        }
        return true;
    }
    /**
     * 联系人选择
     *
     * @param Tag
     */
    private void goChooseContact(int Tag) {
        // Passes the slot code as both extra and request code, so the returned result says which
        // of the three contact slots to fill.
        isresu = false;
        Intent intent = new Intent(mc, SetLinkActivity.class);
        intent.putExtra(tagKey, Tag);
        intent.putExtra(tagKey_huiyuan, huiyuan);
        startActivityForResult(intent, Tag);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first goes to sqlHelper with code 100, the code the contact-book button
        // uses. The branches below handle 0 and the three slot codes.
        sqlHelper.getMContact(requestCode, resultCode, data, 100);
        // Null data, such as when the picker closes without returning an intent, leaves fields and
        // member unchanged.
        if (data != null) {
            if (requestCode == 0) {
                String add = data.getStringExtra("ADDRESS");
                et_vip_address.setText(add);
            } else if (requestCode == tagA) {
                // Slot a shows only the name in its field, while the name and number are stored in
                // the member's first contact. Slots b and c do the same with the second and third.
                MContact con = (MContact) data.getSerializableExtra(tagKey);
                callnamea = con.getName();
                callnuma = con.getPhoneNum();
                et_vip_calla.setText(callnamea);
                huiyuan.setLianxiren1(callnamea);
                huiyuan.setDianhua1(callnuma);
            } else if (requestCode == tagB) {
                MContact con = (MContact) data.getSerializableExtra(tagKey);
                callnameb = con.getName();
                callnumb = con.getPhoneNum();
                et_vip_callb.setText(callnameb);
                huiyuan.setLianxiren2(callnameb);
                huiyuan.setDianhua2(callnumb);
            }
            else if (requestCode == tagC) {
                MContact con = (MContact) data.getSerializableExtra(tagKey);
                callnamec = con.getName();
                callnumc = con.getPhoneNum();
                et_vip_callc.setText(callnamec);
                huiyuan.setLianxiren3(callnamec);
                huiyuan.setDianhua3(callnumc);
            }
        }
    }

    /**
     * 请求完成后处理
     */
    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The error message carries no page, so page is null there and is used only in the
            // other two branches.
            WebPage page = (WebPage) msg.obj;
            if (msg.what == MS.app.SetInfo) {// 保存成功
                // A JSON reply counts as a successful save. The returned member is parsed, stored
                // under the same cache key and shown. A parse failure is only printed, and
                // non-JSON text appears in a confirm dialog.
                JS.Dson dson = new JS().AJS(mc, page);
                String listjson = dson.getJsondata();
                if (dson.isJson()) {
                    Alert.ShowInfo(mc, R.string.wz_infoOk);
                    try {
                        userhuiyuan nethuiyuan = (userhuiyuan) GsonUtils.parseJson(listjson,
                                new TypeToken<userhuiyuan>() {
                                }.getType());
                        MemeryCache.setSingleKeyCache("CACHE_HUIYUAN_STRING", nethuiyuan);
                        setContent(nethuiyuan);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Alert.MakeSureInfo(mc, listjson);
                }
            } else if (msg.what == MS.net_2.error) {
                Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
            } else if (msg.what == 14) {
                // Reply to the SOS request; only a JSON reply produces feedback, the same success
                // message.
                JS.Dson dson = new JS().AJS(mc, page);
                dson.getJsondata();
                if (dson.isJson()) {
                    Alert.ShowInfo(mc, R.string.wz_infoOk);
                }
            }
            // Any reply dismisses the loading dialog. Since saving sends two requests, the first
            // reply to arrive closes it.
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    @Override
    public void onResume() {
        // Re-reads the member on every resume, so a member cached by another screen replaces the
        // one edited here. The fields are refilled only when isresu is set.
        huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
        if (isresu) {
            setContent(huiyuan);
            isresu = false;
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_tongxun) {
            // Opens the contact chooser with code 100; onActivityResult passes the result to
            // sqlHelper, which fills the phone field.
            MAlert.ChooseContact(me, 100);
        }
    }
}
