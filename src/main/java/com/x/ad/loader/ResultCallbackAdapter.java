/*
 * Bridges list results to a single-ad listener. On success it stores the whole list in the AdPool
 * and reports the first ad; on failure it forwards the message and code unchanged.
 */
package com.x.ad.loader;

import com.x.ad.util.CallbackHelper;

import java.util.List;

final class ResultCallbackAdapter implements AdCallbacks.ListListener {

    final AdPool pool;
    final AdCallbacks.AdListener callback;

    ResultCallbackAdapter(AdPool pool, AdCallbacks.AdListener listener) {
        this.pool = pool;
        callback = listener;
    }

    @Override
    public final void onSuccess(String msg, List<Ad> ads) {
        pool.setAds(ads);
        // Expects a non-empty list; AdLoader reports success only after checking that its list is
        // not empty.
        CallbackHelper.notifyAdLoaded(callback, ads.get(0));
    }

    @Override
    public final void onFailure(String msg, int code) {
        CallbackHelper.notifyAdFailed(callback, msg, code);
    }
}
