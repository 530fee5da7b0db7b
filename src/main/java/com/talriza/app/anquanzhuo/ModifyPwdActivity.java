/*
 * Lets the user change their password: it checks three typed fields locally, sends MD5 hashes of
 * the old and new passwords to the server, and on success updates the stored credentials before
 * closing. A click on the confirm button validates, shows a loading dialog and hands the request
 * built by ChangePass to CommMethod. The HttpListener reply is posted as a Message to the handler,
 * which reads the reply text, shows the outcome and always dismisses the dialog. The str_ fields
 * are shared between steps, so exit works on the same new password that was sent.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.service.HoldSessionService;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class ModifyPwdActivity extends RootActivity implements View.OnClickListener {


    TitleBar tb;

    private EditText et_oldpass, et_newpass, et_surepass;

    /**
     * Static handle to the running screen, set in onCreate, which the title-bar listener and the
     * handler use to show alerts and finish.
     */
    public static ModifyPwdActivity me;

    private BasePanel p;

    private Button btn_cancel, btn_sure;

    /**
     * Snapshots of the three fields, refreshed by getText on every validation; exit reads
     * str_newpass later, so it matches the value that was hashed into the request.
     */
    private String str_oldpass, str_newpass, str_surepass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the views below are looked up by id.
        layout(R.layout.activity_modify_pwd);
        me = this;
        p = new BasePanel(this);

        et_oldpass = p.loadEdit(R.id.et_oldpass);
        et_newpass = p.loadEdit(R.id.et_newpass);
        et_surepass = p.loadEdit(R.id.et_cp_surepass);

        btn_cancel = p.loadButton(R.id.btn_cancel);
        btn_sure = p.loadButton(R.id.btn_sure);

        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        setTop();

    }

    private void setTop() {
        tb = new TitleBar(this);
        tb.setTitle(app.getString(R.string.changepassword));
        tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {
            @Override
            public void OnClickListener(ImageButton imageButton) {
                // Only the left image button is handled; any other title button does nothing here.
                if (imageButton == tb.imbtn_left) {
                    me.finish();
                }
            }
        });
    }

    /**
     * Refreshes the snapshots, then returns true only when all three fields are non-empty.
     */
    public boolean IsNUll() {

        getText();
        if (MTextUtils.isEmpty(str_oldpass) || MTextUtils.isEmpty(str_newpass)
                || MTextUtils.isEmpty(str_surepass)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in a fixed order: any empty field shows wz_infonok; a new password under 6
     * characters shows wz_xiaoyu6; a confirmation that differs shows wz_buyizhi. For example
     * "abc12" with a matching confirmation fails on length, while "abc123" and "abc124" pass
     * length but fail on equality. The old password's length is not checked.
     */
    public boolean IsPassOk() {

        if (IsNUll()) {
            if (str_newpass.length() < 6) {
                Alert.ShowInfo(Mcontext, R.string.wz_xiaoyu6);
                return false;
            } else if (!str_newpass.equals(str_surepass)) {
                Alert.ShowInfo(Mcontext, R.string.wz_buyizhi);
                return false;
            } else {
                return true;
            }
        } else {
            Alert.ShowInfo(Mcontext, R.string.wz_infonok);
            return false;
        }
    }

    /**
     * Builds the request without sending it; the caller passes it to CommMethod.request. Only the
     * MD5 hashes of the old and new passwords go into the parameters, and the session cookies are
     * attached.
     */
    private WebRequest ChangePass() {
        WebRequest wr = new WebRequest();
        wr.setContext(this);
        wr.setUrl("http://server.example:8066/user/updatepwd");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("mima", MCryptoUtils.md5(str_oldpass));
        param.put("xinmima", MCryptoUtils.md5(str_newpass));
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // Status -1 is treated as a network failure and no page is attached, so the
                // handler never casts a null obj.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.User.ChangePass;
                    msg.obj = page;
                }
                hander.sendMessage(msg);

            }
        });

        return wr;
    }

    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MS.User.ChangePass) {
                JS.Dson dson;
                WebPage page = (WebPage) msg.obj;

                dson = (new JS()).AJS(me, page);

                Out.i("ModifyPwdActivity", dson.getJsondata());
                // Success is found by checking whether the reply text contains the localized wz_ok
                // string. A reply containing wz_mimaerror is shown as wz_mimano, and any other
                // reply text is shown as it stands.
                if (dson.getJsondata().contains(app.getString(R.string.wz_ok))) {
                    Alert.ShowInfo(me, R.string.wz_mimaOk);
                    ModifyPwdActivity.this.exit();
                } else {
                    if (dson.getJsondata().contains(app.getString(R.string.wz_mimaerror))) {
                        Alert.ShowInfo(me, R.string.wz_mimano);
                    } else {
                        Alert.ShowInfo(me, dson.getJsondata());
                    }
                }
            } else if (msg.what == MS.net_2.error) {

                Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);

            }
            // Runs after every message, success or error, so the dialog opened in onClick is
            // always closed.
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    private static Dialog loading;

    private void getText() {
        this.str_oldpass = et_oldpass.getText().toString();
        this.str_newpass = et_newpass.getText().toString();
        this.str_surepass = et_surepass.getText().toString();
    }

    private void exit() {
    	// 会话保持服务的 user 就是 MApplication 的 user（服务没启动时它为 null）
    	MApplication.getInstance().getUser_2().setPassword(MCryptoUtils.md5(str_newpass));
    	// 记住的密码也换成新的，下次自动登录才能成功
    	MSPUtils msp = new MSPUtils(me);
    	// The remembered-password key joins the MD5 of "USERNAME", an underscore and the user's
    	// phone; it is overwritten only if an entry already exists, so accounts that were never
    	// remembered stay absent.
    	String key = MCryptoUtils.md5("USERNAME") + "_" + MApplication.getYonghu().getShouji();
    	if (MTextUtils.notEmpty(msp.getString(key))) {
    		msp.setString(key, str_newpass);
    	}
    	// The auto-login pair is updated only when its stored user name equals the current phone.
    	// Both saved entries receive the new password as typed, while the in-memory user above
    	// receives its MD5 hash.
    	if (MApplication.getYonghu().getShouji().equals(msp.getString("nUSERNAME"))) {
    		msp.setString("nPASSWORD", str_newpass);
    	}
    	me.finish();
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before the request is sent, so the handler's dismiss always has
        // something to close.
        if (v == btn_sure) {
            if (IsPassOk()) {
                loading = Alert.CreateDialog(Mcontext, R.string.loading);
                loading.show();
                CommMethod.request(ChangePass());
            }

        } else if (v == btn_cancel) {
            finish();
        }
    }

}
