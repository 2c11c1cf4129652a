/*
 * Drives the shopping cart, order confirmation, address list, order list and order detail screens
 * under Robolectric and checks them against the records that backEnd() holds. Every test logs in a
 * new user and fills the cart or orders through TestApp.post or the OrdersTest helpers. It then
 * opens the screens through a Screens instance and taps views directly. Replies arrive
 * asynchronously, so each step polls with waitFor (the answer shown, a progress dialog closing, a
 * screen finishing) before asserting. The static helpers here (cart, goodsRow, goodsNames,
 * waitText, cartItem, confirmPopup, orders) are shared by the tests and take the activity they
 * read from.
 */
package com.eltador;

import static com.eltador.OrdersTest.address;
import static com.eltador.OrdersTest.logIn;
import static com.eltador.OrdersTest.order;
import static com.eltador.OrdersTest.rows;
import static com.eltador.OrdersTest.text;
import static com.eltador.OrdersTest.waitColumn;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.ConfirmOrderActivity;
import com.eltador.activity.InvoiceMessageActivity;
import com.eltador.activity.MyShopCarActivity;
import com.eltador.activity.MyTotalOrderActivity;
import com.eltador.activity.OrderCommentListActivity;
import com.eltador.activity.OrderDetailActivity;
import com.eltador.activity.PlaceOrderSuccessPayMethodActivity;
import com.eltador.activity.UserAddressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The cart, the order confirmation, the address list and the orders through the real
 * screens. The goods are put in the cart as the goods detail does it (see MallTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

	/** The cart as "我的" and the goods detail open it. */
	static Activity cart(Screens screens) {
		// The cart loads its shops asynchronously, so the screen is handed back only once the
		// expandable list has an adapter; callers can then read rows without a null adapter.
		final Activity cart = screens.start(new Intent(RuntimeEnvironment.getApplication(), MyShopCarActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ExpandableListView) cart.findViewById(R.id.expandable_ListView)).getExpandableListAdapter() != null;
			}
		});
		return cart;
	}

	/** A goods row of the cart's first shop, bound as the list shows it. */
	static View goodsRow(Activity cart, int child) {
		// The row is built by calling the adapter's getChildView with no recycled view, so it
		// reflects the current data even when the list has not laid it out. Group 0 is the first
		// shop only.
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.expandable_ListView);
		return list.getExpandableListAdapter().getChildView(0, child, false, null, list);
	}

	/**
	 * Walks every group (shop) and every child (goods) in adapter order, so the result lists the
	 * goods shop by shop, as in "[烟台红富士苹果 5斤, 海南香蕉 3斤]".
	 */
	static List<String> goodsNames(Activity cart) {
		ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.expandable_ListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				names.add(((TextView) adapter.getChildView(i, j, false, null, list).findViewById(R.id.goods_name)).getText().toString());
			}
		}
		return names;
	}

	/** Lets the screens draw a frame (the cart's rows take their ticks from what they show). */
	static void draw() {
		// Advances the main looper's clock by 100 ms rather than just idling, so delayed posts
		// that redraw the rows' check boxes run before the next tap reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Polls until the TextView with that id shows exactly the given text, for values the screen
	 * fills in after a reply.
	 */
	static void waitText(final Activity activity, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/**
	 * Scans only this user's cart records and matches goods_id as a string. It returns null when
	 * the goods is not in the cart, which the delete check relies on.
	 */
	static JSONObject cartItem(String uid, String goodsId) {
		for (JSONObject item : backEnd().findAll("carts", "uid", uid)) {
			if (goodsId.equals(item.getString("goods_id"))) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Adds apples (goods 1, count 1) and bananas (goods 3, count 2) and checks that nothing is
	 * priced until ticked. It then raises bananas to 3, ticks all, and finally unticks bananas in
	 * edit mode so only apples are deleted.
	 */
	@Test
	public void theCartChangesACountSumsWhatIsTickedAndDeletesAGoods() {
		final String uid = logIn("小吴");
		TestApp.post("/order/api/addCart", "uid", uid, "id", "1", "count", "1", "extend", "1");
		TestApp.post("/order/api/addCart", "uid", uid, "id", "3", "count", "2", "extend", "1");
		final Activity cart = cart(new Screens());
		assertEquals("鲜果铺", ((TextView) ((ExpandableListView) cart.findViewById(R.id.expandable_ListView)).getExpandableListAdapter()
				.getGroupView(0, true, null, null).findViewById(R.id.group_name)).getText().toString());
		assertEquals("[烟台红富士苹果 5斤, 海南香蕉 3斤]", goodsNames(cart).toString());
		assertEquals("¥0.00", text(cart, R.id.price));
		click(cart, R.id.pay_layout);
		assertEquals("请选择购买的商品", lastToast());

		// 香蕉加一件
		ViewGroup picker = (ViewGroup) goodsRow(cart, 1).findViewById(R.id.num_pickerLayout);
		// Child 2 of the number picker is the plus button here; the back end count goes from 2 to
		// 3.
		picker.getChildAt(2).performClick();
		// 等购物车的答复（进度框关上），它会重画各行的勾
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The cart shows a progress dialog while the count change is sent, so a closed
				// dialog marks the reply as handled.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(3, cartItem(uid, "3").getIntValue("count"));

		// Ticking select-all prices both goods at their current counts, 3 bananas included.
		click(cart, R.id.select_all_checkbox);
		// 39.90 + 3 × 19.90，G币 10 + 3 × 5
		waitText(cart, R.id.price, "¥99.60+25G币");
		assertTrue(((CheckBox) cart.findViewById(R.id.select_all_checkbox)).isChecked());

		// 编辑：不勾香蕉，删去苹果
		click(cart, R.id.right_click_layout);
		assertEquals("完成", text(cart, R.id.edit_shopCar_tv));
		// In edit mode the total follows the ticks too: with bananas unticked only the apple
		// remains, 39.90 and 10 G.
		goodsRow(cart, 1).findViewById(R.id.childs_goods_checkbox).performClick();
		waitText(cart, R.id.price, "¥39.90+10G币");
		// The rows redraw their ticks on a later frame; without this the delete could read stale
		// ticks.
		draw();
		click(cart, R.id.btn_delete);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return goodsNames(cart).toString().equals("[海南香蕉 3斤]");
			}
		});
		// Only the ticked apple is gone; the unticked bananas keep the raised count.
		assertNull(cartItem(uid, "1"));
		assertEquals(3, cartItem(uid, "3").getIntValue("count"));
	}

	/** Confirms the popup that asks (cancel the order, confirm the receipt...). */
	static void confirmPopup() {
		// Taps the OK view of the latest popup window, then idles the main looper so the click's
		// work runs before the caller polls.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.alert_tv_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** My orders as "我的" opens them, on the tab given (0 全部, 1 待付款, 3 待收货, 4 待评价...). */
	static Activity orders(Screens screens, int tab) {
		// Idles the new screen before tapping the tab, so that the category row exists. The tab
		// index is the child position in shop_detail_categoryLayout.
		Activity orders = screens.start(new Intent(RuntimeEnvironment.getApplication(), MyTotalOrderActivity.class));
		TestApp.settle();
		((ViewGroup) orders.findViewById(R.id.shop_detail_categoryLayout)).getChildAt(tab).performClick();
		return orders;
	}

	/**
	 * Three addresses are created and the first becomes the confirmation's address. Three goods
	 * across two shops are ticked. Traced: 39.90 + 2 × 19.90 + 45.00 = 124.70 and 10 + 2 × 5 + 12
	 * = 32 G. Delivery at 5.00 makes 129.7.
	 */
	@Test
	public void anOrderIsConfirmedWithTheAddressPickedInTheListAndShowsUnpaidInMyOrders() {
		String uid = logIn("小郑");
		String first = address(uid, "郑一", "13800000011", "幸福路11号");
		String second = address(uid, "郑二", "13800000012", "幸福路12号");
		String third = address(uid, "郑三", "13800000013", "幸福路13号");
		TestApp.post("/order/api/addCart", "uid", uid, "id", "1", "count", "1", "extend", "1");
		TestApp.post("/order/api/addCart", "uid", uid, "id", "3", "count", "2", "extend", "1");
		TestApp.post("/order/api/addCart", "uid", uid, "id", "5", "count", "1", "extend", "1");
		Screens screens = new Screens();
		Activity cart = cart(screens);
		click(cart, R.id.select_all_checkbox);
		waitText(cart, R.id.price, "¥124.70+32G币");
		draw();
		click(cart, R.id.pay_layout);
		// settle hands back the screen the pay tap started, which is checked by class.
		final Activity confirm = screens.settle(0);
		assertEquals(ConfirmOrderActivity.class, confirm.getClass());
		waitText(confirm, R.id.user_name, "郑一");
		assertEquals("幸福路11号", text(confirm, R.id.user_adress));
		// Row 0 is the shop 鲜果铺 with apples and two bananas (3 items). It offers delivery at 5.00,
		// which is the only freight in the total.
		View shop = rows(confirm).getView(0, null, null);
		assertEquals("鲜果铺", ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
		assertEquals("共3件商品", ((TextView) shop.findViewById(R.id.goods_num)).getText().toString());
		assertEquals("送货上门(¥5.00)", ((TextView) shop.findViewById(R.id.select_distribute_method)).getText().toString());
		// 抽纸包邮，邻里百货不用选配送方式
		View freeShipping = rows(confirm).getView(1, null, null);
		assertEquals("邻里百货", ((TextView) freeShipping.findViewById(R.id.shop_name)).getText().toString());
		assertEquals(View.GONE, freeShipping.findViewById(R.id.select_distribute_method_layout).getVisibility());
		assertEquals("129.7元+32G币", text(confirm, R.id.confirm_order_total_price));
		assertEquals(" 运费¥5.00元", text(confirm, R.id.transpotation_count));

		// 点列表头的收货地址打开地址列表：当前地址打勾；删去第三个，选第二个
		((PullToRefreshListView) confirm.findViewById(R.id.listview)).getRefreshableView().getAdapter().getView(1, null, null).performClick();
		final Activity addresses = screens.settle(0);
		assertEquals(UserAddressActivity.class, addresses.getClass());
		waitColumn(addresses, R.id.user_name, "郑一", "郑二", "郑三");
		// The address now on the confirmation is the ticked one, so the list marks row 0 and
		// leaves the others invisible, not gone.
		assertEquals(View.VISIBLE, rows(addresses).getView(0, null, null).findViewById(R.id.address_select_image).getVisibility());
		assertEquals(View.INVISIBLE, rows(addresses).getView(1, null, null).findViewById(R.id.address_select_image).getVisibility());
		rows(addresses).getView(2, null, null).findViewById(R.id.deletebtn).performClick();
		waitColumn(addresses, R.id.user_name, "郑一", "郑二");
		// The delete reaches the back end, not just the list.
		assertNull(backEnd().find("addresses", "id", third));
		rows(addresses).getView(1, null, null).findViewById(R.id.address_layout).performClick();
		// Picking row 1 closes the list and returns to the same confirmation instance.
		assertEquals(confirm, screens.settle(0));
		// 确认页为这个地址重新要结算：等它的答复（进度框关上），它会重画总价和配送方式
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// Picking an address makes it the default in the back end and clears the flag on the old
		// one.
		assertEquals(1, backEnd().find("addresses", "id", second).getIntValue("isdefault"));
		assertEquals("郑二", text(confirm, R.id.user_name));
		assertEquals(0, backEnd().find("addresses", "id", first).getIntValue("isdefault"));

		// 发票信息页
		rows(confirm).getView(0, null, null).findViewById(R.id.bill_msg_layout).performClick();
		// Opening the invoice page and going back through its left title button must return to the
		// same confirmation.
		Activity invoice = screens.settle(0);
		assertEquals(InvoiceMessageActivity.class, invoice.getClass());
		assertEquals("发票信息", text(invoice, R.id.title));
		click(invoice, R.id.leftlayout);
		assertEquals(confirm, screens.settle(0));

		// 到店自取，不要运费
		rows(confirm).getView(0, null, null).findViewById(R.id.select_distribute_method_layout).performClick();
		// Switching to pick-up drops the 5.00 freight, leaving the goods total 124.70. The freight
		// line is hidden.
		TestApp.clickInDialog("到店自取(¥0.00)");
		assertEquals("¥124.70+32G", text(confirm, R.id.confirm_order_total_price));
		assertEquals(View.GONE, confirm.findViewById(R.id.transpotation_count).getVisibility());
		TestApp.type(confirm, R.id.order_liuyanEdt, "放门卫室");
		click(confirm, R.id.submmit_order_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return confirm.isFinishing();
			}
		});
		// The confirmation finishes and starts the payment screen. Its orderCode extra is the
		// combined order, while each shop gets its own child order whose parentid points to it.
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(PlaceOrderSuccessPayMethodActivity.class.getName(), pay.getComponent().getClassName());
		// 两家店各一单，付款的是合起来的一单
		String paid = pay.getStringExtra("orderCode");
		assertEquals(124.7, backEnd().find("orders", "id", paid).getDoubleValue("payprice"), 1e-9);
		List<JSONObject> shops = backEnd().findAll("orders", "parentid", paid);
		assertEquals(2, shops.size());
		// The first child is 鲜果铺's order: 39.90 + 2 × 19.90 = 79.70, with the pick-up, the second
		// address and the note. The cart is emptied on submit.
		JSONObject order = shops.get(0);
		assertEquals(79.7, order.getDoubleValue("payprice"), 1e-9);
		assertEquals("到店自取", order.getString("farename"));
		assertEquals("郑二", order.getJSONObject("address").getString("name"));
		assertEquals("放门卫室", order.getString("message"));
		assertTrue(backEnd().findAll("carts", "uid", uid).isEmpty());

		// Tab 1 lists unpaid orders. The second child order comes first, so 鲜果铺's order is row 1.
		Activity unpaid = orders(new Screens(), 1);
		waitColumn(unpaid, R.id.order_real_num, shops.get(1).getString("id"), order.getString("id"));
		View row = rows(unpaid).getView(1, null, null);
		assertEquals("等待付款", ((TextView) row.findViewById(R.id.order_state)).getText().toString());
		assertEquals("¥79.70+20G币", ((TextView) row.findViewById(R.id.order_real_price)).getText().toString());
		assertEquals("去支付", ((TextView) row.findViewById(R.id.total_go_pay_again_btn)).getText().toString());
	}

	/**
	 * One unpaid order of goods 5, two items (90.00 and 24 G), is opened from the all-orders tab.
	 * It is cancelled from its detail after confirming the popup, and then the list it came from
	 * empties.
	 */
	@Test
	public void anUnpaidOrdersDetailShowsItAndItIsCancelled() {
		String uid = logIn("小冯");
		final String id = order(uid, address(uid, "冯一", "13800000021", "和平街21号"), "5", "2");
		Screens screens = new Screens();
		final Activity all = orders(screens, 0);
		waitColumn(all, R.id.order_real_num, id);
		rows(all).getView(0, null, null).findViewById(R.id.see_order_detail).performClick();
		// The see-detail view of row 0 starts the order detail, which settle hands back.
		final Activity detail = screens.settle(0);
		assertEquals(OrderDetailActivity.class, detail.getClass());
		waitText(detail, R.id.order_status, "等待付款");
		assertEquals(id, text(detail, R.id.order_code));
		assertEquals("邻里百货", text(detail, R.id.shop_name));
		assertEquals("冯一", text(detail, R.id.receive_person));
		assertEquals("和平街21号", text(detail, R.id.receive_address));
		assertEquals("¥90.00+24G币", text(detail, R.id.goods_price));
		ListView goods = (ListView) detail.findViewById(R.id.order_goods_list);
		View line = goods.getAdapter().getView(0, null, goods);
		assertEquals("清风抽纸 24包", ((TextView) line.findViewById(R.id.goods_name)).getText().toString());
		assertEquals("2件", ((TextView) line.findViewById(R.id.goods_numTv)).getText().toString());

		click(detail, R.id.cancle_orderLayout);
		confirmPopup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("6", backEnd().find("orders", "id", id).getString("status"));
		// Back on the all-orders list, the same instance reloads and no longer shows the cancelled
		// order.
		assertEquals(all, screens.settle(0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(all).getCount() == 0;
			}
		});
	}

	/**
	 * The order is moved to shipped by writing the record directly. It is then received from tab
	 * 3, which empties that tab, and it shows on tab 4 with a comment button that starts the
	 * comment list for this order.
	 */
	@Test
	public void aSentOrderIsReceivedAndThenAwaitsItsComment() {
		String uid = logIn("小陈");
		final String id = order(uid, address(uid, "陈一", "13800000031", "和平街31号"), "1", "1");
		// 店铺发货（店铺管理）
		backEnd().find("orders", "id", id).put("status", "2");
		Screens screens = new Screens();
		final Activity sent = orders(screens, 3);
		waitColumn(sent, R.id.order_state, "已发货");
		// The same button id carries pay, receive or comment, depending on the order's state.
		Button receive = (Button) rows(sent).getView(0, null, null).findViewById(R.id.total_go_pay_again_btn);
		assertEquals("确认收货", receive.getText().toString());
		receive.performClick();
		confirmPopup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(sent).getCount() == 0;
			}
		});
		assertEquals("3", backEnd().find("orders", "id", id).getString("status"));

		((ViewGroup) sent.findViewById(R.id.shop_detail_categoryLayout)).getChildAt(4).performClick();
		waitColumn(sent, R.id.order_state, "完成");
		Button comment = (Button) rows(sent).getView(0, null, null).findViewById(R.id.total_go_pay_again_btn);
		assertEquals("去评价", comment.getText().toString());
		comment.performClick();
		// Only the started intent is checked; the comment screen itself is not built.
		Intent intent = shadowOf(sent).getNextStartedActivity();
		assertEquals(OrderCommentListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("orderCode"));
	}

	/**
	 * Opens the address list as a joint purchase would: goods 3, two items, extend 5. Continuing
	 * without a picked address is refused. After picking, the confirmation prices two bananas at
	 * 36.8 (18.40 each) and 8 G, and the submit stores a joint record linked to its order.
	 */
	@Test
	public void aJointOrderIsOpenedAtTheAddressPickedAndBoughtAtTheJointPrice() {
		String uid = logIn("小钱");
		address(uid, "钱一", "13800000041", "幸福路41号");
		// 商品的拼单页"发起拼单"：香蕉两件，拼单价（extend 5）
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddressActivity.class);
		intent.putExtra("isMerge", true);
		intent.putExtra("mergeGoodsId", "3");
		intent.putExtra("extend", "5");
		intent.putExtra("count", "2");
		Screens screens = new Screens();
		Activity addresses = screens.start(intent);
		waitColumn(addresses, R.id.user_name, "钱一");
		click(addresses, R.id.rightlayout);
		assertEquals("请选择地址", lastToast());
		rows(addresses).getView(0, null, null).findViewById(R.id.address_layout).performClick();
		// After an address is picked the same title button goes on; the next screen is started
		// after a reply, hence the poll for a started intent.
		click(addresses, R.id.rightlayout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(addresses).peekNextStartedActivity() != null;
			}
		});
		final Activity confirm = screens.settle(0);
		assertEquals(ConfirmOrderActivity.class, confirm.getClass());
		assertEquals("钱一", text(confirm, R.id.user_name));
		assertEquals("36.8元+8G币", text(confirm, R.id.confirm_order_total_price));
		click(confirm, R.id.submmit_order_layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return confirm.isFinishing();
			}
		});
		// The joint record's proid is "1", while the goods sent was "3". Its count, its address
		// and the order's actionid tie it to the order found through orderid.
		JSONObject joint = backEnd().find("pindans", "uid", uid);
		assertEquals("1", joint.getString("proid"));
		assertEquals(2, joint.getIntValue("count"));
		assertEquals("幸福路41号", joint.getJSONObject("address").getString("detail"));
		JSONObject order = backEnd().find("orders", "id", joint.getString("orderid"));
		assertEquals(36.8, order.getDoubleValue("payprice"), 1e-9);
		assertEquals(joint.getString("id"), order.getString("actionid"));
	}
}
