package com.eltador;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.BackEnd;

/**
 * What the tests share: the back-end stand-in (started once, the JVM's proxy pointed at it) and a
 * wait that runs the main looper while the app's background work finishes.
 */
public class TestApp {

	private static BackEnd sBackEnd;

	public static synchronized BackEnd backEnd() {
		if (sBackEnd == null) {
			try {
				sBackEnd = BackEnd.start("stubs/server/seed.json");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return sBackEnd;
	}

	/** Starts the chat server (prosody) unless it runs. */
	public static void startChatServer() throws Exception {
		if (new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor() != 0) {
			throw new IllegalStateException("the chat server does not start");
		}
	}

	/** Runs the main looper until done says so; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
