/*
 * Keeps a lazily created singleton that reads and writes string settings in the private
 * preferences file "app_config". The SharedPreferences object is fetched from
 * AppContext.mMainContext on every call instead of being cached, so that context must be set
 * before the first read or write.
 */
package com.project.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.library.app.AppContext;

/**
 * 应用配置存储（SharedPreferences），使用 AppContext 中的应用上下文
 */
public class SharedPreferenceUtil {

    private static final String PREFS_NAME = "app_config";

    private static SharedPreferenceUtil mInstance;

    /**
     * synchronized so that two threads calling it first at the same moment cannot create two
     * instances. Every later call returns the same object.
     */
    public static synchronized SharedPreferenceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferenceUtil();
        }
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        return AppContext.mMainContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 不存在时返回 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString sees the new value, but a failed disk write is not reported.
        getPreferences().edit().putString(key, value).apply();
    }
}
