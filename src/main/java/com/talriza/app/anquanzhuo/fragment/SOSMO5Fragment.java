/*
 * Lets an administrator view and edit two SOS phone numbers, a red one and a green one, for the
 * member held in the in-memory cache. When the view is set up, a read request carrying only the
 * member id is sent, and its reply fills the two fields. A save action installed in the host
 * activity's top bar sends both numbers back to the same endpoint. Each request's listener posts a
 * Message to the shared handler, which picks by msg.what whether to fill the fields, store the
 * returned parameters on the application or show a network error, and then dismisses any loading
 * dialog. A contact picker can fill either field, and et_contact records which one it fills.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetMainActivity;
import com.talriza.app.anquanzhuo.adapter.myclass.MContact;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.usercanshu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.MAlert;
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
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class SOSMO5Fragment extends BaseFragment {

    /**
     * Holds the last instance handed out. getSingle returns it, onCreate overwrites it with the
     * live fragment, and onDestroy clears it only while it still points at the destroyed instance,
     * so a newer fragment's reference survives an older one being destroyed.
     */
    static SOSMO5Fragment sosfrag = null;
    userhuiyuan huiyuan;
    String huiyuanid;
    EditText et_sos_phone_green = null;
    Button btn_tongxun_green = null;
    EditText et_sos_phone_red = null;
    Button btn_tongxun_red = null;
    TextView tv_tishi = null;
    //选联系人时填号码的输入框
    EditText et_contact = null;
    SqlHelper sqlHelper = null;

    private Activity mc = null;
    private fuwu ser = null;
    private Dialog loading = null;

    /**
     * Hold the field texts captured at the moment of a save click. The red one is sent as nsos and
     * the green one as nlvsos.
     */
    String sos_red = "";
    String sos_green = "";

    @Override
    public void onDestroy() {
        if (sosfrag == this) {
            sosfrag = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the stored instance, creating a new one only when none is stored; it does not check
     * whether that instance is already attached.
     */
    public static SOSMO5Fragment getSingle() {
        if (sosfrag == null) {
            sosfrag = new SOSMO5Fragment();
        }
        return sosfrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sosfrag = this;
        mc = getActivity();
        // The member record must already be cached under this key. If it is absent, only an info
        // alert is shown and huiyuanid stays null.
        huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
        if (huiyuan == null) {
            Alert.ShowInfo(mc, "huiyuan is null");
        } else {
            // Concatenation produces the id's string form, since request parameters are strings.
            huiyuanid = huiyuan.getUserhuiyuanid() + "";
        }
    }

    @Override
    protected void initView() {
        et_sos_phone_green = (EditText) findViewById(R.id.et_sos_phone_green);
        btn_tongxun_green = (Button) findViewById(R.id.btn_tongxun_green);
        et_sos_phone_red = (EditText) findViewById(R.id.et_sos_phone_red);
        btn_tongxun_red = (Button) findViewById(R.id.btn_tongxun_red);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        View.OnClickListener tongxun = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons. The clicked button decides which field the
                // picked number goes into, and this must be set before the picker opens, because
                // the completion callback writes into et_contact.
                et_contact = v == btn_tongxun_red ? et_sos_phone_red : et_sos_phone_green;
                // The same request code 100 is passed to getMContact in onActivityResult.
                MAlert.ChooseContact(me, 100);
            }
        };
        btn_tongxun_red.setOnClickListener(tongxun);
        btn_tongxun_green.setOnClickListener(tongxun);
        sqlHelper = new SqlHelper(mc);
        sqlHelper.setOnSqlComplete(new SqlHelper.OnSqlComplete() {
            @Override
            public void onQueryContactComplete(MContact mContact) {
                et_contact.setText(mContact.getPhoneNum() + "");
            }
        });
        // initData runs only after every field and the picker helper exist, because it may disable
        // the fields and its replies write into them.
        initData();
        super.initView();
    }

    private void initData() {
        // The read request is sent before the service check, so the stored numbers are loaded even
        // when editing is disabled afterwards.
        CommMethod.request(GetInfo(huiyuanid));
        ser = (fuwu) MemeryCache.getCache("SERVICE");
        if (ser == null) {
            Alert.ShowInfo(mc, mc.getString(R.string.wz_cannull));
            Out.e("SetActivity", "传入的ser参数为空!");
        } else {
            // An overdue service makes both numbers read-only and shows the top bar's right image
            // button; no save listener is installed on this path.
            if (ser.isIsoverdue()) {
                et_sos_phone_green.setEnabled(false);
                et_sos_phone_red.setEnabled(false);
                SetMainActivity.getSingle().getTop().imbtn_right.setVisibility(View.VISIBLE);
                SetMainActivity.getSingle().getTop().setRightIcon(1);
            } else {
                // Only a member whose guanliyuan value is 1 gets a save action. Any other value
                // locks both fields and shows a notice.
                if (huiyuan.getGuanliyuan() == 1) {
                    SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
                    SetMainActivity.getSingle().getTop().setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sos_red = et_sos_phone_red.getText().toString();
                            sos_green = et_sos_phone_green.getText().toString();
                            // Both numbers are required; if either one is empty, nothing is sent
                            // and a prompt is shown. The loading dialog is created before the
                            // request so that the handler can dismiss it when the reply arrives.
                            if (!MTextUtils.isEmpty(sos_red) && !MTextUtils.isEmpty(sos_green)) {
                                loading = Alert.CreateDialog(mc, mc.getString(R.string.wz_shangchuan));
                                loading.show();
                                CommMethod.request(setSos(huiyuanid, sos_red, sos_green));
                            } else {
                                Alert.ShowInfo(mc, R.string.wz_phoneq);
                            }

                        }
                    });
                } else {
                    et_sos_phone_green.setEnabled(false);
                    et_sos_phone_red.setEnabled(false);
                    Alert.ShowInfo(mc, R.string.wz_adminnull);
                    SetMainActivity.getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    // SOS上传
    private WebRequest setSos(String huiyuanid, String sos, String lvsos) {
        // Builds the write request but does not send it: the red number goes as nsos, the green
        // one as nlvsos, together with the member id and the application's cookies. The caller
        // passes the result to CommMethod.request.
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://api.example:8066/user/sevecanshu");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("nsos", sos);
        param.put("nlvsos", lvsos);
        param.put("huiyuanid", huiyuanid);
        wr.setCookies(MApplication.getCookies());
        wr.setParam(param);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // A status of -1 is treated as a network error with no page attached. Any other
                // status hands the page to the handler tagged as a save reply.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.Set.Set;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Uses the same endpoint as setSos but sends only the member id; the reply is tagged
     * MS.Set.Get and parsed into a usercanshu for setText.
     */
    private WebRequest GetInfo(String huiyuanid) {
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://api.example:8066/user/sevecanshu");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", huiyuanid);
        wr.setCookies(MApplication.getCookies());
        wr.setParam(param);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.Set.Get;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment and handles every reply there.
     */
    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MS.Set.Set) {
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                if (dson.isJson()) {
                    // A successful save replaces the parameters held by the application instance
                    // with the parsed reply before the confirmation is shown.
                    usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(), new TypeToken<usercanshu>() {
                    }.getType());
                    MApplication.getInstance().setCanshu(canshu);
                    Alert.MakeSureInfo(mc, mc.getString(R.string.wz_setok));
                } else {
                    Out.e("SetttinActivity MS.Set.Set not json", dson.getJsondata());
                    // A reply that is not JSON is shown to the user as the returned text.
                    Alert.ShowInfo(mc, dson.getJsondata());
                }
            }
            else if (msg.what == MS.Set.Get) {
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                if (dson.isJson()) {
                    usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(), new TypeToken<usercanshu>() {
                    }.getType());
                    setText(canshu);
                } else {
                    Alert.ShowInfo(mc, dson.getJsondata());
                }
            }
            else if (msg.what == MS.net_2.error) {
                Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
            }
            // Runs after every message type, read replies included, so a pending upload dialog is
            // closed whichever reply arrives.
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    /**
     * For each colour, a non-empty n-prefixed value (nsos, nlvsos) is shown in place of the plain
     * one (sos, lvsos), and tv_tishi ends up visible when either n-prefixed value is non-empty.
     * Example: nsos empty, sos "110", nlvsos "120" shows 110 and 120; the hint is hidden by the
     * red branch, then shown again by the green one.
     */
    public void setText(usercanshu canshu) {
        if (MTextUtils.isEmpty(canshu.getNsos())) {
            et_sos_phone_red.setText(CommMethod.setNull(canshu.getSos()));
            tv_tishi.setVisibility(View.GONE);
        } else {
            et_sos_phone_red.setText(CommMethod.setNull(canshu.getNsos()));
            tv_tishi.setVisibility(View.VISIBLE);
        }
        if (MTextUtils.isEmpty(canshu.getNlvsos())) {
            et_sos_phone_green.setText(CommMethod.setNull(canshu.getLvsos()));
        } else {
            et_sos_phone_green.setText(CommMethod.setNull(canshu.getNlvsos()));
            tv_tishi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the helper together with 100, the request code used when
        // the picker was opened.
        sqlHelper.getMContact(requestCode, resultCode, data, 100);
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_sos_mo5;
    }
}
