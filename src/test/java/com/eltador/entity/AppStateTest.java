/*
 * Checks that AppState takes code and errorMsg from the state object of a server answer, and that
 * it throws when that object is missing.
 */
package com.eltador.entity;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppState is what EltaDorInfo hands the submit screens: they toast errorMsg and close only on code 0. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

	@Test
	public void readsCodeAndMessageOfTheStateObject() throws JSONException {
		// msg lands in errorMsg. The second answer, with code 0 and an empty msg, is the success
		// case.
		AppState failed = new AppState(new JSONObject("{\"state\":{\"code\":1,\"msg\":\"内容不能为空\"},\"data\":null}"));
		assertEquals(1, failed.code);
		assertEquals("内容不能为空", failed.errorMsg);
		assertEquals(0, new AppState(new JSONObject("{\"state\":{\"code\":0,\"msg\":\"\"}}")).code);
	}

	@Test(expected = JSONException.class)
	public void answerWithoutStateIsNoState() throws JSONException {
		// EltaDorInfo catches this and returns null, which the screens report as commit_data_error
		new AppState(new JSONObject("{\"data\":{}}"));
	}
}
