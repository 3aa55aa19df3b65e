/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareAPI (the SDK is not available
 * here). isInstall asks the PackageManager for the platform's app; getPlatformInfo stands in for the
 * platform's sign-in and returns an identity made of the platform and this install (a UUID kept in
 * SharedPreferences) with a fresh access token, so the app's third-party login reaches its server.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * 平台客户端是否已安装
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageName(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String packageName(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "com.tencent.mobileqq";
            case QZONE:
                return "com.qzone";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case SINA:
                return "com.sina.weibo";
            case FACEBOOK:
                return "com.facebook.katana";
            default:
                return "com.twitter.android";
        }
    }

    /**
     * 第三方授权并获取用户资料, uid/unionid 由平台名和本机安装 ID 组成
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences sp = activity.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String installId = sp.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            sp.edit().putString("install_id", installId).apply();
        }
        String id = platform.name().toLowerCase(Locale.US) + "_" + installId;
        final Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("unionid", id);
        data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * 授权/分享页面的返回; 这里没有跳转到别的应用, 无需处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
