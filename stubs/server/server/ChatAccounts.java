package server;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

/**
 * Back-end stand-in, chat accounts: when a user registers, the back end makes the user's XMPP
 * account (uid and password) on the chat server (prosody, stubs/prosody) by in-band registration.
 */
public class ChatAccounts {

	/** The chat server the app logs in to (MainActivity.HOST/PORT). */
	public static final String HOST = "chat.example";
	public static final int PORT = 5222;

	/** Makes the account; a chat server that can't be reached is reported, not thrown. */
	public static void make(String uid, String password) {
		try {
			create(HOST, PORT, uid, password);
		} catch (Exception e) {
			System.err.println("[back end] no chat account for " + uid + ": " + e);
		}
	}

	/**
	 * Connects once and leaves: the XMPP client's first use is slow, and the first registration
	 * would wait for it past the app's time-out. A chat server that can't be reached is reported.
	 */
	static void warmUp() {
		try {
			connect(HOST, PORT).disconnect();
		} catch (Exception e) {
			System.err.println("[back end] chat server not reached: " + e);
		}
	}

	/** Changes the account's password, logging in with the old one. */
	public static void changePassword(String uid, String oldPassword, String newPassword) {
		try {
			XMPPTCPConnection connection = connect(HOST, PORT);
			try {
				connection.login(uid, oldPassword);
				AccountManager accounts = AccountManager.getInstance(connection);
				accounts.sensitiveOperationOverInsecureConnection(true);
				accounts.changePassword(newPassword);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			System.err.println("[back end] chat password of " + uid + " not changed: " + e);
		}
	}

	static XMPPTCPConnection connect(String host, int port) throws Exception {
		XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(host)
				.setHost(host)
				.setPort(port)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.build());
		connection.connect();
		return connection;
	}

	public static void create(String host, int port, String uid, String password) throws Exception {
		XMPPTCPConnection connection = connect(host, port);
		try {
			AccountManager accounts = AccountManager.getInstance(connection);
			accounts.sensitiveOperationOverInsecureConnection(true);
			accounts.createAccount(Localpart.from(uid), password);
		} finally {
			connection.disconnect();
		}
	}
}
