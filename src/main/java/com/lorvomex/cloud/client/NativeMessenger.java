/*
 * Bridges the Java side of the SDK to the dscloud native library. connect and processImageMatch
 * call into native code, while matchCallback and messengerStateChangedCallback take results and
 * state changes and turn them into LorvomexCloudSDK state updates and IMatchCallback calls. A
 * single instance from getInstence holds an integer state that mirrors the native state codes and
 * decides which calls proceed: connect only from 0 and image matching only from 3. The callback
 * sits in a static field set by registerCallback, and each delivery is skipped while it is null.
 */
package com.lorvomex.cloud.client;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the native messenger in java domain. All its native methods will be mapped
 * to native code in the dscloud library. This class would receive callback message from native code and
 * deliver them to the callbackObj for further process.
 */
public class NativeMessenger
{
    private static NativeMessenger messenger = null;
    /**
     * Static, so the one callback registered through any instance is the one every delivery uses.
     */
    private static IMatchCallback callbackObj = null;
    /**
     * Mirrors the native state code last reported to messengerStateChangedCallback and is reset to
     * 0 by disconnect.
     */
    private int state = 0;

    static {
        // Loaded before dscloud so the shared C++ runtime it links against is already present.
        System.loadLibrary("c++_shared");
        System.loadLibrary("dscloud");
    }

    // This method just be created for only one instance
    private NativeMessenger(){
    }

    /**
     * Creates the instance lazily on the first call, and later calls return that same object.
     */
    protected static NativeMessenger getInstence()
    {
        if(messenger == null)
            messenger = new NativeMessenger();

        return messenger;
    }

    protected void registerCallback(IMatchCallback callbackObj)
    {
        this.callbackObj =callbackObj;
    }

    public native void NativeInitMessengerJavaCallback(Object o);

    public boolean processImageMatch(int[] imageData, int srcWidth, int srcHeight)
    {
        boolean returnFlag = false;
        if(state == 3)
        {
            // The size and feature limits are read from LorvomexCloudConfig on each call, so a
            // changed limit applies to the next image sent.
            int res = NativeProcessImageMatch(imageData, srcWidth, srcHeight, LorvomexCloudConfig.getImageSizeLimit(),
                    LorvomexCloudConfig.getFeatureLimit());
            // Native code returns 0 when the image was accepted; any other value, or a state other
            // than 3, yields false.
            if(res == 0)
                returnFlag = true;
        }
        return returnFlag;
    }
    protected native int NativeProcessImageMatch(int[] imageData, int srcWidth, int srcHeight, int imageSizeLimit, int featureLimit);


    protected boolean connect(String cid, String targetURL, String appBundle)
    {
        boolean retValue = false;

        // Connecting is only attempted from state 0, so a second connect while connected or
        // connecting returns false without reaching native code.
        if (state == 0) {
            // Hands this object to the native side before NativeConnect, which also receives it as
            // its first argument.
            NativeInitMessengerJavaCallback(this);

            // The arguments are reordered here: NativeConnect takes the app bundle before the
            // host, while connect takes the target URL second.
            int resvalue = NativeConnect(this, cid, appBundle, targetURL);
            Log.i("LorvoMexSDK", "connect result[" + resvalue + "]");
            if (resvalue == 0)
                retValue = true;
        }
        return retValue;
    }
    protected boolean connect(String cid,String appBundle) {
        // Passes an empty target URL, so the native side receives an empty host name.
        return connect(cid, "", appBundle);
    }
    protected native int NativeConnect(Object nativemessengerobj, String cid, String appBundle, String hostname);


    protected boolean disconnect()
    {
        NativeFinalMessengerJavaCallback();
        int resvalue = NativeDisconnect();

        // Both the SDK state and the Java mirror drop to STANDBY whatever NativeDisconnect
        // returned; only the return value reports that result.
        LorvomexCloudSDK.updateState(StateCode.STANDBY);
        state = 0;

        if(resvalue == 0)
            return true;
        else
            return false;
    }
    protected native int NativeDisconnect();
    protected native void NativeFinalMessengerJavaCallback();


    protected int getState() { return state; }


    public void matchCallback(String matchreuslt)
    {
        // READY is set before parsing, so even a malformed result frees the SDK for the next
        // processImageMatch.
        LorvomexCloudSDK.updateState(StateCode.READY);

        if(callbackObj != null) {
            boolean isMatch;
            String imageId;
            String metadata;
            try {
                JSONObject jo = new JSONObject(matchreuslt);
                // For example {"match":1,"id":" img7 ","metadata":"{}"} gives isMatch true and,
                // after the trim below, imageId "img7"; any nonzero match counts as true.
                isMatch = jo.getInt("match") == 0 ? false : true;
                imageId = jo.getString("id");
                metadata = jo.getString("metadata");
            } catch (JSONException e) {
                e.printStackTrace();

                Log.w("LorvoMexCloudSDK", "JSONException error! " + e.getMessage());

                // A missing key or invalid JSON skips matchResult entirely, so the callback hears
                // nothing for that image.
                return;
            }
            // process result (complex process need pass imageId and metadata to another service thread or UI thread)
            callbackObj.matchResult(isMatch, imageId.trim(), metadata);
        }
    }


    // stateCode: 0-STANDBY, 3-READY, 4-MATCHING; 1 and 2 are intermediate native states
    public void messengerStateChangedCallback(int stateCode,  int errno) {
        boolean changedFlag = false; // indicates a transition into STANDBY, used for lostConnection()

        if (stateCode == 0) {
            // Only a real drop from another state counts, so repeated reports of 0 do not raise
            // lostConnection again.
            if (state != 0) {
                LorvomexCloudSDK.updateState(StateCode.STANDBY);
                state = 0;

                changedFlag = true;

            }
        } else if(stateCode == 1)
        {
            state = 1;

        } else if (stateCode == 2) {
            state = 2;

        } else if (stateCode == 3) {
            state = 3;

            LorvomexCloudSDK.updateState(StateCode.READY);

        } else if (stateCode == 4) {
            state = 4;

            LorvomexCloudSDK.updateState(StateCode.MATCHING);

        }

        if (errno == 8) { // Disconnect
            if (callbackObj != null && callbackObj instanceof IMatchCallback) {
                // For example, (0, 8) while state is 3 sets STANDBY and calls lostConnection once;
                // a later (0, 8) finds state already 0 and does nothing.
                if(changedFlag) {
                    NativeFinalMessengerJavaCallback();
                    callbackObj.lostConnection();
                }
            }
        }
        else if (errno == 19) { // Connected
            // SUCCESS is sent on errno 19 whatever stateCode came with it; ValidationAsyncTask
            // never sends SUCCESS itself.
            if (callbackObj != null && callbackObj instanceof IMatchCallback) {
                callbackObj.initResult(ErrorCode.SUCCESS);
            }
        }

        // This is checked apart from the errno chain above, so on (0, 7) the state block has
        // already run before VALIDATION_FAILED is sent.
        if (stateCode == 0 && errno == 7) {
            LorvomexCloudSDK.updateState(StateCode.STANDBY);
            if (callbackObj != null && callbackObj instanceof IMatchCallback)
                callbackObj.initResult(ErrorCode.VALIDATION_FAILED);

        }
    }

}
