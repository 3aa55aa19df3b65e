/*
 * Shows a bottom sheet that shares a web page to social platforms through the UMeng share SDK,
 * opens it in the system browser, copies its link, asks the host to refresh it, or cancels.
 * Callers construct it with an Activity context and call builder() to inflate the layout and
 * create the Dialog. They then set the url and the optional title and description through the
 * chained setters, and call show(). The inner ViewHolder binds the layout, dims or hides platform
 * buttons, and routes clicks to shareWeb, the browser intent, the clipboard or the
 * OnShareListener. A share result, error or cancel reported to umShareListener closes the dialog.
 */
package com.jalnenia.dar.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.project.common.util.Util;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.widght.CustomToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class WebViewShareDialog {

    private Context context;
    private LinearLayout lLayoutBg;
    /**
     * Default display, read once in the constructor; builder() uses its width to size the dialog
     * content.
     */
    private Display display;
    /**
     * Page address used by shareWeb, the browser intent and the copy action; it must be set
     * through setUrl before the user taps a row.
     */
    private String url;
    private Dialog dialog;
    private String shareText;
    private String subTitle;
    private String imageUrl;
    private String thumbUrl;
    /**
     * Share API instance, fetched when the holder is built and fetched again on each shareWeb
     * call.
     */
    private UMShareAPI shareAPI;
    public ImageView blurringView;
    private int shareType;

    public WebViewShareDialog(Context context, int shareType) {
        this.context = context;
        this.shareType = shareType;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before show, disMiss, setCancelable or setCanceledOnTouchOutside, since those all
     * use the dialog created here. Building the ViewHolder here binds the views and applies the
     * install and language checks at once.
     */
    public WebViewShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.webview_dialog, null);

        ViewHolder viewHolder = new ViewHolder(view);

        // 定义Dialog布局和参数
        lLayoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the sheet to the bottom edge, and the full
        // display width set below makes it span the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 调整布局
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Exactly one of the browser row and its spacer margin is visible, depending on whether
        // the stock browser package is installed.
        if (isAvilible(context)) {
            viewHolder.webviewBrowser.setVisibility(View.VISIBLE);
            viewHolder.hideBrowser.setVisibility(View.GONE);
        } else {
            viewHolder.webviewBrowser.setVisibility(View.GONE);
            viewHolder.hideBrowser.setVisibility(View.VISIBLE);
        }
        // Touches outside the sheet don't close it by default; a later call to
        // setCanceledOnTouchOutside overrides this.
        dialog.setCanceledOnTouchOutside(false);

        return this;
    }

    //判断系统浏览器是否存在
    public boolean isAvilible(Context context) {
        // Scans the installed packages for an exact match on com.android.browser, so other
        // browsers don't count; a null list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();      //获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);      //获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.android.browser"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Both dialog setters need builder() to have run first, since they act on the dialog it
     * creates.
     */
    public WebViewShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public WebViewShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public WebViewShareDialog setSubTitle(String title) {
        this.subTitle = title;
        return this;
    }

    public WebViewShareDialog setShareText(String text) {
        this.shareText = text;
        return this;
    }

    public WebViewShareDialog setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public WebViewShareDialog setThumbUrl(String url) {
        this.thumbUrl = url;
        return this;
    }

    public WebViewShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Holds the bound views of the share layout; ButterKnife fills the annotated fields through
     * the matching binding class, so every annotated id must exist in the layout.
     */
    class ViewHolder {
        @BindView(R.id.facebook_iv)
        ImageView facebookIv;
        @BindView(R.id.twitter_iv)
        ImageView twitterIv;
        @BindView(R.id.facebook)
        LinearLayout facebook;
        @BindView(R.id.twitter)
        LinearLayout twitter;
        @BindView(R.id.qq)
        LinearLayout qq;
        @BindView(R.id.qq_iv)
        ImageView qqIv;
        @BindView(R.id.qqzone)
        LinearLayout qqzone;
        @BindView(R.id.qqzone_iv)
        ImageView qqzoneIv;
        @BindView(R.id.wechat)
        LinearLayout wechat;
        @BindView(R.id.wechat_iv)
        ImageView wechatIv;
        @BindView(R.id.moments)
        LinearLayout moments;
        @BindView(R.id.moments_iv)
        ImageView momentsIv;
        @BindView(R.id.weibo_iv)
        ImageView weiboIv;
        @BindView(R.id.weibo)
        LinearLayout weibo;
        @BindView(R.id.webview_browser)
        LinearLayout webviewBrowser;
        @BindView(R.id.hide_browser_margin)
        View hideBrowser;
        @BindView(R.id.webview_copy_link)
        LinearLayout webviewCopyLink;
        @BindView(R.id.webview_refresh)
        LinearLayout webviewRefresh;
        @BindView(R.id.share_cancel_ll)
        LinearLayout shareCancelLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // The casts require context to be an Activity. A missing platform app only dims its
            // icon to half opacity and leaves the row clickable; shareWeb then reports the missing
            // app with a toast.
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

            // An empty stored language, or one containing zh, hides Facebook and Twitter; one
            // containing en shows Facebook only; any other value keeps the layout's own
            // visibility. For example en_US shows Facebook, while zh_CN hides both.
            String language = SharedPreferenceUtil.getInstance().getString("Language");
            if (StringUtil.isEmpty(language) || language.contains("zh")) {

                facebook.setVisibility(View.GONE);
                twitter.setVisibility(View.GONE);
            } else if (language.contains("en")) {
                facebook.setVisibility(View.VISIBLE);
                twitter.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.facebook, R.id.twitter, R.id.qq, R.id.qqzone, R.id.wechat,
                R.id.moments, R.id.weibo, R.id.share_cancel_ll,
                R.id.webview_browser, R.id.webview_copy_link, R.id.webview_refresh})
        public void onViewClicked(View view) {
            // Branches on the clicked view's id; the binding routes each clickable row's clicks
            // here.
            switch (view.getId()) {

                case R.id.facebook:
                    shareWeb(SHARE_MEDIA.FACEBOOK);
                    break;
                case R.id.qq://QQ好友
                    shareWeb(SHARE_MEDIA.QQ);
                    break;
                case R.id.qqzone://QQ空间
                    shareWeb(SHARE_MEDIA.QZONE);
                    break;
                case R.id.wechat://微信好友
                    shareWeb(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.moments://微信朋友圈
                    shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.weibo://微博分享
                    shareWeb(SHARE_MEDIA.SINA);
                    break;

                case R.id.share_cancel_ll:
                    disMiss();
                    break;
                case R.id.webview_browser:
                    // Any exception from parsing the url or starting the view intent, such as no
                    // activity to handle it, is caught and printed, and the dialog stays open.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.webview_copy_link:
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Replaces the clipboard contents with the plain url string, then confirms
                    // with a toast.
                    cm.setText(url);
                    CustomToast.show(context.getResources().getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT);
                    break;
                case R.id.webview_refresh:
                    // Refresh is left to the registered OnShareListener, which must be set before
                    // the user can tap this row.
                    listener.onRefresh();
                    break;
            }
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Also called from umShareListener after a share outcome and from the cancel row.
     */
    public void disMiss() {
        dialog.dismiss();
    }

    /**
     * Callback for each ShareAction started in shareWeb. onResult, onError and onCancel all
     * dismiss the dialog, while onStart leaves it open.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            disMiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error that carries a throwable is logged and sent to the crash reporter as a
            // caught exception before the dialog closes.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                CrashReport.postCatchedException(t);
            }
            disMiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            disMiss();
        }
    };

    //分网页分享
    private void shareWeb(SHARE_MEDIA shareMedia) {
        shareAPI = UMShareAPI.get(context);
        // Facebook and Twitter skip the install check, and every other platform must be installed.
        // Qzone also needs the QQ app, so with Qzone present but QQ missing the user gets the
        // not-installed toast instead of a share.
        if ((shareMedia == SHARE_MEDIA.FACEBOOK || shareMedia == SHARE_MEDIA.TWITTER) || shareAPI.isInstall((Activity) context, shareMedia)) {
            if (shareMedia == SHARE_MEDIA.QZONE && (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ))) {
                // The message order follows the language. In Chinese the not-installed text comes
                // first, then the platform name and the client suffix. Otherwise the platform name
                // comes first, followed by the not-installed text.
                if (Util.isZh(context)) {
                    CustomToast.show(context.getResources().getString(R.string.app_not_installed) + Util.toShareMedia(context, shareMedia) + context.getResources().getString(R.string.client), Toast.LENGTH_SHORT);
                } else {
                    CustomToast.show(Util.toShareMedia(context, shareMedia) + context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
                }
            } else {
                // The thumbnail is always the bundled share logo resource.
                UMImage image = new UMImage(context, R.mipmap.share_logo);
                UMWeb web = new UMWeb(url);

                // Title and description are set only when non-empty, so null or empty strings
                // leave them unset on the web object.
                if (!TextUtils.isEmpty(subTitle))
                    web.setTitle(subTitle);//标题

                if (image != null)
                    web.setThumb(image);  //缩略图

                if (!TextUtils.isEmpty(shareText))
                    web.setDescription(shareText);//描述

                // Needs an Activity context; the platform's outcome is reported to
                // umShareListener.
                new ShareAction((Activity) context).setPlatform(shareMedia).setCallback(umShareListener)
                        .withMedia(web)
                        .share();
            }
        } else {
            if (Util.isZh(context)) {
                CustomToast.show(context.getResources().getString(R.string.app_not_installed) + Util.toShareMedia(context, shareMedia) + context.getResources().getString(R.string.client), Toast.LENGTH_SHORT);
            } else {
                CustomToast.show(Util.toShareMedia(context, shareMedia) + context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Lets the hosting screen handle the refresh row, since the dialog holds no reference to the
     * page view.
     */
    public interface OnShareListener {
        void onRefresh();
    }

    private OnShareListener listener;

    /**
     * Keeps a single listener; a later call replaces the previous one.
     */
    public void setOnShareListener(OnShareListener onShareListener) {
        this.listener = onShareListener;
    }
}
