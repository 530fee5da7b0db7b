/*
 * Shows and uploads the GPS reporting settings for the current member: whether GPS is on, the
 * report interval and a daily off period. initView wires the controls, and initData fills them
 * from the parameters held by MApplication, preferring the n-prefixed values whenever they are
 * non-empty. setData gathers the controls into a usercanshu, and SetInfo builds the request from
 * it. The request's listener passes the reply to the hander field. The handler stores the returned
 * parameters back in MApplication and closes the loading dialog. A static instance reference lets
 * other code reach the live fragment.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import java.util.Locale;

public class GpsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Public constant holding 2; nothing in this class reads it.
     */
    final public static int TAG = 2; 
    
    private Activity mc = null;
    
    private Spinner sp_jiange;

    private TextView tv_shiduan;
    
    private TextView tv_tishi;

    CheckBox chb_gps;
    
    private String str_shiduan = "";
    final String exinfo ="";
    final String exinfo_duan = "";
    private Dialog loading=null;
    private fuwu ser = null;
    boolean enable = false;
    private LinearLayout ll_edit = null;
    userhuiyuan huiyuan;
    
    /**
     * Set to the live fragment in onCreate, and cleared in onDestroy only while it still points at
     * that instance.
     */
    public static GpsFragment gpsFrag = null;
	boolean isG5 = false;
    
    /**
     * Lazily creates an instance if none is registered; onCreate then replaces the reference with
     * whichever instance the system actually creates.
     */
    public static GpsFragment getSingle() {
		if(gpsFrag == null) {
			gpsFrag = new GpsFragment();
		}
		return gpsFrag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gpsFrag = this;
		isG5 = false;
		mc = getActivity();
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
	    if(huiyuan == null){
	    	Alert.ShowInfo(mc, "huiyuan is null");
	    }
	}
	
	@Override
	public void onResume() {
		// Rebuilds the spinner adapter and reloads the stored values on every resume, so edits not
		// yet saved are replaced by the stored values.
		initData();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if(gpsFrag == this) {
			gpsFrag = null;
		}
		super.onDestroy();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gps, container, false);
        initView(view);
        return view;
    }

    /**
     * Turns the interval spinner, the off-period field and the GPS checkbox on or off together.
     */
    public void setEnable(boolean enabled){
    	sp_jiange.setEnabled(enabled);
    	tv_shiduan.setEnabled(enabled);
    	chb_gps.setEnabled(enabled);
    }
    
    /**
     * Runs from onCreateView, so mc and huiyuan must already have been set by onCreate.
     */
    private void initView(View v) {
    	
    	sp_jiange = (Spinner) v.findViewById(R.id.sp_jiange);
        tv_shiduan = (TextView) v.findViewById(R.id.tv_shiduan);
        chb_gps = (CheckBox) v.findViewById(R.id.chb_gps);
        chb_gps.setOnClickListener(this);
        ll_edit = (LinearLayout) v.findViewById(R.id.ll_edit);
        
        tv_tishi = (TextView) v.findViewById(R.id.tv_tishi);
        initData();
        
        // The service and member objects are read from MemeryCache. This method only alerts when
        // they are missing; it does not populate them.
        ser = (fuwu) MemeryCache.getCache("SERVICE");
        if(ser == null){
            Alert.ShowInfo(mc, mc.getString(R.string.wz_cannull));
            Out.e("SetActivity", "传入的ser参数为空!");
        }else{
        	// For an overdue service, enable is still false here, so all three controls are
        	// disabled and no save action is attached.
        	if(ser.isIsoverdue()){
        		setEnable(enable);
        	}else{
        		// Only a member whose getGuanliyuan() is 1 gets the top bar's right button wired
        		// to setData; for anyone else the controls are disabled and that button is hidden.
        		if(huiyuan.getGuanliyuan() == 1){
        			SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
            		SetMainActivity.getSingle().getTop().setRightListener(new View.OnClickListener() {
            			@Override
            			public void onClick(View v) {
            				setData();
            			}
            		});
        		}else{
        			Alert.ShowInfo(mc, mc.getString(R.string.wz_adminnull));
        			setEnable(enable);
        			SetMainActivity.getSingle().getTop().imbtn_right.setVisibility(View.GONE);
        		}
        	}
        }
    }

	/**
	 * Reads the controls into a new usercanshu and uploads it with a loading dialog shown; the
	 * dialog is dismissed when the hander field handles the reply.
	 */
	private void setData() {
		usercanshu setcanshu = new usercanshu();
    	
    	// The checkbox maps to "1" or "0" and also toggles the edit area, so the layout follows
    	// the saved state straight away.
    	if(chb_gps.isChecked()){
    		setcanshu.setNgpsstatus("1");
    		ll_edit.setVisibility(View.VISIBLE);
    	}else{
    		setcanshu.setNgpsstatus("0");
    		ll_edit.setVisibility(View.INVISIBLE);
    	}
    	// The off period comes from str_shiduan, not from the label text; SetInfo converts it
    	// further before sending.
    	SpinnerInfo spjiange = (SpinnerInfo) sp_jiange.getSelectedItem();
    	setcanshu.setNgpsoff(str_shiduan);
    	setcanshu.setNgpsinterval(spjiange.getJianInfo());
    	
    	String huiyuanid = "" + huiyuan.getUserhuiyuanid();
    	loading = Alert.CreateDialog(mc,mc.getString(R.string.wz_shangchuan));
    	loading.show();
    	CommMethod.request(SetInfo(setcanshu, huiyuanid));
	}

    private void initData() {
    	// The G5 flag is recomputed from the stored device type on each load: any type string
    	// containing "g5", ignoring case, counts.
    	isG5 = false;
    	
    	// 获取上次记录的设备型号
    	String shebeileixingString = ""+MApplication.getShebeileixing(); 
    	Out.d("shebeileixing::::::::", shebeileixingString);
        if(shebeileixingString.toLowerCase(Locale.ENGLISH).contains("g5")){
        	isG5 = true;
        }

    	huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
        if(huiyuan == null){
        	Alert.ShowInfo(mc, "huiyuan is null");
        }
        // 初始化数据
        List<SpinnerInfo> sp_jianges = new ArrayList<SpinnerInfo>();
        sp_jianges.add(new SpinnerInfo(0,mc.getString(R.string.tx30min),""));
        sp_jianges.add(new SpinnerInfo(1,mc.getString(R.string.tx60min),""));
        sp_jianges.add(new SpinnerInfo(2,mc.getString(R.string.tx90min),""));
        sp_jianges.add(new SpinnerInfo(3,mc.getString(R.string.tx120min),""));
        		
        // G5 devices get only the four fixed intervals; others also get the txzidong option with
        // id 4.
        if(!isG5){
        	sp_jianges.add(new SpinnerInfo(4,mc.getString(R.string.txzidong),""));
        }
        SpinnerDropAdapter adapter_jianges = new SpinnerDropAdapter(mc,
                R.layout.spinner_item_layout, R.id.spinner_item_label,
                sp_jianges);
        sp_jiange.setAdapter(adapter_jianges);
        
        // 时间点事件
        tv_shiduan.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the off-period field opens a time chooser seeded with the current label;
                // on confirm, the label receives the dialog's object, and str_shiduan receives its
                // input text.
                MAlert dialog = new MAlert(mc);
                dialog.setOnDialogBtnListener(new OnDialogBtnListener(){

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
        

        //判断数据并显示
        String jge_net = MApplication.getInstance().getCanshu().getGpsinterval();
        // Each setting has a plain and an n-prefixed value; the n-prefixed one wins when
        // non-empty.
        String njge_net = MApplication.getInstance().getCanshu().getNgpsinterval();
        if(MTextUtils.notEmpty(njge_net)){
        	// On G5, a stored "255" is swapped for the txzidong text before matching against the
        	// spinner entries.
        	if(isG5 && njge_net.equals("255")){
        		njge_net = mc.getString(R.string.txzidong);
        	}
        	
        	for (SpinnerInfo spinfo : sp_jianges) {
        		if(spinfo.getJianInfo().equals(njge_net)){
        			// Spinner ids 0 to 4 equal their list positions, so an id can be passed
        			// straight to setSelection; if nothing matches, the selection is left
        			// unchanged.
        			sp_jiange.setSelection(spinfo.getId());
        		}
        	}
        	
        }else{
        	if(isG5 && jge_net.equals("255")){
        		jge_net = mc.getString(R.string.txzidong);
        	}
        	
        	for (SpinnerInfo spinfo : sp_jianges) {
        		if(spinfo.getJianInfo().equals(jge_net)){
        			sp_jiange.setSelection(spinfo.getId());
        		}
        	}    	
        }   //时间段
        
        String duan_net = MApplication.getInstance().getCanshu().getGpsoff();
        String nduan_net = MApplication.getInstance().getCanshu().getNgpsoff();

        Out.e("duan_net", duan_net);
        Out.e("nduan_net", nduan_net);
        // The off period is stored as two numbers joined by "-". "25-25" shows the txNoguan text;
        // for example "12-14" is shown as "12:00-14:00".
        if(MTextUtils.notEmpty(nduan_net)){
        	if(nduan_net.equals("25-25")){
        		tv_shiduan.setText(mc.getString(R.string.txNoguan));
        	}else{
        		tv_shiduan.setText(nduan_net.replace("-", ":00-")+":00");
        	}
        	
        	// The raw stored form, not the formatted label, is kept in str_shiduan for the next
        	// upload.
        	str_shiduan = nduan_net;
        }else{
        	if(duan_net.equals("25-25")){
        		tv_shiduan.setText(mc.getString(R.string.txNoguan));
        	}else{
        		tv_shiduan.setText(duan_net.replace("-", ":00-")+":00");
        	}
        	
        	str_shiduan = duan_net;
        }
        
        //Gps开关
        String isoff = MApplication.getInstance().getCanshu().getGpsstatus();
        String nisoff = MApplication.getInstance().getCanshu().getNgpsstatus();
        // tv_tishi is visible only when an n-prefixed status exists. When GPS is off, the edit
        // area is hidden and the top bar's right button is shown with icon 1.
        if(MTextUtils.isEmpty(nisoff)){
        	tv_tishi.setVisibility(View.GONE);
        	if(isoff.equals("1")){
        		chb_gps.setChecked(true); 
        		ll_edit.setVisibility(View.VISIBLE);  
        	}else {
        		chb_gps.setChecked(false);
				ll_edit.setVisibility(View.GONE);
				SetMainActivity.getSingle().getTop().imbtn_right.setVisibility(View.VISIBLE);
				SetMainActivity.getSingle().getTop().setRightIcon(1);
        	}
        }else{
        	tv_tishi.setVisibility(View.VISIBLE);
        	if(nisoff.equals("1")){
        		chb_gps.setChecked(true);  
        		ll_edit.setVisibility(View.VISIBLE);  
        	}else {
        		chb_gps.setChecked(false);
        		ll_edit.setVisibility(View.GONE);
        		SetMainActivity.getSingle().getTop().imbtn_right.setVisibility(View.VISIBLE);
				SetMainActivity.getSingle().getTop().setRightIcon(1);
        	}
        }
    }

    /**
     * Builds a GET request with the member id, the session cookies and the three n-prefixed GPS
     * values; the reply is forwarded to the hander field as a message.
     */
    private WebRequest SetInfo(usercanshu canshu, String huiyuanid) {
    	WebRequest wr = new WebRequest();
        wr.setContext(mc);
        wr.setUrl("http://service.example:8066/user/sevecanshu");
        wr.setRequestType(WebRequest.RequestType.httpClientGet);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ngpsstatus", canshu.getNgpsstatus());
        param.put("ngpsinterval", canshu.getNgpsinterval());
        // If the off period still holds the txNoguan text, it is sent as "25-25", the form that
        // initData maps back to that text.
        if(canshu.getNgpsoff().contains(mc.getString(R.string.txNoguan))){
        	canshu.setNgpsoff("25-25");
        }
        param.put("ngpsoff", canshu.getNgpsoff());
        param.put("huiyuanid", huiyuanid);
            
        //加入cookie
        wr.setCookies(MApplication.getCookies());
        wr.setParam(param);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                // A status of -1 becomes a network-error message; any other page is passed on to
                // be parsed.
                if(page.getStatus() == -1){
                    msg.what = MS.net_2.error;
                }else{
                    msg.what = MS.Set.Set;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
    
        });       
        return wr;
    }
    
    /**
     * Created on the thread that constructs the fragment, so the reply is handled there rather
     * than on the HTTP callback's thread.
     */
    @SuppressLint("HandlerLeak")
    Handler hander = new Handler()
    {  
      @Override
      public void handleMessage(Message msg)
      { 
        if(msg.what == MS.Set.Set){
          WebPage page = (WebPage) msg.obj;
          JS.Dson dson = new JS().AJS(mc, page);
          if(dson.isJson()){
              // A JSON reply replaces the application's stored parameters, so the next initData
              // shows what the server returned.
              usercanshu canshu = (usercanshu) GsonUtils.parseJson(dson.getJsondata(), new TypeToken<usercanshu>() {}.getType());
            MApplication.getInstance().setCanshu(canshu);
            Alert.MakeSureInfo(mc,mc.getString(R.string.wz_setOk));
          }else{
              Out.e("SetttinActivity MS.Set.Set not json",dson.getJsondata());
              Alert.ShowInfo(mc, dson.getJsondata());
          }
        }else if(msg.what == MS.net_2.error){
            Alert.ShowInfo(mc, R.string.net_error,AlertT.Show_Worn_Short);
        }
        // Reached for every message type, so the loading dialog closes on success, on a non-JSON
        // reply and on a network error.
        if(loading != null){
        	loading.dismiss();
        }
      }
    }; 

	@Override
	public void onClick(View v) {
		// Checking the box only shows the edit area and relabels the top button as save.
		// Unchecking asks for confirmation first.
		if(v == chb_gps){
			if(chb_gps.isChecked()){
				SetMainActivity.getSingle().getTop().tv_right.setText(R.string.save);
				ll_edit.setVisibility(View.VISIBLE);
			}else{
				// Confirming uploads at once with the box unchecked, so status "0" is sent
				// together with the current interval and off period.
				DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener(){
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	setData();
	                	SetMainActivity.getSingle().getTop().imbtn_right.setVisibility(View.VISIBLE);
	    				SetMainActivity.getSingle().getTop().setRightIcon(1);
	                }
	            };
	            DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener(){
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// Cancelling restores the checked state, so the box again matches the
	                	// stored setting.
	                	chb_gps.setChecked(true);
						dialog.dismiss();
	                }
	            };
	            Alert.SelectInfo(mc,mc.getString(R.string.wz_offGps),mc.getString(R.string.wz_tishi), SureOnClickListener, cancelOnClickListener);
				
			}
		}
	}
}
