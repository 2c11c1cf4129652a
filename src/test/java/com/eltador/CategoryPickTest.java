/*
 * Checks the nearby-shop category picker with three categories built from JSON: 全部 with no
 * subcategories, then 餐饮 and 生活服务 with two each. The picker gets its categories as a serializable
 * extra, with the nearby-shop flag set. Tapping the left list chooses a category, and the right
 * list shows that category's subcategories. Each pick is read back from the last broadcast the
 * application sent, which carries the category name and the chosen subcategory, and the picker
 * must be finishing afterwards.
 */
package com.eltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.eltador.activity.LifeClassficationSelectActivity;
import com.eltador.entity.NearlyShopEntity;
import com.eltador.entity.NearlyShopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The category picker of the nearby shops (LifeClassficationSelectActivity). */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickTest {

	/** The picker as the nearby shops' arrow opens it, with the categories their list loaded. */
	private static Activity picker() {
		// The list is wrapped in an ArrayList because putSerializable needs a Serializable value,
		// whatever list type parseArray returns.
		ArrayList<NearlyShopEntity> categories = new ArrayList<NearlyShopEntity>(JSONArray.parseArray(
				"[{\"name\":\"全部\"},{\"name\":\"餐饮\",\"list\":[{\"id\":\"11\",\"name\":\"快餐\"},{\"id\":\"12\",\"name\":\"饮品\"}]},"
						+ "{\"name\":\"生活服务\",\"list\":[{\"id\":\"21\",\"name\":\"洗衣\"},{\"id\":\"22\",\"name\":\"家政\"}]}]",
				NearlyShopEntity.class));
		Bundle bundle = new Bundle();
		bundle.putSerializable("classficationData", categories);
		bundle.putBoolean("isNearlyShop", true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeClassficationSelectActivity.class);
		intent.putExtras(bundle);
		return Robolectric.buildActivity(LifeClassficationSelectActivity.class, intent).setup().get();
	}

	private static List<String> shown(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is drawn fresh with no view to recycle, so the text is what the adapter
			// would show for that position.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.classfication_item)).getText().toString());
		}
		return names;
	}

	private static void tap(ListView list, int position) {
		// performItemClick needs a row view, and the position also serves as the row id; idling
		// lets anything the click posted run before the asserts.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the newest broadcast is checked; this throws if nothing was sent.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void aSubcategoryIsPickedAfterItsCategoryAndGoesBackByBroadcast() {
		Activity picker = picker();
		ListView left = (ListView) picker.findViewById(R.id.classfication_Menu);
		ListView right = (ListView) picker.findViewById(R.id.all_MenuItem);
		// 第一项是"全部"时先选中第二个大类
		assertEquals("[快餐, 饮品]", shown(right).toString());

		// Position 2 is 生活服务; its entry at 1 is 家政, whose id is 22.
		tap(left, 2);
		assertEquals("[洗衣, 家政]", shown(right).toString());
		tap(right, 1);
		Intent picked = lastBroadcast();
		assertEquals("com.eltador.intent.ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY", picked.getAction());
		assertEquals("生活服务", picked.getStringExtra("typeName"));
		assertEquals("22", ((NearlyShopItem) picked.getSerializableExtra("category")).getId());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void allCategoriesGoBackWithoutASubcategory() {
		Activity picker = picker();
		tap((ListView) picker.findViewById(R.id.classfication_Menu), 0);
		Intent picked = lastBroadcast();
		assertEquals("全部", picked.getStringExtra("typeName"));
		// Choosing 全部 sends its name with no category extra, so a receiver of this broadcast gets
		// a null subcategory.
		assertEquals(null, picked.getSerializableExtra("category"));
		assertTrue(picker.isFinishing());
	}
}
