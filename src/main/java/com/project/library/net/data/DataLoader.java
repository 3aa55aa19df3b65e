/*
 * Runs HTTP data requests as background tasks on a dispatcher, keeps response bodies in a 10 MB
 * size-bounded disk cache, and reports each result to a callback on the main thread. loadData
 * wraps a request in a RequestTask tagged with a caller-given or generated id, so it can later be
 * cancelled or queried. Each task runs preExecute, doInBackground and postExecute in that order,
 * and DataLoadType picks the order in which network and cache are tried. Responses are written to
 * or evicted from the disk cache only when the SD card check passes and the request path starts
 * with a prefix registered through initCacheUrls. When a parsed response has code 10000 and a
 * token is held, postExecute first renews the session through a token login request and replays
 * the original request, or starts a dialog activity when renewal fails.
 */
package com.project.library.net.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.project.library.algo.Md5Util;
import com.project.library.app.AppContext;
import com.project.library.app.MessageEvent;
import com.project.library.constants.Const;
import com.project.library.constants.EnvironmentType;
import com.project.library.constants.InfoType;
import com.project.library.constants.MessageType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.cache.DiskLruCache;
import com.project.library.net.executor.DispatcherClient;
import com.project.library.net.executor.TaskBasic;
import com.project.library.net.http.HttpHelper;
import com.project.library.util.GUIDGenerator;
import com.project.library.util.LogUtil;
import com.project.library.util.NetworkUtil;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StreamUtil;
import com.project.library.util.Utils;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * http数据加载器
 */
public class DataLoader {
    private static final String TAG = "DataLoader";

    /**
     * Shared instance, built on the first getInstance call.
     */
    private static DataLoader mInstance = null;

    /**
     * Path prefixes whose responses may be cached; the list is emptied and refilled by
     * initCacheUrls.
     */
    public List<String> mCacheUrls = new ArrayList<String>();

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the outer check from each building a loader.
     */
    public static DataLoader getInstance() {
        if (mInstance == null) {
            synchronized (DataLoader.class) {
                if (mInstance == null) {
                    mInstance = new DataLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * Queues the tasks and tracks them by their tag id, which cancel, isHas and clear work on.
     */
    private final DispatcherClient mDispatcherClient = new DispatcherClient();

    /**
     * Bound to the main looper, so every callback method runs on the UI thread.
     */
    private final Handler mDataHandler;

    private final DiskLruCache mDiskCache;

    private DataLoader() {
        mDataHandler = new Handler(Looper.getMainLooper());
        // Capped at 10 * 1024 * 1024 = 10,485,760 bytes, with size-based eviction.
        mDiskCache = new DiskLruCache(new File(Utils.getFolderDir("dataCache")), 10 * 1024 * 1024,
                DiskLruCache.DiskCacheType.SIZE);
    }

    /**
     * 加载数据
     * 
     * @param callback 回调接口
     * @param request 请求参数
     * @return 任务id
     */
    public String loadData(DataCallback callback, ResponseData request) {
        // Defaults to FROM_NET_CACHE, which tries the network first and falls back to the cached
        // copy.
        return this.loadData(callback, request, null, DataLoadType.FROM_NET_CACHE);
    }

    /**
     * 加载数据
     * 
     * @param callback 回调
     * @param request 请求
     * @param id 任务id
     * @return 任务id
     */
    public String loadData(DataCallback callback, ResponseData request, String id) {
        return this.loadData(callback, request, id, DataLoadType.FROM_NET_CACHE);
    }

    /**
     * 加载数据
     * 
     * @param callback 回调
     * @param request 请求
     * @param mDataLoadType 数据加载类型
     * @return 任务id
     */
    public String loadData(DataCallback callback, ResponseData request, DataLoadType mDataLoadType) {
        return this.loadData(callback, request, null, mDataLoadType);
    }

    /**
     * 加载数据
     * 
     * @param callback 回调接口
     * @param request 请求参数
     * @param id 任务id
     * @param mDataLoadType 数据加载类型
     * @return 任务id
     */
    public String loadData(DataCallback callback, ResponseData request, String id, DataLoadType mDataLoadType) {
        // A null, empty or whitespace-only id is replaced by a generated GUID; the id is returned
        // so the caller can pass it to clearRequest or isHasTask.
        if (id == null || id.trim().equals("")) {
            id = GUIDGenerator.generate();
        }
        // The task derives its cache key from the request in its constructor.
        RequestTask mTask = new RequestTask(callback, request, mDataLoadType);
        mTask.setTag(id);
        // Queues the task and returns at once; results arrive later through the callback.
        mDispatcherClient.newCall(mTask).enqueue();
        return id;
    }

    /**
     * 获取数据 一定是从缓存中读取数据
     * 
     * @param mCacheUrl 请求链接
     * @return 数据
     */
    public byte[] getCacheData(String mCacheUrl) {
        byte[] data = null;
        if (data == null) {
            // Any exception from the cache read is swallowed, so a missing or unreadable entry
            // yields null rather than an error.
            try {
                data = (byte[]) mDiskCache.get(mCacheUrl);
                File mFile = (File) mDiskCache.get(mCacheUrl);
                // When the entry is a file that still exists, its bytes become the result.
                if (mFile != null && mFile.exists()) {
                    data = StreamUtil.convertToBytes(mFile);
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * 移除指定的的http数据请求缓存
     * 
     * @param mCacheUrl 请求链接
     */
    public void removeCacheData(String mCacheUrl) {
        // A null key is ignored, and any failure from the cache removal is swallowed.
        if (mCacheUrl != null) {
            try {
                mDiskCache.remove(mCacheUrl);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 清下所有请求
     */
    public void clearRequests() {
        mDispatcherClient.getDispatcher().clear();
    }

    /**
     * 查询任务是否存在
     * 
     * @param id 任务id
     * @return true：存在 false：不存在
     */
    public boolean isHasTask(String id) {
        return mDispatcherClient.getDispatcher().isHas(id);
    }

    /**
     * 取消请求
     * 
     * @param id 任务id
     */
    synchronized public void clearRequest(String id) {
        mDispatcherClient.getDispatcher().cancel(id);
    }
    
    /**
     * 初始化缓存机制信息
     * 
     * @param mCacheUrls 缓存链接
     */
    public void initCacheUrls(List<String> mCacheUrls) {
        // Replaces the whole prefix list; passing null leaves it empty, so no path counts as
        // cacheable.
        this.mCacheUrls.clear();
        if (mCacheUrls != null) {
            this.mCacheUrls.addAll(mCacheUrls);
        }
    }
    
    /**
     * 是否是缓存链接
     * 
     * @param url 链接
     * @return true:是；false:不是
     */
    public boolean isCachedUrl(String url) {
        boolean flag = false;
        if (url != null) {
            // Plain prefix match: a prefix "/api/" matches "/api/user/list" but not
            // "/v2/api/user". An empty list or a null url gives false.
            for (String temp : mCacheUrls) {
                if (url.startsWith(temp)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Carries one request through its lifecycle; its result fields are written on the worker
     * thread and read by the runnables posted to the main thread.
     */
    private class RequestTask extends TaskBasic<Void> {

        private DataCallback callback;

        private ResponseData request;

        public DataLoadType mDataLoadType;

        /**
         * Exception caught by execute, passed to notifyError; it stays null when nothing was
         * thrown.
         */
        private Exception mException;

        /**
         * Set by parseData; stays null until data or a nonzero HTTP status arrives.
         */
        private ResponseData response;

        private String mCacheUrl;

        public HttpHelper mHttpHelper;

        /**
         * Retries used so far; both getDataFromNet overloads raise it and nothing resets it, so
         * the retry budget covers the whole task.
         */
        public volatile int count;

        public RequestTask(DataCallback callback, ResponseData request, DataLoadType mDataLoadType) {
            this.callback = callback;
            this.request = request;
            this.mDataLoadType = mDataLoadType;
            this.mHttpHelper = new HttpHelper();
            StringBuffer sbf = new StringBuffer();
            // Key is cacheUrl, then type, then the JSON of data: cacheUrl "a", type "POST", data
            // {"p":1} give "aPOST{"p":1}". Null data adds nothing, while a null cacheUrl is
            // appended as the text "null".
            sbf.append(request.cacheUrl).append(request.type)
                    .append(request.data != null ? JSON.toJSONString(request.data) : "");
            mCacheUrl = sbf.toString();
        }

        @Override
        public Void execute() {
            // Each step is skipped once the task is cancelled. postExecute sits in finally, so the
            // callback fires after both success and failure, unless the task was cancelled.
            try {
                if (!isCanceled()) {
                    preExecute();
                }
                if (!isCanceled()) {
                    doInBackground();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mException = e;
                // 移除缓存数据
                if (Utils.isSDCardEnable() && isCachedUrl(this.request.path) && !(e instanceof ConnectException)) {
                    mDiskCache.remove(mCacheUrl);
                }
            } finally {
                if (!isCanceled()) {
                    postExecute();
                }
            }

            return null;
        }

        private void preExecute() {

            // Debug only: JSON params are shown as a query string, so {"a":1,"b":"x"} logs as
            // path?a=1&b=x& with a trailing ampersand, in keySet order.
            if (LogUtil.isDebug()) {
                String url = this.request.path;
                if (this.request.data instanceof JSONObject) {
                    JSONObject mJson = (JSONObject) this.request.data;
                    StringBuffer params = new StringBuffer();
                    for (String key : mJson.keySet()) {
                        params.append(key).append("=").append(mJson.getString(key)).append("&");
                    }
                    if (url != null && params.toString().length() > 0) {
                        url = url + "?" + params.toString();
                    }
                }
                // 日志中不输出cookie的值
                if (this.request.header != null && this.request.header.get("cookie") != null) {
                    if (url.contains("?")) {
                        url = url + "cookie=***";
                    } else {
                        url = url + "?cookie=***";
                    }
                }
                LogUtil.d(TAG, "requestPath:" + url);
            }

            // The callback's preExecute runs on the main thread; an exception it throws is only
            // printed and does not stop the task.
            mDataHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (callback != null) {
                            callback.preExecute(request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void doInBackground() throws Exception {

            // Waits lazyDelay milliseconds before loading; an interrupt raises
            // InterruptedException, which execute records.
            if (request.lazyDelay > 0) {
                Thread.sleep(request.lazyDelay);
            }
            byte[] data = null;
            // Network first: a success is stored when cacheable, and a null network result falls
            // back to the cached copy.
            if (mDataLoadType == DataLoadType.FROM_NET_CACHE) {
                data = getDataFromNet();
                if (data != null && Utils.isSDCardEnable() && isCachedUrl(this.request.path)) {
                    mDiskCache.put(mCacheUrl, data);
                }
                if (data == null) {
                    data = getCacheData(mCacheUrl);
                }
            } else if (mDataLoadType == DataLoadType.FROM_CACHE_NET) {
                data = getCacheData(mCacheUrl);
                if (data == null) {
                    data = getDataFromNet();
                    if (data != null && Utils.isSDCardEnable() && isCachedUrl(this.request.path)) {
                        mDiskCache.put(mCacheUrl, data);
                    }
                }
            } else if (mDataLoadType == DataLoadType.FROM_CACHE_LAZY_NET) {
                data = getCacheData(mCacheUrl);
                if (data != null) {
                    parseData(data);
                    if (!isCanceled()) {
                        if (this.request.isAnalyze) {
                            if (response != null && response.code == 200) {
                                postExecute();
                            }
                        } else {
                            if (response != null && response.data != null) {
                                postExecute();
                            }
                        }
                    }
                }
                data = getDataFromNet();
                if (data != null && Utils.isSDCardEnable() && isCachedUrl(this.request.path)) {
                    mDiskCache.put(mCacheUrl, data);
                }
            } else if (mDataLoadType == DataLoadType.FROM_NET) {
                data = getDataFromNet();
                if (data != null && Utils.isSDCardEnable() && isCachedUrl(this.request.path)) {
                    mDiskCache.put(mCacheUrl, data);
                }
            } else if (mDataLoadType == DataLoadType.FROM_CACHE) {
                data = getCacheData(mCacheUrl);
            } else if (mDataLoadType == DataLoadType.FROM_NET_NEVER_SAVE) {
                data = getDataFromNet();
            }
            // If the network result is null and getCodeStatus returns 0, parseData leaves response
            // as it was, so in the lazy mode the final delivery repeats the cached result. An
            // unmatched or null load type leaves data null.
            parseData(data);
            // Null data with no network becomes a ConnectException, which execute records and for
            // which it keeps the cache entry.
            if (data == null && !NetworkUtil.isNetworkAvailable()) {
                throw new ConnectException("网络连接失败，请检查网络");
            }
        }

        /**
         * Returns null when the network is down or on any exception. On a null result it calls
         * itself again while count is below request.retry, so retry 2 allows up to three attempts
         * for the whole task.
         */
        private byte[] getDataFromNet() {
            byte[] data = null;
            try {
                if (NetworkUtil.isNetworkAvailable()) {
                    data = mHttpHelper.executeHttpRequest(this.request.path, this.request.type, this.request.header,
                            this.request.data, this.request.isForm);
                    if (data == null) {
                        if (this.request.retry > count) {
                            count++;
                            data = getDataFromNet();
                        }
                    }

                }
            } catch (Exception e) {
            }
            return data;
        }
        
        /**
         * Sends the given request, such as the token login, instead of the task's own; it returns
         * null when offline or on any exception, and it draws on the same retry counter.
         */
        private byte[] getDataFromNet(ResponseData request) {
            byte[] data = null;
            try {
                if (NetworkUtil.isNetworkAvailable()) {
                    data = mHttpHelper.executeHttpRequest(request.path, request.type, request.header,
                            request.data, request.isForm);
                    if (data == null) {
                        if (request.retry > count) {
                            count++;
                            data = getDataFromNet();
                        }
                    }

                }
            } catch (Exception e) {
            }
            return data;
        }

        /**
         * Analysed requests are decoded as UTF-8 and parsed into a ResponseData whose code and
         * data come from the body; other requests wrap the raw bytes as data.
         */
        private void parseData(byte[] data) throws Exception {
            if (data != null) {
                String json = "";
                if (this.request.isAnalyze) {
                    json = new String(data, "UTF-8");
                    if (LogUtil.isDebug() && this.request.path != null) {
                        LogUtil.d(TAG, "rec:path:" + request.path + "response:" + json);
                    }
                    this.response = JSON.parseObject(json, ResponseData.class);
                } else {
                    this.response = new ResponseData();
                    this.response.data = data;
                }
                this.response.status = mHttpHelper.getCodeStatus();
                // For status 400 or higher, data is replaced by the decoded text; for requests
                // that are not analysed, json is still empty, so data becomes an empty string.
                if (response.status >= 400) {
                    this.response.data = json;
                }
            } else {
                // With no data, a status-only response is built when the helper reports a nonzero
                // status, such as 500; otherwise response keeps its earlier value.
                if (mHttpHelper.getCodeStatus() != 0) {
                    this.response = new ResponseData();
                    this.response.status = mHttpHelper.getCodeStatus();
                }
            }
        }

        private void postExecute() {
            // Session renewal runs on the worker thread and finishes before the result is posted
            // to the callback.
            if (this.response != null && this.response.code == 10000&&!TextUtils.isEmpty(AppContext.mToken)) {
                ResponseData tokenRequest = new ResponseData();
                tokenRequest.path = AppContext.TOKEN_LOGIN_URL;
                tokenRequest.type = InfoType.POST_REQUEST.toString();
                String unixTime = Long.toString(System.currentTimeMillis());
                // Drops the last three digits of the millisecond clock, giving whole seconds:
                // "12345678" becomes "12345".
                unixTime = unixTime.substring(0, unixTime.length() - 3);
                String ak;
                // DEV and BETA sign only the seconds; other environments prefix a key chosen by
                // the saved region, where "zh" is the default.
                if (AppContext.ENVIRONMENT.equals(EnvironmentType.DEV.toString())) {
                    ak = unixTime;
                } else if (AppContext.ENVIRONMENT.equals(EnvironmentType.BETA.toString())) {
                    ak = unixTime;
                } else {
                    String region = SharedPreferenceUtil.getInstance().getString("regional_choice", "zh");
                    if (region.equals("zh")) {
                        ak = Const.REQUEST_KEY + unixTime;
                    } else {
                        ak = Const.REQUEST_KEY_EN + unixTime;
                    }
                }
                // The MD5 of ak is sent as ak, next to at (the same seconds) and appId.
                String key = "ak=" + Md5Util.getMD5String(ak);
                StringBuilder url = new StringBuilder();
                // Appends with & when the path already has a query; otherwise it uses "?&", which
                // leaves an empty first parameter.
                if (tokenRequest.path.contains("?")) {
                    url.append(tokenRequest.path).append("&").append(key).append("&at=").append(unixTime)
                            .append("&appId=").append(Const.REQUEST_ID);
                } else {
                    url.append(tokenRequest.path).append("?&").append(key).append("&at=").append(unixTime)
                            .append("&appId=").append(Const.REQUEST_ID);
                }
                tokenRequest.path = url.toString();
                JSONObject mjson = new JSONObject();
                mjson.put("accessToken", AppContext.mToken);
                tokenRequest.data = mjson;
                Map<String, Object> header = new HashMap<>();
                header.put("Accept", "application/json");
                // Uses the saved Language preference, or the device locale when none is saved; any
                // value ending in "zh" maps to zh-CN, and all others map to en-US.
                String language = SharedPreferenceUtil.getInstance().getString("Language");
                if (language == null || language.equals("")) {
                    Locale locale = AppContext.mMainContext.getResources().getConfiguration().locale;
                    language = locale.getLanguage();
                }
                if (language.endsWith("zh")) {
                    header.put("Accept-Language", "zh-CN");
                } else {
                    header.put("Accept-Language", "en-US");
                }
                tokenRequest.header = header;
                LogUtil.e("TAG", "用户过期,尝试重连...");
                // Code 200 saves the user info, posts RESET_USERINFO and replays the request. Any
                // other code, a parse failure or null data starts the dialog activity, and
                // NEW_TASK is needed because the application context is not an activity.
                byte[] data = getDataFromNet(tokenRequest);
                if(data!=null){
                    String json=null;
                    try{
                        json = new String(data, "UTF-8");
                        ResponseData response = JSON.parseObject(json, ResponseData.class);
                        if(response!=null&&response.code==200){
                            LogUtil.e("TAG", "用户过期,重连成功...");
                            SharedPreferenceUtil.getInstance().setString("user_info_data", response.data.toString());
                            EventBus.getDefault().post(new MessageEvent(MessageType.RESET_USERINFO));
                            // This re-runs the original request and overwrites response, so the
                            // callback posted below sees the retried result. The retry counter is
                            // not reset. The replay carries the cookie of the new session.
                            if (request.header != null) {
                                request.header.put("cookie", AppContext.getCookie());
                            }
                            // Exceptions from the replay, including ConnectException, are caught
                            // just below and start the dialog activity; they never reach execute's
                            // handler, so mException is not set.
                            doInBackground();
                        }else{
                            LogUtil.e("TAG", "用户过期,重连失败,跳转登录...");
                            Intent mIntent=new Intent();
                            mIntent.setClassName(AppContext.mMainContext, "com.jalnenia.dar.ui.view.dialog.DialogActivity");
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.mMainContext.startActivity(mIntent);
                        }
                    }catch(Exception e){

                        LogUtil.e("TAG", "用户过期,重连异常,跳转登录...");
                        Intent mIntent=new Intent();
                        mIntent.setClassName(AppContext.mMainContext, "com.jalnenia.dar.ui.view.dialog.DialogActivity");
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.mMainContext.startActivity(mIntent);
                    }
                    // Debug log of the token response; json is null if decoding failed.
                    if(AppContext.isDebug&&tokenRequest.path!=null){
                        LogUtil.d(TAG, "rec:path:"+tokenRequest.path+"response:"+json);
                    }
                }else{
                    LogUtil.e("TAG", "用户过期,重连异常,跳转登录...");
                    Intent mIntent=new Intent();
                    mIntent.setClassName(AppContext.mMainContext, "com.jalnenia.dar.ui.view.dialog.DialogActivity");
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.mMainContext.startActivity(mIntent);
                }
            }

            // Success means code 200 for analysed requests, and non-null data for the others;
            // anything else goes to notifyError with mException, which may be null.
            mDataHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (callback != null) {
                            if (request.isAnalyze) {
                                if (response != null && response.code == 200) {
                                    callback.notifyMessage(request, response);
                                } else {
                                    callback.notifyError(request, response, mException);
                                }
                            } else {
                                if (response != null && response.data != null) {
                                    callback.notifyMessage(request, response);
                                } else {
                                    callback.notifyError(request, response, mException);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // If notifyMessage or notifyError throws, the cache entry is removed and
                        // notifyError is tried once more with data cleared; nothing is sent when
                        // response is null.
                        e.printStackTrace();
                        // 移除缓存数据
                        if (Utils.isSDCardEnable() && isCachedUrl(request.path)) {
                            mDiskCache.remove(mCacheUrl);
                        }
                        try {
                            if (callback != null) {
                                if (request.isAnalyze) {
                                    if (response != null) {
                                        response.data = null;
                                        callback.notifyError(request, response, mException);
                                    }
                                } else {
                                    if (response != null) {
                                        response.data = null;
                                        callback.notifyError(request, response, mException);
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Marks the task cancelled, so the isCanceled checks in execute skip the remaining
            // steps and the callback, and then calls disconnect on this task's helper.
            super.cancel();
            mHttpHelper.disconnect();
        }
    }
}
