/*
 * Sends one GET report of app and device details to a trace endpoint and records on the device
 * whether the server accepted it. run builds the query from SettingsStore values and Build fields
 * and picks the endpoint from the stored "koala_new" flag. It strips spaces from the URL and, on
 * HTTP 200, reads the whole body as JSON. An "errorCode" of 0 sets both "data_committed" and
 * "koala_new" to 1, so later runs use the second endpoint. Exceptions are swallowed, and the
 * stream and connection are closed in the finally block.
 */
package com.evlador.push.trace;

import android.content.Context;
import android.os.Build;

import com.evlador.push.identifier.SettingsStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class TraceReporter implements Runnable {

    final Context appContext;

    TraceReporter(Context context) {
        appContext = context;
    }

    @Override
    public void run() {

        // Default endpoint; it is replaced by the one below once an earlier report has succeeded
        // and stored "koala_new" as 1.
        String urlStr = "http://pidc.trace.example/sdk_trc/SDK_NEWUSER_01?";

        int newUserFlag = SettingsStore.getInt(appContext,"koala_new");
        if(newUserFlag==1){
            urlStr = "http://pidc.trace.example/sdk_trc/SDK_EMPTY_01?";
        }

        String app_key = SettingsStore.getConfigString(appContext,"AGENT_APPKEY");
        String sub_channel = SettingsStore.getConfigString(appContext,"SUB_CHANNEL");

        String uid = SettingsStore.getString(appContext,"uid");

        boolean playStoreInstalled = SettingsStore.isPackageInstalled(appContext, "com.android.vending");
        // Becomes "gp_store" only when the store package is reported installed; otherwise it stays
        // "no_store".
        String storePresence = "no_store";
        if(playStoreInstalled){
            storePresence = "gp_store";
        }

        String device_api = ""+ Build.VERSION.SDK_INT;
        String device_model = Build.MODEL;

        String next_url_collection = SettingsStore.getConfigString(appContext,"NEXT_URL");

        // Values are joined without URL encoding, and a null value from the store appears in the
        // query as the text "null".
        String paramsStr = "app_key=" + app_key +
                "&app_version=" + SettingsStore.getAppVersion(appContext) +
                "&app_channel=" + sub_channel +
                "&uid=" + uid +
                "&device_api=" + device_api +
                "&device_model=" + device_model +
                "&gp_store=" + storePresence +
                "&next_url=" + next_url_collection;

        urlStr = urlStr+paramsStr;

        URL url;
        HttpURLConnection connection = null;
        InputStream in = null;
        String result="";
        try {
            // Every space in the whole URL is removed, including spaces inside values, so a model
            // such as "Pixel 7" is sent as "Pixel7".
            url = new URL(urlStr.replaceAll(" ",""));
            SettingsStore.log("url == "+url.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);// 设置超时的时间
            connection.setRequestMethod("GET");// 设置请求的方式
            int responseCode = connection.getResponseCode();
            // Any response code other than 200 leaves result empty and stores nothing.
            if (responseCode==HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                if (in != null) {
                    InputStreamReader isr = new InputStreamReader(in);
                    BufferedReader br = new BufferedReader(isr);
                    String temp = "";

                    // Lines are joined again with "\n", so a JSON body split over several lines
                    // still parses as one object.
                    while ((temp = br.readLine()) != null) {
                        result += temp;
                        result += "\n";
                    }
                    if (result != null && !result.equals("")) {
                        JSONObject jsonobj = new JSONObject(result);
                        if (jsonobj.has("errorCode")) {
                            int errorCode = jsonobj.getInt("errorCode");
                            // Only errorCode 0 counts as acceptance; a missing key or any other
                            // code leaves both stored flags unchanged.
                            if (errorCode == 0) {
                                SettingsStore.putInt(appContext, "data_committed", 1);
                                SettingsStore.putInt(appContext, "koala_new", 1);
                                SettingsStore.log("commit done");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }finally {
            // Runs after success and after a swallowed exception; the stream is closed before the
            // connection is disconnected.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection!=null){
                connection.disconnect();
            }

        }

    }


}
