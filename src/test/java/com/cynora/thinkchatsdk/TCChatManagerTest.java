package com.cynora.thinkchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCSession;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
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

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ChatAccounts;

/** Chat login and receiving over XMPP against the stand-in chat server (prosody, stubs/prosody). */
@RunWith(RobolectricTestRunner.class)
public class TCChatManagerTest {
	// MainActivity.HOST and PORT
	static final String HOST = "chat.example";
	static final String PORT = "5222";

	/** What the LoginListenser was told. */
	static class Login implements LoginListenser {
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
			assertTrue("login answered", done.await(20, TimeUnit.SECONDS));
			return result;
		}
	}

	String uid = "u" + System.nanoTime();

	@BeforeClass
	public static void startChatServer() throws Exception {
		assertEquals(0, new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor());
	}

	@Before
	public void init() throws Exception {
		TCChatManager.init(RuntimeEnvironment.getApplication());
		ChatAccounts.create(HOST, Integer.parseInt(PORT), uid, "pw");
	}

	@After
	public void logout() {
		TCChatManager.getInstance().logoutXmpp();
	}

	@Test
	public void loginXmppNamesTheFirstMissingInput() {
		TCChatManager chat = TCChatManager.getInstance();
		Login login = new Login();
		assertEquals(100000, chat.loginXmpp(HOST, PORT, "res", "", "pw", login));
		assertEquals(100001, chat.loginXmpp("", PORT, "res", uid, "pw", login));
		assertEquals(100002, chat.loginXmpp(HOST, "", "res", uid, "pw", login));
		assertEquals(100003, chat.loginXmpp(HOST, PORT, "", uid, "pw", login));
		assertEquals(100004, chat.loginXmpp(HOST, PORT, "res", uid, "", login));
		assertEquals(100005, chat.loginXmpp(HOST, PORT, "res", uid, "pw", null));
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
		String json = "{\"id\":\"9\",\"tag\":\"t9\",\"typechat\":100,\"fromid\":\"" + other + "\",\"toid\":\"" + uid
				+ "\",\"fromname\":\"小王\",\"typefile\":1,\"content\":\"你好\",\"time\":1700000000000}";
		sender.sendStanza(sender.getStanzaFactory().buildMessageStanza().to(JidCreate.entityBareFrom(uid + "@" + HOST))
				.ofType(Message.Type.chat).setBody(json).build());
		sender.disconnect();
		assertTrue("message received", received.await(20, TimeUnit.SECONDS));

		List<TCSession> sessions = TCChatManager.getInstance().getSessionList(100);
		assertEquals(1, sessions.size());
		TCSession session = sessions.get(0);
		assertEquals(other, session.getFromId());
		assertEquals("小王", session.getSessionName());
		assertEquals(1, session.getUnreadCount());
		assertEquals("你好", session.getTCMessage().getTextMessageBody().getContent());
		assertEquals(1, TCChatManager.getInstance().getUnreadCount());
	}
}
