/*
 * Runs the screen that binds a guarded person: it fills in details, picks options and sends one
 * bind request. On create it starts an HTTP request for the parameter table and prefills fields
 * from an EPDataBind extra in the intent. Relation and mode are chosen from dialogs opened by
 * touch, and either phone number can be picked from contacts. Both HTTP listeners post a Message
 * to `hander`, which parses the reply on the main thread. The table reply fills modes_main, and a
 * successful bind closes this screen, SearchActivity and BindInputTypeActivity. The isImei flag
 * and str_jianhummode are state shared between the click, touch and result callbacks.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.myclass.MContact;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.EPDataBind;
import com.talriza.app.anquanzhuo.bean.sercanshu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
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
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 填写被守护人详细信息并绑定被守护人
 * 
 */
public class VipBindActivity extends RootActivity implements
		 View.OnClickListener ,View.OnTouchListener{
	/**
	 * Reference to this activity, used inside the anonymous listeners and the handler.
	 */
	private VipBindActivity me ;
	private Dialog loading;
	EPDataBind ePDataBind = null;
	/**
	 * Stays null until the parameter-table reply is parsed, or for good if parsing fails.
	 */
	ArrayList<sercanshu> modes_main = null;

	SqlHelper sqlHelper = null;// 获取通信录的联系人
	// true 时联系人号码填入被守护人电话，false 时填入监护人电话
	boolean isImei = true;

	private Button btn_vip_bind,btn_tong , btn_tongxun;
	private EditText et_vip_name, et_vip_imphone, et_vip_relation,
	    et_jianhuren, et_jianhunumber, et_jianhumode,et_eptype;
	private BasePanel panel;
	private String str_imei;
	private String str_vip_name;
	private String str_vip_imphone;
	private String str_vip_relation;
	private String str_jianhuren;
	private String str_jianhunumber;
	/**
	 * Not read from an EditText; only the mode dialog's confirm handler sets it, so getContent
	 * never overwrites it.
	 */
	private String str_jianhummode;
	
	TitleBar tb ;
	private userhuiyuan huiyuan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_vip);
		me = this;
		panel = new BasePanel(me);
		// The request is sent before the views are loaded, but its reply arrives later through
		// hander. The mode field can still be touched before modes_main is filled.
		CommMethod.request(getMode());
		str_imei = MApplication.getInstance().getImei();
		et_vip_name = panel.loadEdit(R.id.et_vip_name);
		et_eptype = panel.loadEdit(R.id.et_eptype);
		et_vip_imphone = panel.loadEdit(R.id.et_vip_imphone);
		et_jianhuren = panel.loadEdit(R.id.et_jianhuren);
		btn_vip_bind = panel.loadButton(R.id.btn_vip_bind);

		et_jianhunumber = panel.loadEdit(R.id.et_jianhunumber);
		et_vip_relation = panel.loadEdit(R.id.et_vip_relation);
		et_vip_relation.setOnTouchListener(this);
		et_jianhumode = panel.loadEdit(R.id.et_jianhumode);
		et_jianhumode.setOnTouchListener(me);

		btn_tong = panel.loadButton(R.id.btn_tong);
		btn_tongxun = panel.loadButton(R.id.btn_tongxun);
		btn_tong.setOnClickListener(this);
		btn_tongxun.setOnClickListener(this);
		setTop();

		btn_vip_bind.setOnClickListener(me);

		// Must run after the views are loaded, because setContent writes into them.
		intiData();
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void intiData() {
		// 1、获取传递过来的序列号数据
		ePDataBind = (EPDataBind) getIntent().getSerializableExtra(
		    "EPDataBind");
		// With no extra, the fields stay empty and only a log line is written.
		if (null != ePDataBind) {
			// 2、转换成用户的Bean
			huiyuan = ePDataBind.getData();
			if (null != huiyuan) {
				setContent(huiyuan);
			}
		} else {	
			Out.d(getLocalClassName(), "ePDataBind is null");
		}
		// Used by onActivityResult; the callback writes the picked number into whichever field
		// isImei currently selects.
		sqlHelper = new SqlHelper(me);
		sqlHelper.setOnSqlComplete(new SqlHelper.OnSqlComplete() {
			public void onQueryContactComplete(MContact mContact) {
				Out.d("MContact.name", mContact.getName());
				Out.d("MContact.phonennum", mContact.getPhoneNum());
				if (isImei) {
					et_vip_imphone.setText("" + mContact.getPhoneNum());
				} else {
					et_jianhunumber.setText("" + mContact.getPhoneNum());
				}
			}
		});
	}

	/**
	 * 标题配置
	 */
	private void setTop() {
		tb = new TitleBar(this);
		tb.setTitle( app.getString(R.string.app_vipband));
		tb.setTitleonClickLisner( new TitleBar.TitleonClickLisner() {
			@Override
			public void OnClickListener(ImageButton imageButton) {
				// Only the left title button closes the screen.
				if(imageButton == tb. imbtn_left){
					me.finish();
				}
			}
		});
	}

	/**
	 * Copies the name and phone only when they are non-empty. The type field falls back to a
	 * string resource when the bean's type is empty.
	 */
	public void setContent(userhuiyuan huiyuan) {
		String str_vip_namec = huiyuan.getXingming();
		String str_vip_imphonec = huiyuan.getDianhua();
		String str_et_eptype=huiyuan.getLeixing();
		if (MTextUtils.notEmpty(str_vip_namec)) {
			et_vip_name.setText(str_vip_namec);
		}
		if (MTextUtils.notEmpty(str_vip_imphonec)) {
			et_vip_imphone.setText(str_vip_imphonec);
		}
		if (MTextUtils.notEmpty(str_et_eptype)) {
			et_eptype.setText(str_et_eptype);
		} else {
			et_eptype.setText(app.getString(R.string.wz_UFo));
		}
	}

	/**
	 * HTTP 请求获取参数表
	 */
	private WebRequest getMode() {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://service.example:8066/bangding/requestsercanshu");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// Status -1 becomes the network-error message. Any other status posts the page
				// with what 120, which hander treats as the parameter table.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = 120;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}
	

	/**
	 * Builds, but does not send, a request carrying seven form parameters; onClick passes it to
	 * CommMethod.request.
	 */
	private WebRequest BindEp(String imei, String dianhua,
			String xingming, String jhdianhua, String jhxingming, String guanximc,
			String sercanshuid) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://service.example:8066/bangding/firstbangding");
		wr.setRequestType( AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("imei", imei);
		param.put("dianhua", dianhua);
		param.put("xingming", xingming);
		param.put("jhdianhua", jhdianhua);
		param.put("jhxingming", jhxingming);
		param.put("guanximc", guanximc);
		param.put("sercanshuid", sercanshuid);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.User.Bind;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	/**
	 * Maps each id to its name. Both are built by concatenation, so a null becomes the text
	 * "null", and a repeated id keeps the last name. Example: ids 3 and 5 named A and B give
	 * {"3":"A","5":"B"}.
	 */
	public static HashMap<String, String> ListtoMap(ArrayList<sercanshu> sercs) {
		HashMap<String, String> modes_map = new HashMap<String, String>();
		for (sercanshu scs : sercs) {
			modes_map.put("" + scs.getSercanshuid(),
					"" + scs.getCanshumingcheng());
		}
		return modes_map;
	}
	/**
	 * 选择参数表
	 * 
	 * @param modes
	 */
	private void ChooseMode(ArrayList<sercanshu> modes) {
		// Null means the table has not arrived yet or failed to parse, so only an info alert is
		// shown.
		if (null==modes) { 
			Alert.ShowInfo(me, app
					.getString(R.string.wz_getmenber), AlertT.Show_info);
		} else {
			MAlert mAlert = new MAlert(me, new OnDialogBtnListener() {
				@Override
				public void OnSureClick(DialogData dialogData) {
					String mode = dialogData.getObj().toString();
					et_jianhumode.setText("" + mode);
					// The result of CommMethod.getValueByKey, applied to the id-to-name map and
					// the chosen text, is what bind later sends as sercanshuid.
					str_jianhummode = CommMethod.getValueByKey(
							ListtoMap(modes_main), mode);
					dialogData.getDialogInterface().dismiss();
				}
				@Override
				public void OnCancelClick(DialogData dialogData) {}
			});
			mAlert.ChooseMode(modes);
		}
	}
	/**
	 * Reads five fields; the mode value comes only from the dialog and is not read here.
	 */
	public void getContent() {
		this.str_vip_name = et_vip_name.getText().toString();
		this.str_vip_imphone = et_vip_imphone.getText().toString();
		this.str_vip_relation = et_vip_relation.getText().toString();
		this.str_jianhuren = et_jianhuren.getText().toString();
		this.str_jianhunumber = et_jianhunumber.getText().toString();
	}

	/**
	 * True only when all six strings are non-empty; an unchosen mode alone blocks the bind.
	 */
	public boolean isTrueText() {
		return (!MTextUtils.isEmpty(str_vip_name)
				&& !MTextUtils.isEmpty(str_vip_imphone)
				&& !MTextUtils.isEmpty(str_vip_relation)
				&& !MTextUtils.isEmpty(str_jianhuren)
				&& !MTextUtils.isEmpty(str_jianhunumber) && !MTextUtils
				.isEmpty(str_jianhummode));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The 100 passed here matches the request code given to ChooseContact in onClick.
		sqlHelper.getMContact(requestCode, resultCode, data, 100);
	}
	@Override
	public void onClick(View v) {
		if (v == btn_vip_bind) {
			// 获取输入框中的数据
			getContent();
			if (isTrueText()) {
				// The loading dialog exists only after a bind attempt, and handleMessage dismisses
				// it.
				loading = Alert.CreateDialog(me, R.string.loading);
				loading.show();
				CommMethod.request(BindEp(
				    this.str_imei,
				    this.str_vip_imphone,
				    this.str_vip_name,
				    this.str_jianhunumber,
				    this.str_jianhuren,
				    this.str_vip_relation,
				    this.str_jianhummode));
			} else {
				Alert.ShowInfo(me, R.string.wz_vipinfo);
			}
		}else if (v == btn_tong) {
			MAlert.ChooseContact(me, 100);
			// Setting the flag after launching the picker still works, because the contact arrives
			// later through onActivityResult.
			isImei = true;
		} else if (v == btn_tongxun) {
			MAlert.ChooseContact(me, 100);
			isImei = false;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN. Returning true consumes every touch event, so the view's own
		// touch handling does not run and the field is not typed into.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == et_vip_relation) {
				MAlert dialog=new MAlert(me);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {	
					@Override
					public void OnSureClick(DialogData dialogData) {
						String restr=(String) dialogData.getObj();
						et_vip_relation.setText(restr);
						dialogData.getDialogInterface().dismiss();
					}
					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				dialog.ChooseRelaytion(1);
			} else if (v == et_jianhumode) {
				ChooseMode(modes_main);
			}
			else{
				Out.w("onTouch", "??? what oonTouch");
			}
		}
		return true;
	}

	/**
	 * JSON 解析与相应处理
	 */
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			// Cast before branching; obj is null for the error message, and that branch does not
			// read page.
			WebPage page = (WebPage) msg.obj;
			if (msg.what == 120) {
				JS.Dson dson = new JS().AJS(me, page);
				String listjson = dson.getJsondata();
				if (dson.isJson()) {
					Type listType = new TypeToken<ArrayList<sercanshu>>() {
					}.getType();
					try {
						ArrayList<sercanshu> sercs = GsonUtils
								.parseJsonList(listjson, listType);
						modes_main = sercs;
					} catch (Exception e) {
						// On a parse failure the message is shown and modes_main keeps its old
						// value.
						Alert.MakeSureInfo(me, e.getMessage());
					}
				} else {
					Alert.MakeSureInfo(me, listjson);
				}
			} else if (msg.what == MS.User.Bind) {
				JS.Dson dson = new JS().AJS(me, page);
				String listjson = dson.getJsondata();
				if (dson.isJson()) {
					Alert.ShowInfo(me, R.string.wz_bandOk);
					// A successful bind closes both earlier activities through their static
					// accessors, then this one.
					SearchActivity.getSingle().finish();
					BindInputTypeActivity.getSingle().finish();
					me.finish();
				} else {
					Alert.ShowInfo(me, listjson);
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error,
						AlertT.Show_Worn_Short);
			}
			// Runs after every message, including the table reply; the null check covers the case
			// where no bind has been attempted yet.
			if (loading != null) {
				loading.dismiss();
			}
		}
	};
}
