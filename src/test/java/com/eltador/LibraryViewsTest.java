/*
 * Attaches a MenuDrawer to a bare activity, with a pull-to-refresh list of three rows as content
 * and a text view as the menu, then forces a full measure, layout and draw of the window so the
 * views are created and sized. It checks the list's children and width first, then opens the menu
 * and draws again to check the menu.
 */
package com.eltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * The served view libraries work with the app's resources: a pull-to-refresh list (its loading
 * layouts come from the resource apk) inside a MenuDrawer attached as GoodsListActivity and
 * GoodsDetailActivity attach it, measured, laid out and drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

	@Test
	public void pullToRefreshListInMenuDrawerLaysOutAndDraws() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MenuDrawer drawer = MenuDrawer.attach(activity, MenuDrawer.Type.OVERLAY, Position.END);
		PullToRefreshListView refreshListView = new PullToRefreshListView(activity);
		// BOTH mode is what adds the header and footer counted in the child count below.
		refreshListView.setMode(Mode.BOTH);
		ListView listView = refreshListView.getRefreshableView();
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "一", "二", "三" }));
		drawer.setContentView(refreshListView);
		TextView menu = new TextView(activity);
		menu.setText("品牌");
		drawer.setMenuView(menu);
		drawer.setDropShadowEnabled(false);
		// A 300-pixel menu fits inside the 480-pixel width that draw uses.
		drawer.setMenuSize(300);

		View root = activity.getWindow().getDecorView();
		draw(root);
		// The list's own rows plus the header and footer that PullToRefreshListView adds in BOTH mode.
		assertEquals(3 + 2, listView.getChildCount());
		assertTrue(refreshListView.getWidth() > 0);

		// Opened without animation, so one more pass is enough for the menu to get its width.
		drawer.openMenu(false);
		draw(root);
		assertTrue(drawer.isMenuVisible());
		assertSame(menu, drawer.getMenuView());
		assertTrue(menu.getWidth() > 0);
	}

	private static void draw(View root) {
		// Exact 480 by 800 specs fix the sizes, and drawing into a bitmap runs the draw code of
		// every view in the tree.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}
}
