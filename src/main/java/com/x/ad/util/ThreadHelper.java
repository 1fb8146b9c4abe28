/*
 * Lazily starts one HandlerThread named ad-sdk and hands out its Handler; the synchronized getter
 * lets concurrent first calls share one thread.
 */
package com.x.ad.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadHelper {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("ad-sdk");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
