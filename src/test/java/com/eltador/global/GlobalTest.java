/*
 * Checks that the login Common saves can be read back and cleared, and that
 * FeatureFunction.compareVersion compares versions part by part as numbers.
 */
package com.eltador.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eltador.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	/** A saved login is read back whole; logging out (null, uid "") leaves no login. */
	@Test
	public void savedLoginIsReadBackUntilCleared() {
		Context context = RuntimeEnvironment.getApplication();
		User user = new User();
		user.uid = "9";
		user.name = "小明";
		user.password = "secret1";
		// Both the saved user and the current uid are set, as a login does, before isLogin is
		// checked.
		Common.saveLoginResult(context, user);
		Common.setUid(user.uid);
		assertEquals("小明", Common.getLoginResult(context).name);
		assertEquals("secret1", Common.getLoginResult(context).password);
		assertTrue(Common.isLogin(context));

		// Clearing undoes both steps; after that getLoginResult answers null and isLogin is false.
		Common.setUid("");
		Common.saveLoginResult(context, null);
		assertNull(Common.getLoginResult(context));
		assertFalse(Common.isLogin(context));
	}

	/** WelcomeActivity shows the guide again only when the installed version is newer than the one saved. */
	@Test
	public void versionsCompareByNumberPerPart() {
		// Parts compare as numbers, not as text: 10 beats 9, even though "1.10" sorts below "1.9"
		// as a string. An extra trailing part makes the longer version newer, and equal versions
		// do not count as newer.
		assertTrue(FeatureFunction.compareVersion("1.10", "1.9"));
		assertTrue(FeatureFunction.compareVersion("2.0.1", "2.0"));
		assertFalse(FeatureFunction.compareVersion("1.0", "1.0"));
		assertFalse(FeatureFunction.compareVersion("1.9", "1.10"));
	}
}
