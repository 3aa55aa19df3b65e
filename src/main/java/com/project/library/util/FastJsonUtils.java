/*
 * Passes a JSON object string and a target class straight to fastjson's JSON.parseObject and
 * returns its result.
 */
package com.project.library.util;

import com.alibaba.fastjson.JSON;

/**
 * fastjson 解析
 */
public class FastJsonUtils {

    /**
     * JSON 对象字符串解析为指定类型
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
