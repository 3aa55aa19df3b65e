/*
 * Binds the widgets of a LoadingView layout to the fields of a LoadingView and routes their clicks
 * back to it, using the ButterKnife library's helpers. The constructor looks up each view by
 * resource id under a source root and stores it in the matching target field. For sixteen of those
 * views it also keeps its own reference and attaches a listener that forwards to
 * target.onViewClicked. Construction must come first, and unbind may run only once afterwards: it
 * nulls the target's fields, detaches every listener and drops its own references, and a second
 * call throws.
 */
package com.jalnenia.dar.unity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.CircleImageView;

/**
 * Holds the bound target and the clickable views so that unbind can later undo exactly what the
 * constructor set up.
 */
public class LoadingView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker that unbind has already run, which
   * the check at the start of unbind relies on.
   */
  private LoadingView target;

  /**
   * These sixteen references mirror the views that got a click listener. They are kept separately
   * from the target's fields because unbind nulls those fields first and still needs a handle on
   * each view to remove its listener.
   */
  private View networkBadTryAgainView;
  private View networkBadBackView;
  private View unityUnidentifiedAgainView;
  private View unityUnidentifiedBackView;
  private View unityBackView;
  private View unityCloseView;
  private View takePhotoTvView;
  private View screencapView;
  private View circleProgressRlView;
  private View unityRefresh2View;
  private View unityResetView;
  private View unityCamerChange2View;
  private View unityFlash2View;
  private View unityCamerChange1View;
  private View unityFlash1View;
  private View unityRefresh1View;

  /**
   * Convenience form that searches for views inside the target itself, which compiles only because
   * LoadingView is itself a View.
   */
  @UiThread
  public LoadingView_ViewBinding(LoadingView target) {
    this(target, target);
  }

  /**
   * Must run on the UI thread. Every lookup is "required": a missing id or a view of the wrong
   * class makes the Utils call throw, and the quoted description strings are used only in that
   * failure message. If no lookup throws, every target field assigned here is non-null.
   */
  @UiThread
  public LoadingView_ViewBinding(final LoadingView target, View source) {
    this.target = target;

    // Reused for each clickable view: it is fetched once as a plain View so the same object can be
    // cast into the typed field, remembered for unbind and given a listener.
    View view;
    // Views that only need a field and no click handling are looked up and cast in one step.
    target.networkTip = Utils.findRequiredViewAsType(source, R.id.unity_network_tip, "field 'networkTip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.network_bad_try_again, "field 'networkBadTryAgain' and method 'onViewClicked'");
    target.networkBadTryAgain = Utils.castView(view, R.id.network_bad_try_again, "field 'networkBadTryAgain'", Button.class);
    networkBadTryAgainView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so a double
    // tap does not reach onViewClicked twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler with the clicked view, so the target has to
        // distinguish them from that argument.
        target.onViewClicked(p0);
      }
    });
    // The same four-step pattern repeats for each clickable: find, cast into the field, remember
    // the view, attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.network_bad_back, "field 'networkBadBack' and method 'onViewClicked'");
    target.networkBadBack = Utils.castView(view, R.id.network_bad_back, "field 'networkBadBack'", Button.class);
    networkBadBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unityUnidentifiedView = Utils.findRequiredViewAsType(source, R.id.unity_unidentified_view, "field 'unityUnidentifiedView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unity_unidentified_again, "field 'unityUnidentifiedAgain' and method 'onViewClicked'");
    target.unityUnidentifiedAgain = Utils.castView(view, R.id.unity_unidentified_again, "field 'unityUnidentifiedAgain'", Button.class);
    unityUnidentifiedAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_unidentified_back, "field 'unityUnidentifiedBack' and method 'onViewClicked'");
    target.unityUnidentifiedBack = Utils.castView(view, R.id.unity_unidentified_back, "field 'unityUnidentifiedBack'", Button.class);
    unityUnidentifiedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // An ImageView can take a click listener like any View; only the cast class differs from the
    // Button bindings above.
    view = Utils.findRequiredView(source, R.id.unity_back, "field 'unityBack' and method 'onViewClicked'");
    target.unityBack = Utils.castView(view, R.id.unity_back, "field 'unityBack'", ImageView.class);
    unityBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headView1 = Utils.findRequiredViewAsType(source, R.id.head_view1, "field 'headView1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.unity_close, "field 'unityClose' and method 'onViewClicked'");
    target.unityClose = Utils.castView(view, R.id.unity_close, "field 'unityClose'", ImageView.class);
    unityCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headView2 = Utils.findRequiredViewAsType(source, R.id.head_view2, "field 'headView2'", RelativeLayout.class);
    // A TextView is used as a tap target here, cast as TextView so the target can also change its
    // text or style.
    view = Utils.findRequiredView(source, R.id.take_photo_tv, "field 'takePhotoTv' and method 'onViewClicked'");
    target.takePhotoTv = Utils.castView(view, R.id.take_photo_tv, "field 'takePhotoTv'", TextView.class);
    takePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screencap, "field 'screencap' and method 'onViewClicked'");
    target.screencap = Utils.castView(view, R.id.screencap, "field 'screencap'", TextView.class);
    screencapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // CircleProgress is neither imported nor qualified, so it is a class in this same package; if
    // the layout holds another class at this id, the cast fails.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleProgress.class);
    // The field name and the id name differ, so the binding follows the id constant; renaming
    // either side means updating this line.
    target.modSwitchLl = Utils.findRequiredViewAsType(source, R.id.mode_switch_ll, "field 'modSwitchLl'", RelativeLayout.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.footer_view, "field 'footerView'", RelativeLayout.class);
    // The one type taken from the ui.view package; the layout must use that exact class at this
    // id.
    target.circleProgressBg = Utils.findRequiredViewAsType(source, R.id.circle_progress_bg, "field 'circleProgressBg'", CircleImageView.class);
    // Here a RelativeLayout container, not a single widget, receives the click listener.
    view = Utils.findRequiredView(source, R.id.circle_progress_rl, "field 'circleProgressRl' and method 'onViewClicked'");
    target.circleProgressRl = Utils.castView(view, R.id.circle_progress_rl, "field 'circleProgressRl'", RelativeLayout.class);
    circleProgressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.trackingTipTv = Utils.findRequiredViewAsType(source, R.id.tracking_tip_tv, "field 'trackingTipTv'", TextView.class);
    target.cloudarGif = Utils.findRequiredViewAsType(source, R.id.cloudar_gif, "field 'cloudarGif'", ImageView.class);
    // The six numbered loading images are separate required fields, so the layout must contain all
    // six ids.
    target.loading1 = Utils.findRequiredViewAsType(source, R.id.loading1, "field 'loading1'", ImageView.class);
    target.loading2 = Utils.findRequiredViewAsType(source, R.id.loading2, "field 'loading2'", ImageView.class);
    target.loading3 = Utils.findRequiredViewAsType(source, R.id.loading3, "field 'loading3'", ImageView.class);
    target.loading4 = Utils.findRequiredViewAsType(source, R.id.loading4, "field 'loading4'", ImageView.class);
    target.loading5 = Utils.findRequiredViewAsType(source, R.id.loading5, "field 'loading5'", ImageView.class);
    target.loading6 = Utils.findRequiredViewAsType(source, R.id.loading6, "field 'loading6'", ImageView.class);
    target.loadingProgressTv = Utils.findRequiredViewAsType(source, R.id.loading_progress_tv, "field 'loadingProgressTv'", TextView.class);
    target.loadingRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loadingRl'", RelativeLayout.class);
    target.dynamicLoading1 = Utils.findRequiredViewAsType(source, R.id.dynamic_loading1, "field 'dynamicLoading1'", ImageView.class);
    target.dynamicLoading2 = Utils.findRequiredViewAsType(source, R.id.dynamic_loading2, "field 'dynamicLoading2'", ImageView.class);
    target.dynamicLoadingRl = Utils.findRequiredViewAsType(source, R.id.dynamic_loading_rl, "field 'dynamicLoadingRl'", RelativeLayout.class);
    target.dynamicLoadingTv = Utils.findRequiredViewAsType(source, R.id.dynamic_loading_tv, "field 'dynamicLoadingTv'", TextView.class);
    // The remaining clickables are bound with the same pattern. Their order here has no effect on
    // behaviour, since each lookup is independent.
    view = Utils.findRequiredView(source, R.id.unity_refresh_2, "field 'unityRefresh2' and method 'onViewClicked'");
    target.unityRefresh2 = Utils.castView(view, R.id.unity_refresh_2, "field 'unityRefresh2'", ImageView.class);
    unityRefresh2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_reset, "field 'unityReset' and method 'onViewClicked'");
    target.unityReset = Utils.castView(view, R.id.unity_reset, "field 'unityReset'", ImageView.class);
    unityResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_camer_change_2, "field 'unityCamerChange2' and method 'onViewClicked'");
    target.unityCamerChange2 = Utils.castView(view, R.id.unity_camer_change_2, "field 'unityCamerChange2'", ImageView.class);
    unityCamerChange2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_flash_2, "field 'unityFlash2' and method 'onViewClicked'");
    target.unityFlash2 = Utils.castView(view, R.id.unity_flash_2, "field 'unityFlash2'", ImageView.class);
    unityFlash2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_camer_change_1, "field 'unityCamerChange1' and method 'onViewClicked'");
    target.unityCamerChange1 = Utils.castView(view, R.id.unity_camer_change_1, "field 'unityCamerChange1'", ImageView.class);
    unityCamerChange1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_flash_1, "field 'unityFlash1' and method 'onViewClicked'");
    target.unityFlash1 = Utils.castView(view, R.id.unity_flash_1, "field 'unityFlash1'", ImageView.class);
    unityFlash1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unity_refresh_1, "field 'unityRefresh1' and method 'onViewClicked'");
    target.unityRefresh1 = Utils.castView(view, R.id.unity_refresh_1, "field 'unityRefresh1'", ImageView.class);
    unityRefresh1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last plain lookups; once they succeed, the constructor has filled every field that
    // unbind later clears.
    target.modeSwitchTip = Utils.findRequiredViewAsType(source, R.id.mode_switch_tip, "field 'modeSwitchTip'", ImageView.class);
    target.nowSpeed = Utils.findRequiredViewAsType(source, R.id.now_speed, "field 'nowSpeed'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.unityInstantiation = Utils.findRequiredViewAsType(source, R.id.unity_instantiation, "field 'unityInstantiation'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it, or the target's fields and listeners stay in
   * place. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the instance field can be cleared before the target's own fields are
    // nulled through this reference.
    LoadingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means any later call fails at the check above instead of touching the
    // views again.
    this.target = null;

    // Nulls every field the constructor assigned, so the target stops holding the views. Code in
    // LoadingView that uses these fields after unbind will hit a NullPointerException.
    target.networkTip = null;
    target.networkBadTryAgain = null;
    target.networkBadBack = null;
    target.unityUnidentifiedView = null;
    target.unityUnidentifiedAgain = null;
    target.unityUnidentifiedBack = null;
    target.unityBack = null;
    target.headView1 = null;
    target.unityClose = null;
    target.headView2 = null;
    target.takePhotoTv = null;
    target.screencap = null;
    target.circleProgress = null;
    target.modSwitchLl = null;
    target.footerView = null;
    target.circleProgressBg = null;
    target.circleProgressRl = null;
    target.trackingTipTv = null;
    target.cloudarGif = null;
    target.loading1 = null;
    target.loading2 = null;
    target.loading3 = null;
    target.loading4 = null;
    target.loading5 = null;
    target.loading6 = null;
    target.loadingProgressTv = null;
    target.loadingRl = null;
    target.dynamicLoading1 = null;
    target.dynamicLoading2 = null;
    target.dynamicLoadingRl = null;
    target.dynamicLoadingTv = null;
    target.unityRefresh2 = null;
    target.unityReset = null;
    target.unityCamerChange2 = null;
    target.unityFlash2 = null;
    target.unityCamerChange1 = null;
    target.unityFlash1 = null;
    target.unityRefresh1 = null;
    target.modeSwitchTip = null;
    target.nowSpeed = null;
    target.parentLayout = null;
    target.unityInstantiation = null;

    // Listeners are removed through the saved references because the target's fields are already
    // null. Each removed anonymous listener held a reference to the target, so detaching it stops
    // the views from keeping LoadingView reachable, and later taps no longer reach onViewClicked.
    networkBadTryAgainView.setOnClickListener(null);
    networkBadTryAgainView = null;
    networkBadBackView.setOnClickListener(null);
    networkBadBackView = null;
    unityUnidentifiedAgainView.setOnClickListener(null);
    unityUnidentifiedAgainView = null;
    unityUnidentifiedBackView.setOnClickListener(null);
    unityUnidentifiedBackView = null;
    unityBackView.setOnClickListener(null);
    unityBackView = null;
    unityCloseView.setOnClickListener(null);
    unityCloseView = null;
    takePhotoTvView.setOnClickListener(null);
    takePhotoTvView = null;
    screencapView.setOnClickListener(null);
    screencapView = null;
    circleProgressRlView.setOnClickListener(null);
    circleProgressRlView = null;
    unityRefresh2View.setOnClickListener(null);
    unityRefresh2View = null;
    unityResetView.setOnClickListener(null);
    unityResetView = null;
    unityCamerChange2View.setOnClickListener(null);
    unityCamerChange2View = null;
    unityFlash2View.setOnClickListener(null);
    unityFlash2View = null;
    unityCamerChange1View.setOnClickListener(null);
    unityCamerChange1View = null;
    unityFlash1View.setOnClickListener(null);
    unityFlash1View = null;
    unityRefresh1View.setOnClickListener(null);
    unityRefresh1View = null;
  }
}
