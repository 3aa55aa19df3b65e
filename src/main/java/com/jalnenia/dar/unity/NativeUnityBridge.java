/*
 * Connects the Android app with an embedded Unity player. Java calls are wrapped as JSON and sent
 * through UnitySendMessage to the "UnityBridge" object's unityCommonCall method. Unity calls back
 * into commonCallback with JSON whose "functionName" picks a reaction on the foreground activity.
 * All state is static: setUnityPlayer must run before any path that reads
 * mUnityPlayer.currentActivity, and intentARProject records the launching page so back() can
 * reopen it. closeProject sets mIsClose before asking Unity to close, and back() clears the flag
 * once it has navigated.
 */
package com.jalnenia.dar.unity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.ui.activity.RegionChoiceActivity;
import com.jalnenia.dar.ui.activity.VideoPlayActivity;
import com.jalnenia.dar.ui.view.dialog.ShareDialog;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.project.common.base.BaseActivity;
import com.project.common.util.DeviceInfo;
import com.project.library.app.AppContext;
import com.project.library.constants.Const;
import com.project.library.constants.EnvironmentType;
import com.project.library.permission.CheckPermListener;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeUnityBridge {

    /**
     * Set by closeProject and passed to UnityPlayerActivity.canBack in back(); back() resets it to
     * false after it has navigated.
     */
    private static boolean mIsClose; // 关闭工程

    /**
     * Fully qualified class name of the activity that last opened the AR page through
     * intentARProject; back() relies on it being set by that earlier call.
     */
    private static String mClassName;

    private static Bundle mExtras; // 打开AR的页面的参数（AR页面是 singleTask，会关掉它上面的页面，返回时带回）

    /**
     * Every callback and UI helper reaches the foreground activity through this player's
     * currentActivity, often cast to UnityPlayerActivity, so those paths assume that activity is
     * the one showing.
     */
    private static UnityPlayer mUnityPlayer;

    public static void setUnityPlayer(UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
        // Creates the media folder and any missing parents, so captureScreen and the "photoPath"
        // sent by unityInit name a folder that exists; the result of mkdirs is not checked.
        File f = new File(MEDIA_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Ends with a separator, so captureScreen can append a bare file name.
     */
    public static final String MEDIA_PATH = Utils.getSDRootDir() + "RAVVAR" + File.separator;

    /**
     * 直接调用unity UnityBridge对象的方法
     */
    public static void unitySendMessage(String methodName, String message) {
        // Sends the message string as is, with no JSON envelope; setBuiltInLoadingTipEnable uses
        // this to pass "true" or "false".
        UnityPlayer.UnitySendMessage("UnityBridge", methodName, message);
    }

    /**
     * java调用unity方法
     */
    public static void unitySendMessage(String functionName, String valueType, Object value) {
        // A null functionName sends nothing. Example: ("OpenARProject", "projectId", "42") sends
        // {"functionName":"OpenARProject","projectId":"42"}; a null or empty valueType sends only
        // the functionName key.
        if (functionName != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("functionName", functionName);
                if (valueType != null && valueType.length() > 0) {
                    json.put(valueType, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sending from finally means Unity still receives the message if a put throws,
                // holding only the keys added before the failure.
                UnityPlayer.UnitySendMessage("UnityBridge", "unityCommonCall", json.toString());
            }
        }
    }

    public static void unitySendMessage(String functionName) {
        // With no value type, the message carries only the function name.
        unitySendMessage(functionName, null, null);
    }

    /**
     * Set by openARProject(Context, ...) and read when Unity asks to share; it stays null until
     * then, which is why the share case turns null into "".
     */
    private static String mShareUrl;

    /**
     * unity 回调
     */
    public static String commonCallback(final String json) {
        // Unity calls this off the main thread, while every case touches views or starts
        // activities, so the work is posted to the UI thread. The method returns "" at once,
        // before the posted work runs, so Unity never gets a result back.
        mUnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Malformed JSON throws here and is reported by the catch at the end.
                    JSONObject jsonObject = new JSONObject(json);

                    // opt returns null for a missing "functionName", so toString throws and the
                    // catch reports it; names with no matching case are ignored.
                    switch (jsonObject.opt("functionName").toString()) {
                        case "shareProject":
                            // optString gives "" for any missing key, so the dialog is never given
                            // null text.
                            String title = jsonObject.optString("title");
                            String description = jsonObject.optString("description");
                            String iconPath = jsonObject.optString("iconPath");
                            if (mShareUrl == null) mShareUrl = "";
                            new ShareDialog(mUnityPlayer.currentActivity).builder()
                                    .setSubTitle(title)
                                    .setShareText(description)
                                    .setThumbUrl(iconPath)
                                    .setType(2)
                                    .setHideTip(true)
                                    .hideView()
                                    .setUrl(mShareUrl).show();
                            break;
                        // These casts assume a UnityPlayerActivity is in front; if another
                        // activity is showing, the cast throws and the catch reports it.
                        case "onCloudStop":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudStop();
                            break;
                        case "onCloudSleep":
                            // When the cloud sleeps, the "not recognised" guide is shown and the
                            // tracking tip is hidden.
                            Log.d("abc", "onCloudSleep");
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onShowUnDistinguish();
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().hideTrackingTip();
                            break;
                        case "onRECCompleted":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onRECCompleted(jsonObject.opt("path").toString());
                            break;
                        case "onCaptureScreenCompleted":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCaptureScreenCompleted(jsonObject.opt("path").toString());
                            break;
                        case "onLoadingBegin":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingBegin();
                            break;
                        case "onLoadingProgressUpdate":
                            // Values arrive as JSON numbers or strings and are parsed from their
                            // text. A missing key throws NullPointerException and non-numeric text
                            // throws NumberFormatException; the catch handles both. Example: "0.5"
                            // becomes 0.5f.
                            float speed = Float.valueOf(jsonObject.opt("speed").toString());
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingProgressUpdate(Float.valueOf(jsonObject.opt("progress").toString()), speed);
                            break;
                        case "onLoadingEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingEnd();
                            break;
                        case "onARFound": // 找到AR object
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onARFound();
                            break;
                        case "onARInterrupt": // AR object 消失
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onARInterrupt();
                            break;
                        case "onDynamicLoadingEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onDynamicLoadingEnd();
                            break;
                        case "onDynamicLoadingProgressUpdate":
                            float progress = Float.valueOf(jsonObject.opt("progress").toString());
                            // Integer.valueOf rejects decimal text such as "3.0", so Unity must
                            // send whole numbers for currentLoaded and total.
                            int currentLoaded = Integer.valueOf(jsonObject.opt("currentLoaded").toString());
                            int total = Integer.valueOf(jsonObject.opt("total").toString());
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onDynamicLoadingProgressUpdate(progress, currentLoaded, total);
                            break;
                        case "onDefaultSceneLoaded":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onDefaultSceneLoaded();
                            break;
                        case "onLoaded":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoaded();
                            break;
                        case "onError":
                            // The error is handed to UnityErrorInfo with the activity and Unity's
                            // code and message as strings, "" if absent.
                            new UnityErrorInfo(mUnityPlayer.currentActivity, jsonObject.optString("code"), jsonObject.optString("msg"));
                            break;
                        case "onHttpError":
                            String type = jsonObject.optString("type");
                            // optInt yields 0 when a key is missing or not numeric, so a missing
                            // status reaches onHttpError as 0.
                            int httpStatus = jsonObject.optInt("httpStatus");
                            int serverCode = jsonObject.optInt("serverCode");
                            String msg = jsonObject.optString("msg");
                            new UnityErrorInfo(mUnityPlayer.currentActivity).onHttpError(type, httpStatus, serverCode, msg);
                            break;
                        case "onCloudarError":
                            Log.d("abc", "onCloudarError");
                            UnityErrorInfo unityErrorInfo = new UnityErrorInfo(mUnityPlayer.currentActivity);
                            // The listener is set before onCloudarError runs, so it is already in
                            // place if that call invokes it.
                            unityErrorInfo.setOnCallbackListener(new UnityErrorInfo.OnCallbackListener() {
                                @Override
                                public void onCallback() {
                                    // The network and tracking hints are changed only when no
                                    // ImitateDialog is on screen, so they do not appear over an
                                    // alert or confirm from alert() or confirm().
                                    if (!ImitateDialog.getInstance(mUnityPlayer.currentActivity).isShowing()) {
                                        // 读云端信号微弱引导
                                        ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().networkTip.setVisibility(View.VISIBLE);
                                        // 未识别引导
                                        ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onHideUnDistinguish();
                                        // 追踪提示
                                        ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().hideTrackingTip();
                                    }
                                }
                            });
                            unityErrorInfo.onCloudarError(jsonObject.optString("type"));
                            break;
                        case "onOpenURL":
                            String url = jsonObject.optString("url");
                            // Compared as text; optString turns a JSON boolean true into "true",
                            // so both true and "true" select the external branch.
                            String external = jsonObject.optString("external");

                            if (external.equals("true")) {
                                if (url != null && !url.startsWith("http")) {
                                    Uri targetUri = Uri.parse(url).buildUpon()
                                            .encodedAuthority("com.android.htmlfileprovider")
                                            .scheme("file")
                                            .encodedPath(url).build();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(targetUri, "text/html");
                                    mUnityPlayer.currentActivity.startActivity(intent);
                                    // Breaking here skips the slide transition at the end of the
                                    // case; external http links still get it.
                                    break;
                                } else {
                                    // http and https links go to any app that handles ACTION_VIEW
                                    // for them. If no app handles the link, startActivity throws
                                    // and the catch reports it.
                                    Uri uri = Uri.parse(url);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    mUnityPlayer.currentActivity.startActivity(it);
                                }
                            } else {
                                if (url != null && !url.startsWith("http")) {
                                    url = "file://" + url;
                                }
                                mUnityPlayer.currentActivity.startActivity(new Intent(mUnityPlayer.currentActivity, WebViewActivity.class)
                                        .putExtra("url", url)
                                        .putExtra("isAR", true));
                            }
                            // Applied after startActivity, so the new page slides in from the
                            // right.
                            mUnityPlayer.currentActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                            break;
                        case "onCloudBecameSlow":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudBecameStatus(false);
                            break;
                        case "onCloudBecameNormal":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudBecameStatus(true);
                            break;
                        case "onPlayVideo":
                            // Request headers are built from Unity's "date", "token" and "auth"
                            // fields, with "" for any missing one. They go to VideoPlayActivity
                            // with the url, and HashMap's Serializable lets the map travel as an
                            // intent extra.
                            Map<String, String> header = new HashMap<>();

                            header.put("date", jsonObject.optString("date"));
                            header.put("x-oss-security-token", jsonObject.optString("token"));
                            header.put("Authorization", jsonObject.optString("auth"));

                            Intent onlineVideoIntent = new Intent(mUnityPlayer.currentActivity, VideoPlayActivity.class);
                            // 视频地址
                            String onlineVideoUrl = jsonObject.optString("url");
                            onlineVideoIntent.putExtra("path", onlineVideoUrl);
                            onlineVideoIntent.putExtra("header", (Serializable) header);

                            // optBoolean defaults to false, so looping is off unless Unity sends
                            // it.
                            boolean loop = jsonObject.optBoolean("loop");
                            onlineVideoIntent.putExtra("loop", loop);
                            mUnityPlayer.currentActivity.startActivity(onlineVideoIntent);
                            break;
                        case "onInstantiateARObjectsBegin": // ar object实例化开始
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onInstantiateARObjectsBegin(true);
                            break;
                        case "onInstantiateARObjectsEnd": // ar object实例化结束
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onInstantiateARObjectsBegin(false);
                            break;
                        case "setUIVisiable":
                            // A missing "show" key passes false.
                            boolean show = jsonObject.optBoolean("show");
                            // UI遮罩
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().setShowNativeUI(show);
                            break;
                        case "onCloudVerifyBegin":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onCloudVerifyBegin();
                            break;
                        case "onCloudVerifyEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onCloudVerifyEnd();
                            break;
                        case "back":
                            back();
                            break;
                        case "onUnityInitEnd":
                            onUnityInitEnd();
                            break;
                        case "alert":
                            // Every field is read with opt().toString(), so one missing field
                            // throws and no dialog is shown.
                            alert(jsonObject.opt("title").toString(), jsonObject.opt("content").toString(), jsonObject.opt("btnText").toString());
                            break;
                        case "confirm":
                            confirm(jsonObject.opt("title").toString(), jsonObject.opt("content").toString(), jsonObject.opt("btnLeftText").toString(), jsonObject.opt("btnRightText").toString());
                            break;
                        case "toast":
                            toast(jsonObject.opt("info").toString());
                            break;
                    }
                } catch (Exception e) {
                    // Besides the exception itself, a second report carries the raw JSON, so the
                    // message that failed can be seen.
                    CrashReport.postCatchedException(e);
                    CrashReport.postCatchedException(new Exception("commonCallback:" + json));
                    e.printStackTrace();
                }
            }
        });

        return "";
    }

    private static void onUnityInitEnd() {
        // With no saved region the user is sent to RegionChoiceActivity, otherwise to
        // MainActivity; both launches skip the window animation.
        String regionalChoice = SharedPreferenceUtil.getInstance().getString("regional_choice");
        Intent mIntent = new Intent();
        if (StringUtil.isEmpty(regionalChoice)) {
            mIntent.setClass(mUnityPlayer.currentActivity, RegionChoiceActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            mIntent.setClass(mUnityPlayer.currentActivity, MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        mUnityPlayer.currentActivity.startActivity(mIntent);
    }

    /**
     * 局部区域toast
     */
    private static void toast(String info) {
        // Empty text, as StringUtil.isEmpty judges it, shows no toast.
        if (!StringUtil.isEmpty(info)) {
            CustomToast.show(info, Toast.LENGTH_LONG);
        }
    }

    public static void alert(String title, String content, String btnText) {
        // Only the title, content and right button text are set; other AlertBean fields keep their
        // defaults.
        UnityErrorInfo.AlertBean alertBean = new UnityErrorInfo.AlertBean();
        alertBean.title = title;
        alertBean.content = content;
        alertBean.btnRightText = btnText;
        ImitateDialog.getInstance(mUnityPlayer.currentActivity).showImitateDialog(alertBean);
    }

    private static void confirm(String title, String content, String btnLeftText, String btnRightText) {
        // Both button texts are filled and both actions set to code 2; how that code is handled is
        // up to ImitateDialog.
        UnityErrorInfo.AlertBean alertBean = new UnityErrorInfo.AlertBean();
        alertBean.title = title;
        alertBean.content = content;
        alertBean.btnLeftText = btnLeftText;
        alertBean.btnRightText = btnRightText;
        alertBean.actionLeft = 2;
        alertBean.actionRight = 2;
        ImitateDialog.getInstance(mUnityPlayer.currentActivity).showImitateDialog(alertBean);
    }

    /**
     * 从AR预览返回到打开它的页面
     */
    private static void back() {
        // canBack decides, using mIsClose, whether leaving is allowed. If so, the page recorded by
        // intentARProject is rebuilt from its class name and saved extras and started with a
        // slide-left transition in place of the default animation.
        if (((UnityPlayerActivity) mUnityPlayer.currentActivity).canBack(mIsClose)) {
            Intent mIntent = new Intent();
            mIntent.setClassName(mUnityPlayer.currentActivity, mClassName);
            if (mExtras != null) {
                mIntent.putExtras(mExtras);
            }
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mUnityPlayer.currentActivity.startActivity(mIntent);
            mUnityPlayer.currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // Cleared after navigating, so a later back() does not treat itself as a close.
            mIsClose = false;
        }
    }

    /**
     * 关闭项目
     */
    public static void closeProject(boolean isClose) {
        // Set before the message goes out, so the flag is already in place for any back() that
        // follows.
        mIsClose = isClose;
        unitySendMessage("CloseProject");
    }

    /**
     * 初始化unity
     */
    public static void unityInit(Context context) {
        JSONObject json = new JSONObject();
        try {
            SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
            String language;
            // Any saved language containing "zh" gets "zh-CN"; everything else gets "en-US".
            if (mSp.getString("Language").contains("zh")) {
                language = "zh-CN";
            } else {
                language = "en-US";
            }
            json.put("language", language);
            json.put("appId", Const.REQUEST_ID);
            json.put("debug", AppContext.isDebug);
            if (AppContext.isDebug) {
                json.put("protocol", "http://");
                json.put("apiSite", NetUrl.API_HOST_API.replace("http://", ""));
                json.put("resSite", NetUrl.API_HOST_RES.replace("http://", ""));
                json.put("webSite", NetUrl.API_HOST_WWW.replace("http://", ""));
                json.put("appKey", "");
            } else {
                json.put("protocol", "https://");
                json.put("apiSite", NetUrl.API_HOST_API.replace("https://", ""));
                json.put("resSite", NetUrl.API_HOST_RES.replace("https://", ""));
                json.put("webSite", NetUrl.API_HOST_WWW.replace("https://", ""));

                // With no saved region, "zh" is assumed, so the Chinese key is used.
                String regional_choice = mSp.getString("regional_choice", "zh");
                if (regional_choice.equals("zh")) {
                    json.put("appKey", Const.REQUEST_KEY);
                } else {
                    json.put("appKey", Const.REQUEST_KEY_EN);
                }
            }
            json.put("photoPath", NativeUnityBridge.MEDIA_PATH);
            // Each region gets its own cache folder, so switching region does not reuse the other
            // region's cache.
            String regional_choice = mSp.getString("regional_choice", "zh");
            if (regional_choice.equals("zh")) {
                json.put("cachePath", Utils.getFolderDir("unityCache"));
            } else {
                json.put("cachePath", Utils.getFolderDir("unityCacheEN"));
            }
            json.put("deviceLevel", getDeviceGrade(context));
            // The BETA environment is sent as "test"; any other environment is sent under its own
            // name.
            json.put("env", AppContext.ENVIRONMENT.equals(EnvironmentType.BETA.toString()) ? "test" : AppContext.ENVIRONMENT);
            // The config is sent as a string value, so Unity receives it nested as text:
            // {"functionName":"Init","json":"{...}"}.
            unitySendMessage("Init", "json", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // The JSON is reported as built up to the point of failure.
            CrashReport.postCatchedException(e);
            CrashReport.postCatchedException(new Exception("unityInit:" + json.toString()));
        }
    }

    /**
     * 设置unity deviceLevel
     */
    public static int getDeviceGrade(Context context) {
        // The maximum frequency in kHz is divided by 1,000,000 to give GHz; 2,200,000 kHz gives
        // 2.2.
        double cpuHz = DeviceInfo.getCPUMaxFreqKHz() / 1000000.0;
        int mGrade = 0;
        long KB = 1024;
        long MB = KB * KB;
        long GB = MB * KB;
        // Memory is divided by 1024³ and rounded to the nearest whole unit, so 1.4 units gives 1
        // and 1.6 gives 2.
        long memory = Math.round(DeviceInfo.getTotalMemory(context) / (double) GB);
        long cpuCore = DeviceInfo.getNumberOfCPUCores();
        // Below one unit of memory the grade is 1. At any memory size, a CPU under 1.2 GHz or with
        // fewer than 4 cores also gets grade 1.
        if (memory < 1) {
            mGrade = 1;
        } else if (memory == 1) {
            if ((cpuHz < 1.2) || cpuCore < 4) {
                mGrade = 1;
            } else if (cpuHz >= 1.2 && cpuCore >= 4) {
                mGrade = 2;
            }
        } else if (memory == 2) {
            if ((cpuHz < 1.2) || cpuCore < 4) {
                mGrade = 1;
            } else {
                // With 2 units of memory: below 1.7 GHz gives 2; at 1.7 GHz or more, 4 cores give
                // 3 and more cores give 4. Example: 1.8 GHz with 4 cores gives 3.
                if (cpuHz >= 1.2 && cpuHz < 1.7)
                    mGrade = 2;
                else if (cpuCore == 4) {
                    mGrade = 3;
                } else if (cpuCore > 4) {
                    mGrade = 4;
                }
            }
        } else if (memory > 2) {
            if ((cpuHz < 1.2) || cpuCore < 4) {
                mGrade = 1;
            } else {
                // With more than 2 units, grades rise with frequency and core count up to 7.
                // Example: 4 units, 2.3 GHz, 8 cores gives 7; 2.1 GHz with 6 cores gives 6.
                if ((cpuHz >= 1.2) && (cpuHz < 1.7)) {
                    mGrade = 2;
                } else if ((cpuHz >= 1.7) && (cpuHz < 2.0) && (cpuCore == 4)) {
                    mGrade = 3;
                } else if ((cpuHz >= 1.7) && (cpuHz < 2.0) && (cpuCore > 4)) {
                    mGrade = 4;
                } else if ((cpuHz >= 2.0) && (cpuHz < 2.2) && (cpuCore == 4)) {
                    mGrade = 5;
                } else if ((cpuHz >= 2.0) && (cpuHz < 2.2) && (cpuCore > 4)) {
                    mGrade = 6;
                } else if ((cpuHz >= 2.2) && (cpuCore == 4)) {
                    mGrade = 5;
                } else if ((cpuHz >= 2.2) && (cpuCore > 4 && cpuCore < 8)) {
                    mGrade = 6;
                } else if ((cpuHz >= 2.2) && (cpuCore >= 8)) {
                    mGrade = 7;
                }
            }
        }
        return mGrade;
    }

    /**
     * 打开本地AR工程
     *
     * @param projectId 工程ID
     */
    public static void openARProject(String projectId) {
        // Loads a local project by id.
        unitySendMessage("OpenARProject", "projectId", projectId);
    }

    /**
     * 打开公共AR工程
     *
     * @param projectId 工程ID
     */
    public static void openPublicProject(String projectId) {
        // Same message shape as OpenARProject, with a different function name.
        unitySendMessage("OpenPublicProject", "projectId", projectId);
    }

    /**
     * 打开云识别AR工程
     *
     * @param projectId 工程ID
     */
    public static void openCloudProject(String projectId) {
        // Opens a cloud-recognition project by id.
        unitySendMessage("OpenCloudProject", "projectId", projectId);
    }

    /**
     * 设置摄像头
     *
     * @param index 摄像头索引
     */
    public static void setARCameraDir(int index) {
        // The index is sent as a JSON number.
        unitySendMessage("SetARCameraDir", "index", index);
    }

    /**
     * 闪光灯开关
     *
     * @param enable 是否开启
     */
    public static void setFlashEnable(boolean enable) {
        // Sent as a JSON boolean.
        unitySendMessage("SetFlashEnable", "enable", enable);
    }

    /**
     * 打断AR追踪
     */
    public static void interruptAR() {
        // Messages with no value carry only the function name.
        unitySendMessage("InterruptAR");
    }

    /**
     * 开始录制
     */
    public static void startREC() {
        unitySendMessage("StartREC");
    }

    /**
     * 结束录制
     */
    public static void stopREC() {
        unitySendMessage("StopREC");
    }

    /**
     * 重置所有AR对象
     */
    public static void resetARObjects() {
        unitySendMessage("ResetARObjects");
    }

    /**
     * 暂停ar
     */
    public static void pauseAR() {
        unitySendMessage("PauseAR");
    }

    /**
     * 重启ar
     */
    public static void resumeAR() {
        unitySendMessage("ResumeAR");
    }

    /**
     * 内嵌引导界面开关
     */
    public static void setBuiltInLoadingTipEnable(boolean bool) {
        // Sent through the raw overload, so Unity gets the text "true" or "false" and no JSON.
        unitySendMessage("SetBuiltInLoadingTipEnable", bool + "");
    }

    /**
     * 拍照
     *
     * @param name 保存在MEDIA_PATH下的文件名
     */
    public static void captureScreen(String name) {
        // The file name is appended to MEDIA_PATH, so "a.jpg" is saved directly in the media
        // folder created by setUnityPlayer.
        unitySendMessage("CaptureScreen", "savePath", MEDIA_PATH + name);
    }

    /**
     * 清除缓存
     */
    public static void clearARProjectCache(String projectId) {
        // A non-empty id clears that project's cache only; null or "" clears the whole AR cache.
        if (projectId != null && projectId.length() > 0) {
            unitySendMessage("ClearProjectCache", "projectId", projectId);
        } else {
            unitySendMessage("ClearARCache");
        }
    }

    /**
     * 云影唤醒
     */
    public static void setAwakeCloudar() {
        unitySendMessage("AwakeCloudar");
    }

    /**
     * AR相机效果开关
     */
    public static void setARCameraEffectEnable(boolean bool) {
        // Sent as a JSON boolean under "enable".
        unitySendMessage("SetARCameraEffectEnable", "enable", bool);
    }

    /**
     * 重置工程
     *
     * @param id 公有云工程改为重新加载云识别
     */
    public static void reloadProject(String id) {
        // When the id matches the public project, or the activity reports a public cloud, cloud
        // recognition is reloaded and the weak-network hint is hidden; any other id reloads the
        // project.
        if (NetUrl.PUBLIC_PROJECT_ID.equals(id) || ((UnityPlayerActivity) mUnityPlayer.currentActivity).getIsPublicCloud()) {
            unitySendMessage("ReloadCloudAR");
            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().networkTip.setVisibility(View.GONE);
        } else {
            unitySendMessage("ReloadProject");
        }
    }

    /**
     * 关闭全景模式
     */
    public static void closePanorama() {
        // Carries only the function name.
        unitySendMessage("ClosePanorama");
    }

    /**
     * 申请相机权限后打开AR预览工程
     */
    public static void openARProject(final Context context, final String id, final String cloud, final String shareUrl) {
        // The share url is stored before the permission check, so it is kept even if the camera
        // permission is refused. The context must be a BaseActivity; if the permission is refused,
        // onFailed does nothing and the AR page is not opened.
        mShareUrl = shareUrl;
        ((BaseActivity) context).checkPermission(new CheckPermListener() {
            @Override
            public void onSucceed() {
                intentARProject(context, id, cloud);
            }

            @Override
            public void onFailed(List<String> perms) {

            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 真正打开工程
     */
    private static void intentARProject(Context context, String id, String cloud) {
        // The context must be an Activity. The project id and cloud value go as extras to
        // UnityPlayerActivity, which starts without the default animation and then slides in from
        // the right.
        Intent mIntent = new Intent();
        mIntent.setClass(context, UnityPlayerActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mIntent.putExtra("id", id);
        mIntent.putExtra("cloud", cloud);

        context.startActivity(mIntent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        // The caller's class name and extras are recorded so back() can rebuild the same page; the
        // extras are null if the caller's intent had none.
        mClassName = context.getClass().getName();
        mExtras = ((Activity) context).getIntent().getExtras();
    }
}
