/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.ShareAction (the SDK is not available
 * here). share() sends nothing off the device: it keeps the content as the last share (tests read
 * ShareAction.last) and reports onStart, then onResult on the main thread, to its listener. Facebook
 * and Twitter share through the web; for any other platform whose app UMShareAPI.isInstall says is
 * missing it keeps nothing and reports onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    /** 最近一次分享的内容 */
    public static ShareAction last;

    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private BaseMediaObject mMedia;
    private String mText;
    private Activity mActivity;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction withSubject(String subject) {
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public void share() {
        final boolean shareable = mPlatform == SHARE_MEDIA.FACEBOOK || mPlatform == SHARE_MEDIA.TWITTER
                || UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform);
        if (shareable) {
            last = this;
        }
        if (mListener != null) {
            mListener.onStart(mPlatform);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (shareable) {
                        mListener.onResult(mPlatform);
                    } else {
                        mListener.onError(mPlatform, new IllegalStateException(mPlatform + " is not installed"));
                    }
                }
            });
        }
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public BaseMediaObject getMedia() {
        return mMedia;
    }

    public String getText() {
        return mText;
    }
}
