/*
 * Lets an administrator view and edit a single SOS phone number for the cached member.
 * onCreateView inflates the layout, wires the contact picker, and sends a read request whose reply
 * fills the field through setText. The read and save requests both post a Message to one handler,
 * which by msg.what fills the field, stores the returned parameters on the application or shows a
 * network error, and then dismisses any loading dialog. Whether the field can be edited, and
 * whether a save action is installed in the top bar, depends on the cached service's overdue flag
 * and the member's guanliyuan value.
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
import android.view.View;
import android.view.ViewGroup;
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

public class Sosfragment extends BaseFragment implements View.OnClickListener {
    /**
     * Public. getSingle sets it, onCreate overwrites it with the live fragment, and no code in
     * this class ever resets it to null.
     */
    public static Sosfragment sosfrag = null;
    private EditText et_sos_phone = null;
    private TextView tv_tishi = null;
    private Activity mc = null;
    private Dialog loading = null;
    private fuwu ser = null;
    usercanshu setcanshu = new usercanshu();

    Button btn_tongxun;
    //是否可用
    boolean enable = false;
    public static final int TAG = 7;
    //SQLhelper
    SqlHelper sqlHelper = null;
    userhuiyuan huiyuan;
    String huiyuanid;
    /**
     * Holds the field text captured at the last save click.
     */
    String sos;
    public static Sosfragment getSingle() {
        if (sosfrag == null) {
            sosfrag = new Sosfragment();

        }
        return sosfrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sosfrag = this;
        mc = getActivity();
        // The member record must already be cached under this key. Without it, only an alert is
        // shown and huiyuanid stays null.
        huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
        if (huiyuan == null) {
            Alert.ShowInfo(mc, "huiyuan is null");
        } else {
            huiyuanid = huiyuan.getUserhuiyuanid() + "";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The widgets and the picker helper are bound before the read request below is sent,
        // because its reply writes into et_sos_phone and tv_tishi.
        View view = inflater.inflate(R.layout.fragment_sos, container, false);
        et_sos_phone = (EditText) view.findViewById(R.id.et_sos_phone);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);

        btn_tongxun = (Button) view.findViewById(R.id.btn_tongxun);
        btn_tongxun.setOnClickListener(this);
        sqlHelper = new SqlHelper(mc);
        sqlHelper.setOnSqlComplete(new SqlHelper.OnSqlComplete() {
            @Override
            public void onQueryContactComplete(MContact mContact) {
                Out.d("MContact.name", mContact.getName());
                Out.d("MContact.phonennum", mContact.getPhoneNum());
                // The picked contact's number replaces whatever the field held.
                et_sos_phone.setText(mContact.getPhoneNum() + "");
            }
        });
        // Sent before the service check, so the stored number is loaded even when editing is then
        // disabled.
        CommMethod.request(GetInfo(huiyuanid));
        ser = (fuwu) MemeryCache.getCache("SERVICE");
        if (ser == null) {
            Alert.ShowInfo(mc, R.string.wz_cannull);
            Out.e("SetActivity", "传入的ser参数为空!");
        } else {
            // enable is still false here, so an overdue service disables both the field and the
            // picker button. Only the top bar's right text is made visible, and no save listener
            // is attached.
            if (ser.isIsoverdue()) {
                et_sos_phone.setEnabled(enable);
                btn_tongxun.setEnabled(enable);
                //设置右边字样
                SetMainActivity.getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
            } else {
                // Only a guanliyuan value of 1 installs the save action. Any other value locks the
                // field and the picker and shows a notice.
                if (huiyuan.getGuanliyuan() == 1) {
                    SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
                    SetMainActivity.getSingle().getTop().setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sos = et_sos_phone.getText().toString();
                            // An empty field blocks the upload: the field is marked with an error
                            // and the same message is shown as an alert.
                            if (MTextUtils.isEmpty(sos)) {
                                et_sos_phone.setError(mc.getString(R.string.wz_sosnull));
                                Alert.ShowInfo(mc, R.string.wz_sosnull);
                            } else {
                                loading= Alert.CreateDialog(mc, mc.getString(R.string.wz_shangchuan));
                                loading.show();
                                CommMethod.request(setSos(huiyuanid, sos));
                            }
                        }
                    });
                } else {
                    et_sos_phone.setEnabled(enable);
                    btn_tongxun.setEnabled(enable);
                    Alert.ShowInfo(mc, R.string.wz_adminnull);
                    SetMainActivity.getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    // SOS上传
    private WebRequest setSos(String huiyuanid, String sos) {
        // Builds the write request without sending it; it carries only the one number as nsos,
        // plus the member id and the application's cookies.
        WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://api.example:8066/user/sevecanshu");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("nsos", sos);
        param.put("huiyuanid", huiyuanid);
        wr.setCookies(MApplication.getCookies());
        wr.setParam(param);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // A status of -1 becomes a network-error message with no page attached; otherwise
                // the page goes to the handler tagged as a save reply.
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
     * Sends only the member id to the same endpoint; the reply is tagged MS.Set.Get and becomes a
     * usercanshu for setText.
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
     * Bound to the looper of the thread that constructs the fragment, because no Looper is passed
     * in, so all replies are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MS.Set.Set) {
                WebPage page = (WebPage) msg.obj;
                JS.Dson dson = new JS().AJS(mc, page);
                if (dson.isJson()) {
                    usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(), new TypeToken<usercanshu>() {
                    }.getType());
                    // The parsed save reply replaces the parameters held by the application
                    // instance before success is confirmed.
                    MApplication.getInstance().setCanshu(canshu);
                    Alert.MakeSureInfo(mc, mc.getString(R.string.wz_setok));
                } else {
                    Out.e("SetttinActivity MS.Set.Set not json", dson.getJsondata());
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
            // Runs after every message type, so an open upload dialog closes whichever reply comes
            // back.
            if (loading != null) {
                loading.dismiss();
            }
        }
    };


    /**
     * A non-empty nsos is shown and reveals the hint. Otherwise sos is shown, or the wz_wushezhi
     * text when sos is null or empty, and the hint is hidden. Example: nsos null and sos "" puts
     * the wz_wushezhi text in the field and hides tv_tishi.
     */
    public void setText(usercanshu canshu) {
        if (canshu.getNsos() == null || canshu.getNsos().equals("")) {
            if (canshu.getSos() == null || canshu.getSos().equals("")) {
                et_sos_phone.setText("" + mc.getString(R.string.wz_wushezhi));
            } else {
                et_sos_phone.setText(CommMethod.setNull(canshu.getSos()));
            }
            tv_tishi.setVisibility(View.GONE);
        } else {
            et_sos_phone.setText(CommMethod.setNull(canshu.getNsos()));
            tv_tishi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper with request code 100, the same code onClick uses to
        // open the picker.
        sqlHelper.getMContact(requestCode, resultCode, data, 100);
    }

    @Override
    public void onClick(View v) {
        // Only the picker button is handled here; the top bar's save action has its own listener.
        if (v == btn_tongxun) {
            MAlert.ChooseContact(me, 100);
        }
    }
}
