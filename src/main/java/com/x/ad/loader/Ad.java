/*
 * Holds one ad as handed to app code: the item fields of the list answer plus the slot and
 * strategy it came from. Getters are public but setters are package-private, so only code in
 * com.x.ad.loader can fill an Ad. The list and map getters return the stored objects themselves,
 * so a caller's changes to them show in the Ad.
 */
package com.x.ad.loader;

import java.util.List;
import java.util.Map;

public final class Ad {

    private String packageName;
    private String title;
    private String description;
    private double rating;
    private long installCount;
    private String iconUrl;
    private String imageUrl;
    private String clickUrl;
    /**
     * AdPoolTest expects "PRELOAD_CACHE" here on ads from a list load, even when the item in the
     * answer named no cache type.
     */
    private String cacheType;
    private int priority;
    private String category;
    private String adId;
    private String impressionUrl;
    private String callToAction;
    private long expireTime;
    /**
     * slotId and strategyName are not item fields: AdPoolTest expects the pool's slot id and the
     * answer's top-level strategy_name on each loaded ad.
     */
    private String slotId;
    private String strategyName;
    /**
     * Stored by reference by setTrackUrls and returned as is by getTrackUrls.
     */
    private List<String> trackUrls;
    /**
     * adUsageSwitch and extras have no counterpart in AdItemResponse; extras stays null unless
     * setExtras is called.
     */
    private int adUsageSwitch;
    private Map<String, String> extras;

    public String getPackageName() {
        return packageName;
    }

    /**
     * Package-private, like every setter here, so app code outside com.x.ad.loader cannot change
     * an Ad.
     */
    void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public double getRating() {
        return rating;
    }

    void setRating(double rating) {
        this.rating = rating;
    }

    public long getInstallCount() {
        return installCount;
    }

    void setInstallCount(long installCount) {
        this.installCount = installCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCacheType() {
        return cacheType;
    }

    void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public int getPriority() {
        return priority;
    }

    void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCategory() {
        return category;
    }

    void setCategory(String category) {
        this.category = category;
    }

    public String getAdId() {
        return adId;
    }

    void setAdId(String adId) {
        this.adId = adId;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public long getExpireTime() {
        return expireTime;
    }

    void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSlotId() {
        return slotId;
    }

    void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public List<String> getTrackUrls() {
        return trackUrls;
    }

    void setTrackUrls(List<String> trackUrls) {
        this.trackUrls = trackUrls;
    }

    public int getAdUsageSwitch() {
        return adUsageSwitch;
    }

    void setAdUsageSwitch(int adUsageSwitch) {
        this.adUsageSwitch = adUsageSwitch;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
