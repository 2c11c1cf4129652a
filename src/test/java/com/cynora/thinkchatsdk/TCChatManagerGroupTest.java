/*
 * Tests TCChatManager's group calls with Robolectric against the chat server that TestApp starts
 * once for the class. Each test logs in a newly registered user, calls the manager with an Answer
 * or Members listener and waits on its latch for up to 20 seconds. Results are checked through the
 * listener data, through the back-end records and notify types read via TestApp.backEnd(), and
 * through later detail and member calls. Other users' actions, such as creating groups, applying
 * and inviting, go straight to the back end with TestApp.post. Each test logs out afterwards.
 */
package com.cynora.thinkchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.Interface.TCMenberListListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCPageInfo;
import com.cynora.thinkchatsdk.entity.TCUser;
import com.eltador.TestApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat library's group calls (create, list, search, detail, members, apply and its answers,
 * invite and its answers, quit, remove, delete, message setting, edit) through TCChatManager
 * against the back-end stand-in, as the user logged in to chat.
 */
@RunWith(RobolectricTestRunner.class)
public class TCChatManagerGroupTest {

	/** What a group call answered: done, or the error; with the group or groups it gave. */
	static class Answer implements TCGroupListListener, TCGroupDetailListener {
		/**
		 * Counted down once by whichever callback comes first; a later callback can still change
		 * the fields but does not affect await.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		TCError error;
		List<TCGroup> list;
		TCGroup group;

		public void doComplete() {
			done.countDown();
		}

		public void doComplete(List<TCGroup> list) {
			this.list = list;
			done.countDown();
		}

		/**
		 * The page info is dropped, since the tests only check the groups.
		 */
		public void doComplete(List<TCGroup> list, TCPageInfo pageInfo) {
			this.list = list;
			done.countDown();
		}

		public void doComplete(TCGroup group) {
			this.group = group;
			done.countDown();
		}

		public void onError(TCError error) {
			this.error = error;
			done.countDown();
		}

		/**
		 * Progress does not count down, so only a completion or an error ends the wait.
		 */
		public void onProgress(int progress) {
		}

		Answer await() throws InterruptedException {
			// A call that never answers fails here after 20 seconds instead of hanging the test.
			assertTrue("answered", done.await(20, TimeUnit.SECONDS));
			return this;
		}

		Answer ok() throws InterruptedException {
			await();
			// The assertion message is built from the error's code and message, so a failing call
			// shows why.
			assertNull(error == null ? null : error.errorCode + " " + error.errorMessage, error);
			return this;
		}
	}

	/**
	 * Collects the user names of one member page, in the order the library gives them.
	 */
	static class Members implements TCMenberListListener {
		final CountDownLatch done = new CountDownLatch(1);
		List<String> names = new ArrayList<String>();

		public void doComplete(List<TCUser> list, TCPageInfo pageInfo) {
			for (TCUser user : list) {
				names.add(user.getName());
			}
			done.countDown();
		}

		/**
		 * An error still ends the wait but leaves names empty, so the caller's list comparison
		 * fails and shows the difference.
		 */
		public void onError(TCError error) {
			done.countDown();
		}
	}

	static TCChatManager chat() {
		return TCChatManager.getInstance();
	}

	@BeforeClass
	public static void startChatServer() throws Exception {
		// Runs once before all tests, so every test uses the same chat server.
		TestApp.startChatServer();
	}

	/** A new user logged in to chat; answers his uid. */
	static String login(String name) throws Exception {
		// A new phone number for each call keeps tests from sharing accounts.
		String uid = TestApp.newUser(TestApp.newPhone(), "pw1", name);
		// The manager is initialised with the Robolectric application before logging in.
		TCChatManager.init(RuntimeEnvironment.getApplication());
		final CountDownLatch done = new CountDownLatch(1);
		// Only onSuccess counts down; a conflict or failure shows up as the 20-second timeout
		// below.
		chat().loginXmpp("chat.example", "5222", "res", uid, "pw1", new LoginListenser() {
			public void onSuccess() {
				done.countDown();
			}

			public void onConflict() {
			}

			public void onFailed(int errorCode, String msg) {
			}
		});
		assertTrue("logged in to chat", done.await(20, TimeUnit.SECONDS));
		return uid;
	}

	@After
	public void logout() {
		// Logging out after each test lets the next test log in its own user.
		chat().logoutXmpp();
	}

	static String group(String owner, String name) {
		// Creates the group on the back end as owner, without TCChatManager, and returns the id
		// from the data object of the JSON reply.
		return TestApp.post("/group/api/add", "uid", owner, "name", name).getJSONObject("data").getString("id");
	}

	static List<String> members(String groupid) throws InterruptedException {
		Members members = new Members();
		// Only the first page of members is read.
		chat().getGroupMenberList(groupid, 1, members);
		assertTrue(members.done.await(20, TimeUnit.SECONDS));
		return members.names;
	}

	static TCGroup detail(String groupid) throws InterruptedException {
		Answer answer = new Answer();
		chat().getTCGroupDetail(groupid, answer);
		return answer.ok().group;
	}

	static int lastNotify(String uid) {
		List<JSONObject> notifies = TestApp.backEnd().findAll("notifies", "touid", uid);
		// Takes the last notify for uid in the order findAll returns them; there must be at least
		// one.
		return notifies.get(notifies.size() - 1).getIntValue("type");
	}

	@Test
	public void aGroupIsCreatedWithMeAsItsOwnerAndAnEmptyNameIsRefused() throws Exception {
		login("小张");
		Answer refused = new Answer();
		// An empty name is refused with error code 1 and the message that the name parameter is
		// missing.
		chat().createGroup("", "没有名字", null, null, refused);
		assertEquals(1, refused.await().error.errorCode);
		assertEquals("缺少参数name", refused.error.errorMessage);

		Answer created = new Answer();
		chat().createGroup("书友会", "每周一本", null, null, created);
		created.ok();
		Answer mine = new Answer();
		chat().getGroupList(mine);
		// A new user has no other group, so the list holds exactly the one just created.
		assertEquals(1, mine.ok().list.size());
		TCGroup group = mine.list.get(0);
		assertEquals("书友会", group.getGroupName());
		assertEquals(1, group.getGroupRole());
		// 群列表也存进了本地的群表
		assertEquals("书友会", chat().queryGroupByID(group.getGroupID(), 200).getGroupName());

		// The detail adds what the list did not check: description, member count 1, joined flag 1
		// and the creator's name.
		TCGroup detail = detail(group.getGroupID());
		assertEquals("每周一本", detail.getGroupDescription());
		assertEquals(1, detail.getGroupMenberCount());
		assertEquals(1, detail.getGroupIsJoin());
		assertEquals("小张", detail.getCreatorName());
	}

	@Test
	public void iFindAGroupApplyAndTheOwnerLetsMeIn() throws Exception {
		String me = login("小张");
		String owner = TestApp.newUser(TestApp.newPhone(), "pw2", "老李");
		// The uid suffix makes the name unique to this test, so the search expects exactly one
		// hit.
		String groupid = group(owner, "徒步队" + me);

		Answer found = new Answer();
		chat().searchGroup("徒步队" + me, 1, found);
		assertEquals(1, found.ok().list.size());
		// The searching user is not a member yet, so the joined flag is 0.
		assertEquals(0, found.list.get(0).getGroupIsJoin());
		Answer applied = new Answer();
		chat().applyAddGroup(groupid, applied);
		applied.ok();
		// Applying leaves a notify of type 202 for the owner.
		assertEquals(202, lastNotify(owner));
		// The owner's consent goes to the back end, since the owner is not the logged-in user.
		TestApp.post("/group/api/agreeApply", "uid", owner, "groupid", groupid, "fuid", me);
		// The owner comes first, then the new member.
		assertEquals(java.util.Arrays.asList("老李", "小张"), members(groupid));
	}

	@Test
	public void asOwnerIAgreeToOneApplicationRefuseAnotherAndRemoveAMember() throws Exception {
		login("小张");
		Answer created = new Answer();
		chat().createGroup("书友会", null, null, null, created);
		created.ok();
		Answer mine = new Answer();
		chat().getGroupList(mine);
		// The id is read from the group list, which holds only this new user's group.
		String groupid = mine.ok().list.get(0).getGroupID();
		String reader = TestApp.newUser(TestApp.newPhone(), "pw2", "小王");
		String other = TestApp.newUser(TestApp.newPhone(), "pw3", "小赵");
		// Both applications are made on the back end on behalf of the other two users.
		TestApp.post("/group/api/apply", "uid", reader, "groupid", groupid);
		TestApp.post("/group/api/apply", "uid", other, "groupid", groupid);

		Answer agreed = new Answer();
		chat().agreeAddGroup(groupid, reader, agreed);
		agreed.ok();
		Answer refused = new Answer();
		chat().refuseAddGroup(groupid, other, refused);
		refused.ok();
		// The refused applicant gets a notify of type 204, and the accepted one is checked through
		// the member list.
		assertEquals(204, lastNotify(other));
		assertEquals(java.util.Arrays.asList("小张", "小王"), members(groupid));

		Answer removed = new Answer();
		chat().kickGroupMenber(groupid, reader, removed);
		removed.ok();
		// The removed member gets a notify of type 208 and drops out of the list.
		assertEquals(208, lastNotify(reader));
		assertEquals(java.util.Arrays.asList("小张"), members(groupid));
	}

	@Test
	public void anInvitationIsSentAcceptedAndRefused() throws Exception {
		String me = login("小张");
		String owner = TestApp.newUser(TestApp.newPhone(), "pw2", "老李");
		String hiking = group(owner, "徒步队");
		String fishing = group(owner, "钓鱼群");
		// The owner sends both invitations on the back end before the logged-in user answers them.
		TestApp.post("/group/api/invite", "uid", owner, "groupid", hiking, "fuid", me);
		TestApp.post("/group/api/invite", "uid", owner, "groupid", fishing, "fuid", me);

		Answer accepted = new Answer();
		chat().agreeGroupInvite(hiking, accepted);
		accepted.ok();
		// Each answer leaves a notify for the owner: 206 after accepting, 207 after refusing.
		assertEquals(206, lastNotify(owner));
		Answer refused = new Answer();
		chat().refuseGroupInvite(fishing, refused);
		refused.ok();
		assertEquals(207, lastNotify(owner));
		// The joined flag shows membership of the accepted group only.
		assertEquals(1, detail(hiking).getGroupIsJoin());
		assertEquals(0, detail(fishing).getGroupIsJoin());

		// 我把朋友邀请进徒步队
		String friend = TestApp.newUser(TestApp.newPhone(), "pw3", "小赵");
		Answer invited = new Answer();
		// As a plain member of the hiking group the user can still invite; the friend gets a
		// notify of type 205.
		chat().inviteAddGroup(hiking, friend, invited);
		invited.ok();
		assertEquals(205, lastNotify(friend));
	}

	@Test
	public void aMemberQuitsTheOwnerCannotAndDeletesTheGroupInstead() throws Exception {
		String me = login("小张");
		String owner = TestApp.newUser(TestApp.newPhone(), "pw2", "老李");
		String groupid = group(owner, "徒步队");
		// Joining is done by an invitation and its acceptance on the back end, so quitting is the
		// only chat call in this step.
		TestApp.post("/group/api/invite", "uid", owner, "groupid", groupid, "fuid", me);
		TestApp.post("/group/api/agreeInvite", "uid", me, "groupid", groupid);
		Answer quit = new Answer();
		chat().exitGroup(groupid, quit);
		quit.ok();
		assertEquals(java.util.Arrays.asList("老李"), members(groupid));

		Answer created = new Answer();
		// The uid suffix lets the back-end lookup below find this group by name alone.
		chat().createGroup("钓鱼群" + me, null, null, null, created);
		created.ok();
		String mine = TestApp.backEnd().find("groups", "name", "钓鱼群" + me).getString("id");
		Answer ownerQuits = new Answer();
		chat().exitGroup(mine, ownerQuits);
		// The owner may not quit; the error message says to dissolve the group instead.
		assertEquals("群主不能退群，可以解散该群", ownerQuits.await().error.errorMessage);
		Answer notMine = new Answer();
		chat().deleteGroup(groupid, notMine);
		// Deleting a group the user does not own fails with error code 2.
		assertEquals(2, notMine.await().error.errorCode);
		Answer deleted = new Answer();
		chat().deleteGroup(mine, deleted);
		deleted.ok();
		// After deletion the back end has no group with that id.
		assertNull(TestApp.backEnd().find("groups", "id", mine));
	}

	@Test
	public void theOwnerRenamesTheGroupAndIStopItsMessages() throws Exception {
		String me = login("小张");
		Answer created = new Answer();
		chat().createGroup("跑步群" + me, "每天五公里", null, null, created);
		created.ok();
		String groupid = TestApp.backEnd().find("groups", "name", "跑步群" + me).getString("id");
		// The creator starts with the group's message flag at 1.
		assertEquals(1, detail(groupid).getGroupGetMsg());

		Answer edited = new Answer();
		// Null is passed for the fields this test does not check.
		chat().editGroup(groupid, "晨跑群", null, "每天十公里", null, edited);
		edited.ok();
		Answer silenced = new Answer();
		// The setting is sent as the string "0" and read back from the detail as the int 0.
		chat().setGroupMsgType(groupid, "0", silenced);
		silenced.ok();
		TCGroup group = detail(groupid);
		assertEquals("晨跑群", group.getGroupName());
		assertEquals("每天十公里", group.getGroupDescription());
		assertEquals(0, group.getGroupGetMsg());
	}
}
