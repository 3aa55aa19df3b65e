/*
 * Base for the app's activities. The base context is rewrapped with the saved language before
 * onCreate. onCreate and onDestroy register and unregister the activity in ActivityUtil, and
 * onResume and onPause report to MobclickAgent. Subclasses opt into toolbar back navigation and
 * tap-outside keyboard hiding by overriding isShowBacking and isHideKeyboard.
 */
package com.project.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalnenia.dar.ui.view.dialog.MyProgressDialog;
import com.project.common.util.ActivityUtil;
import com.project.library.permission.PermissionActivity;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * Activity 基类：界面语言（偏好 "Language"）、Toolbar 返回键、点击外部收起软键盘、进度框、
 * Activity 栈登记与友盟页面统计。initViews/initParams/initListeners 由子类在 onCreate 中按需自行调用。
 */
public abstract class BaseActivity extends PermissionActivity implements View.OnClickListener {

    private MyProgressDialog mProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the wrapped context decides which language resources later
        // string lookups and layout inflation use.
        super.attachBaseContext(attachLanguage(newBase));
    }

    /**
     * 按偏好 "Language" 返回带该语言的 Context："" 跟随系统（原样返回），"zh" 中文，"en" 英文。
     */
    public static Context attachLanguage(Context context) {
        String language = SharedPreferenceUtil.getInstance().getString("Language");
        if (StringUtil.isEmpty(language)) {
            return context;
        }
        // Copying the Configuration leaves the incoming context's configuration untouched. new
        // Locale takes the stored code as the language, so "en" gives an English context.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy so that ActivityUtil.exit can finish every
        // screen still open.
        ActivityUtil.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left showing on a window
        // that is going away.
        removeProgressDialog();
        ActivityUtil.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 是否显示 Toolbar 的返回键（点击等同于返回键）
     */
    protected boolean isShowBacking() {
        return true;
    }

    /**
     * 为 true 时，点击输入框以外的区域收起软键盘
     */
    protected boolean isHideKeyboard() {
        return false;
    }

    /**
     * 设为 ActionBar。没有标题的 Toolbar 不显示 Activity 的 label；isShowBacking 时显示主题的返回箭头。
     */
    protected void initToolbar(Toolbar toolbar) {
        if (toolbar.getTitle() == null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        if (isShowBacking()) {
            // The arrow comes from the current theme's homeAsUpIndicator attribute. recycle
            // releases the TypedArray after index 0 is read.
            TypedArray a = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.homeAsUpIndicator});
            toolbar.setNavigationIcon(a.getDrawable(0));
            a.recycle();
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void initViews() {
    }

    protected void initParams() {
    }

    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 显示进度框（转轮，无文字，message 不显示）
     */
    public void showProgressDialog(String message) {
        // One dialog per activity is created lazily and then reused; the message argument is not
        // passed to it.
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this);
        }
        // The isFinishing guard skips showing on an activity that is closing. The isShowing check
        // makes repeated calls harmless.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void removeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the ACTION_DOWN that starts a gesture is checked. The event is always passed on to
        // super, so touches still reach the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isHideKeyboard()) {
            View v = getCurrentFocus();
            if (v instanceof EditText && !isTouchInView(v, ev)) {
                Utils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInView(View v, MotionEvent ev) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        float x = ev.getX(), y = ev.getY();
        // The view's window location plus its size forms the box. For example, a 300×50 field at
        // (100, 200) contains (150, 220) but not (150, 260).
        return x >= location[0] && x <= location[0] + v.getWidth()
                && y >= location[1] && y <= location[1] + v.getHeight();
    }
}
