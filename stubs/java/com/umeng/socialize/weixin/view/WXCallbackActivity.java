/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (the SDK
 * and WeChat are not available here). WeChat never calls back, so there is nothing to hand on: the
 * screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
