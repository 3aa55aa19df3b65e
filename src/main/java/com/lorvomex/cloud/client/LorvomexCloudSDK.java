package com.lorvomex.cloud.client;

import android.content.Context;

/**
 * <p>This class represent a singleton of DSCloudSDK, all API interface is provided at this API</p>
 * <p>The instance of LorvomexCloudSDK contains a background thread which is responsible to handle
 * all network transmission and communication task with server.
 * <br/>
 * All matchResult(), initResult() or lostConnection() callback will be sent back in this background thread.
 * So DO NOT place those methods with time consuming operations,
 * it will block LorvomexCloudSDK to run correctly.
 * <br/>
 * If the callback methods need to execute some complex task, please pass the parameters to
 * service thread or another thread to execute this complex task instead of doing it
 * in the callback method directly.</p>
 */
public class LorvomexCloudSDK
{

    /**
     * Written by the caller, the validation task and native callbacks alike, always through
     * updateState.
     */
    static private StateCode state;
    static private LorvomexCloudSDK instance = null;
    static private IMatchCallback callbackObj = null;

    private LorvomexCloudSDK(){}

    /**
     *  Method to get the LorvomexCloudSDK instance in using of Singleton. <br/>*
     *  initialize should be called before using this SDK.
     * @return return the reference of the LorvomexCloudSDK instance
     */
    public static LorvomexCloudSDK getInstance() {
        if(instance == null) {
            instance = new LorvomexCloudSDK();
            // STANDBY is set only on first creation, so later calls keep whatever state the SDK
            // has reached.
            state = StateCode.STANDBY;
        }

        return instance;
    }

    /**
     * Register the callback object.
     * @param callbackObj implementation of IMatchCallback. The callbackObj will receive
     *                    all necessary messages from LorvomexCloudSDK through the callback methods.
     */
    public void registerMatchCallback(IMatchCallback callbackObj)
    {
        // The field is static, so this replaces the callback for every user of the SDK. The same
        // object is also handed to the native messenger.
        this.callbackObj = callbackObj;

        NativeMessenger.getInstence().registerCallback(this.callbackObj);
    }

    /**
     * Start initializing the messenger. Before do this, you must register a callback object
     * to get all necessary messages from LorvomexCloudSDK through callback methods.<br/>
     * Within the callback object, the initResult() method must be implemented. It will receive
     * an ErrorCode to indicate the result of this method.<br/>
     * Only when the result is SUCCESS, there could start to send processImageMatch() method
     * to check if the image is supported. An ERROR indicates a major problem with this SDK.
     * A VALIDATION_FAILED indicates the channelName may be invalid. You should make sure
     * you have sent correct channelName.<br/>
     * A NETWORK_ERROR indicates the network connection is not stable. This could happen
     * if your network speed is too low. User should handle this with suitable method.<br/>
     * Once network error is received, user have to invoke this method again to complete
     * the initialization.
     * @param context the Android's context, generally the Activity is fine.
     * @param channelName this will be credential channel name obtained from the service provider. Each
     *                   channel may contain many images, and each image may have more than
     *                   one devices and orientation. Just make sure the channel name with
     *                   useful information.
     * @return true if it started successfully.
     */
    public boolean init(Context context, String channelName)
    {
        boolean returnFlag = false;
        // Only STANDBY may start validation; any other state returns false and the callback is not
        // called. Moving to INITIALIZING first makes a second init() call return false.
        if(state.equals(StateCode.STANDBY))
        {
            updateState(StateCode.INITIALIZING);
            // The task receives whatever callback was registered before this call, and reports
            // failures to it.
            ValidationAsyncTask vat = new ValidationAsyncTask(channelName, context.getPackageName(), callbackObj);
            vat.execute(context.getString(context.getResources().getIdentifier("cloud_validation_url", "string", context.getPackageName())));
            returnFlag = true;
        }
        return returnFlag;
    }

    /**
     * Shutdown current messenger. This will reset the state back to STANDBY and release
     * the background thread.
     * @return true if it stopped successfully.
     */
    public boolean finish()
    {
        // The state is reset before disconnecting, so it is STANDBY even when disconnect returns
        // false.
        updateState(StateCode.STANDBY);
        return NativeMessenger.getInstence().disconnect();
    }

    /**
     * New state. Some operations are not available in certain states.
     * @param newState the new created state.
     */
    synchronized static void updateState(StateCode newState)
    {
        state = newState;
    }

    /**
     * Get current LorvomexCloudSDK state.
     * @return the current state.
     */
    public StateCode getState()
    {
        return state;
    }

    /**
     * Send the imageData to server with image size limited. Every imageData element is formatted as ARGB_8888 format. The processImageMatch() method is an asynchronized method.
     * It will complete very fast because everything just be put into queue. And the result could be found in callback methods.<br/>
     * This method can only be invoked in READY state. If you invoke it during MATCHING state, the method simple return false and nothing will happen.
     * @param imageData the image data generated from camera preview. Every imageData element is formatted as ARGB_8888 format.
     * @param srcWidth the image width generated from camera preview. This is the real width ,some times need rotate transform to be the same as srcHeight.
     * @param srcHeight the image height generated from camera preview. This is the real width ,some times need rotate transform to be the same as srcWidth.
     * @return true if this processImageMatch was success. Or false if failed.
     */
    public boolean processImageMatch(int[] imageData, int srcWidth, int srcHeight)
    {
        boolean returnFlag = false;

        if(state.equals(StateCode.READY))
        {
            // Moving to MATCHING before queuing makes later frames return false until the native
            // side reports READY again.
            updateState(StateCode.MATCHING);

            // The task keeps the same array reference, not a copy, so changing the array before
            // the task runs changes what is sent.
            ProcessImageMatchAsyncTask pimat = new ProcessImageMatchAsyncTask(imageData, srcWidth, srcHeight);
            pimat.execute("");
            returnFlag = true;
        }

        return returnFlag;
    }
}
