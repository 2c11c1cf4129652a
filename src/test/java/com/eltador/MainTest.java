/*
 * Starts the app from the welcome screen or straight from MainActivity, switches its bottom tabs,
 * follows the side menu's entries and checks logging in and out. Started screens are caught
 * through Robolectric's shadow and compared by class, and TestApp.settle is called after each step
 * that loads in the background. Fragments are found with their class names as tags, and tabs by
 * their index in menu_layout. A test that needs a user creates it before building main.
 */
package com.eltador;

import static com.eltador.TestApp.click;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynora.thinkchatsdk.TCChatManager;
import com.eltador.activity.MyColloectedActivity;
import com.eltador.activity.MyFriendsListActivity;
import com.eltador.activity.MyShopCarActivity;
import com.eltador.activity.MyTotalOrderActivity;
import com.eltador.activity.SamaCityConpusActivity;
import com.eltador.global.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The start (welcome, guide, main), the main screen's tabs, its side menu, logging in and out from it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Context mApp = RuntimeEnvironment.getApplication();

	@Before
	public void atTheSeededCommunity() {
		// Called for its effect only; the location properties are set again before every test so
		// none depends on what an earlier test left in them.
		TestApp.backEnd();
		System.setProperty("baidu.location.lat", "31.2304");
		System.setProperty("baidu.location.lng", "121.4737");
		System.setProperty("baidu.location.city", "上海市");
		System.setProperty("baidu.location.addr", "上海市浦东新区张杨路100号");
	}

	private static Intent intent(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Pops the next started intent, so each call sees the next start in order, and returns null
	 * when nothing was started; an unknown class becomes an AssertionError so the test fails
	 * cleanly.
	 */
	private static Class<?> started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return next == null ? null : Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static FragmentActivity main() {
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the fragments and background loading finish before the test looks at the tabs.
		TestApp.settle();
		return main;
	}

	private static View tab(Activity main, int index) {
		return ((ViewGroup) main.findViewById(R.id.menu_layout)).getChildAt(index);
	}

	private static boolean showing(FragmentActivity main, Class<? extends Fragment> type) {
		// A fragment that was added but is hidden does not count as showing.
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
		return fragment != null && fragment.isVisible();
	}

	@Test
	public void theFirstStartShowsTheGuideAndTheNextGoesStraightToMain() {
		Screens screens = new Screens();
		screens.start(intent(WelcomeActivity.class));
		// The first launch ends on the guide, whose ok button stays hidden until the last page is
		// shown.
		Activity guide = screens.settle(3000);
		assertEquals(GuideActivity.class, guide.getClass());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(View.GONE, guide.findViewById(R.id.ok_btn).getVisibility());
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		click(guide, R.id.ok_btn);
		assertEquals(MainActivity.class, screens.settle(3000).getClass());

		// A second start from the welcome screen skips the guide, so having passed it once is
		// remembered.
		Screens again = new Screens();
		again.start(intent(WelcomeActivity.class));
		assertEquals(MainActivity.class, again.settle(3000).getClass());
	}

	@Test
	public void theTabsSwitchAndTheMiddleButtonOpensItsMenu() {
		FragmentActivity main = main();
		assertTrue(showing(main, com.eltador.fragment.CommunityFragment.class));
		tab(main, 1).performClick();
		TestApp.settle();
		assertTrue(showing(main, com.eltador.fragment.LifeMainFragment.class));
		assertFalse(showing(main, com.eltador.fragment.CommunityFragment.class));
		tab(main, 4).performClick();
		TestApp.settle();
		assertTrue(showing(main, com.eltador.fragment.FoundFragmemt.class));
		// logged out, the message tab asks for a login instead
		tab(main, 3).performClick();
		assertEquals(LoginActivity.class, started(main));
		// The refused tab click leaves the current fragment in place.
		assertTrue(showing(main, com.eltador.fragment.FoundFragmemt.class));

		// The middle button starts CenterActivity.
		click(main, R.id.shoot);
		assertEquals(CenterActivity.class, started(main));
	}

	@Test
	public void theSideMenusEntriesOpenTheirScreens() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "阿明");
		TestApp.login(phone, "abc123");
		FragmentActivity main = main();
		click(main, R.id.logo_icon);
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// The profile screen is built from the intent main started, so it gets main's extras.
		Activity menu = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
		TestApp.settle();

		Object[][] entries = { { R.id.nickname_layout, UserInfoActivity.class }, { R.id.moving_layout, MyMovingActivity.class },
				{ R.id.friends_layout, MyFriendsListActivity.class }, { R.id.foucus_layout, UserListActivity.class },
				{ R.id.fans_layout, UserListActivity.class }, { R.id.photowall_layout, MyPhotoWallActivity.class },
				{ R.id.coupon_layout, ShoppingVouchersActivity.class }, { R.id.wallet_layout, EltaDorWalletActivity.class },
				{ R.id.sale_coupon_layouts, SamaCityConpusActivity.class }, { R.id.my_collection_layout, MyColloectedActivity.class },
				{ R.id.my_new_paper_layout, SendRedEnvelopeActivitiy.class }, { R.id.shopping_cart_layout, MyShopCarActivity.class },
				{ R.id.all_order_layout, MyTotalOrderActivity.class }, { R.id.bind_phone_layout, BindPhoneActivity.class },
				{ R.id.setting_layout, SettingActivity.class } };
		// Each click is matched with its own start because started pops one intent per call; the
		// resource entry name labels a failing entry. The follow and fan entries both open
		// UserListActivity.
		for (Object[] entry : entries) {
			click(menu, (Integer) entry[0]);
			assertEquals(menu.getResources().getResourceEntryName((Integer) entry[0]), entry[1], started(menu));
		}
	}

	@Test
	public void aLoginFromMainLogsInToChatAndTheMessageTabCountsWhatArrives() throws Exception {
		TestApp.startChatServer();
		String phone = TestApp.newPhone();
		String me = TestApp.newUser(phone, "abc123", "小张");
		ChatScreensTest.Phone friend = new ChatScreensTest.Phone("小李");
		// Main is built before the login, so the running screen has to pick the login up itself;
		// the wait below is for the chat manager to get its message listener.
		final FragmentActivity main = main();

		TestApp.login(phone, "abc123");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TCChatManager.getInstance().getMessageListenser() != null;
			}
		});
		// The badge on tab 3 is hidden until the friend's message arrives and then shows, with one
		// unread message.
		assertEquals(View.GONE, tab(main, 3).findViewById(R.id.count).getVisibility());
		friend.send(me, 100, "typefile", "1", "content", "在吗");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tab(main, 3).findViewById(R.id.count).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(1, TCChatManager.getInstance().getUnreadCount());

		tab(main, 3).performClick();
		TestApp.settle();
		assertTrue(showing(main, com.eltador.fragment.MessageFragment.class));
		// Opening the message tab clears the badge.
		assertEquals(View.GONE, tab(main, 3).findViewById(R.id.count).getVisibility());
	}

	@Test
	public void aLogoutShowsTheLoginScreenAndALostNetworkIsSaid() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "阿红");
		TestApp.login(phone, "abc123");
		FragmentActivity main = main();

		// The settings screen is built on its own, yet its logout clears the stored uid and makes
		// the already running main start LoginActivity.
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.logout_btn);
		TestApp.settle();
		assertEquals("", Common.getUid(mApp));
		assertEquals(LoginActivity.class, started(main));

		ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the change broadcast makes main show the network error toast and
		// turn the network flag off.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		mApp.sendBroadcast(new Intent(MainActivity.ACTION_NETWORK_CHANGE));
		TestApp.settle();
		assertEquals(mApp.getString(R.string.network_error), lastToast());
		assertFalse(Common.getNetWorkState());
		// The flag is read through Common's static call, so it is set back here for the tests that
		// follow.
		Common.setNetWorkState(true);
	}
}
