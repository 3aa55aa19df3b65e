package com.project.library.net.data;

/**
 * 数据加载方式
 */
public enum DataLoadType {
    /**
     * 先网络，网络无数据时读缓存
     */
    FROM_NET_CACHE,
    /**
     * 先缓存，缓存无数据时读网络
     */
    FROM_CACHE_NET,
    /**
     * 先回调缓存数据，再读网络并再次回调
     */
    FROM_CACHE_LAZY_NET,
    /**
     * 只读网络（结果仍写入缓存）
     */
    FROM_NET,
    /**
     * 只读缓存
     */
    FROM_CACHE,
    /**
     * 只读网络，不写缓存
     */
    FROM_NET_NEVER_SAVE
}
