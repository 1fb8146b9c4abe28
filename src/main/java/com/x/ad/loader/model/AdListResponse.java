/*
 * Parses the ad list JSON body into a response holding a status code, strategy name, total count,
 * usage switch and parsed items. parseResponse reads with opt lookups, so missing numbers become 0
 * and missing strings become "". It returns null only when the body is not a JSON object. toString
 * writes the fields and every item in one line for logging.
 */
package com.x.ad.loader.model;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdListResponse {

    private int code;
    private String info;
    private List<AdItemResponse> items;
    /**
     * Count reported by the server, which can differ from the number of items; AdLoader compares
     * it with 10.
     */
    private int totalCount;
    private String strategyName;
    private long configTime;// get_ad_config_time
    private int adUsageSwitch; //ad_usage_switch

    public final int getAdUsageSwitch() {
        return adUsageSwitch;
    }

    public final int getCode() {
        return code;
    }

    public final List<AdItemResponse> getItems() {
        return items;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final String getStrategyName() {
        return strategyName;
    }


    /**
     * On success the item list is never null. Entries for which AdItemResponse.parse returns null
     * are skipped, so a three-entry "data" array with one null parse gives two items.
     */
    public static AdListResponse parseResponse(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            AdListResponse adListResponse = new AdListResponse();
            adListResponse.code = json.optInt("code");
            adListResponse.configTime = json.optLong("get_ad_config_time");
            adListResponse.adUsageSwitch = json.optInt("ad_usage_switch");
            adListResponse.info = json.optString("info");
            adListResponse.strategyName = json.optString("strategy_name");
            adListResponse.totalCount = json.optInt("totalCount");
            // A missing or non-array "data" gives an empty list, not null.
            JSONArray items = json.optJSONArray("data");
            List itemList = new LinkedList();
            if (items != null) {
                int len = items.length();
                for (int index = 0; index < len; index++) {
                    AdItemResponse currentItem = AdItemResponse.parse(items.optJSONObject(index));
                    if (currentItem != null) {
                        itemList.add(currentItem);
                    }
                }
            }

            adListResponse.items = itemList;
            return adListResponse;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ad_usage_switch:");
        buffer.append(adUsageSwitch);
        buffer.append(" code:");
        buffer.append(code);
        buffer.append(" get_ad_config_time:");
        buffer.append(configTime);
        buffer.append(" info:");
        buffer.append(info);
        buffer.append(" strategy_name:");
        buffer.append(strategyName);
        buffer.append(" totalCount:");
        buffer.append(totalCount);
        buffer.append(" data:");

        // Items are appended one after another with no separator between them.
        for (AdItemResponse adItem : items) {
            buffer.append(adItem.toString());
        }
        return buffer.toString();
    }
}
