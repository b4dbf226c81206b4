/*
 * Pairs a source bitmap with a BoxBlur instance and a slot for its blurred result; callers run the
 * blur and store the output themselves.
 */
package com.facebook.ads.internal.i;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BlurredBitmap {
    static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(BlurredBitmap.CORE_COUNT);

    private static volatile boolean f = true;

    final Bitmap source;
    final BitmapBlur bitmapBlur;
    /**
     * Null until a caller stores a result, as ImageDownloadTask does.
     */
    Bitmap blurred;

    public BlurredBitmap(Bitmap sourceBitmap) {
        this.source = sourceBitmap;
        bitmapBlur = new BoxBlur();
    }
}
