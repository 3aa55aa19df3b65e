/*
 * Links the Android app to an embedded Unity player in both directions. Outgoing calls are static
 * methods that send a function name and a string parameter to the Unity object "UnityBridge"
 * through unitySendMessage. Incoming calls arrive as JSON in commonCallback. That method switches
 * to the UI thread and dispatches on "functionName" to the current UnityPlayerActivity, to new
 * activities, or to dialogs. Three static fields carry state between calls: setUnityPlayer must
 * store the player before any callback uses it, closeProject sets the close flag that back later
 * reads, and intentARProject records the launching activity that back returns to.
 */
package com.jalnenia.dar.unity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.ui.activity.RegionChoiceActivity;
import com.jalnenia.dar.ui.activity.VideoPlayActivity;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.project.common.base.BaseActivity;
import com.project.common.util.DeviceInfo;
import com.project.library.app.AppContext;
import com.project.library.constants.Const;
import com.project.library.permission.CheckPermListener;
import com.project.library.util.LogUtil;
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

public class NativeUnityBridgeOld {
    /**
     * Set by setUnityPlayer; callbacks read currentActivity through it, which is the same static
     * activity as UnityPlayer.currentActivity used directly elsewhere in this class.
     */
    private static UnityPlayer mUnityPlayer;
    /**
     * Written by closeProject, passed to canBack in back, and reset to false once back has left
     * the AR screen.
     */
    private static boolean mIsClose;//是否是关闭AR场景
    /**
     * Fully qualified class name of whichever activity last launched UnityPlayerActivity through
     * intentARProject; back reopens that activity by name.
     */
    private static String mClassName;//对应前一个Activity
    /**
     * Computed once when the class loads and ends with a separator so file names can be appended
     * directly; captureScreen("photoName.png") sends MEDIA_PATH + "photoName.png", and unityInit
     * passes the folder itself as photoPath.
     */
    public static final String MEDIA_PATH = Utils.getSDRootDir() + "RAVVAR" + File.separator;//sd/RAVVAR/

    /**
     * Call this before Unity starts calling back, because every callback below uses the stored
     * player to reach the current activity.
     */
    public static void setUnityPlayer(UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
        // File drops the trailing separator, so this is the media folder itself; mkdirs creates
        // it along with any missing ancestors.
        File file = new File(MEDIA_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Every outgoing call goes through here, so the Unity scene must contain an object named
     * "UnityBridge"; parameters are always strings, which is why booleans and ints are converted
     * with + "".
     */
    public static void unitySendMessage(String functionName, String parameter) {
        UnityPlayer.UnitySendMessage("UnityBridge", functionName, parameter);
    }

    /**
     * Unity 回调原生的统一入口，按 functionName 分发，在 UI 线程执行
     */
    public static String commonCallback(final String json) {
        // Unity calls this off the UI thread, so the work is posted to start activities and touch
        // views safely; the method returns "" immediately, before the posted dispatch has run.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any parse failure, cast failure or missing key in the block below is caught at
                // the end and reported rather than thrown back into Unity.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // opt returns null when "functionName" is absent, so toString throws and the
                    // message is dropped by the catch.
                    String functionName = jsonObject.opt("functionName").toString();
                    switch (functionName) {
                        case "back":
                            back();
                            break;
                        case "toast":
                            toast(jsonObject.opt("info").toString());
                            break;
                        case "onUnityInitEnd":
                            onUnityInitEnd();
                            break;
                        case "alert":
                            alert(jsonObject.opt("title").toString(), jsonObject.opt("content").toString(), jsonObject.opt("btnText").toString());
                            break;
                        case "confirm":
                            confirm(jsonObject.opt("title").toString(), jsonObject.opt("content").toString(), jsonObject.opt("btnLeftText").toString(), jsonObject.opt("btnRightText").toString());
                            break;
                        case "onCloudStart":
                            break;
                        case "onCloudMatched":

                            break;
                        // Each of these casts assumes Unity's current activity is a
                        // UnityPlayerActivity; any other activity raises ClassCastException, which
                        // ends in the catch below.
                        case "onCloudStop":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudStop();
                            break;
                        case "onARFound":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onARFound();
                            break;
                        case "onARInterrupt":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onARInterrupt();
                            break;
                        case "onLoadingEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingEnd();
                            break;
                        case "onLoadingBegin":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingBegin();
                            break;
                        case "onLoadingProgressUpdate":
                            // Values are parsed from their string form, so both 0.5 and "0.5" in
                            // the JSON give 0.5f; a non-numeric value throws
                            // NumberFormatException, which is caught below.
                            float speed = Float.valueOf(jsonObject.opt("speed").toString());
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onLoadingProgressUpdate(Float.valueOf(jsonObject.opt("progress").toString()), speed);
                            break;
                        case "onCaptureScreenCompleted":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCaptureScreenCompleted(jsonObject.opt("path").toString());
                            break;
                        case "onRECCompleted":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onRECCompleted(jsonObject.opt("path").toString());
                            break;
                        case "onDynamicLoadingEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onDynamicLoadingEnd();
                            break;
                        case "onDynamicLoadingProgressUpdate":
                            float progress = Float.valueOf(jsonObject.opt("progress").toString());
                            // Integer.valueOf needs an integral string: a JSON 3 gives "3" and
                            // parses, but a value sent as 3.0 gives "3.0" and throws.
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
                            // All the work happens in the constructor and the instance is not
                            // kept; optString turns a missing code or msg into "" instead of
                            // throwing.
                            new UnityErrorInfo(mUnityPlayer.currentActivity, jsonObject.optString("code"), jsonObject.optString("msg"));

                            break;
                        case "onOpenURL":
                            String url = jsonObject.optString("url");
                            // Compared as text so that both the JSON boolean true and the string
                            // "true" select the external browser, since optString renders either
                            // as "true".
                            String external = jsonObject.optString("external");
                            if (external.equals("true")) {
                                if (url != null && !url.startsWith("http")) {
                                    Uri uri = Uri.parse(url).buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("file").encodedPath(url).build();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "text/html");
                                    mUnityPlayer.currentActivity.startActivity(intent);
                                    // 本地文件交给外部浏览器时不设置切换动画
                                    break;
                                } else {
                                    Uri uri = Uri.parse(url);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    mUnityPlayer.currentActivity.startActivity(it);
                                }
                            } else {
                                if (url != null && !url.startsWith("http"))
                                    url = "file://" + url;
                                mUnityPlayer.currentActivity.startActivity(new Intent(mUnityPlayer.currentActivity, WebViewActivity.class).putExtra("url", url).putExtra("isAR", true));

                            }
                            // Reached by the external web branch and the in-app branch only,
                            // because the local-file branch above breaks before this line.
                            mUnityPlayer.currentActivity.overridePendingTransition(com.jalnenia.dar.R.anim.push_right_in, com.jalnenia.dar.R.anim.push_right_out);
                            break;
                        // The normal and slow cloud states share one activity method, with true
                        // for normal and false for slow.
                        case "onCloudBecameNormal":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudBecameStatus(true);
                            break;
                        case "onCloudBecameSlow":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).onCloudBecameStatus(false);
                            break;
                        case "onPlayOnlineVideo":
                            String onlineVideoUrl = jsonObject.optString("url");
                            // Request headers for the stream are copied from the message and sent
                            // as one map extra for VideoPlayActivity to use.
                            Map<String, String> header = new HashMap<>();
                            header.put("date", jsonObject.optString("date"));
                            header.put("x-oss-security-token", jsonObject.optString("token"));
                            header.put("Authorization", jsonObject.optString("auth"));
                            Intent onlineVideoIntent = new Intent(UnityPlayer.currentActivity, VideoPlayActivity.class);
                            onlineVideoIntent.putExtra("path", onlineVideoUrl);
                            // The cast selects the Serializable overload of putExtra; HashMap
                            // implements Serializable.
                            onlineVideoIntent.putExtra("header", (Serializable) header);
                            UnityPlayer.currentActivity.startActivity(onlineVideoIntent);
                            break;
                        case "onPlayFullScreenVideo":
                            String videoUrl = jsonObject.optString("url");
                            // optBoolean yields false when "loop" is absent, so the video plays
                            // once by default.
                            boolean loop = jsonObject.optBoolean("loop");
                            Intent intent = new Intent(UnityPlayer.currentActivity, VideoPlayActivity.class);
                            intent.putExtra("path", videoUrl);
                            intent.putExtra("loop", loop);
                            UnityPlayer.currentActivity.startActivity(intent);
                            break;
                        // Begin and end share one loading-view method, with true for begin and
                        // false for end.
                        case "onInstantiateARObjectsBegin":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onInstantiateARObjectsBegin(true);
                            break;
                        case "onInstantiateARObjectsEnd":
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().onInstantiateARObjectsBegin(false);
                            break;
                        case "setUIVisiable":
                            boolean show = jsonObject.optBoolean("show");
                            ((UnityPlayerActivity) mUnityPlayer.currentActivity).getLoadingView().setShowNativeUI(show);
                            break;
                        case "shareProject":
                            jsonObject.optString("title");
                            jsonObject.optString("description");
                            jsonObject.optString("iconPath");
                            break;
                    }
                } catch (Exception e) {
                    // The exception goes to the crash reporter and the log; the message that
                    // caused it gets no further handling.
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    /*跳转到选地区界面或者主界面*/
    private static void onUnityInitEnd() {
        // An empty stored region means the user has not chosen one yet, so the region picker
        // opens; otherwise the main screen opens, and neither screen is animated in.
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

    private static void toast(String info) {
        // Empty text shows nothing, so Unity can send an empty info without producing a blank
        // toast.
        if (!StringUtil.isEmpty(info))
            CustomToast.show(info, Toast.LENGTH_LONG);
    }

    /**
     * Only the right-hand button is filled, so the dialog is built as a single-button alert; the
     * actions keep the AlertBean defaults.
     */
    public static void alert(String title, String content, String btnText) {
        UnityErrorInfo.AlertBean alertBean = new UnityErrorInfo.AlertBean();
        alertBean.title = title;
        alertBean.content = content;
        alertBean.btnRightText = btnText;
        ImitateDialog.getInstance(mUnityPlayer.currentActivity).showImitateDialog(alertBean);
    }

    private static void confirm(String title, String content, String btnLeftText, String btnRightText) {
        UnityErrorInfo.AlertBean alertBean = new UnityErrorInfo.AlertBean();
        alertBean.title = title;
        alertBean.content = content;
        alertBean.btnLeftText = btnLeftText;
        alertBean.btnRightText = btnRightText;
        // Both buttons get action code 2, which ImitateDialog interprets; confirm differs from
        // alert by having two labelled buttons.
        alertBean.actionLeft = 2;
        alertBean.actionRight = 2;
        ImitateDialog.getInstance(mUnityPlayer.currentActivity).showImitateDialog(alertBean);
    }

    private static void back() {
        // canBack decides from the close flag whether the AR screen may be left; when it may, the
        // recorded launcher is reopened and the flag is cleared so the next back is not treated as
        // a close.
        if (((UnityPlayerActivity) mUnityPlayer.currentActivity).canBack(mIsClose)) {
            Intent intent = new Intent();
            intent.setClassName(mUnityPlayer.currentActivity, mClassName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mUnityPlayer.currentActivity.startActivity(intent);
            mUnityPlayer.currentActivity.overridePendingTransition(com.jalnenia.dar.R.anim.push_left_in, com.jalnenia.dar.R.anim.push_left_out);
            mIsClose = false;
        }
    }

    /**
     * 记录是否关闭AR场景，并通知 unity 关闭 AR 项目
     */

    public static void closeProject(boolean isClose) {
        // The flag is stored before the message is sent, so it is already set when a later back
        // callback reaches canBack.
        mIsClose = isClose;
        unitySendMessage("CloseProject", "");
    }

    /**
     * 初始化unity
     */

    public static void unityInit(Context context) {
        // Builds the Init configuration Unity needs: language, app credentials, server hosts,
        // media and cache folders, and the device grade.
        JSONObject jsonObject = new JSONObject();
        try {
            // Any stored language containing "zh" maps to zh-CN and everything else to en-US, e.g.
            // "zh_TW" gives zh-CN.
            jsonObject.put("language", SharedPreferenceUtil.getInstance().getString("Language").contains("zh") ? "zh-CN" : "en-US");
            jsonObject.put("appId", Const.REQUEST_ID);
            jsonObject.put("debug", LogUtil.isDebug());
            // Unity receives the scheme and the bare host separately, so the host constants lose
            // their scheme prefix here; replace leaves a constant unchanged if it does not contain
            // that scheme.
            if (AppContext.isDebug) {
                jsonObject.put("protocol", "http://");
                jsonObject.put("apiSite", NetUrl.API_HOST_API.replace("http://", ""));
                jsonObject.put("resSite", NetUrl.API_HOST_RES.replace("http://", ""));
                jsonObject.put("webSite", NetUrl.API_HOST_WWW.replace("http://", ""));
                jsonObject.put("appKey", "");
            } else {
                jsonObject.put("protocol", "https://");
                jsonObject.put("apiSite", NetUrl.API_HOST_API.replace("https://", ""));
                jsonObject.put("resSite", NetUrl.API_HOST_RES.replace("https://", ""));

                jsonObject.put("webSite", NetUrl.API_HOST_WWW.replace("https://", ""));
                // Release builds choose the key by region, and a missing region defaults to "zh",
                // so a fresh install uses REQUEST_KEY.
                if ((SharedPreferenceUtil.getInstance().getString("regional_choice", "zh").equals("zh"))) {

                    jsonObject.put("appKey", Const.REQUEST_KEY);
                } else {
                    jsonObject.put("appKey", Const.REQUEST_KEY_EN);
                }
            }
            jsonObject.put("photoPath", NativeUnityBridgeOld.MEDIA_PATH);
            // Region "zh" and every other region get separate cache folders, so content cached
            // under one region is not reused by the other.
            if ((SharedPreferenceUtil.getInstance().getString("regional_choice", "zh").equals("zh"))) {
                jsonObject.put("cachePath", Utils.getFolderDir("unityCache"));
            } else {
                jsonObject.put("cachePath", Utils.getFolderDir("unityCacheEN"));
            }

            jsonObject.put("deviceLevel", getDeviceGrade(context));
            unitySendMessage("Init", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getDeviceGrade(Context context) {
        // kHz divided by 1,000,000 gives GHz, e.g. 1,800,000 kHz is 1.8 GHz; bytes divided by 2^30
        // and rounded gives whole GB, so 3.6 GB becomes 4.
        double mGHz = (double) DeviceInfo.getCPUMaxFreqKHz() / 1000000;//GHz
        long mGB = Math.round((double) DeviceInfo.getTotalMemory(context) / 1073741824);//GB
        long cpuCore = DeviceInfo.getNumberOfCPUCores();
        int mGrade;
        // Tiers are tested in order and the first match wins. Example: 1.8 GHz, 4 GB and 8 cores
        // fail tiers 1 to 3 and give 4. A device that fits no tier, such as 2.4 GHz with 6 cores,
        // falls through to 1.
        if (mGHz < 1.2 && mGB <= 2 && cpuCore <= 4) {
            mGrade = 1;
        } else if (mGHz >= 1.2 && mGHz <= 1.7 && mGB >= 2 && cpuCore == 4) {
            mGrade = 2;
        } else if (mGHz > 1.7 && mGHz <= 2.0 && mGB >= 2 && cpuCore == 4) {
            mGrade = 3;
        } else if (mGHz > 1.7 && mGHz <= 2.0 && mGB >= 2 && cpuCore == 8) {
            mGrade = 4;
        } else if (mGHz > 2.0 && mGHz <= 2.2 && mGB > 2 && cpuCore == 4) {
            mGrade = 5;
        } else if (mGHz > 2.0 && mGHz <= 2.2 && mGB > 2 && cpuCore == 8) {
            mGrade = 6;
        } else if (mGHz > 2.2 && mGB > 2 && cpuCore >= 8) {
            mGrade = 7;
        } else
            mGrade = 1;
        return mGrade;
    }

    /**
     * <p>
     * 打开Ar项目
     */
    public static void openARProject(String id) {
        unitySendMessage("OpenARProject", id);
    }

    /**
     * <p>
     * 打开流行精选AR项目
     */
    public static void openPublicProject(String id) {
        unitySendMessage("OpenPublicProject", id);
    }

    /**
     * <p>
     * 打开云项目
     */
    public static void openCloudProject(String projectId) {
        unitySendMessage("OpenCloudProject", projectId);
    }

    /**
     * <p>
     * 设置AR摄像头的方向
     */
    public static void setARCameraDir(int dir) {
        // The direction is sent as its decimal text, e.g. 1 becomes "1".
        unitySendMessage("SetARCameraDir", dir + "");
    }

    /**
     * <p>
     * 设置开启/关闭闪光灯
     */
    public static void setFlashEnable(boolean enable) {
        unitySendMessage("SetFlashEnable", enable + "");
    }

    /**
     * <p>
     * 中止AR启动<p>
     * 不需要传递 body.
     */
    public static void interruptAR() {
        unitySendMessage("InterruptAR", "");
    }

    /**
     * <p>
     * 开启REC录制
     * 不需要传递 body
     */
    public static void startREC() {
        unitySendMessage("StartREC", "");
    }

    /**
     * <p>
     * 停止REC录制
     * 不需要传递 body
     */
    public static void stopREC() {
        unitySendMessage("StopREC", "");
    }

    /**
     * <p>
     * 清理场景信标和点位
     * 不需要传递 body
     */
    public static void resetARObjects() {
        unitySendMessage("ResetARObjects", "");
    }

    /**
     * <p>
     * 暂停AR
     * 不需要传递 body
     */
    public static void pauseAR() {
        unitySendMessage("PauseAR", "");
    }

    /**
     * <p>
     * 恢复AR
     * 不需要传递 body
     */
    public static void resumeAR() {
        unitySendMessage("ResumeAR", "");
    }

    /**
     * <p>
     * 设置内置Loading Tip是否生效
     */
    public static void setBuiltInLoadingTipEnable(boolean bool) {
        unitySendMessage("SetBuiltInLoadingTipEnable", bool + "");
    }

    /**
     * <p>
     * 屏幕截图，保存到 MEDIA_PATH 下
     * 如："photoName.png"
     */
    public static void captureScreen(String name) {
        // Unity receives the full target path, so the file lands in MEDIA_PATH under the given
        // name.
        unitySendMessage("CaptureScreen", MEDIA_PATH + name);
    }

    /**
     * <p>
     * 清除AR缓存
     * 有项目id时清除该项目缓存，否则清除全部AR缓存
     */
    public static void clearARProjectCache(String projectId) {
        // A null or empty id clears the whole AR cache; any other id clears only that project.
        if (projectId != null && projectId.length() > 0)
            unitySendMessage("ClearProjectCache", projectId);
        else
            unitySendMessage("ClearARCache", "");
    }

    /**
     * <p>
     * 开启/关闭2D绘制（滤镜）
     */
    public static void setARCameraEffectEnable(boolean bool) {
        unitySendMessage("SetARCameraEffectEnable", bool + "");
    }

    /**
     * <p>
     * 重新加载项目
     */
    public static void reloadProject(String id) {
        // The id only chooses the message: the public project id triggers ReloadCloudAR, and any
        // other id triggers ReloadProject, both with an empty parameter.
        if (NetUrl.PUBLIC_PROJECT_ID.equals(id))
            unitySendMessage("ReloadCloudAR", "");
        else
            unitySendMessage("ReloadProject", "");
    }

    /**
     * <p>
     * 关闭全景画廊
     * 不需要传递 body.
     */
    public static void closePanorama() {
        unitySendMessage("ClosePanorama", "");
    }


    /**
     * The context must be a BaseActivity for the permission check; the AR screen opens only after
     * the camera permission is granted.
     */
    public static void openARProject(final Context context, final String id, final String cloud) {
        ((BaseActivity) context).checkPermission(new CheckPermListener() {
            @Override
            public void onSucceed() {
                intentARProject(context, id, cloud);
            }

            @Override
            public void onFailed(List<String> list) {

            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Starts the Unity screen with the project id and cloud flag as extras; the context must also
     * be an Activity for the transition call.
     */
    private static void intentARProject(Context context, String id, String cloud) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, UnityPlayerActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);


        mIntent.putExtra("id", id);
        mIntent.putExtra("cloud", cloud);
        context.startActivity(mIntent);

        ((Activity) context).overridePendingTransition(com.jalnenia.dar.R.anim.push_right_in, com.jalnenia.dar.R.anim.push_right_out);
        // Overwritten on every launch, so back always returns to the activity that opened the AR
        // screen most recently.
        mClassName = context.getClass().getName();

    }


}
