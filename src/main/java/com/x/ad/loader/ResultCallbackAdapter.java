package com.x.ad.loader;

import com.x.ad.util.CallbackHelper;

import java.util.List;

final class ResultCallbackAdapter implements AdCallbacks.ListListener {

    final AdPool outer;
    final AdCallbacks.AdListener callback;

    ResultCallbackAdapter(AdPool pool, AdCallbacks.AdListener listener) {
        outer = pool;
        callback = listener;
    }

    @Override
    public final void onSuccess(String msg, List<Ad> ads) {
        outer.setAds(ads);
        CallbackHelper.notifyAdLoaded(callback, ads.get(0));
    }

    @Override
    public final void onFailure(String msg, int code) {
        CallbackHelper.notifyAdFailed(callback, msg, code);
    }
}
