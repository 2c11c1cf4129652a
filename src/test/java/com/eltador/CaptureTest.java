/*
 * Runs the QR scan screen without a real camera. The test builds CaptureActivity and fires the
 * preview surface's creation callbacks, which makes the activity open and start its camera; the
 * test then reads that camera by reflection. It feeds hand-built NV21 frames through the camera
 * shadow's preview callback and drains the main looper so each result is acted on. Frames come in
 * order: blank, a foreign code, then a user's card. The test checks each outcome and ends by
 * checking that the camera is released on pause.
 */
package com.eltador;

import static com.eltador.TestApp.backEnd;
import static com.eltador.TestApp.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eltador.widget.ZXingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Scanning a QR code (扫一扫 of the centre): the camera is played by the test, which hands the
 * screen preview frames holding a QR name card as QRDetailActivity draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	/**
	 * open() sets this size on the camera and frame() builds its buffer from it, so the preview
	 * and the frames have the same dimensions.
	 */
	private static final int WIDTH = 480, HEIGHT = 360;

	private Context app = RuntimeEnvironment.getApplication();

	/** The scan screen with its preview surface made, as the system makes it; answers its camera. */
	private static Camera open(Activity scan) throws Exception {
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture);
		// Robolectric creates no surface on its own, so every registered callback is told the
		// surface exists; the assert below shows this leaves the camera previewing.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The camera is a private field of CaptureActivity, so it is read by reflection, and the
		// test depends on the name mCamera.
		Field field = CaptureActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scan);
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(WIDTH, HEIGHT);
		camera.setParameters(parameters);
		return camera;
	}

	/** A preview frame (NV21) of a white scene with the picture in its middle, or nothing. */
	private static byte[] frame(Bitmap picture) {
		// NV21 is a full luma plane followed by half as much interleaved chroma: 480*360 = 172800
		// luma bytes plus 86400 chroma bytes, 259200 in all.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		// Luma 0xff makes the scene white, and chroma 128 leaves it without colour.
		Arrays.fill(frame, (byte) 0xff);
		Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
		if (picture != null) {
			// The picture is centred; a 200-pixel-wide code would start at column (480 - 200) / 2
			// = 140. Pictures must fit within 480 by 360, or the offsets turn negative.
			int left = (WIDTH - picture.getWidth()) / 2, top = (HEIGHT - picture.getHeight()) / 2;
			for (int y = 0; y < picture.getHeight(); y++) {
				for (int x = 0; x < picture.getWidth(); x++) {
					// Only the luma plane is written, with each pixel's red channel used as
					// brightness, which is enough for a black-and-white code.
					frame[(top + y) * WIDTH + left + x] = (byte) Color.red(picture.getPixel(x, y));
				}
			}
		}
		return frame;
	}

	private static void show(Camera camera, byte[] frame) {
		// Idling the main looper after the callback runs any work the frame queued there before
		// the test asserts.
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scanningAUsersCardOpensHisPage() throws Exception {
		backEnd();
		String uid = TestApp.newUser(TestApp.newPhone(), "abc123", "阿青");
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
				new Intent(app, CaptureActivity.class)).setup();
		Activity scan = controller.get();
		Camera camera = open(scan);

		// A blank frame yields no code, so nothing is started and the screen stays open.
		show(camera, frame(null));
		assertNull(shadowOf(scan).getNextStartedActivity());
		assertFalse(scan.isFinishing());

		// a code that is not a card of the app
		show(camera, frame(ZXingUtil.Create2DCode("http://example.com/")));
		assertEquals("无法识别该二维码，请重试", lastToast());
		assertFalse(scan.isFinishing());

		// The card's payload is PersonID: followed by the uid; it opens that user's page with the
		// uid as fuid and finishes the scan.
		show(camera, frame(ZXingUtil.Create2DCode("PersonID:" + uid)));
		Intent user = shadowOf(scan).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(uid, user.getStringExtra("fuid"));
		assertTrue(scan.isFinishing());
		// leaving the screen lets the camera go
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
