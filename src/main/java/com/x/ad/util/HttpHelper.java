/*
 * Makes a GET request and returns the body as text, or "" on failure: a status other than 200, a
 * connect longer than 5 s, a read stalled longer than 10 s, or any other IOException. A caller
 * therefore cannot tell an empty body from a failed request.
 */
package com.x.ad.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpHelper {

    public static String request(String url, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(
                    params == null || params.isEmpty() ? url : url + "?" + params).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line gets a trailing newline, so a one-line body {} comes back as "{}\n".
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (IOException e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
