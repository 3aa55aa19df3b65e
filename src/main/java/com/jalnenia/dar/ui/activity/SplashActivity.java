/*
 * Launch screen: it records the URI of a VIEW intent under "scheme" and clears it for any other
 * launch, then loads the saved user info. After 200 ms it routes by device capability. Devices
 * with a NativeUnityBridge grade above 1 and a large memory class of at least 256 MB go to
 * UnityPlayerActivity; all others go to DeviceCheckActivity.
 */
package com.jalnenia.dar.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.project.common.util.ActivityUtil;
import com.project.library.util.SharedPreferenceUtil;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ActivityUtil.addActivity(this);
        SessionContext.initUserInfo();
        Intent intent = getIntent();
        String action = intent.getAction();
        // A VIEW intent without data leaves the previous "scheme" value untouched.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                SharedPreferenceUtil.getInstance().setString("scheme", uri.toString());
            }
        } else {
            SharedPreferenceUtil.getInstance().setString("scheme", "");
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int mGrade = NativeUnityBridge.getDeviceGrade(SplashActivity.this);
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // getLargeMemoryClass is in megabytes. Grade 2 with 512 opens the Unity screen;
                // grade 2 with 192, or grade 1, goes to the device check.
                int memLargeClass = activityManager.getLargeMemoryClass();
                if (mGrade > 1 && memLargeClass >= 256) {
                    final Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // This screen is finished only on the device-check path; the Unity path leaves
                    // it open.
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(SplashActivity.this, DeviceCheckActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

            }
        }, 200);
    }

    private void initViews(){
        ImageView imageView = (ImageView) findViewById(R.id.imageview);
        if (SharedPreferenceUtil.getInstance().getString("Language").contains("zh")) {
            imageView.setImageResource(R.mipmap.logo_cn);
        } else {
            imageView.setImageResource(R.mipmap.logo_en);
        }
    }
}
