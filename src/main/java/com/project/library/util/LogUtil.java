/*
 * Forwards debug and error messages to android.util.Log only while AppContext.isDebug is true.
 * Otherwise every call does nothing, so no message reaches logcat.
 */
package com.project.library.util;

import android.util.Log;

import com.project.library.app.AppContext;

/**
 * 日志，只在可调试的包中输出
 */
public class LogUtil {

    public static boolean isDebug() {
        return AppContext.isDebug;
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }
}
