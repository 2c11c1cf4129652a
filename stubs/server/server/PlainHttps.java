package server;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

/**
 * Some of the app's addresses are https://*.example ones (the vent ring's list, the shop's): the
 * back-end stand-in speaks plain HTTP, so in the test JVM an https URL is opened as the same URL
 * over http, which the http.proxyHost setting brings to the stand-in like the app's other
 * addresses. Registered through META-INF/services/java.net.spi.URLStreamHandlerProvider in the
 * test resources.
 */
public class PlainHttps extends URLStreamHandlerProvider {

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		if (!"https".equals(protocol)) {
			return null;
		}
		return new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
			}

			@Override
			protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
				return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection(proxy);
			}

			@Override
			protected int getDefaultPort() {
				return 443;
			}
		};
	}
}
