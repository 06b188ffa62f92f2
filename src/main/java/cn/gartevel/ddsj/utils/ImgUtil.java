/*
 * File helpers for images: decode a path, write a bitmap as JPEG or PNG after creating the parent
 * folders, and turn an album Uri into a file path.
 */
package cn.gartevel.ddsj.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

	/** 读取图片文件，读不出时为null */
	public static Bitmap getBitmap(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/** 把图片以JPEG保存到path */
	public static void saveImageToSD(Context context, String path, Bitmap bitmap, int quality)
			throws IOException {
		File file = new File(path);
		// The mkdirs result is ignored; if the folder cannot be made, the stream constructor
		// throws instead.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			// Runs even when compress throws, so the file is always closed.
			out.close();
		}
	}

	/** 相册返回的Uri对应的文件路径 */
	public static String getAlbumImagePath(Context context, Uri uri) {
		// A file Uri already carries the path; any other Uri is looked up in the content
		// resolver's DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null, just as a missing cursor does.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** 把图片以PNG保存为dir下的name.png */
	public static File saveBitmap(String dir, String name, Bitmap bitmap) {
		File file = new File(dir, name + ".png");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is passed, but PNG is lossless and ignores it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The File is returned even when writing failed; the error is only printed.
		return file;
	}
}
