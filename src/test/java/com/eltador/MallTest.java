/*
 * Drives the mall screens under Robolectric over the seeded back end. The life tab fragment is
 * hosted in a bare FragmentActivity, and each test taps visible texts or views, then follows the
 * next started intent into the goods list, detail, comment, collection and joint order screens. A
 * fixed device position near the seeded fruit shop is set before each test and cleared after it.
 * Helpers read list rows through the unwrapped adapter, without the pull-to-refresh header and
 * footer, and wait until a column of texts equals an expected list. Comments and joint orders are
 * inserted straight into back end tables to set up what the screens show.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.GoodsCommentActivity;
import com.eltador.activity.GoodsDetailActivity;
import com.eltador.activity.GoodsListActivity;
import com.eltador.activity.MyColloectedActivity;
import com.eltador.activity.SeeNearlyJointOrderActivity;
import com.eltador.fragment.LoveMallGridViewFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The mall: the life tab's categories and banners, a category's goods sorted as the list
 * offers, a goods' pictures, prices and comments, the cart, collecting and joint orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Before
	public void nearTheFruitShop() {
		backEnd();
		// 位置设备给出的位置：种子里鲜果铺附近
		System.setProperty("baidu.location.lat", "30.51");
		System.setProperty("baidu.location.lng", "114.31");
		System.setProperty("baidu.location.city", "武汉市");
	}

	@After
	public void noPosition() {
		// Clears the position so tests that run later do not see it.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		System.clearProperty("baidu.location.city");
	}

	/** The life tab's first page, 爱购, as the main screen shows it. */
	private static FragmentActivity lifeTab() {
		// Hosts the fragment in a plain FragmentActivity, and commitNow adds it synchronously, so
		// its views exist before the wait starts.
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoveMallGridViewFragment()).commitNow();
		// A category name appearing on screen marks that the categories have loaded.
		waitForText(main, "水果生鲜");
		return main;
	}

	private static View shownBanner(ViewPager banners) {
		View shown = null;
		for (int i = 0; i < banners.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen; if
			// several match, the last one wins, and if none match, the result is null.
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				shown = banners.getChildAt(i);
			}
		}
		return shown;
	}

	private static void waitForText(final Activity activity, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.visibleTexts(activity).contains(text);
			}
		});
	}

	/** Taps the visible text on the screen (a category, a grid cell...). */
	private static void tap(Activity activity, String text) {
		View view = TestApp.find(activity.getWindow().getDecorView(), text);
		// The found view may be a non-clickable child, so the loop walks up the parents to the
		// first one with a click listener, stopping at the root when a parent is not a View.
		while (view != null && !view.hasOnClickListeners()) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		if (view == null) {
			throw new AssertionError("nothing to tap at " + text);
		}
		view.performClick();
		// Runs the pending main-looper work, so the click's effects, such as a started intent or a
		// refreshed grid, are in place before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity next(final Activity from, Class<? extends Activity> type) {
		// The one-element array lets the anonymous callable hand the started intent out for use
		// after the wait.
		final Intent[] started = new Intent[1];
		TestApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		Intent intent = started[0];
		// Fails if the screen started an activity other than the expected one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	private static ListAdapter rows(Activity activity) {
		ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView().getAdapter();
		// Lists with headers wrap their adapter in a HeaderViewListAdapter; unwrapping it leaves
		// only data rows, so index 0 is the first goods.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static List<String> column(Activity activity, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter rows = rows(activity);
		// A missing adapter yields an empty list rather than an exception, so waitForColumn keeps
		// waiting.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			// Row views are built with no parent, only to read their text.
			texts.add(((TextView) rows.getView(i, null, null).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static void waitForColumn(final Activity activity, final int id, final List<String> texts) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The whole list is compared in order, so the wait ends only when both the rows
				// and their order match exactly.
				return column(activity, id).equals(texts);
			}
		});
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The fruit list, as 水果生鲜 then 水果 on the life tab open it. */
	private static Activity fruits() {
		FragmentActivity main = lifeTab();
		tap(main, "水果生鲜");
		tap(main, "水果");
		Activity list = next(main, GoodsListActivity.class);
		// The four seeded fruits must appear in this default order before any sort is applied.
		waitForColumn(list, R.id.goods_name, names("烟台红富士苹果 5斤", "烟台红富士苹果 10斤", "海南香蕉 3斤", "赣南脐橙 5斤"));
		return list;
	}

	/** A goods' detail as a tap on its row of the fruit list opens it. */
	private static Activity detail(String name) {
		Activity list = fruits();
		ListView listView = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// The index comes from the unwrapped rows, which is why the header's offset is added
		// below.
		int row = column(list, R.id.goods_name).indexOf(name);
		// 列表的第一行是下拉刷新的头
		listView.performItemClick(null, row + 1, row + 1);
		final Activity detail = next(list, GoodsDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail counts as loaded once its bottom menu is visible.
				return detail.findViewById(R.id.bottom_menu).getVisibility() == View.VISIBLE;
			}
		});
		return detail;
	}

	private static List<String> names(String... names) {
		List<String> list = new ArrayList<String>();
		for (String name : names) {
			list.add(name);
		}
		return list;
	}

	/** A comment on a goods as the order comment stores it. */
	private static void comment(String uid, int goodsId, int star, String content) {
		JSONObject comment = new JSONObject();
		comment.put("uid", uid);
		comment.put("goodsid", goodsId);
		comment.put("star", star);
		comment.put("content", content);
		// createtime is the current time in seconds, so a comment inserted later is never older
		// than one inserted before it.
		comment.put("ordertime", 1700000000);
		comment.put("createtime", System.currentTimeMillis() / 1000);
		backEnd().insert("goods_comments", comment);
	}


	@Test
	public void theLifeTabShowsTheSeededCategoriesBannersAndSubcategories() {
		FragmentActivity main = lifeTab();
		List<String> texts = Screens.visibleTexts(main);
		assertTrue(texts.containsAll(names("精选", "水果生鲜", "日用百货", "赠品专区", "包邮专区", "拼单专区")));
		ViewPager banners = (ViewPager) main.findViewById(R.id.fragment_view_pager);
		// The first category shows two banners; after switching to 水果生鲜, only one is shown.
		assertEquals(2, banners.getAdapter().getCount());

		tap(main, "水果生鲜");
		assertTrue(Screens.visibleTexts(main).containsAll(names("水果", "蔬菜")));
		assertEquals(1, banners.getAdapter().getCount());
		// 水果生鲜的广告打开它的分类
		TestApp.settle();
		shownBanner(banners).performClick();
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), category.getComponent().getClassName());
		// Category ids arrive as string extras.
		assertEquals("201", category.getStringExtra("cateid"));
		tap(main, "蔬菜");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("202", intent.getStringExtra("cateid"));
	}

	@Test
	public void aBannerOfAGoodsOpensItsDetail() {
		FragmentActivity main = lifeTab();
		shownBanner((ViewPager) main.findViewById(R.id.fragment_view_pager)).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Goods id 1 is the 5-jin apples, the same goods_id that the cart test stores.
		assertEquals("1", intent.getStringExtra("goodsId"));
	}

	@Test
	public void aCategorysGoodsAreSortedBySalesAndPriceBothWays() {
		Activity list = fruits();
		click(list, R.id.Sales_volume_layout);
		// The sales sort puts the most sold goods first, and its top row reads 300 sold.
		waitForColumn(list, R.id.goods_name, names("海南香蕉 3斤", "烟台红富士苹果 5斤", "赣南脐橙 5斤", "烟台红富士苹果 10斤"));
		assertEquals("销售300件", column(list, R.id.goods_sale_num).get(0));

		// The first price tap sorts ascending and the second reverses the order.
		click(list, R.id.price_layout);
		waitForColumn(list, R.id.goods_price, names("¥19.90", "¥29.90", "¥39.90", "¥69.90"));
		click(list, R.id.price_layout);
		waitForColumn(list, R.id.goods_price, names("¥69.90", "¥39.90", "¥29.90", "¥19.90"));

		// 促销：只有拼单的香蕉
		click(list, R.id.Promotion_layout);
		waitForColumn(list, R.id.goods_name, names("海南香蕉 3斤"));
	}

	@Test
	public void aBrandFromTheMenuNarrowsTheList() {
		Activity list = fruits();
		click(list, R.id.right_layout);
		// The brand menu is part of the list screen; the wait is for its three entries.
		final ListView brands = (ListView) list.findViewById(R.id.brand_menu);
		TestApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return brands.getAdapter() != null && brands.getAdapter().getCount() == 3;
			}
		});
		// The menu is a plain ListView, so position 1 is taken with no header offset.
		View row = brands.getAdapter().getView(1, null, brands);
		assertEquals("海南", ((TextView) row.findViewById(R.id.brand_name_press)).getText().toString());
		brands.performItemClick(row, 1, 1);
		waitForColumn(list, R.id.goods_name, names("海南香蕉 3斤"));
	}

	@Test
	public void aGoodsShowsItsPicturesPricesAndComments() throws Exception {
		String uid = TestApp.newUser(TestApp.newPhone(), "abc123", "小苹");
		String other = TestApp.newUser(TestApp.newPhone(), "abc123", "老果");
		// Goods 1 gets one 5-star and one 2-star comment; one good rating out of two gives the
		// 50.0% asserted below.
		comment(uid, 1, 5, "很甜，还会再买");
		comment(other, 1, 2, "有两个坏的");

		Activity detail = detail("烟台红富士苹果 5斤");
		assertEquals("烟台红富士苹果 5斤", text(detail, R.id.goods_name_des));
		assertEquals("¥39.90", text(detail, R.id.goods_normal_price));
		assertEquals("¥36.90", text(detail, R.id.goods_vip_price));
		assertEquals("库存： 50件", text(detail, R.id.goods_stock_num));
		assertEquals("鲜果铺", text(detail, R.id.seller_shopName));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.fragment_view_pager)).getAdapter().getCount());
		assertEquals("/3", text(detail, R.id.image_total_num));
		assertEquals("评论（2人评论0个好友评论)", text(detail, R.id.goods_comment_totalNum));
		assertEquals("50.0%好评度", text(detail, R.id.goods_good_comment_num));
		ListView comments = (ListView) detail.findViewById(R.id.goods_comment_list);
		assertEquals(2, comments.getAdapter().getCount());
		// Position 0 is the comment inserted second, from 老果.
		View newest = comments.getAdapter().getView(0, null, comments);
		assertEquals("老果", ((TextView) newest.findViewById(R.id.comment_user_name)).getText().toString());
		assertEquals("有两个坏的", ((TextView) newest.findViewById(R.id.comment_content)).getText().toString());
		// 图文详情是种子里这件商品的网页
		String page = shadowOf((WebView) detail.findViewById(R.id.goods_detail_webView)).getLastLoadedUrl();
		// The WebView's last URL is fetched directly and read whole as UTF-8, to check the seeded
		// page text.
		InputStream in = new URL(page).openStream();
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("果径80毫米以上"));
		in.close();

		// 评价页：各类的数量，差评只有一条
		click(detail, R.id.goods_comment_layout);
		Activity evaluations = next(detail, GoodsCommentActivity.class);
		waitForColumn(evaluations, R.id.item_evaluation_content, names("有两个坏的", "很甜，还会再买"));
		// The counts are: all 2, praise 1 from the 5-star comment, middle 0, and bad 1 from the
		// 2-star comment.
		assertEquals("2", text(evaluations, R.id.evaluation_all_num));
		assertEquals("1", text(evaluations, R.id.evaluation_praise_num));
		assertEquals("0", text(evaluations, R.id.evaluation_comments_num));
		assertEquals("1", text(evaluations, R.id.evaluation_bad_num));
		click(evaluations, R.id.evalution_bad_layout);
		waitForColumn(evaluations, R.id.item_evaluation_content, names("有两个坏的"));

		// 没有会员价的商品选中普通价
		Activity orange = detail("赣南脐橙 5斤");
		assertTrue(((CheckBox) orange.findViewById(R.id.normal_price_checkBox)).isChecked());
	}

	@Test
	public void aPictureOfTheGoodsOpensTheFullSizeViewer() {
		Activity detail = detail("烟台红富士苹果 5斤");
		ViewPager pictures = (ViewPager) detail.findViewById(R.id.fragment_view_pager);
		// Clicking the first picture page opens the viewer, which receives all three pictures in
		// picList.
		pictures.getChildAt(0).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.eltador.ShowMultiImageActivity", intent.getComponent().getClassName());
		assertEquals(3, ((List<?>) intent.getSerializableExtra("picList")).size());
	}

	@Test
	public void aGoodsIsPutInTheCartAndCollectedThenFoundInMyCollection() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小陈");
		TestApp.login(phone, "abc123");
		Activity detail = detail("烟台红富士苹果 5斤");

		// Adding to the cart needs the logged-in user; the carts row is then checked for goods 1
		// with a count of 1.
		click(detail, R.id.add_shop_layout);
		TestApp.waitToast("添加购物车成功");
		assertEquals("1", text(detail, R.id.shop_car_num));
		JSONObject item = backEnd().findAll("carts", "uid", uid).get(0);
		assertEquals("1", item.getString("goods_id"));
		assertEquals(1, item.getIntValue("count"));

		// This view opens the dialog whose collect entry is chosen by its text.
		click(detail, R.id.look_more_image);
		TestApp.clickInDialog("收藏");
		TestApp.waitToast("收藏成功");

		Activity collected = Robolectric.buildActivity(MyColloectedActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyColloectedActivity.class)).setup().get();
		waitForColumn(collected, R.id.goods_name, names("烟台红富士苹果 5斤"));
		// 点店铺页，答复来之前点的一行仍是屏上的商品
		((ViewGroup) collected.findViewById(R.id.my_collection_categoryLayout)).getChildAt(1).performClick();
		// The rows are read after the switch to the shop page.
		final ListView rows = ((PullToRefreshListView) collected.findViewById(R.id.listview)).getRefreshableView();
		// Position 1 is the first row after the header; clicked before the shop reply arrives, it
		// still opens a goods detail.
		rows.performItemClick(null, 1, 1);
		assertEquals(GoodsDetailActivity.class.getName(), shadowOf(collected).getNextStartedActivity().getComponent().getClassName());
		// 店铺页的答复到了：没有收藏的店
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list counts as empty once the adapter holds only its header and footer
				// views.
				return rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount();
			}
		});
	}

	@Test
	public void aSoldOutGoodsIsNotPutInTheCart() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小周");
		TestApp.login(phone, "abc123");
		Activity detail = detail("赣南脐橙 5斤");
		// The oranges show this text in place of a stock count; adding them must raise the toast
		// and leave carts empty.
		assertEquals("库存不足", text(detail, R.id.goods_stock_num));

		click(detail, R.id.add_shop_layout);
		assertEquals("很抱歉，库存不足", lastToast());
		// The carts table is checked only after TestApp.settle, so an add that completed late
		// would still be seen.
		TestApp.settle();
		assertTrue(backEnd().findAll("carts", "uid", uid).isEmpty());
	}

	/** A joint order for the bananas that a neighbour opened, as the order stores it. */
	private static void openJointOrder(String uid, int count, String address, double lat, double lng) {
		JSONObject order = new JSONObject();
		order.put("uid", uid);
		// Goods 3 is the bananas, whose name the joint order list shows for these rows.
		order.put("proid", "1");
		order.put("goods_id", "3");
		order.put("count", count);
		JSONObject where = new JSONObject();
		where.put("detail", address);
		where.put("lat", lat);
		where.put("lng", lng);
		// The address is a nested object: the list shows its detail text and measures distance
		// from its lat and lng.
		order.put("address", where);
		backEnd().insert("pindans", order);
	}

	@Test
	public void theJointOrdersOfAGoodsAreListedNearestFirst() {
		String far = TestApp.newUser(TestApp.newPhone(), "abc123", "老李");
		String near = TestApp.newUser(TestApp.newPhone(), "abc123", "老王");
		// The far order lies 0.04 degrees north, about 4.4 km; the near one lies 0.001 degrees
		// north, about 111 m, so the near one is listed first.
		openJointOrder(far, 1, "和平街8号", 30.55, 114.31);
		openJointOrder(near, 2, "幸福路12号", 30.511, 114.31);
		String phone = TestApp.newPhone();
		TestApp.newUser(phone, "abc123", "小吴");
		TestApp.login(phone, "abc123");

		Activity detail = detail("海南香蕉 3斤");
		assertEquals("¥15.90", text(detail, R.id.goods_merge_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.join_order_merge_layout).getVisibility());
		click(detail, R.id.join_order_merge_layout);
		final Activity orders = next(detail, SeeNearlyJointOrderActivity.class);
		waitForColumn(orders, R.id.goods_joint_address, names("幸福路12号", "和平街8号"));
		View nearest = rows(orders).getView(0, null, null);
		assertEquals("海南香蕉 3斤", ((TextView) nearest.findViewById(R.id.goods_name)).getText().toString());
		// The near order's count of 2 shows here.
		assertEquals("已拼2件", ((TextView) nearest.findViewById(R.id.goods_has_join_num)).getText().toString());
		assertEquals("每单5件/", ((TextView) nearest.findViewById(R.id.goods_joint_total_num)).getText().toString());
		assertEquals("111m", ((TextView) nearest.findViewById(R.id.goods_surplus_distance)).getText().toString());
		assertEquals("加入拼单", ((TextView) nearest.findViewById(R.id.joint_order_btn)).getText().toString());
	}

	@Test
	public void joiningMoreThanTheLimitIsRefused() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "小郑");
		// The acting user already holds a joint order of 3 for the bananas, so opening joint
		// orders is refused.
		openJointOrder(uid, 3, "幸福路12号", 30.511, 114.31);
		TestApp.login(phone, "abc123");

		Activity detail = detail("海南香蕉 3斤");
		click(detail, R.id.join_order_merge_layout);
		TestApp.waitToast("超过每人限购数量");
		// null confirms that no screen was started after the refusal.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
