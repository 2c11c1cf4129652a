/*
 * Exercises the wallet and payment screens under Robolectric. Users and orders are seeded directly
 * in the back-end store, the screens are driven through one Screens stack per test, and the
 * toasts, dialogs and stored records are checked. tap clicks and then drains the main looper so
 * that posted work runs before any assertion. waitToast and waitDialog settle the stack inside
 * every poll, so screens that a reply starts or finishes are taken up. A paid WeChat answer is set
 * with WXCallbackActivity.setNextErrCode just before the tap that needs it.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.ChargeSelectPayActivity;
import com.eltador.activity.PlaceOrderSuccessPayMethodActivity;
import com.eltador.activity.QRDetailActivity;
import com.eltador.activity.SendRedPackegeActivity;
import com.eltador.global.Common;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.eltador.widget.MyHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Payment and the wallet: paying an order, recharging, withdrawing, G coins given to a friend, red
 * packets, VIP cards, the QR name card and the payment grid, through the real screens and the
 * back-end stand-in. The billing stand-ins answer unpaid unless a test sets the next answer.
 * Scanning a QR code is in CaptureTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private Context app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test method, so every test starts with its own Screens
	 * stack.
	 */
	private Screens mScreens = new Screens();

	@Before
	public void start() {
		// The return value is dropped; the call only makes sure backEnd() has run before the test
		// body starts.
		backEnd();
	}

	/** A new user; the back office's changes to his record (balance, gold, level) come before his login. */
	private static String user(String name, Object... record) {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", name);
		for (int i = 0; i < record.length; i += 2) {
			backEnd().find("users", "uid", uid).put((String) record[i], record[i + 1]);
		}
		// Login comes after the writes, so Common.getLoginResult starts with the seeded values.
		TestApp.login(phone, "abc123");
		return uid;
	}

	private static JSONObject record(String uid) {
		return backEnd().find("users", "uid", uid);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * performClick runs the listener synchronously; idling the main looper then runs whatever the
	 * listener posted, so the toast or started screen is there when the test checks it.
	 */
	private static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// settle(20) runs inside each poll, so a toast raised by a screen that a reply has
				// just brought up is also seen.
				mScreens.settle(20);
				return text.equals(lastToast());
			}
		});
	}

	/** Waits for a dialog with that message; answers it. */
	private AlertDialog waitDialog(final String message) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				mScreens.settle(20);
				// Only the most recent dialog counts, and it must still be showing with exactly
				// that message; a dismissed dialog with the same text keeps the wait going.
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
			}
		});
		// Answers the latest dialog again after the wait, which is the matching one unless another
		// dialog opened in between.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** An unpaid order of the user, as the order submission keeps it. */
	private static String order(String uid, double price) {
		// new JSONObject(true) keeps insertion order; with gold and fare at 0, payprice equals
		// totalprice, and the order has no goods.
		JSONObject order = new JSONObject(true);
		order.put("uid", uid);
		order.put("shopid", "1");
		order.put("status", "0");
		order.put("ispay", 0);
		order.put("payment", 0);
		order.put("parentid", "0");
		order.put("totalprice", price);
		order.put("gold", 0);
		order.put("fareprice", 0);
		order.put("payprice", price);
		order.put("list", new JSONArray());
		// insert answers the stored row, which carries the id it was given.
		return backEnd().insert("orders", order).getString("id");
	}

	@Test
	public void anOrderPaidByUnionPayOrWeChatStaysUnpaidAndTheBalanceCannotPayIt() {
		String uid = user("阿强");
		String id = order(uid, 58.5);
		// the screen the order confirmation opens
		Intent intent = new Intent(app, PlaceOrderSuccessPayMethodActivity.class);
		intent.putExtra("orderCode", id);
		intent.putExtra("msg", "订单提交成功");
		final Activity pay = mScreens.start(intent);
		// The price text is empty until the order has been loaded, so the test waits for it before
		// reading.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(pay, R.id.pay_order_price).length() > 0;
			}
		});
		assertEquals("58.5元", text(pay, R.id.pay_order_price));
		assertEquals("关爱钱包（余额0.0元)", text(pay, R.id.user_balanceTv));
		assertEquals("订单提交成功", lastToast());

		// the wallet holds nothing
		tap(pay.findViewById(R.id.balance_layout));
		assertEquals("金额不足，请先充值", lastToast());
		assertFalse(((CheckBox) pay.findViewById(R.id.balance_pay_checkBox)).isChecked());

		// UnionPay (checked first) comes back cancelled
		tap(pay.findViewById(R.id.submmit_order_layout));
		waitDialog("用户取消了支付");
		assertEquals(pay, mScreens.top());

		// WeChat does not pay either
		tap(pay.findViewById(R.id.weixin_layout));
		assertTrue(((CheckBox) pay.findViewById(R.id.weixin_pay_checkBox)).isChecked());
		tap(pay.findViewById(R.id.submmit_order_layout));
		waitToast("支付失败");
		assertEquals(pay, mScreens.top());

		// The order stays at status "0", and each attempt left a payment row in attempt order: the
		// first with payment 4, the WeChat one with 3 and status 0.
		assertEquals("0", backEnd().find("orders", "id", id).getString("status"));
		List<JSONObject> payments = backEnd().findAll("payments", "orderid", id);
		assertEquals(2, payments.size());
		assertEquals(4, payments.get(0).getIntValue("payment"));
		assertEquals(3, payments.get(1).getIntValue("payment"));
		assertEquals(0, payments.get(1).getIntValue("status"));
	}

	@Test
	public void theBalanceIsRechargedOnlyWhenThePaymentGoesThrough() {
		String uid = user("阿芳");
		// the wallet as the profile's 关爱钱包 opens it
		Activity wallet = mScreens.start(new Intent(app, EltaDorWalletActivity.class));
		// The empty wallet shows "0.0元", while after the recharge it shows "¥50.00", so both
		// formats are asserted.
		assertEquals("0.0元", text(wallet, R.id.g_count));
		tap(wallet.findViewById(R.id.recharge_btn));
		Activity recharge = mScreens.settle(0);
		assertEquals(RechargeActivity.class, recharge.getClass());

		// Going on with no amount typed is refused with a toast, and no new screen opens.
		tap(recharge.findViewById(R.id.next_btn));
		assertEquals("请输入金额", lastToast());
		type(recharge, R.id.money, "50");
		tap(recharge.findViewById(R.id.next_btn));
		Activity choose = mScreens.settle(0);
		assertEquals(ChargeSelectPayActivity.class, choose.getClass());

		tap(choose.findViewById(R.id.ok_btn));
		waitDialog("用户取消了支付");
		// The cancelled attempt still stores a payment row: type 1, price 50 and status 0, while
		// the client-side balance stays 0.
		JSONObject payment = backEnd().findAll("payments", "uid", uid).get(0);
		assertEquals(1, payment.getIntValue("type"));
		assertEquals(50.0, payment.getDoubleValue("price"), 0);
		assertEquals(0, payment.getIntValue("status"));
		assertEquals(0.0, Common.getLoginResult(app).balance, 0);

		// a payment that WeChat answers as paid (the test sets it) reaches the wallet
		WXCallbackActivity.setNextErrCode(BaseResp.ErrCode.ERR_OK);
		tap(choose.findViewById(R.id.weixin_layout));
		tap(choose.findViewById(R.id.ok_btn));
		AlertDialog paid = waitDialog("支付成功");
		// Dismissing the success dialog returns to the wallet, which then shows the new balance.
		tap(paid.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(wallet, mScreens.settle(0));
		assertEquals("¥50.00", text(wallet, R.id.g_count));
		assertEquals(50.0, Common.getLoginResult(app).balance, 0);
	}

	@Test
	public void aWithdrawalOverTheBalanceIsRefused() {
		String uid = user("阿东", "balance", 100.0);
		Activity wallet = mScreens.start(new Intent(app, EltaDorWalletActivity.class));
		assertEquals("100.0元", text(wallet, R.id.g_count));
		tap(wallet.findViewById(R.id.apply_btn));
		Activity apply = mScreens.settle(0);
		assertEquals(ApplyForMoneyActivity.class, apply.getClass());

		type(apply, R.id.bank_of_deposit_name, "招商银行");
		type(apply, R.id.account_name, "阿东");
		type(apply, R.id.apply_get_money, "30");
		tap(apply.findViewById(R.id.apply_btn));
		// A missing account number is refused first, even though the amount (30) is within the
		// balance.
		assertEquals("请填写开户银行、开户名和账号", lastToast());
		type(apply, R.id.account_number, "6225880112345678");
		// 150 is over the balance of 100, so it is refused and no withdrawal row is stored.
		type(apply, R.id.apply_get_money, "150");
		tap(apply.findViewById(R.id.apply_btn));
		assertEquals("提现金额不能超过余额", lastToast());
		assertTrue(backEnd().findAll("withdrawals", "uid", uid).isEmpty());

		type(apply, R.id.apply_get_money, "30");
		tap(apply.findViewById(R.id.apply_btn));
		waitToast("提现申请已提交");
		assertTrue(apply.isFinishing());
		// 100 − 30 = 70, both in the stored record and in the client-side login result; the amount
		// is stored as the string typed, "30".
		assertEquals(70.0, record(uid).getDoubleValue("balance"), 0);
		assertEquals(70.0, Common.getLoginResult(app).balance, 0);
		JSONObject withdrawal = backEnd().findAll("withdrawals", "uid", uid).get(0);
		assertEquals("招商银行", withdrawal.getString("bank"));
		assertEquals("6225880112345678", withdrawal.getString("account"));
		assertEquals("30", withdrawal.getString("money"));
	}

	@Test
	public void theWalletsServiceChatOpensWithTheServiceAccount() {
		user("阿梅");
		final Activity wallet = mScreens.start(new Intent(app, EltaDorWalletActivity.class));
		// The wallet is settled before the tap so that its loading has finished first.
		TestApp.settle();
		tap(wallet.findViewById(R.id.right_click_layout));
		// getNextStartedActivity answers the intent without starting the chat screen, so its
		// session extra can be read directly.
		Intent chat = shadowOf(wallet).getNextStartedActivity();
		assertEquals(ChatUserActivity.class.getName(), chat.getComponent().getClassName());
		TCSession session = (TCSession) chat.getSerializableExtra("session");
		assertEquals("关爱客服", session.getSessionName());
		assertEquals("200005", session.getFromId());
	}

	@Test
	public void gCoinsAreGivenToAFriendButNotMoreThanOnesOwn() {
		// The giver starts with gold "5", stored as a string; the login result later holds "3" as
		// a string, while the record is read as the int 3.
		String uid = user("阿华", "gold", "5");
		String phone = TestApp.newPhone();
		String friend = TestApp.newUser(phone, "abc123", "小李");
		// The two users follow each other, so the friend can be picked as a target.
		TestApp.post("/user/api/follow", "uid", uid, "fuid", friend, "action", "0");
		TestApp.post("/user/api/follow", "uid", friend, "fuid", uid, "action", "0");

		// 我的G币 as the profile opens it: the count and the recharge text of the back office
		final Activity vouchers = mScreens.start(new Intent(app, ShoppingVouchersActivity.class));
		// The description row becomes visible once the back office's recharge text has loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return vouchers.findViewById(R.id.recharge_G_countDes_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("5个", text(vouchers, R.id.g_count));
		assertEquals(backEnd().table("recharge_texts").get(0).getString("content"), text(vouchers, R.id.recharge_G_countDes_dexTv));

		tap(vouchers.findViewById(R.id.give_btn));
		Activity give = mScreens.settle(0);
		assertEquals(LargessGActivity.class, give.getClass());
		// 9 is over the 5 held, so it is refused; with 2, the friend picker opens.
		type(give, R.id.count, "9");
		tap(give.findViewById(R.id.give_btn));
		assertEquals("G币不足请先充值", lastToast());
		type(give, R.id.count, "2");
		tap(give.findViewById(R.id.give_btn));
		final Activity friends = mScreens.settle(0);
		assertEquals(TargetActivitiy.class, friends.getClass());
		final ListView list = ((PullToRefreshListView) friends.findViewById(R.id.listview)).getRefreshableView();
		// The ListView's own adapter is used, not the unwrapped one, so the wait needs more than
		// one item and the click goes to position 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		});
		list.performItemClick(list, 1, 1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("赠送给小李2个G币？", ((TextView) popup.getContentView().findViewById(R.id.alert_tv_title)).getText().toString());
		tap(popup.getContentView().findViewById(R.id.alert_tv_ok));
		waitToast("赠送成功");
		assertEquals(vouchers, mScreens.top());
		// 5 − 2 = 3 for the giver, on screen, in the login result and in the record, and the
		// friend's record holds 2.
		assertEquals("3个", text(vouchers, R.id.g_count));
		assertEquals("3", Common.getLoginResult(app).gold);
		assertEquals(3, record(uid).getIntValue("gold"));
		assertEquals(2, record(friend).getIntValue("gold"));
	}

	@Test
	public void redPacketsInAChatShowTheSplitOnlyInAGroup() {
		user("阿伟");
		// the one-to-one chat's red packet button
		TCSession session = new TCSession();
		session.setChatType(100);
		session.setSessionName("小李");
		session.setFromId("1");
		Activity chat = mScreens.start(new Intent(app, ChatUserActivity.class).putExtra("session", session));
		tap(chat.findViewById(R.id.chat_box_expra_btn_new_paper));
		Activity single = mScreens.settle(0);
		assertEquals(SendRedPackegeActivity.class, single.getClass());
		LinearLayout money = (LinearLayout) single.findViewById(R.id.money_layout);
		// In a one-to-one chat, the equal-split checkbox is hidden.
		assertEquals(View.GONE, money.findViewById(R.id.equal_money_checkBox).getVisibility());

		// the group chat's button (ChatMainActivity sends isGroupRedPackage)
		Activity group = mScreens.start(new Intent(app, SendRedPackegeActivity.class).putExtra("isGroupRedPackage", true));
		money = (LinearLayout) group.findViewById(R.id.money_layout);
		// Checking the equal split leaves the luck split unchecked, so only one of the two is set.
		tap(money.findViewById(R.id.equal_money_checkBox));
		assertTrue(((CheckBox) money.findViewById(R.id.equal_money_checkBox)).isChecked());
		assertFalse(((CheckBox) money.findViewById(R.id.fight_luck_checkBox)).isChecked());
		// the G coin tab
		LinearLayout tabs = (LinearLayout) ((MyHorizontalScrollView) group.findViewById(R.id.red_package_scrollView)).getChildAt(0);
		assertEquals("G币", ((TextView) tabs.getChildAt(1).findViewById(R.id.item_name_tv)).getText().toString());
		tap(tabs.getChildAt(1));
		assertEquals(View.VISIBLE, group.findViewById(R.id.g_layout).getVisibility());
		assertEquals(View.GONE, money.getVisibility());
	}

	@Test
	public void theRedEnvelopeScreenOffersTheKindsOfTheUsersLevel() {
		// With userLevel 2, the screen offers three kinds, and the third is the coupon.
		user("阿珍", "userLevel", 2);
		// 我的新纸条 of the profile
		Activity send = mScreens.start(new Intent(app, SendRedEnvelopeActivitiy.class));
		LinearLayout tabs = (LinearLayout) send.findViewById(R.id.mRadioGroup_content);
		assertEquals(3, tabs.getChildCount());
		assertEquals("优惠券", ((TextView) tabs.getChildAt(2)).getText().toString());
		// Both layouts contain an all_money field, so each lookup is scoped to its own layout.
		assertEquals("总金额", ((EditText) send.findViewById(R.id.money_layout).findViewById(R.id.all_money)).getHint().toString());
		tap(tabs.getChildAt(2));
		View coupon = send.findViewById(R.id.coupon_layout);
		assertEquals(View.VISIBLE, coupon.getVisibility());
		assertEquals(View.GONE, send.findViewById(R.id.money_layout).getVisibility());
		assertEquals("总优惠券金额", ((EditText) coupon.findViewById(R.id.all_money)).getHint().toString());
		assertEquals(View.GONE, coupon.findViewById(R.id.send_people_layout).getVisibility());
	}

	@Test
	public void myVipCardsSayThereIsNone() {
		user("阿兰");
		// 我的会员卡 of the contacts tab
		Activity vip = mScreens.start(new Intent(app, MyVipActivity.class));
		List<String> texts = Screens.visibleTexts(vip);
		assertEquals("我的会员卡", texts.get(0));
		assertTrue(texts.contains("您还没有会员卡"));
		// With no card, the list is hidden, and the empty text shows in its place.
		assertEquals(View.GONE, ((PullToRefreshListView) vip.findViewById(R.id.listview)).getRefreshableView().getVisibility());
	}

	@Test
	public void myQrCardHoldsMyId() throws Exception {
		String uid = user("阿青");
		// as the user page's 二维码名片 opens it
		Intent intent = new Intent(app, QRDetailActivity.class);
		intent.putExtra("name", "阿青");
		intent.putExtra("qrid", uid);
		intent.putExtra("isUser", true);
		Activity card = mScreens.start(intent);
		assertEquals("阿青", text(card, R.id.NameTv));
		// The QR image's pixels are copied and decoded with ZXing's QRCodeReader; the payload must
		// be "PersonID:" followed by the uid.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_imageView)).getDrawable()).getBitmap();
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		assertEquals("PersonID:" + uid, new QRCodeReader().decode(binary).getText());
	}

	@Test
	public void theFeeGridLeadsToPayingTheFee() {
		user("阿春");
		Activity grid = mScreens.start(new Intent(app, PaymentActivity.class));
		GridView view = (GridView) grid.findViewById(R.id.pay_ment_gridview);
		// The grid offers five items; clicking item 0 passes a view built by the adapter for that
		// position.
		assertEquals(5, view.getAdapter().getCount());
		assertEquals("物管费清洁费", view.getAdapter().getItem(0));
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		Activity fees = mScreens.settle(0);
		assertEquals(WuGuanMoneyActvity.class, fees.getClass());
		// Two screens, each with a commint_btn, come before the pay-type screen.
		tap(fees.findViewById(R.id.commint_btn));
		Activity detail = mScreens.settle(0);
		tap(detail.findViewById(R.id.commint_btn));
		Activity pay = mScreens.settle(0);
		assertEquals(SelectPayTypeActivity.class, pay.getClass());
		tap(pay.findViewById(R.id.unionPay));
		assertEquals("等待服务器返回订单号", lastToast());
	}
}
