/*
 * Covers the community activity screens through a Screens stack held by an ActivityTest instance,
 * reusing its tap, waitText, waitToast and publish helpers. Each test sets a logged-in user and a
 * chosen community through TestApp and publishes as one user. It then replaces mScreens with a
 * fresh Screens before acting as another user, so the later steps start from an empty stack.
 * Assertions read visible texts and back-end records. The location properties that publish sets
 * are cleared after each test by delegating to ActivityTest.clearLocation.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.clickInDialog;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltador.entity.CommunityItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's activities (list, publish from it, open one, sign up, my activities, comment,
 * the second-level detail) and the manager's community screen with its groups, through the real
 * screens and the back-end stand-in (helpers in ActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensTest {

	/**
	 * Owns mScreens. Tests reassign that field directly, and text always reads from its current
	 * top screen.
	 */
	private ActivityTest mApp = new ActivityTest();

	@Before
	public void start() {
		backEnd();
	}

	@After
	public void clearLocation() {
		mApp.clearLocation();
	}

	private TextView text(int id) {
		// Looks the id up on whichever screen is on top at call time, so it follows the stack as
		// screens open and close.
		return (TextView) mApp.mScreens.top().findViewById(id);
	}

	/** The community's activity list, as the community tab opens it (小区活动). */
	private Activity list() {
		Intent intent = ActivityTest.intent("com.eltador.CommunityActivityActivity");
		intent.putExtra("action", 0);
		return mApp.mScreens.start(intent);
	}

	@Test
	public void anActivityPublishedFromTheListShowsThereAndOthersJoinIt() throws Exception {
		TestApp.loggedIn("组织者小周");
		TestApp.chosen("上海市", "阳光花园");
		Activity list = list();
		mApp.tap("发布");
		// settle returns the screen on top once pending work has run; here that must be the
		// publishing screen opened by the list.
		Activity realse = mApp.mScreens.settle(50);
		assertEquals(RealseActivity.class, realse.getClass());
		// back on the list, the new one shows
		mApp.publish(realse, "小区篮球赛", "2");
		// waitText returns the top screen once the text shows, so equality with list proves the
		// publishing screen closed back onto the list.
		assertEquals(list, mApp.waitText("小区篮球赛"));
		assertTrue(Screens.visibleTexts(list).contains("0人已参加"));

		// a neighbour opens it and signs up
		String neighbour = TestApp.loggedIn("邻居小吴");
		// A fresh stack for the second user, so the organiser's screens are not on top.
		mApp.mScreens = new Screens();
		list();
		mApp.waitText("小区篮球赛");
		mApp.tap("小区篮球赛");
		// With a limit of 2 and nobody signed up, the detail shows 0 signed up and 2 places left;
		// after joining, it shows 1 and 1.
		Activity detail = mApp.waitText("已报名0人(还有2人名额)");
		assertEquals(ActivityFirstDetailActivity.class, detail.getClass());
		assertEquals("组织者小周", text(R.id.realse_name).getText().toString());
		mApp.tap(R.id.join_btn);
		mApp.waitText("已报名1人(还有1人名额)");
		// The join button is hidden once the current user has signed up.
		assertEquals(View.GONE, detail.findViewById(R.id.join_btn).getVisibility());
		// the signed-up users are listed under it
		assertEquals(detail, mApp.waitText("邻居小吴"));
		assertEquals(1, backEnd().findAll("signups", "uid", neighbour).size());

		// and it is among my activities
		mApp.mScreens = new Screens();
		list();
		mApp.tap(R.id.my_join);
		Activity mine = mApp.waitText("小区篮球赛");
		assertEquals(MyJoinCommunityActivity.class, mine.getClass());
		assertTrue(Screens.visibleTexts(mine).contains("1人已参加"));
	}

	@Test
	public void aFullActivityTakesNoMoreAndTheListFiltersByType() throws Exception {
		TestApp.loggedIn("组织者小郑");
		TestApp.chosen("上海市", "阳光花园");
		// This publish starts the publishing screen itself. A limit of 1 plus one sign-up through
		// the API fills the activity before the late user arrives.
		String id = mApp.publish("棋牌友谊赛", "1").getString("id");
		String first = TestApp.newUser(TestApp.newPhone(), "abc123", "先到的人");
		TestApp.post("/group/api/signup", "uid", first, "aid", id);

		TestApp.loggedIn("晚到的人");
		mApp.mScreens = new Screens();
		list();
		mApp.waitText("棋牌友谊赛");
		// the types of the filter: another one hides it
		mApp.tap(R.id.right_btn);
		// Filtering by a different type must hide the activity. The type chosen in publish then
		// brings it back.
		clickInDialog("公益志愿");
		TestApp.settle();
		assertFalse(Screens.visibleTexts(mApp.mScreens.settle(50)).contains("棋牌友谊赛"));
		mApp.tap(R.id.right_btn);
		clickInDialog("运动健身");
		mApp.waitText("棋牌友谊赛");

		mApp.tap("棋牌友谊赛");
		// With 1 signed up and 0 places left, joining is refused with a toast, and the back end
		// still has exactly one sign-up.
		mApp.waitText("已报名1人(还有0人名额)");
		mApp.tap(R.id.join_btn);
		mApp.waitToast("报名人数已满");
		assertEquals(1, backEnd().findAll("signups", "aid", id).size());
	}

	@Test
	public void anActivityWithNoClosingDateIsJoined() throws Exception {
		TestApp.loggedIn("组织者小王");
		TestApp.chosen("上海市", "阳光花园");
		// The closing date is set to 0 on the published record; the join button must still show,
		// and joining lowers the places from 5 to 4.
		mApp.publish("小区读书会", "5").put("closedate", 0);

		TestApp.loggedIn("邻居小陈");
		mApp.mScreens = new Screens();
		list();
		mApp.waitText("小区读书会");
		mApp.tap("小区读书会");
		Activity detail = mApp.waitText("已报名0人(还有5人名额)");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.join_btn).getVisibility());
		mApp.tap(R.id.join_btn);
		mApp.waitText("已报名1人(还有4人名额)");
	}

	@Test
	public void anActivityIsForwardedWithACommentAndReadInFull() throws Exception {
		String uid = TestApp.loggedIn("组织者小孙");
		TestApp.chosen("上海市", "阳光花园");
		// An empty limit is what makes the detail show the unlimited text waited for below.
		mApp.publish("垃圾分类讲座", "");
		mApp.mScreens = new Screens();
		list();
		mApp.waitText("垃圾分类讲座");
		mApp.tap("垃圾分类讲座");
		Activity detail = mApp.waitText("已报名0人,无限制人数");

		// 转发到动态 opens the comment box
		mApp.tap(R.id.right_btn);
		clickInDialog("转发到动态");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_menu_layout).getVisibility());
		type(detail, R.id.comment_edit, "大家一起来听");
		mApp.tap(R.id.send_btn);
		mApp.waitToast("转发成功");
		JSONObject dynamic = backEnd().find("dynamics", "content", "大家一起来听");
		// The forwarded dynamic belongs to the forwarding user and carries the activity's title
		// under "other".
		assertEquals(uid, dynamic.getString("uid"));
		assertEquals(2, dynamic.getIntValue("type"));
		assertEquals("垃圾分类讲座", dynamic.getJSONObject("other").getString("title"));
		assertEquals("2", dynamic.getString("cityid"));

		// the header opens the second-level detail
		mApp.tap(R.id.header_view_layout);
		// The text waited for is the content that publish always types, which only the
		// second-level detail shows in full.
		Activity second = mApp.waitText("周六上午小区球场，自带球拍");
		assertEquals(SecondDetailActivity.class, second.getClass());
		assertTrue(Screens.visibleTexts(second).contains("发布人：组织者小孙"));
	}

	@Test
	public void anActivityCollectedFromItsDetailShowsInMyCollection() throws Exception {
		TestApp.loggedIn("组织者小冯");
		TestApp.chosen("上海市", "阳光花园");
		mApp.publish("周末读书会", "");
		mApp.mScreens = new Screens();
		list();
		mApp.waitText("周末读书会");
		mApp.tap("周末读书会");
		mApp.waitText("已报名0人,无限制人数");
		mApp.tap(R.id.right_btn);
		clickInDialog("收藏");
		mApp.waitToast("收藏成功");

		// 我的收藏的活动页
		mApp.mScreens.start(ActivityTest.intent("com.eltador.activity.MyColloectedActivity"));
		mApp.tap("活动");
		mApp.waitText("周末读书会");
	}

	// ----- 社区管理 -----

	@Test
	public void theManagerSeesHisCommunitysNumbersGroupsAndTools() {
		String member = TestApp.newUser(TestApp.newPhone(), "abc123", "新会员");
		// Gives community 1 a follower, so the manager's member numbers below are not empty.
		TestApp.post("/group/api/followCommunity", "uid", member, "cid", "1", "action", "0");
		String phone = TestApp.newPhone();
		String manager = TestApp.newUser(phone, "abc123", "服务站老钱");
		// the back office makes him the service station's
		JSONObject station = new JSONObject();
		station.put("id", "1");
		station.put("name", "浦东服务站");
		// Puts a service-station object on the manager's user record before he logs in.
		backEnd().find("users", "uid", manager).put("servicestation", station);
		TestApp.login(phone, "abc123");
		TestApp.post("/group/api/add", "uid", manager, "name", "阳光花园业主群", "cid", "1");

		// as his profile opens it: the station's communities, the first chosen
		JSONArray served = TestApp.post("/service/api/serviceCommunitylist", "uid", manager).getJSONArray("data");
		ArrayList<CommunityItem> communities = new ArrayList<CommunityItem>(served.toJavaList(CommunityItem.class));
		assertEquals("阳光花园", communities.get(0).name);
		assertEquals("望京花园", communities.get(1).name);
		Intent intent = ActivityTest.intent("com.eltador.activity.ManagerCommunityServerActivity");
		intent.putExtra("selectCommunityName", communities.get(0).name);
		intent.putExtra("selectId", String.valueOf(communities.get(0).id));
		intent.putExtra("focusCommunityList", communities);
		Activity manage = mApp.mScreens.start(intent);
		mApp.waitText("¥1280.00");
		assertEquals("阳光花园", text(R.id.community_managerTitle).getText().toString());
		assertEquals("¥36.50", text(R.id.today_getMoney).getText().toString());
		// The expected total is counted from the follow records at assertion time, since other
		// tests may add follows to community 1. Today's count must include at least the follow
		// made above.
		int members = backEnd().findAll("follows", "cid", "1").size();
		assertEquals(String.valueOf(members), text(R.id.member_total_num).getText().toString());
		assertTrue(Integer.parseInt(text(R.id.today_member_num).getText().toString()) >= 1);
		assertEquals("1", text(R.id.group_num).getText().toString());

		// the groups of the community he is in
		mApp.tap(R.id.group_manager_layout);
		Activity groups = mApp.waitText("阳光花园业主群");
		mApp.tap("阳光花园业主群");
		// The group row starts the group detail for a result, with groupId equal to the newest
		// group of that name.
		Intent group = shadowOf(groups).getNextStartedActivityForResult().intent;
		assertEquals("com.eltador.GroupDetailActivity", group.getComponent().getClassName());
		assertEquals(TestApp.newest("groups", "name", "阳光花园业主群").getString("id"), group.getStringExtra("groupId"));
		// Closing the group list brings the management screen back on top for the taps that
		// follow.
		groups.finish();
		mApp.mScreens.settle(50);

		// the message to members and the numbers open for this community
		mApp.tap(R.id.group_sendMsg_layout);
		Intent send = shadowOf(manage).getNextStartedActivityForResult().intent;
		// The message-to-members screen is opened with send_type 2 and this community's id.
		assertEquals(2, send.getIntExtra("send_type", 0));
		assertEquals("1", send.getStringExtra("communityId"));
		mApp.tap(R.id.contact_layout);
		Intent contacts = shadowOf(manage).getNextStartedActivityForResult().intent;
		assertTrue(contacts.getBooleanExtra("isMamager", false));
		assertEquals("1", contacts.getStringExtra("communityId"));

		// another community of his
		mApp.tap(R.id.coummityManger_filterBtn);
		clickInDialog("望京花园");
		mApp.waitText("¥560.00");
		assertEquals("望京花园", text(R.id.community_managerTitle).getText().toString());
		assertEquals("0", text(R.id.group_num).getText().toString());
	}
}
