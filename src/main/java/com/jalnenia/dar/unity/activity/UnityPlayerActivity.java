/*
 * Hosts the Unity player, which draws the AR scenes, and passes it lifecycle, configuration,
 * focus, key and touch events. The activity starts with a splash layout over the player. When an
 * intent carries a project id, the splash is swapped for a LoadingView and NativeUnityBridge opens
 * a public, cloud or local AR project. The public methods update the LoadingView for loading,
 * tracking and cloud state. When a screenshot or recording is finished, they open
 * PreviewMediaViewActivity with the file path, type and project id. isLost and isRECCompleted
 * carry the tracking state and a pending recording reset across these calls.
 */
package com.jalnenia.dar.unity.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.view.ImitateDialog;
import com.jalnenia.dar.unity.view.LoadingView;
import com.project.common.base.BaseActivity;
import com.project.common.util.ActivityUtil;
import com.project.library.app.AppContext;
import com.project.library.util.LogUtil;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends BaseActivity {
    /**
     * Created in onCreate and given to NativeUnityBridge in unityInit; each lifecycle and input
     * override passes through to it.
     */
    public UnityPlayer mUnityPlayer;
    private String projectId;
    protected LoadingView mLoadingView;
    /**
     * True for the public and cloud projects; onCloudBecameStatus shows the network tip only when
     * this is true.
     */
    private boolean isPublicCloud;
    /**
     * Set after a recording opens the preview, so onStop resets the record button; onResume clears
     * it.
     */
    private boolean isRECCompleted;
    protected View splashView;
    /**
     * Starts true so the first onARFound always enters the scan view.
     */
    private boolean isLost = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window's pixel format before the Unity view becomes the content view.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        mUnityPlayer.requestFocus();

        splashView = LayoutInflater.from(this).inflate(R.layout.unity_textview, null);
        initSplash(splashView);

        // The splash sits on top of the Unity view until dealIntent removes it.
        mUnityPlayer.addView(splashView);
        unityInit();
        dealIntent(getIntent());
        // Runs after the intent is handled, so a project may already be opening when user info is
        // set up.
        SessionContext.initUserInfo();
    }

    private void initSplash(final View splashView) {
        ImageView imageView = (ImageView) splashView.findViewById(R.id.imageview);
        final ImageView imageView2 = (ImageView) splashView.findViewById(R.id.imageview2);
        ImageView gif = (ImageView) splashView.findViewById(R.id.gif);
        Configuration config = getResources().getConfiguration();
        // A language code containing "zh" picks the Chinese logo; every other locale gets the
        // English one.
        String language = config.locale.getLanguage();
        if (language.contains("zh")) {
            imageView.setImageResource(R.mipmap.logo_cn);
        } else {
            imageView.setImageResource(R.mipmap.logo_en);
        }

        // 动画播放结束前200毫秒显示第二张图片
        Glide
                .with(this)
                .load(R.drawable.splash)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer i, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, Integer i, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b1) {
                        int duration = 0;
                        // The cast assumes the splash resource decodes as a GIF; the total playing
                        // time is the sum of every frame's delay.
                        GifDrawable drawable = (GifDrawable) glideDrawable;
                        GifDecoder decoder = drawable.getDecoder();
                        for (int j = 0; j < drawable.getFrameCount(); j++) {
                            duration = duration + decoder.getDelay(j);
                        }
                        // Example: 50 frames of 40 ms add up to 2000 ms, so the second image
                        // appears at 1800 ms.
                        AppContext.mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageView2.setVisibility(View.VISIBLE);
                            }
                        }, duration - 200);
                        // Returning false lets Glide put the drawable into the target itself.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(gif, 1));
    }

    protected void unityInit() {
        //初始化Unity启动管理类
        NativeUnityBridge.setUnityPlayer(mUnityPlayer);
        NativeUnityBridge.unityInit(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.removeActivity(this);
        LogUtil.e("abc", "-被释放了哦，--------------------");
        // The Unity player quits before the base class is destroyed.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the recording preview covers this activity, the record button is reset ahead of the
        // return.
        if (isRECCompleted) {
            restRECButtonView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        isRECCompleted = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity; other key events reach onKeyDown or
        // onKeyUp, which also pass them on.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the project only when the LoadingView allows it, but the key event goes to
        // Unity in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && canBack(false)) {
            if (mLoadingView != null) {
                mLoadingView.setShowNativeUI(true);
                mLoadingView.onInstantiateARObjectsBegin(false);
            }
            NativeUnityBridge.closeProject(true);
            if (ImitateDialog.getInstance(this).isShowing()) {
                ImitateDialog.getInstance(this).onHide();
            }
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealIntent(intent);
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Does nothing unless the intent has an "id" extra; the LoadingView is made once and reused
     * for later projects.
     */
    public void dealIntent(Intent intent) {
        if (intent != null) {
            if (intent.getStringExtra("id") != null) {
                projectId = intent.getStringExtra("id");
                String cloud = intent.getStringExtra("cloud");
                mUnityPlayer.removeView(splashView);
                if (mLoadingView == null) {
                    mLoadingView = new LoadingView(this, projectId);
                    mUnityPlayer.addView(mLoadingView);
                }
                // The fixed public id wins over the "cloud" extra; any other id without that extra
                // opens as a local AR project.
                if (NetUrl.PUBLIC_PROJECT_ID.equals(projectId)) {
                    isPublicCloud = true;
                    NativeUnityBridge.openPublicProject(projectId);
                } else if ("cloud".equals(cloud)) {
                    isPublicCloud = true;
                    NativeUnityBridge.openCloudProject(projectId);
                } else {
                    isPublicCloud = false;
                    NativeUnityBridge.openARProject(projectId);
                }

            }
        }
    }

    public boolean getIsPublicCloud() {
        return isPublicCloud;
    }

    public void onARFound() {
        // The scan view appears only on a change from lost to found, or on the LoadingView's first
        // surface, not on each repeat.
        if (isLost || mLoadingView.firstSurface) {
            mLoadingView.onEnterScanView();
        }
        isLost = false;
        mLoadingView.hideTrackingTip();
        //关闭特效接口
        NativeUnityBridge.setARCameraEffectEnable(false);
    }

    public void onARInterrupt() {
        isLost = true;
        mLoadingView.onBackNext();
        mLoadingView.displayTrackingTip();
        //开启特效接口
        NativeUnityBridge.setARCameraEffectEnable(true);
    }

    public void onLoadingEnd() {
        // Turns the progress label into a tip line: the tip text size, the loading text, a normal
        // typeface and a hidden speed field.
        mLoadingView.loadingProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.unity_tip_size));
        mLoadingView.loadingProgressTv.setText(R.string.unity_loading);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        mLoadingView.loadingProgressTv.setTypeface(font);
        mLoadingView.nowSpeed.setVisibility(View.GONE);
    }

    public void onLoadingBegin() {
        if (mLoadingView != null) {
            mLoadingView.hideTrackingTip();
            mLoadingView.startLoadingAnimation(-1f, -1f);
        }
    }

    public void onLoaded() {
        if (mLoadingView != null) {
            mLoadingView.clearLoadingAnimation();
            mLoadingView.displayTrackingTip();
        }
    }

    public void onLoadingProgressUpdate(float currentSize, float speed) {
        if (mLoadingView != null) {
            mLoadingView.startLoadingAnimation(currentSize, speed);
        }
    }

    public void onDynamicLoadingProgressUpdate(float percent, int currentLoaded, int count) {
        if (mLoadingView != null) {
            mLoadingView.startDynamicLoading(percent, currentLoaded, count);
        }
    }

    public void onDynamicLoadingEnd() {
        if (mLoadingView != null) {
            mLoadingView.clearDynamicLoading();
        }
    }

    public void onDefaultSceneLoaded() {
        if (mLoadingView != null) {
            mLoadingView.hideTrackingTip();
            mLoadingView.clearLoadingAnimation();
            mLoadingView.onEnterScanView();
        }
    }

    public void onCloudBecameStatus(boolean isNormal) {
        if (mLoadingView != null) {
            // The network tip appears only for public and cloud projects; a local project always
            // hides it.
            if (isPublicCloud) {
                if (isNormal) {
                    mLoadingView.networkTip.setVisibility(View.GONE);
                } else {
                    mLoadingView.networkTip.setVisibility(View.VISIBLE);
                    // While the cloud is down, the unidentified view and tracking tip are hidden
                    // so only the network tip shows.
                    mLoadingView.unityUnidentifiedView.setVisibility(View.GONE);
                    mLoadingView.hideTrackingTip();
                }
            } else {
                mLoadingView.networkTip.setVisibility(View.GONE);
            }
        }
    }

    public void onCloudStop() {
        if (mLoadingView != null) {
            mLoadingView.networkTip.setVisibility(View.GONE);
        }
    }

    public boolean canBack(boolean isClose) {
        // With no LoadingView yet, as on the splash, back is always allowed.
        if (mLoadingView == null) {
            return true;
        }
        return mLoadingView.canBack(isClose);
    }

    /**
     * The activity stays in the back stack; the project id goes along so the upload and the saved
     * file name can carry it.
     */
    public void gotoPreviewMediaView(String mediaPath, int mediaType) {
        Intent intent = new Intent(this, PreviewMediaViewActivity.class);
        intent.putExtra("mediaPath", mediaPath);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("uniqid", getProjectId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void onCaptureScreenCompleted(String path) {
        gotoPreviewMediaView(path, 0);
    }

    /**
     * The flag is set after the preview starts, and onStop reads it once the preview covers this
     * activity.
     */
    public void onRECCompleted(String path) {
        gotoPreviewMediaView(path, 1);
        isRECCompleted = true;
    }

    public void restRECButtonView() {
        mLoadingView.resetRECView();
        mLoadingView.displayTrackingTip();
        // If tracking was lost while recording, the LoadingView goes back to its lost-target state
        // as well.
        if (isLost) {
            mLoadingView.onBackNext();
        }
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }
}
