package com.eltador.global;

import android.app.Activity;
import android.content.Context;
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
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		if (TextUtils.isEmpty(text)) {
			return spannable;
		}
		int size = context.getResources().getDimensionPixelSize(R.dimen.pl_emoji);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			int resId = getEmojiId(matcher.group());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	private static int getEmojiId(String name) {
		try {
			Field field = R.drawable.class.getField(name);
			return field.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 显示页面中 R.id.emotionlayout 里的表情面板，第一次显示时放入表情
	 */
	public static View showEmojiGridView(Activity activity, EditText edit) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.emotionlayout);
		if (layout != null) {
			if (layout.getChildCount() == 0) {
				layout.addView(createEmojiGridView(activity, edit));
			}
			layout.setVisibility(View.VISIBLE);
		}
		return layout;
	}

	public static void hideEmojiGridView(Activity activity) {
		View layout = activity.findViewById(R.id.emotionlayout);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 表情面板：点一个表情把它加到 edit 的光标处，最后一格删除前一个字或表情
	 */
	public static GridView createEmojiGridView(final Context context, final EditText edit) {
		GridView gridView = (GridView) View.inflate(context, R.layout.emotion_gridview, null);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return EMOJI_COUNT + 1;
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
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(context);
					int size = context.getResources().getDimensionPixelSize(R.dimen.pl_emoji);
					imageView.setLayoutParams(new GridView.LayoutParams(size, size));
				}
				imageView.setImageResource(position == EMOJI_COUNT ? R.drawable.delete_emotion_btn
						: getEmojiId("emoji_" + position));
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Editable text = edit.getText();
				int index = edit.getSelectionStart();
				if (index < 0) {
					index = text.length();
				}
				if (position == EMOJI_COUNT) {
					if (index == 0) {
						return;
					}
					Matcher matcher = Pattern.compile("emoji_\\d{1,3}$").matcher(text.subSequence(0, index));
					int start = matcher.find() ? matcher.start() : index - 1;
					text.delete(start, index);
					return;
				}
				String name = "emoji_" + position;
				text.insert(index, name);
				edit.setText(getExpressionString(context, text.toString(), "emoji_[\\d]{0,3}"));
				edit.setSelection(index + name.length());
			}
		});
		return gridView;
	}
}
