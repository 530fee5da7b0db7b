/*
 * Shows the help pages for an agent id in a WebView and adds a title bar whose left button closes
 * the screen. The agent read from `MApplication`'s data is only logged; the id put in the URL
 * comes from `AppConfig.getDLS()`. Links containing `tel:` go to a system call/SMS helper, and
 * other links load inside the same WebView.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.appdailishang;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;

public class HelpActivity extends RootActivity{
	private WebView webpage; // 显示的页面
	private static HelpActivity me;
	private static String AboutURL = "";
	TitleBar tb;
	String dailishangid;
	appdailishang dailishang = null;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		me = this;
		if (MApplication.getEpdata() != null) {
			dailishang = MApplication.getEpdata().getAppdailishang();
			if(dailishang!=null){
				dailishangid = ""+dailishang.getAppdailishangid();
				Out.w("dailishangid",""+dailishangid);
			}
		}else{
			Out.w("dailishang","app is null");
		}
		// This value replaces the id read from the agent above, so the URL uses the configured id
		// whether or not application data exists.
		dailishangid = AppConfig.getDLS();
		webpage = (WebView) load(R.id.webpage);
		AboutURL = "http://service.example:8066/doc/index?id="+ dailishangid ;
		Out.w("AboutURL",AboutURL);
		webpage.loadUrl(AboutURL);
		// 设置背景透明
		webpage.setBackgroundColor(Color.TRANSPARENT);
		webpage.getSettings().setJavaScriptEnabled(true);
		webpage.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean falg = false;
				// For "tel:123", the number "123" is passed to the system helper and true is
				// returned, so the WebView does not try to load it.
				if (url.contains("tel:")) {
					String phone = url.replace("tel:", "");
					MSysUtils.CallSMSBySystem(Mcontext, phone);
					falg = true;
				} else {
					// Any other link is loaded in this WebView, so help navigation stays inside
					// the screen.
					view.loadUrl(url);
				}
				return falg;
			}
		});
		setTop();
	}
	
	private void setTop() {        
        tb = new TitleBar(this);
        tb.setTitle(app.getString(R.string.use_help));
        tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {			
			@Override
			public void OnClickListener(ImageButton imageButton) {
				if(imageButton == tb.imbtn_left){
					me.finish();
				}
			}
		});
	}

}
