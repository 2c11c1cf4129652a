/*
 * Drives the settings screen and the pages it opens through Robolectric, and checks each one
 * against the app's saved preferences, the broadcasts recorded by the shadow application and the
 * back end that TestApp serves. Helpers open the settings screen, follow the most recently started
 * intent to the activity it names, unwrap list adapters from pull-to-refresh lists and fetch the
 * page a web view last loaded. Tests that need a user create and log one in through TestApp first,
 * then use waitFor for lists and toasts that depend on network answers. The logout test also logs
 * into the chat library and reads its connection by reflection, so it can check that the
 * connection is dropped.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.eltador.activity.BannerLoadingWebView;
import com.eltador.activity.InviteFriendsActivity;
import com.eltador.activity.UserReportActivity;
import com.eltador.global.Common;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Settings, privacy (blocked users), about, feedback, help and web pages, report, invite, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Takes the intent the activity started most recently, asserts that it targets the expected
	 * class, and builds that activity with the same intent through create, start and resume, so
	 * the activity gets the extras the app would pass. A null intent, meaning nothing was started,
	 * fails here with a NullPointerException.
	 */
	private static Activity next(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The settings screen as "my centre" opens it. */
	private static Activity settings() {
		// Builds a new instance on every call, so a second call reads whatever an earlier instance
		// saved.
		return Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
	}


	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	private static ListAdapter rows(View root) {
		// The root may be a whole content view or any parent that holds the list, because
		// findViewById searches its subtree.
		ListView list = ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// The pull-to-refresh list adds loading header and footer views, so the ListView wraps its
		// adapter in a HeaderViewListAdapter. Unwrapping it makes the count include data rows
		// only: one blocked user counts as 1. The result is null until the screen sets an adapter,
		// which is why the waits check for null first.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A page the app loads, fetched as the web view would: answers its text. */
	private static String fetch(String url) throws Exception {
		// Opens the address directly, because the web view's shadow only records the URL it was
		// given and loads nothing. The test therefore reads the text the back end serves at that
		// address.
		InputStream in = new URL(url).openStream();
		// Decoded as UTF-8 so that headings in Chinese compare equal to the string literals.
		String page = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return page;
	}

	private static String loadedUrl(Activity page, int webViewId) {
		// This is the URL the activity last passed to loadUrl. It is null if the activity never
		// loaded one, and fetch then fails.
		return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
	}

	@Test
	public void theNotifyVoiceSettingIsSavedAndShownOnTheNextVisit() {
		Activity setting = settings();
		CheckBox voice = (CheckBox) setting.findViewById(R.id.notify_voice_setting_CheckBox);
		// A fresh settings screen starts with the voice box ticked.
		assertTrue(voice.isChecked());
		// performClick both toggles the box and runs its listener, and the listener is what saves
		// the new value.
		voice.performClick();
		// The instance is finished so the next settings() call builds a separate one, which has to
		// read the saved value.
		setting.finish();

		// After one toggle from the starting state, the stored setting reads 1.
		assertEquals(1, Common.getNotifyVoiceSetting(setting));
		assertFalse(((CheckBox) settings().findViewById(R.id.notify_voice_setting_CheckBox)).isChecked());
	}

	@Test
	public void theNewMessageTipsAreSavedAndTheirSoundIsTheSettingsOne() {
		// The controller is kept so this same instance can later be taken through pause, stop,
		// restart and resume.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		Activity setting = controller.get();
		click(setting, R.id.new_msg_hint_layout);
		Activity tips = next(setting, MsgTipActivity.class);
		CheckBox voice = (CheckBox) tips.findViewById(R.id.voice_checkBox);
		CheckBox shake = (CheckBox) tips.findViewById(R.id.shake_checkBox);
		assertTrue(voice.isChecked());
		// Shake starts off, the opposite of voice, so toggling both tells apart a saved change
		// from a box that kept its start state.
		assertFalse(shake.isChecked());
		shake.performClick();
		voice.performClick();
		tips.finish();
		// Index 0 is the first broadcast of this test. The tips screen announces the voice change
		// with NOTIFY_VOICE_UPDATE.
		assertEquals(MainActivity.NOTIFY_VOICE_UPDATE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		// back on the settings, 新消息提示音 is the same sound setting
		controller.pause().stop().restart().resume();
		// After the lifecycle pass, the same settings instance shows the value the tips screen
		// saved. Voice was turned off there, so the settings box is now unchecked as well.
		assertFalse(((CheckBox) setting.findViewById(R.id.notify_voice_setting_CheckBox)).isChecked());
		click(setting, R.id.new_msg_hint_layout);
		tips = next(setting, MsgTipActivity.class);
		// The reopened tips screen reads back both changes: voice off and shake on. The third box,
		// which was never touched, reads ticked.
		assertFalse(((CheckBox) tips.findViewById(R.id.voice_checkBox)).isChecked());
		assertTrue(((CheckBox) tips.findViewById(R.id.shake_checkBox)).isChecked());
		assertTrue(((CheckBox) tips.findViewById(R.id.moving_checkBox)).isChecked());
	}

	@Test
	public void aBlockedUserIsListedAndUnblocked() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小钱");
		String fuid = TestApp.newUser(TestApp.newPhone(), "abc123", "老吴");
		// 在老吴的资料页点了"屏蔽"
		TestApp.post("/group/api/dynamicsShield", "uid", uid, "fuid", fuid, "action", "0");
		TestApp.login(phone, "abc123");

		Activity setting = settings();
		click(setting, R.id.private_setting_layout);
		Activity privacy = next(setting, PrivateSetttingActivity.class);
		click(privacy, R.id.ping_layout);
		final Activity shielded = next(privacy, ShieldUserListActivity.class);
		final View root = shielded.findViewById(android.R.id.content);
		// Waits until the adapter is set and the fetch has filled it with exactly the one blocked
		// user.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(root) != null && rows(root).getCount() == 1;
			}
		});
		// getView with no convert view inflates a new row for position 0. The adapter binds its
		// click listeners while doing so, which lets the row's button be tapped.
		View row = rows(root).getView(0, null, null);
		assertEquals("老吴", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		// For a blocked user, the row's button label is the unblock action.
		assertEquals("取消屏蔽", ((TextView) row.findViewById(R.id.focus_title)).getText().toString());

		row.findViewById(R.id.focus_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The row is gone once the back end has accepted the unblock and the list has been
				// refetched.
				return rows(root).getCount() == 0;
			}
		});
		// The shields table keeps no entry for this user.
		assertTrue(backEnd().findAll("shields", "uid", uid).isEmpty());
	}

	@Test
	public void aboutShowsTheVersionThePackageGivesAndItIsTheNewest() {
		Activity setting = settings();
		click(setting, R.id.about_us_layout);
		Activity about = next(setting, AboutActivity.class);
		// The version line is the app name directly followed by "1.0", with no separator.
		assertEquals(about.getString(R.string.app_name) + "1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		// 后台最新的版本就是这个版本
		click(setting, R.id.check_version_layout);
		// waitToast blocks until the toast appears. The check against the back end finds no newer
		// version.
		TestApp.waitToast(setting.getString(R.string.no_version));
	}

	@Test
	public void feedbackIsSentAndEmptyTextIsRefused() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小郑");
		TestApp.login(phone, "abc123");
		Activity setting = settings();
		click(setting, R.id.feed_back_layout);
		final Activity feedback = next(setting, FeedBackActivity.class);

		// Only the contact field is filled, so the content check is what refuses this send.
		type(feedback, R.id.phone, phone);
		click(feedback, R.id.feed_back_btn);
		// The refusal is checked without waiting, because it happens before any request is made.
		assertEquals("请填写反馈内容", lastToast());

		type(feedback, R.id.content, "希望能按距离排序社区");
		click(feedback, R.id.feed_back_btn);
		// The feedback screen finishes itself only after the back end has answered the send.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		assertEquals("感谢反馈，我们会尽快处理", lastToast());
		JSONObject sent = backEnd().find("feedbacks", "uid", uid);
		assertEquals("希望能按距离排序社区", sent.getString("content"));
		// The back end stores the typed phone number under the key contact.
		assertEquals(phone, sent.getString("contact"));
	}

	@Test
	public void helpAndABannerPageLoadPagesTheBackEndServes() throws Exception {
		// Touches the back end before any screen opens, so it is serving when the help page's
		// address is loaded and fetched.
		backEnd();
		Activity setting = settings();
		click(setting, R.id.help_layout);
		Activity help = next(setting, HelpWebViewActivity.class);
		assertEquals("帮助中心", ((TextView) help.findViewById(R.id.title)).getText().toString());
		// The help screen's web view is given an address whose page carries the help-centre
		// heading.
		assertTrue(fetch(loadedUrl(help, R.id.webView)).contains("<h1>帮助中心</h1>"));

		// 首页轮播图：网页地址放在 content 里，和商城轮播图（ViewPagerAdapter）打开网页时一样
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerLoadingWebView.class);
		// The banner page takes its address from the content extra. Here that address is the url
		// of the back end's pages row named banner.
		intent.putExtra("content", backEnd().find("pages", "name", "banner").getString("url"));
		Activity page = Robolectric.buildActivity(BannerLoadingWebView.class, intent).setup().get();
		assertTrue(fetch(loadedUrl(page, R.id.banner_webView)).contains("邻里美食节"));
	}

	@Test
	public void aUserIsReportedWithAReason() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "小冯");
		String fuid = TestApp.newUser(TestApp.newPhone(), "abc123", "广告号");
		TestApp.login(phone, "abc123");
		// 陌生人资料页的"举报"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReportActivity.class);
		// These two extras are what the stranger's profile passes when it opens the report screen.
		intent.putExtra("type", 2);
		intent.putExtra("reportId", fuid);
		final Activity report = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();

		// Only the explanation is filled, so the report is refused for its missing title.
		type(report, R.id.text_explain_edt, "每天发广告");
		click(report, R.id.send_btn);
		assertEquals("请输入标题", lastToast());

		type(report, R.id.notify_title_edt, "广告骚扰");
		click(report, R.id.send_btn);
		// The report screen finishes itself after the back end has accepted the report.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return report.isFinishing();
			}
		});
		assertEquals("举报成功，我们会尽快处理", lastToast());
		// The report is stored under the reported user's id. The int extra type comes back as the
		// string "2".
		JSONObject sent = backEnd().find("reports", "id", fuid);
		assertEquals("广告骚扰", sent.getString("title"));
		assertEquals("每天发广告", sent.getString("content"));
		assertEquals("2", sent.getString("type"));
	}

	@Test
	public void aTickedFriendIsInvitedAndNoneTickedIsRefused() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小陈");
		String fuid = TestApp.newUser(TestApp.newPhone(), "abc123", "小林");
		// 两人互相关注即为好友
		JSONObject follow = new JSONObject();
		follow.put("uid", uid);
		follow.put("fuid", fuid);
		backEnd().insert("follows", follow);
		JSONObject back = new JSONObject();
		back.put("uid", fuid);
		back.put("fuid", uid);
		backEnd().insert("follows", back);
		TestApp.login(phone, "abc123");

		final Activity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		// The friends list shares a parent with the side bar, so rows() finds R.id.listview under
		// that parent.
		final View friends = (View) invite.findViewById(R.id.sidrbar).getParent();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(friends) != null && rows(friends).getCount() == 1;
			}
		});
		// Pressed before any box is ticked, which gives the refusal toast.
		click(invite, R.id.ok_ivite_btn);
		assertEquals("请选择要邀请的好友或群组", lastToast());

		View row = rows(friends).getView(0, null, null);
		assertEquals("小林", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		// Ticking the checkbox in the inflated row runs the adapter's listener, and that listener
		// records the friend as selected.
		row.findViewById(R.id.checkbox).performClick();
		click(invite, R.id.ok_ivite_btn);
		assertEquals("邀请好友成功", lastToast());
	}

	/** The chat connection the app logged in with, read from the chat library. */
	private static XMPPConnection chatConnection() throws Exception {
		// mXmppManager is read as a field, but the connection it holds is private, so it is read
		// by reflection.
		Object manager = TCChatManager.getInstance().mXmppManager;
		Field connection = manager.getClass().getDeclaredField("mConnection");
		connection.setAccessible(true);
		return (XMPPConnection) connection.get(manager);
	}

	@Test
	public void loggingOutClearsTheLoginAndTheChatAndAsksForTheLoginScreen() throws Exception {
		// The chat server is started before the login so that loginXmpp has something to connect
		// to.
		TestApp.startChatServer();
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小何");
		TestApp.login(phone, "abc123");
		// MainActivity 收到登录成功的广播后登录聊天
		final CountDownLatch chat = new CountDownLatch(1);
		// Host, port, resource, uid and password are passed exactly as the chat library's login
		// takes them.
		TCChatManager.getInstance().loginXmpp("chat.example", "5222", "android", uid, "abc123", new LoginListenser() {
			public void onSuccess() {
				chat.countDown();
			}

			public void onConflict() {
			}

			public void onFailed(int errorCode, String msg) {
			}
		});
		// Waits up to 20 seconds for onSuccess. The conflict and failure callbacks do nothing, so
		// a failed login shows up here as a timeout.
		assertTrue(chat.await(20, TimeUnit.SECONDS));
		assertTrue(chatConnection().isConnected());

		Activity setting = settings();
		click(setting, R.id.logout_btn);

		assertTrue(setting.isFinishing());
		assertEquals("", Common.getUid(setting));
		assertNull(Common.getLoginResult(setting));
		// The login key is removed from the login_shared preferences, not just overwritten.
		assertFalse(setting.getSharedPreferences("login_shared", 0).contains("login"));
		assertFalse(chatConnection().isConnected());
		boolean toLogin = false;
		// Every broadcast is scanned, because the login before this also sent broadcasts. The |=
		// means any single match is enough.
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			toLogin |= "com.eltador.intent.action.ACTION_LOGIN_OUT".equals(broadcast.getAction());
		}
		assertTrue("MainActivity is told to show the login screen", toLogin);
	}
}
