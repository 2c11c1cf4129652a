/*
 * Covers profile editing, the photo wall, the nearby-user filter and the phone-book contacts
 * screen. The tests drive real activities, feed picked images and a fake address book through
 * helpers, and then check the back end's users, gallery and follows records. The picker helpers
 * need a screen that has just shown its picture-source dialog. `AddressBook.sContacts` must be set
 * before the provider is registered and the contacts screen is built.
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltador.entity.NearlyUserSearchEntity;
import com.eltador.global.Common;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** My profile edited, my photo wall, nearby users' filter, friends from the phone book. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/** A picture in the phone's gallery, as the picker hands it back. */
	private static Intent galleryPick() throws Exception {
		// A blank 40 by 30 PNG in a temp file, passed back as a file URI like a gallery pick.
		File file = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return new Intent().setData(Uri.fromFile(file));
	}

	/** Picks "相册" in the dialog the screen shows and hands the picker's answer back. */
	private static void pickFromGallery(Activity screen) throws Exception {
		clickInDialog("相册");
		// The screen must have started a pick for a result just now, or `pick` is null and the
		// next line throws.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Passes the request's own intent back, so the screen's result handler gets the matching
		// request code.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, galleryPick());
	}

	private static String login() {
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", "阿明");
		TestApp.login(phone, "abc123");
		// Returns the new user's uid; the user is already logged in.
		return uid;
	}

	private static List<JSONObject> gallery(String uid) {
		// Every gallery record the back end holds for that uid, in its stored order.
		return backEnd().findAll("gallery", "uid", uid);
	}

	@Test
	public void myProfileIsEditedAndShowsTheChangeWhenReopened() throws Exception {
		final String uid = login();
		// the cropped head picture is kept on the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 个人资料页右上角的编辑
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class);
		final Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
		assertEquals("阿明", ((TextView) edit.findViewById(R.id.nick_name)).getText().toString());
		assertEquals("男", ((TextView) edit.findViewById(R.id.gender)).getText().toString());

		// An empty nickname is refused with a toast, and the screen stays open.
		type(edit, R.id.nick_name, "");
		click(edit, R.id.ok_btn);
		assertEquals("用户昵称不能为空", lastToast());
		assertFalse(edit.isFinishing());

		type(edit, R.id.nick_name, "阿明哥");
		type(edit, R.id.sign, "天天向上");
		click(edit, R.id.headerLayout);
		pickFromGallery(edit);
		// Saving uploads the picked head picture and finishes the screen once the server answers.
		click(edit, R.id.ok_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		assertEquals("编辑资料成功", lastToast());
		JSONObject user = backEnd().find("users", "uid", uid);
		assertEquals("阿明哥", user.getString("name"));
		assertEquals("天天向上", user.getString("sign"));
		// After the upload, the stored head is a URL.
		assertTrue(user.getString("head").startsWith("http://"));

		// A second screen from the same intent shows the saved values, and the header view's tag
		// carries the stored head URL.
		Activity again = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
		assertEquals("阿明哥", ((TextView) again.findViewById(R.id.nick_name)).getText().toString());
		assertEquals("天天向上", ((TextView) again.findViewById(R.id.sign)).getText().toString());
		assertEquals(user.getString("head"), again.findViewById(R.id.header).getTag());
	}

	@Test
	public void twoPicturesGoOnMyPhotoWallAreSeenFullSizeAndOneIsDeleted() throws Exception {
		final String uid = login();
		// "我" 页面的照片墙入口
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoWallActivity.class);
		intent.putExtra("fuid", uid);
		final Activity wall = Robolectric.buildActivity(MyPhotoWallActivity.class, intent).setup().get();
		final GridView grid = ((PullToRefreshGridView) wall.findViewById(R.id.gridview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One cell at first: the upload cell, since the wall is empty.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
			}
		});

		// Each pass goes through cell 0, the upload cell. The count grows by one per picture: 2
		// after the first, 3 after the second.
		for (int i = 1; i <= 2; i++) {
			final int count = i;
			cell(grid, 0).findViewById(R.id.upload_pic).performClick();
			pickFromGallery(wall);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return grid.getAdapter().getCount() == count + 1;
				}
			});
			assertEquals("上传成功", lastToast());
		}
		assertEquals(2, gallery(uid).size());

		// the newest comes first, after the upload cell
		cell(grid, 1).findViewById(R.id.icon).performClick();
		Intent show = shadowOf(wall).getNextStartedActivity();
		Activity big = Robolectric.buildActivity(ShowMultiImageActivity.class, show).setup().get();
		// The viewer opens on the tapped picture as 1/2, and paging to the next shows 2/2.
		assertEquals("1/2", ((TextView) big.findViewById(R.id.page_index)).getText().toString());
		ViewPager pager = (ViewPager) big.findViewById(R.id.viewpager);
		assertEquals(gallery(uid).get(1).getString("originUrl"), pager.getChildAt(0).findViewById(R.id.img).getTag());
		pager.setCurrentItem(1);
		assertEquals("2/2", ((TextView) big.findViewById(R.id.page_index)).getText().toString());

		// right_btn switches the wall to delete mode, where each picture cell shows del_pic.
		click(wall, R.id.right_btn);
		View second = cell(grid, 2);
		assertEquals(View.VISIBLE, second.findViewById(R.id.del_pic).getVisibility());
		second.findViewById(R.id.del_pic).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "删除成功".equals(lastToast());
			}
		});
		assertEquals(1, gallery(uid).size());
		// One picture is left, and with the upload cell that makes 2 cells.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void anotherUsersPhotoWallHasNoUploadCellAndHisPicturesCannotBeDeleted() throws Exception {
		String phone = TestApp.newPhone();
		String other = TestApp.newUser(phone, "abc123", "阿红");
		TestApp.login(phone, "abc123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhotoWallActivity.class);
		intent.putExtra("fuid", other);
		final Activity own = Robolectric.buildActivity(MyPhotoWallActivity.class, intent).setup().get();
		final GridView ownGrid = ((PullToRefreshGridView) own.findViewById(R.id.gridview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ownGrid.getAdapter() != null;
			}
		});
		cell(ownGrid, 0).findViewById(R.id.upload_pic).performClick();
		pickFromGallery(own);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gallery(other).size() == 1;
			}
		});

		// `login` switches the session to a new user, so `intent` now names someone else's wall.
		login();
		final Activity wall = Robolectric.buildActivity(MyPhotoWallActivity.class, intent).setup().get();
		final GridView grid = ((PullToRefreshGridView) wall.findViewById(R.id.gridview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
			}
		});
		// Another user's wall has only the picture cell, with no upload cell. So the picture sits
		// at cell 0, and the viewer gets pos 0 without the offset the upload cell adds.
		assertEquals("TA的照片墙", ((TextView) wall.findViewById(R.id.title)).getText().toString());
		View only = cell(grid, 0);
		assertEquals(View.GONE, only.findViewById(R.id.upload_pic).getVisibility());
		only.findViewById(R.id.icon).performClick();
		Intent show = shadowOf(wall).getNextStartedActivity();
		assertEquals(0, show.getIntExtra("pos", -1));
	}

	private static View cell(GridView grid, int position) {
		// Inflates the cell fresh, so its visibility reflects the adapter's current mode.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void theNearbyFilterRefusesAnUpsideDownAgeRangeAndSendsTheOtherCriteria() {
		// A minimum age above the maximum is refused with a toast, and the screen doesn't finish.
		Activity filter = Robolectric.buildActivity(FilterNearyUserActivity.class).setup().get();
		click(filter, R.id.female_layout);
		type(filter, R.id.start_ageEdit, "30");
		type(filter, R.id.end_ageEdit, "20");
		click(filter, R.id.right_layout);
		assertEquals("最小年龄不能大于最大年龄", lastToast());
		assertFalse(filter.isFinishing());

		type(filter, R.id.end_ageEdit, "40");
		type(filter, R.id.profession, "教师");
		click(filter, R.id.right_layout);
		assertTrue(filter.isFinishing());
		// The criteria leave as a broadcast; the last one sent carries them under searchNearly.
		// The ages go as "min-max", here "30-40".
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		NearlyUserSearchEntity criteria = (NearlyUserSearchEntity) sent.get(sent.size() - 1).getSerializableExtra("searchNearly");
		assertEquals("女", criteria.gender);
		assertEquals("30-40", criteria.ages);
		assertEquals("教师", criteria.profession);
	}

	/** The phone's address book: name and number of each contact given. */
	public static class AddressBook extends ContentProvider {
		/**
		 * Static, so the instance Robolectric creates sees rows set by the test. Each row is name
		 * then number, so a query's projection must list exactly two columns, in that order.
		 */
		static String[][] sContacts = new String[0][];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Ignores uri, selection and sort order: every query returns all contacts.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] contact : sContacts) {
				cursor.addRow(contact);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Read-only: type lookups, inserts, deletes and updates do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void aFriendInThePhoneBookIsAddedAndAStrangerIsInvited() {
		String friendPhone = TestApp.newPhone();
		String friend = TestApp.newUser(friendPhone, "abc123", "老同学");
		String strangerPhone = TestApp.newPhone();
		String uid = login();
		AddressBook.sContacts = new String[][] { { "老同学", friendPhone }, { "邻居", strangerPhone } };
		// Registered under the contacts authority, so the screen's contact queries reach this
		// provider.
		Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
		// The tip is set to 1; opening the contacts screen resets it to 0, as the assertion after
		// the load shows.
		Common.saveContactTip(RuntimeEnvironment.getApplication(), 1);

		// 联系人页的 "手机通讯录"
		final Activity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Row 0 is the registered friend, marked 添加. Row 1 is the unregistered number,
				// marked 邀请.
				return list.getAdapter() != null && list.getAdapter().getCount() > 1
						&& "添加".equals(button(list, 0).getText().toString());
			}
		});
		assertEquals(0, Common.getContactTip(contacts));
		assertEquals("邀请", button(list, 1).getText().toString());

		((View) button(list, 0).getParent()).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已添加".equals(button(list, 0).getText().toString());
			}
		});
		assertTrue(follows(uid, friend));

		((View) button(list, 1).getParent()).performClick();
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		// Inviting opens an SMS to the stranger's number.
		assertEquals("smsto:" + strangerPhone, sms.getDataString());
	}

	private static TextView button(ListView list, int position) {
		// This list has no pull-to-refresh header, so positions are the adapter's own.
		ListAdapter adapter = list.getAdapter();
		return (TextView) adapter.getView(position, null, list).findViewById(R.id.focus_title);
	}

	/** Whether the back end keeps that uid follows fuid. */
	private static boolean follows(String uid, String fuid) {
		// Scans my follows records for one whose fuid matches.
		for (JSONObject follow : backEnd().findAll("follows", "uid", uid)) {
			if (fuid.equals(follow.getString("fuid"))) {
				return true;
			}
		}
		return false;
	}
}
