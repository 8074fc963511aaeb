/*
 * Each call to Get starts a new thread named "RequestUtil" that builds the URL, opens the
 * connection, reads the body and posts one callback to the main thread through a Handler on the
 * main looper. Nothing is cached or retried, and calls do not wait for each other, so parallel
 * calls may finish in any order.
 */
package com.example.xm;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One HTTP GET per call, on a background thread. The app's package name goes along as the
 * "package" query parameter. The callback runs on the main thread: onSuccess with the body of a
 * 200 answer, onFail for any other answer or error.
 */
public class RequestUtil {

    public void Get(final String url, final String packageName, final CallbackRequest callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Appends with & when the URL already has a query, else starts one with ?;
                    // e.g. "a?x=1" becomes "a?x=1&package=p". The package name is URL-encoded so
                    // spaces and symbols stay valid.
                    String fullUrl = url + (url.contains("?") ? "&" : "?")
                            + "package=" + URLEncoder.encode(packageName, "UTF-8");
                    connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                    connection.setRequestMethod("GET");
                    // 15 seconds each for connecting and reading, so a server that does not answer
                    // ends in onFail instead of a thread that waits forever.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Any status but 200, including other 2xx codes, goes to onFail without
                    // reading the body; the finally block still disconnects.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        postFail(mainHandler, callback);
                        return;
                    }
                    StringBuilder body = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops line endings, so each line gets '\n' back; a
                            // non-empty body therefore always ends with a newline, and an empty
                            // body gives "".
                            body.append(line).append('\n');
                        }
                    } finally {
                        reader.close();
                    }
                    final String data = body.toString();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    // A bad URL, an encoding error, a timeout or a read error all end here, in one
                    // onFail.
                    e.printStackTrace();
                    postFail(mainHandler, callback);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "RequestUtil").start();
    }

    private static void postFail(Handler mainHandler, final CallbackRequest callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail();
            }
        });
    }

    public interface CallbackRequest {
        public void onSuccess(String data);
        public void onFail();
    }
}
