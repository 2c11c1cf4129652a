/*
 * Exercises the share screens end to end through Robolectric. Users and shares are created on the
 * back end that TestApp runs, a user is logged in, and each screen is opened with the same extras
 * its callers in the app pass. A Screens instance tracks the activity stack: start opens an
 * activity, settle advances the stack and answers the activity on top, and a test replaces the
 * instance when it starts a new path. Helpers wait for a text or a toast, walk up from a text to
 * its list row and tap it, and read back the drawable ids shown in image views. What the screens
 * showed is then checked against back-end rows and API answers, with a fixed location set before
 * each test and cleared after it.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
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
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.BaseShareListActivity;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.QQShareContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * My shares and another user's, a share's detail, commenting, replying, liking, voting, collecting,
 * forwarding and sharing out, through the real screens and the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

	/**
	 * A new instance per test. Some tests replace it partway through, so that top() refers only to
	 * the path opened after that point.
	 */
	private Screens mScreens = new Screens();

	@Before
	public void start() {
		// Gets the back end running before any user or share is created.
		backEnd();
		// the phone's location (the location stand-in's fix)
		System.setProperty("baidu.location.lat", "31.2304");
		System.setProperty("baidu.location.lng", "121.4737");
	}

	@After
	public void noLocation() {
		// lets the requests in flight come back: the app's request queue outlives a test, and one
		// it never heard back from holds up the next request to the same address
		TestApp.settle();
		// Cleared so the location fix does not carry over to other test classes run in the same
		// JVM.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	private static String loggedIn(String phone, String name) {
		// Every test user has the same password, which the login right after this relies on.
		String uid = TestApp.newUser(phone, "abc123", name);
		TestApp.login(phone, "abc123");
		return uid;
	}


	/** A share posted from the user's phone; answers its id. */
	private static String share(String uid, String content, String isvote) {
		// Posts as the user's own phone would, always to the same city and community ids.
		JSONObject reply = TestApp.post("/group/api/addDynamics", "uid", uid, "cityid", "2", "communityid", "1", "content", content, "isvote", isvote);
		// A state code other than 0 means the back end rejected the post, and the test stops here.
		assertEquals(0, reply.getJSONObject("state").getIntValue("code"));
		// The id is looked up by content, so each share's text must be unique within a test.
		return backEnd().find("dynamics", "content", content).getString("id");
	}

	/** My shares as 我 (ProfileActivity) opens them. */
	private Activity myShares() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMovingActivity.class);
		// Passes the login result and the user's own uid, which is how the screen knows it is
		// showing my shares.
		intent.putExtra("user", Common.getLoginResult(RuntimeEnvironment.getApplication()));
		intent.putExtra("fuid", Common.getUid(RuntimeEnvironment.getApplication()));
		return mScreens.start(intent);
	}

	/** Another user's shares as his page (UserInfoActivity) opens them. */
	private Activity sharesOf(String uid) {
		// The user's details are fetched with the same uid as both viewer and viewed, then
		// converted to the User entity that the user's page passes.
		JSONObject user = TestApp.post("/user/api/detail", "uid", uid, "fuid", uid).getJSONObject("data");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMovingActivity.class);
		intent.putExtra("fuid", uid);
		intent.putExtra("user", user.toJavaObject(User.class));
		return mScreens.start(intent);
	}

	private Activity waitText(final String text) {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// settle(50) on every poll lets pending work and activity starts run before
					// the texts of the top screen are read.
					return Screens.visibleTexts(mScreens.settle(50)).contains(text);
				}
			});
		} catch (AssertionError e) {
			// On timeout the failure is replaced with one that names the top screen and lists its
			// texts.
			throw new AssertionError("no " + text + " on " + mScreens.top() + ": " + Screens.visibleTexts(mScreens.top()));
		}
		return mScreens.top();
	}

	private Activity waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				mScreens.settle(50);
				return text.equals(lastToast());
			}
		});
		return mScreens.top();
	}


	/** The row of the list on top that shows the text. */
	private View row(String text) {
		View row = TestApp.find(mScreens.top().getWindow().getDecorView(), text);
		assertNotNull("no " + text + " on " + mScreens.top(), row);
		// Climbs parents until it reaches the list's direct child, which is the row. The text must
		// therefore sit inside a row of an AbsListView.
		while (!(row.getParent() instanceof AbsListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Taps the row of the list that shows the text. */
	private void tapRow(String text) {
		View row = row(text);
		AbsListView list = (AbsListView) row.getParent();
		// The position comes from the list itself, so it counts header rows just as a real tap's
		// position would.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		// Idling the main looper runs the work the click posted, such as starting the next
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		mScreens.top().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int icon(Activity screen, int id) {
		// getCreatedFromResId answers the resource id the drawable was loaded from, so it can be
		// compared with R.drawable constants.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Picks a platform on the share board the share stand-in shows. */
	private static void pickOnTheBoard(String platform) {
		// The newest dialog is the share board. Its items are compared by their string form, and a
		// match is clicked with a null view at its own position.
		ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < board.getAdapter().getCount(); i++) {
			if (platform.equals(String.valueOf(board.getAdapter().getItem(i)))) {
				board.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no item on the board matches the platform name.
		throw new AssertionError("no " + platform + " on the share board");
	}

	// ----- 我的动态、详情 -----

	@Test
	public void myShareIsListedAndOpensItsDetail() {
		String uid = loggedIn(TestApp.newPhone(), "小林");
		share(uid, "小区的樱花开了", "0");

		Activity mine = myShares();
		assertEquals("我的动态", text(mine.getWindow().getDecorView(), R.id.title));
		waitText("小区的樱花开了");
		// A share posted moments ago is labelled with today's date word.
		assertTrue(Screens.visibleTexts(mine).contains("今天"));
		tapRow("小区的樱花开了");
		// The view count "1" confirms both that the detail has loaded and that opening it counted
		// one view.
		Activity detail = waitText("浏览1次");
		assertEquals(MovingDetailActivity.class, detail.getClass());
		assertTrue(Screens.visibleTexts(detail).contains("小区的樱花开了"));
		assertTrue(Screens.visibleTexts(detail).contains("小林"));
		// my own share: I may delete it
		assertEquals(View.VISIBLE, detail.findViewById(R.id.del).getVisibility());
	}

	@Test
	public void aShareIsCommentedRepliedAndLiked() {
		String author = TestApp.newUser(TestApp.newPhone(), "abc123", "老李");
		String id = share(author, "谁家的猫丢了", "0");
		String other = TestApp.newUser(TestApp.newPhone(), "abc123", "老赵");
		// The other neighbour's comment is posted through the API, so it is already on the detail
		// when the screen opens it.
		TestApp.post("/group/api/dynamicsAddcomment", "uid", other, "did", id, "fuid", author, "content", "是只橘猫吗");
		String me = loggedIn(TestApp.newPhone(), "小陈");

		sharesOf(author);
		waitText("谁家的猫丢了");
		assertEquals("老李的动态", text(mScreens.top().getWindow().getDecorView(), R.id.title));
		row("谁家的猫丢了").findViewById(R.id.comment_layout).performClick();
		Activity detail = waitText("是只橘猫吗");
		// The comment bar is shown on a detail opened from the comment button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_menu_layout).getVisibility());

		type(detail, R.id.comment_edit, "在我家门口");
		tap(R.id.send_btn);
		waitText("在我家门口");
		JSONObject comment = backEnd().find("dynamic_comments", "content", "在我家门口");
		assertEquals(me, comment.getString("uid"));
		// The comment records me as its writer and the share's author as fuid.
		assertEquals(author, comment.getString("fuid"));

		// a reply to 老赵's comment shows under it
		row("是只橘猫吗").findViewById(R.id.reply).performClick();
		// Tapping a comment's reply button sets the input hint to the name of the comment's
		// writer.
		assertEquals("回复老赵:", ((TextView) detail.findViewById(R.id.comment_edit)).getHint().toString());
		type(detail, R.id.comment_edit, "对，橘色的");
		tap(R.id.send_btn);
		waitText("对，橘色的");
		View replied = row("是只橘猫吗");
		assertEquals("小陈", text(replied, R.id.reply_user));
		// The reply shows under the comment it answers, with my name as the replier and the other
		// neighbour's name as the one replied to.
		assertEquals("老赵:", text(replied, R.id.be_reply_user));

		// like: the author sees who liked it
		mScreens = new Screens();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MovingDetailActivity.class);
		// The detail takes the share id as an int extra named communityId.
		open.putExtra("communityId", Integer.parseInt(id));
		detail = mScreens.start(open);
		waitText("谁家的猫丢了");
		tap(R.id.praise_btn);
		// A final copy is needed because the anonymous Callable reads it.
		final Activity liked = detail;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "小陈".equals(((TextView) liked.findViewById(R.id.praise_user)).getText().toString());
			}
		});
		assertEquals(R.drawable.big_praise_d, icon(detail, R.id.praice_icon));
		// The detail API reports ispraise 1 for me, so the like is stored on the back end and not
		// only shown.
		assertEquals(1, TestApp.post("/group/api/dynamicsDetail", "did", id, "uid", me).getJSONObject("data").getIntValue("ispraise"));
	}

	@Test
	public void aVoteIsCountedOncePerUser() {
		String author = TestApp.newUser(TestApp.newPhone(), "abc123", "老周");
		// The third argument "1" posts this share as a vote.
		String id = share(author, "小区要不要装充电桩", "1");
		loggedIn(TestApp.newPhone(), "小吴");

		Intent open = new Intent(RuntimeEnvironment.getApplication(), MovingDetailActivity.class);
		open.putExtra("communityId", Integer.parseInt(id));
		Activity detail = mScreens.start(open);
		waitText("赞同");
		// Before voting, the support icon is the gray one.
		assertEquals(R.drawable.home_item_gray_support, icon(detail, R.id.support_icon));
		tap(R.id.support_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon(mScreens.top(), R.id.support_icon) == R.drawable.home_item_support_n;
			}
		});
		// A second vote, even for the other side, is refused with a toast.
		tap(R.id.oppose_layout);
		waitToast("您已经投过票了");

		// the author's list counts the vote
		mScreens = new Screens();
		sharesOf(author);
		waitText("小区要不要装充电桩");
		View row = row("小区要不要装充电桩");
		// The author's list shows one supporter and no opposers, so the refused second vote was
		// not counted.
		assertEquals("1人", text(row, R.id.support_count));
		assertEquals("0人", text(row, R.id.oppose_count));
	}

	@Test
	public void aCollectedShareIsInMyCollection() {
		String author = TestApp.newUser(TestApp.newPhone(), "abc123", "老孙");
		String id = share(author, "二手自行车便宜卖", "0");
		String me = loggedIn(TestApp.newPhone(), "小郑");

		sharesOf(author);
		waitText("二手自行车便宜卖");
		// The more button opens the menu dialog, and clickInDialog picks collect from it.
		row("二手自行车便宜卖").findViewById(R.id.more_layout).performClick();
		clickInDialog("收藏");
		waitToast("收藏成功");
		// The collection list comes from the API, and its first entry must be this share marked as
		// collected.
		JSONArray collected = TestApp.post("/user/api/collectLists", "uid", me, "action", "6").getJSONArray("data");
		assertEquals(id, collected.getJSONObject(0).getString("id"));
		assertEquals(1, collected.getJSONObject(0).getIntValue("iscollection"));

		// the detail shows it collected, and takes it back
		tapRow("二手自行车便宜卖");
		Activity detail = waitText("浏览1次");
		// The detail shows the collected icon for a share collected from the list.
		assertEquals(R.drawable.collection_d, icon(detail, R.id.collection_icon));
		tap(R.id.collection_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon(mScreens.top(), R.id.collection_icon) == R.drawable.collection_n;
			}
		});
		// One tap on the detail takes the share out of the collection on the back end.
		assertTrue(TestApp.post("/user/api/collectLists", "uid", me, "action", "6").getJSONArray("data").isEmpty());
		// a second tap collects it again
		tap(R.id.collection_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon(mScreens.top(), R.id.collection_icon) == R.drawable.collection_d;
			}
		});
		// Exactly one entry, so collecting again does not leave a duplicate.
		assertEquals(1, TestApp.post("/user/api/collectLists", "uid", me, "action", "6").getJSONArray("data").size());
	}

	@Test
	public void aForwardedShareIsInMySharesWithTheOriginal() {
		String author = TestApp.newUser(TestApp.newPhone(), "abc123", "老钱");
		share(author, "周六楼下有跳蚤市场", "0");
		String me = loggedIn(TestApp.newPhone(), "小冯");

		sharesOf(author);
		waitText("周六楼下有跳蚤市场");
		row("周六楼下有跳蚤市场").findViewById(R.id.more_layout).performClick();
		// Forward opens the detail screen again, now with a forward hint on its input.
		clickInDialog("转发");
		Activity forward = waitText("周六楼下有跳蚤市场");
		assertEquals(MovingDetailActivity.class, forward.getClass());
		assertEquals("说点什么：", ((TextView) forward.findViewById(R.id.comment_edit)).getHint().toString());

		// without a chosen city there is nowhere to forward to
		Common.saveCurrentCommunity(RuntimeEnvironment.getApplication(), null);
		// With no community saved, the send is refused before any request is made.
		type(forward, R.id.comment_edit, "大家去看看");
		tap(R.id.send_btn);
		assertEquals("请选择城市", lastToast());

		TestApp.chosen("上海市", "阳光花园");
		// The text is typed again before the second send.
		type(forward, R.id.comment_edit, "大家去看看");
		tap(R.id.send_btn);
		waitToast("转发成功");

		// A new Screens instance, so waitText reads my shares rather than the old detail.
		mScreens = new Screens();
		myShares();
		Activity mine = waitText("大家去看看");
		View row = row("大家去看看");
		// The forwarded share's row shows the original inside its forward box.
		assertEquals(View.VISIBLE, row.findViewById(R.id.forward_layout).getVisibility());
		assertEquals("周六楼下有跳蚤市场", text(row.findViewById(R.id.forward_layout), R.id.content));
		// The forward is my only share on the back end.
		assertEquals(1, backEnd().findAll("dynamics", "uid", me).size());
	}

	@Test
	public void aShareIsSharedOutAndTheStandInSaysNotSent() {
		String author = TestApp.newUser(TestApp.newPhone(), "abc123", "老何");
		String id = share(author, "今晚小区广场放电影", "0");
		loggedIn(TestApp.newPhone(), "小黄");

		Intent open = new Intent(RuntimeEnvironment.getApplication(), MovingDetailActivity.class);
		open.putExtra("communityId", Integer.parseInt(id));
		Activity detail = mScreens.start(open);
		waitText("今晚小区广场放电影");
		tap(R.id.share_btn);
		// Reads the content that the detail gave the social service, registered under
		// BaseShareListActivity.DESCRIPTOR, for this platform.
		QQShareContent qq = (QQShareContent) UMServiceFactory.getUMSocialService(BaseShareListActivity.DESCRIPTOR).getShareMedia(SHARE_MEDIA.QQ);
		assertEquals(detail.getString(R.string.share_content), qq.getTitle());
		assertEquals(detail.getString(R.string.share_url), qq.getShareContent());
		pickOnTheBoard("QQ");
		// Picking a platform comes back as a failure toast carrying code -1 and a trailing space.
		assertEquals("分享失败[-1] ", lastToast());
		// The board is opened again for the second platform.
		tap(R.id.share_btn);
		pickOnTheBoard("新浪微博");
		assertEquals("分享失败[-1] ", lastToast());
		assertFalse(detail.isFinishing());
	}
}
