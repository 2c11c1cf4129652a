/*
 * Drives the group screens under Robolectric against the test back end. Helpers create users and
 * groups through TestApp.post, start each activity from the intent a screen fired, and read list
 * rows once the adapter holds the expected count. Each test seeds its state in the back end first,
 * then logs in the acting user, opens a screen and follows each next started intent. At the end it
 * checks both the screen texts and back end tables such as group_users, notifies and
 * group_invites. Whenever a load or a reply comes back later, the screen is polled through
 * waitFor.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.InvitePersonJoinGroupActivity;
import com.eltador.sortlist.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Groups from the screens that list them and from a group's detail: searching and applying, my
 * groups, nearby groups, the detail with its members, my card and message setting, the owner's
 * edit, inviting a friend, quitting.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

	/**
	 * Creates a user on a fresh phone with the shared test password and returns its uid without
	 * logging in, so the acting user stays whoever logged in last.
	 */
	private static String user(String name) {
		return TestApp.newUser(TestApp.newPhone(), "abc123", name);
	}

	/**
	 * Like user, but also logs in, so screens started afterwards act as this user.
	 */
	private static String login(String name) {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", name);
		TestApp.login(phone, "abc123");
		return uid;
	}

	private static String newGroup(String owner, String name, String... more) {
		// Builds the key/value pairs for the add call: the six fixed entries for owner, name and a
		// fixed description come first, then any extra pairs. For example, more = {"lat",
		// "31.2404", "lng", "121.4737"} gives a ten-entry array.
		String[] fields = new String[6 + more.length];
		System.arraycopy(new String[] {"uid", owner, "name", name, "description", "周末一起玩"}, 0, fields, 0, 6);
		System.arraycopy(more, 0, fields, 6, more.length);
		// The new group's id is read from data.id of the reply.
		return TestApp.post("/group/api/add", fields).getJSONObject("data").getString("id");
	}

	private static void join(String owner, String groupid, String uid) {
		// Membership takes two calls in this order: the user applies, then the owner agrees, with
		// fuid naming the applicant.
		TestApp.post("/group/api/apply", "uid", uid, "groupid", groupid);
		TestApp.post("/group/api/agreeApply", "uid", owner, "groupid", groupid, "fuid", uid);
	}

	private static boolean isMember(String groupid, String uid) {
		// Reads group_users rows for the group straight from the back end, not through a screen.
		for (JSONObject member : backEnd().findAll("group_users", "groupid", groupid)) {
			if (member.getString("uid").equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private static Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception so that callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	private static ListView list(Activity screen) {
		// The list screens here share the listview id, which holds a pull-to-refresh wrapper; the
		// rows live in its inner ListView.
		return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The texts of the given view in each row of a list screen, once it shows count rows. */
	private static List<String> rows(Activity screen, final int count, int id) {
		final ListView list = list(screen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter count includes header and footer views, such as the pull-to-refresh
				// header, so they are subtracted before comparing with count.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		});
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Row views start after the headers; with one header and a count of 2, this reads adapter
		// positions 1 and 2.
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + count; i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static Intent clickRow(Activity screen, int row) {
		ListView list = list(screen);
		// The row is counted from the first data row, so the header count is added to get the
		// adapter position, which is passed as both position and id.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Returns the intent the click started, or null if it started none.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The group's detail as the group chat's settings button opens it, once loaded. */
	private static Activity detail(String groupid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
		intent.putExtra("groupId", groupid);
		// The detail helper passes 0 here, while the nearby list passes 1, as the nearby test
		// checks.
		intent.putExtra("is_hobby_grup", 0);
		final Activity detail = start(intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The group id field is empty until the detail has loaded, so non-empty text is
				// used as the signal that loading is done.
				return text(detail, R.id.group_id).length() > 0;
			}
		});
		return detail;
	}

	@Test
	public void iFindAGroupApplyAndSeeMyselfInItOnceTheOwnerAgrees() {
		String owner = user("老周");
		// The nanoTime suffix keeps the searched name from matching groups already in the back
		// end.
		String name = "羽毛球" + System.nanoTime() % 100000;
		String groupid = newGroup(owner, name);
		String me = login("小吴");

		Intent nearby = new Intent(RuntimeEnvironment.getApplication(), NearyGroupListActivity.class);
		nearby.putExtra("title", "附近的群组");
		Activity groups = start(nearby);
		click(groups, R.id.rightlayout);
		Activity search = start(shadowOf(groups).getNextStartedActivity());
		ClearEditText box = (ClearEditText) search.findViewById(R.id.searchcontent);
		// Searching with an empty box comes first, to check the prompt toast before the real
		// search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入群组名称", lastToast());
		box.setText(name);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Search rows show the name followed by the member count in parentheses; here the only
		// member is the owner.
		assertEquals(Arrays.asList(name + "(1)"), rows(search, 1, R.id.group_name));

		final Activity detail = start(clickRow(search, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.group_id).length() > 0;
			}
		});
		assertEquals(name, text(detail, R.id.title));
		// Before joining, the button offers to apply and the in-group section is hidden.
		assertEquals("申请入群", text(detail, R.id.commint_btn));
		assertEquals(View.GONE, detail.findViewById(R.id.in_group_info).getVisibility());
		click(detail, R.id.commint_btn);
		Activity apply = start(shadowOf(detail).getNextStartedActivity());
		type(apply, R.id.content_edit, "我打球十年了");
		click(apply, R.id.ok_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "申请已发送，请等待群主审核".equals(lastToast());
			}
		});

		// The owner's agreement goes straight to the back end rather than through a screen.
		TestApp.post("/group/api/agreeApply", "uid", owner, "groupid", groupid, "fuid", me);
		Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyGroupListActivity.class));
		assertEquals(Arrays.asList(name), rows(mine, 1, R.id.group_name));
		// From my groups, a row opens the chat with the group id rather than the detail.
		Intent chat = clickRow(mine, 0);
		assertEquals(ChatMainActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(groupid, chat.getStringExtra("group_id"));
		Activity again = detail(groupid);
		assertEquals("进入聊天", text(again, R.id.commint_btn));
		assertEquals(View.VISIBLE, again.findViewById(R.id.in_group_info).getVisibility());
	}

	@Test
	public void nearbyGroupsAreListedNearestFirst() {
		// These system properties give the device position. The near group lies 0.001 degrees of
		// latitude north of it, about 111 m; the far one lies 0.01 degrees north, about 1.1 km.
		System.setProperty("baidu.location.lat", "31.2304");
		System.setProperty("baidu.location.lng", "121.4737");
		String owner = user("老周");
		String tag = String.valueOf(System.nanoTime() % 100000);
		newGroup(owner, "远的群" + tag, "lat", "31.2404", "lng", "121.4737");
		String near = newGroup(owner, "近的群" + tag, "lat", "31.2314", "lng", "121.4737");
		login("小吴");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearyGroupListActivity.class);
		intent.putExtra("title", "附近的群组");
		Activity nearby = start(intent);
		assertEquals("附近的群组", text(nearby, R.id.title));
		// The expected row count is every group in the table minus those without a lat, as counted
		// by countWithoutPlace.
		List<String> names = rows(nearby, backEnd().table("groups").size() - countWithoutPlace(), R.id.group_name);
		assertTrue(names.indexOf("近的群" + tag + "(1)") >= 0);
		assertTrue(names.indexOf("近的群" + tag + "(1)") < names.indexOf("远的群" + tag + "(1)"));
		int row = names.indexOf("近的群" + tag + "(1)");
		ListView list = list(nearby);
		// 0.001 degrees of latitude, at about 111 km per degree, gives the 111m shown.
		assertEquals("111m", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.distance_text)).getText().toString());
		Intent detail = clickRow(nearby, row);
		assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(near, detail.getStringExtra("groupId"));
		// Opened from the nearby list, the detail gets an is_hobby_grup of 1 rather than the 0
		// that the detail helper passes.
		assertEquals(1, detail.getIntExtra("is_hobby_grup", 0));
	}

	@Test
	public void theCommunitysGroupsAreListedOnceAfterAPullUp() {
		String tag = String.valueOf(System.nanoTime() % 100000);
		// Community id 7101 matches the community chosen below, so the list shows this group.
		newGroup(user("老冯"), "读书会" + tag, "communityid", "7101");
		login("小冯");
		VentSupplyTest.chooseCommunity(7101);
		Activity groups = start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
		assertEquals(Arrays.asList("读书会" + tag + "(1)"), rows(groups, 1, R.id.group_name));
		((GroupListActivity) groups).onPullUpToRefresh(null);
		TestApp.waitToast(groups.getString(R.string.no_more_data));
		assertEquals(Arrays.asList("读书会" + tag + "(1)"), rows(groups, 1, R.id.group_name));
	}

	private static int countWithoutPlace() {
		int count = 0;
		for (JSONObject group : backEnd().table("groups")) {
			// Counts groups with no lat field; fastjson's get returns null when the key is absent.
			count += group.get("lat") == null ? 1 : 0;
		}
		return count;
	}

	@Test
	public void theDetailShowsTheGroupItsMembersMyCardAndSetsMyReminder() {
		String owner = user("老周");
		String groupid = newGroup(owner, "书友会");
		String me = login("小吴");
		// Joining first makes the user a member, so the detail shows the member views and my card.
		join(owner, groupid, me);

		Activity detail = detail(groupid);
		assertEquals(groupid, text(detail, R.id.group_id));
		assertEquals("周末一起玩", text(detail, R.id.group_desc));
		// The two members are the owner and the joined user.
		assertEquals("群成员(2)", text(detail, R.id.group_member_count));
		assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.member_layout)).getChildCount());
		assertEquals("小吴", text(detail, R.id.my_group_name));

		click(detail, R.id.group_member_layout);
		Activity members = start(shadowOf(detail).getNextStartedActivity());
		assertEquals(Arrays.asList("老周", "小吴"), rows(members, 2, R.id.user_name));

		click(detail, R.id.my_group_card_layout);
		Activity card = start(shadowOf(detail).getNextStartedActivity());
		assertEquals("小吴", text(card, R.id.card_name));
		assertTrue(card.findViewById(R.id.card_name).isEnabled());

		click(detail, R.id.set_msg_layout);
		// Choosing this dialog option is expected to set getmsg to 2 in this user's group_users
		// row.
		clickInDialog("无声模式");
		assertEquals("无声模式", text(detail, R.id.tip_msg));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "操作成功".equals(lastToast());
			}
		});
		// Only the acting user's row is checked.
		for (JSONObject member : backEnd().findAll("group_users", "groupid", groupid)) {
			if (member.getString("uid").equals(me)) {
				assertEquals(2, member.getIntValue("getmsg"));
			}
		}
	}

	@Test
	public void theOwnerEditsTheGroupFromTheMenuAndTheDetailShowsIt() {
		String owner = login("老周");
		String groupid = newGroup(owner, "书友会");
		final Activity detail = detail(groupid);
		// The right button opens a menu dialog, whose entries are chosen by their text.
		click(detail, R.id.right_btn);
		clickInDialog("编辑群资料");
		final Activity edit = start(shadowOf(detail).getNextStartedActivity());
		type(edit, R.id.edit_group_des, "每月读一本书");
		type(edit, R.id.edit_add_group_des, "本月读《活着》");
		click(edit, R.id.ok_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The edit screen must be finishing and the detail must show the new description
				// before the toast is checked.
				return edit.isFinishing() && "每月读一本书".equals(text(detail, R.id.group_desc));
			}
		});
		assertEquals("修改成功", lastToast());
	}

	@Test
	public void aFriendIsInvitedFromTheDetail() {
		String me = login("老周");
		String groupid = newGroup(me, "书友会");
		String friend = user("小林");
		// Follows are made both ways before the invite list is opened, and that list then shows
		// the friend.
		TestApp.post("/user/api/follow", "uid", me, "fuid", friend, "action", "0");
		TestApp.post("/user/api/follow", "uid", friend, "fuid", me, "action", "0");

		Activity detail = detail(groupid);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.invite_btn).getVisibility());
		click(detail, R.id.invite_btn);
		// The invite screen is started for a result, so the detail is checked for a
		// started-for-result intent rather than a plain one.
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(InvitePersonJoinGroupActivity.class.getName(), asked.intent.getComponent().getClassName());
		Activity invite = start(asked.intent);
		assertEquals(Arrays.asList("小林"), rows(invite, 1, R.id.user_name));
		clickRow(invite, 0);
		click(invite, R.id.ok_btn);
		assertTrue(invite.isFinishing());
		// Hands the invite screen's result intent back to the detail as its activity result, which
		// triggers the invite request.
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "审核中,请稍候...".equals(lastToast());
			}
		});
		List<JSONObject> notifies = backEnd().findAll("notifies", "touid", friend);
		// Checks the type of the friend's latest notify row, and then the group_invites row that
		// names the group.
		assertEquals(205, notifies.get(notifies.size() - 1).getIntValue("type"));
		assertEquals(groupid, backEnd().findAll("group_invites", "uid", friend).get(0).getString("groupid"));
	}

	@Test
	public void aMemberQuitsFromTheMenu() {
		String owner = user("老周");
		String groupid = newGroup(owner, "书友会");
		String me = login("小吴");
		join(owner, groupid, me);
		final Activity detail = detail(groupid);
		click(detail, R.id.right_btn);
		// Quitting finishes the detail; afterwards only the quitter's membership row must be gone,
		// while the owner stays.
		clickInDialog("退出群");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertFalse(isMember(groupid, me));
		assertTrue(isMember(groupid, owner));
	}

	@Test
	public void theOwnerRemovesAMemberFromTheMembersOfTheDetail() {
		String owner = login("老周");
		String groupid = newGroup(owner, "书友会");
		String member = user("小吴");
		join(owner, groupid, member);
		final Activity detail = detail(groupid);
		click(detail, R.id.group_member_layout);
		Activity members = start(shadowOf(detail).getNextStartedActivity());
		// Waits for both rows before clicking the second one, which is the member's.
		rows(members, 2, R.id.user_name);
		Activity card = start(clickRow(members, 1));
		// Kicking from the member's card shrinks the members list to the owner alone and removes
		// the membership row.
		click(card, R.id.kick_btn);
		assertEquals(Arrays.asList("老周"), rows(members, 1, R.id.user_name));
		assertFalse(isMember(groupid, member));
		// 详情页收到刷新广播后重新加载
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "群成员(1)".equals(text(detail, R.id.group_member_count));
			}
		});
	}
}
