/*
 * Shows one member's monthly report page in a WebView, reached by the server with that member's id
 * and a month. The `date` field is the month cursor: previous and next shift it by one month, the
 * centre button's year-month dialog sets it, and each change updates the centre label and calls
 * `loadUrl`. `loadUrl` joins the member id and month with a comma, Base64-encodes them and sends
 * them as the `value` query parameter. WebView progress callbacks drive the progress bar and tip
 * text. The member must come in as an intent extra; without it `onCreate` returns before any
 * layout is set.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.ui.YearMonthSelectDialog;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.Out;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("SetJavaScriptEnabled")
public class HealthReportActivity extends RootActivity {

	TitleBar titleBar = null;
	WebView mWebView = null;
	ProgressBar mProgress = null;
	Button btnPriview = null;
	Button btnToday = null;
	Button btnNext = null;
	TextView tvTips = null;
	boolean isWebViewLoaded = false;
	public static final String reportUrl = "http://service.example/baogao2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		funNetWork();
		
		// The extra is keyed by the value of `userhuiyuan.getserialVersionUID()`, so the caller
		// must store the member under that same key.
		user = (userhuiyuan) getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID());
		if (user == null) {
			MToast.show(context, app.getString(R.string.wz_errormenber));
			// Returns before `layout(...)`, so no views or listeners exist and nothing is loaded.
			return;
		}
		
		layout(R.layout.activity_health_report);
		titleBar = new TitleBar(this);
		titleBar.setTitle(app.getString(R.string.app_HealthReport));
		mWebView = (WebView) findViewById(R.id.webView);
		btnPriview = (Button) findViewById(R.id.btnPriview);
		btnToday = (Button) findViewById(R.id.btnToday);
		btnNext = (Button) findViewById(R.id.btnNext);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		tvTips = (TextView) findViewById(R.id.tvTips);
		
		//设置透明
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				me.setProgress(progress * 1000);
				Out.e("progress："+progress);
				setTips(progress);
				// The page is revealed only after progress reaches 100, together with
				// `setTips(100)` hiding the progress UI.
				if(progress == 100){
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		}); 

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from following any link clicked inside the
				// report.
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On a load error the report page is replaced by a blank page.
				mWebView.loadUrl("about:_blank");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Out.d("onPageStarted,URL:" + url);
			}
			
			public void onPageFinished(WebView view, String url) {
				Out.d("onPageFinished:" + url);
				isWebViewLoaded = true;
			};
		});
		
		
		// Previous and next step the shared date cursor, which the month picked in the dialog moves.
		btnPriview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String month = getPriviewMonth();
				btnToday.setText(month);
				loadUrl(month);
			}
		});
		
		btnToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				YearMonthSelectDialog dialog = new YearMonthSelectDialog(context);
				dialog.setTitle(app.getString(R.string.wz_yue));
				dialog.setListener(new YearMonthSelectDialog.YearMonthListener() {
					@Override
					public void onYearMonthFinish(String year, String month) {
						// For year "2014" and month "01" this gives "2014-01", and the cursor
						// becomes 1 January 2014 after appending day "-1".
						String nowDate = year + "-" + month;
						date = MDateUtils.string2Date(nowDate + "-1");
						btnToday.setText(nowDate);
						loadUrl(nowDate);
					}
				});
				// This local shadows the `date` field; the label text preselects the dialog.
				String date = btnToday.getText()+"";
				dialog.setDate(date);
				dialog.show();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String month = getNextMonth();
				btnToday.setText(month);
				loadUrl(month);
			}
		});
		
		// The label and the first load both use the current month, matching the cursor, which
		// starts at construction time.
		btnToday.setText(getTodayMonth());
		loadUrl();		
		
	}
	
	/**
	 * Below 100 the bar and text show the percentage between two localized strings; at 100 both
	 * are hidden.
	 */
	public void setTips(int value) {
		if(value != 100) {
			mProgress.setVisibility(View.VISIBLE);
			tvTips.setVisibility(View.VISIBLE);
			tvTips.setText(app.getString(R.string.wz_shengc)+value+app.getString(R.string.wz_ss));
		}else {
			mProgress.setVisibility(View.GONE);
			tvTips.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shared month cursor, changed in place by the previous/next methods and the dialog listener.
	 */
	Date date = new Date();
	public String getPriviewMonth(){
		
		date = controlMonthValue(date,-1);
		
		return formart(date);
	}
	
	public String getNextMonth(){
		date = controlMonthValue(date, 1);
		// If stepping forward passes the present moment, the cursor is reset to now and a toast is
		// shown, so the label never goes past the current month.
		if(date.getTime()>new Date().getTime()){
			date = new Date();
			MToast.show(context, app.getString(R.string.wz_tishijian));
		}
		return formart(date);				
	}
	
	/**
	 * Calendar.add rolls months across years: January minus one becomes December of the previous
	 * year. The day is clamped to the target month, so 31 March minus one month becomes 28 February
	 * in a non-leap year.
	 */
	public Date controlMonthValue(Date date,int value){
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, value);
		
		return c.getTime();
	}
	
	public String getTodayMonth(){
		Date date = new Date();
		return formart(date);				
	}

	private userhuiyuan user = null;
	public String getUserId_2(){
		// Gives "" when no member was passed, so the encoded parameter then starts with a comma.
		return user == null ? "" : user.getUserhuiyuanid()+"";
	}
	
	public String formart(Date date){
		// For example, a date in January 2014 gives "2014-01".
		return MDateUtils.formatDate(date.getTime(), "yyyy-MM");
	}
	
	public void loadUrl(){
		String userId = getUserId_2();
		String date = getTodayMonth();
		loadUrl(userId, date);
	}
	public void loadUrl(String date){
		String userId = getUserId_2();
		loadUrl(userId, date);
	}
	/**
	 * For user id 42 and month "2014-01", params is "42,2014-01"; `NO_WRAP` keeps line breaks out
	 * of the Base64 text placed in the URL.
	 */
	public void loadUrl(String userId,String date){
		
		//参数：用户userhuiyuanid和月份（如2014-01）用逗号分隔，再进行base64编码，参数名value
		funNetWork();
		String params = userId+","+date;
		String enCodeParams = Base64.encodeToString(params.getBytes(),Base64.NO_WRAP);
		
		mWebView.loadUrl(reportUrl + "?value=" + enCodeParams);
	}
}
