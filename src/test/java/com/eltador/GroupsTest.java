/*
 * Drives the group screens one at a time with Robolectric, each built from the intent its caller
 * would send, while the helpers set up users, groups, memberships and follows by posting straight
 * to the back-end API through TestApp. A test usually creates users with user (no session) or
 * login (the user the screens act as) and reads the group back with detail for the join flag and
 * the caller's extend record. It then opens a screen, drives it with type and click and waits for
 * the reply. Last, it checks the toast, the back-end tables (group_users, notifies, groups) and
 * the API's answers, with notifications matched by type code and text on the receiver's newest
 * row.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.EditGroupInfoActivity;
import com.eltador.activity.InvitePersonJoinGroupActivity;
import com.eltador.entity.Group;
import com.eltador.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Groups, through the screens that GroupDetailActivity opens (applying to join, the members, a
 * member's card, editing, inviting) and the back-end stand-in. GroupDetailActivity itself is
 * in GroupScreensTest, so each screen starts with the intent that it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	/**
	 * Creates an account with a fresh phone number and the shared password but leaves the current
	 * session alone, so this user exists only as data for others to act on; returns the new uid.
	 */
	private static String user(String name) {
		return TestApp.newUser(TestApp.newPhone(), "abc123", name);
	}

	/**
	 * Like user, but also logs in, so every screen built afterwards in the test acts as this user;
	 * the returned uid is what the API calls then pass as uid.
	 */
	private static String login(String name) {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", name);
		TestApp.login(phone, "abc123");
		return uid;
	}

	private static String newGroup(String owner, String name) {
		// Every group gets the same description, which the edit test expects to find prefilled;
		// the new id is read from the data object of the reply.
		return TestApp.post("/group/api/add", "uid", owner, "name", name, "description", "每天五公里").getJSONObject("data").getString("id");
	}

	private static void join(String owner, String groupid, String uid) {
		// Makes uid a member with no screen involved: an application and then the owner's
		// agreement, asserted to return state code 0 so a failed setup stops the test here rather
		// than in a later, less clear assertion.
		TestApp.post("/group/api/apply", "uid", uid, "groupid", groupid);
		assertEquals(0, TestApp.post("/group/api/agreeApply", "uid", owner, "groupid", groupid, "fuid", uid).getJSONObject("state").getIntValue("code"));
	}

	private static void friends(String uid, String fuid) {
		// Posts the follow call once in each direction with the same action, so each user follows
		// the other; the invite test sets up both of its pairs this way before its screen lists
		// friends.
		TestApp.post("/user/api/follow", "uid", uid, "fuid", fuid, "action", "0");
		TestApp.post("/user/api/follow", "uid", fuid, "fuid", uid, "action", "0");
	}

	/** The group as GroupDetailActivity reads it for the user. */
	private static Group detail(String uid, String groupid) {
		// Only the data field of the reply is turned into a Group and the state code is dropped,
		// so a test that checks the code posts to the same path itself.
		return JSONObject.parseObject(TestApp.post("/group/api/detail", "uid", uid, "groupid", groupid).getString("data"), Group.class);
	}

	private static boolean isMember(String groupid, String uid) {
		// A linear scan over the group's group_users rows; it returns false when the group has no
		// rows, as after the group is deleted.
		for (JSONObject member : backEnd().findAll("group_users", "groupid", groupid)) {
			if (member.getString("uid").equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject lastNotify(String uid) {
		// Takes the row findAll returns last for the receiver, or null when there is none; callers
		// call getIntValue on it at once, so a receiver with no notification at all ends the test
		// with a NullPointerException.
		List<JSONObject> notifies = backEnd().findAll("notifies", "touid", uid);
		return notifies.isEmpty() ? null : notifies.get(notifies.size() - 1);
	}

	private static void waitUntilFinished(final Activity screen) {
		// Screens close themselves only after the server's reply, so isFinishing is polled through
		// waitFor instead of read once right after the click.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	private static ListView list(Activity screen) {
		// The screens' listview is a PullToRefreshListView; the ListView it wraps is the one
		// holding the adapter, the header and footer views and the item clicks.
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The names a list screen shows, once it shows count rows. */
	private static List<String> names(Activity screen, final int count) {
		final ListView list = list(screen);
		// The adapter may still be null before the first load, and its count includes header and
		// footer views, so those are subtracted: with one header and one footer, a count of 4
		// means 2 rows. Waiting on an exact count also lets a call after a reload wait for the
		// shorter list instead of reading the old one.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		});
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Rows are built fresh with a null convertView, starting just past the headers, and their
		// user_name text is read in adapter order.
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + count; i++) {
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.user_name)).getText().toString());
		}
		return names;
	}

	private static void clickRow(Activity screen, int row) {
		ListView list = list(screen);
		// row counts from 0 among the data rows, so it is shifted past the header views; the same
		// position is passed as the item id.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** GroupDetailActivity's member row: the list of members. */
	private static Activity members(String groupid, int isJoin, int role) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPartnerActivity.class);
		intent.putExtra("groupid", groupid);
		// isjoin and role are what the list uses to decide whether a row opens a card; the
		// non-member test passes 0 for both and gets a refusal toast instead.
		intent.putExtra("isjoin", isJoin);
		intent.putExtra("role", role);
		intent.putExtra("is_hobby_grup", 0);
		return Robolectric.buildActivity(GroupPartnerActivity.class, intent).setup().get();
	}

	/** GroupDetailActivity's "my group card" row. */
	private static Activity myCard(Group group) {
		// The card is filled from group.extend, the logged-in user's own record as detail returns
		// it, so the card shows that user and its role decides the buttons; extend.name is null
		// until a card name is set.
		User user = new User();
		user.name = group.extend.name;
		user.head = group.extend.head;
		user.uid = group.extend.uid;
		user.role = group.extend.role;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberCardActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("groupid", group.getGroupID());
		intent.putExtra("role", group.extend.role);
		return Robolectric.buildActivity(GroupMemberCardActivity.class, intent).setup().get();
	}

	/**
	 * An applicant sends a reason from the apply screen; the owner then agrees through the API,
	 * since no screen of the owner's is running, and the member list shows the owner first and
	 * then the applicant.
	 */
	@Test
	public void anApplicationWithItsReasonReachesTheOwnerAndOnceAgreedTheMemberIsInTheList() {
		String owner = user("老周");
		String groupid = newGroup(owner, "跑步群");
		String me = login("小吴");
		Group group = detail(me, groupid);
		// The join flag is 0 before applying and is checked again to be 1 only after the owner
		// agrees.
		assertEquals(0, group.getGroupIsJoin());

		// 未加入的群：群详情页的"申请入群"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyJoinGroupActivity.class);
		intent.putExtra("group", group);
		Activity apply = Robolectric.buildActivity(ApplyJoinGroupActivity.class, intent).setup().get();
		assertEquals("跑步群", ((TextView) apply.findViewById(R.id.group_name)).getText().toString());
		type(apply, R.id.content_edit, "我也每天跑步");
		click(apply, R.id.ok_btn);
		waitUntilFinished(apply);
		assertEquals("申请已发送，请等待群主审核", lastToast());
		JSONObject notify = lastNotify(owner);
		// Checked by type code and by text that joins the applicant's name, the group name and the
		// reason typed above.
		assertEquals(202, notify.getIntValue("type"));
		assertEquals("小吴申请加入跑步群：我也每天跑步", notify.getString("content"));

		assertEquals(0, TestApp.post("/group/api/agreeApply", "uid", owner, "groupid", groupid, "fuid", me).getJSONObject("state").getIntValue("code"));
		// The applicant gets a notification with another type code once accepted.
		assertEquals(203, lastNotify(me).getIntValue("type"));
		group = detail(me, groupid);
		assertEquals(1, group.getGroupIsJoin());
		Activity members = members(groupid, 1, group.extend.role);
		assertEquals(java.util.Arrays.asList("老周", "小吴"), names(members, 2));
		// The title counts the members, so it must agree with the two rows just read.
		assertEquals("群成员(2)", ((TextView) members.findViewById(R.id.title)).getText().toString());
	}

	/**
	 * The logged-in user created the group and so is already in it; pressing ok without a reason
	 * is refused with a toast and the screen stays open.
	 */
	@Test
	public void applyingToAGroupIAmInShowsWhy() {
		String owner = login("老周");
		String groupid = newGroup(owner, "书友会");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyJoinGroupActivity.class);
		intent.putExtra("group", detail(owner, groupid));
		final Activity apply = Robolectric.buildActivity(ApplyJoinGroupActivity.class, intent).setup().get();
		click(apply, R.id.ok_btn);
		// The toast follows the server's reply, so it is polled for rather than read right after
		// the click.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "你已在该群".equals(lastToast());
			}
		});
		assertFalse(apply.isFinishing());
	}

	/**
	 * The list still loads for an outsider, but a click on its only row, the owner's, shows a
	 * toast and starts no screen.
	 */
	@Test
	public void aNonMemberSeesTheMembersButNotTheirCards() {
		String owner = user("老周");
		String groupid = newGroup(owner, "跑步群");
		login("小吴");
		Activity members = members(groupid, 0, 0);
		assertEquals(java.util.Arrays.asList("老周"), names(members, 1));
		clickRow(members, 0);
		assertEquals("加入该群后才能查看成员", lastToast());
		assertNull(shadowOf(members).getNextStartedActivity());
	}

	/**
	 * The logged-in owner opens the member's card from the list and removes the member; the
	 * member's row leaves the back end, the member is notified and the list, still running, drops
	 * the row.
	 */
	@Test
	public void theOwnerRemovesAMemberFromHisCard() {
		String owner = login("老周");
		String groupid = newGroup(owner, "跑步群");
		String member = user("小吴");
		join(owner, groupid, member);

		Activity members = members(groupid, 1, detail(owner, groupid).extend.role);
		assertEquals(java.util.Arrays.asList("老周", "小吴"), names(members, 2));
		// Row 1 is the member, row 0 the owner; the card is built from the very intent the list
		// started, so its extras are the list's own.
		clickRow(members, 1);
		Intent intent = shadowOf(members).getNextStartedActivity();
		Activity card = Robolectric.buildActivity(GroupMemberCardActivity.class, intent).setup().get();
		assertEquals("小吴", ((TextView) card.findViewById(R.id.card_name)).getText().toString());
		// On someone else's card the owner can neither edit the name, save nor delete the group;
		// only the remove button is left.
		assertFalse(card.findViewById(R.id.card_name).isEnabled());
		assertEquals(View.GONE, card.findViewById(R.id.ok_btn).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.delete_group_btn).getVisibility());
		click(card, R.id.kick_btn);
		waitUntilFinished(card);
		assertEquals("已移出本群", lastToast());
		assertFalse(isMember(groupid, member));
		assertEquals(208, lastNotify(member).getIntValue("type"));
		// 名片页发出的刷新广播让成员列表重新加载
		assertEquals(java.util.Arrays.asList("老周"), names(members, 1));
	}

	/**
	 * A plain member opening the owner's card sees neither the remove nor the save button.
	 */
	@Test
	public void aMemberSeesNoRemoveButtonOnOthersCards() {
		String owner = user("老周");
		String groupid = newGroup(owner, "跑步群");
		String me = login("小吴");
		join(owner, groupid, me);
		Activity members = members(groupid, 1, detail(me, groupid).extend.role);
		// Called only for its wait, so the click below finds a loaded adapter.
		names(members, 2);
		clickRow(members, 0);
		Activity card = Robolectric.buildActivity(GroupMemberCardActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
		assertEquals("老周", ((TextView) card.findViewById(R.id.card_name)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.kick_btn).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.ok_btn).getVisibility());
	}

	@Test
	public void myCardNameIsChangedAndAnEmptyOneRefused() {
		String owner = user("老周");
		String groupid = newGroup(owner, "跑步群");
		String me = login("小吴");
		join(owner, groupid, me);
		Group group = detail(me, groupid);
		// A new member has no card name yet, so the card falls back to the nickname.
		assertNull(group.extend.name);

		Activity card = myCard(group);
		// 没有群名片时显示我的昵称
		assertEquals("小吴", ((TextView) card.findViewById(R.id.card_name)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.kick_btn).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.delete_group_btn).getVisibility());
		// A single space is refused, so the check is on trimmed text, and the card stays open; the
		// valid name after it is saved and detail returns it.
		type(card, R.id.card_name, " ");
		click(card, R.id.ok_btn);
		assertEquals("请输入群名片", lastToast());
		assertFalse(card.isFinishing());

		type(card, R.id.card_name, "三号跑者");
		click(card, R.id.ok_btn);
		waitUntilFinished(card);
		assertEquals("修改成功", lastToast());
		assertEquals("三号跑者", detail(me, groupid).extend.name);
	}

	@Test
	public void theOwnerDeletesTheGroupFromHisCard() {
		String owner = login("老周");
		String groupid = newGroup(owner, "跑步群");
		String member = user("小吴");
		join(owner, groupid, member);

		// The owner's own card is the one showing the delete button.
		Activity card = myCard(detail(owner, groupid));
		assertEquals(View.VISIBLE, card.findViewById(R.id.delete_group_btn).getVisibility());
		click(card, R.id.delete_group_btn);
		waitUntilFinished(card);
		assertEquals("该群已解散", lastToast());
		// Deleting removes the group row and every membership row and notifies the member;
		// afterwards detail answers the member with state code 1 instead of 0.
		assertNull(backEnd().find("groups", "id", groupid));
		assertFalse(isMember(groupid, member));
		assertEquals(210, lastNotify(member).getIntValue("type"));
		assertEquals(1, TestApp.post("/group/api/detail", "uid", member, "groupid", groupid).getJSONObject("state").getIntValue("code"));
	}

	@Test
	public void theOwnerEditsTheDescriptionAndNoticeAndAnEmptyDescriptionIsRefused() {
		String owner = login("老周");
		String groupid = newGroup(owner, "跑步群");
		// 群主在群详情右上角菜单选"编辑群资料"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupInfoActivity.class);
		intent.putExtra("groupDetail", detail(owner, groupid));
		Activity edit = Robolectric.buildActivity(EditGroupInfoActivity.class, intent).setup().get();
		// Prefilled from the groupDetail extra, which carries the description newGroup set.
		assertEquals("每天五公里", ((TextView) edit.findViewById(R.id.edit_group_des)).getText().toString());

		type(edit, R.id.edit_group_des, "");
		click(edit, R.id.ok_btn);
		// The refusal text is read from the string resource rather than quoted.
		assertEquals(edit.getString(R.string.edit_group_des_error), lastToast());

		type(edit, R.id.edit_group_des, "每周六晨跑十公里");
		type(edit, R.id.edit_add_group_des, "本周六七点江边集合");
		click(edit, R.id.ok_btn);
		waitUntilFinished(edit);
		assertEquals("修改成功", lastToast());
		Group group = detail(owner, groupid);
		assertEquals("每周六晨跑十公里", group.getGroupDescription());
		// The second field is saved as the group's content, apart from the description.
		assertEquals("本周六七点江边集合", group.content);
	}

	@Test
	public void aFriendIsPickedInvitedAndJoinsWhenHeAccepts() {
		String me = login("老周");
		String groupid = newGroup(me, "跑步群");
		String friend = user("小林");
		String inGroup = user("阿杰");
		friends(me, friend);
		friends(me, inGroup);
		join(me, groupid, inGroup);
		Group group = detail(me, groupid);

		// 群详情的"邀请"：带上群成员，等选好的好友回来
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitePersonJoinGroupActivity.class);
		intent.putExtra("groupid", groupid);
		// The member list from detail is passed so the screen leaves members out of the friends it
		// offers; the cast is needed because putExtra takes a Serializable.
		intent.putExtra("users", (Serializable) group.mUserList);
		Activity invite = Robolectric.buildActivity(InvitePersonJoinGroupActivity.class, intent).setup().get();
		// 已在群里的阿杰不在可邀请的好友里
		assertEquals(java.util.Arrays.asList("小林"), names(invite, 1));
		click(invite, R.id.ok_btn);
		// With no row ticked, ok only shows a toast; the screen finishes only after a row is
		// ticked.
		assertEquals("请选择邀请的好友", lastToast());

		clickRow(invite, 0);
		click(invite, R.id.ok_btn);
		assertTrue(invite.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
		// The screen only hands the chosen friend back as a User under inviteUser with RESULT_OK;
		// the invitation itself is sent by the caller, as below.
		User picked = (User) shadowOf(invite).getResultIntent().getSerializableExtra("inviteUser");
		assertEquals(friend, picked.uid);

		// 群详情收到后邀请他（inviteSingleJoinUser），他在通知里接受
		assertEquals(0, TestApp.post("/group/api/invite", "uid", me, "groupid", groupid, "fuid", picked.uid).getJSONObject("state").getIntValue("code"));
		JSONObject notify = lastNotify(friend);
		assertEquals(205, notify.getIntValue("type"));
		assertEquals("老周邀请你加入跑步群", notify.getString("content"));
		// The invitation alone does not add the friend; agreeInvite by the friend does, after
		// which the owner is notified and the friend's detail carries an extend record.
		assertFalse(isMember(groupid, friend));
		assertEquals(0, TestApp.post("/group/api/agreeInvite", "uid", friend, "groupid", groupid, "fuid", me).getJSONObject("state").getIntValue("code"));
		assertTrue(isMember(groupid, friend));
		assertEquals(206, lastNotify(me).getIntValue("type"));
		assertNotNull(detail(friend, groupid).extend);
	}
}
