package com.lorvomex.cloud.client;

import android.os.AsyncTask;

/**
 * Implementation for the method processImageMatch(). It runs very fast for only put the
 * imageData into the messaging queue.
 */
class ProcessImageMatchAsyncTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "LorvoMexCloudSDK";
    
    private int[] imageData;
    private int width;
    private int height;


    /**
     * Holds the caller's array, not a copy.
     */
    ProcessImageMatchAsyncTask(int[] imageData, int srcWidth, int srcHeight) {
        this.imageData = imageData;
        this.width = srcWidth;
        this.height = srcHeight;
    }

    @Override
    protected String doInBackground(String... args) {

        // The result is not checked. A rejected frame leaves the SDK in MATCHING until a native
        // state callback changes it.
        NativeMessenger.getInstence().processImageMatch(imageData, width, height); // Just send the image data

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
    }
}
