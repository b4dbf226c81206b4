/*
 * Creates threads named with a per-factory running number followed by the creation date as
 * year-month-day and the time as hour:minute:second, both from one millisecond value, all at one
 * fixed priority.
 */
package com.facebook.ads.internal.i;

import android.support.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Incremented before use, so the first thread is number 1; the atomic counter keeps numbers
     * distinct when threads are created concurrently.
     */
    protected final AtomicLong threadCount = new AtomicLong();
    /**
     * Priority is taken from the thread that builds the factory, not from the caller of newThread.
     */
    private int priority = Thread.currentThread().getPriority();

    @Override
    public final Thread newThread(@NonNull Runnable r) {
        // Names carry a running counter plus creation date and time. A stack size of 0 leaves the
        // default.
        Thread thread = new Thread(null, r,
                String.format(Locale.ENGLISH, "com.facebook.ads thread-%d %tF %<tT",
                        threadCount.incrementAndGet(), System.currentTimeMillis()), 0);
        thread.setPriority(priority);
        return thread;
    }
}
