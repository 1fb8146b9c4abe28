/*
 * Runnable that applies the stored ad settings, then queues a remote refresh unless one is
 * pending; stored values remain in use until the fetch completes.
 */
package com.x.ad.loader;

import android.content.Context;

import com.x.ad.config.AdConfig;

final class ConfigLoadTask implements Runnable {

    final Context appContext;

    ConfigLoadTask(Context context) {
        appContext = context;
    }

    @Override
    public final void run() {
        AdConfig.loadLocalConfig(appContext);
        AdConfig.fetchRemoteConfig(appContext);
    }
}
