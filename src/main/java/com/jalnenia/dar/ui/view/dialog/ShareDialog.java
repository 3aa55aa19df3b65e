/*
 * Shows a bottom share sheet that sends an image, a link or a video to QQ, QZone, WeChat, Moments,
 * Weibo or Facebook, and also offers save, print and cancel. The caller creates it with an
 * Activity, calls builder() to inflate and bind the layout, sets content and shareType with the
 * chained setters, then calls show(). Taps reach ViewHolder.onViewClicked, which picks a path by
 * shareType: a UMeng ShareAction, the Facebook SDK dialog, or, for type 4, a callback to the
 * caller with a spinner shown. umShareListener dismisses the sheet when a UMeng share ends.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.UploadFileUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.project.common.util.FastBlur;
import com.project.common.util.Util;
import com.project.library.ui.glide.transformations.BlurTransformation;
import com.project.library.util.LogUtil;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.widght.CustomToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareDialog {

    /**
     * Must be an Activity: initFacebook, the share calls and the ViewHolder all cast it to
     * Activity, so any other Context throws ClassCastException.
     */
    private Context context;
    /**
     * Read once in the constructor; builder uses its width so the sheet spans the full screen
     * width.
     */
    private Display display;

    private LinearLayout funcLayout;
    public ImageView blurringView;
    private View lineView;
    private FrameLayout lLayoutBg;
    private Dialog dialog;
    /**
     * Content fields read by shareType: imageFile for type 0, imageUrl for type 1, and url,
     * thumbUrl, subTitle and shareText for types 2 and for shareVideo; print uses imageUrl or
     * imageFile whatever the type.
     */
    private File imageFile;
    private String imageUrl;
    private String url;
    private String thumbUrl;
    private UMShareAPI shareAPI;

    /**
     * Read at tap time, not at build time, so setType can still change the behaviour after
     * builder() or show().
     */
    private int shareType = 0;
    private boolean hideTip = false;
    private OnSaveListener listener;
    private OnCallbackListener callbackListener;
    private CallbackManager facebookCallbackManager;
    private com.facebook.share.widget.ShareDialog facebookShareDialog;
    private ViewHolder viewHolder;
    private String shareText;
    private String subTitle;
    /**
     * Set by a type 4 platform tap and cleared only by resetView; while it is true, further type 4
     * taps on any platform are ignored.
     */
    private boolean isUploading;
    /**
     * Downscale factor used before blurring; a larger value gives a smaller bitmap to blur and a
     * coarser result.
     */
    private int scaleRatio = 5;
    private int blurRadius = 10;

    /**
     * Only the Facebook objects are created here; no view exists until builder() runs.
     */
    public ShareDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        initFacebook();
    }

    /**
     * Must run before any method that touches dialog, funcLayout, lineView, blurringView or
     * viewHolder, since they are all null until this call.
     */
    public ShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_dialog_view, null);
        viewHolder = new ViewHolder(view);
        // 获取自定义Dialog布局中的控件
        lLayoutBg = (FrameLayout) view.findViewById(R.id.lLayout_bg);
        funcLayout = (LinearLayout) view.findViewById(R.id.function_view);
        blurringView = (ImageView) view.findViewById(R.id.blurring_view);
        lineView = view.findViewById(R.id.line_view);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets, together with the full display width set below,
        // pins the sheet to the bottom edge across the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 调整dialog背景大小
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        // Outside taps do not close the sheet by default; setCanceledOnTouchOutside can change
        // this after builder().
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * The host activity has to pass its onActivityResult into this manager for the Facebook SDK to
     * deliver results to the callback registered in initFacebook.
     */
    public CallbackManager getCallbackManager() {
        return facebookCallbackManager;
    }

    public ShareDialog setCancelable(boolean isCancel) {
        // Needs builder() first, as dialog is created there.
        dialog.setCancelable(isCancel);
        return this;
    }

    /**
     * @param type 分享类型：0.分享文件 1.分享链接 2.分享网页 4.上传后分享，默认文件
     */
    public ShareDialog setType(int type) {
        // Only 0, 1, 2 and 4 lead anywhere in onViewClicked; any other value makes the platform
        // buttons do nothing, while save, print and cancel still work.
        this.shareType = type;
        return this;
    }


    public ShareDialog setHideTip(boolean hide) {
        this.hideTip = hide;
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ShareDialog setSubTitle(String subTitle) {
        // Used as the web title, the video title, the Weibo subject and the Facebook link title;
        // null is allowed, and shareWeb simply skips it.
        this.subTitle = subTitle;
        return this;
    }

    public ShareDialog setShareText(String shareText) {
        // Used as the web or video description and the Weibo text; shareWeb skips an empty value.
        this.shareText = shareText;
        return this;
    }

    public ShareDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareDialog setImageFile(File file) {
        // A null file under type 0 makes shareImage send no image, but the Facebook type 0 branch
        // passes it to Uri.fromFile, so it should be set before that tap.
        this.imageFile = file;
        return this;
    }

    public ShareDialog setThumbUrl(String thumbUrl) {
        // An empty value makes shareWeb and shareVideo use the bundled share_logo instead, and
        // makes the Facebook link use an android.resource URI of that logo.
        this.thumbUrl = thumbUrl;
        return this;
    }

    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareDialog hideView() {
        // Hides the function row and its divider line; showView reverses it. Both need builder()
        // first.
        funcLayout.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        return this;
    }

    public ShareDialog showView() {
        funcLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        return this;
    }

    public ShareDialog setBlurringUrl(String imgUrl) {
        // Null or empty leaves the blurred background as it was; otherwise Glide loads the image
        // asynchronously, blurs and centre-crops it into blurringView.
        if(!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context)
                    .load(imgUrl)
                    .bitmapTransform(new BlurTransformation(context, 200), new CenterCrop(context))
                    .into(blurringView);
        }
        return this;
    }

    public ShareDialog setBlurringBitmap(Bitmap bitmap) {
        if(bitmap!=null) {
            // With scaleRatio 5, a 1080x1920 bitmap becomes 216x384 before the blur, and FIT_XY
            // then stretches it back over the view. A side shorter than 5 pixels divides down to
            // 0, which createScaledBitmap rejects.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth() / scaleRatio,
                    bitmap.getHeight() / scaleRatio, false);
            Bitmap blurBitmap = FastBlur.doBlur(scaledBitmap, blurRadius, true);
            blurringView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurringView.setImageBitmap(blurBitmap);
        }
        return this;
    }

    private void initFacebook() {
        // The three Facebook callbacks are empty, so a Facebook share neither dismisses the sheet
        // nor resets the icons; only the UMeng paths do that through umShareListener.
        facebookCallbackManager = CallbackManager.Factory.create();
        facebookShareDialog = new com.facebook.share.widget.ShareDialog((Activity) context);
        facebookShareDialog.registerCallback(facebookCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
    }

    public void resetView() {
        // Clearing isUploading lets the next type 4 tap go through; each platform gets its icon
        // back and loses its spinner. This touches viewHolder, so it needs builder() first.
        isUploading = false;
        viewHolder.qqIv.setVisibility(View.VISIBLE);
        viewHolder.qqProgressbar.setVisibility(View.GONE);
        viewHolder.qqzoneIv.setVisibility(View.VISIBLE);
        viewHolder.qqzoneProgressbar.setVisibility(View.GONE);
        viewHolder.wechatIv.setVisibility(View.VISIBLE);
        viewHolder.wechatProgressbar.setVisibility(View.GONE);
        viewHolder.momentsIv.setVisibility(View.VISIBLE);
        viewHolder.momentsProgressbar.setVisibility(View.GONE);
        viewHolder.weiboIv.setVisibility(View.VISIBLE);
        viewHolder.weiboProgressbar.setVisibility(View.GONE);
        viewHolder.facebookIv.setVisibility(View.VISIBLE);
        viewHolder.facebookProgressbar.setVisibility(View.GONE);
    }

    public void show() {
        dialog.show();
    }

    public void disMiss() {
        // 中断上传
        UploadFileUtils.interrupt(true);
        dialog.dismiss();
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    public void setOnCallbackListener(OnCallbackListener listener) {
        this.callbackListener = listener;
    }

    public interface OnSaveListener {
        /**
         * Called by the save button with no arguments; the caller decides what saving means.
         */
        void onSave();
    }

    public interface OnCallbackListener {
        /**
         * Fired only for type 4 platform taps, with the chosen platform, after its spinner has
         * been shown.
         */
        void onCallback(SHARE_MEDIA shareMedia);
    }

    /**
     * Shared by every UMeng ShareAction built here. A result, an error or a cancel each ends in
     * disMiss, and for type 4 the icons are restored first, so a reused sheet starts clean.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart( SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if(shareType == 4) {
                resetView();
                LogUtil.d("abc", "onResult");
            }

            disMiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors that carry a Throwable are logged and sent to the Bugly crash reporter as
            // caught exceptions; the sheet closes either way.
            if(t != null) {
                LogUtil.d("abc", "throw:"+t.getMessage());
                CrashReport.postCatchedException(t);
            }

            if(shareType == 4) {
                resetView();
                LogUtil.d("abc", "onError");
            }

            disMiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.d("abc", "shareType" +shareType+ "onCancel");
            // For type 4 a cancel also interrupts the upload here, before disMiss interrupts it
            // again.
            if(shareType == 4) {
                resetView();
                UploadFileUtils.interrupt(true);
                LogUtil.d("abc", "onCancel");
            }

            disMiss();
        }
    };

    private void shareImage (SHARE_MEDIA shareMedia) {
        // checkInstall only shows a toast and returns nothing, so the share below is built whether
        // or not the client is installed.
        checkInstall(shareMedia);
        UMImage image = null;
        // Type 0 sends imageFile if set and type 1 sends imageUrl; for a type 0 sheet without a
        // file, image stays null and is passed to withMedia as null.
        if(shareType == 0) {
            if(imageFile != null) {
                image = new UMImage(context, imageFile);
            }
        }else if(shareType == 1) {
            image = new UMImage(context, imageUrl);
        }
        new ShareAction((Activity) context).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withMedia(image)
                .share();
    }

    private void shareImageandText (SHARE_MEDIA shareMedia) {
        // Same image choice as shareImage, but subject and text go along as well; onViewClicked
        // uses it only for Weibo.
        checkInstall(shareMedia);
        UMImage image = null;
        if(shareType == 0) {
            if(imageFile != null) {
                image = new UMImage(context, imageFile);
            }
        }else if(shareType == 1) {
            image = new UMImage(context, imageUrl);
        }
        new ShareAction((Activity) context).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withSubject(subTitle)
                .withText(shareText)
                .withMedia(image)
                .share();
    }

    private void shareWeb(SHARE_MEDIA shareMedia) {
        checkInstall(shareMedia);
        // url is taken as given, with no empty check; title and description are added only when
        // they are non-empty.
        UMWeb web = new UMWeb(url);
        if (!TextUtils.isEmpty(subTitle)) {
            web.setTitle(subTitle);//标题
        }

        UMImage thumb;
        // A missing thumbUrl falls back to the bundled share_logo, so the web card always gets a
        // thumbnail.
        if (TextUtils.isEmpty(thumbUrl)) {
            thumb = new UMImage(context, R.mipmap.share_logo);
        } else {
            thumb = new UMImage(context, thumbUrl);  //缩略图
        }
        if (thumb != null) {
            web.setThumb(thumb);
        }
        if (!TextUtils.isEmpty(shareText)) {
            web.setDescription(shareText);//描述
        }
        new ShareAction((Activity) context).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Unlike checkInstall, this checks Facebook too and restores the icons when the client is
     * missing. Facebook goes through its own link dialog with thumbUrl and url, so umShareListener
     * does not fire for it.
     */
    public void shareVideo(SHARE_MEDIA share_media) {
        // This path ignores shareType and uses url, subTitle, shareText and thumbUrl directly, so
        // those must be set before calling it.
        shareAPI = UMShareAPI.get(context);
        if (!shareAPI.isInstall((Activity) context, share_media)) {
            if (Util.isZh(context)) {//判断系统是否为中文
                CustomToast.show(context.getResources().getString(R.string.app_not_installed) +
                                Util.toShareMedia(context, share_media) +
                                context.getResources().getString(R.string.client),
                        Toast.LENGTH_SHORT);
            } else {
                CustomToast.show(Util.toShareMedia(context, share_media) +
                        context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
            }
            resetView();
        } else {
            UMImage thumb;
            // Same thumbnail fallback as shareWeb: share_logo when thumbUrl is empty.
            if (TextUtils.isEmpty(thumbUrl)) {
                thumb = new UMImage(context, R.mipmap.share_logo);
            } else {
                thumb = new UMImage(context, thumbUrl);  //缩略图
            }

            UMVideo video = new UMVideo(url);
            video.setTitle(subTitle);//视频的标题
            video.setThumb(thumb);  //视频的缩略图
            video.setDescription(shareText);//视频的描述

            if (share_media == SHARE_MEDIA.FACEBOOK) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle(subTitle)
                        .setImageUrl(TextUtils.isEmpty(thumbUrl) ? null : Uri.parse(thumbUrl))
                        .setContentUrl(Uri.parse(url))
                        .build();
                facebookShareDialog.show(content);
            } else {
                new ShareAction((Activity) context).setPlatform(share_media)
                        .withMedia(video)
                        .setCallback(umShareListener)
                        .share();
            }
        }
    }

    private void checkInstall(SHARE_MEDIA share_media) {
        // Facebook and Twitter are skipped; for the other platforms, a missing client gets a toast
        // whose word order follows the system language, e.g. Chinese puts "not installed" before
        // the platform name and "client" after it.
        shareAPI = UMShareAPI.get(context);
        if ((share_media != SHARE_MEDIA.FACEBOOK) && (share_media != SHARE_MEDIA.TWITTER)) {
            if (!shareAPI.isInstall((Activity) context, share_media)) {
                if (Util.isZh(context)) {//判断系统是否为中文
                    CustomToast.show(context.getResources().getString(R.string.app_not_installed) +
                                    Util.toShareMedia(context, share_media) +
                                    context.getResources().getString(R.string.client),
                            Toast.LENGTH_SHORT);
                } else {
                    CustomToast.show(Util.toShareMedia(context, share_media) +
                            context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
                }
                return;
            }
            // QZone sharing also needs the QQ client, so a device with QZone but without QQ gets
            // the same "not installed" toast naming QZone.
            if (share_media == SHARE_MEDIA.QZONE) {
                if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                    if (Util.isZh(context)) {//判断系统是否为中文
                        CustomToast.show(context.getResources().getString(R.string.app_not_installed) +
                                        Util.toShareMedia(context, share_media) +
                                        context.getResources().getString(R.string.client),
                                Toast.LENGTH_SHORT);
                    } else {
                        CustomToast.show(Util.toShareMedia(context, share_media) +
                                context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Inner class, so it reads the outer dialog's shareType, isUploading, content fields and
     * listeners directly; it is created only by builder().
     */
    class ViewHolder {
        @BindView(R.id.qq_iv)
        ImageView qqIv;
        @BindView(R.id.qq_progressbar)
        ProgressBar qqProgressbar;
        @BindView(R.id.qqzone_iv)
        ImageView qqzoneIv;
        @BindView(R.id.qqzone_progressbar)
        ProgressBar qqzoneProgressbar;
        @BindView(R.id.wechat_iv)
        ImageView wechatIv;
        @BindView(R.id.wechat_progressbar)
        ProgressBar wechatProgressbar;
        @BindView(R.id.moments_iv)
        ImageView momentsIv;
        @BindView(R.id.moments_progressbar)
        ProgressBar momentsProgressbar;
        @BindView(R.id.weibo_iv)
        ImageView weiboIv;
        @BindView(R.id.weibo_progressbar)
        ProgressBar weiboProgressbar;
        @BindView(R.id.facebook_iv)
        ImageView facebookIv;
        @BindView(R.id.facebook_progressbar)
        ProgressBar facebookProgressbar;
        @BindView(R.id.facebook)
        LinearLayout facebook;
        @BindView(R.id.instagram_iv)
        ImageView instagramIv;
        @BindView(R.id.instagram_progressbar)
        ProgressBar instagramProgressbar;
        @BindView(R.id.instagram)
        LinearLayout instagram;
        @BindView(R.id.twitter_iv)
        ImageView twitterIv;
        @BindView(R.id.twitter_progressbar)
        ProgressBar twitterProgressbar;
        @BindView(R.id.qq)
        LinearLayout qq;
        @BindView(R.id.qqzone)
        LinearLayout qqzone;
        @BindView(R.id.wechat)
        LinearLayout wechat;
        @BindView(R.id.moments)
        LinearLayout moments;
        @BindView(R.id.weibo)
        LinearLayout weibo;
        @BindView(R.id.share_save)
        LinearLayout shareSave;
        @BindView(R.id.share_print)
        LinearLayout sharePrint;
        @BindView(R.id.share_cancel_ll)
        LinearLayout shareCancelLl;
        @BindView(R.id.twitter)
        LinearLayout twitter;

        ViewHolder(View view) {
            // Binding has to happen before the checks below, as they use the bound icon and row
            // fields.
            ButterKnife.bind(this, view);

            // Icons of clients that are not installed are drawn at half opacity; this is checked
            // once, when the sheet is built, so installs made later show only on a new sheet.
            shareAPI = UMShareAPI.get(context);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                qqIv.setAlpha(0.5f);
            }
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QZONE)) {
                qqzoneIv.setAlpha(0.5f);
            }
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                wechatIv.setAlpha(0.5f);
            }
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                momentsIv.setAlpha(0.5f);
            }
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.SINA)) {
                weiboIv.setAlpha(0.5f);
            }


            // The stored language picks the foreign platforms: empty or containing "zh" hides
            // Facebook, Instagram and Twitter; containing "en" shows only Facebook; any other
            // value keeps the layout's own visibility. "zh" is tested first, so a value with both
            // goes the Chinese way.
            String language = SharedPreferenceUtil.getInstance().getString("Language");
            if (StringUtil.isEmpty(language) || language.contains("zh")) {
                facebook.setVisibility(View.GONE);
                instagram.setVisibility(View.GONE);
                twitter.setVisibility(View.GONE);
            } else if(language.contains("en")) {
                facebook.setVisibility(View.VISIBLE);
                instagram.setVisibility(View.GONE);
                twitter.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.facebook, R.id.twitter, R.id.qq, R.id.qqzone, R.id.wechat, R.id.moments, R.id.weibo, R.id.share_save,
                R.id.share_print, R.id.share_cancel_ll})
        public void onViewClicked(View view) {
            // Each platform case branches on shareType in the same order: 2 shares a web link, 0
            // and 1 share an image, and 4 asks the caller to upload first.
            switch (view.getId()) {
                case R.id.qq:
                    if (shareType == 2) {
                        shareWeb(SHARE_MEDIA.QQ);
                    } else if (shareType == 0 || shareType == 1) {
                        shareImage(SHARE_MEDIA.QQ);
                    } else if (shareType == 4) {
                        // The isUploading guard lets only one type 4 upload run, and it blocks
                        // every platform until resetView runs from a share result, an error, a
                        // cancel or the cancel button.
                        if (!isUploading) {
                            isUploading = true;
                            qqIv.setVisibility(View.GONE);
                            qqProgressbar.setVisibility(View.VISIBLE);
                            // callbackListener has to be set with setOnCallbackListener before a
                            // type 4 sheet is shown, or this call throws NullPointerException.
                            callbackListener.onCallback(SHARE_MEDIA.QQ);
                        }
                    }
                    break;
                case R.id.qqzone:
                    if (shareType == 2) {
                        shareWeb(SHARE_MEDIA.QZONE);
                    } else if (shareType == 0 || shareType == 1) {
                        shareImage(SHARE_MEDIA.QZONE);
                    } else if (shareType == 4) {
                        if (!isUploading) {
                            isUploading = true;
                            qqzoneIv.setVisibility(View.GONE);
                            qqzoneProgressbar.setVisibility(View.VISIBLE);
                            callbackListener.onCallback(SHARE_MEDIA.QZONE);
                        }
                    }
                    break;
                case R.id.wechat:
                    if (shareType == 2) {
                        shareWeb(SHARE_MEDIA.WEIXIN);
                    } else if (shareType == 0 || shareType == 1) {
                        shareImage(SHARE_MEDIA.WEIXIN);
                    } else if (shareType == 4) {
                        if (!isUploading) {
                            isUploading = true;
                            wechatIv.setVisibility(View.GONE);
                            wechatProgressbar.setVisibility(View.VISIBLE);
                            callbackListener.onCallback(SHARE_MEDIA.WEIXIN);
                        }
                    }
                    break;
                case R.id.moments:
                    if (shareType == 2) {
                        shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (shareType == 0 || shareType == 1) {
                        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (shareType == 4) {
                        if (!isUploading) {
                            isUploading = true;
                            momentsIv.setVisibility(View.GONE);
                            momentsProgressbar.setVisibility(View.VISIBLE);
                            callbackListener.onCallback(SHARE_MEDIA.WEIXIN_CIRCLE);
                        }
                    }
                    break;
                case R.id.weibo:
                    if (shareType == 2) {
                        shareWeb(SHARE_MEDIA.SINA);
                    } else if (shareType == 0 || shareType == 1) {
                        // Weibo is the only platform that gets the subject and text along with the
                        // image.
                        shareImageandText(SHARE_MEDIA.SINA);
                    } else if (shareType == 4) {
                        if (!isUploading) {
                            isUploading = true;
                            weiboIv.setVisibility(View.GONE);
                            weiboProgressbar.setVisibility(View.VISIBLE);
                            callbackListener.onCallback(SHARE_MEDIA.SINA);
                        }
                    }
                    break;
                case R.id.facebook:
                    if (shareType == 2) {
                        // When the Facebook dialog cannot show this content, the tap does nothing
                        // and gives no message.
                        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
                            Uri uri;
                            if (TextUtils.isEmpty(thumbUrl)) {
                                Resources r = context.getResources();
                                uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                        r.getResourcePackageName(R.mipmap.share_logo) + '/' +
                                        r.getResourceTypeName(R.mipmap.share_logo) + '/' +
                                        r.getResourceEntryName(R.mipmap.share_logo));
                            } else {
                                uri = Uri.parse(thumbUrl);
                            }
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setContentTitle(subTitle)
                                    .setImageUrl(uri)
                                    .setContentUrl(Uri.parse(url))
                                    .build();
                            facebookShareDialog.show(content);
                        }
                    } else if (shareType == 0) {
                        if (com.facebook.share.widget.ShareDialog.canShow(SharePhotoContent.class)) {
                            SharePhoto mSharePhoto = new SharePhoto.Builder()
                                    .setImageUrl(Uri.fromFile(imageFile))
                                    .build();
                            SharePhotoContent mContent = new SharePhotoContent.Builder()
                                    .addPhoto(mSharePhoto)
                                    .build();
                            facebookShareDialog.show(mContent);
                        }
                    } else if (shareType == 1) {
                        // Logs whether link content could be shown, while the check below gates on
                        // photo content, which is what gets sent.
                        Log.d("abc", "" + com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class));
                        if (com.facebook.share.widget.ShareDialog.canShow(SharePhotoContent.class)) {
                            SharePhoto mSharePhoto = new SharePhoto.Builder()
                                    .setImageUrl(Uri.parse(imageUrl))
                                    .build();
                            SharePhotoContent mContent = new SharePhotoContent.Builder()
                                    .addPhoto(mSharePhoto)
                                    .build();
                            facebookShareDialog.show(mContent);
                        }
                    } else if (shareType == 4) {
                        if (!isUploading) {
                            isUploading = true;
                            facebookIv.setVisibility(View.GONE);
                            facebookProgressbar.setVisibility(View.VISIBLE);
                            callbackListener.onCallback(SHARE_MEDIA.FACEBOOK);
                        }
                    }
                    break;
                case R.id.share_save:
                    // listener has to be set with setOnSaveListener first, or a tap on save throws
                    // NullPointerException.
                    listener.onSave();
                    break;
                case R.id.share_print:
                    // imageUrl is preferred over imageFile; Glide decodes the image asynchronously
                    // and only then prints it. With neither set, the tap does nothing. This
                    // ignores shareType.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(context)
                                .load(imageUrl)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource,
                                                                GlideAnimation<? super Bitmap> glideAnimation) {
                                        Util.print(context, resource);
                                    }
                                });
                    }else if(imageFile != null) {
                        Glide.with(context)
                                .load(imageFile)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource,
                                                                GlideAnimation<? super Bitmap> glideAnimation) {
                                        Util.print(context, resource);
                                    }
                                });
                    }
                    break;
                case R.id.share_cancel_ll:
                    // The sheet closes for every type; for type 4 the icons are restored as well
                    // so a reused sheet accepts uploads again.
                    disMiss();
                    if (shareType == 4) {
                        resetView();
                        UploadFileUtils.interrupt(true);
                    }
                    break;
            }
        }
    }
}
