/*
 * Tests the message tab and chat screens against a running chat server and back end, with a fresh
 * user logged in for each test. The test takes MainActivity's part: after chat login it sets the
 * listeners that turn incoming messages and notifications into the broadcasts the screens listen
 * for, and it hosts MessageFragment in a bare FragmentActivity. Other users are Phone objects,
 * which send through the HTTP send call and read what reaches them over their own XMPP connection.
 * Delivery is asynchronous, so tests use waitFor on the library's stored sessions and messages
 * before reading lists, and rows are read by drawing them from their adapters.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.click;
import static com.eltador.TestApp.type;
import static com.eltador.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.eltador.fragment.MessageFragment;
import com.eltador.fragment.SessionFragment;
import com.eltador.global.Common;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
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
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The message tab, one-to-one and group chat, notifications and locations in chat, through the
 * real screens, the back-end stand-in and the chat server. MainActivity (its tab and the
 * listeners it sets once chat is logged in) is played by the test: it hosts MessageFragment as
 * MainActivity does and announces what arrives with MainActivity's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

	/**
	 * Only messageTab() sets main, so the helpers that read activities started from main need
	 * messageTab() to have run first.
	 */
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * The uid of this test's own user, made in logIn and used as the chat login name and as the
	 * receiver of every Phone's messages.
	 */
	String me;
	FragmentActivity main;

	@Before
	public void logIn() throws Exception {
		TestApp.startChatServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String phone = TestApp.newPhone();
		me = TestApp.newUser(phone, "pw1234", "小张");
		// The app login comes before the chat login, which uses the same uid and password.
		TestApp.login(phone, "pw1234");
		chatLogin();
	}

	/** MainActivity's part: the chat login with its listeners, which announce what arrives. */
	void chatLogin() throws Exception {
		// loginXmpp answers through a listener, so the latch turns it into a wait; on conflict or
		// failure the latch is never counted down and the assert fails after 20 seconds.
		final CountDownLatch done = new CountDownLatch(1);
		TCChatManager.getInstance().loginXmpp("chat.example", "5222", "res", me, "pw1234", new LoginListenser() {
			public void onSuccess() {
				done.countDown();
			}

			public void onConflict() {
			}

			public void onFailed(int errorCode, String msg) {
			}
		});
		assertTrue("logged in to chat", done.await(20, TimeUnit.SECONDS));
		TCChatManager.getInstance().setNotifyMessageListener(new TCNotifyMessageListener() {
			public void doComplete(TCMessage message) {
				// Type 200 goes to the group chat screen's action and any other type to the
				// one-to-one screen's; after that the tab is told to recount its unread messages.
				Intent intent = new Intent(message.getChatType() == 200 ? ChatMainActivity.ACTION_NOTIFY_CHAT_MESSAGE
						: ChatUserActivity.ACTION_NOTIFY_CHAT_MESSAGE);
				intent.putExtra("tcmessage", message);
				app.sendBroadcast(intent);
				app.sendBroadcast(new Intent(SessionFragment.UPDATE_COUNT_ACTION));
			}
		});
		TCChatManager.getInstance().setNotifyListener(new TCNotifyListener() {
			public void receive(TCNotifyVo notify) {
				// A notification refreshes both the tab's counts and the notification screen.
				app.sendBroadcast(new Intent(SessionFragment.UPDATE_COUNT_ACTION));
				app.sendBroadcast(new Intent(NotifyActivity.ACTION_NOTIFY_SYSTEM_MESSAGE));
			}
		});
	}

	/** The message tab as MainActivity shows it. */
	ListView messageTab() {
		// A plain FragmentActivity hosts the fragment at android.R.id.content, tagged with its
		// class name; settling after the commit lets the fragment build its list before it is
		// looked up.
		main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment tab = Fragment.instantiate(main, MessageFragment.class.getName(), null);
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, MessageFragment.class.getName())
				.commitAllowingStateLoss();
		TestApp.settle();
		return (ListView) main.findViewById(R.id.session_list);
	}

	/** Another user's phone: sends over HTTP as the chat library does, receives over XMPP. */
	static class Phone {
		final String uid;
		/**
		 * Stanza listeners run on the connection's threads, and this queue hands message bodies to
		 * the test thread, which blocks on it in next().
		 */
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

		Phone(String name) throws Exception {
			uid = TestApp.newUser(TestApp.newPhone(), "pw5678", name);
			XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain("chat.example").setHost("chat.example").setPort(5222)
					.setUsernameAndPassword(uid, "pw5678")
					.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
			connection.addAsyncStanzaListener(new StanzaListener() {
				public void processStanza(Stanza packet) {
					received.add(((Message) packet).getBody());
				}
			}, StanzaTypeFilter.MESSAGE);
			// connect() and login() complete before the constructor returns, so messages sent to
			// this user after construction reach the queue.
			connection.connect().login();
		}

		JSONObject send(String to, int chatType, String... fields) {
			// The form is built as alternating names and values, eight head entries followed by
			// the caller's, so fields must come in pairs. For example, send(me, 100, "typefile",
			// "1", "content", "x") posts twelve strings: uid, toid, typechat, tag, typefile and
			// content, each with its value.
			String[] all = new String[fields.length + 8];
			// Every call draws a new random tag, so no two sends share one.
			String[] head = { "uid", uid, "toid", to, "typechat", String.valueOf(chatType), "tag", UUID.randomUUID().toString() };
			System.arraycopy(head, 0, all, 0, 8);
			System.arraycopy(fields, 0, all, 8, fields.length);
			return TestApp.post("/message/api/sendMessage", all);
		}

		TCMessage next() throws InterruptedException {
			// Waits at most 20 seconds; a timeout gives null, and the assert then fails the test
			// instead of letting it hang.
			String body = received.poll(20, TimeUnit.SECONDS);
			assertNotNull("the phone received a message", body);
			return new TCMessage(body);
		}
	}

	static void waitSessions(final int chatType, final int count) {
		// Keeps waiting until the library has stored exactly count sessions of this chat type; a
		// higher or lower number keeps the wait going.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TCChatManager.getInstance().getSessionList(chatType).size() == count;
			}
		});
	}

	/** The row of the list that shows this name, as the list draws it. */
	static View row(ListView list, String name) {
		// Each row is drawn with no recycled view and matched on its username text; the first
		// match wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(text(row, R.id.username))) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static String text(View view, int id) {
		TextView text = (TextView) view.findViewById(id);
		// A hidden text reads as "", so a count badge that is not shown compares equal to the
		// empty string.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	static TCMessage lastStored(String sessionId, int chatType) {
		// The last entry of the returned list is treated as the newest message; an empty list
		// makes get throw.
		List<TCMessage> list = TCChatManager.getInstance().getMessageList(-1, sessionId, chatType, 20);
		return list.get(list.size() - 1);
	}

	/** The chat screen opened from the message tab's row. */
	Activity openChat(ListView list, String name) {
		// The row's click starts the chat for a result from main, and Screens runs that intent as
		// a real activity.
		row(list, name).findViewById(R.id.ll_content).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		return new Screens().start(intent);
	}

	void waitSent(final String sessionId, final int chatType, final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<TCMessage> list = TCChatManager.getInstance().getMessageList(-1, sessionId, chatType, 20);
				// The wait ends only when there are exactly count messages and the last one's send
				// state is no longer 2, so a message still at 2 keeps it waiting.
				return list.size() == count && list.get(count - 1).getSendState() != 2;
			}
		});
	}

	/** The chat row of the message at position, as the list draws it. */
	static View chatRow(Activity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.chat_main_list_msg);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theMessageTabListsSessionsWithTheLastMessageAndUnreadCountsStrangersApart() throws Exception {
		Phone friend = new Phone("小李");
		Phone stranger = new Phone("路人");
		// The two senders differ only in isfollow, 1 or 0; the stranger's session is expected
		// under the one stranger_msg row rather than in a row of its own.
		friend.send(me, 100, "typefile", "1", "content", "周末去爬山吗", "toextend", "{\"isfollow\":\"1\"}");
		stranger.send(me, 100, "typefile", "1", "content", "你好", "toextend", "{\"isfollow\":\"0\"}");
		waitSessions(100, 2);

		ListView list = messageTab();
		View row = row(list, "小李");
		assertEquals("周末去爬山吗", text(row, R.id.content));
		assertEquals("1", text(row, R.id.message_count));
		View strangers = row(list, app.getString(R.string.stranger_msg));
		assertEquals("1", text(strangers, R.id.message_count));
		// There are two rows: the friend's and the row grouping the strangers.
		assertEquals(2, list.getAdapter().getCount());

		strangers.findViewById(R.id.ll_content).performClick();
		Activity strangerList = new Screens().start(shadowOf(main).getNextStartedActivityForResult().intent);
		ListView strangersList = (ListView) strangerList.findViewById(R.id.session_list);
		assertEquals(1, strangersList.getAdapter().getCount());
		assertEquals("你好", text(row(strangersList, "路人"), R.id.content));
	}

	@Test
	public void aTextIsSentAndShownAsSentAndAnEmptyBoxSendsNothing() throws Exception {
		Phone friend = new Phone("小李");
		friend.send(me, 100, "typefile", "1", "content", "在吗");
		waitSessions(100, 1);
		Activity chat = openChat(messageTab(), "小李");
		assertEquals("小李", ((TextView) chat.findViewById(R.id.title)).getText().toString());

		// The text is only spaces and a newline, so after the tap the list must still hold just
		// the one received message.
		type(chat, R.id.chat_box_edit_keyword, "  \n ");
		click(chat, R.id.chat_box_send);
		TestApp.settle();
		assertEquals(1, ((ListView) chat.findViewById(R.id.chat_main_list_msg)).getAdapter().getCount());

		type(chat, R.id.chat_box_edit_keyword, "在的");
		click(chat, R.id.chat_box_send);
		waitSent(friend.uid, 100, 2);
		// The stored message reaches send state 1, and its row shows neither the progress bar nor
		// the send-state marker.
		assertEquals(1, lastStored(friend.uid, 100).getSendState());
		View sent = chatRow(chat, 1);
		assertEquals("在的", text(sent, R.id.chat_talk_msg_info_text));
		assertEquals(View.GONE, sent.findViewById(R.id.chat_talk_msg_progressBar).getVisibility());
		assertEquals(View.GONE, sent.findViewById(R.id.chat_talk_msg_sendsate).getVisibility());
		// The input box is empty again after a successful send.
		assertEquals("", ((TextView) chat.findViewById(R.id.chat_box_edit_keyword)).getText().toString());
		assertEquals("在的", friend.next().getTextMessageBody().getContent());
	}

	@Test
	public void aPictureAVoiceNoteAndALocationAreSent() throws Exception {
		// These properties are set unconditionally, replacing any earlier values; the location
		// screen later shows this address.
		System.setProperty("baidu.location.lat", "30.5728");
		System.setProperty("baidu.location.lng", "104.0668");
		System.setProperty("baidu.location.city", "成都市");
		System.setProperty("baidu.location.addr", "成都市锦江区红星路三段1号");
		Phone friend = new Phone("小李");
		friend.send(me, 100, "typefile", "1", "content", "发张照片");
		waitSessions(100, 1);
		Screens screens = new Screens();
		row(messageTab(), "小李").findViewById(R.id.ll_content).performClick();
		Activity chat = screens.start(shadowOf(main).getNextStartedActivityForResult().intent);

		// 图片：从相册选一张
		File picture = new File(app.getCacheDir(), "mountain.png");
		FileOutputStream out = new FileOutputStream(picture);
		// An 8 by 8 PNG written to the cache is the file the picker hands back.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(chat, R.id.chat_box_expra_btn_picture);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries the file's Uri, as a gallery answer would.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitSent(friend.uid, 100, 2);
		TCMessage photo = lastStored(friend.uid, 100);
		assertEquals(1, photo.getSendState());
		// By the time the send state is 1, the image has an http URL.
		assertTrue(photo.getImageMessageBody().getImageUrlS().startsWith("http://"));
		assertEquals(View.VISIBLE, chatRow(chat, 1).findViewById(R.id.chat_talk_msg_info_msg_photo).getVisibility());
		assertNotNull(friend.next().getImageMessageBody());

		// 语音：按住说话两秒多，麦克风写下的录音
		View voice = chat.findViewById(R.id.chat_box_btn_voice);
		// ACTION_DOWN starts a recording; the recorder's path is read by reflection so the test
		// can write the clip itself.
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		Object recorder = TestApp.field(chat, "audioRecorder");
		FileOutputStream clip = new FileOutputStream((String) TestApp.field(recorder, "mPath"));
		// The bytes begin with the AMR file header and are followed by three bytes of data.
		clip.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		clip.close();
		// Holding for just over two seconds gives a voice time of 2, which the row shows as 2".
		Thread.sleep(2100);
		voice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		waitSent(friend.uid, 100, 3);
		TCMessage note = lastStored(friend.uid, 100);
		assertEquals(1, note.getSendState());
		assertEquals(2, note.getVoiceMessageBody().getVoiceTime());
		assertEquals("2\"", text(chatRow(chat, 2), R.id.chat_talk_voice_num));
		assertEquals(2, friend.next().getVoiceMessageBody().getVoiceTime());

		// 位置：在地图上选当前位置
		click(chat, R.id.chat_box_expra_btn_location);
		// settle returns the screen now on top; the second settle gives the location screen time
		// to show the address from the properties set above.
		Activity location = screens.settle(100);
		assertEquals(LocationActivity.class, location.getClass());
		screens.settle(100);
		assertEquals("成都市锦江区红星路三段1号", ((TextView) location.findViewById(R.id.address)).getText().toString());
		click(location, R.id.rightlayout);
		// Confirming returns to the chat, which then sends the location as the fourth stored
		// message.
		assertEquals(chat, screens.settle(100));
		waitSent(friend.uid, 100, 4);
		TCMessage place = lastStored(friend.uid, 100);
		assertEquals(1, place.getSendState());
		assertEquals("成都市锦江区红星路三段1号", place.getLocationMessageBody().getLocationAddr());
		// The friend receives the latitude from the properties, matched within 1e-6.
		assertEquals(30.5728, friend.next().getLocationMessageBody().getLocaitonLat(), 1e-6);
	}

	@Test
	public void aMessageArrivesInTheOpenChatAndRaisesTheUnreadCountOnceItIsClosed() throws Exception {
		Phone friend = new Phone("小李");
		friend.send(me, 100, "typefile", "1", "content", "第一条");
		waitSessions(100, 1);
		ListView list = messageTab();
		Screens screens = new Screens();
		row(list, "小李").findViewById(R.id.ll_content).performClick();
		final Activity chat = screens.start(shadowOf(main).getNextStartedActivityForResult().intent);

		// This message is sent while the chat is open, so it is expected in the chat list and
		// stored with read state 1.
		friend.send(me, 100, "typefile", "1", "content", "第二条");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) chat.findViewById(R.id.chat_main_list_msg)).getAdapter().getCount() == 2;
			}
		});
		assertEquals("第二条", text(chatRow(chat, 1), R.id.chat_talk_msg_info_text));
		assertEquals(1, lastStored(friend.uid, 100).getReadState());

		// Leaving the chat leaves no screen on top, so settle returns null; the next message then
		// counts as unread on the tab.
		click(chat, R.id.leftlayout);
		assertNull(screens.settle(0));
		friend.send(me, 100, "typefile", "1", "content", "第三条");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TCChatManager.getInstance().getUnreadCount() == 1;
			}
		});
		// Settling lets the tab act on the unread-count broadcast before its row is read.
		TestApp.settle();
		View row = row(list, "小李");
		assertEquals("第三条", text(row, R.id.content));
		assertEquals("1", text(row, R.id.message_count));
	}

	@Test
	public void aGroupChatShowsTheMembersMessagesAndSendsToThem() throws Exception {
		String group = createGroup("登山队");
		Phone member = new Phone("小王");
		TestApp.post("/group/api/apply", "uid", member.uid, "groupid", group);
		TestApp.post("/group/api/agreeApply", "uid", me, "groupid", group, "fuid", member.uid);
		member.next();
		member.send(group, 200, "typefile", "1", "content", "明早七点集合", "toname", "登山队");
		waitSessions(200, 1);

		ListView list = messageTab();
		assertEquals("明早七点集合", text(row(list, "登山队"), R.id.content));
		Activity chat = openChat(list, "登山队");
		// Rows in a group chat show the sender's name above the text.
		View first = chatRow(chat, 0);
		assertEquals("小王", text(first, R.id.chat_userName));
		assertEquals("明早七点集合", text(first, R.id.chat_talk_msg_info_text));

		type(chat, R.id.chat_box_edit_keyword, "收到");
		click(chat, R.id.chat_box_send);
		waitSent(group, 200, 2);
		assertEquals(1, lastStored(group, 200).getSendState());
		TCMessage relayed = member.next();
		// The relayed message is addressed to the group id, not to the member.
		assertEquals(group, relayed.getToId());
		assertEquals("收到", relayed.getTextMessageBody().getContent());
	}

	String createGroup(String name) throws InterruptedException {
		final CountDownLatch created = new CountDownLatch(1);
		// createGroup answers through a listener; on error the latch is never counted down and the
		// assert fails after 20 seconds. The id is then read as that of the newest groups record
		// with this name.
		TCChatManager.getInstance().createGroup(name, "", null, null, new TCBaseListener() {
			public void doComplete() {
				created.countDown();
			}

			public void onError(TCError error) {
			}

			public void onProgress(int progress) {
			}
		});
		assertTrue(created.await(20, TimeUnit.SECONDS));
		return TestApp.newest("groups", "name", name).getString("id");
	}

	@Test
	public void aSessionIsDeletedFromTheMessageTab() throws Exception {
		Phone friend = new Phone("小李");
		friend.send(me, 100, "typefile", "1", "content", "广告");
		waitSessions(100, 1);
		ListView list = messageTab();
		// A long press opens the delete confirmation as a popup window, which is found as the
		// application's latest popup.
		row(list, "小李").findViewById(R.id.ll_content).performLongClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("确定要删除吗？", ((TextView) popup.findViewById(R.id.alert_tv_title)).getText().toString());
		popup.findViewById(R.id.alert_tv_ok).performClick();
		TestApp.settle();

		// Deleting clears the tab row, the stored session and the session's messages.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(TCChatManager.getInstance().getSessionList(100).isEmpty());
		assertTrue(TCChatManager.getInstance().getMessageList(-1, friend.uid, 100, 20).isEmpty());
	}

	@Test
	public void twoApplicationsToMyGroupArriveOneIsAcceptedTheOtherRefused() throws Exception {
		String group = createGroup("读书会");
		Phone first = new Phone("小王");
		Phone second = new Phone("小赵");
		TestApp.post("/group/api/apply", "uid", first.uid, "groupid", group);
		TestApp.post("/group/api/apply", "uid", second.uid, "groupid", group);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each application reaches me as a notification; the tab is opened only once both
				// are stored.
				return TCChatManager.getInstance().queryNotifyList().size() == 2;
			}
		});

		ListView list = messageTab();
		View notices = row(list, app.getString(R.string.message));
		// Both unanswered notifications are counted on the single notices row.
		assertEquals("2", text(notices, R.id.message_count));
		notices.findViewById(R.id.ll_content).performClick();
		Activity notify = new Screens().start(shadowOf(main).getNextStartedActivityForResult().intent);
		ListView notifies = (ListView) notify.findViewById(R.id.notify_list);
		assertEquals(2, notifies.getAdapter().getCount());

		// Positions are looked up by uid, so the test does not depend on the list order.
		answer(notifies, position(notifies, first.uid), "同意");
		assertEquals(group, backEnd().find("group_users", "uid", first.uid).getString("groupid"));
		// The accepted applicant's raw message has type 203 and the refused one's has 204, both
		// read as JSON straight from the queues.
		assertEquals(203, JSONObject.parseObject(first.received.poll(20, TimeUnit.SECONDS)).getIntValue("type"));
		answer(notifies, position(notifies, second.uid), "拒绝");
		assertNull(backEnd().find("group_users", "uid", second.uid));
		assertEquals(204, JSONObject.parseObject(second.received.poll(20, TimeUnit.SECONDS)).getIntValue("type"));

		for (TCNotifyVo stored : TCChatManager.getInstance().queryNotifyList()) {
			assertEquals(1, stored.getProcessed());
		}
		// 处理过的通知不再弹出选择
		notifies.performItemClick(notifies.getAdapter().getView(0, null, notifies), 0, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static int position(ListView notifies, String uid) {
		for (int i = 0; i < notifies.getAdapter().getCount(); i++) {
			// Matches on the notification's user id; if none matches, the test fails.
			if (uid.equals(((TCNotifyVo) notifies.getAdapter().getItem(i)).getUserId())) {
				return i;
			}
		}
		throw new AssertionError("no notification from " + uid);
	}

	/** Taps the notification at position and answers it in the sheet that opens. */
	static void answer(final ListView notifies, final int position, String button) {
		// Idling after the tap lets the sheet show before clickInDialog looks for the button;
		// waitFor covers the round trip to the back end, and only then is the toast checked.
		notifies.performItemClick(notifies.getAdapter().getView(position, null, notifies), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		TestApp.clickInDialog(button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TCNotifyVo) notifies.getAdapter().getItem(position)).getProcessed() == 1;
			}
		});
		assertEquals("处理成功", TestApp.lastToast());
	}

	@Test
	public void aLocationSentInChatOpensOnTheMapScreen() throws Exception {
		Phone friend = new Phone("小李");
		// typefile 4 with lat, lng and address sends a location message.
		friend.send(me, 100, "typefile", "4", "lat", "31.2304", "lng", "121.4737", "address", "人民广场");
		waitSessions(100, 1);
		Activity chat = openChat(messageTab(), "小李");
		View row = chatRow(chat, 0);
		assertEquals("人民广场", text(row, R.id.chat_talk_msg_map));
		row.findViewById(R.id.chat_talk_msg_map).performClick();

		Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
		Activity map = new Screens().start(intent);
		// Idling lets the map screen add its marker before the overlays are read; the first
		// overlay is taken as that marker.
		shadowOf(Looper.getMainLooper()).idle();
		Marker marker = (Marker) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals(31.2304, marker.getPosition().latitude, 1e-6);
		assertEquals(121.4737, marker.getPosition().longitude, 1e-6);
	}

}
