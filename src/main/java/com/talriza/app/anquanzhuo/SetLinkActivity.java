/*
 * Lets the user edit one of three contact slots, each a name and a phone number, and returns the
 * result to the caller. The "tagKey" extra picks the slot (1000, 1001 or 1002), and the fields are
 * prefilled from the userhuiyuan object in MemeryCache. The btn_tongxun button opens a contact
 * chooser through MAlert. The chooser's result comes back through onActivityResult into SqlHelper,
 * whose callback overwrites both fields. The title bar's right action validates the input, builds
 * an MContact and returns it with the slot key as result code. The fields must be loaded before
 * getContact writes to them, and intiData must run before any result arrives.
 */
package com.talriza.app.anquanzhuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talriza.app.anquanzhuo.adapter.myclass.MContact;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.ui.MAlert;
import com.talriza.app.aqz.utils.SqlHelper;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

/*
 * 设置联系人界面
 */
public class SetLinkActivity extends RootActivity implements View.OnClickListener {
	/**
	 * Points at this activity so anonymous listeners can show toasts and call finish.
	 */
	SetLinkActivity me = null;
	Button btn_tongxun;
	private EditText et_number;
	private EditText et_mingcheng;
	TitleBar tb_top;
	/**
	 * Slot selector read from the "tagKey" extra; 0 when the extra is missing. It is reused as the
	 * result code in the save listener.
	 */
	int key = 0;
	/**
	 * Assigned only by setContact after both checks pass, then read by the save listener.
	 */
	MContact cont = null;
	private BasePanel basePanel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		me = this;
		basePanel = new BasePanel(this);
		setContentView(R.layout.activity_setlink);
		et_mingcheng = basePanel.loadEdit(R.id.et_mingcheng);
		et_number = basePanel.loadEdit(R.id.et_number);
		btn_tongxun = basePanel.loadButton(R.id.btn_tongxun);
		btn_tongxun.setOnClickListener(this);		
		// Runs after both EditTexts are loaded, because it writes into them.
		getContact();
		intiData();
		setTop();

	}
	
	/*
	 * 设置联系人
	 */
	private boolean setContact() {
		// The name is checked first, so at most one toast appears. An empty name stops before the
		// phone check, and cont keeps its previous value on any failure.
		boolean b = false;
		if (MTextUtils.isAbsolutelyEmpty(et_mingcheng.getText().toString())) {
			MToast.show(me, app.getString(R.string.wz_lianxiren));
		} else {
			if (!MTextUtils.isPhone(et_number.getText().toString())) {
				MToast.show(me, app.getString(R.string.wz_phone));
			} else {
				cont = new MContact(et_mingcheng.getText().toString(), et_number.getText().toString());
				b = true;
			}
		}
		return b;
	}

	private String setNull(String str) {
		// Null becomes an empty string; any other value is returned unchanged.
		return str == null ? "" : str;
	}

	/*
	 * 初始化数据
	 */
	private void getContact() {
		Intent intent = getIntent();
		userhuiyuan huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		key = intent.getIntExtra("tagKey", 0);
		// Any key other than 1000–1002, including the default 0, leaves both fields as loaded from
		// the layout.
		if (key == 1000) {
			et_mingcheng.setText(setNull(huiyuan.getLianxiren1()));
			et_number.setText(setNull(huiyuan.getDianhua1()));
		} else if (key == 1001) {
			et_mingcheng.setText(setNull(huiyuan.getLianxiren2()));
			et_number.setText(setNull(huiyuan.getDianhua2()));
		} else if (key == 1002) {
			et_mingcheng.setText(setNull(huiyuan.getLianxiren3()));
			et_number.setText(setNull(huiyuan.getDianhua3()));
		}
	}

	SqlHelper sqlHelper = null;
	private void intiData() {
		// Must exist before onActivityResult runs, since that method calls sqlHelper without a
		// null check.
		sqlHelper = new SqlHelper(me);
		sqlHelper.setOnSqlComplete(new SqlHelper.OnSqlComplete(){
			@Override
			public void onQueryContactComplete(MContact contact) {
				Out.d("MContact.name", contact.getName());
				Out.d("MContact.phonennum", contact.getPhoneNum());
				// Replaces whatever getContact prefilled with the chosen contact's values.
				et_mingcheng.setText(contact.getName() + "");
				et_number.setText(contact.getPhoneNum() + "");
			}			
		});
	}

	/*
	 * 设置标题条
	 */
	private void setTop() {
		tb_top = new TitleBar(this);
		tb_top.setTitle(app.getString(R.string.app_setlianxiren));
		tb_top.setRightText(R.string.save);
		tb_top.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (setContact()) {

					Intent intent = new Intent();
					// The extra name "tagKey" carries the MContact back; the slot itself travels
					// as the result code.
					intent.putExtra("tagKey", cont);
					// The caller tells the slots apart by resultCode: 1000, 1001 or 1002 as
					// received.
					setResult(key, intent);
					me.finish();
				}
			}
		});

		tb_top.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {

			@Override
			public void OnClickListener(ImageButton imgbtn) {

				// The left image button closes the screen without setting a result. The right
				// image button does nothing here, because saving is handled by setRightListener.
				if (imgbtn == tb_top.imbtn_left) {
					me.finish();
				} else if (imgbtn == tb_top.imbtn_right) {
					;
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the same request code that onClick used to open the chooser.
		sqlHelper.getMContact(requestCode, resultCode, data, 0x64);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_tongxun) {
			MAlert.ChooseContact(me, 0x64);
		}
	}

}
