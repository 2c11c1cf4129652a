/*
 * Measures and clears the app's cache folders on external storage and in the app cache dir, and
 * wraps the clearing in a progress dialog that ends with a success toast.
 */
package com.eltador.widget;

import android.content.Context;
import android.os.Environment;

import com.cynora.framework.view.XZProgressDialog;
import com.cynora.framework.view.XZToast;

import java.io.File;

public final class CacheUtils {

	private Context mContext;

	public CacheUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * Deletes the files in the app cache dir, in EltaDor/pic_cache (then the folder itself), and
	 * the direct files in EltaDor/. Subfolders of EltaDor that still hold files are not removed,
	 * because delete only removes empty folders.
	 */
	public void clearCacheButUser() {
		showProgressDialog();
		String path = Environment.getExternalStorageDirectory() + "/EltaDor/";
		File cache = new File(mContext.getCacheDir().getPath());
		File imagefolder = new File(Environment.getExternalStorageDirectory() + "/EltaDor/pic_cache/");
		 
		File[] files = cache.listFiles();
		// A missing or unreadable cache dir stops here, before pic_cache or EltaDor are touched.
		if (files == null) {
			hideProgressDialog();
			return;
		}
		for (File file : files) {
			file.delete();
		}

		if (imagefolder.exists()) {
			files = imagefolder.listFiles();
			// listFiles returns null when the folder cannot be read. This hides the progress
			// dialog and returns.
			if (files == null) {
				hideProgressDialog();
				return;
			}
			for (File f : files) {
				f.delete();
			}
			imagefolder.delete(); 
		}
	
		// By this point pic_cache has been removed if it was emptied, so this pass sees what else
		// lies directly in EltaDor.
		File root = new File(path);

		if (root.exists()) {
			files = root.listFiles();
			if (files == null) {
				hideProgressDialog();
				return;
			}
			for (File f : files) {
				f.delete();
			}
		}
		  hideProgressDialog();
	    }
	
	/**
	 * Reports only the total of the direct files in pic_cache, formatted by formatStr, using the
	 * mContext parameter rather than the field.
	 */
	public String getCacheSize(Context mContext) {
		String eltador = Environment.getExternalStorageDirectory() + "/EltaDor/";
		File cache = new File(mContext.getCacheDir().getPath());
		File imagefolder = new File(Environment.getExternalStorageDirectory() + "/EltaDor/pic_cache/");
		long cacheSize = getFileLen(imagefolder);
		return formatStr(cacheSize);
	}

	/**
	 * Sums the lengths of direct children only, without recursing; a missing or unreadable folder
	 * lists as null and gives 0.
	 */
	private long getFileLen(File cachePath) {
		long size = 0;
		File[] files = cachePath.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				size = size + files[i].length();
			}
			return size;
		}
		return size;
	}

	/**
	 * Whole units, rounded down: 1023 gives 0KB, 1536 gives 1KB and 5242880 gives 5MB, while 1 GiB
	 * or more leaves k null.
	 */
	private String formatStr(long cacheSize) {
		String k = null;
		if (cacheSize < 1024) {
			k = "0KB";
		} else if (cacheSize < (1024 * 1024)) {
			long kb = cacheSize / 1024;
			k = kb + "KB";
		} else if (cacheSize < (1024 * 1024 * 1024)) {
			long mb = cacheSize / (1024 * 1024);
			k = mb + "MB";
		}
		return k;

	}

	private XZProgressDialog mProgressDialog = null;

	protected void showProgressDialog() {
		showProgressDialog("");
	}

	protected void showProgressDialog(String title) {
		// Closes any earlier dialog first, so mProgressDialog tracks only one dialog.
		hideProgressDialog();
		mProgressDialog = new XZProgressDialog(mContext, title);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	protected void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
			mProgressDialog = null;
		}
		// Shown on every call, whether or not a dialog was showing, including on the early returns
		// of clearCacheButUser.
		new XZToast(mContext, "清除缓存成功");
	}
	
	
	
}
