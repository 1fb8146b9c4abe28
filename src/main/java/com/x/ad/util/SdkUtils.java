/*
 * Collects the device and app values the ad requests carry: manifest keys through SettingsStore,
 * the Android ID, the advertising ID and an MD5 signature, plus int settings kept in a separate
 * "ad_sdk" preferences file. getGaid and getSignature return "" instead of throwing.
 */
package com.x.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.evlador.push.identifier.SettingsStore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;

public final class SdkUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Arguments run default first and key last, unlike SettingsStore, which takes the key first.
     */
    public static int getInt(Context context, int defaultValue, String key) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getAppKey(Context context) {
        return SettingsStore.getConfigString(context, "AGENT_APPKEY");
    }

    public static String getSubChannel(Context context) {
        return SettingsStore.getConfigString(context, "SUB_CHANNEL");
    }

    public static String getDuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSdkVersion() {
        return "1.0";
    }

    public static String getGaid(Context context) {
        try {
            // Any failure, such as Play services not being installed, yields "" rather than an
            // exception.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSignature(Context context, String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Two lowercase hex digits per digest byte, so the 16-byte MD5 gives 32 characters;
            // %02x keeps leading zeros and prints byte -1 as "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
