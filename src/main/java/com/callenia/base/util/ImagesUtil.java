/*
 * Shrinks an image file into a JPEG near the requested size: it reads only the dimensions first,
 * picks a power-of-two sample size, decodes at that reduction and writes the bitmap to the target
 * at quality 80.
 */
package com.callenia.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callenia.base.constants.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagesUtil {

	/**
	 * 按请求宽高缩小path处的图片，以JPEG写入file
	 */
	public static void compressImageByPath(String path, File file) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the factor while both halved dimensions stay at or above the request; with a
		// 600x400 image and a 100x100 request it goes 1, 2, 4 (150x100) and stops before 8 (75
		// wide).
		while (options.outWidth / (inSampleSize * 2) >= Constant.REQWIDTH
				&& options.outHeight / (inSampleSize * 2) >= Constant.REQHEIGHT) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// An undecodable file gives a null bitmap, so it is reported as an IOException before the
		// output file is opened.
		if (bitmap == null) {
			throw new IOException("无法读取图片:" + path);
		}
		// The stream is closed in finally even when compress throws.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}

}
