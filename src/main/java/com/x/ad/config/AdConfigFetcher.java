/*
 * Fetches the remote ad configuration on a handler thread and stores it. run builds a query of app
 * key, device id, SDK version, advertising id and sub-channel plus a signature. It sends the query
 * to the test or production endpoint depending on EnvConfig.isTest. AdConfig.parseConfigJson then
 * updates the static fields, which are saved with SdkUtils.putInt. configRequesting is cleared at
 * the end so AdConfig.fetchRemoteConfig can queue another fetch.
 */
package com.x.ad.config;

import android.content.Context;

import com.x.ad.util.HttpHelper;
import com.x.ad.util.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AdConfigFetcher implements Runnable {

    final Context appContext;

    AdConfigFetcher(Context context) {
        appContext = context;
    }

    @Override
    public final void run() {
        String urlParams = "app_key=" + SdkUtils.getAppKey(appContext)
                + "&duid=" + SdkUtils.getDuid(appContext)
                + "&sdk_version=" + SdkUtils.getSdkVersion()
                + "&gaid=" + SdkUtils.getGaid(appContext)
                + "&sub=" + SdkUtils.getSubChannel(appContext);

        // The signature input is app key, device id and SDK version joined in this order with no
        // separator; changing the order changes the vs value.
        String vs = SdkUtils.getAppKey(appContext)+SdkUtils.getDuid(appContext)+SdkUtils.getSdkVersion();
        urlParams = urlParams+"&vs="+SdkUtils.getSignature(appContext,vs);

            String response;
            if (EnvConfig.isTest) {
                response = HttpHelper.request(
                        "http://testapi.adsdk.example/api/getADConfig",
                        urlParams);
            } else {
                response = HttpHelper.request(
                        "http://api.adsdk.example/api/getADConfig",
                        urlParams);
            }
            // A body that is not a valid JSON object raises JSONException, and nothing is stored.
            try {
                JSONObject res = new JSONObject(response);
                if (AdConfig.parseConfigJson(res)) {
                    // Every field is saved, including ones the response left unchanged, so storage
                    // matches memory for the next loadLocalConfig.
                    SdkUtils.putInt(
                            appContext,
                            AdConfig.adConfigUpdateInterval,
                            "AD_CONFIG_UPDATE_INTERVAL");
                    SdkUtils.putInt(appContext, AdConfig.referOpenSwitch, "REFER_OPEN_SWITCH");
                    SdkUtils.putInt(appContext, AdConfig.referBlockSwitch, "REFER_BLOCK_SWITCH");
                    SdkUtils.putInt(appContext, AdConfig.referBlockAutoOpenSwitch, "REFER_BLOCK_AUTO_OPEN_SWITCH");
                    SdkUtils.putInt(appContext, AdConfig.referBlockMonitorOpenSwitch, "REFER_BLOCK_MONITOR_OPEN_SWITCH");
                    SdkUtils.putInt(appContext, AdConfig.referBlockMonitorLastMinutes, "REFER_BLOCK_MONITOR_LAST_MINUTES");
                }
            } catch (JSONException e) {
                // no op
            }
            // Reached after both success and JSON failure, which lets AdConfig.fetchRemoteConfig
            // queue a new request.
            AdConfig.configRequesting = false;
    }
}
