/*
 * Wires a SignUpActivity to its layout. The two-argument constructor finds each required id under
 * the given root, stores the view in the activity's field and, for the five clickable views, also
 * keeps a private reference and attaches a listener that forwards to the activity's one
 * onViewClicked handler. unbind reverses this by nulling every activity field and then detaching
 * those five listeners, and it works only once per binding. The lookups need the layout to be in
 * place already, because any missing id throws.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.ClearEditText;

/**
 * ButterKnife binding for SignUpActivity. It looks up the views and sends clicks on next, the
 * country row, the way switch and the two agreement links to onViewClicked.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the guard against a second unbind.
   */
  private SignUpActivity target;

  /**
   * Held apart from the activity's field so that unbind can still reach the view and clear its
   * listener after that field has been nulled.
   */
  private View signUpWayView;

  private View countryLlView;

  private View nextView;

  private View servicesTermsView;

  private View privacyView;

  /**
   * The activity's content view must already be set, because the decor view has to contain every
   * id bound below.
   */
  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Binds against the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    // Assigned first; if a later lookup throws, the fields bound before it stay set on the
    // activity and the rest stay untouched.
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Found as a plain View and cast in a second step, because the same untyped view is kept for
    // its listener; views without a handler use findRequiredViewAsType in one call.
    view = Utils.findRequiredView(source, R.id.sign_up_way, "field 'signUpWay' and method 'onViewClicked'");
    target.signUpWay = Utils.castView(view, R.id.sign_up_way, "field 'signUpWay'", TextView.class);
    signUpWayView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same handler, so onViewClicked has to tell the views apart
        // by the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.countryNumTv = Utils.findRequiredViewAsType(source, R.id.country_num_tv, "field 'countryNumTv'", TextView.class);
    target.countryNameTv = Utils.findRequiredViewAsType(source, R.id.country_name_tv, "field 'countryNameTv'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", ClearEditText.class);
    // Bound as a LinearLayout, so if this id changes to another element type in the layout,
    // castView throws here.
    view = Utils.findRequiredView(source, R.id.country_ll, "field 'countryLl' and method 'onViewClicked'");
    target.countryLl = Utils.castView(view, R.id.country_ll, "field 'countryLl'", LinearLayout.class);
    countryLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field and the layout id share the spelling "eamil", so renaming either side alone breaks
    // the lookup or the build.
    target.eamil = Utils.findRequiredViewAsType(source, R.id.eamil, "field 'eamil'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.services_terms, "field 'servicesTerms' and method 'onViewClicked'");
    target.servicesTerms = Utils.castView(view, R.id.services_terms, "field 'servicesTerms'", TextView.class);
    servicesTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onViewClicked'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups with no listener; these views are only exposed to the activity.
    target.and = Utils.findRequiredViewAsType(source, R.id.and, "field 'and'", TextView.class);
    target.signUpTitle = Utils.findRequiredViewAsType(source, R.id.sign_up_title, "field 'signUpTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the instance field can be nulled before the activity's fields are
    // cleared.
    SignUpActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped; the views stay in the hierarchy.
    target.toolbar = null;
    target.signUpWay = null;
    target.countryNumTv = null;
    target.countryNameTv = null;
    target.tel = null;
    target.countryLl = null;
    target.eamil = null;
    target.next = null;
    target.servicesTerms = null;
    target.privacy = null;
    target.and = null;
    target.signUpTitle = null;

    // Clearing the listeners stops the views from holding the activity after unbinding.
    signUpWayView.setOnClickListener(null);
    signUpWayView = null;
    countryLlView.setOnClickListener(null);
    countryLlView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    servicesTermsView.setOnClickListener(null);
    servicesTermsView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
