/*
 * Edits one userqinqinghao record that belongs to a userhuiyuan record, or creates a new one. The
 * form has three text boxes and an optional avatar picture. A record passed in the Intent selects
 * update mode (isSet); without one, the screen adds a new record. Picking an avatar goes from
 * camera or gallery to a crop activity. Each result comes back through onActivityResult and is
 * stored in the shared file, photo and circleBitmap fields. Saving sends a form or multipart
 * request. Completion callbacks post a Message to the handler built in the constructor, which
 * parses the reply, updates MemeryCache and usually finishes the screen.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.talriza.app.anquanzhuo.adapter.myclass.MContact;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userqinqinghao;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.fragment.RelNumFragment;
import com.talriza.app.anquanzhuo.ui.DialogData;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.anquanzhuo.ui.OnDialogBtnListener;
import com.talriza.app.anquanzhuo.ui.PopChoosePic;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.FileCopyUtil;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.aqz.utils.SqlHelper;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.SDCardNotFoundException;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.file.FileDownloadListener;
import com.talriza.kit.utils.file.FileError;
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
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 添加亲情号时，要同时保存头像
 */
public class SetRelNumActivity extends RootActivity implements View.OnTouchListener, View.OnClickListener,
        FileCopyUtil.AddOperation {

    /**
     * et_relation shows a localized relation label, never the raw code; getqqh converts it back
     * through CommMethod.getGuanxi before sending.
     */
    private EditText et_relation, et_mingcheng, et_number;
    Button btn_tongxun;
    ImageView iv_relation_touxiang;
    private BasePanel p;
    Button btn_delete;
    /**
     * Points to this activity so anonymous listeners and the handler can use it as a Context and
     * call finish on it.
     */
    SetRelNumActivity me = null;
    TitleBar tb_top;
    /**
     * galleryPath is non-null only between a gallery pick and the crop result; startPhotoZoom uses
     * it to choose between copying first and cropping directly. cacheKey is the md5 of the avatar
     * URL, set in setTouxiangDrawable, and saveFileZoom uses it as the cached file name.
     */
    String galleryPath, cacheKey;
    /**
     * Static, so it is shared by all instances; it is shown before save and delete requests, and
     * the handler dismisses it after every message it handles.
     */
    private static Dialog loading;
    /**
     * Null in add mode; in update mode it is the record from the Intent, and getqqh(true) changes
     * this same object in place.
     */
    userqinqinghao qinqinghao;
    /**
     * Falls back to -1 when the Intent carries no "position" extra.
     */
    int position;

    /**
     * Set to this in onCreate and handed to FileCopyUtil in startPhotoZoom; this class implements
     * that callback through doZoom.
     */
    FileCopyUtil.AddOperation ao;
    /**
     * Holds the last avatar bitmap from the image cache, or the default icon when the cache has
     * none.
     */
    Bitmap bim;

    /**
     * Created only by sendImage; every other use checks it for null first, so progress and dismiss
     * calls do nothing while it is absent.
     */
    ProgressDialog m_pDialog;
    /**
     * The cropped bitmap from the crop activity's "data" extra; it is written to file for upload
     * and, after a successful upload, to the image cache directory.
     */
    Bitmap photo;

    Bitmap circleBitmap;// 处理过后的图片

    @SuppressLint("HandlerLeak")
    Handler hander = null;
    /**
     * Static and shared by all instances; its id goes into add and submit requests and is the
     * cache key for the saved record, so it must be non-null before saving.
     */
    private static userhuiyuan huiyuan = null;

    /**
     * True in update mode. It decides whether saving needs a new avatar and whether setQinqinghao
     * or addQinqinghao runs.
     */
    private boolean isSet = false;
    /**
     * Initialized here and read again in intiData, so the value used for the delete-button check
     * reflects MApplication at that time.
     */
    String shebeileixingString = "" + MApplication.getShebeileixing();
    SqlHelper sqlHelper = null;

    final String tag = "SetRelNumActivity";

    /**
     * Gets every file passed to doZoom, so temporary crop inputs can be deleted after a successful
     * upload or when the user leaves by back or the title's left button. The list itself is never
     * cleared.
     */
    List<File> zoomList = new ArrayList<File>();

    /**
     * Attached to the avatar FileRequest in setTouxiangDrawable; it only logs completion, so the
     * picture is shown by the cache lookup and the BitmapUtils callbacks.
     */
    FileDownloadListener fileDownloadListener = new FileDownloadListener() {

        @Override
        public void onProcess(int total, int download) {
        }

        @Override
        public void onError(FileError err) {
        }

        @Override
        public void onComplete(boolean isSuccess, String path) {
            Log.e("resulttt", "图片下载完成---------初始化-------" + path + "---------");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        me = this;
        ao = this;
        try {
            // If there is no SD card, the exception is only printed and path keeps its empty
            // initial value, so a capture file would be built from "/" plus the name.
            path = MSysUtils.getSDCardPath() + "/"
                    + Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
        } catch (SDCardNotFoundException e1) {
            e1.printStackTrace();
        }
        p = new BasePanel(this);
        setContentView(R.layout.activity_set_relnum);
        et_relation = p.loadEdit(R.id.et_relation);
        et_mingcheng = p.loadEdit(R.id.et_mingcheng);
        et_number = p.loadEdit(R.id.et_number);
        btn_tongxun = p.loadButton(R.id.btn_tongxun);
        btn_delete = p.loadButton(R.id.btn_delete);
        btn_tongxun.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        et_relation.setOnTouchListener(this);
        iv_relation_touxiang = p.loadImage(R.id.iv_relation_touxiang);
        // Tapping the avatar opens the camera-or-gallery chooser in showPopMenu.
        iv_relation_touxiang.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
        intiData();
        setTop();
    }

    /**
     * Sets up the contact callback and the mode. A contact picked through btn_tongxun arrives here
     * via onActivityResult and fills name and number. For the "MO5" device type, and in add mode,
     * the delete button is hidden. The member comes from the Intent or, failing that, from the
     * memory cache; a miss there is only logged.
     */
    private void intiData() {
        sqlHelper = new SqlHelper(me);
        sqlHelper.setOnSqlComplete(new SqlHelper.OnSqlComplete() {

            @Override
            public void onQueryContactComplete(MContact mContact) {
                Out.d("MContact.name", mContact.getName());
                Out.d("MContact.phonennum", mContact.getPhoneNum());
                et_mingcheng.setText("" + mContact.getName());
                et_number.setText("" + mContact.getPhoneNum());
            }
        });
        shebeileixingString = "" + MApplication.getShebeileixing();
        if (shebeileixingString.equals("MO5")) {
            btn_delete.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        // The extra key is the string returned by userqinqinghao.getSerialVersionUID(), so the
        // sender must use the same key.
        userqinqinghao qinqinghao = (userqinqinghao) intent
                .getSerializableExtra(userqinqinghao.getSerialVersionUID());
        if (qinqinghao == null) {
            Out.w("Set_relationActivity ", " 中qingqinghao为空");
            isSet = false;
            btn_delete.setVisibility(View.GONE);
        } else {
            isSet = true;
            this.qinqinghao = qinqinghao;
            setET(qinqinghao);
        }
        huiyuan = (userhuiyuan) getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID());
        if (huiyuan == null) {
            // This fallback lets the screen work when the caller did not pass the member; if both
            // are null, a later save dereferences null huiyuan.
            huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
            if (huiyuan == null) {
                Out.e(me.getPackageName(), "传入的参数为空！！");
            }
        }
        position = getIntent().getIntExtra("position", -1);
    }

    /**
     * Left button deletes temporary crop files and closes without saving. Right button validates,
     * checks completeness for the current mode, then starts either the update or the add request.
     */
    private void setTop() {
        tb_top = new TitleBar(this);
        tb_top.setTitle(app.getString(R.string.app_setqd));
        tb_top.setLeftListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteCacheImage();
                me.finish();
            }
        });
        tb_top.setRightListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isCheck marks the first empty field with an error and returns false, so nothing
                // below runs until all three fields have text.
                if (isCheck()) {
                    boolean isAllExceptTouxiang = false;
                    if (MTextUtils.notEmpty(et_relation.getText().toString())
                            && MTextUtils.notEmpty(et_mingcheng.getText().toString())
                            && MTextUtils.notEmpty(et_relation.getText().toString())) {
                        isAllExceptTouxiang = true;
                    }
                    boolean isAll = false;
                    // Update mode accepts the current avatar. Add mode also needs a picked
                    // picture: with all fields filled but file still null, isAll stays false and
                    // wz_infonok is shown.
                    if (isSet) {
                        isAll = isAllExceptTouxiang;
                    } else {
                        if (file == null) {
                        } else {
                            if (isAllExceptTouxiang) {
                                isAll = true;
                            }
                        }
                    }

                    if (isAll) {
                        // The relation box still shows the wz_wushezhi placeholder that setET uses
                        // for unknown codes, so the user must choose a real relation first.
                        if (app.getString(R.string.wz_wushezhi).equals(
                                et_relation.getText().toString())) {
                            Alert.ShowInfo(me, R.string.relhint);
                        } else {
                            // The dialog stays up until the handler receives the reply message and
                            // dismisses it.
                            loading = Alert.CreateDialog(me, R.string.loading);
                            loading.show();
                            if (isSet) {
                                setQinqinghao(getqqh(true));
                            } else {
                                addQinqinghao(getqqh(false));
                            }
                        }
                    } else {
                        Alert.ShowInfo(me, R.string.wz_infonok);
                    }
                }
            }
        });
        tb_top.tv_right.setText(R.string.save);
    }

    /**
     * Turns the stored relation code into its localized label through a fixed chain of
     * comparisons; any code not listed, for example a new server value, shows wz_wushezhi. Empty
     * name or number also shows that placeholder, and then the avatar is loaded.
     */
    private void setET(userqinqinghao qinqh) {
        String gx = "";
        if (qinqh.getGuanxi().equals("GG")) {
            gx = app.getString(R.string.wz_GG);
        } else if (qinqh.getGuanxi().equals("MM")) {
            gx = app.getString(R.string.wz_MM);
        } else if (qinqh.getGuanxi().equals("EX")) {
            gx = app.getString(R.string.wz_EX);
        } else if (qinqh.getGuanxi().equals("SN")) {
            gx = app.getString(R.string.wz_SN);
        } else if (qinqh.getGuanxi().equals("NE")) {
            gx = app.getString(R.string.wz_NE);
        } else if (qinqh.getGuanxi().equals("EZ")) {
            gx = app.getString(R.string.wz_EZ);
        } else if (qinqh.getGuanxi().equals("LB")) {
            gx = app.getString(R.string.wz_LB);
        } else if (qinqh.getGuanxi().equals("WS")) {
            gx = app.getString(R.string.wz_WS);
        } else if (qinqh.getGuanxi().equals("SZ")) {
            gx = app.getString(R.string.wz_SZ);
        } else if (qinqh.getGuanxi().equals("NX")) {
            gx = app.getString(R.string.wz_NX);
        } else {
            gx = app.getString(R.string.wz_wushezhi);
        }
        et_relation.setText(gx);
        et_mingcheng.setText(setNull(qinqh.getXingming()));
        et_number.setText(setNull(qinqh.getHaoma()));
        setTouxiangDrawable(qinqh);
    }

    /**
     * Replaces an empty string with the wz_wushezhi placeholder so the box never looks blank;
     * non-empty values pass unchanged.
     */
    private String setNull(String s) {
        if (MTextUtils.isEmpty(s))
            return app.getString(R.string.wz_wushezhi);
        else
            return s;
    }

    /**
     * Checks relation, then number, then name, and stops at the first blank one; only that field
     * gets an error, so fixing it may reveal the next.
     */
    private boolean isCheck() {
        boolean z = false;
        if (MTextUtils.isAbsolutelyEmpty(et_relation.getText().toString())) {
            et_relation.setError(app.getString(R.string.relhint));
        } else if (MTextUtils.isAbsolutelyEmpty(et_number.getText().toString())) {
            et_number.setError(app.getString(R.string.wz_phone));
        } else if (MTextUtils.isAbsolutelyEmpty(et_mingcheng.getText().toString())) {
            et_mingcheng.setError(app.getString(R.string.wz_nameok));
        } else {
            z = true;
        }
        return z;
    }

    /**
     * In update mode this returns the existing record after changing it. In add mode it returns a
     * new one with no id. An empty code from getGuanxi is only logged, and the record is still
     * sent with that value.
     */
    private userqinqinghao getqqh(boolean isSet) {
        userqinqinghao qiqh = null;
        if (isSet) {
            qiqh = qinqinghao;
        } else {
            qiqh = new userqinqinghao();
        }
        qiqh.setGuanxi(CommMethod.getGuanxi(et_relation.getText().toString()));
        if (MTextUtils.isEmpty(CommMethod.getGuanxi(et_relation.getText().toString()))) {
            Out.e("SetRelNumActivity", "CommMethod.getGuanxi is null");
        }
        qiqh.setHaoma(et_number.getText().toString());
        qiqh.setXingming(et_mingcheng.getText().toString());
        // Dereferences huiyuan, so intiData must have found a member in the Intent or the cache.
        qiqh.setHuiyuanid(huiyuan.getUserhuiyuanid());
        return qiqh;
    }

    /**
     * Sends a multipart upload with the avatar under field "touxiang" plus the text fields. It
     * assumes file is non-null; the save button only calls it in add mode after checking that. The
     * Add message is posted whether or not the upload succeeded, carrying the server page for the
     * handler to parse.
     */
    private WebRequest addQinqinghao(userqinqinghao qinqinghao) {
        FormFile wr;
        wr = new FormFile(file.getName(), file, "touxiang", "image/jpeg");
        if (m_pDialog != null) {
            // The upload size is cast to int to serve as the progress maximum; this happens only
            // when sendImage has created the dialog.
            m_pDialog.setMax((int) file.length());
        }
        wr.setContext(this);
        String sendqqh = "addqinqinghao";
        // 添加新的亲情号,所用的地址是不一样的
        wr.setUrl("http://server.example:8066/user/" + sendqqh);
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("haoma", qinqinghao.getHaoma());
        param.put("xingming", qinqinghao.getXingming());
        param.put("huiyuanid", "" + huiyuan.getUserhuiyuanid());
        param.put("guanxi", qinqinghao.getGuanxi());
        param.put("suffix", "jpg");
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setFileListener(new FileUploadListener() {

            @Override
            public void onProcess(long total, int download) {
                Out.d("FileUploadListener onProcess", "total: " + total);
                Out.d("FileUploadListener onProcess", "download: " + download);
                // msg.obj is the boxed long total, and the handler casts it back to Long, so any
                // other sender of UPLoad.send must also pass a Long.
                Message msg = new Message();
                msg.what = MS.UPLoad.send;
                msg.obj = total;
                hander.sendMessage(msg);
            }

            @Override
            public void onError(String err) {
                Out.e("FileUploadListener", "err:" + err);
            }

            @Override
            public void onComplete(boolean isSuccess, String path, WebPage p) {
                Out.i("FileUploadListener onComplete", "isSuccess: " + isSuccess);
                Out.i("FileUploadListener onComplete", "path: " + path);
                if (isSuccess) {
                    // After success, the raw cropped bitmap is saved into the image cache
                    // directory under cacheKey, and every temporary crop file is deleted.
                    saveFileZoom(photo);
                    for (int i = 0; i < zoomList.size(); i++) {
                        zoomList.get(i).delete();
                    }
                }
                Message msg = new Message();
                msg.what = MS.Qinqinghao.Add;
                msg.obj = p;
                hander.sendMessage(msg);
            }
        });
        Talriza.getInstance().file.upLoad(wr);
        return wr;
    }

    /**
     * Updates an existing record. Without a new avatar it sends a plain request through
     * CommMethod.request, and the reply arrives as Qinqinghao.Set, or net_2.error when status is
     * -1. With a new avatar it sends a multipart upload whose reply arrives as UPLoad.complate.
     */
    private WebRequest setQinqinghao(userqinqinghao qinqinghao) {
        Log.e("resulttt", "-------------------设置亲情号方法---------------------------");
        // In update mode the argument is this.qinqinghao itself, as getqqh(true) returns it, so
        // these copies write values back onto the same object.
        this.qinqinghao.setHaoma(qinqinghao.getHaoma());
        this.qinqinghao.setXingming(qinqinghao.getXingming());
        this.qinqinghao.setUserqinqinghaoid(qinqinghao.getUserqinqinghaoid());
        this.qinqinghao.setGuanxi(qinqinghao.getGuanxi());
        WebRequest formFile;
        if (file == null) {
            formFile = new WebRequest();
        } else {
            formFile = new FormFile(file.getName(), file, "touxiang", "image/jpeg");
            if (m_pDialog != null) {
                m_pDialog.setMax((int) file.length());
            }
        }
        formFile.setContext(this);
        String sendqqh = "updateqinqinghao";
        // An update uses a different endpoint from add and identifies the record by
        // userqinqinghaoid instead of huiyuanid.
        formFile.setUrl("http://server.example:8066/user/" + sendqqh); // 更新已有亲情号url
        formFile.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("haoma", qinqinghao.getHaoma());
        param.put("xingming", qinqinghao.getXingming());
        param.put("userqinqinghaoid", "" + qinqinghao.getUserqinqinghaoid());
        param.put("guanxi", qinqinghao.getGuanxi());
        param.put("suffix", "jpg");
        formFile.setParam(param);
        formFile.setCookies(MApplication.getCookies());

        if (file == null) {
            formFile.setListener(new HttpListener() {

                @Override
                public void onWebPageSuccess(WebPage p) {
                    Message msg = new Message();
                    if (p.getStatus() == -1) {
                        msg.what = MS.net_2.error;
                    } else {
                        msg.what = MS.Qinqinghao.Set;
                        msg.obj = p;
                    }
                    hander.sendMessage(msg);
                }
            });
            CommMethod.request(formFile);
        } else {
            ((FormFile) formFile).setFileListener(new FileUploadListener() {

                @Override
                public void onProcess(long total, int download) {
                    Out.d("FileUploadListener onProcess", "total: " + total);
                    Out.d("FileUploadListener onProcess", "download: " + download);
                    Message msg = new Message();
                    msg.what = MS.UPLoad.send;
                    msg.obj = total;
                    hander.sendMessage(msg);
                }

                @Override
                public void onError(String err) {
                    Out.e("FileUploadListener", "err:" + err);
                }

                @Override
                public void onComplete(boolean isSuccess, String path, WebPage p) {
                    Out.i("FileUploadListener onComplete", "isSuccess: " + isSuccess);
                    Out.i("FileUploadListener onComplete", "path: " + path);
                    Log.e("resulttt", touxiangUrl + "\n"
                            + "----------------------------------------------写入缓存");
                    // The rounded preview goes into the image cache before the success check,
                    // keyed by the md5 of touxiangUrl. That is the same key setTouxiangDrawable
                    // builds, so the handler's later getImageByUrl on that URL can find the new
                    // picture.
                    Talriza.getInstance().file.putImage(MCryptoUtils.md5(touxiangUrl), circleBitmap);
                    if (isSuccess) {
                        saveFileZoom(photo);
                        for (int i = 0; i < zoomList.size(); i++) {
                            zoomList.get(i).delete();
                        }
                    }
                    Message msg = new Message();
                    msg.what = MS.UPLoad.complate;
                    msg.obj = p;
                    hander.sendMessage(msg);
                }
            });
            Talriza.getInstance().file.upLoad((FormFile) formFile);
        }
        return formFile;
    }

    /**
     * Only builds the request for the submit endpoint and its listener; the caller must pass the
     * result to CommMethod.request. The reply is handled as Qinqinghao.Submit.
     */
    private WebRequest SubmitQinqinghao() {
        WebRequest wr = new WebRequest();
        wr.setContext(this);
        String sendqqh = "submitqinqinghao";
        wr.setUrl("http://server.example:8066/user/" + sendqqh);
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("huiyuanid", "" + huiyuan.getUserhuiyuanid());
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage p) {
                Message msg = new Message();
                if (p.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.Qinqinghao.Submit;
                    msg.obj = p;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Builds a delete request keyed by the record id. The record must be non-null, which holds
     * whenever the delete button is visible because add mode hides it. A status of -1 is posted as
     * net_2.error.
     */
    private WebRequest DeleteQinqinghao(userqinqinghao qinqinghao) {
        WebRequest wr = new WebRequest();
        wr.setContext(this);
        String sendqqh = "delqinqinghao";
        wr.setUrl("http://server.example:8066/user/" + sendqqh);
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userqinqinghaoid", "" + qinqinghao.getUserqinqinghaoid());
        wr.setParam(param);
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage p) {
                Message msg = new Message();
                if (p.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.Qinqinghao.Delete;
                    msg.obj = p;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Creates the horizontal progress dialog that the upload callbacks and handler update through
     * m_pDialog; it can be cancelled with back.
     */
    private void sendImage() {
        m_pDialog = new ProgressDialog(me);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setTitle(me.getString(R.string.wz_tishi));
        m_pDialog.setMessage(me.getString(R.string.wz_shangchuan1));
        m_pDialog.setIcon(R.drawable.logo);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(true);
        m_pDialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == et_relation) {
                // 设置监听
                MAlert dialog = new MAlert(me);
                dialog.setOnDialogBtnListener(new OnDialogBtnListener() {

                    @Override
                    public void OnSureClick(DialogData dialogData) {
                        String restr = (String) dialogData.getObj();
                        et_relation.setText(restr);
                        dialogData.getDialogInterface().dismiss();
                    }

                    @Override
                    public void OnCancelClick(DialogData dialogData) {
                        dialogData.getDialogInterface().dismiss();
                    }
                });
                dialog.ChooseRelaytion(2);
            }
        }
        return true;
    }

    /**
     * Pushes a changed record into the list adapter of the static RelNumFragment.rnFrag. A null
     * bean, a missing fragment or a missing adapter makes this do nothing.
     */
    public void updateList(userqinqinghao bean) {
        if (bean != null) {
            RelNumFragment fragment = RelNumFragment.rnFrag;
            if (fragment != null) {
                if (fragment.adapter != null) {
                    fragment.adapter.updateItem(bean);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Out.i("requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case PopChoosePic.PickType.CAPTURE:
                if (resultCode == RESULT_CANCELED) {
                    Out.w("用户取消拍照");
                    return;
                } else {
                    // file was set to the capture target in getImagefromIntent before the camera
                    // started, so cropping uses that same file.
                    startPhotoZoom(file);
                }
                break;
            case PopChoosePic.PickType.GRALLY:
                if (data != null) {
                    Uri uri = data.getData();
                    // Resolves the picked content Uri to a file path. galleryPath must be non-null
                    // here, because startPhotoZoom then takes the copy branch.
                    galleryPath = MUriUtils.getPath(me, uri);
                    Out.d(tag, "GRALLY path=" + galleryPath);
                    file = new File(galleryPath);
                    startPhotoZoom(file);
                } else {
                    Out.e(tag, "GRALLY :data is null !");
                }
                break;
            case PopChoosePic.PickType.CUT_IMAGE:
                if (data != null) {
                    setPicToView(data);
                } else {
                    Out.e(tag, "CUT_IMAGE: data is null !");
                }
                break;
            default:
                sqlHelper.getMContact(requestCode, resultCode, data, 100);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Delete sends at once, with no confirmation step; the handler finishes the screen only
        // when the reply contains the ok text and the local cache entry was removed.
        if (v == btn_delete) { // 删除亲情号
            loading = Alert.CreateDialog(me, R.string.loading);
            loading.show();
            CommMethod.request(DeleteQinqinghao(qinqinghao));
        } else if (v == btn_tongxun) {
            // Request code 100 opens the contact picker; its result reaches the default branch of
            // onActivityResult.
            MAlert.ChooseContact(me, 100);
        }
    }

    // 设置头像
    public void showPopMenu() {
        AlertDialog.Builder normalDia = new AlertDialog.Builder(me);
        normalDia.setIcon(R.drawable.ic_launcher);
        normalDia.setTitle(app.getString(R.string.wz_xztupian));
        normalDia.setIcon(R.drawable.activity_touxiang_upload_select);
        normalDia.setPositiveButton(app.getString(R.string.dialog_capture),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getImagefromIntent(PopChoosePic.PickType.CAPTURE);
                    }
                });
        normalDia.setNegativeButton(app.getString(R.string.dialog_grally),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getImagefromIntent(PopChoosePic.PickType.GRALLY);
                    }
                });
        normalDia.create().show();
    }

    /**
     * The current avatar file. It is the camera target, then the gallery original, and doZoom
     * replaces it with the file it crops. A non-null value means a new avatar will be uploaded on
     * save, and the update branches of the handler reset it to null.
     */
    private File file = null;
    /**
     * The image cache directory built in onCreate.
     */
    String path = "";

    /**
     * Camera capture names the file from touxiangUrl. In add mode the URL is empty, so the name is
     * "image.jpg". When editing, it is the md5Low of the avatar URL plus ".jpg", which sets a
     * stable name per record.
     */
    private void getImagefromIntent(int pickType) {
        switch (pickType) {
            case PopChoosePic.PickType.CAPTURE:
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String touxiangName;
                if (MTextUtils.isEmpty(touxiangUrl)) {
                    touxiangName = "image";
                } else {
                    touxiangName = MCryptoUtils.md5Low(touxiangUrl);
                }
                file = new File(path + "/" + touxiangName + ".jpg");
                Out.d(tag, file.getAbsolutePath() + " name:" + file.getName());
                Uri finaluri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, finaluri);
                startActivityForResult(intent, pickType);
                break;
            case PopChoosePic.PickType.GRALLY:
                ZoomPics();
                break;
            default:
                MViewUtils.toastLong(me, me.getString(R.string.wz_chuansong));
                break;
        }
    }

    /**
     * Opens any openable JPEG through ACTION_GET_CONTENT; the result comes back under the GRALLY
     * request code.
     */
    protected void ZoomPics() {
        Intent intentPic = new Intent(Intent.ACTION_GET_CONTENT);
        intentPic.addCategory(Intent.CATEGORY_OPENABLE);
        intentPic.setType("image/jpeg");
        startActivityForResult(intentPic, PopChoosePic.PickType.GRALLY);
    }

    /**
     * A camera capture, with galleryPath null, is cropped directly. A gallery pick is first copied
     * next to the original with "-副本" before the extension. For example, /sdcard/DCIM/a.jpg gives
     * typeStr ".jpg", and the copy goes to /sdcard/DCIM/a-副本.jpg. The path must contain a dot, or
     * substring gets index -1.
     */
    private void startPhotoZoom(final File originalFile) {
        if (galleryPath != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String typeStr = galleryPath.substring(galleryPath.lastIndexOf("."));
                    String name = galleryPath.substring(0,
                            galleryPath.length() - typeStr.length())
                            + "-副本";

                    Log.e("resulttt", "新文件路径" + name + typeStr);
                    FileCopyUtil fileCopyUtil = FileCopyUtil.getInstance();
                    fileCopyUtil.setAddOperation(ao);
                    fileCopyUtil.copyfile(originalFile, new File(name + typeStr), true, me);
                }
            }).run();
        } else
            doZoom(originalFile);
    }

    /**
     * The crop activity was asked for return-data, so the bitmap comes in the "data" extra. The
     * rounded version is shown, the raw bitmap overwrites file for upload, and galleryPath is
     * cleared so the next pick starts fresh.
     */
    protected void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            photo = bundle.getParcelable("data"); // 原图
            circleBitmap = CommMethod.getRoundedCornerBitmap(photo);
            iv_relation_touxiang.setImageBitmap(circleBitmap);
            saveToUpfile(photo);
            galleryPath = null;
        } else
            Out.e(tag, "bundle is null");
    }

    /*
     * 保存图片到缓存目录，不上传
     */
    private void saveFileZoom(final Bitmap photo) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String path = Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
                try {
                    Log.e("resulttt", "路径=" + MSysUtils.getSDCardPath() + path);
                    String allFilePath = MSysUtils.getSDCardPath() + "/"
                            + MFileUtils.addPathName(path, cacheKey);
                    MImageUtils.saveBitmap(new File(allFilePath), photo);
                } catch (SDCardNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 保存图片数据，用于上传文件，
     */
    private void saveToUpfile(final Bitmap photo) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.e("resulttt", "存储的bitmap=====" + file.length());
                MImageUtils.saveBitmap(file, photo);
                Log.e("resulttt", "存储的bitmap=====" + file.length());

            }
        }).start();
    }

    @Override
    public void doZoom(File targetFile) {
        if (targetFile == null) {
            Toast.makeText(context, app.getString(R.string.mubiao_null), Toast.LENGTH_SHORT).show();
        } else {
            zoomList.add(targetFile);
            file = targetFile;
            Uri uri = Uri.fromFile(targetFile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/jpeg");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, PopChoosePic.PickType.CUT_IMAGE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deleteCacheImage();
            Log.e("resulttt", "-------------------------返回--------------------------");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes each file recorded by doZoom and logs whether each delete succeeded. This includes
     * the camera capture file when a capture was cropped.
     */
    void deleteCacheImage() {
        Log.e("resulttt", "-------------------------删除--------------------------");
        if (zoomList.size() > 0) {
            for (int i = 0; i < zoomList.size(); i++) {
                Log.e("resulttt", zoomList.get(i).getAbsolutePath()
                        + "-------------------------返回--------------------------"
                        + zoomList.get(i).delete());
            }
        }
    }

    /**
     * The handler holds all reply handling, chosen by msg.what. UPLoad.send updates progress,
     * net_2.error shows a network warning, Submit finishes, and the remaining codes parse msg.obj
     * as a WebPage through JS. Set and UPLoad.complate share identical success handling, Add
     * caches and finishes, and Delete removes the cached record.
     */
    public SetRelNumActivity() {
        hander = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Log.e("resulttt", "标记--------------------" + msg.what);
                WebPage p;
                String json;
                JS.Dson dson;
                if (msg.what == MS.UPLoad.send) {// 显示上传
                    long total = (Long) msg.obj;
                    // Progress is set to the dialog maximum minus the reported total, and only
                    // while a progress dialog exists.
                    if (m_pDialog != null)
                        m_pDialog.setProgress(m_pDialog.getMax() - (int) total);
                } else if (msg.what == MS.UPLoad.savePicZoom) {// 显示下载

                } else if (msg.what == MS.net_2.error) {// 网络连接失败
                    Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
                } else if (msg.what == MS.Qinqinghao.Submit) {
                    p = (WebPage) msg.obj;
                    dson = new JS().AJS(me, p);
                    if (dson.getJsondata().contains(app.getString(R.string.wz_ok))) {
                        Out.w(tag, "亲情号设置提交成功");
                    }
                    // Closes the screen whether or not the reply contained the ok text; the check
                    // only decides the log line.
                    me.finish();
                } else {
                    // Every code that reaches here must carry a WebPage in msg.obj, or the cast
                    // fails.
                    p = (WebPage) msg.obj;
                    dson = new JS().AJS(me, p);
                    if (msg.what == MS.Qinqinghao.Set) { // 设置亲情号
                        // Clears the pending avatar so a later save in this screen sends a plain
                        // update without a file.
                        file = null;
                        if (m_pDialog != null)
                            m_pDialog.dismiss();
                        if (dson.isJson()) {// 上传成功
                            userqinqinghao qinqh = (userqinqinghao) GsonUtils.parseJson(dson.getJsondata(),
                                    new TypeToken<userqinqinghao>() {
                                    }.getType());
                            // Stores the server's copy of the record in MemeryCache under the
                            // member id.
                            MemeryCache.setAutoSingleKeyCache(huiyuan.getUserhuiyuanid() + "", qinqh);
                            MemeryCache.logCacheAllKey();
                            Alert.ShowInfo(me, R.string.wz_setqdOk);

                            // Reads the avatar back through the image cache by touxiangUrl, the
                            // same key the upload callback filled, then closes the screen.
                            FileRequest fr = new FileRequest(me);
                            fr.setUrl(touxiangUrl);
                            fr.setFileType(FileType.Image);

                            String key = MCryptoUtils.md5(fr.getUrl());
                            Log.e("reulttt", "上传完毕-------" + key + "---------");
                            bim = Talriza.getInstance().file.getImageByUrl(fr);
                            iv_relation_touxiang.setImageBitmap(bim);
                            me.finish();
                        } else {
                            Alert.MakeSureInfo(me, dson.getJsondata());
                        }
                    } else if (msg.what == MS.UPLoad.complate) {
                        file = null;
                        if (m_pDialog != null)
                            m_pDialog.dismiss();
                        if (dson.isJson()) {// 上传成功
                            userqinqinghao qinqh = (userqinqinghao) GsonUtils.parseJson(dson.getJsondata(),
                                    new TypeToken<userqinqinghao>() {
                                    }.getType());
                            MemeryCache.setAutoSingleKeyCache(huiyuan.getUserhuiyuanid() + "", qinqh);
                            MemeryCache.logCacheAllKey();
                            Alert.ShowInfo(me, R.string.wz_setqdOk);

                            FileRequest fr = new FileRequest(me);
                            fr.setUrl(touxiangUrl);
                            fr.setFileType(FileType.Image);

                            String key = MCryptoUtils.md5(fr.getUrl());
                            Log.e("reulttt", "上传完毕-------" + key + "---------");
                            bim = Talriza.getInstance().file.getImageByUrl(fr);
                            iv_relation_touxiang.setImageBitmap(bim);
                            me.finish();
                        } else {
                            Alert.MakeSureInfo(me, dson.getJsondata());
                        }
                    } else if (msg.what == MS.Qinqinghao.Add) {// 添加亲情号
                        // The add branch leaves file as it is and does not reload the avatar; it
                        // caches the returned record and closes only when the reply parses as
                        // JSON.
                        if (m_pDialog != null)
                            m_pDialog.dismiss();
                        if (dson.isJson()) {// 上传成功
                            userqinqinghao qinqh = (userqinqinghao) GsonUtils.parseJson(dson.getJsondata(),
                                    new TypeToken<userqinqinghao>() {
                                    }.getType());
                            MemeryCache.setAutoSingleKeyCache(huiyuan.getUserhuiyuanid() + "", qinqh);
                            Alert.ShowInfo(me, R.string.wz_tgqdok);
                            me.finish();
                        } else {
                            Alert.ShowInfo(me, dson.getJsondata());
                        }
                    } else if (msg.what == MS.Qinqinghao.Delete) { // 删除亲情号
                        // The reply text is always shown. The screen closes only if the text
                        // contains the ok string and MemeryCache.removeCache reports removal;
                        // otherwise it stays open and logs the failure.
                        Alert.ShowInfo(me, dson.getJsondata());
                        if (dson.getJsondata().contains(app.getString(R.string.wz_ok))) {
                            boolean rem = MemeryCache.removeCache(qinqinghao);
                            if (rem) {
                                me.finish();
                            } else {
                                Out.w("MS.Qinqinghao.Delete", "本地数据删除失败");
                            }
                        }
                    }
                }
                // Runs for every message, including progress and error ones, so the loading dialog
                // disappears at the first message after a request starts.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        };
    }

    /**
     * Empty in add mode. setTouxiangDrawable sets it for an existing record, and it names the
     * camera file and the cache keys.
     */
    private String touxiangUrl = "";

    /**
     * Shows the default icon first and builds the avatar URL from the record id; cacheKey is the
     * md5 of that URL. On a cache hit, the rounded cached bitmap is shown. On a miss, bim becomes
     * the default icon and BitmapUtils fetches the URL: on failure it shows the rounded default,
     * and on success the rounded download.
     */
    public void setTouxiangDrawable(userqinqinghao qinqh) {
        iv_relation_touxiang.setImageResource(R.drawable.icon_huiyuan_touxiang);
        Log.e("resulttt", "qinqh.getUserqinqhid() =" + qinqh.getUserqinqinghaoid() + "====" + qinqh.getCacheKey());
        touxiangUrl = "http://server.example:8066/qinqinghao/"
                + qinqh.getUserqinqinghaoid() + ".jpg";
        FileRequest fr = new FileRequest(me);
        fr.setUrl(touxiangUrl);
        fr.setFileType(FileType.Image);
        fr.setFileListener(fileDownloadListener);
        cacheKey = MCryptoUtils.md5(fr.getUrl());

        bim = Talriza.getInstance().file.getImageByUrl(fr);
        Log.e("resulttt", bim == null ? "缓存中没有图片" : "缓存中有图片" + MImageUtils.bitmap2Bytes(bim).length);
        if (bim == null) {
            bim = MImageUtils.drawable2Bitmap(me.getResources().getDrawable(
                    R.drawable.icon_huiyuan_touxiang));
            Out.i("HuiyuanListAdapter", "bmp is null.");
            Out.i("HuiyuanListAdapter", "URL=" + touxiangUrl);
            BitmapUtils bt = new BitmapUtils(me);
            BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    Bitmap Cbim = CommMethod.getRoundedCornerBitmap(bim);// 根据半径生成了圆角的bitmap
                    Drawable dra = MImageUtils.bitmap2Drawable(me, Cbim);
                    Out.i("bmp size:" + MImageUtils.bitmap2Bytes(bim).length);
                    iv_relation_touxiang.setImageDrawable(dra);
                }

                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                    Log.e("resulttt", "bmp size:" + MImageUtils.bitmap2Bytes(bitmap).length);
                    Bitmap roundedCornerBitmap = CommMethod.getRoundedCornerBitmap(bitmap);
                    iv_relation_touxiang.setImageBitmap(roundedCornerBitmap);
                }
            };
            bt.display(iv_relation_touxiang, touxiangUrl, callback);
        } else {
            Bitmap Cbim = CommMethod.getRoundedCornerBitmap(bim);// 根据半径生成了圆角的bitmap
            Drawable dra = MImageUtils.bitmap2Drawable(me, Cbim);
            Out.i("bmp size:" + MImageUtils.bitmap2Bytes(bim).length);
            iv_relation_touxiang.setImageDrawable(dra);
        }
    }
}
