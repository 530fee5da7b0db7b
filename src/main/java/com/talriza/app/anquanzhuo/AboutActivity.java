/*
 * Shows a bundled HTML about page in a WebView. Once the page finishes loading, it passes the
 * agent's intro text and the app version name into the page through the page's loadAbout and
 * setupVersion JavaScript functions. Both values are read in onCreate before the page client is
 * installed, so the callback uses whatever they hold at that point.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.appdailishang;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;

/**
 * 关于我们
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AboutActivity extends RootActivity {
	/**
	 * Set in onCreate so the title-bar listener can finish this instance.
	 */
	private static AboutActivity me;
	private static final String AboutURL="file:///android_asset/about2.html";// 关于网址
	private WebView webpage;// H5关于we的界面
	TitleBar tb;
	// 代理商信息
	appdailishang dailishang = null;
	/**
	 * Stays null when there is no application data or no agent record.
	 */
	String intro;
	/**
	 * Starts empty, so setupVersion receives '' if reading the version name throws.
	 */
	String version = "";//版本号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		me = this;
		webpage = (WebView) load(R.id.webpage);// 加载控件
		webpage.loadUrl(AboutURL);// 加载关于我们的H5界面
		setTop();// 标题栏设置
		
		// 设置代理商信息
		if (MApplication.getEpdata() != null) {
			dailishang = MApplication.getEpdata().getAppdailishang();
			if (dailishang != null) {
				intro = dailishang.getJianjie();
				Out.i("0000:" + intro);
			}
		} else {
			Out.w("dailishang", "app is null");
		}
		
		try{
			version = MSysUtils.getVersionName(context);
		}catch (Exception e){
			
		}
		
		if (webpage != null) {
			// JavaScript must be on for the javascript: URLs sent in onPageFinished to run.
			webpage.getSettings().setJavaScriptEnabled(true);
			// 网页加载完成之后再去传
			webpage.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url){
					Out.w("intro:" + intro);
					// Each value is escaped and put inside single quotes, so a null intro arrives
					// as the four-letter text 'null', not a JavaScript null.
					webpage.loadUrl("javascript:loadAbout("+
							 "'" + escapeJs(intro) + "'"  +");");
					webpage.loadUrl("javascript:setupVersion("+
							 "'" + escapeJs(version) + "'"  +");");
				}
			});
		}
	}

	// 转义后放入单引号的JS字符串中
	private static String escapeJs(String s) {
		if (s == null) {
			return "null";
		}
		// Backslashes are doubled first so the ones added for quotes and line breaks are not
		// doubled again; for example a'b becomes a\'b.
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	private void setTop() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.app_we));
		
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner()
		{

			@Override
			public void OnClickListener(ImageButton imageButton)
			{
				// Only the left image button closes the screen.
				if(imageButton == tb.imbtn_left){
					AboutActivity.me.finish();
				}
				
			}

		});
	}

}
