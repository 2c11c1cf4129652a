/*
 * Posts form fields and a file through Utility.openUrl, then reads them back with HttpRequest's
 * JSON client, and checks how an unreachable server is reported. Both clients reach the back end
 * through the http proxy system properties. That is why the unreachable case points the proxy port
 * elsewhere and restores it in finally.
 */
package com.eltador.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.eltador.TestApp;
import com.eltador.entity.AppState;
import com.eltador.entity.MorePicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The app's two HTTP clients reach the back end through the proxy setting: one posts, the other reads back. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void fieldsAndAFilePostedAreReadBack() throws Exception {
		// Called only so the back end is running and reachable before the first request; its
		// return value is not used.
		TestApp.backEnd();
		File picture = File.createTempFile("wall", ".jpg");
		byte[] bytes = "a picture".getBytes("UTF-8");
		Files.write(picture.toPath(), bytes);

		EltaDorParameters params = new EltaDorParameters();
		params.add("uid", "41");
		params.addPicture("pic", Collections.singletonList(new MorePicture("picture", picture.getPath())));
		String body = Utility.openUrl("http://eltador-api.example/index.php/user/api/addGallery", "POST", params, 1);
		// Code 0 in the answer's state object means the upload was accepted.
		assertEquals(0, new AppState(new org.json.JSONObject(body)).code);

		final List<JSONObject> replies = new ArrayList<JSONObject>();
		Map<String, String> query = new HashMap<String, String>();
		query.put("fuid", "41");
		// The answer arrives on a callback. The list collects it, and waitFor polls until the list
		// is non-empty; onError fails the test with the error's message.
		HttpRequest.getInstance(RuntimeEnvironment.getApplication()).requestJSON(new CallBack<JSONObject>() {
			public void onComplete(boolean isSuccess, JSONObject t) {
				replies.add(t);
			}

			public void onError(VolleyError error) {
				throw new AssertionError(error.errorMsg);
			}
		}, "http://eltador.example/index.php/user/api/galleryLists", query);
		TestApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !replies.isEmpty();
			}
		});
		// The gallery listing for uid 41 holds the uploaded picture first, and its originUrl must
		// serve the same bytes.
		String url = replies.get(0).getJSONArray("data").getJSONObject(0).getString("originUrl");
		InputStream in = new URL(url).openStream();
		assertArrayEquals(bytes, in.readAllBytes());
		in.close();
	}

	@Test
	public void anUnreachableServerIsTheNetworkErrorText() {
		// Nothing answers on port 1, so openUrl has to throw an EltaDorException whose status code
		// is the network_error string resource id.
		System.setProperty("http.proxyPort", "1");
		try {
			Utility.openUrl("http://eltador-api.example/index.php/user/api/addGallery", "POST", new EltaDorParameters(), 1);
			throw new AssertionError("no exception");
		} catch (EltaDorException e) {
			assertEquals(com.eltador.R.string.network_error, e.getStatusCode());
		} finally {
			// Restoring the back end's port keeps later tests in the same JVM reaching it through
			// the proxy.
			System.setProperty("http.proxyPort", String.valueOf(TestApp.backEnd().getPort()));
		}
	}
}
