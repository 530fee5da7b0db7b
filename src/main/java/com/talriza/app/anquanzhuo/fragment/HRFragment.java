/*
 * Edits a member's heart-rate monitoring settings: an upper and lower bound, a reminder interval,
 * an off period and an on/off switch. initData fills the controls from the application's stored
 * parameter object, preferring each pending "n" value over the current one when it is non-empty.
 * setData validates the input and passes the request built by SetInfo to CommMethod.request. The
 * response is handed to the handler as a Message; the handler saves the parsed parameters back
 * into the application and always dismisses the loading dialog. The Save button in the host
 * activity's top bar is wired only for a non-overdue service and a member whose guanliyuan is 1.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetMainActivity;
import com.talriza.app.anquanzhuo.adapter.SpinnerDropAdapter;
import com.talriza.app.anquanzhuo.adapter.myclass.SpinnerInfo;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HRFragment extends BaseFragment implements OnTouchListener,OnClickListener {
	CheckBox chb_hr;
	private EditText et_hru, et_hrd;
	private TextView tv_shiduan,tv_tishi;
	private Spinner sp_jiange;
	/**
	 * Public constant with no use inside this class.
	 */
	public static final int TAG = 4;
	private Activity mc = null;
	/**
	 * Raw off-period value sent as nheartoff, such as "25-25" or the dialog's input text. It is
	 * kept apart from tv_shiduan, which shows a formatted version.
	 */
	private String str_shiduan = "";
	private Dialog loading = null;
	private fuwu ser = null;
	private LinearLayout ll_edit = null;
	/**
	 * Never changed here, so setEnable(enable) always disables the controls.
	 */
	boolean enable=false;
	userhuiyuan huiyuan;
	/**
	 * Static handle to the live fragment. onCreate points it at the instance Android creates, and
	 * onDestroy clears it only if it still refers to that instance.
	 */
	public static HRFragment hrFrag = null;

	/**
	 * Lazily creates an instance when none is registered. Until onCreate runs, that instance has
	 * no activity, so mc stays null.
	 */
	public static HRFragment getSingle() {
		if (hrFrag == null) {
			hrFrag = new HRFragment();
		}
		return hrFrag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hrFrag = this;
		mc = getActivity();
	}

	@Override
	public void onDestroy() {
		if (hrFrag == this) {
			hrFrag = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Reloads every control from the stored parameters on each resume, which replaces any
		// edits that were not saved.
		initData();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hr, container, false);
		huiyuan = ((userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING"));
		if (huiyuan == null) {
			Alert.ShowInfo(mc, "huiyuan is null");
		} else {
			Out.e("huiyuanid", huiyuan.getUserhuiyuanid()+"");
		}
		initView(view);
		return view;
	}
	/**
	 * Toggles every input together. tv_shiduan also loses focusability, so its picker cannot be
	 * reached from the keyboard either.
	 */
	public void setEnable(boolean enabled){
		et_hrd.setEnabled(enabled);
		et_hru.setEnabled(enabled);
		sp_jiange.setEnabled(enabled);
		tv_shiduan.setEnabled(enabled);
		tv_shiduan.setFocusable(enabled);
		chb_hr.setEnabled(enabled);
	}
	private void initView(View v) {
		sp_jiange = (Spinner) v.findViewById(R.id.sp_jiange);
		tv_shiduan = (TextView) v.findViewById(R.id.tv_shiduan);
		tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
		et_hru = (EditText) v.findViewById(R.id.et_hru);
		et_hru.setOnTouchListener(this);
		et_hrd = (EditText) v.findViewById(R.id.et_hrd);
		et_hrd.setOnTouchListener(this);
		chb_hr = (CheckBox) v.findViewById(R.id.chb_hr);
		chb_hr.setOnClickListener(this);
		ll_edit = (LinearLayout) v.findViewById(R.id.ll_edit);
		// Must run after all the findViewById calls, because initData touches every one of these
		// views. On first display initData runs twice, once here and once in onResume.
		initData();
		ser = (fuwu) MemeryCache.getCache("SERVICE");
		if (ser == null) {
			Alert.ShowInfo(mc, mc.getString(R.string.wz_cannull));
			Out.e("SetActivity", "传入的ser参数为空!");
		} else {
			// An overdue service only gets its controls disabled and no Save button.
			if (ser.isIsoverdue()) {
				setEnable(enable);
			} else {
				// Only members whose guanliyuan is 1 get a Save button wired to setData. Everyone
				// else sees a notice and disabled controls.
				if(huiyuan.getGuanliyuan()==1){
					SetMainActivity.getSingle().getTop().showRight();
					SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
					SetMainActivity.getSingle().getTop().setRightListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setData();
						}
					});
				}else{
					Alert.ShowInfo(mc,mc.getString(R.string.wz_adminnull));
					SetMainActivity.getSingle().getTop().setRightIcon(1);
					setEnable(enable);
				}
				Out.i("guanli", huiyuan.getGuanliyuan()+"");
			}
		}

	}

	/**
	 * Validates the upper bound first, then the lower bound, then their order, and returns on the
	 * first failure. For example, an upper bound of 150 stops at the first check and the lower
	 * bound is never looked at.
	 */
	private void setData() {
		usercanshu setcanshu = new usercanshu();
		SpinnerInfo spjiange = (SpinnerInfo) sp_jiange.getSelectedItem();
		setcanshu.setNheartoff(str_shiduan);
		setcanshu.setNheartinterval(spjiange.getJianInfo());
		String hru = et_hru.getText().toString();
		// An empty field becomes 0, which falls outside both ranges, so empty input is always
		// rejected.
		int hrui = MTextUtils.isAbsolutelyEmpty(hru) ? 0 : Integer.parseInt(hru);
		String hrd = et_hrd.getText().toString();
		int hrdi = MTextUtils.isAbsolutelyEmpty(hrd) ? 0 : Integer.parseInt(hrd);
		if (MTextUtils.isAbsolutelyEmpty(hru) || (hrui < 90 || hrui > 140)) {
			et_hru.setError(mc.getString(R.string.wz_xinlvup1));
			Alert.ShowInfo(mc, mc.getString(R.string.wz_xinlvup1));
		   return;
		} else {
			setcanshu.setNxinlvshangxian(hrui);
		}
		if (MTextUtils.isAbsolutelyEmpty(hrd) || (hrdi < 50 || hrdi > 70)) {
			et_hrd.setError("请填写正确的心率下限50 - 70");
			Alert.ShowInfo(mc, "请填写正确的心率下限50 - 70");
			return;
		} else {
			setcanshu.setNxinlvxiaxian(hrdi);
		}
		if (hrui < hrdi) {
			Alert.ShowInfo(mc, mc.getString(R.string.wz_xinlvshangxian));
			return;
		}
		// The status is sent as "1" or "0" from the checkbox state at the moment of saving.
		if (chb_hr.isChecked()) {
			setcanshu.setNheartstatus("1");
			ll_edit.setVisibility(View.VISIBLE);
		} else {
			setcanshu.setNheartstatus("0");
			ll_edit.setVisibility(View.INVISIBLE);
		}
		// 上传更新
		String huiyuanid = huiyuan.getUserhuiyuanid()+"";
		// The handler dismisses this dialog whether the result is a success or an error.
		loading = Alert.CreateDialog(mc, "信息上传中...");
		loading.show();
		CommMethod.request(SetInfo(setcanshu, huiyuanid));
	}

	private void initData() {
		
		huiyuan = ((userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING"));
		if (huiyuan == null) {
			Alert.ShowInfo(mc, "huiyuan is null");
		}
		// The ids 0 to 3 match the list positions, which is why setSelection(getId()) below
		// selects by position.
		List<SpinnerInfo> sp_jianges = new ArrayList<SpinnerInfo>();
		String exinfo = "";
		sp_jianges.add(new SpinnerInfo(0, mc.getString(R.string.tx30min), exinfo));
		sp_jianges.add(new SpinnerInfo(1, mc.getString(R.string.tx60min), exinfo));
		sp_jianges.add(new SpinnerInfo(2, mc.getString(R.string.tx90min),exinfo));
		sp_jianges.add(new SpinnerInfo(3, mc.getString(R.string.tx120min),exinfo));
		SpinnerDropAdapter adapter_jianges = new SpinnerDropAdapter(mc,
				R.layout.spinner_item_layout, R.id.spinner_item_label,
				sp_jianges);
		sp_jiange.setAdapter(adapter_jianges);
		tv_shiduan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MAlert dialog = new MAlert(mc);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						String restr = (String) dialogData.getObj();
						tv_shiduan.setText(restr);
						str_shiduan = dialogData.getInputText();
						dialogData.getDialogInterface().dismiss();
					}
					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				dialog.ChooseTimer(tv_shiduan.getText().toString());
			}
		});
		String jge_net = MApplication.getInstance().getCanshu().getHeartinterval();
		String njge_net = MApplication.getInstance().getCanshu().getNheartinterval();
		// The pending interval wins over the current one. If neither matches an item's
		// getJianInfo, the spinner stays at position 0.
		if (MTextUtils.notEmpty(njge_net)) {
			for (SpinnerInfo spinfo : sp_jianges) {
				if (spinfo.getJianInfo().equals(njge_net)) {
					sp_jiange.setSelection(spinfo.getId());
				}
			}
		} else if (MTextUtils.notEmpty(jge_net)) {
			for (SpinnerInfo spinfo : sp_jianges) {
				if (spinfo.getJianInfo().equals(jge_net)) {
					sp_jiange.setSelection(spinfo.getId());
				}
			}
		}
		String duan_net = MApplication.getInstance().getCanshu().getHeartoff();
		String nduan_net = MApplication.getInstance().getCanshu().getNheartoff();
		if (MTextUtils.notEmpty(nduan_net)) {
			// "25-25" is shown as the not-opened text. Other values are formatted, for example
			// "22-6" becomes "22:00-6" after the replace and then "22:00-6:00".
			if (nduan_net.equals("25-25")) {
				tv_shiduan.setText(mc.getString(R.string.wz_noopen));
			} else {
				tv_shiduan.setText(nduan_net.replace("-", ":00-") + ":00");
			}
			str_shiduan = nduan_net;
		} else if (MTextUtils.notEmpty(duan_net)) {
			if (duan_net.equals("25-25")) {
				tv_shiduan.setText(mc.getString(R.string.wz_noopen));
			} else {
				tv_shiduan.setText(duan_net.replace("-", ":00-") + ":00");
			}
			str_shiduan = duan_net;
		}
		// The numeric bounds are turned into text by concatenating them with an empty string.
		String hru = MApplication.getInstance().getCanshu().getXinlvshangxian()+"";
		et_hru.setText((hru));
		String hrd =MApplication.getInstance().getCanshu().getXinlvxiaxian()+"";
		et_hrd.setText((hrd));
		String isoff = MApplication.getInstance().getCanshu().getHeartstatus();
		String nisoff= MApplication.getInstance().getCanshu().getNheartstatus();
		Out.e("nisoff",nisoff);
		Out.e("isoff",isoff);
		// The tishi notice appears only when a pending status exists, and that pending status then
		// decides the checkbox. When the switch is off, the edit area is hidden and the top bar
		// icon is set to 1.
		if(MTextUtils.isEmpty(nisoff)){
			tv_tishi.setVisibility(View.GONE);
			if (isoff.equals("1")) {
				chb_hr.setChecked(true);
				ll_edit.setVisibility(View.VISIBLE);
			} else {
				chb_hr.setChecked(false);
				ll_edit.setVisibility(View.GONE);
				SetMainActivity.getSingle().getTop().setRightIcon(1);
			}
		}else{
			tv_tishi.setVisibility(View.VISIBLE);
			if (nisoff.equals("1")) {
				chb_hr.setChecked(true);
				ll_edit.setVisibility(View.VISIBLE);
			} else {
				chb_hr.setChecked(false);
				ll_edit.setVisibility(View.GONE);
				SetMainActivity.getSingle().getTop().setRightIcon(1);
			}
		}
	}

	/**
	 * Builds a GET request carrying the new settings, the member id and the application's cookies.
	 * The listener does not touch views; it posts to hander, a page status of -1 becomes an error
	 * message and any other status passes the page along.
	 */
	@SuppressWarnings("unchecked")
	private WebRequest SetInfo(usercanshu canshu, String huiyuanid) {
		WebRequest wr = new WebRequest();
		wr.setContext(mc);
		wr.setUrl("http://service.example:8066/user/sevecanshu");
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("nheartstatus", canshu.getNheartstatus());
		param.put("nheartinterval", canshu.getNheartinterval());
		param.put("nxinlvshangxian", canshu.getNxinlvshangxian()+"");
		param.put("nxinlvxiaxian", canshu.getNxinlvxiaxian()+"");
		// A period chosen as not closing is rewritten to "25-25", the same value initData shows as
		// not opened. This also changes the canshu object that was passed in.
		if(canshu.getNheartoff().contains("不关闭")){
			canshu.setNheartoff("25-25");
		}
		param.put("nheartoff", canshu.getNheartoff());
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
	@Override
	@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event consumes all touches, so the two bound fields never
		// receive typed input. Their values come only from the picker dialogs opened here on
		// ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v == et_hru) {
				MAlert dialog = new MAlert(mc);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						String restr = (String) dialogData.getObj();
						et_hru.setText(restr);
						dialogData.getDialogInterface().dismiss();
					}
					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				// The picker's chosen string becomes the field text, which setData later parses as
				// an integer.
				dialog.ChooseHeartup();
			} else if (v == et_hrd) {
				MAlert dialog = new MAlert(mc);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {
					@Override
					public void OnSureClick(DialogData dialogData) {
						String restr = (String) dialogData.getObj();
						et_hrd.setText(restr);
						dialogData.getDialogInterface().dismiss();
					}
					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();
					}
				});
				dialog.ChooseHeartdown();
			}
		}
		return true;
	}
	// 用于修改心率上下限时的更新与服务端的交互数据判断
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// On success the parsed object replaces the application's parameters, so the next
			// initData shows the saved values. A reply that is not JSON is shown to the user as
			// raw text.
			if (msg.what == MS.Set.Set) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(mc, page);
				if (dson.isJson()) {
					usercanshu canshu = (usercanshu) GsonUtils.parseJson(
							dson.getJsondata(),
							new TypeToken<usercanshu>() {
							}.getType());
					MApplication.getInstance().setCanshu(canshu);
					Alert.MakeSureInfo(mc,mc.getString(R.string.wz_setok));
				} else {
					Out.e("SetttinActivity MS.Set.Set not json",
							dson.getJsondata());
					Alert.ShowInfo(mc, dson.getJsondata());

				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(mc, R.string.net_error,
						AlertT.Show_Worn_Short);
			}

			// Runs for every message, including what values this handler does not recognise, so
			// the loading dialog is never left open.
			if (loading != null) {
				loading.dismiss();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Checking the box only shows the edit area and relabels the top bar button. Unchecking it
		// asks for confirmation first.
		if(v==chb_hr){
			if (chb_hr.isChecked()) {
				SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
				ll_edit.setVisibility(View.VISIBLE);
			} else {
				DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// setData runs with the box already unchecked, so it sends status "0". If
						// the bounds fail validation nothing is uploaded, but the icon and
						// visibility changes below still apply.
						setData();
						SetMainActivity.getSingle().getTop().setRightIcon(1);
						ll_edit.setVisibility(View.INVISIBLE);
					}
				};
				DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling puts the checkbox back to checked, so the switch stays on.
						chb_hr.setChecked(true);
					   dialog.dismiss();
					}
				};
				Alert.SelectInfo(mc,mc.getString(R.string.wz_offxinlv), mc.getString(R.string.wz_tishi), SureOnClickListener, cancelOnClickListener);
			}
		}
	}
}
