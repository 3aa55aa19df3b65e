/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine is not available here).
 * The view is an empty FrameLayout that holds the app's overlays; the lifecycle calls do nothing.
 * UnitySendMessage answers the app's "UnityBridge"/"unityCommonCall" messages as the engine's
 * bridge does, through NativeUnityBridge.commonCallback on the main thread: the first Init of a
 * player -> onUnityInitEnd;
 * opening/reloading a project writes its record into the cache folder given by Init and reports the
 * loading steps; CloseProject -> back; CaptureScreen draws this view into an image at savePath;
 * StartREC/StopREC write a small MP4 of the recorded length into the photo folder given by Init.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import com.jalnenia.dar.unity.NativeUnityBridge;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    private static UnityPlayer sPlayer;
    private static String sPhotoPath = NativeUnityBridge.MEDIA_PATH;
    private static String sCachePath;
    private static String sProjectId;
    private static long sRecStart;
    private boolean mBooted;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        sPlayer = this;
    }

    /**
     * Does nothing in this stub, unlike Unity, where quit shuts the engine down.
     */
    public void quit() {
    }

    /**
     * Does nothing here, while Unity's pause pauses the engine; resume below likewise does nothing
     * instead of resuming it.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Ignored in this stub, as is the focus change below; Unity passes both on to the engine.
     */
    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * Always returns false here, so no input event is ever reported as handled; Unity passes the
     * event to the engine instead.
     */
    public boolean injectEvent(InputEvent event) {
        return false;
    }

    /**
     * 原生调用 Unity 对象的方法; 只有 UnityBridge.unityCommonCall 有回应, 在主线程处理
     */
    public static void UnitySendMessage(String obj, final String method, final String msg) {
        // Only the UnityBridge object's unityCommonCall gets an answer here; any other object or
        // method is dropped silently, whereas Unity delivers the message to the named GameObject
        // in the loaded scene.
        if (!"UnityBridge".equals(obj) || !"unityCommonCall".equals(method)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    handle(new JSONObject(msg));
                } catch (Exception e) {
                    Log.e("UnityPlayer", "unityCommonCall " + msg, e);
                }
            }
        });
    }

    private static void handle(JSONObject call) throws Exception {
        switch (call.optString("functionName")) {
            case "Init":
                JSONObject init = new JSONObject(call.getString("json"));
                sPhotoPath = init.optString("photoPath", sPhotoPath);
                sCachePath = init.optString("cachePath", null);
                // the engine reports the end of its boot once; a later Init (new region) only sets its settings
                if (!sPlayer.mBooted) {
                    sPlayer.mBooted = true;
                    answer(new JSONObject().put("functionName", "onUnityInitEnd"));
                }
                break;
            case "OpenARProject":
            case "OpenCloudProject":
            case "OpenPublicProject":
                sProjectId = call.getString("projectId");
                loadProject();
                break;
            case "ReloadProject":
            case "ReloadCloudAR":
                loadProject();
                break;
            case "CloseProject":
                answer(new JSONObject().put("functionName", "back"));
                break;
            case "CaptureScreen":
                String savePath = call.getString("savePath");
                captureScreen(savePath);
                answer(new JSONObject().put("functionName", "onCaptureScreenCompleted").put("path", savePath));
                break;
            case "StartREC":
                sRecStart = SystemClock.elapsedRealtime();
                break;
            case "StopREC":
                File video = new File(sPhotoPath, System.currentTimeMillis() + ".mp4");
                write(video, mp4((int) (SystemClock.elapsedRealtime() - sRecStart)));
                answer(new JSONObject().put("functionName", "onRECCompleted").put("path", video.getAbsolutePath()));
                break;
        }
    }

    private static void answer(JSONObject json) {
        NativeUnityBridge.commonCallback(json.toString());
    }

    /**
     * 把工程记录分三段写进缓存目录 cachePath/projectId/project.json, 按写入量报告进度和速度
     */
    private static void loadProject() throws Exception {
        answer(new JSONObject().put("functionName", "onLoadingBegin"));
        byte[] data = new JSONObject().put("projectId", sProjectId)
                .put("openedAt", System.currentTimeMillis()).toString().getBytes("UTF-8");
        File file = new File(sCachePath, sProjectId + File.separator + "project.json");
        file.getParentFile().mkdirs();
        long start = SystemClock.elapsedRealtime();
        OutputStream out = new FileOutputStream(file);
        try {
            int step = (data.length + 2) / 3;
            for (int done = 0; done < data.length; ) {
                int n = Math.min(step, data.length - done);
                out.write(data, done, n);
                done += n;
                // bytes per millisecond is about KB/s
                float speed = done / (float) Math.max(1, SystemClock.elapsedRealtime() - start);
                answer(new JSONObject().put("functionName", "onLoadingProgressUpdate")
                        .put("progress", done / (float) data.length).put("speed", speed));
            }
        } finally {
            out.close();
        }
        answer(new JSONObject().put("functionName", "onLoadingEnd"));
        answer(new JSONObject().put("functionName", "onLoaded"));
    }

    /**
     * 截屏: 把当前画面画进位图, .png 存 PNG, 其余存 JPEG
     */
    private static void captureScreen(String savePath) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, sPlayer.getWidth()), Math.max(1, sPlayer.getHeight()),
                Bitmap.Config.ARGB_8888);
        sPlayer.draw(new Canvas(bitmap));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(savePath.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, bytes);
        bitmap.recycle();
        write(new File(savePath), bytes.toByteArray());
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * 录屏文件: 只有结构的 MP4 (ftyp, moov 含一条无样本的视频轨, 空 mdat), 时长为录制时长(毫秒)
     */
    private static byte[] mp4(int durationMs) throws IOException {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] stbl = box("stbl", box("stsd", ints(0, 0)), box("stts", ints(0, 0)), box("stsc", ints(0, 0)),
                box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0)));
        byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, durationMs, 0x55c40000)),
                box("hdlr", ints(0, 0), "vide".getBytes("US-ASCII"), ints(0, 0, 0), "VideoHandler\0".getBytes("US-ASCII")),
                minf);
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, durationMs, 0, 0, 0, 0), matrix, ints(0, 0));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, durationMs, 0x10000, 0x01000000, 0, 0), matrix,
                ints(0, 0, 0, 0, 0, 0, 2));
        return concat(box("ftyp", "isom".getBytes("US-ASCII"), ints(0x200), "isommp41".getBytes("US-ASCII")),
                box("moov", mvhd, box("trak", tkhd, mdia)), box("mdat"));
    }

    private static byte[] box(String type, byte[]... content) throws IOException {
        byte[] body = concat(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(8 + body.length);
        data.writeBytes(type);
        data.write(body);
        return out.toByteArray();
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        for (int value : values) {
            data.writeInt(value);
        }
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }
}
