/*
 * Fetches one image through ImageCache in the background and hands it to either an ImageView or an
 * ImageReceiver. The constructor chosen fixes the mode, start picks the executor, download builds
 * the two-slot result, and onPostExecute delivers it on the UI thread before notifying listener.
 */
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
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap[]> {

    private static final String TAG = ImageDownloadTask.class.getSimpleName();
    /**
     * Taken from the view or callback; used for the image cache and for the parallel-loading
     * setting.
     */
    private final Context context;
    private final com.facebook.ads.internal.f.ImageReceiver receiver;
    /**
     * Exactly one of receiver and imageView is non-null, depending on the constructor used.
     */
    private final ImageView imageView;
    /**
     * Public and left unset by the constructors; it must be assigned before the task finishes to
     * be called.
     */
    public ImageTaskListener listener;

    public ImageDownloadTask(ImageView imageView) {
        this.context = imageView.getContext();
        this.receiver = null;
        this.imageView = imageView;
    }

    public ImageDownloadTask(com.facebook.ads.internal.f.ImageReceiver callback) {
        this.context = callback.getContext();
        this.receiver = callback;
        this.imageView = null;
    }

    private Bitmap[] download(String... src) {
        // Callers must pass at least one URL; any further ones are ignored.
        String url = src[0];

        Bitmap original = null;
        Bitmap blurred = null;
        try {
            original = com.facebook.ads.internal.b.ImageCache.getInstance(context).getBitmap(url);
            // Blurring only runs for the callback constructor. In ImageView mode the second slot
            // stays null.
            if (receiver != null && original != null) {
                BlurredBitmap bitmapWrapper = new BlurredBitmap(original);
                // Width divided by 40, rounded: an 800px wide image gives 20, and anything under
                // 20px wide gives 0.
                int radius = Math.round((float) original.getWidth() / 40.0F);
                bitmapWrapper.blurred = bitmapWrapper.bitmapBlur.blur(bitmapWrapper.source, radius);
                blurred = bitmapWrapper.blurred;
            }
        } catch (Throwable t) {
            // Catching Throwable also covers errors such as running out of memory while blurring.
            // If the cache lookup itself threw, original is still null, so both slots come back
            // null.
            Log.e(TAG, "Error downloading image: " + url, t);
            ErrorReporter.report(ErrorRecord.of(t, null));
            // When only the blur step failed, the original image stands in for the blurred one.
            blurred = original;
        }
        return new Bitmap[]{original, blurred};
    }

    public final void start(String... src) {
        // When InternalSettings.isParallelImageLoading reports true, tasks go to the shared thread
        // pool and run in parallel; otherwise execute() uses the platform default executor.
        if (com.facebook.ads.internal.InternalSettings.isParallelImageLoading(context)) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, src);
        } else {
            execute(src);
        }
    }

    @Override
    protected Bitmap[] doInBackground(String... src) {
        return download(src);
    }

    @Override
    protected void onPostExecute(Bitmap[] result) {
        // Runs on the UI thread. A null original clears the view's image.
        if (imageView != null) {
            imageView.setImageBitmap(result[0]);
        }
        if (receiver != null) {
            // The receiver is called even when both images are null.
            receiver.setImages(result[0], result[1]);
        }
        // listener is told only after the view and callback have received the bitmaps.
        if (listener != null) {
            listener.onImageHandedOn();
        }
    }
}
