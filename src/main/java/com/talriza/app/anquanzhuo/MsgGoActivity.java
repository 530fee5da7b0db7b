/*
 * Shows the detail of one user message. The message passed in the starting Intent supplies an id,
 * getSublist fetches its sub-messages from the server, and the handler turns the JSON reply into
 * rows in ll_allinfo. Each HTTP listener posts a Message to hander, so parsing and view updates
 * run on that Handler's thread. The last sub-message gets agree and refuse buttons. Pressing one
 * sends dealMsg, and a JSON reply sets isfresh and fetches the sub-list again so the rows are
 * rebuilt.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.usermessages;
import com.talriza.app.anquanzhuo.ui.MsgBindLayout;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgGoActivity extends RootActivity {
	TitleBar tb;
	TextView tv_help;
	LinearLayout ll_allinfo;
	LinearLayout ll_appinfo;
	/**
	 * Set once in onCreate from the "usermessages" extra. dealMsg later reads its member and
	 * sender ids from it.
	 */
	usermessages msgdata = null;
	TextView tv_appinfo_info;
	TextView tv_appinfo_time;
	TextView tv_appinfo_leftline;
	final String tag = "MsgGoActivity";
	/**
	 * Id of the message opened here, as text. The sub-list request and both agree/refuse requests
	 * send this same id.
	 */
	String msgidString = "";
	/**
	 * Stays false for the first load, so rows are appended. Once set it is never reset, so every
	 * later load clears ll_allinfo first.
	 */
	boolean isfresh = false;// 判断是否刷新页面(处理消息后刷新)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_go);
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.app_xiangqing));
		ll_allinfo = (LinearLayout) findViewById(R.id.ll_allinfo);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Returning true consumes every touch event, so the help screen opens only on ACTION_UP,
		// once per gesture.
		tv_help.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Intent intent = new Intent(me, HelpActivity.class);
					me.startActivity(intent);
					break;
				}
				return true;
			}
		});
		msgdata = (usermessages) getIntent().getSerializableExtra(
				"usermessages");
		// Without the extra nothing is requested; the screen stays empty and only a log line
		// records it.
		if (msgdata != null) {
			msgidString = msgdata.getUsermessagesid() + "";
			tb.loading();
			// 得到消息详细信息
			CommMethod.request(getSublist(msgidString));
		} else {
			Out.e(tag, "msgdata is null");
		}

	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WebPage page = (WebPage) msg.obj;
			// On a network error the listener leaves msg.obj null, so an empty Dson is built
			// instead of parsing the page.
			JS.Dson dson = msg.what == MS.net_2.error ? new JS().new Dson() : new JS().AJS(me, page);
			Out.d("MsgGoActivity json", "" + dson.getJsondata());
			switch (msg.what) {
			case MS.net_2.error:
				Alert.ShowInfo(me, R.string.net_error);
				break;
			case MS.APPMSG.GETSUBLIST:
				if (dson.isJson()) {
					// 消息子列表
					try {
						ArrayList<usermessages> sublist = GsonUtils
								.parseJsonList(
										dson.getJsondata(),
										new TypeToken<ArrayList<usermessages>>() {
										}.getType());
						ShowMsg(sublist, isfresh);
					} catch (Exception e) {
						e.printStackTrace();
						Alert.ShowInfo(me, R.string.wz_yichang1);
					}
				} else {
					Alert.ShowInfo(me, dson.getJsondata());
				}
				break;
			case MS.APPMSG.DEAL_MSG:
				Out.d(tag, " MS.APPMSG.DEAL_MSG:" + dson.getJsondata());
				// A non-JSON reply is only logged above; only a JSON reply triggers the reload.
				if (dson.isJson()) {
					// 验证消息处理之后，刷新列表
					isfresh = true;
					CommMethod.request(getSublist(msgidString));
				}
				break;
			default:
				break;
			}
			// Runs for every message type, including errors, so the loading state started in
			// onCreate or by a reload ends.
			tb.finishLoad();
		}
	};

	// 显示详细信息子列表
	public void ShowMsg(ArrayList<usermessages> sublist, boolean isRefresh) {
		// An empty list changes nothing, even on a refresh, so the rows from the earlier load
		// remain.
		if (!sublist.isEmpty()) {
			// 最后一条为需要处理的消息，其余为普通消息
			boolean isSelected = false;
			int size = sublist.size();
			// Example with three items: item 2 is built with the deal controls and added first.
			// Items 0 and 1 follow in order, and only item 1, the one just before the last, gets
			// isSelected true. With one item the loop does not run.
			int sizes = size - 1;
			MsgBindLayout myunit = setMsgItem(sublist.get(sizes), false);
			setDealMsg(sublist.get(sizes), myunit);
			// Clearing happens after the new top row is built but before it is added, so only rows
			// from the earlier load are removed.
			if (isRefresh) {
				// 页面重新刷新，先清除所有的View
				ll_allinfo.removeAllViews();
			}
			// 先创建应用消息处理
			ll_allinfo.addView(myunit);
			// 其余信息插入
			for (int index = 0; index < sizes; index++) {
				usermessages msg = sublist.get(index);
				if (index == sizes - 1) {
					isSelected = true;
				}
				ll_allinfo.addView(setMsgItem(msg, isSelected));
			}
		}
	}

	// 显示消息内容(验证消息、系统消息)
	private MsgBindLayout setMsgItem(usermessages msg, boolean isSelected) {
		MsgBindLayout unit = new MsgBindLayout(me);
		// Parent id 0 marks a system message, which shows the system layout.
		if (msg.getParentid() == 0) {// 判断是否系统消息
			unit.setSysLayoutVisiable(true);
		} else {
			unit.setSysLayoutVisiable(false);
		}
		unit.setYzLayoutVisiable(true);
		String riqi = CommMethod.getTime(msg.getRiqi(), "yyyy/MM/dd HH:mm");
		String neirong = msg.getNeirong();
		// String.split treats the resource text as a regular expression. Only the part before its
		// first match is shown, or the whole text when there is no match.
		String[] res = neirong.split(app.getString(R.string.wz_yanzheng));
		unit.setText(res[0],app.getString(R.string.wz_yanzheng1) + msg.getVerifymessage(), riqi, isSelected);
		return unit;
	}

	// 第二层处理验证结果消息内容信息
	private void setDealMsg(usermessages msg, MsgBindLayout unit) {
		// 根据信息类型选择对应的布局
		if (msg.getParentid() == 0) {
			unit.setSysLayoutVisiable(true);
		} else {
			// For non-system messages, a leibie of 1 shows the deal layout; any other value hides
			// it.
			if (msg.getLeibie() == 1) {
				unit.setDealLayoutVisiable(true);
			} else {
				unit.setDealLayoutVisiable(false);
			}
			unit.setSysLayoutVisiable(false);
		}
		// Flag 1 or 0 means the message was already answered, so only the result is shown. Flag 2
		// is pending and wires the two buttons; any other value only logs.
		if (msg.getFlag() == 1) {
			// 取消按钮隐藏,已同意
			unit.setAgree();
		} else if (msg.getFlag() == 0) {
			// 取消按钮隐藏，已不同意
			unit.setDisagree();
		} else if (msg.getFlag() == 2) {
			// 待处理,同意
			unit.btn_agree.setOnClickListener(new View.OnClickListener() {

				// Both buttons send msgidString, the id of the message opened here, not the id of
				// this sub-message. "1" means agree and "0" means refuse.
				@Override
				public void onClick(View v) {
					// 同意-发送网路数据
					WebRequest wr = dealMsg(msgidString, 1 + "");
					CommMethod.request(wr);
				}
			});
			// 待处理,拒绝
			unit.btn_refuse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WebRequest wr = dealMsg(msgidString, 0 + "");
					CommMethod.request(wr);
				}
			});
		} else {
			Out.e(tag, "flag is error!");
		}

	}

	// 处理消息
	private WebRequest dealMsg(String pr_messages_id, String flag) {
		// Member id and sender's user id come from msgdata, the message passed in, not from the
		// sub-message shown.
		String huiyuanid = msgdata.getHuiyuanid() + "";
		String sqyonghuid = msgdata.getFromyonghuid() + "";
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://app-server.example:8066/usermessages/replayadd");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("messagesid", pr_messages_id);
		param.put("huiyuanid", huiyuanid);
		param.put("sqyonghuid", sqyonghuid);
		param.put("flag", flag);

		wr.setParam(param);
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is posted as a network error with no page attached, which the
				// handler's empty Dson branch relies on.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.APPMSG.DEAL_MSG;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;

	}

	/*
	 * 获取应用消息子列表 usermessagesid 应用消息id
	 */
	protected WebRequest getSublist(String usermessagesid) {
		// Same reply handling as dealMsg: status -1 becomes a network error, otherwise GETSUBLIST
		// is posted with the page.
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setCookies(MApplication.getCookies());
		wr.setUrl("http://app-server.example:8066/usermessages/getsublist");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("messagesid", usermessagesid);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.APPMSG.GETSUBLIST;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
