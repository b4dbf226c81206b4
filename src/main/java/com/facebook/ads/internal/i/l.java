package com.facebook.ads.internal.i;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

/**
 * Downloads the image at src[0] off the UI thread. The result always has two slots: the original
 * image and the blurred one. Slot two is filled only in callback mode.
 */
public class l extends AsyncTask<String, Void, Bitmap[]> {

    private static final String a = l.class.getSimpleName();
    private final Context c_3;
    private final com.facebook.ads.internal.f.ImageReceiver e;
    private final ImageView d_3;
    public ImageTaskListener b;

    public l(ImageView imageView) {
        this.c_3 = imageView.getContext();
        this.e = null;
        this.d_3 = imageView;
    }

    public l(com.facebook.ads.internal.f.ImageReceiver callback) {
        this.c_3 = callback.getContext();
        this.e = callback;
        this.d_3 = null;
    }

    private Bitmap[] b(String... src) {
        String url = src[0];

        Bitmap original = null;
        Bitmap blurred = null;
        try {
            original = com.facebook.ads.internal.b.ImageCache.getInstance(c_3).getBitmap(url);
            // Blurring only runs for the callback constructor. In ImageView mode the second slot
            // stays null.
            if (e != null && original != null) {
                r bitmapWrapper = new r(original);
                // Width divided by 40, rounded: an 800px wide image gives 20, and anything under
                // 20px wide gives 0.
                int res1 = Math.round((float) original.getWidth() / 40.0F);
                Bitmap blurredBitmap = bitmapWrapper.d = bitmapWrapper.e.blur(bitmapWrapper.c, res1);
                blurred = bitmapWrapper.d;
            }
        } catch (Throwable t) {
            Log.e(a, "Error downloading image: " + url, t);
            ErrorReporter.report(ErrorRecord.of(t, null));
            // When only the blur step failed, the original image stands in for the blurred one.
            blurred = original;
        }
        return new Bitmap[]{original, blurred};
    }

    public final void a(String... src) {
        // When InternalSettings.isParallelImageLoading reports true, tasks go to the shared thread pool and run in parallel; otherwise
        // execute() uses the platform default executor.
        if (com.facebook.ads.internal.InternalSettings.isParallelImageLoading(c_3)) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, src);
        } else {
            execute(src);
        }
    }

    @Override
    protected Bitmap[] doInBackground(String... src) {
        return b(src);
    }

    @Override
    protected void onPostExecute(Bitmap[] result) {
        // Runs on the UI thread. A null original clears the view's image.
        if (d_3 != null) {
            d_3.setImageBitmap(result[0]);
        }
        if (e != null) {
            e.setImages(result[0], result[1]);
        }
        // b is told only after the view and callback have received the bitmaps.
        if (b != null) {
            b.onImageHandedOn();
        }
    }
}
