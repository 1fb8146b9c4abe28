/*
 * Wraps the "push_sdk" SharedPreferences file and the PackageManager for the push code: string and
 * int settings read back as "" or 0 when never written, manifest meta-data read as text, and
 * package presence and version checks. A NameNotFoundException is turned into a default ("" or
 * false) rather than thrown, so callers need no try blocks for it.
 */
package com.evlador.push.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class SettingsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value is visible to getString at
        // once in this process.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getConfigString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data; any stored type is turned
            // into text, so an integer value 5 comes back as "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void log(String msg) {
        Log.d("PushSdk", msg);
    }
}
