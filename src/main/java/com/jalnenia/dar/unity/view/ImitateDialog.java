/*
 * Shows an alert-style overlay inside the Unity player view of a UnityPlayerActivity, filling a
 * title, a message and up to two buttons from an AlertBean, and turns button taps into
 * NativeUnityBridge calls. getInstance hands out one shared overlay tied to the current context.
 * showImitateDialog adds that overlay to the activity's mUnityPlayer, and onHide removes it. The
 * isShowing flag links the two, so the same view is not added twice. The context must be a
 * UnityPlayerActivity, because it is cast to one when showing, hiding and reloading.
 */
package com.jalnenia.dar.unity.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.UnityErrorInfo;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;

public final class ImitateDialog extends FrameLayout {

    private static ImitateDialog mInstance = null;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.imitate_dialog)
    LinearLayout imitateDialog;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Action codes copied from the last shown bean. The left button uses 1 to close, 2 to send
     * index 0 and 3 to reload; the right button uses 1 to reload and 2 to send index 1. Any other
     * value only hides the overlay.
     */
    int actionLeft;
    int actionRight;
    /**
     * Set before the view is added and cleared after it is removed, because Android throws if a
     * view that already has a parent is added again.
     */
    boolean isShowing;

    Context mContext;

    /**
     * One overlay per UnityPlayerActivity: a new activity (e.g. after a restart from the splash)
     * gets a new overlay, since the old one belongs to the old activity's Unity view.
     */
    public static ImitateDialog getInstance(@NonNull Context context) {
        // The check outside the lock lets most calls skip locking. The second check inside the
        // lock stops two threads from each building an overlay. Contexts are compared by identity,
        // not equals.
        if (mInstance == null || mInstance.mContext != context) {
            synchronized (ImitateDialog.class) {
                if (mInstance == null || mInstance.mContext != context) {
                    mInstance = new ImitateDialog(context);
                }
            }
        }
        return mInstance;
    }

    private ImitateDialog(@NonNull Context context) {
        this(context, null);
    }

    private ImitateDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(mContext);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        // ButterKnife.bind must come after the inflate, because it looks up the ids among those
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_imitate_dialog, this, true);
        ButterKnife.bind(this);
    }

    public void showImitateDialog(UnityErrorInfo.AlertBean alertBean) {
        // A call while an alert is already shown is ignored, so the newer alert's text and actions
        // are dropped.
        if (!isShowing()) {
            isShowing = true;

            // A null title or button text hides that view (the overlay is reused, so an earlier
            // alert's title or button must not stay).
            if (alertBean.title != null) {
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(alertBean.title);
            } else {
                tvTitle.setVisibility(GONE);
            }

            tvMessage.setText(alertBean.content);

            if (alertBean.btnLeftText != null) {
                tvLeft.setVisibility(VISIBLE);
                tvLeft.setText(alertBean.btnLeftText);
            } else {
                tvLeft.setVisibility(GONE);
            }

            if (alertBean.btnRightText != null) {
                tvRight.setVisibility(VISIBLE);
                tvRight.setText(alertBean.btnRightText);
            } else {
                tvRight.setVisibility(GONE);
            }

            // onHide set this to GONE, so it must be made visible again each time.
            imitateDialog.setVisibility(VISIBLE);

            actionLeft = alertBean.actionLeft;
            actionRight = alertBean.actionRight;

            ((UnityPlayerActivity) mContext).mUnityPlayer.addView(this);
        }
    }


    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        // Every branch hides first, so the overlay is gone before the bridge call runs. For
        // example, actionLeft 2 hides the overlay and then sends btnIndex 0 to ConfirmCallback.
        switch (view.getId()) {
            case R.id.tv_left:
                onHide();
                // 关闭项目
                if (actionLeft == 1) {
                    NativeUnityBridge.closeProject(true);
                    return;
                }

                // 回传按钮索引
                if (actionLeft == 2) {
                    NativeUnityBridge.unitySendMessage("ConfirmCallback", "btnIndex", 0);
                    return;
                }

                // 重新加载项目
                if (actionLeft == 3) {
                    // The project id is read from the activity at tap time, not when the alert was
                    // shown.
                    String projectId = ((UnityPlayerActivity) mContext).getProjectId();
                    NativeUnityBridge.reloadProject(projectId);
                }
                break;
            case R.id.tv_right:
                onHide();
                // 重新加载项目
                if (actionRight == 1) {
                    String projectId = ((UnityPlayerActivity) mContext).getProjectId();
                    NativeUnityBridge.reloadProject(projectId);
                    return;
                }

                if (actionRight == 2) {
                    NativeUnityBridge.unitySendMessage("ConfirmCallback", "btnIndex", 1);
                    return;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Resets the visibility and the flag so the next showImitateDialog call passes its guard.
     */
    public void onHide() {
        imitateDialog.setVisibility(GONE);
        ((UnityPlayerActivity) mContext).mUnityPlayer.removeView(this);
        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }
}
