/*
 * Checks that resources built for the app load under Robolectric: a layout inflates with its ids
 * and strings read as expected. It also checks that the format string fills in its number and that
 * emoji names in text are matched to drawable spans by a pattern.
 */
package com.eltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eltador.global.EmojiUtil;

import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The resource apk that aapt builds is the one the app runs with, its ids as R.java gives them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void layoutInflatesFromTheResourceApk() {
		// Attaching to a FrameLayout means the header's ids must resolve in the built resources.
		View header = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(
				R.layout.pull_to_refresh_header_vertical, new FrameLayout(RuntimeEnvironment.getApplication()), true);
		TextView text = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		assertNotNull(text);
		assertEquals("Eltador", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	/** 验证码倒计时按秒数填 time_format；文字中的 emoji_N 按名字找到表情图 */
	@Test
	public void codeFilledTextsFindTheirResources() {
		assertEquals("60秒后重新获取", RuntimeEnvironment.getApplication().getString(R.string.time_format, 60));
		// The pattern matches emoji_ plus up to three digits. Both emoji_0 and emoji_470 match, so
		// the string gets two ImageSpans.
		SpannableString text = EmojiUtil.getExpressionString(RuntimeEnvironment.getApplication(), "好emoji_0和emoji_470", "emoji_[\\d]{0,3}");
		assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
	}
}
