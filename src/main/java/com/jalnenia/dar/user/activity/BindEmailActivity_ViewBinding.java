/*
 * Binds BindEmailActivity's toolbar, email field, bind-way text and next text from a layout root.
 * Clicks on bind-way and next go through debounced listeners to onViewClicked with the clicked
 * view. unbind nulls the activity's fields, removes both listeners and throws if called twice.
 */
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
import com.jalnenia.dar.ui.view.ClearEditText;

/**
 * ButterKnife binding for BindEmailActivity. It looks up the views and sends clicks on next and the
 * bind-way switch to onViewClicked.
 */
public class BindEmailActivity_ViewBinding implements Unbinder {
  /**
   * Read by unbind's guard; set to null there so the binding cannot be cleared twice.
   */
  private BindEmailActivity target;

  /**
   * Own references let unbind detach the listeners after it has already nulled target.bindWay and
   * target.next.
   */
  private View bindWayView;

  private View nextView;

  @UiThread
  public BindEmailActivity_ViewBinding(BindEmailActivity target) {
    // The decor view is the root here, so setContentView must already have run for the ids to be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.bind_way, "field 'bindWay' and method 'onViewClicked'");
    target.bindWay = Utils.castView(view, R.id.bind_way, "field 'bindWay'", TextView.class);
    // Stored before the shared view variable is reused for the next lookup.
    bindWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views reach the same method, which gets the view and can branch on it.
        target.onViewClicked(p0);
      }
    });
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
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
    BindEmailActivity target = this.target;
    // The first call set target to null, so a repeat call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bindWay = null;
    target.emailEt = null;
    target.next = null;

    // Removing the listener drops its captured reference to the activity.
    bindWayView.setOnClickListener(null);
    bindWayView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
