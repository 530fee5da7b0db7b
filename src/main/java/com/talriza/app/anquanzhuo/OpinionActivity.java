/*
 * Collects feedback text and posts it to the server with the user's id, app version, device info,
 * phone and nickname. onCreate reads the user from the Intent and calls getUserInfo. That reply
 * fills phone and nickname, which the save button later sends through setOpinion. Both HTTP
 * listeners post to hander, which parses the reply, closes the screen when the server returns the
 * feedback-success text, and dismisses the loading dialog. The request values are static fields,
 * so one set is shared by every instance of this screen.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.anquanzhuo.service.HoldSessionService;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.CommUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class OpinionActivity extends RootActivity {
	private static EditText et_opinion;
	/**
	 * Assigned first in onCreate. exit, the dialogs and the handler all reach the current screen
	 * through it.
	 */
	private static OpinionActivity me;
	// 需要的参数
	private static String str_opinion, phonetype, yonghuid, versionnum,
			str_phone, str_VIP;
	private static Dialog loading;
	private static useryonghu yonghu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		me = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		tb = new TitleBar(this);
		setTop();

		et_opinion = (EditText) findViewById(R.id.et_opinion);

		// 加载Loading
		loading = Alert.CreateDialog(me, R.string.loading);
		loading.show();

		// 获取用户信息
		yonghu = (useryonghu) getIntent().getSerializableExtra(
				useryonghu.getSerialversionuid());
		// The extra is looked up under the value returned by useryonghu.getSerialversionuid(), so
		// the sender must use that same key.
		if (yonghu != null) {
			yonghuid = yonghu.getUseryonghuid() + "";
			versionnum = CommUtils.gerVersionCode(me) + "";
			// Device info from the crash-info collector, turned into text for the phonetype
			// parameter.
			phonetype = MSysUtils.CollectCrashDeviceInfo(me).toString();
			CommMethod.request(getUserInfo());
		} else {
			Out.e("OpinionActivity", "yonghu is null");
			MToast.show(context, app.getString(R.string.wz_yichang1));
		}

	}

	private void setTop() {
		tb.setTitle(context.getString(R.string.feedback));
		tb.setRightText(R.string.save);
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton imageButton) {
				if (imageButton == tb.imbtn_left) {
					me.finish();
				} else if (imageButton == tb.imbtn_right) {
					getText();
					// Sends only when the typed text is non-empty. Otherwise a prompt is shown and
					// nothing is sent.
					if (et_opinion != null && MTextUtils.notEmpty(str_opinion)) {
						CommMethod.request(setOpinion(str_opinion, phonetype,
								yonghuid + "", versionnum, str_phone, str_VIP));
						// A new loading dialog replaces the reference. The handler dismisses
						// whichever one is current when the reply arrives.
						loading = Alert.CreateDialog(me, R.string.loading);
						loading.show();
					} else {
						Alert.ShowInfo(me, R.string.wz_jianyi);
					}
				}
			}
		});
		// “保存”的字在 tv_right 上：点它与点 imbtn_right 一样
		tb.tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tb.imbtn_right.performClick();
			}
		});
	}

	/**
	 * Order: stop HoldSessionService, finish the running MainActivity, start a fresh MainActivity,
	 * then finish this screen.
	 */
	private static void exit() {
		Intent intent_ser = new Intent(me, HoldSessionService.class);
		me.stopService(intent_ser);
		MainActivity.me.finish();

		Intent intent_ac = new Intent(me, MainActivity.class);
		me.startActivity(intent_ac);

		me.finish();
	}

	// 获得EditText里面的内容
	private void getText() {
		str_opinion = et_opinion.getText().toString();
	}

	TitleBar tb;

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A network-error message matches neither branch; only the loading dialog is
			// dismissed.
			if (msg.what == MS.User.GetInfo) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				if (dson.isJson()) {
					String listjson = dson.getJsondata();
					try {
						// A parse failure shows the exception text, and phone and nickname are
						// left unchanged.
						useryonghu yonghu = (useryonghu) GsonUtils.parseJson(listjson,
								new TypeToken<useryonghu>() {
								}.getType());
						setEText(yonghu);
					} catch (Exception e) {
						Alert.ShowInfo(me, e.getMessage());
					}
				}
				tb.finishLoad();
			} else if (msg.what == MS.Opinion.setinfo) {
				// 保存意见的返回结果
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				Alert.ShowInfo(me, dson.getJsondata());
				// Success is detected by comparing the reply text with the wz_fankuiok string
				// resource. Any other text keeps the screen open.
				if (dson.getJsondata().equals(app.getString(R.string.wz_fankuiok))) {
					me.finish();
				}
				tb.finishLoad();
			}
			if (loading != null) {
				loading.dismiss();
			}
		}

		private void setEText(useryonghu yonghu) {
			// The nickname becomes the "name" parameter and the mobile number becomes "phone" in
			// setOpinion.
			str_VIP = yonghu.getNicheng();
			str_phone = yonghu.getShouji();
		}
	};

	private WebRequest getUserInfo() {
		// Sends no parameters; only the cookies from MApplication go with it.
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://app-server.example:8066/user/yonghu");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.User.GetInfo;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	// 保存建议信息
	private WebRequest setOpinion(String neirong, String phonetype,
			String yonghuid, String versionnum, String phone, String name) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://app-server.example:8066/mob/mobjianyi");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		// neirong is the feedback text. phone and name are copied from the user-info reply, so
		// they keep their earlier values, null at first, if that reply never arrived.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("neirong", neirong);
		param.put("phonetype", phonetype);
		param.put("yonghuid", yonghuid);
		param.put("versionnum", versionnum);
		param.put("phone", phone);
		param.put("name", name);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.Opinion.setinfo;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}
}
