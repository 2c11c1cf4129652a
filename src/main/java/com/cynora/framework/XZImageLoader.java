/*
 * Loads a URL's image into an ImageView. A cached bitmap is set at once; otherwise the default
 * picture is shown while one of three shared worker threads downloads and decodes the image,
 * caches it and posts it to the main thread. The view's tag records the last URL asked for, and a
 * result is applied only if the tag still matches.
 */
package com.cynora.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：网址（http 或 file://）的图片在后台取得后显示到 ImageView，取得前和失败时显示默认图
 */
public class XZImageLoader {

	/**
	 * Shared by all loaders and sized in bitmap bytes, so 8 MiB holds two 1024×1024 ARGB_8888
	 * bitmaps of 4 MiB each.
	 */
	private static final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	private int mDefaultResId;

	public XZImageLoader(Context context) {
		this(context, 0);
	}

	/**
	 * @param defaultResId 默认图，0 时不设
	 */
	public XZImageLoader(Context context, int defaultResId) {
		mDefaultResId = defaultResId;
	}

	public void loadImage(Context context, final ImageView imageView, final String url) {
		if (imageView == null) {
			return;
		}
		imageView.setTag(url);
		Bitmap cached = TextUtils.isEmpty(url) ? null : mCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (mDefaultResId != 0) {
			imageView.setImageResource(mDefaultResId);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; a failed download or undecodable data gives null and
				// leaves the default picture in place.
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				mCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 列表复用的 ImageView 可能已换成别的网址
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
