/*
 * Runs HTTP requests through HttpHelper with the app cookie as a header and returns the response
 * body as a UTF-8 string, or null on any failure. uploadFile sends its fields and the file as a
 * form. The form request in progress is kept in a static field so interrupt can disconnect it.
 */
package com.jalnenia.dar.unity;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.project.library.app.AppContext;
import com.project.library.constants.InfoType;
import com.project.library.net.http.HttpHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享媒体：按 md5 查询是否已上传，上传文件（multipart）
 */
public class UploadFileUtils {

    /**
     * Helper of the form request now running, or null; only the latest one is held.
     */
    private static HttpHelper mUploading;

    /**
     * 签名后的地址
     */
    public static String getUrl(Context context, String url) {
        return RequestBeanBuilder.newBuilder(context).setUrl(url).syncRequest().path;
    }

    /**
     * GET 请求（参数已在地址中），失败返回 null
     */
    public static String doGet(String url, Map<String, Object> params) {
        return execute(url, InfoType.GET_REQUEST, null, false);
    }

    /**
     * 上传文件及参数，返回服务器的 JSON，失败返回 null
     */
    public static String uploadFile(File file, String url, String[] keys, String[] values) {
        JSONObject data = new JSONObject();
        // values, when given, must be at least as long as keys, and a null values array maps every
        // key to null. A key named "file" is replaced by the file put below.
        for (int i = 0; i < keys.length; i++) {
            data.put(keys[i], values == null ? null : values[i]);
        }
        data.put("file", file);
        return execute(url, InfoType.POST_REQUEST, data, true);
    }

    /**
     * 中断正在进行的上传
     */
    public static void interrupt(boolean interrupt) {
        HttpHelper helper = mUploading;
        if (interrupt && helper != null) {
            helper.disconnect();
        }
    }

    private static String execute(String url, InfoType type, Object data, boolean isForm) {
        Map<String, Object> header = new HashMap<>();
        header.put("cookie", AppContext.getCookie());
        HttpHelper helper = new HttpHelper();
        if (isForm) {
            mUploading = helper;
        }
        try {
            byte[] bytes = helper.executeHttpRequest(url, type.toString(), header, data, isForm);
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Cleared only if it still points at this helper, so an earlier upload that finishes
            // does not clear a newer upload's handle.
            if (mUploading == helper) {
                mUploading = null;
            }
        }
    }
}
