/*
 * Edits one medicine reminder time for the member cached under CACHE_HUIYUAN_STRING, or for the
 * member passed as an extra. The alm extra picks which key (nalm1, nalm2 or nalm3) is sent, and
 * the tvget extra sets the starting on/off state and time. Tapping the time field opens a time
 * picker. Saving sends huiyuanid and key=value to the sevecanshu endpoint by GET. The handler
 * stores the returned usercanshu in MApplication and, once the user confirms, finishes
 * SetMainActivity and this screen.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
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
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.HashMap;

public class MedicineActivity extends RootActivity implements View.OnClickListener,
		View.OnTouchListener {
	public static MedicineActivity me;
	EditText et_time;
	RadioGroup rgp_state;
	TitleBar tb;
	LinearLayout ll_time;
	RadioButton rbt_on;
	RadioButton rbt_off;
	/**
	 * Set by the radio clicks. The value sent on save is chosen from rbt_on's checked state in
	 * getText.
	 */
	boolean isOn = true;	//true:开启，false:关闭
	String avalue;
	userhuiyuan huiyuan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine);
		me = this;
		// setText runs last because its performClick on rbt_off runs onClick, which needs ll_time
		// from initView.
		initView();
		intiData();
		setTop();
		setText();
	}

	private void setTop() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.medicine_t));
		tb.setRightText(R.string.save);
		tb.tv_right.setOnClickListener(me);
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {
			@Override
			public void OnClickListener(ImageButton imageButton) {
				if (imageButton == tb.imbtn_left) {
					me.finish();
				}
			}
		});
	}
	
	public void setEnable(boolean enabled) {
		et_time.setEnabled(enabled);
	}

	private void initView(){
		et_time = (EditText) findViewById(R.id.et_time);
		et_time.setOnTouchListener(this);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		rbt_off = (RadioButton) findViewById(R.id.rbt_off);
		rbt_on = (RadioButton) findViewById(R.id.rbt_on);
		rbt_on.setOnClickListener(this);
		rbt_off.setOnClickListener(this);
	}
	
	private void setText(){
		String time = getIntent().getStringExtra("tvget");
		Out.i(""+time, time);
		// An empty time, or one equal to the off text, clicks the off button: this hides the time
		// row and sets avalue to 25:00. Any other time is shown in the field.
		if(MTextUtils.isEmpty(time) || time.equals(app.getString(R.string.wz_off2))){
			rbt_off.performClick();
		}else{
			et_time.setText(time);
		}
		
	}
	
	/**
	 * Runs just before sending. It replaces any avalue stored by the picker, so the sent value is
	 * the field's text when on is checked and 25:00 otherwise.
	 */
	private void getText(){
		if(rbt_on.isChecked()){
			avalue = et_time.getText().toString();
		}else{
			avalue = "25:00";
		}
	}

	/**
	 * Stays "" when the alm extra is not alm1, alm2 or alm3.
	 */
	String akey = "";

	/**
	 * The cached member is used first, then the extra keyed by userhuiyuan's serialVersionUID
	 * string. If both are null a message is shown and save is refused later.
	 */
	private void intiData() {
		huiyuan = (userhuiyuan) MemeryCache
				.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			huiyuan = (userhuiyuan) getIntent().getSerializableExtra(
					userhuiyuan.getserialVersionUID());
			if (huiyuan == null) {
				Alert.ShowInfo(me, "huiyuan is null");
			}
		}

		String alm_type = getIntent().getStringExtra("alm");
		if (alm_type.equals("alm1")) {
			akey = "nalm1";
		} else if (alm_type.equals("alm2")) {
			akey = "nalm2";
		} else if (alm_type.equals("alm3")) {
			akey = "nalm3";
		}
	}

	/**
	 * Saves one reminder setting (akey = avalue) for the given member.
	 */
	private WebRequest setMedinfo(String huiyuanid, String akey, String avalue) {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://server.example:8066/user/sevecanshu");
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MApplication.getCookies());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		param.put(akey, avalue);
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

	@SuppressLint("HandlerLeak") Handler hander = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MS.Set.Set) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				if (dson.isJson()) {
					usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(),
							new TypeToken<usercanshu>() {
							}.getType());
					MApplication.getInstance().setCanshu(canshu);
					DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Pressing OK on the success dialog closes the settings screen as well
							// as this one.
							SetMainActivity.getSingle().finish();
							me.finish();
						}
					};
					Alert.MakeSureInfo(me, app.getString(R.string.wz_setok),
							app.getString(R.string.wz_tishi),
							SureOnClickListener);

				} else {
					Alert.ShowInfo(me, dson.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}
			// The upload dialog is closed after any handled message, success or error.
			if (loading != null) {
				loading.dismiss();
			}
		}
	};

	private Dialog loading = null;
	@Override
	public void onClick(View v) {
		// Every click on the on button resets the field to 06:00 and shows the time row.
		if(v == rbt_on){
			isOn = true;
			et_time.setText("06:00");
			ll_time.setVisibility(View.VISIBLE);
		}else if(v == rbt_off){
			isOn = false;
			avalue = "25:00";
			ll_time.setVisibility(View.GONE);
		}else if (v == tb.tv_right) {
			if (huiyuan == null) {
				Alert.ShowInfo(me, "huiyuan is null");
				return;
			}
			// The loading dialog stays up until the handler receives the response.
			String huiyuanid = "" + huiyuan.getUserhuiyuanid();
			loading = Alert.CreateDialog(me, app.getString(R.string.wz_shangchuan));
			loading.show();
			getText();
			CommMethod.request(setMedinfo(huiyuanid, akey, avalue));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP on the time field opens the picker. Returning true consumes every touch,
		// so the field's own touch handling never runs.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(v == et_time){
				MAlert dialog = new MAlert(me);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {
					
					@Override
					public void OnSureClick(DialogData dialogData) {
						String restr = (String) dialogData.getObj();
						Out.i("restr", restr);
						et_time.setText(restr);
						avalue = dialogData.getInputText();
						dialogData.getDialogInterface().dismiss();
					}
					
					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				// The picker starts from the time currently in the field. On OK the field shows
				// the picked text.
				dialog.ChooseTimed(et_time.getText().toString());
			}
		}
		return true;
	}
}
