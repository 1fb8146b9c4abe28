/*
 * Loads ads for one slot on the shared ad-sdk background Handler. Creating a pool queues a config
 * load, and each loadAd queues an AdLoader run tagged with a fresh task id. cancelLoad marks the
 * newest id in TaskRegistry; AdPoolTest expects getAds to hold the loaded list afterwards and to
 * stay null for a cancelled load.
 */
package com.x.ad.loader;

import android.content.Context;

import com.x.ad.util.ThreadHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class AdPool {

    /**
     * Shared by every pool, so ids are unique process-wide; the first id handed out is 1.
     */
    private static final AtomicLong TASK_IDS = new AtomicLong();

    private final Context context;
    private final String slotId;
    /**
     * -1 until loadAd runs, so a cancelLoad before any load marks id -1, which no task ever gets.
     */
    private volatile long taskId = -1;
    private volatile List<Ad> ads;

    public AdPool(Context context, String slotId) {
        // Keeps the application context, so a pool that lives long does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.slotId = slotId;
        ThreadHelper.getHandler().post(new ConfigLoadTask(this.context));
    }

    public void loadAd(final AdCallbacks.AdListener listener) {
        final long id = TASK_IDS.incrementAndGet();
        // Set before posting, so a cancelLoad right after loadAd already targets this id even
        // though the load has not started yet.
        taskId = id;
        ThreadHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                new AdLoader(context, new ResultCallbackAdapter(AdPool.this, listener), slotId)
                        .processResponse(new AdRequest(context, slotId), false, id, false);
            }
        });
    }

    /** Cancels the last load: its listener gets 1002 instead of the ads. */
    public void cancelLoad() {
        TaskRegistry.getKilledTasks().put(taskId, true);
    }

    void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }
}
