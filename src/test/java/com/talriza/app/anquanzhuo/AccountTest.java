package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.logIn;
import static com.talriza.app.anquanzhuo.Steps.next;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.Backend;

/**
 * 设置菜单和它打开的界面：个人资料、修改密码、意见反馈、检查更新、关于、帮助、清除缓存、退出，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 手机的 SD 卡，头像缓存在上面
	}

	/** 登录，主界面上点设置 */
	private static ChooseActivity settings() {
		click(logIn(PHONE, PASS), R.id.btn_choose);
		return next(ChooseActivity.class);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsTheAccountFromUserYonghu() {
		click(settings(), R.id.btn_userinfo);
		UserInfoActivity info = next(UserInfoActivity.class);
		await(() -> text(info, R.id.et_phone).equals(PHONE), "the account of user/yonghu");
		assertEquals(PHONE.substring(0, 5), text(info, R.id.et_nickname)); // 昵称最多 5 个字
	}
}
