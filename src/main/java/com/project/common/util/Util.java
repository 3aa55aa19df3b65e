/*
 * Standalone helpers for language detection, share-platform labels, printing, connectivity,
 * view-count formatting, file deletion and the stored location country. isZh is the common
 * language switch and is used by formatViewCount and CountryActivity. getCountry instead reads the
 * "Language" preference directly.
 */
package com.project.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.print.PrintHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.project.library.R;
import com.project.library.app.AppContext;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用通用工具
 */
public class Util {

    /**
     * 界面语言是否为中文（context 的资源语言，随偏好 "Language"）
     */
    public static boolean isZh(Context context) {
        // Matches "zh" and any language code starting with it. When the preference is set, the
        // context's resources carry the locale applied by BaseActivity.attachLanguage.
        return context.getResources().getConfiguration().locale.getLanguage().startsWith("zh");
    }

    /**
     * 分享平台的显示名称
     */
    public static String toShareMedia(Context context, SHARE_MEDIA media) {
        switch (media) {
            case QQ:
                return context.getString(R.string.share_qq);
            case QZONE:
                return context.getString(R.string.share_qqzone);
            case WEIXIN:
                return context.getString(R.string.share_wechat);
            case WEIXIN_CIRCLE:
                return context.getString(R.string.share_moments);
            case SINA:
                return context.getString(R.string.share_weibo);
            case FACEBOOK:
                return context.getString(R.string.share_facebook);
            case TWITTER:
                return context.getString(R.string.share_twitter);
            default:
                // Platforms without a string resource show the enum constant's name.
                return media.toString();
        }
    }

    /**
     * 系统打印（图片缩放至纸张内）
     */
    public static void print(Context context, Bitmap bitmap) {
        PrintHelper printHelper = new PrintHelper(context);
        // SCALE_MODE_FIT fits the whole image on the page; the app name is used as the print job
        // name.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap(context.getString(R.string.app_name), bitmap);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }

    /**
     * 浏览次数：中文 12345 → "1.2万"，其他 12345 → "12.3K"、1234567 → "1.2M"；小于单位时原样显示，小数舍去
     */
    public static String formatViewCount(Context context, int count) {
        if (isZh(context)) {
            // Below the unit the raw number is returned, so 9999 shows as "9999" in Chinese.
            if (count < 10000) {
                return String.valueOf(count);
            }
            return oneDecimal(count, 10000) + "万";
        }
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return oneDecimal(count, 1000) + "K";
        }
        // For example, 999999 is under a million and gives 999.9, shown as "999.9K"; 1500000 gives
        // "1.5M".
        return oneDecimal(count, 1000000) + "M";
    }

    private static String oneDecimal(int count, int unit) {
        // DOWN truncates to one decimal and stripTrailingZeros drops a trailing ".0". So
        // 20000/10000 = 2.0 becomes "2", and 12345/1000 = 12.345 becomes "12.3".
        return new BigDecimal(count).divide(new BigDecimal(unit), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * 删除文件或文件夹（含文件夹本身）
     */
    public static void deleteSDCardFolder(File file) {
        Utils.deleteSDCardFolder(file);
    }

    /**
     * 删除文件夹中的全部内容，保留文件夹本身
     */
    public static void deleteFolderFile(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null when folder is not a directory or cannot be read; nothing is
        // deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            Utils.deleteSDCardFolder(file);
        }
    }

    /**
     * 本机所在国家：[区号（如 "+86"），国家名（界面为中文时取中文名，否则英文名）]；
     * 来自 MainActivity 写入的偏好 "location_country"，没有时为 null
     */
    public static List<String> getCountry() {
        String json = SharedPreferenceUtil.getInstance().getString("location_country");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes fastjson throw here; a missing key gives a null entry in the
        // returned list.
        JSONObject country = JSON.parseObject(json);
        String language = SharedPreferenceUtil.getInstance().getString("Language");
        if (StringUtil.isEmpty(language)) {
            // With no saved preference, AppContext.mSystemLanguage decides. If that is null as
            // well, the English name is used.
            language = AppContext.mSystemLanguage;
        }
        List<String> list = new ArrayList<>();
        list.add(country.getString("countryNumber"));
        list.add(language != null && language.contains("zh") ? country.getString("countryName") : country.getString("countryNameEn"));
        return list;
    }
}
