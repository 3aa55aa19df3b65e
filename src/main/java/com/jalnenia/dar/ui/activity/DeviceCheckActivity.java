/*
 * Shows a device-check screen whose confirm button opens a web page in WebViewActivity, choosing
 * the Chinese or English URL from the stored "regional_choice" preference. The base context is
 * wrapped with BaseActivity.attachLanguage so this screen's resources follow the app's chosen
 * language.
 */
package com.jalnenia.dar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.project.common.base.BaseActivity;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;

/**
 * 设备校验
 */
public class DeviceCheckActivity extends AppCompatActivity {

    @BindView(R.id.confirm)
    Button confirm;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseActivity.attachLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_check);
        // Binding must follow setContentView so ButterKnife finds the confirm button in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.confirm)
    public void onViewClicked() {
        String region = SharedPreferenceUtil.getInstance().getString("regional_choice");
        // A missing region counts as Chinese, and "zh" is tested first, so a value holding both
        // "zh" and "en" goes to Chinese; a value with neither opens nothing.
        if (StringUtil.isEmpty(region) || region.contains("zh")) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", NetUrl.DEVICE_PASSED_CH));
        } else if (region.contains("en")) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", NetUrl.DEVICE_PASSED_EN));
        }
    }
}
