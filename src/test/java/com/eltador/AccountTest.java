/*
 * Runs the account screens end to end in Robolectric. Each test builds the real activity, types
 * into its fields by id, clicks, then polls with waitFor until the asynchronous back-end reply
 * shows up: as a toast, as a finished activity, or as a record in the back end. Phones come from
 * TestApp.newPhone, so tests never share an account, and SMS codes are read straight from the back
 * end's codes table. Moves between screens are followed by taking the next started intent from the
 * previous activity's shadow and building that activity from it.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.clickInDialog;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.LoadingWebView;
import com.eltador.activity.ModifyPasswordActivity;
import com.eltador.global.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Register, log in, forgotten password, bind a phone, complete the profile, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The code the back end keeps for a phone, as the phone's SMS would show it. */
	private static String smsCode(final String phone) {
		// Requesting a code is asynchronous, so this polls until the back end holds a codes row
		// for the phone; the code is then read with a second lookup.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backEnd().find("codes", "phone", phone) != null;
			}
		});
		return backEnd().find("codes", "phone", phone).getString("code");
	}

	/**
	 * These screens call finish when the server accepts the request, so isFinishing serves as the
	 * success signal.
	 */
	private static void waitFinished(final Activity activity) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	private static Activity next(Activity from, Class<? extends Activity> type) {
		// Fails if the previous screen started a different class. Otherwise its intent, extras
		// included, is replayed into a fully set-up activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers the phone (password abc123) on the register screen that the intent starts; waits until it closes. */
	private static Activity register(Intent intent, String phone) {
		// The intent may be null, as in the first test, which opens the register screen directly.
		Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		type(register, R.id.account_edit, phone);
		click(register, R.id.get_valid_code_btn);
		type(register, R.id.valid_code, smsCode(phone));
		type(register, R.id.pwd_edit, "abc123");
		type(register, R.id.confirm_pwd, "abc123");
		click(register, R.id.ok_btn);
		waitFinished(register);
		return register;
	}

	@Test
	public void theFirstUserOfAFreshBackEndRegistersInTimeAndLogsIn() {
		// Empties the back end so this registration is the very first user; the test checks that
		// it still completes and that logging in works.
		TestApp.freshBackEnd();
		String phone = TestApp.newPhone();
		register(null, phone);
		TestApp.login(phone, "abc123");
	}

	@Test
	public void registerThenCompleteTheProfileThenLogIn() {
		String phone = TestApp.newPhone();
		// Called only to ensure the back end is running before the login screen talks to it.
		backEnd();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.rightlayout);
		// Login starts registration for a result. The finished register screen's result is fed
		// back with RESULT_OK, after which login opens the profile screen checked next.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		Activity register = register(intent, phone);
		shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());

		// a new user completes the profile first
		Activity complete = next(login, CompleteInfoActivity.class);
		type(complete, R.id.nick_name, "小王");
		click(complete, R.id.gender_layout);
		clickInDialog("女");
		// The date dialog is driven through the latest dialog; updateDate takes a zero-based
		// month, so 4 means May.
		click(complete, R.id.birthday_layout);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1995, 4, 20);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		click(complete, R.id.disagree_protrol);
		click(complete, R.id.ok_btn);
		waitFinished(complete);
		assertEquals("完善资料成功", lastToast());
		JSONObject user = backEnd().find("users", "phone", phone);
		assertEquals("小王", user.getString("name"));
		assertEquals("女", user.getString("gender"));

		// Clearing the stored uid and login result means the uid asserted below can only have come
		// from this fresh login.
		Common.setUid("");
		Common.saveLoginResult(RuntimeEnvironment.getApplication(), null);
		TestApp.login(phone, "abc123");
		assertEquals(user.getString("uid"), Common.getUid(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void differentPasswordsAreRefusedBeforeAnythingIsSent() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.account_edit, TestApp.newPhone());
		type(register, R.id.pwd_edit, "abc123");
		type(register, R.id.confirm_pwd, "abc124");
		// A code is typed so that the password mismatch is the only thing wrong.
		type(register, R.id.valid_code, "123456");
		click(register, R.id.ok_btn);
		assertEquals(register.getString(R.string.confirm_equalse_pwd), lastToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndARightOneLogsIn() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "right1", "小李");
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_edit, phone);
		type(login, R.id.pwd_edit, "wrong1");
		click(login, R.id.ok_btn);
		// The wrong-password reply comes back asynchronously, so this waits for the server's toast
		// text before checking that the screen stayed open.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "密码错误".equals(lastToast());
			}
		});
		assertFalse(login.isFinishing());

		type(login, R.id.pwd_edit, "right1");
		click(login, R.id.ok_btn);
		waitFinished(login);
		assertEquals(uid, Common.getUid(login));
		// The stored login result keeps the password that succeeded, not the wrong one typed
		// first.
		assertEquals("right1", Common.getLoginResult(login).password);
		boolean told = false;
		// Scans every broadcast sent so far; a single one with the register-success action is
		// enough.
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "com.eltador.intent.action.ACTION_REGISTER_SUCCESS".equals(broadcast.getAction());
		}
		assertTrue("MainActivity is told to log in to chat", told);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCode() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "old123", "小赵");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_pwd_btn);
		Activity forget = next(login, ForgetPwdActity.class);
		type(forget, R.id.forget_account_edit, phone);
		click(forget, R.id.get_valid_code_btn);
		type(forget, R.id.forget_valid_code, smsCode(phone));
		type(forget, R.id.forget_pwd_edit, "new123");
		type(forget, R.id.forget_confirm_pwd, "new123");
		click(forget, R.id.ok_btn);
		waitFinished(forget);

		// The back-end record proves the reset reached the server, and the login after it proves
		// the new password works.
		assertEquals("new123", backEnd().find("users", "phone", phone).getString("password"));
		TestApp.login(phone, "new123");
	}

	@Test
	public void aPhoneIsBoundToTheAccount() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小孙");
		TestApp.login(phone, "abc123");
		final String newPhone = TestApp.newPhone();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
		intent.putExtra("phone", phone);
		final Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
		click(bind, R.id.commint_btn);
		type(bind, R.id.phone, newPhone);
		click(bind, R.id.get_valid_code_btn);
		String code = smsCode(newPhone);
		// a mistyped code binds nothing
		type(bind, R.id.valid_code, code + "9");
		// The first submit uses the code with an extra digit and must end in the wrong-code toast
		// before the right code is tried.
		click(bind, R.id.commint_btn);
		TestApp.waitToast("验证码错误");
		type(bind, R.id.valid_code, code);
		TestApp.settle();
		click(bind, R.id.commint_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "绑定成功".equals(lastToast());
			}
		});
		// The binding is checked both on the user record and on the screen's own phone text.
		assertEquals(newPhone, backEnd().find("users", "uid", uid).getString("phone"));
		assertEquals(newPhone, ((TextView) bind.findViewById(R.id.phone_text)).getText().toString());
	}

	@Test
	public void thePasswordIsChangedWhileLoggedIn() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "小周");
		TestApp.login(phone, "abc123");
		Activity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		type(modify, R.id.old_pwd_edit, "abc123");
		type(modify, R.id.new_pwd, "xyz789");
		type(modify, R.id.review_new_pwd, "xyz789");
		click(modify, R.id.ok_btn);
		waitFinished(modify);
		// The locally saved password changes as well as the server's; the server side is proved by
		// logging in with the new one.
		assertEquals("xyz789", Common.getLoginResult(modify).password);
		TestApp.login(phone, "xyz789");
	}

	@Test
	public void theUserProtocolOpensFromTheRegisterScreen() throws Exception {
		backEnd();
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.user_register_agreementTv);
		Activity page = next(register, LoadingWebView.class);
		// The URL the web view was asked to load is fetched over the network, and the page text
		// must contain the agreement's title.
		String url = shadowOf((WebView) page.findViewById(R.id.banner_webView)).getLastLoadedUrl();
		assertNotNull(url);
		InputStream in = new URL(url).openStream();
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("用户协议"));
		in.close();
	}
}
