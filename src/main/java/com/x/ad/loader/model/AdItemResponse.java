/*
 * Parses one ad item of the list answer into a read-only value. parse reads each known key with
 * the opt getters, so a missing key gives a default instead of an exception: "" for text, 0 for
 * numbers and an empty list for track_urls.
 */
package com.x.ad.loader.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdItemResponse {

    private String packageName;
    private String title;
    private String description;
    private double rating;
    private long installCount;
    private String iconUrl;
    private String imageUrl;
    private String clickUrl;
    private String cacheType;
    private int priority;
    private String category;
    private String adId;
    private String impressionUrl;
    private String callToAction;
    private long expireTime;
    private List<String> trackUrls;

    /**
     * Returns null only for a null object; any non-null object, even {}, yields an item filled
     * with defaults.
     */
    public static AdItemResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdItemResponse item = new AdItemResponse();
        item.packageName = json.optString("package_name");
        item.title = json.optString("title");
        item.description = json.optString("description");
        // optDouble without a fallback gives NaN for a missing key, so the explicit 0 keeps an
        // unrated ad at 0.0.
        item.rating = json.optDouble("rating", 0);
        // optLong and optInt default to 0, so install_count, priority and expire_time read 0 when
        // absent.
        item.installCount = json.optLong("install_count");
        item.iconUrl = json.optString("icon_url");
        item.imageUrl = json.optString("image_url");
        item.clickUrl = json.optString("click_url");
        item.cacheType = json.optString("cache_type");
        item.priority = json.optInt("priority");
        item.category = json.optString("category");
        item.adId = json.optString("ad_id");
        item.impressionUrl = json.optString("impression_url");
        item.callToAction = json.optString("call_to_action");
        item.expireTime = json.optLong("expire_time");
        // A fresh list on each parse and never null, so callers can iterate it without a check.
        item.trackUrls = new ArrayList<String>();
        JSONArray urls = json.optJSONArray("track_urls");
        // The null test sits in the loop condition, so a missing or non-array track_urls leaves
        // the list empty; each element goes through optString, so a number 7 becomes "7".
        for (int i = 0; urls != null && i < urls.length(); i++) {
            item.trackUrls.add(urls.optString(i));
        }
        return item;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    public final double getRating() {
        return rating;
    }

    public final long getInstallCount() {
        return installCount;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final String getCacheType() {
        return cacheType;
    }

    public final int getPriority() {
        return priority;
    }

    public final String getCategory() {
        return category;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getImpressionUrl() {
        return impressionUrl;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this item.
     */
    public final List<String> getTrackUrls() {
        return trackUrls;
    }
}
