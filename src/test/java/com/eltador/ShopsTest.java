/*
 * Drives the shop screens under Robolectric. Each test builds a real activity, or a fragment in a
 * bare host, and types and clicks through TestApp's helpers. It then checks toasts, titles, the
 * screens started and, for the claim and sales-area tests, what the back end stored. Those two
 * tests call backEnd() before building any screen, so the request queue belongs to this test's
 * application before the first request. The helpers here read a TextView's text, follow the next
 * started activity, return a picked picture and submit a claim.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.activity.ClaimShopActivity;
import com.eltador.activity.GoHomeServiceDetailActivity;
import com.eltador.activity.LimitSalesAreaActivity;
import com.eltador.activity.MerchantShopActivity;
import com.eltador.activity.SellerDescribActivity;
import com.eltador.activity.VipWelfareActivity;
import com.eltador.entity.VipWelfare;
import com.eltador.fragment.GoHomeServiceFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

/** Claiming a shop, the merchant shop, member welfare, home services and a goods' sales areas. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

	/**
	 * The view must be a TextView or a subclass such as EditText or Button; an id missing from the
	 * layout gives a NullPointerException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the most recently started intent off Robolectric's queue; if nothing was started
		// it is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the target with the very intent that was sent, so its extras reach it, and runs
		// it through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the picture, picks "相册" and hands back a picture from the gallery. */
	private static void pickPicture(Activity screen, int id) throws Exception {
		click(screen, id);
		clickInDialog("相册");
		// Choosing the gallery must have started an activity for result; replying through its
		// intent returns the request code the screen asked with.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		File file = File.createTempFile("pic", ".png");
		// A real 40×30 PNG, so the returned file URI points at an image that decodes.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** The claim screen as the nearby shop's detail opens it for that shop. */
	private static Activity claim(String shopId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClaimShopActivity.class);
		// The same shop id goes under both keys.
		intent.putExtra("id", shopId);
		intent.putExtra("shopId", shopId);
		return Robolectric.buildActivity(ClaimShopActivity.class, intent).setup().get();
	}

	private static void submit(final Activity claim, final String toast) {
		// Validation answers at once, but a valid form sends a request, so its toast appears only
		// after the reply is delivered on the main looper; waitFor polls for it for up to ten
		// seconds.
		click(claim, R.id.ok_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(lastToast());
			}
		});
	}

	@Test
	public void anUnclaimedShopIsClaimedWithPhoneLicenceAndIdCardOnce() throws Exception {
		// Resets the request queue before the claim screen is built.
		backEnd();
		String phone = TestApp.newPhone();
		Activity claim = claim("3");
		assertEquals("认领店铺", text(claim, R.id.title));
		// The checks run in order: empty phone, then phone format ("1380013" has seven digits),
		// then the ID picture once a licence is given. Each answers synchronously, so lastToast is
		// read straight after the click.
		click(claim, R.id.ok_btn);
		assertEquals("请输入手机号", lastToast());
		type(claim, R.id.claim_phone, "1380013");
		click(claim, R.id.ok_btn);
		assertEquals("请输入正确的手机号", lastToast());
		type(claim, R.id.claim_phone, phone);
		pickPicture(claim, R.id.license_pic);
		click(claim, R.id.ok_btn);
		assertEquals("请上传身份证照片", lastToast());
		pickPicture(claim, R.id.claim_id_pic);

		submit(claim, "认领申请已提交");
		// Success finishes the screen and broadcasts a refresh of the nearby shop's detail as its
		// last broadcast.
		assertTrue(claim.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.eltador.intent.action.refresh.nearlyshop.detail", sent.get(sent.size() - 1).getAction());
		// The back end flags shop 3 as claiming and keeps a claim under the same id, with the
		// phone and both pictures stored as uploaded-file addresses.
		assertEquals(1, backEnd().find("shops", "id", "3").getIntValue("claiming"));
		JSONObject kept = backEnd().find("shop_claims", "id", "3");
		assertEquals(phone, kept.getString("phone"));
		assertTrue(kept.getString("license").startsWith("http://files.example/files/"));
		assertTrue(kept.getString("idcard").startsWith("http://files.example/files/"));

		// 认领中的店铺不能再认领
		Activity again = claim("3");
		type(again, R.id.claim_phone, phone);
		pickPicture(again, R.id.license_pic);
		pickPicture(again, R.id.claim_id_pic);
		// The second claim of a shop already being claimed is refused by the back end.
		submit(again, "该店铺正在认领中");
		// A refused claim leaves the screen open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void theMerchantShopOpensTheSellersDescription() {
		// Built without extras and without backEnd(); the name and number checked are what the
		// screen shows on its own.
		Activity shop = Robolectric.buildActivity(MerchantShopActivity.class).setup().get();
		assertEquals("商家店铺", text(shop, R.id.title));
		assertEquals(" 关爱商城-晓晓数码店", text(shop, R.id.shopName));
		assertEquals("关爱号：123456", text(shop, R.id.shopNum));
		// Tapping the shop name starts the seller description, and its left title layout finishes
		// it.
		click(shop, R.id.shopName);
		Activity seller = next(shop, SellerDescribActivity.class);
		assertEquals("商家介绍", text(seller, R.id.title));
		click(seller, R.id.leftlayout);
		assertTrue(seller.isFinishing());
	}

	@Test
	public void memberWelfareGoesBackAsTheCheckedItemsAndRefusesEmptyOnes() {
		Activity welfare = Robolectric.buildActivity(VipWelfareActivity.class).setup().get();
		assertEquals("会员福利", text(welfare, R.id.title));
		// Nothing checked gives the first refusal. Checking the first option with only the amount
		// filled gives the second, and the screen stays open.
		click(welfare, R.id.ok_btn);
		assertEquals("请至少选择一项会员福利", lastToast());
		((CheckBox) welfare.findViewById(R.id.select_checkbox01)).setChecked(true);
		type(welfare, R.id.consume_num, "100");
		click(welfare, R.id.ok_btn);
		assertEquals("请填写输入框内容", lastToast());
		assertFalse(welfare.isFinishing());

		type(welfare, R.id.discount_num, "9.5");
		((CheckBox) welfare.findViewById(R.id.select3_checkbox01)).setChecked(true);
		type(welfare, R.id.points_conpus_num, "50");
		type(welfare, R.id.points_num, "10");
		click(welfare, R.id.ok_btn);
		assertTrue(welfare.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(welfare).getResultCode());
		Intent result = shadowOf(welfare).getResultIntent();
		// The summary joins the items' sentences with no separator: "消费满100元，享受9.5折优惠" followed by
		// "消费满50元，赠送10积分".
		assertEquals("消费满100元，享受9.5折优惠消费满50元，赠送10积分", result.getStringExtra("content"));
		// The list follows the checked options. Type 1 holds the discount in number; type 3 holds
		// the points-coupon amount in totalprice.
		@SuppressWarnings("unchecked")
		List<VipWelfare> items = (List<VipWelfare>) result.getSerializableExtra("welfareList");
		assertEquals(2, items.size());
		assertEquals(1, items.get(0).type);
		assertEquals("9.5", items.get(0).number);
		assertEquals(3, items.get(1).type);
		assertEquals("50", items.get(1).totalprice);
	}

	@Test
	public void aHomeServiceOpensItsDetail() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its grid exists on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoHomeServiceFragment()).commitNow();
		GridView grid = (GridView) host.findViewById(R.id.goHome_GridView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate each row afresh, so every title is read
			// from its own row.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.goHome_service_title)).getText().toString());
		}
		assertEquals("[家政, 外卖, 桶装水, 洗衣]", names.toString());
		// Index 3 is the fourth entry, 洗衣. The click goes to the row view itself, and the idle
		// runs whatever it posts before the started intent is read.
		grid.getAdapter().getView(3, null, grid).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity detail = next(host, GoHomeServiceDetailActivity.class);
		assertEquals("上门服务详情", text(detail, R.id.title));
	}

	@Test
	public void aGoodsSalesAreasAreListed() {
		backEnd();
		// 商品详情的"限售区域"带上商品 id
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitSalesAreaActivity.class);
		// Goods 4 is expected to have exactly two sales areas.
		intent.putExtra("goodsId", "4");
		Activity areas = Robolectric.buildActivity(LimitSalesAreaActivity.class, intent).setup().get();
		assertEquals("限售区域", text(areas, R.id.title));
		final ListView list = ((PullToRefreshListView) areas.findViewById(R.id.listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the screen sets it. The count ignores the list's
				// header views, so exactly two rows must arrive.
				return list.getAdapter() != null && rows(list).getCount() == 2;
			}
		});
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			// Each getView call inflates a separate row for the same index; only the texts are
			// compared.
			TextView province = (TextView) rows(list).getView(i, null, list).findViewById(R.id.sales_address_province);
			TextView city = (TextView) rows(list).getView(i, null, list).findViewById(R.id.sales_address_city);
			TextView district = (TextView) rows(list).getView(i, null, list).findViewById(R.id.sales_address_district);
			shown.add(province.getText() + " " + city.getText() + " " + district.getText());
		}
		// contains, because the order the back end returns is not asserted.
		assertTrue(shown.contains("湖北省 武汉市 武昌区"));
		assertTrue(shown.contains("湖北省 武汉市 洪山区"));
	}

	private static ListAdapter rows(ListView list) {
		// Pull-to-refresh lists wrap their adapter with header views. With one header and two
		// areas the wrapper counts three and the wrapped adapter two.
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
