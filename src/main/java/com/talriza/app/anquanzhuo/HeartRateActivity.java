/*
 * Shows one member's heart-rate readings for a single day, as a list and as a line chart drawn by
 * the local asset page Chat.html through JavaScript. `onCreate` starts loading the chart page,
 * reads the `TIME` extra and the member, and requests that day's readings. The HTTP listener posts
 * the result to `hander`, which parses it into `hrmaibo` objects and fills the list and chart. The
 * reading request can finish before the chart page does, so `setChat` either runs its statements
 * at once or stores them in `js` for `onPageFinished` to run. The previous/next buttons move the
 * day by one, the centre button opens a date wheel, and the title's right text opens a share
 * screen for the whole day.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.HeartHistoryAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.hrmaibo;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.wheelview.InputDialog;
import com.talriza.kit.utils.ui.wheelview.WheelDataDialog;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })

public class HeartRateActivity extends RootActivity implements View.OnClickListener {
	private ListView list_heart;//心率列表控件
	private WebView web_chat;//折线图控件
	private Button btn_ago;//上一日控件
	private Button btn_next;//下一日控件
	private Button btn_choose;//日期中间控件
	private userhuiyuan huiyuan;//传进来的用户
	private Dialog loading;
	private HeartRateActivity me;
	private String huiyuanid;
	private String chooseDate = "";
	private final String CHATURL = "file:///android_asset/Chat.html";
	private ProgressBar pb_loadchat;
	TitleBar tb;
	// Default chart statements. When this initializer runs `chooseDate` is still "", so `time` is
	// an empty literal and both arrays are empty until `setChat` replaces them.
	private String[] js =new String[]{"var mCategories=[];",
	  		"var time ='"+chooseDate+"';",
	  		"var mData=[];",
	  		"loadChat(mCategories,mData,time);"
	  	};
	// Set when Chat.html finishes loading; `setChat` reads it to choose between running its
	// statements now and deferring them.
	private boolean isWebViewLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_heartrate);
		me = this;
		list_heart = (ListView) findViewById(R.id.list_heart);
		web_chat = (WebView) findViewById(R.id.web_chat);
		btn_ago = (Button) findViewById(R.id.btn_ago);
		btn_ago.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(this);
		pb_loadchat = (ProgressBar) findViewById(R.id.pb_loadchat);
		// Matches the WebView's 0 to 100 progress scale passed to `setProgress` below.
		pb_loadchat.setMax(100);
		web_chat.getSettings().setJavaScriptEnabled(true);
		web_chat.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				me.setProgress(progress * 1000);
				Out.d("progress："+progress);
				pb_loadchat.setProgress(progress);
				if(progress == 100){
					pb_loadchat.setVisibility(View.GONE);
				}
			}
		}); 

		web_chat.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the chart page from navigating away from Chat.html.
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Alert.ShowInfo(me, "Oh no! " + description);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Out.d("onPageStarted,URL:" + url);
			}
			
			public void onPageFinished(WebView view, String url) {
				Out.d("onPageFinished:" + url);
				isWebViewLoaded = true;
				// Runs whatever is in `js` once the page is ready: either the defaults or
				// statements `setChat` stored because the data arrived first.
				if(!js.equals("")){
					Out.e("isWebViewLoaded is downloaded",""+js.length);
					loadJS(js);
				}
			}
		});
		web_chat.loadUrl(CHATURL);
        // String concatenation turns a missing extra into the text "null". Only the part before
        // the first space is shown, so "2014-01-05 08:00:00" is shown as "2014-01-05", while
        // `chooseDate` keeps the whole string for the request.
        chooseDate = ""+this.getIntent().getStringExtra("TIME");
        chooseDate = chooseDate.replace("\n", "");
		String[] time = chooseDate.split(" ");
		btn_choose.setText(time[0]);
		Out.d("time ", chooseDate);
		Out.w("=>"+time[0]);
		btn_choose.setText(time[0]);
        huiyuan = (userhuiyuan) this.getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID());
        if(huiyuan == null){
        	// Without a member no request is made and the loading dialog is never created.
        	Alert.ShowInfo(me, R.string.wz_canshunull);
        }else{
        	loading = Alert.CreateDialog(me, R.string.loading);
        	loading.show();
        	huiyuanid = ""+huiyuan.getUserhuiyuanid();
        	CommMethod.request(getHeartRateList(""+huiyuan.getUserhuiyuanid(),chooseDate));
        }
        setTop();
	}

	private void setTop() {        
        tb = new TitleBar(this);
        // The member's `getGuanxi()` value is used as a prefix for the title, or nothing if there
        // is no member.
        tb.setTitle((huiyuan != null ? huiyuan.getGuanxi() : "")+app.getString(R.string.app_xinlv));
        tb.tv_right.setText(R.string.wz_fenxiang1);
        tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {			
			@Override
			public void OnClickListener(ImageButton imageButton) {
				if(imageButton == tb.imbtn_left){
					me.finish();
				}
			}
		});
        tb.setRightListener(this);
	}

	// The request carries the app cookies, uses the HTTP method set in `AppConfig`, and sends
	// `huiyuanid` and `riqi` as parameters. The listener does not touch views; it wraps the page
	// in a `Message` for `hander`. A status of -1 becomes `MS.net_2.error`, and any other status
	// becomes `MS.hr.Get` with the page attached.
	private WebRequest getHeartRateList(String huiyuanid,String riqi) {
		Out.d("VipInfoActivity huiyuanid", huiyuanid);
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setCookies(MApplication.getCookies());
		wr.setUrl("http://service.example:8066/hr/maibo");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("huiyuanid", huiyuanid);
		param.put("riqi", riqi);
		wr.setParam(param);
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if(page.getStatus()==-1){
					msg.what = MS.net_2.error;
				}else{
					msg.what = MS.hr.Get;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MS.hr.Get){
				WebPage page2 = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page2);
				// A non-JSON reply is treated as a server message. It is shown in a dialog whose
				// confirm button closes this screen and whose cancel button only closes the
				// dialog.
				if(dson.isJson()){
					try {
						Out.i("HeartRateActivity json Data heartrate:",dson.getJsondata());
						ArrayList<hrmaibo> nhrmaibos = GsonUtils.parseJsonList(dson
								.getJsondata(),
								new TypeToken<ArrayList<hrmaibo>>() {
								}.getType());
						setListView(nhrmaibos);
						setChat(nhrmaibos);
						
					} catch (Exception e) {
						Out.e("HeartRateActivity json Data xinlv:",e.getMessage());
						// Any parse or display failure is shown to the user as the exception
						// message instead of ending the screen.
						Alert.ShowInfo(me, e.getMessage());
					}
				}else{
						DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								me.finish();
							}
						};
						DialogInterface.OnClickListener CancelOnClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						};
						Alert.SelectInfo(me,
								dson.getJsondata()+app.getString(R.string.wz_shangyijiemian),
								app.getString(R.string.wz_tishi),
								SureOnClickListener, CancelOnClickListener);
				}
			}else if(msg.what == MS.net_2.error){
				Alert.ShowInfo(me, R.string.net_error,
						AlertT.Show_Worn_Short);
			}else{
				Out.e("HeartRateActivity","hander message no type!");
			}
			// Runs for every message type, so the loading dialog is closed after success, a server
			// message, or a network error.
			if(loading != null){
				loading.dismiss();
			}
		}
	};

	// Turns the readings into four JavaScript statements for `loadChat`. With an empty list, the
	// empty default arrays are kept and only the escaped date changes.
	public void setChat(ArrayList<hrmaibo> nhrmaibos) {
			Out.d("HeartRateActivity setChat chooseDate",chooseDate);
			
			String[] loadjs =new String[]{"var mCategories=[];",
			  		"var time ='"+escapeJsString(chooseDate)+"';",
			  		"var mData=[];",
			  		"loadChat(mCategories,mData,time);"
			  	};
		if(nhrmaibos.size()>0){
			String dates = "[";
			String hrmaibos = "[";
			// Walks the list from last to first, so chart points appear in the reverse of list
			// order.
			for(int i=nhrmaibos.size()-1;i>=0;i--){
				hrmaibo maibo = nhrmaibos.get(i);
				// A status of 0 adds a plain number. Any other status adds a point object that
				// uses the exception.png marker, for example `{y:130,marker: {symbol:
				// 'url(exception.png)'}}`.
				if(maibo.getZhuangtai()==0){
					hrmaibos += maibo.getMaibo()+",";
				}else{
					hrmaibos += "{y:"+maibo.getMaibo()+",marker: {symbol: 'url(exception.png)'}},";
				}
				try {
					// Removes the `/Date(...)/` wrapper, so "/Date(1388534400000)/" becomes the
					// millisecond count passed to `formatDate`. If the text cannot be parsed, the
					// stack trace is printed and that reading gets no time label.
					String time = maibo.getRiqi().replace("/Date(", "").replace("/date(", "").replace(")/", "").replace("\n", "");
					String date = MDateUtils.formatDate(Long.parseLong(time), "HH:mm:ss",8);
					 date ="'"+date+"'";
					dates+=date+",";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Removes the trailing comma: "[72,80," becomes "[72,80,]" after adding "]" and then
			// "[72,80]".
			dates = (dates+"]").replace(",]", "]");
			hrmaibos = (hrmaibos+"]").replace(",]", "]");
			
			loadjs[0]="var dates="+dates+";";
			loadjs[1]="var hrmaibos ="+hrmaibos+";";
			loadjs[2]="var time ='"+escapeJsString(chooseDate)+"';";
			loadjs[3]="loadChat(dates,hrmaibos,time);";
		}
			Out.w("js  data",""+loadjs.length);
			Out.w("isWebViewLoaded",""+isWebViewLoaded);
			// Runs now if Chat.html has finished loading; otherwise `onPageFinished` picks up the
			// stored array.
			if(isWebViewLoaded){
				loadJS(loadjs);
			}else{
				js = loadjs;
			}
	}

	// Each statement is loaded as its own `javascript:` URL; the top-level `var`s become page
	// globals, so the last statement can read the arrays declared by earlier ones.
	public void loadJS(String[] js){
		for(String j : js){
			Out.i("loadjs:"+j);
			web_chat.loadUrl("javascript:" + j);
		}
	}

	private static String escapeJsString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\x3c"); break;
			case '>': sb.append("\\x3e"); break;
			case '%': sb.append("\\x25"); break;
			default:
				if (c < 0x20 || c == 0x2028 || c == 0x2029) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	private void setListView(ArrayList<hrmaibo> nhrmaibos) {
		// The adapter is set even for an empty list, so the old day's rows are cleared before the
		// "no readings" message.
		HeartHistoryAdapter heartHistoryAdapter = new HeartHistoryAdapter(me, nhrmaibos);
		list_heart.setAdapter(heartHistoryAdapter);
		if(nhrmaibos.isEmpty()){
			Alert.ShowInfo(me, R.string.wz_wuxinlv);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btn_next ||v == btn_ago){
		    		String now = btn_choose.getText().toString();
					Calendar calender = Calendar.getInstance();
					Date date = MDateUtils.string2Date(now);
					// Stops when the label still shows the "choose time" placeholder, so there is
					// no day to step from.
					if(now.equals(app.getString(R.string.choosetime))){
						Alert.MakeSureInfo(me, app.getString(R.string.wz_notime));
						return;
					}
					calender.setTime(date);
					int day = calender.get(Calendar.DATE);
					int daynext = 0;
					if(v == btn_next){
						daynext = day+1;
					}else{
						daynext = day-1;
					}
					// The lenient `Calendar` rolls across months. Day 1 minus one becomes day 0,
					// which resolves to the last day of the previous month, so "2014-3-1" stepped
					// back becomes "2014-2-28".
					calender.set(Calendar.DATE, daynext);
				    // Month and day are not zero-padded, so the label reads like "2014-2-28".
				    String timer = calender.get(Calendar.YEAR) + "-" + (calender.get(Calendar.MONTH) + 1) + "-" + calender.get(Calendar.DAY_OF_MONTH);
				    btn_choose.setText(timer);
				    chooseDate = timer;
				  	Out.d("HeartRateActivity onClick next or ago chooseDate",chooseDate);
				  	Out.d("HeartRateActivity timer",timer);
				    CommMethod.request(getHeartRateList(""+huiyuan.getUserhuiyuanid(),timer));
		}else if(v == btn_choose){
			    String date = chooseDate;
			    WheelDataDialog wdd = new WheelDataDialog(me, new InputDialog.OnFinishListener() {
					@Override
					public void Finish(int fromType, String result) {
						// The wheel's result becomes both the label and the `riqi` sent to the
						// server.
						chooseDate = ""+result;
				    	btn_choose.setText(chooseDate);
				    	Out.d("HeartRateActivity WheelDataDialog chooseDate",chooseDate);
				    	loading = Alert.CreateDialog(me, R.string.loading);
			        	loading.show();
				        CommMethod.request(getHeartRateList(""+huiyuan.getUserhuiyuanid(),result));
					}
				},0);
			    wdd.setBtnBackground(R.drawable.btn_grey_selector);
			    wdd.setData(date);
			    wdd.show();
		}else if(v == tb.tv_right){
			//分享
			Intent intent = new Intent(me,SendToWXActivcity.class);
			intent.putExtra("type", 1+"");
			intent.putExtra("huiyuanid", huiyuanid);
			// The share range covers the whole selected day, from "2014-2-28 00:00:00" to
			// "2014-2-28 23:59:59".
			intent.putExtra("start", btn_choose.getText().toString()+" 00:00:00");
			intent.putExtra("end", btn_choose.getText().toString()+" 23:59:59");
			me.startActivity(intent);
		}
		
	}
}
