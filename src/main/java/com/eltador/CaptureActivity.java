/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause, and the preview starts only when both the camera and the SurfaceView's surface exist;
 * whichever of the two comes second calls startPreview. ZXing's QRCodeReader decodes the luminance
 * of each preview frame. A known prefix opens the matching screen and ends scanning, and any other
 * text shows one toast per distinct code.
 */
package com.eltador;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.cynora.framework.view.XZToast;

import java.io.IOException;

/**
 * 扫一扫：相机预览的每一帧交给 ZXing 识别二维码。二维码名片（QRDetailActivity）为
 * "PersonID:用户id" 时打开用户资料，"GroupID:群id" 时打开群资料
 */
public class CaptureActivity extends IndexActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Set by the surface callbacks; onResume checks it because the surface may still exist when
	 * the camera reopens after a pause.
	 */
	private boolean mHasSurface = false;
	private QRCodeReader mReader = new QRCodeReader();
	/** 上次识别出的不能打开的二维码，同一个只提示一次 */
	private String mLastUnknown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_scan);
	}

	@Override
	public void setupViews() {
		setTitleLayout(mContext.getString(R.string.scan_qr_code));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mHolder = ((SurfaceView) findViewById(R.id.capture)).getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() throws RuntimeException when the camera is busy or unavailable, and
			// returns null when there is no back camera; the null checks in startPreview and
			// onPause handle that case.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			new XZToast(mContext, "无法打开相机");
			finish();
			return;
		}
		if (mHasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is cleared before stopping, so no frame arrives after the camera is
			// released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			// If the surface cannot be used, the IOException is only logged and the screen shows
			// no preview.
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// 预览帧为 NV21，前 width*height 个字节是亮度
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop is the whole frame (left 0, top 0, full width and height), and false means the
		// image is not flipped horizontally.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width,
				size.height, false);
		String text;
		try {
			text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// 这一帧没有二维码，等下一帧
			return;
		} finally {
			// reset runs after every decode attempt, whether it succeeds or fails, so no reader
			// state carries over to the next frame.
			mReader.reset();
		}
		Intent intent = new Intent();
		if (text.startsWith("PersonID:")) {
			intent.setClass(mContext, UserInfoActivity.class);
			// Example: "PersonID:123" gives fuid "123", and "GroupID:88" gives groupId "88".
			intent.putExtra("fuid", text.substring("PersonID:".length()));
		} else if (text.startsWith("GroupID:")) {
			intent.setClass(mContext, GroupDetailActivity.class);
			intent.putExtra("groupId", text.substring("GroupID:".length()));
		} else {
			// An unknown code held in front of the camera decodes on frame after frame; comparing
			// it with mLastUnknown shows the toast once, until a different code is seen.
			if (!text.equals(mLastUnknown)) {
				mLastUnknown = text;
				new XZToast(mContext, mContext.getString(R.string.scan_failed_and_retry));
			}
			return;
		}
		// Clearing the callback stops later frames from opening the same screen again before
		// finish takes effect.
		camera.setPreviewCallback(null);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
}
