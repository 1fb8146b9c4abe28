/*
 * Delivers SDK results to app listeners on the main thread: each notify method wraps the listener
 * call in a lambda and posts it to a Handler on the main Looper, so the calling background thread
 * returns at once.
 */
package com.x.ad.util;

import android.os.Handler;
import android.os.Looper;

import com.x.ad.loader.Ad;
import com.x.ad.loader.AdCallbacks;

import java.util.List;

public final class CallbackHelper {

    private static void post(Object listener, Runnable call) {
        // A null listener drops the result before any Handler is built; the lambda reads the
        // listener only when it runs, after this check.
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    public static void notifyUpdateSuccess(final AdCallbacks.ListListener listener, final String msg, final List<Ad> ads) {
        post(listener, () -> listener.onSuccess(msg, ads));
    }

    public static void notifyUpdateFailed(final AdCallbacks.ListListener listener, final String msg, final int code) {
        post(listener, () -> listener.onFailure(msg, code));
    }

    public static void notifyAdLoaded(final AdCallbacks.AdListener listener, final Ad ad) {
        post(listener, () -> listener.onAdLoaded(ad));
    }

    public static void notifyAdFailed(final AdCallbacks.AdListener listener, final String msg, final int code) {
        post(listener, () -> listener.onAdFailed(msg, code));
    }
}
