/*
 * Runs the validation step of SDK start-up. doInBackground posts the channel and app bundle as a
 * form to the URL given as the first argument and returns the response body. onPostExecute then
 * reads returncode, cid and targeturl from that body and starts NativeMessenger.connect. Every
 * failure path sets LorvomexCloudSDK back to STANDBY and reports through the callback passed in,
 * while a successful connect reports nothing here and leaves SUCCESS to NativeMessenger.
 */
package com.lorvomex.cloud.client;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of validating method. It will send the channel and appBundle to server and get
 * corresponding cid and targeturl.
 */
class ValidationAsyncTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "LorvomexCloudSDK";
    private String channel;
    private String appBundle;
    private IMatchCallback callbackObj;
    /**
     * Kept as a field so the finally block can release the connection opened in the try.
     */
    private HttpURLConnection urlConnection;

    ValidationAsyncTask(String channel, String appBundle, IMatchCallback callbackObj)
    {
        this.channel = channel;
        this.appBundle = appBundle;
        this.callbackObj = callbackObj;
    }

	/*
     * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 * 
	 * the api request is processed here 
	 */

    @Override
    protected String doInBackground(String... args) {

        String respStr = null;
        try {
            URL url = new URL(args[0]);
            this.urlConnection = (HttpURLConnection) url.openConnection();
            this.urlConnection.setDoOutput(true);
            this.urlConnection.setDoInput(true);
            this.urlConnection.setRequestMethod("POST");
            this.urlConnection.setUseCaches(false);
            // Bounds only the connect phase, at 5 seconds.
            this.urlConnection.setConnectTimeout(5000);

            // For channel "my chan" and bundle "com.x" this gives channel=my+chan&app=com.x; after
            // encoding the text is ASCII, so the byte count below matches Content-Length.
            String urlParas = "channel=" + URLEncoder.encode(channel, "UTF-8") + "&app=" + URLEncoder.encode(appBundle, "UTF-8");
            byte[] entity = urlParas.getBytes();

            this.urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            this.urlConnection.setRequestProperty("Content-Length", entity.length + "");

            urlConnection.connect();

            OutputStream outs = this.urlConnection.getOutputStream();
            outs.write(entity);

            // A status other than 200 leaves respStr null, which onPostExecute reports as
            // lostConnection.
            if (this.urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = this.urlConnection.getInputStream();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int bufLen;
                // Reads in 1 KB chunks until the stream signals its end with -1.
                while ((bufLen = in.read(buf)) != -1) {
                    bos.write(buf, 0, bufLen);
                }
                respStr = bos.toString();
                bos.close();
                in.close();

                Log.v("Lorvomex", "Received Response");
            }
        } catch (Exception ex) {

            Log.e(TAG, "Network error!!! " + ex.getMessage());

            // This runs on the background thread, so the callback gets NETWORK_ERROR there;
            // respStr stays null, so onPostExecute then also calls lostConnection.
            LorvomexCloudSDK.updateState(StateCode.STANDBY);

            callbackObj.initResult(ErrorCode.NETWORK_ERROR);
        } finally {
            this.urlConnection.disconnect();
        }

        return respStr;
    }

    @Override
    protected void onPostExecute(String result) {
        if(result == null) {

            Log.w(TAG, "Cannot receive response! State change to STANDBY");

            LorvomexCloudSDK.updateState(StateCode.STANDBY);
            callbackObj.lostConnection();

            return;
        }
        try {
            JSONObject jo = new JSONObject(result);
            // A missing returncode throws and ends in ERROR rather than VALIDATION_FAILED, as does
            // a missing targeturl or cid below.
            if (jo.getInt("returncode") != 0) {

                Log.w(TAG, "Validation failed! State change to STANDBY");

                LorvomexCloudSDK.updateState(StateCode.STANDBY);

                callbackObj.initResult(ErrorCode.VALIDATION_FAILED);
            } else {
                String targeturl = jo.getString("targeturl");
                String cid = jo.getString("cid");
                // Returns false unless NativeMessenger is in state 0 and NativeConnect returns 0.
                boolean connectState = NativeMessenger.getInstence().connect(cid, targeturl, appBundle);
                if(!connectState) {
                    LorvomexCloudSDK.updateState(StateCode.STANDBY);
                    // Disconnecting resets the native side and its mirror state to 0, so a later
                    // init can connect again.
                    NativeMessenger.getInstence().disconnect();
                    callbackObj.initResult(ErrorCode.SERVER_ERROR);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            Log.e(TAG, "Error!!! " + e.getMessage());

            NativeMessenger.getInstence().disconnect();
            LorvomexCloudSDK.updateState(StateCode.STANDBY);
            callbackObj.initResult(ErrorCode.ERROR);
        }
    }
}
