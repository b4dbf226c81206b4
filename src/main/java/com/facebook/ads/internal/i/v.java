package com.facebook.ads.internal.i;

import java.lang.ref.WeakReference;

public abstract class v<T> implements Runnable {
    /**
     * Weak, so the runnable doesn't keep its target alive; get() may return null.
     */
    public final WeakReference<T> a;

    public v(T ref) {
        this.a = new WeakReference<>(ref);
    }
}
