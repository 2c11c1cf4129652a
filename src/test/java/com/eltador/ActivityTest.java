/*
 * Holds its own tests plus the screen helpers shared with ActivityScreensTest. These are a Screens
 * stack in mScreens, taps by text or id, waitText and waitToast that poll while settling, and
 * publish, which fills the publishing screen field by field. The location comes from
 * baidu.location.* system properties: publish sets them and clearLocation removes them after each
 * test, so they cannot carry into the next. Pickers are answered as the screens expect, the wheel
 * popup by index and the gallery by handing back a PNG file as the activity result.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.clickInDialog;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.CommunityEntity;
import com.eltador.global.Common;
import com.eltador.whole.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Community activities and the community manager: publish an activity, its second-level detail,
 * the manager's message to members and the property's numbers, through the real screens and the
 * back-end stand-in. The activity list, its detail with signing up and commenting, and the
 * manager's own screen are in ActivityScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	/**
	 * Package-private and reassignable, so ActivityScreensTest can swap in a fresh stack when it
	 * changes user.
	 */
	Screens mScreens = new Screens();

	@Before
	public void start() {
		backEnd();
	}

	@After
	public void clearLocation() {
		for (String key : new String[] { "lat", "lng", "city", "addr" }) {
			System.clearProperty("baidu.location." + key);
		}
	}

	/**
	 * Names the screen by class-name string within the Robolectric application's package.
	 */
	static Intent intent(String className) {
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), className);
		return intent;
	}



	/**
	 * Polls, settling the stack with settle(50) on each round, until the top screen shows the
	 * text. On timeout, the AssertionError from waitFor is replaced by one listing what the top
	 * screen actually shows.
	 */
	Activity waitText(final String text) {
		try {
			TestApp.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return Screens.visibleTexts(mScreens.settle(50)).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " on " + mScreens.top() + ": " + Screens.visibleTexts(mScreens.top()));
		}
		return mScreens.top();
	}

	void waitToast(final String text) {
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Settling inside the poll lets the reply that raises the toast run between
				// checks.
				mScreens.settle(50);
				return text.equals(lastToast());
			}
		});
	}


	/** Taps the text as a user would: the view itself when it listens, else its row of the list. */
	void tap(String text) {
		// Searches the whole decor view of the top screen, so texts in headers and list rows are
		// found alike.
		View view = TestApp.find(mScreens.top().getWindow().getDecorView(), text);
		assertNotNull("no " + text + " on " + mScreens.top(), view);
		View row = view;
		// Walks up from the matched view until it finds a view with a click listener or a direct
		// child of a list. For a text in a list row with no listener, it stops at the row, which
		// is clicked through performItemClick with its position and id so the list's item listener
		// fires.
		while (!row.hasOnClickListeners() && !(row.getParent() instanceof AbsListView)) {
			row = (View) row.getParent();
		}
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			AbsListView list = (AbsListView) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
		// Runs everything the click posted to the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(int id) {
		mScreens.top().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a time on the screen's date picker: now, the given number of years on. */
	void pickTime(int id, int years) {
		tap(id);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) wheel(popup.getContentView())).setCurrentItem(years);
		TestApp.find(popup.getContentView(), "确定").performClick();
	}

	/** The first wheel (the year's). */
	private static View wheel(View view) {
		if (view instanceof WheelView) {
			return view;
		}
		// Depth-first search that returns the first WheelView in child order; the instanceof check
		// in the loop condition keeps leaf views from being cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = wheel(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Picks a picture from the gallery for the screen on top (the picker answers with a file). */
	void pickPicture(int id, String name) throws Exception {
		Activity screen = mScreens.top();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A real 300x200 PNG is written to the cache directory first, so the screen has a
		// decodable file to receive.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		tap(id);
		clickInDialog("相册");
		// The gallery choice must start ACTION_PICK for a result. The result then carries the file
		// URI as its data, as a gallery would.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An activity of the community published through the publishing screen, as the list's 发布
	 * opens it (for a result): title, content, type, times (a year and two years on), the place
	 * where the location stand-in puts the phone, a limit and one picture. Answers its record.
	 */
	JSONObject publish(String title, String limit) throws Exception {
		return publish(mScreens.start(intent("com.eltador.RealseActivity")), title, limit);
	}

	/** Fills the publishing screen in and sends it. */
	JSONObject publish(Activity realse, String title, String limit) throws Exception {
		// These properties place the phone for the screen's location lookup, and the address set
		// here is what the test waits to see.
		System.setProperty("baidu.location.lat", "31.2304");
		System.setProperty("baidu.location.lng", "121.4737");
		System.setProperty("baidu.location.city", "上海市");
		System.setProperty("baidu.location.addr", "上海市浦东新区张杨路100号");
		type(realse, R.id.activity_title, title);
		type(realse, R.id.activity_content, "周六上午小区球场，自带球拍");
		type(realse, R.id.limit_count_edt, limit);
		// Lets typed input settle before the type dialog opens.
		TestApp.settle();
		tap(R.id.activity_type);
		clickInDialog("运动健身");
		pickTime(R.id.activity_start_time, 1);
		pickTime(R.id.activity_end_time, 2);
		pickPicture(R.id.add_pic_btn, "activity.png");
		// The address screen must show the address set above. Its rightlayout confirms and returns
		// to the publishing screen, which then shows the address too.
		tap(R.id.activity_addr);
		waitText("上海市浦东新区张杨路100号");
		tap(R.id.rightlayout);
		assertEquals(realse, waitText("上海市浦东新区张杨路100号"));
		tap("发布");
		waitToast("发布成功");
		// Publishing finishes the screen with RESULT_OK, which is what the list's for-result start
		// relies on to refresh.
		assertTrue(realse.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(realse).getResultCode());
		// Returns the back-end record looked up by title, so titles should be unique within a
		// test.
		return backEnd().find("activities", "title", title);
	}

	// ----- 发布活动 -----

	@Test
	public void anActivityIsPublishedWithTitleTimePlaceAndPicturesAndATitleIsRequired() throws Exception {
		String uid = TestApp.loggedIn("活动达人");
		TestApp.chosen("上海市", "阳光花园");
		Activity realse = mScreens.start(intent("com.eltador.RealseActivity"));
		// Publishing with an empty title only toasts, and the screen stays open.
		tap("发布");
		assertEquals("请输入活动标题", lastToast());
		assertFalse(realse.isFinishing());

		// A fresh stack, because the first publishing screen is still open on the old one.
		mScreens = new Screens();
		JSONObject activity = publish("周末羽毛球", "20");
		assertEquals(uid, activity.getString("uid"));
		assertEquals("1", activity.getString("communityid"));
		assertEquals("1", activity.getString("cateid"));
		assertEquals("周六上午小区球场，自带球拍", activity.getString("content"));
		assertEquals("上海市浦东新区张杨路100号", activity.getString("address"));
		assertEquals(31.2304, activity.getDoubleValue("lat"), 1e-6);
		assertEquals("20", activity.getString("limitcount"));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Calendar start = Calendar.getInstance();
		// start and end are stored in seconds, hence the factor of 1000; picking one and two years
		// on gives the current year plus 1 and plus 2.
		start.setTimeInMillis(activity.getLongValue("start") * 1000);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(activity.getLongValue("end") * 1000);
		assertEquals(year + 1, start.get(Calendar.YEAR));
		assertEquals(year + 2, end.get(Calendar.YEAR));
		JSONArray pictures = activity.getJSONArray("picture");
		assertEquals(1, pictures.size());
		assertTrue(pictures.getJSONObject(0).getString("smallUrl").startsWith("http://"));
	}

	// ----- 活动二级详细 -----

	@Test
	public void theSecondDetailShowsTheWholeActivityAndItsPlace() throws Exception {
		TestApp.loggedIn("发布人小林");
		TestApp.chosen("上海市", "阳光花园");
		JSONObject published = publish("亲子手工课", "");
		// the detail screen hands on the activity it read from the back end
		JSONObject detail = TestApp.post("/group/api/activityDetail", "aid", published.getString("id"));
		Intent intent = intent("com.eltador.SecondDetailActivity");
		intent.putExtra("entity", detail.getJSONObject("data").toJavaObject(ActivityEntity.class));
		mScreens = new Screens();
		Activity second = mScreens.start(intent);
		List<String> texts = Screens.visibleTexts(second);
		assertTrue(texts.toString(), texts.contains("亲子手工课"));
		assertTrue(texts.contains("发布人：发布人小林"));
		assertTrue(texts.contains("无限制人数"));
		assertTrue(texts.contains("周六上午小区球场，自带球拍"));
		assertTrue(texts.contains("上海市浦东新区张杨路100号"));
		// sign-up closes when the activity starts, as no deadline was given
		assertEquals(View.VISIBLE, second.findViewById(R.id.close_date_layout).getVisibility());
		assertEquals(((TextView) second.findViewById(R.id.start_date)).getText().toString(),
				((TextView) second.findViewById(R.id.close_date)).getText().toString());
		// One picked picture yields exactly one child in the picture layout.
		assertEquals(1, ((ViewGroup) second.findViewById(R.id.piclayout)).getChildCount());

		tap(R.id.watch_loction);
		// The map is started for a result with the coordinates from the location properties set in
		// publish.
		Intent map = shadowOf(second).getNextStartedActivityForResult().intent;
		assertEquals(WatchLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(31.2304, map.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(121.4737, map.getDoubleExtra("lng", 0), 1e-6);
	}

	// ----- 社区管理 -----

	@Test
	public void theManagerSendsAMessageToMembersHePicks() {
		String neighbour = TestApp.newUser(TestApp.newPhone(), "abc123", "会员老王");
		// Both the member and the manager follow community 3, so the member list below must leave
		// the manager out.
		TestApp.post("/group/api/followCommunity", "uid", neighbour, "cid", "3", "action", "0");
		String manager = TestApp.loggedIn("物业老赵");
		TestApp.post("/group/api/followCommunity", "uid", manager, "cid", "3", "action", "0");

		// as the manager's community screen opens it
		Intent intent = intent("com.eltador.activity.VipSendGroupMsgActivity");
		intent.putExtra("send_type", 2);
		intent.putExtra("communityId", "3");
		Activity send = mScreens.start(intent);
		type(send, R.id.text_explain_edt, "本周六小区大扫除");
		tap(R.id.select_send_friends_layout);
		// the members, without the manager himself
		Activity members = waitText("会员老王");
		assertFalse(Screens.visibleTexts(members).contains("物业老赵"));
		tap(R.id.ok_layout);
		// Confirming with nobody selected is refused with a toast.
		assertEquals("请选择要发消息的会员", lastToast());
		tap(R.id.select_all_layout);
		tap(R.id.ok_layout);
		// Selecting all picks only the one member, so the send screen shows one person.
		assertEquals(send, waitText("1人"));
		tap(R.id.send_btn);
		waitToast("发送成功");
		assertTrue(send.isFinishing());
		JSONObject message = backEnd().find("group_messages", "content", "本周六小区大扫除");
		// The stored message's uids hold exactly the member's uid.
		assertEquals(neighbour, message.getString("uids"));
	}

	@Test
	public void theManagerAddsAPropertyNumberAndItsNameIsRequired() {
		TestApp.loggedIn("物业小刘");
		TestApp.chosen("北京市", "望京花园");
		// as the manager's community screen opens the numbers
		Intent intent = intent("com.eltador.activity.ContactWuGuanActivity");
		intent.putExtra("communityId", "3");
		intent.putExtra("isMamager", true);
		final Activity numbers = mScreens.start(intent);
		// Waiting for the existing number confirms the list loaded before adding.
		waitText("010-64720001");
		tap("添加");
		Activity add = mScreens.settle(50);
		assertEquals("com.eltador.activity.CommunityMangerContactActivity", add.getClass().getName());
		type(add, R.id.Contact_phone_edt, "010-64720009");
		// A phone without a contact name is refused with a toast, and the add screen stays on top.
		tap("添加");
		assertEquals("请输入联系人姓名", lastToast());
		type(add, R.id.Contact_edt, "保洁主管");
		tap("添加");
		// back on the numbers, the new one is listed
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The add screen closes on success, so this waits until the numbers screen is on
				// top again and lists the new number.
				return mScreens.settle(50) == numbers && Screens.visibleTexts(numbers).contains("010-64720009");
			}
		});
		assertTrue(Screens.visibleTexts(numbers).contains("保洁主管"));
	}
}
