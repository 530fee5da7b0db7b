/*
 * Lets the user add a Wi-Fi name and password for the cached member, or edit or delete an existing
 * entry, through a remote service. If the intent extra wifimsg is present, intView splits it into
 * name, password and record id, fills the fields and relabels the lower button as delete;
 * otherwise that button opens a dialog of scanned SSIDs. Save and delete each build a WebRequest.
 * Its listener posts a Message to hander, which parses the reply with AJS, shows the outcome and
 * finishes, sometimes reopening SetMainActivity on fragment 9.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.aqz.utils.WifiUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title:新增WIFI名称和密码</p>
 *
 */
public class AddWifiActivity extends RootActivity{
	/**
	 * Set in onCreate; the listeners, the handler and goN act through it.
	 */
	private static AddWifiActivity me;
	/**
	 * When set, the handler dismisses it after every message.
	 */
	private static Dialog loading = null;
	TitleBar tb_top;
	private Dialog builder = null;
	
	userhuiyuan huiyuan = null;//会员信息
	private WifiUtils localWifiUtils;//wifi工具类
	private List<ScanResult> wifiResultList;// 用户保存wifi扫描结果列表
	private EditText wifiNameEt,wifiPwEt;
	private Button findListAndDelBt;
	/**
	 * Read by intView as name--password--id.
	 */
	private String wifimsg;//wifi账号列表跳转界面时携带的信息
	private String wifiName,wifiPwd,wifiUserId;
	private ListView wifiSearchListView;
	private ArrayAdapter<String> arrayWifiAdapter;
	private TextView nullWifiMesTv;
	/**
	 * Backing list of the dialog adapter: WifiStart clears it and scanResultToString appends
	 * SSIDs.
	 */
	private List<String> wifiListString=new ArrayList<String>();

	
	/**
	 * Returns the stored instance, and creates one with new only when none is stored.
	 */
	public static AddWifiActivity getSingle()
	{
		if (me == null)
		{
			me = new AddWifiActivity();
		}
		return me;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_add);
		me = this;
		setTop();
		wifimsg = getIntent().getStringExtra("wifimsg");
		// A null member still opens the screen after a warning, and saving then stops at the null
		// check in the save listener.
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		if(huiyuan==null){
			Alert.ShowInfo(me,R.string.wz_canshunull);
		}
		// Called after setTop because it may retitle tb_top.
		intView();
		localWifiUtils = new WifiUtils(me);
	}
	
	public void intView(){
		wifiNameEt = (EditText) findViewById(R.id.et_wifi_name);
		wifiPwEt = (EditText) findViewById(R.id.et_wifi_pw);
		findListAndDelBt = (Button) findViewById(R.id.btn_wifi_findList);
		// For example "Home--abc--17" gives name Home, password abc and id 17. Three parts are
		// read, so the text needs at least two separators.
		if(wifimsg!=null){
			String[] ItemValue=wifimsg.split("--");
			wifiName = ItemValue[0];
			wifiPwd = ItemValue[1];
			wifiUserId = ItemValue[2];
			Log.v("resultttt", "=-=-获取数据=-=-"+wifiName+"--"+wifiPwd+"--"+wifiUserId);
			wifiNameEt.setText(wifiName);
			wifiPwEt.setText(wifiPwd);
			findListAndDelBt.setText(app.getString(R.string.delete));
			tb_top.setTitle(app.getString(R.string.app_wangluo));
			
		}
	}

	private void setTop() {
		tb_top = new TitleBar(this);
		tb_top.setTitle(app.getString(R.string.app_wangluo));
		tb_top.setLeftListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Back opens SetMainActivity on fragment 9 before closing.
				goN(9);
				AddWifiActivity.me.finish();
			}
		});
		
		tb_top.setRightText(R.string.save);
		tb_top.setRightListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Both fields must be non-empty. Edit mode updates by record id; add mode also
				// needs the member id.
				if(!wifiNameEt.getText().toString().equals("") && !wifiPwEt.getText().toString().equals("")){
					String mingcheng = wifiNameEt.getText().toString();
					String pwd = wifiPwEt.getText().toString();
					if(wifimsg!=null){
						Log.v("resultttt", "=-=-=-=-"+wifiUserId+"--"+mingcheng+"--"+pwd);
						CommMethod.request(updatewifi(wifiUserId,mingcheng,pwd));
					}else if(huiyuan==null){
						Alert.ShowInfo(me,R.string.wz_canshunull);
					}else{
						CommMethod.request(addWifiInfo(huiyuan.getUserhuiyuanid()+"",mingcheng,pwd));
					}
				}else{
					Toast.makeText(me, app.getString(R.string.wangluo_null), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void showDia(View view){
		// In edit mode this button deletes the record. Otherwise it builds and shows the scan
		// dialog.
		if(wifimsg!=null){
			CommMethod.request(delwifi(wifiUserId));
			
		}else{
			Log.v("resultttt", "打开dialog");
			builder=new Dialog(this);
			builder.setTitle(app.getString(R.string.wifi_list));
			builder.show();
			
			View viewDialog =LayoutInflater.from(this).inflate(R.layout.dialog_wifi, null);
			Display display = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			
			int width=display.getWidth();
			// The dialog is 90% of the display width, so 1080 px gives 972. Multiplying before
			// dividing keeps integer precision.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width*90/100,ViewGroup.LayoutParams.WRAP_CONTENT);
			builder.setContentView(viewDialog,layoutParams);
			wifiSearchListView = (ListView) viewDialog.findViewById(R.id.lv_wifi_item);
			nullWifiMesTv=(TextView) viewDialog.findViewById(R.id.txt_wifi_null);
			wifiSearchListView.setEmptyView(nullWifiMesTv);
			arrayWifiAdapter = new ArrayAdapter<String>(this, R.layout.listview_item_localwifi,wifiListString);
			wifiSearchListView.setAdapter(arrayWifiAdapter);
			ListOnItemClickListener wifiListListener = new ListOnItemClickListener();
			wifiSearchListView.setOnItemClickListener(wifiListListener);
			
			WifiStart();
		}
	}
	
	/**
	 * Turns Wi-Fi on and starts a scan. A background thread then waits for the enabled state and 3
	 * more seconds before the results are read.
	 */
	public void WifiStart(){
		wifiListString.clear();
		localWifiUtils.WifiOpen();
		localWifiUtils.WifiStartScan();
		// 等待和扫描在后台线程，结果回到界面线程
		new Thread() {
			public void run() {
				// Polls without pause until the state reads enabled.
				while (localWifiUtils.WifiCheckState() != WifiManager.WIFI_STATE_ENABLED) {
					Log.i("resultttt", "=========="+String.valueOf(localWifiUtils.WifiCheckState()));
				}
				
				// 扫描可以获得的wifi列表
				try {
					// 阻塞3s，使WIFI模块扫描充分
					Thread.sleep(3000);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// The list and adapter are changed on the UI thread, where adapter updates must
				// run.
				runOnUiThread(new Runnable() {
					public void run() {
						wifiResultList = localWifiUtils.getScanResults();
						localWifiUtils.getConfiguration();// 获得手机配置信息
						
						if (wifiListString != null) {
							Log.i("resultttt", "数据改变");
							scanResultToString(wifiResultList, wifiListString);
						}	
					}
				});
			}
		}.start();
	}
	
	/**
	 * scanResultToString: 将扫描到的信息保存为字符串.
	 * 
	 * @param listScan 扫描结果
	 * @param listStr  转化后的字符串列表
	 */
	public void scanResultToString(List<ScanResult> listScan,
			List<String> listStr) {
		// SSIDs are appended in scan order, with duplicates and empty names kept. listStr.get(i)
		// logs the entry just added only because WifiStart cleared the list first.
		for (int i = 0; i < listScan.size(); i++) {
			String str;
			ScanResult strScan;
			strScan = listScan.get(i);
			str = strScan.SSID;
			boolean bool = listStr.add(str);
			if (bool) {
				arrayWifiAdapter.notifyDataSetChanged();
			} else {
				Log.i("resultttt", "fail");
			}
			
			Log.i("resultttt", listStr.get(i));
		}
	}
	
	class ListOnItemClickListener implements AdapterView.OnItemClickListener {
		String wifiItemSSID = null;
		private View selectedItem;
		

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.i("resultttt", "点击了");
			selectedItem = arg1;
			// Copies the tapped SSID into the name field and closes the dialog.
			wifiItemSSID = arrayWifiAdapter.getItem(arg2);
			Log.i("resultttt", "wifiSSID地址"+wifiItemSSID);
			wifiNameEt.setText(wifiItemSSID);
			builder.cancel();
		}

	}
	
	/**
	 * Builds but does not send the add request; the caller passes it to CommMethod.request. Status
	 * -1 becomes the network-error message, and any other status becomes code 53 carrying the
	 * page.
	 */
	private WebRequest addWifiInfo(final String huiyuandid,final String mingcheng,final String pwd){
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://server.example:8066/user/mo8_addwifi");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String ,String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuandid);
		param.put("mingcheng",mingcheng);
		param.put("pwd",pwd);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener(){

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = 53;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}});
		return wr;
	}
	
	/**
	 * Delete request for one record id; a success status is posted as code 59.
	 */
	private WebRequest delwifi(String id) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://server.example:8066/user/mo8_delwifi");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = 59;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}
	
	/**
	 * Update request by record id; a success status is posted as code 52.
	 */
	private WebRequest updatewifi(final String id,final String mingcheng,final String pwd){
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://server.example:8066/user/mo8_updatewifi");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String ,String> param = new HashMap<String, String>();
		param.put("id", id);
		param.put("mingcheng",mingcheng);
		param.put("pwd",pwd);
		wr.setParam(param);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener(){

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = 52;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}});
		return wr;
	}
	
	@SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(msg.what== 53){
        		WebPage page = (WebPage)msg.obj;
        		Dson dson = AJS(me,page);
        		String listjson = dson.getJsondata();
        		Log.v("resultttt","===========添加wifi返回数据=========="+listjson);
        			if(dson.isJson()){
        				Alert.ShowInfo(me,R.string.OK);
        				goN(9);
        				me.finish();
        			}else{
        				Alert.ShowInfo(me, listjson);
        			}
        		
    			Out.i("json",listjson);
        	}else if(msg.what== 52){
        		WebPage page = (WebPage)msg.obj;
        		Dson dson = AJS(me,page);
        		dson.getJsondata();
        		Log.v("resultttt","===========修改wifi返回数据=========="+dson.getJsondata());
        			if(dson.isJson()){
        				Alert.ShowInfo(me,R.string.OK);
        				me.finish();
        			}else{
        				Alert.ShowInfo(me,dson.getJsondata());
        				goN(9);
        				me.finish();
        			}
        	}else if(msg.what== 59){
        		WebPage page = (WebPage)msg.obj;
        		Dson dson = AJS(me,page);
        		String listjson = dson.getJsondata();
        			if(dson.isJson()){
        				Alert.ShowInfo(me,R.string.OK);
        				me.finish();
        			}else{
        				Alert.ShowInfo(me,listjson);
        				goN(9);
        				me.finish();
        			}
        	}
        	else if(msg.what==MS.net_2.error){
    			Alert.ShowInfo(me, R.string.net_error,AlertT.Show_Worn_Short);
    		}
        	// Runs after every code, including unknown ones.
        	if(loading!=null){
        		loading.dismiss();
        	}
        }
    };
    
    /**
     * Opens SetMainActivity with FLAG_FRAG set to frag; this class always passes 9.
     */
    private void goN(int frag){
		Intent intent = new Intent(this,SetMainActivity.class);
		intent.putExtra("FLAG_FRAG",frag);
		me.startActivity(intent);
	}
    
    /**
	 * JSON数据处理
	 */
	public Dson AJS(Context me, WebPage page) {
		Dson dson = new Dson();
		String alljson = page.getHtml();
		try {
			//获取json最外层的数据
			JSONObject json = new JSONObject(alljson);//把json字符串转换成json对象
			String jsondata = json.get("data").toString();
			String tjson = json.get("result").toString();
			//第一次返回的被过滤的数据,是否包含正确数据
			if (tjson.equals("json")) {
				dson.setJson(true);
				dson.setJsondata(jsondata);
			} else if (tjson.equals("str")) {
				dson.setJson(false);
				dson.setJsondata(jsondata);
				
				// 登陆过期提醒
				if (jsondata.contains("用户未登录") || jsondata.contains("not logged")) {
					Out.e("JSON", "登陆已过期");
					Alert.ShowInfo(me, R.string.wz_loginguoqi);
					Intent intent = new Intent();
					intent.setClass(me, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					me.startActivity(intent);
				} else if (jsondata.contains("user is not")) {

				} 
			}
			else {
				dson.setJson(false);
				dson.setJsondata(jsondata);
				Log.v("resultttt", "获取到非json数据的处理"+jsondata);
			}
		} catch (JSONException e) {
			dson.setJson(false);
			dson.setJsondata(e.getMessage());
			Alert.ShowInfo(me, e.getMessage());//获取json数据出错
			System.out.println(e.getMessage());
		}
		
		return dson;
	}
	
	/**
	 * Result of AJS: the data text or parse error, and whether result was "json".
	 */
	class Dson{
		private String Jsondata;	//获取到数据
		private boolean isJson;		//是否是json
		
		public Dson(){}
		
		public String getJsondata() {
			return Jsondata;
		}
		public void setJsondata(String jsondata) {
			Jsondata = jsondata;
		}
		public boolean isJson() {
			return isJson;
		}
		public void setJson(boolean isJson) {
			this.isJson = isJson;
		}
		
	}

}
