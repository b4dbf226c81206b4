/*
 * Base for runnables that reach their target only through a weak reference; subclasses implement
 * run against target.
 */
package com.facebook.ads.internal.i;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {
    /**
     * Weak, so the runnable doesn't keep its target alive; get() may return null.
     */
    public final WeakReference<T> target;

    public WeakRunnable(T ref) {
        this.target = new WeakReference<>(ref);
    }
}
