/*
 * Covers the shop screens a user sees: nearby shops, shop detail and claim, member shops and
 * cards, coupon grabbing and use, a mall shop's goods, and the free-shipping zone. Each test
 * builds its screens directly with Robolectric, either hosting a fragment in a bare
 * FragmentActivity or starting an activity from an intent. After a tap it takes the next started
 * intent and builds that activity in turn. Lists are read through their adapters rather than the
 * drawn views, and data that loads later is polled with waitFor. The position comes from system
 * properties set before each test and cleared after it.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.clickInDialog;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.ClaimShopActivity;
import com.eltador.activity.FreeShippingActivity;
import com.eltador.activity.NearlyShopDetailActivity;
import com.eltador.activity.SamaCityConpusActivity;
import com.eltador.activity.SameCityConpusDetailsActivity;
import com.eltador.activity.ShopDetailActivity;
import com.eltador.activity.ShopIntroduceActivity;
import com.eltador.activity.VipShopActivity;
import com.eltador.activity.VipShopDetailActivity;
import com.eltador.entity.LoveShopChild;
import com.eltador.entity.NearlyShopItem;
import com.eltador.entity.Shop;
import com.eltador.fragment.GrabConpusFragment;
import com.eltador.fragment.NearyShopFragment;
import com.eltador.global.Common;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The shop screens through the real screens and the back-end stand-in: the nearby shops of
 * the life tab, a shop's detail, introduction, coupons and claim, the member shops and a member
 * card, the nearby coupons grabbed and used, a mall shop's goods, follow and collect, the
 * free-shipping zone.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

	@Before
	public void nearTheFruitShop() {
		backEnd();
		// 位置设备给出的位置：种子里鲜果铺附近（外滩咖啡在上海，不算附近）
		System.setProperty("baidu.location.lat", "30.51");
		System.setProperty("baidu.location.lng", "114.31");
		System.setProperty("baidu.location.city", "武汉市");
	}

	@After
	public void noPosition() {
		// System properties are shared by the whole JVM, so they are cleared here to keep this
		// position out of later tests.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		System.clearProperty("baidu.location.city");
	}

	/**
	 * Creates a fresh account and logs in with it; the phone is returned because the claim form
	 * and the member card show it.
	 */
	private static String login() {
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "阿芳");
		TestApp.login(phone, "abc123");
		return phone;
	}

	/** A page of the life tab as the main screen shows it. */
	private static FragmentActivity lifeTab(Fragment page) {
		// setup() takes the host through create, start and resume. commitNow then attaches the
		// page to the content view before returning, so its list exists at once.
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return main;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitForText(final Activity screen, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(screen, id));
			}
		});
	}

	/**
	 * Takes the launch the screen queued and fails unless it targets type. It then builds that
	 * activity from the same intent, so the extras reach it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(Activity screen) {
		// The pull-to-refresh widget wraps the real ListView; getRefreshableView hands that
		// ListView out for adapter reads and item clicks.
		return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Answers null before any adapter is set, which column and the count polls check for.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(ListView list, int i) {
		// Asks the adapter for a new row view each time, with no view to reuse, so the row
		// reflects the current data; clicks on its children run whatever the adapter attached.
		return rows(list).getView(i, null, list);
	}

	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// rows() is read again on every pass, so a list without an adapter yet yields an empty
		// column instead of failing.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static void waitForColumn(final ListView list, final int id, final String texts) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares against the list's toString form, so expected values are written like
				// "[a, b]" in row order.
				return column(list, id).toString().equals(texts);
			}
		});
	}

	/** Taps a row of the list (its first row is the pull-to-refresh header). */
	private static void tapRow(ListView list, int i) {
		// Position and id are both i + 1. The main looper is then idled so the click's posted
		// work, such as starting the next screen, has run before the caller looks for it.
		list.performItemClick(null, i + 1, i + 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(final String toast) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(lastToast());
			}
		});
	}

	/** The nearby shops' list once it has loaded around the location. */
	private static FragmentActivity nearbyShops() {
		FragmentActivity main = lifeTab(new NearyShopFragment());
		// Waiting for all five names in this exact order checks both the load and the
		// nearest-first order around the position set before the test.
		waitForColumn(list(main), R.id.shop_name, "[鲜果铺, 洁净洗衣, 邻里百货, 便民家政, 好味快餐]");
		return main;
	}

	/** The detail of the nearby shop at row i, once loaded. */
	private static Activity shopDetail(int i, String name) {
		FragmentActivity main = nearbyShops();
		tapRow(list(main), i);
		Activity detail = next(main, NearlyShopDetailActivity.class);
		waitForText(detail, R.id.shop_name, name);
		return detail;
	}

	@Test
	public void nearbyShopsAreListedNearestFirstAndByCategory() {
		FragmentActivity main = nearbyShops();
		ListView list = list(main);
		// The first shop is shown as 293 metres from the set position.
		assertEquals("293m", column(list, R.id.distance).get(0));
		// 会员店的店名后有会员标志
		assertNotNull(((TextView) row(list, 0).findViewById(R.id.shop_name)).getCompoundDrawables()[2]);
		assertNull(((TextView) row(list, 1).findViewById(R.id.shop_name)).getCompoundDrawables()[2]);

		// 分类选择页选了"洗衣"
		Intent pick = new Intent(NearyShopFragment.ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY);
		// The category travels as a NearlyShopItem parsed from JSON, as the category page hands it
		// over; the list then reloads with only that category's shops.
		pick.putExtra("category", JSONObject.parseObject("{\"id\":\"21\",\"name\":\"洗衣\"}", NearlyShopItem.class));
		main.sendBroadcast(pick);
		waitForColumn(list, R.id.shop_name, "[洁净洗衣]");

		// 同城优惠：各店的优惠券
		click(main, R.id.discount_layout);
		Activity coupons = next(main, SamaCityConpusActivity.class);
		// This list is not limited to nearby shops: it also holds the coupon of a shop far from
		// the set position.
		waitForColumn(list(coupons), R.id.conpus_name, "[鲜果铺, 好味快餐, 外滩咖啡]");
	}

	@Test
	public void aClaimedShopShowsItsDetailIntroductionAndCoupons() {
		login();
		Activity detail = shopDetail(0, "鲜果铺");
		assertEquals("生鲜", text(detail, R.id.shop_category));
		assertEquals("08:00-21:00", text(detail, R.id.shop_bessenus_timeTv));
		assertEquals("幸福路12号", text(detail, R.id.shop_location_Tv));
		// The expected count is read from the back end's members of shop "1", so the check holds
		// however many memberships other tests added.
		assertEquals("会员" + backEnd().findAll("members", "shopid", "1").size(), text(detail, R.id.vip_Num));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shop_owmer_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.claim_tv).getVisibility());

		click(detail, R.id.shop_des_layout);
		Activity introduce = next(detail, ShopIntroduceActivity.class);
		assertEquals("店铺详情", text(introduce, R.id.title));
		assertEquals("每日从产地直送的新鲜水果", text(introduce, R.id.shop_describ));
		assertEquals("13800138000", text(introduce, R.id.shop_contact));
		assertEquals("幸福路12号", text(introduce, R.id.shop_address));

		click(detail, R.id.shop_conpus_detail_layout);
		Activity coupons = next(detail, SamaCityConpusActivity.class);
		assertEquals("同城优惠", text(coupons, R.id.title));
		waitForColumn(list(coupons), R.id.conpus_type_and_price, "[鲜果代金券10元]");
		assertEquals("鲜果铺", column(list(coupons), R.id.conpus_name).get(0));
	}

	@Test
	public void anUnclaimedShopIsClaimedAndShowsTheClaimUnderWay() throws Exception {
		String phone = login();
		Activity detail = shopDetail(3, "便民家政");
		assertEquals("该店铺还未认领", text(detail, R.id.vip_claim_Tv));
		// An unclaimed shop shows only the call bar at the bottom, and its label invites a claim.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_call_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
		assertEquals("认领", text(detail, R.id.claim_tv));

		click(detail, R.id.claim_tv);
		Activity claim = next(detail, ClaimShopActivity.class);
		type(claim, R.id.claim_phone, phone);
		// Each picture takes the same path. The test opens the picker and chooses the album in the
		// dialog. It then answers the pending for-result launch with the URI of a freshly written
		// 40 × 30 PNG file.
		for (int picture : new int[] { R.id.license_pic, R.id.claim_id_pic }) {
			click(claim, picture);
			clickInDialog("相册");
			ShadowActivity.IntentForResult pick = shadowOf(claim).getNextStartedActivityForResult();
			File file = File.createTempFile("pic", ".png");
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
			shadowOf(claim).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		}
		click(claim, R.id.ok_btn);
		waitForToast("认领申请已提交");
		// 详情页收到广播后重新加载
		waitForText(detail, R.id.vip_claim_Tv, "店铺认领中");
		assertEquals("认领中", text(detail, R.id.claim_tv));
		// While the claim is under way, the tips row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.shop_tips_layout).getVisibility());
	}

	@Test
	public void memberShopsAreFoundAndAMemberCardIsTakenAndGivenBack() {
		String phone = login();
		FragmentActivity main = nearbyShops();
		click(main, R.id.vip_layout);
		VipShopActivity vip = next(main, VipShopActivity.class);
		ListView list = list(vip);
		waitForColumn(list, R.id.vip_shop_name, "[鲜果铺, 好味快餐]");
		// 鲜果铺的会员福利：打折、积分
		View fruit = row(list, 0);
		// The marks follow the shop's member benefits: discount and score are shown, G coins
		// hidden.
		assertEquals(View.VISIBLE, fruit.findViewById(R.id.vip_shop_discount_mark).getVisibility());
		assertEquals(View.GONE, fruit.findViewById(R.id.vip_shop_G_mark).getVisibility());
		assertEquals(View.VISIBLE, fruit.findViewById(R.id.shop_score_mark).getVisibility());

		tapRow(list, 0);
		VipShopDetailActivity card = next(vip, VipShopDetailActivity.class);
		assertEquals("鲜果铺会员卡", text(card, R.id.title));
		// The card starts with the join label and no card number, since this new user is not yet a
		// member.
		waitForText(card, R.id.add_vip_tv, "加入会员");
		assertEquals(View.GONE, card.findViewById(R.id.vip_card_num_layout).getVisibility());
		click(card, R.id.add_vip_layout);
		waitForText(card, R.id.add_vip_tv, "取消会员");
		// Once the user has joined, the card number is the user's phone with a label, and a
		// membership row for shop "1" exists. Tapping again removes that row.
		assertEquals(phone + "(手机号)", text(card, R.id.card_num_tv));
		assertEquals(View.VISIBLE, card.findViewById(R.id.vip_card_num_layout).getVisibility());
		String uid = Common.getUid(card);
		assertNotNull(member(uid));
		click(card, R.id.add_vip_layout);
		waitForText(card, R.id.add_vip_tv, "加入会员");
		assertNull(member(uid));

		// 按店名搜到的不是会员店，打开的是附近店铺详情
		TextView search = (TextView) vip.findViewById(R.id.vip_shop_search_edt);
		search.setText("洗衣");
		// onEditorAction with the search action runs the same search as the keyboard's search key.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForColumn(list, R.id.vip_shop_name, "[洁净洗衣]");
		tapRow(list, 0);
		assertEquals(NearlyShopDetailActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
	}

	private static JSONObject member(String uid) {
		// Scans every membership of uid and answers the one for shop "1", or null when there is
		// none, so the card test sees both joining and leaving.
		for (JSONObject member : backEnd().findAll("members", "uid", uid)) {
			if ("1".equals(member.getString("shopid"))) {
				return member;
			}
		}
		return null;
	}

	private static int taken(String couponId) {
		// Counts the user_coupons rows for a coupon id, that is, how often anyone has grabbed it.
		return backEnd().findAll("user_coupons", "couponsid", couponId).size();
	}

	@Test
	public void nearbyCouponsAreGrabbedOnceEachWhileSomeAreLeft() {
		login();
		FragmentActivity main = lifeTab(new GrabConpusFragment());
		final ListView list = list(main);
		waitForColumn(list, R.id.conpus_type_and_price, "[鲜果代金券10元, 午餐折扣券8.8折]");
		// The count is read from the back end first because other tests may already have grabbed
		// coupon 1. With 100 in all, before = 0 reads 0 grabbed and 100 left.
		final int before = taken("1");
		assertEquals("已抢" + before + "张/还剩" + (100 - before) + "张可抢", column(list, R.id.conpus_status).get(0));

		row(list, 0).findViewById(R.id.conpus_grob_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One grab must move the status on by one, for example from 0 grabbed and 100 left
				// to 1 and 99.
				return column(list, R.id.conpus_status).get(0).equals("已抢" + (before + 1) + "张/还剩" + (99 - before) + "张可抢");
			}
		});
		row(list, 0).findViewById(R.id.conpus_grob_btn).performClick();
		waitForToast("您已经领过这张优惠券了");
		// The same user's second grab only toasts and adds no row.
		assertEquals(before + 1, taken("1"));

		// 午餐折扣券只有一张，别人先抢走了
		String other = TestApp.newUser(TestApp.newPhone(), "abc123", "阿亮");
		TestApp.post("/nearshop/api/getCoupons", "uid", other, "couponsid", "2");
		row(list, 1).findViewById(R.id.conpus_grob_btn).performClick();
		waitForToast("优惠券已被抢完");
		assertEquals(1, taken("2"));
	}

	@Test
	public void aCouponIsTakenFromItsDetailAndUsedOnceFromMyCoupons() {
		login();
		FragmentActivity main = lifeTab(new GrabConpusFragment());
		ListView list = list(main);
		waitForColumn(list, R.id.conpus_type_and_price, "[鲜果代金券10元, 午餐折扣券8.8折]");
		tapRow(list, 0);
		Activity detail = next(main, SameCityConpusDetailsActivity.class);
		assertEquals("鲜果铺", text(detail, R.id.shop_nameTv));
		assertEquals("鲜果代金券10元", text(detail, R.id.conpus_type_price));
		assertEquals("满50元可用，每人限领一张", text(detail, R.id.detail_description_tv));
		assertTrue(text(detail, R.id.can_user_timeTv).endsWith("结束"));
		final String uid = Common.getUid(detail);
		// exchange_button grabs the coupon from its detail; the wait ends once this user has a
		// user_coupons row.
		click(detail, R.id.exchange_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !backEnd().findAll("user_coupons", "uid", uid).isEmpty();
			}
		});
		click(detail, R.id.exchange_button);
		waitForToast("您已经领过这张优惠券了");

		// "我"页面的"我的优惠券"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SamaCityConpusActivity.class);
		// ismycoupon switches the same list screen to the user's own coupons, each row's button
		// reading 用 until the coupon is used.
		intent.putExtra("ismycoupon", true);
		Activity mine = Robolectric.buildActivity(SamaCityConpusActivity.class, intent).setup().get();
		assertEquals("我的优惠券", text(mine, R.id.title));
		ListView myList = list(mine);
		waitForColumn(myList, R.id.conpus_grob_btn, "[用]");
		tapRow(myList, 0);
		Activity myCoupon = next(mine, SameCityConpusDetailsActivity.class);
		assertEquals("确认使用", text(myCoupon, R.id.user_button));
		assertEquals(View.GONE, myCoupon.findViewById(R.id.useed_time).getVisibility());
		click(myCoupon, R.id.user_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This new user holds only the one grab, so the first row is the coupon just used,
				// and its isuse turns "1".
				return "1".equals(backEnd().findAll("user_coupons", "uid", uid).get(0).getString("isuse"));
			}
		});
		// 使用后详情关闭，我的优惠券刷新
		waitForColumn(myList, R.id.conpus_grob_btn, "[已用]");
		assertTrue(myCoupon.isFinishing());
		// 已用的券，详情带上使用的时间
		tapRow(myList, 0);
		Activity used = next(mine, SameCityConpusDetailsActivity.class);
		assertEquals(View.VISIBLE, used.findViewById(R.id.useed_time).getVisibility());
		assertTrue(text(used, R.id.useed_time).startsWith("已使用的时间："));
	}

	@Test
	public void aMallShopListsItsGoodsByCategoryAndIsFollowedAndCollected() {
		login();
		final String uid = Common.getUid(RuntimeEnvironment.getApplication());
		// 商品详情的卖家一栏带上它收到的店铺
		Shop shop = TestApp.post("/goods/api/detail", "id", "1", "uid", uid).getJSONObject("data").getJSONObject("shop").toJavaObject(Shop.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
		intent.putExtra("shop", shop);
		final Activity screen = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		waitForText(screen, R.id.shop_name, "鲜果铺");
		assertEquals("+ 关注", text(screen, R.id.follow_tv));
		LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.shop_detail_categoryLayout);
		// Two tabs are shown, the second for one category; the unfiltered list holds 3 goods, and
		// that category holds 1.
		assertEquals(2, tabs.getChildCount());
		assertEquals("热带水果", ((TextView) tabs.getChildAt(1).findViewById(R.id.item_name_tv)).getText().toString());
		ListView list = list(screen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Goods load after the screen starts, so the row count is polled before names are
				// read.
				return rows(list(screen)) != null && rows(list(screen)).getCount() == 3;
			}
		});
		assertTrue(column(list, R.id.goods_name).contains("赣南脐橙 5斤"));
		tabs.getChildAt(1).performClick();
		waitForColumn(list, R.id.goods_name, "[海南香蕉 3斤]");

		click(screen, R.id.follow_tv);
		waitForText(screen, R.id.follow_tv, "取消关注");
		// Following writes one shop_follows row for the user; collecting through the add dialog
		// writes a collection whose action is 2.
		assertEquals(1, backEnd().findAll("shop_follows", "uid", uid).size());
		click(screen, R.id.add_btn);
		clickInDialog("收藏");
		waitForToast("收藏成功");
		assertEquals(2, backEnd().findAll("collections", "uid", uid).get(0).getIntValue("action"));
	}

	@Test
	public void theFreeShippingZoneListsTheGoodsShippedFree() {
		// 爱购的"精选"里点"包邮专区"
		JSONObject zone = TestApp.post("/goods/api/categoryLists").getJSONArray("data").getJSONObject(0).getJSONArray("child").getJSONObject(1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("shopChilds", zone.toJavaObject(LoveShopChild.class));
		bundle.putString("cateid", zone.getString("id"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeShippingActivity.class);
		intent.putExtra("index", 1);
		intent.putExtras(bundle);
		final Activity screen = Robolectric.buildActivity(FreeShippingActivity.class, intent).setup().get();
		assertEquals("包邮专区", text(screen, R.id.title));
		ListView list = list(screen);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The three free-shipping goods load asynchronously, so the row count is polled
				// before the names are checked.
				return rows(list(screen)) != null && rows(list(screen)).getCount() == 3;
			}
		});
		List<String> names = column(list, R.id.goods_name);
		assertTrue(names.contains("烟台红富士苹果 5斤"));
		assertTrue(names.contains("烟台红富士苹果 10斤"));
		assertTrue(names.contains("清风抽纸 24包"));
	}
}
