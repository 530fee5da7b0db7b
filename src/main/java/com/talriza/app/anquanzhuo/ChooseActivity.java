/*
 * Main menu shown after login. It fills two labels from the application's appdailishang data and
 * takes the user from the intent extra or from MApplication, falling back to LoginActivity when
 * neither exists. Taps are routed through onClick: most buttons open other activities, the check
 * button sends a version request, the clean button measures and deletes the image cache folder,
 * and the exit button asks for confirmation. The version response reaches the static handler as a
 * Message. The handler then works through the static fields me, loading and upinfo, so all of
 * these must be set before a response arrives.
 */
package com.talriza.app.anquanzhuo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.appdailishang;
import com.talriza.app.anquanzhuo.bean.mobbanben;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.CommUtils;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.util.HashMap;

public class ChooseActivity extends RootActivity implements View.OnClickListener {

	/**
	 * Static handle on the live instance, assigned in onCreate, so the static handler and static
	 * getInfo can reach the activity.
	 */
	private static ChooseActivity me;
	/**
	 * Progress dialog created when the check starts; the handler dismisses it after handling a
	 * message, or only drops the reference when the activity is already gone or finishing.
	 */
	private static Dialog loading;
	private ImageButton btn_userinfo, btn_chpass, btn_opinion, btn_newer,
			btn_jiance, btn_about, btn_exit, btn_clean,btn_help;
	private TextView tv_company,tv_english;
	private BasePanel basePanel;
	/**
	 * Notes text from the last version response, filled by getInfo and appended to the update
	 * prompt with each "<br/>" turned into a newline.
	 */
	static String upinfo;
	private static useryonghu yonghu;
	/**
	 * file and iscache are set when the clean button is tapped and read later by that dialog's
	 * confirm listener.
	 */
	File file = null;
	appdailishang dailishang = null;
	boolean iscache = false;
	TitleBar tb;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		me = this;
		basePanel=new BasePanel(this);
		tv_company=basePanel.loadText(R.id.tv_company);
		tv_english=basePanel.loadText(R.id.tv_english);
		btn_userinfo=basePanel.loadImageButton(R.id.btn_userinfo);
		btn_chpass=basePanel.loadImageButton(R.id.btn_chpass);
		btn_opinion=basePanel.loadImageButton(R.id.btn_opinion);
		btn_newer=basePanel.loadImageButton(R.id.btn_newer);
		btn_jiance=basePanel.loadImageButton(R.id.btn_jiance);
		btn_about=basePanel.loadImageButton(R.id.btn_about);
		btn_exit=basePanel.loadImageButton(R.id.btn_exit);
		btn_clean=basePanel.loadImageButton(R.id.btn_clean);
		btn_help=basePanel.loadImageButton(R.id.btn_help);
		btn_userinfo.setOnClickListener(this);
		btn_chpass.setOnClickListener(this);
		btn_opinion.setOnClickListener(this);
		btn_newer.setOnClickListener(this);
		btn_jiance.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		btn_clean.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		
		tb=new TitleBar(this);
		tb.setTitle(app.getString(R.string.app_team));
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {
			
			@Override
			public void OnClickListener(ImageButton imageButton) {
				if(imageButton==tb.imbtn_left){
					me.finish();
				}
			}
		});
		
		// The two labels are set only when both the app data and its appdailishang are non-null;
		// otherwise the layout's own text stays.
		if(MApplication.getEpdata()!=null){
			dailishang=MApplication.getEpdata().getAppdailishang();
			Out.w("dailishang", "" + dailishang);
			if(dailishang!=null){
				tv_company.setText(dailishang.getMingcheng());
				tv_english.setText(dailishang.getMingchenger());
			}
		}else{
			Out.w("dailishang", "app is null");
		}
		

		// finish() only schedules the close, so when no user is found the rest of onCreate still
		// runs.
		yonghu = (useryonghu) getIntent().getSerializableExtra(
				useryonghu.getSerialversionuid());
		if (yonghu == null) {
			if (MApplication.getYonghu() != null) {
				yonghu = MApplication.getYonghu();
			} else {
				Alert.ShowInfo(me, R.string.wz_yichang);
				Intent intent = new Intent(me, LoginActivity.class);
				me.startActivity(intent);
				me.finish();
			}
		}
		// Version code as a string, later sent as the versionnum parameter of the check request.
		versionnum = "" + CommUtils.gerVersionCode(me);
		Out.e("version", versionnum);
	}

	private static String versionnum;

	/**
	 * Field initializer, so this runs at construction, before onCreate; the path is relative and
	 * is joined to the SD card root in the clean branch.
	 */
	private String filePath=Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();


	/**
	 * Only builds the request; the check button passes it to CommMethod.request. The listener does
	 * not touch views and forwards the page to the handler inside a Message.
	 */
	private WebRequest getVersion(String versionnum) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://app.example:8066/mob/mobbanben");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("versionnum", versionnum);
		wr.setParam(map);

		wr.setCookies(MApplication.getCookies());

		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// A status of -1 is routed to the MS.net_2.error branch; any other status goes out
				// as what 140, which the handler parses as a version record.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
					msg.obj = page;
				} else {
					msg.what = 140;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}

		});
		return wr;
	}

	/**
	 * Shared by all instances through the static me; if the activity is null or finishing, the
	 * message is dropped without dismissing the dialog.
	 */
	static Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (me == null || me.isFinishing()) {
				loading = null;
				return;
			}

			WebPage json = (WebPage) msg.obj;
			if (msg.what == 100) {
				JS.Dson ds = new JS().AJS(me, json);
				Alert.ShowInfo(me, ds.getJsondata());
			} else if (msg.what == 140) {
				JS.Dson ds = new JS().AJS(me, json);
				Out.d("MainActivity banben json", ds.getJsondata());
				// getInfo runs before the null check because it does its own null check; upinfo
				// must be set before the prompt text below reads it.
				if (ds.isJson()) {// 返回成功
					final mobbanben banben = (mobbanben) GsonUtils.parseJson(ds.getJsondata(),
							new TypeToken<mobbanben>() {
							}.getType());
					getInfo(banben);
					if (banben != null) {
						// An update dialog appears only when CommUtils.isFindNewVersion reports a
						// newer version from the returned name and number; otherwise wz_upgrade is
						// shown.
						if (CommUtils.isFindNewVersion(me,
								banben.getVersionname(), banben.getVersionnum())) {
							DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() { 
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 版本更新
									MApplication.downloadApkUrl = "http://app.example:8066/"+ MTextUtils.uriEncode(banben.getFileposition(), "/");
									Out.i("MainActivity", "" + MApplication.downloadApkUrl);
									Uri uri = Uri.parse(MApplication.downloadApkUrl);
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									me.startActivity(intent);
								}
							};
							Alert.SelectInfo(
									me,
									me.getString(R.string.wz_banbenUp)
											+ (upinfo == null ? "" : upinfo.replace("<br/>", "\n")),
									me.getString(R.string.wz_new),
									R.drawable.icon_small_aqz,
									me.getString(R.string.wz_up),
									SureOnClickListener);
						}else{
							Alert.ShowInfo(me, R.string.wz_upgrade);
						}
						
					} else {
						Alert.ShowInfo(me, R.string.wz_intenterror);
					}
				} else {
					Alert.ShowInfo(me, ds.getJsondata());
				}
			} else if (msg.what == MS.net_2.error) {
				// Network failures show wz_errorintent followed by the page's status text, as a
				// short warning.
				String error = json.getStatusInfoMaition();
				Alert.ShowInfo(me, me.getString(R.string.wz_errorintent) + error,AlertT.Show_Worn_Short);
			}
			// Runs after every branch, including unknown what values, so the dialog from the check
			// button is closed once per message.
			if (loading != null) {
				loading.dismiss();
			}

		};
	};
	
	/**
	 * A null banben leaves upinfo as it was.
	 */
	private static void getInfo(mobbanben banben){
		if (banben != null) {
			upinfo=banben.getBeizhu();
		}
	}

	@Override
	public void onClick(View v) {
		boolean iscan = true;
		if (v == btn_userinfo) {
			Intent intent = new Intent(me, UserInfoActivity.class);
			me.startActivity(intent);
		} else if (v == btn_chpass) {
			Intent intent = new Intent(me, ModifyPwdActivity.class);
			me.startActivity(intent);
		} else if (v == btn_about) {
			Intent intent = new Intent(me, AboutActivity.class);
			me.startActivity(intent);
		} else if (v == btn_opinion) {
			if (iscan) {
				Intent intent = new Intent(me, OpinionActivity.class);
				intent.putExtra(useryonghu.getSerialversionuid(), yonghu);
				me.startActivity(intent);
			} else {
				Alert.ShowInfo(me, R.string.wz_srroy);
			}
		} else if (v == btn_jiance) {
			// The dialog is shown before the request is sent, so the handler always has a dialog
			// to dismiss.
			loading = Alert.CreateDialog(me, R.string.loading);
			loading.show();
			CommMethod.request(getVersion(versionnum));
		} else if (v == btn_newer) {
			Intent intent = new Intent(me, FirstActivity.class);
			me.startActivity(intent);
		} else if (v == btn_clean) {
			// The folder is SD card root plus filePath. iscache becomes true only if its size
			// could be read; a missing folder leaves the size at 0 for the prompt.
			file = new File(MFileUtils.getSDCardRoot() + filePath);
			long size_long = 0;
			if (MFileUtils.isFileExist(file)) {
				try {
					size_long = MFileUtils.getFileSize(file);
					iscache = true;
				} catch (Exception e) {
					e.printStackTrace();
					iscache = false;
				}
			} else {
				Out.w("getSize", "file is not Exist");
				Out.w("getSize", "path="+MFileUtils.getSDCardRoot() + filePath);
			}
			String size = MFileUtils
					.FormetFileSize(size_long, "0k");
			DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 确认清空所有缓存

					if (iscache && file != null) {
						if (MFileUtils.RecursionDeleteFile(file)) {
							Alert.ShowInfo(me, R.string.wz_qingchu);
							synchronized (MApplication.talriza.file.imageCache) {
								MApplication.talriza.file.imageCache.clear();
							}
							MApplication.talriza.file.imageRStack.clear();
							MApplication.talriza.file.imageStack.clear();
							synchronized (MApplication.talriza.file.isDownload) {
								MApplication.talriza.file.isDownload.clear();
							}
						} else {
							Out.w("rl_clean onclick", "file 存在 删除失败");
						}
					} else {
						Out.w("rl_clean onclick", "iscache=" + iscache
								+ "  file is null?" + (file == null));
					}

				}
			};

			DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			// The prompt text is wz_querenshifang, then the formatted size, then wz_zone.
			Alert.SelectInfo(me, MApplication.getInstance().getString(
					R.string.wz_querenshifang)
					+ size
					+ MApplication.getInstance().getString(R.string.wz_zone),
					app.getString(R.string.wz_tishi), SureOnClickListener,
					cancelOnClickListener);
		} else if (v == btn_help){
			Intent intent = new Intent(me,HelpActivity.class);
			me.startActivity(intent);
		}else if(v == btn_exit){
			DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// CommMethod.Exit receives this activity only after the user confirms.
					CommMethod.Exit(me);
				}
			};
			DialogInterface.OnClickListener CancelOnClickListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			Alert.SelectInfo(me, app.getString(R.string.wz_tuichutishi), app.getString(R.string.wz_tishi), SureOnClickListener,CancelOnClickListener);
		}else{
			// Reached for any view not matched above.
			Alert.ShowInfo(me, R.string.wz_weitishi);
		}

	}

}
