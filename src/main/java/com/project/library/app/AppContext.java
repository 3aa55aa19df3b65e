/*
 * Holds process-wide static app state: the application context, debug flag, system language,
 * environment name, login token and cookie. init must run first, because destory and cleanMemory
 * pass mMainContext to Glide. The cookie is cached in memory and mirrored to SharedPreferenceUtil,
 * and getCookie reads it back from there when the cache is null.
 */
package com.project.library.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.project.library.net.data.DataLoader;
import com.project.library.net.executor.TaskUtil;
import com.project.library.util.SharedPreferenceUtil;

import java.util.List;
import java.util.Locale;

import static com.project.library.constants.Const.COOKIE_CONST;

/**
 * 类描述: 程序上下文，用于管理 app 的一些属性
 */
public final class AppContext {

	/**
	 * Null means the cookie has not yet been read from preferences. cleanCookieToken sets it to an
	 * empty string instead, so getCookie does not read preferences again.
	 */
	private static String mCookie;
	public static boolean isDebug = false;

	public static String TOKEN_LOGIN_URL;
	public static final Handler mMainHandler = new Handler(Looper.getMainLooper());
	public static Context mMainContext = null;
	/**
	 *环境字段
	 */
	public static String ENVIRONMENT;
	//系统语言
	public static String mSystemLanguage;
	//登录token
	public static  String mToken;
	public static void init(Context context, String environment) {
		// The application context is kept rather than the passed one, since this static field
		// lives for the whole process.
		mMainContext = context.getApplicationContext();
		// 提前初始化 Glide
		Glide.get(mMainContext);
		// Comes from the installed app's debuggable flag, not from a build constant.
		isDebug = isDebug(context);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Keeps only the language of the first preferred locale, so zh-CN gives zh.
			mSystemLanguage = LocaleList.getDefault().get(0).getLanguage();
		} else {
			mSystemLanguage = Locale.getDefault().getLanguage();
		}
		//环境
		ENVIRONMENT = environment;
	}

	public static void destory() {
		DataLoader.getInstance().clearRequests();
		Glide.with(mMainContext).onDestroy();
		TaskUtil.quit();
	}

	public static void setCookie(List<String> cookieList) {
		// A null or empty list leaves the previous cookie in place.
		if (cookieList == null||cookieList.size()==0)
			return;
		AppContext.mCookie = cookieList.toString();
		// For a list holding a=1 and b=2, toString gives "[a=1, b=2]", and dropping the first and
		// last characters leaves "a=1, b=2".
		AppContext.mCookie = AppContext.mCookie.substring(1, AppContext.mCookie.length() - 1);
		SharedPreferenceUtil.getInstance().setString(COOKIE_CONST, mCookie);
	}

	public static String getCookie() {
		if (AppContext.mCookie == null) {
			AppContext.mCookie = SharedPreferenceUtil.getInstance().getString(COOKIE_CONST, "");
		}
		return AppContext.mCookie;
	}

	public static void cleanCookieToken() {
		AppContext.mToken = null;
		AppContext.mCookie = "";
		SharedPreferenceUtil.getInstance().setString(COOKIE_CONST, "");
	}

	public static void cleanMemory() {
		Glide.get(mMainContext).clearMemory();
	}

	private static boolean isDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
