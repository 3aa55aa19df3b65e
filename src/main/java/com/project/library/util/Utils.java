/*
 * Gathers static helpers for external-storage paths and deletion, the screen width, package
 * version lookup, hiding the soft keyboard, and checking user input with precompiled regular
 * expressions. Storage paths start at Environment's external storage root; app folders add
 * AppContext.mMainContext's package name. Both are returned ending in a separator so callers can
 * append a file name. mScreenWidth is shared static state that stays 0 until initScreenSize runs
 * with an activity. Every input check returns false for null instead of throwing.
 */
package com.project.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.project.library.app.AppContext;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 存储、设备信息与输入校验
 */
public class Utils {

    /**
     * 屏幕宽度（像素），由 initScreenSize 设置
     */
    public static int mScreenWidth;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 中国大陆手机号：1 开头 11 位
     */
    private static final Pattern MOBILE_CN = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 其他地区：5 到 15 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^\\d{5,15}$");
    /**
     * Requires at least one character, all of them 0-9, so "" and "-1" are not numeric.
     */
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    /**
     * Used with find(), so one listed character anywhere is enough. It covers ASCII and full-width
     * Chinese punctuation, but not '-', '_' or spaces.
     */
    private static final Pattern EX_CHAR = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]");

    /**
     * 外部存储根目录，以分隔符结尾
     */
    public static String getSDRootDir() {
        // The trailing File.separator lets callers concatenate a name directly, for example the
        // root plus "dataCache".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 应用在外部存储中的目录（不存在时创建），如 getFolderDir("dataCache")
     */
    public static String getFolderDir(String name) {
        // The path is root/<package name>/name, and mkdirs also creates any missing parents. Its
        // result is ignored, so the returned path may not exist.
        File dir = new File(getSDRootDir() + AppContext.mMainContext.getPackageName() + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The result ends with a separator, like getSDRootDir, for example …/<package>/dataCache/.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 外部存储是否可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void initScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width in pixels of the default display is kept.
        mScreenWidth = dm.widthPixels;
    }

    /**
     * 版本名，取不到时为 ""
     */
    public static String getVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A package that is not installed and a package without a versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到时为 0
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // 0 means the package was not found.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught, which turns an unknown package name into null
            // for the two version getters.
            return null;
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        // The focused view supplies the window token. When nothing has focus, the decor view of
        // the same window gives that token, so the keyboard can still be hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 手机号校验；countryNumber 如 "+86"，为 null 时按其他地区规则
     */
    public static boolean isMobile(String tel, String countryNumber) {
        if (tel == null) {
            return false;
        }
        // Only the exact string "+86" selects the mainland rule: 13812345678 passes and
        // 12812345678 fails. "86" or any other code falls back to 5 to 15 digits, with no prefix
        // or separators allowed.
        if ("+86".equals(countryNumber)) {
            return MOBILE_CN.matcher(tel).matches();
        }
        return MOBILE.matcher(tel).matches();
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 是否含有特殊字符
     */
    public static boolean compileExChar(String str) {
        return str != null && EX_CHAR.matcher(str).find();
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteSDCardFolder(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. If
        // listFiles returns null, only the final delete is tried.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteSDCardFolder(child);
                }
            }
        }
        // delete's result is ignored, so entries that cannot be deleted are left without notice.
        file.delete();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
