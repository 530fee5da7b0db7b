/*
 * Lists the other users bound to the same device and acts on a tapped row. onCreate reads the
 * member cached under CACHE_HUIYUAN_STRING and, if one is present, requests the list with its id.
 * The HTTP listener turns the page into a message for hander. hander parses the JSON list, drops
 * the current IM user, and sets a new ContactAdapter over contacts. ContactAdapter and Panel show
 * each entry's relation and phone number.
 */
package com.talriza.app.im.im;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.useryhandhy;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.im.utils.UserRelated;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MSysUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈子：云旺登录后打开，列出同一设备的其他绑定用户（关系和手机号），点一行打电话
 */
public class ContactActivity extends RootActivity {
	private ContactActivity me;
	private ListView list_contact;
	/**
	 * Filled by hander and read by the click listener and ContactAdapter, so a list position
	 * indexes it directly.
	 */
	private ArrayList<useryhandhy> contacts = new ArrayList<useryhandhy>();
	TitleBar tb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact);
		me = this;
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.wz_quanzi));
		list_contact = (ListView) findViewById(R.id.list_contact);
		// tv_empty shows while contacts is empty, including before the response arrives.
		list_contact.setEmptyView(findViewById(R.id.tv_empty));
		list_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes contacts directly because the list has no header rows.
				MSysUtils.CallSMSBySystem(me, contacts.get(position).getShouji());
			}
		});
		userhuiyuan huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		// Without a cached member no request is sent and the list stays empty.
		if (huiyuan == null) {
			Alert.ShowInfo(me, R.string.wz_canshunull);
		} else {
			// The numeric id becomes text by concatenation, so 42 is sent as "42".
			CommMethod.request(getContacts(huiyuan.getUserhuiyuanid() + ""));
		}
	}

	private WebRequest getContacts(String huiyuanid) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://server.example:8066/bangding/yonghulist");// 绑定这个设备的用户
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage p) {
				Message msg = new Message();
				// Status -1 becomes the network-error message. Any other status passes the page on
				// for parsing.
				if (p.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.User.GETALL;
					msg.obj = p;
				}
				// Views are only touched in hander's handleMessage, not in this listener.
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MS.User.GETALL) {
				JS.Dson dson = new JS().AJS(me, (WebPage) msg.obj);
				// When isJson is false, getJsondata holds a message, which is shown as is.
				if (dson.isJson()) {
					try {
						ArrayList<useryhandhy> users = GsonUtils.parseJsonList(dson.getJsondata(),
								new TypeToken<ArrayList<useryhandhy>>() {
								}.getType());
						// Cleared before refilling so that a repeated response replaces the list
						// rather than adding to it.
						contacts.clear();
						// 自己不在圈子列表里
						for (useryhandhy user : users) {
							// Ids are compared as text. If UserRelated.userid is null, nothing
							// matches it and every user is kept.
							if (!("" + user.getYonghuid()).equals(UserRelated.userid)) {
								contacts.add(user);
							}
						}
						list_contact.setAdapter(new ContactAdapter());
					} catch (Exception e) {
						// A parse failure shows the exception's message and leaves the earlier
						// adapter in place.
						Alert.ShowInfo(me, e.getMessage());
					}
				} else {
					Alert.ShowInfo(me, "" + dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
		}
	};

	class ContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Panel p;
			if (convertView == null) {
				convertView = LayoutInflater.from(me).inflate(R.layout.adapter_list_contact, null);
				// A Panel is created once per inflated row and stored as its tag, so recycled rows
				// reuse it.
				p = new Panel(convertView);
				convertView.setTag(p);
			} else {
				p = (Panel) convertView.getTag();
			}
			useryhandhy user = contacts.get(position);
			p.tv_guanxi.setText(user.getGuanxi());
			p.tv_phone.setText(user.getShouji());
			return convertView;
		}
	}

	class Panel extends BasePanel {
		TextView tv_guanxi, tv_phone;

		Panel(View v) {
			super(v);
			tv_guanxi = loadText(R.id.tv_guanxi);
			tv_phone = loadText(R.id.tv_phone);
		}
	}
}
