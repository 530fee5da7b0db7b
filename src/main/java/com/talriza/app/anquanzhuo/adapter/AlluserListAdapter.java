/*
 * Lists the users in useryhandhy records and offers per-row call, cancel and shift buttons, with
 * the cached userhuiyuan record deciding whether the last two show. The constructor reads that
 * cached record, derives the button visibility from its getGuanliyuan flag, and stores the phone
 * of the flagged user found in the list. Each cancel or shift click asks for confirmation, then
 * for a code through MAlert, then builds a WebRequest that CommMethod.request sends. The request's
 * listener wraps the reply in a Message for the Panel's Handler, which parses it, may finish
 * activities and shows the reply text.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetAllInfoActivity;
import com.talriza.app.anquanzhuo.UserControlActivity;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.useryhandhy;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.DialogData;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.anquanzhuo.ui.OnDialogBtnListener;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AlluserListAdapter extends BaseAdapter {
	/**
	 * Static and shared by every adapter; each request built below is given this object's cookie
	 * list.
	 */
	public static WebRequest wq=new WebRequest();
	/**
	 * Holds an Android View visibility code: 0 is View.VISIBLE and 8 is View.GONE; it stays 0 when
	 * no cached record exists.
	 */
	int Visibility = 0;
	List<useryhandhy> list = new LinkedList<>();
	userhuiyuan huiyuan;
	private Context context;
	/**
	 * Last code typed in an MAlert dialog, shared by all rows and overwritten just before each
	 * request is built.
	 */
	String idcode;
	/**
	 * Phone of the list's user whose getGuanliyuan is 1, sent as shoujihao in both requests; stays
	 * null if no user has that flag.
	 */
	String number;
	public AlluserListAdapter(Context context, List<useryhandhy> listnet) {
		this.context = context;
		list = listnet;
		huiyuan = (userhuiyuan) MemeryCache
				.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			Alert.ShowInfo(context, "huiyuan is null");
		} else {
			// Example: a cached flag of 0 sets Visibility to 8, so getView hides the cancel and
			// shift buttons on every row whose own flag is not 1.
			if (huiyuan.getGuanliyuan() == 0) {
				Visibility = 8;
			} else {
				Visibility = 0;
			}
		}
		if (huiyuan != null) {
			Out.i("huiyuan", huiyuan.getGuanliyuan() + "");
		}
		// If several users are flagged, the last one in list order wins, both for number and for
		// MApplication.setGuanliphone.
		for (useryhandhy user : list) {
			if (user.getGuanliyuan() == 1) {
				number = user.getShouji();
				MApplication.setGuanliphone(number);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		useryhandhy user = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		Panel p = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_list_user_all,
					null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		// Every bind rewrites all texts, stored ids and visibilities, since a recycled view keeps
		// whatever the previous row set.
		p.tv_user_relation.setText(context.getString(R.string.wz_bandguanxi) + user.getGuanxi());
		p.tv_user_phone.setText(user.getShouji());
		// Stored on the Panel so its click handlers act on the user now shown in this row, not the
		// one the view was first built for.
		p.yonghuid = "" + user.getYonghuid();
		p.phone = user.getShouji();
		if (user.getGuanliyuan() == 1) {
			p.btn_user_shift.setVisibility(View.GONE);
			p.btn_user_cancel.setVisibility(View.GONE);
			p.tv_guanliyuan.setVisibility(View.VISIBLE);

			Out.i("guanlishouji", number);
		} else {
			p.btn_user_shift.setVisibility(View.VISIBLE);
			p.tv_guanliyuan.setVisibility(View.GONE);
			p.btn_user_cancel.setVisibility(View.VISIBLE);
			// These override the VISIBLE set just above, so Visibility alone decides whether the
			// two buttons show on unflagged rows.
			p.btn_user_shift.setVisibility(Visibility);
			p.btn_user_cancel.setVisibility(Visibility);
		}
		Out.i("guanli", user.getGuanliyuan() + "");
		return convertView;
	}
	

	public class Panel extends BasePanel implements View.OnClickListener {
		TextView tv_user_relation;
		TextView tv_user_phone;
		TextView tv_guanliyuan;

		Button btn_user_call;
		Button btn_user_cancel;
		Button btn_user_shift;

		String yonghuid;
		String phone;

		public Panel(View v) {
			super(v);
			this.tv_user_relation = (TextView) v
					.findViewById(R.id.tv_user_relation);
			this.tv_user_phone = (TextView) v.findViewById(R.id.tv_user_phone);
			this.tv_guanliyuan = (TextView) v.findViewById(R.id.tv_guanliyuan);
			this.btn_user_call = (Button) v.findViewById(R.id.btn_user_call);
			this.btn_user_cancel = (Button) v
					.findViewById(R.id.btn_user_cancel);
			this.btn_user_shift = (Button) v.findViewById(R.id.btn_user_shift);

			btn_user_call.setOnClickListener(this);
			btn_user_cancel.setOnClickListener(this);
			btn_user_shift.setOnClickListener(this);
		}

		/**
		 * A Handler built without a Looper binds to the creating thread; Panels are made in
		 * getView on the UI thread, so replies are handled where dialogs and activities may be
		 * touched.
		 */
		@SuppressLint("HandlerLeak")
		Handler hander = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == MS.BANGDING.RELIEVE) {// 删除绑定
					WebPage page = (WebPage) msg.obj;
					JS.Dson dson = new JS().AJS(
							context, page);
					// Success is judged by the parsed text containing the wz_ok string; the text
					// is shown either way.
					if (dson.getJsondata().contains(context.getString(R.string.wz_ok))) {
						UserControlActivity.getSingle().finish();
					}
					Alert.ShowInfo(context, dson.getJsondata());
				}else if (msg.what == MS.BANGDING.SHIFT) {// 转移管理员
					WebPage page = (WebPage) msg.obj;
					JS.Dson dson = new JS().AJS(
							context, page);
					if (dson.getJsondata().contains(context.getString(R.string.wz_ok))) {
						UserControlActivity.getSingle().finish();
						SetAllInfoActivity.getSingle().finish();
					}
					Alert.ShowInfo(context, dson.getJsondata());
				} else if (msg.what == MS.net_2.error) {
					Alert.ShowInfo(context, R.string.net_error,
							AlertT.Show_Worn_Short);
				}

			}
		};

		@Override
		public void onClick(View v) {
			// Passes the phone stored at the last bind to MSysUtils.CallSMSBySystem.
			if (v == this.btn_user_call) {
				MSysUtils.CallSMSBySystem(context, this.phone);
			} else if (v == this.btn_user_cancel) {
				// The request is built only after two steps: the SelectInfo confirmation below,
				// then the sure button of the MAlert code dialog.
				DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						MAlert dialog1 = new MAlert(context);
						dialog1.setOnDialogBtnListener(new OnDialogBtnListener() {

							@Override
							public void OnSureClick(DialogData dialogData) {
								idcode = dialogData.getInputText();
								// Sends the cached record's id, this row's user id and the flagged
								// user's phone from number, not this row's phone.
								CommMethod.request(cancelBind(huiyuan.getUserhuiyuanid()+"", yonghuid,number,idcode));
								dialogData.getDialogInterface().dismiss();
							}

							@Override
							public void OnCancelClick(DialogData dialogData) {
								dialogData.getDialogInterface().dismiss();
							}
						});
						dialog1.Getcode();

					}
				};

				DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};

				Alert.SelectInfo(context, context.getString(R.string.wz_jiechuband),context.getString(R.string.wz_tishi),
						SureOnClickListener, cancelOnClickListener);
			} else if (v == this.btn_user_shift) {
				// Same two-step confirmation as the cancel path, ending in a Shift request
				// instead.
				DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						MAlert dialog1 = new MAlert(context);
						dialog1.setOnDialogBtnListener(new OnDialogBtnListener() {

							@Override
							public void OnSureClick(DialogData dialogData) {
								idcode = dialogData.getInputText();
								Out.i("code",idcode);
								CommMethod.request(Shift(huiyuan.getUserhuiyuanid()+"", yonghuid,number,idcode));

								dialogData.getDialogInterface().dismiss();
							}

							@Override
							public void OnCancelClick(DialogData dialogData) {
								dialogData.getDialogInterface().dismiss();
							}
						});
						dialog1.Getcode();
						
						}
				};

				DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};

				Alert.SelectInfo(context, context.getString(R.string.wz_tishiyu),context.getString(R.string.wz_tishi),
						SureOnClickListener, cancelOnClickListener);
			}
		}
		
		/**
		 * Builds the request without sending it. Its listener maps a page status of -1 to
		 * MS.net_2.error, and anything else to MS.BANGDING.RELIEVE with the page attached, then
		 * posts to this Panel's Handler.
		 */
		private WebRequest cancelBind(String huiyuanid,String delyonghuid,String shoujihao,String yanzhengma ){
			WebRequest wr=new WebRequest();
			wr.setContext(context);
			wr.setUrl("http://service.example:8066/bangding/delguanxi");
			wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());						
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("huiyuanid", huiyuanid);
			param.put("delyonghuid", delyonghuid);
			param.put("shoujihao", shoujihao);
			param.put("yanzhengma", yanzhengma);
			wr.setCookiesList(AlluserListAdapter.wq.getCookiesList());
			wr.setParam(param);
			wr.setListener(new HttpListener() {
				@Override
				public void onWebPageSuccess(WebPage page) {
					Message msg = new Message();
					if (page.getStatus() == -1) {
						msg.what = MS.net_2.error;
					} else {
						msg.what = MS.BANGDING.RELIEVE;
						msg.obj = page;
					}
					hander.sendMessage(msg);
				}
			});
			return wr;	
		}
		/**
		 * Mirrors cancelBind except for the endpoint, the sqyonghuid key for the user id, and the
		 * MS.BANGDING.SHIFT message code.
		 */
		private WebRequest Shift(String huiyuanid,String sqyonghuid,String shoujihao,String yanzhengma ){
			WebRequest wr = new WebRequest();
			wr.setContext(context);
			wr.setUrl("http://service.example:8066/bangding/newguanliyuan");
			wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());						
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("huiyuanid", huiyuanid);
			param.put("sqyonghuid", sqyonghuid);
			param.put("shoujihao", shoujihao);
			param.put("yanzhengma", yanzhengma);
			Out.i("sqyonghuid", sqyonghuid);
			wr.setParam(param);
			wr.setCookiesList(AlluserListAdapter.wq.getCookiesList());
			wr.setListener(new HttpListener() {
				@Override
				public void onWebPageSuccess(WebPage page) {
					Message msg = new Message();
					if (page.getStatus() == -1) {
						msg.what = MS.net_2.error;
					} else {
						msg.what = MS.BANGDING.SHIFT;
						msg.obj = page;
					}
					hander.sendMessage(msg);
				}
			});
			return wr;	
		}

	}
}
