/*
 * Drives the shop manager's screens in Robolectric. Each test seeds an owner, a shop, members and
 * coupons by posting to or inserting into backEnd(), then logs the owner in. It starts a screen
 * through mApp.mScreens, taps views, and waits on text or started intents. The owner logs in only
 * after the shop exists, so the login result carries the shop. A pushed screen is closed with
 * finish() and settle(50) before the next tap, so that tap reaches the screen underneath.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.entity.NearlyShopConpusEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The shop manager's own screen (its numbers, G coins without a balance, the screens it opens),
 * the VIP member lists (today's, all), the coupons given out by kind with the members who used
 * one, and the used coupons, through the real screens and the back-end stand-in (helpers in
 * ActivityTest and ShopManageTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopManageScreensTest {

	/**
	 * Holds the screen stack mScreens and the tap and wait helpers; JUnit builds a new test object
	 * for every test method, so each test gets its own.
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

	/**
	 * Polls until the TextView with id shows exactly text. The view is looked up, on every try, on
	 * the activity that mScreens.settle(50) returns. It is used for counts that load after the
	 * manager screen starts.
	 */
	private void waitText(final int id, final String text) {
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) mApp.mScreens.settle(50).findViewById(id)).getText().toString());
			}
		});
	}

	/**
	 * Taps id and returns the intent the screen started for a result; Robolectric hands these out
	 * in order, so each call takes the next one.
	 */
	private Intent started(Activity screen, int id) {
		mApp.tap(id);
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** A user with a shop, logged in after opening it (as his profile refreshes him); answers the shop. */
	private static JSONObject owner(String name, String shopName) {
		String phone = TestApp.newPhone();
		JSONObject shop = ShopManageTest.openShop(TestApp.newUser(phone, "abc123", name), shopName);
		TestApp.login(phone, "abc123");
		return shop;
	}

	/** A coupon the shop gave out, as the give-out screen posts it (its picture as an address). */
	private static JSONObject coupon(JSONObject shop, String type, String price) {
		// Type "0" is the cash kind and any other value the discount kind, and this also picks the
		// title. endtime is in seconds, one day (86400 s) after now. totalnumber 50 is what the
		// coupon list counts down from.
		TestApp.post("/nearshop/api/addCoupons", "uid", shop.getString("uid"), "type", type, "title", "0".equals(type) ? "发放代金券" : "发放折扣券",
				"price", price, "content", "到店可用", "totalnumber", "50", "endtime", String.valueOf(System.currentTimeMillis() / 1000 + 86400),
				"picture", "http://files.example/files/coupon.png");
		return backEnd().find("coupons", "price", price);
	}

	/** The member grabbed the coupon and used it, as the shop screens' grab and use calls keep it. */
	private static void used(String uid, JSONObject coupon) {
		JSONObject grabbed = new JSONObject();
		grabbed.put("uid", uid);
		grabbed.put("couponsid", coupon.getString("id"));
		// isuse 1 with a usetime in seconds marks the grab as already used, which puts the member
		// on the coupon's user list and on the used-coupon list.
		grabbed.put("isuse", 1);
		grabbed.put("usetime", System.currentTimeMillis() / 1000);
		backEnd().insert("user_coupons", grabbed);
	}

	// ----- 店铺管理、会员 -----

	@Test
	public void theManagerSeesItsMembersTodayAndInAll() {
		JSONObject shop = owner("店主老冯", "老冯烟酒");
		ShopManageTest.member(shop, "会员小陈");
		String old = ShopManageTest.member(shop, "会员老郑");
		// This member's createtime is moved back three days (3 × 86400 = 259200 s). Only the other
		// member then joined today, so the screen should show 2 in all and 1 today.
		backEnd().find("members", "uid", old).put("createtime", System.currentTimeMillis() / 1000 - 3 * 86400);
		// as the profile opens it for a user with a shop
		Activity manage = mApp.mScreens.start(ActivityTest.intent("com.eltador.activity.ShopManageActivity"));
		waitText(R.id.vip_total_num, "2");
		assertEquals("1", ((TextView) manage.findViewById(R.id.today_vip_num)).getText().toString());
		// A new owner has 0 G coins, so tapping the G layout only raises the balance toast.
		assertEquals("0", ((TextView) manage.findViewById(R.id.commercial_G_num)).getText().toString());
		mApp.tap(R.id.commercial_G_layout);
		assertEquals("G币余额不足", lastToast());
		assertEquals("com.eltador.activity.GiveOutConpusActivity", started(manage, R.id.conpus_send_layout).getComponent().getClassName());
		assertEquals("com.eltador.activity.ShopSettingActivity", started(manage, R.id.shop_setting_layout).getComponent().getClassName());
		assertEquals(1, started(manage, R.id.group_sendMsg_layout).getIntExtra("send_type", 0));

		mApp.tap(R.id.today_vip_layout);
		Activity today = mApp.waitText("会员小陈");
		assertTrue(Screens.visibleTexts(today).contains("今日会员"));
		assertFalse(Screens.visibleTexts(today).contains("会员老郑"));
		// Finishing the list and settling brings the manager screen back to the front, so the next
		// tap lands on its layout.
		today.finish();
		mApp.mScreens.settle(50);
		mApp.tap(R.id.shop_vip_member_layout);
		Activity all = mApp.waitText("会员老郑");
		assertTrue(Screens.visibleTexts(all).contains("全部会员"));
		assertTrue(Screens.visibleTexts(all).contains("会员小陈"));
		// a member's head opens his page
		mApp.tap(R.id.headImage);
		Intent user = shadowOf(all).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(old, user.getStringExtra("fuid"));
	}

	// ----- 优惠券发放记录、使用记录 -----

	@Test
	public void theCouponsGivenOutAreListedByKindWithTheirUsers() {
		JSONObject shop = owner("店主老蒋", "老蒋书店");
		JSONObject cash = coupon(shop, "0", "15");
		coupon(shop, "1", "9.5");
		String reader = ShopManageTest.member(shop, "会员小韩");
		used(reader, cash);
		Activity manage = mApp.mScreens.start(ActivityTest.intent("com.eltador.activity.ShopManageActivity"));
		waitText(R.id.vip_total_num, "1");

		mApp.tap(R.id.conpus_list_layout);
		Activity list = mApp.waitText("发放代金券15元");
		// With totalnumber 50 and one user_coupons row, the row reads 1 grabbed and 50 − 1 = 49
		// left. The discount coupon is absent because the list opens on the cash tab.
		assertTrue(Screens.visibleTexts(list).contains("已抢1张/还剩49张可抢"));
		assertFalse(Screens.visibleTexts(list).contains("发放折扣券9.5折"));
		mApp.tap("折扣券");
		mApp.waitText("发放折扣券9.5折");
		assertFalse(Screens.visibleTexts(list).contains("发放代金券15元"));
		mApp.tap("抵用券");
		mApp.waitText("发放代金券15元");
		// the coupon's row lists the members who used it
		mApp.tap("发放代金券15元");
		Activity users = mApp.waitText("会员小韩");
		assertTrue(Screens.visibleTexts(users).contains("优惠券使用会员"));
		users.finish();
		list.finish();
		// Both pushed screens are finished, so settle must hand back the manager screen before its
		// used-coupon layout is tapped.
		assertEquals(manage, mApp.mScreens.settle(50));

		mApp.tap(R.id.conpus_use_list_layout);
		Activity usedList = mApp.waitText("会员小韩");
		List<String> texts = Screens.visibleTexts(usedList);
		assertTrue(texts.toString(), texts.contains("发放代金券15元"));
		// Only the cash coupon was marked used, so the discount one never shows on this list.
		assertFalse(texts.contains("发放折扣券9.5折"));
		// its picture opens the coupon's detail as used in the shop
		mApp.tap(R.id.conpus_used_image);
		Intent detail = shadowOf(usedList).getNextStartedActivity();
		// The detail screen is flagged as showing a coupon used in the shop. It also receives the
		// coupon as a serialized NearlyShopConpusEntity whose price is the 15 posted above.
		assertTrue(detail.getBooleanExtra("isShopUsedCoupon", false));
		assertEquals("15", ((NearlyShopConpusEntity) detail.getSerializableExtra("shopConpus")).price);
	}
}
