package com.facebook.ads.internal.i;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class r {
    static final int a = Runtime.getRuntime().availableProcessors();
    static final ExecutorService b = Executors.newFixedThreadPool(r.a);

    private static volatile boolean f = true;

    final Bitmap c;
    final BitmapBlur e;
    Bitmap d;

    public r(Bitmap sourceBitmap) {
        this.c = sourceBitmap;
        e = new BoxBlur();
    }
}
