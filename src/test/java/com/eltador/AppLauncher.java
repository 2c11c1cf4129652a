/*
 * Launches the app for a person to inspect, with Robolectric as host. It starts the chat server
 * and the back end, fills in only the location settings the run has not set, then starts
 * WelcomeActivity through Screens and waits for it to settle. It prints whichever screen shows. If
 * that screen is the guide, it pages to the end, taps start and prints the next screen.
 */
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
		TestApp.startChatServer();
		TestApp.backEnd();
		// the phone stands in 上海市, by the seeded community 阳光花园 (the location stand-in's settings)
		setDefault("baidu.location.lat", "31.2304");
		setDefault("baidu.location.lng", "121.4737");
		setDefault("baidu.location.city", "上海市");
		setDefault("baidu.location.addr", "上海市浦东新区张杨路100号");
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), "com.eltador.WelcomeActivity");
		Screens screens = new Screens();
		Activity screen;
		// If start or settle throws IllegalStateException, the launcher prints the message and
		// ends the run instead of failing.
		try {
			screens.start(intent);
			screen = screens.settle(3000);
		} catch (IllegalStateException e) {
			System.out.println("The app does not start yet: " + e.getMessage());
			return;
		}
		print(screen);
		if (screen instanceof GuideActivity) {
			// a first start: page through the guide as a user would, then start
			android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
			// The pager moves to count minus one, its last page, before the start button is
			// tapped, as a user would.
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			screen.findViewById(R.id.ok_btn).performClick();
			System.out.println("(tapped 开始使用)");
			print(screens.settle(3000));
		}
	}

	/**
	 * Values given on the command line with -D win, because only unset properties are filled in.
	 */
	private static void setDefault(String name, String value) {
		if (System.getProperty(name) == null) {
			System.setProperty(name, value);
		}
	}

	private static void print(Activity screen) {
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		for (String text : Screens.visibleTexts(screen)) {
			System.out.println("  " + text);
		}
	}
}
