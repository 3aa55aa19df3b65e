package com.project.library.net.data;

import com.project.library.net.bean.ResponseData;

/**
 * 数据加载回调，三个方法都在主线程执行
 */
public interface DataCallback {

    /**
     * 请求开始前
     */
    void preExecute(ResponseData request);

    /**
     * 请求成功（JSON 请求为 code == 200）
     */
    void notifyMessage(ResponseData request, ResponseData response) throws Exception;

    /**
     * 请求失败；response 可能为 null
     */
    void notifyError(ResponseData request, ResponseData response, Exception e);
}
