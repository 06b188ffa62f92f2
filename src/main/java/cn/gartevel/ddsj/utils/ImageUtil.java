/*
 * Loads an image file scaled so that its long side equals size. A bounds-only decode reads the
 * dimensions, a subsampled decode cuts memory use, and a final scaled copy reaches the exact size.
 */
package cn.gartevel.ddsj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	/**
	 * 读取图片并缩放，长边为size像素
	 */
	public static Bitmap getResizedBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		// Zero or negative bounds mean the file could not be read as an image.
		if (longSide <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		// Integer division: a 4000-pixel long side with size 800 gives 5, the decoder may round
		// that down to a power of two, and the final scale brings the long side to exactly 800.
		options.inSampleSize = Math.max(1, longSide / size);
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm == null) {
			return null;
		}
		// The scale can also enlarge: a 400-pixel image with size 800 doubles.
		float scale = (float) size / Math.max(bm.getWidth(), bm.getHeight());
		return Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
				Math.max(1, Math.round(bm.getHeight() * scale)), true);
	}
}
