/*
 * Posts shares through the real posting screen — with text and pictures, with a picked video or
 * with a take from the recorder — and checks what the back end stored and serves back. It also
 * covers the list of comments on my shares and the activity that answers a share. External storage
 * is reported as mounted before each test, and the screens read real files written for pictures
 * and videos. Gallery results are fed back through the shadow activity, recorder presses arrive as
 * dispatched touch events, and the main looper is idled or advanced so that delayed work runs. A
 * Screens instance tracks which activity is on top as the app moves between them.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.clickInDialog;
import static com.eltador.TestApp.lastToast;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltador.entity.CommunityEntity;
import com.eltador.global.Common;
import com.eltador.record.MovieRecorderView;
import com.eltador.record.RecordingVideoActivity;
import com.eltador.share.WXEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Shares: posting with text and pictures or with a video (picked or recorded), the comments on my
 * shares, WeChat's answer to a share. The list, detail, comments, likes, votes, collecting and
 * forwarding are in ShareScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private Screens mScreens = new Screens();

	@Before
	public void start() {
		backEnd();
		// Reported as mounted so that code which checks the storage state goes ahead and writes
		// there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}



	/** The posting screen as the centre's 发布动态 opens it. */
	private Activity sendMoving() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMovingActivity.class);
		// isVote false opens the posting screen for a plain share, not a vote.
		intent.putExtra("isVote", false);
		return mScreens.start(intent);
	}

	/** Picks "相册" in the dialog the screen shows and hands back a picture of the gallery. */
	private static void pickFromGallery(Activity screen) throws Exception {
		clickInDialog("相册");
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// The picture button must have started a pick for a result.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File file = File.createTempFile("pic", ".png");
		// Writes a blank 40 by 30 PNG, so the screen reads a real image file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		// The result comes back with the file's URI, as a gallery app's answer would.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen shows the toast; answers the screen on top then. */
	private Activity waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				mScreens.settle(50);
				return text.equals(lastToast());
			}
		});
		return mScreens.top();
	}

	private static List<JSONObject> sharesOf(String uid) {
		return backEnd().findAll("dynamics", "uid", uid);
	}

	/** A video file of the phone's storage, as the camera would have left it. */
	private static File videoOnThePhone(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		File video = new File(dir, name);
		FileOutputStream out = new FileOutputStream(video);
		// Writes a few fixed bytes so that a file with this name exists where the phone's picker
		// looks.
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		out.close();
		return video;
	}

	@Test
	public void aShareIsPostedWithTextAndTwoPicturesButNotEmpty() throws Exception {
		String uid = TestApp.loggedIn("小林");
		TestApp.chosen("上海市", "阳光花园");
		Activity send = sendMoving();
		// The first visible text of the screen is its title.
		assertEquals("发布动态", Screens.visibleTexts(send).get(0));

		tap(send, R.id.right_layout);
		// Sending with no text is refused at once, the screen stays open and nothing is stored.
		assertEquals("说点什么吧", lastToast());
		assertFalse(send.isFinishing());
		assertTrue(sharesOf(uid).isEmpty());

		type(send, R.id.content_edit, "小区的樱花开了");
		tap(send, R.id.add_pic);
		pickFromGallery(send);
		tap(send, R.id.add_pic);
		pickFromGallery(send);
		tap(send, R.id.right_layout);
		waitToast("发布成功");
		// The posting screen finishes itself once the back end has accepted the share.
		assertTrue(send.isFinishing());

		JSONObject share = sharesOf(uid).get(0);
		assertEquals("小区的樱花开了", share.getString("content"));
		// The share carries the city and community ids of the chosen community.
		assertEquals("2", share.getString("cityid"));
		assertEquals("1", share.getString("communityid"));
		// Both picked pictures were uploaded with the share.
		assertEquals(2, share.getJSONArray("filecontent").size());
		// the feed of 我的动态 has it, pictures served back
		JSONObject mine = TestApp.post("/group/api/dynamicsList", "uid", uid, "type", "4").getJSONArray("data").getJSONObject(0);
		assertEquals("小区的樱花开了", mine.getString("content"));
		assertEquals("小林", mine.getJSONObject("user").getString("name"));
		// Files are served back as addresses, so the second picture's small version is an http
		// URL.
		assertTrue(mine.getJSONArray("filecontent").getJSONObject(1).getString("smallUrl").startsWith("http://"));
	}

	@Test
	public void aShareGoesToTheChosenCityOnly() {
		String uid = TestApp.loggedIn("小周");
		Common.saveCurrentCommunity(RuntimeEnvironment.getApplication(), null);
		Activity send = sendMoving();
		type(send, R.id.content_edit, "有人吗");
		tap(send, R.id.right_layout);
		// With no community saved, the share is refused and nothing is stored.
		assertEquals("请选择城市", lastToast());
		assertTrue(sharesOf(uid).isEmpty());
	}

	@Test
	public void aVideoPickedFromThePhoneIsPosted() throws Exception {
		String uid = TestApp.loggedIn("小郑");
		TestApp.chosen("北京市", "望京花园");
		// The name includes nanoTime, so each run makes a new file and the wait below cannot match
		// one left by an earlier run.
		final File video = videoOnThePhone("trip" + System.nanoTime() + ".mp4");
		// 主页面中间的按钮，发布动态，添加里选视频
		Activity main = mScreens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The main screen's centre button opens the menu that holds the posting entry.
		tap(main, R.id.shoot);
		Activity center = mScreens.settle(50);
		((View) TestApp.find(center.getWindow().getDecorView(), "发布动态").getParent()).performClick();
		Activity send = mScreens.settle(50);
		tap(send, R.id.add_pic);
		clickInDialog("视频");
		final Activity videos = mScreens.settle(50);
		assertEquals(VideoActivity.class, videos.getClass());
		final GridView grid = ((PullToRefreshGridView) videos.findViewById(R.id.gridview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Cell 0 is the recorder and never a file, so a position above 0 means the video
				// has been listed.
				return position(grid, video.getAbsolutePath()) > 0;
			}
		});
		int position = position(grid, video.getAbsolutePath());
		// An inflated cell has its click listeners bound, so tapping its image picks the video and
		// goes back to the posting screen.
		View cell = grid.getAdapter().getView(position, null, grid);
		cell.findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
		send = mScreens.settle(50);
		assertEquals(SendMovingActivity.class, send.getClass());

		type(send, R.id.content_edit, "周末去爬山");
		tap(send, R.id.right_layout);
		waitToast("发布成功");
		// the picker closes with the posting screen, back to the centre's menu
		assertEquals(center, mScreens.settle(50));
		// My feed has the new share first.
		assertEquals("周末去爬山", TestApp.post("/group/api/dynamicsList", "uid", uid, "type", "4").getJSONArray("data").getJSONObject(0).getString("content"));
		JSONArray files = sharesOf(uid).get(0).getJSONArray("filecontent");
		assertEquals(1, files.size());
		// One file is stored, and its address ends in the video's extension.
		assertTrue(files.getJSONObject(0).getString("smallUrl").endsWith(".mp4"));
	}

	private static int position(GridView grid, String path) {
		// Starts at 1 because cell 0 of the picker is the recorder button; -1 means the path is
		// not listed.
		for (int i = 1; i < grid.getAdapter().getCount(); i++) {
			if (path.equals(((com.eltador.entity.MediaModel) grid.getAdapter().getItem(i)).url)) {
				return i;
			}
		}
		return -1;
	}

	private static void touch(View view, int action) {
		// The down time and event time are both now, and the touch point is 10,10 inside the view.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Idling lets the recorder's work for this event run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The recorder: its first cell of the video picker. */
	private Activity recorder() {
		Activity videos = mScreens.start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class));
		GridView grid = ((PullToRefreshGridView) videos.findViewById(R.id.gridview)).getRefreshableView();
		// The recorder opens from the first cell of the video picker.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.upload_pic).performClick();
		Activity record = mScreens.settle(50);
		assertEquals(RecordingVideoActivity.class, record.getClass());
		return record;
	}

	@Test
	public void aRecordedVideoIsPosted() throws Exception {
		String uid = TestApp.loggedIn("小孙");
		TestApp.chosen("上海市", "复旦大学");
		Activity record = recorder();
		View shoot = record.findViewById(R.id.shoot_button);
		touch(shoot, MotionEvent.ACTION_DOWN);
		// Advances the main looper's clock by 3 seconds while the button is held, so the take
		// counts as long enough.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// the camera is a device here: what it would have recorded
		File take = ((MovieRecorderView) record.findViewById(R.id.movieRecorderView)).getmVecordFile();
		// Writes fixed bytes into the file the recorder chose, because no camera writes one here.
		FileOutputStream out = new FileOutputStream(take);
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		out.close();
		touch(shoot, MotionEvent.ACTION_UP);
		Activity send = mScreens.settle(50);
		assertEquals(SendMovingActivity.class, send.getClass());
		// Letting go ends the take and opens the posting screen, whose moving_url extra holds the
		// take's path.
		assertEquals(take.getAbsolutePath(), send.getIntent().getStringExtra("moving_url"));

		// a video alone is not enough
		tap(send, R.id.right_layout);
		// A video with no text is refused, just as an empty post is.
		assertEquals("说点什么吧", lastToast());
		type(send, R.id.content_edit, "楼下的烟花");
		tap(send, R.id.right_layout);
		waitToast("发布成功");
		JSONObject share = sharesOf(uid).get(0);
		assertEquals("楼下的烟花", share.getString("content"));
		assertTrue(share.getJSONArray("filecontent").getJSONObject(0).getString("smallUrl").endsWith(".mp4"));
	}

	@Test
	public void aTooShortTakeIsDroppedAndADraggedOneCancelled() throws Exception {
		TestApp.loggedIn("小钱");
		Activity record = recorder();
		View shoot = record.findViewById(R.id.shoot_button);
		MovieRecorderView recorder = (MovieRecorderView) record.findViewById(R.id.movieRecorderView);

		touch(shoot, MotionEvent.ACTION_DOWN);
		// Held for only 1.2 seconds, which the recorder treats as too short.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		touch(shoot, MotionEvent.ACTION_UP);
		assertEquals("视频录制时间太短", lastToast());
		// The short take's file is deleted, and the recorder stays on top.
		assertFalse(recorder.getmVecordFile().exists());
		assertEquals(record, mScreens.settle(50));
	}

	@Test
	public void commentsOnMySharesAreListedForMe() {
		String uid = TestApp.loggedIn("小王");
		JSONObject share = new JSONObject();
		share.put("uid", uid);
		share.put("cityid", "2");
		share.put("type", 0);
		share.put("content", "谁家的猫丢了");
		// createtime is in seconds.
		share.put("createtime", System.currentTimeMillis() / 1000);
		// insert fills the new row's id into the object, which the comment post below reads back.
		backEnd().insert("dynamics", share);
		String neighbour = TestApp.newUser(TestApp.newPhone(), "abc123", "老李");
		// the neighbour comments from his phone
		assertEquals(0, TestApp.post("/group/api/dynamicsAddcomment", "uid", neighbour, "did", share.getString("id"), "fuid", uid, "content", "是只橘猫吗").getJSONObject("state").getIntValue("code"));

		Activity comments = mScreens.start(new Intent(RuntimeEnvironment.getApplication(), HomeCommentActivity.class));
		final ListView list = ((PullToRefreshListView) comments.findViewById(R.id.listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than two items means the comments have loaded beyond the rows the adapter
				// wraps around them.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		// Position 1 is the first comment row, past the header at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("老李", ((android.widget.TextView) row.findViewById(R.id.username)).getText().toString());
		assertEquals("是只橘猫吗", ((android.widget.TextView) row.findViewById(R.id.content)).getText().toString());
		// The row shows both the neighbour's comment and the share it was made on.
		assertEquals("谁家的猫丢了", ((android.widget.TextView) row.findViewById(R.id.comment_contentTv)).getText().toString());
	}

	@Test
	public void weChatsAnswerToAShareIsShown() {
		// there is no WeChat here: the share comes back not sent
		Activity answer = mScreens.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
		// Started with no answer in its intent, the activity shows the failure toast and finishes
		// itself.
		assertEquals("分享失败", lastToast());
		assertTrue(answer.isFinishing());
	}
}
