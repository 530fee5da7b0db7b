package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.logIn;
import static com.talriza.app.anquanzhuo.Steps.next;
import static com.talriza.app.anquanzhuo.Steps.sees;
import static com.talriza.app.anquanzhuo.Steps.str;
import static com.talriza.app.anquanzhuo.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.adapter.myclass.UserInfo;
import com.talriza.app.anquanzhuo.service.HoldSessionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.TimerTask;

import server.Backend;

/**
 * 进门的几件事：注册、登录、记住密码和自动登录、找回密码、会话过期，都在 App 自己的界面上，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class WayInTest {

	@Before
	public void setUp() {
		Steps.fresh();
	}

	@Test
	public void registerWithTheSmsCodeThenLogsInByItself() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_register);
		RegisterActivity reg = next(RegisterActivity.class);
		type(reg, R.id.et_phone, PHONE);
		type(reg, R.id.et_pass, PASS);
		type(reg, R.id.et_surepass, PASS);
		click(reg, R.id.btn_getidcode);
		sees("验证码发送成功");
		type(reg, R.id.et_idcode, Backend.store.smsCode(PHONE));
		click(reg, R.id.tv_right);
		sees("注册成功");
		next(LoginActivity.class);
		next(MainActivity.class);
		assertNotNull(Backend.store.account(PHONE));
	}

	@Test
	public void registerChecksItsFieldsAndTheCode() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.tv_right);
		sees(str(R.string.username_e));
		type(reg, R.id.et_phone, "1380013");
		click(reg, R.id.btn_getidcode);
		sees(str(R.string.wz_youxiaophone));
		type(reg, R.id.et_phone, PHONE);
		type(reg, R.id.et_pass, "abc");
		click(reg, R.id.tv_right);
		sees(str(R.string.wz_xiaoyu6));
		type(reg, R.id.et_pass, PASS);
		type(reg, R.id.et_surepass, "abc124");
		click(reg, R.id.tv_right);
		sees(str(R.string.wz_2cino));
		type(reg, R.id.et_surepass, PASS);
		click(reg, R.id.tv_right);
		sees(str(R.string.wz_YZMnull));
		type(reg, R.id.et_idcode, "000000");
		click(reg, R.id.tv_right);
		sees("验证码错误");
		Backend.stop();
		click(reg, R.id.btn_getidcode);
		sees(str(R.string.net_error));
	}

	@Test
	public void logInShowsTheAccountsWatches() {
		Backend.store.addAccount(PHONE, PASS);
		Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "H4");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_password, "abc");
		click(login, R.id.btn_login);
		sees(str(R.string.wz_mima));
		type(login, R.id.et_password, "abc999");
		click(login, R.id.btn_login);
		sees("密码错误");
		assertEquals("", ((TextView) login.findViewById(R.id.et_password)).getText().toString());

		MainActivity main = logIn(PHONE, PASS);
		assertTrue(Steps.screen(main).contains("张奶奶"));
		Steps.quiet(); // 打开时的第二问也答完
		Backend.store.addWatch(PHONE, "860000000000002", "李爷爷", "H3");
		main.onResume(); // 回到主界面，它再问 user/huiyuan
		await(() -> Steps.screen(main).contains("李爷爷"), "the watch list of user/huiyuan");
	}

	@Test
	public void rememberedUserComesBackAndLogsInAfterTheCountdown() {
		Backend.store.addAccount(PHONE, PASS);
		logIn(PHONE, PASS);

		Steps.fresh(); // 下次打开 App
		Backend.store.addAccount(PHONE, PASS);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AutoCompleteTextView user = (AutoCompleteTextView) login.findViewById(R.id.et_username);
		assertEquals(PHONE, ((UserInfo) user.getAdapter().getItem(0)).getUsername());
		assertEquals(PASS, ((TextView) login.findViewById(R.id.et_password)).getText().toString());
		assertTrue(((TextView) login.findViewById(R.id.btn_login)).getText().toString().endsWith(str(R.string.wz_login)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(MainActivity.class);
	}

	@Test
	public void loggingInWithoutRememberForgetsTheStoredPassword() {
		Backend.store.addAccount(PHONE, PASS);
		logIn(PHONE, PASS); // 记住密码默认勾着

		Steps.newProcess(); // 再登录一次，这回不勾记住密码
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.et_username, PHONE);
		type(again, R.id.et_password, PASS);
		click(again, R.id.chb_rename);
		assertFalse(((CheckBox) again.findViewById(R.id.chb_rename)).isChecked());
		click(again, R.id.btn_login);
		next(MainActivity.class);

		Steps.fresh(); // 下次打开 App：密码是空的，不倒计时，不自动登录
		Backend.store.addAccount(PHONE, PASS);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
		assertEquals(str(R.string.app_login), ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void logInWithoutTheBackendShowsANetworkError() {
		Backend.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_password, PASS);
		click(login, R.id.btn_login);
		sees(str(R.string.net_error));
	}

	@Test
	public void forgottenPasswordIsReplacedWithTheSmsCode() {
		Backend.store.addAccount(PHONE, PASS);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_fpass);
		ReFindPass re = next(ReFindPass.class);
		type(re, R.id.et_phonenumber, PHONE);
		click(re, R.id.btn_getidcode);
		sees("验证码发送成功");
		type(re, R.id.et_password, "newpass1");
		type(re, R.id.et_surepass, "newpass2");
		click(re, R.id.tv_right);
		sees(str(R.string.wz_buyizhi));
		type(re, R.id.et_surepass, "newpass1");
		type(re, R.id.et_idcode, "000000");
		click(re, R.id.tv_right);
		sees("验证码错误");
		type(re, R.id.et_idcode, Backend.store.smsCode(PHONE));
		click(re, R.id.tv_right);
		sees("密码修改成功");
		click(re, R.id.imbtn_left);
		next(LoginActivity.class);
		logIn(PHONE, "newpass1");
	}

	@Test
	public void heartbeatOfAnEndedSessionBringsTheLoginBack() throws Exception {
		Backend.store.addAccount(PHONE, PASS);
		MainActivity main = logIn(PHONE, PASS);
		HoldSessionService service = Robolectric.buildService(HoldSessionService.class).create().startCommand(0, 1).get();
		Backend.store.endSessions();
		((TimerTask) Steps.field(service, HoldSessionService.class, "task")).run(); // 定时器到点
		sees(str(R.string.wz_fuwuguoqi));
		next(LoginActivity.class);
		assertTrue(main.isFinishing());
	}
}
