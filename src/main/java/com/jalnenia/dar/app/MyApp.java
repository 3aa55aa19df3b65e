/*
 * Sets up process-wide state once when the app starts, in an order where each step depends on the
 * one before. AppContext comes first, because NetUrl.initUrl reads its environment and main
 * context. The addresses come next, and their CACHE_URLS are handed to DataLoader. The stored
 * login comes last, and it sets AppContext.mToken.
 */
package com.jalnenia.dar.app;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.project.library.app.AppContext;
import com.project.library.net.data.DataLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：初始化上下文、接口地址、缓存地址、登录状态和 Facebook SDK
 */
public class MyApp extends Application {

    /**
     * 验证码倒计时（TimeButton）
     */
    public static Map<String, Long> TimeMap = new HashMap<String, Long>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this, getString(R.string.environment));
        NetUrl.initUrl();
        DataLoader.getInstance().initCacheUrls(Arrays.asList(NetUrl.CACHE_URLS));
        SessionContext.initUserInfo();
        FacebookSdk.sdkInitialize(this);
    }
}
