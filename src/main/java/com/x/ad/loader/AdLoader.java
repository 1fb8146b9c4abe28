/*
 * Loads a list of ads for one slot over HTTP and passes the result to a list listener.
 * processResponse fetches the request URL and parses the body with AdListResponse. It merges the
 * items into strategyItems without duplicates, starts a config refresh when the interval has
 * passed, and maps each item to an Ad with empty-string defaults. Before notifying, it checks
 * TaskRegistry for a kill mark on the task id. The success and error paths both clear callback
 * afterwards. Calls on one loader share strategyItems, retryCount and callback.
 */
package com.x.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.x.ad.config.AdConfig;
import com.x.ad.loader.model.AdItemResponse;
import com.x.ad.loader.model.AdListResponse;
import com.x.ad.util.CallbackHelper;
import com.x.ad.util.HttpHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AdLoader {

    /**
     * Rebuilt on each successful parse and handed to the success notification as this loader's own
     * list.
     */
    public List<Ad> adList;
    public String slotId;
    private Context context;
    private String responseText;
    private AdRequest request;
    AdCallbacks.ListListener callback;
    /**
     * Starts at 1 and is reset to 1 after each successful parse.
     */
    private int retryCount;
    /**
     * Collects unique items across calls on this loader, compared with AdItemResponse.equals; it
     * is never cleared here, so items from earlier responses stay in later ad lists.
     */
    List<AdItemResponse> strategyItems;
    private long requestElapsedMs;

    public AdLoader(Context appContext, AdCallbacks.ListListener listener, String slot) {
        retryCount = 1;
        strategyItems = null;
        requestElapsedMs = 0L;
        context = appContext;
        callback = listener;
        adList = new LinkedList();
        slotId = slot;
    }

    public final void processResponse(AdRequest adRequest, boolean refresh, long taskId, boolean preload) {
        request = adRequest;
        String requestUrl = adRequest.toString();
        long startTime = System.currentTimeMillis();
        responseText = HttpHelper.request(requestUrl, "");
        // Milliseconds spent in the HTTP call, kept on this loader.
        requestElapsedMs = System.currentTimeMillis() - startTime;

        try {
            // A null or empty body is reported as 1005 without parsing.
            if(TextUtils.isEmpty(responseText)) {
                reportError("response is empty", 1005);
                return;
            }

            AdListResponse response = AdListResponse.parseResponse(responseText);
            // parseResponse always sets a non-null list, so an empty "data" array passes this
            // check; it ends as 1001 unless strategyItems already holds items from earlier calls.
            if(response != null && response.getCode() == 200 && response.getItems() != null) {
                String strategyName = response.getStrategyName();
                int adUsageSwitch = response.getAdUsageSwitch();
                List<AdItemResponse> items = response.getItems();
                if(strategyItems == null) {
                    strategyItems = new LinkedList();
                }

                if(retryCount<=1) {
                    Iterator<AdItemResponse> itemIterator = items.iterator();
                    while (itemIterator.hasNext()) {
                        AdItemResponse item = itemIterator.next();
                        if (!strategyItems.contains(item)) {
                            strategyItems.add(item);
                        }
                    }
                    // A second request needs retryCount at 0 and a total above 10. retryCount is
                    // raised to 1 before recursing, so the nested call still merges items but does
                    // not recurse again.
                    if (retryCount <= 0 && response.getTotalCount()> 10) {
                        ++retryCount;
                        processResponse(request, refresh, taskId, preload);
                        return;
                    }
                }

                // Elapsed milliseconds since the last fetch was queued. With an interval of 24,
                // maxUpdate is 86,400,000, so a fetch queued 25 hours ago triggers a refresh;
                // fetchRemoteConfig itself skips the call while a fetch is pending.
                long lastUpdate = System.currentTimeMillis() - AdConfig.lastUpdateTime;
                long maxUpdate = AdConfig.getAdConfigUpdateInterval() * 60 * 60 * 1000;
                if (lastUpdate > maxUpdate) {
                    AdConfig.fetchRemoteConfig(context);
                }

                // Puts the loader back into merge mode for the next call.
                retryCount = 1;
                adList.clear();

                Ad ad;
                // The loop's update step adds each ad after its body runs, so every item in
                // strategyItems yields one Ad, in list order.
                for(Iterator<AdItemResponse> strategyIterator = strategyItems.iterator(); strategyIterator.hasNext(); adList.add(ad)) {
                    AdItemResponse item = strategyIterator.next();
                    ad = new Ad();
                    if(!TextUtils.isEmpty(item.getPackageName())) {
                        ad.setPackageName(item.getPackageName());
                    } else {
                        ad.setPackageName("");
                    }

                    if(!TextUtils.isEmpty(item.getTitle())) {
                        ad.setTitle(item.getTitle());
                    } else {
                        ad.setTitle("");
                    }

                    if(!TextUtils.isEmpty(item.getDescription())) {
                        ad.setDescription(item.getDescription());
                    } else {
                        ad.setDescription("");
                    }

                    ad.setRating(item.getRating());
                    ad.setInstallCount(item.getInstallCount());
                    if(!TextUtils.isEmpty(item.getIconUrl())) {
                        ad.setIconUrl(item.getIconUrl());
                    } else {
                        ad.setIconUrl("");
                    }

                    if(!TextUtils.isEmpty(item.getImageUrl())) {
                        ad.setImageUrl(item.getImageUrl());
                    } else {
                        ad.setImageUrl("");
                    }

                    if(!TextUtils.isEmpty(item.getClickUrl())) {
                        ad.setClickUrl(item.getClickUrl());
                    } else {
                        ad.setClickUrl("");
                    }

                    if(!TextUtils.isEmpty(item.getCacheType())) {
                        ad.setCacheType(item.getCacheType());
                    } else {
                        // A missing cache type defaults to "PRELOAD_CACHE", while the other text
                        // fields default to the empty string.
                        ad.setCacheType("PRELOAD_CACHE");
                    }

                    ad.setPriority(item.getPriority());
                    if(!TextUtils.isEmpty(item.getCategory())) {
                        ad.setCategory(item.getCategory());
                    } else {
                        ad.setCategory("");
                    }

                    if(!TextUtils.isEmpty(item.getAdId())) {
                        ad.setAdId(item.getAdId());
                    } else {
                        ad.setAdId("");
                    }

                    if(!TextUtils.isEmpty(item.getImpressionUrl())) {
                        ad.setImpressionUrl(item.getImpressionUrl());
                    } else {
                        ad.setImpressionUrl("");
                    }

                    if(!TextUtils.isEmpty(item.getCallToAction())) {
                        ad.setCallToAction(item.getCallToAction());
                    } else {
                        ad.setCallToAction("");
                    }
                    ad.setExpireTime(item.getExpireTime());
                    ad.setSlotId(slotId);
                    ad.setStrategyName(strategyName);
                    ad.setTrackUrls(item.getTrackUrls());
                    ad.setAdUsageSwitch(adUsageSwitch);

                    // Each ad gets its own extras map, with the strategy name under "strategy".
                    Map extras = new HashMap();
                    extras.put("strategy", response.getStrategyName());
                    ad.setExtras(extras);
                }

                // The kill mark is read and removed before any check, so the entry is cleared even
                // when the empty-list error returns first.
                Boolean killed = TaskRegistry.getKilledTasks().get(taskId);
                TaskRegistry.getKilledTasks().remove(taskId);
                // The empty-list check comes first, so a killed task with no ads is reported as
                // 1001, not 1002.
                if(adList.size() <= 0) {
                    reportError("Ad is null after filtered, maybe this app is already installed in this device", 1001);
                    return;
                }

                if (killed!=null && killed){
                    reportError("current thread is already killed", 1002);
                    return;
                }

                CallbackHelper.notifyUpdateSuccess(callback, "update success", adList);
                // Clearing the listener means any later report from this loader passes null to
                // CallbackHelper.
                callback = null;

            } else {
                reportError("responseBody is empty", 1004);
                return;
            }
        } catch (Exception e) {
            // Any exception from parsing, mapping or the success notification itself is reported
            // as code 1000.
            reportError("response parse error", 1000);
            return;
        }

    }

    /**
     * Reports the failure, then clears the listener as the success path does.
     */
    private void reportError(String message, int code) {
        CallbackHelper.notifyUpdateFailed(callback, message, code);
        callback = null;
    }

}
