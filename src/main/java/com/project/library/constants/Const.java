/*
 * Shared constants: preference key names plus three request values from CustomConfig's native
 * methods, so loading this class also loads that native library.
 */
package com.project.library.constants;

import com.project.library.app.CustomConfig;

/**
 * 公共变量 配置Id
 */
public final class Const {
    /**
     * The preference key under which AppContext stores and reads the cookie string.
     */
    public static final String COOKIE_CONST = "cookie_const";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_INFO_DATA = "user_info_data";

    /**
     * 区域选择保存字段
     */
    public static final String REGIONAL_CHOICE = "regional_choice";
    /**
     * 请求Id
     */
    public static final String REQUEST_ID = new CustomConfig().getRequsetId();
    /**
     * 请求Key（En）
     */
    public static final String REQUEST_KEY_EN = new CustomConfig().getRequsetKeyEn();
    /**
     * 请求Key（Ch）
     */
    public static final String REQUEST_KEY = new CustomConfig().getRequsetKeyCh();

}
