package com.callenia.base.util;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Date;

public class CameraUtil {
	public static final int IMAGE_ACTIVITY_CODE = 100;
	public static final int IMAGE_ACTIVITY_CODE2 = 101;
	public static final int MEDIA_TYPE_IMAGE = 1;

	public static Uri getOutputFileUri(int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	@SuppressWarnings("deprecation")
	private static File getOutputMediaFile(int type) {
		File dir = null;
		try {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "uton");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}

		File mediaFile = null;
		// Names follow IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second get the same
		// path.
		String time = DateUtil.format(new Date(), DateUtil.YYYYMMDD_HHMMSS);
		String name = "IMG_" + time + ".jpg";
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(dir.getPath() + File.separator + name);
		}

		return mediaFile;
	}
}
