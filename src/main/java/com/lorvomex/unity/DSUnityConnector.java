/*
 * Exposes the cloud SDK to Unity as static methods. The limit setters and getters forward to
 * LorvomexCloudConfig, and init, processImageMatch, finish and getState forward to the
 * LorvomexCloudSDK singleton. init stores the name of a Unity object and registers one shared
 * callback. That callback turns each SDK event into a UnitySendMessage call to the object under
 * the method names matchResult, initResult and lostConnection. The stored name is static, so each
 * event goes to whichever object the latest init named.
 */
package com.lorvomex.unity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lorvomex.cloud.client.LorvomexCloudConfig;
import com.lorvomex.cloud.client.LorvomexCloudSDK;
import com.lorvomex.cloud.client.ErrorCode;
import com.lorvomex.cloud.client.IMatchCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DSUnityConnector extends UnityPlayerNativeActivity {

    private static String objName = null;

    /**
     * LorvomexCloudConfig ignores values outside 50 to 1000 and keeps the previous limit.
     */
    public static void setImageSizeLimit(int size) {
        LorvomexCloudConfig.setImageSizeLimit(size);
    }

    /**
     * Likewise, only values from 1 to 500 are accepted.
     */
    public static void setFeatureLimit(int featureLimit) {
        LorvomexCloudConfig.setFeatureLimit(featureLimit);
    }

    public static int getImageSizeLimit() {
        return LorvomexCloudConfig.getImageSizeLimit();
    }

    public static int getFeatureLimit() {
        return LorvomexCloudConfig.getFeatureLimit();
    }

    public static boolean init(String objName, Object cxt, String channel) {
        boolean init = false;

        // The context is passed as Object and only accepted when it really is a Context
        if (cxt == null || !(cxt instanceof Context))
            return init;

        Context context = (Context) cxt;

        DSUnityConnector.objName = objName;
        // Registered before init because LorvomexCloudSDK.init hands the current callback to the
        // validation task when it builds it; the object name is stored first so early events
        // already have a target.
        LorvomexCloudSDK.getInstance().registerMatchCallback(callbackimpl);
        // Returns false without starting anything unless the SDK is in STANDBY.
        init = LorvomexCloudSDK.getInstance().init(context, channel);

        return init;
    }

    public static boolean processImageMatch(String objName, int[] imageData, int srcWidth, int srcHeight) {
        // Returns false unless the SDK is READY; the match itself arrives later through
        // matchResult.
        return LorvomexCloudSDK.getInstance().processImageMatch(imageData, srcWidth, srcHeight);
    }

    public static boolean finish(String objName) {
        Log.v("LorvoMex", "finish called");
        return LorvomexCloudSDK.getInstance().finish();
    }

    public static String getState(String objName) {
        // Returns the enum name, such as READY or MATCHING.
        return LorvomexCloudSDK.getInstance().getState().toString();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a fixed cache path, creating the file if
     * needed; an IOException is only printed.
     */
    private static void saveCroppedImage(Bitmap bmp) {
        File file = new File("/storage/emulated/0/Android/data/com.lorvomex.unity/cache/temp.jpg".trim());
        String fileName = file.getName();
        String mFileTemp = fileName.substring(0, fileName.lastIndexOf("."));
        String mFileType = fileName.substring(fileName.lastIndexOf("."));

        String newFilePath = "/storage/emulated/0/Android/data/com.lorvomex.unity/cache/android_image.jpg";
        File saveReadFile = new File(newFilePath);
        try {
            saveReadFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(saveReadFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static IMatchCallback callbackimpl = new IMatchCallback() {
        @Override
        public void matchResult(boolean match, String imageId, String metadata) {

            Log.v("LorvoMex","matchResult match[" + match + "], imageId[" + imageId + "], metadata[" + metadata + "]" );

            // For match true, imageId img7 and blank metadata, Unity receives
            // {"matchresult":true,"id":"img7"}; blank or null values are left out.
            JSONObject jo = new JSONObject();
            try {
                jo.put("matchresult", match);

                if(imageId != null && !imageId.trim().equals(""))
                    jo.put("id", imageId);

                if(metadata != null && !metadata.trim().equals(""))
                    jo.put("metadata", metadata);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityPlayer.UnitySendMessage(objName, "matchResult", jo.toString());
        }

        @Override
        public void initResult(ErrorCode errorCode) {

            Log.v("LorvoMex","initResult errorCode[" + errorCode + "]");
            
            // Unity receives the enum name, for example VALIDATION_FAILED.
            UnityPlayer.UnitySendMessage(objName, "initResult", errorCode.toString());
        }

        @Override
        public void lostConnection() {
            Log.v("LorvoMex","lostConnection...");
            // The message carries an empty string, since lostConnection has no data.
            UnityPlayer.UnitySendMessage(objName, "lostConnection", "");
        }
    };
}
