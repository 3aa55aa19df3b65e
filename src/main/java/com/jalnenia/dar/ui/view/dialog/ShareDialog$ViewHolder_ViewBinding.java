/*
 * Connects the share dialog's ViewHolder to its inflated layout. The constructor finds each view
 * by id under source, checks its type and stores it in the holder's fields. Ten clickable views
 * also get a debouncing listener that passes the tapped view to the holder's onViewClicked, where
 * a switch on the id picks the action. Those ten views are kept in private fields so unbind can
 * detach their listeners later. unbind clears the holder's fields and this object's references,
 * and can run only once per binding.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class ShareDialog$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it stays non-null while bound and is set to null by unbind, which is
   * how unbind spots a second call.
   */
  private ShareDialog.ViewHolder target;

  /**
   * Each View field here holds a view that was given a click listener, so unbind can remove that
   * listener later; views bound without a listener need no such field.
   */
  private View qqView;

  private View qqzoneView;

  private View wechatView;

  private View momentsView;

  private View weiboView;

  private View shareSaveView;

  private View sharePrintView;

  private View shareCancelLlView;

  private View facebookView;

  private View twitterView;

  /**
   * Every id looked up here must exist under source: a missing view makes the lookup throw an
   * IllegalStateException whose message carries the description string, so layout edits must keep
   * all these ids.
   */
  @UiThread
  public ShareDialog$ViewHolder_ViewBinding(final ShareDialog.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used because the same view is needed twice, once for the field and
    // once for the listener; castView then checks that it really is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onViewClicked'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", LinearLayout.class);
    qqView = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on a later
    // main-thread message, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqzone, "field 'qqzone' and method 'onViewClicked'");
    target.qqzone = Utils.castView(view, R.id.qqzone, "field 'qqzone'", LinearLayout.class);
    qqzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechat' and method 'onViewClicked'");
    target.wechat = Utils.castView(view, R.id.wechat, "field 'wechat'", LinearLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moments, "field 'moments' and method 'onViewClicked'");
    target.moments = Utils.castView(view, R.id.moments, "field 'moments'", LinearLayout.class);
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "field 'weibo' and method 'onViewClicked'");
    target.weibo = Utils.castView(view, R.id.weibo, "field 'weibo'", LinearLayout.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save, "field 'shareSave' and method 'onViewClicked'");
    target.shareSave = Utils.castView(view, R.id.share_save, "field 'shareSave'", LinearLayout.class);
    shareSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_print, "field 'sharePrint' and method 'onViewClicked'");
    target.sharePrint = Utils.castView(view, R.id.share_print, "field 'sharePrint'", LinearLayout.class);
    sharePrintView = view;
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
    // Icons and progress bars only need to be found and typed, so they use the one-step typed
    // lookup and get no listener.
    target.qqIv = Utils.findRequiredViewAsType(source, R.id.qq_iv, "field 'qqIv'", ImageView.class);
    target.qqProgressbar = Utils.findRequiredViewAsType(source, R.id.qq_progressbar, "field 'qqProgressbar'", ProgressBar.class);
    target.qqzoneIv = Utils.findRequiredViewAsType(source, R.id.qqzone_iv, "field 'qqzoneIv'", ImageView.class);
    target.qqzoneProgressbar = Utils.findRequiredViewAsType(source, R.id.qqzone_progressbar, "field 'qqzoneProgressbar'", ProgressBar.class);
    target.wechatIv = Utils.findRequiredViewAsType(source, R.id.wechat_iv, "field 'wechatIv'", ImageView.class);
    target.wechatProgressbar = Utils.findRequiredViewAsType(source, R.id.wechat_progressbar, "field 'wechatProgressbar'", ProgressBar.class);
    target.momentsIv = Utils.findRequiredViewAsType(source, R.id.moments_iv, "field 'momentsIv'", ImageView.class);
    target.momentsProgressbar = Utils.findRequiredViewAsType(source, R.id.moments_progressbar, "field 'momentsProgressbar'", ProgressBar.class);
    target.weiboIv = Utils.findRequiredViewAsType(source, R.id.weibo_iv, "field 'weiboIv'", ImageView.class);
    target.weiboProgressbar = Utils.findRequiredViewAsType(source, R.id.weibo_progressbar, "field 'weiboProgressbar'", ProgressBar.class);
    target.facebookIv = Utils.findRequiredViewAsType(source, R.id.facebook_iv, "field 'facebookIv'", ImageView.class);
    target.facebookProgressbar = Utils.findRequiredViewAsType(source, R.id.facebook_progressbar, "field 'facebookProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onViewClicked'");
    target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", LinearLayout.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.instagramIv = Utils.findRequiredViewAsType(source, R.id.instagram_iv, "field 'instagramIv'", ImageView.class);
    target.instagramProgressbar = Utils.findRequiredViewAsType(source, R.id.instagram_progressbar, "field 'instagramProgressbar'", ProgressBar.class);
    // instagram is bound as a field only, with no click listener, so taps on it never reach
    // onViewClicked.
    target.instagram = Utils.findRequiredViewAsType(source, R.id.instagram, "field 'instagram'", LinearLayout.class);
    target.twitterIv = Utils.findRequiredViewAsType(source, R.id.twitter_iv, "field 'twitterIv'", ImageView.class);
    target.twitterProgressbar = Utils.findRequiredViewAsType(source, R.id.twitter_progressbar, "field 'twitterProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.twitter, "field 'twitter' and method 'onViewClicked'");
    target.twitter = Utils.castView(view, R.id.twitter, "field 'twitter'", LinearLayout.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * After this runs, every view field of the holder is null, so holder code that still touches
   * them (resetView, onViewClicked) would throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareDialog.ViewHolder target = this.target;
    // A null target means the bindings were already released; a second call stops here before
    // touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, and the work below uses the local copy, so any later call fails
    // the check above.
    this.target = null;

    target.qq = null;
    target.qqzone = null;
    target.wechat = null;
    target.moments = null;
    target.weibo = null;
    target.shareSave = null;
    target.sharePrint = null;
    target.shareCancelLl = null;
    target.qqIv = null;
    target.qqProgressbar = null;
    target.qqzoneIv = null;
    target.qqzoneProgressbar = null;
    target.wechatIv = null;
    target.wechatProgressbar = null;
    target.momentsIv = null;
    target.momentsProgressbar = null;
    target.weiboIv = null;
    target.weiboProgressbar = null;
    target.facebookIv = null;
    target.facebookProgressbar = null;
    target.facebook = null;
    target.instagramIv = null;
    target.instagramProgressbar = null;
    target.instagram = null;
    target.twitterIv = null;
    target.twitterProgressbar = null;
    target.twitter = null;

    // Removing the listeners drops the anonymous classes that hold the holder, so the views stop
    // referencing it once this object lets go of them.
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
    shareSaveView.setOnClickListener(null);
    shareSaveView = null;
    sharePrintView.setOnClickListener(null);
    sharePrintView = null;
    shareCancelLlView.setOnClickListener(null);
    shareCancelLlView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
  }
}
