/*
 * Drives the address editor and the order-comment screens end to end under Robolectric, then
 * checks what the back end stored. The static helpers build state in the order a test needs it:
 * logIn creates and logs in a user, address and order post on that user's behalf, and received
 * moves an order to received. The screen helpers poll through TestApp.waitFor and read list rows
 * through the list's adapter, not the views on screen. The map position a test puts in system
 * properties is cleared after every test.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.AdressCreateOrEditActivity;
import com.eltador.activity.GoCommentActivity;
import com.eltador.activity.OrderCommentListActivity;
import com.eltador.entity.UserAdressEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Addresses and order comments through the real screens: writing an address
 * (picked on the map) and editing one, as the address list opens that screen, and commenting on
 * the goods of a received order, as the order list opens that. The cart, the order confirmation,
 * the address list and the orders are in OrderScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Runs after every test, failed or not; system properties are JVM-wide, so a picked position
	 * would otherwise carry over into later tests in the same JVM.
	 */
	@After
	public void noPosition() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		System.clearProperty("baidu.location.addr");
	}

	/** A new user, logged in through the app; answers the uid. */
	static String logIn(String name) {
		// The account is keyed by a phone from TestApp.newPhone and logged in with the same
		// password it was created with.
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", name);
		TestApp.login(phone, "abc123");
		return uid;
	}

	/** An address of uid's, as the address screen posts it; answers its id. */
	static String address(String uid, String name, String phone, String detail) {
		// The coordinates are fixed here, so a test that checks lat/lng has to go through the map
		// screen instead; the new id is read from data.id of the reply.
		return TestApp.post("/order/api/addAddress", "uid", uid, "name", name, "phone", phone, "detail", detail, "lat", "30.51", "lng", "114.31")
				.getJSONObject("data").getString("id");
	}

	/**
	 * An order of uid's for the goods given (id, count...), put in the cart and bought as the goods
	 * detail, the cart and the order confirmation post it; answers the order's id.
	 */
	static String order(String uid, String addressId, String... goods) {
		// goods is read in pairs (id, then count), so "1","1","3","2" adds one of goods 1 and two
		// of goods 3; an odd length makes goods[i + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < goods.length; i += 2) {
			TestApp.post("/order/api/addCart", "uid", uid, "id", goods[i], "count", goods[i + 1], "extend", "1");
		}
		// Posted after the cart is filled and before submitOrder, with the arguments the cart
		// screen sends.
		TestApp.post("/order/api/selected", "uid", uid, "id", "", "type", "1", "action", "4");
		// An empty message and an empty fare list "[]" are sent; the order id is read from
		// data.order.id of the reply.
		JSONObject reply = TestApp.post("/order/api/submitOrder", "uid", uid, "addressid", addressId, "message", "", "fare", "[]");
		return reply.getJSONObject("data").getJSONObject("order").getString("id");
	}

	/** The order sent by its shop (the shop's management) and received, as the order list confirms it. */
	static void received(String uid, String orderId) {
		// Writes status "2" straight into the stored order, doing the shop's step without any shop
		// screen, before the user's receipt confirmation is posted.
		backEnd().find("orders", "id", orderId).put("status", "2");
		TestApp.post("/order/api/sureReceipt", "uid", uid, "id", orderId);
	}

	/** The intent the address list sends to write a new address (edit: the address to change). */
	static Intent addressIntent(UserAdressEntity edit) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdressCreateOrEditActivity.class);
		// The flag is true exactly when an entity is given; the tests tell the two modes apart by
		// the title the screen shows.
		intent.putExtra("isEditAddress", edit != null);
		if (edit != null) {
			intent.putExtra("userAdress", edit);
		}
		// The merge extras are put explicitly as false or null, so the editor starts in its plain
		// address-list mode.
		intent.putExtra("isMerge", false);
		intent.putExtra("isAddJoin", false);
		intent.putExtra("mergeGoodsId", (String) null);
		intent.putExtra("addMergeDistanceDetail", (java.io.Serializable) null);
		return intent;
	}

	/**
	 * Used after pressing OK, so that the stored record is read only once the screen has finished
	 * itself.
	 */
	static void waitFinished(final Activity activity) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** The rows of a pull-to-refresh list, without its loading header and footer. */
	static ListAdapter rows(Activity activity) {
		// When header or footer views are attached, the ListView's adapter is a
		// HeaderViewListAdapter whose positions count them too; unwrapping it makes row 0 the
		// first real row.
		ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Each row view is built fresh with getView(i, null, null), and the TextView with the given id
	 * is read in row order; while no adapter is set, the list comes back empty rather than
	 * failing.
	 */
	static List<String> column(Activity activity, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter rows = rows(activity);
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			texts.add(((TextView) rows.getView(i, null, null).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/**
	 * The varargs are copied into a list so that the wait compares with List.equals: order and
	 * count must match exactly, so a missing or extra row keeps it waiting.
	 */
	static void waitColumn(final Activity activity, final int id, final String... texts) {
		final List<String> expected = new ArrayList<String>();
		for (String text : texts) {
			expected.add(text);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return column(activity, id).equals(expected);
			}
		});
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void anAddressIsWrittenWithThePlacePickedOnTheMapAndOneWithoutPhoneIsRefused() {
		// Set before any screen starts; these are the same values later asserted as the stored
		// lat/lng.
		System.setProperty("baidu.location.lat", "30.5728");
		System.setProperty("baidu.location.lng", "104.0668");
		System.setProperty("baidu.location.addr", "成都市锦江区红星路三段1号");
		String uid = logIn("小林");
		Screens screens = new Screens();
		Activity edit = screens.start(addressIntent(null));
		assertEquals("新建收货地址", text(edit, R.id.title));

		type(edit, R.id.userNameEdt, "林小雨");
		// Saving with only a name is refused with a toast, and no address row exists afterwards.
		click(edit, R.id.ok_btn);
		assertEquals("请填写收货人联系电话", lastToast());
		assertTrue(backEnd().findAll("addresses", "uid", uid).isEmpty());

		type(edit, R.id.phoneEdt, "13912345678");
		// 详细地址在地图上选
		click(edit, R.id.hintTv);
		// settle(0) answers the screen now on top, which here is the map opened by tapping the
		// hint.
		Activity map = screens.settle(0);
		assertEquals(LocationActivity.class, map.getClass());
		// Confirming on the map returns to the editor, which now shows the map's address as the
		// detail.
		click(map, R.id.rightlayout);
		assertEquals(edit, screens.settle(0));
		assertEquals("成都市锦江区红星路三段1号", text(edit, R.id.detail_addressEdt));

		click(edit, R.id.ok_btn);
		waitFinished(edit);
		JSONObject address = backEnd().find("addresses", "uid", uid);
		assertEquals("林小雨", address.getString("name"));
		assertEquals("13912345678", address.getString("phone"));
		assertEquals("成都市锦江区红星路三段1号", address.getString("detail"));
		assertEquals(30.5728, address.getDoubleValue("lat"), 1e-6);
		assertEquals(104.0668, address.getDoubleValue("lng"), 1e-6);
	}

	@Test
	public void anEditedAddressKeepsWhatIsNotChanged() {
		String uid = logIn("小赵");
		String id = address(uid, "赵一", "13800000001", "幸福路1号");
		// The entity comes from listAddress, so the editor starts from what the server holds,
		// including the fields left unchanged below.
		UserAdressEntity entity = TestApp.post("/order/api/listAddress", "uid", uid).getJSONArray("data").getObject(0, UserAdressEntity.class);
		Activity edit = new Screens().start(addressIntent(entity));
		assertEquals("编辑收货地址", text(edit, R.id.title));
		assertEquals("赵一", text(edit, R.id.userNameEdt));
		assertEquals("幸福路1号", text(edit, R.id.detail_addressEdt));

		// The name is never typed, so the stored name afterwards proves that untouched fields are
		// kept.
		type(edit, R.id.phoneEdt, "13800000002");
		type(edit, R.id.detail_addressEdt, "幸福路2号");
		click(edit, R.id.ok_btn);
		waitFinished(edit);
		JSONObject address = backEnd().find("addresses", "id", id);
		assertEquals("赵一", address.getString("name"));
		assertEquals("13800000002", address.getString("phone"));
		assertEquals("幸福路2号", address.getString("detail"));
	}

	@Test
	public void aReceivedGoodsIsCommentedOnceAndTheCommentIsTheGoodsOwn() {
		String uid = logIn("小周");
		// The order holds one of goods 1 and two of goods 3, delivered to a fresh address.
		String orderId = order(uid, address(uid, "周一", "13800000003", "和平街1号"), "1", "1", "3", "2");
		received(uid, orderId);
		// 订单列表、订单详情的"去评价"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentListActivity.class);
		// orderCode carries the order id, which the title repeats.
		intent.putExtra("orderCode", orderId);
		Screens screens = new Screens();
		Activity list = screens.start(intent);
		assertEquals("订单号：" + orderId + "的商品", text(list, R.id.title));
		// Rows follow the order's goods, goods 1 then goods 3; the price column also shows the G
		// coins, as in "¥39.90+10G".
		waitColumn(list, R.id.goods_name, "烟台红富士苹果 5斤", "海南香蕉 3斤");
		assertEquals("¥39.90+10G", column(list, R.id.goods_price).get(0));

		// The comment button is reached through a fresh row view from the adapter, not through the
		// on-screen list.
		rows(list).getView(0, null, null).findViewById(R.id.go_comment_btn).performClick();
		Activity comment = screens.settle(0);
		assertEquals(GoCommentActivity.class, comment.getClass());
		// Sending with no content is refused with a toast, and the comment screen stays open.
		click(comment, R.id.send_btn);
		assertEquals("请输入评价内容", lastToast());

		((RatingBar) comment.findViewById(R.id.comment_ratingBar)).setRating(4);
		type(comment, R.id.content, "很甜，个头也大");
		click(comment, R.id.send_btn);
		waitFinished(comment);
		assertEquals("评价成功", lastToast());
		// 评价完回到订单评价列表，它通知订单列表刷新后关闭
		screens.settle(0);
		assertTrue(list.isFinishing());
		// The comment is looked up by its content; goods_attr "5斤" is the spec part of the first
		// goods' name.
		JSONObject stored = backEnd().find("goods_comments", "content", "很甜，个头也大");
		assertEquals("1", stored.getString("goodsid"));
		assertEquals(uid, stored.getString("uid"));
		assertEquals(4, stored.getIntValue("star"));
		assertEquals("5斤", stored.getString("goods_attr"));

		// 香蕉还待评价，苹果不再出现
		Activity again = new Screens().start(intent);
		// A new Screens stack with the same intent lists only the goods still uncommented.
		waitColumn(again, R.id.goods_name, "海南香蕉 3斤");
		// iscomment is already 1 after one of the order's two goods is commented.
		assertEquals(1, backEnd().find("orders", "id", orderId).getIntValue("iscomment"));
	}
}
