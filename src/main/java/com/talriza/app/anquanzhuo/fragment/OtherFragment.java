/*
 * Shows and edits one member's SMS time-window setting: a checkbox turns it on, a touchable text
 * field opens a time picker, and the top bar's right button saves it. onCreate reads the cached
 * member to get its id, and onCreateView and onResume each send GetInfo. Its listener posts a
 * message to hander, which parses the reply into usercanshu and fills the views through setText.
 * Saving, or confirming the switch-off, sends SetInfo with the shared fields time and isOn, and
 * that reply is stored app-wide. Editing is wired only when the cached service is not overdue and
 * the member's guanliyuan is 1.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetMainActivity;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.usercanshu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.DialogData;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.anquanzhuo.ui.OnDialogBtnListener;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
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

public class OtherFragment extends BaseFragment implements View.OnTouchListener,View.OnClickListener{

	private Activity mc = null;
	TextView et_time_s;
	LinearLayout ll_time_s;
	boolean enable=false;
	CheckBox chb_other;
	userhuiyuan huiyuan;
	private Dialog loading = null;
	String huiyuanid;
	private fuwu ser = null;
	usercanshu setcanshu=new usercanshu();
	public static final int TAG = 6;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets getSingle return this instance once Android has created it.
		otherfrag = this;
		mc = getActivity();
		// If no member is cached, only an alert is shown and huiyuanid stays null, and the later
		// requests send that value as it is.
		huiyuan= (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			Alert.ShowInfo(mc, "huiyuan is null");
		}else{
		 huiyuanid=""+huiyuan.getUserhuiyuanid();	
		}
		
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other, container, false);
		initView(view);
		// The fragment lifecycle calls onResume after this, and onResume requests again, so a
		// first display sends two reads.
		CommMethod.request(GetInfo(huiyuanid));
		return view;
	}
	/**
	 * Every call in this class passes the field enable, which no shown code sets to true, so this
	 * only ever disables the field and checkbox.
	 */
	public void setEnable(boolean enable){
		et_time_s.setEnabled(enable);
		chb_other.setEnabled(enable);
	}
	
	
	
	/**
	 * isOn becomes "1" when the setting is on and "0" when it is switched off, and is sent as
	 * smsstatus. time holds the smsoff value from the server or the picker, not the formatted
	 * display text.
	 */
	String isOn="";
	 String time;
	public static OtherFragment otherfrag=  null;
	public static OtherFragment getSingle(){
		if(otherfrag==null){
			otherfrag = new OtherFragment();
		}
		return otherfrag;
	}
	private void initView(View v) {
		
		et_time_s = (TextView) v.findViewById(R.id.et_time_s);
		et_time_s.setOnTouchListener(this);
		ll_time_s = (LinearLayout) v.findViewById(R.id.ll_time_s);
		chb_other = (CheckBox) v.findViewById(R.id.chb_other);
		chb_other.setOnClickListener(this);
		ser = (fuwu) MemeryCache.getCache("SERVICE");
		if (ser == null) {
			Alert.ShowInfo(mc, R.string.wz_cannull);
			Out.e("SetActivity", "传入的ser参数为空!");
		} else {
			// 服务到期
			if (ser.isIsoverdue()) {
				setEnable(enable);
				SetMainActivity.getSingle().getTop().imbtn_right.setVisibility(View.VISIBLE);
			} else {
				if (huiyuan.getGuanliyuan() == 1) {
					SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
					// Admin save checks that the field is not empty, shows the loading dialog,
					// then sends SetInfo; hander dismisses the dialog when the reply arrives.
					SetMainActivity.getSingle().getTop().setRightListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(et_time_s.getText().toString() == null){
								Alert.ShowInfo(mc, R.string.wz_wurao);
							}else if(et_time_s.getText().toString() ==""||MTextUtils.isEmpty(et_time_s.getText().toString())){
								Alert.ShowInfo(mc, R.string.wz_time2);	
							}else {
								loading= Alert.CreateDialog(mc,mc.getString(R.string.wz_shangchuan));
								loading.show();
								CommMethod.request(SetInfo(huiyuanid, time, isOn));	
							}
						}
					});
				}else{
					Alert.ShowInfo(mc, R.string.wz_adminnull);
					SetMainActivity.getSingle().getTop().setRightIcon(1);
					setEnable(enable);
				}
			}
		}
		
		
	}
	/**
	 * Sends smsstatus, smsoff and huiyuanid with the app's session cookies. A page status of -1
	 * becomes the error message; otherwise the page travels in msg.obj to hander, so parsing and
	 * view updates run in handleMessage.
	 */
	private WebRequest SetInfo(String huiyuanid,String time,String smsStatus) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl("http://api.example:8066/user/sevecanshu");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		 param.put("smsstatus", smsStatus);
		 param.put("smsoff", time);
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
					
					msg.what = MS.Set.Set;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}
	/**
	 * Uses the same address as SetInfo but sends only huiyuanid, and its reply message is tagged
	 * Get instead of Set.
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
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		

		public void handleMessage(android.os.Message msg) {
			
			if (msg.what == MS.Set.Set) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(mc, page);
				if (dson.isJson()) {
					// The saved settings replace the copy held by MApplication, so other screens
					// read the values the server returned.
					usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(), new TypeToken<usercanshu>() {}.getType());
					MApplication.getInstance().setCanshu(canshu);
					Alert.MakeSureInfo(mc,mc.getString(R.string.wz_setok));
				} else {
					Out.e("SetttinActivity MS.Set.Set not json", dson.getJsondata());
					Alert.ShowInfo(mc, dson.getJsondata());
				}
			} else if (msg.what == MS.Set.Get) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(mc, page);
				if (dson.isJson()) {
					// This local shadows the field setcanshu, which therefore keeps its initial
					// empty object.
					usercanshu setcanshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(), new TypeToken<usercanshu>() {}.getType());
					setText(setcanshu);
				} else {
					Alert.ShowInfo(mc, dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(mc, R.string.net_error, AlertT.Show_Worn_Short);
			}
			// Runs after every message type, including Get and error replies that may have no
			// dialog of their own open.
			if (loading != null) {
				loading.dismiss();
			}
		}
	};
	/**
	 * Fills the views from the server settings. The setting counts as on only when smsstatus is
	 * "1" and smsoff is not "25-25". For example, smsoff "22-7" displays as "22:00-7:00", and isOn
	 * and time are set so that saving without touching the picker resends "22-7". In the off
	 * branches isOn and time keep their previous values.
	 */
	public void setText(usercanshu setcanshu) {
		if (setcanshu.getSmsstatus().equals("1")) {
			if (setcanshu.getSmsoff().equals("25-25")) {
				chb_other.setChecked(false);
				ll_time_s.setVisibility(View.GONE);
				SetMainActivity.getSingle().getTop().setRightIcon(1);
			} else {
				chb_other.setChecked(true);
				ll_time_s.setVisibility(View.VISIBLE);
				et_time_s.setText(setcanshu.getSmsoff().replace("-", ":00-") + ":00");
				isOn = "1";
				time = setcanshu.getSmsoff();
			}
		} else {
			chb_other.setChecked(false);
			ll_time_s.setVisibility(View.GONE);
			SetMainActivity.getSingle().getTop().setRightIcon(1);
		}
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// On finger-up over the time field, opens an MAlert time chooser preset with the
			// current text and hides its close checkbox. Sure shows the picker's formatted text
			// from getObj but stores getInputText in time, so the display and the sent value can
			// differ.
			if (v == et_time_s) {
				MAlert dialog = new MAlert(mc);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {

					@Override
					public void OnSureClick(DialogData dialogData) {
						String restr = (String) dialogData.getObj();
						Out.i("restr", restr);
						et_time_s.setText(restr);
						time = dialogData.getInputText();
						dialogData.
							getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}

				});
				dialog.ChooseTimer(et_time_s.getText().toString()).chb_isclose.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		// Returning true consumes every touch, so the field gets no default touch handling.
		return true;
	}
	
	
	
	@Override
	public void onResume() {
		// Re-reads the settings each time the fragment becomes visible, so values changed
		// elsewhere appear again.
		CommMethod.request(GetInfo(huiyuanid));
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		if(v == chb_other){
			
	
		// Checking only reveals the time row and sets isOn; nothing is sent until save is pressed.
		if(chb_other.isChecked()){
			SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
			ll_time_s.setVisibility(View.VISIBLE);
			isOn="1";
		}else{
			SetMainActivity.getSingle().getTop().setRightIcon(1);
			// Confirming the switch-off sets isOn to "0" and sends SetInfo only if the time field
			// has text. The row is then hidden with INVISIBLE, which keeps its space, whereas
			// setText uses GONE.
			DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isOn="0";
					if(et_time_s.getText().toString() ==null||MTextUtils.isEmpty(et_time_s.getText().toString())){
						Alert.ShowInfo(mc, R.string.wz_time2);
					}else{
						loading= Alert.CreateDialog(mc,mc.getString(R.string.wz_shangchuan));
						loading.show();
						CommMethod.request(SetInfo(huiyuanid, time, isOn));
					}
				
					SetMainActivity.getSingle().getTop().setRightIcon(1);
					ll_time_s.setVisibility(View.INVISIBLE);
				}
			} ;
			
			// Cancelling re-checks the box, so the checkbox matches the setting that is still on.
			DialogInterface.OnClickListener cancelOnClickListener=new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chb_other.setChecked(true);
					dialog.dismiss();
					
				}
			};
			Alert.SelectInfo(mc, mc.getString(R.string.wz_guanbisms), mc.getString(R.string.wz_tishi), SureOnClickListener,cancelOnClickListener);
		}
		}
	}
}
