/*
 * Binds ForgetPwdActivity's toolbar, phone and email fields, country row with its code and name
 * texts, sign-up-way text and next text. Clicks on the country row, sign-up-way and next go
 * through debounced listeners to onViewClicked with the clicked view. unbind clears all eight
 * fields, detaches the three listeners and refuses a second call.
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
 * ButterKnife binding for ForgetPwdActivity. It looks up the views and sends clicks on next, the
 * country row and the way switch to onViewClicked.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated call is caught.
   */
  private ForgetPwdActivity target;

  /**
   * Held so unbind can remove listeners after the activity's fields are nulled.
   */
  private View countryLlView;

  private View signUpWayView;

  private View nextView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the decor view as root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", ClearEditText.class);
    // countryLl must be a LinearLayout; castView throws with the field named if the class differs.
    view = Utils.findRequiredView(source, R.id.country_ll, "field 'countryLl' and method 'onViewClicked'");
    target.countryLl = Utils.castView(view, R.id.country_ll, "field 'countryLl'", LinearLayout.class);
    countryLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Code, name and email views are plain lookups with no listener.
    target.countryNumTv = Utils.findRequiredViewAsType(source, R.id.country_num_tv, "field 'countryNumTv'", TextView.class);
    target.countryNameTv = Utils.findRequiredViewAsType(source, R.id.country_name_tv, "field 'countryNameTv'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", ClearEditText.class);
    // Saved to signUpWayView right after, before view is reused for the next lookup.
    view = Utils.findRequiredView(source, R.id.sign_up_way, "field 'signUpWay' and method 'onViewClicked'");
    target.signUpWay = Utils.castView(view, R.id.sign_up_way, "field 'signUpWay'", TextView.class);
    signUpWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // next is looked up last; a failure in an earlier lookup stops the constructor before reaching
    // it.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this method and are told apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tel = null;
    target.countryLl = null;
    target.countryNumTv = null;
    target.countryNameTv = null;
    target.email = null;
    target.signUpWay = null;
    target.next = null;

    // The listeners capture target, so they are cleared to free the activity.
    countryLlView.setOnClickListener(null);
    countryLlView = null;
    signUpWayView.setOnClickListener(null);
    signUpWayView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
