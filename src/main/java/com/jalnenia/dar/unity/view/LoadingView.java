package com.jalnenia.dar.unity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.CircleImageView;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.project.library.util.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Native overlay drawn over the Unity scene, inflated from a layout. It holds the loading
 * indicators, two swappable header bars, a footer with a photo/record switch, and several prompts.
 * Clicks become NativeUnityBridge calls. Shared state ties the methods together: firstSurface
 * tells which header is active, mSwitchMode and isRecordingScreen track capture, and isLoading
 * gates the loading animations and the tracking tip.
 */
public class LoadingView extends RelativeLayout {
    private Context mContext;
    /**
     * Capture mode: 0 is photo, 1 is record selected but idle, 2 is recording in progress. The
     * capture button handler, the timer task, onBackNext and resetRECView all read or change it.
     */
    private int mSwitchMode = 0;

    //加载动画
    @BindView(R.id.loading1)
    ImageView loading1;
    @BindView(R.id.loading2)
    ImageView loading2;
    @BindView(R.id.loading3)
    ImageView loading3;
    @BindView(R.id.loading4)
    ImageView loading4;
    @BindView(R.id.loading5)
    ImageView loading5;
    @BindView(R.id.loading6)
    ImageView loading6;
    @BindView(R.id.loading_rl)
    RelativeLayout loadingRl;
    /**
     * Built anew on each start of a loading cycle and set to null on clear. The views loading2 and
     * loading6 get no animation here.
     */
    private Animation loadAnimation1;
    private Animation loadAnimation3;
    private Animation loadAnimation4;
    private Animation loadAnimation5;
    @BindView(R.id.now_speed)
    public TextView nowSpeed;

    //录屏
    private int recTime = 0;
    /**
     * smallSet and largeSet are exact reverses of each other. Playing them alternately keeps the
     * footer's offset and scale consistent.
     */
    private AnimatorSet smallSet;
    /**
     * Measured width of the photo label, used to size the slide of the mode switch.
     */
    private int width;
    private AnimatorSet largeSet;
    /**
     * Set when recording starts and cleared only by resetRECView. While it is true,
     * onEnterScanView, onBackNext and canBack(false) do nothing.
     */
    private boolean isRecordingScreen;
    @BindView(R.id.circle_progress)
    CircleProgress circleProgress;
    @BindView(R.id.screencap)
    TextView screencap;
    @BindView(R.id.take_photo_tv)
    TextView takePhotoTv;
    @BindView(R.id.circle_progress_bg)
    CircleImageView circleProgressBg;
    @BindView(R.id.circle_progress_rl)
    RelativeLayout circleProgressRl;
    /**
     * Timer and task are created per recording by initTask and set to null whenever recording
     * stops.
     */
    private Timer timer;
    private TimerTask task;
    private ObjectAnimator translateAnimationLeft;
    private ObjectAnimator translateAnimationRight;

    //header view
    @BindView(R.id.unity_close)
    ImageView unityClose;

    @BindView(R.id.head_view1)
    RelativeLayout headView1;
    @BindView(R.id.head_view2)
    RelativeLayout headView2;
    @BindView(R.id.footer_view)
    RelativeLayout footerView;
    @BindView(R.id.unity_refresh_2)
    ImageView unityRefresh2;
    @BindView(R.id.unity_reset)
    ImageView unityReset;
    @BindView(R.id.unity_camer_change_2)
    ImageView unityCamerChange2;
    @BindView(R.id.unity_flash_2)
    ImageView unityFlash2;
    @BindView(R.id.unity_back)
    ImageView unityBack;

    @BindView(R.id.unity_camer_change_1)
    ImageView unityCamerChange1;
    @BindView(R.id.unity_flash_1)
    ImageView unityFlash1;
    @BindView(R.id.unity_refresh_1)
    ImageView unityRefresh1;
    @BindView(R.id.mode_switch_ll)
    RelativeLayout modSwitchLl;
    @BindView(R.id.mode_switch_tip)
    ImageView modeSwitchTip;
    @BindView(R.id.dynamic_loading1)
    ImageView dynamicLoading1;
    @BindView(R.id.dynamic_loading2)
    ImageView dynamicLoading2;
    @BindView(R.id.unity_unidentified_again)
    Button unityUnidentifiedAgain;
    @BindView(R.id.unity_unidentified_back)
    Button unityUnidentifiedBack;
    /**
     * True while head view 1 is the active header, meaning the view is outside the scan view;
     * onEnterScanView and onBackNext flip it.
     */
    public boolean firstSurface = true;
    /**
     * Toggles between 0 and 1 and is passed straight to setARCameraDir. Both camera buttons share
     * it, so they stay in step.
     */
    private int camerId = 0;
    /**
     * Mirrors the last flash state sent to Unity; both flash buttons share it.
     */
    private boolean flashOpen = false;
    @BindView(R.id.loading_progress_tv)
    public TextView loadingProgressTv;
    @BindView(R.id.tracking_tip_tv)
    TextView trackingTipTv;
    @BindView(R.id.dynamic_loading_tv)
    TextView dynamicLoadingTv;
    private Animation animationUpOut;
    private Animation animationUpIn;
    private Animation animationDownOut;
    private Animation animationDownIn;
    private Animation animationEnlarge;
    private Animation animationNarrow;
    @BindView(R.id.unity_instantiation)
    ImageView unityInstantiation;
    @BindView(R.id.unity_unidentified_view)
    public LinearLayout unityUnidentifiedView;
    /**
     * Makes the loading animations start only once per cycle until clearLoadingAnimation resets
     * it. It also keeps the tracking tip hidden.
     */
    private boolean isLoading = false;
    @BindView(R.id.dynamic_loading_rl)
    RelativeLayout dynamicLoadingRl;

    @BindView(R.id.network_bad_try_again)
    Button networkBadTryAgain;
    @BindView(R.id.network_bad_back)
    Button networkBadBack;
    @BindView(R.id.unity_network_tip)
    public LinearLayout networkTip;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.cloudar_gif)
    ImageView cloudarGif;

    /**
     * Inflates the layout into this view, then binds the fields. Binding must come before
     * initAnimation, because that method touches footerView, headView2 and takePhotoTv.
     */
    public LoadingView(Context context, String id) {
        super(context);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.unity_load_view, this);
        ButterKnife.bind(this);

        initAnimation();
    }

    /**
     * Loads the XML animations, builds the footer shrink and grow sets, and puts the UI in its
     * first-header state. It also registers the listener that sizes the mode-switch slide.
     */
    private void initAnimation() {
        animationUpOut = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_up_out);
        animationUpIn = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_up_in);
        animationDownOut = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_buttom_out);
        animationDownIn = AnimationUtils.loadAnimation(mContext, R.anim.unity_push_buttom_in);
        animationEnlarge = AnimationUtils.loadAnimation(mContext, R.anim.unity_scale_enlarge);
        animationNarrow = AnimationUtils.loadAnimation(mContext, R.anim.unity_scale_narrow);

        // Shrink moves the footer down 50 dp and scales it to 80% over 500 ms; largeSet below does
        // the reverse.
        smallSet = new AnimatorSet();
        smallSet.playTogether(
                ObjectAnimator.ofFloat(footerView, "translationY", 0, DisplayUtil.dip2px(50f)),
                ObjectAnimator.ofFloat(footerView, "scaleX", 1f, 0.8f),
                ObjectAnimator.ofFloat(footerView, "scaleY", 1f, 0.8f));
        smallSet.setDuration(500);
        largeSet = new AnimatorSet();
        largeSet.playTogether(
                ObjectAnimator.ofFloat(footerView, "translationY", DisplayUtil.dip2px(50f), 0),
                ObjectAnimator.ofFloat(footerView, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(footerView, "scaleY", 0.8f, 1f));
        largeSet.setDuration(500);

        // Starts in first-header mode: head view 2 and the footer animate out, and their children
        // are made unclickable so hidden buttons cannot fire.
        headView2.startAnimation(animationUpOut);
        footerView.startAnimation(animationDownOut);
        setClick(headView2, false);
        setClick(footerView, false);

        // The mode switch slide distance depends on the measured width of the photo label
        takePhotoTv.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Recomputed on every layout change. For example, a 120 px label plus 23 dp (46 px
                // at density 2) gives a slide to -166 px. Until the first layout pass both
                // animators stay null.
                width = v.getWidth();
                translateAnimationLeft = ObjectAnimator.ofFloat(modSwitchLl, "translationX", 0, -(width + DisplayUtil.dip2px(23f)));
                translateAnimationLeft.setDuration(500);
                translateAnimationLeft.setInterpolator(new LinearInterpolator());
                translateAnimationRight = ObjectAnimator.ofFloat(modSwitchLl, "translationX", -(width + DisplayUtil.dip2px(23f)), 0);
                translateAnimationRight.setDuration(500);
                translateAnimationRight.setInterpolator(new LinearInterpolator());
            }
        });

    }

    /**
     * Updates the loading overlay. The first call in a cycle shows it and starts four animations;
     * every call refreshes the text. Progress in (0, 1] shows a bold percentage plus speed,
     * anything else shows the requesting text. For example, 0.437 becomes (int) 43.7, which is
     * "43%", while 0 or 1.2 shows requesting.
     */
    public void startLoadingAnimation(float progress,float speed) {
        if (!isLoading) {
            isLoading = true;
            loadingRl.setVisibility(VISIBLE);
            loadAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.loading1);
            loadAnimation3 = AnimationUtils.loadAnimation(mContext, R.anim.loading3);
            loadAnimation4 = AnimationUtils.loadAnimation(mContext, R.anim.loading4);
            loadAnimation5 = AnimationUtils.loadAnimation(mContext, R.anim.loading5);
            loading1.startAnimation(loadAnimation1);
            loading3.startAnimation(loadAnimation3);
            loading4.startAnimation(loadAnimation4);
            loading5.startAnimation(loadAnimation5);
            nowSpeed.setVisibility(GONE);
        }
        if (progress > 0 && progress <= 1) {
            nowSpeed.setVisibility(VISIBLE);
            // This one-argument setTextSize is in sp, while the else branch sets pixels from a
            // dimension resource.
            loadingProgressTv.setTextSize(22);
            loadingProgressTv.setText(String.valueOf((int) (progress * 100)) + "%");
            Typeface typeface1 = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            loadingProgressTv.setTypeface(typeface1);
            // Speed is truncated to an int before formatting, so 12.9 shows as 12.
            nowSpeed.setText(String.format(mContext.getResources().getString(R.string.unity_now_speed),(int)speed));
        } else {
            loadingProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.unity_tip_size));
            loadingProgressTv.setText(R.string.unity_requesting);
            Typeface typeface1 = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            loadingProgressTv.setTypeface(typeface1);
            nowSpeed.setVisibility(GONE);
        }

    }

    /**
     * Hides the overlay and clears and cancels the four animations. Setting them to null and
     * resetting isLoading makes the next startLoadingAnimation restart everything.
     */
    public void clearLoadingAnimation() {
        nowSpeed.setVisibility(GONE);
        loadingRl.setVisibility(GONE);
        loading1.clearAnimation();
        loading3.clearAnimation();
        loading4.clearAnimation();
        loading5.clearAnimation();

        if (loadAnimation1 != null) {
            loadAnimation1.cancel();
            loadAnimation1 = null;
        }
        if (loadAnimation3 != null) {
            loadAnimation3.cancel();
            loadAnimation3 = null;
        }
        if (loadAnimation4 != null) {
            loadAnimation4.cancel();
            loadAnimation4 = null;
        }
        if (loadAnimation5 != null) {
            loadAnimation5.cancel();
            loadAnimation5 = null;
        }

        isLoading = false;
    }

    /**
     * Set to null by clearDynamicLoading; a pair that is null or has ended means the dynamic
     * animations need restarting.
     */
    private Animation dynamicAnimation1;
    private Animation dynamicAnimation2;

    /**
     * Shows progress for loading several resources. The animations restart when both are null or
     * both have ended, otherwise they keep running. For example, progress 0.5 with 3 of 10 loaded
     * formats 50 into the speed string and "3/10" into the resource string, then joins the two.
     */
    public void startDynamicLoading(float progress, int currentLoaded, int total) {
        if ((dynamicAnimation1 == null && dynamicAnimation2 == null) || (dynamicAnimation1.hasEnded() && dynamicAnimation2.hasEnded())) {
            dynamicLoadingRl.setVisibility(VISIBLE);
            dynamicAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.dynamic_loading1);
            dynamicAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.dynamic_loading2);
            dynamicLoading1.startAnimation(dynamicAnimation1);
            dynamicLoading2.startAnimation(dynamicAnimation2);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(currentLoaded).append("/").append(total);
        String speed = String.format(mContext.getResources().getString(R.string.current_speed), (int) (progress * 100));
        String res = String.format(mContext.getResources().getString(R.string.current_res), sb.toString());
        dynamicLoadingTv.setText(new StringBuffer().append(speed).append(res).toString());
    }

    /**
     * Cancels and sets both animations to null, so the next startDynamicLoading takes its restart
     * branch.
     */
    public void clearDynamicLoading(){
        dynamicLoadingRl.setVisibility(GONE);
        dynamicLoading1.clearAnimation();
        dynamicLoading2.clearAnimation();
        if (dynamicAnimation1 != null) {
            dynamicAnimation1.cancel();
        }
        if (dynamicAnimation2 != null) {
            dynamicAnimation2.cancel();
        }
        dynamicAnimation1 = null;
        dynamicAnimation2 = null;
    }

    /**
     * One handler for all bound buttons, dispatching on view id.
     */
    @OnClick({R.id.unity_close, R.id.unity_back, R.id.unity_refresh_1, R.id.unity_refresh_2, R.id.unity_reset, R.id.unity_camer_change_2, R.id.unity_camer_change_1, R.id.unity_flash_1, R.id.unity_flash_2, R.id.take_photo_tv, R.id.screencap, R.id.circle_progress_rl, R.id.network_bad_try_again, R.id.network_bad_back, R.id.unity_unidentified_again, R.id.unity_unidentified_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.unity_close:
                // Same path as a back press without closing: in the scan view it returns to the
                // first header and interrupts AR, otherwise it clears all overlays.
                canBack(false);
                break;
            case R.id.unity_back:
                NativeUnityBridge.closeProject(false);
                break;
            case R.id.unity_refresh_2:
                // Returns to the first header before reloading. The project id comes from the
                // host, so mContext must be a UnityPlayerActivity.
                onBackNext();
                NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                break;
            case R.id.unity_refresh_1:
                NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                hideTrackingTip();
                onHideUnDistinguish();
                break;
            case R.id.unity_reset:
                NativeUnityBridge.resetARObjects();
                break;
            case R.id.unity_camer_change_2:
                // Flips between camera 0 and 1 and sends the new value.
                if (camerId == 0) {
                    camerId = 1;
                    NativeUnityBridge.setARCameraDir(camerId);
                } else {
                    camerId = 0;
                    NativeUnityBridge.setARCameraDir(camerId);
                }
                break;
            case R.id.unity_camer_change_1:
                if (camerId == 0) {
                    camerId = 1;
                    NativeUnityBridge.setARCameraDir(camerId);
                } else {
                    camerId = 0;
                    NativeUnityBridge.setARCameraDir(camerId);
                }
                break;
            case R.id.unity_flash_1:
                // Flips the shared flash flag and sends the new state.
                if (flashOpen) {
                    flashOpen = false;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                } else {
                    flashOpen = true;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                }
                break;
            case R.id.unity_flash_2:
                if (flashOpen) {
                    flashOpen = false;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                } else {
                    flashOpen = true;
                    NativeUnityBridge.setFlashEnable(flashOpen);
                }
                break;
            case R.id.take_photo_tv:
                // Back to photo mode: the background enlarges, the mode switch slides back to
                // offset 0, and the photo label turns bold.
                circleProgressBg.startAnimation(animationEnlarge);
                circleProgressBg.setImageResource(R.color.switch_bg1);
                screencap.setClickable(true);
                translateAnimationRight.start();
                takePhotoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                screencap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mSwitchMode = 0;
                break;
            case R.id.screencap:
                // Record mode: the switch slides left by the measured width. The record label is
                // made unclickable so repeated taps cannot replay the slide.
                circleProgressBg.startAnimation(animationNarrow);
                circleProgressBg.setImageResource(R.color.switch_bg2);
                screencap.setClickable(false);
                translateAnimationLeft.start();
                screencap.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                takePhotoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mSwitchMode = 1;
                break;
            case R.id.circle_progress_rl:
                // The capture button acts by mode. Mode 0 saves a screenshot named from the
                // current millisecond count plus ".jpg".
                if (mSwitchMode == 0) {
                    long time = System.currentTimeMillis();
                    String name = time + ".jpg";
                    NativeUnityBridge.captureScreen(name);
                } else if (mSwitchMode == 1) {
                    // Mode 1 starts recording: head view 2 hides, the footer shrinks, and the mode
                    // switch locks. A 100 ms repeating tick drives the progress ring.
                    mSwitchMode = 2;
                    setClick(headView2, false);
                    headView2.startAnimation(animationUpOut);
                    smallSet.start();
                    setClick(modSwitchLl, false);
                    initTask();
                    timer.schedule(task, 0, 100);
                    circleProgressBg.setImageResource(R.color.switch_bg3);
                    NativeUnityBridge.startREC();
                    isRecordingScreen = true;
                } else if (mSwitchMode == 2) {
                    // In mode 2, taps stop recording only after more than 40 ticks (about 4 s);
                    // earlier taps are ignored. isRecordingScreen stays true until resetRECView
                    // runs.
                    if (recTime > 40) {
                        NativeUnityBridge.stopREC();
                        mSwitchMode = 1;
                        timer.cancel();
                        timer = null;
                        task.cancel();
                        task = null;
                        recTime = 0;
                    }
                }
                break;
            // Retry after a network prompt reloads the same project.
            case R.id.network_bad_try_again:
                NativeUnityBridge.reloadProject(((UnityPlayerActivity) mContext).getProjectId());
                hideTrackingTip();
                break;
            case R.id.network_bad_back:
                NativeUnityBridge.closeProject(false);
                hideTrackingTip();
                break;
            case R.id.unity_unidentified_again:
                // Asks Unity to resume cloud recognition, then swaps the unidentified prompt for
                // the tracking tip.
                NativeUnityBridge.setAwakeCloudar();
                onHideUnDistinguish();
                displayTrackingTip();
                break;
            case R.id.unity_unidentified_back:
                NativeUnityBridge.closeProject(false);
                onHideUnDistinguish();
                displayTrackingTip();
                break;
        }
    }

    /**
     * Enters the scan view only from the first header and never while recording. It swaps head
     * view 1 for head view 2, shows the footer, and moves clickability to match.
     */
    public void onEnterScanView() {
        if (firstSurface && !isRecordingScreen) {
            firstSurface = false;
            hideTrackingTip();
            footerView.setVisibility(VISIBLE);
            headView2.setVisibility(VISIBLE);
            setClick(headView1, false);
            setClick(headView2, true);
            setClick(footerView, true);
            headView1.startAnimation(animationUpOut);
            headView2.startAnimation(animationUpIn);
            footerView.startAnimation(animationDownIn);
        }
    }

    /**
     * Reverse of onEnterScanView, with the same guards. If record mode was selected but idle, it
     * also resets the switch to photo mode so the next visit starts in photo.
     */
    public void onBackNext(){
        if (!isRecordingScreen && !firstSurface) {
            firstSurface = true;
            setClick(headView1, true);
            setClick(headView2, false);
            setClick(footerView, false);
            headView1.startAnimation(animationUpIn);
            headView2.startAnimation(animationUpOut);
            footerView.startAnimation(animationDownOut);
            if (mSwitchMode == 1) {
                circleProgressBg.startAnimation(animationEnlarge);
                circleProgressBg.setImageResource(R.color.switch_bg1);
                screencap.setClickable(true);
                translateAnimationRight.start();
                takePhotoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                screencap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mSwitchMode = 0;
            }
        }
    }

    public void hideTrackingTip() {
        trackingTipTv.setVisibility(GONE);
    }

    /**
     * The tip shows only on the first header and never during loading.
     */
    public void displayTrackingTip(){
        if (firstSurface && !isLoading){
            trackingTipTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds a new Timer and task for each recording. Timer ticks run on a background thread, so
     * the work is posted to the UI thread; this needs the context to be an Activity.
     */
    private void initTask() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recTime += 1;
                        // Past 40 ticks the ring colour changes, matching the point where a tap
                        // can stop recording.
                        if (recTime > 40) {
                            circleProgressBg.setImageResource(R.color.switch_bg2);
                        }
                        // Stops on its own at tick 121 (about 12 s) with a full 360 ring.
                        if (recTime > 120) {
                            circleProgress.setProgress(360);
                            NativeUnityBridge.stopREC();
                            mSwitchMode = 1;
                            timer.cancel();
                            timer = null;
                            task.cancel();
                            task = null;
                            recTime = 0;
                        } else {
                            // Three degrees per tick, so tick 60 draws 180 degrees and tick 120
                            // draws 360.
                            circleProgress.setProgress(recTime * 3);
                        }
                    }
                });
            }
        };
    }

    /**
     * Restores the idle record-mode UI after a recording ends. It clears the flag, returns to mode
     * 1, empties the ring, brings head view 2 back, and plays largeSet to undo smallSet.
     */
    public void resetRECView() {
        isRecordingScreen = false;
        mSwitchMode = 1;
        recTime = 0;
        circleProgress.setProgress(recTime);
        setClick(headView2, true);
        headView2.startAnimation(animationUpIn);
        largeSet.start();
        setClick(modSwitchLl, true);
    }

    /**
     * Changes only the direct children; the group itself and deeper descendants keep their
     * clickable state.
     */
    public void setClick(ViewGroup viewGroup, boolean isClick) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setClickable(isClick);
        }
    }

    /**
     * Returns whether the host may close. If recording and isClose is false, it returns false. In
     * the scan view with isClose false, it steps back to the first header, interrupts AR and
     * returns false. Otherwise it clears every overlay and returns true; with isClose true in the
     * scan view it does both the step back and the clearing.
     */
    public boolean canBack(boolean isClose) {
        if (isClose || !isRecordingScreen) {
            if (!firstSurface) {
                onBackNext();
                NativeUnityBridge.interruptAR();
                if (!isClose) {
                    return false;
                }
            }
            hideTrackingTip();
            if (loadingProgressTv != null){
                loadingProgressTv.setText("");
            }
            networkTip.setVisibility(GONE);
            unityUnidentifiedView.setVisibility(GONE);
            clearDynamicLoading();
            clearLoadingAnimation();
            // Only schedules the tip reset; the reset itself runs one second later.
            onCloudVerifyEnd();
            return true;
        } else {
            return false;
        }
    }

    public void setShowNativeUI(boolean isShow) {
        if (isShow) {
            parentLayout.setVisibility(VISIBLE);
        } else {
            parentLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the verifying text and an animated GIF loaded by Glide, which caches the source data
     * on disk.
     */
    public void onCloudVerifyBegin() {
        trackingTipTv.setVisibility(VISIBLE);
        trackingTipTv.setText(R.string.unity_cloud_verify_begin);
        cloudarGif.setVisibility(VISIBLE);
        Glide.with(mContext)
                .load(R.drawable.cloudarinit)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(cloudarGif);
    }

    public void onCloudVerifyEnd() {
        // A no-argument Handler binds to the calling thread's looper, so this must be called on a
        // looper thread. The reset runs 1000 ms later even if verification has begun again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackingTipTv.setText(R.string.unity_please_align_the_identification_map);
                cloudarGif.setVisibility(GONE);
                // Frees Glide's memory cache once the GIF is hidden.
                Glide.get(mContext).clearMemory();
            }
        }, 1000);
    }

    /**
     * Hides the network prompt so only one failure prompt shows at a time.
     */
    public void onShowUnDistinguish() {
        unityUnidentifiedView.setVisibility(VISIBLE);
        networkTip.setVisibility(GONE);
    }

    public void onHideUnDistinguish() {
        unityUnidentifiedView.setVisibility(GONE);
    }

    public void onInstantiateARObjectsBegin(boolean isStart) {
        // The ImageView's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) unityInstantiation.getDrawable();
        if (isStart) {
            unityInstantiation.setVisibility(VISIBLE);
            anim.start();
        } else {
            anim.stop();
            unityInstantiation.setVisibility(GONE);
        }
    }
}
