/*
 * Checks that the QR code picture decodes back to its text: it builds the bitmap, reads its pixels
 * as ARGB ints, binarizes them with ZXing and decodes the result.
 */
package com.eltador.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QR name card picture decodes back to the card's text. */
@RunWith(RobolectricTestRunner.class)
public class ZXingUtilTest {

	@Test
	public void qrBitmapDecodesToItsText() throws Exception {
		Bitmap bitmap = ZXingUtil.Create2DCode("PersonID:10086");

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// getPixels fills the array row by row with a stride of width, so it needs width * height
		// entries; a 200 by 200 bitmap would need 40000.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

		// QRCodeReader.decode throws if it finds no code, and the throws clause turns that into a
		// test failure.
		assertEquals("PersonID:10086", new QRCodeReader().decode(binary).getText());
	}
}
