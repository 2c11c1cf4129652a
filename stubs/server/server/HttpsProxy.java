package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The app's https:// addresses reach the back end: this JVM's https proxy is a small CONNECT proxy
 * whose tunnels end at a TLS server socket with a certificate for *.example and the app's hosts two
 * labels deep (made at start with the JDK's keytool, trusted by this JVM only), which hands the
 * plain requests on to the back end's HTTP port.
 */
class HttpsProxy {

	private static final String PASSWORD = "backend";

	static void start(final int httpPort) throws Exception {
		File store = File.createTempFile("backend", ".p12");
		store.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
				store.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "backend",
				"-keyalg", "RSA", "-dname", "CN=example", "-ext", "SAN=dns:*.example,dns:*.server.example,dns:*.site.example,dns:*.shopapi.example", "-validity", "3650").redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		keytool.waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(store);
		keys.load(in, PASSWORD.toCharArray());
		in.close();
		store.delete();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD.toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		final SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

		// Robolectric 装的 Conscrypt 不能在已接受的套接字上做 TLS 服务端，所以另开一个 TLS 端口
		final ServerSocket tls = context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		accept(tls, new Connection() {
			public void handle(Socket client) throws Exception {
				pipeBoth(client, new Socket("127.0.0.1", httpPort));
			}
		});
		final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		accept(proxy, new Connection() {
			public void handle(Socket client) throws Exception {
				// 读完 CONNECT 请求头再答应，之后原样转给 TLS 的端口
				InputStream in = client.getInputStream();
				ByteArrayOutputStream head = new ByteArrayOutputStream();
				while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
					int b = in.read();
					if (b < 0) {
						client.close();
						return;
					}
					head.write(b);
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				pipeBoth(client, new Socket("127.0.0.1", tls.getLocalPort()));
			}
		});
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
	}

	interface Connection {
		void handle(Socket client) throws Exception;
	}

	/** Hands each connection that server accepts to connection, on a thread of its own. */
	private static void accept(final ServerSocket server, final Connection connection) {
		daemon(new Runnable() {
			public void run() {
				while (true) {
					final Socket client;
					try {
						client = server.accept();
					} catch (Exception e) {
						return;
					}
					daemon(new Runnable() {
						public void run() {
							try {
								connection.handle(client);
							} catch (Exception e) {
								try {
									client.close();
								} catch (Exception ignored) {
								}
							}
						}
					});
				}
			}
		});
	}

	private static void pipeBoth(final Socket a, final Socket b) {
		daemon(new Runnable() {
			public void run() {
				pipe(a, b);
			}
		});
		pipe(b, a);
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				out.flush();
			}
		} catch (Exception e) {
			// the other side closed
		}
		try {
			from.close();
			to.close();
		} catch (Exception ignored) {
		}
	}

	private static void daemon(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		thread.start();
	}
}
