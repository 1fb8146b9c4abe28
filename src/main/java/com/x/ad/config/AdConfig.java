/*
 * Holds process-wide ad and refer settings in static fields with defaults, filled from local
 * storage and from a remote fetch. loadLocalConfig reads the stored values once per process, using
 * the current fields as fallbacks. fetchRemoteConfig posts an AdConfigFetcher to the shared
 * handler, which fills the fields through parseConfigJson and writes them back with SdkUtils.
 * configRequesting stops a second fetch from being queued until the fetcher clears it.
 */
package com.x.ad.config;

import android.content.Context;

import com.x.ad.util.SdkUtils;
import com.x.ad.util.ThreadHelper;

import org.json.JSONObject;

public final class AdConfig {


	/**
	 * Millisecond time when the last fetch was queued; 0 until the first one, so the first
	 * elapsed-time check in AdLoader sees a very large gap.
	 */
	public static long lastUpdateTime = 0;

	static int referOpenSwitch = 0;
	static int referBlockSwitch = 0;
	static int referBlockAutoOpenSwitch = 0;
	static int referBlockMonitorOpenSwitch = 0;
	static int referBlockMonitorLastMinutes = 5;
	/**
	 * Refresh interval in hours; AdLoader converts it to milliseconds.
	 */
	static int adConfigUpdateInterval = 24;
	
	public static boolean configLoaded = false;
	public static boolean configRequesting = false;

	/**
	 * A field changes only when its section object exists, but inside a section optInt gives 0 for
	 * a missing key. For example, a "refer" object without REFER_BLOCK_MONITOR_LAST_MINUTES sets
	 * that value from 5 to 0. Returns false only if an exception is thrown.
	 */
	static boolean parseConfigJson(JSONObject dataJson) {
		try {
			JSONObject ad = dataJson.optJSONObject("ad");
			if (ad != null) {
				adConfigUpdateInterval = ad.optInt("AD_CONFIG_UPDATE_INTERVAL");
			}
			JSONObject refer = dataJson.optJSONObject("refer");
			if (refer != null) {
				referOpenSwitch = refer.optInt("REFER_OPEN_SWITCH");
				referBlockSwitch = refer.optInt("REFER_BLOCK_SWITCH");
				referBlockAutoOpenSwitch = refer.optInt("REFER_BLOCK_AUTO_OPEN_SWITCH");
				referBlockMonitorOpenSwitch = refer.optInt("REFER_BLOCK_MONITOR_OPEN_SWITCH");
				referBlockMonitorLastMinutes = refer.optInt("REFER_BLOCK_MONITOR_LAST_MINUTES");
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}

	public static int getReferBlockSwitch(){
		return referBlockSwitch;
	}

	public static int getReferBlockAutoOpenSwitch(){
		return referBlockAutoOpenSwitch;
	}
	
	public static int getReferBlockMonitorOpenSwitch(){
		return referBlockMonitorOpenSwitch;
	}
	
	public static int getReferBlockMonitorLastMinutes(){
		return referBlockMonitorLastMinutes;
	}

	public static int getAdConfigUpdateInterval(){
		return adConfigUpdateInterval;
	}

	public static void loadLocalConfig(Context context){
		// Runs only once, so later calls keep the in-memory values, including any set by a remote
		// fetch.
		if (configLoaded == false) {
			adConfigUpdateInterval = SdkUtils.getInt(
					context,
					adConfigUpdateInterval,
					"AD_CONFIG_UPDATE_INTERVAL");
			referOpenSwitch = SdkUtils.getInt(context, referOpenSwitch, "REFER_OPEN_SWITCH");
			referBlockSwitch = SdkUtils.getInt(context, referBlockSwitch, "REFER_BLOCK_SWITCH");
			referBlockAutoOpenSwitch = SdkUtils.getInt(context, referBlockAutoOpenSwitch, "REFER_BLOCK_AUTO_OPEN_SWITCH");
			referBlockMonitorOpenSwitch = SdkUtils.getInt(context, referBlockMonitorOpenSwitch, "REFER_BLOCK_MONITOR_OPEN_SWITCH");
			referBlockMonitorLastMinutes = SdkUtils.getInt(context, referBlockMonitorLastMinutes, "REFER_BLOCK_MONITOR_LAST_MINUTES");
			configLoaded = true;
		}
	}

	/**
	 * synchronized makes the check and set of configRequesting atomic among callers of this
	 * method; AdConfigFetcher clears the flag without taking this lock.
	 */
	public static synchronized void fetchRemoteConfig(Context context) {
		if (configRequesting==false) {
			// The time is stamped when the fetch is queued, not when it completes, so the interval
			// is counted from the request.
			lastUpdateTime = System.currentTimeMillis();
			configRequesting = true;
			ThreadHelper.getHandler().post(new AdConfigFetcher(context));
		}
	}
	
}
