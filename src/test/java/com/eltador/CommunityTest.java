/*
 * Runs the app's city, community, group, notice and property screens under Robolectric and checks
 * two things: what those screens show, and what the back end stores for them. Before each test the
 * location properties are cleared, so any location lookup fails unless the test sets one, and
 * backEnd() is called before any screen starts. Tests seed data first, then choose a city and
 * community, and only then start the screen under test. The helpers waitText, waitToast, tap and
 * row find views by their visible text on the top activity tracked by mScreens. After every click
 * they idle the main looper, so posted work runs before the next assertion.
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
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.entity.CommunityEntity;
import com.eltador.fragment.CommunityFragment;
import com.eltador.global.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Cities and communities: choose a city, create a community, follow one, the community tab, notices
 * and the property's phones and fees.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	/**
	 * Tracks the activities this test started and which one is on top. Tests that begin a second,
	 * unrelated flow replace it with a new Screens, so top() stops pointing into the earlier
	 * stack.
	 */
	private Screens mScreens = new Screens();

	@Before
	public void noLocation() {
		// With all four values null every location property is cleared, which makes the lookup
		// fail by default.
		located(null, null, null, null);
		backEnd();
	}

	@After
	public void clearLocation() {
		// System properties are shared by the whole JVM, so clearing them again keeps one test's
		// location from reaching the next.
		located(null, null, null, null);
	}

	/** Where the location stand-in puts the phone; nulls make the location fail. */
	private static void located(String lat, String lng, String city, String addr) {
		// Keys and values pair up by index: located("31.2290", ...) sets "baidu.location.lat" to
		// "31.2290", and so on through addr.
		String[] keys = { "lat", "lng", "city", "addr" };
		String[] values = { lat, lng, city, addr };
		for (int i = 0; i < keys.length; i++) {
			// A null clears the property instead of setting it, because System.setProperty throws
			// NullPointerException on a null value.
			if (values[i] == null) {
				System.clearProperty("baidu.location." + keys[i]);
			} else {
				System.setProperty("baidu.location." + keys[i], values[i]);
			}
		}
	}

	/**
	 * Builds an explicit intent from a class-name string, so a screen can be started by name, for
	 * example "com.eltador.SelectCityActivity".
	 */
	private static Intent intent(String className) {
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), className);
		return intent;
	}

	/** Runs the app until the screen on top shows the text; answers that screen. */
	private Activity waitText(final String text) {
		// Each poll settles the screens for 50 and reads the visible texts of whatever is on top
		// at that moment. When waitFor gives up with an AssertionError, it is rethrown naming the
		// top screen and the texts it showed instead.
		try {
			TestApp.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return Screens.visibleTexts(mScreens.settle(50)).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " on " + mScreens.top() + ": " + Screens.visibleTexts(mScreens.top()));
		}
		// Answers the top screen after the wait, which may not be the one the caller started.
		return mScreens.top();
	}

	/**
	 * Same polling as waitText, but compares the last toast for equality, so an older toast with
	 * other text keeps the wait going.
	 */
	private Activity waitToast(final String text) {
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				mScreens.settle(50);
				return text.equals(lastToast());
			}
		});
		return mScreens.top();
	}


	/** Taps the text as a user would: the view itself when it listens, else its row of the list. */
	private void tap(String text) {
		View view = TestApp.find(mScreens.top().getWindow().getDecorView(), text);
		assertNotNull("no " + text + " on " + mScreens.top(), view);
		View row = view;
		// Climbs from the view holding the text until it reaches either a view with a click
		// listener or a direct child of an AbsListView. This way a label nested inside a list row
		// taps its row.
		while (!row.hasOnClickListeners() && !(row.getParent() instanceof AbsListView)) {
			row = (View) row.getParent();
		}
		// A click listener takes priority. Otherwise the row is clicked through its list with its
		// adapter position and item id, so the list's OnItemClickListener fires as on a real
		// touch.
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			AbsListView list = (AbsListView) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
		// Idling the main looper runs the work the click posted, such as new activities, dialogs
		// and handler messages, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		// The id must exist on the top screen, since the result of findViewById is clicked
		// directly.
		mScreens.top().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row of the list that shows the text. */
	private View row(String text) {
		// Uses the same climb as tap but stops only at a list child, so buttons inside the row,
		// such as focus_btn or call_icon, can be found from it.
		View row = TestApp.find(mScreens.top().getWindow().getDecorView(), text);
		while (!(row.getParent() instanceof AbsListView)) {
			row = (View) row.getParent();
		}
		return row;
	}



	/** The main screen's community tab. */
	private Fragment communityTab() {
		// The fragment is looked up by a tag equal to CommunityFragment's class name;
		// findFragmentByTag answers null when no fragment carries that tag.
		FragmentActivity main = (FragmentActivity) mScreens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return main.getSupportFragmentManager().findFragmentByTag(CommunityFragment.class.getName());
	}

	private static CommunityEntity current() {
		// The city and community the app has saved as current, read back to check what a tap
		// stored.
		return Common.getCurrentCommunity(RuntimeEnvironment.getApplication());
	}

	// ----- 城市 -----

	@Test
	public void theCityIsChosenFromTheSeededListAndTheTabFollowsIt() {
		Fragment tab = communityTab();
		Activity host = tab.getActivity();

		// the location fails, so the tab asks for a city: the seeded ones, by first letter
		Activity cities = waitText("上海市");
		// With no location, the tab sends the user to the city picker.
		assertEquals(SelectCityActivity.class, cities.getClass());
		List<String> texts = Screens.visibleTexts(cities);
		// Each letter header must come before its cities, B before 北京市, G before 广州市, and 广州市
		// before S before 上海市. S must also appear only once, which means cities sharing a first
		// letter sit under a single header.
		assertTrue(texts.toString(), texts.indexOf("B") < texts.indexOf("北京市") && texts.indexOf("G") < texts.indexOf("广州市")
				&& texts.indexOf("广州市") < texts.indexOf("S") && texts.indexOf("S") < texts.indexOf("上海市") && texts.lastIndexOf("S") == texts.indexOf("S"));
		tap("上海市");

		// then its communities; the one picked becomes the tab's
		waitText("阳光花园");
		assertEquals("上海市", ((TextView) mScreens.top().findViewById(R.id.title)).getText().toString());
		tap("阳光花园");
		// Picking a community finishes the pickers, so the screens are settled before checking
		// that the host is back on top.
		mScreens.settle(50);
		assertEquals(host, mScreens.top());
		assertEquals("阳光花园", ((TextView) tab.getView().findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.scrollview).getVisibility());
		// The trailing space in "兴趣分群 " is part of the shown text, and visibleTexts matches it
		// exactly.
		assertTrue(Screens.visibleTexts(host).containsAll(Arrays.asList("小区主群", "兴趣分群 ", "小区活动", "小区供需", "便民电话", "小区公告")));
		assertEquals("上海市", current().city.name);
		// The chosen 阳光花园 is saved as community id 1 of 上海市.
		assertEquals(1, current().community.id);
	}

	@Test
	public void withNoCommunityALoginFromTheMessageTabLeavesTheTabWaitingForOne() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "小周");
		Fragment tab = communityTab();
		Activity main = tab.getActivity();
		// the location fails and the city picker is left with Back
		waitText("上海市").onBackPressed();
		assertEquals(main, mScreens.settle(50));

		((ViewGroup) main.findViewById(R.id.menu_layout)).getChildAt(3).performClick();
		Activity login = mScreens.settle(50);
		assertEquals(LoginActivity.class, login.getClass());
		type(login, R.id.account_edit, phone);
		type(login, R.id.pwd_edit, "abc123");
		tap(R.id.ok_btn);
		// Waits until the login screen is no longer on top, since a successful login finishes it.
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mScreens.settle(50) != login;
			}
		});
		// Lets remaining background work finish, then checks that the tab still shows the plain 社区
		// title and none of the community entries.
		TestApp.settle();
		assertEquals(main, mScreens.settle(50));
		assertEquals("社区", ((TextView) tab.getView().findViewById(R.id.title)).getText().toString());
		assertFalse(Screens.visibleTexts(main).contains("小区主群"));
	}

	@Test
	public void theCommunityNearestTheLocationBecomesTheTabs() {
		// A location close to 阳光花园 makes the tab pick that community itself, with no picker in
		// front of the host.
		located("31.2290", "121.4760", "上海市", "上海市浦东新区张杨路120号");
		Fragment tab = communityTab();
		Activity host = tab.getActivity();
		waitText("阳光花园");
		assertEquals(host, mScreens.top());
		assertEquals("阳光花园", current().community.name);
		assertEquals("上海市", current().city.name);
	}

	@Test
	public void theLocatedCityIsOfferedFirstUnlessItIsNotOpen() {
		located("31.2304", "121.4737", "上海市", "上海市浦东新区张杨路100号");
		// A located city that is open is offered under 定位城市. Tapping it finishes the picker with a
		// "city" extra in the result intent.
		Activity cities = mScreens.start(intent("com.eltador.SelectCityActivity"));
		waitText("定位城市");
		tap("上海市");
		assertTrue(cities.isFinishing());
		assertEquals("上海市", ((com.eltador.entity.CityEntity) shadowOf(cities).getResultIntent().getSerializableExtra("city")).name);

		// A located city that is not open only gives a toast, and the picker stays.
		located("29.6500", "91.1000", "拉萨市", "拉萨市城关区");
		// A new Screens instance, so the second picker is on top rather than the finished first
		// one.
		mScreens = new Screens();
		cities = mScreens.start(intent("com.eltador.SelectCityActivity"));
		waitText("拉萨市");
		tap("拉萨市");
		assertEquals("当前城市还未开通", lastToast());
		assertFalse(cities.isFinishing());
	}

	// ----- 创建社区 -----

	@Test
	public void aCommunityIsCreatedWithNameAddressAndPictureAndANameIsRequired() throws Exception {
		TestApp.loggedIn("小陈");
		// The address field is filled from this location; the city comes from the community chosen
		// next.
		located("31.2200", "121.4800", "上海市", "上海市黄浦区中山南路1号");
		// Marks external storage as mounted before the picture steps run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.chosen("上海市", "阳光花园");

		mScreens.start(intent("com.eltador.FocusSheQuActivity"));
		waitText("阳光花园");
		tap("创建");
		Activity create = mScreens.settle(50);
		assertEquals("com.eltador.CreateCommunityActivity", create.getClass().getName());
		// the place comes from the location, the city from the chosen community
		assertEquals("上海市黄浦区中山南路1号", ((TextView) create.findViewById(R.id.map_addrEdt)).getText().toString());

		// Submitting with an empty name shows the toast and leaves the screen open.
		tap(R.id.commint_btn);
		assertEquals(create.getString(R.string.please_write_community_name), lastToast());
		assertFalse(create.isFinishing());

		// The nanoTime suffix, 0 to 99999, keeps this name apart from communities created
		// elsewhere, so find() by name hits this one.
		String name = "江畔小区" + System.nanoTime() % 100000;
		type(create, R.id.community_name, name);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "community.png");
		// Writes a real 300x200 PNG, so the Uri returned from the pick points at a readable image.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		tap(R.id.community_image);
		clickInDialog("相册");
		// 相册 starts an ACTION_PICK for result. The test answers it with RESULT_OK and the file
		// Uri, as a gallery would.
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		tap(R.id.commint_btn);

		// back on the list of the city, the new community is there
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mScreens.settle(50).getClass().getName().equals("com.eltador.FocusSheQuActivity");
			}
		});
		waitText(name);
		JSONObject community = backEnd().find("communities", "name", name);
		assertEquals("上海市黄浦区中山南路1号", community.getString("address"));
		// cityid "2" is 上海市, taken from the chosen 阳光花园, and lat 31.22 comes from the location set
		// above.
		assertEquals("2", community.getString("cityid"));
		assertEquals(31.22, community.getDoubleValue("lat"), 1e-6);
		assertTrue(community.getString("logosmall").startsWith("http://"));
	}

	// ----- 关注 -----

	@Test
	public void aFollowedCommunityIsListedFirstAndInTheUsersFollowList() {
		String uid = TestApp.loggedIn("小吴");
		TestApp.chosen("北京市", "望京花园");

		Activity list = mScreens.start(intent("com.eltador.FocusSheQuActivity"));
		waitText("望京花园");
		assertEquals("北京市", ((TextView) list.findViewById(R.id.title)).getText().toString());
		// The follow button sits inside the row, so the row is found first. The button's text
		// changing to the cancel string marks that the follow was saved.
		row("望京花园").findViewById(R.id.focus_btn).performClick();
		waitText(list.getString(R.string.cancel));
		assertNotNull(backEnd().find("follows", "uid", uid));

		// In a freshly started list, followed communities sit under the 已关注 header. The text right
		// after that header is therefore the followed one.
		mScreens = new Screens();
		mScreens.start(intent("com.eltador.FocusSheQuActivity"));
		waitText("已关注");
		List<String> texts = Screens.visibleTexts(mScreens.top());
		assertEquals("望京花园", texts.get(texts.indexOf("已关注") + 1));
		// Also checks the follow list the server answers for this user.
		JSONObject follows = TestApp.post("/group/api/followList", "uid", uid);
		assertEquals("望京花园", follows.getJSONArray("data").getJSONObject(0).getString("name"));
	}

	@Test
	public void aCommunityPickedAfterChangingTheCityIsSavedWithThatCity() {
		TestApp.chosen("上海市", "复旦大学");
		mScreens.start(intent("com.eltador.FocusSheQuActivity"));
		// The title area opens the city picker. The community picked after switching must be saved
		// with the new city, not with 上海市.
		tap(R.id.center_layout);
		waitText("北京市");
		tap("北京市");
		waitText("望京花园");
		tap("望京花园");
		mScreens.settle(50);
		assertEquals("北京市", current().city.name);
		assertEquals("望京花园", current().community.name);
	}

	@Test
	public void withoutAChosenCommunityMyActivitiesAskForOne() {
		// Nothing is chosen in this test, so the screen toasts as soon as it starts.
		mScreens.start(intent("com.eltador.MyJoinCommunityActivity"));
		assertEquals("请选择社区", lastToast());
	}

	// ----- 社区主页 -----

	@Test
	public void theTabShowsTheCommunitysFeedAndOpensItsNoticesAndActivities() {
		String neighbour = TestApp.newUser(TestApp.newPhone(), "abc123", "老邻居");
		// A feed post is inserted straight into dynamics for community "1" of city "2" (阳光花园),
		// with createtime in seconds.
		JSONObject post = new JSONObject();
		post.put("uid", neighbour);
		post.put("communityid", "1");
		post.put("cityid", "2");
		post.put("type", 0);
		post.put("content", "周六楼下有跳蚤市场");
		post.put("createtime", System.currentTimeMillis() / 1000);
		backEnd().insert("dynamics", post);
		// A notice for community id "1", which the notice screen must list.
		TestApp.post("/service/api/addAnnouncement", "title", "停水通知", "content", "周三上午停水", "id", "1");
		TestApp.chosen("上海市", "阳光花园");

		Fragment tab = communityTab();
		Activity host = tab.getActivity();
		waitText("周六楼下有跳蚤市场");
		assertTrue(Screens.visibleTexts(host).contains("老邻居"));
		assertEquals("阳光花园", ((TextView) tab.getView().findViewById(R.id.title)).getText().toString());

		tap("小区活动");
		// 小区活动 starts its screen for result, so only the recorded intent is checked.
		Intent activities = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals("com.eltador.CommunityActivityActivity", activities.getComponent().getClassName());
		tap("小区公告");
		waitText("周三上午停水");
		assertEquals(CommunityNotifyActivity.class, mScreens.top().getClass());
	}

	/** The user joins the newest group of that name, as the group's owner agreeing would make him. */
	private static void join(String group, String uid) {
		// The membership row goes straight into group_users with role 0, using the group
		// TestApp.newest returns for that name.
		JSONObject member = new JSONObject();
		member.put("groupid", TestApp.newest("groups", "name", group).get("id"));
		member.put("uid", uid);
		member.put("role", 0);
		backEnd().insert("group_users", member);
	}

	@Test
	public void theHobbyGroupsOpenTheirDetailAndOnceJoinedTheirChat() {
		String uid = TestApp.loggedIn("小孙");
		String owner = TestApp.newUser(TestApp.newPhone(), "abc123", "跑团团长");
		// Suffixed names keep these groups apart from same-named ones created by other tests.
		String hobby = "复旦跑团" + System.nanoTime() % 100000;
		String main = "复旦校园群" + System.nanoTime() % 100000;
		// Type "1" is a hobby group and type "0" a main group, both in community "2", the chosen
		// 复旦大学.
		TestApp.post("/group/api/add", "uid", owner, "name", hobby, "communityid", "2", "type", "1");
		TestApp.post("/group/api/add", "uid", owner, "name", main, "communityid", "2", "type", "0");
		TestApp.chosen("上海市", "复旦大学");
		communityTab();

		waitText("兴趣分群 ");
		tap("兴趣分群 ");
		// The count in brackets is the member count, 1 for the owner alone. The hobby list must
		// not contain the main group.
		assertFalse(Screens.visibleTexts(waitText(hobby + "(1)")).contains(main + "(1)"));
		tap(hobby + "(1)");
		Activity detail = mScreens.settle(50);
		assertEquals(GroupDetailActivity.class, detail.getClass());
		// Closes the detail and the hobby list, so the tab is on top again for the next tap.
		detail.finish();
		mScreens.settle(50).finish();
		mScreens.settle(50);

		join(hobby, uid);
		tap("兴趣分群 ");
		// After joining, the count becomes 2, and tapping now opens the chat with is_hobby_grup 1
		// instead of the detail.
		waitText(hobby + "(2)");
		tap(hobby + "(2)");
		Activity chat = mScreens.settle(50);
		assertEquals(ChatMainActivity.class, chat.getClass());
		assertEquals(1, chat.getIntent().getIntExtra("is_hobby_grup", 0));
	}

	@Test
	public void theMainGroupOpensTheBiggestGroupNotYetJoined() {
		String uid = TestApp.loggedIn("小周");
		String owner = TestApp.newUser(TestApp.newPhone(), "abc123", "校园群主");
		String joined = "复旦一群" + System.nanoTime() % 100000;
		String biggest = "复旦二群" + System.nanoTime() % 100000;
		// biggest ends up with three members (owner, 甲 and 乙), while joined has two including this
		// user. 校园主群 must skip the group the user already joined and open biggest.
		TestApp.post("/group/api/add", "uid", owner, "name", biggest, "communityid", "2", "type", "0");
		TestApp.post("/group/api/add", "uid", owner, "name", joined, "communityid", "2", "type", "0");
		join(joined, uid);
		join(biggest, TestApp.newUser(TestApp.newPhone(), "abc123", "甲"));
		join(biggest, TestApp.newUser(TestApp.newPhone(), "abc123", "乙"));
		TestApp.chosen("上海市", "复旦大学");
		communityTab();

		waitText("校园主群");
		tap("校园主群");
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return mScreens.settle(50) instanceof GroupDetailActivity;
			}
		});
		Activity detail = mScreens.top();
		assertEquals(TestApp.newest("groups", "name", biggest).getString("id"), detail.getIntent().getStringExtra("groupId"));
	}

	// ----- 公告 -----

	@Test
	public void theManagerSendsANoticeThatMembersReadWithItsDetail() {
		TestApp.loggedIn("物业小张");
		String cid = "3";
		// isSendNotify with communityId "3" opens the notice list in sending mode, which offers
		// 发布.
		Intent manager = intent("com.eltador.CommunityNotifyActivity");
		manager.putExtra("isSendNotify", true);
		manager.putExtra("communityId", cid);
		Activity notices = mScreens.start(manager);
		tap("发布");
		Activity send = mScreens.settle(50);
		assertEquals("com.eltador.activity.SendCommunityNotifyActivity", send.getClass().getName());

		// Content without a title is refused with a toast.
		type(send, R.id.text_explain_edt, "本周五下午电梯检修");
		tap("发布");
		assertEquals("请输入发布的标题", lastToast());
		type(send, R.id.notify_title_edt, "电梯检修");
		tap("发布");
		// After the success toast, the sending screen closes and the earlier notice list shows the
		// new notice.
		waitToast("发布成功");
		Activity back = waitText("本周五下午电梯检修");
		assertEquals(notices, back);
		assertEquals("电梯检修", backEnd().find("announcements", "content", "本周五下午电梯检修").getString("title"));

		// a member of that community
		mScreens = new Screens();
		TestApp.chosen("北京市", "望京花园");
		mScreens.start(intent("com.eltador.CommunityNotifyActivity"));
		waitText("本周五下午电梯检修");
		tap("本周五下午电梯检修");
		Activity detail = mScreens.settle(50);
		assertEquals(CommunityNotifyDetailActivity.class, detail.getClass());
		assertEquals("电梯检修", ((TextView) detail.findViewById(R.id.notify_name)).getText().toString());
		assertEquals("本周五下午电梯检修", ((TextView) detail.findViewById(R.id.notify_detail)).getText().toString());
	}

	@Test
	public void withoutAChosenCommunityTheNoticesSayThereIsNone() {
		// With nothing chosen, the notice screen toasts at start.
		mScreens.start(intent("com.eltador.CommunityNotifyActivity"));
		assertEquals("该社区不存在", lastToast());
	}

	// ----- 物业 -----

	@Test
	public void thePropertysNumbersAreListedAndDialled() {
		TestApp.chosen("上海市", "阳光花园");
		Activity tel = mScreens.start(intent("com.eltador.TelWuGuanActivity"));
		waitText("021-58880002");
		assertTrue(Screens.visibleTexts(tel).contains("物业服务中心"));
		// Tapping the 保安值班室 row prepares a call with ACTION_DIAL to that row's number.
		tap("保安值班室");
		Intent dial = shadowOf(tel).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-58880002", dial.getDataString());

		// 联系物管 from the tab's menu
		Intent contact = intent("com.eltador.activity.ContactWuGuanActivity");
		// The contact screen as a non-manager opens it; its call icon uses ACTION_CALL rather than
		// ACTION_DIAL.
		contact.putExtra("isMamager", false);
		Activity office = mScreens.start(contact);
		waitText("021-58880001");
		row("021-58880001").findViewById(R.id.call_icon).performClick();
		Intent call = shadowOf(office).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-58880001", call.getDataString());
	}

	@Test
	public void withoutAChosenCommunityThereAreNoNumbers() {
		mScreens.start(intent("com.eltador.TelWuGuanActivity"));
		assertEquals("请选择社区", lastToast());
	}

	@Test
	public void theFeeBillLeadsToItsDetailAndToPaying() {
		// The fee screen needs no chosen community; the bill text is already on screen at start.
		Activity fees = mScreens.start(intent("com.eltador.WuGuanMoneyActvity"));
		assertTrue(Screens.visibleTexts(fees).contains("缴费项目：物管费、清洁费"));
		tap("查看账单");
		Activity detail = mScreens.settle(50);
		assertEquals("com.eltador.WuGuanMoneyDetailActvity", detail.getClass().getName());
		assertTrue(Screens.visibleTexts(detail).contains("账单明细"));
		tap("立即缴费");
		assertEquals("com.eltador.SelectPayTypeActivity", shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
