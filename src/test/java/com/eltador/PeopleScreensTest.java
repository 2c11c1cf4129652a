/*
 * Drives the people screens end to end: each test registers users and follow links through
 * TestApp's back-end calls, logs one of them in, builds the real activities and then waits for
 * what they load. The helpers `names`, `adapter` and `list` read the rows a list shows, by user
 * name, from the wrapped adapter, so every wait compares names. Screens a click opens are taken
 * from the intent the click started and built by the test itself. Users from earlier tests stay in
 * the back end, so names get random suffixes or lists are checked by content, not by total size.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.clickInDialog;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.MyFriendsListActivity;
import com.eltador.entity.User;
import com.eltador.fragment.MessageFragment;
import com.eltador.sortlist.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * My centre, another user's page (found by the add-friends search), nearby users, and the friends,
 * fans, follows and contact lists, through the real screens and the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleScreensTest {

	/**
	 * Casts the view to TextView, so the id must name a text view or the cast throws.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The first argument follows the second: a fan made with `follow(a, uid)` shows up as one fan
	 * of uid. Any state code other than 0 fails the test right away, before any screen is built.
	 */
	private static void follow(String uid, String fuid) {
		assertEquals(0, TestApp.post("/user/api/follow", "uid", uid, "fuid", fuid, "action", "0").getJSONObject("state").getIntValue("code"));
	}

	/**
	 * Registers a user on a new phone and completes the profile with a fixed birthday. The
	 * position is sent only when lat is given; if lat is null, lng is ignored.
	 */
	private static String user(String name, String gender, String lat, String lng) {
		String uid = TestApp.newUser(TestApp.newPhone(), "abc123", name);
		TestApp.post("/user/api/CompleteInfo", "uid", uid, "name", name, "gender", gender, "birthday", "631152000");
		if (lat != null) {
			TestApp.post("/user/api/updateGps", "uid", uid, "lat", lat, "lng", lng);
		}
		return uid;
	}

	/** The rows a list screen shows, by the names in them. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = adapter(list);
		// An adapter that isn't set yet gives an empty list, so `waitFor` callers can poll before
		// the first load. Rows whose item isn't a User are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof User) {
				// Each row is inflated fresh, with a null convertView, so the text is what the
				// adapter binds now, not a recycled view.
				names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.user_name)).getText().toString());
			}
		}
		return names;
	}

	/** The list's own adapter, without the pull-to-refresh header and footer. */
	private static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Pull-to-refresh adds a header, so the ListView holds a HeaderViewListAdapter. Positions
		// in the returned adapter don't count that header, while `performItemClick` positions do,
		// which is why clicks below use row + 1.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static ListView list(Activity screen) {
		// The listview id holds the PullToRefreshListView wrapper; the rows live in its inner
		// ListView.
		return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The main screen's 消息 tab, as the logged-in user opens it: its view. */
	private static View messageTab() {
		// `settle` lets the main screen finish its start-up loads before its tab bar is clicked.
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.settle();
		((ViewGroup) main.findViewById(R.id.menu_layout)).getChildAt(3).performClick();
		TestApp.settle();
		// The fragment is looked up by its class name as tag. If the tab click didn't add it, this
		// line throws NullPointerException.
		return main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView();
	}

	private static void waitForNames(final ListView list, final List<String> expected) {
		// Passes only when the names match exactly, in order, so an extra or reordered row keeps
		// the wait going.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list).equals(expected);
			}
		});
	}

	@Test
	public void myCentreShowsWhatIRegisteredAndCompleted() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "阿明");
		TestApp.post("/user/api/CompleteInfo", "uid", uid, "name", "阿明", "gender", "男", "birthday", "631152000", "sign", "好好学习");
		// 阿红 follows 阿明, so his centre should show 1 fan and 0 follows.
		follow(user("阿红", "女", null, null), uid);
		TestApp.login(phone, "abc123");

		// 发现页标题栏的头像
		final Activity me = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertEquals("阿明", text(me, R.id.user_name));
		assertEquals("好好学习", text(me, R.id.user_desc));
		assertEquals(phone, text(me, R.id.phone_text));
		assertEquals("申请开店", text(me, R.id.shop_state));
		// The fan count arrives from a later load, so the test waits for it; the follow count is
		// only checked after that load.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(text(me, R.id.fans_count));
			}
		});
		assertEquals("0", text(me, R.id.foucus_count));

		// Tapping my own name row opens UserInfoActivity. On my own page the bottom action bar is
		// hidden.
		click(me, R.id.nickname_layout);
		Intent info = shadowOf(me).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
		final Activity page = Robolectric.buildActivity(UserInfoActivity.class, info).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "粉丝数1".equals(text(page, R.id.fans));
			}
		});
		assertEquals("阿明", text(page, R.id.user_name));
		assertEquals("关爱号:" + uid, text(page, R.id.love_id));
		assertEquals(View.GONE, page.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void anotherUserIsFollowedMadeAFriendBlockedAndUnfollowed() {
		String phone = TestApp.newPhone();
		final String uid = TestApp.newUser(phone, "abc123", "阿明");
		// Adds a suffix below 100000 from nanoTime, so the nickname search most likely matches
		// only this user among those earlier tests left.
		final String name = "阿强" + System.nanoTime() % 100000;
		final String other = user(name, "男", null, null);
		TestApp.login(phone, "abc123");
		// 添加好友：消息页标题栏右侧的按钮，按昵称搜到他，打开他的资料
		View message = messageTab();
		message.findViewById(R.id.rightlayout).performClick();
		Intent add = shadowOf((Activity) message.getContext()).getNextStartedActivity();
		final Activity search = Robolectric.buildActivity(AddFriendsActivity.class, add).setup().get();
		type(search, R.id.searchcontent, name);
		((EditText) search.findViewById(R.id.searchcontent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForNames(list(search), Arrays.asList(name));
		// Position 1 is the first user, because position 0 is the pull-to-refresh header.
		list(search).performItemClick(null, 1, 1);
		Intent intent = shadowOf(search).getNextStartedActivity();
		final Activity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "陌生人".equals(text(page, R.id.relation));
			}
		});
		assertEquals("添加关注", text(page, R.id.foucs_title));

		click(page, R.id.foucs_user_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "取消关注".equals(text(page, R.id.foucs_title));
			}
		});
		assertEquals("我关注了他", text(page, R.id.relation));

		// he follows back: friends
		follow(other, uid);
		// A new page is built from the same intent, because the open page doesn't reload when the
		// back end changes under it.
		final Activity again = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "好友".equals(text(again, R.id.relation));
			}
		});
		final Activity friends = Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
		waitForNames(list(friends), Arrays.asList(name));

		click(again, R.id.right_btn);
		// The menu behind right_btn offers 屏蔽TA动态. Choosing it stores one shields record for me,
		// which the next wait checks.
		clickInDialog("屏蔽TA动态");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backEnd().findAll("shields", "uid", uid).size() == 1;
			}
		});

		click(again, R.id.foucs_user_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "添加关注".equals(text(again, R.id.foucs_title));
			}
		});
		assertEquals("他关注了我", text(again, R.id.relation));
	}

	@Test
	public void nearbyUsersAreListedNearestFirstAndFilteredBySex() {
		// The test's position, 31.2300 / 121.4700, is passed through these properties. The finally
		// block clears them, so later tests run without them.
		System.setProperty("baidu.location.lat", "31.2300");
		System.setProperty("baidu.location.lng", "121.4700");
		try {
			nearby();
		} finally {
			System.clearProperty("baidu.location.lat");
			System.clearProperty("baidu.location.lng");
		}
	}

	private void nearby() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "阿明");
		final String tag = String.valueOf(System.nanoTime() % 100000);
		// All three share the test's longitude and sit 0.0010, 0.0100 and 0.1000 degrees of
		// latitude away, so the expected order is 近女, 中男, 远女.
		user("近女" + tag, "女", "31.2310", "121.4700");
		user("中男" + tag, "男", "31.2400", "121.4700");
		user("远女" + tag, "女", "31.3300", "121.4700");
		TestApp.login(phone, "abc123");

		// 发现页的 "附近的人"
		final Activity nearby = Robolectric.buildActivity(NearyUserListActivity.class).setup().get();
		final ListView list = list(nearby);
		// At least three rows, because users from other tests may be listed too. Only names ending
		// in this run's tag are compared for order.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list).size() >= 3;
			}
		});
		List<String> mine = new ArrayList<String>();
		for (String name : names(list)) {
			if (name.endsWith(tag)) {
				mine.add(name);
			}
		}
		assertEquals(Arrays.asList("近女" + tag, "中男" + tag, "远女" + tag), mine);

		click(nearby, R.id.rightlayout);
		Intent intent = shadowOf(nearby).getNextStartedActivity();
		Activity filter = Robolectric.buildActivity(FilterNearyUserActivity.class, intent).setup().get();
		// Picks women only; right_layout confirms, and the filter screen sends its criteria back
		// to the open list, which reloads.
		click(filter, R.id.female_layout);
		click(filter, R.id.right_layout);
		// Waits until no 中男 row is left and 近女 is back, so it can't pass on the old, unfiltered
		// list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String name : names(list)) {
					if (name.startsWith("中男")) {
						return false;
					}
				}
				return names(list).contains("近女" + tag);
			}
		});
		assertTrue(names(list).contains("远女" + tag));
	}

	@Test
	public void fansFollowsAndTheContactListSortedByPinyin() {
		String phone = TestApp.newPhone();
		final String uid = TestApp.newUser(phone, "abc123", "阿明");
		String zhang = user("张三", "男", null, null);
		String li = user("李四", "女", null, null);
		String fan = user("王五", "男", null, null);
		follow(uid, zhang);
		follow(zhang, uid);
		follow(uid, li);
		follow(li, uid);
		follow(fan, uid);
		TestApp.login(phone, "abc123");

		Intent fansIntent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class);
		// action 1 lists fans; action 2, below, lists follows.
		fansIntent.putExtra("action", 1);
		final Activity fans = Robolectric.buildActivity(UserListActivity.class, fansIntent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list(fans)).size() == 3;
			}
		});
		assertTrue(names(list(fans)).contains("王五"));

		// 关注那个粉丝
		ListView fansList = list(fans);
		int row = names(fansList).indexOf("王五");
		View item = adapter(fansList).getView(row, null, fansList);
		assertEquals("关注TA", ((TextView) item.findViewById(R.id.focus_title)).getText().toString());
		item.findViewById(R.id.focus_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backEnd().findAll("follows", "uid", uid).size() == 3;
			}
		});

		Intent followIntent = new Intent(RuntimeEnvironment.getApplication(), UserListActivity.class);
		followIntent.putExtra("action", 2);
		final Activity follows = Robolectric.buildActivity(UserListActivity.class, followIntent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(list(follows)).size() == 3;
			}
		});

		// The contact tab shares the message fragment's listview, and that list stays valid after
		// the tab switch.
		View message = messageTab();
		Activity main = (Activity) message.getContext();
		click(main, R.id.contact_tab);
		final ListView list = ((PullToRefreshListView) message.findViewById(R.id.listview)).getRefreshableView();
		// the menu rows first, then the friends (王五 too, since I followed my fan back) by pinyin
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<String> names = names(list);
				// 4 menu rows come first, then 3 friends by pinyin initial: 李 L, 王 W, 张 Z. In the
				// unwrapped adapter, 张三 is row 6.
				return names.size() == 7 && names.subList(4, 7).equals(Arrays.asList("李四", "王五", "张三"));
			}
		});
		SideBar bar = (SideBar) message.findViewById(R.id.sidrbar);
		assertNotNull(bar);
		// 张三 opens the Z section, so its row shows the letter title visibly.
		TextView letter = (TextView) adapter(list).getView(6, null, list).findViewById(R.id.title);
		assertEquals("Z", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());

		// the first menu row opens the phone book (row 0 is the pull-to-refresh header)
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// Position 1 is the first menu row after the header.
		list.performItemClick(null, 1, 1);
		Intent phoneBook = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), phoneBook.getComponent().getClassName());

		// 消息 shows the sessions again
		click(main, R.id.session_tab);
		assertNotNull(message.findViewById(R.id.session_list));
		// Back on the session tab, the sidebar is gone and the session list is present.
		assertNull(message.findViewById(R.id.sidrbar));
	}

	@Test
	public void aFriendWithARemarkOpensHisPageFromTheContactList() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "阿明");
		String zhang = user("张三", "男", null, null);
		follow(uid, zhang);
		follow(zhang, uid);
		// Sets a remark for 张三, so his row shows 张哥 instead of his own name.
		TestApp.post("/user/api/setRemarkName", "uid", uid, "fuid", zhang, "remark", "张哥");
		TestApp.login(phone, "abc123");

		View message = messageTab();
		Activity main = (Activity) message.getContext();
		click(main, R.id.contact_tab);
		final ListView list = ((PullToRefreshListView) message.findViewById(R.id.listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 4 menu rows plus the one friend.
				return names(list).size() == 5;
			}
		});
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// row 0 is the pull-to-refresh header, rows 1-4 the menu
		list.performItemClick(null, 5, 5);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
		// The page is opened by his uid, whatever name the row shows.
		assertEquals(zhang, page.getStringExtra("fuid"));
	}
}
