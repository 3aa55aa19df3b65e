/*
 * Wires the views of the share dialog's holder. The constructor looks up each required view in the
 * inflated layout by id and stores it in the matching holder field. Clicks on the eleven clickable
 * rows all go to one handler, onViewClicked. ButterKnife.bind finds this class from the holder's
 * binary class name plus the _ViewBinding suffix, so renaming either side breaks the lookup.
 * unbind can run only once: afterwards the holder fields are null and a second call throws.
 */
package com.jalnenia.dar.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class WebViewShareDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled in; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private WebViewShareDialog.ViewHolder target;

  /**
   * Each of these View fields keeps one clickable view found in the constructor, only so unbind
   * can remove its click listener; the image views and the margin view have no listener and need
   * no such field.
   */
  private View facebookView;

  private View twitterView;

  private View qqView;

  private View qqzoneView;

  private View wechatView;

  private View momentsView;

  private View weiboView;

  private View webviewBrowserView;

  private View webviewCopyLinkView;

  private View webviewRefreshView;

  private View shareCancelLlView;

  /**
   * Must run on the UI thread with the inflated dialog layout as source. A missing id, or a view
   * of the wrong type, makes the lookup throw with the quoted field description in its message, so
   * the layout and the holder fields must stay in step.
   */
  @UiThread
  public WebViewShareDialog$ViewHolder_ViewBinding(WebViewShareDialog.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Every clickable row follows one pattern: find the view, cast it into the holder field, keep
    // the raw view for unbind, then attach a listener that passes the clicked view to
    // onViewClicked, which tells the rows apart by view id.
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onViewClicked'");
    target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", LinearLayout.class);
    facebookView = view;
    // The debouncing listener ignores any further debounced click that arrives before its posted
    // re-enable runs, so a fast double tap starts only one share or action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.facebookIv = Utils.findRequiredViewAsType(source, R.id.facebook_iv, "field 'facebookIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.twitter, "field 'twitter' and method 'onViewClicked'");
    target.twitter = Utils.castView(view, R.id.twitter, "field 'twitter'", LinearLayout.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.twitterIv = Utils.findRequiredViewAsType(source, R.id.twitter_iv, "field 'twitterIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onViewClicked'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", LinearLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qqIv = Utils.findRequiredViewAsType(source, R.id.qq_iv, "field 'qqIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qqzone, "field 'qqzone' and method 'onViewClicked'");
    target.qqzone = Utils.castView(view, R.id.qqzone, "field 'qqzone'", LinearLayout.class);
    qqzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qqzoneIv = Utils.findRequiredViewAsType(source, R.id.qqzone_iv, "field 'qqzoneIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechat' and method 'onViewClicked'");
    target.wechat = Utils.castView(view, R.id.wechat, "field 'wechat'", LinearLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wechatIv = Utils.findRequiredViewAsType(source, R.id.wechat_iv, "field 'wechatIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.moments, "field 'moments' and method 'onViewClicked'");
    target.moments = Utils.castView(view, R.id.moments, "field 'moments'", LinearLayout.class);
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.momentsIv = Utils.findRequiredViewAsType(source, R.id.moments_iv, "field 'momentsIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weibo, "field 'weibo' and method 'onViewClicked'");
    target.weibo = Utils.castView(view, R.id.weibo, "field 'weibo'", LinearLayout.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weiboIv = Utils.findRequiredViewAsType(source, R.id.weibo_iv, "field 'weiboIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.webview_browser, "field 'webviewBrowser' and method 'onViewClicked'");
    target.webviewBrowser = Utils.castView(view, R.id.webview_browser, "field 'webviewBrowser'", LinearLayout.class);
    webviewBrowserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // hideBrowser is only looked up, not cast or given a listener; the dialog shows it or hides it
    // as the opposite of webviewBrowser.
    target.hideBrowser = Utils.findRequiredView(source, R.id.hide_browser_margin, "field 'hideBrowser'");
    view = Utils.findRequiredView(source, R.id.webview_copy_link, "field 'webviewCopyLink' and method 'onViewClicked'");
    target.webviewCopyLink = Utils.castView(view, R.id.webview_copy_link, "field 'webviewCopyLink'", LinearLayout.class);
    webviewCopyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_refresh, "field 'webviewRefresh' and method 'onViewClicked'");
    target.webviewRefresh = Utils.castView(view, R.id.webview_refresh, "field 'webviewRefresh'", LinearLayout.class);
    webviewRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_cancel_ll, "field 'shareCancelLl' and method 'onViewClicked'");
    target.shareCancelLl = Utils.castView(view, R.id.share_cancel_ll, "field 'shareCancelLl'", LinearLayout.class);
    shareCancelLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and nulling the field first makes a second call fail fast with
    // IllegalStateException instead of touching cleared views.
    WebViewShareDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder fields drops its references to the layout's views once the bindings are
    // released.
    target.facebook = null;
    target.facebookIv = null;
    target.twitter = null;
    target.twitterIv = null;
    target.qq = null;
    target.qqIv = null;
    target.qqzone = null;
    target.qqzoneIv = null;
    target.wechat = null;
    target.wechatIv = null;
    target.moments = null;
    target.momentsIv = null;
    target.weibo = null;
    target.weiboIv = null;
    target.webviewBrowser = null;
    target.hideBrowser = null;
    target.webviewCopyLink = null;
    target.webviewRefresh = null;
    target.shareCancelLl = null;

    // Each listener captures the holder, so removing it is what stops the views from keeping the
    // holder reachable.
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqzoneView.setOnClickListener(null);
    qqzoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    webviewBrowserView.setOnClickListener(null);
    webviewBrowserView = null;
    webviewCopyLinkView.setOnClickListener(null);
    webviewCopyLinkView = null;
    webviewRefreshView.setOnClickListener(null);
    webviewRefreshView = null;
    shareCancelLlView.setOnClickListener(null);
    shareCancelLlView = null;
  }
}
