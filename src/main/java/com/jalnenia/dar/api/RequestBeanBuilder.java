/*
 * Builds the ResponseData object that DataLoader sends, but does not send it. The setters fill the
 * fields and the body and header maps. syncRequest then copies them over, signs the address, and
 * adds Accept, Accept-Language and, when one is stored, the cookie header. Signing reads
 * AppContext's environment and the stored region. The language header reads the stored "Language"
 * value or the main context's locale, so AppContext must be set up before syncRequest runs.
 */
package com.jalnenia.dar.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.project.library.algo.Md5Util;
import com.project.library.app.AppContext;
import com.project.library.constants.Const;
import com.project.library.constants.EnvironmentType;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 构建 DataLoader 使用的请求对象：地址加签名参数（ak/at/appId），带 Accept、Accept-Language 和 cookie 请求头。
 * 未设置请求方式时：有参数为 POST，无参数为 GET。
 */
public class RequestBeanBuilder {

    /**
     * Copied unchanged to request.flag; it stays 0 unless setFlage is called.
     */
    private int flag;

    /**
     * When this is null, syncRequest picks GET or POST depending on whether body is empty.
     */
    private InfoType type;

    private String url;

    /**
     * Keys are unique, so adding the same key again replaces the earlier value.
     */
    private final JSONObject body = new JSONObject();

    /**
     * The built request gets this same map, not a copy. syncRequest writes Accept, Accept-Language
     * and cookie into it, which overwrites any value of the same name added earlier.
     */
    private final Map<String, Object> header = new HashMap<>();

    private boolean isForm;

    /**
     * @param context 调用方上下文（签名与语言使用 AppContext 的应用上下文）
     */
    public static RequestBeanBuilder newBuilder(Context context) {
        return new RequestBeanBuilder();
    }

    /**
     * 请求标识，回调时在 request.flag 中带回
     */
    public RequestBeanBuilder setFlage(int flag) {
        this.flag = flag;
        return this;
    }

    public RequestBeanBuilder setType(InfoType type) {
        this.type = type;
        return this;
    }

    /**
     * 未签名的请求地址
     */
    public RequestBeanBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 请求参数，值可为字符串、数字或文件（文件需以表单提交）
     */
    public RequestBeanBuilder addBody(String key, Object value) {
        body.put(key, value);
        return this;
    }

    public RequestBeanBuilder addHeader(String key, String value) {
        header.put(key, value);
        return this;
    }

    /**
     * 是否以表单提交参数
     */
    public RequestBeanBuilder isForm(boolean isForm) {
        this.isForm = isForm;
        return this;
    }

    /**
     * 生成请求对象（不发送）
     */
    public ResponseData syncRequest() {
        ResponseData request = new ResponseData();
        request.flag = flag;
        if (type != null) {
            request.type = type.toString();
        } else {
            request.type = (body.isEmpty() ? InfoType.GET_REQUEST : InfoType.POST_REQUEST).toString();
        }
        // cacheUrl keeps the unsigned address, which stays the same between calls, while path
        // carries a fresh timestamp on each build.
        request.cacheUrl = url;
        request.path = url == null ? null : sign(url);
        // An empty body becomes null rather than an empty object.
        request.data = body.isEmpty() ? null : body;
        header.put("Accept", "application/json");
        header.put("Accept-Language", getLanguage());
        String cookie = AppContext.getCookie();
        if (cookie != null && cookie.length() > 0) {
            header.put("cookie", cookie);
        }
        request.header = header;
        request.isForm = isForm;
        request.isAnalyze = true;
        return request;
    }

    /**
     * 与 DataLoader 的 token 重新登录相同的签名：ak=md5(key+秒级时间戳)&at=时间戳&appId=REQUEST_ID
     */
    private static String sign(String path) {
        // Dropping the last three digits turns milliseconds into whole seconds, so 12345678 ms
        // becomes "12345".
        String unixTime = Long.toString(System.currentTimeMillis());
        unixTime = unixTime.substring(0, unixTime.length() - 3);
        String ak;
        // In DEV and BETA the hash covers only the timestamp. Otherwise the timestamp is prefixed
        // with a key: REQUEST_KEY only when the stored region is exactly "zh" (the default when
        // none is stored), and REQUEST_KEY_EN for any other value.
        if (AppContext.ENVIRONMENT.equals(EnvironmentType.DEV.toString())
                || AppContext.ENVIRONMENT.equals(EnvironmentType.BETA.toString())) {
            ak = unixTime;
        } else {
            String region = SharedPreferenceUtil.getInstance().getString(Const.REGIONAL_CHOICE, "zh");
            if (region.equals("zh")) {
                ak = Const.REQUEST_KEY + unixTime;
            } else {
                ak = Const.REQUEST_KEY_EN + unixTime;
            }
        }
        String key = "ak=" + Md5Util.getMD5String(ak);
        StringBuilder url = new StringBuilder(path);
        // 没有查询部分时与 DataLoader 相同，以 "?&" 连接
        url.append(path.contains("?") ? "&" : "?&").append(key).append("&at=").append(unixTime)
                .append("&appId=").append(Const.REQUEST_ID);
        return url.toString();
    }

    /**
     * "Language" 为空时取系统语言；以 zh 结尾为 zh-CN，否则 en-US
     */
    private static String getLanguage() {
        String language = SharedPreferenceUtil.getInstance().getString("Language");
        if (language == null || language.equals("")) {
            Locale locale = AppContext.mMainContext.getResources().getConfiguration().locale;
            language = locale.getLanguage();
        }
        // Only the ending is checked, so "zh" gives zh-CN, while "en" or "fr" give en-US.
        return language.endsWith("zh") ? "zh-CN" : "en-US";
    }
}
