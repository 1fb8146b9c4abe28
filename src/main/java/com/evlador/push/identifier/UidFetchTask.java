package com.evlador.push.identifier;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * Blocking advertising-ID lookup; run this off the main thread.
 */
final class UidFetchTask implements Runnable {

    final Context appContext;

    UidFetchTask(final Context context) {
        this.appContext = context;
    }

    @Override
    public void run() {
        try{
            //google play service 廣告ID 若有取得就使用
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
            SettingsStore.save(appContext, "uid", adInfo.getId());
        }catch(Exception e){
            // On failure keep a saved uid; only where none is saved store a fresh random UUID.
            if (SettingsStore.getString(appContext, "uid").isEmpty()) {
                String uuid = UUID.randomUUID().toString();
                SettingsStore.save(appContext, "uid", uuid);
            }
        }
    }

}
