package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * ButterKnife binding for AboutActivity. It looks up the views and sends clicks on the license and
 * privacy links to onViewClicked.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where null marks the binding as cleared.
   */
  private AboutActivity target;

  /**
   * Kept apart from target.softwareLicenseAgreement because unbind nulls the activity's field
   * before it detaches this view's listener.
   */
  private View softwareLicenseAgreementView;

  private View privacyPolicyView;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView or the
   * required lookups throw.
   */
  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.software_license_agreement, "field 'softwareLicenseAgreement' and method 'onViewClicked'");
    target.softwareLicenseAgreement = Utils.castView(view, R.id.software_license_agreement, "field 'softwareLicenseAgreement'", TextView.class);
    // Saved before the shared view variable is reassigned for the privacy-policy lookup, which
    // would otherwise lose this reference.
    softwareLicenseAgreementView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // them, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both links call the same method with the tapped view, so onViewClicked must tell them
        // apart by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    privacyPolicyView = view;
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
    AboutActivity target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.version = null;
    target.copyright = null;
    target.softwareLicenseAgreement = null;
    target.privacyPolicy = null;

    // The anonymous listener captured target, so leaving it on the view would keep the activity
    // reachable.
    softwareLicenseAgreementView.setOnClickListener(null);
    softwareLicenseAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
