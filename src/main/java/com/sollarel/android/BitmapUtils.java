/*
 * Provides two bitmap helpers: one computes a power-of-two downsampling factor for decoding, and
 * one writes a bitmap as a PNG into a folder under external storage. Save failures never throw.
 * They are printed or logged through the booster log flag and reported as false.
 */
package com.sollarel.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.game.booster.BoosterManager;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils {

    /**
     * The factor doubles while both halved dimensions, divided by it, still exceed the request, so
     * the result is always a power of two. Example: 2000x1000 with request 400x200 gives halves
     * 1000x500. 1000>400 and 500>200 makes it 2. 500>400 and 250>200 makes it 4. Then 250>400
     * fails, so 4 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

    private static void log(final String text) {
        if (BoosterManager.logEnabled) {
            Log.e("GWBitmapUtility", text);
        }
    }

    public static boolean saveBitmap(final Bitmap bitmap, String dirPath, String imgName) {
        boolean success = false;

        String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // dirPath is relative to the external storage root, so "sollarel" becomes
        // "<root>/sollarel/".
        dirPath = externalStorage + "/" + dirPath + "/";

        if (Environment.getExternalStorageDirectory().getAbsolutePath() != null) {
            try {
                File dirs = new File(dirPath);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                File imgFile = new File(dirPath + imgName);
                // If the file already exists, createNewFile returns false and the stream opened
                // next overwrites it.
                imgFile.createNewFile();

                FileOutputStream out = new FileOutputStream(imgFile);
                boolean compressed;
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }

                if (!compressed) {
                    log("Insufficient memory storage");
                }
                success = compressed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            log("Please Insert SDCard");
        }
        return success;
    }
}
