package com.project.library.net.bean;

import java.util.Map;

/**
 * 请求与响应共用的数据对象。
 * 作为请求：path（已签名的地址）、type（GET/POST）、header、data（参数）等由 RequestBeanBuilder 填写；
 * 作为响应：fastjson 把服务器返回的 {"code","message","data"} 解析进来，status 为 HTTP 状态码。
 */
public class ResponseData {
    /**
     * 业务码：200 成功，10000 登录过期，30000 项目不存在
     */
    public int code;
    public String message;
    /**
     * 响应数据（JSONObject、JSONArray、字符串或原始字节）；请求时为参数
     */
    public Object data;
    /**
     * HTTP 状态码
     */
    public int status;
    /**
     * 请求标识，回调时原样带回
     */
    public int flag;
    /**
     * 请求地址（含签名参数）
     */
    public String path;
    /**
     * 请求方式，InfoType.toString()
     */
    public String type;
    public Map<String, Object> header;
    /**
     * 缓存键使用的地址（不含签名参数）
     */
    public String cacheUrl;
    /**
     * 请求前的延时（毫秒）
     */
    public long lazyDelay;
    /**
     * 失败后的重试次数
     */
    public int retry;
    /**
     * true：以表单提交参数（含文件时为 multipart）；false：以 JSON 提交
     */
    public boolean isForm;
    /**
     * true：按 JSON 解析响应；false：保留原始字节
     */
    public boolean isAnalyze;
}
