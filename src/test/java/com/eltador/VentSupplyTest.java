/*
 * Publishes vents, including a voice note, and supply and demand posts through their real screens
 * under Robolectric, then checks what the back end stored. Uploaded bytes are compared with what
 * the test wrote. The static helpers (logIn, chooseCommunity, chooseCategory, addPicture,
 * relaseIntent, publish) are also used by VentSupplyScreensTest. They read the static app, so a
 * test class must set it before calling them. The @Before method fixes the location in Chengdu
 * through system properties, which decides the city and address saved with each post.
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
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.eltador.entity.CityEntity;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.CommunityItem;
import com.eltador.global.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Posting a vent (with a voice note) and publishing a supply and a demand, through the real
 * screens and the back-end stand-in. The screens that open these two (VentRingActivity,
 * SupplyDemandActivity) start them with plain intents, built here the same way (those
 * screens' test: VentSupplyScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VentSupplyTest {

	/**
	 * Application context shared with VentSupplyScreensTest; relaseIntent and addPicture resolve
	 * against it.
	 */
	static Context app;

	@Before
	public void locate() {
		app = RuntimeEnvironment.getApplication();
		// 手机插着 SD 卡（录音和照片存在上面）
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Location read through system properties; these values are saved as the post's city,
		// address and latitude.
		System.setProperty("baidu.location.lat", "30.5728");
		System.setProperty("baidu.location.lng", "104.0668");
		System.setProperty("baidu.location.city", "成都市");
		System.setProperty("baidu.location.addr", "成都市锦江区红星路三段1号");
	}

	/** A new user, logged in through the app; answers the uid. */
	static String logIn(String name) {
		// Registers a new phone with a fixed password and logs in with it, so every call gets a
		// distinct user.
		String phone = TestApp.newPhone();
		String uid = TestApp.newUser(phone, "abc123", name);
		TestApp.login(phone, "abc123");
		return uid;
	}

	/**
	 * The community chosen on the community tab, saved as that tab saves the choice; the
	 * supply and demand screens publish to and list it.
	 */
	static void chooseCommunity(int cid) {
		// Only the ids and names are filled in; the city is always 1, "成都市", and the community
		// name is fixed, while cid varies.
		CommunityEntity chosen = new CommunityEntity();
		chosen.city = new CityEntity();
		chosen.city.id = 1;
		chosen.city.name = "成都市";
		chosen.community = new CommunityItem();
		chosen.community.id = cid;
		chosen.community.name = "锦江花园";
		Common.saveCurrentCommunity(RuntimeEnvironment.getApplication(), chosen);
	}


	/**
	 * Downloads a stored file's URL, so uploads can be compared byte for byte.
	 */
	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}


	static void waitFinished(final Activity activity) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** Opens the category menu once the categories have come, and picks one. */
	static void chooseCategory(final Activity relase, final String name) {
		// The categories arrive with a reply, so each poll taps the menu again until a shown
		// dialog contains the wanted name. Only then is it clicked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				relase.findViewById(R.id.type_layout).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Dialog menu = ShadowDialog.getLatestDialog();
				return menu != null && menu.isShowing() && TestApp.find(menu.getWindow().getDecorView(), name) != null;
			}
		});
		clickInDialog(name);
	}

	/** Adds a picture from the gallery. */
	static void addPicture(Activity relase, String name) throws Exception {
		// Writes an 8×8 PNG into the cache directory under the given name, for a test to read back
		// later. It then answers the gallery pick with that file's Uri as an OK result.
		File picture = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(relase, R.id.add_pic);
		clickInDialog("相册");
		Intent pick = shadowOf(relase).getNextStartedActivityForResult().intent;
		// Choosing 相册 must start a pick intent for a result.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(relase).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** The intent the supply and demand screen's release button sends. */
	static Intent relaseIntent() {
		// A plain intent with no extras, as the market's release button sends.
		return new Intent(app, RelaseSupplyDemandActivity.class);
	}

	/**
	 * Publishes a supply (demand false) or a demand from the release screen started with that
	 * intent; answers the post as the back end keeps it.
	 */
	static JSONObject publish(Intent intent, boolean demand, String category, String title, String content) throws Exception {
		// The fields are filled in a fixed order: type, category, title, content, contact and
		// picture. Then comes the submit, which must finish the screen with RESULT_OK and the
		// success toast.
		final Activity relase = Robolectric.buildActivity(RelaseSupplyDemandActivity.class, intent).setup().get();
		if (demand) {
			click(relase, R.id.demand_radio);
		}
		chooseCategory(relase, category);
		type(relase, R.id.title_edit, title);
		type(relase, R.id.content_edit, content);
		type(relase, R.id.contact_edit, "13912345678");
		addPicture(relase, title + ".png");
		click(relase, R.id.right_layout);
		waitFinished(relase);
		assertEquals("发布成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(relase).getResultCode());
		// The post is looked up by title, so tests give each post its own title.
		return backEnd().find("markets", "title", title);
	}

	/**
	 * Submitting with no text is refused and the screen stays. With text and a held voice button,
	 * the recorder's file is uploaded and stored as the vent's voice.
	 */
	@Test
	public void aVentIsPostedWithItsVoiceAndAnEmptyOneIsRefused() throws Exception {
		String uid = logIn("小吴");
		final Activity send = Robolectric.buildActivity(SendVentRingActivity.class,
				new Intent(app, SendVentRingActivity.class)).setup().get();
		click(send, R.id.right_layout);
		assertEquals("想说点什么呢?", lastToast());
		assertFalse(send.isFinishing());

		type(send, R.id.content_edit, "楼上装修吵了一整天");
		// 按住说话两秒多，麦克风写下的录音
		View voice = send.findViewById(R.id.voice_btn);
		// Pressing starts recording; the test then writes the clip to the path the recorder holds,
		// read by reflection.
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		byte[] clip = new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 };
		FileOutputStream out = new FileOutputStream((String) TestApp.field(TestApp.field(send, "audioRecorder"), "mPath"));
		out.write(clip);
		out.close();
		// Waits 2.1 s before releasing, so the hold exceeds the two-second minimum that the next
		// test shows is enforced.
		Thread.sleep(2100);
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, send.findViewById(R.id.play_voice_btn).getVisibility());

		click(send, R.id.right_layout);
		waitFinished(send);
		assertEquals("发布成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		JSONObject vent = backEnd().find("vents", "uid", uid);
		assertEquals("楼上装修吵了一整天", vent.getString("content"));
		assertEquals("成都市", vent.getString("city"));
		// The stored voice URL must serve exactly the bytes written to the recorder's path.
		assertTrue(Arrays.equals(clip, fetch(vent.getString("voice"))));
	}

	/**
	 * Releasing right after pressing is too short: a toast appears, no play button shows and the
	 * voice button stays.
	 */
	@Test
	public void aVoiceNoteUnderTwoSecondsIsNotKept() throws Exception {
		logIn("小姜");
		Activity send = Robolectric.buildActivity(SendVentRingActivity.class,
				new Intent(app, SendVentRingActivity.class)).setup().get();
		View voice = send.findViewById(R.id.voice_btn);
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		FileOutputStream out = new FileOutputStream((String) TestApp.field(TestApp.field(send, "audioRecorder"), "mPath"));
		out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1 });
		out.close();
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(send.getString(R.string.record_time_too_short), lastToast());
		assertEquals(View.GONE, send.findViewById(R.id.play_voice_btn).getVisibility());
		assertEquals(View.VISIBLE, voice.getVisibility());
	}

	/**
	 * A post with no title is refused and its screen stays open. A full supply is then stored with
	 * this user's uid, the chosen community, the located address, the contact and one picture
	 * identical to the PNG written. A demand is stored with type "1".
	 */
	@Test
	public void aSupplyAndADemandArePublishedAndAMissingTitleIsRefused() throws Exception {
		String uid = logIn("老周");
		chooseCommunity(7001);
		final Activity relase = Robolectric.buildActivity(RelaseSupplyDemandActivity.class, relaseIntent()).setup().get();
		// The category and content are filled, but the title is left empty on purpose.
		chooseCategory(relase, "二手闲置");
		type(relase, R.id.content_edit, "九成新，自提");
		click(relase, R.id.right_layout);
		assertEquals("请输入标题", lastToast());
		assertFalse(relase.isFinishing());
		// The refused screen is closed by hand, since publish builds its own.
		relase.finish();

		JSONObject supply = publish(relaseIntent(), false, "二手闲置", "出售儿童自行车", "九成新，自提");
		assertEquals(uid, supply.getString("uid"));
		assertEquals("0", supply.getString("type"));
		assertEquals("1", supply.getString("cateid"));
		assertEquals("7001", supply.getString("cid"));
		assertEquals("成都市锦江区红星路三段1号", supply.getString("address"));
		assertEquals("30.5728", supply.getString("lat"));
		assertEquals("13912345678", supply.getString("contact"));
		assertEquals(1, supply.getJSONArray("picture").size());
		byte[] picture = java.nio.file.Files.readAllBytes(new File(app.getCacheDir(), "出售儿童自行车.png").toPath());
		assertTrue(Arrays.equals(picture, fetch(supply.getJSONArray("picture").getJSONObject(0).getString("originUrl"))));

		JSONObject demand = publish(relaseIntent(), true, "求购", "求购二手冰箱", "双门的，能送货更好");
		assertEquals("1", demand.getString("type"));
		assertEquals("4", demand.getString("cateid"));
	}
}
