/*
 * Shared helpers for the Robolectric tests. backEnd() starts the back end once per JVM, and
 * whenever the test's Application changes it stops the old HttpRequest queue, clears that
 * singleton and drops the in-memory uid. A test must therefore call it before its screens send
 * anything. post, newUser and loggedIn create users over HTTP as another device would, and login
 * drives the real login screen. click, clickInDialog and waitFor run the main looper so callbacks
 * posted by background requests execute on the test thread, while lastToast and find read what the
 * screens show.
 */
package com.eltador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.eltador.global.Common;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import server.BackEnd;

/**
 * What the tests share: the back-end stand-in (started once, the JVM's proxy pointed at it) and a
 * wait that runs the main looper while the app's background work finishes.
 */
public class TestApp {

	/**
	 * One back end for the whole JVM; only freshBackEnd replaces it.
	 */
	private static BackEnd sBackEnd;

	/**
	 * The Application of the last test that called backEnd(), compared by identity so a new test's
	 * application is noticed.
	 */
	private static Object sApp;

	public static synchronized BackEnd backEnd() {
		if (sApp != RuntimeEnvironment.getApplication()) {
			// The app's request queue lives as long as the process, a test's app does not: a reply
			// that came after the last test ended was never delivered, and Volley would hold back
			// later requests to that address behind it. Each test's app gets a queue of its own.
			sApp = RuntimeEnvironment.getApplication();
			// the login kept in memory belongs to the last test's app too: read it from this one's
			Common.setUid(null);
			// Reflection reaches the singleton and its queue. If no instance exists yet there is
			// nothing to stop and the field is simply nulled. A missing field becomes a
			// RuntimeException at the test's first backEnd() call.
			try {
				java.lang.reflect.Field instance = com.cynora.framework.api.HttpRequest.class.getDeclaredField("mInstance");
				instance.setAccessible(true);
				Object old = instance.get(null);
				if (old != null) {
					java.lang.reflect.Field queue = com.cynora.framework.api.BaseRequest.class.getDeclaredField("mRequestQueue");
					queue.setAccessible(true);
					((com.android.volley.RequestQueue) queue.get(old)).stop();
				}
				instance.set(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		if (sBackEnd == null) {
			try {
				// Started lazily from the seed file on first use; a start failure is wrapped, so
				// every later call tries again.
				sBackEnd = BackEnd.start("stubs/server/seed.json");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return sBackEnd;
	}

	/** A back end just started, as on a fresh start; the tests after it go on with this one. */
	public static synchronized BackEnd freshBackEnd() {
		// Stops the running one and forgets it, so the backEnd() that follows starts again from
		// the seed.
		backEnd().stop();
		sBackEnd = null;
		return backEnd();
	}

	/** The newest record of table whose field is value: tests of one run may use the same names. */
	public static JSONObject newest(String table, String field, Object value) {
		java.util.List<JSONObject> found = backEnd().findAll(table, field, value);
		// Null when nothing matches, otherwise the last element of findAll's result.
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private static int sPhones;

	/** A phone number no user of this run has. */
	public static synchronized String newPhone() {
		// "139" plus eight digits: a call counter plus the last three digits of nanoTime times
		// 10000. Counter 1 with nanoTime ending in 537 gives 5370001, so "13905370001".
		return String.format("139%08d", ++sPhones + System.nanoTime() % 1000 * 10000);
	}

	/** Posts fields to the back end as another phone would; answers the reply. */
	public static JSONObject post(String path, String... fields) {
		backEnd();
		try {
			StringBuilder body = new StringBuilder();
			// fields alternate name and value, and only values are URL-encoded.
			// "uid","7","city","a b" becomes "uid=7&city=a+b". An odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL("http://api.example/index.php" + path).openConnection();
			// Sending output makes this a POST of the form body.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// An error status makes getInputStream throw; that surfaces wrapped in a
			// RuntimeException, as does a reply that is not JSON.
			InputStream in = conn.getInputStream();
			JSONObject reply = JSONObject.parseObject(new String(in.readAllBytes(), "UTF-8"));
			in.close();
			return reply;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A user registered (with a chat account) and with a complete profile; answers its uid. */
	public static String newUser(String phone, String password, String name) {
		// The order matters: the code from getCode is what regist checks, and CompleteInfo needs
		// the uid regist answers.
		String code = post("/user/api/getCode", "phone", phone, "type", "0").getJSONObject("data").getString("code");
		String uid = post("/user/api/regist", "phone", phone, "password", password, "code", code).getJSONObject("data").getString("uid");
		post("/user/api/CompleteInfo", "uid", uid, "name", name, "gender", "男", "birthday", "631152000");
		return uid;
	}

	/** A new user (password abc123) logged in through the app; answers the uid. */
	public static String loggedIn(String name) {
		String phone = newPhone();
		String uid = newUser(phone, "abc123", name);
		login(phone, "abc123");
		return uid;
	}

	/** The community the community tab keeps as chosen: a seeded city and community, kept as the tab keeps them. */
	public static void chosen(String city, String community) {
		com.eltador.entity.CommunityEntity entity = new com.eltador.entity.CommunityEntity();
		// Both names must exist in the seeded tables, otherwise find answers null and this throws.
		entity.city = backEnd().find("cities", "name", city).toJavaObject(com.eltador.entity.CityEntity.class);
		entity.community = backEnd().find("communities", "name", community).toJavaObject(com.eltador.entity.CommunityItem.class);
		Common.saveCurrentCommunity(RuntimeEnvironment.getApplication(), entity);
	}

	/** A field of target (or of its superclasses), private ones too. */
	public static Object field(Object target, String name) throws Exception {
		// Walks from the object's own class up through its superclasses, so a field declared lower
		// shadows one of the same name above it.
		Class<?> type = target.getClass();
		while (type != null) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Logs in through the app's login screen; answers the login screen, finished. */
	public static Activity login(String phone, String password) {
		backEnd();
		// Building the screen is only safe once backEnd() has set up this test's queue.
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_edit, phone);
		type(login, R.id.pwd_edit, password);
		// screens started before this login are not what it starts
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
		click(login, R.id.ok_btn);
		final android.content.Intent[] started = new android.content.Intent[1];
		// Done once the screen finishes or starts another screen, whichever the app does after a
		// successful or refused login.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(login).getNextStartedActivity();
				return login.isFinishing() || started[0] != null;
			}
		});
		// The stored login result decides success; the error carries what was started and the last
		// toast.
		if (Common.getLoginResult(RuntimeEnvironment.getApplication()) == null) {
			throw new AssertionError("not logged in; started " + started[0] + ", the last toast: " + lastToast());
		}
		return login;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs everything the click posted, including dialogs and started screens, before the test
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's requests in flight come back: runs the main looper for a while. */
	public static void settle() {
		// 300 ms from now; waitFor keeps running the looper until then.
		final long end = System.currentTimeMillis() + 300;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** Clicks the row of the dialog showing that text (a menu of MMAlert, say), once it shows. */
	public static void clickInDialog(final String text) {
		final View[] row = new View[1];
		try {
			// The dialog is looked up again on every poll, because a menu may show only after a
			// reply arrives.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					Dialog dialog = ShadowDialog.getLatestDialog();
					row[0] = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
					return row[0] != null;
				}
			});
		} catch (AssertionError e) {
			// waitFor's timeout is replaced by a message naming the missing text.
			throw new AssertionError("no " + text + " in the dialog");
		}
		row[0].performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible view under view that shows text, or null. */
	public static View find(View view, String text) {
		// A hidden or gone view hides its whole subtree, so rows of a closed menu never match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match exactly. The search is depth-first, and the first match in
		// child order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the latest toast says text. */
	public static void waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(lastToast());
			}
		});
	}

	/** The text of the latest toast, plain (Toast.makeText) or the app's own (XZToast). */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// Set for Toast.makeText toasts. A toast with its own view falls back to that view's text
		// when the view is a TextView, otherwise null.
		String text = ShadowToast.getTextOfLatestToast();
		if (text != null) {
			return text;
		}
		return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : null;
	}

	/** Starts the chat server (prosody) unless it runs. */
	public static void startChatServer() throws Exception {
		// Any non-zero exit of the start script fails.
		if (new ProcessBuilder("stubs/prosody/start").inheritIO().start().waitFor() != 0) {
			throw new IllegalStateException("the chat server does not start");
		}
	}

	/** Runs the main looper until done says so; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			// The condition is checked before every idle, so one already true costs only the final
			// idle.
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting; the last toast: " + lastToast());
				}
				shadowOf(Looper.getMainLooper()).idle();
				// The sleep gives background request threads time to post their replies.
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// One last idle runs whatever the callback that satisfied the condition posted after it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
