/*
 * Tests the chat manager against a live chat server started by a script and a back end reached
 * through TestApp. Each test gets a fresh uid with a chat account, initialises the manager, and
 * logs out afterwards. Login and send results come back on other threads, so the Login and Sent
 * listeners count down latches and every wait is capped at 20 seconds. A second plain XMPP
 * connection, from otherPhone or built inline, acts as another device. It either sends raw JSON
 * message bodies in or collects the bodies the server relays out, so tests check both stored state
 * and what actually crossed the wire.
 */
package com.cynora.thinkchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.cynora.thinkchatsdk.entity.TextMessageBody;
import com.eltador.TestApp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.ChatAccounts;

/**
 * Chat login, receiving and notifications over XMPP against the stand-in chat server (prosody,
 * stubs/prosody); sending over HTTP to the back-end stand-in, which relays to the recipients.
 */
@RunWith(RobolectricTestRunner.class)
public class TCChatManagerTest {
	// MainActivity.HOST and PORT
	static final String HOST = "chat.example";
	/**
	 * Kept as a string because loginXmpp takes the port as a string; the raw connections parse it
	 * to an int.
	 */
	static final String PORT = "5222";

	/** What the LoginListenser was told. */
	static class Login implements LoginListenser {
		/**
		 * Counts down once on whichever callback arrives first, so await returns after exactly one
		 * answer.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		String result;

		public void onSuccess() {
			result = "success";
			done.countDown();
		}

		public void onConflict() {
			result = "conflict";
			done.countDown();
		}

		public void onFailed(int errorCode, String msg) {
			result = String.valueOf(errorCode);
			done.countDown();
		}

		String await() throws InterruptedException {
			// Fails the test when no callback arrives within 20 seconds, instead of hanging.
			assertTrue("login answered", done.await(20, TimeUnit.SECONDS));
			return result;
		}
	}

	/** What sendMessage reported. */
	static class Sent implements TCMessageListener {
		/**
		 * Only the callbacks that carry a message count down; the other three are ignored.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		TCMessage message;
		TCError error;

		public void doComplete(TCMessage message) {
			this.message = message;
			done.countDown();
		}

		public void onError(TCMessage message, TCError error) {
			this.message = message;
			this.error = error;
			done.countDown();
		}

		public void doComplete() {
		}

		public void onError(TCError error) {
		}

		public void onProgress(int progress) {
		}

		void await() throws InterruptedException {
			assertTrue("send answered", done.await(20, TimeUnit.SECONDS));
		}
	}

	/**
	 * Built from nanoTime when each test's instance is created, so every test logs in as a new
	 * account.
	 */
	String uid = "u" + System.nanoTime();

	/** Another phone logged in to chat as uid: the bodies of the messages it receives. */
	static BlockingQueue<String> otherPhone(String uid, String password) throws Exception {
		// Unbounded queue filled from the connection's listener thread; tests poll it with a
		// timeout.
		final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
		XMPPTCPConnection phone = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(HOST).setHost(HOST).setPort(Integer.parseInt(PORT))
				.setUsernameAndPassword(uid, password)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		// The listener is added before connect and login, so no message that arrives at login is
		// missed.
		phone.addAsyncStanzaListener(new StanzaListener() {
			public void processStanza(Stanza packet) {
				bodies.add(((Message) packet).getBody());
			}
		}, StanzaTypeFilter.MESSAGE);
		phone.connect().login();
		return bodies;
	}

	/**
	 * Builds a text message with a random tag. Type 1 is the message type that goes with a
	 * TextMessageBody here.
	 */
	static TCMessage text(String from, String to, int chatType, String content) {
		TCMessage message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString());
		message.setFromId(from);
		message.setToId(to);
		message.setChatType(chatType);
		message.setMessageType(1);
		message.addBody(new TextMessageBody(content));
		return message;
	}

	String login(String uid, String password) throws Exception {
		Login login = new Login();
		// Returns the uid so a test can create a user and log in with it in one expression.
		TCChatManager.getInstance().loginXmpp(HOST, PORT, "res", uid, password, login);
		assertEquals("success", login.await());
		return uid;
	}

	@BeforeClass
	public static void startChatServer() throws Exception {
		// Runs the server start script and requires exit status 0 before any test runs.
		assertEquals(0, new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor());
	}

	@Before
	public void init() throws Exception {
		TCChatManager.init(RuntimeEnvironment.getApplication());
		// Each test's uid gets a chat account with password "pw", which the login tests rely on.
		ChatAccounts.create(HOST, Integer.parseInt(PORT), uid, "pw");
	}

	@After
	public void logout() {
		// Ends the manager's session after each test, so the next test's login starts from a
		// logged-out state.
		TCChatManager.getInstance().logoutXmpp();
	}

	@Test
	public void loginXmppNamesTheFirstMissingInput() {
		TCChatManager chat = TCChatManager.getInstance();
		Login login = new Login();
		// Each call leaves one input empty or null and expects its own code. The order is uid,
		// host, port, resource, password, then listener.
		assertEquals(100000, chat.loginXmpp(HOST, PORT, "res", "", "pw", login));
		assertEquals(100001, chat.loginXmpp("", PORT, "res", uid, "pw", login));
		assertEquals(100002, chat.loginXmpp(HOST, "", "res", uid, "pw", login));
		assertEquals(100003, chat.loginXmpp(HOST, PORT, "", uid, "pw", login));
		assertEquals(100004, chat.loginXmpp(HOST, PORT, "res", uid, "", login));
		assertEquals(100005, chat.loginXmpp(HOST, PORT, "res", uid, "pw", null));
		// The count is still 1, so none of the rejected calls reached the listener.
		assertEquals(1, login.done.getCount());
	}

	@Test
	public void loginXmppLogsInToTheChatServer() throws Exception {
		Login login = new Login();
		assertEquals(0, TCChatManager.getInstance().loginXmpp(HOST, PORT, "res", uid, "pw", login));
		assertEquals("success", login.await());
	}

	@Test
	public void aWrongPasswordIsReportedAsLoginFailed() throws Exception {
		Login login = new Login();
		TCChatManager.getInstance().loginXmpp(HOST, PORT, "res", uid, "wrong", login);
		// The failure code arrives through onFailed and is kept as a string by Login.
		assertEquals("100008", login.await());
	}

	@Test
	public void aMessageFromAnotherClientLandsInTheSessionListAsUnread() throws Exception {
		String other = "o" + System.nanoTime();
		ChatAccounts.create(HOST, Integer.parseInt(PORT), other, "pw2");
		final CountDownLatch received = new CountDownLatch(1);
		TCChatManager.getInstance().setNotifyMessageListener(new TCNotifyMessageListener() {
			public void doComplete(TCMessage message) {
				received.countDown();
			}
		});
		Login login = new Login();
		TCChatManager.getInstance().loginXmpp(HOST, PORT, "res", uid, "pw", login);
		assertEquals("success", login.await());

		XMPPTCPConnection sender = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(HOST).setHost(HOST).setPort(Integer.parseInt(PORT))
				.setUsernameAndPassword(other, "pw2")
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		sender.connect().login();
		// The body is the JSON form the manager parses. Its fromname becomes the session name and
		// its content becomes the text body.
		String json = "{\"id\":\"9\",\"tag\":\"t9\",\"typechat\":100,\"fromid\":\"" + other + "\",\"toid\":\"" + uid
				+ "\",\"fromname\":\"小王\",\"typefile\":1,\"content\":\"你好\",\"time\":1700000000000}";
		sender.sendStanza(sender.getStanzaFactory().buildMessageStanza().to(JidCreate.entityBareFrom(uid + "@" + HOST))
				.ofType(Message.Type.chat).setBody(json).build());
		sender.disconnect();
		// The notify listener is the signal that the manager has processed the message, so the
		// session checks below are not racing it.
		assertTrue("message received", received.await(20, TimeUnit.SECONDS));

		// Exactly one session is expected because this uid is new and has received only this
		// message.
		List<TCSession> sessions = TCChatManager.getInstance().getSessionList(100);
		assertEquals(1, sessions.size());
		TCSession session = sessions.get(0);
		assertEquals(other, session.getFromId());
		assertEquals("小王", session.getSessionName());
		assertEquals(1, session.getUnreadCount());
		assertEquals("你好", session.getTCMessage().getTextMessageBody().getContent());
		assertEquals(1, TCChatManager.getInstance().getUnreadCount());
	}

	@Test
	public void aSentMessageIsStoredAsSentAndRelayedToItsRecipient() throws Exception {
		// newUser's return value is used as the chat uid; the user is created through the back
		// end, not ChatAccounts.
		String me = login(TestApp.newUser(TestApp.newPhone(), "pw1", "小张"), "pw1");
		String friend = TestApp.newUser(TestApp.newPhone(), "pw2", "小李");
		BlockingQueue<String> friendsPhone = otherPhone(friend, "pw2");
		TCMessage message = text(me, friend, 100, "晚上好");
		HashMap<String, String> extend = new HashMap<String, String>();
		extend.put("mood", "happy");
		message.getTextMessageBody().setExtendMap(extend);
		// The session is added before sending, so the stored message can be read back from the
		// message list afterwards.
		TCChatManager.getInstance().addSession(message);

		Sent sent = new Sent();
		TCChatManager.getInstance().sendMessage(message, sent);
		sent.await();
		assertEquals(null, sent.error);
		// After a successful send the newest stored message has send state 1 and the same id the
		// listener received.
		TCMessage stored = TCChatManager.getInstance().getMessageList(-1, friend, 100, 20).get(0);
		assertEquals(1, stored.getSendState());
		assertEquals(sent.message.getMessageID(), stored.getMessageID());

		// The friend's device gets the relayed JSON body, which is parsed back into a TCMessage.
		// Sender name and extend map are checked as the server relayed them.
		TCMessage relayed = new TCMessage(friendsPhone.poll(20, TimeUnit.SECONDS));
		assertEquals(me, relayed.getFromId());
		assertEquals("小张", relayed.getFromName());
		assertEquals("晚上好", relayed.getTextMessageBody().getContent());
		// The extend map travels as a JSON string inside the text body.
		assertEquals("{\"mood\":\"happy\"}", relayed.getTextMessageBody().getExtendStr());
	}

	@Test
	public void aMessageToAGroupIAmNotInIsStoredAsFailedWithTheServersCode() throws Exception {
		String me = login(TestApp.newUser(TestApp.newPhone(), "pw1", "小张"), "pw1");
		String owner = TestApp.newUser(TestApp.newPhone(), "pw2", "小李");
		// The group is created by another user, so the sender is not a member.
		String group = TestApp.post("/group/api/add", "uid", owner, "name", "跑步群").getJSONObject("data").getString("id");
		TCMessage message = text(me, group, 200, "大家好");
		TCChatManager.getInstance().addSession(message);

		Sent sent = new Sent();
		TCChatManager.getInstance().sendMessage(message, sent);
		sent.await();
		// The server's refusal code reaches onError, and the stored copy is marked with send state
		// 0.
		assertEquals(3, sent.error.errorCode);
		assertEquals(0, TCChatManager.getInstance().getMessageList(-1, group, 200, 20).get(0).getSendState());
	}

	@Test
	public void anApplicationToMyGroupArrivesAsANotificationAndAGroupMessageReachesTheNewMember() throws Exception {
		String me = login(TestApp.newUser(TestApp.newPhone(), "pw1", "小张"), "pw1");
		final BlockingQueue<TCNotifyVo> notifies = new LinkedBlockingQueue<TCNotifyVo>();
		TCChatManager.getInstance().setNotifyListener(new TCNotifyListener() {
			public void receive(TCNotifyVo notify) {
				notifies.add(notify);
			}
		});
		final CountDownLatch created = new CountDownLatch(1);
		// Creation is reported only through doComplete; the group id is then looked up from the
		// back end by name.
		TCChatManager.getInstance().createGroup("读书会", "每周一本", null, null, new TCBaseListener() {
			public void doComplete() {
				created.countDown();
			}

			public void onError(TCError error) {
			}

			public void onProgress(int progress) {
			}
		});
		assertTrue(created.await(20, TimeUnit.SECONDS));
		String group = TestApp.newest("groups", "name", "读书会").getString("id");
		String reader = TestApp.newUser(TestApp.newPhone(), "pw2", "小王");
		BlockingQueue<String> readersPhone = otherPhone(reader, "pw2");

		// The application is made through the back end, and the notify listener should receive it
		// as type 202.
		TestApp.post("/group/api/apply", "uid", reader, "groupid", group);
		TCNotifyVo notify = notifies.poll(20, TimeUnit.SECONDS);
		assertEquals(202, notify.getType());
		// The stored notification keeps the applicant, the group name and an unprocessed flag of
		// 0.
		TCNotifyVo stored = TCChatManager.getInstance().queryNotifyList().get(0);
		assertEquals(reader, stored.getUserId());
		assertEquals("小王", stored.getUser().getName());
		assertEquals("读书会", stored.getRoom().getGroupName());
		assertEquals(0, stored.getProcessed());

		assertEquals(0, TestApp.post("/group/api/agreeApply", "uid", me, "groupid", group, "fuid", reader)
				.getJSONObject("state").getIntValue("code"));
		// The new member's device receives a type 203 body once the owner's approval succeeds.
		assertEquals(203, JSONObject.parseObject(readersPhone.poll(20, TimeUnit.SECONDS)).getIntValue("type"));
		Sent sent = new Sent();
		TCChatManager.getInstance().sendMessage(text(me, group, 200, "欢迎"), sent);
		sent.await();
		// The group message reaches the new member with the group as its target.
		TCMessage relayed = new TCMessage(readersPhone.poll(20, TimeUnit.SECONDS));
		assertEquals(group, relayed.getToId());
		assertEquals("欢迎", relayed.getTextMessageBody().getContent());
	}
}
