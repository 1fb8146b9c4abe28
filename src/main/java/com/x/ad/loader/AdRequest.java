/*
 * Builds the ad-list URL for one slot in toString: the host chosen by EnvConfig.isTest, then the
 * app key, Android ID, SDK version, advertising ID, sub-channel, an MD5 hex of appKey + duid +
 * version, and the slot id.
 */
package com.x.ad.loader;

import android.content.Context;

import com.x.ad.config.EnvConfig;
import com.x.ad.util.SdkUtils;

public final class AdRequest {

    private final Context context;
    private final String slotId;

    public AdRequest(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    @Override
    public String toString() {
        String appKey = SdkUtils.getAppKey(context);
        String duid = SdkUtils.getDuid(context);
        // Recomputed on each call; a lookup that gives "" leaves its parameter present but empty,
        // e.g. "&gaid=" without Play services.
        return (EnvConfig.isTest ? "http://testapi.adsdk.example" : "http://api.adsdk.example")
                + "/api/getADList?app_key=" + appKey + "&duid=" + duid
                + "&sdk_version=" + SdkUtils.getSdkVersion() + "&gaid=" + SdkUtils.getGaid(context)
                + "&sub=" + SdkUtils.getSubChannel(context)
                + "&vs=" + SdkUtils.getSignature(context, appKey + duid + SdkUtils.getSdkVersion())
                + "&slot_id=" + slotId;
    }
}
