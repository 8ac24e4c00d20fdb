/*
 * Saves and loads bitmaps as files named by the caller, in a hidden folder on external storage or,
 * when that is not mounted, in the system data directory. loadImage and saveImage both build their
 * path through getImagePath, so each resolves the same directory at call time. Errors are
 * swallowed: a failed load returns null, and a failed save gives no signal.
 */
package com.obdarex.spoonjoy.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImageStorage {
	/**
	 * Gets the image directory in internal/external storage
	 * 
	 * @return
	 */
	public static File getImageDirectory() {
		File directory = null;
		if (isExternalStorageMounted()) {
			directory = new File(getExternalStoragePath() + "/.spoonjoy/");
			// mkdir creates only the last path level and its result is ignored; an existing folder
			// is simply reused.
			directory.mkdir();
		} else
			directory = Environment.getDataDirectory();
		return directory;
	}
	
	public static String getImagePath(String name) {
		return getImageDirectory().getAbsolutePath() + "/" + name;
	}

	
	/**
	 * Returns null when the file is missing, cannot be decoded, or any exception occurs.
	 */
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			if (file.exists())
				bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	public static Bitmap loadImage(String name) {
		return loadBitmap(getImagePath(name));
	}
	
	public static void saveImage(Bitmap image, String name){
		saveBitmapToFile(getImagePath(name), image);
	}

	public static void saveBitmapToFile(String path, Bitmap bitmap) {
		FileOutputStream writeStream = null;
		try {
			writeStream = new FileOutputStream(path);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, writeStream);
			writeStream.flush();
			writeStream.close();
		} catch (Exception e) {
			try {
				if (writeStream != null)
					writeStream.close();
			} catch (Exception closeError) {
			}
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
