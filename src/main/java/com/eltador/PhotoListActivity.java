/*
 * Gives a shareable list screen the picking flow of PhotoBaseActivity through its static selectImg
 * and choose. Subclasses route REQUEST_GALLERY and REQUEST_CAMERA results to doChoose, which calls
 * back into onActivityResult with REQUEST_PHOTO_RESULT, or only shows a toast when no image could
 * be resolved.
 */
package com.eltador;

import android.content.Intent;

import com.eltador.activity.BaseShareListActivity;

/**
 * 可下拉刷新、可分享的列表页面，并能选图片（如我的动态）：列表和分享来自 BaseShareListActivity，
 * 选图同 PhotoBaseActivity，结果以请求码 124 交给 onActivityResult，图片路径在 "path"
 */
public abstract class PhotoListActivity extends BaseShareListActivity {

	/**
	 * 弹出选择：相册或拍照
	 */
	public void selectImg() {
		PhotoBaseActivity.selectImg(this);
	}

	/**
	 * 拍照（isCamera）或相册返回后取得图片，见 PhotoBaseActivity.doChoose
	 */
	protected void doChoose(boolean isCamera, Intent data, boolean isCrop, String cameraUrl, int width, int height) {
		Intent result = PhotoBaseActivity.choose(this, isCamera, data, isCrop, cameraUrl, width, height);
		if (result != null) {
			onActivityResult(PhotoBaseActivity.REQUEST_PHOTO_RESULT, RESULT_OK, result);
		}
	}
}
