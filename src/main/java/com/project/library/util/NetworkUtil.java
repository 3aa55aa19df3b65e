/*
 * Checks connectivity in two ways. The synchronous check reads the system's active network record.
 * The asynchronous check requests a URL with an HTTP GET on a pool thread, using 5-second connect
 * and read timeouts, and hands a boolean back on the main thread through AppContext's shared
 * handler.
 */
package com.project.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.project.library.app.AppContext;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.mMainContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated like having no active network, so the method
        // reports false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 在后台线程 GET 指定地址，结果（能否访问）在主线程通过 callback.compareTo 回调
     */
    public static void isNetWorkAvailableOfGet(final String url, final Comparable<Boolean> callback) {
        // The request runs on PoolFIFOExecutor's thread because network I/O is not allowed on the
        // main thread, so this method returns at once.
        PoolFIFOExecutor.exe(new Runnable() {
            @Override
            public void run() {
                boolean available = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    int code = conn.getResponseCode();
                    // Only 2xx and 3xx statuses count as reachable, so a 404 or 500 reports false.
                    // Timeouts and other exceptions reach the catch and report false too.
                    available = code >= 200 && code < 400;
                } catch (Exception e) {
                    available = false;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The value is copied into a final local because the anonymous Runnable can only
                // capture effectively final variables, and available is reassigned above.
                final boolean result = available;
                // The result is posted to the main-thread handler so the callback may touch views.
                // compareTo only carries the boolean, and its int result is ignored.
                AppContext.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.compareTo(result);
                    }
                });
            }
        });
    }
}
