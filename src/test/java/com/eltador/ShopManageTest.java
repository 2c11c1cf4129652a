/*
 * Exercises the owner's editing screens in Robolectric: opening a shop, editing its settings,
 * giving out cash and discount coupons, the goods-manager place picker, a group message and a G
 * coin gift. The static helpers openShop and member create the records the screens read, and
 * ShopManageScreensTest reuses them. Each test seeds through backEnd() and starts one screen with
 * ActivityTest.intent. It drives that screen with taps, typing, picked pictures and times. It then
 * checks the toast, whether the screen finished, and the stored records.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.clickInDialog;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.global.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.List;

/**
 * Shop management: open a shop, its settings through the common edit screen, give out a
 * coupon, the goods manager's pages, pick VIP members for a group message and for G coins, through
 * the real screens and the back-end stand-in (helpers in ActivityTest). The shop manager's own
 * screen with its counts, the coupon lists and the member lists are in
 * ShopManageScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopManageTest {

	private ActivityTest mApp = new ActivityTest();

	@Before
	public void start() {
		backEnd();
		// the cropped coupon picture is kept on the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void clearLocation() {
		mApp.clearLocation();
	}

	/** A shop opened for uid as the open-shop screen posts it (the pictures as addresses); answers its record. */
	static JSONObject openShop(String uid, String name) {
		// Posts the fields the open-shop screen sends, with cateid 12 and a fixed lat 30.51 and
		// lng 114.31. The description is the text the settings test later waits for on screen.
		TestApp.post("/nearshop/api/addShop", "uid", uid, "cateid", "12", "name", name, "description", "每日现磨咖啡",
				"shophours", "8:00-22:00", "address", "幸福路20号", "lat", "30.51", "lng", "114.31",
				"picture", "http://files.example/files/logo.png", "license", "http://files.example/files/license.png",
				"contact", "13800000001", "companyname", "咖啡有限公司", "contactperson", "老周");
		// The record is looked up by name, so each test opens its shop under a name of its own.
		return backEnd().find("shops", "name", name);
	}

	/** A user who joined the shop as a VIP member, as the shop's join call keeps him. */
	static String member(JSONObject shop, String name) {
		String uid = TestApp.newUser(TestApp.newPhone(), "abc123", name);
		JSONObject member = new JSONObject();
		member.put("uid", uid);
		member.put("shopid", shop.getString("id"));
		// createtime is now in seconds, so a new member counts as joined today unless a test moves
		// it back.
		member.put("createtime", System.currentTimeMillis() / 1000);
		backEnd().insert("members", member);
		return uid;
	}

	// ----- 申请开店 -----

	@Test
	public void aShopIsOpenedWithItsCategoryPicturesAndPlaceAndANameIsRequired() throws Exception {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "店主老周");
		TestApp.login(phone, "abc123");
		// The location code reads these system properties, which is why the address field is
		// already filled before anything is typed. The stored lat is then compared to 1e-6.
		System.setProperty("baidu.location.lat", "30.5123");
		System.setProperty("baidu.location.lng", "114.3121");
		System.setProperty("baidu.location.addr", "武汉市幸福路20号");
		// as the profile opens it for a user without a shop
		Activity open = mApp.mScreens.start(ActivityTest.intent("com.eltador.OpenShopActivity"));
		TestApp.settle();
		// The empty form is turned down with the name toast.
		mApp.tap(R.id.ok_btn);
		assertEquals("请填写店铺名称", lastToast());

		type(open, R.id.shop_name, "老周咖啡");
		type(open, R.id.shop_description, "每日现磨咖啡");
		type(open, R.id.shop_hours, "8:00-22:00");
		type(open, R.id.shop_contact, "13800000001");
		type(open, R.id.shop_company, "咖啡有限公司");
		type(open, R.id.shop_contact_person, "老周");
		// the address is where the location stand-in puts the phone
		assertEquals("武汉市幸福路20号", ((TextView) open.findViewById(R.id.shop_address)).getText().toString());
		mApp.tap(R.id.shop_category);
		clickInDialog("饮品");
		// pickPicture feeds the screen a picture file. The stored shop then holds uploaded
		// addresses for logo and license, which the startsWith checks look for.
		mApp.pickPicture(R.id.shop_logo, "shop.png");
		mApp.pickPicture(R.id.license_pic, "license.png");
		mApp.tap(R.id.ok_btn);
		mApp.waitToast("申请已提交");
		assertTrue(open.isFinishing());

		JSONObject shop = backEnd().find("shops", "name", "老周咖啡");
		assertEquals(uid, shop.getString("uid"));
		assertEquals("饮品", shop.getString("categoryName"));
		assertEquals("武汉市幸福路20号", shop.getString("address"));
		assertEquals(30.5123, shop.getDoubleValue("lat"), 1e-6);
		assertTrue(shop.getString("logo").startsWith("http://"));
		assertTrue(shop.getString("license").startsWith("http://"));
		// logged in again, the user has the shop: the profile now opens the shop manager
		TestApp.login(phone, "abc123");
		assertEquals(shop.getString("id"), Common.getLoginResult(RuntimeEnvironment.getApplication()).getNearshop().getId());
	}

	// ----- 店铺设置 -----

	@Test
	public void theSettingsAreEditedThroughTheCommonEditScreenAndSaved() throws Exception {
		String uid = TestApp.loggedIn("店主小吴");
		JSONObject shop = openShop(uid, "小吴花店");
		String logo = shop.getString("logo");
		// as the shop manager opens it
		Activity setting = mApp.mScreens.start(ActivityTest.intent("com.eltador.activity.ShopSettingActivity"));
		mApp.waitText("每日现磨咖啡");
		// The shop starts open with the checkbox ticked, so one tap later turns it off and the
		// saved isopen becomes 0.
		assertTrue(((CheckBox) setting.findViewById(R.id.shop_open_checkbox)).isChecked());

		mApp.tap(R.id.hours_layout);
		// The hours row pushes the shared edit screen, titled and filled from that row. Saving it
		// with rightlayout hands the new text back to the settings screen.
		Activity edit = mApp.mScreens.settle(50);
		assertEquals("com.eltador.activity.CommonEditActivity", edit.getClass().getName());
		assertEquals("营业时间", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		assertEquals("8:00-22:00", ((TextView) edit.findViewById(R.id.content_edit)).getText().toString());
		type(edit, R.id.content_edit, "9:00-21:00");
		mApp.tap(R.id.rightlayout);
		assertEquals(setting, mApp.waitText("9:00-21:00"));

		mApp.tap(R.id.shop_open_checkbox);
		mApp.pickPicture(R.id.shop_logo, "new_logo.png");
		// Nothing reaches the back end until this second rightlayout tap, on the settings screen
		// itself. It sends the hours, the open flag and the new logo together, and then the screen
		// finishes.
		mApp.tap(R.id.rightlayout);
		mApp.waitToast("保存成功");
		assertTrue(setting.isFinishing());
		assertEquals("9:00-21:00", shop.getString("shophours"));
		assertEquals("每日现磨咖啡", shop.getString("description"));
		assertEquals(0, shop.getIntValue("isopen"));
		// The description was never edited, so it keeps its posted value, while the logo address
		// changes with the new picture.
		assertNotEquals(logo, shop.getString("logo"));
	}

	// ----- 发放优惠 -----

	@Test
	public void aCouponIsGivenOutAndItsAmountIsRequired() throws Exception {
		String uid = TestApp.loggedIn("店主阿梅");
		JSONObject shop = openShop(uid, "阿梅面馆");
		// as the shop manager opens it
		Activity give = mApp.mScreens.start(ActivityTest.intent("com.eltador.activity.GiveOutConpusActivity"));
		mApp.pickPicture(R.id.conpus_image, "coupon.png");
		// Every field but the amount is filled first, so the amount check is the one that fails
		// and the screen stays open after its toast.
		type(give, R.id.send_num_edt, "100");
		mApp.pickTime(R.id.send_timeSet_layout, 1);
		type(give, R.id.conpus_explain_edt, "满100元可用");
		mApp.tap(R.id.right_layout);
		assertEquals("请输入抵用券金额", lastToast());
		assertFalse(give.isFinishing());

		type(give, R.id.send_account_edt, "20");
		mApp.tap(R.id.right_layout);
		mApp.waitToast("发布成功");
		assertTrue(give.isFinishing());
		// The kind checkbox was left alone, so the coupon is the cash kind: type "0" with the cash
		// title.
		JSONObject coupon = backEnd().find("coupons", "shopid", shop.getString("id"));
		assertEquals("0", coupon.getString("type"));
		assertEquals("发放代金券", coupon.getString("title"));
		assertEquals("20", coupon.getString("price"));
		assertEquals("100", coupon.getString("totalnumber"));
		assertEquals("满100元可用", coupon.getString("content"));
		assertTrue(coupon.getString("image").startsWith("http://"));
		Calendar end = Calendar.getInstance();
		// endtime is stored in seconds, so it is scaled by 1000 for the Calendar; the picked time
		// must land in the next calendar year.
		end.setTimeInMillis(coupon.getLongValue("endtime") * 1000);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, end.get(Calendar.YEAR));
	}

	@Test
	public void aDiscountCouponAsksForItsRate() throws Exception {
		String uid = TestApp.loggedIn("店主阿芳");
		JSONObject shop = openShop(uid, "阿芳服装");
		Activity give = mApp.mScreens.start(ActivityTest.intent("com.eltador.activity.GiveOutConpusActivity"));
		// The two kind checkboxes act as a pair: ticking discount clears the cash one and relabels
		// the amount field as a rate.
		mApp.tap(R.id.discount_checkBox);
		assertFalse(((CheckBox) give.findViewById(R.id.conpus_checkBox)).isChecked());
		assertEquals("折扣比例", ((TextView) give.findViewById(R.id.amountTv)).getText().toString());
		mApp.pickPicture(R.id.conpus_image, "discount.png");
		type(give, R.id.send_num_edt, "30");
		mApp.pickTime(R.id.send_timeSet_layout, 1);
		type(give, R.id.conpus_explain_edt, "全场通用");
		mApp.tap(R.id.right_layout);
		assertEquals("请输入打折折扣比例(如：8.5)", lastToast());
		type(give, R.id.send_account_edt, "8.5");
		mApp.tap(R.id.right_layout);
		mApp.waitToast("发布成功");
		JSONObject coupon = backEnd().find("coupons", "shopid", shop.getString("id"));
		assertEquals("1", coupon.getString("type"));
		assertEquals("发放折扣券", coupon.getString("title"));
		assertEquals("8.5", coupon.getString("price"));
	}

	// ----- 申请成为领用管理员 -----

	@Test
	public void theGoodsManagerPagesSwitchByTabAndOnePlaceIsChosen() {
		TestApp.loggedIn("邻居小孙");
		// as the profile opens it
		Activity apply = mApp.mScreens.start(ActivityTest.intent("com.eltador.activity.ApplyToBeGoodsManagerActivity"));
		List<String> texts = Screens.visibleTexts(apply);
		// The screen opens on the tab for places not yet created; tapping the other tab swaps in
		// that tab's own explanation.
		assertTrue(texts.toString(), texts.contains("未创建"));
		assertTrue(texts.contains("创建"));
		assertTrue(texts.contains("这里还没有领用点，成为领用管理员后可在此创建。"));
		mApp.tap("创建");
		mApp.waitText("这里已有领用点，可申请成为它的领用管理员。");

		// The place checkboxes act as a single choice: ticking one clears the others.
		mApp.tap(R.id.school_checkBox);
		assertTrue(((CheckBox) apply.findViewById(R.id.school_checkBox)).isChecked());
		assertFalse(((CheckBox) apply.findViewById(R.id.village_checkBox)).isChecked());
		mApp.tap(R.id.office_checkBox);
		assertFalse(((CheckBox) apply.findViewById(R.id.school_checkBox)).isChecked());
		assertTrue(((CheckBox) apply.findViewById(R.id.office_checkBox)).isChecked());
	}

	// ----- 会员群发消息 -----

	@Test
	public void theShopSendsAMessageToTheMembersItPicks() {
		String owner = TestApp.loggedIn("店主老钱");
		JSONObject shop = openShop(owner, "老钱超市");
		String zhang = member(shop, "会员小张");
		String li = member(shop, "会员小李");
		// as the shop manager opens it
		Intent intent = ActivityTest.intent("com.eltador.activity.VipSendGroupMsgActivity");
		intent.putExtra("send_type", 1);
		Activity send = mApp.mScreens.start(intent);
		type(send, R.id.text_explain_edt, "周末全场八折");
		mApp.tap(R.id.select_send_friends_layout);
		Activity members = mApp.waitText("会员小张");
		assertEquals("com.eltador.activity.VipSelectSendPersonActivity", members.getClass().getName());
		assertTrue(Screens.visibleTexts(members).contains("会员小李"));
		// Confirming with nobody picked toasts and keeps the picker open. Select-all then picks
		// both members, so the message screen shows 2 people.
		mApp.tap(R.id.ok_layout);
		assertEquals("请选择要发消息的会员", lastToast());
		mApp.tap(R.id.select_all_layout);
		mApp.tap(R.id.ok_layout);
		assertEquals(send, mApp.waitText("2人"));
		mApp.tap(R.id.send_btn);
		mApp.waitToast("发送成功");
		assertTrue(send.isFinishing());
		// The message is stored under the owner's uid, and each picked member's notify row has
		// type 1 and the same content.
		JSONObject message = backEnd().find("group_messages", "content", "周末全场八折");
		assertEquals(owner, message.getString("uid"));
		// each member gets it as a system notice
		for (String uid : new String[] { zhang, li }) {
			JSONObject notify = backEnd().find("notifies", "touid", uid);
			assertEquals(1, notify.getIntValue("type"));
			assertEquals("周末全场八折", notify.getString("content"));
		}
	}

	// ----- 赠送 G 币 -----

	@Test
	public void gCoinsGoToThePickedMembersWithinTheBalance() {
		String owner = TestApp.loggedIn("店主老孟");
		JSONObject shop = openShop(owner, "老孟水果");
		String zhao = member(shop, "会员小赵");
		String sun = member(shop, "会员小孙");
		// the owner's G coins, as a recharge would leave them
		backEnd().find("users", "uid", owner).put("gold", 30);
		// as the shop manager opens it after 10 each was typed, with a balance the screen read as 15
		Intent intent = ActivityTest.intent("com.eltador.activity.ShopManagerSendGSelectMemberActivity");
		intent.putExtra("giveOutGNum", "10");
		// The screen checks against totalGCount from the intent, not the stored gold. At 10 each
		// for 2 members it needs 20, so 15 fails even though the back end holds 30.
		intent.putExtra("totalGCount", 15);
		Activity pick = mApp.mScreens.start(intent);
		mApp.waitText("会员小赵");
		mApp.tap(R.id.select_all_layout);
		mApp.tap(R.id.ok_layout);
		assertEquals("G币余额不足，请重新选择", lastToast());

		// A new Screens replaces the stack left by the failed attempt, so the same intent, now
		// with totalGCount 30, starts a fresh picker.
		mApp.mScreens = new Screens();
		intent.putExtra("totalGCount", 30);
		pick = mApp.mScreens.start(intent);
		mApp.waitText("会员小赵");
		mApp.tap(R.id.select_all_layout);
		mApp.tap(R.id.ok_layout);
		mApp.waitToast("赠送成功");
		// The gift leaves the owner 30 − 2 × 10 = 10 and each member 10, and the picker returns
		// RESULT_OK to whoever started it.
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(10, backEnd().find("users", "uid", owner).getIntValue("gold"));
		assertEquals(10, backEnd().find("users", "uid", zhao).getIntValue("gold"));
		assertEquals(10, backEnd().find("users", "uid", sun).getIntValue("gold"));
	}
}
