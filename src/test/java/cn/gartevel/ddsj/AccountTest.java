/*
 * Robolectric tests that walk the account screens from start to finish: register, log in, recover
 * a lost password, change it from settings and log out. The helpers type into fields, click views,
 * read and close the newest error dialog, open the 我的 tab and log a new account in. Most tests
 * first create an account through registerUser and then drive the screens against it, checking
 * error texts and the stored login state.
 */
package cn.gartevel.ddsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gartevel.ddsj.activity.FindPswdActivity;
import cn.gartevel.ddsj.activity.FindPswdSubmitActivity;
import cn.gartevel.ddsj.activity.LoginActivity;
import cn.gartevel.ddsj.activity.MainActivity;
import cn.gartevel.ddsj.activity.RegisteredActivity;
import cn.gartevel.ddsj.activity.RegisteredNextActivity;
import cn.gartevel.ddsj.activity.SetActivity;
import cn.gartevel.ddsj.activity.UpdatePswdActivity;
import cn.gartevel.ddsj.activity.UserAgreementActivity;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	/**
	 * Sets the text directly, with no keyboard involved.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The text of the newest dialog_error, once one shows. */
	static String errorDialog() {
		// Waits until the newest dialog is showing and has ll_cancel, the mark of the error
		// layout, so a loading dialog that appears first is not mistaken for it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.tv_error)).getText().toString();
		// Closes the dialog so the next call waits for a fresh one instead of reading this one
		// again.
		dialog.findViewById(R.id.ll_cancel).performClick();
		return text;
	}

	/** MainActivity with its 我的 tab showing. */
	static MainActivity myTab() {
		MainActivity main = StartTest.start();
		// Child 1 of the bottom bar holds the tabs, and its child 2 is 我的.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(1);
		tabs.getChildAt(2).performClick();
		// tv_nickname exists only once that tab's fragment view has been inflated.
		waitFor(() -> main.findViewById(R.id.tv_nickname) != null);
		return main;
	}

	static LoginActivity logIn(Activity from, String phone, String password) {
		LoginActivity login = next(from, LoginActivity.class);
		type(login, R.id.user_phone, phone);
		type(login, R.id.user_pswd, password);
		click(login, R.id.login);
		// Returns without waiting, so callers can either wait for success or read an error dialog.
		return login;
	}

	/** Logs a new account in from 我的's head image; returns its phone. */
	static String logInFromMyTab(MainActivity main, String password) throws Exception {
		String phone = registerUser(password);
		click(main, R.id.iv_head);
		// Waits until the login screen is finishing, which the tests take as a successful log-in.
		waitFor(logIn(main, phone, password)::isFinishing);
		return phone;
	}

	@Test
	public void logInFromMyTabShowsNickname() throws Exception {
		String phone = registerUser("secret");
		// The USERID is read from the data object of the server's reply and then sent to
		// ImageServlet with a nickname, all before the app is opened.
		String id = post("UserServlet", "FunCode", "4", "PHONENO", phone, "USERKEY", "secret")
				.getJSONObject("data").getString("USERID");
		post("ImageServlet", "FunCode", "200", "USERID", id, "USERKEY", "secret", "USERNICKNAME", "小王");
		MainActivity main = myTab();
		// Before logging in, the header shows the log-in prompt.
		assertEquals("登录/注册", text(main, R.id.tv_nickname));
		click(main, R.id.iv_head);
		LoginActivity login = logIn(main, phone, "secret");
		waitFor(login::isFinishing);
		SharePreferenceUtil sp = Application.getInstance().getSpUtil();
		assertTrue(sp.getIsLogin());
		assertEquals(id, sp.getUserId());
		assertEquals(phone, sp.getUserPhone());
		// onResume is called by hand so the fragment refreshes its header after the login screen
		// has closed.
		main.getSupportFragmentManager().findFragmentByTag("MyFragment").onResume();
		assertEquals("小王", text(main, R.id.tv_nickname));
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
		String phone = registerUser("secret");
		// Built directly, without going through MainActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login);
		assertEquals("请输入账号密码！", errorDialog());
		type(login, R.id.user_phone, phone);
		type(login, R.id.user_pswd, "wrong");
		click(login, R.id.login);
		assertEquals("登陆失败,请检查用户名跟密码", errorDialog());
		// The same click, run through offline, must give the network error instead.
		assertEquals("请检查网络", offline(() -> click(login, R.id.login)));
		// The screen stays open after all three failures.
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = newPhone();
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		click(reg, R.id.user_agreement);
		next(reg, UserAgreementActivity.class);
		type(reg, R.id.userphoto, phone);
		click(reg, R.id.PhoneIndentifySend);
		Button send = (Button) reg.findViewById(R.id.PhoneIndentifySend);
		// The send button's label changing to 重新发送 marks that the code request has been handled.
		waitFor(() -> send.getText().toString().startsWith("重新发送"));
		type(reg, R.id.phonekey, smsCode(phone));
		click(reg, R.id.reg_next);
		RegisteredNextActivity next = next(reg, RegisteredNextActivity.class);
		type(next, R.id.et_pswd1, "abc123");
		// Mismatched passwords are tried first to get the error, then matching ones.
		type(next, R.id.et_pswd2, "abc124");
		click(next, R.id.registered);
		assertEquals("两次输入密码要一样哦，亲", errorDialog());
		type(next, R.id.et_pswd2, "abc123");
		click(next, R.id.registered);
		// Logs in from the second registration screen with the new password.
		LoginActivity login = logIn(next, phone, "abc123");
		waitFor(login::isFinishing);
		assertTrue(Application.getInstance().getSpUtil().getIsLogin());
	}

	@Test
	public void registerChecksThePhone() throws Exception {
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// Three checks in order: an empty number, 12345 as a badly formed number, then a number
		// that is already registered.
		click(reg, R.id.PhoneIndentifySend);
		assertEquals("手机号不能为空", errorDialog());
		type(reg, R.id.userphoto, "12345");
		click(reg, R.id.PhoneIndentifySend);
		assertEquals("手机格式不正确", errorDialog());
		type(reg, R.id.userphoto, registerUser("x"));
		click(reg, R.id.PhoneIndentifySend);
		assertEquals("该手机号已注册", errorDialog());
	}

	@Test
	public void findPasswordThenLogInWithTheNewOne() throws Exception {
		String phone = registerUser("old");
		FindPswdActivity find = Robolectric.buildActivity(FindPswdActivity.class).setup().get();
		// Empty fields are refused before any code is sent.
		click(find, R.id.reg_next);
		assertEquals("数据不能为空", errorDialog());
		type(find, R.id.ed_phone, phone);
		click(find, R.id.sendkey);
		Button send = (Button) find.findViewById(R.id.sendkey);
		waitFor(() -> send.getText().toString().startsWith("重新发送"));
		// The code field stays empty after sending, so the test types the code itself.
		assertEquals("", text(find, R.id.pkey));
		type(find, R.id.pkey, smsCode(phone));
		click(find, R.id.reg_next);
		FindPswdSubmitActivity submit = next(find, FindPswdSubmitActivity.class);
		type(submit, R.id.pswd1, "new");
		type(submit, R.id.pswd2, "new");
		click(submit, R.id.find_submit);
		// After the reset, the old password must fail and the new one must succeed.
		LoginActivity login = logIn(submit, phone, "old");
		assertEquals("登陆失败,请检查用户名跟密码", errorDialog());
		type(login, R.id.user_pswd, "new");
		click(login, R.id.login);
		waitFor(login::isFinishing);
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		MainActivity main = myTab();
		String phone = logInFromMyTab(main, "old");
		click(main, R.id.my_set);
		SetActivity set = next(main, SetActivity.class);
		click(set, R.id.updata_pswd);
		UpdatePswdActivity update = next(set, UpdatePswdActivity.class);
		// Expected error order: empty fields, new passwords that differ, wrong old password, then
		// no network.
		click(update, R.id.btn_update);
		assertEquals("数据不能为空！", errorDialog());
		type(update, R.id.old_pswd, "wrong");
		type(update, R.id.new_pswd1, "n1");
		type(update, R.id.new_pswd2, "n2");
		click(update, R.id.btn_update);
		assertEquals("两次密码输入不一致", errorDialog());
		type(update, R.id.new_pswd2, "n1");
		click(update, R.id.btn_update);
		assertEquals("原始密码输入错误", errorDialog());
		type(update, R.id.old_pswd, "old");
		assertEquals("请检查网络", offline(() -> click(update, R.id.btn_update)));
		// Retried online; success is checked by logging in with n1.
		click(update, R.id.btn_update);
		waitFor(logIn(update, phone, "n1")::isFinishing);
	}

	@Test
	public void logOutResetsTheHeader() throws Exception {
		MainActivity main = myTab();
		logInFromMyTab(main, "pw");
		click(main, R.id.my_uppswd);
		next(main, UpdatePswdActivity.class);
		// Clicked on main while UpdatePswdActivity is on top; performClick reaches main's view all
		// the same.
		click(main, R.id.exit_login);
		waitFor(() -> "登录/注册".equals(text(main, R.id.tv_nickname)));
		SharePreferenceUtil sp = Application.getInstance().getSpUtil();
		assertFalse(sp.getIsLogin());
		// Logging out leaves the stored phone as an empty string, not null.
		assertEquals("", sp.getUserPhone());
		assertTrue(main.findViewById(R.id.iv_head).isEnabled());
	}
}
