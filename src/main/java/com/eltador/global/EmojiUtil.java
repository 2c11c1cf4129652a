/*
 * Turns emoji names in text into inline images and builds a paged emoji picker that edits an
 * EditText. Names are resolved to drawables by reflection on R.drawable, so a name without a
 * matching field is left as text. The picker is a ViewPager of GridViews, each page holding
 * PAGE_SIZE emojis plus a delete cell. Picking an emoji inserts its name and then re-renders the
 * whole field through getExpressionString.
 */
package com.eltador.global;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltador.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字中的 emoji_N 显示为 R.drawable.emoji_N，表情面板把选中的 emoji_N 写入输入框
 */
public class EmojiUtil {

	/** R.drawable 里 emoji_0 到 emoji_470 */
	public static final int EMOJI_COUNT = 471;

	/**
	 * 把 text 中匹配 regex 的表情名换成表情图片
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		// Null text becomes an empty span, so callers always get a non-null result.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		if (TextUtils.isEmpty(text)) {
			return spannable;
		}
		// Every image gets the same square bounds, so emojis line up with the text whatever the
		// drawable's own size.
		int size = context.getResources().getDimensionPixelSize(R.dimen.pl_emoji);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			int resId = getEmojiId(matcher.group());
			// A match that names no drawable field stays as plain text.
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from joining the image span.
			spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	private static int getEmojiId(String name) {
		try {
			// Reflection on the generated R class: a missing field throws, and the throw becomes
			// 0.
			Field field = R.drawable.class.getField(name);
			return field.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 每页的表情数，另加一格删除 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 显示页面中 R.id.emotionlayout 里的表情面板，第一次显示时放入按页翻的表情，翻页告诉 listener
	 */
	public static View showEmojiGridView(Activity activity, EditText edit, ViewPager.OnPageChangeListener listener) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.emotionlayout);
		if (layout != null) {
			// The pager is added only on the first call; later calls just show it again, so the
			// edit and listener passed to later calls are not used.
			if (layout.getChildCount() == 0) {
				layout.addView(createEmojiPager(activity, edit, listener));
			}
			layout.setVisibility(View.VISIBLE);
		}
		// Returns null when the activity's layout has no emotionlayout.
		return layout;
	}

	public static void hideEmojiGridView(Activity activity) {
		View layout = activity.findViewById(R.id.emotionlayout);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	private static ViewPager createEmojiPager(final Context context, final EditText edit, ViewPager.OnPageChangeListener listener) {
		ViewPager pager = new ViewPager(context);
		pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.emotion_grid_height)));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Ceiling division: 471 emojis at 20 per page gives (471 + 19) / 20 = 24 pages,
				// the last holding 11.
				return (EMOJI_COUNT + PAGE_SIZE - 1) / PAGE_SIZE;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Page p starts at emoji p * 20, so page 2 starts at emoji_40.
				GridView page = createEmojiGridView(context, edit, position * PAGE_SIZE);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (listener != null) {
			pager.addOnPageChangeListener(listener);
		}
		return pager;
	}

	/**
	 * 一页表情：点一个表情把它加到 edit 的光标处，最后一格删除前一个字或表情
	 */
	private static GridView createEmojiGridView(final Context context, final EditText edit, final int first) {
		// Only the last page is short: first = 460 gives min(20, 11) = 11 emojis.
		final int count = Math.min(PAGE_SIZE, EMOJI_COUNT - first);
		GridView gridView = (GridView) View.inflate(context, R.layout.emotion_gridview, null);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// One extra cell after the emojis is the delete button.
				return count + 1;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// GridView passes a recycled cell as convertView, so the image is always reset
				// below.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(context);
					int size = context.getResources().getDimensionPixelSize(R.dimen.pl_emoji);
					imageView.setLayoutParams(new GridView.LayoutParams(size, size));
				}
				imageView.setImageResource(position == count ? R.drawable.delete_emotion_btn
						: getEmojiId("emoji_" + (first + position)));
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Editable text = edit.getText();
				int index = edit.getSelectionStart();
				if (index < 0) {
					// With no selection, the cursor is taken as the end of the text.
					index = text.length();
				}
				if (position == count) {
					if (index == 0) {
						return;
					}
					// The pattern is anchored at the cursor, so a whole emoji name just before it
					// is deleted in one step; otherwise one character goes. Example: "hiemoji_12"
					// with the cursor at the end deletes "emoji_12".
					Matcher matcher = Pattern.compile("emoji_\\d{1,3}$").matcher(text.subSequence(0, index));
					int start = matcher.find() ? matcher.start() : index - 1;
					text.delete(start, index);
					return;
				}
				String name = "emoji_" + (first + position);
				text.insert(index, name);
				// Rebuilding the spans from the full text redraws every emoji, including the new
				// one; setText moves the cursor, so it is set again afterwards.
				edit.setText(getExpressionString(context, text.toString(), "emoji_[\\d]{0,3}"));
				// The cursor lands right after the inserted name: index 3 plus "emoji_7" (7
				// characters) gives 10.
				edit.setSelection(index + name.length());
			}
		});
		return gridView;
	}
}
