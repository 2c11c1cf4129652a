/*
 * Tests the found tab's entries, the vent ring (post, like, detail, comment) and the supply and
 * demand lists with their detail, forward and collection. It uses real screens and checks the
 * back-end records. The found tab is hosted in a plain FragmentActivity, kept in main and rebuilt
 * after each login. open() taps an entry and returns the intent it started, which Screens.start
 * then turns into the next screen. Location comes from baidu.location system properties set in the
 * @Before method for Harbin. VentSupplyTest's helpers (logIn, chooseCommunity, publish) supply the
 * users and posts, and they need VentSupplyTest.app set here.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.eltador.activity.MyColloectedActivity;
import com.eltador.global.Common;
import com.eltador.fragment.DemandFragment;
import com.eltador.fragment.FoundFragmemt;
import com.eltador.fragment.SupplyFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

/**
 * The found tab's entries, the vent ring (list, post, like, detail, comment) and supply and demand
 * (lists, detail, comment, contacting the poster), through the real screens and the back-end
 * stand-in. MainActivity's part is played by the test: it hosts FoundFragmemt as MainActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class VentSupplyScreensTest {

	/**
	 * Host of the found tab from the latest foundTab call; open() taps views in it and reads its
	 * started intents.
	 */
	FragmentActivity main;

	@Before
	public void locate() {
		// VentSupplyTest's own @Before does not run in this class, yet its helpers (relaseIntent,
		// addPicture) read app.
		VentSupplyTest.app = RuntimeEnvironment.getApplication();
		// The screens store recordings and pictures on external storage, so it is reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 手机在另一座城市：附近的供需只有这里发的
		System.setProperty("baidu.location.lat", "45.7732");
		System.setProperty("baidu.location.lng", "126.6169");
		System.setProperty("baidu.location.city", "哈尔滨市");
		System.setProperty("baidu.location.addr", "哈尔滨市道里区中央大街100号");
	}

	/** The found tab, hosted as MainActivity hosts it. */
	void foundTab() {
		// A fresh host each call means the tab reads the current login state on creation. That is
		// why the first test calls this again after logging in.
		main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment tab = Fragment.instantiate(main, FoundFragmemt.class.getName(), null);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitAllowingStateLoss();
		// Runs the pending fragment transaction so the tab's views exist before open() looks them
		// up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an entry of the found tab; answers the intent it sends (taken off both lists of started screens). */
	Intent open(int id) {
		// The entries start their screens for a result, which Robolectric records in both started
		// lists. Draining both keeps a later call from reading this intent again.
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).getNextStartedActivity();
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/**
	 * The inner ListView of the pull-to-refresh view with id listview. Its item positions include
	 * header views.
	 */
	static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The rows of a pull-to-refresh list, without its headers. */
	static ListAdapter rows(View root) {
		// Unwrapping HeaderViewListAdapter makes position 0 the first data row. The ListView
		// itself still counts the header: performItemClick position 1 opens rows(...) row 0, and
		// position 2 opens row 1.
		ListAdapter adapter = list(root).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static void waitRows(final View root, final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be missing while the first load runs, so null counts as
				// not ready.
				return rows(root) != null && rows(root).getCount() == count;
			}
		});
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void waitText(final Activity activity, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Reads through the decor view so that the same text helper works for activities
				// and fragment roots.
				return text.equals(text(activity.getWindow().getDecorView(), id));
			}
		});
	}

	/**
	 * Returns the root view of the first fragment of that type the support fragment manager holds.
	 * It fails with an AssertionError when none is attached.
	 */
	static View fragmentView(FragmentActivity activity, Class<?> type) {
		FragmentManager manager = activity.getSupportFragmentManager();
		for (Fragment fragment : manager.getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Logged out, the nearby-people entry and the avatar button both lead to login. Logged in,
	 * each entry starts its own screen; the groups entry passes a title, and the activities and
	 * market entries pass action 2.
	 */
	@Test
	public void theFoundTabOpensEachOfItsEntries() {
		backEnd();
		// 刚装好的应用：这个进程里还没人登录过（别的测试登录时留下的 uid 不算）
		Common.setUid(null);
		foundTab();
		// 没登录：附近的人和头像都去登录
		assertEquals(LoginActivity.class.getName(), open(R.id.neary_body_layout).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), open(R.id.left_btn).getComponent().getClassName());

		VentSupplyTest.logIn("小孙");
		foundTab();
		assertEquals(NearyUserListActivity.class.getName(), open(R.id.neary_body_layout).getComponent().getClassName());
		Intent groups = open(R.id.neary_group_layout);
		assertEquals(NearyGroupListActivity.class.getName(), groups.getComponent().getClassName());
		assertEquals("附近的群组", groups.getStringExtra("title"));
		assertEquals(VentRingActivity.class.getName(), open(R.id.vent_ring_layout).getComponent().getClassName());
		Intent activities = open(R.id.neary_activity_layout);
		assertEquals(CommunityActivityActivity.class.getName(), activities.getComponent().getClassName());
		assertEquals(2, activities.getIntExtra("action", 0));
		Intent market = open(R.id.neary_goods_layout);
		assertEquals(SupplyDemandActivity.class.getName(), market.getComponent().getClassName());
		assertEquals(2, market.getIntExtra("action", 0));
		assertEquals(ProfileActivity.class.getName(), open(R.id.left_btn).getComponent().getClassName());
	}

	@Test
	public void aVentIsPostedListedLikedOpenedAndCommented() {
		// Another user posts a vent in Harbin, which matches the location set in the @Before
		// method, so it shows in this user's ring.
		String other = TestApp.newUser(TestApp.newPhone(), "abc123", "老钱");
		TestApp.post("/user/api/ventAdd", "uid", other, "city", "哈尔滨市", "content", "快递又被拿错了");
		String uid = VentSupplyTest.logIn("小马");
		foundTab();
		Screens screens = new Screens();
		final Activity ring = screens.start(open(R.id.vent_ring_layout));
		final View root = ring.getWindow().getDecorView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(root) != null && rows(root).getCount() > 0;
			}
		});
		// The row count before posting, so the new vent is checked as exactly one more.
		int before = rows(root).getCount();
		assertEquals("快递又被拿错了", text(rows(root).getView(0, null, null), R.id.content));

		// 发表：标题栏右边的按钮，回来后列表刷新
		click(ring, R.id.right_btn);
		// The title bar's right button starts the post screen, which settle hands back after 100
		// ms.
		final Activity send = screens.settle(100);
		assertEquals(SendVentRingActivity.class, send.getClass());
		type(send, R.id.content_edit, "今晚小区停电了吗");
		click(send, R.id.right_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		});
		// Finishing the post screen returns to the same ring, which reloads; the new vent sorts
		// first and carries the located city.
		assertEquals(ring, screens.settle(100));
		waitRows(root, before + 1);
		View mine = rows(root).getView(0, null, null);
		assertEquals("今晚小区停电了吗", text(mine, R.id.content));
		assertEquals("哈尔滨市", text(mine, R.id.addr));

		// 赞老钱那条
		View row = rows(root).getView(1, null, null);
		assertEquals("0", text(row, R.id.praise_count));
		row.findViewById(R.id.praise_layout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(text(rows(root).getView(1, null, null), R.id.praise_count));
			}
		});
		JSONObject vent = backEnd().find("vents", "content", "快递又被拿错了");
		assertEquals(uid, backEnd().findAll("ventPraises", "vid", vent.get("id")).get(0).getString("uid"));

		// 打开它，回应
		list(root).performItemClick(null, 2, 0);
		final Activity detail = screens.settle(100);
		assertEquals(VentDetailActivity.class, detail.getClass());
		waitText(detail, R.id.praise_count, "1");
		assertEquals("快递又被拿错了", text(detail.getWindow().getDecorView(), R.id.content));
		EditText comment = (EditText) detail.findViewById(R.id.comment_edit);
		// Sending with an empty field is refused with a toast and nothing is stored.
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("请输入评论内容", lastToast());
		comment.setText("我的也是，放门卫吧");
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		final View comments = detail.getWindow().getDecorView();
		waitRows(comments, 1);
		View first = rows(comments).getView(0, null, null);
		assertEquals("我的也是，放门卫吧", text(first, R.id.comment));
		assertEquals("1楼", text(first, R.id.flower_count));
		// The comment's fuid is the vent's author, not the commenter.
		assertEquals(other, backEnd().find("ventComments", "content", "我的也是，放门卫吧").getString("fuid"));
		// 上拉加载更多：只有一页，不再重复
		((VentDetailActivity) detail).onPullUpToRefresh(null);
		TestApp.waitToast(detail.getString(R.string.no_more_data));
		assertEquals(1, rows(comments).getCount());
	}

	@Test
	public void aSupplyAndADemandAreListedOpenedCommentedAndThePosterContacted() throws Exception {
		// The poster publishes one supply and one demand in community 7002 from a release screen
		// opened by the market's release button. A second user in the same community then sees
		// both, opens the supply, forwards it with a note and gets a chat session addressed to the
		// poster.
		String poster = VentSupplyTest.logIn("老李");
		VentSupplyTest.chooseCommunity(7002);
		foundTab();
		// Built directly rather than through Screens, so the poster's market can be finished
		// before the second login.
		Activity mine = Robolectric.buildActivity(SupplyDemandActivity.class, open(R.id.neary_goods_layout)).setup().get();
		click(mine, R.id.realse_layout);
		Intent relase = shadowOf(mine).getNextStartedActivity();
		// Drains the for-result list too, as open() does.
		shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(RelaseSupplyDemandActivity.class.getName(), relase.getComponent().getClassName());
		// Both posts are published from the same intent, each on a fresh release screen built by
		// publish.
		VentSupplyTest.publish(relase, false, "家政服务", "上门保洁", "两小时起，自带工具");
		VentSupplyTest.publish(relase, true, "求助", "找人修水管", "厨房水管漏水");
		mine.finish();
		VentSupplyTest.logIn("小赵");
		VentSupplyTest.chooseCommunity(7002);
		foundTab();
		Screens screens = new Screens();
		final FragmentActivity market = (FragmentActivity) screens.start(open(R.id.neary_goods_layout));

		// 附近的供给
		final View supplies = fragmentView(market, SupplyFragment.class);
		waitRows(supplies, 1);
		View row = rows(supplies).getView(0, null, null);
		assertEquals("上门保洁", text(row, R.id.content));
		assertEquals("老李", text(row, R.id.user_name));
		assertEquals("哈尔滨市道里区中央大街100号", text(row, R.id.addr));

		// 需求页
		((ViewGroup) market.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
		final View demands = fragmentView(market, DemandFragment.class);
		waitRows(demands, 1);
		assertEquals("找人修水管", text(rows(demands).getView(0, null, null), R.id.content));

		// 打开供给的详情：浏览数算上这一次
		list(supplies).performItemClick(null, 1, 0);
		final Activity detail = screens.settle(100);
		assertEquals(SupplyDetailActivity.class, detail.getClass());
		waitText(detail, R.id.supply_name, "上门保洁");
		View page = detail.getWindow().getDecorView();
		assertEquals("供给详细", text(page, R.id.title));
		// The count includes this opening: 1.
		assertEquals("浏览1次", text(page, R.id.brows_count));
		assertEquals("两小时起，自带工具", text(page, R.id.supply_content));
		assertEquals("老李", text(page, R.id.user_name));
		// The phone and the picture count come from publish, which types 13912345678 and adds one
		// picture.
		assertEquals("13912345678", text(page, R.id.phone));
		assertEquals("1/1", text(page, R.id.pic_count));

		// 评论：转发到动态，带上一句话
		click(detail, R.id.right_btn);
		// The right button's menu offers forwarding; choosing it shows the comment bar, and
		// sending stores a marketForwards record with the typed text.
		clickInDialog("转发到动态");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_menu_layout).getVisibility());
		type(detail, R.id.comment_edit, "需要的邻居可以联系他");
		click(detail, R.id.send_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "转发成功".equals(lastToast());
			}
		});
		JSONObject supply = backEnd().find("markets", "title", "上门保洁");
		assertEquals("需要的邻居可以联系他", backEnd().find("marketForwards", "marketid", supply.get("id")).getString("content"));

		// 联系发布人
		assertEquals(View.VISIBLE, detail.findViewById(R.id.chat_layout).getVisibility());
		click(detail, R.id.chat_layout);
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatUserActivity.class.getName(), chat.getComponent().getClassName());
		TCSession session = (TCSession) chat.getSerializableExtra("session");
		assertEquals(poster, session.getFromId());
		// The session's from id is the poster's uid, and its name is the poster's name.
		assertEquals(100, session.getChatType());
		assertEquals("老李", session.getSessionName());
		assertFalse(detail.isFinishing());
	}

	/**
	 * A supply is published from a point further north and collected from its detail by another
	 * user. It then shows on tab 3 of the collection screen.
	 */
	@Test
	public void aSupplyCollectedFromItsDetailShowsInMyCollection() throws Exception {
		// 往北十几公里：这条不在别的测试的附近
		System.setProperty("baidu.location.lat", "45.9");
		VentSupplyTest.logIn("老钱");
		VentSupplyTest.chooseCommunity(7002);
		// relaseIntent needs app, which the @Before method of this class sets.
		VentSupplyTest.publish(VentSupplyTest.relaseIntent(), false, "家政服务", "上门修家电", "空调洗衣机都修");
		VentSupplyTest.logIn("小钱");
		foundTab();
		Screens screens = new Screens();
		final View supplies = fragmentView((FragmentActivity) screens.start(open(R.id.neary_goods_layout)), SupplyFragment.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(supplies) != null && rows(supplies).getCount() > 0;
			}
		});
		// 新的在前：刚发的那条
		list(supplies).performItemClick(null, 1, 0);
		Activity detail = screens.settle(100);
		waitText(detail, R.id.supply_name, "上门修家电");
		click(detail, R.id.right_btn);
		clickInDialog("收藏");
		TestApp.waitToast("收藏成功");

		// 我的收藏的供给页
		Activity collected = screens.start(new Intent(VentSupplyTest.app, MyColloectedActivity.class));
		((ViewGroup) collected.findViewById(R.id.my_collection_categoryLayout)).getChildAt(3).performClick();
		View root = collected.getWindow().getDecorView();
		waitRows(root, 1);
		assertEquals("上门修家电", text(rows(root).getView(0, null, null), R.id.content));
	}
}
