package com.evlador.push.trace;

import android.content.Context;

import com.evlador.push.identifier.PushIdentifier;

public final class PushTrace {

    /** Starts the push SDK off the main thread: the uid lookup, then the new-user report. */
    public static Thread start(Context context) {
        final Context appContext = context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PushIdentifier.fetchUid(appContext);
                new TraceReporter(appContext).run();
            }
        }, "push-sdk");
        thread.start();
        return thread;
    }
}
