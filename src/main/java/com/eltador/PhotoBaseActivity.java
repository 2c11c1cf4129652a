/*
 * Lets a screen get one picture from the gallery or the camera and receive it back through its own
 * onActivityResult. selectImg shows a two-item menu. The gallery pick returns under
 * REQUEST_GALLERY and the capture returns under REQUEST_CAMERA. The receiving activity must then
 * call doChoose, which resolves a file path, optionally center-crops it, and re-enters
 * onActivityResult with REQUEST_PHOTO_RESULT and the extras "path" and, when cropped, "data". The
 * capture path is stored through Common.saveCamerUrl before launch so choose can read it back
 * later. The static variants let activities outside this hierarchy reuse the same flow.
 */
package com.eltador;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cynora.framework.view.XZToast;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.widget.MMAlert;

import java.io.File;

/**
 * 选择图片的页面基类：从相册或相机取图，按需裁剪，结果以请求码 124 交给 onActivityResult，
 * 图片路径在 "path"，裁剪后的图在 "data"
 */
public abstract class PhotoBaseActivity extends IndexActivity {

	/** 拍照 */
	protected static final int REQUEST_CAMERA = 101;
	/** 相册 */
	protected static final int REQUEST_GALLERY = 1002;
	/** 选图结果 */
	protected static final int REQUEST_PHOTO_RESULT = 124;
	/** 不指定宽高时裁剪的边长 */
	private static final int HEAD_SIZE = 200;

	/**
	 * 弹出选择：相册或拍照
	 */
	public void selectImg() {
		selectImg(this);
	}

	/**
	 * 弹出选择：相册或拍照，结果回到 activity 的 onActivityResult（不是本类的页面也用，如 PhotoGridViewActivity）
	 */
	static void selectImg(final Activity activity) {
		// Index 0 is the gallery and 1 is the camera, following the order of the camer_item array;
		// any other index does nothing.
		MMAlert.showAlert(activity, "", activity.getResources().getStringArray(R.array.camer_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							getImageFromGallery(activity);
							break;
						case 1:
							getImageFromCamera(activity, FeatureFunction.getPhotoFileName(1));
							break;
						default:
							break;
						}
					}
				});
	}

	protected void getImageFromGallery() {
		getImageFromGallery(this);
	}

	static void getImageFromGallery(Activity activity) {
		// The picked image comes back to the calling activity's onActivityResult with requestCode
		// REQUEST_GALLERY and its Uri in getData().
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	protected void getImageFromCamera() {
		getImageFromCamera(FeatureFunction.getPhotoFileName(1));
	}

	/**
	 * 拍照，照片存到 SD 卡 EltaDor 目录下的 fileName
	 */
	protected void getImageFromCamera(String fileName) {
		getImageFromCamera(this, fileName);
	}

	static void getImageFromCamera(Activity activity, String fileName) {
		// Without external storage there is nowhere to write the photo, so only a toast is shown
		// and no request is started.
		if (!FeatureFunction.checkSDCard()) {
			new XZToast(activity, activity.getResources().getString(R.string.no_sd_card_hint));
			return;
		}
		String dir = Environment.getExternalStorageDirectory() + "/EltaDor/";
		FeatureFunction.newFolder(dir);
		File file = new File(dir, fileName);
		// Saved before launching so that choose can recover the path when cameraUrl is empty; each
		// capture overwrites it, so only the most recent one can be recovered.
		Common.saveCamerUrl(activity, file.getAbsolutePath());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write the full-size image to this file instead of
		// returning it in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 取得的图片裁剪成正方形头像，结果在 "data"
	 */
	protected void doChoose(boolean isCamera, Intent data) {
		// Uses the 200 x 200 square crop with no explicit camera path, so a capture falls back to
		// the saved path.
		doChoose(isCamera, data, true, "", HEAD_SIZE, HEAD_SIZE);
	}

	/**
	 * @param isCamera 是否拍照所得
	 * @param data 相册返回的数据
	 * @param isCrop 是否按 width x height 裁剪
	 * @param cameraUrl 拍照保存的路径，空时用最后一次拍照的路径
	 */
	protected void doChoose(boolean isCamera, Intent data, boolean isCrop, String cameraUrl, int width, int height) {
		// A null result means choose already showed a toast. On success the result is delivered
		// synchronously to this activity's own onActivityResult, so subclasses handle
		// REQUEST_PHOTO_RESULT there.
		Intent result = choose(this, isCamera, data, isCrop, cameraUrl, width, height);
		if (result != null) {
			onActivityResult(REQUEST_PHOTO_RESULT, RESULT_OK, result);
		}
	}

	/**
	 * doChoose 的结果：交给请求码 124 的数据，取不到图片时提示并返回 null
	 */
	static Intent choose(Activity activity, boolean isCamera, Intent data, boolean isCrop, String cameraUrl, int width, int height) {
		String path;
		if (isCamera) {
			// For a capture, an explicit cameraUrl wins; otherwise the path saved by
			// getImageFromCamera is used.
			path = TextUtils.isEmpty(cameraUrl) ? Common.getCamerUrl(activity) : cameraUrl;
		} else {
			path = getPathFromUri(activity, data == null ? null : data.getData());
		}
		// Covers a missing Uri, an unresolved content row, and a capture whose file was never
		// written; all of these end with a toast and null.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			new XZToast(activity, "获取图片失败");
			return null;
		}
		Intent result = new Intent();
		if (isCrop) {
			Bitmap bitmap = cropBitmap(path, width, height);
			if (bitmap == null) {
				new XZToast(activity, "获取图片失败");
				return null;
			}
			// When cropping, the reported path becomes the temp file written by saveTempBitmap,
			// and the bitmap itself also travels in "data".
			path = FeatureFunction.saveTempBitmap(bitmap, "album.jpg");
			result.putExtra("data", bitmap);
		}
		result.putExtra("path", path);
		return result;
	}

	private static String getPathFromUri(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		// file Uris carry the path directly. Other Uris are queried for the DATA column, and an
		// empty cursor leaves the path null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 居中裁剪并缩放到 width x height，宽高为 0 时取短边的正方形
	 */
	private static Bitmap cropBitmap(String path, int width, int height) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null) {
			return null;
		}
		if (width <= 0 || height <= 0) {
			width = height = Math.min(src.getWidth(), src.getHeight());
		}
		// Example: a 1000 x 600 source with a target of 200 x 200 gives scale = max(0.2, 0.333) =
		// 0.333 and w = h = 600. It is cut from (200, 0) and then scaled to 200 x 200. With width
		// and height 0, the target becomes 600 x 600 and the scale is 1.
		float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
		int w = Math.min(src.getWidth(), Math.round(width / scale));
		int h = Math.min(src.getHeight(), Math.round(height / scale));
		Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
		return Bitmap.createScaledBitmap(cut, width, height, true);
	}

	/**
	 * 删除指定路径的文件
	 */
	protected void deleteImgFile(String path) {
		// An empty path or a missing file is a no-op; the result of delete is not checked.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
