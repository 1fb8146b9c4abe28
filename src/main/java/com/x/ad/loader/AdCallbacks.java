/*
 * Declares listeners for a whole ad list and for one ad; each failure carries a message and
 * numeric code.
 */
package com.x.ad.loader;

import java.util.List;

public interface AdCallbacks {

    interface ListListener {
        void onSuccess(String msg, List<Ad> ads);

        void onFailure(String msg, int code);
    }

    interface AdListener {
        void onAdLoaded(Ad ad);

        void onAdFailed(String msg, int code);
    }
}
