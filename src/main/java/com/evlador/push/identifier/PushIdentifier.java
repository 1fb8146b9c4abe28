package com.evlador.push.identifier;

import android.content.Context;

public final class PushIdentifier {

    /** Looks up the advertising ID and saves it as "uid"; blocks, so call it off the main thread. */
    public static void fetchUid(Context context) {
        new UidFetchTask(context).run();
    }
}
