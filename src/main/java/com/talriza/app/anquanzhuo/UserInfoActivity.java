/*
 * Drives a profile screen that loads the signed-in user's details from the server, shows them in
 * read-only fields, and lets the title bar's right button toggle between viewing and editing. The
 * user info request goes out from onCreate, and its reply comes back through the static handler,
 * which parses it into yonghu and fills the fields. A new avatar flows from the camera or the
 * gallery into the system crop activity, then onto the icon, and is written back over the static
 * file in a background thread. setUserInfo waits for that write before it sends either a plain
 * form request or a multipart upload. The static fields are shared by the instance code and the
 * static handler, and they reach the live screen through me.
 */
package com.talriza.app.anquanzhuo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.anquanzhuo.ui.DialogData;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.anquanzhuo.ui.OnDialogBtnListener;
import com.talriza.app.anquanzhuo.ui.PopChoosePic;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.FileCopyUtil;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.SDCardNotFoundException;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.file.FileRequest;
import com.talriza.kit.utils.file.FileType;
import com.talriza.kit.utils.file.FileUploadListener;
import com.talriza.kit.utils.file.FormFile;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.MUriUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends RootActivity implements
		View.OnTouchListener, FileCopyUtil.AddOperation {

	/**
	 * Static so the static handler and the static helpers below can reach the current screen's
	 * views and user model.
	 */
	private static EditText et_nickname, et_phone, et_mail, et_age, et_sex;
	private static ImageView img_icon;
	private static useryonghu yonghu;

	/**
	 * Points to the most recently created instance; the static handler and static helpers use it
	 * as their Context.
	 */
	private static UserInfoActivity me;

	/**
	 * A single loading dialog shared by the fetch, the save and the upload; the handler dismisses
	 * it on every reply except upload progress.
	 */
	private static Dialog loading;
	private BasePanel p;

	private String filename;
	TitleBar tb;
	/* 用户更改后的头像 */
	private static File file;
	/**
	 * Cropped avatar with rounded corners; when it is non-null, isRight treats the avatar as
	 * changed even if no text was edited.
	 */
	private Bitmap addbmp;
	/**
	 * Snapshot of the field values, taken when edit mode is entered, which isRight compares
	 * against to detect edits.
	 */
	private static String str_nikename, str_phone, str_mail, str_age, str_sex;
	/* 图库中选择的图片路径 */
	String galleryPath;
	FormFile formFile;
	/**
	 * Builds the views, blocks the screen with the loading dialog, and fires the user info
	 * request, whose reply arrives in the handler as MS.User.GetInfo.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout(R.layout.activity_user_info);
		me = this;
		ao = this;
		p = new BasePanel(this);
		et_nickname = p.loadEdit(R.id.et_nickname);
		et_phone = p.loadEdit(R.id.et_phone);
		et_mail = p.loadEdit(R.id.et_mail);
		et_sex = p.loadEdit(R.id.et_sex);
		et_sex.setOnTouchListener(this);
		et_age = p.loadEdit(R.id.et_age);
		img_icon = p.loadImage(R.id.img_icon);
		img_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startSelectPortraitIntent();
			}
		});
		// Caps the nickname at 5 characters.
		et_nickname.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				5) });
		loading = Alert.CreateDialog(me, R.string.loading);
		loading.show();
		// The returned WebRequest is only configured here; CommMethod.request sends it.
		CommMethod.request(getUserInfo());
		setTop();

	}
	/**
	 * Offers two sources: the positive button takes a photo with the camera and the negative
	 * button opens the gallery picker.
	 */
	protected void startSelectPortraitIntent() {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(me); // 得到创建对话框的建造者
		normalDia.setIcon(R.drawable.ic_launcher);// 设置对话框图标
		normalDia.setTitle(app.getString(R.string.wz_xztupian));// 设置标题
		normalDia.setIcon(R.drawable.activity_touxiang_upload_select);// 设置图标
		// 绑定对话框要显示的按钮，并为其设置点击事件监听器
		normalDia.setPositiveButton(app.getString(R.string.dialog_capture),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// A timestamp name such as 1700000000000.jpg. onActivityResult rebuilds
						// the same path from this field, so the field must still hold the value
						// when the camera returns.
						filename = System.currentTimeMillis() + ".jpg";
						System.out.println(filename);
						// 指定调用相机拍照后照片的储存路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										filename)));
						startActivityForResult(intent, PopChoosePic.PickType.CAPTURE);
					}
				});
		normalDia.setNegativeButton(app.getString(R.string.dialog_grally),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ZoomPics();
					}
				});

		AlertDialog dia = normalDia.create();// 通过这些操作，对话框生成
		dia.show();// 把对话框显示出来
	}
	/**
	 * Holds this activity as the FileCopyUtil callback, assigned in onCreate.
	 */
	FileCopyUtil.AddOperation ao;
	/**
	 * A gallery pick is copied first and the crop starts from the AddOperation callback; a camera
	 * shot, where galleryPath is null, is cropped in place.
	 */
	private void startPhotoZoom(final File originalFile) {
		//在图库中选择的图片  
		//移动裁剪前的图片副本
		if(galleryPath!=null){
			new Thread(new Runnable() {  
				@Override  
				public void run() {  
					// The path must contain a dot. For /sdcard/a/pic.jpg, typeStr is .jpg, and the
					// copy is /sdcard/a/pic plus the fuben resource text plus .jpg.
					String typeStr = galleryPath.substring(galleryPath.lastIndexOf("."));
					String name= galleryPath.substring(0, galleryPath.length()-typeStr.length())+app.getString(R.string.fuben);
					Log.e("resulttt","新文件路径="+name+typeStr);
					FileCopyUtil fileCopyUtil = FileCopyUtil.getInstance();
					fileCopyUtil.setAddOperation(ao);
					// The Runnable is invoked with run() rather than start(), so the copy runs on
					// the calling thread before startPhotoZoom returns.
					fileCopyUtil.copyfile( originalFile,new File(name+typeStr), true, me);
				}  
			}).run();  
		}else{  
			//拍摄的照片直接裁剪
			doZoom(originalFile);
		} 
	}

	/**
	 * Handles three results in sequence: a camera shot or gallery pick leads to a crop, and the
	 * crop's bitmap becomes the new avatar.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared on every result, so a cancelled pick or crop leaves no avatar change for isRight
		// to detect.
		addbmp = null;
		switch (requestCode) {
		case PopChoosePic.PickType.CAPTURE:// 如果是直接从相机获取
			if (resultCode != RESULT_OK)
				break;
			// Rebuilds the same external storage path that was passed as EXTRA_OUTPUT to the
			// camera.
			String pathName = Environment.getExternalStorageDirectory()
					.getPath() + "/" + filename;
			file = new File(pathName);
			startPhotoZoom(file);
			break;
		case PopChoosePic.PickType.GRALLY:// 如果是调用相册
			if (data != null) {
				Uri uri = data.getData();
				// Setting galleryPath marks the pick as coming from the gallery; startPhotoZoom
				// checks it, and it is reset after the crop.
				galleryPath = MUriUtils.getPath(me, uri);
				Out.d("resulttt", "GRALLY path ;" + galleryPath);
				file = new File(galleryPath);
				startPhotoZoom(file);
			} else
				Out.e("resulttt", "GRALLY :data is null !");
			break;
		case PopChoosePic.PickType.CUT_IMAGE:// 取得裁剪后的图片
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// With return-data set in doZoom, the crop's 100x100 bitmap arrives in the
					// "data" extra.
					photo = bundle.getParcelable("data");
					addbmp = CommMethod.getRoundedCornerBitmap(photo);
					img_icon.setImageBitmap(addbmp);
					// Writes the unrounded crop over the static file so the later upload sends it.
					saveToUpfile(photo);
					// 用于判断是否从图库中选择
					galleryPath = null;
				}
			}
			break;
		}
	}
	/**
	 * bim is the avatar shown on screen, the cached image or the default one; photo is the last
	 * cropped bitmap, which is saved to the cache after a successful upload.
	 */
	static Bitmap bim, photo;
	static String touxiangUrl;
	/**
	 * MD5 of the avatar URL, set in setTouxiangDrawable; it names both the disk-cache file and the
	 * memory-cache entry.
	 */
	static String cacheKey;

	/**
	 * 保存到图片缓存
	 * 
	 * @param photo
	 */
	private void saveFileZoom(final Bitmap photo) {
		// Writes to the SD card under the configured image cache directory, using cacheKey as the
		// file name. A missing card is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e("resulttt", "存储的bitmap====="+photo.getRowBytes());
				String path = Talriza.getInstance().config
						.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
				try {
					String allFilePath = MSysUtils.getSDCardPath() + "/"
							+ MFileUtils.addPathName(path, cacheKey);
					MImageUtils.saveBitmap(new File(allFilePath), photo);
				} catch (SDCardNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 保存到上传的文件
	 * 
	 * @param photo
	 */
	private Thread saveThread;

	private void saveToUpfile(final Bitmap photo) {
		// Copies the static file at call time, so the background write still goes to this file
		// even if file is reassigned later.
		final File target = file;
		saveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e("resulttt", "存储的bitmap====="+target.length());
				MImageUtils.saveBitmap(target, photo);
				Log.e("resulttt", "存储的bitmap====="+target.length());
			}
		});
		saveThread.start();
	}

	/**
	 * Asks any app that can open JPEG content to return one; the result arrives as GRALLY.
	 */
	protected void ZoomPics() {
		Intent intentPic = new Intent(Intent.ACTION_GET_CONTENT);
		intentPic.addCategory(Intent.CATEGORY_OPENABLE);

		intentPic.setType("image/jpeg");
		startActivityForResult(intentPic, PopChoosePic.PickType.GRALLY);// 打开相册

	}

	/**
	 * Sets up the title bar. The right image button toggles edit mode, and the left listener
	 * deletes the crop source files before closing the screen.
	 */
	private void setTop() {
		tb = new TitleBar(this);
		tb.setTitle(app.getString(R.string.app_userinfo));

		tb.tv_right.setVisibility(View.GONE);
		tb.imbtn_right.setVisibility(View.VISIBLE);
		tb.imbtn_right.setImageResource(R.drawable.top_change_selector);
		tb.setLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the files recorded for cropping before leaving.
				deleteCacheImage();
				me.finish();
			}
		});
		tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton imageButton) {
				// This left branch closes the screen without calling deleteCacheImage.
				if (imageButton == tb.imbtn_left) {
					me.finish();
				} else if (imageButton == tb.imbtn_right) {
					// When the avatar is enabled the screen is in edit mode, so this press means
					// save.
					if (getEnable()) {
						et_nickname.setFocusable(true);
						et_nickname.setFocusableInTouchMode(true);
						et_nickname.requestFocus();
						tb.imbtn_right.setImageResource(R.drawable.top_change_selector);
						// A request is only sent when the user was loaded and isRight finds a
						// valid change; either way, setEnable(false) below returns the screen to
						// view mode.
						if (yonghu != null && isRight()) {
							loading = Alert.CreateDialog(me, R.string.loading);
							loading.show();
							setUserInfo(str_sex, str_nikename, str_age, str_mail);
						}
						setEnable(false);
					} else {
						// Entering edit mode: snapshot the current values first so isRight can
						// compare against them later.
						getText();
						tb.setRightText(R.string.save);
						setEnable(true);
					}
				}
			}
		});
		
		

	}

	/**
	 * 取值
	 */
	private void getText() {
		// Reads all five fields into the static snapshot.
		str_nikename = et_nickname.getText().toString();
		str_phone = et_phone.getText().toString();
		str_sex = et_sex.getText().toString();
		str_age = et_age.getText().toString();
		str_mail = et_mail.getText().toString();
	}

	/**
	 * 判断各项数据是否为空
	 * 
	 * @return
	 */
	private boolean isNotNull() {
		// Calls getText, so the snapshot is overwritten with the current values, which setUserInfo
		// then sends.
		getText();
		boolean is = true;
		if (MTextUtils.isEmpty(str_age) || MTextUtils.isEmpty(str_sex)
				|| MTextUtils.isEmpty(str_nikename)
				|| MTextUtils.isEmpty(str_mail)) {
			Alert.ShowInfo(me, R.string.wz_infonok);
			is = false;
		}
		return is;
	}

	/**
	 * 如果发生变化才发送请求
	 * 
	 * @return
	 */
	private boolean isRight() {
		// Returns false and shows a message when nothing changed, when a required field is empty,
		// or when the mail fails MTextUtils.isEmail.
		boolean is = true;
		String str_nikename_s = et_nickname.getText().toString();
		String str_phone_s = et_phone.getText().toString();
		String str_sex_s = et_sex.getText().toString();
		String str_age_s = et_age.getText().toString();
		String str_mail_s = et_mail.getText().toString();
		// Phone is part of the comparison even though setEnable never lets it be edited.
		if (addbmp == null
				&& (str_nikename_s.equals(str_nikename)
						&& str_phone_s.equals(str_phone)
						&& str_sex_s.equals(str_sex)
						&& str_age_s.equals(str_age) && str_mail_s
							.equals(str_mail))) {
			Alert.ShowInfo(me,
					app.getString(R.string.wz_nogenggai), AlertT.Show_Sys);
			is = false;
		} else {
			// Phone is not required. Age, sex, nickname and mail must all be non-empty.
			if (isNotNull()) {
				if (!MTextUtils.isEmail(str_mail_s)) {
					Alert.ShowInfo(me, app.getString(R.string.wz_emailno),
							AlertT.Show_Sys);
					is = false;
				}
			} else {
				is = false;
			}

		}

		return is;
	}

	/**
	 * 请求用户信息
	 * 
	 * @return
	 */
	private WebRequest getUserInfo() {
		// Sends the shared cookies with the request. A status of -1 becomes a network error
		// message, and any other status is forwarded with its page.
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://app.example:8066/user/yonghu");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				// The listener only posts to the handler, so all view updates happen in
				// handleMessage.
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.User.GetInfo;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	/**
	 * 更改用户信息
	 * 
	 * @param sex
	 * @param nikename
	 * @param age
	 * @param mail
	 */
	private void setUserInfo(String sex, String nikename, String age,
			String mail) {
		// The local model is updated before the server replies.
		yonghu.setAge(age);
		yonghu.setSex(sex);
		yonghu.setNicheng(nikename);
		yonghu.setMail(mail);
		String url = "http://app.example:8066/user/updateyonghu";
		Log.e("resulttt", "请求位置-----" + url);
		WebRequest wq;
		// Waits for saveToUpfile's write so the upload reads the finished crop. If the wait is
		// interrupted, the interrupt flag is restored and the upload goes ahead anyway.
		if (saveThread != null) {
			try {
				saveThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// A pending avatar is sent as a multipart FormFile under the field touxiang; otherwise a
		// plain WebRequest carries only the text fields.
		if(file!=null){
			wq = new FormFile(file.getName(),file,"touxiang","image/jpeg");
		}else{
			wq = new WebRequest();
		}
		wq.setContext(this);
		wq.setUrl(url);
		wq.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("sex", sex);
		param.put("nicheng", nikename);
		param.put("age", age);
		param.put("mail", mail);
		// The suffix parameter is sent in both cases, even when no image is attached.
		param.put("suffix", "jpg");
		wq.setParam(param);
		wq.setCookies(MApplication.getCookies());
		
		// Plain requests reply with MS.User.SetInfo. Uploads report progress as MS.UPLoad.send and
		// finish with MS.UPLoad.complate.
		if(file==null){
			wq.setListener(new HttpListener() {
				@Override
				public void onWebPageSuccess(WebPage page) {
					Message msg = new Message();
					if (page.getStatus() == -1) {
						msg.what = MS.net_2.error;
					} else {
						msg.what = MS.User.SetInfo;
						msg.obj = page;
					}
					hander.sendMessage(msg);
				}
			});
			CommMethod.request(wq);
		}else{
			((FormFile)wq).setFileListener(new FileUploadListener() {
				// Each progress callback posts the total size; the handler keeps the loading
				// dialog open for these messages.
				@Override
				public void onProcess(long total, int download) {
					Out.d("FileUploadListener onProcess","total: "+ total);
					Out.d("FileUploadListener onProcess","download: "+ download);
					Message msg = new Message();
					msg.what=MS.UPLoad.send;
					msg.obj = total;
					hander.sendMessage(msg);
				}
			
				@Override
				public void onError(String err) {
					Out.e("FileUploadListener","err:"+err);
				}
				
				@Override
				public void onComplete(boolean isSuccess, String path, WebPage page) {
					Out.i("FileUploadListener onComplete","isSuccess: "+ isSuccess);
					Out.i("FileUploadListener onComplete","path: "+ path);
					// On success the crop is saved to the disk cache and the rounded bitmap is put
					// in the memory cache under cacheKey, so the next lookup of this URL hits. The
					// crop source files are also deleted.
					if(isSuccess){
						saveFileZoom(photo);
						for (int i = 0; i < zoomList.size(); i++) {
							zoomList.get(i).delete();
						}
						Talriza.getInstance().file.putImage(cacheKey, addbmp);
					}
					Message msg = new Message();
					msg.what=MS.UPLoad.complate;
					msg.obj = page;
					hander.sendMessage(msg);
				}
				
			});
			// Uploads go through the kit's file service rather than CommMethod.request.
			Talriza.getInstance().file.upLoad((FormFile)wq);
		}
		

	}

	/**
	 * Switches between view and edit mode. The avatar's enabled state doubles as the mode flag
	 * read by getEnable. A disabled icon ignores clicks, so the avatar can only be changed while
	 * editing.
	 */
	public static void setEnable(boolean enabled) {
		et_nickname.setEnabled(enabled);
		// Phone stays read-only in both modes.
		et_phone.setEnabled(false);
		et_mail.setEnabled(enabled);
		et_sex.setEnabled(enabled);
		et_age.setEnabled(enabled);
		img_icon.setEnabled(enabled);
	}

	/**
	 * True means the screen is in edit mode.
	 */
	public static boolean getEnable() {

		return img_icon.isEnabled();
	}
	/**
	 * CommMethod.setNull is applied to every value before it goes into a field.
	 */
	public static void setEText(useryonghu yonghu) {
		et_nickname.setText(CommMethod.setNull(yonghu.getNicheng()));
		et_phone.setText(CommMethod.setNull(yonghu.getShouji()));
		et_mail.setText(CommMethod.setNull(yonghu.getMail()));
		et_sex.setText(CommMethod.setNull(yonghu.getSex()));
		et_age.setText(CommMethod.setNull(yonghu.getAge()));
		// 设置头像
		setTouxiangDrawable(yonghu);
	}

	public static void setTouxiangDrawable(useryonghu yonghu) {
		// The avatar URL is the base path plus the user id plus .jpg.
		String imageUrl = "http://app.example/style/touxiang/userimage/";
		Log.e("resulttt", "yonghu.getUseryonghuid() ="+yonghu.getUseryonghuid() + "yonghu.getTouxiang()"+yonghu.getTouxiang());
		touxiangUrl = imageUrl + yonghu.getUseryonghuid() + ".jpg";
		FileRequest fr = new FileRequest(me);
		fr.setUrl(touxiangUrl);
		fr.setFileType(FileType.Image);
		// The same key is used by saveFileZoom and by putImage after an upload.
		cacheKey = MCryptoUtils.md5(fr.getUrl());
		bim = Talriza.getInstance().file.getImageByUrl(fr);
		// On a cache miss, the default icon is kept in bim and the image is fetched with xUtils
		// BitmapUtils; the default icon is shown only if that load fails.
		if (bim == null) {
			Log.e("resulttt", "-------------------缓存没有--------------------");
			bim = MImageUtils.drawable2Bitmap(me.getResources().getDrawable(R.drawable.icon_huiyuan_touxiang));
			Out.i("HuiyuanListAdapter", "bmp is null.");
			Out.i("HuiyuanListAdapter", "URL=" + touxiangUrl);
			Log.e("resulttt", "touxiangUrl="+touxiangUrl);
			BitmapUtils bt = new BitmapUtils(me);
			BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					// The failure path shows the rounded default icon.
					Bitmap Cbim = CommMethod
							.getRoundedCornerBitmap(bim);
					Drawable dra = MImageUtils.bitmap2Drawable(me,
							Cbim);
					Out.i("bmp size:"
							+ MImageUtils.bitmap2Bytes(bim).length);
					img_icon.setImageDrawable(dra);
				}

				@Override
				public void onLoadCompleted(ImageView container,
						String uri, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					Bitmap roundedCornerBitmap = CommMethod
							.getRoundedCornerBitmap(bitmap);
					img_icon.setImageBitmap(roundedCornerBitmap);
				}
			};
			bt.display(img_icon, touxiangUrl, callback);
		} else {

			// On a cache hit, the cached bitmap is rounded and shown without any network call.
			Bitmap Cbim = CommMethod
					.getRoundedCornerBitmap(bim);
			Drawable dra = MImageUtils.bitmap2Drawable(me,
					Cbim);
			Out.i("bmp size:"
					+ MImageUtils.bitmap2Bytes(bim).length);
			img_icon.setImageDrawable(dra);
		}

	}

	/**
	 * Static, so it reaches the live screen only through me and the static fields.
	 */
	static Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MS.User.GetInfo) {
				WebPage page = (WebPage) msg.obj;
				// The body is parsed only when JS reports JSON; a parse exception is shown as an
				// alert instead of being thrown.
				JS.Dson ds = new JS().AJS(me, page);
				if (ds.isJson()) {

					String listjson = ds.getJsondata();
					try {
						yonghu = (useryonghu) GsonUtils.parseJson(listjson,
								new TypeToken<useryonghu>() {
								}.getType());
						setEText(yonghu);
						setEnable(false);

					} catch (Exception e) {
						Alert.ShowInfo(me, e.getMessage());
					}

				}
			} else if (msg.what == MS.User.SetInfo || msg.what==MS.UPLoad.complate) {
				// Clearing file means the next save sends a plain request unless a new avatar is
				// cropped.
				file = null;
				WebPage page = (WebPage) msg.obj;
				JS.Dson yuanshijson = new JS().AJS(me, page);
				Alert.ShowInfo(me, yuanshijson.getJsondata());
			} 
			else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
				// A network error on either the fetch or the save closes the screen.
				me.finish();
			}
			// Every message except upload progress ends the loading state.
			if (loading != null && msg.what != MS.UPLoad.send) // 500：上传进度，还没传完
				loading.dismiss();
		}
	};

	/**
	 * Consumes every touch on the sex field, so it is set only through the choice dialog opened on
	 * ACTION_DOWN.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == et_sex) {
				MAlert dialog = new MAlert(me);
				dialog.setOnDialogBtnListener(new OnDialogBtnListener() {

					@Override
					public void OnSureClick(DialogData dialogData) {
						String restr = (String) dialogData.getObj();
						et_sex.setText(restr);
						dialogData.getDialogInterface().dismiss();
					}

					@Override
					public void OnCancelClick(DialogData dialogData) {
						dialogData.getDialogInterface().dismiss();

					}
				});

				dialog.ChooseSex();
			}
		}

		// Returning true keeps the field from handling the touch itself.
		return true;
	}
	/**
	 * Back deletes the crop source files before closing, the same as the left title listener.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			deleteCacheImage();
			me.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Deletes every recorded crop source and logs whether each delete succeeded.
	 */
	void deleteCacheImage(){
		Log.e("resulttt", "-------------------------删除--------------------------");
		if(zoomList.size()>0){
			for (int i = 0; i < zoomList.size(); i++) {
				Log.e("resulttt", zoomList.get(i).getAbsolutePath()+"-------------------------返回--------------------------"+zoomList.get(i).delete());
			}
			
		}
	}
	/**
	 * Records every file passed to doZoom so that back, or a successful upload, can delete it.
	 */
	List<File> zoomList = new ArrayList<File>();
	/**
	 * Also serves as the FileCopyUtil callback. It records the file, makes it the upload target,
	 * and starts the system crop; a null file is ignored.
	 */
	@Override
	public void doZoom(File targetFile){
		if(targetFile!=null){
			zoomList.add(targetFile);
			file =targetFile;
			Log.e("resulttt", "---------targetFile---------------不为空------"+targetFile.getAbsolutePath());
			Uri uri = Uri.fromFile(targetFile);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/jpeg");
			intent.putExtra("crop", "true");
			// Requests a square crop scaled to 100x100 pixels.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("scale", true);

			// Returns the bitmap in the result extras instead of writing it to a file; CUT_IMAGE
			// reads it from "data".
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());

			startActivityForResult(intent, PopChoosePic.PickType.CUT_IMAGE);
		}
	}

}
