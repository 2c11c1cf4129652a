package com.eltador;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would, with Robolectric as its host: the back-end stand-in and the chat
 * server first, then WelcomeActivity; runs the main looper past the splash and prints the screen
 * that shows and its texts. Run it with the README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		TestApp.backEnd();
		TestApp.startChatServer();
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), "com.eltador.WelcomeActivity");
		Screens screens = new Screens();
		Activity screen;
		try {
			screens.start(intent);
			screen = screens.settle(3000);
		} catch (IllegalStateException e) {
			System.out.println("The app does not start yet: " + e.getMessage());
			return;
		}
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		for (String text : Screens.visibleTexts(screen)) {
			System.out.println("  " + text);
		}
	}
}
