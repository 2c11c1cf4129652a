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

	public static void create(String host, int port, String uid, String password) throws Exception {
		XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(host)
				.setHost(host)
				.setPort(port)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.build());
		connection.connect();
		try {
			AccountManager accounts = AccountManager.getInstance(connection);
			accounts.sensitiveOperationOverInsecureConnection(true);
			accounts.createAccount(Localpart.from(uid), password);
		} finally {
			connection.disconnect();
		}
	}
}
